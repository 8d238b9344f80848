/*
 * Shows a challenge screen whose title joins the stored book and word-list selections, fetches a
 * target score from the school server, and starts GameWordsActivity with that score when the start
 * button is pressed. onCreate binds the views before initData sends the request, because the
 * response callback writes into mTagetScore. mTagetScoreStr starts at "300" and changes only when
 * a non-"null" response parses as JSON, so the game always receives some value, even when the
 * request fails or is never sent. Star rotations and a frame animation start on each window focus
 * change and the star animations are cleared in onDestroy.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTagetAcitivity extends RaltadexBaseActivity implements View.OnClickListener {

    private TextView mTagetScore;
    private Button mStartGame;
    /**
     * Default target score, shown and passed on as the "avgScore" extra until a server reply
     * replaces it.
     */
    private String mTagetScoreStr = "300";
    private ImageView mChangeTageBackBtn;
    private Intent intent;

    private ImageView star_1;
    private ImageView star_2;
    private ImageView star_3;

    private ImageView rightStar_1, rightStar_2;
    private ImageView rightStar_3;

    private ImageView ivAnryDong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changetagetacitivity);
        initView();
        initData();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the simple class name, paired with onPageEnd in onPause so each visit
        // is opened and closed under the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mTagetScore = (TextView) findViewById(R.id.target_score);
        mStartGame = (Button) findViewById(R.id.taget_start_run);
        mChangeTageBackBtn = (ImageView) findViewById(R.id.back_imgView);

        TextView mTitleBookName = (TextView) findViewById(R.id.title_textView);

        ivAnryDong = (ImageView) findViewById(R.id.iv_anry_dong);

        star_1 = (ImageView) findViewById(R.id.star_1);
        star_2 = (ImageView) findViewById(R.id.start_2);
        star_3 = (ImageView) findViewById(R.id.start_3);

        rightStar_1 = (ImageView) findViewById(R.id.star_1_right);
        rightStar_2 = (ImageView) findViewById(R.id.start_2_right);
        rightStar_3 = (ImageView) findViewById(R.id.start_3_right);


        // Title is "book-wordlist" built from the two stored selections, e.g. book "X" and list
        // "Y" give "X-Y".
        String sBookName = AccentZSharedPreferences.getBookInfoSeclect(this) + "-" +
                AccentZSharedPreferences.getCibiaoInfoSeclect(this);
        mTitleBookName.setText(sBookName);

        mStartGame.setOnClickListener(this);
        mChangeTageBackBtn.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ivAnryDong.setBackgroundResource(R.drawable.anry_taget_game);
        AnimationDrawable anim = (AnimationDrawable) ivAnryDong.getBackground();
        anim.start();

        // Left stars use R.anim.roate and right stars R.anim.roate_nishizhen. Each call loads a
        // new Animation instance, so every star runs its own copy.
        startStart(star_1);
        startStartN(rightStar_1);
        startStart(star_2);
        startStartN(rightStar_2);
        startStart(star_3);
        startStartN(rightStar_3);


    }


    /**
     * Loads a new instance of the roate_nishizhen animation for the given view and starts it at
     * once.
     */
    private void startStartN(ImageView img) {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.roate_nishizhen);
        if (rotate != null) {
            img.startAnimation(rotate);
        } else {
            img.setAnimation(rotate);
            img.startAnimation(rotate);
        }

    }

    private void startStart(ImageView img) {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.roate);
        if (rotate != null) {
            img.startAnimation(rotate);
        } else {
            img.setAnimation(rotate);
            img.startAnimation(rotate);
        }

    }


    /**
     * Sends one POST whose only body field "msg" is the string from CommonUtil.createWordBookInfo.
     * That string is built from fixed leading values, the method name getTargetScoreV2, the
     * student id and the selected book's id, name and type plus the word list's id and name.
     */
    private void initData() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String base64Str = CommonUtil.createWordBookInfo(this, new String[]{"42", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1",
                        "getTargetScoreV2",
                        AccentZSharedPreferences.getStuId(this),
                        AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext()) + "",
                        AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
                        AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()) + "",
                        AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()) + "",
                        AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext())
                }
        );
        params.addBodyParameter("msg", base64Str);
        // With no stored school URL no request is made and no dialog appears, so the default score
        // stays on screen.
        if (AccentZSharedPreferences.getSchoolUrl(this) != null) {
            String serverUrl = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action?";
            // The progress dialog is closed first in both onFailure and onSuccess, so it never
            // outlives the request.
            ShowDialogUtil.showProress(this, "正在获取挑战分数");
            utils.send(HttpRequest.HttpMethod.POST, serverUrl, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ShowDialogUtil.closeProgress();
                            Toast.makeText(ChangeTagetAcitivity.this, "网络不佳，请检查网络！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            ShowDialogUtil.closeProgress();
                            // Text extracted by getRealJson that equals "null" in any case counts
                            // as no data, and the label is left untouched.
                            if (response != null && !CommonUtil.getRealJson(response.result).equalsIgnoreCase("null")) {
                                String score = pareStringResult(CommonUtil.getRealJson(response.result));
                                if (score != null) {
                                    mTagetScoreStr = score;
                                }
                                // The label is set even when parsing returned null, so it then
                                // shows the previous value of mTagetScoreStr.
                                mTagetScore.setText(mTagetScoreStr);
                            } else {
                                Utils.Logs(this.getClass(), "服务器返回目标挑战分数为空");
                            }
                        }
                    }
            );
        }

    }

    /**
     * Returns null only on a JSONException. A missing "score" key yields "" from optString, which
     * then replaces the default. For example, {"score":"450"} gives "450".
     */
    private String pareStringResult(String result) {
        String TagetScore = null;
        try {
            JSONObject json = new JSONObject(result);
            TagetScore = json.optString("score");
        } catch (JSONException e) {
            Utils.Logs(this.getClass(), "json格式异常");
            e.printStackTrace();
        }
        return TagetScore;
    }

    @Override
    public void onClick(View v) {
        // Back just closes the screen. Start passes the current score to GameWordsActivity and
        // finishes this activity, so leaving the game does not return here.
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.taget_start_run:
                intent = new Intent(this, GameWordsActivity.class);
                intent.putExtra("avgScore", mTagetScoreStr);
                startActivity(intent);
                finish();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAnmotion();

    }

    /**
     * Stops the six star rotations. The frame animation on ivAnryDong is not touched here.
     */
    private void clearAnmotion() {
        star_1.clearAnimation();
        star_2.clearAnimation();
        star_3.clearAnimation();
        rightStar_1.clearAnimation();
        rightStar_2.clearAnimation();
        rightStar_3.clearAnimation();

    }
}
