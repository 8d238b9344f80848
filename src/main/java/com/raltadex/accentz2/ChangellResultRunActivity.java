/*
 * Shows the result screen after a word challenge. It reads scores, counts, time and rank from the
 * launching Intent, fills one of two score layouts, and picks win, loss or draw art by comparing
 * myScore with challengerScore. onCreate binds views, then reads extras, then fills text, then
 * styles it, and each step relies on the one before. Stars and an animated badge are revealed
 * whenever window focus changes. The buttons lead to error review, to a rematch, or to a friend
 * challenge that needs VIP or course state and otherwise opens a pay dialog. onDestroy clears
 * stored word-list selections unless a friend challenge was started or demandId is "request".
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Title: ChangellResultRunActivity
 * Description:-------挑战结果----
 */
public class ChangellResultRunActivity extends RaltadexBaseActivity implements
        View.OnClickListener {
    private TextView tv_changer_total_score;// 总得分
    private TextView tv_chager_taday_paiming;// 今日排名
    private TextView tv_challenge_corect;// 正确数
    private TextView tv_challenge_time;// 挑战耗时

    /**
     * Twins of the three fields above, filled instead when the rank layout is hidden.
     */
    private TextView tv_changer_total_score_1;// 总得分
    private TextView tv_challenge_corect_1;// 正确数
    private TextView tv_challenge_time_1;// 挑战耗时
    private LinearLayout wupaiming;
    private RelativeLayout rl_wenzi;
    private TextView tv_report;
    private TextView tv_friends_change_score;
    private TextView tv_friends_change_score_1;
    private Button mAgainGame;
    private ImageView changer_suss_btn;
    private Button Challenge_to_people;
    private Intent intent;
    /**
     * Both scores default to 0 when the extra is missing, so a launch without them counts as a
     * draw.
     */
    private int myScore;
    private int challengerScore;
    private Intent mIntent;
    private String useTime = "";
    private String totalCoutnt = "";
    private String right = "";
    private String mostTop = "";
    private String mScores = "";
    private String mWordIds;
    private String name = "";
    private String mAvgScore = "";
    private String demandId;
    private ImageView rightStar_1;// 右侧1-3个星星
    private ImageView rightStar_2;
    private ImageView rightStar_3;
    private ImageView star_1, star_2, star_3;// 第一屏的3个星星
    /**
     * Slot i holds star i+1, so showStar(n) touches slot n-1 in both arrays.
     */
    private ImageView[] rightStars;
    private ImageView[] stars;
    private ImageView ivAnryDong;
    private TextView right_view;// 错误回顾
    private ImageView mBack;

    /**
     * Read from the application object in initDatas, then used for the pay-dialog text and handed
     * to the pay screen.
     */
    private PayInfoModle payInfoModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changer_result_activity);
        // findView must run first, because setDatas and initView write to the bound views, and
        // initView checks visibilities that setDatas sets.
        findView();
        initDatas();
        setDatas();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initDatas() {
        mIntent = getIntent();
        myScore = mIntent.getIntExtra("myScore", 0);
        challengerScore = mIntent.getIntExtra("challengerScore", 0);
        Utils.Logs(this.getClass(),
                "时间；；" + mIntent.getStringExtra("useTime"));
        // The raw useTime extra is logged before Commutil.msecToSec turns it into the display
        // string.
        useTime = Commutil.msecToSec(mIntent.getStringExtra("useTime"));
        totalCoutnt = mIntent.getStringExtra("totalCoutnt");
        right = mIntent.getStringExtra("right");
        mostTop = mIntent.getStringExtra("mostTop");// 最高排名
        mScores = mIntent.getStringExtra("mScores");
        name = mIntent.getStringExtra("name");// 挑战者名字
        mAvgScore = mIntent.getStringExtra("mAvgScore");// 挑战者的成绩
        mWordIds = mIntent.getStringExtra("wordIds");
        demandId = mIntent.getStringExtra("demandId");
        payInfoModle = ((AccentZApplication) getApplicationContext()).getpayInfoModle();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost, so the stars and badge
        // animation are replayed each time.
        startScoreAmimate();
    }

    private void startScoreAmimate() {
        if (myScore > challengerScore) {// 赢了
            ivAnryDong
                    .setBackgroundResource(R.drawable.anry_word_sucucess);
            // A win reveals all three stars, and the delays in showStar still make star 3 appear
            // first.
            showStar(1);
            showStar(2);
            showStar(3);
        } else if (myScore < challengerScore) {// 输了
            ivAnryDong
                    .setBackgroundResource(R.drawable.anry_word_fail);
            // On a loss the third star slot switches to its gray image, and it is the only star
            // revealed.
            stars[2].setBackgroundResource(R.drawable.start1_gray);
            rightStars[2].setBackgroundResource(R.drawable.start1_gray);
            showStar(3);
        } else {// 平局了
            ivAnryDong.setBackgroundResource(R.drawable.anry_word_pj);
            // A draw reveals stars 3 and 2, leaving star 1 hidden.
            showStar(3);
            showStar(2);
        }
        // The cast assumes each badge resource is an animation drawable. Any other drawable type
        // throws ClassCastException here.
        AnimationDrawable anim = (AnimationDrawable) ivAnryDong.getBackground();
        anim.start();
    }

    private void showStar(final int index) {
        // The Handler binds to the calling thread, the UI thread here, so the Runnable may touch
        // views. The delay is (4 - index) * 100 + 100 ms: star 3 appears after 200 ms, star 2
        // after 300 ms and star 1 after 400 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                stars[index - 1].setVisibility(View.VISIBLE);
                rightStars[index - 1].setVisibility(View.VISIBLE);
            }
        }, (4 - index) * 100 + 100);// 序号越大的星星越早显示
    }

    /**
     * Two layouts share this screen. rl_wenzi, which shows today's rank, is used only when the
     * rank flag in preferences is on and mostTop is non-empty; otherwise wupaiming and the _1
     * views are filled. A non-empty name means a friend's challenge, so the rematch button is
     * hidden and the friend's score is shown.
     */
    private void setDatas() {
        // 总得分
        if (AccentZSharedPreferences.getIsRankShow(getApplicationContext()) && !TextUtils.isEmpty(mostTop)) {
            rl_wenzi.setVisibility(View.VISIBLE);
            wupaiming.setVisibility(View.GONE);
            tv_chager_taday_paiming.setText("今日排名：" + mostTop);
            tv_changer_total_score.setText("总分：" + mScores);
            // 正确
            tv_challenge_corect.setText("正确：" + right + "/" + totalCoutnt);
            // 用时
            tv_challenge_time.setText("时间：" + useTime);
            if (TextUtils.isEmpty(name)) {
                tv_friends_change_score.setVisibility(View.GONE);
            } else {
                mAgainGame.setVisibility(View.GONE);
                tv_friends_change_score.setText(name + "挑战你的分数是："
                        + mAvgScore);
            }
        } else {
            tv_chager_taday_paiming.setVisibility(View.GONE);
            rl_wenzi.setVisibility(View.GONE);
            wupaiming.setVisibility(View.VISIBLE);
            tv_changer_total_score_1.setText("总分：" + mScores);// 总分数
            // 正确
            tv_challenge_corect_1.setText("正确：" + right + "/" + totalCoutnt);
            // 用时
            tv_challenge_time_1.setText("时间：" + useTime);
            if (TextUtils.isEmpty(name)) {
                tv_friends_change_score_1.setVisibility(View.GONE);
            } else {
                mAgainGame.setVisibility(View.GONE);
                tv_friends_change_score_1.setText(name + "挑战你的分数是："
                        + mAvgScore);
            }
        }
        // Same three-way comparison as startScoreAmimate, here choosing the verdict text, its
        // background and the result image.
        if (myScore > challengerScore) {
            changer_suss_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.word_very_good));
            tv_report.setText("挑战成功");
            tv_report.setBackgroundResource(R.drawable.result_report);
        } else if (myScore < challengerScore) {
            changer_suss_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.word_zai_j_zai_l_hui));
            tv_report.setText("挑战失败");
            tv_report.setBackgroundResource(R.drawable.tiaozhan_fail);
        } else {
            changer_suss_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.word_zai_j_zai_l_lan));
            tv_report.setText("旗鼓相当");
            tv_report.setBackgroundResource(R.drawable.tiaozhan_pingju);
        }

    }

    /**
     * Must run after setDatas, since it bolds the total score only in whichever score view
     * setDatas left visible.
     */
    private void initView() {
        if (tv_changer_total_score.getVisibility() == View.VISIBLE) {
            Commutil.setBlodTextandblod(tv_changer_total_score, mScores,
                    getResources().getColor(
                            R.color.fowllo_result_lv));
        }
        // After the bolding, the rank text is colored from index 5 to its end. 5 is the length of
        // the prefix 今日排名：, so for 今日排名：12 only 12 is colored.
        if (tv_changer_total_score_1.getVisibility() == View.VISIBLE) {
            Commutil.setBlodTextandblod(tv_changer_total_score_1, mScores,
                    getResources().getColor(
                            R.color.fowllo_result_lv));
        }
        // 排名
        Commutil.setSomeTextColorToRed(tv_chager_taday_paiming,
                tv_chager_taday_paiming.getText().toString(), 5,
                tv_chager_taday_paiming.getText().toString().length(),
                getResources().getColor(R.color.fowllo_result_lv));
        // Built once here so the pay dialog opened in onClick can reuse it. It closes the dialog
        // and opens the pay screen with payInfoModle.
        onDialogConfirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogUtils.closePayDialog();
                Commutil.gotoPayActivity(ChangellResultRunActivity.this, payInfoModle);
            }
        };
    }

    private void findView() {
        tv_changer_total_score = (TextView) findViewById(R.id.changer_total_score);
        tv_chager_taday_paiming = (TextView) findViewById(R.id.chager_taday_paiming);
        tv_challenge_corect = (TextView) findViewById(R.id.challenge_corect);
        tv_challenge_time = (TextView) findViewById(R.id.challenge_time);
        tv_changer_total_score_1 = (TextView) findViewById(R.id.changer_total_score_1);
        tv_challenge_corect_1 = (TextView) findViewById(R.id.challenge_corect_1);
        tv_challenge_time_1 = (TextView) findViewById(R.id.challenge_time_1);
        wupaiming = (LinearLayout) findViewById(R.id.wupaiming);
        rl_wenzi = (RelativeLayout) findViewById(R.id.rl_wenzi);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_friends_change_score = (TextView) findViewById(R.id.friends_change_score);
        tv_friends_change_score_1 = (TextView) findViewById(R.id.friends_change_score_1);
        Challenge_to_people = (Button) findViewById(R.id.Challenge_to_people);
        changer_suss_btn = (ImageView) findViewById(R.id.changer_suss_btn);
        mAgainGame = (Button) findViewById(R.id.change_result_start_run);
        mBack = (ImageView) findViewById(R.id.back_imgView);
        TextView title_textView = (TextView) findViewById(R.id.title_textView);
        title_textView.setText("挑战结果");
        right_view = (TextView) findViewById(R.id.right_view);
        right_view.setText("错误回顾");
        right_view.setOnClickListener(this);
        // The title bar's right text becomes the error-review entry and is always shown.
        right_view.setVisibility(View.VISIBLE);
        ivAnryDong = (ImageView) findViewById(R.id.iv_anry_dong);
        star_1 = (ImageView) findViewById(R.id.star_1);
        star_2 = (ImageView) findViewById(R.id.start_2);
        star_3 = (ImageView) findViewById(R.id.start_3);
        rightStar_1 = (ImageView) findViewById(R.id.star_1_right);
        rightStar_2 = (ImageView) findViewById(R.id.start_2_right);
        rightStar_3 = (ImageView) findViewById(R.id.start_3_right);
        stars = new ImageView[3];
        stars[0] = star_1;
        stars[1] = star_2;
        stars[2] = star_3;

        rightStars = new ImageView[3];
        rightStars[0] = rightStar_1;
        rightStars[1] = rightStar_2;
        rightStars[2] = rightStar_3;
        // The friend-challenge button is visible only when the square flag in preferences is on,
        // but its listener is attached either way.
        if (AccentZSharedPreferences.getIsSquareShow(getApplicationContext())) {
            Challenge_to_people.setVisibility(View.VISIBLE);
        } else {
            Challenge_to_people.setVisibility(View.GONE);
        }
        Challenge_to_people.setOnClickListener(this);
        mAgainGame.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_view:// 错误回顾
                // mWordIds comes straight from the wordIds extra and is null if that extra was
                // absent.
                startActivity(new Intent(this, AddWordToBook.class).putExtra(
                        "GameResultWordIds", mWordIds));
                break;
            case R.id.change_result_start_run:// 再戰一局
                // The rematch passes challengerScore as a string under avgScore, and this screen
                // finishes so it is not left under the new game.
                startActivity(new Intent(this, GameWordsActivity.class)
                        .putExtra("againGame", true).putExtra("avgScore",
                                "" + challengerScore));
                finish();
                break;
            case R.id.Challenge_to_people:// ---向朋友挑战----
                // Allowed for VIP users or when the course task state is set. Otherwise the pay
                // dialog is shown, with text from payForWord and the onDialogConfirm listener
                // built in initView.
                if (Commutil.isVipForCs_Danc_Dubbing(this)
                        || AccentZSharedPreferences.getCourseTaskState(ChangellResultRunActivity.this)
                        || AccentZSharedPreferences.getCourseTaskState(ChangellResultRunActivity.this)) {

                    intent = new Intent(this, ChangellAcitivity.class).putExtra("demandId",demandId);
                    // Clearing the flag makes onDestroy leave the stored word-list and book
                    // selections in place.
                    isCanshanchu = false;
                    startActivity(intent);
                } else {
                    String info = Commutil.payForWord(payInfoModle, "3", getResources().getString(R.string.no_vip_challanged_to_people));
                    MyDialogUtils.showNeedPayDialog(this, info, onDialogConfirm);
                }
                break;
        }
    }


    /**
     * Stays true unless a friend challenge is started, and onDestroy clears the saved selections
     * only while it is true.
     */
    boolean isCanshanchu = true;

    @Override
    protected void onDestroy() {
        // Putting the constant first also handles a null demandId, which counts as not "request"
        // and so allows clearing.
        if (!"request".equals(demandId)) {
            if (isCanshanchu) {
                AccentZSharedPreferences.setCibiaoInfoSeclect(getApplicationContext(),null);
                AccentZSharedPreferences.setCibiaoInfoSeclectID(getApplicationContext(), "");
                AccentZSharedPreferences.setBookInfoSeclect(getApplicationContext(), "");
            }
        }
        super.onDestroy();
    }

    /**
     * Assigned in initView during onCreate, so it is set before any click can reach the pay
     * branch.
     */
    private View.OnClickListener onDialogConfirm;
}
