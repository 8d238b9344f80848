/*
 * Shows the results of a finished practice round: how long it took, the right/total count, the
 * error rate as text and as a circular progress value, and the recent ten-round error rate read
 * from stored preferences. onCreate binds the views in findView before initData, which parses the
 * launching Intent's extras into the count fields and writes the labels. Those fields are kept so
 * the click handlers can forward them when the user reviews wrong words, restarts learning, or
 * starts another round. The last two of these close this screen after launching the next one.
 */
package com.raltadex.accentz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.view.MyProgressBar;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.umeng.analytics.MobclickAgent;

public class Prictice_result_activity extends RaltadexBaseActivity implements
        View.OnClickListener {

    private ImageView mBack;
    private Context mContext;
    private int mCountWords;
    private int mCountRightWords;
    private int mCountWrongWords;

    private String mCountTimes;
    private TextView mPricticeTime;
    private TextView mPricticeCorrect;
    private TextView mTenTimesFalse;
    private Button mCuoWuHuiGuBtn;
    private TextView right_view;
    private MyProgressBar cl_result_total_circle_process_value;
    private int mOtherWords;
    private TextView false_shuzi;
    private TextView tv_total_shuzi;
    private Button prictice_start_leanrn_again;
    private TextView bt_false_rate;
    private Button prictice_start_run_again;

    /**
     * Raw word-id string from the launching Intent, passed unchanged to AddWordToBook.
     */
    private String mWrongWordIds;

    private boolean isOpenSpeak = false;
    /**
     * Received as int extras and forwarded unchanged to CountExerciseActivity; both default to 0
     * when absent.
     */
    private int finishStudyTimes = 0;
    private int maxStudyTimes = 0;
    private int noWords = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prictice_result_activity);
        // Must run first, because initData writes into the views and uses mContext, both assigned
        // here.
        findView();
        initData();
    }

    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same simple class name, so onResume and
        // onPause form a matched pair.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void findView() {
        mContext = Prictice_result_activity.this;
        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        right_view = (TextView) findViewById(R.id.right_view);
        // The title joins the two stored selections with "-".
        String content = AccentZSharedPreferences.getBookInfoSeclect(mContext) + "-" + AccentZSharedPreferences.getCibiaoInfoSeclect(mContext);
        tv_title.setText(content);
        right_view.setText("错误回顾");
        right_view.setVisibility(View.VISIBLE);
        right_view.setOnClickListener(this);
        cl_result_total_circle_process_value = (MyProgressBar) findViewById(R.id.result_total_circle_process_value);
        mPricticeTime = (TextView) findViewById(R.id.tv_prictice_time);
        mPricticeTime = (TextView) findViewById(R.id.tv_prictice_time);
        mPricticeCorrect = (TextView) findViewById(R.id.tv_prictice_correct);
        mTenTimesFalse = (TextView) findViewById(R.id.tv_ten_times_false);
        false_shuzi = (TextView) findViewById(R.id.false_shuzi);
        tv_total_shuzi = (TextView) findViewById(R.id.tv_total_shuzi);

        prictice_start_leanrn_again = (Button) findViewById(R.id.prictice_start_leanrn_again);
        bt_false_rate = (TextView) findViewById(R.id.bt_false_rate);
        prictice_start_run_again = (Button) findViewById(R.id.prictice_start_run_again);
        mBack = (ImageView) findViewById(R.id.back_imgView);
        // Read once here and later forwarded to WordDanciHomeWork.
        isOpenSpeak = AccentZSharedPreferences.isOpenSpeak(mContext);

        prictice_start_leanrn_again.setOnClickListener(this);
        mBack.setOnClickListener(this);
        //再练一组
        prictice_start_run_again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Prictice_result_activity.this, CountExerciseActivity.class);
                // The listener reads these fields at click time, so it sends the values parsed by
                // initData, even though it is attached before initData runs.
                intent.putExtra("finishStudyTimes", finishStudyTimes);
                intent.putExtra("maxStudyTimes", maxStudyTimes);
                startActivity(intent);
                // Closing here keeps this result screen off the back stack of the new round.
                finish();
            }
        });
    }

    /**
     * 设置 时间颜色
     */
    private void setPricticeTimeColor() {
        String pricticeTimeStr = mPricticeTime.getText().toString()
                .trim();
        // Skips the 3-character label "时间：" so that only the duration part of the text gets the
        // highlight color.
        int start = 3;
        int end = pricticeTimeStr.length();
        Commutil.setSomeTextColorToRed(mPricticeTime,
                pricticeTimeStr, start, end, getResources().getColor(R.color.colorTextHome2));
    }

    private void setPricticeCorrectColor() {
        String pricticeTimeStr = mPricticeCorrect.getText().toString()
                .trim();
        int start = 3;

        // For "正确：17/20", start 3 and the "/" at index 5 select just "17", the right count.
        int end = pricticeTimeStr.indexOf("/");
        Commutil.setSomeTextColorToRed(mPricticeCorrect,
                pricticeTimeStr, start, end, getResources().getColor(R.color.colorTextHome2));
    }

    private void setTenTimesFalseColor() {
        String tenTimesFalseStr = mTenTimesFalse.getText().toString()
                .trim();
        // The label before the percentage is 11 characters long, so the range starts at the
        // percentage value and runs to the end of the text.
        int start = 11;
        int end = tenTimesFalseStr.length();
        Commutil.setSomeTextColorToRed(mTenTimesFalse,
                tenTimesFalseStr, start, end, getResources().getColor(R.color.colorTextHome2));
    }

    private void initData() {
        Intent intent = getIntent();
        mWrongWordIds = intent.getStringExtra("wordIds");
        // These counts are parsed with no fallback, so the extras must be numeric strings; only
        // noWords below has a default.
        mCountWrongWords = Integer.valueOf(intent.getStringExtra("error"));// 错误数
        mCountTimes = Commutil.msecToSec(intent.getStringExtra("useTime"));// 用时
        mCountWords = Integer.valueOf(intent.getStringExtra("totalCoutnt"));// 总单词数
        mOtherWords = Integer.valueOf(intent.getStringExtra("mTypeRightCount"));
        finishStudyTimes = getIntent().getIntExtra("finishStudyTimes", 0);
        maxStudyTimes = getIntent().getIntExtra("maxStudyTimes", 0);
        try {
            // A missing or non-numeric "noWords" extra falls back to 0.
            noWords = Integer.parseInt(getIntent().getStringExtra("noWords"));
        } catch (Exception e) {
            noWords = 0;
            e.printStackTrace();
        }
        // Example: 20 words with 3 wrong gives 17 right.
        mCountRightWords = mCountWords - mCountWrongWords;
        mPricticeTime.setText("时间：" + mCountTimes);
        mPricticeCorrect.setText("正确：" + mCountRightWords + "/" + mCountWords);
        mTenTimesFalse.setText("最近10次练习错误率："
                + AccentZSharedPreferences.getLastTenScorePer(mContext) + "%");

        false_shuzi.setText(String.valueOf(mCountWrongWords));
        tv_total_shuzi.setText("总：" + mCountWords);
        // With no words there is no rate to compute, so the error rate is shown as "0%" and the
        // progress as 0.
        if (mCountWords != 0) {
            String myBaifenbi = CommonUtil.getMyBaifenbi(mCountWrongWords, mCountWords);//89%
            bt_false_rate.setText(myBaifenbi);
            // The integer before "%" becomes the progress value, so "15%" sets it to 15; the
            // returned text must therefore contain "%" with a whole number before it.
            cl_result_total_circle_process_value.setProgress(Integer.valueOf(myBaifenbi.substring(0, myBaifenbi.indexOf("%"))));
        } else {
            bt_false_rate.setText("0%");
            cl_result_total_circle_process_value.setProgress(0);
        }
        // Coloring runs after the texts are set, since each helper reads the current label text to
        // find its range.
        setPricticeTimeColor();
        setPricticeCorrectColor();
        setTenTimesFalseColor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_view:
                startActivity(new Intent(this, AddWordToBook.class).putExtra("PricticeResultWordIds", mWrongWordIds));
                break;

            case R.id.prictice_start_leanrn_again:
                Intent intent = new Intent();
                intent.setClass(this, WordDanciHomeWork.class);
                intent.putExtra("jumpFrom", "from_Two_miniute_word");
                // Sends the combined total as a string, so 20 counted words plus 5 from
                // mTypeRightCount give "25".
                intent.putExtra("mCountWords", String.valueOf(mCountWords + mOtherWords));
                intent.putExtra("isOpenSpeak", isOpenSpeak);
                // Unlike mCountWords, noWords is forwarded as an int extra.
                intent.putExtra("noWords", noWords);
                startActivity(intent);
                finish();
                break;
        }
    }
}
