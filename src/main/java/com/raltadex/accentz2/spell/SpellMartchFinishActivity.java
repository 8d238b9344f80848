/*
 * Shows a finished match's results from values passed in Intent extras and lets the user leave or
 * continue. initBundleData copies the extras into fields, and initData then writes them into one
 * of two result panels chosen by the isPingXieMoshi flag, plus the ranking and participant count
 * shared by both. initData uses the injected views and these fields, so it needs view binding and
 * initBundleData done first. Back navigation, by button or system key, opens SpellHomeActivity
 * with isAginSpell set and closes this screen.
 */
package com.raltadex.accentz2.spell;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.AddWordToBook;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

public class SpellMartchFinishActivity extends BaseActivity
{

    private Intent mIntent;
    @InjectView(R.id.spell_back)
    Button spell_back;
    /**
     * These hold the raw extra strings; an extra that was not sent is null, and string
     * concatenation then shows the text null on screen.
     */
    private String Score;
    private String matchRanking;
    private String matchPersons;
    private String totalCoutnt;
    private String right, wordIds;
    @InjectView(R.id.tv_cishu)
    TextView tv_cishu;
    @InjectView(R.id.changer_suss_btn)
    Button changer_suss_btn;
    @InjectView(R.id.change_result_start_leanrn)
    Button change_result_start_leanrn;
    @InjectView(R.id.changer_total_score)
    TextView changer_total_score;
    @InjectView(R.id.challenge_time)
    TextView challenge_time;
    @InjectView(R.id.challenge_corect)
    TextView challenge_corect;
    @InjectView(R.id.tv_cansairenshu)
    TextView tv_cansairenshu;
    private String matchID = "";
    private String MatchName = "";
    private String timeMath = "";
    private String useTime = "";
    private boolean isMatch;
    private String isAgainGame = "";
    private String errorzimushu = "";//错误字母数量
    private String correctzimushu = "";//正确字母数量
    /**
     * Chooses the panel shown in initData and the target opened by change_result_start_leanrn in
     * onEvent.
     */
    private boolean isPingXieMoshi = false;
    @InjectView(R.id.rl_pingxuanmoshi)
    RelativeLayout rl_pingxuanmoshi;

    @InjectView(R.id.rl_pingxiemoshi)
    RelativeLayout rl_pingxiemoshi;
    @InjectView(R.id.changer_pingxie_total_score)
    TextView changer_pingxie_total_score;
    @InjectView(R.id.changer_pingxie_total_time)
    TextView changer_pingxie_total_time;
    @InjectView(R.id.changer_pingxie_correct_zimu)
    TextView changer_pingxie_correct_zimu;


    @InjectView(R.id.changer_pingxie_error_zimu)
    TextView changer_pingxie_error_zimu;



    @InjectView(R.id.changer_pingxie_correct)
    TextView changer_pingxie_correct;

    @Override
    public void initWeight() {

    }

    @Override
    public void initBundleData() {
        mIntent = getIntent();
        Score = mIntent.getStringExtra("Score");

        matchRanking = mIntent.getStringExtra("matchRanking");
        matchPersons = mIntent.getStringExtra("matchPersons");
        totalCoutnt = mIntent.getStringExtra("totalCoutnt");
        right = mIntent.getStringExtra("right");
        wordIds = mIntent.getStringExtra("wordIds");
        useTime = mIntent.getStringExtra("useTime");
        // Overwrites the previous line's value with the same extra passed through
        // Commutil.msecToSec, and only this converted value is displayed.
        useTime = Commutil.msecToSec(mIntent.getStringExtra("useTime"));
        matchID = mIntent.getStringExtra("matchID");
        MatchName = mIntent.getStringExtra("MatchName");
        timeMath = mIntent.getStringExtra("timeMath");
        isMatch = mIntent.getBooleanExtra("isMatch", false);
        // Both booleans default to false when the extra is absent, so a caller that omits
        // isPingXieMoshi gets the other panel.
        isPingXieMoshi=mIntent.getBooleanExtra("isPingXieMoshi",false);
        errorzimushu=mIntent.getStringExtra("errorzimushu");
        correctzimushu=mIntent.getStringExtra("correctzimushu");

    }

