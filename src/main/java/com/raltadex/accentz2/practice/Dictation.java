package com.raltadex.accentz2.practice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.data.database.UserLogDBManage;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.im.model.UploadMode;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.jni.QRLC;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.ycode.utils.DanciUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Dictation extends AccentZBaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * PLAY and PAUSE are the message codes playhandler understands: PLAY schedules the next replay
     * of the current sentence and PAUSE cancels a queued one.
     */
    private static final int PLAY = 0;
    private static final int PAUSE = 1;
    /**
     * Values for PROCESS_STATE. onCompletion counts a finished play only when the state is at
     * least PLAY_LETS_BEGIN (-1), so playback that ends while the state is READY (-2) leaves Comp
     * unchanged.
     */
    public static final int PLAY_LETS_BEGIN = -1;
    public static final int PLAY_SENTENTCE = 1;
    public static final int PLAY_FEEDBACK = 3;
    public static final int PLAY_RECORD = 4;
    public static final int PLAY_PASS_VOICE = 5;
    public static final int PLAY_NEXT_VOICE = 6;
    public static final int RECORD = 2;
    public static final int READY = -2;
    public static final int RECORD_START = 10;
    public static final int RECORD_STOP  = 11;
    /**
     * Current playback phase: PLAY_LETS_BEGIN while the opening prompt plays, PLAY_SENTENTCE while
     * sentence audio plays, and READY after pause() or after courseware extraction fails.
     */
    private int PROCESS_STATE;
    public static final int TAP_ON_FEEDBACK = 16;
    public static final int SENTENCE_OVER = 7;
    public static final int SENTENCE_OVER_FREEHAND = 8;
    public static final int SHOW_RESULT_OR_CONTINUE = 9;
    private ProgressDialog pd;
    /**
     * Cleared when a sentence starts playing and on resume; timeRun does nothing while it is true.
     */
    private boolean _pause;
    private TextView lessonName;
    private MediaPlayer player;
    // 控制区按钮
    private Button start;
    private Button pauseD;
    private Button dic_button;
    private RelativeLayout settingLayout;
    private TextView settingOk;
    private TextView DicETshow;// 听写完正确后显示句子
    private EditText DicET;// 输入框
    private String modcPath;
    private String explainPath;
    private String teacherPath;
    private String allExercises;
    private Button left_btn;
    private Button right_btn; //结果布局按钮
    private Button top_btn;  //我的数据标记红色打开按钮
    private CouserTaskMode nextMode;   //下一个训练或阅读理解跳转
    private Lesson mLesson;
    private String strET;//存取之前的el
    private String subStrET;//判断输入的字母是不是英文字母

    /**
     * Last character of the input, taken by the TextWatcher on each change and compared
     * case-insensitively with the expected letters.
     */
    private char c;
    /**
     * Position of the current sentence in sentenceList; nextIndex moves it forward, initIndex and
     * selectSen set it, and it drives the title, the audio extraction and the user log.
     */
    private int index;
    /**
     * Word of the current sentence that the next keystroke is tested against first; the watcher
     * switches it when a keystroke matches another word instead.
     */
    private int currentWordIndex = 0;
    private RelativeLayout resultLayout;
    private LinearLayout fenshu;
    private TextView totalScoreTextView;
    private TextView totalSymbolTextView;
    private TextView goodSymbolTextView;
    private TextView badSymbolTextView;
    private Button backResultButton;
    private Button moreResultButtom;
    private Button wrongResultButtom;  //听写看结果界面查看错题
    private CircleProgress circleProcessValue;
    private TextView mResultDicTv;   //听写成绩是否上传显示布局
    private Context mContext;
    SpannableString msp = null;
    /**
     * True until the first upload attempt for the shown result; saveDatabase inserts a new score
     * row while it is true and only updates the upload state afterwards.
     */
    private boolean isFirst = true;
    private String mResultDicState = ""; // 成绩上传状态
    private RelativeLayout rl_dialog_gendu_result_top,rl_dialog_gendu_result_top_trainingcamp;//是否做家庭作业展示的红色布局
    private RelativeLayout no_rl_task,rl_task;                   //任务和非任务布局
    private TextView  tv_dialog_gendu_result;   //看结果界面是否通过
    private TextView dicTotalScore;  //听写的总分
    private TextView charTotal; // 中英文的数量（汉字+英文字母）
    private TextView rightShow; // 正确的字母个数
    private TextView badShow; // 错误的字母个数
    private String  time = "";
    /**
     * Play counter for the current sentence, shown as Comp/passScore. onCompletion increments it
     * and treats a value above passScore as the last play of the sentence.
     */
    private int Comp = 0;
    int dicRight = 0;// 整体的正确的字母个数
    int senRight = 0;//句子的正确字母个数
    int dicBad = 0; // 整体的错误字母个数
    /**
     * Pass mark for task runs; showResultLayout and refreshUI compare dicTotalScore1 against it to
     * choose pass or fail texts.
     */
    int passLine = 0;
    private int chNum;//当前句子的所有字母个数
    private int chNumT;//整体的字母个数
    private int dicTotalScore1;//整体分数
    /**
     * Set when the matched letters of the current sentence reach its letter count, so
     * updateThreadN skips diCC for a sentence that is already complete.
     */
    private boolean senOver1;
    private int bad;
    private int normal;
    private int good;
    /**
     * One-shot flag read while building the colored sentence: the word that completes the sentence
     * gets the finished color once, then the flag is cleared.
     */
    private boolean senOver = false;
    private int count;
    private Toast toast;
    private String result_upload;

    //统计中英混合题目数量
    int charNo = 0;

    //监听听写“设置”和“重新开始”button
    private MyDicBradCast myDicBradCast;

    private long newLessonId;//听写课程编号

    //是否是本地闯关
    private boolean isTask = false;

    //是否是网站下发作业
    private boolean isSynHomework = false;

    //网站下发作业，作业ID
    private String thomeworkId;

    //任务详情，只有本地闯关时需要这个
    private CouserTaskMode taskMode;

    //网站下发作业，作业详情
    private HomeworkInfo oneHomeWork;

    private boolean isPay = true;//是否需要显示分数

    //听写错误，网站需要统计这个信息,格式：“1##you can eat.whatyoulike.@@3##you can eat.whatyoulike.”
    private String wrongist = "";

    //是否是自由输入模式，从设置界面中被改变
    private boolean isFreeHand;

    //显示方式模式：中文（中英文混合）或英文,从设置界面中被改变
    private int display_model;

    //控制是否需要重新初始化数据
    private boolean backFromResult;

    private TextView tv_dialog_gendu_score;
    /**
     * True only between startDictate and the next stop or finish; while false the watcher and diCC
     * blank the sentence view and show a start prompt instead of updating counters.
     */
    private boolean canDic = false;
    /**
     * Gates playhandler: a PLAY message reschedules the sentence only while this is true; pause()
     * and stopDictate clear it.
     */
    private boolean isPlaying = false;
    /**
     * Set from the upload response time as HHmmss read as an integer, e.g. 14:05:09 gives 140509,
     * and stored with the score record.
     */
    private int wavid;

    /**
     * Besides its own message handling, timeHandler is the poster used for checkCourseWav, timeRun
     * and refreshLesson, so removing callbacks from it cancels those runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (commentPlayer.isPlaying()) {
                sendEmptyMessageDelayed(PLAY, 1000);
            }
        }
    };
    private Animation slideInTop;
    /**
     * Number of times each sentence is played; read from the dictation_AWordTimes preference in
     * onCreate with 5 as default, and replaced by the play-count broadcast.
     */
    private int passScore = 5;
    /**
     * senTextList mirrors the filtered sentenceList in the same order; its size is the sentence
     * count in the title and the loop bound in showNT. roleList gets one role prefix per sentence.
     */
    private List<String> senTextList = new ArrayList<String>(), roleList = new ArrayList<String>();
    private List<Sentence> sentenceList;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Float> scoreMap = new HashMap<Integer, Float>();
    private MediaPlayer commentPlayer;
    private Animation slideOutTop;
    public static int isShowResult = 0; // 这一课是否已经显示结果页面
    /**
     * True until the opening prompt has finished; startDictate plays the prompt only while this is
     * set and the first sentence is current.
     */
    private boolean first;
    public int senid;

    /**
     * word holds the tokens of the current sentence built by selectSen, with punctuation and
     * digits as font-tagged tokens; word1 is the raw split they are built from.
     */
    private String []word,word1;
    /**
     * Per-word count of matched letters, so word[i].substring(0, wordindex[i]) is the typed part
     * of word i; selectSen resets every entry to 0.
     */
    private Integer []  wordindex;

    /**
     * Set by the key listener when delete is pressed, so the text change that follows is not
     * counted as a wrong letter.
     */
    private boolean keyd = false;
    private int iputSum = 0;//输入的总数量
    private int temp = 0;
    private int preIndex = -1;//保存上一句索引，减少用户数据乱象
    private  StringBuffer sb; //存储听写成绩
    private TextWatcher twEN;//输入监听
    /**
     * Set when at least one sentence matched a task key sentence; showResult then numbers wrong
     * sentences by their recorded oldIndex.
     */
    boolean isHaveImp = false;


    /**
     * Turns PLAY messages from onCompletion into the next checkCourseWav run: one second after the
     * opening prompt, four seconds otherwise. Sentence messages already arrive four seconds late,
     * so a sentence repeats about eight seconds after it ends.
     */
    @SuppressLint("HandlerLeak")
    private Handler playhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY:
                    if (isPlaying) {
                            // Shows the ordinal of the play about to start, e.g. "2/5" after the
                            // first sentence play with passScore 5.
                            dic_number.setText(String.valueOf(Comp) + "/" + String.valueOf(passScore));
                            if (PROCESS_STATE == PLAY_LETS_BEGIN) {
                                playhandler.postDelayed(checkCourseWav, 1000);
                            } else {
                                playhandler.postDelayed(checkCourseWav, 4000);
                            }
                    } else {
                        playhandler.removeCallbacks(checkCourseWav);
                    }
                    break;
                case PAUSE:
                    playhandler.removeCallbacks(checkCourseWav);
                    break;
                default:
                    break;
            }

        }
    };

    //延迟1秒播放当前句
    Handler handler = new Handler();
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            timeHandler.postDelayed(checkCourseWav, 1000);
            handler.removeCallbacks(updateThread);
        }
    };

    //跳转到下一题,延迟1秒
    Handler nexthandler = new Handler();
    /**
     * Advances to the next sentence; updateThreadN posts it one second after it decides that
     * typing has stopped.
     */
    Runnable nextThread = new Runnable() {
        @Override
        public void run() {
            nextSen();
            nexthandler.removeCallbacks(nextThread);
        }
    };

    //根据具体输入的内容判断长度，跳转到下一题,延迟2秒
    Handler handlerN = new Handler();
    /**
     * Waits for the input to settle: every two seconds it compares the field with marks and, once
     * they match, stops the timers, colors the misses with diCC unless the sentence was completed,
     * and posts nextThread. Example: after a completed sentence marks is "", so the first check
     * stores the field text and the next check two seconds later sees no change and moves on.
     */
    Runnable updateThreadN = new Runnable() {
        @SuppressWarnings("static-access")
        @Override
        public void run() {
            strET = DicET.getText().toString();
            // The comparison ignores case, so a change only in letter case counts as no change.
            if (!marks.equalsIgnoreCase(strET)) {
                marks = DicET.getText().toString();
                handlerN.postDelayed(updateThreadN, 2000);
            } else {
                handlerN.removeCallbacks(updateThreadN);
                handler.removeCallbacks(updateThread);
                timeHandler.removeCallbacks(checkCourseWav);
                dic_number.setText(String.valueOf(Comp) + "/" + String.valueOf(passScore));
                // senOver1 means the last letter was typed, so the sentence already shows its
                // final colors and its wrong list stays as it is.
                if (senOver1) {
                    senOver1 = false;
                } else {
                    diCC();
                    senOver1 = false;
                }
                // The next sentence is loaded one second after the counter update, whichever
                // branch ran.
                nexthandler.postDelayed(nextThread, 1000);
            }
            if (strET == null) {
                handlerN.removeCallbacks(updateThreadN);
                handler.removeCallbacks(updateThread);
                timeHandler.removeCallbacks(checkCourseWav);
                dic_number.setText(String.valueOf(Comp) + "/" + String.valueOf(passScore));
                if (senOver1) {
                    senOver1 = false;
                } else {
                    diCC();
                    senOver1 = false;
                }
                nexthandler.postDelayed(nextThread, 1000);
            }
        }
    };

    // 上次检查时的输入内容，输入不再变化则跳过这一句
    private String marks;
    boolean isFinish = false;

    /**
     * 重新加载课程
     */
    private Runnable refreshLesson = new Runnable() {
        @Override
        public void run() {
            // Playback stops before init() reloads the lesson, then the progress display opened by
            // ShowDialogUtil is closed.
            pause();
            init();
            ShowDialogUtil.closeProgress();
        }
    };
    private TextView dic_number;
    /**
     * Extracts the current sentence's audio and plays it; a non-zero result from getCourseWare
     * shows the error dialog, whose button closes the screen, and leaves the state READY with
     * Start disabled.
     */
    private Runnable checkCourseWav = new Runnable() {
        @Override
        public void run() {
            start.setEnabled(false);
            int result = getCourseWare();
            if (result == 0) {
                _pause=false;
                playArticle();
            } else {
                showOneDialog();
                start.setEnabled(false);
                PROCESS_STATE=READY;
            }
        }
    };
    /**
     * Posted by playMedia each time playback starts; it acts only in the RECORD and PLAY_FEEDBACK
     * states and leaves every other state unchanged.
     */
    private Runnable timeRun = new Runnable() {

        @Override
        public void run() {
            if (!_pause) {
                switch (PROCESS_STATE) {
                    case RECORD:
                        PROCESS_STATE = RECORD_STOP;
                        break;
                    case PLAY_FEEDBACK:
                        try {
                            playMedia(CommonUtil.FILE_RECORD + File.separator + "feedback.wav");
                        } catch (Exception e) {
                            e.printStackTrace();
                            playMedia(CommonUtil.FILE_RECORD + File.separator + "beep.wav");
                        }
                        PROCESS_STATE = PLAY_RECORD;
                        break;

                    default:
                        break;
                }

            }
        }
    };
    /**
     * Both ids are filled from the upload response; the wrong-answer button needs both to be
     * non-empty, and saveDatabase stores them with the score.
     */
    private String courseListenId="";
    private String webLessonId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this screen is shown, since dictation runs without touches
        // between plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // School type "1" selects the small layout here and the small drawables elsewhere on this
        // screen.
        if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
            setContentView(R.layout.activity_dictation_small);
        }
        else {
            setContentView(R.layout.activity_dictation);
        }
        mContext = this;
        int lessonStatus = DatabaseUtil.getLessonStatus(getDatabase(),
                AccentZSharedPreferences.getLessonID(mContext),
                AccentZSharedPreferences.getBookID(mContext));
        // A stored value that does not parse leaves passScore at 5.
        try {
            passScore = Integer.parseInt(AccentZSharedPreferences.getStringValue(mContext, "dictation_AWordTimes", "5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A lesson status of -1 closes the screen before any view is looked up, so nothing below
        // runs.
        if (lessonStatus == -1) {
            showToast(getString(R.string.practice_notice1), 2000, R.drawable.ic_launcher);
            this.finish();
        } else {
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Homework runs score against the practice id, other runs against the current lesson
            // id.
            if (((AccentZApplication) getApplicationContext()).getHomeWorks() != null){//判断是否是作业，true是作业
                newLessonId = AccentZSharedPreferences.getFowwloPracticeID(getApplicationContext());
            }else {
                newLessonId = AccentZSharedPreferences.getLessonID(getApplicationContext());
            }
            isShowResult = 0;

            /**
             * 判断是否是网站作业小课闯关还是正常小课跟读
             */
            isTask = AccentZApplication.getInstance().getTaskMode() == null ? false :true;
            taskMode = AccentZApplication.getInstance().getTaskMode();

            /**
             * 判断是否是网站下发课内作业
             */
            isSynHomework = AccentZApplication.getInstance().getOneHomework() == null ? false  :true;
            oneHomeWork = AccentZApplication.getInstance().getOneHomework();
            // Outside task mode uploads carry thomeworkId as their last field; "0" marks a
            // practice that is not website homework.
            if(isSynHomework){
                thomeworkId = oneHomeWork.homeworkId;
            }else{
                thomeworkId = "0";
            }

            DicET = (EditText) findViewById(R.id.dic_et);
            DicET.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            DicETshow = (TextView) findViewById(R.id.dic_text);
            dicTotalScore = (TextView) findViewById(R.id.result_totalScore_dic);
            charTotal = (TextView) findViewById(R.id.result_goodSymbol_dic);
            rightShow = (TextView) findViewById(R.id.dic_right);
            badShow = (TextView) findViewById(R.id.dic_wrong);
            dic_number = (TextView) findViewById(R.id.dic_number);//听写应到句子遍数

            // init() must run before showETdown and showNT, which read the sentence list and views
            // it loads.
            init(); // 监听事件
            // Input stays unfocusable until startDictate or the settings broadcast enables it.
            DicET.setFocusable(false);
            DicET.setFocusableInTouchMode(false);
            showETdown();
            showNT();
            charTotal.setText(String.valueOf(chNumT));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            //监听听写“设置”和“重新开始”button
            myDicBradCast = new MyDicBradCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.broadcast.dic.shezhi");
            filter.addAction("com.broadcast.dic.shezhicishu");
            filter.addAction("com.broadcast.practice.allpausebroadcast");//全面屏暂停
            filter.addAction("com.broadcast.practice.allrestart"); //全面屏重新开始
            // lbm comes from the base activity; onDestroy unregisters the same receiver.
            lbm.registerReceiver(myDicBradCast, filter);
            try {
                // With no task mode getTaskMode() yields null and the field access throws; the
                // catch keeps passLine at 0, as it does for a value that does not parse.
                if (!TextUtils.isEmpty(AccentZApplication.getInstance().getTaskMode().passLine)) {
                    passLine = Integer.parseInt(AccentZApplication.getInstance().getTaskMode().passLine);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //输入框被累加
    private void showETdown(){
        // Prepares word and wordindex for the first sentence before the watcher can fire.
        selectSen(0);
        twEN = new TextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            @SuppressWarnings("static-access")
            public void afterTextChanged(Editable s) {
                if (sentenceList.size() != 0) {
                    boolean curFlag;
                    strET = DicET.getText().toString();
                    char tchar = '@';
                    boolean checkFlag = false;
                    try {
                        // When the field is empty the substring call throws and is ignored, so
                        // subStrET and c keep the previous keystroke.
                        subStrET = strET.substring(strET.length() - 1,strET.length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                    try {
                        char[] ch = subStrET.toCharArray();
                        c = ch[0];
                    } catch (NullPointerException e) {
                    }

                    // The key listener is attached again on every change; it only marks delete
                    // presses for the wrong-letter count below and never consumes the key.
                    DicET.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                keyd = true;
                            }
                            return false;
                        }
                    });
                    curFlag = false;
                    // wordindex is created lazily when no sentence has set it yet, with one zero
                    // per word.
                    if(wordindex==null){
                        wordindex = new Integer[word.length];
                        for (int i = 0; i < wordindex.length; i++) {
                            wordindex[i] = 0;
                        }
                    }
                    // First tries the next expected character of word[currentWordIndex].
                    if (wordindex[currentWordIndex]<word[currentWordIndex].length()) {
                        curFlag = true;
                        tchar = word[currentWordIndex].charAt(wordindex[currentWordIndex]);
                    }
                    // Comparison ignores case, so typing "T" or "t" both match an expected 't'.
                    if (curFlag && String.valueOf(c).equalsIgnoreCase(String.valueOf(tchar).toLowerCase())) {
                        wordindex[currentWordIndex]++;
                        checkFlag = true;
                        // A finished word clears the field; the listener is detached around
                        // setText so clearing does not re-enter this method.
                        if (wordindex[currentWordIndex] == word[currentWordIndex].length()) {
                            DicET.removeTextChangedListener(twEN);
                            DicET.setText("");
                            DicET.addTextChangedListener(twEN);
                        }
                    } else {
                        // Otherwise the keystroke may start or continue any other unfinished word;
                        // the first word in order whose next letter matches becomes current.
                        // Example: in "you can eat" with nothing typed, typing 'c' while 'y' is
                        // expected advances "can" to "c" and makes it current.
                        for (int i = 0; i < word.length; i++) {
                            if(i!=currentWordIndex){
                                if (wordindex[i]<word[i].length()) {
                                    tchar = word[i].charAt(wordindex[i]);
                                    if (String.valueOf(c).equalsIgnoreCase(String.valueOf(tchar).toLowerCase())) {
                                        currentWordIndex = i;
                                        wordindex[i]++;
                                        checkFlag = true;
                                        if (wordindex[i] == word[i].length()) {
                                            DicET.removeTextChangedListener(twEN);
                                            DicET.setText("");
                                            DicET.addTextChangedListener(twEN);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A matched keystroke counts toward both the lesson total and the current
                    // sentence; the on-screen count updates only while dictation runs.
                    if (checkFlag) {
                        dicRight++;
                        senRight++;
                        if (canDic) {
                            String ss = String.valueOf(dicRight);
                            rightShow.setText(ss);
                        }
                        Sentence s4 = null;
                        try {
                            if (sentenceList != null && !sentenceList.isEmpty()) {
                                s4 = sentenceList.get(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // chNum is recounted from the sentence text on every hit: each char
                        // between 'A' and 'z' in the ASCII table counts, and the sentence is
                        // complete when senRight reaches it.
                        chNum = 0;
                        if (s4 != null) {
                            char[] chr = s4.senText.toCharArray();
                            for (int i = 0; i < chr.length; i++) {
                                if ((chr[i] >= 'A') && (chr[i] <= 'z')) {
                                    chNum++;
                                }
                            }
                        }
                        Log.e("WXT", "类名===Dictation===方法名===afterTextChanged: ===是否senover需要变了" + chNum + "===" + senRight);
                        // Completing the sentence cancels the pending replay and starts
                        // updateThreadN after half a second with marks emptied, so the next
                        // sentence follows about 3.5 seconds later if nothing more is typed.
                        if(chNum==senRight){
                            senOver = true;
                            senOver1=true;
                            handler.removeCallbacks(updateThread);
                            timeHandler.removeCallbacks(checkCourseWav);
                            handlerN.postDelayed(updateThreadN, 500);
                            marks = "";
                            strET = "";
                        }else{
                            senOver1=false;
                        }
                        // The field is rewritten to the matched prefix of the current word, so
                        // stray wrong letters vanish after a correct one; for a just-finished word
                        // this puts the whole word back.
                        DicET.removeTextChangedListener(twEN);
                        DicET.setText(word[currentWordIndex].substring(0, wordindex[currentWordIndex]).toString());
                        DicET.setSelection(word[currentWordIndex].substring(0, wordindex[currentWordIndex]).toString().length());
                        DicET.addTextChangedListener(twEN);
                    } else {
                        // A change caused by delete is not counted as wrong; keyd is consumed here
                        // so only one change is skipped.
                        if (keyd) {
                            keyd = false;
                        } else {
                            dicBad++;
                        }
                        if (canDic) {
                            String ss = String.valueOf(dicBad);
                            badShow.setText(ss);
                        }
                    }

                    //英汉同时显示的时候
                    StringBuffer text = new StringBuffer();
                    for (int i = 0; i < word.length; i++) {
                        if (wordindex[i]>0) {
                            if (wordindex[i]==(word[i].length())&&currentWordIndex==i){
                                if (senOver) {
                                    if (!"1".equals(AccentZSharedPreferences.getSchoolType(Dictation.this))) {
                                        text.append("<font color='#6aaafc'>");
                                    }else {
                                        text.append("<font color='#42d4e8'>");
                                    }
                                    text.append(word[i].substring(0, wordindex[i]));
                                    text.append("</font>");

                                    senOver = false;
                                }else
                                {
                                    text.append("<font color='#83d8af'>");
                                    text.append(word[i].substring(0, wordindex[i]));
                                    text.append("</font>");
                                }
                            }else       if (wordindex[i]==(word[i].length())){
                                if (!"1".equals(AccentZSharedPreferences.getSchoolType(Dictation.this))) {
                                    text.append("<font color='#6aaafc'>");
                                }else {
                                    text.append("<font color='#42d4e8'>");
                                }
                                text.append(word[i].substring(0, wordindex[i]));
                                text.append("</font>");
                            }else       if (wordindex[i]<word[i].length()&&currentWordIndex==i) {
                                text.append("<font color='#fc747f'>");
                                text.append(word[i].substring(0, wordindex[i]));
                                text.append("</font>");
                                DicETshow.setText(Html.fromHtml(text.toString()));
                            }else
                            {
                                text.append("<font color='#f7cf54'>");
                                text.append(word[i].substring(0, wordindex[i]));
                                text.append("</font>");
                                DicETshow.setText(Html.fromHtml(text.toString()));
                            }
                        }
                        if (wordindex[i]<word[i].length()+1) {
                            text.append(word[i].substring(wordindex[i], word[i].length()));
                        }
                        text.append(" ");
                    }
                    // While dictation is stopped, typing only blanks the sentence view and prompts
                    // the user to press Start.
                    if(canDic){
                        DicETshow.setText(Html.fromHtml(text.toString()));
                    }else{
                        DicETshow.setText("");
                        Toast.makeText(mContext, "请点击开始听写按钮进行听写训练",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        DicET.addTextChangedListener(twEN);
    }

    //结束听写，标识正确和错误
    @SuppressWarnings("static-access")
    private void diCC() {
        ArrayList<String> allworsts=new ArrayList<String>();
        ArrayList<String> rightworsts=new ArrayList<String>();
        ArrayList<String> randExersises = new ArrayList<String>();
        MyLog.e("WXT", "类名===Dictation===方法名===diCC: 需要显示颜色了");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < word.length; i++) {
            if (wordindex[i]>0) {
                text.append("<font color='#83d8af'>");

                MyLog.e("WXT", "类名===Dictation===方法名===diCC: 20B2AA===" + word[i]);
                MyLog.e("WXT", "类名===Dictation===方法名===diCC: 20B2AA===" + word[i].substring(0, wordindex[i]));
                // A word whose whole text has been typed is recorded as right.
                if(word[i].equals(word[i].substring(0, wordindex[i]))){
                    MyLog.e("WXT", "类名===Dictation===方法名===diCC: 正确的===" + word[i]);
                    rightworsts.add(word[i]);
                }
                text.append(word[i].substring(0, wordindex[i]));
                text.append("</font>");
            }
            if (wordindex[i]<word[i].length()+1) {
                String substring = word[i].substring(wordindex[i], word[i].length());
                // Punctuation and digit tokens built by selectSen contain the green font tag, so
                // their untyped remainder is never counted as a miss.
                if(substring.contains("<font color='#83d8af'>")&&substring.contains("</font>")){
                    text.append("<font color='#83d8af'>");
                    text.append(substring);
                    text.append("</font>");
                }else{
                    text.append("<font color='#fc747f'>");
                    MyLog.e("WXT", "类名===Dictation===方法名===diCC: red===" + word[i]);
                    // A fully typed word also reaches this branch with an empty remainder, which
                    // is why the right words are removed from the list afterwards.
                    allworsts.add(word[i]);
                    text.append(substring);
                    text.append("</font>");
                }
            }
            text.append(" ");
        }
        // Example: in "you can eat" with only "you" fully typed, allworsts first holds all three
        // words and ends as [can, eat]. removeAll drops every equal entry, so a word that appears
        // twice and was finished once is not listed as wrong.
        allworsts.removeAll(rightworsts);
        for (String allworst : allworsts ) {
            MyLog.e("WXT", "类名===Dictation===方法名===diCC: 需要上传的===" + allworst);
        }
        if(canDic){
            // The wrong words are kept on the Sentence object so showResult can build wrongist
            // after the last sentence.
            sentenceList.get(index).DicworstList=allworsts;
            DicETshow.setText(Html.fromHtml(text.toString()));
        }else{
            DicETshow.setText("");
            Toast.makeText(mContext, "请点击开始听写按钮进行听写训练",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Totals the letters of all sentences into chNumT, the denominator of the score, using the
     * same 'A' to 'z' range as the per-sentence count; it loops over senTextList's size and reads
     * the matching sentenceList entries.
     */
    private void showNT(){
        chNumT = 0;
        for (int i = 0; i < senTextList.size(); i++) {
            Sentence ss = sentenceList.get(i);
            char[] chrr = ss.senText.toCharArray();
            for (int j = 0; j < chrr.length; j++) {
                if ((chrr[j] >= 'A') && (chrr[j] <= 'z')) {
                    chNumT++;
                }
            }
        }
    }

    /**
     * Splits sentence iindex into the tokens the watcher matches and shows it with punctuation and
     * digits already colored. Example: "Hi, Tom." becomes the tokens Hi, <font
     * color='#83d8af'>,</font>, Tom and <font color='#83d8af'>.</font>.
     */
    protected void selectSen(int iindex) {
        index=iindex;
        currentWordIndex = 0;
        // With no sentences there is nothing to dictate, so the screen closes after a notice.
        if (sentenceList == null || sentenceList.size() == 0) {
            ToastUtils.show(this,getString(R.string.practice_notice4));
            finish();
        } else {
            Sentence s = sentenceList.get(index);
            // Every character that is not an ASCII letter or digit gets a space on each side so it
            // splits into its own token; the padded text is written back into the Sentence.
            s.senText=s.senText.replaceAll("[^a-zA-Z0-9]", " $0 ");
            word1 = s.senText.split(" ");
            StringBuffer sBuffer=new StringBuffer();
            int i;
            for (i = 0; i < word1.length; i++) {
                for (int j = 0; j < word1[i].trim().length(); j++) {
                    // Commas, apostrophes, periods, exclamation and question marks, digits,
                    // hyphens, braces and '#' become tokens wrapped in the #83d8af font tag; any
                    // other character is copied as it is.
                    if (word1[i].charAt(j)==','){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else   if (String.valueOf(word1[i].charAt(j)).equalsIgnoreCase("'")){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                        sBuffer.append(" ");
                    }else   if (word1[i].charAt(j)=='.'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else   if (word1[i].charAt(j)=='!'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else   if (word1[i].charAt(j)>='0'&&word1[i].charAt(j)<='9'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                        sBuffer.append(" ");
                    }else   if (word1[i].charAt(j)=='-'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else   if (word1[i].charAt(j)=='{'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else   if (word1[i].charAt(j)=='}'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else   if (word1[i].charAt(j)=='#'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else   if (word1[i].charAt(j)=='?'){
                        sBuffer.append(" ");
                        sBuffer.append("<font color='#83d8af'>");
                        sBuffer.append(word1[i].charAt(j));
                        sBuffer.append("</font>");
                    }else
                    {
						   sBuffer.append(word1[i].charAt(j));
                    }
                }
                sBuffer.append(" ");
            }
            // Splits on runs of spaces not followed by "color", so the space inside "<font
            // color=...>" does not break a punctuation token apart.
            word = sBuffer.toString().split(" +(?!color)");

            // Every word starts with no matched letters; trimming removes spaces left around
            // tokens by the split.
            wordindex = new Integer[word.length];
            for (i = 0; i < wordindex.length; i++) {
                wordindex[i] = 0;
                try {
                    word[i] = word[i].trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DicETshow.setText(Html.fromHtml(sBuffer.toString()));
        }
    }

    /**
     * Moves to the next sentence and schedules its first play one second later, or scores the
     * lesson after the last one. Comp restarts at 1 here, so the sentence plays passScore times
     * before onCompletion sees Comp exceed it.
     */
    protected void nextSen() {
        nextIndex();
        if (index != -100 && index < sentenceList.size()) {
            selectSen(index);
            setTitle();
            Comp = 1;
            dic_number.setText(String.valueOf(Comp) + "/" + String.valueOf(passScore));
            Log.e("WXT", "类名===Dictation===方法名===nextSen: ===1秒后去播放声音");
            // Queued PLAY messages and checkCourseWav runs are removed so the previous sentence is
            // not replayed over the new one.
            playhandler.removeMessages(PLAY);
            playhandler.removeCallbacks(checkCourseWav);
            timeHandler.postDelayed(checkCourseWav, 1000);
        } else {
            isFinish(0);
        }
        // senRight and the field are reset for every outcome; the listener is detached so clearing
        // the field is not counted as input.
        senRight = 0;
        DicET.removeTextChangedListener(twEN);
        DicET.setText("");
        DicET.addTextChangedListener(twEN);
    }

    /**
     * 是否完成这一课或者设定次数开局
     *
     * @param kind
     */
    private void isFinish(int kind) {
        // kind 0 scores and reports the run; any other value only resets the controls, as the
        // restart broadcast does with 1.
        if (kind == 0) {
            // Score is (right − bad × 0.5) × 100 / total letters, rounded half up; e.g. 150 right,
            // 20 wrong and 200 letters give (150 − 10) × 100 / 200 = 70. chNumT must be non-zero,
            // since BigDecimal cannot take an infinite or NaN quotient.
            dicTotalScore1 = Integer.parseInt(new BigDecimal((dicRight - dicBad * 0.5) * 100.0 / (chNumT)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            // Negative results are shown as 5 and results above 100 as 100.
            if(dicTotalScore1<0){
                dicTotalScore1=5;
            }else if (dicTotalScore1>100){
                dicTotalScore1=100;
            }
            dicTotalScore.setText("" + dicTotalScore1);
            // When scores are hidden the value uploaded and compared later becomes -99, while the
            // view already shows the computed number.
            dicTotalScore1= isPay ? dicTotalScore1:-99;
            // Right plus wrong keystrokes count as answered; a lesson of more than 8 letters with
            // fewer than 8 answered is neither shown nor uploaded.
            if ((dicRight + dicBad) < 8 && chNumT > 8) {
                creatDialog(); // 作答字母不足8个，提示后复位，继续听写
            } else {
                showResult();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time = sdf.format(Calendar.getInstance().getTime()); // 听写结束的系统时间
                AccentZSharedPreferences.setTime(mContext, time);
                // Arguments are in the order recordScoreTask expects: score, book id, lesson id,
                // total letters, right, wrong, end time and wrong-word list.
                new recordScoreTask().execute(String.valueOf(dicTotalScore1), String.valueOf( AccentZSharedPreferences.getBookID(mContext)), String.valueOf(newLessonId), String.valueOf(chNumT), String.valueOf(dicRight), String.valueOf(dicBad), time, wrongist);
            }
        }

        // The rest runs for every kind: controls return to the start state, playback stops and the
        // first sentence is loaded again with input locked.
        pauseD.setVisibility(View.GONE);
        start.setVisibility(View.VISIBLE);
        if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
            pauseD.setBackgroundResource(R.drawable.round_rectangle_r120_blue_small);
        }else{
            pauseD.setBackgroundResource(R.drawable.round_rectangle_r120_blue);
        }
        pauseD.setText(getResources().getString(R.string.btn_start_dication));
        pause();
        initIndex();
        selectSen(0);
        setTitle();
        canDic = false;
        handlerN.removeCallbacks(updateThreadN);
        handler.removeCallbacks(updateThread);
        DicET.setEnabled(false);
    }

    // 作答的字母不足8个时，提示
    private void creatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Dictation.this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.Dictation_tishi);
        builder.setPositiveButton(R.string.ok,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartDication();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    /**
     * Reloads everything in a fixed order: initModel loads and filters the sentences, isPay needs
     * the loaded lesson, findView uses isPay to show or hide the score row, and initView attaches
     * listeners to the views found.
     */
    private void init() {
        scoreMap.clear();
        initModel();
        isPay();
        findView();
        initView();
    }


    private void initIndex() {
        index = 0;
    }

    private void nextIndex() {
        index++;

    }

    /**
     * Resets the play state and reads the lesson, choosing the local course database or DbManage
     * by preference; a missing lesson or sentence list closes the screen.
     */
    private void initModel() {
        PROCESS_STATE = READY;
        first = true;
        isFreeHand = AccentZSharedPreferences.isFreeHand(mContext);
        display_model = AccentZSharedPreferences.getDisplayModel(mContext);
        /**
         * 根据设置选择从本地课程数据库或DbManage读取课程
         */
        if (!AccentZSharedPreferences.getAudionsShutle(this)) {
            mLesson = DatabaseUtil.getPackedLesson(getDatabase(), mContext, newLessonId,"0");
        }else{
            mLesson = DbManage.getInstance(this).getDbHelper().getPackedLesson(this);
        }

        if(mLesson == null){
            showToast(getString(R.string.practice_notice4), 4000, R.drawable.ic_launcher);
            this.finish();
        }
        else if (mLesson.sentences == null){
            showToast(getString(R.string.practice_notice4), 4000, R.drawable.ic_launcher);
            this.finish();
        }else{
            // Filtering order matters: empty sentences go first, then getImpIndex records oldIndex
            // against that list before the isyb sentences are removed, and senTextList is rebuilt
            // last from what remains.
            senTextList.clear();
            sentenceList = mLesson.sentences;
            dealNullText();
            getImpIndex();
            initIndex();
            setRemoveIsyb();
            setSenText();
        }
    }

    /**
     * Walks backwards so removing an item does not shift the items still to visit; the two removal
     * methods below do the same.
     */
    private void dealNullText() {
        try {
            int size = sentenceList.size();
            for (int j = size - 1; j >= 0; j--) {
                Sentence item = sentenceList.get(j);
                if (TextUtils.isEmpty(item.senText)) {
                    sentenceList.remove(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //非重点句去掉
    private void setRemoveNotImp() {
        // Keeps only sentences flagged isimp "1", the flag getImpIndex sets on key sentences.
        int size = sentenceList.size();
            for (int j = size - 1; j >= 0; j--) {
                Sentence item = sentenceList.get(j);
                if(!"1".equals(item.isimp)){
                    sentenceList.remove(item);
                }
            }
    }
    //isyb标记的句子去掉
    private void setRemoveIsyb() {
        // Drops every sentence whose isyb is "1".
        int size = sentenceList.size();
        for (int i = size - 1; i >= 0; i--) {
            Sentence item = sentenceList.get(i);
            if("1".equals(item.isyb)){
                sentenceList.remove(item);
            }
        }
    }

    private void setSenText() {
        // Each role is stored in the form "[role:] ", in sentence order.
        for (Sentence s : sentenceList) {
            senTextList.add(s.senText);
            roleList.add("[" + s.role + ":] ");
        }
    }

    private void findView() {
        // Looks up the control, setting and result views; settingLayout and resultLayout start
        // hidden until their actions show them.
        start = (Button) findViewById(R.id.start);
        pauseD = (Button) findViewById(R.id.pauseD);
        left_btn = (Button) findViewById(R.id.left_btn);
        right_btn = (Button) findViewById(R.id.right_btn);
        top_btn = (Button) findViewById(R.id.top_btn);

        lessonName = (TextView) findViewById(R.id.title_textView);

        settingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
        settingLayout.setVisibility(View.GONE);
        dic_button = (Button) settingLayout.findViewById(R.id.dic_button);
        settingOk = (TextView) settingLayout.findViewById(R.id.fp_setting_ok);

        resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
        resultLayout.setVisibility(View.GONE);
        totalScoreTextView = (TextView) resultLayout.findViewById(R.id.result_totalScore);
        totalSymbolTextView = (TextView) resultLayout.findViewById(R.id.result_totalSymbol);
        goodSymbolTextView = (TextView) resultLayout.findViewById(R.id.result_goodSymbol);
        badSymbolTextView = (TextView) resultLayout.findViewById(R.id.result_badSymbol);
        backResultButton = (Button) resultLayout.findViewById(R.id.result_bt_back);
        moreResultButtom = (Button) resultLayout.findViewById(R.id.result_bt_more);
        wrongResultButtom = (Button) resultLayout.findViewById(R.id.result_bt_wrong);

        circleProcessValue = (CircleProgress)resultLayout.findViewById(R.id.result_total_circle_process_value);
        mResultDicTv = (TextView) findViewById(R.id.result_dic_upload_pro);

        fenshu = (LinearLayout) findViewById(R.id.fenshu);

        tv_dialog_gendu_result =  (TextView) resultLayout.findViewById(R.id.tv_dialog_gendu_result);

        tv_dialog_gendu_score =  (TextView) resultLayout.findViewById(R.id.tv_dialog_gendu_score);
        rl_dialog_gendu_result_top=  (RelativeLayout) resultLayout.findViewById(R.id.rl_dialog_gendu_result_top);
        rl_dialog_gendu_result_top_trainingcamp=  (RelativeLayout) resultLayout.findViewById(R.id.rl_dialog_gendu_result_top_trainingcamp);
        no_rl_task=  (RelativeLayout) resultLayout.findViewById(R.id.no_rl_task);
        rl_task=  (RelativeLayout) resultLayout.findViewById(R.id.rl_task);

        // Without scores the score row is hidden and the sentence view gets 12dp side and 18dp top
        // and bottom margins instead.
        if(isPay){
            fenshu.setVisibility(View.VISIBLE);
        }else{
            fenshu.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) DicETshow.getLayoutParams();
            lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.size_12dp),
                    getResources().getDimensionPixelOffset(R.dimen.size_18dp),
                    getResources().getDimensionPixelOffset(R.dimen.size_12dp),
                    getResources().getDimensionPixelOffset(R.dimen.size_18dp));
            DicETshow.setLayoutParams(lp);
        }

        AnimationUtils.loadAnimation(mContext,
                R.anim.shake);// 抖动的动画
        slideInTop = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_top);
        slideOutTop = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out_top_self);

        // The hint size is passed in sp, derived by dividing the 15sp dimension in pixels by the
        // screen density.
        Commutil.setEditTextHintSize(DicET,getResources().getString(R.string.edittext_hint),(int)(getResources().getDimension(R.dimen.fontSize_15sp) / getResources().getDisplayMetrics().density));
    }

    private void changeMoreButton() {
        // Used for website homework: hidden after a successful upload.
        moreResultButtom.setVisibility(View.GONE);
    }

    private void isshowTowBtn() {
        try {
            // Shown again after a failed homework upload so the user can retry from it.
            moreResultButtom.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the result and control listeners and sets the play-count icon beside dic_number;
     * Start, pause, setting and result buttons all go through onClick.
     */
    private void initView() {
        setTitle();
        start.setOnClickListener(this);
        pauseD.setOnClickListener(this);
        backResultButton.setOnClickListener(this);
        moreResultButtom.setOnClickListener(this);
        wrongResultButtom.setOnClickListener(this);
        settingOk.setOnClickListener(this);
        dic_button.setOnClickListener(this);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button acts by its current label, which refreshUI sets from the upload
                // result and the pass line.
                if (right_btn.getText().toString().equals(getResources().getString(R.string.nextExercise))) {

                    DanciUtil.nextMode(nextMode, Dictation.this);

                    finish();
                } else if (right_btn.getText().toString().equals(getResources().getString(R.string.viewReport))) {

                    refreshTasklist();

                    DanciUtil.goReport(Dictation.this, nextMode.taskStepId);
                    finish();
                } else if (right_btn.getText().toString().equals(getResources().getString(R.string.continueLearning))) {
                    restartDication();
                } else if (right_btn.getText().toString().equals(getResources().getString(R.string.upload_again))){
                    // Re-upload logs the retry and sends the same stored values again.
                    String content = "完成听写《" + AccentZSharedPreferences.getBookName(Dictation.this) + "》-" + mLesson.name + "，重新上传";
                    saveUserLog(content);
                    new recordScoreTask().execute(String.valueOf(dicTotalScore1), String.valueOf(AccentZSharedPreferences.getBookID(mContext)), String.valueOf(newLessonId), String.valueOf(chNumT), String.valueOf(dicRight), String.valueOf(dicBad), time, wrongist);
                }
            }
        });

        left_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                refreshTasklist();//刷新任务列表，以便获取最新的作答状态

                finish();

            }
        });
        top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "上传失败" is set by refreshUI after a failed upload and blocks the mistake
                // view.
                String tag = (String) v.getTag();
                if ("上传失败".equals(tag)){
                    ToastUtils.show(Dictation.this, "上传失败，请上传成功后再查看");
                }else {
                    Intent intent = new Intent(Dictation.this, MyWebActivity.class);
                    String id = taskMode.webLessonId == null ? "" : taskMode.webLessonId;
                    String lessonName = taskMode.LessonName == null ? "" : taskMode.LessonName;
                    String xid = nextMode.courseListenId == null ? "" : nextMode.courseListenId;
                    String s = taskMode.taskId == null ? "" : taskMode.taskId;
                    String stuId = AccentZSharedPreferences.getStuId(Dictation.this);
                    // Builds the relative action path and query that MyWebActivity opens for the
                    // mistake view; null ids become empty strings.
                    String para= "gotoMistake.action?lessonId="+id+"&visitId="+stuId+"&lessonName="+lessonName+"&courseListenId="+xid+"&isPhone=1&taskId="+s;
                    intent.putExtra("intent_content", para);
                    startActivity(intent);
                }

            }
        });
        Drawable drawable = null;
        if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
            drawable = getResources().getDrawable(R.drawable.dication_bof_small);
        }else{
            drawable = getResources().getDrawable(R.drawable.dication_bof);
        }
        CommonUtil.setTextViewDrawble(dic_number, drawable, getResources().getDimensionPixelOffset(R.dimen.dp_42), getResources().getDimensionPixelSize(R.dimen.dp_44),1,0);
    }

    /*
     * 刷新任务中心任务列表，以便获取最新的作答状态
     */
    private void refreshTasklist() {
        // Builds the task-step URL from the school URL, domain and current task step, and posts it
        // as a "renwuliebiao" EventBus event for the task list.
        String urlString = AccentZSharedPreferences.getSchoolUrl(this) + AccentZSharedPreferences.getDomain(this) + "/gotoWordLevel.action?taskStepId=" + AccentZApplication.getInstance().getTaskMode().taskStepId;
        EventBus.getDefault().post(new EventBusMode("renwuliebiao", urlString));
    }

    @SuppressWarnings("static-access")
    private void restartDication() {
        // Clears counters and hides the result panel; backFromResult makes the next button press
        // run init() again, and isFirst lets the next upload insert a new score row.
        reStart(); // 重新开始，则初始化所有东西。
        backFromResult = true;
        isFirst = true;
        resultLayout.setVisibility(View.GONE);
        start.setEnabled(true);
    }

    /**
     * 是否需要显示分数
     */
    private void isPay() {
        // Scores are shown for users with a stored password whose class trial state is not 0, 2, 4
        // or 7, or for lessons with uploadid 1; task runs and one fixed lesson id always show
        // them.
        if (!TextUtils.isEmpty(AccentZSharedPreferences.getUserPwd(this)) &&
                !AccentZSharedPreferences.getClassTrialState(getApplicationContext()).equals("0") &&
                !AccentZSharedPreferences.getClassTrialState(getApplicationContext()).equals("2") &&
                !AccentZSharedPreferences.getClassTrialState(getApplicationContext()).equals("4") &&
                !AccentZSharedPreferences.getClassTrialState(getApplicationContext()).equals("7")) {
            isPay = true;
        } else if (mLesson != null && mLesson.uploadid == 1) {
            isPay = true;
        } else {
            isPay = false;
        }
        if (isTask||mLesson.id==Long.parseLong("134551")) {
            isPay =true;
        }
    }

    /**
     * Places the standard toast view under an image in a vertical layout, centered on screen.
     */
    private void showToast(String msg, int showtime, int imgid) {
        toast = Toast.makeText(mContext, msg, showtime);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout lay = new LinearLayout(mContext);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView img = new ImageView(mContext);
        img.setImageResource(imgid);
        View v = toast.getView();
        lay.addView(img);
        lay.addView(v);
        toast.setView(lay);

        toast.show();
    }

    private void setTitle() {
        // Shows the lesson name with the 1-based sentence position, e.g. "[2/10]" after the name
        // for index 1 of 10 sentences.
        if(senTextList !=null && mLesson !=null){
            lessonName.setText(Commutil.getCorrectString(mLesson.name)
                    + "   [" + String.valueOf(index + 1) + "/" + String.valueOf(senTextList.size()) + "]");
        }

    }

    @SuppressWarnings("static-access")
    @Override
    public void onClick(View v) {
        // A press after returning from the result panel reloads the lesson before the button's
        // action runs.
        if (backFromResult) {
            init();
            backFromResult = false;
        }
        switch (v.getId()) {
            case R.id.start:
                startDictate();
                break;
            case R.id.pauseD:
                stopDictate();
                break;
            case R.id.result_bt_more:
                // After a successful upload this button restarts and opens the lesson list;
                // otherwise it retries the upload.
                if (mResultDicState.equals("SCORE:1;VOICE:ALL,0")) {

                    restartDication();
                    turnToLessonActivity();

                } else {
                    String content = "完成听写《" + AccentZSharedPreferences.getBookName(this) + "》-" + mLesson.name + "，重新上传";
                    saveUserLog(content);
                    new recordScoreTask().execute(String.valueOf(dicTotalScore1), String.valueOf(AccentZSharedPreferences.getBookID(mContext)), String.valueOf(newLessonId), String.valueOf(chNumT), String.valueOf(dicRight), String.valueOf(dicBad), time, wrongist);
                }

                break;
            case R.id.result_bt_back:
                restartDication();
                break;
            case R.id.result_bt_wrong:
                //跳转到听写错题
                if ("上传失败".equals(v.getTag())){
                    ToastUtils.show(this,getResources().getString(R.string.dictation_wrong));
                    break;
                }
                // The wrong-answer view needs both ids from a successful upload response; without
                // them the press does nothing.
                if (!TextUtils.isEmpty(webLessonId) && !TextUtils.isEmpty(courseListenId)) {
                    Commutil.gotoDictationWrong(this,mLesson.name,webLessonId, courseListenId);
                }

                break;
            default:
                break;
        }
    }

    @SuppressWarnings("static-access")
    private void reStart() {
        // Counters, score text and play count go back to zero before the title is redrawn.
        getRestartState();
        dicTotalScore.setText("?");
        Comp = 0;
        dic_number.setText(String.valueOf(Comp) + "/" + String.valueOf(passScore));
        setTitle();
    }

    @SuppressWarnings("static-access")
    private void startDictate() {
        // Switches to the running state and either plays the opening prompt, on a fresh start at
        // the first sentence, or resumes the current sentence after one second.
        isPlaying = true;
        pauseD.setVisibility(View.VISIBLE);
        start.setVisibility(View.GONE);
          pauseD
                  .setBackgroundResource(R.drawable.round_rectangle_r120_red_fc);
        pauseD
                .setText(getResources().getString(R.string.btn_pause_dication));
        dicTotalScore.setText("?");
        canDic = true;
        DicET.setEnabled(true);

        if (first && index == 0) {
            getRestartState();
            // The opening prompt is a locale-specific file under FILE_RECORD; its completion
            // starts the first sentence one second later.
            playMedia(CommonUtil.FILE_RECORD + File.separator + LanguageUtil.getLocaleLanguage() + "/Sentence30.wav");
            PROCESS_STATE = PLAY_LETS_BEGIN;
        } else {

            timeHandler.postDelayed(checkCourseWav, 1000);
        }
        DicET.setEnabled(true);
        DicET.setFocusable(true);
        DicET.setFocusableInTouchMode(true);
        DicET.requestFocus();
        // The soft keyboard is toggled so the user can type at once.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressWarnings("static-access")
    public void stopDictate() {
        // Stops playback and the advance timers and locks input; the current sentence and counters
        // are kept, so Start resumes at the same sentence.
        isPlaying = false;
        pauseD.setVisibility(View.GONE);
        start.setVisibility(View.VISIBLE);
        if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
            pauseD.setBackgroundResource(R.drawable.round_rectangle_r120_blue_small);
        }else{
            pauseD.setBackgroundResource(R.drawable.round_rectangle_r120_blue);
        }
        pauseD.setText(getResources().getString(
                R.string.btn_start_dication));
        pause();
        canDic = false;
        handlerN.removeCallbacks(updateThreadN);
        handler.removeCallbacks(updateThread);
        DicET.setEnabled(false);
        DicET.setFocusable(false);
        DicET.setFocusableInTouchMode(false);

    }

    /**
     * 显示或隐藏结果布局
     */
    @SuppressWarnings({ "unused", "static-access" })
    private void showOrHideResultLayout() {
        // Hides the panel with the slide-out animation and only marks it gone when the animation
        // ends, setting isFirst again; otherwise shows it with the slide-in animation.
        if (resultLayout.getVisibility() == View.VISIBLE) {
            resultLayout.startAnimation(slideOutTop);
            slideOutTop.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isFirst = true;
                    resultLayout.setVisibility(View.GONE);
                }
            });
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            resultLayout.startAnimation(slideInTop);
        }
    }

    @SuppressWarnings("unused")
    private void enableButton(boolean enable) {
        // Free-hand mode keeps Start enabled whatever the argument.
        if (isFreeHand) {
            start.setEnabled(true);
        } else {
            start.setEnabled(enable);
        }
    }

    private void playArticle() {
        // Points CommonUtil's file roots at internal storage before playing teacherPath, which
        // getCourseWare has just written.
        CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
        CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();

        enableButton(false);
        PROCESS_STATE = PLAY_SENTENTCE;
        playMedia(teacherPath);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLog.e("WXT", "类名===SpellDicationAcitivity===方法名===onCompletion: " + PROCESS_STATE);
        // Every completion at PLAY_LETS_BEGIN or later counts as one play. Example with passScore
        // 5: the opening prompt makes Comp 1, the five sentence plays make it 2 to 6, and at 6 the
        // sentence stops repeating.
        if (PROCESS_STATE >= PLAY_LETS_BEGIN) {
            Comp++;
        }
        // After the last play updateThreadN starts four seconds later from the current input,
        // waiting for typing to settle before moving on; Comp returns to 1.
        if (canDic && Comp > passScore) {//Comp次数为给定的次数
            marks = DicET.getText().toString();
            handler.removeCallbacks(updateThread);
            timeHandler.removeCallbacks(checkCourseWav);
            handlerN.postDelayed(updateThreadN, 4000);
            Comp = 1;
        } else {
            Message msg;
            msg = Message.obtain();
            // Replays are scheduled only while dictation runs; otherwise a PAUSE message cancels
            // any queued play.
            if (isPlaying) {
                msg.what = PLAY;
                if (PROCESS_STATE == PLAY_LETS_BEGIN) {
                    playhandler.sendMessage(msg);
                } else {
                    playhandler.sendMessageDelayed(msg, 4000);
                }

            } else {
                msg.what = PAUSE;
                playhandler.sendMessage(msg);

            }
        }
        switch (PROCESS_STATE) {
            case PLAY_LETS_BEGIN:
                // The opening prompt plays once per start; first stays false until initModel runs
                // again.
                first = false;
                break;
	        default:

		        break;
        }
    }

    /**
     * 显示结果页
     */
    @SuppressWarnings("static-access")
    private void showResultLayout() {
        // Without scores and outside tasks the panel shows "Done" and dashes; otherwise it shows
        // the score, letter totals and, for tasks, pass or fail against passLine.
        if (!isPay && !isTask) {
            totalScoreTextView.setText("Done");
            totalScoreTextView.setTextColor(getResources().getColor(
                    R.color.gray1));
            totalSymbolTextView.setText("-");
            goodSymbolTextView.setText("-");
            badSymbolTextView.setText("-");
            totalSymbolTextView.setTextColor(Color.BLACK);
            goodSymbolTextView.setTextColor(Color.BLACK);
            badSymbolTextView.setTextColor(Color.BLACK);
        } else {
            if (isTask) {
                left_btn.setText(getResources().getString(
                        R.string.returnToTaskList));
                if (dicTotalScore1 >= passLine) {
                    tv_dialog_gendu_result
                            .setText(getResources().getString(
                                    R.string.course_task_dictation_guo));
                } else {
                    tv_dialog_gendu_result.setText(getResources().getString(
                            R.string.course_task_fowwlow_no_guo));
                }
                tv_dialog_gendu_score.setText(String.valueOf(passLine));
            }
            totalScoreTextView.setText(String.valueOf(dicTotalScore1));
            totalSymbolTextView.setText(String.valueOf(chNumT));
            goodSymbolTextView.setText(String.valueOf(dicRight));
            badSymbolTextView.setText(String.valueOf(dicBad));

            circleProcessValue.setMainProgress(dicTotalScore1);

        }
        // This upload text is replaced by refreshUI when the upload answers.
        mResultDicTv.setText("成绩正在上传...");
        showOrHideResultLayout();
    }

    private void showResult() {
        // The keyboard is hidden using the focused view's window token, so a view must hold focus
        // when the lesson ends.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        StringBuffer sb=new StringBuffer();
        // Builds wrongist as "number##words @@" per sentence with wrong words, only when scores
        // are shown; e.g. sentence 2 missing "can" and "eat" gives "2##can eat @@".
        for (int i = 0; i < sentenceList.size(); i++) {
            if (isPay &&sentenceList.get(i).DicworstList!=null&&sentenceList.get(i).DicworstList.size()>0) {
                // In key-sentence tasks the number is the sentence's position before filtering, so
                // it matches the full lesson.
                if (isneedImp() && isHaveImp) {
                    sb.append((sentenceList.get(i).oldIndex + 1) + "##");
                } else {
                    sb.append((i + 1) + "##");
                }
                for (String  syl : sentenceList.get(i).DicworstList) {
                    sb.append(syl+" ");
                }
                sb.append("@@");
            }
        }
        wrongist = sb.toString();
        showResultLayout();
    }

    public void playMedia(final String PATH_NAME) {
        // Reuses the player after reset or creates one, plays the file at PATH_NAME once and
        // reports completion to onCompletion. A user log line is written only when the sentence
        // index differs from the last logged one, so replays of a sentence log once.
        MyLog.i("playMedia:", PATH_NAME);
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
            player.prepare();
            if (PROCESS_STATE == PLAY_SENTENTCE) {
                player.getDuration();
            }
            // timeRun is posted before playback starts so it reads the state set by the caller.
            timeHandler.post(timeRun);
            player.start();
            if (preIndex==-1||preIndex!=index){
                String content = "《" + AccentZSharedPreferences.getBookName(this) + "》-" + mLesson.name + "，开始输入第" +(index+1) +"句 " + sentenceList.get(index).senText.replaceAll("\\s+", " ");
                saveUserLog(content);
            }
            preIndex=index;

            return;
        } catch (Exception e) {
            // If anything fails Start is re-enabled unless audio is still playing.
            if (!player.isPlaying()) {
                enableButton(true);
            }
        }
    }

    private void saveUserLog(final String content) {
        // Each log entry is stamped with the current local time in yyyy-MM-dd HH:mm:ss.
        UserLog userLog = new UserLog();
        userLog.content = content;
        userLog.date = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
        UserLogDBManage.getInstance(this).saveUserLog(userLog);
    }

    private int getCourseWare() {
        // Returns -1 when there are no sentences or an exception is thrown, otherwise the QRLC
        // result, which checkCourseWav treats as success only when it is 0.
        int wavResult = -1;
        CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
        CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();

        if (sentenceList.size() == 0) {
        } else {
            try {
                Sentence s = sentenceList.get(index);
                QRLC qrlc = new QRLC();
                // Output paths are fixed under internal storage, so each sentence overwrites the
                // files of the previous one.
                teacherPath = CommonUtil.FILE_RECORD + "/teacher.wav";
                explainPath = CommonUtil.FILE_RECORD + "/explain.wav";
                modcPath = CommonUtil.FILE_RECORD + "/test.wav.meta-modcf";
                String packagePath = Commutil.getDownFilePath(mLesson.logid + "", 0, mLesson.bookId + "");
                int senid = (int) s.id;
                // One book and lesson pair uses the unlocked extraction call when the lesson was
                // not pre-downloaded; every other lesson uses the Lock variant.
                if (mLesson.bookId == 59&&mLesson.id ==1&&!AccentZSharedPreferences.getisPreDown(getApplicationContext())){
                    wavResult = qrlc.getCoursewareSentenceGetV002(packagePath, senid,s.type, explainPath, teacherPath, modcPath);
                    System.out.println("听写NoLock====="+wavResult);
                }else{
                    wavResult=qrlc.getCoursewareSentenceGetV002Lock(packagePath, senid, s.type, explainPath, teacherPath, modcPath);
                    System.out.println("听写Lock====="+wavResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wavResult;
    }

    private void turnToLessonActivity() {
        // Opens the lesson list with request code 2; a result of 7 reloads the lesson through
        // refreshLesson.
        Intent in = new Intent(mContext, LessonsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(
                "book",
                DatabaseUtil.getBook(getDatabase(), mContext,
                        AccentZSharedPreferences.getBookID(mContext)));
        in.putExtras(b);
        in.putExtra("from", "practice");
        startActivityForResult(in, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1: result 40 flags a reload on the next button press, 41 closes the screen.
        if (requestCode == 1) {
            if (resultCode == 40) {
                backFromResult = true;
            } else if (resultCode == 41) {
                finish();
            }
        }
        if(requestCode == 2){
            if(resultCode == 7){
                timeHandler.post(refreshLesson);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels pending plays and sentence changes; outside task mode it also closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nexthandler.removeCallbacks(nextThread);
            handler.removeCallbacks(updateThread);
            timeHandler.removeCallbacks(checkCourseWav);
            if (!isTask) {
                finish();
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    private void resume() {

        CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
        CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();
        if (timeHandler != null) {
            _pause = false;
        }
        if (!isFreeHand) {
            start.setEnabled(true);
        }
    }

    private void pause() {
        // Stops everything the playback cycle schedules, returns PROCESS_STATE to READY and
        // releases the player, so the next playMedia creates a new one.
        isPlaying = false;
        Message msg = Message.obtain();
        msg.what = PAUSE;
        playhandler.sendMessage(msg);
        playhandler.removeCallbacks(checkCourseWav);
        timeHandler.removeCallbacks(checkCourseWav);
        timeHandler.removeCallbacks(timeRun);
        nexthandler.removeCallbacks(nextThread);
        handler.removeCallbacks(updateThread);
        handlerN.removeCallbacks(updateThreadN);
        PROCESS_STATE = READY;
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        if (commentPlayer != null) {
            commentPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        // stopDictate already calls pause(); the second call finds the player released and only
        // cancels callbacks again.
        super.onPause();
        stopDictate();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // resume() clears _pause and re-enables Start outside free-hand mode.
        resume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is removed, and the dictation flag in preferences is
        // cleared.
        if (myDicBradCast != null) {
            lbm.unregisterReceiver(myDicBradCast);
        }
        AccentZSharedPreferences.setisTingxie(this,false);
        isFirst = true;
        super.onDestroy();
    }

    //标记任务中的重点句，有重点句时只保留重点句
    public void getImpIndex(){
        // In tasks with key sentences, marks each sentence whose text equals one of the
        // "@@"-separated key sentences, ignoring case, and records its position; if any matched,
        // all other sentences are removed.
        if(isneedImp()){
            String []imparwords= taskMode.dictationImpWords.split("@@");
            for (int i = 0; i < sentenceList.size(); i++) {
                for (int j = 0; j < imparwords.length; j++) {
                    if(sentenceList.get(i).senText.equalsIgnoreCase(imparwords[j])){
                        sentenceList.get(i).isimp="1";
                        sentenceList.get(i).oldIndex=i;
                        isHaveImp =true;
                    }
                }
            }
            if (isHaveImp) {
                setRemoveNotImp();
            }
        }
    }
    //获取课程失败 点击退出
    private void showOneDialog() {
        final Dialog dialog = MyDialogUtils.getOneBtnDialog(this, getString(R.string.practice_getCrouseError));
        TextView okTextView = (TextView) dialog.findViewById(R.id.ok_button);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dictation.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static String stripTime(String content) {
        // Whitespace is removed before &nbsp; is turned into a space, so those spaces remain.
        // Example: "12:30 - 45" gives "123045".
        return content.replaceAll(":", "").replaceAll("-", "").replaceAll("\\s{1,}", "").replaceAll("&nbsp;", " ");
    }

    /**
     * Runs on the UI thread because the upload callback calls it. It re-enables the result buttons
     * and sets labels: success with dicTotalScore1 at or above passLine sets isShowResult 3 and
     * offers the report or the next exercise, below it 1 and continue learning; failure sets 2,
     * tags the mistake buttons "上传失败" and offers re-upload.
     */
    private void refreshUI(final boolean flag) {

        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        left_btn.setEnabled(true);
                        right_btn.setEnabled(true);
                        top_btn.setEnabled(true);
                        wrongResultButtom.setEnabled(true);
                        if (flag) {
                            mResultDicState = "SCORE:1;VOICE:ALL,0";
                            moreResultButtom.setText("更多");

                            if (isSynHomework) changeMoreButton();



                            left_btn.setText(getResources().getString(
                                    R.string.returnToTaskList));
                            if (dicTotalScore1 >= passLine) {
                                isShowResult=3;
                                // allExercises "1" from the response selects the report button
                                // instead of the next exercise.
                                if("1".equals(allExercises)){
                                    right_btn.setText(getResources().getString(
                                            R.string.viewReport));
                                }else{
                                    right_btn.setText(getResources().getString(
                                            R.string.nextExercise));
                                }

                            } else {
                                isShowResult=1;
                                right_btn.setText(getResources().getString(
                                        R.string.continueLearning));
                            }
                            mResultDicTv.setText("成绩上传成功");
                        } else {
                            wrongResultButtom.setTag("上传失败");
                            top_btn.setTag("上传失败");
                            isShowResult=2;
                            mResultDicState = "SCORE:0;VOICE:0,ALL";
                            right_btn.setText("重新上传");
                            if (isSynHomework) {
                                isshowTowBtn();
                            }
                            moreResultButtom.setText("重新上传");
                            mResultDicTv.setText("成绩上传失败");
                        }

                    }
                });


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void saveDatabase() {
        // Task runs are not stored locally. The first save for a result inserts
        // "score/right/bad/wrongist" with the upload state; later saves only update the state for
        // the stored end time.
        if(!isTask){
            if (isFirst) {
                if (sb == null) {
                    sb = new StringBuffer();
                }
                sb.delete(0, sb.length());
                sb.append(dicTotalScore1 + "/" + dicRight + "/" + dicBad + "/" + wrongist);
                DatabaseUtil.saveStudentScore(getDatabase(), mContext,
                        AccentZSharedPreferences.getBookID(mContext), newLessonId,
                        AccentZSharedPreferences.getBookName(mContext),
                        AccentZSharedPreferences.getLessonName(mContext),
                        sb.toString(), 1, mResultDicState,
                        AccentZSharedPreferences.getTime(mContext), "1",
                        String.valueOf(dicTotalScore1), String.valueOf(chNumT),
                        AccentZSharedPreferences.getStuId(mContext) + "/"
                                + AccentZSharedPreferences.getDomain(mContext), wavid, thomeworkId,webLessonId,courseListenId);
            } else {
                DatabaseUtil.updateScoreD(getDatabase(), mContext,
                        mResultDicState, "1", AccentZSharedPreferences.getTime(mContext));
            }
        }
    }

    @SuppressWarnings("static-access")
    private void getRestartState() {
        // Zeroes the right and wrong counts and their views; the score and play count are reset by
        // the callers.
        dicBad = 0;
        dicRight = 0;
        badShow.setText("" + dicBad);
        rightShow.setText("" + dicRight);
    }

    private boolean isneedImp(){
        // True only in a task with the dictation key-sentence preference on and a non-empty key
        // sentence list.
        boolean isneedImp = false;
        if (isTask&& AccentZSharedPreferences.getDictationImp(this)) {
            if (!TextUtils.isEmpty(taskMode.dictationImpWords)) {
                isneedImp = true;
            }
        }
        return isneedImp;
    }

    /**
     * Handles four local broadcasts: settings opened or closed, a new play count, full-screen
     * pause and full-screen restart.
     */
    public class MyDicBradCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.broadcast.dic.shezhi")) {
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                    final InputMethodManager imm = (InputMethodManager) Dictation.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // txOkorSetting true, which is also the default, re-enables Start and the input;
                // false locks them. pause() runs in both cases.
                if (intent.getBooleanExtra("txOkorSetting", true)) {

                    start.setEnabled(true);
                    start.setClickable(true);
                    DicET.setFocusable(true);
                    DicET.setFocusableInTouchMode(true);
                } else if (!intent.getBooleanExtra("txOkorSetting", true)) {
                    pause();
                    start.setEnabled(false);
                    start.setClickable(false);
                    pauseD.setVisibility(View.GONE);
                    start.setVisibility(View.VISIBLE);
                    DicET.setFocusable(false);
                    DicET.setFocusableInTouchMode(false);
                }
                pause();
            } else if (action.equals("com.broadcast.dic.shezhicishu")) {
                // A new play count resets Comp and stops dictation, so the count applies from the
                // next start.
                String stringExtra = intent.getStringExtra("passScore");
                passScore = Integer.parseInt(stringExtra);
                Comp = 0;
                pauseD.setVisibility(View.GONE);
                start.setVisibility(View.VISIBLE);
                if ("1".equals(AccentZSharedPreferences.getSchoolType(Dictation.this))) {
                    pauseD.setBackgroundResource(R.drawable.round_rectangle_r120_blue_small);
                }else{
                    pauseD.setBackgroundResource(R.drawable.round_rectangle_r120_blue);
                }
                pauseD.setText(getResources().getString(
                        R.string.btn_start_dication));
                pause();
                canDic = false;
                handler.removeCallbacks(updateThread);
                handlerN.removeCallbacks(updateThreadN);
                dic_number.setText(String.valueOf(Comp)+ "/" + String.valueOf(passScore));
            } else if (action.equals("com.broadcast.practice.allpausebroadcast")) {
                pause();
                pauseD.setVisibility(View.GONE);
                start.setVisibility(View.VISIBLE);

                Commutil.hideKey(Dictation.this);

                Utils.Logs(getClass(), "点击跟读！");
            }
            else if (action.equals("com.broadcast.practice.allrestart")) {
                // Restart clears both texts, reloads the lesson, recounts the letters and uses
                // isFinish(1) to reset the controls without scoring.
                DicETshow.setText("");
                DicET.setText("");
                restartDication();
                init();
                showNT();
                isFinish(1);
                charTotal.setText(String.valueOf(chNumT));
            }
        }}


    /**
     * Uploads one result: onPreExecute prepares the result panel, doInBackground signs the eight
     * string parameters with the account fields and posts them, and the response handler updates
     * state, UI and the local record.
     */
    private class recordScoreTask extends AsyncTask<String, Void, Void> {
        private String serverUrl;

        @Override
        protected void onPreExecute() {
            // Buttons stay disabled until refreshUI; the mistake button is hidden when there is
            // nothing to show: a score of 100 or more, a negative hidden score, or every letter
            // right.
            if (isTask) {


                rl_dialog_gendu_result_top_trainingcamp.setVisibility(View.VISIBLE);
                rl_dialog_gendu_result_top.setVisibility(View.GONE);
                no_rl_task.setVisibility(View.GONE);
                rl_task.setVisibility(View.VISIBLE);

                left_btn.setEnabled(false);
                right_btn.setEnabled(false);
                top_btn.setEnabled(false);
                top_btn.setTag("");
                if (dicTotalScore1 >= 100 || dicTotalScore1 < 0 || chNumT == dicRight) {
                    top_btn.setVisibility(View.GONE);
                }else {
                    top_btn.setVisibility(View.VISIBLE);
                }
            }else {
                wrongResultButtom.setTag("");
                wrongResultButtom.setEnabled(false);
                if (dicTotalScore1 >= 100 || dicTotalScore1 < 0 || chNumT == dicRight) {
                    wrongResultButtom.setVisibility(View.GONE);
                }else {
                    wrongResultButtom.setVisibility(View.VISIBLE);
                }

            }
            super.onPreExecute();
        }

        @SuppressWarnings("static-access")
        @Override
        protected Void doInBackground(String... params) {
            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();
            String base64Str;
            // Tasks use the listenScore_Ctaskv2 call with the task id appended; other runs use
            // listenScore_v3 with thomeworkId. The leading fixed fields are passed as they stand.
            if (isTask) {
                base64Str = CommonUtil
                        .createSendInfoSign(Dictation.this, new String[]{
                                "42",
                                String.valueOf(AccentZSharedPreferences
                                        .getVersioncode(Dictation.this)),
                                "102",
                                AccentZSharedPreferences
                                        .getMacAddress(Dictation.this),
                                "23h2", "2fd1",
                                "listenScore_Ctaskv2",
                                AccentZSharedPreferences
                                        .getSchoolId(Dictation.this.mContext),
                                AccentZSharedPreferences
                                        .getUserName(Dictation.this.mContext),
                                AccentZSharedPreferences
                                        .getUserPwd(Dictation.this.mContext),
                                AccentZSharedPreferences
                                        .getStuId(Dictation.this.mContext),
                                params[0], params[1], params[2], params[3],
                                params[4], params[5], params[6], params[7], taskMode.taskId});
            } else {
                base64Str = CommonUtil
                        .createSendInfoSign(Dictation.this,
                                new String[]{
                                        "42",
                                        String.valueOf(AccentZSharedPreferences
                                                .getVersioncode(Dictation.this)),
                                        "102",
                                        AccentZSharedPreferences
                                                .getMacAddress(Dictation.this),
                                        "23h2", "2fd1",
                                        "listenScore_v3",
                                        AccentZSharedPreferences
                                                .getSchoolId(Dictation.this.mContext),
                                        AccentZSharedPreferences
                                                .getUserName(Dictation.this.mContext),
                                        AccentZSharedPreferences
                                                .getUserPwd(Dictation.this.mContext),
                                        AccentZSharedPreferences
                                                .getStuId(Dictation.this.mContext), params[0],
                                        params[1], params[2], params[3], params[4], params[5],
                                        params[6], params[7], thomeworkId});
            }

            postdata.put("msg", base64Str);
            // Without a stored school URL a fixed default endpoint is used; otherwise
            // webinterface/webcall.action is appended to the school URL.
            if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                serverUrl = "http://service.example/webinterface/webcall.action";
            } else {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext)
                        + "webinterface/webcall.action";
            }

            try {
                httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {
                            @SuppressLint("SimpleDateFormat")
                            @Override
                            public void onResponseReceived(String response,
                                                           int requestID) {
                                try {
                                    // A null response changes nothing here.
                                    if (response != null) {
                                        JSONObject jo = new JSONObject(CommonUtil.getRealJson(response));
                                        UploadMode uploadMode=gson.fromJson(CommonUtil.getRealJson(response),UploadMode.class);
                                        // In tasks the response carries the next task step, used
                                        // by the right button and the mistake view.
                                        if (isTask){
                                            nextMode=uploadMode.CouserTaskMode;
                                            if (nextMode!=null){
                                                allExercises=nextMode.allExercises;
                                            }
                                        }
                                        result_upload = jo.optString("result");
                                        courseListenId = jo.optString("courseListenId");
                                        webLessonId = jo.optString("webLessonId");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
                                        String time1 = sdf1.format(Calendar.getInstance().getTime());
                                        wavid = Integer.parseInt(time1);
                                        sb = new StringBuffer();
                                        String score_update = result_upload;
                                        // Results "1" and "2" count as success; optString gives ""
                                        // for a missing result, which counts as failure.
                                        if (score_update.equals("1") || score_update.equals("2")) { // 上传成功
                                            mResultDicState = "SCORE:1;VOICE:ALL,0";
                                            refreshUI(true);
                                            saveUserLog("完成听写《" + AccentZSharedPreferences.getBookName(getApplicationContext()) + "》-" + mLesson.name + "，上传分数成功");
                                        } else {
                                            mResultDicState = "SCORE:0;VOICE:0,ALL";
                                            refreshUI(false);
                                            saveUserLog("完成听写《" + AccentZSharedPreferences.getBookName(getApplicationContext()) + "》-" + mLesson.name + "，上传分数失败，系统繁忙");
                                        }
                                        // The result is saved locally for every parsed response,
                                        // whatever the upload state.
                                        saveDatabase();
                                    }
                                } catch (JSONException e) {
                                    refreshUI(false);
                                    mResultDicState = "SCORE:0;VOICE:0,ALL";
                                    saveDatabase();
                                    saveUserLog("完成听写《" + AccentZSharedPreferences.getBookName(getApplicationContext()) + "》-" + mLesson.name + "，上传分数失败，网络失败");

                                    e.printStackTrace();
                                }

                            }
                        }, 1);

            } catch (IOException e) {
                refreshUI(false);
                mResultDicState = "SCORE:0;VOICE:0,ALL";
                saveDatabase();
                saveUserLog("完成听写《" + AccentZSharedPreferences.getBookName(getApplicationContext()) + "》-" + mLesson.name + "，上传分数失败，网络失败");
                e.printStackTrace();
            }finally {
                // Cleared after every attempt, so a retry from the same result panel updates the
                // stored record instead of inserting another.
                isFirst = false;
            }
            return null;

        }
    }
}
