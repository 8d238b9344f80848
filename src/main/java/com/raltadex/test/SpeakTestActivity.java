/*
 * Runs a timed speaking exam: one exam audio file plays from start to end while TotalTimeDown,
 * ticking every 100 ms, compares elapsed tenths of a second with the event timeline in allEvents
 * and posts each due event index to mHandler. The handler reacts by type: 2 switches the question
 * group on screen, 4 highlights the current sub-question, and 1 mutes playback and starts a
 * recording, which CurrTimeDown counts down. When playback or the countdown ends, recordings are
 * converted, and answers, a result line and the accumulated log text are written under mFilePath.
 * That folder is then zipped and uploaded through SendPostMessage, and every outcome is saved as a
 * local record. Pausing, from the button, the lifecycle or audio focus loss, cancels the timers
 * and keeps the remaining time and player position so that continueExam can rebuild them; mid-exam
 * exits, the Home key and screen-off are reported to the server.
 */
package com.raltadex.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltadex.accentz2.data.database.UserLogDBManage;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.test.adapter.BlankAdapter;
import com.raltadex.test.adapter.ChooseAdapter;
import com.raltadex.test.adapter.HuaTiAdapter;
import com.raltadex.test.adapter.QuestionAdapter;
import com.raltadex.test.adapter.RepeatAdapter;
import com.raltadex.test.model.Blank;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.model.Choose;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.Group;
import com.raltadex.test.model.HuaTi;
import com.raltadex.test.model.Question;
import com.raltadex.test.model.Repeat;
import com.raltadex.test.model.TestScoreResult;
import com.raltadex.test.model.Time;
import com.raltadex.test.util.DepositResult;
import com.raltadex.test.util.RoundCornerProgressBar;
import com.raltadex.test.util.SendPostMessage;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCompletionListener for the single exam player and OnClickListener for the back and
 * pause buttons; setStatus, initTaojuanbj, setRecordedViews and enterFrontPage are empty protected
 * hooks that a subclass may fill.
 */
