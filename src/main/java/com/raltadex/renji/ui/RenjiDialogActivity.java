/*
 * Runs a spoken dialogue exercise: teacher lines play from URLs, and after each one the student's
 * line is recorded following a countdown, scored locally against a grammar built from the sentence
 * text, and either accepted or retried. When the teacher lines run out, the accepted or given-up
 * recordings are converted to MP3, zipped and posted with pass and fail counts, and the dialogue
 * can then be replayed message by message. Control runs through mMode: changeMode only updates
 * views, and onCompletion of the single MediaPlayer picks the next step from the current mode.
 * messageViewList and the views in llDialogMain grow in the same order, so currentIndex addresses
 * both, while PlayThread reads currentPlayMessageView from its own thread to animate whichever
 * message is playing. resetTalk must run before nextTalk, because it creates the dialogVoiceUrls
 * builder that nextTalk appends to.
 */
package com.raltadex.renji.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.raltadex.accentz2.http.MyHttpUtil;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.MediaUtils;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.lame.LameUtil;
import com.raltadex.renji.http.RenjiConstants;
import com.raltadex.renji.model.DialogMessage;
import com.raltadex.renji.model.GetContentResponse;
import com.raltadex.renji.model.RenjiLesson;
import com.raltadex.renji.model.UploadRejinMode;
import com.raltadex.renji.widget.RenjiMessageView;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the completion listener of mSinglePlayer, so every finished clip, and every clip that
 * fails to load, comes back through onCompletion.
 */
