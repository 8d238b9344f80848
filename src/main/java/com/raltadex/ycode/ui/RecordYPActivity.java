/*
 * Runs a dubbing screen in which the user records their own voice over selected lines of a video,
 * one line per view pager page. Each selected sentence becomes a RecordPart in mPartList, a page
 * in viewList and an index string in noRecordIndexArray, all in the same order, so a page index is
 * also a part index. The mode in WhatIsDoing decides how the SHOW_PROGRESS handler loop treats
 * each tick: play the video segment, record while the video plays muted, or play the take back
 * over the muted video. When a segment ends, stopYP closes the current mode, scores a new take and
 * moves back to mode 0. Setup runs in a fixed order: the onCreate init chain, then the video
 * player on first window focus, then onPrepared plays the first part. Once every part is recorded,
 * finishRecord hands the list to ReviewRecordYPActivity.
 */
package com.raltadex.ycode.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.CopyFileUtil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ljkplayer.media.DubbingIjkVideoView;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.bean.Sentence;
import com.raltadex.ycode.bean.VideoActiorBean;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.raltadex.ycode.widget.CustomViewPager;
import com.raltadex.ycode.widget.RecordProgress;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RecordYPActivity extends RaltadexBaseActivity implements View.OnClickListener,IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener {
    public static final String TAG = "RecordYPActivity";

    private CustomViewPager mViewPager;

    private RelativeLayout guide_map;
    private RelativeLayout guide_map_review;

    private RecordProgress mProPlayer;
    private FrameLayout btn_play_record;
    private ImageView btnPlayRecord;
    private RecordProgress mProRecord;
    private ProgressBar mProBar_lin;
    private ImageButton btn_record_start;

    private ImageView mIvScore;

    private ImageButton image_finish;

    private LinearLayout btn_finishLayout;
    private TextView tvt_finish_nums;
    private TextView tvt_time_down;
    private TextView tvt_actors;
    private TextView tvt_tip1;

    private TextView btn_listener_rechoose;

    private ImageView btn_toleft;
    private ImageView btn_toright;
    private TextView tvt_current_position;


    private ImageView mBtnBack;
    /**
     * One inflated text page per selected sentence, in the same order as mPartList; initWeight
     * hands this list to the pager adapter.
     */
    private List<View> viewList = new ArrayList<View>();

    private TestCourseware tc;

    private FlexCourseware tp;

    /**
     * SHOW_PROGRESS is the handler's tick message; the other three are the values of WhatIsDoing,
     * and setEnable switches on the matching literals 0, 1 and 2.
     */
    final protected int SHOW_PROGRESS = 100;
    final protected int VEDIOPLAYING = 0;
    final protected int RECORDING = 1;
    final protected int PLAYRECORD = 2;

    /**
     * Current mode, read by every progress tick and by stopYP; onPause, refreshPlayView and
     * playNext set it back to 0.
     */
    protected int WhatIsDoing = 0;


    /**
     * Created for each take by initRecorder and set back to null wherever it is released: stopYP,
     * releasePlayer and playNext.
     */
    private RecorderUtil mVoiceRecorder;

    /**
     * A new player is built for each playRecord call; stopYP's PLAYRECORD branch or releasePlayer
     * releases it and sets it to null.
     */
    protected MediaPlayer mRecordPlayer;

    protected VideoPlayerBean playerBean;

    /**
     * Set only in onPrepared; startVedio does nothing and onResume skips its seek until the video
     * has been prepared.
     */
    protected boolean hasPrepared = false;

    protected String vedioPath = "";
    protected String audioPath = "";

    /**
     * The part being shown; playNext assigns it together with mCurrentPosition, so it is the same
     * object as mPartList.get(mCurrentPosition).
     */
    protected RecordPart mRecordPart = null;
    protected List<RecordPart> mPartList = new ArrayList<RecordPart>();
    /**
     * Holds the positions of unrecorded parts as strings ("0", "1", ...), added in ascending
     * order; stopYP removes a position after its first take, and its size is the remaining count
     * on screen.
     */
    protected List<String> noRecordIndexArray = new ArrayList<>();
    private DubbingIjkVideoView mVideoView;
    /**
     * Session folder for takes: the base path plus the current date and a trailing "/";
     * deleteAllRecord removes the whole folder.
     */
    protected String recPath = "";
    /**
     * Path of the newest take, or of the current part's take after playNext; playRecord reads it,
     * and onKeyDown treats a non-empty value as unsaved work.
     */
    protected String FileName = "";

    /**
     * Index shared by mPartList, viewList and the pager page.
     */
    protected int mCurrentPosition = 0;

    private DubbingSharedPreferencesUtil dubbingShared;

    /**
     * Metadata filled by setRecordInfo and passed to the review screen in finishRecord.
     */
    protected Record mRecord = new Record();

    public String actorNameStr = "";

    /**
     * Allowed takes per line, read from the "recordable_number" preference; the default 0 turns
     * the limit check in dubbingStartRecord off.
     */
    private int record_count = 0;

    /**
     * Take counter for the current part: playNext loads it from the part, and dubbingStartRecord
     * increments it and writes it back.
     */
    private int counts = 0;

    private int dubbingType;
    /**
     * File name of the copy of each take handed to scoring; onCreate keeps "Xdub.wav" only when
     * isMach is set, otherwise it uses "Vdub.wav".
     */
    private String scoreWavname = "Xdub.wav";

    /**
     * When set, the score icon uses the pass/again rule in showmIvScore, and getPlGrammer keeps
     * long lines whole instead of cutting them to seven words.
     */
    private boolean isMach = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initWeight looks up views, and
        // initBundleData fills recPath, playerBean and dubbingShared before initData builds the
        // parts that initWeight then shows.
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "onCreate");
        initLayout();
        initBundleData();
        initData();
        initWeight();
        setListener();
        ClassUtil.saveActivity(this);
        // A local instance, separate from the field set in initBundleData, reads the dubbing type.
        DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
        dubbingType = dubbingShared.getDubbingType();
        // Types 4 and 5 turn on isMach mode; any other type changes the scoring copy name to
        // "Vdub.wav".
        if (5 == dubbingType || 4 == dubbingType) {
            isMach = true;
        } else {
            scoreWavname = "Vdub.wav";
        }
    }

    public void initLayout() {
        setContentView(R.layout.activity_record_yp);
       // Keeps the display awake while the activity window is shown, so long recording sessions
       // are not cut by the screen timeout.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void initBundleData() {
        // For example, a base path ".../base/" and date "D" give recPath ".../base/D/"; every take
        // of this session goes under it.
        if (Utils.isExitsSdcard()) {
            recPath = Constant.getBaseFilePath(this) + DateTimeUtils.getCurrentDate3() + "/";
        } else {
            ToastUtils.show(this, getString(R.string.no_sdcard));
            finish();
        }
        // The video and its sentences come in through the "bean" extra; initData finishes the
        // activity if it is null or has no actors or sentences.
        playerBean = (VideoPlayerBean) getIntent().getSerializableExtra("bean");
        dubbingShared = new DubbingSharedPreferencesUtil(this);
        record_count = dubbingShared.getIntValue("recordable_number", 0);
    }

    public void initData() {
        tp = new FlexCourseware();
        tc = new TestCourseware();

        // Needs at least one actor and one sentence; otherwise the activity finishes before any
        // part or page is built.
        if (playerBean != null && playerBean.getActor() != null && playerBean.getActor().size() > 0 && playerBean.getSentence() != null && playerBean.getSentence().size() > 0) {
            vedioPath = playerBean.getVideoPath();
            audioPath = playerBean.getAudioPath();
            setActorNameStr(playerBean);
            setRoleLines(playerBean);
            setRecordInfo(playerBean);
        } else {
            finish();
        }

    }

    /**
     * Joins the English names of actors whose select value is 1 or 2 with ", ", appending to
     * actorNameStr; for example, selected actors A and B give "A, B".
     */
    private void setActorNameStr(VideoPlayerBean playerBean) {
        if (playerBean != null && playerBean.getActor() != null) {
            for (int i = 0; i < playerBean.getActor().size(); i++) {
                VideoActiorBean actor = playerBean.getActor().get(i);
                if (actor.getSelect() == 1 || actor.getSelect() == 2) {
                    if (TextUtils.isEmpty(actorNameStr)) {
                        actorNameStr += actor.getActorEName();
                    } else {
                        actorNameStr += ", " + actor.getActorEName();
                    }
                }
            }
        }
    }

    /**
     * Builds the three parallel lists: only sentences with select 1 become parts. Their start and
     * end strings are parsed as doubles, so a value that is not a number throws
     * NumberFormatException. The first part becomes current.
     */
    private void setRoleLines(VideoPlayerBean playerBean) {
        if (playerBean != null && playerBean.getSentence() != null && playerBean.getSentence().size() > 0) {
            LayoutInflater lf = getLayoutInflater().from(this);
            int noRecordPardIndex = 0;
            for (Sentence s : playerBean.getSentence()) {
                if (s.getSelect() == 1) {
                    RecordPart part = new RecordPart(playerBean.getDubbingId(), s.getActor(), s.getIndex(), s.getText(),
                            Double.parseDouble(s.getStart()), Double.parseDouble(s.getEnd()), s.getActorName());
                    mPartList.add(part);
                    // The stored string equals the part's position in mPartList, which is what
                    // onClick and stopYP depend on when they convert it back or remove it.
                    noRecordIndexArray.add(noRecordPardIndex + "");
                    noRecordPardIndex++;
                    // Page text reads "Name:  line", and getSpanedSentence colours the "Name:"
                    // part.
                    setViewPage(lf, getSpanedSentence(s.getActorName() + ":  " + part.getText()));
                }
            }
            if (mPartList != null && mPartList.size() > 0) {
                mRecordPart = mPartList.get(0);
            }
        }
    }

    private void setViewPage(LayoutInflater lf, SpannableStringBuilder text) {
        View view = lf.inflate(R.layout.layout_text, null);
        TextView tvt_ci = (TextView) view.findViewById(R.id.tvt_taici);
        tvt_ci.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvt_ci.setText(text);
        viewList.add(view);
    }

    /**
     * Colours from index 0 through the first ':' inclusive; for "Tom:  Hi" that is "Tom:", indices
     * 0 to 3. With no ':', indexOf gives -1 and the span covers nothing.
     */
    private SpannableStringBuilder getSpanedSentence(String originalSentence) {
        int actorIndex = originalSentence.indexOf(":");
        SpannableStringBuilder span = new SpannableStringBuilder(originalSentence);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bookDes)), 0, actorIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * Copies the video's paths, name, image and id into mRecord, stores the session folder as its
     * wav url and stamps the current time.
     */
    private void setRecordInfo(VideoPlayerBean playerBean) {
        if (playerBean != null) {
            mRecord.setMp4Path(playerBean.getVideoPath());
            mRecord.setWavPath(playerBean.getAudioPath());
            mRecord.setMp4Url(playerBean.getBookId_Id());
            mRecord.setRecordName(playerBean.getDubbingCName());
            mRecord.setImageUrl(playerBean.getImgUrl());
            mRecord.setDubbingId(playerBean.getDubbingId());
            mRecord.setWavUrl(recPath);
            mRecord.setRecordTime(DateTimeUtils.getCurrentDate5());
        }
    }

    /**
     * Binds all views, shows the first-use guide, fills the actor and tip texts, attaches the
     * pager, and then shows the first part's duration, remaining count and "1/n" position.
     */
    public void initWeight() {
        mBtnBack = (ImageView) findViewById(R.id.back_imgView);
        mProPlayer = (RecordProgress) findViewById(R.id.mPro_player);

        btn_record_start = (ImageButton) findViewById(R.id.btn_record_start);
        mProRecord = (RecordProgress) findViewById(R.id.pro_record);
        btn_play_record = (FrameLayout) findViewById(R.id.framelayout_play_record);
        btnPlayRecord = (ImageView) findViewById(R.id.btn_play_record);
        mIvScore = (ImageView) findViewById(R.id.btn_record_score);
        image_finish = (ImageButton) findViewById(R.id.image_finish);
        btn_finishLayout = (LinearLayout) findViewById(R.id.ibtn_finish_record);
        tvt_finish_nums = (TextView) findViewById(R.id.tvt_finish_num);
        tvt_time_down = (TextView) findViewById(R.id.tvt_time_down);
        tvt_actors = (TextView) findViewById(R.id.tvt_actors);
        tvt_tip1 = (TextView) findViewById(R.id.tvt_tip1);
        btn_listener_rechoose = (TextView) findViewById(R.id.btn_listener_rechoose);
        tvt_current_position = (TextView) findViewById(R.id.tvt_current_position);
        mProBar_lin = (ProgressBar) findViewById(R.id.my_progress);
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        guide_map = (RelativeLayout) findViewById(R.id.guide_map);
        guide_map_review = (RelativeLayout) findViewById(R.id.guide_map_review);
        btn_toleft = (ImageView) findViewById(R.id.btn_toleft);
        btn_toright = (ImageView) findViewById(R.id.btn_toright);
        mVideoView = (DubbingIjkVideoView) findViewById(R.id.videoview);


        showGuide();

        tvt_actors.setText(actorNameStr);
        int dp5 = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int dp14 = getResources().getDimensionPixelOffset(R.dimen.dp_14);
        CommonUtil.setTextViewDrawble(btn_listener_rechoose, getResources().getDrawable(R.drawable.arrorw), dp8, dp14,
                3, dp5);
        String roleIds = dubbingShared.getStringValue("roleIds", null);
        // A non-empty "roleIds" preference changes the tip text and hides the button that goes
        // back to choose roles.
        if (!TextUtils.isEmpty(roleIds)) {
            tvt_tip1.setText(getResources().getString(R.string.selected_actor));
            btn_listener_rechoose.setVisibility(View.GONE);
        }

        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(viewList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        if (mRecordPart != null) {
            // The countdown shows the part length, end minus start, through
            // DateTimeUtils.timeTodates.
            tvt_time_down.setText("" + DateTimeUtils.timeTodates(mRecordPart.getEnd() - mRecordPart.getStart()));
            tvt_finish_nums.setText(noRecordIndexArray.size() + "");
            tvt_current_position.setText((mCurrentPosition + 1) + "/" + mPartList.size());
        } else {
            // A null mRecordPart here means setRoleLines found no sentence with select 1, so the
            // screen closes with an error toast.
            ToastUtils.show(this, getString(R.string.dubbingInfo_error));
            finish();
        }
    }

    /**
     * Sends every clickable control to onClick; the video view's own play button is wired
     * separately in initVideoPlayer.
     */
    private void setListener() {
        MyLog.i(TAG, "setListener");
        btn_play_record.setOnClickListener(this);
        btn_record_start.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        btn_finishLayout.setOnClickListener(this);
        btn_listener_rechoose.setOnClickListener(this);
        guide_map.setOnClickListener(this);
        guide_map_review.setOnClickListener(this);
        image_finish.setOnClickListener(this);
        btn_toleft.setOnClickListener(this);
        btn_toright.setOnClickListener(this);
    }

    /**
     * Makes onWindowFocusChanged call initVideoPlayer once, on the first time the window gains
     * focus, and not on later focus changes.
     */
    private boolean fristOpen = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MyLog.i(TAG, "onWindowFocusChanged   hasFocus=" + hasFocus);
        if (hasFocus) {
            if (fristOpen) {
                fristOpen = false;
                initVideoPlayer();
            }
        }
    }

    @Override
    protected void onPause() {
        // Releasing here cancels pending ticks and drops any take in progress without running
        // stopYP, so that take is not marked recorded; the mode then goes back to 0 and controls
        // are re-enabled.
        super.onPause();
        MyLog.e(TAG, "onPause()");
        releasePlayer();
        WhatIsDoing = 0;
        setEnable(WhatIsDoing);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e(TAG, "onResume()");
        // After a pause the video is only moved back to the current part's start; it does not play
        // until the user starts it again.
        if (hasPrepared) {
            if (mVideoView != null && mRecordPart != null) {
                mVideoView.seekTo(mRecordPart.getIntStart());
            }
        }
    }

    /**
     * Replays the current part's segment and starts the tick loop; callers must set WhatIsDoing
     * first, because each tick branches on it. The bar's max is the part length, which the ticks
     * treat as milliseconds.
     */
    protected void startVedio(RecordPart recordPart) {
        MyLog.i(TAG, "startVedio()");
        if (hasPrepared) {
            setView();
            MyLog.i(TAG, "recordPart.getIntEnd=" + recordPart.getIntEnd());
            MyLog.i(TAG, "recordPart.getIntStart=" + recordPart.getIntStart());
            mProBar_lin.setMax((int) recordPart.getLong());
            mVideoView.seekTo(recordPart.getIntStart());
            mVideoView.start();
            mVideoView.setKeepScreenOn(true);
            // The first tick starts the recorder or the take player in RECORDING or PLAYRECORD
            // mode, so audio and video start within one tick of each other.
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    /**
     * Loads the ijkplayer native libraries, registers this activity as the video listener and sets
     * the path; preparing the path leads to onPrepared, which plays the first part. Any exception
     * shows a toast and closes the screen.
     */
    public void initVideoPlayer() {
        MyLog.i(TAG, "initVideoPlayer()");
        try {
            if (!TextUtils.isEmpty(vedioPath)) {
                IjkMediaPlayer.loadLibrariesOnce(null);
                IjkMediaPlayer.native_profileBegin("libijkplayer.so");

                mVideoView.setEnabled(false);
                mVideoView.setClickable(false);
                mVideoView.setOnCompletionListener(this);
                mVideoView.setOnPreparedListener(this);
                mVideoView.setOnErrorListener(this);
                mVideoView.setOnSeekCompleteListener(this);
                // The on-video play button replays the current segment in plain video mode at full
                // volume, and only when the video is not already playing.
                mVideoView.setIBPlayOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVideoView == null || !mVideoView.isPlaying()) {
                            WhatIsDoing = VEDIOPLAYING;
                            mVideoView.setVolume(1.0f, 1.0f);
                            startVedio(mRecordPart);
                        }
                    }
                });
                mVideoView.setVideoPath(vedioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "初始化视频播放器错误,请检查视频文件是否存在。");
            finish();
        }

    }

    /**
     * Reaching the end of the video file, for example a part whose end was clamped to the
     * duration, closes the current mode the same way a segment end does.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        MyLog.i(TAG, "onCompletion()");
        handler.removeMessages(SHOW_PROGRESS);
        stopYP();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        MyLog.i(TAG, "onPrepared()");
        // Setting this flag first lets startVedio pass its guard; the part at mCurrentPosition is
        // then played in the mode held in WhatIsDoing, which is 0 at startup.
        hasPrepared = true;
        mVideoView.setVolume(1.0f, 1.0f);
        startVedio(mPartList.get(mCurrentPosition));

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        MyLog.e(TAG, "IMediaPlayer onError()   what=" + i + "; extra=" + i1);
        // Only logs and calls resume on the video view; the false return leaves error handling to
        // the player.
        if (mVideoView != null) {
            mVideoView.resume();
            MyLog.i(TAG, "mVedioPlayer.reset()");
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        MyLog.i(TAG, "onInfo() i=" + i + " , i1=" + i1);
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLog.i(TAG, "MediaPlayer onError() what=" + what + " , extra=" + extra);
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        MyLog.i(TAG, "onSeekComplete: " + iMediaPlayer.getCurrentPosition());
    }

    /**
     * Makes the take folder when File.list returns null, which it does when the path is missing or
     * not a folder. It then creates a microphone recorder at 22050 Hz, mono, 16-bit PCM, which
     * writes to FileName; the path is also stored in CommonUtil.FILE_RECORD.
     */
    public void initRecorder(String FilePath, String FileName) {
        File dir = new File(FilePath);
        if (dir.list() == null) {
            dir.mkdirs();
        }
        mVoiceRecorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        CommonUtil.FILE_RECORD = FileName;
        mVoiceRecorder.setOutputFile(CommonUtil.FILE_RECORD);
    }

    /**
     * Redraws the current part's controls and returns to mode 0 with all controls enabled.
     */
    private void refreshPlayView() {
        MyLog.e(TAG, "refreshPlayView()");
        setView();
        WhatIsDoing = 0;
        setEnable(WhatIsDoing);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes, arrow buttons and handler messages all change the page, and each change goes
            // through playNext.
            playNext(position);
        }
    }

    /**
     * Drives the progress loop on the main thread; the two start times are wall-clock stamps taken
     * when the recorder or the take player starts.
     */
    Handler handler = new Handler() {
        // Counts ticks that found the video stopped; after 5 retries one second apart, the loop
        // stops posting.
        int showProgressCount = 0;
        long startRecordTimeMillis = 0;
        long startPlayRecordFileTimeMillis = 0;

        @Override
        public void handleMessage(android.os.Message msg) {
            MyLog.d(TAG, "handleMessage() called with: " + "msg = [" + msg + "]");
            switch (msg.what) {
                case SHOW_PROGRESS:
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        showProgressCount = 0;
                        // Example: at position 1234 ms the next tick is posted after 20 - 14 = 6
                        // ms, at about 1240 ms.
                        int currentPosition = mVideoView.getCurrentPosition();
                        // A segment ends when the video reaches the part's end, whatever the mode.
                        if (isEnd(currentPosition)) {
                            stopYP();
                        } else {
                            // next tick aligned to the following 20 ms boundary of the video position
                            sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 20 - currentPosition % 20);
                            switch (WhatIsDoing) {
                                case VEDIOPLAYING:

                                    break;
                                case RECORDING:
                                    // The first tick in recording mode finds the recorder not yet
                                    // recording and starts it. Later ticks fill the ring from 0 to
                                    // 360: a 4000 ms part after 1000 ms gives 360 * 1000 / 4000 =
                                    // 90. The bar takes raw milliseconds, since its max is the
                                    // part length.
                                    if (mVoiceRecorder != null &&
                                            mVoiceRecorder.getState() == RecorderUtil.State.RECORDING) {
                                        long currentRecordTimeMillis = (System.currentTimeMillis() - startRecordTimeMillis);
                                        mProRecord.setProgress((int) (360L * currentRecordTimeMillis / mRecordPart.getLong()));
                                        mProBar_lin.setProgress((int) currentRecordTimeMillis);
                                        // Recording can also stop on elapsed wall time, before the
                                        // video reaches the part's end.
                                        if (currentRecordTimeMillis >= mRecordPart.getLong()) {
                                            stopYP();
                                        }
                                    } else {
                                        mVoiceRecorder.start();
                                        startRecordTimeMillis = System.currentTimeMillis();
                                    }
                                    break;
                                case PLAYRECORD:
                                    // Take playback works the same way: the first tick starts the
                                    // prepared player, and later ticks move mProPlayer and stop
                                    // once elapsed time reaches the part length.
                                    if (mRecordPlayer.isPlaying()) {
                                        long currentPlayTime = (System.currentTimeMillis() - startPlayRecordFileTimeMillis);
                                        mProPlayer.setProgress((int) (360L * (currentPlayTime) / mRecordPart.getLong()));
                                        if (currentPlayTime >= mRecordPart.getLong()) {
                                            stopYP();
                                        }
                                    } else {
                                        mRecordPlayer.setVolume(1.0f, 1.0f);
                                        mRecordPlayer.start();
                                        startPlayRecordFileTimeMillis = System.currentTimeMillis();
                                    }
                                    break;
                            }
                        }
                    } else {
                        Log.i(TAG, "showProgressCount=" + showProgressCount);
                        if (showProgressCount < 5) {
                            showProgressCount++;
                            sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000);
                        }
                    }

                    break;
                // Message 1 is posted after returning from the review screen and moves the pager
                // back to the first part.
                case 1:
                    mCurrentPosition = 0;
                    mViewPager.setCurrentItem(mCurrentPosition);
                    break;
                case 2:
                    // Moves the pager to whatever mCurrentPosition holds.
                    MyLog.e(TAG, "---mCurrentPosition---" + mCurrentPosition);
                    mViewPager.setCurrentItem(mCurrentPosition);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With any part recorded, back asks before discarding work; otherwise it deletes the
            // session folder, calls ClassUtil.deleteAllActivity and closes.
            case R.id.back_imgView:
                for (RecordPart recordPart : mPartList) {
                    if (recordPart.isHasRecorded()) {
                        giveupDialog();
                        return;
                    }
                }
                deleteAllRecord();
                ClassUtil.deleteAllActivity();
                finish();
                break;
            case R.id.btn_start_play:
                mVideoView.setVolume(1.0f, 1.0f);
                startVedio(mRecordPart);
                break;
            case R.id.btn_listener_rechoose:
                // Same check as back, but it uses resetDialog and finishes without
                // ClassUtil.deleteAllActivity.
                for (RecordPart recordPart : mPartList) {
                    if (recordPart.isHasRecorded()) {
                        resetDialog();
                        return;
                    }
                }
                deleteAllRecord();
                finish();
                break;
            case R.id.btn_toright:
                // The arrows only change the pager page; playNext, reached through the page
                // listener, does the rest.
                mViewPager.setCurrentItem(mCurrentPosition + 1);
                break;
            case R.id.btn_toleft:
                mViewPager.setCurrentItem(mCurrentPosition - 1);
                break;
            case R.id.btn_record_start:
                // Recording starts only after the audio permission result with request code 272
                // arrives in onRequestPermissionSuccess.
                requestPermission(this, Manifest.permission.RECORD_AUDIO, 272);
                break;
            case R.id.framelayout_play_record:
                playRecord();
                break;
            case R.id.ibtn_finish_record:
                // When parts remain, this jumps to the lowest unrecorded position: indexes were
                // added in ascending order and are only ever removed, so element 0 is the
                // smallest.
                if (isPYFinish()) {
                    finishRecord();
                } else {
                    if (noRecordIndexArray.size() > 0) {
                        mCurrentPosition = StringUtils.toInt(noRecordIndexArray.get(0));
                        mViewPager.setCurrentItem(mCurrentPosition);
                    }
                }


                break;
            case R.id.image_finish:
                // The button calling this is shown only by setView once every part is recorded,
                // and finishRecord checks again.
                finishRecord();
                break;
            case R.id.guide_map:
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map.startAnimation(animation);
                guide_map.setVisibility(View.GONE);
                break;
            case R.id.guide_map_review:
                Animation review_animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map_review.startAnimation(review_animation);
                guide_map_review.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Counts every attempt, including refused ones. For example, with a limit of 3 the fourth
     * attempt stores recount 4, which is greater than 3, so only a toast appears. Otherwise it
     * stops playback, deletes this part's previous take, prepares a new recorder and replays the
     * segment muted in RECORDING mode. Exceptions are printed and dropped.
     */
    private void dubbingStartRecord() {
        try {
            if (mPartList.size() > 0) {
                counts++;
                mPartList.get(mCurrentPosition).setRecount(counts);
                // mRecordPart is the same object as mPartList.get(mCurrentPosition), so this reads
                // the count just stored.
                if (record_count != 0 && mRecordPart.getRecount() > record_count) {
                    Toast.makeText(getApplicationContext(), "根据比赛要求，每句台词只能录音" + record_count + "次", Toast.LENGTH_SHORT).show();
                } else {
                    releasePlayer();
                    // A new take replaces the old one, so the old file is deleted before the new
                    // name is made.
                    if (mRecordPart.hasRecorded) {
                        FileUtils.deleteFile(mRecordPart.getFilePath());
                    }

                    Log.e("WXT", "类名===RecordYPActivity===方法名===dubbingStartRecord: ==" + mRecordPart.getIndex());

                    // The new take's path is recPath plus the name DateTimeUtils.getRecordName
                    // gives for this part.
                    FileName = recPath + DateTimeUtils.getRecordName(RecordYPActivity.this, mRecordPart);
                    initRecorder(recPath, FileName);
                    mVoiceRecorder.prepare();
                    WhatIsDoing = RECORDING;
                    // The video is muted so the microphone takes only the user's voice; the
                    // recorder starts on the first tick after startVedio.
                    mVideoView.setVolume(0f, 0f);
                    startVedio(mRecordPart);
                    setEnable(WhatIsDoing);

                    btn_record_start.setImageDrawable(getResources().getDrawable(R.drawable.btn_start_record2));
                    mProRecord.setProgress(0);
                    mProRecord.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        switch (requestPermissionCode) {
            // 272 is the request code used by the record button in onClick.
            case 272:
                dubbingStartRecord();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            case 272:
                // A denied audio permission shows a dialog that leads to the app's permission
                // settings.
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
        }
    }

    /**
     * Plays the take in FileName over the muted segment. Preparing runs synchronously, so a
     * missing or empty path fails here and shows the toast without changing mode. On success the
     * take player starts on the first tick.
     */
    private void playRecord() {
        mRecordPlayer = new MediaPlayer();

        try {
            MyLog.i(TAG, "playRecord()      FileName=" + FileName);
            mRecordPlayer.setDataSource(FileName);
            mRecordPlayer.prepare();
            mRecordPlayer.setOnErrorListener(this);
            WhatIsDoing = PLAYRECORD;
            setEnable(WhatIsDoing);
            mVideoView.setVolume(0f, 0f);
            startVedio(mRecordPart);
            MyLog.i(TAG, "---click---播放录音" + mRecordPart.getIntStart());
            btnPlayRecord.setBackgroundResource(R.drawable.btn_play_record);
            mProPlayer.setProgress(0);
            mProPlayer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.play_record_failed));
        }
    }

    /**
     * Mode 0 enables every control and pager swiping; mode 1, recording, disables them and hides
     * the score and play-take button; mode 2, take playback, disables them but leaves the score
     * visible.
     */
    private void setEnable(int whatDoing) {
        MyLog.i(TAG, "setEnable()     whatDoing=" + whatDoing);
        switch (whatDoing) {
            case 0:
                btn_record_start.setClickable(true);
                btn_play_record.setClickable(true);
                btn_finishLayout.setClickable(true);
                btn_listener_rechoose.setClickable(true);
                mViewPager.setScanScroll(true);
                btn_toleft.setClickable(true);
                btn_toright.setClickable(true);
                break;
            case 1:
                btn_record_start.setClickable(false);
                btn_play_record.setClickable(false);
                btn_finishLayout.setClickable(false);
                btn_listener_rechoose.setClickable(false);
                mViewPager.setScanScroll(false);
                btn_toleft.setClickable(false);
                btn_toright.setClickable(false);
                hindView();
                break;
            case 2:
                btn_record_start.setClickable(false);
                btn_play_record.setClickable(false);
                btn_finishLayout.setClickable(false);
                btn_listener_rechoose.setClickable(false);
                mViewPager.setScanScroll(false);
                btn_toleft.setClickable(false);
                btn_toright.setClickable(false);
                break;
        }
    }

    /**
     * Makes pos the current part and plays it at full volume in mode 0. An end past the video
     * length is clamped to it in seconds: with a 95000 ms video, an end of 95.5 becomes 95.0. It
     * also loads the part's take count and file and drops any pending recorder. A pos outside the
     * list only shows a toast.
     */
    protected void playNext(int pos) {
        WhatIsDoing = VEDIOPLAYING;
        setEnable(WhatIsDoing);
        if (pos < mPartList.size()) {
            if (pos == mPartList.size() - 1) {
            }
            mCurrentPosition = pos;
            // setView reads only mCurrentPosition, so running it before mRecordPart is updated
            // still shows the new part.
            setView();
            mRecordPart = mPartList.get(mCurrentPosition);
            MyLog.e("WXT", "类名===RecordYPActivity===方法名===playNext: ===" + mVideoView.getDuration() + "===" + mRecordPart.getIntEnd());
            if (mRecordPart.getIntEnd() > mVideoView.getDuration()) {
                mRecordPart.setEnd(mVideoView.getDuration() / 1000.0);
            }
            counts = mRecordPart.getRecount();
            FileName = mRecordPart.getFilePath();
            MyLog.e("WXT", "类名===RecordYPActivity===方法名===playNext: ===" + counts);
            // A recorder prepared for another part is released here, so a take never carries over
            // to a new page.
            if (mVoiceRecorder != null) {
                mVideoView.pause();
                mVoiceRecorder.release();
                mVoiceRecorder = null;
            }
            mVideoView.setVolume(1.0f, 1.0f);
            startVedio(mRecordPart);
            mProBar_lin.setProgress(0);
            tvt_time_down.setText(DateTimeUtils.timeTodates(mRecordPart.getEnd() - mRecordPart.getStart()));
        } else {
            ToastUtils.show(this, getString(R.string.toast_the_last));
        }
    }

    /**
     * Updates the "n/total" label and the arrow icons, which differ on the first and last page. It
     * shows the finish button and the review guide once every part is recorded, then shows or
     * hides the score and play-take controls for the current part.
     */
    private void setView() {
        tvt_current_position.setText(mCurrentPosition + 1 + "/" + mPartList.size());
        int pianshu = 0;
        for (int i = 0; i < mPartList.size(); i++) {
            if (mPartList.get(i).hasRecorded) {
                pianshu++;
            }
        }
        if (pianshu == mPartList.size()) {
            image_finish.setVisibility(View.VISIBLE);
            showGuideView();
        }

        if (mCurrentPosition == 0) {
            btn_toleft.setImageDrawable(getResources().getDrawable(R.drawable.btn_left));
        } else {
            btn_toleft.setImageDrawable(getResources().getDrawable(R.drawable.btn_left1));
        }
        if (mCurrentPosition == mPartList.size() - 1) {
            btn_toright.setImageDrawable(getResources().getDrawable(R.drawable.btn_right));
        } else {

            btn_toright.setImageDrawable(getResources().getDrawable(R.drawable.btn_right1));
        }

        if (mPartList.get(mCurrentPosition).isHasRecorded()) {
            showView();
        } else {
            hindView();
        }
    }

    private void showView() {
        showmIvScore();
        btn_play_record.setVisibility(View.VISIBLE);
        btn_play_record.setEnabled(true);
        setNums();
    }

    /**
     * A score of 0 means no score and shows the again icon. In isMach mode, 10, the fallback
     * stopYP sets, shows again and any other value shows done. Otherwise 75 or more shows great,
     * 56 to 74 shows ok, and 55 or less shows again.
     */
    private void showmIvScore() {
        mIvScore.setVisibility(View.VISIBLE);
        int score = mPartList.get(mCurrentPosition).score;

        if (score != 0) {
            if (isMach) {
                if (score == 10) {
                    mIvScore.setImageResource(R.drawable.score_again);
                } else {
                    mIvScore.setImageResource(R.drawable.great_done);
                }
            } else {
                if (score >= 75) {
                    mIvScore.setImageResource(R.drawable.score_great);
                } else if (score > 55 && score < 75) {
                    mIvScore.setImageResource(R.drawable.score_ok);
                } else {
                    mIvScore.setImageResource(R.drawable.score_again);
                }

            }
        } else {
            mIvScore.setImageResource(R.drawable.score_again);
        }


    }

    /**
     * Shows how many parts are still unrecorded.
     */
    private void setNums() {
        tvt_finish_nums.setText(noRecordIndexArray.size() + "");
    }

    /**
     * True only when every part is recorded; an empty list also gives true.
     */
    private boolean isPYFinish() {
        boolean isPYFinish = true;
        for (RecordPart recordPart : mPartList) {
            if (!recordPart.isHasRecorded()) {
                isPYFinish = false;
                break;
            }
        }
        return isPYFinish;
    }

    /**
     * Hides the score icon and play-take button and refreshes the remaining count.
     */
    private void hindView() {
        mIvScore.setVisibility(View.INVISIBLE);
        btn_play_record.setVisibility(View.INVISIBLE);
        btn_play_record.setEnabled(false);
        setNums();
    }

    /**
     * Shows the first-use overlay at alpha 200 of 255 when the application object says so, then
     * records the guide as seen in either case.
     */
    @SuppressLint("NewApi")
    private void showGuide() {
        if (AccentZApplication.getInstance().ifShowGuide()) {
            guide_map.getBackground().setAlpha(200);
            guide_map.setVisibility(View.VISIBLE);
        }
        AccentZApplication.getInstance().saveGuide();
    }

    /**
     * Same pattern for the overlay shown once every part is recorded.
     */
    @SuppressLint("NewApi")
    private void showGuideView() {
        if (AccentZApplication.getInstance().ifShowGuideReview()) {
            guide_map_review.getBackground().setAlpha(200);
            guide_map_review.setVisibility(View.VISIBLE);
        }
        AccentZApplication.getInstance().saveGuideReview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e(TAG, "onDestroy()");
        releasePlayer();
    }

    /**
     * Pauses the video and removes pending ticks, then releases the take player and the recorder
     * and resets their progress views and icons. It leaves WhatIsDoing to the caller.
     */
    private void releasePlayer() {
        MyLog.e(TAG, "releasePlayer()");
        if (mVideoView != null) {
            mVideoView.pause();
            handler.removeMessages(SHOW_PROGRESS);
        }

        if (mRecordPlayer != null) {
            mRecordPlayer.release();
            mRecordPlayer = null;
            mProPlayer.setProgress(0);
            mProPlayer.setVisibility(View.GONE);
            btnPlayRecord.setBackgroundResource(R.drawable.btn_play_record2);
        }
        if (mVoiceRecorder != null) {
            mVoiceRecorder.release();
            mVoiceRecorder = null;
            mProBar_lin.setProgress(0);
            mProRecord.setProgress(0);
            mProRecord.setVisibility(View.GONE);
            btn_record_start.setImageDrawable(getResources().getDrawable(R.drawable.btn_start_record1));
            btn_record_start.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyLog.i(TAG, "onKeyDown");

        // A first back press closes a visible guide overlay before anything else; repeated key
        // events fall through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (guide_map.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map.startAnimation(animation);
                guide_map.setVisibility(View.GONE);
            } else if (guide_map_review.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map_review.startAnimation(animation);
                guide_map_review.setVisibility(View.GONE);
            } else {
                for (RecordPart recordPart : mPartList) {
                    // Unsaved work is any recorded part or a non-empty FileName; when the part
                    // list is empty the loop never runs and the screen closes at once.
                    if (recordPart.isHasRecorded() || !TextUtils.isEmpty(FileName)) {
                        giveupDialog();
                        return true;
                    }
                }
                deleteAllRecord();
                ClassUtil.deleteAllActivity();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, "onActivityResult");
        // 0 is the request code used in finishRecord. The timer thread only
        // posts to the handler, which runs message 1 on the main thread about 500 ms later.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // The task runs once, 500 ms after scheduling.
            timer.schedule(task, 500);
        }
    }

    /**
     * Closes the current mode after a segment ends. A finished recording is saved on the part,
     * scored and played back at once; finished take playback releases its player; plain video play
     * only refreshes the view. Every branch ends in refreshPlayView, which sets mode 0.
     */
    private void stopYP() {
        MyLog.i(TAG, "stopYP()     WhatIsDoing=" + WhatIsDoing);
        mVideoView.pause();
        if (WhatIsDoing == RECORDING) {
            // The ring is set to the full 360 and the bar to the full part length, so the take
            // looks complete even when it stopped slightly early.
            mProRecord.setProgress(360);
            mProRecord.setVisibility(View.GONE);
            mProBar_lin.setProgress((int) mRecordPart.getLong());
            btn_record_start.setImageDrawable(getResources().getDrawable(R.drawable.btn_start_record1));
            if (mVoiceRecorder != null) {
                MyLog.e(TAG, "录音结束");
                mVoiceRecorder.stop();
                mVoiceRecorder.release();
                mVoiceRecorder = null;
                // The part is marked recorded with this path before the size check, so a
                // header-only file is still kept; the dialog only informs the user.
                mPartList.get(mCurrentPosition).setHasRecorded(true);
                mPartList.get(mCurrentPosition).setFilePath(FileName);
                File file = new File(FileName);
                try {
                    // a file of no more than 44 bytes holds only the WAV header
                    if (file.length() <= 44) {
                        recordFailedDialog(getString(R.string.dialog_record_failed), getString(R.string.dialog_sure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getPlGrammer must run before scoring because it sets outgrimer. A return of 0
                // takes the scoring path; any other value gives the fixed score 10.
                int grammerFlag = getPlGrammer(mPartList.get(mCurrentPosition).getText());
                if (grammerFlag == 0) {
                    // Copies the "Data" assets to the grammar model path when FileUtils.checkYuFa
                    // reports false for the grammar folder.
                    boolean b = FileUtils.checkYuFa(CommonUtil.SDCARD_GRAMMER_FILE);
                    if (!b) {
                        CopyFileUtil.CopyAssets(this, "Data", CommonUtil.SDCARD_GRAMMER_DATA_MODEL);
                    }
                    String delPath = getFilesDir().getAbsolutePath() + "/testtiesrsi_linuxgnu.jac";
                    if (new File(delPath).exists()) {
                        new File(delPath).delete();
                    }
                    // The previous scoring copy is deleted so the take is copied to a fresh file
                    // under the fixed name.
                    String ScoreName = Constant.getBaseFilePath(this) + scoreWavname;
                    if (new File(ScoreName).exists()) {
                        new File(ScoreName).delete();
                    }
                    CopyFileUtil.copyFile(FileName, ScoreName);
                    MyLog.e("WXT", "类名===RecordYPActivity===方法名===stopYP: ====" + FileName);
                    Log.e("WXT", "类名===RecordYPActivity===方法名===stopYP: ScoreName ==" + ScoreName);
                    // Calls tc.playCourseware with the grammar folder and the copied take; the
                    // result's logstring is read below.
                    resulttc = tc.playCourseware(outgrimer + File.separator, ScoreName, "", 0, "");
                    // The grammar folder's files are cleared after each scoring, so getPlGrammer
                    // rebuilds them for the next take.
                    FileUtils.delAllFileButFolder(CommonUtil.SDCARD_GRAMMER_FILE);
                    // the score sits between the last '|' and the last '}' of the log string
                    if (resulttc != null && !TextUtils.isEmpty(resulttc.logstring) && resulttc.logstring.lastIndexOf("|") > 0 && resulttc.logstring.lastIndexOf("}") > resulttc.logstring.lastIndexOf("|")) {
                        // For example, a log string ending in "|87}" gives "87". The checks above
                        // require the last '|' at an index greater than 0 and the last '}' after
                        // it.
                        String data = resulttc.logstring.substring(resulttc.logstring.lastIndexOf("|") + 1, resulttc.logstring.lastIndexOf("}")).trim();
                        try {
                            // Clamps to 0 to 100: "120" becomes 100 and "-5" becomes 0; text that
                            // is not a number gives the fallback 10.
                            int score = Integer.parseInt(data);
                            if (score > 100) {
                                score = 100;
                            } else if (score < 0) {
                                score = 0;
                            }
                            mPartList.get(mCurrentPosition).setScore(score);
                        } catch (Exception e) {
                            mPartList.get(mCurrentPosition).setScore(10);
                        }
                    } else {
                        mPartList.get(mCurrentPosition).setScore(10);
                    }
                } else {
                    mPartList.get(mCurrentPosition).setScore(10);
                    // Without scoring, the data model assets are still copied when the Data folder
                    // is missing.
                    boolean b = new File(CommonUtil.BASE_PATH+"/raltadex/accentz/Data").exists();
                    if (!b) {
                        CopyFileUtil.CopyAssets(this, "Data", CommonUtil.SDCARD_GRAMMER_DATA_MODEL);
                    }
                }

                // remove gets a String, so List.remove(Object) removes the matching position, not
                // an index; for a second take of the same part the string is gone and nothing
                // changes.
                if (noRecordIndexArray.size() > 0) {
                    noRecordIndexArray.remove("" + mCurrentPosition);

                }
            }

            // refreshPlayView sets mode 0, and playRecord then switches to mode 2, so every new
            // take is played back over the muted segment.
            refreshPlayView();
            playRecord();
        } else if (WhatIsDoing == PLAYRECORD) {
            mProPlayer.setProgress(360);
            mProPlayer.setVisibility(View.GONE);
            btnPlayRecord.setBackgroundResource(R.drawable.btn_play_record2);
            if (mRecordPlayer != null) {
                mRecordPlayer.stop();
                mRecordPlayer.release();
                mRecordPlayer = null;
            }
            refreshPlayView();
        } else {
            refreshPlayView();
        }
    }

    /**
     * Compares the video position in milliseconds with the current part's integer end.
     */
    private boolean isEnd(int currentPosition) {
        MyLog.i(TAG, "isEnd xml== " + mRecordPart.getIntEnd());
        MyLog.i(TAG, "isEnd 进度==: " + currentPosition);
        return currentPosition >= mRecordPart.getIntEnd();
    }


    /**
     * Grammar folder path set in getPlGrammer and passed to tc.playCourseware in stopYP.
     */
    private String outgrimer;
    private AnaResult resulttc = null;


    /**
     * Turns a line into a grammar string: characters in regEx become spaces, then the text is
     * split into words with empty pieces dropped. Acronyms go through Commutil.addPlace, and the
     * words are rejoined with single spaces. For "hi, tom!", when neither word counts as an
     * acronym, this gives "start(_S). _S --->  hi tom | _FILL.". It then sets outgrimer, copies
     * the data model when missing, and returns the tp.playCoursewareFlex result.
     */
    private int getPlGrammer(String position) {
        String regEx = "[_`~!@#$%^&*()+=|{}':;',//[//].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？?-]";
        Pattern p = Pattern.compile(regEx);
        String replaceALL = p.matcher(position).replaceAll(" ").trim();
        // Replacing double spaces collapses only pairs: "a   b" becomes "a  b" and splits into
        // "a", "", "b". The length check below drops the empty piece.
        String[] split = replaceALL.replaceAll("  ", " ").split(" ");
        String newgrimerString = "";
        List<String> trueString = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            String trim = split[i].trim().replaceAll(" ", "");
            if (split[i] != null && split[i].length() != 0)
                trueString.add(trim.trim());
        }

        for (int i = 0; i < trueString.size(); i++) {
            String trim = trueString.get(i);
            if (Commutil.isAcronym(trim)) {
                trim = Commutil.addPlace(trueString.get(i));
                trueString.set(i, trim);
            }

            newgrimerString += trim + " ";
        }
        newgrimerString = newgrimerString.trim();
        // In isMach mode the whole line is kept, whatever its length.
        if (isMach) {

        } else {
            // Outside isMach mode, a line of more than 7 words keeps only the first 7 plus
            // "_FILL_E". For example, "a b c d e f g h" becomes "a b c d e f g _FILL_E". The
            // acronyms in trueString were already spaced out by Commutil.addPlace above.
            if (trueString.size() > 7) {
                newgrimerString = trueString.get(0) + " " + trueString.get(1) + " " + trueString.get(2) + " " + trueString.get(3) + " " + trueString.get(4) + " " + trueString.get(5) + " " + trueString.get(6) + " _FILL_E";
            }
        }
        // Every lowercase "start" is upper-cased, also inside words: "restart" becomes "reSTART".
        newgrimerString = newgrimerString.replaceAll("start", "START");
        String grimer = "start(_S). _S --->  " + newgrimerString + " | _FILL.";

        File file = new File(CommonUtil.SDCARD_GRAMMER_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        MyLog.e("yufa====", "类名===RecordYPActivity===方法名===getPlGrammer: ===" + grimer);
        outgrimer = file.toString();
        // The "Data" model assets are copied to the grammar model path when the Data folder does
        // not exist.
        boolean b = new File(CommonUtil.BASE_PATH+"/raltadex/accentz/Data").exists();
        if (!b) {
            CopyFileUtil.CopyAssets(this, "Data", CommonUtil.SDCARD_GRAMMER_DATA_MODEL);
        }
        return tp.playCoursewareFlex(CommonUtil.BASE_PATH+"/raltadex/accentz/Data", grimer, outgrimer, 0, "Lang");

    }


    /**
     * Replaces everything from the last '.' with suffix: "a/b.wav" with ".mp3" gives "a/b.mp3".
     * Null or empty input is returned unchanged; text without a '.' makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String replaceShareUrlStr(String str, String suffix) {
        if (!TextUtils.isEmpty(str)) {
            int lastIndexOf = str.lastIndexOf(".");
            String substring = str.substring(0, lastIndexOf);
            str = substring + suffix;
        }
        return str;
    }


    public void deleteAllRecord() {
        MyLog.i(TAG, "deleteAllRecord()" + "\t\trecPath:" + recPath);
        // Removes the session folder, and with it every take recorded in this session.
        FileUtils.delFolder(recPath);
    }

    /**
     * Opens the review screen only when every part is recorded, passing the parts, mRecord,
     * playerBean, image url and name. Request code 0 is what onActivityResult checks before
     * sending the pager back to part 1.
     */
    protected void finishRecord() {
        MyLog.i(TAG, "finishRecord()");

        int pianshu = 0;
        for (int i = 0; i < mPartList.size(); i++) {
            if (mPartList.get(i).hasRecorded) {
                pianshu++;
            }
        }
        if (pianshu == mPartList.size()) {
            Intent intent = new Intent(RecordYPActivity.this, ReviewRecordYPActivity.class);
            Bundle bundle = new Bundle();
            // The cast works because mPartList is built as an ArrayList, which is Serializable.
            bundle.putSerializable("my_record_list", (Serializable) mPartList);
            bundle.putSerializable("record", mRecord);
            bundle.putSerializable("playerBean", playerBean);
            intent.putExtras(bundle);
            intent.putExtra("imgurl", playerBean.getImgUrl());
            intent.putExtra("cname", playerBean.getDubbingCName());
            RecordYPActivity.this.startActivityForResult(intent, 0);
        } else {
            ToastUtils.show(this, "您还没有完成配音！");
        }
    }

    /**
     * Confirming deletes the session folder, calls ClassUtil.deleteAllActivity and closes;
     * cancelling only dismisses.
     */
    protected void giveupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_giveup_record));
        builder.setTitle(getString(R.string.dialog_title));
        builder.setPositiveButton(getString(R.string.dialog_sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllRecord();
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                        ClassUtil.deleteAllActivity();
                        finish();

                    }
                });

        builder.setNegativeButton(getString(R.string.dialog_cancle),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);

    }


    /**
     * Confirming deletes the session folder and closes this screen; unlike giveupDialog, it does
     * not call ClassUtil.deleteAllActivity.
     */
    protected void resetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("重新选择角色会放弃当前配音进度，是否确认重选？");
        builder.setTitle("提示");
        builder.setPositiveButton("重选",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            dialog.dismiss();
                            deleteAllRecord();

                            finish();
                        } catch (Exception e) {

                        }

                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);

    }


    /**
     * A single-button notice; the button only dismisses it.
     */
    protected void recordFailedDialog(String content, String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(buttonName,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
        AlertDialog ad = builder.create();
        ad.show();
    }


}
