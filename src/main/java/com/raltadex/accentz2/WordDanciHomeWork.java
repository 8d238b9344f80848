/*
 * Runs a timed multiple-choice word quiz. Each round shows a word's prompt text and picture with
 * four candidate words, and the learner either taps one or holds the speech button and says it.
 * The string extra "jumpFrom" picks one of four modes. Homework, vocabulary test and
 * word-recognition read words into mDatas through GetW2mAssignmentWordsTask, while two-minute
 * practice reads into mDatas2 through GetLearningWordsTask and uses the parallel "…2" methods. A
 * 120-second Chronometer counts down as answers drive refreshDatas, which advances through the
 * list, requests more pages and scores each answer. When the last word or the time limit is
 * reached, the result is uploaded or passed on to a result activity.
 */
package com.raltadex.accentz2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HwWordFinish;
import com.raltadex.accentz2.model.LearnWordHwModle;
import com.raltadex.accentz2.model.LearnWordsMessModle;
import com.raltadex.accentz2.model.WordCsModel;
import com.raltadex.accentz2.model.WordHwModle;
import com.raltadex.accentz2.task.GetFinishGameResultTask;
import com.raltadex.accentz2.task.GetLearningWordsTask;
import com.raltadex.accentz2.task.GetW2mAssignmentWordsTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.W2mFinishAssignmentTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AudioFileDownLoader;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.dialog.TopImagDialog;
import com.raltadex.accentz2.word.WordRecognitionResultActivity;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.DanciUtil;
import com.raltadex.ycode.utils.StringUtils;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

/**
 * The activity is its own click listener for the four options, the back arrow and the hand-mode
 * toggle. It is also the MediaPlayer completion listener, so the end of the word or effect audio
 * is what moves the quiz on through reFreshUI.
 */