    @Override
    public void initData() {
        // Exactly one panel is made visible; the other is set GONE so it takes no layout space.
        if(isPingXieMoshi){
            rl_pingxiemoshi.setVisibility(View.VISIBLE);
            rl_pingxuanmoshi.setVisibility(View.GONE);

            changer_pingxie_total_score.setText("总分："+Score);
            // Replaces every colon with an apostrophe, so a time string like 01:30 is shown as
            // 01'30; useTime must be non-null in this mode because replaceAll is called on it.
            changer_pingxie_total_time.setText("时间："+useTime.replaceAll(":","\'"));
            changer_pingxie_correct_zimu.setText("错误字母数："+errorzimushu);
            changer_pingxie_error_zimu.setText("正确字母数："+correctzimushu);
            changer_pingxie_correct.setText("拼对单词数："+right);
            // Hides the second button in this mode, leaving the back button as the only clickable
            // view.
            change_result_start_leanrn.setVisibility(View.GONE);

        }else{
            rl_pingxiemoshi.setVisibility(View.GONE);
            rl_pingxuanmoshi.setVisibility(View.VISIBLE);
            changer_total_score.setText("总分：" + Score);

            challenge_time.setText("时间：" + useTime);
            // The correct count is shown as right over totalCoutnt, so right 8 and totalCoutnt 10
            // give 8/10.
            challenge_corect.setText("正确：" + right + "/" + totalCoutnt);
            // Each call passes the view, the exact substring just written into its text and the
            // same color, so the substring must match what setText wrote.
            Commutil.setSomeTextColor(changer_total_score, Score, Color.parseColor("#538fff"));
            Commutil.setSomeTextColor(challenge_time, useTime, Color.parseColor("#538fff"));
            Commutil.setSomeTextColor(challenge_corect, right + "/" + totalCoutnt, Color.parseColor("#538fff"));

        }

        changer_suss_btn.setText(matchRanking);
        tv_cansairenshu.setText("当前参数人数：" + matchPersons);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.spell_martch_finish_act);
    }

    /**
     * No-op: nothing in this class issues a network request, so results and errors are ignored.
     */
    @Override
    public void onNetSuccess(String tag, String result) {
    }

    @Override
    public void onNetError(String tag, HttpException e, String anInterface) {

    }


    @OnClick({R.id.spell_back, R.id.change_result_start_leanrn})
    public void onEvent(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.spell_back:
                startActivity(new Intent(SpellMartchFinishActivity.this, SpellHomeActivity.class).putExtra("isAginSpell", true));
                finish();
                break;
            case R.id.change_result_start_leanrn:
                    if(isPingXieMoshi){
                        // Sends the match id, time and name back together with isAginSpell, then
                        // finishes this screen.
                        intent.setClass(SpellMartchFinishActivity.this, SpellDicationAcitivity.class);
                        intent.putExtra("matchID", matchID);
                        intent.putExtra("timeMath", timeMath);
                        intent.putExtra("MatchName", MatchName);
                        intent.putExtra("isAginSpell", true);
                        startActivity(intent);
                        finish();
                    }else{
                        // Passes the wordIds string on to AddWordToBook; this screen is not
                        // finished, so going back from there returns here.
                        startActivity(new Intent(SpellMartchFinishActivity.this, AddWordToBook.class).putExtra("GameResultWordIds", wordIds));
                    }
                break;
        }
    }

    /**
     * Starts SpellHomeActivity and finishes before handing over to the default back handling.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SpellMartchFinishActivity.this, SpellHomeActivity.class).putExtra("isAginSpell", true));
        finish();
        super.onBackPressed();
    }


}