public class SpeakTestActivity extends AccentZBaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    protected ImageView mBtnBack;
    protected TextView mTvTitle;
    protected TextView mTvGroupName;
    protected LinearLayout mLlList;
    protected ListView mLvSpeakExam;
    protected TextView mTvTotalTime;
    protected TextView mTvCurrTotalTime;
    protected RoundCornerProgressBar mProTotal;
    protected RoundCornerProgressBar mProCurr;
    protected TextView mTvCurrTime;
    protected TextView mTvStatus;
    protected ImageView mIvStatus;
    protected TextView mTvGroupDesc;
    protected ImageView mIvGroupImage;
    protected RelativeLayout mRlGroupImage;
    /**
     * Full-screen overlay holding iv_img; displayImage shows it, and both onImageClick and
     * removeImage hide it again.
     */
    RelativeLayout rl_imgView;
    ImageView iv_img;
    protected LinearLayout mLlyCurrContainer;
    protected TextView mTvPass;
    protected Button mBtnPass;
    protected Button mBtnPause;
    protected RelativeLayout mRlPass;
    protected FrameLayout flLayout;
    protected LinearLayout llContent;

    /**
     * Bound by ButterKnife.inject in setContentLayout, so tapping the enlarged image closes the
     * overlay.
     */
    @OnClick(R.id.iv_display)
    public void onImageClick() {
        rl_imgView.setVisibility(View.GONE);
    }

    private final int TingShuo = 10086;
    /**
     * The one player for the exam audio. It is created in mediaPlay and released in clear and
     * onDestroy. During a recording it is muted, not paused, so its position keeps pace with the
     * countdown.
     */
    protected MediaPlayer mMediaPlayer;
    /**
     * Counts down the current recording window in 100 ms steps; its ticks update the small
     * progress bar and its finish stops the recorders and unmutes the player.
     */
    protected CurrTimeDown mCurrTimeDown;
    protected TotalTimeDown mTotalTimeDown;
    /**
     * Milliseconds left in the current recording window as of the last CurrTimeDown tick; reset to
     * 0 when the window finishes.
     */
    protected long mCurrToTime;
    /**
     * Milliseconds left in the total countdown at the last tick taken outside a recording;
     * continueExam restarts from it, and getZip derives passed time from it, e.g. 300 s total with
     * 45000 ms left gives 255 s.
     */
    protected long mTotalToTime;
    protected boolean isMatch;
    protected boolean isMock;
    /**
     * Start time written into match results; it falls back to mStartTime when the intent has no
     * "startTime".
     */
    protected long matchStartTime;
    protected ChooseAdapter mChooseAdapter;
    protected QuestionAdapter mQuestionAdapter;
    protected HuaTiAdapter mHuaTiAdapter;
    protected BlankAdapter blankadpter;
    protected RepeatAdapter mRepeatAdapter;
    protected List<Choose> mChooses;
    protected List<Question> mQuestions;
    protected List<HuaTi> mHuaTis;
    protected List<Repeat> mRepeats;
    /**
     * Total exam length in whole seconds, chosen in onPrepared; clear() resets it to 0.
     */
    protected int mTotalTimeLength;
    /**
     * Sent with every report and saved record; initData replaces it only with a non-empty intent
     * value.
     */
    protected String scoreId = "0";
    protected String mExamName;
    protected String mStrTotalTimeLength;
    protected Group mCurrGroup;
    /**
     * Index into mExamContent.group of the group currently on screen.
     */
    protected int mCurrGroupPos = 0;
    protected AlertDialog dialog;
    protected MediaRecorder mMediaRecorder;
    protected String mRecorderFileName;
    /**
     * Length of the current recording window in ms, computed as (end - start) * 100 because event
     * times are in tenths of a second.
     */
    protected int mRecordTime;
    /**
     * mRecordTime rounded up to whole seconds; it is the upper bound for the recording progress
     * bar.
     */
    protected int mRecordSecond;
    /**
     * True from mediaRecorder until CurrTimeDown finishes. While it is set, TotalTimeDown stops
     * saving its resume point and pauseExam takes the recording branch.
     */
    protected boolean isRecordering = false;
    protected String fileName;
    public ExamContent mExamContent;
    /**
     * AMR-path recorder: a RecorderUtil at 16 kHz mono 16-bit that mediaRecorder creates when MP3
     * conversion is not wanted.
     */
    protected RecorderUtil amrRecorder;
    /**
     * Also the starting index when handler event 4 searches mCurrGroup.questions; getGroup resets
     * it to 0.
     */
    protected int mCurrTitlePos = 0;// 次新题目类型【填空题，问答题，情景题】的序号
    /**
     * Starting number passed to ChooseAdapter and BlankAdapter; SettingThePid advances it by the
     * size of the preceding group.
     */
    protected int mChooseSerialNumber = 0;// 选项题在大题之间的排序序号
    /**
     * Index of the highlighted repeat item and the start of the next search for event 4; reset by
     * getGroup.
     */
    protected int mCurrRepeatPos = 0;
    /**
     * Set in onCreate before init; onPrepared derives mEndTime from it, and taojuan exams measure
     * passed time from it.
     */
    protected long mStartTime = 0;
    /**
     * Planned end time, mStartTime plus the total length; it is part of the folder name and the
     * zip name, so both share the same stamp.
     */
    protected long mEndTime = 0;
    /**
     * Set when the Home key is pressed.
     */
    protected boolean isHome = false;
    /**
     * True while the exit confirmation is showing; cleared by its cancel button.
     */
    protected boolean isDialog = false;
    /**
     * Set once the exam audio has been stopped for final processing. After that, lifecycle
     * callbacks no longer pause or continue, and CurrTimeDown stops the player instead of unmuting
     * it.
     */
    protected boolean isFinish = false;
    /**
     * Maps each group index to its group id; filled in startSpeak and used by event 2 to turn an
     * event's groupId into the index getGroup needs.
     */
    @SuppressLint("UseSparseArrays")
    protected HashMap<Integer, String> groupPostion = new HashMap<>();
    protected Dialog halfwayQuitDialog;
    protected HomeWatcher mHomeWatcher;
    /**
     * True when the first group has groupType "2"; getExamType then appends "b", and the upload is
     * given a success message.
     */
    protected boolean isEasy;
    /**
     * Index in allEvents of the last event that came due; continueExam resets it to the recording
     * event.
     */
    protected int mCurrposEvent = 0;
    protected EventContent mEventContent;
    /**
     * Set once the end-of-exam flow has started; onCompletion and TotalTimeDown.onFinish both
     * check it so that the flow starts only once from them.
     */
    protected boolean isShow = false;
    protected Toast toast;
    protected String titleName;
    /**
     * Path of the recording now in progress; pauseExam deletes this file when a pause interrupts
     * the recording.
     */
    protected String recordFilePath;
    /**
     * WAV recorder used for the MP3 path; its sample rate is passed to WavToMp3, and 44100 is used
     * when it was never created.
     */
    protected AudioRecorderUtil recorder;
    protected String domain;
    protected String userid;
    /**
     * Number of getZip calls so far; upLoading repacks only while it is below 3.
     */
    protected int zipCounts = 0;
    protected UserLog userLog = new UserLog();
    protected String mFilePath;
    /**
     * Running log text. saveCaiji appends to it, and saveChooseResult writes it to log.log inside
     * mFilePath, so it travels in the zip.
     */
    protected StringBuilder isNeedCaiji = new StringBuilder();

    /**
     * All events of all groups, in group index order, each group sorted by start time, with
     * eventType "3" left out. Handler messages carry indices into this list.
     */
    protected ArrayList<Time> allEvents = new ArrayList<>();
    /**
     * Becomes true once a recording starts or isComChooseResult finds an answer. It selects the
     * save-or-quit dialog over the plain exit dialog and becomes isDati "2" in reports.
     */
    protected boolean recordedFlag = false;
    /**
     * Cleared when playback or the total countdown ends; from then on, back goes to exit() instead
     * of the save-or-quit dialog.
     */
    protected boolean isCanQuit = true; // 播放结束后不再允许中途退出
    /**
     * shuttleItem, shuttlekind and shuttleurl come from the intent. Kind 2 or more with an item
     * supplies domain and userid; a non-empty shuttleurl redirects reports and makes getExamType
     * return "none".
     */
    protected MatchStateBean shuttleItem;
    protected int shuttlekind;
    protected String shuttleurl;
    /**
     * Reset to 0 by every event message; pauseExam stores pauseStartTime only when this is
     * non-zero.
     */
    protected long messageStartTime;
    protected long pauseStartTime;

    /**
     * Whole seconds elapsed, from getTickTime; it drives the clock text, the total progress bar,
     * the 30-second reports and the five-second end checks.
     */
    protected int secondT = 0;
    /**
     * Set once by onSpeakFinished; after that, onResume and onPause skip pause, continue and
     * analytics.
     */
    protected boolean isSpeakFinish = false;
    /**
     * Passed to each saveDataToDatabase call and cleared after the first save made from the upload
     * result or the failure path.
     */
    protected boolean isFirstUpLoad = true;

    /**
     * True between onResume and onPause; continueExam returns at once when it is false, so
     * regaining audio focus in the background does not resume the exam.
     */
    protected boolean isFront;
    protected AudioManager ams = null;

    protected void setContentLayout() {
        setContentView(R.layout.activity_speak_exam);
        ButterKnife.inject(this);
        flLayout = (FrameLayout) findViewById(R.id.fl_speak_exam_layout);
        llContent = (LinearLayout) findViewById(R.id.ll_speak_exam_content);
    }

    /**
     * The order matters: initData loads the exam and event content, initView binds views and may
     * set isMock, and startSpeak needs both for the title text and the first group.
     */
    protected void init() {
        initData();
        initView();
        startSpeak();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole exam, since turning it off is reported to the server
        // as an exit.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout();
        // Clears the static zip path so that deleteAnswerFile cannot act on a path left by an
        // earlier exam.
        SendPostMessage.filePath = "";
        // Must precede init: initData uses it as the default matchStartTime, and onPrepared builds
        // mEndTime from it.
        mStartTime = System.currentTimeMillis();
        init();
        // Created before registerListener, which registers this receiver for screen-off and also
        // requests audio focus.
        mScreenReceiver = new ScreenBroadcastReceiver();
        registerListener();
        getPhoneModel();
    }

    /**
     * Appends the OS version, model, brand and storage sizes to the log text; any exception only
     * skips the remaining lines.
     */
    private void getPhoneModel() {
        try {
            saveCaiji("手机系统版本" + Build.VERSION.RELEASE);
            saveCaiji("手机型号" + Build.MODEL);
            saveCaiji("手机厂商" + Build.BRAND);
            saveCaiji("sd卡的可用/总大小" + Commutil.getSdcardSize(this));
            saveCaiji("内部存储的可用/总大小" + Commutil.getRomSpace(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads every intent extra. mExamContent and mEventContent must both be present, because
     * startSpeak and onPrepared dereference them directly.
     */
    protected void initData() {
        mExamContent = (ExamContent) getIntent().getSerializableExtra("type_exam_content");
        mEventContent = (EventContent) getIntent().getSerializableExtra("type_event_content");
        mExamName = getIntent().getStringExtra("exam_book_content");
        isMatch = getIntent().getBooleanExtra("isMatch", false);
        // The default is mStartTime, which onCreate has already set at this point.
        matchStartTime = getIntent().getLongExtra("startTime", mStartTime);

        shuttleItem = (MatchStateBean) getIntent().getSerializableExtra("shuttleItem");
        shuttlekind = getIntent().getIntExtra("shuttlekind", 0);
        shuttleurl = getIntent().getStringExtra("shuttleurl");
        scoreId = getIntent().getStringExtra("scoreId");
        if (TextUtils.isEmpty(scoreId)) {
            scoreId = "0";
        }
        String from = getIntent().getStringExtra("jumpFrom");
        // Unless the launch came from "TestRecordActivity_TingShuo", a taojuan exam sets
        // isTinlitaojuan, which changes how blank groups are numbered in getGroup and
        // SettingThePid.
        if (!"TestRecordActivity_TingShuo".equals(from)) {
            if (mExamContent.isTaojuan) {
                isTinlitaojuan = true;
            }
        }
        MyLog.e("WXT", "类名===SpeakExamActivity===方法名===initData: ==" + scoreId
                + "===" + isTinlitaojuan);

        // Only the first group decides isEasy.
        if (mExamContent != null && mExamContent.group != null
                && mExamContent.group.size() > 0) {
            isEasy = "2".equals(mExamContent.group
                    .get(0).groupType);
        }

        // domain and userid come from preferences by default, or from shuttleItem when shuttlekind
        // is 2 or more; both go into recording names, the folder and the zip name.
        if (shuttlekind < 2 || shuttleItem == null) {
            domain = AccentZSharedPreferences.getDomain(this);
            userid = AccentZSharedPreferences.getStuId(this);
        } else {
            domain = shuttleItem.newDomain;
            userid = "" + shuttleItem.newUserId;
        }
    }

    /**
     * Sorts each group's events and records its id, then flattens them into allEvents, shows group
     * 0, starts Home watching and starts playback. An exception in the first loop, such as a
     * missing group list or times map, shows a toast and finishes the activity.
     */
    protected void startSpeak() {
        try {
            for (int i = 0; i < mExamContent.group.size(); i++) {
                String groupID = mExamContent.group.get(i).id;
                List<Time> times = mEventContent.times.get(groupID);
                // Orders events by numeric start in ascending order; equal start strings compare
                // as 0.
                Comparator<Time> compare = new Comparator<Time>() {

                    @Override
                    public int compare(Time arg0, Time arg1) {
                        int result = -1;
                        if (!TextUtils.isEmpty(arg0.start)
                                && !TextUtils.isEmpty(arg1.start)) {
                            if (arg0.start.equals(arg1.start)) {// 时间点相同
                                result = 0;
                            } else {// 时间点不同按照开始时间升序
                                if (Integer.valueOf(arg0.start) > Integer
                                        .valueOf(arg1.start))
                                    result = 1;
                            }
                        }
                        return result;
                    }
                };
                // A group with no events is left out of sorting and adds nothing to allEvents, but
                // its id is still put in groupPostion.
                if (times != null && !times.isEmpty()) {
                    Collections.sort(times, compare);
                }
                groupPostion.put(i, groupID);
            }
        } catch (Exception e) {
            showToast(getString(R.string.practice_notice5), 4000,
                    R.drawable.ic_launcher);
            finish();
            return;
        }
        // Walks groups by index so that allEvents follows exam order; the last index is what
        // triggers initTaojuanbj in the handler.
        for (int j = 0; j < groupPostion.size(); j++) {
            List<Time> aTimes = mEventContent.times.get(groupPostion.get(j));
            if (aTimes != null && !aTimes.isEmpty()) {
                for (int i = 0; i < aTimes.size(); i++) {
                    if (!"3".equals(aTimes.get(i).eventType)) {
                        // 跳过eventType为3的事件
                        allEvents.add(aTimes.get(i));
                    }
                }
            }
        }
        // Prefix domain_userid_homeWorkId_examId_; the handler appends groupType_groupId_titleId,
        // e.g. "d_7_11_22_" + "5_g1_-1".
        mRecorderFileName = domain + "_" + userid + "_"
                + mExamContent.homeWorkId + "_" + mExamContent.examId + "_";
        saveCaiji("startSpeak里面切换的题目，定位到第一题");
        // Shows the first group before the audio starts, so the opening header is already on
        // screen.
        getGroup(mCurrGroupPos);// mCurrGroupPos默认是0
        mExamContent.examName = Commutil
                .getCorrectString(mExamContent.examName);
        // Title precedence: the match label, then the mock title from initViews, then the cleaned
        // exam name.
        mTvTitle.setText(isMatch ? getString(R.string.audition_match)
                : isMock ? titleName : mExamContent.examName);
        // 监听Home键相关
        mHomeWatcher = new HomeWatcher(this);
        // Home presses are only logged and reported with value 4; the pause itself comes from
        // onPause.
        mHomeWatcher
                .setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

                    @Override
                    public void onHomePressed() {
                        isHome = true;
                        saveCaiji("在播放时间" + secondT + "点击了home键");
                        reportServer("quitListenExamScoreNoticeV3",
                                "4");// 4-home键退出
                    }

                    @Override
                    public void onHomeLongPressed() {

                    }
                });
        // Stopped again in onDestroy.
        mHomeWatcher.startWatch();
        // 音频播放并计时
        mediaPlay();

    }

    protected void initView() {
        initViews();
    }

    /**
     * Besides binding views, this registers the upload callback and decides isMock, so it has to
     * run before startSpeak and before any getExamType call.
     */
    protected void initViews() {
        mBtnBack = (ImageView) findViewById(R.id.back_imgView);
        mTvTitle = (TextView) findViewById(R.id.title_textView);
        mTvGroupName = (TextView) findViewById(R.id.tv_speakExam_groupName);
        mLlList = (LinearLayout) findViewById(R.id.ll_speakExam_list);
        mLvSpeakExam = (ListView) findViewById(R.id.lv_speakExam);
        mTvTotalTime = (TextView) findViewById(R.id.tv_speakExam_totalTime);
        mTvCurrTotalTime = (TextView) findViewById(R.id.tv_speakExam_currTotalTime);
        mProTotal = (RoundCornerProgressBar) findViewById(R.id.pro_speakExam_total);
        mProCurr = (RoundCornerProgressBar) findViewById(R.id.pro_speakExam_curr);
        mTvCurrTime = (TextView) findViewById(R.id.tv_speakExam_currTime);

        rl_imgView = (RelativeLayout) findViewById(R.id.rl_img);
        iv_img = (ImageView) findViewById(R.id.iv_display);
        mTvPass = (TextView) findViewById(R.id.tv_pass);
        mBtnPass = (Button) findViewById(R.id.btn_pass);
        mRlPass = (RelativeLayout) findViewById(R.id.rl_pass);

        mTvStatus = (TextView) findViewById(R.id.tv_speakExam_status);
        mIvStatus = (ImageView) findViewById(R.id.iv_speakExam_status);
        mTvGroupDesc = (TextView) findViewById(R.id.tv_speakExam_groupDesc);
        mIvGroupImage = (ImageView) findViewById(R.id.iv_speakExam_groupImage);
        mRlGroupImage = (RelativeLayout) findViewById(R.id.rl_speakExam_groupImage);
        mLlyCurrContainer = (LinearLayout) findViewById(R.id.lly_speakExam_currContainer);
        mBtnPause = (Button) findViewById(R.id.btn_pause);
        mBtnPause.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // The callback must be registered before any upload can start.
        upLoadSuccessListener();

        mTvGroupDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvGroupName.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Touch scrolling clears the current focus.
        mLvSpeakExam.setOnScrollListener(new MyScrollListener());
        titleName = getIntent().getStringExtra("titleName");
        titleName = Commutil.getCorrectString(titleName);
        // A non-empty titleName marks a mock exam and sets the user-log mode and name used by
        // every getUserLog entry.
        if (!TextUtils.isEmpty(titleName)) {
            mTvTitle.setText(titleName);
            isMock = true;
            userLog.FowlloMode = "听说模考";
            userLog.Name = titleName;
        } else {
            userLog.FowlloMode = "听说测试";
            userLog.Name = "《" + mExamName + "》-" + mExamContent.examName;
        }

    }

    /**
     * clear() first releases any earlier player, recorders and timers and zeroes mTotalTimeLength;
     * the total countdown is created inside onPrepared.
     */
    private void mediaPlay() {
        clear();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mExamContent.examDir + "0.mp3");
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Uses the server length when it is at least the largest event time, otherwise
                    // the player duration rounded up, e.g. 301500 ms gives 302 s.
                    if (mExamContent.examTime >= mEventContent.maxEventTime) {// 服务器时长不小于事件最大时长时采用服务器时长
                        mTotalTimeLength = mExamContent.examTime;
                    } else {
                        mTotalTimeLength = (int) Math.ceil((float) mMediaPlayer.getDuration() / 1000);
                    }
                    saveCaiji("MP3总时长：" + mTotalTimeLength + ",服务器时长："
                            + mExamContent.examTime + ",xml最大时长:" + mEventContent.maxEventTime + "播放器算的时长："
                            + (int) Math.ceil((float) mMediaPlayer.getDuration() / 1000));
                    // Fixed once; the folder name, the zip name and the result line all reuse this
                    // planned end time.
                    mEndTime = mStartTime + mTotalTimeLength * 1000;
                    mStrTotalTimeLength = calculateTime(mTotalTimeLength);
                    mTvTotalTime.setText("/" + mStrTotalTimeLength);
                    // Recording folder examDir/2/<domain><userid><mEndTime>/; recordings,
                    // answer.txt, log.log and examResult.txt are written here.
                    mFilePath = mExamContent.examDir
                            + "2" + File.separator
                            + domain + userid + mEndTime + File.separator;
                    File file = new File(mFilePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (mTotalTimeDown != null) {
                        mTotalTimeDown.cancel();
                    }
                    // The extra 999 ms keeps secondT at 0 for the first second. For L = 300 the
                    // timer starts at 300999 ms: getTickTime gives 300 - 300 = 0 and getPassTime
                    // gives (300000 - 300999) / 100 = -9.
                    mTotalTimeDown = new TotalTimeDown(mTotalTimeLength * 1000
                            + 999, 100);
                    mTotalTimeDown.start();
                    // The bar's maximum is in seconds, matching the secondT progress values.
                    mProTotal.setMax(mTotalTimeLength);
                }
            });
            // continueExam resumes through seekTo, so playback restarts here once the seek has
            // finished.
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            saveCaiji("音频播放的开始的系统时间"
                    + DateTimeUtils.getCurrentDate4());
        } catch (IOException e) {
            // If setDataSource or prepare throws, onPrepared never runs, so no total countdown
            // exists and no events fire.
            saveCaiji("播放器初始化异常");
            e.printStackTrace();
        }
    }

    /**
     * isFront must be set before continueExam, which returns when it is false; on the first resume
     * isPause is false, so continueExam only logs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isSpeakFinish) {
            isFront = true;
            enterFrontPage();
            if (!isFinish) {
                continueExam();
            }
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(this);
        }
    }

    /**
     * After isFinish, pauseExam is no longer called, so the final conversion and upload are not
     * interrupted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isSpeakFinish) {
            isFront = false; // 标志位处理挂起--唤醒
            if (!isFinish) {
                pauseExam();
            }
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; request code 272 is handled in the permission callbacks below.
        checkAudioPermission();
    }

    protected void checkAudioPermission() {
        if (!checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            requestPermission(this, Manifest.permission.RECORD_AUDIO, 272);
        }
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        switch (requestPermissionCode) {
            case 272:
                break;
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            case 272:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
        }
    }

    /**
     * Declining the permission request or choosing to go to settings both end the exam screen.
     */
    @Override
    public void onRequestPermissionCancel() {
        super.onRequestPermissionCancel();
        finish();
    }

    @Override
    public void onRequestPermissionGoSetting() {
        super.onRequestPermissionGoSetting();
        finish();
    }

    /**
     * Pending event messages are removed first so that no queued event reaches the released
     * player. Each cleanup step is in one try block, so an exception skips the remaining steps
     * without a log entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mHandler.removeMessages(1);
            mHomeWatcher.stopWatch();
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying())
                    mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            release();

            if (mCurrTimeDown != null) {
                mCurrTimeDown.cancel();
            }
            if (mTotalTimeDown != null) {
                mTotalTimeDown.cancel();
            }
            unregisterListener();
            if (ams != null) {
                ams.abandonAudioFocus(mAudioFocusListener);
            }
            if (mHomeWatcher != null) {
                mHomeWatcher.stopWatch();
            }
            // Cancels an upload still running in SendPostMessage.
            SendPostMessage.cancel();
        } catch (Exception e) {

        }
    }

    /**
     * Muted playback keeps going, so the audio position stays aligned with the event timeline
     * during a recording.
     */
    public void CloseVolume() {
        if (null != mMediaPlayer) {
            mMediaPlayer.setVolume(0, 0);
            mMediaPlayer.start();
        }
    }

    /**
     * Called when a recording window ends without the exam having finished.
     */
    public void OpenVolume() {
        if (null != mMediaPlayer) {
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.start();
        }
    }

    /**
     * Loads the image file into iv_img with xUtils BitmapUtils and shows the overlay.
     */
    public void displayImage(String filePath) {
        BitmapUtils bitmapUtil = new BitmapUtils(this);
        bitmapUtil.display(iv_img, filePath);
        rl_imgView.setVisibility(View.VISIBLE);
    }

    protected void removeImage() {
        rl_imgView.setVisibility(View.GONE);
    }

    /**
     * Every entry ends with CRLF, so log.log has one entry per line.
     */
    protected void saveCaiji(String position) {
        isNeedCaiji = isNeedCaiji.append(position).append("\r\n");

    }

    /**
     * 获取当前组
     *
     * @param currGroupPos
     */
    protected void getGroup(int currGroupPos) {
        // Shows group currGroupPos. Each list starts with two header rows (the group name, then
        // the description and directory), so item i sits at list row i + 2, which the handler's
        // setSelection relies on.
        mCurrRepeatPos = 0;
        mCurrTitlePos = 0;
        mCurrGroup = mExamContent.group.get(currGroupPos);
        mCurrGroupPos = currGroupPos;

        mTvGroupDesc.setVisibility(View.GONE);
        mRlGroupImage.setVisibility(View.GONE);
        mTvGroupName.setVisibility(View.GONE);

        // Group types checked below: "1" choose, "4" blank, "5" repeat, "6" question, "7" picture
        // and "2" easy; only the matching block runs.
        if (TextUtils.equals(mCurrGroup.groupType, "1")) {

            mChooses = mCurrGroup.chooses;
            getUserLog(0, currGroupPos + 1, "选择题");

            //加载的列表——初始化
            List<Choose> choosesmy = new ArrayList<>();
            Choose choose1 = new Choose();
            choose1.groupName = mCurrGroup.groupName;
            choosesmy.add(choose1);

            //加载的列表——初始化
            Choose blank2 = new Choose();
            blank2.groupDec = mCurrGroup.groupDesc;
            blank2.groupDec1 = mCurrGroup.groupDesc1;
            blank2.dir = mExamContent.examDir;
            choosesmy.add(blank2);

            //加载的列表——初始化
            choosesmy.addAll(mChooses);

            // isRestart "1" restarts numbering at 0; otherwise SettingThePid adds the size of the
            // preceding choose or blank group.
            if (TextUtils.equals(mCurrGroup.isRestart, "1")) {// 重新排序——1重排；0不重排
                mChooseSerialNumber = 0;
            } else {
                SettingThePid(currGroupPos);
            }
            // The adapter gets the starting number, so item k is shown as mChooseSerialNumber +
            // its position.
            mChooseAdapter = new ChooseAdapter(
                    this, choosesmy, mExamContent.examDir,
                    mChooseSerialNumber);
            mLvSpeakExam.setAdapter(mChooseAdapter);
            try {
                // Index 3 is the second real item; a group with fewer items throws, and the
                // exception is only printed.
                saveCaiji("设置了选择题的mChooseAdapter==" + choosesmy.get(3).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Choose and blank groups hide the recording status bar; the speaking groups below
            // show it.
            mLlyCurrContainer.setVisibility(View.GONE);
        }

        if (TextUtils.equals(mCurrGroup.groupType, "4")) {
            getUserLog(0, currGroupPos + 1, "填空题");

            mLvSpeakExam.setAdapter(null);

            //加载的列表——初始化
            List<Blank> blanksmy = new ArrayList<>();
            Blank blank1 = new Blank();
            blank1.groupName = mCurrGroup.groupName;
            blanksmy.add(blank1);

            //加载的列表——初始化
            Blank blank2 = new Blank();
            blank2.groupDec = mCurrGroup.groupDesc;
            blank2.groupDec1 = mCurrGroup.groupDesc1;
            blank2.dir = mExamContent.examDir;
            blanksmy.add(blank2);

            //加载的列表——初始化
            blanksmy.addAll(mCurrGroup.blanks);

            // In a taojuan exam, blanks are numbered like chooses, so the number is settled before
            // the adapter is created; group 0 always starts at 0.
            if (isTinlitaojuan) {
                // 填空题，作为选择题调用——注意Pid
                if (TextUtils.equals(mCurrGroup.isRestart, "1") || currGroupPos == 0) {// 重新排序——1重排；0不重排
                    mChooseSerialNumber = 0;
                } else {
                    SettingThePid(currGroupPos);
                }
            }



            blankadpter = new BlankAdapter(this, blanksmy,
                    mChooseSerialNumber,
                    isTinlitaojuan);
            mLvSpeakExam.setAdapter(blankadpter);

            // In other exams the update comes after the adapter is built, so this group keeps the
            // previous number and only later groups see the new one.
            if (!isTinlitaojuan) {// 非套卷时在创建适配器之后更新序号
                SettingThePid(currGroupPos);
            }

            try {
                saveCaiji("设置了填空题的blankadpter==" + blanksmy.get(3).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLlyCurrContainer.setVisibility(View.GONE);
        }

        // Repeat items are shown together with duanString; the handler's event 4 moves the
        // highlight through them.
        if (TextUtils.equals(mCurrGroup.groupType, "5")) {

            mRepeats = mCurrGroup.repeats;

            getUserLog(0, currGroupPos + 1, "朗读题");


            //加载的列表——初始化
            List<Repeat> repeatsmy = new ArrayList<>();
            Repeat blank1 = new Repeat();
            blank1.groupName = mCurrGroup.groupName;
            repeatsmy.add(blank1);
            Repeat blank2 = new Repeat();
            blank2.groupDec = mCurrGroup.groupDesc;
            blank2.groupDec1 = mCurrGroup.groupDesc1;
            blank2.dir = mExamContent.examDir;
            repeatsmy.add(blank2);

            //加载的列表——初始化
            repeatsmy.addAll(mRepeats);

            mRepeatAdapter = new RepeatAdapter(
                    this, repeatsmy,
                    mCurrGroup.duanString);
            mLvSpeakExam.setAdapter(mRepeatAdapter);
            mLlyCurrContainer.setVisibility(View.VISIBLE);
            // Run for speaking groups too, so the running count stays right for a choose or blank
            // group that follows.
            SettingThePid(currGroupPos);// 注意Pid
            try {
                saveCaiji("设置了朗读题的RepeatAdapter==" + repeatsmy.get(3).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Question groups reset mCurrTitlePos so that the event 4 search starts at the first
        // question.
        if (TextUtils.equals(mCurrGroup.groupType, "6")) {
            getUserLog(0, currGroupPos + 1, "问答题");

            mLvSpeakExam.setAdapter(null);
            mQuestions = mCurrGroup.questions;
            mCurrTitlePos = 0;


            //加载的列表——初始化
            List<Question> questionsmy = new ArrayList<>();
            Question blank1 = new Question();
            blank1.groupName = mCurrGroup.groupName;
            questionsmy.add(blank1);
            //加载的列表——初始化
            Question blank2 = new Question();
            blank2.groupDec = mCurrGroup.groupDesc;
            blank2.groupDec1 = mCurrGroup.groupDesc1;
            blank2.dir = mExamContent.examDir;
            questionsmy.add(blank2);

            //加载的列表——初始化
            questionsmy.addAll(mQuestions);


            mQuestionAdapter = new QuestionAdapter(this,
                    questionsmy);
            mLvSpeakExam.setAdapter(mQuestionAdapter);
            mLlyCurrContainer.setVisibility(View.VISIBLE);

            SettingThePid(currGroupPos);// 注意Pid
            try {
                saveCaiji("设置了话题简述的mQuestionAdapter==" + questionsmy.get(3).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Picture groups list their items under the two headers; their recordings always go
        // through the MP3 path.
        if (TextUtils.equals(mCurrGroup.groupType, "7")) {
            getUserLog(0, currGroupPos + 1, "看图说话");

            mLvSpeakExam.setAdapter(null);
            mHuaTis = mCurrGroup.huaTis;

            //加载的列表——初始化
            List<HuaTi> huaTismy = new ArrayList<>();
            HuaTi blank1 = new HuaTi();
            blank1.groupName = mCurrGroup.groupName;
            huaTismy.add(blank1);
            //加载的列表——初始化
            HuaTi blank2 = new HuaTi();
            blank2.groupDec = mCurrGroup.groupDesc;
            blank2.groupDec1 = mCurrGroup.groupDesc1;
            blank2.dir = mExamContent.examDir;
            huaTismy.add(blank2);
            //加载的列表——初始化
            huaTismy.addAll(mHuaTis);

            mHuaTiAdapter = new HuaTiAdapter(this,
                    huaTismy);
            mLvSpeakExam.setAdapter(mHuaTiAdapter);
            mLlyCurrContainer.setVisibility(View.VISIBLE);

            SettingThePid(currGroupPos);// 注意Pid
            try {
                // Index 0 is the group-name header row, so this entry logs that row's title.
                saveCaiji("设置了话题简述的mQuestionAdapter==" + huaTismy.get(0).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Easy groups show only the two header rows, with no items.
        if (TextUtils.equals(mCurrGroup.groupType, "2")) {
            getUserLog(0, currGroupPos + 1, "简易口语");

            mLvSpeakExam.setAdapter(null);


            //加载的列表——初始化
            List<HuaTi> huaTismy = new ArrayList<>();
            HuaTi blank1 = new HuaTi();
            blank1.groupName = mCurrGroup.groupName;
            huaTismy.add(blank1);
            //加载的列表——初始化
            HuaTi blank2 = new HuaTi();
            blank2.groupDec = mCurrGroup.groupDesc;
            blank2.groupDec1 = mCurrGroup.groupDesc1;
            blank2.dir = mExamContent.examDir;
            huaTismy.add(blank2);

            mHuaTiAdapter = new HuaTiAdapter(this,
                    huaTismy);
            mLvSpeakExam.setAdapter(mHuaTiAdapter);
            mLlyCurrContainer.setVisibility(View.VISIBLE);

            SettingThePid(currGroupPos);// 注意Pid
            try {
                saveCaiji("设置了话题简述的mQuestionAdapter==" + mCurrGroup.groupName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the size of the group just before currGroupPos: chooses always, and blanks only in
     * taojuan exams. Group 0 resets to 0. Because each call adds only the previous group, the
     * count is correct only when groups are visited in index order, e.g. choose(5) then choose(3)
     * gives 0 and then 5.
     */
    protected void SettingThePid(int currGroupPos) {
        // 如果是第一个大题，从0开始
        if (currGroupPos == 0) {
            mChooseSerialNumber = 0;
        } else {
            if (TextUtils.equals(
                    mExamContent.group.get(currGroupPos - 1).groupType,
                    "1")) {
                mChooseSerialNumber += mExamContent.group.get(
                        currGroupPos - 1).chooses.size();
            } else if (TextUtils.equals(mExamContent.group
                            .get(currGroupPos - 1).groupType,
                    "4")) {
                if (isTinlitaojuan) {
                    mChooseSerialNumber += mExamContent.group.get(
                            currGroupPos - 1).blanks.size();
                }
            }
        }
    }


    /**
     * With shuttleurl set the result is "none". Otherwise it is "9", or "10" for mock, with "b"
     * appended when easy, and "333" overrides everything for a match.
     */
    protected String getExamType() {
        String examType = "none";
        if (TextUtils.isEmpty(shuttleurl)) {
            if (isMock) {
                examType = "10";
            } else {
                examType = "9";
            }

            if (isEasy) {
                examType += "b";
            }
            if (isMatch) {
                examType = "333";
            }
        }
        return examType;
    }

    /**
     * Formats seconds as mm:ss with zero padding, e.g. 125 gives "02:05"; 6000 or more gives three
     * minute digits.
     */
    protected String calculateTime(int timeLength) {
        String minuteStr;
        String secondStr;
        int minute = timeLength / 60;
        int second = timeLength - minute * 60;
        if (minute > 9) {
            minuteStr = minute + "";
        } else {
            minuteStr = "0" + minute;
        }

        if (second > 9) {
            secondStr = second + "";
        } else {
            secondStr = "0" + second;
        }
        return minuteStr + ":" + secondStr;
    }

    protected void setStatus() {

    }

    /**
     * Stops at the first choose with a non-empty check or the first blank with non-empty info and
     * sets recordedFlag. The flag is never reset, so an earlier true is returned unchanged.
     */
    protected boolean isComChooseResult() {
        for (int i = 0; i < mExamContent.group.size(); i++) {
            Group group = mExamContent.group.get(i);
            if (TextUtils.equals(group.groupType,
                    "1")) {
                for (int j = 0; j < group.chooses.size(); j++) {
                    Choose choose = group.chooses.get(j);
                    if (choose.check != null && !choose.check.equals("")) {
                        recordedFlag = true;
                        return recordedFlag;
                    }
                }
            } else if (TextUtils.equals(group.groupType,
                    "4")) {
                for (int j = 0; j < group.blanks.size(); j++) {
                    Blank blank = group.blanks.get(j);
                    if (blank.info != null && !blank.info.equals("")) {
                        recordedFlag = true;
                        return recordedFlag;
                    }
                }
            }
        }
        return recordedFlag;
    }

    /**
     * 退出：中途
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    protected void exit() {

        // Plain confirmation for leaving when nothing would be saved; confirming reports value 2
        // and ends the exam without uploading.
        isDialog = true;
        // Consumes the first back-key event, so the dialog cannot be dismissed with back and only
        // its buttons close it.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(
                SpeakTestActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("提示");
        builder.setMessage("当前操作会导致本次考试无效，请确认！");
        builder.setOnKeyListener(keylistener);
        // Cancel dismisses the dialog; the exam itself continues.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDialog = false;
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                enterFrontPage();
            }
        });
        // Timers and the player are stopped later by onDestroy after finish().
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 传2，因为是中途退出发送的消息
                reportServer(
                        "quitListenExamScoreNoticeV3",
                        "2");

                // A mock exam also leaves a local record marked "isQuitMock", stamped with the
                // current time.
                if (isMock) {
                    SendPostMessage.saveDataToDatabase(getDatabase(),
                            SpeakTestActivity.this,
                            isFirstUpLoad,
                            Long.valueOf(mExamContent.examId),
                            Long.valueOf(mExamContent.homeWorkId),
                            mExamName,
                            mExamContent.examName,
                            "isQuitMock",
                            getExamType(), "none",
                            "none",
                            ChangeTime.getCurrentLongTime(),
                            scoreId);
                }
                getUserLog(1, 0, "中途退出，考试作废");
                finish();
            }
        });
        // Kept in a field so that closeOhterDialog can dismiss it when the exam ends.
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    /**
     * 显示汇报服务器等待对话框
     *
     */
    protected void showDialog() {
        // Packs on the calling thread before upLoading, so answer.txt, log.log and examResult.txt
        // are in the zip it checks.
        isShow = true;
        getZip();// 同步打包压缩
        upLoading();
    }


    /**
     * Checks the zip and uploads it, repacks and uploads, or gives up and saves a pending local
     * record. Then it shows one dialog whose buttons handle re-upload, upload later, cancel and
     * confirm.
     */
    protected void upLoading() {
        saveCaiji("已经压缩了文件，准备开始上传");
        // Timestamps kept as static state in SendPostMessage; sSaveTime is reused as the save time
        // of several later records.
        SendPostMessage.sWavId = Integer.parseInt(ChangeTime
                .getCurrentShortTime());
        SendPostMessage.sSaveTime = ChangeTime.getCurrentLongTime();
        View view = getLayoutInflater().inflate(
                R.layout.dialog_test_upload_img, null);
        final RoundCornerProgressBar proUpload = (RoundCornerProgressBar) view
                .findViewById(R.id.pb_dialog_upload);
        final Button btnReUpload = (Button) view
                .findViewById(R.id.btn_dialog_reUpload);
        final Button btnConfirm = (Button) view
                .findViewById(R.id.btn_dialog_upload_confirm);
        final Button btnCancel = (Button) view
                .findViewById(R.id.btn_dialog_cancel);
        final Button btnAfter = (Button) view
                .findViewById(R.id.btn_dialog_uploadAfter);
        final TextView tvUploadHint = (TextView) view
                .findViewById(R.id.tv_dialog_upload_content);
        final LinearLayout llyCancel = (LinearLayout) view
                .findViewById(R.id.ll_dialog_upload_btnC);
        final ImageView ivbg = (ImageView) view
                .findViewById(R.id.iv_dialog_upload_bg);
        final ImageView ivHead = (ImageView) view
                .findViewById(R.id.iv_dialog_upload_head);
        // The archive is looked for in examDir/2/ under the folder's name plus ".zip".
        final String fileName = domain + userid + mEndTime
                + ".zip";
        final String file = mExamContent.examDir
                + "2" + "/" + fileName;
        final String size = FileOperateUtils.size(mExamContent.examDir
                + "2" + "/", fileName)
                + "";
        // SendPostMessage updates the progress bar, hint and buttons during the upload and reports
        // the result to the callback registered in upLoadSuccessListener.
        if (ZipUtils.isZip(file)) {
            saveCaiji("检查是一个zip文件，开始上传");
            SendPostMessage
                    .upload("http://scores.example/examscore/SimplUploadFileServlet", file,
                            domain, fileName, size, proUpload,
                            tvUploadHint, llyCancel,
                            btnConfirm, btnReUpload,
                            ivHead, ivbg, isMock,
                            isEasy ? "上传成功" : "", isMatch, AccentZSharedPreferences.getVersioncode(SpeakTestActivity.this), scoreId);
        } else if (zipCounts < 3) {// 如果不是一个zip文件，就重新打包
            // Repacks only while fewer than 3 packings have happened, e.g. showDialog's getZip
            // leaves zipCounts at 1, so one failed check repacks to 2 and uploads again.
            saveCaiji("检查不是一个zip文件，压缩次数为" + zipCounts + "次，小于2，开始重新压缩");
            getZip();// 同步打包压缩
            SendPostMessage
                    .upload("http://scores.example/examscore/SimplUploadFileServlet", file,
                            domain, fileName, size, proUpload,
                            tvUploadHint, llyCancel,
                            btnConfirm, btnReUpload,
                            ivHead, ivbg, isMock,
                            isEasy ? "上传成功" : "", isMatch, AccentZSharedPreferences.getVersioncode(SpeakTestActivity.this), scoreId);
        } else {
            // After repeated packing failures, the result files are still written and the exam is
            // saved with status "SCORE:0;VOICE:0,ALL" so the upload can be tried again from the
            // scores page.
            saveChooseResult();

            // 打包ing 考试结果【本次使用时长】
            int passedTime;
            // A taojuan exam counts wall-clock seconds since mStartTime; other exams count total
            // length minus remaining countdown, e.g. 300 - 45 = 255.
            if (mExamContent.isTaojuan) {
                passedTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            } else {
                passedTime = mTotalTimeLength - (int) (mTotalToTime / 1000);
            }


            // Fields are joined by "#@#": domain, homeWorkId, userid, examId, 1, mode (5 match, 4
            // mock, 1 other), 2, start date, planned end date, passed seconds and scoreId.
            saveExamResult(domain + "#@#"
                            + mExamContent.homeWorkId + "#@#" + userid
                            + "#@#" + mExamContent.examId
                            + "#@#1#@#"
                            + (isMatch ? "5"
                            : (isMock ? "4" : "1"))
                            + "#@#2#@#"
                            + (isMatch ? Commutil
                            .formatDate(matchStartTime)
                            : Commutil
                            .formatDate(mStartTime))
                            + "#@#" + Commutil.formatDate(mEndTime) + "#@#" + passedTime + "#@#" + scoreId + "\n",
                    mFilePath, "examResult.txt");

            tvUploadHint.setVisibility(View.VISIBLE);
            if (isMatch) {
                tvUploadHint.setText("文件处理失败，请稍后在海选比赛参赛情况页中尝试上传！");
            } else {
                tvUploadHint.setText("文件处理失败，请稍后在我的成绩页中尝试上传！");
            }
            btnReUpload.setVisibility(View.GONE);
            proUpload.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            llyCancel.setVisibility(View.GONE);
            // Match records store the zip path and matchStartTime; other records store the folder
            // path and sSaveTime.
            if (isMatch) {
                SendPostMessage.saveDataToDatabase(getDatabase(),
                        SpeakTestActivity.this,
                        isFirstUpLoad, Long.valueOf(mExamContent.examId),
                        Long.valueOf(mExamContent.homeWorkId), mExamName,
                        mExamContent.examDir + "2" + File.separator + fileName,
                        "SCORE:0;VOICE:0,ALL", getExamType(), "none",
                        "none", matchStartTime + "", scoreId);
            } else {
                SendPostMessage.saveDataToDatabase(getDatabase(),
                        SpeakTestActivity.this,
                        isFirstUpLoad,
                        Long.valueOf(mExamContent.examId),
                        Long.valueOf(mExamContent.homeWorkId),
                        mExamName,
                        mFilePath,
                        "SCORE:0;VOICE:0,ALL",
                        getExamType(), "none",
                        "none", SendPostMessage.sSaveTime, scoreId);
            }


            isFirstUpLoad = false;
        }

        // One listener serves all four dialog buttons, switching on the view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Sends the same file again with the same progress views; the cancel and
                    // confirm rows stay hidden until SendPostMessage shows them.
                    case R.id.btn_dialog_reUpload:
                        llyCancel.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.GONE);

                        getUserLog(1, 0, "重新上传考试结果");

                        SendPostMessage
                                .upload("http://scores.example/examscore/SimplUploadFileServlet", file,
                                        domain, fileName, size, proUpload,
                                        tvUploadHint, llyCancel,
                                        btnConfirm, btnReUpload,
                                        ivHead, ivbg, isMock,
                                        isEasy ? "上传成功" : "", isMatch, AccentZSharedPreferences.getVersioncode(SpeakTestActivity.this), scoreId);
                        break;

                    // Reports value 7, saves a pending record with the zip path and
                    // matchStartTime, marked as a first upload, and leaves the exam.
                    case R.id.btn_dialog_uploadAfter:
                        getUserLog(1, 0, "稍后上传考试结果");
                        reportServer(
                                "quitListenExamScoreNoticeV3",
                                "7");// 我的成绩中上传
                        SendPostMessage.saveDataToDatabase(getDatabase(),
                                SpeakTestActivity.this, true,
                                Long.valueOf(mExamContent.examId),
                                Long.valueOf(mExamContent.homeWorkId), mExamName,
                                mExamContent.examDir + "2" + File.separator + fileName,
                                "SCORE:0;VOICE:0,ALL", getExamType(), "none",
                                "none", matchStartTime + "", scoreId);
                        finish();
                        break;
                    // Stops the running upload and saves the exam as not uploaded before leaving.
                    case R.id.btn_dialog_cancel:
                        SendPostMessage.cancel();
                        SendPostMessage.saveDataToDatabase(getDatabase(),
                                SpeakTestActivity.this, isFirstUpLoad,
                                Long.valueOf(mExamContent.examId),
                                Long.valueOf(mExamContent.homeWorkId), mExamName,
                                mExamContent.examName,
                                "SCORE:0;VOICE:0,ALL", getExamType(), "none",
                                "none", SendPostMessage.sSaveTime, scoreId);
                        Toast.makeText(getApplicationContext(),
                                "可前往“我的成绩”处完成上传", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case R.id.btn_dialog_upload_confirm:
                        finish();
                        break;
                }
            }
        };
        btnReUpload.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnAfter.setOnClickListener(listener);

        // Same back-key rule as the exit dialog: the first back press is consumed.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        // Skipped while finishing, since a dialog cannot be shown on a finishing activity; the
        // custom view is set after show().
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SpeakTestActivity.this, android.R.style.Theme_Holo_Light_Dialog);
            builder.setOnKeyListener(keylistener);
            Dialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.transparent_bg);
        }
    }

    /**
     * 打包，同步完成
     */
    protected void getZip() {
        // Counts the attempt, writes answer.txt, log.log and examResult.txt, then zips mFilePath
        // into examDir/2/ on the calling thread.
        zipCounts++;
        saveCaiji("开始第" + zipCounts + "次压缩上传的文件");

        saveChooseResult();
        // 打包ing 考试结果【本次使用时长】
        int passedTime;
        if (mExamContent.isTaojuan) {
            passedTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        } else {
            passedTime = mTotalTimeLength - (int) (mTotalToTime / 1000);
        }

        // Unlike upLoading, the end date here is the actual one: mStartTime plus elapsed countdown
        // time, e.g. T + 300000 - 45000 = T + 255000.
        saveExamResult(domain + "#@#"
                        + mExamContent.homeWorkId + "#@#" + userid
                        + "#@#" + mExamContent.examId
                        + "#@#1#@#"
                        + (isMatch ? "5"
                        : (isMock ? "4" : "1"))
                        + "#@#2#@#"
                        + (isMatch ? Commutil
                        .formatDate(matchStartTime)
                        : Commutil
                        .formatDate(mStartTime))
                        + "#@#"
                        + Commutil.formatDate(mStartTime
                        + mTotalTimeLength * 1000
                        - mTotalToTime) + "#@#" + passedTime + "#@#" + scoreId + "\n",
                mFilePath, "examResult.txt");
        try {

            // The returned archive path is stored for deleteAnswerFile after a successful upload;
            // a packing failure stores "" so nothing is deleted.
            SendPostMessage.filePath = ZipUtils
                    .zip(mFilePath, mExamContent.examDir
                            + "2"
                            + "/");

        } catch (Exception e) {
            e.printStackTrace();
            SendPostMessage.filePath = "";
        }
    }

    /**
     * Writes a snapshot of the log text; entries appended later reach log.log only if this runs
     * again.
     */
    protected void saveChooseResult() {
        String answerResult = getChooseResult();
        saveCaiji("选择题和填空题的所有答案" + answerResult);
        saveExamResult(answerResult, mFilePath,
                "answer.txt");
        saveExamResult(isNeedCaiji.toString(), mFilePath,
                "log.log");
    }

    /**
     * 客观题结果
     *
     * @return
     */
    protected String getChooseResult() {
        // One CRLF line per item, "groupId#@#1#@#chooseId#@#check" for chooses and type 4 with
        // info for blanks, e.g. "g1#@#1#@#c3#@#B"; an unanswered item ends in an empty field.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mExamContent.group.size(); i++) {
            Group group = mExamContent.group.get(i);
            if (TextUtils.equals(group.groupType,
                    "1")) {
                for (int j = 0; j < group.chooses.size(); j++) {
                    Choose choose = group.chooses.get(j);
                    result.append(group.id)
                            .append("#@#")
                            // 1 : tongge. 4: fillgap.
                            .append("1")
                            .append("#@#").append(choose.id)
                            .append("#@#")
                            .append(TextUtils.isEmpty(choose.check) ? "" : choose.check).append("\r\n");
                }
            } else if (TextUtils.equals(group.groupType,
                    "4")) {
                for (int j = 0; j < group.blanks.size(); j++) {
                    Blank blank = group.blanks.get(j);
                    result.append(group.id).append("#@#").append("4")
                            .append("#@#").append(blank.id)
                            .append("#@#").append(TextUtils.isEmpty(blank.info) ? "" : blank.info).append("\r\n");
                }
            }
        }
        return result.toString();
    }

    /**
     * 存储上传的结果
     *
     * @param message
     */
    protected void saveExamResult(String message, String path, String textName) {
        // Hands the text, folder and file name to DepositResult.writeTxtToFile.
        DepositResult depositResult = new DepositResult();
        depositResult.writeTxtToFile(message, path, textName);
    }

    /**
     * 考试结束
     */
    protected void onSpeakFinished() {
        // Guarded by isSpeakFinish, so the pack-and-upload flow runs at most once from here.
        if (!isSpeakFinish) {
            isSpeakFinish = true;
            zipAndUpload();
        }
    }

    /**
     * 直接走打包上传的流程，不走mp3的
     */
    protected void zipAndUpload() {
        // Matches pack and upload directly; other exams go through showDialog, which also sets
        // isShow before doing the same.
        if (isMatch) {
            getZip();
            upLoading();
        } else {
            saveCaiji("定时器的onFinish方法，没有wav录音，直接弹出对话框");
            showDialog();
        }
    }

    /**
     * 当前倒计时
     */
    public class CurrTimeDown extends CountDownTimer {
        /**
         * Timers are built with 100 ms ticks; the first argument is the window length in ms.
         */
        public CurrTimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * second counts whole elapsed seconds plus one, capped at mRecordSecond, e.g. a 25000 ms
         * window with 23400 ms left gives 2; the label shows whole seconds left.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mIvStatus
                    .setImageResource(R.drawable.ic_record_test_bottom_recording);
            int second = (int) ((mRecordTime - millisUntilFinished) / 1000) + 1;
            second = Math.min(second, mRecordSecond);
            mTvCurrTime.setText(millisUntilFinished / 1000 + "s");
            mCurrToTime = millisUntilFinished;

            mProCurr.setProgress(second);
            // The pause button stays disabled while the recorder is running.
            if (isRecordering)
                mBtnPause.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Stops the recorders and clears recordTotalTime, so the next mediaRecorder call
            // stores a new resume point.
            isRecordering = false;
            setRecordedViews();
            mCurrToTime = 0;
            release();
            isRecordering = false;
            initCount = 0;

            mIvStatus
                    .setImageResource(R.drawable.ic_record_test_bottom_normal);
            recordTotalTime = 0;
            if (null != mMediaPlayer) {
                // After the exam has finished, the player is stopped instead of unmuted.
                if (isFinish) {
                    mMediaPlayer.stop();
                } else {
                    OpenVolume();
                }
            }
            mBtnPause.setEnabled(true);
        }
    }

    /**
     * 根据当前时间计算通过进度
     *
     * @param millisUntilFinished
     * @return
     */
    protected int getPassTime(long millisUntilFinished) {
        // Elapsed time in tenths of a second, the unit of event start values, e.g. L = 300 with
        // 180000 ms left gives 1200.
        return (int) ((mTotalTimeLength * 1000 - millisUntilFinished) / 100);
    }

    /**
     * 根据当前时间计算当前播放器显示时间
     *
     * @param millisUntilFinished
     * @return
     */
    protected int getTickTime(long millisUntilFinished) {
        // Elapsed whole seconds; integer division of the remaining time makes it rise once per
        // full second.
        return mTotalTimeLength - (int) (millisUntilFinished / 1000);
    }

    /**
     * 总体倒计时
     */
    protected class TotalTimeDown extends CountDownTimer {

        /**
         * Built with 100 ms ticks so event starts in tenths of a second are checked on every step.
         */
        public TotalTimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Both values come from the same remaining time, so the clock and the event checks
            // stay in step.
            int passTime = getPassTime(millisUntilFinished);// 当前进度
            secondT = getTickTime(millisUntilFinished);// 秒数

            // Guards the display against values past the total length.
            if (secondT <= mTotalTimeLength) {
                String time = calculateTime(secondT);
                mTvCurrTotalTime.setText(time);
                mProTotal.setProgress(secondT);
                // While recording, the resume point stays where the recording began, so a pause
                // during recording restarts from recordTotalTime instead.
                if (!isRecordering) {
                    mTotalToTime = millisUntilFinished;
                    if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                        currentMideaPosition = mMediaPlayer
                                .getCurrentPosition();
                    }
                }
            }
            // Every tick scans the whole list and posts each event whose start has been reached
            // and whose stat is still 0; the handler sets stat to 1.
            for (int i = 0; i < allEvents.size(); i++) {
                Time t = allEvents.get(i);
                if (passTime >= Integer.parseInt(t.start) && t.stat == 0) {
                    mCurrposEvent = i;
                    // 记录需要录音的时间索引
                    if ("1"
                            .equals(allEvents.get(i).eventType)) {
                        // Remembers the recording event so pauseExam can reset its stat and let it
                        // fire again on continue.
                        recordEventPosition = mCurrposEvent;
                    }
                    Message message = mHandler.obtainMessage(1,
                            i);
                    mHandler.sendMessage(message);

                    // Appended without a line break, so consecutive event entries run together on
                    // one log line.
                    isNeedCaiji = isNeedCaiji.append("当前倒时" + secondT
                            + "内容时间点" + t.start + "=" + t.eventType
                            + "=" + t.groupId + "===");
                }
            }
            // The check runs on every tick, so a qualifying second, 0 included, can send several
            // progress reports.
            if (isMock) {
                if (secondT % 30 == 0) {// 30s一次汇报
                    reportServer(
                            "listenExamScoreProgressNoticeV2",
                            secondT + ""
                    );
                }
            }
        }

        @Override
        public void onFinish() {
            // Shows the final time and a full bar, and blocks the save-or-quit dialog from here
            // on.
            mTvCurrTotalTime.setText(mStrTotalTimeLength);
            mProTotal.setProgress(mTotalTimeLength);
            isCanQuit = false;

            // Starts the end flow only if it has not started, fewer than 5 s of the total remain
            // and the player is not still playing; otherwise onCompletion is left to do it.
            if (!isShow && ((mTotalTimeLength - secondT) < 5)
                    && !(null != mMediaPlayer && mMediaPlayer
                    .isPlaying())) {
                saveCaiji("定时器的onFinish方法，移除掉所有handler的消息");
                closeOhterDialog();
                mHandler.removeMessages(1);
                // With recordings, WAV to MP3 conversion runs on a worker thread, and message -1
                // brings the result back to the main thread for onSpeakFinished.
                if (isRecorded) {
                    isShow = true;
                    // wav转mp3较慢，显示进度框等待
                    ShowDialogUtil.showProressNotCancel(SpeakTestActivity.this,
                            "音频处理中，请耐心等待处理结束...", false);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            isFinish = true;
                            if (null != mMediaPlayer) {
                                mMediaPlayer.stop();
                            }
                            ZipUtils
                                    .WavToMp3(
                                            new File(mFilePath),
                                            recorder == null ? 44100
                                                    : recorder.getSamleRate()
                                    );
                            saveCaiji("定时器的onFinish方法，发消息what为-1，告诉mp3转成功了");
                            mHandler.obtainMessage(-1).sendToTarget();
                        }
                    }).start();
                } else {
                    // Without recordings there is nothing to convert, so packing and upload start
                    // at once.
                    onSpeakFinished();
                }
            }
        }
    }

    /**
     * 关闭别的弹框
     */
    protected void closeOhterDialog() {
        // Dismisses the save-or-quit and exit dialogs so they do not stay over the upload dialog;
        // exceptions are only printed.
        try {
            if (halfwayQuitDialog != null && halfwayQuitDialog.isShowing()) {
                halfwayQuitDialog.dismiss();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传结果监听
     */
    protected void upLoadSuccessListener() {
        // On success with JSON status 0 it records the score id, "score&totalScore" and status
        // "SCORE:1;VOICE:ALL,0" and deletes the zip and folder. Every other outcome keeps status
        // "SCORE:0;VOICE:0,ALL".
        SendPostMessage.OnUpLoadSuccess loadSuccess = new SendPostMessage.OnUpLoadSuccess() {

            @Override
            public void isUpLoadSuccess(boolean isSuccess, String socreResultJson) {
                if (isSuccess) {
                    String scoreIds = "none";
                    String score = "none";
                    String upLoadStatus = "SCORE:0;VOICE:0,ALL";
                    if (!TextUtils.isEmpty(socreResultJson)) {
                        TestScoreResult scoreResult = Commutil.useJsonReader(socreResultJson, TestScoreResult.class);
                        if (scoreResult != null && scoreResult.status == 0) {
                            getUserLog(1, 0, "上传考试结果成功");
                            scoreIds = String.valueOf(scoreResult.scoreId);
                            score = String.valueOf(scoreResult.score) + "&" + String.valueOf(scoreResult.totalScore);
                            upLoadStatus = "SCORE:1;VOICE:ALL,0";
                            deleteAnswerFile();
                        } else {
                            ToastUtils.show(SpeakTestActivity.this, "服务器异常,请稍候再试");
                        }
                    } else {
                        ToastUtils.show(SpeakTestActivity.this, "服务器异常,请稍候再试");
                    }

                    // A successful upload in a match saves no local record; failed uploads below
                    // are saved in every mode.
                    if (!isMatch) {
                        SendPostMessage
                                .saveDataToDatabase(
                                        getDatabase(),
                                        SpeakTestActivity.this,
                                        isFirstUpLoad,
                                        Long.valueOf(mExamContent.examId),
                                        Long.valueOf(mExamContent.homeWorkId),
                                        mExamName,
                                        mExamContent.examName,
                                        upLoadStatus,
                                        getExamType(), scoreIds, score,
                                        SendPostMessage.sSaveTime, scoreId);
                    }
                } else {
                    // 上传失败也入库
                    getUserLog(1, 0, "上传考试结果失败，网络异常");
                    SendPostMessage.saveDataToDatabase(getDatabase(), SpeakTestActivity.this,
                            isFirstUpLoad,
                            Long.valueOf(mExamContent.examId),
                            Long.valueOf(mExamContent.homeWorkId),
                            mExamName,
                            mExamContent.examName,
                            "SCORE:0;VOICE:0,ALL",
                            getExamType(), "none", "none",
                            SendPostMessage.sSaveTime, scoreId);
                }

                // Later saves are marked as not first.
                isFirstUpLoad = false;
            }
        };
        SendPostMessage.setOnUpLoadSuccessListener(loadSuccess);
    }

    /**
     * Same end check as TotalTimeDown.onFinish, without the player-playing test and without
     * removing queued event messages.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mTvCurrTotalTime.setText(mStrTotalTimeLength);
        mProTotal.setProgress(mTotalTimeLength);
        isCanQuit = false;
        if ((mTotalTimeLength - secondT) < 5 && !isShow) {
            saveCaiji("播放器播放完的回调方案onCompletion");
            closeOhterDialog();
            if (isRecorded) {
                isShow = true;
                // wav转mp3较慢，显示进度框等待
                ShowDialogUtil.showProressNotCancel(SpeakTestActivity.this,
                        "音频处理中，请耐心等待处理结束...", false);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        isFinish = true;
                        if (null != mMediaPlayer) {
                            mMediaPlayer.stop();
                        }
                        ZipUtils
                                .WavToMp3(
                                        new File(mFilePath),
                                        recorder == null ? 44100
                                                : recorder.getSamleRate()
                                );
                        saveCaiji("播放器播放完毕的回调方法，发消息what为-1，告诉mp3转成功了");
                        mHandler.obtainMessage(-1).sendToTarget();
                    }
                }).start();
            } else {
                onSpeakFinished();
            }
        }
    }

    /**
     * 清除数据
     */
    protected void clear() {
        // Detaches the completion listener before stopping, so the stop does not start the end
        // flow; exceptions are swallowed so the rest of the reset still runs.
        try {
            if (mMediaPlayer != null) {
                // 不监听播放完成事件
                mMediaPlayer.setOnCompletionListener(null);

                // 先停止
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }

                // 重置为空闲 返回常规播放
                mMediaPlayer.reset();

                // 释放播放
                mMediaPlayer.release();

                // 置空
                mMediaPlayer = null;
            }

            release();
            if (mCurrTimeDown != null) {
                mCurrTimeDown.cancel();
                mIvStatus
                        .setImageResource(R.drawable.ic_record_test_bottom_normal);
            }

            if (mTotalTimeDown != null) {
                mTotalTimeDown.cancel();
            }
            // Zeroed here; mediaPlay's onPrepared sets it again.
            mTotalTimeLength = 0;
        } catch (Exception e) {

        }
    }

    /**
     * 汇报服务器
     *
     * @param action quitListenExamScoreNoticeV3
     *               listenExamScoreProgressNoticeV2
     * @param value  2(中途退出)|4(home)|5(关屏)|7(我的成绩中上传)|已进行秒数(进度)
     */
    protected void reportServer(String action, String value) {
        // isDati is "2" once something was answered or recorded, else "1". The fixed leading
        // values are passed as they are, and the mode value 5 / 4 / 1 matches the result line.
        try {
            String isDati;
            if (recordedFlag) {
                isDati = "2";
            } else {
                isDati = "1";
            }

            String params = "";
            // Progress notices carry the elapsed seconds as the last field and omit isDati.
            if (action.equals("listenExamScoreProgressNoticeV2")) {
                params = CommonUtil
                        .createSendInfo(
                                SpeakTestActivity.this,
                                new String[]{"42", "122", "102",
                                        "70:f3:95:c4:21:2d",
                                        "23h2", "2fd1", action, domain,
                                        TextUtils.isEmpty(scoreId) ? "0" : scoreId,
                                        userid,
                                        isMatch ? "2"
                                                : mExamContent.examType,
                                        mExamContent.examId,
                                        mExamContent.homeWorkId,
                                        isMatch ? "5"
                                                : (isMock ? "4" : "1"),
                                        value
                                },
                                domain);
            } else {
                params = CommonUtil
                        .createSendInfo(
                                SpeakTestActivity.this,
                                new String[]{"42", "122", "102",
                                        "70:f3:95:c4:21:2d",
                                        "23h2", "2fd1", action, domain,
                                        TextUtils.isEmpty(scoreId) ? "0" : scoreId,
                                        userid,
                                        isMatch ? "2"
                                                : mExamContent.examType,
                                        mExamContent.examId,
                                        mExamContent.homeWorkId,
                                        isMatch ? "5"
                                                : (isMock ? "4" : "1"),
                                        value, isDati},
                                domain);
            }

            String tempUrl = AccentZSharedPreferences.getSchoolUrl(SpeakTestActivity.this);
            String url = null;
            // Host choice: the shuttle server when shuttleurl is set, otherwise the school URL
            // from preferences, otherwise the built-in default.
            if (TextUtils.isEmpty(shuttleurl)) {//normal server
                if (TextUtils.isEmpty(tempUrl)) {
                    url = "http://store.example/webinterface/webcall.action?";
                } else {
                    url = tempUrl + "webinterface/webcall.action?";
                }
            } else {//shuttle server
                url = "http://" + shuttleurl + "/webinterface/webcall.action?";
            }
            // params are appended after "msg=" as they are.
            url += "msg=" + params;
            MyLog.e("wxt", "通知：" + url);
            // Sent asynchronously by xUtils; failures are ignored and the exam does not wait for
            // the reply.
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            try {
                                JSONObject jsonReportResult = new JSONObject(
                                        CommonUtil
                                                .getRealJson(response.result));
                                jsonReportResult.optInt("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class MyScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Clears focus only when the user starts a touch scroll.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View currentFocus = getCurrentFocus();
                if (null != currentFocus) {
                    currentFocus.clearFocus();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * 屏幕关闭监听
     */
    protected ScreenBroadcastReceiver mScreenReceiver;

    protected class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // lock screen
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off is only reported, with value 5; the pause itself comes from onPause.
                reportServer(
                        "quitListenExamScoreNoticeV3",
                        "5");// 5-关屏
            }
        }
    }

    public void unregisterListener() {
        // Paired with registerListener in onCreate; called from onDestroy.
        unregisterReceiver(mScreenReceiver);
    }

    /**
     * 屏幕监听注册广播
     */
    protected void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenReceiver, filter, null, null);
        // Audio focus is requested together with receiver registration, so focus changes can pause
        // and resume the exam.
        initAudio();
    }

    protected void showToast(String texrStr, int timer, int imgid) {
        // Wraps the toast's default view under an icon in a vertical layout centred on screen.
        toast = Toast.makeText(this, texrStr, timer);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        ImageView img = new ImageView(this);
        img.setImageResource(imgid);
        View v = toast.getView();

        lay.addView(img);
        lay.addView(v);
        toast.setView(lay);
        toast.show();
    }

    protected void deleteAnswerFile() {
        try {
            // Deletes the uploaded zip, then the folder named like it without ".zip", e.g.
            // ".../2/d7123.zip" then ".../2/d7123".
            if (SendPostMessage.filePath != null && SendPostMessage.filePath.length() > 0) {

                String folder = null;
                FileUtils.deleteFile(SendPostMessage.filePath);
                if (SendPostMessage.filePath.contains(".zip")) {
                    int endIndex = SendPostMessage.filePath.lastIndexOf(".");
                    folder = SendPostMessage.filePath.substring(0, endIndex);
                }
                FileUtils.delFolder(folder);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initHalfwayQuitDialog() {
        // Save-or-quit dialog for non-mock exams with answers: save and submit, quit without
        // saving, or cancel. It is 3/4 of the screen width.
        View view = getLayoutInflater().inflate(R.layout.dialog_test_exit,
                null);
        TextView message = (TextView) view
                .findViewById(R.id.tv_sengdingmessage);
        Button saveBtn = (Button) view.findViewById(R.id.btn_sureorback);
        Button quitBtn = (Button) view.findViewById(R.id.btn_viewNow);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_agin);
        message.setText("您还未完成试卷内容，是否保存并提交已完成的部分？");
        saveBtn.setText("保存提交");
        quitBtn.setText("直接退出");
        cancelBtn.setText("取消退出");
        saveBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        quitBtn.setVisibility(View.VISIBLE);

        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(
                SpeakTestActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        halfwayQuitDialog = builder.create();
        halfwayQuitDialog.show();
        halfwayQuitDialog.setContentView(view, new ViewGroup.LayoutParams(getScreenSize()[0] * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        halfwayQuitDialog.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        halfwayQuitDialog.setCanceledOnTouchOutside(false);
        halfwayQuitDialog.setOnKeyListener(keylistener);
        // Stops the timers and player, the recorders and pending events, then packs and uploads.
        // With recordings, conversion and packing run on a worker thread, and message -2 opens the
        // upload dialog.
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    halfwayQuitDialog.dismiss();
                    leaveFrontPage();
                    release();

                    mHandler.removeMessages(1);
                    getUserLog(1, 0, "考试途中上传成绩");
                    saveCaiji("直接提交返回键提交，考试练习");
                    if (isRecorded) {
                        isShow = true;
                        // wav转mp3较慢，显示进度框等待
                        ShowDialogUtil.showProressNotCancel(SpeakTestActivity.this,
                                "音频处理中，请耐心等待处理结束...", false);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                isFinish = true;
                                if (null != mMediaPlayer) {
                                    mMediaPlayer.stop();
                                }
                                ZipUtils
                                        .WavToMp3(
                                                new File(mFilePath),
                                                recorder == null ? 44100
                                                        : recorder.getSamleRate()
                                        );
                                // Packing follows conversion on the same thread so the MP3 files
                                // are included in the zip.
                                getZip();
                                mHandler.obtainMessage(-2).sendToTarget();
                            }
                        }).start();
                    } else {
                        isShow = true;
                        isFinish = true;
                        getZip();
                        upLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    getUserLog(1, 0, " 考试途中点击返回键");
                    halfwayQuitDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Reports a mid-exam exit with value 2 and leaves without saving anything.
        quitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    halfwayQuitDialog.dismiss();
                    getUserLog(1, 0, "中途退出，考试作废");
                    // 传2，因为是中途退出发送的消息
                    reportServer(
                            "quitListenExamScoreNoticeV3",
                            "2");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    protected void initHalfwayQuitIsMockDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_test_exit,
                null);
        TextView message = (TextView) view
                .findViewById(R.id.tv_sengdingmessage);
        Button saveBtn = (Button) view.findViewById(R.id.btn_sureorback);
        Button quitBtn = (Button) view.findViewById(R.id.btn_viewNow);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_agin);
        // Mock exams always submit on exit, so the direct-quit button is hidden.
        message.setText("退出考试前将为您提交当前已完成的内容，是否确认退出？");
        saveBtn.setText("确认退出");
        cancelBtn.setText("继续完成");
        saveBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        quitBtn.setVisibility(View.GONE);

        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(
                SpeakTestActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        halfwayQuitDialog = builder.create();
        halfwayQuitDialog.show();
        halfwayQuitDialog.setContentView(view, new ViewGroup.LayoutParams(getScreenSize()[0] * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        halfwayQuitDialog.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        halfwayQuitDialog.setCanceledOnTouchOutside(false);
        halfwayQuitDialog.setOnKeyListener(keylistener);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    halfwayQuitDialog.dismiss();
                    leaveFrontPage();
                    getUserLog(1, 0, "考试途中上传成绩");
                    mHandler.removeMessages(1);
                    release();
                    saveCaiji("考试中途点击了确认退出开始上传成绩");
                    // Reported as a mid-exam exit even though the upload follows.
                    reportServer(
                            "quitListenExamScoreNoticeV3",
                            "2");

                    if (isRecorded) {
                        isShow = true;
                        // wav转mp3较慢，显示进度框等待
                        ShowDialogUtil.showProressNotCancel(SpeakTestActivity.this,
                                "音频处理中，请耐心等待处理结束...", false);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                isFinish = true;
                                if (null != mMediaPlayer) {
                                    mMediaPlayer.stop();
                                }
                                ZipUtils
                                        .WavToMp3(
                                                new File(mFilePath),
                                                recorder == null ? 44100
                                                        : recorder.getSamleRate()
                                        );
                                getZip();
                                mHandler.obtainMessage(-2).sendToTarget();
                            }
                        }).start();
                    } else {
                        isShow = true;
                        isFinish = true;
                        getZip();
                        upLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    getUserLog(1, 0, "考试中途点击返回键");
                    halfwayQuitDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * state 0 writes "question i: message", state 1 writes a free message; any other state keeps
     * the previous content but updates the date and saves it again.
     */
    protected void getUserLog(int state, int i, String errmsg) {
        try {
            if (state == 0) {
                userLog.content = userLog.FowlloMode + userLog.Name + "，第" + i
                        + "题：" + errmsg;
            } else if (state == 1) {
                userLog.content = userLog.FowlloMode + userLog.Name + "，"
                        + errmsg;
            }
            userLog.date = DateTimeUtils.getCurrentDate4();
            UserLogDBManage.getInstance(this).saveUserLog(userLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过TimeDown获取当前索引
    protected Time time2;

    /**
     * Created on the main thread, so event, conversion and upload messages all run on the UI
     * thread. what 1 carries an allEvents index, -1 follows the final conversion and -2 follows a
     * mid-exam conversion and pack.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTvCurrTime.setText("0s");
                    mProCurr.setProgress(mRecordSecond);
                    break;
                // Marks the event as done (stat 1) so later ticks skip it, and resets
                // messageStartTime.
                case 1:
                    // 当前事件索引
                    int position = (int) msg.obj;
                    // The last event in the list also calls the initTaojuanbj hook.
                    if (position == allEvents.size() - 1) {// 最后一个事件
                        initTaojuanbj();
                    }

                    // 事件events索引
                    time2 = allEvents.get(position);
                    // 标识为已执行
                    time2.stat = 1;

                    // 新message的开始时间
                    messageStartTime = 0;
                    MyLog.e("WXT", "speakexam: type:" + time2.eventType
                            + " start:" + time2.start);
                    switch (time2.eventType) {
                        case "3":
                            saveCaiji("收到消息eventType为3，当前时间的倒计时时间为"
                                    + secondT);
                            break;
                        // 需要录音
                        case "1":
                            try {
                                saveCaiji("收到消息eventType为1需要录音，当前倒计时时间为="
                                        + secondT
                                        + ",当前播放时间为"
                                        + mMediaPlayer.getCurrentPosition()
                                        + "内容时间节点的开始时间为"
                                        + time2.start
                                        + "当前系统时间="
                                        + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 释放录音资源，播放器静音
                            release();
                            // Stops any previous recording first, then mutes the player so it
                            // keeps time during the new one.
                            if (null != mMediaPlayer) {
                                CloseVolume();
                            }
                            // e.g. start 1200 and end 1450 give 250 tenths, so 25000 ms, and
                            // mRecordSecond is 25.
                            mRecordTime = (Integer.parseInt(time2.end) - Integer
                                    .parseInt(time2.start)) * 100;

                            // 处理毫秒误差
                            mRecordSecond = (int) Math
                                    .ceil((float) mRecordTime / 1000);
                            if (mCurrGroup.groupType
                                    .equals("5")) {// 复读题
                                // 文件名

                                fileName = mRecorderFileName
                                        + mCurrGroup.groupType + "_"
                                        + mCurrGroup.id + "_" + time2.titleId;

                                // In repeat groups, the title line (titleId "-1") is recorded for
                                // MP3 conversion and each item on the AMR path.
                                if (time2.titleId.equals("-1")) {// 复读标题
                                    mediaRecorder(fileName, true);
                                } else {// 复读小题AMR
                                    mediaRecorderAmr(fileName);
                                }
                            } else if (mCurrGroup.groupType
                                    .equals("7")) {// 看图说话
                                // 文件名
                                fileName = mRecorderFileName
                                        + mCurrGroup.groupType + "_"
                                        + mCurrGroup.id + "_" + time2.titleId;
                                // 不论id是-1还是0，1，2，3，xxxx
                                mediaRecorder(fileName, true);
                            } else if (mCurrGroup.groupType
                                    .equals("6")) {// 问答题
                                // 文件名
                                fileName = mRecorderFileName
                                        + mCurrGroup.groupType + "_"
                                        + mCurrGroup.id + "_" + time2.titleId;
                                // 不论id是-1还是0，1，2，3，xxxx
                                mediaRecorderAmr(fileName);
                            } else if ("2".equals(mCurrGroup.groupType)) {// 简易口语
                                // 文件名
                                fileName = mRecorderFileName
                                        + mCurrGroup.groupType + "_"
                                        + mCurrGroup.id + "_" + time2.titleId;
                                // 不论id是-1还是0，1，2，3，xxxx
                                mediaRecorder(fileName, true);
                            }

                            // recordedFlag now routes back presses to the save-or-quit dialog.
                            setStatus();
                            recordedFlag = true;
                            break;
                        // 切换当前小题
                        case "4":
                            try {
                                saveCaiji("收到消息eventType为4需要显示背景的titelid，"
                                        + time2.titleId
                                        + "当前倒计时时间为="
                                        + secondT
                                        + ",当前播放时间为"
                                        + mMediaPlayer.getCurrentPosition()
                                        + "内容时间节点的开始时间为"
                                        + time2.start);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyLog.e("wxt",
                                    "speakExam repeatIndex: "
                                            + mCurrRepeatPos + ". size: "
                                            + (mCurrGroup.repeats == null ? 0
                                            : mCurrGroup.repeats
                                            .size()));
                            if (mCurrGroup.groupType
                                    .equals("5")) {// 复读题切换题目
                                // Searches from the current position; items passed over are
                                // deselected and the match is selected and remembered.
                                for (int i = mCurrRepeatPos; i < mCurrGroup.repeats
                                        .size(); i++) {
                                    if (mCurrGroup.repeats.get(i).id
                                            .equals(time2.titleId)) {
                                        mRepeats.get(i).isSelected = true;
                                        mCurrRepeatPos = i;
                                        break;
                                    } else {
                                        mRepeats.get(i).isSelected = false;
                                    }
                                }
                                mRepeatAdapter.notifyDataSetChanged();
                                // 定位到题目
                                mLvSpeakExam
                                        .setSelection(mCurrRepeatPos + 2);
                            } else if (!mCurrGroup.groupType.equals("7")
                                    && mCurrGroup.groupType.equals("6")) {// 问答题切换题目
                                // Question groups use the same search with mCurrTitlePos; list
                                // rows are offset by the two header rows.
                                for (int i = mCurrTitlePos; i < mCurrGroup.questions
                                        .size(); i++) {
                                    if (mCurrGroup.questions.get(i).id
                                            .equals(time2.titleId)) {
                                        mQuestions.get(i).isSelected = true;
                                        mCurrTitlePos = i;
                                        break;
                                    } else {
                                        mQuestions.get(i).isSelected = false;
                                    }
                                }
                                mQuestionAdapter.notifyDataSetChanged();
                                mLvSpeakExam
                                        .setSelection(mCurrTitlePos + 2);
                            }
                            break;
                        // 切换大题
                        case "2":
                            try {
                                saveCaiji("收到消息eventType为2需要，当前倒计时时间为="
                                        + secondT
                                        + ",当前播放时间为"
                                        + mMediaPlayer.getCurrentPosition()
                                        + "内容时间节点的开始时间为"
                                        + time2.start
                                        + "="
                                        + mCurrGroup.id
                                        + "="
                                        + time2.groupId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 释放录音资源（防止录音不调用finish）
                            release();
                            // Switches only when the event names another group; the group id is
                            // turned into an index through groupPostion.
                            if (!time2.groupId.equals(mCurrGroup.id)) {// 这个事件点要切换题型了
                                for (int j = 0; j < groupPostion.size(); j++) {// groupId在继续内容点的时候切换
                                    if (time2.groupId.equals(groupPostion
                                            .get(j))) {
                                        try {
                                            saveCaiji("内容时间节点的开始时间为"
                                                    + time2.start + "切换的大题groupid为"
                                                    + time2.groupId + "=="
                                                    + groupPostion.get(j)
                                                    + "这是切换的第" + j + "次");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        float startE = Float
                                                .parseFloat(time2.start);
                                        // isToNextGroup can hold a taojuan exam on its current
                                        // group for events at or after maxStartTime.
                                        if (isToNextGroup(startE)) {
                                            getGroup(j);
                                        }
                                        break;// 这一行不能少啊，否则会到下一个判断去
                                    }
                                }
                            }
                            break;
                    }
                    break;
                // Reached after the final conversion; the upload dialog is skipped if the activity
                // is already finishing.
                case -1:
                    saveCaiji("关闭wav转mp3的进度条，弹出上传对话框");
                    ShowDialogUtil.closeProgress();
                    if (!isFinishing()) {
                        onSpeakFinished();
                    }
                    break;
                // The worker thread has already packed, so this only opens the upload dialog.
                case -2:
                    saveCaiji("中途退出上传转mp3成功");
                    ShowDialogUtil.closeProgress();
                    upLoading();
                    break;

            }
        }
    };

    /**
     * False only for a taojuan exam without auto-submit whose event starts at or after
     * maxStartTime, e.g. maxStartTime 2400 and start 2400 keep the current group.
     */
    protected boolean isToNextGroup(float startE) {
        return mExamContent.isAutoSubmit || !mExamContent.isTaojuan || !(startE >= mEventContent.maxStartTime);
    }

    /**
     * Set in initData; changes blank numbering and the BlankAdapter mode.
     */
    boolean isTinlitaojuan = false;


    protected void initTaojuanbj() {

    }

    protected void setRecordedViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.btn_pause:
                // The button label holds the pause state: "暂停" pauses and becomes "继续", and the
                // reverse continues.
                if ("暂停".equals(mBtnPause.getText().toString())) {
                    pauseExam();
                    mBtnPause.setText("继续");
                } else {
                    continueExam();
                    mBtnPause.setText("暂停");
                }
                break;
        }
    }

    /**
     * Runs only when not already paused. Outside a recording, the resume point saved by the last
     * tick is kept. During a recording, the recording event is reset and its partial file deleted.
     */
    protected void pauseExam() {
        MyLog.e("wxt", "speakExam:暂停了");
        saveCaiji("考试暂停===" + "倒计时时间：" + secondT + "===播放器时间："
                + (mMediaPlayer == null ? "null" : mMediaPlayer.getCurrentPosition() + "") + "是否录音：" + isRecordering + "===系统时间："
                + System.currentTimeMillis());
        if (!isPause) {
            if (!isRecordering) {
                isPause = true;
                isRecordPause = false;
                if (mHandler != null) {
                    mHandler.removeMessages(1);
                    // 记录下pasue时间在continue用于复原延时
                    if (messageStartTime != 0) {
                        pauseStartTime = System.currentTimeMillis();
                    }
                }
            } else {
                isPause = true;
                isRecordPause = true;
                // Resetting stat to 0 lets the recording event fire again once the rebuilt
                // countdown reaches its start.
                Time time = allEvents.get(recordEventPosition);
                // 标记该点为未执行
                time.stat = 0;
                release();
                if (null != recordFilePath) {// 关录音，删录音文件
                    File file = new File(recordFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if (mHandler != null) {
                    // Pending event messages are dropped; pauseStartTime is stored only if not
                    // already set.
                    mHandler.removeMessages(1);
                    // 记录下pasue时间在continue用于复原延时
                    if (messageStartTime != 0 && pauseStartTime == 0) {
                        pauseStartTime = System.currentTimeMillis();
                    }
                }
            }
            // The player is paused and both timers are cancelled; continueExam rebuilds new timers
            // instead of resuming these.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            if (mTotalTimeDown != null) {
                mTotalTimeDown.cancel();
            }
            if (mCurrTimeDown != null) {
                mCurrTimeDown.cancel();
                mIvStatus
                        .setImageResource(R.drawable.ic_record_test_bottom_normal);
            }
        }

    }

    /**
     * 继续考试
     */
    protected void continueExam() {
        // Resumes only when in the foreground and paused.
        saveCaiji("考试继续===" + "倒计时时间：" + secondT + "===播放器时间："
                + (mMediaPlayer == null ? "null" : mMediaPlayer.getCurrentPosition() + "") + "是否录音：" + isRecordering + "===系统时间："
                + System.currentTimeMillis());
        if (!isFront || !isPause) {
            return;
        }
        MyLog.e("wxt", "speakExam:继续了" + isRecordPause);
        // After a paused recording, playback seeks back to where the recording began and the total
        // countdown restarts from recordTotalTime.
        if (isRecordPause) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(recordMeidaPosition);
            }

            mCurrposEvent = recordEventPosition;
            // 从录音开始时的进度重新计时
            if (mTotalTimeDown != null) {
                mTotalTimeDown.cancel();
            }
            mTotalTimeDown = new TotalTimeDown(recordTotalTime, 100);
            mTotalTimeDown.start();

            // 当前播放需要录音拐点倒计时
            mCurrTimeDown = new CurrTimeDown(mRecordTime, 100);
            // A new recording window of the full length starts at once, alongside the rebuilt
            // total countdown.
            mCurrTimeDown.start();
        } else {
            // Otherwise playback seeks to the last saved position and the countdown restarts from
            // mTotalToTime; the seek listener starts playback.
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(currentMideaPosition);
            }
            if (mTotalTimeDown != null) {
                mTotalTimeDown.cancel();
            }
            mTotalTimeDown = new TotalTimeDown(mTotalToTime, 100);
            mTotalTimeDown.start();
        }

        isPause = false;

    }


    protected void enterFrontPage() {
        MyLog.e("wxt", "speakExam: enter");
    }

    /**
     * Stops both timers and the player without setting isPause, so continueExam will not resume
     * them afterwards.
     */
    protected void leaveFrontPage() {
        MyLog.e("wxt", "speakExam: leave");
        if (mCurrTimeDown != null) {
            mCurrTimeDown.cancel();
            mIvStatus.setImageResource(R.drawable.ic_record_test_bottom_normal);
        }
        if (mTotalTimeDown != null) {
            mTotalTimeDown.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Requests music-stream focus for the whole exam; the listener below pauses or continues on
     * focus changes.
     */
    protected void initAudio() {
        ams = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ams.getMode();
        ams.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onBackPressed() {
        // Refreshes recordedFlag from the current answers before choosing a dialog.
        isComChooseResult();

        if (recordedFlag && isCanQuit) {
            // The save-or-quit dialog is built once and shown again on later back presses.
            if (null == halfwayQuitDialog) {
                saveCaiji("开始弹出点击了返回键的上传框");
                if (isMock) {
                    initHalfwayQuitIsMockDialog();
                } else {
                    initHalfwayQuitDialog();
                }
            } else {
                halfwayQuitDialog.show();
            }
        } else {
            saveCaiji("开始弹出点击了返回键的确认退出框");
            exit();
        }
    }

    /**
     * 音频监听资源
     */
    protected boolean isPause;// 是否按暂停键
    /**
     * Tells continueExam whether the pause interrupted a recording.
     */
    protected boolean isRecordPause; // 是否在录音中暂停使用
    /**
     * Gaining focus continues the exam; any other change, including a short loss, pauses it.
     */
    protected AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // 播放或操作
            MyLog.e("wxt", "focusChange----------" + focusChange);
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) { // on
                continueExam();
            } else { // off
                pauseExam();
            }
        }
    };

    /**
     * True after the first recording starts; selects conversion before packing in every end path.
     */
    protected boolean isRecorded = false;// 是否已经录音,优化进度条显示
    protected boolean isAmr = false;
    /**
     * Player position saved on each tick outside a recording; continueExam seeks back to it.
     */
    protected int currentMideaPosition;
    protected int recordEventPosition;
    /**
     * Remaining total time when the current recording window first started; 0 means no window is
     * open.
     */
    protected long recordTotalTime;
    /**
     * Player position when the current recording window first started.
     */
    protected int recordMeidaPosition;
    protected int initCount = 0; // 录音初始化次数

    /**
     * 释放录音资源
     */
    protected void release() {
        // MediaRecorder.stop throws if recording never started, so the other recorders are handled
        // in their own try block and still stop.
        try {
            if (null != mMediaRecorder) {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }

        } catch (Exception e) {

        }
        try {
            if (recorder != null) {
                recorder.stopRecord();
            }
            if (null != amrRecorder) {
                amrRecorder.stop();
                amrRecorder.release();
                amrRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 调用此方法，开始录音
     *
     * @param mRecorderPath 录音文件名
     * @param isToMp3       是否录制为wav后转mp3
     */
    protected void mediaRecorder(String mRecorderPath, boolean isToMp3) {
        // 设置要求录制wav时不转mp3
        if (isToMp3 && !"1".equals(AccentZSharedPreferences.getIsRecordWav(SpeakTestActivity.this))) {
            // MP3 is used only when requested and the IsRecordWav preference is not "1"; otherwise
            // the AMR path records.
            isToMp3 = true;
        } else {
            isToMp3 = false;
        }

        // Sets the flags read by the timers and the end flow before the recorder starts.
        isRecordering = true;
        isRecorded = true;
        isAmr = false;
        recordFilePath = null;

        // Fallback when onPrepared has not yet built the folder path.
        if (null == mFilePath) {
            mFilePath = mExamContent.examDir
                    + "2" + File.separator
                    + domain + userid + mEndTime + File.separator;
        }
        String nameMd5;
        // The first 10 digits of the millisecond time, e.g. 1234567890123 gives "1234567890"; the
        // full value is used if that fails.
        try {
            nameMd5 = String.valueOf(System.currentTimeMillis())
                    .substring(0, 10);
        } catch (Exception e) {
            nameMd5 = String.valueOf(System.currentTimeMillis());
        }
        // AMR-path names get "_amr" while the file extension stays ".wav".
        if (!isToMp3) {
            mRecorderPath += "_amr";
        }

        // Full path, e.g. mFilePath + "1234567890-d_7_11_22_5_g1_-1.wav".
        recordFilePath = mFilePath + nameMd5 + "-" + mRecorderPath + ".wav";
        if (isToMp3) {
            // The MP3 path uses the shared AudioRecorderUtil instance, which writes into
            // mFilePath.
            recorder = AudioRecorderUtil.getInstanse(false);
            recorder.recordChat(mFilePath,
                    nameMd5 + "-" + mRecorderPath + ".wav");
        } else {
            // The AMR path records 16 kHz mono 16-bit PCM from the microphone.
            amrRecorder = new RecorderUtil(true,
                    MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            amrRecorder.setOutputFile(recordFilePath);
            amrRecorder.prepare();
            amrRecorder.start();

        }
        MyLog.e("wxt", "record name:" + recordFilePath);
        // Only the first start in a window stores the resume point, so a restart after a pause
        // keeps the original one.
        if (recordTotalTime == 0) {// 只在本段录音首次开始时记录恢复点
            recordTotalTime = mTotalToTime;
            recordMeidaPosition = currentMideaPosition;
        }
    }

    /**
     * Records on the AMR path by calling mediaRecorder without MP3 conversion.
     */
    protected void mediaRecorderAmr(String mRecorderPath) {
        mediaRecorder(mRecorderPath, false);
    }

    public boolean isAutoNumber() {
        return true;
    }

    /**
     * Returns [width, height] of the default display in pixels; the quit dialogs use 3/4 of the
     * width.
     */
    public int[] getScreenSize() {
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

}