public class WordDanciHomeWork extends AccentZBaseActivity implements
        View.OnClickListener, MediaPlayer.OnCompletionListener {
    private Context cxt;
    private ImageView mBack;
    private TextView mTitleName;
    private Chronometer mTimer;
    private ProgressBar mTimerPro;
    private TextView mRightWord;
    private TextView mWordCount;
    private TextView mLearnAlter;
    private TextView mWordLearnType;
    private TextView mLessonTitle;
    private LinearLayout llmWordLearnSpeechImg;
    private ImageView mWordLearnSpeechImg;
    private TextView learn_jindu;
    private TextView mOptionA;
    private TextView mOptionB;
    private TextView mOptionC;
    private TextView mOptionD;
    private RoundCornerImageView word_game_img;
    private RelativeLayout count_time;
    private Context mContext;
    /**
     * Container that holds the four option views. hideContentTv casts it to LinearLayout and reads
     * every child as a TextView, so it must contain only the option TextViews.
     */
    private View mContextLinear;
    /**
     * Words for the homework, vocabulary-test and word-recognition modes. Server pages are
     * appended here as they arrive, so the list grows while the quiz is running.
     */
    private List<LearnWordHwModle> mDatas = new ArrayList<LearnWordHwModle>();
    /**
     * Words for the two-minute practice mode. It is filled and read the same way as mDatas, but
     * through the parallel methods whose names end in 2.
     */
    private List<LearnWordsMessModle> mDatas2 = new ArrayList<LearnWordsMessModle>();

    /**
     * Kept so that getDatas can cancel a page request that is still running before it starts the
     * next one, and so that onDestroy can cancel it.
     */
    private GetW2mAssignmentWordsTask mLearingWordsTask;
    /**
     * Position inside the current block of words, not inside the list. The list index actually
     * shown is always mCurrentIndex + mTypemCuttentIndex, and setRightWord resets this counter to
     * 0 when the word type changes.
     */
    private int mCurrentIndex = 0;
    /**
     * First-try correct answers in the current block. When the block changes it is moved into
     * mTypeRightCount and restarts at 0.
     */
    private int mRightCount = 0;
    /**
     * Number of words that can be played. The last playable list index is mCourseCount - 1, and
     * each newly loaded page raises the count to the new list size.
     */
    private int mCourseCount = 0;
    /**
     * Running score: +10 for a first-try answer, +5 for a spoken answer that succeeds on the
     * second attempt, and -5 for each wrong tap or failed speech attempt. mScoresChange keeps it
     * from going below zero.
     */
    private int mScores = 0;
    /**
     * Maximum of the timer progress bar. setTimerPro raises it if the remaining seconds ever
     * exceed it.
     */
    private int mTimeCount = 120;
    /**
     * Seconds left on the countdown. The time reported as used is (120 - mTimeLeftInS) * 1000 ms;
     * for example, 75 seconds left gives 45000.
     */
    private long mTimeLeftInS = 120;
    /**
     * Set when the last word has been shown or when the countdown reaches zero. While it is true,
     * refreshDatas does not advance further and setRightWord counts the current word as answered.
     */
    private boolean isFinish = false;
    /**
     * True before setTimes starts the countdown and again once it has run out. While it is true,
     * answers go through the timerStop* methods, which finish and upload the session.
     */
    private boolean isTimerStop = true;
    private String userid = "";
    /**
     * Words from the most recent page returned by GetW2mAssignmentWordsTask, before they are
     * appended to mDatas.
     */
    List<LearnWordHwModle> personmess;
    private W2mFinishAssignmentTask mGetFinishGameResultTask;
    private TextView anzhushuoh;
    private GetLearningWordsTask mLearingWordsTask2;

    private GetFinishGameResultTask mGetFinishGameResultTask2;
    /**
     * One-based number of the last page requested. refreshDatas raises it before asking for the
     * next page, and the retry dialog requests this same page again.
     */
    private int page = 1;
    /**
     * Cleared once a page comes back with fewer than 15 words, comes back empty after page 1, or
     * the list reaches 500 words. After that, refreshDatas stops requesting pages.
     */
    private boolean isCanGetData = true;
    private AudioFileDownLoader fileLoader;
    /**
     * Stays true until a wrong tap or a failed speech attempt on the current word. It controls the
     * +10 award, the right count and entry into correctWordIds, and delayRefresh sets it back to
     * true for the next word.
     */
    private boolean isFirstCorret = true;
    private TextView sum_score;
    /**
     * Ids of words answered wrongly. An id is only added when the list does not already contain
     * it, so every word appears at most once.
     */
    private List<String> wrongWordIds = new ArrayList<String>();
    /**
     * Ids of review words (type "1") that were answered correctly on the first try.
     */
    private List<String> correctWordIds = new ArrayList<String>();
    /**
     * Counts the normal words (type other than "1") that have been shown. On the last word, the
     * normal-word branch replaces it with mCurrentIndex + 1.
     */
    private int addCount = 0;
    /**
     * Besides setting the fade length, the two duration values tell the animation listeners which
     * kind of view is fading. 500 means the score badge, which refreshes the score text when it
     * ends. 400 means an option, which disables clicks while it fades.
     */
    private static final int ALTER_ANIMATION_DURATION_L = 500;
    private static final int OPTION_ANIMATION_DURATION = 400;
    // 录音权限的请求码
    private static final int RECORD_AUDIO_RC = 272;
    /**
     * Right count of the first block, frozen by setRightWord when the word type changes. It stays
     * 0 until that happens.
     */
    private int mTypeRightCount = 0;
    /**
     * List offset where the second block begins, also frozen by setRightWord. It is added to
     * mCurrentIndex for every lookup into the word lists.
     */
    private int mTypemCuttentIndex = 0;
    /**
     * Touch listener on the speech button. It records while the button is held and evaluates the
     * recording on release.
     */
    private SpeechOnTouch mSpeechTouch;
    /**
     * Popup with the recording animation, shown in the centre of the screen while the speech
     * button is held.
     */
    private PopupWindow mSpeechPopup;

    private ImageView mAudioImg;
    /**
     * Message code for animation frames sent by the recording thread. It is 0, which is the code
     * the handler treats as a frame update.
     */
    private int mAudioMsgWhat = 0;

    /**
     * Whether the speech button is offered. When it is false, initView hides the button, and
     * startErrorAnimation hides the option container instead of tinting it.
     */
    private boolean isOpenSpeak = true;
    private AnaResult resulttc = null;
    /**
     * Either "-1", meaning words are fetched from the server page by page and results are
     * uploaded, or a word count, meaning words come from JSON stored in preferences.
     */
    private String mString;
    /**
     * Keeps the recording-animation thread looping. The release branch of the touch handlers
     * clears it when it dismisses the popup.
     */
    private boolean isGetVoiceRun = false;
    /**
     * Number of failed speech attempts on the current word. refreshDatas resets it to 0, and once
     * it reaches 2 the speech button is disabled for that word.
     */
    private int useEnginecishu = 0;
    private TextView tv_moding;
    /**
     * Index into allNuFinishWordlist of the homework being done. It supplies the title, the exam,
     * book and lesson ids, and the entry passed on to the result screen.
     */
    private int CurrentHomeWorkIndex = 0;

    /**
     * Set when the quiz leaves for the homework result screen. onDestroy then skips posting its
     * "3" event.
     */
    private boolean isGoHomeworkList = false;
    /**
     * Lesson id returned with the vocabulary-test words. It is sent back when the test result is
     * uploaded.
     */
    String LessonIdForcs;
    private List<HWLessonDownLoad> allNuFinishWordlist;
    private HwWordFinish hwWordFin;
    /**
     * Total shown as the denominator of the progress text. If the intent gives no total or "0",
     * the first loaded page supplies one.
     */
    private String noWord;
    /**
     * Message code for the 7-second fallback that moves on when a correct answer's audio never
     * reports completion.
     */
    private final int CHECK_PAGE = 10010;
    /**
     * Words answered correctly on the first try in recognition mode, each followed by "##". The
     * builder is seeded from preferences in initDatas.
     */
    private StringBuilder rightWordsStrBuilder = new StringBuilder();
    int rety = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);


        MyLog.e("------WordDanciHomeWork---单词作业 和单词二分钟，已经合并---");
        cxt = WordDanciHomeWork.this;
        // Must be set before any sound plays, because the right.mp3 and error.mp3 paths are built
        // from FILE_ROOT.
        CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
        // Stores the session start time. The uploads send it back as the createTime argument.
        AccentZSharedPreferences.setCurent_time(cxt, CommonUtil.getCreatData());
        userid = AccentZSharedPreferences.getStuId(cxt);
        // tp compiles a grammar of the four options in getPlamger, and tc then scores the
        // recording against that compiled grammar.
        tp = new FlexCourseware();
        tc = new TestCourseware();

        {
            Intent intent = getIntent();
            // The "from_Two_miniute_word" value is matched ignoring case, while the two test
            // values must match exactly. Any other value, or a missing one, selects homework mode.
            String from = intent.getStringExtra("jumpFrom");

            if ("from_Two_miniute_word".equalsIgnoreCase(from)) {
                jumpFrom = from_Two_miniute_word;
            } else if ("jump_from_cihui_cs_kind".equals(from)) {// 测试
                jumpFrom = jump_from_cihui_cs_kind;
            } else if ("jump_from_recognition_cs_kind".equals(from)) {
                jumpFrom = jump_from_recognition_cs_kind;
            } else {
                jumpFrom = from_Word_Danci;
            }
            // Errors while reading the extras are only printed, so any field that was not reached
            // keeps its default value.
            try {
                if (jumpFrom == from_Two_miniute_word) {
                    mString = intent.getStringExtra("mCountWords");
                    isOpenSpeak = intent.getBooleanExtra("isOpenSpeak", false);
                    finishStudyTimes = getIntent().getIntExtra("finishStudyTimes", 0);
                    // The completed and maximum practice counts are only passed on to the result
                    // screen; the practice-result upload raises the completed count by one on
                    // success.
                    maxStudyTimes = getIntent().getIntExtra("maxStudyTimes", 0);
                    noWord = getIntent().getIntExtra("noWords", 0) + "";
                } else if (jumpFrom == jump_from_cihui_cs_kind) {
                    // Both test modes set mString to "-1", so their words always come from the
                    // server and the result is always uploaded.
                    mString = "-1";
                    testId = intent.getStringExtra("testId");

                } else if (jumpFrom == jump_from_recognition_cs_kind) {
                    mString = "-1";// 无数据
                    wordRecognitionTaskMode = (CouserTaskMode) intent.getSerializableExtra("CouserTaskModeList");
                } else {
                    // Homework reads the speaking switch with a default of true, whereas
                    // two-minute practice defaults to false.
                    mString = intent.getStringExtra("mCountWords");

                    CurrentHomeWorkIndex = intent.getIntExtra("CurrentHomeWorkIndex", 0);
                    isOpenSpeak = intent.getBooleanExtra("isOpenSpeak", true);
                    noWord = intent.getIntExtra("noWordsHome", 0) + "";
                    // initView reads the title from this list at CurrentHomeWorkIndex, and
                    // getDatas reads the ids from it, so homework mode needs it.
                    allNuFinishWordlist = (List<HWLessonDownLoad>) intent.getSerializableExtra("allNuFinishWordlist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any value other than 0 for SYNHOMEWORKLIST keeps the application's current homework; 0
        // clears it.
        int kind = getIntent().getIntExtra("SYNHOMEWORKLIST", 0);
        if (kind == 0) {
            AccentZApplication.getInstance().setOneHomework(null);
        }
        // initView runs only after the extras are parsed, because the layout it builds depends on
        // isOpenSpeak, jumpFrom and allNuFinishWordlist.
        initView();
        // In server mode the first page is requested here. initDatas and setTimes wait for that
        // page to arrive in the task callback.
        if (mString.equals("-1")) {
            ShowDialogUtil.showProress(cxt, "数据正在加载中。。");
            // Clears the stored word JSON so that a later session in stored-data mode does not
            // replay these words.
            AccentZSharedPreferences.setLEARNING_WORDS_JSON(cxt, "");
            if (jumpFrom == from_Two_miniute_word) {
                getDatas2(String.valueOf(page));
            } else if (jumpFrom == jump_from_cihui_cs_kind) {
                // 分页
                getDatas(String.valueOf(page));
            } else if (jumpFrom == jump_from_recognition_cs_kind) {
                getDatas(String.valueOf(page));
            } else {
                // 分页
                getDatas(String.valueOf(page));
            }
        } else {
            String learning_WORDS_JSON = AccentZSharedPreferences.getLEARNING_WORDS_JSON(cxt);
            Utils.Logs(getClass(), "learning_WORDS_JSON"
                    + learning_WORDS_JSON);
            // The stored JSON holds several page responses joined by a fixed separator. Each piece
            // is parsed separately and appended in order.
            String[] s = learning_WORDS_JSON.split("88888888888888888888888888888");
            for (int i = 0; i < s.length; i++) {
                if (jumpFrom == from_Two_miniute_word) {
                    List<LearnWordsMessModle> paraStudyWordsMess = GetLearningWordsTask.paraStudyWordsMess(null, s[i]);
                    mDatas2.addAll(paraStudyWordsMess);
                } else {
                    WordHwModle HwModle = GetW2mAssignmentWordsTask.paraStudyWordsMess(null, s[i], jumpFrom);
                    mDatas.addAll(HwModle.words);
                }
            }

            // The requested count is capped by the words actually parsed. For example, "20" with
            // 15 parsed words plays 15.
            mCourseCount = Integer.parseInt(mString);

            MyLog.i("mCourseCount", mCourseCount + "过来的");

            if (jumpFrom == from_Two_miniute_word) {
                if (mCourseCount > mDatas2.size()) {
                    mCourseCount = mDatas2.size();
                }
            } else if (mCourseCount > mDatas.size()) {
                mCourseCount = mDatas.size();
            }
            // In stored-data mode everything is local, so the first word is shown and the
            // countdown starts at once.
            initDatas();
            setTimes();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计应用页面时长
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // 统计应用时长
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // 统计应用时长
        MobclickAgent.onPause(mContext);
        // The recording popup is closed when the activity pauses. Any error from dismissing it is
        // ignored.
        if (mSpeechPopup != null && mSpeechPopup.isShowing()) {
            try {
                // 如果Window还在，则退出
                mSpeechPopup.dismiss();
            } catch (Exception e) {
            }

        }

    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mContext = this;
        // One downloader serves the word tasks and the prefetching in checkDownloadAudioFile, and
        // onDestroy cancels its tasks.
        fileLoader = new AudioFileDownLoader(mContext);
        mSpeechTouch = new SpeechOnTouch();
        // The popup has to exist before the touch listener can show it on the first press.
        initSpeechPopupView();
        mTimer = (Chronometer) findViewById(R.id.timer);
        mRightWord = (TextView) findViewById(R.id.right_word);
        mWordCount = (TextView) findViewById(R.id.word_count);
        mLessonTitle = (TextView) findViewById(R.id.word_book_lesson_title);
        mOptionA = (TextView) findViewById(R.id.word_book_option_a);
        mOptionB = (TextView) findViewById(R.id.word_book_option_b);
        mOptionC = (TextView) findViewById(R.id.word_book_option_c);
        mOptionD = (TextView) findViewById(R.id.word_book_option_d);
        word_game_img = (RoundCornerImageView) findViewById(R.id.word_game_img);
        mWordLearnSpeechImg = (ImageView) findViewById(R.id.word_learn_speech);
        llmWordLearnSpeechImg = (LinearLayout) findViewById(R.id.ll_word_learn_speech);
        anzhushuoh = (TextView) findViewById(R.id.anzhushuoh);
        mWordLearnType = (TextView) findViewById(R.id.work_book_rat);
        mLearnAlter = (TextView) findViewById(R.id.learn_words_add_count);
        mTimerPro = (ProgressBar) findViewById(R.id.word_game_pro);
        mBack = (ImageView) findViewById(R.id.back_imgView);
        mTitleName = (TextView) findViewById(R.id.title_textView);
        tv_moding = (TextView) findViewById(R.id.right_view);
        learn_jindu = (TextView) findViewById(R.id.learn_jindu);
        count_time = (RelativeLayout) findViewById(R.id.count_time);
        tv_moding.setOnClickListener(this);
        mContextLinear = findViewById(R.id.word_lession_content);
        sum_score = (TextView) findViewById(R.id.sum_score);
        llmWordLearnSpeechImg.setOnTouchListener(mSpeechTouch);
        mOptionA.setOnClickListener(this);
        mOptionB.setOnClickListener(this);
        mOptionC.setOnClickListener(this);
        mOptionD.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Without speaking, the speech button is removed and the picture's margins are cleared so
        // it takes the space the button left.
        if (isOpenSpeak == false) {
            llmWordLearnSpeechImg.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) word_game_img
                    .getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            word_game_img.setLayoutParams(lp);
        } else {
            tv_moding.setVisibility(View.VISIBLE);
            // Mode code "1" places the picture to the right of the speech button, and "0" places
            // the button to the right of the picture. The label names the current mode, and the
            // toggle in onClick switches between them.
            if (AccentZSharedPreferences.getModeCode(getApplicationContext()).equals("1")) {
                tv_moding.setText("右手模式");
                changeLayoutImgOfRight();
            } else if (AccentZSharedPreferences.getModeCode(getApplicationContext()).equals("0")) {
                tv_moding.setText("左手模式");
                changeLayoutBtnOfRight();

            }
        }

        if (jumpFrom == from_Two_miniute_word) {
            mWordLearnType.setVisibility(View.VISIBLE);
            mWordCount.setVisibility(View.VISIBLE);
            sum_score.setVisibility(View.VISIBLE);
            // The two-minute title is "book-list", built from the selections stored in
            // preferences.
            final String bookName = AccentZSharedPreferences.getBookInfoSeclect(mContext);
            final String lessonName = AccentZSharedPreferences.getCibiaoInfoSeclect(mContext);
            final String title = bookName + "-" + lessonName;
            mTitleName.setText(title);
        } else if (jumpFrom == jump_from_cihui_cs_kind) {
            final String title = getResources().getString(R.string.title_word_2min_test);
            mTitleName.setText(title);

            // The vocabulary test hides the word type, the score badge and the score totals, and
            // shows only the title, words and timer.
            mWordLearnType.setVisibility(View.INVISIBLE);
            mWordCount.setVisibility(View.INVISIBLE);
            mLearnAlter.setVisibility(View.INVISIBLE);
            sum_score.setVisibility(View.INVISIBLE);

        } else if (jumpFrom == jump_from_recognition_cs_kind) {
            final String title = getResources().getString(R.string.wordRecognition);
            mTitleName.setText(title);
            mWordLearnType.setVisibility(View.VISIBLE);
            mWordCount.setVisibility(View.VISIBLE);
            sum_score.setVisibility(View.VISIBLE);
        } else {
            mWordLearnType.setVisibility(View.VISIBLE);
            mWordCount.setVisibility(View.VISIBLE);
            sum_score.setVisibility(View.VISIBLE);
            // The homework title comes from the homework entry at CurrentHomeWorkIndex.
            final String bookName = allNuFinishWordlist.get(CurrentHomeWorkIndex).bookName;
            final String lessonName = allNuFinishWordlist.get(CurrentHomeWorkIndex).lessonName;
            final String title = bookName + "-" + lessonName;
            mTitleName.setText(title);
        }
        // Before any data arrives, this shows "0/0" and progress "1/" plus the total.
        setRightWord();
        refreshTimeLeft();
        Utils.Logs(getClass(),
                "现在的模式是" + AccentZSharedPreferences.getModeCode(getApplicationContext()));
        // Clicks stay off until initDatas has filled the options, because the option handlers
        // index the word list.
        disEnableOnclick();
    }


    /**
     * Values of jumpFrom. The activity compares them by value to choose the data source, the task
     * arguments and the result screen.
     */
    public static int from_Word_Danci = 888;
    public static int from_Two_miniute_word = 666;
    private static int jump_from_cihui_cs_kind = 667;//单词类型的测试
    private static int jump_from_recognition_cs_kind = 767;//识词
    /**
     * Stays -1 until onCreate maps the "jumpFrom" extra.
     */
    private int jumpFrom = -1;

    private MediaPlayer player;
    private RecorderUtil recorder;
    private TestCourseware tc;
    private FlexCourseware tp;

    /**
     * Called once the first words are displayed. Clearing isTimerStop sends answers down the
     * normal path instead of the finishing one.
     */
    private void setTimes() {
        initTimer(mTimeLeftInS);
        mTimer.start();
        isTimerStop = false;
    }


    /**
     * Updates the "right/answered" counter and the progress text. The first time the word type
     * differs from the previous word, it also splits the list into two blocks.
     */
    private void setRightWord() {

        // The split can only happen once. Afterwards mTypemCuttentIndex is non-zero (mCurrentIndex
        // was non-zero), so this test fails. For example, with types [1,1,0,…] and both review
        // words right, reaching index 2 sets the offset to 2, mTypeRightCount to 2, and both
        // counters back to 0.
        if (mCurrentIndex != 0 && mTypemCuttentIndex == 0
                && mTypeRightCount == 0) {
            if (jumpFrom == from_Two_miniute_word) {
                if (!mDatas2.get(mCurrentIndex - 1).type
                        .equals(mDatas2.get(mCurrentIndex).type)) {

                    mTypemCuttentIndex = mCurrentIndex;
                    mTypeRightCount = mRightCount;
                    mCurrentIndex = 0;
                    mRightCount = 0;
                }
            } else {
                if (!mDatas.get(mCurrentIndex - 1).type
                        .equals(mDatas.get(mCurrentIndex).type)) {

                    mTypemCuttentIndex = mCurrentIndex;
                    mTypeRightCount = mRightCount;
                    mCurrentIndex = 0;
                    mRightCount = 0;
                }
            }
        }
        // Until the finish, the denominator is mCurrentIndex, the number of words already passed
        // in this block. After the finish, the current word counts too. For example, 3 right at
        // index 4 shows "3/4", and finishing on index 4 shows "3/5".
        String t;
        if (isFinish) {
            t = mRightCount + "/" + (mCurrentIndex + 1);
        } else {
            t = mRightCount + "/" + mCurrentIndex;
        }

        String higiString = "" + (mCurrentIndex + 1);
        String jindu = (mCurrentIndex + 1) + "/" + noWord;
        setLearn_jindu(jindu, higiString);
        // Only the leading right-count digits are coloured, so the length of mRightCount's text
        // gives the end of the span.
        Commutil.setSomeTextColorToRed(mRightWord, t, 0,
                String.valueOf(mRightCount).length(),
                getResources().getColor(R.color.my_hights_score_lu));
    }

    /**
     * Sets the progress text only when the progress view is visible. The current number is bold
     * and coloured, and the "/total" part takes a second colour.
     */
    private void setLearn_jindu(String jindu, String higiString) {
        if (learn_jindu.getVisibility() == View.VISIBLE) {
            learn_jindu.setText("进度：" + (jindu));
            Commutil.setBlodTextandTowColor(learn_jindu, higiString, "/" + noWord, getResources()
                    .getColor(R.color.my_hights_score_lu), getResources()
                    .getColor(R.color.colorTextHome1));
        }
    }

    /**
     * Requests one page of words for the three mDatas modes. The callback appends the page,
     * updates the paging flags and, on page 1, shows the first word and starts the timer.
     */
    private void getDatas(String page) {
        if (mLearingWordsTask != null) {
            mLearingWordsTask.cancel(true);
        }

        mLearingWordsTask = new GetW2mAssignmentWordsTask(this,
                new OnTaskFinishListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onGetStudyHwMessTaskResult(WordHwModle wordhwModle) {
                        // The loading dialog opened by onCreate or the retry dialog is closed
                        // before any result is handled.
                        ShowDialogUtil.closeProgress();
                        if (wordhwModle != null) {
                            personmess = wordhwModle.words;
                            LessonIdForcs = wordhwModle.lessonId;
                            // A total from the intent wins; the server's count of unpractised
                            // words is used only when the intent gave none or "0".
                            if (TextUtils.isEmpty(noWord) || "0".equals(noWord)) {
                                noWord = wordhwModle.noPracticeWord + "";
                            }
                            // An empty page with nativestatus -1 means the word list has no
                            // content. On page 1 the learner is told to pick other content and
                            // clicks stay disabled.
                            if (personmess.size() == 0 && wordhwModle.nativestatus == -1) {
                                if (Integer.valueOf(page) == 1) {
                                    ToastUtils.show(getApplicationContext(),
                                            "请重新选择内容，该词表没有内容");
                                    disEnableOnclick();
                                }

                            } else if (personmess == null || personmess.size() == 0) {
                                // Other empty pages are ignored when status is -1. Otherwise page
                                // 1 reports a network problem, and a later page only stops further
                                // paging.
                                if (wordhwModle.status != -1) {
                                    if (Integer.valueOf(page) == 1) {
                                        ToastUtils.show(cxt, "网络状态异常");
                                        if (personmess.size() == 0) {
                                            showOnDialogDanci("您选择的词表没有单词，请重新选择~");
                                        } else {
                                            showDialogDanCi(page);
                                        }

                                        disEnableOnclick();
                                    } else {
                                        isCanGetData = false;// 停止获取数据
                                    }
                                }
                            } else {
                                Utils.Logs(getClass(),
                                        "这次取的单词数" + personmess.size());
                                enableOnclick();
                                // A page of fewer than 15 words is taken as the last one, so no
                                // more pages are requested.
                                if (personmess.size() < 15) {
                                    isCanGetData = false;// 停止获取数据
                                }

                                mDatas.addAll(personmess);
                                Utils.Logs(getClass(),
                                        "现在的数组中的单词数" + mDatas.size());
                                // The list is capped near 500 words by stopping paging once it
                                // reaches that size. The page that crosses the limit is still kept
                                // whole.
                                if (mDatas.size() > 500 || mDatas.size() == 500) {

                                    isCanGetData = false;// 停止获取数据
                                }

                                if (mDatas == null || mDatas.size() == 0) {
                                    ToastUtils.show(cxt, "服务器忙，请稍后再试~~");
                                    showDialogDanCi(page);
                                    if (Integer.valueOf(page) == 1) {
                                        showOnDialogDanci("网络状态异常~");
                                        disEnableOnclick();

                                    }

                                } else {
                                    // Each page extends the playable range to the whole list. Only
                                    // page 1 starts the display and the timer, because later pages
                                    // arrive while the quiz is already running.
                                    mCourseCount = mDatas.size();
                                    if (Integer.valueOf(page) == 1) {
                                        initDatas();
                                        setTimes();
                                    }

                                }

                            }
                        } else {
                            // 网络有问题
                            ToastUtils.show(cxt, "网络状态异常");
                            // A missing model means the request failed. The retry dialog asks for
                            // the same page again, and page 1 also keeps clicks disabled.
                            showDialogDanCi(page);
                            if (Integer.valueOf(page) == 1) {
                                disEnableOnclick();
                            }

                        }
                    }
                }, fileLoader, jumpFrom);
        // Each mode sends different arguments. The test sends user, test id and page. Recognition
        // sends user, task id, book, lesson and page, and only when a task mode was passed.
        // Homework sends user, exam, book, lesson and page.
        if (jumpFrom == jump_from_cihui_cs_kind) {
            mLearingWordsTask.execute(userid, testId, page);
        } else if (jumpFrom == jump_from_recognition_cs_kind) {
            if (wordRecognitionTaskMode != null) {
                mLearingWordsTask.execute(userid, DanciUtil.getWordRecognitionTaskId(wordRecognitionTaskMode.taskId),
                        wordRecognitionTaskMode.bookid, wordRecognitionTaskMode.lessonid,
                        page);
            }
        } else {
            mLearingWordsTask.execute(userid,
                    allNuFinishWordlist.get(CurrentHomeWorkIndex).examId,
                    allNuFinishWordlist.get(CurrentHomeWorkIndex).bookId,
                    allNuFinishWordlist.get(CurrentHomeWorkIndex).lessonId
                            + "", page);
        }


    }

    /**
     * Two-minute counterpart of getDatas. It reads pages into mDatas2 and sends the book and
     * word-list selection stored in preferences.
     */
    private void getDatas2(String page) {
        if (mLearingWordsTask2 != null) {
            mLearingWordsTask2.cancel(true);
        }

        mLearingWordsTask2 = new GetLearningWordsTask(this, new OnTaskFinishListener() {
            @SuppressWarnings("unchecked")
            @Override
            protected void onGetStudyMessTaskResult(
                    List<LearnWordsMessModle> personmess) {
                ShowDialogUtil.closeProgress();
                if (personmess == null || personmess.size() == 0) {
                    if (Integer.valueOf(page) == 1) {
                        ToastUtils.show(cxt, "网络状态异常~~");
                        disEnableOnclick();

                    } else {
                        isCanGetData = false;// 停止获取数据
                    }

                } else {

                    Utils.Logs(getClass(), "这次取的单词数" + personmess.size());
                    if (personmess.size() < 15) {
                        isCanGetData = false;// 停止获取数据
                    }
                    // A single returned item whose states is -1 means the selected list has no
                    // words, so nothing is appended.
                    if (personmess.size() == 1 && personmess.get(0).states == -1) {
                        if (Integer.valueOf(page) == 1) {
                            ToastUtils.show(getApplicationContext(),
                                    "请重新选择内容，该词表没有内容");
                            disEnableOnclick();
                        }
                    } else {
                        mDatas2.addAll(personmess);
                        System.out.println("现在的数组中的单词数" + mDatas2.size());
                        // Paging stops once 500 words are loaded, the same limit as getDatas.
                        if (mDatas2.size() > 500 || mDatas2.size() == 500) {

                            isCanGetData = false;// 停止获取数据
                        }

                        if (mDatas2 == null || mDatas2.size() == 0) {
                            ToastUtils.show(cxt, "服务器忙，请稍后再试~~");
                            if (Integer.valueOf(page) == 1) {
                                disEnableOnclick();
                            } else {
                                showDialogDanCi(page);
                            }

                        } else {
                            // As in getDatas, only the first page shows a word and starts the
                            // countdown; later pages just widen the playable range.
                            mCourseCount = mDatas2.size();
                            if (Integer.valueOf(page) == 1) {
                                initDatas();
                                setTimes();
                            }

                        }

                    }

                }
            }
        }, fileLoader);
        mLearingWordsTask2.execute(userid, page,
                AccentZSharedPreferences
                        .getCibiaoBookInfoSeclectID(getApplicationContext()) + "",
                AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
                AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()) + "",
                AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()) + "",
                AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()));

    }

    /**
     * type: 1：强化记忆（以前记错的单词）0：正常学习
     */
    private void initDatas() {
        // The progress bar's maximum matches the full countdown, so it starts full and shrinks
        // with each tick.
        mTimerPro.setMax(mTimeCount);
        mWordCount.setText(mScores + "");
        if (jumpFrom == from_Word_Danci || jumpFrom == jump_from_cihui_cs_kind || jumpFrom == jump_from_recognition_cs_kind) {
            // Type "1" marks a review word. Its progress line is hidden, while normal words count
            // toward addCount and show progress unless the session belongs to a course task.
            if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).type.equals("1")) {
                learn_jindu.setVisibility(View.GONE);
                mWordLearnType.setText("强化记忆（以前记错的单词）");
            } else {
                addCount++;
                mWordLearnType.setText("正常学习");
                if (jumpFrom == from_Word_Danci) {
                    if (AccentZSharedPreferences.getCourseTaskState(this) == false) {// 是否属于学习任务
                        learn_jindu.setVisibility(View.VISIBLE);
                    }
                }

            }

            setRightWord();
            mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
                    + mDatas.get(mCurrentIndex)
                    .cnText.replace("@@@", "'"));
            // Each option is set separately inside its own try. A word with fewer than four
            // candidates leaves the missing letters as a bare "A. " instead of failing the whole
            // display.
            try {
                mOptionA.setText("A. "
                        + mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                        .get(0).replace("@@@", "'"));
            } catch (Exception e) {
                mOptionA.setText("A. ");
            }
            try {
                mOptionB.setText("B. "
                        + mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                        .get(1).replace("@@@", "'"));
            } catch (Exception e) {
                mOptionB.setText("B. ");
            }
            try {
                mOptionC.setText("C. "
                        + mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                        .get(2).replace("@@@", "'"));
            } catch (Exception e) {
                mOptionC.setText("C. ");
            }
            try {
                mOptionD.setText("D. "
                        + mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                        .get(3).replace("@@@", "'"));
            } catch (Exception e) {
                mOptionD.setText("D. ");
            }


            // The stored picture text uses "@@@" for apostrophes and may contain spaces. Both are
            // rewritten before the URL is used, and setImageView still prefers a downloaded copy
            // at imgPath.
            setImageView(word_game_img, mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordPic.replaceAll(
                    " ", "%20").replace("@@@", "'"), mDatas.get(mCurrentIndex
                    + mTypemCuttentIndex).imgPath);

            if (jumpFrom == jump_from_recognition_cs_kind) {
                MyLog.d(getClass().toString(), "initDatas: jump_from_recognition_cs");

                // Recognition mode continues a run across sessions. A key yields a stored uuid,
                // and under that uuid are the right words already recorded, which seed the builder
                // before new "word##" entries are appended.
                String key = DanciUtil.getUUIDKey(this);
                String uuid = AccentZSharedPreferences.getStringValue(this, key, null);
                MyLog.d(getClass().toString(), "uuid=" + uuid);
                if (!TextUtils.isEmpty(uuid)) {
                    String rightWordsStr = AccentZSharedPreferences.getStringValue(this, uuid, null);
                    MyLog.d(getClass().toString(), "rightWordsStr=" + rightWordsStr);
                    if (!TextUtils.isEmpty(rightWordsStr)) {
                        rightWordsStrBuilder.append(rightWordsStr);
                        MyLog.d(getClass().toString(), "rightWordsStrBuilder=" + rightWordsStrBuilder.toString());
                    }
                }
            }
        } else {
            if (jumpFrom == from_Two_miniute_word) {
                if (mDatas2.get(mCurrentIndex + mTypemCuttentIndex).type.equals("1")) {
                    learn_jindu.setVisibility(View.GONE);
                    mWordLearnType.setText("强化记忆（以前记错的单词）");
                } else {
                    addCount++;
                    mWordLearnType.setText("正常学习");
                    if (AccentZSharedPreferences.getCourseTaskState(this) == false) {// 是否属于学习任务
                        learn_jindu.setVisibility(View.VISIBLE);
                    }
                }

            }
            // The two-minute branch reads wordCN, options and img. Unlike mDatas, these options
            // are read without a try, so each word needs four of them.
            setRightWord();
            mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordCN);
            mOptionA.setText("A. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(0).replace("@@@", "'"));
            mOptionB.setText("B. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(1).replace("@@@", "'"));
            mOptionC.setText("C. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(2).replace("@@@", "'"));
            mOptionD.setText("D. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(3).replace("@@@", "'"));

            setImageView(word_game_img, mDatas2.get(mCurrentIndex + mTypemCuttentIndex).img
                    .replaceAll(" ", "%20").replace("@@@", "'"), mDatas2.get(mCurrentIndex + mTypemCuttentIndex).imgPath);

        }
        // Clicks open only now, once a word and its options are on screen.
        enableOnclick();
    }




    /**
     * Prefetches media for the current word and every later word. Audio that is not downloaded and
     * not already queued goes to the loader, and pictures missing or empty on disk are downloaded
     * in the background.
     */
    private void checkDownloadAudioFile() {
        if (jumpFrom == from_Two_miniute_word) {
            for (int i = mCurrentIndex + mTypemCuttentIndex; i < mDatas2.size(); i++) {
                if (!TextUtils.isEmpty(mDatas2.get(i).mp3)) {
                    String url = mDatas2.get(i).mp3.replaceAll(" ",
                            "%20");
                    String path = fileLoader.getFileDownAl(url);
                    if (TextUtils.isEmpty(path)
                            && !fileLoader.getTaskCollection().contains(url)) {
                        fileLoader.loadAudioFile(url);
                    }
                }
                final LearnWordsMessModle data = mDatas2.get(i);
                File file = new File(data.imgPath);
                if (!file.exists() || file.length() <= 0) {
                    // imgtaskList prevents the same picture being queued twice. The entry is added
                    // in onPreExecute and removed in onPostExecute, both on the UI thread, so it
                    // covers exactly the time the download runs.
                    if (!imgtaskList.contains(data.img)) {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                imgtaskList.add(data.img);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // The picture is saved at imgPath, which is where setImageView and
                                // the next pass of this loop look for it.
                                CommonUtil.downloadImg(data.img.replaceAll(" ", "%20").replace("@@@", "'"), data.imgPath, true);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                imgtaskList.remove(data.img);
                            }
                        }.execute();
                    }
                }
            }
        } else {
            for (int i = mCurrentIndex + mTypemCuttentIndex; i < mDatas
                    .size(); i++) {
                if (!TextUtils.isEmpty(mDatas.get(i).wordMP3)) {
                    String url = mDatas.get(i).wordMP3.replaceAll(
                            " ", "%20");
                    String path = fileLoader.getFileDownAl(url);
                    if (TextUtils.isEmpty(path)
                            && !fileLoader.getTaskCollection().contains(url)) {
                        fileLoader.loadAudioFile(url);
                    }
                }

                // 图片下载不下来，补漏
                final LearnWordHwModle data = mDatas.get(i);
                File file = new File(data.imgPath);
                if (!file.exists() || file.length() <= 0) {
                    if (!imgtaskList.contains(data.wordPic)) {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                imgtaskList.add(data.wordPic);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                CommonUtil.downloadImg(data.wordPic.replaceAll(" ", "%20").replace("@@@", "'"), data.imgPath, true);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                imgtaskList.remove(data.wordPic);
                            }
                        }.execute();
                    }
                }
            }
        }
    }


    /**
     * Moves to the next word after a correct answer, or finishes on the last one. The first-try
     * award is given here, so a word answered right first time earns +10 only when the quiz
     * advances.
     */
    private void refreshDatas() {
        if (jumpFrom == from_Two_miniute_word) {
            refreshDatas2();
        } else {
            // A new word starts with no failed speech attempts and neutral option colours.
            useEnginecishu = 0;
            getrefreshDatasStartCorlor();
            // The next page is requested when exactly ten words remain. For example, with 15
            // loaded and the shown index at 5, page 2 is fetched, and the test is an exact match
            // so it fires once per page.
            if (mCourseCount - (mCurrentIndex + mTypemCuttentIndex) == 10 && isCanGetData && mString.equals("-1")) {
                System.out.println("代表再次请求数据了");
                page++;
                getDatas(String.valueOf(page));
            }

            // If this is not the last playable word, advance. If it is the last one, the other
            // branch finishes the session instead.
            if (mCurrentIndex + mTypemCuttentIndex < mCourseCount - 1
                    && !isFinish) {
                checkDownloadAudioFile();
                mCurrentIndex++;
                if (isFirstCorret) {
                    mRightCount++;
                    mScores = mScores + 10;
                    mLearnAlter
                            .setTextColor(getResources().getColor(R.color.my_hights_score_lu));
                    mLearnAlter.setText("+10");
                    startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
                }
                // The new word's type decides its label. Normal words also count toward addCount
                // and show the progress line unless the session is a course task.
                if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).type.equals("1")) {
                    mWordLearnType.setText("强化记忆(以前记错的单词)");
                } else {
                    addCount++;
                    mWordLearnType.setText("正常学习");
                    if (jumpFrom == from_Word_Danci || jumpFrom == from_Two_miniute_word) {
                        if (AccentZSharedPreferences.getCourseTaskState(this) == false) {// 是否属于学习任务
                            learn_jindu.setVisibility(View.VISIBLE);
                        }
                    }

                }
                setRightWord();

                int tempIndex = mCurrentIndex + mTypemCuttentIndex;
                LearnWordHwModle lWordHwModle = mDatas.get(tempIndex);
                if (lWordHwModle != null) {
                    mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
                            + mDatas.get(mCurrentIndex + mTypemCuttentIndex)
                            .cnText.replace("@@@", "'"));
                    // Candidates are written in a loop that stops at four. The "@@@" replacement
                    // is skipped for empty text.
                    for (int i = 0; i < 4; i++) {
                        String word = lWordHwModle.matchWords.get(i);
                        if (!StringUtils.isEmpty(word)) {
                            word = word.replace("@@@", "'");
                        }
                        switch (i) {
                            case 0:
                                mOptionA.setText("A. " + word);
                                break;
                            case 1:
                                mOptionB.setText("B. " + word);
                                break;
                            case 2:
                                mOptionC.setText("C. " + word);
                                break;
                            case 3:
                                mOptionD.setText("D. " + word);
                                break;
                        }
                    }

                }

                // The next word gets a fresh speech button, undoing the disabled look that two
                // failed attempts left on the previous word.
                if (isOpenSpeak) {
                    hasVoiceFail = false;
                    llmWordLearnSpeechImg.setEnabled(true);
                    mWordLearnSpeechImg.setBackgroundResource(R.drawable.voice_speaker);
                    anzhushuoh.setTextColor(getResources()
                            .getColor(R.color.black_gray));
                    llmWordLearnSpeechImg
                            .setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
                }


                setImageView(word_game_img, mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordPic
                        .replaceAll(" ", "%20").replace("@@@", "'"), mDatas.get(mCurrentIndex + mTypemCuttentIndex).imgPath);

            } else if (mCurrentIndex + mTypemCuttentIndex == mCourseCount - 1
                    && !isFinish) {
                // Last word: isFinish blocks further advancing, and setRightWord then counts this
                // word in its denominator.
                isFinish = true;

                if (isFirstCorret) {
                    mRightCount++;
                    mScores = mScores + 10;
                    mLearnAlter
                            .setTextColor(getResources().getColor(R.color.my_hights_score_lu));
                    mLearnAlter.setText("+10");
                    startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
                }
                if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).type.equals("1")) {

                    mWordLearnType.setText("强化记忆（以前记错的单词");
                } else {// 强化记忆需要手动加进去
                    // On a normal last word, addCount becomes the number of words in the current
                    // block rather than a running count.
                    addCount = mCurrentIndex + 1;

                    mWordLearnType.setText("正常学习");
                    if (jumpFrom == from_Word_Danci || jumpFrom == from_Two_miniute_word) {
                        if (AccentZSharedPreferences.getCourseTaskState(this) == false) {// 是否属于学习任务
                            learn_jindu.setVisibility(View.VISIBLE);
                        }
                    }
                }
                setRightWord();
                int tempIndex = mCurrentIndex + mTypemCuttentIndex;
                LearnWordHwModle lWordHwModle = mDatas.get(tempIndex);
                if (lWordHwModle != null) {
                    mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
                            + mDatas.get(mCurrentIndex + mTypemCuttentIndex)
                            .cnText.replace("@@@", "'"));
                    for (int i = 0; i < 4; i++) {
                        String word = lWordHwModle.matchWords.get(i);
                        if (!StringUtils.isEmpty(word)) {
                            word = word.replace("@@@", "'");
                        }
                        switch (i) {
                            case 0:
                                mOptionA.setText("A. " + word);
                                break;
                            case 1:
                                mOptionB.setText("B. " + word);
                                break;
                            case 2:
                                mOptionC.setText("C. " + word);
                                break;
                            case 3:
                                mOptionD.setText("D. " + word);
                                break;
                        }
                    }

                }


                setImageView(word_game_img, mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordPic
                        .replaceAll(" ", "%20").replace("@@@", "'"), mDatas.get(mCurrentIndex + mTypemCuttentIndex).imgPath);

                // The options and the timer are frozen before the result is sent, so nothing
                // changes while the upload or screen change happens.
                mOptionA.setEnabled(false);
                mOptionB.setEnabled(false);
                mOptionC.setEnabled(false);
                mOptionD.setEnabled(false);
                mTimer.stop();
                if (mString.equals("-1")) {
                    // The error count reduces to mCurrentIndex + 1 - mRightCount. The total adds
                    // mTypeRightCount to the words in this block. For example, index 9, 7 right
                    // and 2 earlier gives "3" and "12".
                    upLoadTowminuteReslut((mCurrentIndex + 1 + mTypeRightCount - (mRightCount + mTypeRightCount))
                                    + "", (mCurrentIndex + 1 + mTypeRightCount) + "",
                            ((120l - mTimeLeftInS) * 1000) + "", addCount + "",
                            CommonUtil.getMyHaveString(wrongWordIds),
                            CommonUtil.getMyHaveString(correctWordIds), mScores
                                    + "", "", userid, "",
                            AccentZSharedPreferences.getCibiaoInfoSeclect(cxt),
                            AccentZSharedPreferences.getCurent_time(cxt));
                } else {
                    // Stored-data homework skips the upload. It reads the last saved homework
                    // result from preferences and passes it to the finish screen together with the
                    // counts and the wrong ids.
                    isGoHomeworkList = true;
                    hwWordFin = Commutil.useJsonReader(AccentZSharedPreferences.getWordHwResultResponse(mContext),
                            HwWordFinish.class);
                    Intent intent = new Intent();
                    intent.setClass(WordDanciHomeWork.this,
                            WordHwFinishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("error", (mCurrentIndex + 1 - mRightCount) + "");
                    bundle.putInt("CurrentHomeWorkIndex", CurrentHomeWorkIndex);
                    bundle.putString("totalCoutnt", "" + (mCurrentIndex + 1));
                    bundle.putString("mTypeRightCount", "" + mTypeRightCount);
                    bundle.putString("useTime", ((120l - mTimeLeftInS) * 1000) + "");
                    bundle.putString("mCountWords", mString);
                    bundle.putString("wordIds",
                            CommonUtil.getMyHaveString(wrongWordIds));
                    bundle.putSerializable("HwWordFinish", hwWordFin);
                    bundle.putString("noWords", noWord);
                    bundle.putSerializable("CurrtWordListHw",
                            allNuFinishWordlist.get(CurrentHomeWorkIndex));
                    intent.putExtras(bundle);
                    intent.putExtra("allNuFinishWordlisthw", (Serializable) allNuFinishWordlist);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }


    /**
     * Two-minute counterpart of refreshDatas. It works the same way on mDatas2 and reads the next
     * page with getDatas2.
     */
    private void refreshDatas2() {
        useEnginecishu = 0;
        getrefreshDatasStartCorlor();
        // The same exact ten-words-left trigger as refreshDatas, here fetching through getDatas2.
        if (mCourseCount - (mCurrentIndex + mTypemCuttentIndex) == 10 && isCanGetData && mString.equals("-1")) {
            System.out.println("代表再次请求数据了");
            page++;
            getDatas2(String.valueOf(page));
        }

        if (mCurrentIndex + mTypemCuttentIndex < mCourseCount - 1
                && !isFinish) {
            checkDownloadAudioFile();
            mCurrentIndex++;
            if (isFirstCorret) {
                mRightCount++;
                mScores = mScores + 10;
                mLearnAlter
                        .setTextColor(getResources().getColor(R.color.my_hights_score_lu));
                mLearnAlter.setText("+10");
                startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
            }
            if ("1".equals(mDatas2.get(mCurrentIndex + mTypemCuttentIndex).type)) {
                mWordLearnType.setText("强化记忆(以前记错的单词)");
            } else {
                addCount++;
                mWordLearnType.setText("正常学习");
                if (jumpFrom == from_Word_Danci || jumpFrom == from_Two_miniute_word) {
                    if (AccentZSharedPreferences.getCourseTaskState(this) == false) {// 是否属于学习任务
                        learn_jindu.setVisibility(View.VISIBLE);
                    }
                }

            }
            setRightWord();

            mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordCN);
            mOptionA.setText("A. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(0).replace("@@@", "'"));
            mOptionB.setText("B. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(1).replace("@@@", "'"));
            mOptionC.setText("C. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(2).replace("@@@", "'"));
            mOptionD.setText("D. "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(3).replace("@@@", "'"));


            setImageView(word_game_img, mDatas2.get(mCurrentIndex + mTypemCuttentIndex).img
                    .replaceAll(" ", "%20").replace("@@@", "'"), mDatas2.get(mCurrentIndex + mTypemCuttentIndex).imgPath);

            if (isOpenSpeak) {
                hasVoiceFail = false;
                llmWordLearnSpeechImg.setEnabled(true);
                mWordLearnSpeechImg.setBackgroundResource(R.drawable.voice_speaker);
                anzhushuoh.setTextColor(getResources()
                        .getColor(R.color.black_gray));
                llmWordLearnSpeechImg
                        .setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
            }

        } else if (mCurrentIndex + mTypemCuttentIndex == mCourseCount - 1
                && !isFinish) {
            isFinish = true;

            if (isFirstCorret) {
                mRightCount++;
                mScores = mScores + 10;
                mLearnAlter
                        .setTextColor(getResources().getColor(R.color.my_hights_score_lu));
                mLearnAlter.setText("+10");
                startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
            }
            if (mDatas2.get(mCurrentIndex + mTypemCuttentIndex).type.equals("1")) {

                mWordLearnType.setText("强化记忆（以前记错的单词");
            } else {// 强化记忆需要手动加进去
                addCount = mCurrentIndex + 1;

                mWordLearnType.setText("正常学习");
                if (jumpFrom == from_Word_Danci || jumpFrom == from_Two_miniute_word) {
                    if (AccentZSharedPreferences.getCourseTaskState(this) == false) {// 是否属于学习任务
                        learn_jindu.setVisibility(View.VISIBLE);
                    }
                }
            }
            setRightWord();
            mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordCN);
            // On the last two-minute word the option text uses "A." without a space.
            // hideContentTv2 trims after cutting two characters, so the comparison still works.
            mOptionA.setText("A."
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(0).replace("@@@", "'"));
            mOptionB.setText("B."
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(1).replace("@@@", "'"));
            mOptionC.setText("C."
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(2).replace("@@@", "'"));
            mOptionD.setText("D."
                    + mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                    .get(3).replace("@@@", "'"));


            setImageView(word_game_img, mDatas2.get(mCurrentIndex + mTypemCuttentIndex).img
                    .replaceAll(" ", "%20").replace("@@@", "'"), mDatas2.get(mCurrentIndex + mTypemCuttentIndex).imgPath);

            mOptionA.setEnabled(false);
            mOptionB.setEnabled(false);
            mOptionC.setEnabled(false);
            mOptionD.setEnabled(false);
            mTimer.stop();
            if (mString.equals("-1")) {
                upLoadTowminuteReslut((mCurrentIndex + 1 + mTypeRightCount - (mRightCount + mTypeRightCount))
                                + "", (mCurrentIndex + 1 + mTypeRightCount) + "",
                        ((120l - mTimeLeftInS) * 1000) + "", addCount + "",
                        CommonUtil.getMyHaveString(wrongWordIds),
                        CommonUtil.getMyHaveString(correctWordIds), mScores
                                + "", "", userid, "",
                        AccentZSharedPreferences.getCibiaoInfoSeclect(cxt),
                        AccentZSharedPreferences.getCurent_time(cxt));
            } else {
                // Stored-data practice finishes on the practice result screen. It passes the study
                // counts unchanged, because no upload was made to raise them.
                Intent intent = new Intent();
                intent.setClass(WordDanciHomeWork.this,
                        Prictice_result_activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("error", (mCurrentIndex + 1 - mRightCount) + "");
                bundle.putString("totalCoutnt", "" + (mCurrentIndex + 1));
                bundle.putString("mTypeRightCount", "" + mTypeRightCount);
                bundle.putString("useTime", ((120l - mTimeLeftInS) * 1000) + "");
                bundle.putString("wordIds",
                        CommonUtil.getMyHaveString(wrongWordIds));
                bundle.putString("noWords", noWord);
                bundle.putInt("finishStudyTimes", finishStudyTimes);
                bundle.putInt("maxStudyTimes", maxStudyTimes);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Puts all four options back to neutral colour, grey background and visible. This undoes the
     * marking and hiding done during the previous word.
     */
    private void getrefreshDatasStartCorlor() {
        mOptionA.setTextColor(getResources().getColor(R.color.black2));
        mOptionB.setTextColor(getResources().getColor(R.color.black2));
        mOptionC.setTextColor(getResources().getColor(R.color.black2));
        mOptionD.setTextColor(getResources().getColor(R.color.black2));
        mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
        mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
        mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
        mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
        mOptionA.setVisibility(View.VISIBLE);
        mOptionB.setVisibility(View.VISIBLE);
        mOptionC.setVisibility(View.VISIBLE);
        mOptionD.setVisibility(View.VISIBLE);
    }

    /**
     * Penalty for a wrong tap while time remains: 5 points come off and a red "-5" fades out.
     */
    private void answerError() {
        mScoresChange();
        mLearnAlter
                .setTextColor(getResources().getColor(R.color.crimson));
        mLearnAlter.setText("-5");
        startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
    }

    /**
     * Outcome of the last answer check. reFreshUI reads it to decide whether to move on when audio
     * finishes or the fallback fires.
     */
    private boolean flag = false;
    /**
     * Set after two failed speech attempts. While it is true, enableOnclick leaves the speech
     * button disabled, and advancing to the next word clears it.
     */
    private boolean hasVoiceFail;

    /**
     * Checks a tapped option against the current word, ignoring case. On a correct answer, audio
     * plays and its end moves the quiz on. On a wrong one, the word loses its first-try status.
     */
    public boolean isRight(String option) {
        if (jumpFrom == from_Two_miniute_word) {
            return isRight2(option);
        }
        // Two-minute mode is handled by isRight2 above, so everything from here works on mDatas.
        if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).word
                .equalsIgnoreCase(option)) {

            // Only first-try correct words are recorded, so a word answered after a mistake is not
            // reported as known.
            if (jumpFrom == jump_from_recognition_cs_kind) {
                //识词数据处理
                if (isFirstCorret) {// 可能会再次错误，重复添加
                    rightWordsStrBuilder.append(option + "##");
                    MyLog.d(getClass().toString(), "isRight: option=" + option);
                }
            }

            if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).type
                    .equals("1") && isFirstCorret) {
                correctWordIds.add(mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordId);
            }

            // The word's own audio plays if the word has one. If its file is not downloaded,
            // right.mp3 is used instead.
            if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordMP3 != null
                    && !mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordMP3
                    .equals("")) {
                String path = fileLoader.getFileDownAl(mDatas.get(mCurrentIndex
                        + mTypemCuttentIndex).wordMP3.replaceAll(" ", "%20"));
                if (TextUtils.isEmpty(path)) {
                    path = CommonUtil.FILE_ROOT + "/right.mp3";
                }
                playMedia(path, false);
            } else {
                if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
                    playMedia(CommonUtil.FILE_ROOT + "/right.mp3", false);
                } else {
                    // With no word audio and sound effects off, nothing will report completion, so
                    // the move to the next word is posted directly.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reFreshUI();
                        }
                    });
                }
            }
            // flag must be set before the refresh runs, because reFreshUI moves on only when it is
            // true.
            flag = true;
            // Fallback for audio that never reports completion. After 7 seconds the handler moves
            // on if the block index is still the same. Removing earlier messages keeps just one
            // pending.
            Message msg = Message.obtain();
            msg.what = CHECK_PAGE;
            msg.obj = mCurrentIndex;
            handler.removeMessages(CHECK_PAGE);
            handler.sendMessageDelayed(msg, 7000);
        } else {
            // A wrong tap removes the first-try award for this word and records its id once.
            // Because flag is false, no completion callback will advance the quiz.
            isFirstCorret = false;
            flag = false;
            if (!wrongWordIds.contains(mDatas.get(
                    mCurrentIndex + mTypemCuttentIndex).wordId)) {

                wrongWordIds.add(mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordId);
            }

            if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
                playMedia(CommonUtil.FILE_ROOT + "/error.mp3", false);
            }
        }
        return flag;
    }

    /**
     * Same check as isRight, for two-minute words. It compares against wordEN and uses the mp3 and
     * wordID fields.
     */
    public boolean isRight2(String option) {
        if (mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordEN
                .equalsIgnoreCase(option)) {
            if (mDatas2.get(mCurrentIndex + mTypemCuttentIndex).type
                    .equals("1") && isFirstCorret) {
                correctWordIds
                        .add(mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordID);
            }
            if (mDatas2.get(mCurrentIndex + mTypemCuttentIndex).mp3 != null
                    && !mDatas2.get(mCurrentIndex + mTypemCuttentIndex).mp3
                    .equals("")) {
                String path = fileLoader.getFileDownAl(mDatas2.get(mCurrentIndex
                        + mTypemCuttentIndex).mp3.replaceAll(" ", "%20"));
                if (TextUtils.isEmpty(path)) {
                    path = CommonUtil.FILE_ROOT + "/right.mp3";
                }
                playMedia(path, false);
            } else {
                if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
                    playMedia(CommonUtil.FILE_ROOT + "/right.mp3", false);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reFreshUI();
                        }
                    });
                }
            }

            flag = true;

            Message msg = Message.obtain();
            msg.what = CHECK_PAGE;
            msg.obj = mCurrentIndex;
            handler.removeMessages(CHECK_PAGE);
            handler.sendMessageDelayed(msg, 7000);
        } else {
            isFirstCorret = false;
            flag = false;
            if (!wrongWordIds.contains(mDatas2.get(
                    mCurrentIndex + mTypemCuttentIndex).wordID)) {
                wrongWordIds.add(mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordID);
            }

            if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
                playMedia(CommonUtil.FILE_ROOT + "/error.mp3", false);
            }
        }
        return flag;

    }

    /**
     * Because every score change is +10, +5 or -5 from a start of 0, the score is a multiple of 5.
     * The positive check therefore keeps it from dropping below zero.
     */
    private void mScoresChange() {
        if (mScores > 0) {
            mScores = mScores - 5;
        } else {
            mScores = 0;
        }

    }

    /**
     * The Chronometer is used only as a once-a-second tick. Its listener overwrites the
     * chronometer's own text with the remaining time.
     */
    private void initTimer(long total) {
        mTimeLeftInS = total;
        mTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                // On the tick that finds no time left, the timer stops and both isFinish and
                // isTimerStop are set. From then on, the next answer goes through timerStopRight
                // or timerStopWrong.
                if (mTimeLeftInS <= 0) {
                    mTimer.stop();
                    isFinish = true;
                    isTimerStop = true;
                    setTimerPro();
                    refreshTimeLeft();

                } else {
                    setTimerPro();
                    refreshTimeLeft();
                }
            }
        });

    }

    /**
     * Counts the remaining seconds down by one per tick and never below zero. For example, 120
     * becomes 119 on the first tick, and the progress bar shows what remains.
     */
    private void setTimerPro() {
        if (mTimeLeftInS > mTimeCount) {
            mTimeCount = (int) mTimeLeftInS;
            mTimerPro.setMax(mTimeCount);
        }
        mTimeLeftInS--;
        if (mTimeLeftInS < 0) {
            mTimeLeftInS = 0L;
        }
        mTimerPro.setProgress((int) mTimeLeftInS);
    }


    /**
     * A correct answer after time ran out. The word is scored like a normal first-try answer, and
     * the session is then finished at once.
     */
    private void timerStopRight() {
        if (isFirstCorret) {
            mRightCount++;
            mScores = mScores + 10;
            mLearnAlter
                    .setTextColor(getResources().getColor(R.color.my_hights_score_lu));
            mLearnAlter.setText("+10");
            startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
        }
        setRightWord();
        timerStopUpLoad();
    }

    /**
     * A wrong answer after time ran out only costs points, so the learner can still answer the
     * current word.
     */
    private void timerStopWrong() {
        mScoresChange();
        mLearnAlter
                .setTextColor(getResources().getColor(R.color.crimson));
        mLearnAlter.setText("-5");
        startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
    }

    /**
     * Finishes a session that ran out of time. The time used is reported as the full 120000 ms,
     * and the counts are worked out as in refreshDatas.
     */
    private void timerStopUpLoad() {
        if (mString.equals("-1")) {
            System.out.println(CommonUtil.getMyHaveString(wrongWordIds));
            upLoadTowminuteReslut((mCurrentIndex + 1 + mTypeRightCount - (mRightCount + mTypeRightCount))
                            + "", (mCurrentIndex + 1 + mTypeRightCount) + "",
                    (120l * 1000) + "", addCount + "",
                    CommonUtil.getMyHaveString(wrongWordIds),
                    CommonUtil.getMyHaveString(correctWordIds), mScores + "", "",
                    userid, "",
                    AccentZSharedPreferences.getCibiaoInfoSeclect(cxt),
                    AccentZSharedPreferences.getCurent_time(cxt));

        } else if (jumpFrom == from_Two_miniute_word) {
            // Stored-data practice goes straight to the practice result screen without uploading.
            Intent intent = new Intent();
            intent.setClass(WordDanciHomeWork.this,
                    Prictice_result_activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("error", (mCurrentIndex + 1 - mRightCount) + "");
            bundle.putString("totalCoutnt", "" + (mCurrentIndex + 1));
            bundle.putString("mTypeRightCount", "" + mTypeRightCount);
            bundle.putString("useTime", (120l * 1000) + "");
            bundle.putInt("finishStudyTimes", finishStudyTimes);
            bundle.putInt("maxStudyTimes", maxStudyTimes);
            bundle.putString("noWords", noWord);
            bundle.putString("wordIds",
                    CommonUtil.getMyHaveString(wrongWordIds));
            intent.putExtras(bundle);
            startActivity(intent);
            finish();

        } else {
            //  跳转成功界面
            isGoHomeworkList = true;
            // Stored-data homework reads the saved homework result from preferences instead of
            // uploading.
            hwWordFin = Commutil.useJsonReader(AccentZSharedPreferences.getWordHwResultResponse(mContext),
                    HwWordFinish.class);
            Intent intent = new Intent();

            intent.setClass(WordDanciHomeWork.this,
                    WordHwFinishActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("error", (mCurrentIndex + 1 - mRightCount) + "");
            bundle.putInt("CurrentHomeWorkIndex", CurrentHomeWorkIndex);
            bundle.putString("totalCoutnt", "" + (mCurrentIndex + 1));
            bundle.putString("mTypeRightCount", "" + mTypeRightCount);
            bundle.putString("useTime", (120l * 1000) + "");

            bundle.putString("wordIds",
                    CommonUtil.getMyHaveString(wrongWordIds));
            bundle.putString("mCountWords", mString);
            bundle.putString("noWords", noWord);
            bundle.putSerializable("HwWordFinish", hwWordFin);
            bundle.putSerializable("CurrtWordListHw",
                    allNuFinishWordlist.get(CurrentHomeWorkIndex));
            intent.putExtras(bundle);
            intent.putExtra("allNuFinishWordlisthw", (Serializable) allNuFinishWordlist);
            startActivity(intent);
            finish();

        }
    }


    private void refreshTimeLeft() {
        mTimer.setText(getTimeFormat(mTimeLeftInS));
    }

    /**
     * Converts seconds to milliseconds for Commutil's formatter. For example, 75 becomes 75000
     * before formatting.
     */
    private String getTimeFormat(long timeLeftInS) {
        return Commutil.msecToSec(timeLeftInS * 1000);

    }


    @Override
    public void onClick(View v) {
        // Two-minute mode has its own handler, which indexes mDatas2 and closes on back without
        // asking.
        if (jumpFrom == from_Two_miniute_word) {
            onClick2(v);
        } else {
            switch (v.getId()) {
                case R.id.back_imgView:
                    // The back arrow goes through onBackPressed, so server sessions ask for
                    // confirmation before closing.
                    onBackPressed();
                    break;
                case R.id.right_view:
                    // Toggles between mode codes "1" and "0". The new code is stored in
                    // preferences, so the layout choice carries over to later sessions.
                    if (AccentZSharedPreferences.getModeCode(getApplicationContext()).equals("1")) {
                        tv_moding.setText("左手模式");
                        AccentZSharedPreferences.setModeCode(getApplicationContext(), "0");
                        changeLayoutBtnOfRight();
                    } else {
                        tv_moding.setText("右手模式");
                        AccentZSharedPreferences.setModeCode(getApplicationContext(), "1");
                        changeLayoutImgOfRight();
                    }
                    break;
                case R.id.word_book_option_a:
                    // Option A is judged by the text of candidate 0. The letter shown and the
                    // candidate index must stay in step, and the guards skip clicks before any
                    // words are loaded.
                    if (!mDatas.isEmpty()
                            && !mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                            .isEmpty()) {
                        boolean isr = isRight(mDatas.get(
                                mCurrentIndex + mTypemCuttentIndex).matchWords
                                .get(0));
                        if (isr) {
                            mOptionA.setTextColor(getResources().getColor(R.color.blue4));
                            mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                            // While time remains, a correct answer locks every option so a second
                            // tap cannot score again before the next word. After time runs out,
                            // the session finishes instead.
                            if (!isTimerStop) {// 禁用
                                disEnableOnclick();
                            }
                        } else {
                            if (isTimerStop) {
                                timerStopWrong();
                            } else {
                                answerError();
                            }

                            mOptionA.setTextColor(getResources().getColor(R.color.red4));
                            mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                            // The wrong option fades over 400 ms. startAnimation locks the options
                            // while it fades and hides that option at the end.
                            startAnimation(mOptionA, OPTION_ANIMATION_DURATION);
                        }

                    }
                    break;

                case R.id.word_book_option_b:
                    if (!mDatas.isEmpty()
                            && !mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                            .isEmpty()) {
                        boolean isr = isRight(mDatas.get(
                                mCurrentIndex + mTypemCuttentIndex).matchWords
                                .get(1));
                        if (isr) {
                            mOptionB.setTextColor(getResources().getColor(R.color.blue4));
                            mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                            if (!isTimerStop) {// 禁用
                                disEnableOnclick();
                            }
                        } else {
                            if (isTimerStop) {
                                timerStopWrong();
                            } else {
                                answerError();
                            }

                            mOptionB.setTextColor(getResources().getColor(R.color.red4));
                            mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                            startAnimation(mOptionB, OPTION_ANIMATION_DURATION);
                        }
                    }
                    break;

                case R.id.word_book_option_c:
                    if (!mDatas.isEmpty()
                            && !mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                            .isEmpty()) {
                        boolean isr = isRight(mDatas.get(
                                mCurrentIndex + mTypemCuttentIndex).matchWords
                                .get(2));
                        if (isr) {
                            mOptionC.setTextColor(getResources().getColor(R.color.blue4));
                            mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                            if (!isTimerStop) {// 禁用
                                disEnableOnclick();
                            }
                        } else {
                            if (isTimerStop) {
                                timerStopWrong();
                            } else {
                                answerError();
                            }

                            mOptionC.setTextColor(getResources().getColor(R.color.red4));
                            mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                            startAnimation(mOptionC, OPTION_ANIMATION_DURATION);
                        }
                    }
                    break;

                case R.id.word_book_option_d:
                    if (!mDatas.isEmpty()
                            && !mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords
                            .isEmpty()) {
                        boolean isr = isRight(mDatas.get(
                                mCurrentIndex + mTypemCuttentIndex).matchWords
                                .get(3));
                        if (isr) {
                            mOptionD.setTextColor(getResources().getColor(R.color.blue4));
                            mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                            if (!isTimerStop) {// 禁用
                                disEnableOnclick();
                            }
                        } else {
                            if (isTimerStop) {
                                timerStopWrong();
                            } else {
                                answerError();
                            }

                            mOptionD.setTextColor(getResources().getColor(R.color.red4));
                            mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                            startAnimation(mOptionD, OPTION_ANIMATION_DURATION);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Option handling for two-minute practice, with isRight2 on mDatas2. Back closes the activity
     * directly, without the confirmation in onBackPressed.
     */
    public void onClick2(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_view:
                if (AccentZSharedPreferences.getModeCode(getApplicationContext()).equals("1")) {
                    tv_moding.setText("左手模式");
                    AccentZSharedPreferences.setModeCode(getApplicationContext(), "0");
                    changeLayoutBtnOfRight();
                } else {
                    tv_moding.setText("右手模式");
                    AccentZSharedPreferences.setModeCode(getApplicationContext(), "1");
                    changeLayoutImgOfRight();
                }
                break;
            case R.id.word_book_option_a:
                if (!mDatas2.isEmpty()
                        && !mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                        .isEmpty()) {
                    boolean isr = isRight2(mDatas2.get(
                            mCurrentIndex + mTypemCuttentIndex).options.get(0));
                    if (isr) {
                        mOptionA.setTextColor(getResources().getColor(R.color.blue4));
                        mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                        if (!isTimerStop) {// 禁用
                            disEnableOnclick();
                        }
                    } else {
                        if (isTimerStop) {
                            timerStopWrong();
                        } else {
                            answerError();
                        }

                        mOptionA.setTextColor(getResources().getColor(R.color.red4));
                        mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                        startAnimation(mOptionA, OPTION_ANIMATION_DURATION);
                    }

                }
                break;

            case R.id.word_book_option_b:
                if (!mDatas2.isEmpty()
                        && !mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                        .isEmpty()) {
                    boolean isr = isRight2(mDatas2.get(
                            mCurrentIndex + mTypemCuttentIndex).options.get(1));
                    if (isr) {
                        mOptionB.setTextColor(getResources().getColor(R.color.blue4));
                        mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                        if (!isTimerStop) {// 禁用
                            disEnableOnclick();
                        }
                    } else {
                        if (isTimerStop) {
                            timerStopWrong();
                        } else {
                            answerError();
                        }

                        mOptionB.setTextColor(getResources().getColor(R.color.red4));
                        mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                        startAnimation(mOptionB, OPTION_ANIMATION_DURATION);
                    }
                }
                break;

            case R.id.word_book_option_c:
                if (!mDatas2.isEmpty()
                        && !mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                        .isEmpty()) {
                    boolean isr = isRight2(mDatas2.get(
                            mCurrentIndex + mTypemCuttentIndex).options.get(2));
                    if (isr) {
                        mOptionC.setTextColor(getResources().getColor(R.color.blue4));
                        mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                        if (!isTimerStop) {// 禁用
                            disEnableOnclick();
                        }
                    } else {
                        if (isTimerStop) {
                            timerStopWrong();
                        } else {
                            answerError();
                        }

                        mOptionC.setTextColor(getResources().getColor(R.color.red4));
                        mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                        startAnimation(mOptionC, OPTION_ANIMATION_DURATION);
                    }
                }
                break;

            case R.id.word_book_option_d:
                if (!mDatas2.isEmpty()
                        && !mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options
                        .isEmpty()) {
                    boolean isr = isRight2(mDatas2.get(
                            mCurrentIndex + mTypemCuttentIndex).options.get(3));
                    if (isr) {
                        mOptionD.setTextColor(getResources().getColor(R.color.blue4));
                        mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
                        if (!isTimerStop) {// 禁用
                            disEnableOnclick();
                        }
                    } else {
                        if (isTimerStop) {
                            timerStopWrong();
                        } else {
                            answerError();
                        }

                        mOptionD.setTextColor(getResources().getColor(R.color.red4));
                        mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
                        startAnimation(mOptionD, OPTION_ANIMATION_DURATION);
                    }
                }
                break;
        }
    }


    /**
     * Fades a view from opaque to clear. Fades of the score badge (500 ms) update the total when
     * they end, and fades of an option (400 ms) lock clicks while running, then hide the option
     * and unlock clicks.
     */
    private void startAnimation(final View tv, final long duration) {
        // 词汇测试中不显示加减分动画
        if (jumpFrom == jump_from_cihui_cs_kind && ALTER_ANIMATION_DURATION_L == duration) {
        } else {
            // The view is hidden at the end of the fade, so the score badge and the wrong option
            // disappear until the next word resets them.
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(duration);
            tv.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (OPTION_ANIMATION_DURATION == duration) {
                        disEnableOnclick();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv.setVisibility(View.INVISIBLE);
                    if (OPTION_ANIMATION_DURATION == duration) {
                        enableOnclick();
                    } else if (ALTER_ANIMATION_DURATION_L == duration) {
                        mWordCount.setText(mScores + "");
                    }
                }
            });
        }
    }


    /**
     * Fade for a failed speech attempt, run on the whole option container. In speaking mode it
     * tints every option yellow or red and restores the normal look afterwards. It also clears
     * isFirstCorret, so a later success cannot earn the +10.
     */
    private void startErrorAnimation(final View tv, final long duration,
                                     final String color) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(duration);
        tv.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (isOpenSpeak) {
                    changeTextColor(color);
                }
                if (OPTION_ANIMATION_DURATION == duration) {
                    disEnableOnclick();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isOpenSpeak) {
                    getrefreshDatasStartCorlor();
                } else {
                    tv.setVisibility(View.INVISIBLE);
                }

                if (OPTION_ANIMATION_DURATION == duration) {
                    enableOnclick();
                } else if (ALTER_ANIMATION_DURATION_L == duration) {
                    mWordCount.setText(mScores + "");
                }
                // Clearing the flag here, as well as in the touch handler, makes sure a word with
                // a failed attempt cannot later earn the first-try award.
                isFirstCorret = false;
            }
        });
    }

    /**
     * After a correct spoken answer, only the matching option stays visible, coloured green. It
     * turns red when useEnginecishu is 4. Errors are printed and the display is left as it is.
     */
    private void hideContentTv() {
        if (jumpFrom == from_Two_miniute_word) {
            hideContentTv2();
        } else {
            try {
                int index = mCurrentIndex + mTypemCuttentIndex;
                if (mDatas != null && index < mDatas.size()) {
                    if (mDatas.get(index) != null) {
                        String wordEn = mDatas.get(index).word.replace("@@@",
                                "'");
                        LinearLayout linear = (LinearLayout) mContextLinear;
                        int count = linear.getChildCount();
                        for (int i = 0; i < count; i++) {
                            TextView childView = (TextView) linear.getChildAt(i);
                            // The option text starts with a letter and a dot, such as "B. apple".
                            // Removing two characters and trimming leaves "apple" to compare with
                            // the word.
                            String optionStr = childView.getText().toString()
                                    .substring(2);
                            optionStr = optionStr.trim();
                            if (!TextUtils.isEmpty(wordEn)
                                    && optionStr.equals(wordEn)) {
                                Utils.Logs(getClass(), "改变字体颜色");
                                if (useEnginecishu == 4) {
                                    childView.setTextColor(Color.RED);

                                } else {
                                    childView.setTextColor(Color.GREEN);

                                }

                            } else {
                                childView.setVisibility(View.INVISIBLE);
                            }
                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Two-minute counterpart of hideContentTv. It compares against wordEN without the "@@@"
     * replacement and has no try.
     */
    private void hideContentTv2() {

        String wordEn = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordEN;
        LinearLayout linear = (LinearLayout) mContextLinear;
        int count = linear.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView childView = (TextView) linear.getChildAt(i);
            String optionStr = childView.getText().toString()
                    .substring(2);
            if (optionStr.trim().equals(wordEn)) {
                Utils.Logs(getClass(), "改变字体颜色");
                if (useEnginecishu == 4) {
                    childView.setTextColor(Color.RED);

                } else {
                    childView.setTextColor(Color.GREEN);

                }

            } else {
                childView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Accepts only "Red" and "yellow", exactly as written. Any other value leaves the option
     * colours unchanged.
     */
    private void changeTextColor(String cloro) {
        if ("Red".equals(cloro)) {
            mOptionA.setTextColor(this.getResources().getColor(R.color.red4));
            mOptionB.setTextColor(this.getResources().getColor(R.color.red4));
            mOptionC.setTextColor(this.getResources().getColor(R.color.red4));
            mOptionD.setTextColor(this.getResources().getColor(R.color.red4));
        } else if ("yellow".equals(cloro)) {
            mOptionA.setTextColor(this.getResources().getColor(R.color.my_hights_score_huang));
            mOptionB.setTextColor(this.getResources().getColor(R.color.my_hights_score_huang));
            mOptionC.setTextColor(this.getResources().getColor(R.color.my_hights_score_huang));
            mOptionD.setTextColor(this.getResources().getColor(R.color.my_hights_score_huang));
        }

    }

    /**
     * Moves to the next word and gives it a fresh first-try status and open clicks. refreshDatas
     * has to run first so that the award uses the old flag.
     */
    private void delayRefresh() {
        refreshDatas();
        isFirstCorret = true;
        enableOnclick();
    }


    /**
     * Plays a local audio file. The single player is reset and reused, or created if it was
     * released. The file is handed over as a file descriptor, and the stream is closed after
     * prepare.
     */
    private void playMedia(final String PATH_NAME, final boolean isNetwork) {
        if (!TextUtils.isEmpty(PATH_NAME)) {
            try {
                if (player != null) {
                    player.reset();
                } else {
                    player = new MediaPlayer();
                }

                File file = new File(PATH_NAME);
                FileInputStream fis = new FileInputStream(file);
                player.setDataSource(fis.getFD());

                player.setOnCompletionListener(this);
                player.setLooping(false);
                // Only two-minute mode retries after a playback error, up to two times through
                // initCount. After that it records what and extra in the log buffer and shows a
                // message.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (jumpFrom == from_Two_miniute_word) {
                            if (initCount < 2) {
                                playMedia(PATH_NAME, isNetwork);
                            } else {
                                saveCaiji("what==" + what + "==extra" + extra);
                                ToastUtils.show(WordDanciHomeWork.this, "音频播放器初始化失败，请退出重试...");
                            }

                            initCount++;
                        }
                        return false;
                    }
                });
                player.setLooping(false);
                player.prepare();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
                fis.close();
            } catch (Exception e) {
                // If playback cannot be set up, the player is released and the quiz moves on after
                // one second, so a missing sound file does not stall it.
                player.release();
                player = null;
                e.printStackTrace();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        reFreshUI();

                    }
                }, 1000);
            }
        }
    }

    private String testId = "";
    private List<String> imgtaskList = new LinkedList<String>();

    /**
     * Created with the activity on the main thread, so messages from the recording thread and the
     * delayed fallback are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The recording thread sends frame numbers 1 through 6. Number 6 falls to the
                // default case and leaves the previous frame showing.
                int i = msg.arg1;
                switch (i) {
                    case 1:
                        mAudioImg.setBackgroundResource(R.drawable.record_animate_02);
                        break;
                    case 2:
                        mAudioImg.setBackgroundResource(R.drawable.record_animate_03);
                        break;
                    case 3:
                        mAudioImg.setBackgroundResource(R.drawable.record_animate_04);
                        break;
                    case 4:
                        mAudioImg.setBackgroundResource(R.drawable.record_animate_05);
                        break;
                    case 5:
                        mAudioImg.setBackgroundResource(R.drawable.record_animate_06);
                        break;
                    default:
                        break;
                }
            } else if (msg.what == CHECK_PAGE) {
                // The fallback only acts when at least one more word exists and the session has
                // not finished. Its saved index must still equal mCurrentIndex, so the player is
                // stopped and the quiz moves on only if the answer was not already handled.
                if (mCurrentIndex + mTypemCuttentIndex < mCourseCount - 1 && !isFinish) {
                    if (mDatas.size() > 0 || mDatas2.size() > 0) {
                        int checkIndex = (int) msg.obj;
                        if (checkIndex == mCurrentIndex) {
                            if (player != null) {
                                player.stop();
                                player.reset();
                            }
                            reFreshUI();
                        }
                    }

                }
            }
        }
    };

    /**
     * Completion of the word audio or the right or error effect ends here. reFreshUI then decides
     * whether to move on.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        reFreshUI();

    }

    /**
     * Moves on only after a correct answer, or when useEnginecishu equals 4. Before time runs out
     * it goes to the next word; after time runs out it scores the word and ends the session.
     */
    private void reFreshUI() {
        if (flag || useEnginecishu == 4) {
            if (isTimerStop) {
                timerStopRight();
            } else {
                delayRefresh();
            }
        }
    }

    /**
     * Hold-to-speak handler. Pressing starts recording, and releasing stops it, builds a grammar
     * from the four options, scores the recording and treats a match like a correct tap.
     */
    class SpeechOnTouch implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean fl = true;
            if (jumpFrom == from_Two_miniute_word) {
                fl = onTouch2(v, event);
            } else {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Without the record permission, recording does not start and a request is
                        // made instead. Returning false then drops the rest of this touch.
                        if (checkPermission(WordDanciHomeWork.this, Manifest.permission.RECORD_AUDIO)) {
                            // 以上代码为了及时判断权限
                            startRecord();
                        } else {
                            requestPermission(WordDanciHomeWork.this,
                                    Manifest.permission.RECORD_AUDIO, RECORD_AUDIO_RC);
                            fl = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
                        if (mSpeechPopup != null && mSpeechPopup.isShowing()) {
                            try {
                                mSpeechPopup.dismiss();
                            } catch (Exception e) {
                            }
                            isGetVoiceRun = false;
                        }
                        // The release branch only does something if recording really started on
                        // the press.
                        if (recorder != null) {
                            recorder.stop();
                            recorder = null;
                            // getPlamger must compile the grammar into outgrimer first. A return
                            // of 0 allows scoring, and any other value shows the analysis-failed
                            // message.
                            if (getPlamger() == 0) {
                                // 调用语音测评的接口
                                resulttc = tc
                                        .playCourseware(
                                                outgrimer + File.separator,
                                                CommonUtil.FILE_RECORD
                                                        + "/wordrecord.wav", "", 0, "");
                                // 识别错误时，如果结果里出现FILL则显示黄色，否则显示红色
                                if (isYuyingRight(resulttc.logstring)) {// 如果答案对的
                                    // useEnginecishu counts failed voice attempts on the current
                                    // word. A success with no earlier failure keeps isFirstCorret,
                                    // and refreshDatas later adds +10 and the right count. A
                                    // success after exactly one failure is counted here with +5
                                    // and clears isFirstCorret, so refreshDatas does not count it
                                    // a second time.
                                    if (useEnginecishu < 2
                                            && useEnginecishu != 0) {
                                        mRightCount++;
                                    }
                                    if (useEnginecishu == 1) {
                                        mScores = mScores + 5;
                                        mLearnAlter.setTextColor(getResources().getColor(
                                                R.color.my_hights_score_lu));
                                        mLearnAlter.setText("+5");
                                        startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
                                    }
                                    if (useEnginecishu != 0) {
                                        isFirstCorret = false;
                                    }
                                    // Only a review word spoken correctly on the first attempt
                                    // goes into correctWordIds. A success after a failed attempt
                                    // has already cleared isFirstCorret.
                                    if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).type
                                            .equals("1") && isFirstCorret) {
                                        correctWordIds.add(mDatas.get(mCurrentIndex
                                                + mTypemCuttentIndex).wordId);
                                    }
                                    // The correct option is revealed before its audio plays, and
                                    // the end of the audio moves on through reFreshUI.
                                    hideContentTv();
                                    flag = true;

                                    if (mDatas.get(mCurrentIndex + mTypemCuttentIndex).wordMP3 != null
                                            && !mDatas.get(
                                            mCurrentIndex + mTypemCuttentIndex).wordMP3
                                            .equals("")) {
                                        String path = fileLoader.getFileDownAl(mDatas.get(
                                                mCurrentIndex + mTypemCuttentIndex).wordMP3
                                                .replaceAll(" ", "%20"));
                                        if (TextUtils.isEmpty(path)) {
                                            path = CommonUtil.FILE_ROOT + "/right.mp3";
                                        }
                                        playMedia(path, false);
                                    } else {
                                        if (AccentZSharedPreferences
                                                .isPlaySoundEffect(mContext)) {
                                            playMedia(CommonUtil.FILE_ROOT + "/right.mp3", false);
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    reFreshUI();
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    flag = false;
                                    useEnginecishu++;
                                    MyLog.i("wxtisFirst", "错误后现在第几次了" + useEnginecishu);
                                    // Whether "FILL" appears in the engine log picks yellow or red
                                    // for the failure fade.
                                    if (resulttc.logstring.contains("FILL")) {
                                        startErrorAnimation(mContextLinear,
                                                ALTER_ANIMATION_DURATION_L, "yellow");
                                    } else {
                                        startErrorAnimation(mContextLinear,
                                                ALTER_ANIMATION_DURATION_L, "Red");
                                    }
                                    if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
                                        playMedia(CommonUtil.FILE_ROOT + "/error.mp3", false);
                                    }
                                    // From the second failure on, the word is logged as wrong once
                                    // and the speech button is locked, so only a tap can still
                                    // answer it.
                                    if (useEnginecishu >= 2) {

                                        try {
                                            if (!wrongWordIds.contains(mDatas.get(
                                                    mCurrentIndex + mTypemCuttentIndex).wordId)) {
                                                wrongWordIds.add(mDatas.get(
                                                        mCurrentIndex + mTypemCuttentIndex).wordId);
                                            }

                                            hasVoiceFail = true;
                                            setSpeechImgDisOnclick();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            } else {
                                ToastUtils.show(mContext,
                                        "分析录音失败，请尝试再次练习");
                            }
                        }
                        break;

                }
            }
            return fl;
        }

        /**
         * Shows the recording state and popup, starts a thread that sends animation frames every
         * 200 ms while isGetVoiceRun is true, and then starts the recorder.
         */
        private void startRecord() {
            long start = System.currentTimeMillis();
            llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_stoackblue_bg_gray);
            isGetVoiceRun = true;
            mSpeechPopup.showAtLocation((View) findViewById(R.id.learn_root),
                    Gravity.CENTER, 0, 0);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (isGetVoiceRun) {
                        if (i > 5) {
                            i = 0;
                        }
                        i++;
                        Message msg = new Message();
                        msg.what = mAudioMsgWhat;
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }).start();
            long end = System.currentTimeMillis();
            Utils.Logs(getClass(), "时间" + (end - start));
            // The recorder is created fresh for each press, because release sets it to null after
            // stopping it.
            initRecorder();
            recorder.prepare();
            recorder.start();
        }


        /**
         * Press and release times let onTouch2 refuse presses that come too close together and
         * measure how long the button was held.
         */
        private long actionDown_TimeMillis;
        private long lastTimeMillis;

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch2(View v, MotionEvent event) {
            boolean handled = true;

            int action = event.getAction();
            // Stops parent views from taking over the gesture, so the release reaches this handler
            // and recording is stopped.
            llmWordLearnSpeechImg.requestDisallowInterceptTouchEvent(true);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    actionDown_TimeMillis = System.currentTimeMillis();
                    // 判断两次录音时间间隔是否小于两秒，如果是则不开始录音（2秒内只允许录音一次）

                    if (actionDown_TimeMillis - lastTimeMillis < 2 * 1000) {
                        handled = false;
                        break;
                    }
                    lastTimeMillis = actionDown_TimeMillis;

                    if (checkPermission(WordDanciHomeWork.this, Manifest.permission.RECORD_AUDIO)) {
                        // 以上代码为了及时判断权限
                        startRecord();
                    } else {
                        requestPermission(WordDanciHomeWork.this,
                                Manifest.permission.RECORD_AUDIO, RECORD_AUDIO_RC);
                        handled = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    long actionUp_TimeMillis = System.currentTimeMillis();
                    llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
                    if (mSpeechPopup != null && mSpeechPopup.isShowing()) {
                        try {
                            mSpeechPopup.dismiss();
                        } catch (Exception e) {
                        }
                        isGetVoiceRun = false;
                    }
                    if (recorder != null) {
                        recorder.stop();
                        recorder = null;
                        // 去分析发音
                        if (!mDatas2.isEmpty()
                                && !mDatas2.get(
                                mCurrentIndex + mTypemCuttentIndex).options
                                .isEmpty()
                                ) {
                            // 检查录音文件是否有内容
                            File wordRecordFile = new File(CommonUtil.FILE_RECORD + "/wordrecord.wav");
                            if (wordRecordFile.exists()) {
                                // A recording held longer than one second but no larger than 44
                                // bytes holds no audio beyond the standard WAV header, so the
                                // permission dialog is shown. A missing file shows the dialog too,
                                // and scoring is still attempted afterwards.
                                if (actionUp_TimeMillis - actionDown_TimeMillis > 1 * 1000) {// 判断录音时间
                                    System.err.println("wordRecordFile.length = " + wordRecordFile.length());
                                    if (wordRecordFile.length() <= 44) {
                                        showFailDialog();
                                    }

                                }
                            } else {
                                showFailDialog();
                            }


                            if (getPlamger2() == 0) {
                                // 调用语音测评的接口
                                resulttc = tc
                                        .playCourseware(
                                                outgrimer + File.separator,
                                                CommonUtil.FILE_RECORD
                                                        + "/wordrecord.wav", "", 0, "");
                                MyLog.i("wxtisFirst", "" + resulttc.logstring);
                                // 识别错误时，如果结果里出现FILL则显示黄色，否则显示红色
                                if (isYuyingRight(resulttc.logstring)) {// 如果答案对的
                                    if (useEnginecishu < 2
                                            && useEnginecishu != 0) {
                                        mRightCount++;
                                    }
                                    if (useEnginecishu == 1) {
                                        mScores = mScores + 5;
                                        mLearnAlter.setTextColor(getResources().getColor(
                                                R.color.my_hights_score_lu));
                                        mLearnAlter.setText("+5");
                                        startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
                                    }
                                    if (useEnginecishu != 0) {
                                        isFirstCorret = false;
                                    }
                                    if (mDatas2.get(
                                            mCurrentIndex + mTypemCuttentIndex).type
                                            .equals("1") && isFirstCorret) {
                                        correctWordIds
                                                .add(mDatas2
                                                        .get(mCurrentIndex
                                                                + mTypemCuttentIndex).wordID);
                                    }
                                    hideContentTv2();
                                    flag = true;
                                    if (mDatas2.get(
                                            mCurrentIndex + mTypemCuttentIndex).mp3 != null
                                            && !mDatas2.get(
                                            mCurrentIndex + mTypemCuttentIndex).mp3
                                            .equals("")) {
                                        String path = fileLoader.getFileDownAl(mDatas2.get(
                                                mCurrentIndex + mTypemCuttentIndex).mp3
                                                .replaceAll(" ", "%20"));
                                        if (TextUtils.isEmpty(path)) {
                                            path = CommonUtil.FILE_ROOT + "/right.mp3";
                                        }
                                        playMedia(path, false);
                                    } else {
                                        if (AccentZSharedPreferences
                                                .isPlaySoundEffect(mContext)) {
                                            playMedia(CommonUtil.FILE_ROOT + "/right.mp3", false);
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    reFreshUI();
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    flag = false;
                                    useEnginecishu++;
                                    MyLog.i("wxtisFirst", "错误后现在第几次了" + useEnginecishu);
                                    if (resulttc.logstring.contains("FILL")) {
                                        startErrorAnimation(mContextLinear,
                                                ALTER_ANIMATION_DURATION_L, "yellow");
                                    } else {
                                        startErrorAnimation(mContextLinear,
                                                ALTER_ANIMATION_DURATION_L, "Red");
                                    }
                                    if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
                                        playMedia(CommonUtil.FILE_ROOT + "/error.mp3", false);
                                    }
                                    if (useEnginecishu >= 2) {

                                        if (!wrongWordIds.contains(mDatas2.get(
                                                mCurrentIndex + mTypemCuttentIndex).wordID)) {
                                            wrongWordIds
                                                    .add(mDatas2
                                                            .get(mCurrentIndex
                                                                    + mTypemCuttentIndex).wordID);
                                        }
                                        hasVoiceFail = true;
                                        setSpeechImgDisOnclick();
                                    }
                                }

                            } else {
                                ToastUtils.show(mContext,
                                        "分析录音失败，请尝试再次练习");
                            }
                        } else {
                            // When no candidates are loaded, the recording is discarded and the
                            // touch is reported as not handled.
                            handled = false;
                        }
                    }
                    break;

            }
            return handled;
        }

    }


    /**
     * The popup cannot take focus, so the speech button keeps receiving the touch that opened it.
     * Its width and height come from one integer resource.
     */
    private void initSpeechPopupView() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.word_learn_speech_popu, null);
        mAudioImg = (ImageView) view.findViewById(R.id.speech_popup_img);
        mSpeechPopup = new PopupWindow(view, getResources().getInteger(R.integer.speak_bg_w_h),
                getResources().getInteger(R.integer.speak_bg_w_h), false);
    }


    /**
     * Locks the four options and the speech button. It is used before data arrives, while a wrong
     * option fades, and once a correct tap has been made.
     */
    private void disEnableOnclick() {
        mOptionA.setEnabled(false);
        mOptionB.setEnabled(false);
        mOptionC.setEnabled(false);
        mOptionD.setEnabled(false);
        llmWordLearnSpeechImg.setEnabled(false);
    }



    /**
     * Locks only the speech button and greys out its icon, text and background. It is used after
     * two failed spoken attempts on a word.
     */
    private void setSpeechImgDisOnclick() {
        llmWordLearnSpeechImg.setEnabled(false);
        mWordLearnSpeechImg.setBackgroundResource(R.drawable.voice_speaker_enable);
        anzhushuoh.setTextColor(getResources().getColor(R.color.enable_color));
        llmWordLearnSpeechImg
                .setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray_falseenable);
    }

    /**
     * Unlocks the options, and also the speech button unless two spoken attempts have failed on
     * this word.
     */
    private void enableOnclick() {
        mOptionA.setEnabled(true);
        mOptionB.setEnabled(true);
        mOptionC.setEnabled(true);
        mOptionD.setEnabled(true);
        if (hasVoiceFail == false) {
            llmWordLearnSpeechImg.setEnabled(true);
            mWordLearnSpeechImg.setBackgroundResource(R.drawable.voice_speaker);
            anzhushuoh.setTextColor(getResources().getColor(R.color.black_gray));
            llmWordLearnSpeechImg
                    .setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
        }
    }

    /**
     * Compiles a recognition grammar that accepts any of the four candidates or a filler. The
     * result goes to the SDCARD_GRAMMER_FILE directory, which is kept in outgrimer for scoring. If
     * building throws, the error is printed and 0 is returned.
     */
    @SuppressLint("SdCardPath")
    private int getPlamger() {
        int resultflex = 0;
        try {
            String strA = mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords.get(0)
                    .replace("@@@", "'");
            String strB = mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords.get(1)
                    .replace("@@@", "'");
            String strC = mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords.get(2)
                    .replace("@@@", "'");
            String strD = mDatas.get(mCurrentIndex + mTypemCuttentIndex).matchWords.get(3)
                    .replace("@@@", "'");

            // Candidates that Commutil treats as acronyms are rewritten by Commutil.addPlace
            // before they are placed in the grammar.
            if (Commutil.isAcronym(strA)) {
                strA = Commutil.addPlace(strA);
            }
            if (Commutil.isAcronym(strB)) {
                strB = Commutil.addPlace(strB);
            }
            if (Commutil.isAcronym(strC)) {
                strC = Commutil.addPlace(strC);
            }
            if (Commutil.isAcronym(strD)) {
                strD = Commutil.addPlace(strD);
            }

            // The alternatives are separated by "|", and "_FILL" gives the engine an option other
            // than the four words. For example, candidates a, b, c and d give "start(_S). _S --->
            // a | b | c | d | _FILL.".
            String grimer = "start(_S). _S --->  " + strA + " | " + strB
                    + " | " + strC + " | " + strD + " | _FILL.";

            MyLog.i("wxtDanci", grimer);

            File file = new File(CommonUtil.SDCARD_GRAMMER_FILE);
            if (!file.exists()) {
                file.mkdirs();
            }
            outgrimer = file.toString();
            resultflex = tp.playCoursewareFlex(CommonUtil.BASE_PATH
                    + "/raltadex/accentz/Data", grimer, outgrimer, 0, "Lang");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultflex;

    }

    /**
     * Directory of the compiled grammar. It is set by getPlamger or getPlamger2 and read when the
     * recording is scored.
     */
    private String outgrimer;

    /**
     * Decides whether the engine's log text contains the target word. ASCII and full-width
     * punctuation become spaces, then digits and spaces are removed, and the target is searched
     * for. An exception, including a missing target, returns false.
     */
    public boolean isYuyingRight(String result) {
        boolean flag = false;
        try {
            Log.e("WXT",
                    "类名===WordDanciHomeWork===方法名===isYuyingRight: ===" + result);
            String regEx = "[`~!@#$%^&*()+=|{}:;,//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            // 这里把想要替换的字符写在方括号内
            Pattern p = Pattern.compile(regEx);
            String grimerstring = p.matcher(result).replaceAll(" ").trim();
            String myWordEN = null;
            if (jumpFrom == from_Two_miniute_word) {
                int index = mCurrentIndex + mTypemCuttentIndex;
                if (mDatas2 != null && index < mDatas2.size()) {
                    if (mDatas2.get(index) != null) {
                        myWordEN = mDatas2.get(index).wordEN.replace("@@@", "'");
                    }
                }
            } else {
                myWordEN = mDatas.get(mCurrentIndex + mTypemCuttentIndex).word
                        .replace("@@@", "'");
            }

            String[] split = null;
            // For a word of several parts, matching any one part is enough. For example, the
            // target "ice cream" against recognised text "ice cream" becomes "icecream", which
            // contains "ice", so the answer counts as right.
            if (myWordEN != null && myWordEN.contains(" ")) {
                split = myWordEN.split(" ");
            }
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (grimerstring.replaceAll("\\d+", "").replaceAll(" ", "")
                            .contains(split[i])) {
                        flag = true;
                    }
                }
            }

            // A one-word target is searched for as a whole. A target containing a space can only
            // match through the parts above, because the searched text no longer has spaces.
            if (grimerstring.replaceAll("\\d+", "").replaceAll(" ", "")
                    .contains(myWordEN)) {
                flag = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Frame counter of the recording-animation thread. It runs 1 through 6 and then wraps.
     */
    private int i = 0;

    private void initRecorder() {
        // Records from the microphone at 8000 Hz, mono, 16-bit PCM into wordrecord.wav under the
        // app's files directory, which is the file both touch handlers read after release.
        recorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();
        recorder.setOutputFile(CommonUtil.FILE_RECORD + "/wordrecord.wav");
    }


    @Override
    protected void onDestroy() {
        // Clears the word lists and releases the player and the recorder, so no audio resources
        // stay held after the screen closes.
        mDatas.clear();
        mDatas2.clear();
        if (player != null) {
            player.release();
            player = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }



        // Leaving the three mDatas modes without reaching the homework result screen posts an
        // EventBusMode "3" message.
        if (!(jumpFrom == from_Two_miniute_word)) {
            if (isGoHomeworkList == false) {
                EventBus.getDefault().post(new EventBusMode("3"));
            }

        }
        fileLoader.cancelTasks();
        if (mLearingWordsTask != null) {
            if (!mLearingWordsTask.isCancelled()) {
                mLearingWordsTask.cancel(true);
            }
        }
        // Playback errors collected by saveCaiji are written to the error file and uploaded once,
        // at the end of the session.
        if (!TextUtils.isEmpty(isNeedCaiji)) {
            Commutil.saveExamResult(isNeedCaiji.toString(), CommonUtil.errorPath, CommonUtil.errorTxtNameDanci);
            Commutil.uploadFile(CommonUtil.errorTxtNameDanci, this, utils);
        }
        super.onDestroy();



    }

    /**
     * Shows the downloaded copy if it exists and is not empty, and otherwise loads from the URL.
     * Either way the default picture is shown while loading.
     */
    private void setImageView(ImageView imageView, String url, String path) {
        File file = new File(path);
        if (file != null && file.exists() && file.length() > 0) {
            GlideUtils.loadImage(GlideUtils.getRequestManager(this), file, imageView, 0, R.drawable.default_bg);
        } else {
            GlideUtils.loadImage(GlideUtils.getRequestManager(this), url, imageView, 0, R.drawable.default_bg);
        }
    }


    /**
     * Uploads the results for the three mDatas modes with W2mFinishAssignmentTask. Two-minute
     * practice is passed to upLoadTowminuteReslut2. A status of 0 opens the result screen for the
     * mode, and any other result offers to upload again.
     */
    public void upLoadTowminuteReslut(final String errorCount,
                                      final String totalCount, final String useTime,
                                      final String addCount, final String wrongWordIds,
                                      final String correctWordIds, final String score,
                                      final String avgScore, final String inviteerId,
                                      final String demandId, final String bookName, String createTime) {
        if (jumpFrom == from_Two_miniute_word) {
            upLoadTowminuteReslut2(errorCount, totalCount, useTime, addCount,
                    wrongWordIds, correctWordIds, score, avgScore, inviteerId,
                    demandId, bookName, createTime);
        } else {

            if (mGetFinishGameResultTask != null) {
                mGetFinishGameResultTask.cancel(true);
            }
            mGetFinishGameResultTask = new W2mFinishAssignmentTask(this,
                    new OnTaskFinishListener() {
                        @Override
                        protected void onGetFinishHwResultTaskResult(HwWordFinish resultMap) {
                            // Status 0 means the upload succeeded. Any other status, or no result
                            // at all, opens the retry dialog, whose right button calls this method
                            // again.
                            if (resultMap != null && resultMap.status == 0) {// 成功
                                if (jumpFrom == jump_from_cihui_cs_kind) {


                                    Intent intent1 = new Intent();
                                    intent1.setClass(WordDanciHomeWork.this, Word_cs_result.class);

                                    // The test result screen receives only what the server
                                    // returned, plus the test id.
                                    WordCsModel word_cs_result = new WordCsModel();
                                    word_cs_result.Score = resultMap.score;
                                    word_cs_result.isPass = resultMap.successFlag;
                                    word_cs_result.allPass = resultMap.allPass;
                                    word_cs_result.testId = testId;
                                    word_cs_result.passNum = resultMap.passNum;
                                    word_cs_result.passRate = resultMap.passRate;
                                    word_cs_result.levelId = resultMap.levelId;
                                    intent1.putExtra("WordCsModel", word_cs_result);
                                    startActivity(intent1);
                                    finish();
                                } else if (jumpFrom == jump_from_recognition_cs_kind) {
                                    // Recognition saves the collected right words before leaving,
                                    // and the server result is passed to its own result screen.
                                    DanciUtil.setRightWords(WordDanciHomeWork.this, rightWordsStrBuilder.toString());
                                    Intent intent = new Intent();
                                    intent.setClass(WordDanciHomeWork.this,
                                            WordRecognitionResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("error", (mCurrentIndex + 1 - mRightCount) + "");
                                    bundle.putString("totalCoutnt", "" + (mCurrentIndex + 1));
                                    bundle.putString("mTypeRightCount", "" + mTypeRightCount);
                                    bundle.putString("useTime", useTime);
                                    bundle.putString("wordIds", wrongWordIds);
                                    bundle.putString("mCountWords", mString);
                                    bundle.putSerializable("wordRecognitionTaskMode", wordRecognitionTaskMode);
                                    bundle.putSerializable("HwWordFinish", resultMap);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    isGoHomeworkList = true;
                                    Intent intent = new Intent();
                                    intent.setClass(WordDanciHomeWork.this,
                                            WordHwFinishActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("error",
                                            (mCurrentIndex + 1 - mRightCount) + "");
                                    bundle.putString("totalCoutnt", "" + (mCurrentIndex + 1));
                                    bundle.putString("mTypeRightCount", "" + mTypeRightCount);
                                    bundle.putInt("CurrentHomeWorkIndex", CurrentHomeWorkIndex);
                                    bundle.putString("useTime", useTime);
                                    bundle.putString("wordIds", wrongWordIds);
                                    bundle.putString("mCountWords", mString);
                                    bundle.putString("noWords", noWord);
                                    bundle.putSerializable("HwWordFinish", resultMap);
                                    bundle.putSerializable("CurrtWordListHw", allNuFinishWordlist.get(CurrentHomeWorkIndex));
                                    intent.putExtras(bundle);
                                    intent.putExtra("allNuFinishWordlisthw", (Serializable) allNuFinishWordlist);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                showDialogDanCi("成绩上传失败，请检查网络后重试",0);
                            }
                        }
                    }, jumpFrom);


            System.out.println("错误的单词===" + wrongWordIds);
            System.out.println(wrongWordIds.replaceAll(",", "-"));

            // In every branch the wrong ids are sent with their commas turned into hyphens, so
            // "12,15" is sent as "12-15". The test branch sends no score.
            if (jumpFrom == jump_from_cihui_cs_kind) {
                mGetFinishGameResultTask
                        .execute(userid,
                                testId,
                                LessonIdForcs,
                                totalCount,
                                wrongWordIds.replaceAll(",", "-"),
                                useTime);

            } else if (jumpFrom == jump_from_recognition_cs_kind) {
                mGetFinishGameResultTask
                        .execute(userid,
                                DanciUtil.getWordRecognitionTaskId(wordRecognitionTaskMode.taskId),
                                wordRecognitionTaskMode.bookid,
                                wordRecognitionTaskMode.lessonid,
                                totalCount,
                                wrongWordIds.replaceAll(",", "-"),
                                score,
                                useTime,
                                wordRecognitionTaskMode.taskId,
                                DanciUtil.getUUID(this),
                                DanciUtil.formatRightWords(rightWordsStrBuilder.toString()));
            } else {
                mGetFinishGameResultTask
                        .execute(userid,
                                allNuFinishWordlist.get(CurrentHomeWorkIndex).examId,
                                allNuFinishWordlist.get(CurrentHomeWorkIndex).bookId,
                                allNuFinishWordlist.get(CurrentHomeWorkIndex).lessonId
                                        + "",
                                totalCount,
                                wrongWordIds.replaceAll(",", "-"),
                                score,
                                useTime);
            }
        }

    }

    private int finishStudyTimes;// 已经完成做了几次
    private int maxStudyTimes;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads two-minute practice results with GetFinishGameResultTask, using the stored book and
     * list selection. The practice result screen opens whether the upload works or not.
     */
    public void upLoadTowminuteReslut2(final String errorCount,
                                       final String totalCount, final String useTime,
                                       final String addCount, final String wrongWordIds,
                                       final String correctWordIds, final String score,
                                       final String avgScore, final String inviteerId,
                                       final String demandId, final String bookName, String createTime) {

        if (mGetFinishGameResultTask2 != null) {
            mGetFinishGameResultTask2.cancel(true);
        }
        mGetFinishGameResultTask2 = new GetFinishGameResultTask(this,
                new OnTaskFinishListener() {
                    @Override
                    protected void onGetFinishGameResultTaskResult(HashMap<String, String> resultMap) {
                        boolean isSucess = true;
                        // The upload counts as failed when there is no result, no "msid", or an
                        // "msid" of "fail_score" or "fuwuqi_chucuo".
                        if (resultMap == null
                                || resultMap.get("msid") == null
                                || resultMap.get("msid").equals("fail_score")
                                || resultMap.get("msid").equals("fuwuqi_chucuo")) {
                            isSucess = false;
                            ToastUtils.show(mContext, "成绩上传失败，服务器忙~~");


                        }
                        Intent intent = new Intent();
                        intent.setClass(WordDanciHomeWork.this,
                                Prictice_result_activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("error", (mCurrentIndex + 1 - mRightCount) + "");
                        bundle.putString("totalCoutnt", "" + (mCurrentIndex + 1));
                        bundle.putString("mTypeRightCount", "" + mTypeRightCount);
                        bundle.putString("useTime", useTime);
                        bundle.putString("wordIds", wrongWordIds);
                        bundle.putString("noWords", noWord);


                        // The completed practice count goes up by one only after a successful
                        // upload. For example, 2 becomes 3 on success and stays 2 on failure.
                        if (!isSucess) {
                            bundle.putInt("finishStudyTimes", finishStudyTimes);
                        } else {
                            bundle.putInt("finishStudyTimes", finishStudyTimes + 1);
                        }
                        bundle.putInt("maxStudyTimes", maxStudyTimes);

                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();

                    }
                });
        mGetFinishGameResultTask2.execute(errorCount, totalCount, useTime,
                addCount, wrongWordIds, correctWordIds, score, avgScore,
                inviteerId, demandId, createTime,
                AccentZSharedPreferences
                        .getCibiaoBookInfoSeclectID(getApplicationContext()) + "",
                AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
                AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()) + "",
                AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()) + "",
                AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()));

    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
    }

    /**
     * If the record permission is refused, a dialog leads the learner to the permission settings.
     */
    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            case RECORD_AUDIO_RC:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
        }
    }

    /**
     * Left-hand layout. A rule anchor of 0 removes the picture's RIGHT_OF rule, and the speech
     * button is placed 50 px to the right of the picture.
     */
    private void changeLayoutBtnOfRight() {
        @SuppressWarnings("deprecation")
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) word_game_img
                .getLayoutParams();
        lp1.addRule(RelativeLayout.RIGHT_OF, 0);
        lp1.setMargins(0, 0, 0, 0);
        word_game_img.setLayoutParams(lp1);

        @SuppressWarnings("deprecation")
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) llmWordLearnSpeechImg
                .getLayoutParams();
        lp2.addRule(RelativeLayout.RIGHT_OF, R.id.word_game_img);
        lp2.setMargins(50, 0, 0, 0);
        llmWordLearnSpeechImg.setLayoutParams(lp2);

    }

    /**
     * Right-hand layout, the mirror of the one above. The speech button loses its RIGHT_OF rule,
     * and the picture is placed 50 px to the right of the button.
     */
    private void changeLayoutImgOfRight() {
        @SuppressWarnings("deprecation")
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) llmWordLearnSpeechImg
                .getLayoutParams();

        lp1.addRule(RelativeLayout.RIGHT_OF, 0);
        lp1.setMargins(0, 0, 0, 0);
        llmWordLearnSpeechImg.setLayoutParams(lp1);
        @SuppressWarnings("deprecation")
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) word_game_img
                .getLayoutParams();
        lp2.setMargins(50, 0, 0, 0);
        lp2.addRule(RelativeLayout.RIGHT_OF, R.id.ll_word_learn_speech);
        word_game_img.setLayoutParams(lp2);


    }

    private CouserTaskMode wordRecognitionTaskMode;

    /**
     * Two-button dialog whose buttons depend on panduan. 0 is an upload failure: the right button
     * uploads again and the left button closes. 1 is an exit confirmation: the right button closes
     * and the left button only dismisses. 2 makes the left button read "确定".
     */
    private void showDialogDanCi(String noticeString,final int panduan) {
        final Dialog dialog = MyDialogUtils.getTwoBtnDialog(this, noticeString);
        TextView titleView = (TextView) dialog.findViewById(R.id.title_tView);
        titleView.setText(getResources().getString(R.string.notice));
        TextView contentView = (TextView) dialog.findViewById(R.id.content_tView);
        contentView.setGravity(Gravity.CENTER);
        Button leftBtn = (Button) dialog.findViewById(R.id.left_btn);
        Button rightBtn = (Button) dialog.findViewById(R.id.right_btn);

        if(panduan == 0){
            rightBtn.setText("重新上传");
        }else{
            rightBtn.setText("确定");
        }
        if(panduan ==2){
            leftBtn.setText("确定");
        }else{
            leftBtn.setText("取消");
        }


        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // The left button closes the screen for every panduan except 1. After a failed
                // test upload (panduan 0), it also opens TowMinutuesHomeAcitivity first.
                if(panduan!=1||panduan ==2){
                    if (jumpFrom == jump_from_cihui_cs_kind && panduan == 0) {
                        Intent inten1 = new Intent(WordDanciHomeWork.this, TowMinutuesHomeAcitivity.class);
                        startActivity(inten1);
                    }
                    finish();
                }

            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if(panduan==1){ finish();
                }else{
            // The retry reports the full 120000 ms as time used, whatever time was actually left.
            upLoadTowminuteReslut((mCurrentIndex + 1 + mTypeRightCount - (mRightCount + mTypeRightCount))
                            + "", (mCurrentIndex + 1 + mTypeRightCount) + "",
                    (120l * 1000) + "", addCount + "",
                    CommonUtil.getMyHaveString(wrongWordIds),
                    CommonUtil.getMyHaveString(correctWordIds), mScores
                            + "", "", userid, "",
                    AccentZSharedPreferences.getCibiaoInfoSeclect(cxt),
                    AccentZSharedPreferences.getCurent_time(cxt));}

            }
        });
        dialog.show();
    }

    /**
     * Single-button notice whose button closes the screen. It is shown only if the activity is not
     * already finishing.
     */
    private void showOnDialogDanci(String tishi) {

        final Dialog dialog = MyDialogUtils.getOneBtnDialog(this, tishi);
        TextView titleView = (TextView) dialog.findViewById(R.id.title_tView);
        titleView.setText(getResources().getString(R.string.notice));
        TextView contentView = (TextView) dialog.findViewById(R.id.content_tView);
        TextView ok = (TextView) dialog.findViewById(R.id.ok_button);
        contentView.setGravity(Gravity.CENTER);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        if (!isFinishing()) {

            dialog.show();

        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Only server sessions ask before exiting. Sessions that use stored JSON close at
            // once.
            if (mString.equals("-1")) {
                if (jumpFrom == jump_from_cihui_cs_kind) {
                    showDialogDanCi("你还没有完成测试，确认要退出么？",1);
                } else if (jumpFrom == jump_from_recognition_cs_kind) {
                    dialogTrain = TopImagDialog.showTwoBtnSetBtnTheme(this, R.drawable.quit_anry_lan,
                            getString(R.string.quilt_tupo), getString(R.string.ok),
                            R.drawable.round_rectangle_r20, R.color.blue4, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("WXT", "类名===WordDanciHomeWork===方法名===onClick: ===发消息===3029");
                                    // Confirming an exit from recognition posts the word-level
                                    // page address for this task step, built from the stored
                                    // school address and domain, before closing.
                                    String url = AccentZSharedPreferences.getSchoolUrl(WordDanciHomeWork.this) + AccentZSharedPreferences.getDomain(WordDanciHomeWork.this) +
                                            "/gotoWordLevel.action?taskStepId=" + wordRecognitionTaskMode.taskStepId;
                                    EventBus.getDefault().post(new EventBusMode("renwuliebiao", url));
                                    dialogTrain.dismiss();
                                    finish();
                                }
                            }, getString(R.string.cancel), R.drawable.round_rectangle_r20_blue, R.color.white, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogTrain.dismiss();
                                }
                            }
                    );
                } else {
                    showDialogDanCi("现在退出不会保留您刚才练习过的单词数据，确认退出吗？",1);
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    AlertDialog dialogTrain;
    private int initCount;


    // 分页加载失败时提示重新联网
    private void showDialogDanCi(final String pager) {
        final Dialog dialog = MyDialogUtils.getTwoBtnDialog(this, "网络断开，请联网后继续学习。");
        TextView titleView = (TextView) dialog.findViewById(R.id.title_tView);
        titleView.setText(getResources().getString(R.string.notice));
        TextView contentView = (TextView) dialog.findViewById(R.id.content_tView);
        contentView.setGravity(Gravity.CENTER);
        Button leftBtn = (Button) dialog.findViewById(R.id.left_btn);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.right_btn);
        rightBtn.setText("网联好了");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                ShowDialogUtil.showProress(cxt, "数据正在加载中。。");
                if (jumpFrom == from_Two_miniute_word) {
                    getDatas2(String.valueOf(page));
                } else {
                    getDatas(String.valueOf(page));
                }

            }
        });
        dialog.show();
    }


    /**
     * Message shown when a recording comes out missing or empty. It tells the learner about the
     * recording permission, and its only button dismisses it.
     */
    protected void showFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.recording_permissions);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    /**
     * Playback errors collected during the session. onDestroy writes and uploads them only if
     * something was added.
     */
    protected StringBuilder isNeedCaiji = new StringBuilder();

    /**
     * Each entry is followed by CRLF, so the saved file has one error per line.
     */
    protected void saveCaiji(String content) {

        isNeedCaiji.append(content).append("\r\n");

    }

    /**
     * Same grammar build as getPlamger, using the two-minute word's options from mDatas2.
     */
    @SuppressLint("SdCardPath")
    private int getPlamger2() {
        int resultflex = 0;
        try {
            String strA = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(0)
                    .replace("@@@", "'");
            String strB = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(1)
                    .replace("@@@", "'");
            String strC = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(2)
                    .replace("@@@", "'");
            String strD = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(3)
                    .replace("@@@", "'");

            if (Commutil.isAcronym(strA)) {
                strA = Commutil.addPlace(strA);
            }
            if (Commutil.isAcronym(strB)) {
                strB = Commutil.addPlace(strB);
            }
            if (Commutil.isAcronym(strC)) {
                strC = Commutil.addPlace(strC);
            }
            if (Commutil.isAcronym(strD)) {
                strD = Commutil.addPlace(strD);
            }

            String grimer = "start(_S). _S --->  " + strA + " | " + strB
                    + " | " + strC + " | " + strD + " | _FILL.";

            MyLog.i("wxtDanci", grimer);

            File file = new File(CommonUtil.SDCARD_GRAMMER_FILE);
            if (!file.exists()) {
                file.mkdirs();
            }
            outgrimer = file.toString();
            resultflex = tp.playCoursewareFlex(CommonUtil.BASE_PATH
                    + "/raltadex/accentz/Data", grimer, outgrimer, 0, "Lang");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultflex;

    }
}
