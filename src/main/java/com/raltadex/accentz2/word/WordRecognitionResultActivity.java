/*
 * Shows the result of a word recognition exercise and decides whether the task is complete or
 * needs more learning. initBundleData stores the practice result, the task and the wrong word ids
 * from the launching intent, and initWeight must run after it to read them. initWeight fills in
 * the statistics and the pass criterion, maps the task's passMode to one of three criteria, then
 * hands off to setContinueLearningView or setCompleteTaskView. Those methods configure the bottom
 * buttons and the animation; the completed path also calls setTaskView to choose between viewing
 * the report and going to the next exercise. Leaving the screen posts an EventBus event tagged
 * renwuliebiao that carries a gotoWordLevel URL for the task step.
 */
package com.raltadex.accentz2.word;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.AddWordToBook;
import com.raltadex.accentz2.WordDanciHomeWork;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.HwWordFinish;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.view.dialog.TopImagDialog;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.DanciUtil;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import net.sourceforge.simcpux.MyLog;

/**
 * 单词识别 结果 Activity
 */
public class WordRecognitionResultActivity extends BaseActivity {

    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.right_view)
    TextView rightView;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.iv_anry_dong)
    ImageView ivAnryDong;
    @InjectView(R.id.fl_anry)
    FrameLayout flAnry;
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
    @InjectView(R.id.tv_word_hw1)
    TextView tvWordHw1;
    @InjectView(R.id.completionCriteria_tView)
    TextView completionCriteriaTView;
    @InjectView(R.id.tv_word_hw2)
    TextView tvWordHw2;
    @InjectView(R.id.tv_word_hw3)
    TextView tvWordHw3;
    @InjectView(R.id.tv_word_hw4)
    TextView tvWordHw4;
    @InjectView(R.id.ll_tv_content)
    LinearLayout llTvContent;
    @InjectView(R.id.prictice_start_leanrn_again)
    Button pricticeStartLeanrnAgain;
    @InjectView(R.id.btn_word_finins)
    Button btnWordFinins;
    @InjectView(R.id.tv_report)
    TextView tvReport;
    @InjectView(R.id.errorReview_btn)
    Button errorReviewBtn;

    private CouserTaskMode wordRecognitionTaskMode; //任务消息
    private HwWordFinish hwWordfinish;//练习结果
    /**
     * Held in a field so that the dialog's own button listeners can dismiss it. It is reassigned
     * each time the back confirmation is shown.
     */
    AlertDialog dialogTrain;
    private String mWrongWordIds;//错词 id


    @Override
    public void initLayout() {
        setContentView(R.layout.wordhwfinish);
    }

    @Override
    public void initBundleData() {
        // The extra keys wordIds, HwWordFinish and wordRecognitionTaskMode must match what the
        // sender put in. An absent extra leaves its field null.
        Intent intent = getIntent();
        mWrongWordIds = intent.getStringExtra("wordIds");
        hwWordfinish = (HwWordFinish) intent.getSerializableExtra("HwWordFinish");
        wordRecognitionTaskMode = (CouserTaskMode) intent.getSerializableExtra("wordRecognitionTaskMode");
        MyLog.i(getClass().getName(), "传过来的hwWordfinish" + hwWordfinish);
    }

    @Override
    public void initWeight() {
        // All setup runs inside one try block. An exception at any step is printed and the rest of
        // the setup is skipped, so later views keep whatever the layout defines.
        try {

            // These visibilities (right view hidden, error review button and all six star images
            // shown) are set for every result, before any outcome is decided.
            rightView.setVisibility(View.GONE);
            errorReviewBtn.setVisibility(View.VISIBLE);

            titleTextView.setText(getString(R.string.wordRecognition));
            titleTextView.setCompoundDrawables(null, null, null, null);

            tvReport.setText(getString(R.string.practiceSummary));
            completionCriteriaTView.setVisibility(View.VISIBLE);
            star1.setVisibility(View.VISIBLE);
            start2.setVisibility(View.VISIBLE);
            start3.setVisibility(View.VISIBLE);
            star1Right.setVisibility(View.VISIBLE);
            start2Right.setVisibility(View.VISIBLE);
            start3Right.setVisibility(View.VISIBLE);

            MyLog.i(getClass().getName(), hwWordfinish.toString());
            MyLog.i(getClass().getName(), wordRecognitionTaskMode.toString());

            //统计信息
            tvWordHw2.setText("错误率：" + hwWordfinish.errorRate);
            tvWordHw3.setText("掌握度：" + hwWordfinish.mastery);
            tvWordHw4.setText("累计分数：" + hwWordfinish.addScore);
            setTextviewColor(tvWordHw2, hwWordfinish.errorRate + "", getResources().getColor(R.color.fowllo_result_lv));
            setTextviewColor(tvWordHw3, hwWordfinish.mastery + "", getResources().getColor(R.color.fowllo_result_lv));
            setTextviewColor(tvWordHw4, hwWordfinish.addScore + "", getResources().getColor(R.color.fowllo_result_lv));

            //完成标准 内容
            if (wordRecognitionTaskMode == null || hwWordfinish == null) return;
            // Both objects were null-checked just above. passLine is the threshold as a string: it
            // is shown in the criterion text and also parsed for the completion comparison.
            String passLine = wordRecognitionTaskMode.passLine; // 通过标准
            String passMode = wordRecognitionTaskMode.passMode;
            int passModeI;
            // Maps the passMode code to a criterion index: "1" gives 0 (times), "3" gives 1 (word
            // count) and "4" gives 2 (mastery). Any other code gives -1, which matches no case
            // below, so the criterion and result texts stay unset and no bottom button is
            // configured.
            switch (passMode) {
                case "1":
                    passModeI = 0;
                    break;
                case "3":
                    passModeI = 1;
                    break;
                case "4":
                    passModeI = 2;
                    break;
                default:
                    passModeI = -1;
                    break;
            }
            switch (passModeI) {
                case 0:  //次数
                    //完成标准 内容
                    String textContentStx = getString(R.string.wordRecognition_passMode_times_standard, passLine);
                    completionCriteriaTView.setText(StringUtils.setColor4Key(textContentStx, passLine, getResources().getColor(R.color.blue4)));

                    int currentTimes = hwWordfinish.completeTimes; //当前连战次数
                    //完成情况文本
                    if (hwWordfinish.noPracticeWord > 0) {  //存在未复习过的单词
                        // If any unpracticed words remain, the task stays open. The result text
                        // shows the current times and the unpracticed count, and the
                        // continue-learning view is set up.
                        String textContent = getString(R.string.wordRecognition_passMode_times_result, currentTimes, hwWordfinish.noPracticeWord);
                        tvWordHw1.setText(StringUtils.setColor4Key(textContent, hwWordfinish.noPracticeWord + "", getResources().getColor(R.color.blue4)));

                        setContinueLearningView(hwWordfinish); //继续学习
                    } else {
                        // With no unpracticed words left, removeUUID runs before the times check.
                        // In this mode it therefore runs whether or not the task counts as
                        // complete.
                        DanciUtil.removeUUID(this);

                        // A completeTimes of 0 is treated as complete. For example, completeTimes
                        // 2 with no unpracticed words shows times_result2 with 2 and offers
                        // continue learning.
                        if (currentTimes == 0) {  //完成状态
                            String textContent = getString(R.string.wordRecognition_passMode_complete_result);
                            tvWordHw1.setText(textContent);

                            setCompleteTaskView(hwWordfinish);

                        } else {
                            tvWordHw1.setText(getString(R.string.wordRecognition_passMode_times_result2, currentTimes));

                            setContinueLearningView(hwWordfinish); //继续学习
                        }

                    }
                    break;
                case 1:  //单词数量
                    //完成标准 内容
                    String textContentStx1 = getString(R.string.wordRecognition_passMode_wordCount_standard, passLine);
                    completionCriteriaTView.setText(StringUtils.setColor4Key(textContentStx1, passLine, getResources().getColor(R.color.blue4)));

                    // The task is complete once the practiced word count reaches passLine as
                    // parsed by StringUtils.toInt. For example, passLine "20" with completeWord 20
                    // completes, and 19 does not. Unlike the times mode, removeUUID runs here only
                    // on completion.
                    if (hwWordfinish.completeWord >= StringUtils.toInt(passLine)) { //完成状态
                        String textContent = getString(R.string.wordRecognition_passMode_complete_result);
                        tvWordHw1.setText(textContent);

                        setCompleteTaskView(hwWordfinish);
                        DanciUtil.removeUUID(this);

                    } else {
                        //完成情况文本
                        String textContent = getString(R.string.wordRecognition_passMode_wordCount_result, hwWordfinish.completeWord, hwWordfinish.noPracticeWord);
                        tvWordHw1.setText(textContent);

                        setContinueLearningView(hwWordfinish); //继续学习
                    }

                    break;
                case 2:  //掌握度
                    //完成标准 内容
                    String textContentStx2 = getString(R.string.wordRecognition_passMode_correctRate_standard, passLine + "%");
                    // The criterion text appends % to passLine, but the colored key passed here is
                    // passLine without the %.
                    completionCriteriaTView.setText(StringUtils.setColor4Key(textContentStx2, passLine, getResources().getColor(R.color.blue4)));

                    // An empty mastery or pass line cannot be compared, so the user is sent to
                    // continue learning. The break leaves the switch early, skipping the
                    // comparison.
                    if (TextUtils.isEmpty(hwWordfinish.mastery) || TextUtils.isEmpty(passLine)) { //继续学习
                        tvWordHw1.setText(getString(R.string.wordRecognition_passMode_correctRate_result2));

                        setContinueLearningView(hwWordfinish); //继续学习
                        break;
                    }

                    // Strips % from both values before parsing. For example, mastery "85%" and
                    // passLine "80" compare as 85 >= 80 and complete the task.
                    String masteryString = hwWordfinish.mastery.replace("%", "");
                    String passLineString = passLine.replace("%", "");
                    if (StringUtils.toInt(masteryString) >= StringUtils.toInt(passLineString)) { //完成状态
                        String textContent = getString(R.string.wordRecognition_passMode_complete_result);
                        tvWordHw1.setText(textContent);

                        setCompleteTaskView(hwWordfinish);
                        DanciUtil.removeUUID(this);

                    } else {

                        // Below the pass line, the result text depends on whether unpracticed
                        // words remain, but both branches lead to continue learning.
                        if (hwWordfinish.noPracticeWord > 0) {
                            //完成情况文本
                            String textContent = getString(R.string.wordRecognition_passMode_correctRate_result, hwWordfinish.completeWord, hwWordfinish.noPracticeWord);
                            tvWordHw1.setText(textContent);
                            setContinueLearningView(hwWordfinish); //继续学习
                        } else {
                            tvWordHw1.setText(getString(R.string.wordRecognition_passMode_correctRate_result2));
                            setContinueLearningView(hwWordfinish); //继续学习
                        }

                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the not-yet-complete state. It hides pricticeStartLeanrnAgain, shows btnWordFinins
     * and makes that button reopen WordDanciHomeWork with the same task mode, then plays the
     * anry_word_pj animation.
     */
    private void setContinueLearningView(HwWordFinish hwWordfinish) {
        pricticeStartLeanrnAgain.setVisibility(View.GONE);
        btnWordFinins.setVisibility(View.VISIBLE);
        btnWordFinins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("jumpFrom", "jump_from_recognition_cs_kind");
                intent.putExtra("CouserTaskModeList", wordRecognitionTaskMode);
                intent.setClass(WordRecognitionResultActivity.this, WordDanciHomeWork.class);
                // finish is called right after starting the next screen, so this result screen
                // does not stay beneath it.
                startActivityForResult(intent, 1602);
                finish();
            }
        });

        setAnryAnim(R.drawable.anry_word_pj);
    }

    /**
     * Sets up the completed state. pricticeStartLeanrnAgain becomes a return-to-task-list button,
     * setTaskView configures btnWordFinins from allExercises, and the anry_word_work animation
     * plays.
     */
    private void setCompleteTaskView(HwWordFinish hwWordfinish) {
        pricticeStartLeanrnAgain.setText(getString(R.string.returnToTaskList));
        pricticeStartLeanrnAgain.setVisibility(View.VISIBLE);

        pricticeStartLeanrnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回到任务列表
                if (wordRecognitionTaskMode == null || TextUtils.isEmpty(wordRecognitionTaskMode.taskStepId))
                    return;
                // Without a task step id the click does nothing and the screen stays open.
                // Otherwise the URL is built from the stored school URL, the domain and the step
                // id, posted under renwuliebiao, and the screen finishes.
                String path = AccentZSharedPreferences.getSchoolUrl(WordRecognitionResultActivity.this)
                        + AccentZSharedPreferences.getDomain(WordRecognitionResultActivity.this)
                        + "/gotoWordLevel.action?taskStepId=" + wordRecognitionTaskMode.taskStepId;

                Log.e("WXT", "类名===WordRecognitionResultAc===方法名===onClick: ===283" );
                EventBus.getDefault().post(new EventBusMode("renwuliebiao", path));

                finish();
            }
        });

        setTaskView(hwWordfinish.allExercises);

        setAnryAnim(R.drawable.anry_word_work);
    }


    //设置并播放 动画背景
    private void setAnryAnim(int resid) {
        // The background is set first so that getBackground returns that drawable. The cast
        // requires each resid passed in to be an animation-list drawable.
        ivAnryDong.setBackgroundResource(resid);
        AnimationDrawable anim = (AnimationDrawable) ivAnryDong.getBackground();
        anim.start();
    }

    //设置 是否是还有任务需要做
    private void setTaskView(String allExercises) {
        // An allExercises value of "1" turns btnWordFinins into a view-report button. Any other
        // value, including null, makes it a next-exercise button.
        if ("1".equals(allExercises)) {
            btnWordFinins.setText(getString(R.string.viewReport));
            btnWordFinins.setVisibility(View.VISIBLE);
            btnWordFinins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看任务报告
                    if (wordRecognitionTaskMode == null || TextUtils.isEmpty(wordRecognitionTaskMode.taskStepId))
                        return;
                    String path = AccentZSharedPreferences.getSchoolUrl(WordRecognitionResultActivity.this)
                            + AccentZSharedPreferences.getDomain(WordRecognitionResultActivity.this)
                            + "/gotoWordLevel.action?taskStepId=" + wordRecognitionTaskMode.taskStepId;

                    Log.e("WXT", "类名===WordRecognitionResultAc===方法名===onClick: ===324" );
                    // Posts the same task-list event as the return button, then opens the report
                    // through DanciUtil.goReport and finishes.
                    EventBus.getDefault().post(new EventBusMode("renwuliebiao", path));

                    DanciUtil.goReport(WordRecognitionResultActivity.this, wordRecognitionTaskMode.taskStepId);
                    finish();
                }
            });
        } else {
            btnWordFinins.setText(getString(R.string.nextExercise));
            btnWordFinins.setVisibility(View.VISIBLE);

            btnWordFinins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下一个练习
                    if(hwWordfinish == null || hwWordfinish.CouserTaskMode == null)return;
                    // Moves on using the CouserTaskMode carried inside the practice result, not
                    // the task mode taken from the intent.
                    DanciUtil.nextMode(hwWordfinish.CouserTaskMode, WordRecognitionResultActivity.this);
                    finish();
                }
            });

        }
    }

    @Override
    public void initData() {

    }


    /**
     * No request is issued anywhere in this class, so both network callbacks are left empty.
     */
    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException e, String errorMsg) {

    }

    /**
     * 设置 单词到颜色
     *
     * @param tv
     * @param selectss
     * @param color
     */
    private void setTextviewColor(TextView tv, String selectss, int color) {
        // Passes the view, the text and the color straight to Commutil.setBlodTextandblod.
        Commutil.setBlodTextandblod(tv, selectss, color);
    }

    @OnClick({R.id.back_imgView, R.id.errorReview_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                // The back image goes through onBackPressed, so it gets the same event posting and
                // confirmation as the system back key.
                onBackPressed();
                break;
            // Opens AddWordToBook with the wrong word ids from the launching intent under the key
            // PricticeResultWordIds. This screen stays open underneath.
            case R.id.errorReview_btn:
                //错词 加入生词本
                startActivity(new Intent(this, AddWordToBook.class).putExtra("PricticeResultWordIds", mWrongWordIds));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The task-list event is posted on every back press, before any confirmation, so
            // cancelling the dialog still leaves the event sent. If any step throws, the exception
            // is printed and the screen does not finish.
            String path = AccentZSharedPreferences.getSchoolUrl(WordRecognitionResultActivity.this)
                    + AccentZSharedPreferences.getDomain(WordRecognitionResultActivity.this)
                    + "/gotoWordLevel.action?taskStepId=" + wordRecognitionTaskMode.taskStepId;

            Log.e("WXT", "类名===WordRecognitionResultAc===方法名===onBackPressed: 393" );
            EventBus.getDefault().post(new EventBusMode("renwuliebiao", path));

            // The confirmation dialog appears only when btnWordFinins's text equals the
            // continueLearning string; otherwise the screen finishes at once. In the dialog, OK
            // dismisses and finishes, and cancel only dismisses.
            if (getString(R.string.continueLearning).equals(btnWordFinins.getText().toString())) {
                dialogTrain = TopImagDialog.showTwoBtnSetBtnTheme(this, R.drawable.quit_anry_lan,
                        getString(R.string.quilt_tupo_result),
                        getString(R.string.ok), R.drawable.round_rectangle_r20,
                        R.color.blue4, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTrain.dismiss();
                                finish();
                            }
                        }, getString(R.string.cancel), R.drawable.round_rectangle_r20_blue,
                        R.color.white, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTrain.dismiss();
                            }
                        });
            } else {
                finish();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


}