public class RenjiDialogActivity extends RenjiBaseActivity implements
        View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * Modes are compared only with == and switch, so their numeric values carry no order; 9 to 11
     * belong between recording and the next line in the flow.
     */
    private static final int MODE_TALK_PRE = 0; //对话开始时动画
    private static final int MODE_TALK_PLAYING = 1; //播放老师对话
    private static final int MODE_TALK_RECORD_PRE = 2; //录音到音频条生成之前倒计时时；
    private static final int MODE_TALK_RECORD_RESULT_1 = 9; //录音未通过，播放失败提示音
    private static final int MODE_TALK_RECORD_RESULT_2 = 10; //播放重新录音提示音
    private static final int MODE_TALK_RECORD_REPLAY = 11; //回放未通过的录音

    /**
     * Recording runs between MODE_TALK_RECORD_PRE and MODE_TALK_UPLOADING; MODE_UPLOADING covers
     * zipping and posting the whole dialogue after the last teacher line.
     */
    private static final int MODE_TALK_RECORDING = 3; //录音倒计时动画
    private static final int MODE_TALK_UPLOADING = 4; //评测录音
    private static final int MODE_UPLOADING = 5; //上传结果

    /**
     * MODE_REPLAY_PRE is the idle state after the dialogue ends, where tapping a message plays it
     * alone; PLAYING walks all messages in order; PAUSE holds that walk.
     */
    private static final int MODE_REPLAY_PRE = 6;
    private static final int MODE_REPLAY_PLAYING = 7;
    private static final int MODE_REPLAY_PAUSE = 8;

    /**
     * Running scroll offset during replay: the sum of the heights of all messages before
     * replayPosition, reset to 0 when the walk restarts at position 0.
     */
    int playComheight = 0;

    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_middle)
    TextView tvMiddle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.iv_dialog_middle)
    ImageView ivDialogMiddle;
    /**
     * Frame animation on ivDialogMiddle, started when the start screen is shown.
     */
    private AnimationDrawable ivanry;

    @InjectView(R.id.rl_dialog_prestart)
    RelativeLayout rlDialogPrestart;

    @InjectView(R.id.ll_dialog_main)
    LinearLayout llDialogMain;
    @InjectView(R.id.sl_dialog_main)
    ScrollView slDialogMain;
    @InjectView(R.id.fl_dialog_middle)
    FrameLayout flDialogMiddle;
    @InjectView(R.id.line_dialog_bottom)
    View lineDialogBottom;
    @InjectView(R.id.tv_dialog_showtext)
    TextView tvDialogShowtext;
    @InjectView(R.id.cb_dialog_showtext)
    CheckBox cbDialogShowtext;
    @InjectView(R.id.btn_dialog_buttom)
    Button btnDialogButtom;
    @InjectView(R.id.tv_dialog_circle)
    TextView tvDialogCircle;
    /**
     * Not injected; initWeight looks it up, and recording sets its progress from 0 to 100.
     */
    CircleProgress cpDialogCircle;
    @InjectView(R.id.tv_dialog_preTime)
    TextView tvDialogPreTime;
    @InjectView(R.id.rl_dialog_circle)
    RelativeLayout rlDialogCircle;
    @InjectView(R.id.iv_dialog_record)
    ImageView ivDialogRecord;
    @InjectView(R.id.iv_dialog_loading)
    ImageView ivDialogLoading;
    @InjectView(R.id.rl_dialog_bottom)
    RelativeLayout rlDialogBottom;

    private RenjiLesson renjiLesson;
    /**
     * Full sentence list from the content response; initTexts splits it into teacher lines (type
     * 0) and student lines (any other type), keeping order in each.
     */
    private List<GetContentResponse.RenjiText> renjiTexts;
    private List<GetContentResponse.RenjiText> teacherTexts;
    private List<GetContentResponse.RenjiText> studentTexts;
    /**
     * One view per message shown, in the same order as the children of llDialogMain, so a list
     * index is also a scroll position index.
     */
    private List<RenjiMessageView> messageViewList;
    /**
     * Replaced with a new RecorderUtil by initRecorder on each startRecord.
     */
    private RecorderUtil mRecorder;
    /**
     * Plays every sound in the flow: teacher lines, the fail and retry prompts, recordings during
     * replay and single taps.
     */
    private MediaPlayer mSinglePlayer;
    private MediaPlayer mReplayPlayer;

    //播放中消息的动画线程
    private PlayThread playThread;

    /**
     * Both dialogs are built on first use and reused.
     */
    private AlertDialog exitDialog, settingDialog;
    /**
     * currentIndex is the last index in messageViewList; nextTalk advances the teacher and student
     * indexes together, so they stay equal while a dialogue runs.
     */
    private int currentIndex = -1, currentTeacherIndex = -1, currentStudentIndex = -1;//当前播放对话索引
    /**
     * Index in messageViewList of the latest teacher message, used when the student asks to hear
     * it again.
     */
    private int lastTeacherMessageIndex;//最后老师对话索引
    private int mMode;//当前模式
    /**
     * continueTalk resumes nothing while this is false, so dialog dismissals in the background
     * cannot restart audio.
     */
    private boolean isFrount;//当前是否前台
    private boolean isShowText = true;//是否显示文字
    private String dialogtype; //对话类型
    private long dialogId;//对话ID
    private int degree;//dialog 难度

    /**
     * Countdown seconds before recording; the setting dialog stores 1 to 5, and initData replaces
     * this default with the stored value.
     */
    private int preTime = 3;
    private CountDownTimer recordTimer, preRecordTimer;
    private Handler mHandler = new Handler();
    /**
     * Read from PlayThread without locking; setting it to null stops the frame animation.
     */
    private RenjiMessageView currentPlayMessageView;//当前播放message
    /**
     * Message started by a tap in MODE_REPLAY_PRE, or -1; tapping the same message again stops it.
     */
    private int currentPlayPosition = -1;

    /**
     * Counts failed attempts at the current student line and is part of the recording folder, so
     * each attempt writes its own file; zipResults later reuses it to count zip attempts.
     */
    private int uploadfailCount;//上传失败次数
    /**
     * Lines passed and lines given up after three failures; both go into the upload and the local
     * score record.
     */
    private int pCount;//成功次数
    private int fCount;//失败次数
    /**
     * Entries "id&id.mp3&url" joined and ended by '#', one per teacher line and one per accepted
     * or given-up student line.
     */
    private StringBuilder dialogVoiceUrls;
    /**
     * -1 when the dialogue is not homework; onNetSuccess picks the pay prompt variant from this.
     */
    private long homeworkId = -1;//作业ID

    /**
     * While 0, uploadTalkResults builds new folder names and a new conversion map before zipping.
     */
    private int zipFailCount = 0;//压缩失败次数，

    /**
     * Set when a teacher line is replayed on request, so its completion scrolls back to the
     * bottom.
     */
    private boolean isRetalk;//是否是老师说话重新播放的
    /**
     * True while the ordered replay walk is in progress; continueReplay then resumes the player
     * instead of restarting the current message.
     */
    private boolean isPlayReplay;//重播时，是否播放完所有句子

    /**
     * True when getIsEnd() of the current teacher line returns 0; then no student line follows and
     * completion ends the dialogue.
     */
    private boolean isEnd;//是否为最后一列老师对话

    /**
     * Read by afterReplayRecord after the fail prompts have played.
     */
    private int replayRecordAction;//1 重新录音  2 跳转下一个对话  3.预重播；

    private String titleName;//课件名称（书名）
    /**
     * Seconds left in the countdown; -1 once recording has been started from it.
     */
    private int countDownSecond;//录音等待时间

    /**
     * Index in messageViewList that the replay walk is on.
     */
    private int replayPosition;
    private boolean isFailTalk;

    private PayInfoModle payInfoModle;
    private View.OnClickListener onconfirm;
    /**
     * Pairs pauseTalk with continueTalk, so repeated pause calls act once and a continue without a
     * pause does nothing.
     */
    private boolean isTalkPause;//对话是否已暂停

    /**
     * flexCourseware builds the grammar files and testCourseware scores a recording against them.
     */
    private FlexCourseware flexCourseware;
    private TestCourseware testCourseware;
    /**
     * outgrimer is the grammar folder written by getPlGrammer and read by checkRecord; uploadName
     * is the zip's base name.
     */
    private String outgrimer, uploadName;
    private AnaResult resulttc = null;

    private String uploadVoiceStr;
    /**
     * uploadDir lies inside zipDir; ZipUtils zips the former into the latter.
     */
    private String uploadDir;
    private String zipDir;

    private LameUtil lameUtil = new LameUtil();
    /**
     * Maps each recording's WAV path to the MP3 path that lameUtil converts it to.
     */
    private Map<String, String> pMap;
    private AlertDialog uploadResultErrorDialog;
    /**
     * Latest failed upload, kept for the reusable error dialog's retry button.
     */
    private UploadRejinMode retryUploadMode;
    private String retryFilePath;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_renji_dialog);
    }

    @Override
    public void initBundleData() {
        // The "content" extra must hold a GetContentResponse, since it is used without a null
        // check; all texts come from it.
        Intent intent = getIntent();
        if (intent != null) {
            // The intro notice keeps playing until the record permission is granted, which calls
            // MediaUtils.stopVoiceNotice.
            boolean playVoice = intent.getBooleanExtra("playVoice", false);
            if (playVoice)
                MediaUtils.playVoiceNotice(this, R.raw.renji_dialog_notice);
            renjiLesson = (RenjiLesson) intent.getSerializableExtra("lesson");
            homeworkId = intent.getLongExtra("homeworkId", -1);
            // Difficulty defaults to 2; it picks the recording file name and the messages shown
            // after three failed attempts.
            degree = (intent.getIntExtra("degree", 2));
            titleName = intent.getStringExtra("titleName");
            GetContentResponse response = (GetContentResponse) intent.getSerializableExtra("content");
            dialogId = response.getDialogueId();
            dialogtype = response.getDiaType();
            renjiTexts = response.getSentenceTxt();
            // initTexts creates messageViewList, so it must run before any resetTalk, which clears
            // that list.
            initTexts();
            initPlayer();
        }
        // Handler for the pay dialog's confirm button shown when no free study times remain.
        onconfirm = new View.OnClickListener() {
            public void onClick(View arg0) {
                MyDialogUtils.closePayDialog();//关闭支付提示框
                Commutil.gotoPayActivity(RenjiDialogActivity.this, payInfoModle);
            }
        };
    }

    @Override
    public void initWeight() {
        // Starts at 0 so no progress shows before the first recording.
        cpDialogCircle = (CircleProgress) this.findViewById(R.id.cp_dialog_circle);
        cpDialogCircle.setMainProgress(0);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvMiddle.setVisibility(View.VISIBLE);
        tvMiddle.setText(getResources().getString(R.string.title_renji));
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_setting);
        ivRight.setOnClickListener(this);
        rlDialogBottom.setOnClickListener(this);
        tvDialogCircle.setText(getResources().getString(R.string.text_dialog_start));
        rlDialogCircle.setOnClickListener(this);
        cbDialogShowtext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showText(isChecked);
            }
        });
        btnDialogButtom.setOnClickListener(this);

        Glide.with(this).load(R.drawable.bg_renji_loading).into(ivDialogLoading);
        // Begins on the start screen; changeMode also starts the waiting animation.
        mMode = MODE_TALK_PRE;
        changeMode();
    }

    @Override
    public void initData() {
        payInfoModle = ((AccentZApplication) getApplicationContext()).getpayInfoModle();
        // Stored value is expected in 1 to 5, because the setting dialog checks item preTime - 1.
        preTime = AccentZSharedPreferences.getRenjiPreTime(this);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        MyLog.e("wxt", result);
        // Stays false unless the tag's branch accepts the reply; any other outcome goes to
        // onNetError, which reacts only to getDialogueInfo.
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(result)) {
            if ("getDialogueContent".equals(tag)) {
                GetContentResponse response = gson.fromJson(result, GetContentResponse.class);
                if (response != null && response.getStatus() == 0) {
                    isSuccess = true;
                    dialogId = response.getDialogueId();
                    dialogtype = response.getDiaType();
                    renjiTexts = response.getSentenceTxt();
                    // Texts and player are rebuilt off the UI thread; the talk is reset and
                    // started on the UI thread once that is done.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            initTexts();
                            initPlayer();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            resetTalk();
                            nextTalk();
                            ShowDialogUtil.closeProgress();
                        }
                    }.execute();
                }
            } else if ("saveDialogueResult".equals(tag)) {
                // A saved result marks the activity as finished, stores the score as uploaded and
                // moves to the replay state.
                ShowDialogUtil.closeProgress();
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == 0) {
                        isSuccess = true;
                        setResult(RESULT_OK);
                        saveResult(true);
                        preReplay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("getDialogueInfo".equals(tag)) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    if (status == 0) {
                        isSuccess = true;
                        // optInt gives 0 for a missing key, so a reply lacking both counts leads
                        // to the pay dialog. Example: 2 of 3 used goes on to the record
                        // permission, 3 of 3 shows the pay prompt.
                        int finishStudyTimes = json.optInt("finishStudyTimes");
                        int maxStudyTimes = json.optInt("maxStudyTimes");
                        if (finishStudyTimes < maxStudyTimes) {
                            requestPermission(this, Manifest.permission.RECORD_AUDIO, 272);
                        } else {
                            String info;
                            // Non-homework and homework use different pay prompt codes and texts.
                            if (homeworkId == -1)
                                info = Commutil.payForWord(payInfoModle, "2", getResources().getString(R.string.no_vip_prompt_homework));
                            else
                                info = Commutil.payForWord(payInfoModle, "1", getResources().getString(R.string.no_vip_prompt_homework_listenspeak));
                            MyDialogUtils.showNeedPayDialog(this, info, onconfirm);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            ShowDialogUtil.closeProgress();
        }
        if (!isSuccess) {
            onNetError(tag, null, "");
        }
    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {
        // Only the free-times check shows a network error; other tags fail silently.
        if ("getDialogueInfo".equals(tag)) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs until interrupted by the exit dialog or onDestroy.
        playThread = new PlayThread();
        playThread.start();
        flexCourseware = new FlexCourseware();
        testCourseware = new TestCourseware();
        // Audio focus changes pause and resume the talk through mAudioFocusListener.
        initAudio();
        keepScreenOn();
    }

    /**
     * Players, recorder and timers are released, so no callback can reach this activity after it
     * is destroyed. The animation thread is interrupted and ends after its current cycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playThread.interrupt();
        // Abandoning focus stops further focus callbacks into this activity.
        if (audioManager != null)
            audioManager.abandonAudioFocus(mAudioFocusListener);
        if (mSinglePlayer != null) {
            mSinglePlayer.reset();
            mSinglePlayer.release();
            mSinglePlayer = null;
        }
        if (mReplayPlayer != null) {
            mReplayPlayer.reset();
            mReplayPlayer.release();
            mReplayPlayer = null;
        }
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (preRecordTimer != null) {
            preRecordTimer.cancel();
            preRecordTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before pausing, so dismiss listeners that call continueTalk while in the
        // background do nothing.
        isFrount = false;
        pauseTalk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before continueTalk, which resumes only in the foreground.
        isFrount = true;
        continueTalk();
    }


    @Override
    public void onBackPressed() {
        // In the seven talk modes, from the start screen to the fail prompts, leaving needs
        // confirmation; in the upload and replay modes the activity closes at once.
        if (mMode != MODE_TALK_PRE && mMode != MODE_TALK_PLAYING && mMode != MODE_TALK_RECORD_PRE && mMode != MODE_TALK_RECORDING && mMode != MODE_TALK_RECORD_REPLAY && mMode != MODE_TALK_RECORD_RESULT_1 && mMode != MODE_TALK_RECORD_RESULT_2) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_right:
                showSettingDialog();
                break;
            case R.id.rl_dialog_circle://播放声音
                // For non-VIP users in the start or replay states, the server is asked for
                // remaining free times first; otherwise the record permission is requested, and
                // its success runs circleFunction.
                if (!Commutil.isVipForCs_Danc_Dubbing(this) && isNeedrequestInfoForFree()) {
                    requestInfoForFree();
                } else {
                    requestPermission(this, Manifest.permission.RECORD_AUDIO, 272);
                }
                break;
            case R.id.btn_dialog_buttom:
                switch (mMode) {
                    case MODE_REPLAY_PRE:
                        startReplay();
                        break;
                    case MODE_REPLAY_PAUSE:
                        continueReplay();
                        break;
                    case MODE_REPLAY_PLAYING:
                        pauseReplay();
                        break;
                    // Restarts the teacher line that is playing from its beginning.
                    case MODE_TALK_PLAYING://录音时的重新播放
                        if (mSinglePlayer != null) {
                            mSinglePlayer.seekTo(0);
                            mSinglePlayer.start();
                        }
                        break;
                    // The countdown is cancelled first so it cannot start recording while the
                    // teacher line plays again.
                    case MODE_TALK_RECORD_PRE://录音时的重新播放
                        if (preRecordTimer != null) {
                            preRecordTimer.cancel();
                            preRecordTimer = null;
                        }
                        playLastTeacherMessage();//重新播放老师最后一句
                        break;
                    // The partial recording is stopped; the next startRecord uses the same path,
                    // since student index and fail count are unchanged, and deletes that file
                    // before recording again.
                    case MODE_TALK_RECORDING://录音时的重新播放
                        if (recordTimer != null) {
                            recordTimer.cancel();
                            recordTimer = null;
                        }
                        cpDialogCircle.setMainProgress(0);
                        RenjiMessageView messageView = messageViewList.get(currentIndex);
                        messageView.setRecordView(RenjiMessageView.MODE_RECODE_VIEW_NORMAL);
                        if (mRecorder != null) mRecorder.stop();
                        playLastTeacherMessage();//重新播放老师最后一句
                        break;
                }
                break;
        }
    }

    /**
     * The reply arrives in onNetSuccess under tag "getDialogueInfo"; the list order is positional
     * for requestGetNetData.
     */
    private void requestInfoForFree() {
        LinkedList<String> listData = new LinkedList<String>();
        listData.add(AccentZSharedPreferences.getDomain(this));
        listData.add(AccentZSharedPreferences.getStuId(this));
        listData.add(homeworkId + "");
        requestGetNetData("getDialogueInfo", listData);
    }

    /**
     * True in the start state and the three replay states, which are the states where the circle
     * starts a new dialogue and so uses up a study time.
     */
    private boolean isNeedrequestInfoForFree() {
        boolean isNeed = false;
        switch (mMode) {
            case MODE_TALK_PRE: //请求是否有次数
                isNeed = true;
                break;
            case MODE_REPLAY_PAUSE:
            case MODE_REPLAY_PLAYING:
            case MODE_REPLAY_PRE:
                isNeed = true;
                break;
        }
        Log.e("WXT", "类名===RenjiDialogActivity===方法名===isNeedrequestInfoForFree: ===" + isNeed);
        return isNeed;
    }

    /**
     * Reached only after the record permission is granted; what the circle does depends on the
     * mode.
     */
    private void circleFunction() {
        switch (mMode) {
            case MODE_TALK_PRE:
                resetTalk();
                nextTalk();
                break;
            case MODE_TALK_RECORDING:
                // Calling onFinish directly ends recording early, stopping the recorder and
                // scoring the file; cancel afterwards keeps the timer from finishing a second
                // time.
                if (recordTimer != null) {
                    recordTimer.onFinish();
                    recordTimer.cancel();
                    recordTimer = null;
                }
                break;
            case MODE_REPLAY_PAUSE:
            case MODE_REPLAY_PLAYING:
            case MODE_REPLAY_PRE:
                restartTalk();
                break;
        }
    }

    /**
     * Scrolls by the distance between the current message and the last teacher message, then plays
     * that teacher line in MODE_TALK_PLAYING. Example: current at y 900 and teacher at y 600 gives
     * scrollBy(0, -300). Its completion goes through the normal path, so preRecord(false) reuses
     * the student message already shown.
     */
    private void playLastTeacherMessage() {
        isRetalk = true;
        float cy = messageViewList.get(currentIndex).getY();
        currentPlayMessageView = messageViewList.get(lastTeacherMessageIndex);
        float yy = currentPlayMessageView.getY();
        final int height = (int) (yy - cy);
        slDialogMain.post(new Runnable() {
            @Override
            public void run() {
                slDialogMain.scrollBy(0, height);
            }
        });
        mMode = MODE_TALK_PLAYING;
        changeMode();
        String mp3Url = messageViewList.get(lastTeacherMessageIndex).getVoiceUrl();
        playVoice(mp3Url);
    }

    /**
     * Used from the replay states; resets everything and starts again from the first teacher line.
     */
    private void restartTalk() {
        if (mMode != MODE_TALK_PRE) {
            mMode = MODE_TALK_PRE;
            changeMode();
        }
        resetTalk();
        nextTalk();
    }

    /**
     * Indexes go back to -1 so the increments in nextTalk and addMessage start at 0; the new
     * dialogVoiceUrls builder is needed before nextTalk appends to it.
     */
    private void resetTalk() {
        currentTeacherIndex = -1;
        currentStudentIndex = -1;
        currentIndex = -1;
        uploadfailCount = 0;
        pCount = 0;
        fCount = 0;
        isEnd = false;
        isPlayReplay = false;
        currentPlayMessageView = null;
        messageViewList.clear();
        llDialogMain.removeAllViews();
        replayPosition = 0;
        dialogVoiceUrls = new StringBuilder();
    }

    /**
     * Creates the folder and any missing parents.
     */
    private void initDirs(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Teacher and student lines are paired by position: the n-th teacher line is followed by the
     * n-th student line.
     */
    private void initTexts() {

        teacherTexts = new ArrayList<>();
        studentTexts = new ArrayList<>();
        messageViewList = new ArrayList<>();
        for (GetContentResponse.RenjiText renjiText : renjiTexts) {
            // Spaces in the audio URL become %20 after trimming, so "a b.mp3" is requested as
            // "a%20b.mp3".
            renjiText.setMp3(renjiText.getMp3().trim().replaceAll(" ", "%20"));
            if (renjiText.getType() == 0) {//整理老师对话
                teacherTexts.add(renjiText);
            } else {//整理学生对话
                studentTexts.add(renjiText);
            }
        }
    }

    /**
     * Creates the player and registers the completion listener once; later calls only reset it.
     */
    private void initPlayer() {
        if (mSinglePlayer == null) {
            mSinglePlayer = new MediaPlayer();
            mSinglePlayer.setOnCompletionListener(this);
        }
        mSinglePlayer.reset();
    }

    private void initRecorder() {
        // Records 16-bit mono PCM at 8000 Hz and makes sure the current attempt's folder exists.
        mRecorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        initDirs(getRecordDir() + "/");
    }

    private String getRecordDir() {
        return RenjiConstants.PATH_RENJI_RECODE + dialogId + "/" + currentStudentIndex + "/" + uploadfailCount;
    }

    private String getUploadDir() {
        // The time suffix gives each upload run its own folder.
        return RenjiConstants.PATH_RENJI_UPLOAD + dialogId + "_" + System.currentTimeMillis();
    }

    private String getUploadZipName() {
        // Zip base name domain_studentId_time.
        return AccentZSharedPreferences.getDomain(getApplicationContext()) + "_" +
                AccentZSharedPreferences.getStuId(getApplicationContext()) + "_" + System.currentTimeMillis();
    }

    /**
     * The exit dialog pauses the talk while shown; any dismissal, including the confirm button
     * before finish, runs continueTalk through the dismiss listener.
     */
    private void showExitDialog() {
        String message;
        if (mMode == MODE_TALK_PRE) {
            message = "你还没有开始对话，确定退出吗？";
        } else {
            message = "你还没有完成对话，确定退出吗？";
        }
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你确定要退出吗")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消
                        public void onClick(DialogInterface dialog, int which) {
                            exitDialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitDialog.dismiss();
                            playThread.interrupt();
                            finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            continueTalk();
                        }
                    }).create();
        }
        // The builder's message is only a placeholder; the text for the current mode replaces it
        // on every show.
        exitDialog.setMessage(message);
        exitDialog.show();
        Commutil.setDialogButtonCenter(exitDialog);
        pauseTalk();
    }

    /**
     * Choosing item index which stores which + 1 seconds, so the third item gives preTime 3; the
     * new value is used from the next preRecord on.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            final CharSequence[] items = {"1秒", "2秒", "3秒", "4秒", "5秒"};
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    preTime = which + 1;
                    AccentZSharedPreferences.setRenjiPreTime(getApplicationContext(), preTime);
                }
            };
            settingDialog = new AlertDialog.Builder(RenjiDialogActivity.this)
                    .setTitle("请选择录音等待时间")
                    .setSingleChoiceItems(items, preTime - 1, listener)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            continueTalk();
                        }
                    })
                    .setCancelable(true)
                    .create();
            // Overrides the builder's setCancelable(true), so only a choice or the cancel button
            // closes it.
            settingDialog.setCancelable(false);
        }
        settingDialog.show();
        Commutil.setDialogButtonCenter(settingDialog);
        pauseTalk();
    }

    /**
     * Adds and plays the next teacher line and, unless it is the last, adds the empty student
     * message that preRecord will record into. With no teacher lines, -1 equals size - 1 and the
     * dialogue finishes at once.
     */
    private void nextTalk() {
        isRetalk = false;
        isFailTalk = false;
        MyLog.e("wxt", "nexttalk:" + currentTeacherIndex);
        if (currentTeacherIndex == teacherTexts.size() - 1) {
            finishTalk();
        } else {
            if (mMode != MODE_TALK_PLAYING) {
                mMode = MODE_TALK_PLAYING;
                changeMode();
            }
            currentTeacherIndex++;
            currentStudentIndex++;
            //添加老师对话
            GetContentResponse.RenjiText renjiText = teacherTexts.get(currentTeacherIndex);
            DialogMessage dialogMessage = new DialogMessage(renjiText.getSid(),
                    -1, renjiText.getText(), true, renjiText.getMp3());
            addMessage(dialogMessage, true);
            //播放老师对话
            currentPlayMessageView = messageViewList.get(currentIndex);
            // Set before the student message is added, so it points at the teacher view while
            // currentIndex moves on to the student view.
            lastTeacherMessageIndex = currentIndex;
            isEnd = renjiText.getIsEnd() == 0 ? true : false;
            playVoice(dialogMessage.voiceUrl);
            if (!isEnd) {
                //添加学生对话
                renjiText = studentTexts.get(currentStudentIndex);
                String recordPth = getRecordDir() + getRecordFileName();
                // Student messages get odd indexes: student 0 gets 1, student 2 gets 5, matching
                // their place after each teacher line; the index later forms the MP3 name
                // id_index.mp3.
                DialogMessage dialogMessage2 = new DialogMessage(renjiText.getSid(), currentStudentIndex * 2 + 1,
                        renjiText.getText(), false, recordPth);
                addMessage(dialogMessage2, false);
                dialogVoiceUrls.append(dialogMessage.id).append("&").append(renjiText.getSid() + ".mp3")
                        .append("&").append(dialogMessage.voiceUrl).append("#");
            } else {
                dialogVoiceUrls.append(dialogMessage.id).append("&").append(dialogMessage.id + ".mp3")
                        .append("&").append(dialogMessage.voiceUrl).append("#");
            }
        }
    }

    /**
     * Resetting first lets the player be reused from any state; prepare runs in the same call,
     * before start.
     */
    private void playVoice(String url) {
        if (mSinglePlayer != null) {
            try {
                MyLog.e("wxt", "mediaplayer:" + url + "===" + currentIndex);
                //开始播放动画
                if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
                    currentPlayMessageView.startAnrySayAnmotion();
                }
                mSinglePlayer.reset(); // 把各项参数恢复到初始状态
                mSinglePlayer.setDataSource(url);
                mSinglePlayer.prepare(); // 进行缓冲
                mSinglePlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // A source that can't be loaded goes on as if it had played, so the mode moves on.
                // Posted, as the player's own completion is, so the caller finishes first.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCompletion(mSinglePlayer);
                    }
                });
            }
        }
    }

    /**
     * Plays the bundled retry prompt; the descriptor may be closed once setDataSource has
     * returned.
     */
    private void playAgainVoice() {
        if (mSinglePlayer != null) {
            try {
                MyLog.e("wxt", "mediaplayer:again");
                mSinglePlayer.reset(); // 把各项参数恢复到初始状态
                AssetFileDescriptor localAssetFileDescriptor = getResources().openRawResourceFd(R.raw.renji_record_again);
                mSinglePlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
                localAssetFileDescriptor.close();
                mSinglePlayer.prepare(); // 进行缓冲
                mSinglePlayer.start();
                if (messageViewList.get(currentIndex).getDialogMessage().isTeacher)
                    messageViewList.get(currentIndex).startAnrySayAnmotion();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the bundled failure prompt, the first sound after a failed attempt.
     */
    private void playFailVoice() {
        if (mSinglePlayer != null) {
            try {
                MyLog.e("wxt", "mediaplayer:fail");
                mSinglePlayer.reset(); // 把各项参数恢复到初始状态
                AssetFileDescriptor localAssetFileDescriptor = getResources().openRawResourceFd(R.raw.notgood);
                mSinglePlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
                localAssetFileDescriptor.close();
                mSinglePlayer.prepare(); // 进行缓冲
                mSinglePlayer.start();
                if (messageViewList.get(currentIndex).getDialogMessage().isTeacher)
                    messageViewList.get(currentIndex).startAnrySayAnmotion();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Increments currentIndex first, so the captured position equals the view's index in
     * messageViewList. Messages marked isReplay are the ones the replay walk plays and
     * uploadTalkResults packs.
     */
    private void addMessage(DialogMessage dialogMessage, boolean isReplay) {
        currentIndex++;
        RenjiMessageView messageView = new RenjiMessageView(this, dialogMessage, isShowText);
        messageView.setIsReplay(isReplay);
        final int position = currentIndex;
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAtPostision(position);
            }
        });
        llDialogMain.addView(messageView);
        // Posted so the scroll happens after the new view is laid out.
        slDialogMain.post(new Runnable() {
            @Override
            public void run() {
                slDialogMain.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        messageViewList.add(messageView);
    }

    /**
     * With isNew a fresh student message is added for another attempt; without it the message
     * already shown is reused, as after a teacher line or a resume.
     */
    private void preRecord(boolean isNew) {
        MyLog.e("wxt", "preRecord:" + currentStudentIndex);
        if (mMode != MODE_TALK_RECORD_PRE) {
            mMode = MODE_TALK_RECORD_PRE;
            changeMode();
        }
        if (preRecordTimer != null) {
            preRecordTimer.cancel();
            preRecordTimer = null;
        }
        final String path = getRecordDir() + getRecordFileName();
        GetContentResponse.RenjiText renjiText = studentTexts.get(currentStudentIndex);
        if (isNew) {
            DialogMessage dialogMessage2 = new DialogMessage(renjiText.getSid(), currentStudentIndex * 2 + 1,
                    renjiText.getText(), false, path);
            addMessage(dialogMessage2, false);
        }

        // Recording time grows with the word count: "How are you today" has 4 words, so 4 * 500 +
        // 1000 = 3000 ms.
        final long recordTime = renjiText.getText().trim().split(" ").length * 500 + 1000;
        countDownSecond = preTime;
        RenjiMessageView messageView = messageViewList.get(currentIndex);
        messageView.setRecordView(RenjiMessageView.MODE_RECODE_VIEW_PRE);
        final TextView preRecordView = messageView.getPreRecordView();
        preRecordView.setText(preTime + "");
        // 8000 ms is only an upper bound; the countdown ends itself at zero. With preTime 3 the
        // ticks show 3, 2 and 1, and the fourth tick, about 3 seconds in, starts recording.
        preRecordTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownSecond == 0) {
                    preRecordTimer.onFinish();
                    preRecordTimer.cancel();
                    // -1 keeps onFinish from starting a second recording.
                    countDownSecond = -1;
                } else {
                    preRecordView.setText(countDownSecond + "");
                    countDownSecond--;
                }
            }

            @Override
            public void onFinish() {
                // A timer that runs out before the count reaches zero starts nothing.
                if (countDownSecond == 0) {
                    startRecord(path, recordTime);
                }
            }
        };
        preRecordTimer.start();
        isFailTalk = false;
    }

    private void startRecord(final String path, final long recordTime) {
        MyLog.e("wxt", "startRecord:" + currentStudentIndex);
        if (mMode != MODE_TALK_RECORDING) {
            mMode = MODE_TALK_RECORDING;
            changeMode();
        }
        // A new recorder is made per attempt, and a file left from an interrupted attempt at the
        // same path is removed.
        initRecorder();
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        cpDialogCircle.setMainProgress(0);
        recordTimer = new CountDownTimer(recordTime, 100) {
            // Bound to the message current when the timer is made, so later messages do not change
            // which view shows the recording state.
            RenjiMessageView messageView = messageViewList.get(currentIndex);

            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is elapsed time as a percentage: recordTime 3000 with 1200 ms left
                // gives 60.
                int progress = Math.round(100 * ((recordTime - millisUntilFinished) / (float) recordTime));
                cpDialogCircle.setMainProgress(progress);
                messageView.setRecordView(RenjiMessageView.MODE_RECODE_VIEW_RECORDING);
            }

            @Override
            public void onFinish() {
                mRecorder.stop();
                cpDialogCircle.setMainProgress(0);
                messageView.setRecordView(RenjiMessageView.MODE_RECODE_VIEW_NORMAL);
                // Scoring runs in this callback; the name aside, nothing is sent over the network
                // here.
                uploadRecord(path);
            }
        };
        recordTimer.start();
        mRecorder.setOutputFile(path);
        mRecorder.prepare();
        mRecorder.start();
    }

    /**
     * Shows the busy state and scores the recording in the same call.
     */
    private void uploadRecord(String recordFile) {
        MyLog.e("wxt", "uploadRecord:" + currentStudentIndex);
        if (mMode != MODE_TALK_UPLOADING) {
            mMode = MODE_TALK_UPLOADING;
            changeMode();
        }
        GetContentResponse.RenjiText renjiText = studentTexts.get(currentStudentIndex);
        checkRecord("" + renjiText.getSid(), renjiText.getText(), recordFile);
    }


    /**
     * With isAgion a retry prompt message is added, whose voice URL "again" makes replay skip it.
     * The failure sound then plays in MODE_TALK_RECORD_RESULT_1.
     */
    private void talkFail(boolean isAgion) {
        if (isAgion) {
            //提示重新录音
            DialogMessage dialogMessage = new DialogMessage(-1, -1, getResources().getString(R.string.text_dialog_record_again), true, "again");
            dialogMessage.isShowVoice = false;
            addMessage(dialogMessage, false);
        }
        mMode = MODE_TALK_RECORD_RESULT_1;
        changeMode();
        playFailVoice();
    }


    /**
     * Every fail path adds exactly one message after the student's, so currentIndex - 1 is the
     * failed recording, which plays before the next step.
     */
    private void replayRecord() {
        RenjiMessageView renjiMessageView = messageViewList.get(currentIndex - 1);
        if (renjiMessageView != null) {
            mMode = MODE_TALK_RECORD_REPLAY;
            changeMode();
            playVoice(renjiMessageView.getVoiceUrl());
            currentPlayMessageView = renjiMessageView;
        } else {
            afterReplayRecord();
        }
    }


    /**
     * 1 adds a new student message and records again; 2 goes to the next teacher line; 3 goes
     * straight to MODE_REPLAY_PRE, so finishTalk and its upload are not reached on that path.
     */
    private void afterReplayRecord() {
        if (replayRecordAction == 1) {
            //重新录音
            preRecord(true);
        } else if (replayRecordAction == 2) {
            //跳转下对话
            nextTalk();
        } else if (replayRecordAction == 3) {
            //预重播
            preReplay();
        }
    }


    /**
     * The end message has no voice, so replay skips it.
     */
    private void talkEnd() {
        DialogMessage dialogMessage = new DialogMessage(-1, -1, getResources().getString(R.string.text_dialog_end), true, null);
        dialogMessage.isShowVoice = false;
        addMessage(dialogMessage, false);
        uploadTalkResults();
    }


    /**
     * Clears the files in zipDir, converts each WAV to MP3 inside uploadDir and zips uploadDir,
     * all off the UI thread. Zip attempts are counted in uploadfailCount: starting from 0,
     * failures 1 and 2 retry and the third shows a toast.
     */
    private void zipResults() {
        ShowDialogUtil.showProressNotCancel(this, "加载中...", false);
        new AsyncTask<Void, Void, Void>() {
            // Per task instance, so each retry starts unsuccessful with no path.
            boolean isZipSuccess = false;
            String filepath = "";

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File f = new File(zipDir);
                    if (f != null && f.exists()) {
                        FileUtils.delAllFileButFolder(zipDir + "/");
                    }
                    for (Map.Entry<String, String> entry : pMap.entrySet()) {
                        lameUtil.Convert(entry.getKey(), entry.getValue());
                    }
                    filepath = ZipUtils.zip(uploadDir, zipDir);
                    isZipSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ShowDialogUtil.closeProgress();
                if (isZipSuccess) {
                    uploadfailCount = 0;
                    UploadRejinMode uploadRejinMode = new UploadRejinMode();
                    uploadRejinMode.domain = AccentZSharedPreferences.getDomain(getApplicationContext());
                    uploadRejinMode.userid = AccentZSharedPreferences.getStuId(getApplicationContext());
                    uploadRejinMode.renjiLessonId = renjiLesson.getId();
                    uploadRejinMode.pCount = pCount;
                    uploadRejinMode.fCount = fCount;
                    // A single space stands in for a missing book name.
                    uploadRejinMode.bookName = TextUtils.isEmpty(titleName) ? " " : titleName;
                    uploadRejinMode.uploadVoiceStr = uploadVoiceStr;
                    uploadRejinMode.homeworkId = homeworkId;
                    MyLog.e("wxt", "uploadVoiceStr :" + uploadVoiceStr);
                    uploadResults(uploadRejinMode, filepath);
                } else {
                    uploadfailCount++;
                    ShowDialogUtil.closeProgress();
                    if (uploadfailCount > 2) zipResultFail();
                    else
                        zipResults();
                }
            }
        }.execute();
    }


    /**
     * The UI enters the upload state before the end message is added and packing starts.
     */
    private void finishTalk() {
        if (mMode != MODE_UPLOADING) {
            mMode = MODE_UPLOADING;
            changeMode();
        }
        talkEnd();
    }

    private void uploadTalkResults() {
        if (zipFailCount == 0) {
            uploadName = getUploadZipName();
            zipDir = getUploadDir();
            uploadDir = zipDir + "/" + uploadName + "/";
            File upF = new File(uploadDir);
            if (!upF.exists()) {
                upF.mkdirs();
            }
            pMap = new HashMap<>();
            uploadVoiceStr = "";
            for (int i = 0; i < messageViewList.size(); i++) {
                RenjiMessageView messageView = messageViewList.get(i);
                if (messageView.getDialogMessage() != null && !messageView.getDialogMessage().isTeacher && messageView.isReplay()) {
                    String wavPath = messageView.getVoiceUrl();
                    String mp3Path = uploadDir + messageView.getDialogMessage().id + "_" + messageView.getDialogMessage().index + ".mp3";
                    uploadVoiceStr += messageView.getDialogMessage().id + "@" + messageView.getDialogMessage().id + "_" +
                            messageView.getDialogMessage().index + ".mp3#";
                    pMap.put(wavPath, mp3Path);
                }
            }
            uploadVoiceStr = uploadVoiceStr.substring(0, uploadVoiceStr.length() - 1);
        }
        zipResults();
    }


    /**
     * Posts the zip as "file" and the Base64 form of uploadRejinMode as "msg" to the school URL
     * for the user's domain, with a progress dialog shown meanwhile.
     */
    private void uploadResults(final UploadRejinMode uploadRejinMode, final String filepath) {
        String base64 = MyHttpUtil.getBase64StringForRenji(uploadRejinMode);
        MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===uploadResults: ==" + base64);
        MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===uploadResults: ==" + filepath);
        File file = new File(filepath);
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", file);
        params.addBodyParameter("msg", base64);
        String severUrl = AccentZSharedPreferences.getSchoolUrl(this) + AccentZSharedPreferences.getDomain(this) + "/uploadDialogueZip.action";
        MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===uploadResults: " + severUrl);
        ShowDialogUtil.showProressNotCancel(this, "加载中...", false);
        utils.send(HttpRequest.HttpMethod.POST, severUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ShowDialogUtil.closeProgress();
                MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===onSuccess: " + responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // optString gives an empty string when the key is missing, so only "0" counts
                    // as success.
                    String result = json.optString("result");
                    if (result.equals("0")) {
                        setResult(RESULT_OK);
                        saveResult(true);
                        // Deletes the files in the folder that holds the zip, once the server has
                        // it.
                        FileUtils.delAllFile(filepath.substring(0, filepath.lastIndexOf("/")));
                        preReplay();
                    } else {
                        uploadResultFail(uploadRejinMode, filepath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadResultFail(uploadRejinMode, filepath);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowDialogUtil.closeProgress();
                MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===onFailure: " + e.toString());
                uploadResultFail(uploadRejinMode, filepath);
            }
        });
    }


    /**
     * Every upload failure, from a bad reply, bad JSON or HTTP error, ends in the retry dialog.
     */
    private void uploadResultFail(UploadRejinMode uploadRejinMode, String filepath) {
        showUploadResultErrorDialog(uploadRejinMode, filepath);
    }

    private void zipResultFail() {
        ToastUtils.show(getApplicationContext(), "文件压缩失败");
    }

    private void showUploadResultErrorDialog(final UploadRejinMode uploadRejinMode, final String filePath) {
        // The dialog and its button listeners are built only once. Retry resends the
        // uploadRejinMode and filePath of the latest call, and the message text is refreshed.
        retryUploadMode = uploadRejinMode;
        retryFilePath = filePath;
        if (uploadResultErrorDialog == null) {
            uploadResultErrorDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(NetworkUtils.getNetWorkState(this) > 0 ?
                            "上传成绩失败，请重试" : "网络连接超时，请重试")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            uploadResults(retryUploadMode, retryFilePath);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            saveResult(false);
                            ToastUtils.show(getApplicationContext(), "本次对话记录保存在“我的成绩”中");
                            preReplay();
                        }
                    }).create();
            uploadResultErrorDialog.setCancelable(false);
        }
        uploadResultErrorDialog.setMessage(NetworkUtils.getNetWorkState(this) > 0 ?
                "上传成绩失败，请重试" : "网络连接超时，请重试");
        // Repeated failures update the shown dialog instead of showing it again.
        if (!uploadResultErrorDialog.isShowing()) {
            uploadResultErrorDialog.show();
            Commutil.setDialogButtonCenter(uploadResultErrorDialog);
        }
    }

    /**
     * Stores the score in the app database with the zip path built from zipDir and uploadName; the
     * two marker strings differ only by whether the upload succeeded.
     */
    private void saveResult(boolean isUpload) {
        SQLiteDatabase database = ((AccentZApplication) getApplication()).getDatabase();
        String saveTime = DateTimeUtils.getCurrentDate5();
        String zipPath = zipDir + "/" + uploadName + ".zip";
        MyLog.e("wxt", "saveResult  zipPath:" + zipPath);
        String islucky = "SCORE:0;VOICE:0,ALL";
        if (isUpload) {
            islucky = "SCORE:1;VOICE:ALL,0";
        }
        DatabaseUtil.saveRenjiScore(database, this, homeworkId, renjiLesson.getId(), titleName, renjiLesson.getDialogTitle()
                , pCount, fCount, uploadVoiceStr, islucky, saveTime, zipPath);
    }

    /**
     * A recording in progress is dropped rather than paused, and continueTalk restarts its
     * countdown. Countdowns are cancelled, prompt and teacher audio is paused, and a replay walk
     * is paused; the upload modes are left alone.
     */
    private void pauseTalk() {
        if (!isTalkPause) {
            isTalkPause = true;
            switch (mMode) {
                case MODE_TALK_RECORDING:
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    cpDialogCircle.setMainProgress(0);
                    RenjiMessageView messageView = messageViewList.get(currentIndex);
                    messageView.setRecordView(RenjiMessageView.MODE_RECODE_VIEW_NORMAL);
                    if (mRecorder != null) mRecorder.stop();
                    break;
                case MODE_TALK_RECORD_PRE:
                    if (preRecordTimer != null) {
                        preRecordTimer.cancel();
                        preRecordTimer = null;
                    }
                    break;
                case MODE_TALK_PLAYING:
                case MODE_TALK_RECORD_RESULT_2:
                case MODE_TALK_RECORD_REPLAY:
                case MODE_TALK_RECORD_RESULT_1:
                    if (mSinglePlayer != null) {
                        mSinglePlayer.pause();
                    }
                    break;
                case MODE_REPLAY_PLAYING:
                case MODE_REPLAY_PAUSE:
                    pauseReplay();
                    break;
                // A tapped message in the idle replay state is stopped, not paused, and forgotten.
                case MODE_REPLAY_PRE:
                    if (mSinglePlayer != null && mSinglePlayer.isPlaying()) {
                        mSinglePlayer.stop();
                    }
                    currentPlayPosition = -1;
                    currentPlayMessageView = null;
                    break;
            }
        }
    }

    /**
     * Recording modes restart from the countdown with the same message; audio modes resume the
     * paused player. Replay modes are not resumed here and wait for the bottom button.
     */
    private void continueTalk() {
        if (isFrount && isTalkPause) {
            switch (mMode) {
                case MODE_TALK_RECORD_PRE:
                case MODE_TALK_RECORDING:
                    preRecord(false);
                    break;
                case MODE_TALK_PLAYING:
                case MODE_TALK_RECORD_RESULT_2:
                case MODE_TALK_RECORD_REPLAY:
                case MODE_TALK_RECORD_RESULT_1:
                    if (mSinglePlayer != null) {
                        mSinglePlayer.start();
                    }
                    break;
            }
            isTalkPause = false;
        }
    }

    /**
     * Ends the talk or a replay walk in the idle state where messages can be tapped or the whole
     * dialogue replayed.
     */
    private void preReplay() {
        isFailTalk = false;
        if (mMode != MODE_REPLAY_PRE) {
            mMode = MODE_REPLAY_PRE;
            changeMode();
        }
    }

    /**
     * The replay walk always starts from the first message.
     */
    private void startReplay() {
        if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
            currentPlayMessageView.stopSayingAnmation();
        }
        if (mMode != MODE_REPLAY_PLAYING) {
            mMode = MODE_REPLAY_PLAYING;
            changeMode();
        }
        //replayMode
        replayPosition = 0;
        rePlay();
    }

    /**
     * Walks messageViewList from replayPosition, recursing past messages with no playable voice
     * and those not marked for replay, so failed attempts and prompts are skipped. Each completion
     * advances the position, and reaching the end returns to MODE_REPLAY_PRE.
     */
    private void rePlay() {
        isPlayReplay = true;
        if (replayPosition == messageViewList.size()) {//是否播放结束
            replayPosition = 0;
            preReplay();
        } else {
            RenjiMessageView messageView = messageViewList.get(replayPosition);
            if (replayPosition == 0) {
                slDialogMain.scrollTo(0, 0);
                playComheight = 0;
            } else {
                // Scrolls so the current message is at the top: with earlier heights 120 and 80,
                // position 2 scrolls to 200.
                int pos = replayPosition - 1;
                if (pos >= 0 && pos < messageViewList.size()) {
                    int h = messageViewList.get(pos).getHeight();
                    playComheight += h;
                    slDialogMain.post(new Runnable() {
                        @Override
                        public void run() {
                            slDialogMain.scrollTo(0, playComheight);
                        }
                    });
                }
            }
            String voiceUrl = messageView.getVoiceUrl();
            if (TextUtils.isEmpty(voiceUrl) || "again".equals(voiceUrl) || "end".equals(voiceUrl) || !messageView.isReplay()) { //空或重新录音
                replayPosition++;
                rePlay();
            } else {
                currentPlayMessageView = messageView;
                playVoice(voiceUrl);
            }
        }
    }

    /**
     * Works only in the paused and idle replay states; other modes ignore taps.
     */
    private void playAtPostision(int position) {
        if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
            currentPlayMessageView.stopSayingAnmation();
        }
        if (mMode == MODE_REPLAY_PAUSE) {
            String voiceUrl = messageViewList.get(position).getVoiceUrl();
            if (TextUtils.isEmpty(voiceUrl) || "again".equals(voiceUrl) || "end".equals(voiceUrl)) {
                //空或重新录音
            } else {
                // Marks the walk as interrupted, so continuing restarts the message at
                // replayPosition instead of resuming this tap.
                isPlayReplay = false;
                currentPlayMessageView = messageViewList.get(position);
                playVoice(voiceUrl);
            }
        } else if (mMode == MODE_REPLAY_PRE) {
            String voiceUrl = messageViewList.get(position).getVoiceUrl();
            if (TextUtils.isEmpty(voiceUrl) || "again".equals(voiceUrl) || "end".equals(voiceUrl)) {
                //空或重新录音
            } else {
                // Tapping the message that is playing stops it instead of starting it over.
                if (position != currentPlayPosition) {
                    currentPlayMessageView = messageViewList.get(position);
                    currentPlayPosition = position;
                    playVoice(voiceUrl);
                } else {
                    if (mSinglePlayer != null) mSinglePlayer.stop();
                    currentPlayMessageView = null;
                    currentPlayPosition = -1;
                }
            }
        }
    }

    /**
     * The walk's position is kept; only the player and animation stop.
     */
    private void pauseReplay() {
        if (mMode != MODE_REPLAY_PAUSE) {
            mMode = MODE_REPLAY_PAUSE;
            changeMode();
        }
        if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
            currentPlayMessageView.stopSayingAnmation();
        }
        if (mSinglePlayer != null && mSinglePlayer.isPlaying()) {
            mSinglePlayer.pause();
        }
        currentPlayMessageView = null;
    }

    /**
     * Resumes the paused clip when the walk was only paused; if a tap played something else
     * meanwhile, rePlay starts the current walk message again.
     */
    private void continueReplay() {
        if (mMode != MODE_REPLAY_PLAYING) {
            mMode = MODE_REPLAY_PLAYING;
            changeMode();
        }
        if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
            currentPlayMessageView.stopSayingAnmation();
        }
        if (isPlayReplay) {
            currentPlayMessageView = messageViewList.get(replayPosition);
            if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
                currentPlayMessageView.startAnrySayAnmotion();
            }
            if (mSinglePlayer != null) mSinglePlayer.start();
        } else {
            rePlay();
        }
    }


    /**
     * Drives the flow after each clip, real or posted after a load failure. A failed attempt runs
     * RESULT_1 (failure sound), RECORD_REPLAY (the student's recording), then RESULT_2 (retry
     * prompt) and back to recording. Modes not listed do nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        switch (mMode) {
            case MODE_TALK_PLAYING:
                if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
                    currentPlayMessageView.stopSayingAnmation();
                }
                if (isRetalk) slDialogMain.post(new Runnable() {
                    @Override
                    public void run() {
                        slDialogMain.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                // The last teacher line ends the dialogue; any other leads to the countdown for
                // the student line already shown.
                if (isEnd) {
                    finishTalk();
                } else {
                    preRecord(false);
                }
                currentPlayMessageView = null;
                break;
            case MODE_REPLAY_PRE:
                if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
                    currentPlayMessageView.stopSayingAnmation();
                }
                // No break: the idle-state case falls through to also clear the playing view.
                currentPlayPosition = -1;
            case MODE_REPLAY_PAUSE:
                if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
                    currentPlayMessageView.stopSayingAnmation();
                }
                currentPlayMessageView = null;
                break;
            case MODE_REPLAY_PLAYING:
                if (currentPlayMessageView != null && currentPlayMessageView.getDialogMessage().isTeacher) {
                    currentPlayMessageView.stopSayingAnmation();
                }
                currentPlayMessageView = null;
                replayPosition++;
                // Each finished clip in the walk moves to the next message.
                rePlay();
                break;
            case MODE_TALK_RECORD_RESULT_1:
                if (messageViewList.get(currentIndex).getDialogMessage().isTeacher) {
                    messageViewList.get(currentIndex).stopSayingAnmation();
                }
                replayRecord();
                break;
            case MODE_TALK_RECORD_RESULT_2:
                if (messageViewList.get(currentIndex).getDialogMessage().isTeacher) {
                    messageViewList.get(currentIndex).stopSayingAnmation();
                }
                afterReplayRecord();
                break;
            case MODE_TALK_RECORD_REPLAY:
                if (messageViewList.get(currentIndex).getDialogMessage().isTeacher) {
                    messageViewList.get(currentIndex).stopSayingAnmation();
                }
                currentPlayMessageView = null;
                // Only a retry plays the retry prompt first; moving on or ending happens right
                // after the recording.
                if (replayRecordAction == 1) {
                    mMode = MODE_TALK_RECORD_RESULT_2;
                    changeMode();
                    playAgainVoice();
                } else {
                    afterReplayRecord();
                }
                break;
        }
    }

    /**
     * The flag also applies to messages added later, as addMessage passes it to each new view.
     */
    private void showText(boolean isShowText) {
        this.isShowText = isShowText;
        for (RenjiMessageView renjiMessageView : messageViewList) {
            renjiMessageView.showText(isShowText);
            renjiMessageView.showDrawable();
        }
    }

    /**
     * Only updates views. Some modes change only a few views and rely on what the previous mode
     * left, as MODE_REPLAY_PLAYING changes just the button text.
     */
    private void changeMode() {
        //界面

        switch (mMode) {
            case MODE_TALK_PRE:
                flDialogMiddle.setVisibility(View.VISIBLE);
                rlDialogPrestart.setVisibility(View.VISIBLE);
                slDialogMain.setVisibility(View.GONE);
                tvDialogCircle.setVisibility(View.VISIBLE);
                tvDialogCircle.setText(getResources().getString(R.string.text_dialog_start));
                tvDialogPreTime.setVisibility(View.GONE);
                tvDialogShowtext.setVisibility(View.GONE);
                cbDialogShowtext.setVisibility(View.GONE);
                btnDialogButtom.setVisibility(View.GONE);
                // The button text is set here but the button stays hidden until the talk starts.
                btnDialogButtom.setText(getResources().getString(R.string.text_dialog_talk_again));
                startSayAnmotion();
                break;
            case MODE_TALK_PLAYING:
            case MODE_TALK_RECORD_RESULT_2:
            case MODE_TALK_RECORD_REPLAY:
            case MODE_TALK_RECORD_RESULT_1:
            case MODE_TALK_RECORD_PRE://出现对话文字框
                rlDialogPrestart.setVisibility(View.GONE);
                slDialogMain.setVisibility(View.VISIBLE);
                tvDialogPreTime.setVisibility(View.GONE);
                tvDialogCircle.setVisibility(View.GONE);
                ivDialogRecord.setVisibility(View.GONE);
                ivDialogLoading.setVisibility(View.VISIBLE);
                tvDialogShowtext.setVisibility(View.VISIBLE);
                cbDialogShowtext.setVisibility(View.VISIBLE);
                btnDialogButtom.setVisibility(View.VISIBLE);
                break;
            case MODE_TALK_RECORDING:
                tvDialogCircle.setVisibility(View.GONE);
                tvDialogPreTime.setVisibility(View.GONE);
                ivDialogRecord.setVisibility(View.VISIBLE);
                ivDialogLoading.setVisibility(View.GONE);
                break;
            case MODE_TALK_UPLOADING:
                tvDialogPreTime.setVisibility(View.GONE);
                tvDialogCircle.setVisibility(View.GONE);
                ivDialogRecord.setVisibility(View.GONE);
                ivDialogLoading.setVisibility(View.VISIBLE);
                break;
            case MODE_UPLOADING:
                tvDialogPreTime.setVisibility(View.GONE);
                tvDialogCircle.setVisibility(View.GONE);
                ivDialogRecord.setVisibility(View.GONE);
                ivDialogLoading.setVisibility(View.VISIBLE);
                break;
            case MODE_REPLAY_PRE:
                tvDialogPreTime.setVisibility(View.GONE);
                tvDialogCircle.setVisibility(View.VISIBLE);
                ivDialogRecord.setVisibility(View.GONE);
                ivDialogLoading.setVisibility(View.GONE);

                tvDialogCircle.setText(getResources().getString(R.string.text_dialog_again));
                btnDialogButtom.setText(getResources().getString(R.string.text_dialog_replay));
                break;
            case MODE_REPLAY_PLAYING:
                btnDialogButtom.setText(getResources().getString(R.string.text_dialog_replay_pause));
                break;
            case MODE_REPLAY_PAUSE:
                btnDialogButtom.setText(getResources().getString(R.string.text_dialog_replay_continue));
                break;
        }
    }

    /**
     * The drawable resource must be an AnimationDrawable, since it is cast without a check.
     */
    private void startSayAnmotion() {
        ivDialogMiddle.setImageResource(R.drawable.anry_smile_renji);
        ivanry = (AnimationDrawable) ivDialogMiddle.getDrawable();
        ivanry.start();
    }

    /**
     * Animates the message that is currently playing for as long as the loop runs. The loop ends
     * once the thread is interrupted (the exit dialog, onDestroy); SystemClock.sleep does not end
     * early but keeps the interrupt, so the loop sees it after at most one more cycle.
     */
    class PlayThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                // Read once per cycle so both posted frames act on the same view even if the field
                // changes meanwhile.
                final RenjiMessageView view = currentPlayMessageView;
                if (view != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showDrawable1();
                        }
                    });
                    // Two frames 500 ms apart within a 550 ms cycle make the playing message
                    // flicker between its two drawables.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.showDrawable2();
                        }
                    }, 500);
                }
                SystemClock.sleep(550);
            }
        }
    }

    /**
     * Difficulty 3, 2 and any other value give three different file names, each with a leading
     * slash to join the folder path.
     */
    private String getRecordFileName() {
        return degree == 3 ? "/Nrecord.wav" : degree == 2 ? "/Arecord.wav" : "/Zrecord.wav";
    }


    /**
     * Scores a recording and decides what follows, in the same call.
     */
    private void checkRecord(String voiceId, String text, String recordFilePath) {
        int plGrammer = getPlGrammer(text);
        // The check only runs when the grammar build returns 0. For any other value there is no
        // grammar to check the recording against, and the attempt counts as failed, as a FAIL
        // from the scorer does.
        if (plGrammer == 0) {
            resulttc = testCourseware.playCourseware(outgrimer + File.separator, recordFilePath, "", 0, "");
        } else {
            resulttc = new AnaResult();
            resulttc.logstring = "FAIL";
        }
        MyLog.e("WXT", "checkRecord:" + resulttc.logstring);
        RenjiMessageView messageView = messageViewList.get(currentIndex);
        // The message now points at the recording, so replay and packing use this file.
        messageView.setVoiceUrl(recordFilePath);
        // A result containing "FILL" or "FAIL" is a failure. Attempts one and two retry with a
        // prompt; the third gives up: the count resets, the line is kept for upload, fCount grows
        // and a message chosen by difficulty follows.
        if (resulttc.logstring.contains("FILL") || resulttc.logstring.contains("FAIL")) {
            isFailTalk = true;
            messageView.setStudentResult(2);
            uploadfailCount++;
            if (uploadfailCount == 3) {
                uploadfailCount = 0;
                messageView.setIsReplay(true);
                dialogVoiceUrls.append(voiceId).append("&").
                        append(voiceId + ".mp3").append("&").
                        append(recordFilePath).append("#");
                fCount++;
                String text_o = "";
                if (degree == 3) {
                    text_o = "这句话读的不够好，你可以去多练习，或者降低难度重新对话  前往跟读练习  前往内容中心";
                    DialogMessage dialogMessage = new DialogMessage(-1, -1,
                            text_o, true, null);
                    dialogMessage.isShowVoice = false;
                    dialogMessage.isOver = true;
                    addMessage(dialogMessage, false);
                    // At difficulty 3 giving up ends the dialogue and goes to the replay state.
                    replayRecordAction = 3;
                    talkFail(false);
                } else {
                    // Difficulty 1 or 2 moves on to the next line; any other value leaves the text
                    // empty.
                    if (degree == 1)
                        text_o = "这句话读的不够好，下句要加油哦~";
                    else if (degree == 2)
                        text_o = "这句话读的不够好，你可以尝试降低难度进行对话";

                    DialogMessage dialogMessage2 = new DialogMessage(-1, -1,
                            text_o, true, null);
                    dialogMessage2.isShowVoice = false;
                    addMessage(dialogMessage2, false);
                    replayRecordAction = 2;
                    talkFail(false);
                }
            } else {
                replayRecordAction = 1;
                talkFail(true);
            }
        } else {
            // A pass resets the fail count, counts in pCount and goes straight to the next teacher
            // line.
            messageView.setStudentResult(1);
            messageView.setIsReplay(true);
            dialogVoiceUrls.append(voiceId).append("&").
                    append(voiceId + ".mp3").append("&").
                    append(recordFilePath).append("#");
            uploadfailCount = 0;
            pCount++;
            nextTalk();
        }
    }

    /**
     * Turns the sentence into a one-line grammar whose only alternative is _FILL, and builds it
     * into outgrimer, which checkRecord then reads. Example: "Good morning." gives "start(_S). _S
     * --->  Good morning | _FILL.". The return value is the build status.
     */
    private int getPlGrammer(String jsongstring) {
        String regEx = "[_`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
        Pattern p = Pattern.compile(regEx);
        String grimerstring = p.matcher(jsongstring).replaceAll(" ").trim();
        String[] grimerwords = grimerstring.split(" ");
        String gs = "";
        for (String s : grimerwords) {
            // Words that Commutil.isAcronym accepts are rewritten by Commutil.addPlace before
            // joining.
            if (Commutil.isAcronym(s)) {
                s = Commutil.addPlace(s);
                MyLog.i("wangxtasrTest", grimerstring);
            }
            gs = gs + s + " ";
        }

        grimerstring = gs.trim();
        String grimer = "start(_S). _S --->  " + grimerstring + " | _FILL.";
        MyLog.i("wangxtasrTest", grimer);
        File file = new File(CommonUtil.SDCARD_GRAMMER_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        outgrimer = file.toString();
        return flexCourseware
                .playCoursewareFlex(CommonUtil.BASE_PATH + "/raltadex/accentz/Data", grimer,
                        outgrimer, 0, "Lang");
    }

    private AudioManager audioManager = null;

    /**
     * Requests lasting focus on the system stream; the listener then pauses and resumes the talk.
     */
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.getMode();
        audioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN);
    }

    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    MyLog.e("wxt", "focusChange----------" + focusChange);
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        continueTalk();
                    } else {
                        pauseTalk();
                    }
                }
            };

    /**
     * Code 272 is the record permission request; its success is the only path into circleFunction,
     * after stopping the intro notice.
     */
    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        switch (requestPermissionCode) {
            case 272:
                MediaUtils.stopVoiceNotice();
                circleFunction();
                break;
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            case 272:
                // Without the record permission nothing starts; a dialog points the user to the
                // settings.
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
        }
    }
}
