/*
 * Shows the outcome of one vocabulary level test, read from a WordCsModel passed in the starting
 * Intent. The base activity's hooks fill the score labels, the pass message, the yellow button
 * text and the title. Each time the window focus changes, the result animation runs: the face
 * animation starts, star pairs appear after delays, and a pass or fail sound plays once. The same
 * isPass and allPass test that labels the yellow button also decides where a click on it leads,
 * either on to more word practice or to the test report.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.WordCsModel;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.MediaUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

public class Word_cs_result extends BaseActivity {
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.iv_anry_dong)
    ImageView ivAnryDong;
    @InjectView(R.id.star_1)
    ImageView star1;
    @InjectView(R.id.star_1_right)
    ImageView star1Right;
    @InjectView(R.id.start_2)
    ImageView start2;
    @InjectView(R.id.start_2_right)
    ImageView start2Right;
    @InjectView(R.id.start_3)
    ImageView start3;
    @InjectView(R.id.start_3_right)
    ImageView start3Right;
    @InjectView(R.id.changer_suss_btn)
    ImageView changerSussBtn;
    @InjectView(R.id.tv_score)
    TextView tvScore;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    @InjectView(R.id.tv_rate)
    TextView tvRate;
    @InjectView(R.id.below_socre)
    TextView belowSocre;
    @InjectView(R.id.btn_yellow)
    Button btnYellow;
    @InjectView(R.id.tv_report)
    TextView tvReport;

    /**
     * Result passed under the "WordCsModel" extra. Every later step reads it without a null check,
     * so the screen needs that extra.
     */
    private WordCsModel csResultModel;
    /**
     * Left and right star views grouped by position, so that showStar can address a pair by a
     * 1-based index.
     */
    private ImageView stars[],rightStars[];
    /**
     * Cleared after the first sound, because focus can change several times while the screen is
     * open.
     */
    private boolean playVoice = true;
    @Override
    public void initLayout() {
        setContentView(R.layout.word_cihui_cs_result);
    }

    @Override
    public void initBundleData() {
           csResultModel = (WordCsModel) getIntent().getSerializableExtra("WordCsModel");
    }

    @Override
    public void initWeight() {
        // Fills the arrays from the injected fields, so this relies on the views being bound
        // before this hook runs.
        stars = new ImageView[3];
        stars[0] = star1;
        stars[1] = start2;
        stars[2] = start3;

        rightStars = new ImageView[3];
        rightStars[0] = star1Right;
        rightStars[1] = start2Right;
        rightStars[2] = start3Right;

        tvScore.setText("本级得分：" + csResultModel.Score + "分");
        tvNum.setText("本级正确数：" + csResultModel.passNum);
        tvRate.setText("本级正确率：" + csResultModel.passRate);

        // Hands each label, its value part and the level colour to Commutil.setBlodTextandblod.
        // The value strings match text just set; for example, Score 85 gives "85分" inside the
        // score line.
        Commutil.setBlodTextandblod(tvScore, csResultModel.Score + "分", getResources().getColor(R.color.chanlange_lv));
        Commutil.setBlodTextandblod(tvNum, csResultModel.passNum + "", getResources().getColor(R.color.chanlange_lv));
        Commutil.setBlodTextandblod(tvRate, csResultModel.passRate, getResources().getColor(R.color.chanlange_lv));

        //1通过
        if ("1".equals(csResultModel.isPass) && !"1".equals(csResultModel.allPass))
        {
             // A passed level that is not the last one offers to continue. A final pass or a fail
             // both get the report button, and allPass picks which message is shown.
             belowSocre.setText(getResources().getString(R.string.word_cs_jieshu_sucuess));
             btnYellow.setText(getResources().getString(R.string.go_on_for_word));
        }
        else{
            if("1".equals(csResultModel.allPass)){
                belowSocre.setText(getResources().getString(R.string.word_cs_jieshu_sucuess_all));
            }else{
                belowSocre.setText(getResources().getString(R.string.word_cs_jieshu_fail));
            }

            btnYellow.setText(getResources().getString(R.string.reporting));
        }

        String numChs[] = {"一","二","三","四","五","六","七","八","九"};

        // Levels 1 to 9 use numChs by position; for example, levelId 3 takes numChs[2]. Any other
        // value, including 0 or 10, is written in digits.
        if (1 <= csResultModel.levelId && csResultModel.levelId <= 9){
            titleTextView.setText(numChs[csResultModel.levelId - 1] + "级词表测试结果");
        }else{
            titleTextView.setText(csResultModel.levelId + "级词表测试结果");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String url, String json) {}

    @Override
    public void onNetError(String url, HttpException error, String msg) {}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus, so the stars, backgrounds and animation are set
        // again each time. The playVoice flag limits the sound to one play.
        startScoreAmimate();
    }

    /**
     * Shows the pair at the 1-based index after 100 + 100 * (4 - index) ms. Index 3 waits 200 ms,
     * 2 waits 300 and 1 waits 400, so the stars appear from the third toward the first. The index
     * must be 1 to 3.
     */
    private void showStar(final int index){
        new Handler().postDelayed(new Runnable(){
            public void run() {
                stars[index - 1].setVisibility(View.VISIBLE);
                rightStars[index - 1].setVisibility(View.VISIBLE);
            }
        },100 + 100 * (4 - index));
    }

    private void startScoreAmimate() {
        if ("1".equals(csResultModel.isPass)) {
            ivAnryDong.setBackgroundResource(R.drawable.anry_word_cs_sucuss);
            showStar(1);
            showStar(2);
            showStar(3);
            changerSussBtn.setBackgroundResource(R.drawable.word_cs_sucess);
            tvReport.setBackgroundResource(R.drawable.result_report);

            if(playVoice){
                playVoice = false;
                MediaUtils.playVoiceNotice(this,R.raw.cs_pass_notice);
            }
        } else {
            ivAnryDong.setBackgroundResource(R.drawable.anry_word_cs_fail);
            // On a fail, only the third pair is switched to the gray image and shown. The first
            // two pairs keep whatever visibility the layout gives them.
            stars[2].setBackgroundResource(R.drawable.start1_gray);
            rightStars[2].setBackgroundResource(R.drawable.start1_gray);
            showStar(3);

            changerSussBtn.setBackgroundResource(R.drawable.word_cs_fail);
            tvReport.setBackgroundResource(R.drawable.tiaozhan_fail);
            if(playVoice){
                playVoice = false;
                MediaUtils.playVoiceNotice(this,R.raw.cs_fail_notice);
            }
        }
        // Both face drawables set above must be frame animations for this cast to hold. The
        // animation is started only once its background is in place.
        AnimationDrawable anim = (AnimationDrawable) ivAnryDong.getBackground();
        anim.start();
    }

    @OnClick({R.id.back_imgView, R.id.btn_yellow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.btn_yellow:
                Intent intent = new Intent();
                // Repeats the test from initWeight. Continuing opens WordDanciHomeWork with the
                // test id; otherwise the report screen receives the same id as reportId. Either
                // way this screen finishes, so going back does not return to it.
                if ("1".equals(csResultModel.isPass) && !"1".equals(csResultModel.allPass)){
                    intent.putExtra("jumpFrom", "jump_from_cihui_cs_kind");
                    intent.putExtra("testId",csResultModel.testId);
                    intent.setClass(this, WordDanciHomeWork.class);
                }
                else{
                    intent.putExtra("reportId",csResultModel.testId);
                    intent.setClass(this, VocabularyTestReportAcitivity.class);
                }
                startActivity(intent);
                finish();

                break;
        }
    }
}
