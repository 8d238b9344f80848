/*
 * Runs a per-sentence dubbing screen. One MediaPlayer plays the source video on a SurfaceView, and
 * a ViewPager picks the active RecordPart (sentence); for each sentence the user can hear the
 * original, record over the muted video, or replay the take. Every run follows the same chain. A
 * click or page change sets isMeizu and seeks to the sentence start. onSeekComplete then builds a
 * PlayVedioTime countdown, which starts the video and, depending on WhatIsDoing, the recorder or
 * the recording player. Its ticks end the run through handler message 3 once the video passes the
 * sentence end. WhatIsDoing (0 idle, 1 recording, 2 replaying) is shared by the click handlers,
 * the countdown and setEnable, which locks navigation while it is non-zero. A finished take is
 * scored with TestCourseware against a grammar that getPlGrammer builds from the sentence text,
 * then replayed. Once every sentence has a take, finishRecord passes the list to
 * ReviewRecordYP2Activity.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.ui.MyViewPagerAdapter;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.widget.CustomViewPager;
import com.raltadex.ycode.widget.RecordProgress;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

/**
 * 合作配音录音界面
 */
public class RecordYP2Activity extends BaseRecordYP2Activity implements
        View.OnClickListener, MediaPlayer.OnSeekCompleteListener {
    public final static String TAG = "RecordYP2Activity";
    private RelativeLayout rl_player;
    private RelativeLayout guide_map;
    private RelativeLayout guide_map_review;
    private FrameLayout btn_play_record;
    private LinearLayout btn_finishLayout;
    private Button btn_start_play;
    private ImageView btnPlayRecord;
    private TextView tvt_current_position;
    private ProgressBar mProBar_lin; //原音播放进度条
    private CustomViewPager mViewPager;
    private Button mBtnBack;
    private ImageView btn_toleft, btn_toright;
    private ImageButton image_finish;

    private SurfaceHolder holder;
    private SurfaceView surfaceView;
    private ImageButton btn_record_start;
    private RecordProgress mProRecord;
    private RecordProgress mProPlayer;
    private ImageView mIvScore;
    private TextView tvt_finish_nums;
    private TextView tvt_time_down;

    private TextView tvt_actors;
    private TextView tvt_tip1;
    private TextView btn_listener_next, btn_listener_rechoose;
    /**
     * Grammar directory path. getPlGrammer writes it and the scoring call in
     * PlayVedioTime.onFinish reads it, so getPlGrammer has to run before scoring.
     */
    private String outgrimer;
    /**
     * Scoring engine: playCourseware checks a recording against the grammar directory, and the
     * score is parsed out of its logstring.
     */
    private TestCourseware tc;
    /**
     * Grammar builder used by getPlGrammer; scoring only runs when its playCoursewareFlex call
     * returns 0.
     */
    private FlexCourseware tp;
    private ImageView iv_bg_player; //课文背景
    /**
     * Countdown for the current playback run; every path that starts a new run here cancels the
     * previous one first, and onSeekComplete replaces it.
     */
    private PlayVedioTime mVedioTime;

    /**
     * Created on the main thread, so TimerTask and countdown callbacks post here to touch views: 1
     * jumps to the first sentence, 2 re-shows the current one, 3 ends the current run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Sent from onActivityResult after the review screen returns with RESULT_OK.
                    mCurrentPosition = 0;
                    mViewPager.setCurrentItem(mCurrentPosition);
                    break;
                case 2:
                    MyLog.e(TAG, "---mCurrentPosition---" + mCurrentPosition);
                    mViewPager.setCurrentItem(mCurrentPosition);
                    break;
                case 3:
                    MyLog.e(TAG, "---handler---3");
                    if (mVedioTime != null) {
                        // Calls onFinish directly; onFinish cancels the timer itself, so ticks
                        // stop even though the countdown, sized to the whole video, has not run
                        // out.
                        mVedioTime.onFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Result of the latest scoring call; only its logstring is read.
     */
    private AnaResult resulttc = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_yp);
        tp = new FlexCourseware();
        tc = new TestCourseware();
        init();
        getData();
        ClassUtil.saveActivity(this);
        // The screen stays on while dubbing. One receiver is registered for screen on, screen off
        // and unlock, and the single unregisterReceiver call in onDestroy removes all three
        // registrations.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    private void init() {
        findView();
        setListener();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // While hasPrepared is true, later prepare callbacks return at once, so only the first one
        // starts the sentence at mCurrentPosition.
        if (hasPrepared)
            return;
        hasPrepared = true;
        startVedio(mPartList.get(mCurrentPosition));
    }

    //魅族的方法 进行跳转
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // isMeizu marks a seek issued by this screen, and only such seeks start a countdown. The
        // flag is cleared so that other seeks do not start one.
        if (isMeizu) {  // 如果到那个时间就开始计时器
            isMeizu = false;
            if (mVedioTime != null) {
                mVedioTime.cancel();
            }
            // The constructor itself starts the video, plus the recorder or recording player when
            // WhatIsDoing asks for it.
            mVedioTime = new PlayVedioTime(mRecordPart);
            mVedioTime.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // isLast is set in playNext when the last sentence is shown; before that, reaching the end
        // of the video calls reload. onError returns false, so a player error also ends up here.
        if (!isLast) {  // 如果不是最后一句就重新加载
            reload();
        }
    }

    /**
     * 已准备好时跳到该句的开始位置，跳转完成后开始计时播放
     *
     * @param recordPart
     */
    protected void startVedio(RecordPart recordPart) {
        // Does nothing until the player is prepared, since onPrepared calls it again once ready.
        // Setting isMeizu before seekTo is what makes onSeekComplete start the countdown.
        if (hasPrepared) {
            isMeizu = true;
            setView();
            mVedioPlayer.seekTo(recordPart.getIntStart());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_play:
                // Replays the original for the current sentence; in mode 0 the countdown only
                // plays the video.
                startVedio(mRecordPart);
                break;

            case R.id.back_record: //返回
                // Leaving with any recorded sentence asks for confirmation first; otherwise all
                // recordings are deleted and every saved activity is closed.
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
            case R.id.btn_listener_rechoose: //重新选择演员
                // Same check as the back button, but confirmation goes through resetDialog and
                // only this activity finishes.
                for (RecordPart recordPart : mPartList) {
                    if (recordPart.isHasRecorded()) {
                        resetDialog();
                        return;
                    }
                }
                deleteAllRecord();
                finish();
                break;
            case R.id.btn_toright: //下一条
                mViewPager.setCurrentItem(mCurrentPosition + 1);
                break;
            case R.id.btn_toleft://上一条
                mViewPager.setCurrentItem(mCurrentPosition - 1);
                break;
            case R.id.btn_listener_next: //下一条
                mViewPager.setCurrentItem(mCurrentPosition + 1);
                break;
            case R.id.btn_record_start: //开始录音
                // Drops the recorder from an earlier attempt so each take gets a fresh one.
                if (null != mVoiceRecorder) {
                    mVoiceRecorder.release();
                    mVoiceRecorder = null;
                }


                // Each take gets a new file name built from the sentence; onFinish stores FileName
                // in the part and scores that file.
                FileName = recPath + DateTimeUtils.getRecordName(this, mRecordPart);

                // The recorder is only prepared here. PlayVedioTime's constructor starts it once
                // the seek to the sentence start completes, so the take lines up with the video.
                initRecorder(recPath, FileName);
                mVoiceRecorder.prepare();
                // Stops any run in progress so a leftover tick or sentence-end check cannot end
                // the new recording run.
                if (mVedioTime != null) {
                    mVedioTime.cancel();
                }
                if (mVedioPlayer.isPlaying()) {
                    mVedioPlayer.pause();
                }

                // Mode 1 makes the next countdown mute the video and start the recorder; it also
                // locks navigation until onFinish resets the mode.
                isMeizu = true;
                WhatIsDoing = 1;
                setEnable(WhatIsDoing);
                mVedioPlayer.seekTo(mRecordPart.getIntStart());
                btn_record_start.setImageDrawable(getResources().getDrawable(R.drawable.btn_start_record2));
                mProRecord.setProgress(0);
                mProRecord.setVisibility(View.VISIBLE);
                break;
            case R.id.framelayout_play_record: //播放录音
                playRecord();
                break;
            case R.id.ibtn_finish_record: //右上角完成录制按钮
                // With every sentence recorded this finishes dubbing; otherwise it just moves to
                // the next sentence.
                if (isPYFinish()) {
                    ClassUtil.saveActivity(this);
                    finishRecord(); //完成配音
                } else {

                    // On the last sentence the next page wraps back to the first sentence.
                    int next = mCurrentPosition + 1;
                    if (mCurrentPosition == mPartList.size() - 1) {
                        next = 0;
                    }

                    mViewPager.setCurrentItem(next);//下跳一句
                }
                break;
            case R.id.image_finish: //右上角完成录制按钮
                // image_finish only becomes visible in setView once all sentences are recorded,
                // and finishRecord checks the count again anyway.
                ClassUtil.saveActivity(this);
                finishRecord(); //完成配音
                break;
            case R.id.guide_map: //引导配音界面
                // Dismisses the recording guide with a slide-out animation.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map.startAnimation(animation);
                guide_map.setVisibility(View.GONE);
                break;
            case R.id.guide_map_review: //引导回看界面
                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map_review.startAnimation(animation1);
                guide_map_review.setVisibility(View.GONE);
                break;
        }
    }

    private void playRecord() {
        // prepare is synchronous, so a missing or broken file throws before WhatIsDoing changes;
        // only a toast is shown and the mode stays as it was.
        mRecordPlayer = new MediaPlayer();

        try {
            MyLog.e(TAG, "---FileName:-----" + FileName);
            mRecordPlayer.setDataSource(FileName);
            mRecordPlayer.prepare();
            mRecordPlayer.setOnErrorListener(this);
            // Mode 2 makes the countdown mute the video and start this player after the seek, so
            // the take plays over the silent picture from the sentence start.
            WhatIsDoing = 2;
            setEnable(WhatIsDoing);
            if (mVedioTime != null) {
                mVedioTime.cancel();
            }
            if (mVedioPlayer.isPlaying()) {
                mVedioPlayer.pause();
            }
            isMeizu = true;
            mVedioPlayer.seekTo(mRecordPart.getIntStart());
            MyLog.e(TAG, "---click---播放录音"+mRecordPart.getIntStart());
            btnPlayRecord.setImageDrawable(getResources().getDrawable(R.drawable.btn_play_record));
            mProPlayer.setProgress(0);
            mProPlayer.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.play_record_failed));
        }

    }

    // 0是没有操作，1是录音，2是回听录音
    private void setEnable(int whatDoing) {

        // Modes 1 and 2 lock the same controls and stop pager swiping; only recording also hides
        // the score and replay button via hindView.
        switch (whatDoing) {
            case 0:
                btn_record_start.setClickable(true);
                btn_play_record.setClickable(true);
                btn_listener_next.setClickable(true);
                btn_finishLayout.setClickable(true);
                btn_listener_rechoose.setClickable(true);
                mViewPager.setScanScroll(true);
                btn_toleft.setClickable(true);
                btn_toright.setClickable(true);
                break;
            case 1:
                btn_record_start.setClickable(false);
                btn_play_record.setClickable(false);
                btn_listener_next.setClickable(false);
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
                btn_listener_next.setClickable(false);
                btn_finishLayout.setClickable(false);
                btn_listener_rechoose.setClickable(false);
                mViewPager.setScanScroll(false);
                btn_toleft.setClickable(false);
                btn_toright.setClickable(false);

                break;
        }
    }

    /**
     * Runs for a newly chosen sentence. It reloads the cover image and re-applies the current lock
     * state, switches the current part and FileName, drops any unfinished recording attempt, and
     * seeks to the new sentence.
     */
    @Override
    protected void playNext(int position) {
        super.playNext(position);
        GlideUtils.loadImage(GlideUtils.getRequestManager(this), replaceShareUrlStr(null, "_big.jpg"), iv_bg_player);
        setEnable(WhatIsDoing);
        // A position equal to the list size or beyond only shows the last-sentence toast and keeps
        // the current sentence.
        if (position >= mPartList.size()) { // 如果已经是最后的position了
            ToastUtils.show(this, getString(R.string.toast_the_last));
        } else {
            // Once isLast is true, onCompletion no longer reloads the video.
            if (position == mPartList.size() - 1) {
                isLast = true;
            }
            // setView reads mCurrentPosition, so the index is updated before calling it.
            mCurrentPosition = position;
            setView();
            mRecordPart = mPartList.get(mCurrentPosition);
            // FileName switches to this part's saved path, so replay uses this sentence's take
            // (empty if none yet).
            FileName = mRecordPart.getFilePath();

            if (mVedioTime != null) {
                mVedioTime.cancel();
            }
            // A recorder still held when the page changes belongs to an unfinished take; the video
            // is paused and the recorder dropped without marking the part.
            if (mVoiceRecorder != null) {
                mVedioPlayer.pause();
                mVoiceRecorder.release();
                mVoiceRecorder = null;
            }
            startVedio(mRecordPart);
            mProBar_lin.setProgress(0);
            tvt_time_down.setText(getTimeLong(mRecordPart.getEnd()- mRecordPart.getStart()));
        }
    }

    /**
     * 每次滚动图片的时候设置参数
     */
    private void setView() {
        // The label is 1-based: index 2 of 5 sentences shows (3/5).
        tvt_current_position.setText("(" + (mCurrentPosition + 1) + "/" + mPartList.size() + ")");
        int finished = 0;

        for (int i = 0; i < mPartList.size(); i++) {
            if (mPartList.get(i).hasRecorded) {
                finished++;
            }
        }

        // When every sentence is recorded, the finish icon appears and the review guide may show.
        if (finished == mPartList.size()) {
            image_finish.setVisibility(View.VISIBLE);
            showGuideView();

        }
        // The arrow images switch to their end-of-list variants on the first and last sentence.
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

        if (mPartList.get(mCurrentPosition).isHasRecorded()) { //如果是录制过的
            showView();
        } else { //没有进行录制的
            hindView();
        }

    }

    private void showView() {
        showmIvScore();
        btn_play_record.setVisibility(View.VISIBLE);
        btn_play_record.setEnabled(true);
        setNums();
    }

    private void showmIvScore() {
        mIvScore.setVisibility(View.VISIBLE);
        // Score bands: 75 and above shows great, 56 to 74 ok, any other non-zero value (such as
        // the defaults 10 or 20) asks to try again. A score of 0 leaves the previous image in
        // place.
        int score = mPartList.get(mCurrentPosition).score;
        if (score != 0) {
            if (score >= 75) {
                mIvScore.setImageResource(R.drawable.score_great);
            } else if (score > 55 && score < 75) {
                mIvScore.setImageResource(R.drawable.score_ok);
            } else {
                mIvScore.setImageResource(R.drawable.score_again);
            }
        }
    }

    private void setNums() {
        // Recounts on each call; 3 recorded out of 5 shows 3/5.
        int finished = 0;
        for (int i = 0; i < mPartList.size(); i++) {
            if (mPartList.get(i).isHasRecorded()) {
                finished++;
            }
        }
        tvt_finish_nums.setText(finished + "/" + mPartList.size());
    }

    /**
     * An empty list counts as finished, since the loop never returns false.
     */
    private boolean isPYFinish() {
        for (RecordPart recordPart : mPartList) {
            if (!recordPart.isHasRecorded()) {
                return false;
            }
        }
        return true;
    }

    private void hindView() {
        mIvScore.setVisibility(View.INVISIBLE);
        btn_play_record.setVisibility(View.INVISIBLE);
        btn_play_record.setEnabled(false);
        setNums();
    }

    private void setListener() {
        // Registers this activity for surface callbacks, releases any old video player and builds
        // a new one wired to every listener. prepare is not called here.
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        if (mVedioPlayer != null) {
            mVedioPlayer.release();
        }
        mVedioPlayer = new MediaPlayer();
        mVedioPlayer.setOnCompletionListener(this);
        mVedioPlayer.setOnErrorListener(this);
        mVedioPlayer.setOnInfoListener(this);
        mVedioPlayer.setOnPreparedListener(this);
        mVedioPlayer.setOnSeekCompleteListener(this);
        mVedioPlayer.setOnVideoSizeChangedListener(this);
        Log.e("wxt","RecordYP2Acitvity的视频地址="+vedioPath);
        // An empty vedioPath skips setDataSource and leaves the player idle; data-source failures
        // are only logged.
        if (!"".equals(vedioPath)) {
            try {
                mVedioPlayer.setDataSource(vedioPath);
                mVedioPlayer.setVolume(1.0f, 1.0f);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        btn_play_record.setOnClickListener(this);
        btn_record_start.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        btn_start_play.setOnClickListener(this);
        btn_listener_next.setOnClickListener(this);
        btn_finishLayout.setOnClickListener(this);
        btn_listener_rechoose.setOnClickListener(this);
        guide_map.setOnClickListener(this);
        guide_map_review.setOnClickListener(this);
        image_finish.setOnClickListener(this);
        btn_toleft.setOnClickListener(this);
        btn_toright.setOnClickListener(this);
    }

    private void findView() {
        // Called from both init and onResume, so on each resume the views are looked up again, the
        // guide check runs and the cover image reloads.
        mBtnBack = (Button) findViewById(R.id.back_record);
        btn_start_play = (Button) findViewById(R.id.btn_start_play);
        btn_listener_next = (TextView) findViewById(R.id.btn_listener_next);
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

        surfaceView = (SurfaceView) findViewById(R.id.video_surface);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);

        iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
        GlideUtils.loadImage(GlideUtils.getRequestManager(this), replaceShareUrlStr(mRecord.getImageUrl(), "_big.jpg"), iv_bg_player);

        tvt_current_position.setText("(" + (mCurrentPosition + 1) + "/" + mPartList.size() + ")");
        tvt_actors.setText(actorNameStr);

        showGuide();//仅仅第一次安装进行只显示引导界面。

        // For dubbingRole "2", the tip shows the selected-actor text and the rechoose button is
        // hidden.
        if ("2".equals(dubbingRole)) {
            tvt_tip1.setText(getResources().getString(R.string.selected_actor));
            btn_listener_rechoose.setVisibility(View.GONE);

        }

    }

    @SuppressLint("NewApi")
    private void showGuide() {
        // saveGuide runs on every call whether or not the guide was shown; ifShowGuide alone
        // decides visibility.
        if (AccentZApplication.getInstance().ifShowGuide()) {
            guide_map.getBackground().setAlpha(200);
            guide_map.setVisibility(View.VISIBLE);
        }

        AccentZApplication.getInstance().saveGuide();
    }

    @SuppressLint("NewApi")
    private void showGuideView() {
        // Same pattern for the review guide, which setView triggers once all sentences are
        // recorded.
        if (AccentZApplication.getInstance().ifShowGuideReview()) {
            guide_map_review.getBackground().setAlpha(200);
            guide_map_review.setVisibility(View.VISIBLE);
        }
        AccentZApplication.getInstance().saveGuideReview();
    }

    protected void getData() {
        super.getData();
        // The pages come from viewList filled by super.getData; the counter starts at 0, and the
        // time label shows the current part's length.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        tvt_finish_nums.setText("0/" + mPartList.size());
        tvt_time_down.setText("" + getTimeLong(mRecordPart.getEnd() - mRecordPart.getStart()));
    }

    protected void onResume() {
        super.onResume();
        MyLog.e(TAG, "--------onResume()------");
        // View references and the video player are rebuilt on every resume, since onPause can
        // release and null the player. All controls are then reset to idle mode 0.
        findView();
        setListener();
        rl_player.setVisibility(View.VISIBLE);
        mProBar_lin.setProgress(0);
        mProRecord.setVisibility(View.GONE);
        mProPlayer.setVisibility(View.GONE);
        btnPlayRecord.setImageDrawable(getResources().getDrawable(R.drawable.btn_play_record2));
        btn_record_start.setImageDrawable(getResources().getDrawable(R.drawable.btn_start_record1));
        WhatIsDoing = 0;
        setEnable(WhatIsDoing);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.e(TAG, "--------onPause()------");

        // Players are released only if they are playing at pause time; a paused video player stays
        // until setListener replaces it on resume.
        if (mVedioPlayer != null && mVedioPlayer.isPlaying()) { //播放原音

            mVedioPlayer.stop();
            mVedioPlayer.release();
            mVedioPlayer = null;
        }

        if (mRecordPlayer != null && mRecordPlayer.isPlaying()) { //停止录音
            mRecordPlayer.stop();
            mRecordPlayer.release();
            mRecordPlayer = null;
        }

        // The countdown is cancelled below, so onFinish never runs and an interrupted take is not
        // marked as recorded.
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();      // stop recording
            mVoiceRecorder.release();   // release the recorder
            mVoiceRecorder = null;
        }
        if (null != mVedioTime) {
            mVedioTime.cancel();
            mVedioTime = null;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        if (mVedioPlayer != null && mVedioPlayer.isPlaying()) { //播放原音

            mVedioPlayer.stop();
            mVedioPlayer.release();
            mVedioPlayer = null;
        }

        if (mRecordPlayer != null && mRecordPlayer.isPlaying()) { //停止录音
            mRecordPlayer.stop();
            mRecordPlayer.release();
            mRecordPlayer = null;
        }

        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();      // stop recording
            mVoiceRecorder.release();   // release the recorder
            mVoiceRecorder = null;
        }
        if (null != mVedioTime) {
            mVedioTime.cancel();
            mVedioTime = null;
        }
    }

    protected void onStop() {
        MyLog.e(TAG, "--------onStop()------");
        super.onStop();
    }

    /**
     * 原音播放进行计时
     */
    private class PlayVedioTime extends CountDownTimer {
        /**
         * Countdown driving one playback run of the current sentence. Its length is the whole
         * video duration with a 10 ms tick, so a run normally ends through the sentence-end check
         * in onTick, not by running out. recorepart is the sentence being played.
         */
        private RecordPart recorepart;
        /**
         * Sentence length from getLong; it is the full scale for the line bar and the 360-step
         * rings.
         */
        int proInt = 0;

        public PlayVedioTime(RecordPart recordPart) {
            super(mVedioPlayer.getDuration(), 10); // 精确到10毫秒

            // Clamps a sentence end that lies past the video. getIntEnd is compared with the
            // duration in milliseconds, and setEnd receives that duration divided by 1000, so a
            // 65000 ms video gives setEnd(65).
            if (recordPart.getIntEnd() > mVedioPlayer.getDuration()) {
                recordPart.setEnd(mVedioPlayer.getDuration() / 1000);
            }
            this.recorepart = recordPart;
            // Hides the cover layer so the video surface is visible during the run.
            rl_player.setVisibility(View.GONE);
            GlideUtils.loadImage(GlideUtils.getRequestManager(RecordYP2Activity.this), replaceShareUrlStr(null, "_big.jpg"), iv_bg_player);
            proInt = (int) recordPart.getLong(); //设置进度条
            // The original plays audibly by default. Modes 1 and 2 mute it and start the recorder
            // or recording player just before the video, so both begin at the sentence start the
            // seek reached.
            mVedioPlayer.setVolume(1.0f, 1.0f); //正常播放
            if (WhatIsDoing == 1) { //如果是录制

                mVedioPlayer.setVolume(0.0f, 0.0f); //静音
                if (null != mVoiceRecorder) {
                    mVoiceRecorder.start();  //开始录音
                }

            } else if (WhatIsDoing == 2) { //如果是播放录音

                mVedioPlayer.setVolume(0.0f, 0.0f); //静音
                mRecordPlayer.setVolume(1.0f, 1.0f);//正常播放
                mRecordPlayer.start();
            }
            mVedioPlayer.start();
            Log.e("WXT", "类名===PlayVedioTime===方法名===PlayVedioTime: 视频文件总时长= " + mVedioPlayer.getDuration());
            Log.e("WXT", "类名===PlayVedioTime===方法名===PlayVedioTime: 逐句配音开始时间 = " + recorepart.getIntStart());
            Log.e("WXT", "类名===PlayVedioTime===方法名===PlayVedioTime: 逐句配音结束时间 = " + recorepart.getIntStart());
            mProBar_lin.setMax(proInt);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Progress is measured from the sentence start, not from the countdown: millis is the
            // current position minus the start. With proInt 4000 and millis 1000 the ring gets 360
            // * 1000 / 4000 = 90; 360L keeps the product in long arithmetic.
            if (mVedioPlayer != null && recorepart != null) {
                Log.e("WXT", "类名===PlayVedioTime===方法名===PlayVedioTime: 视频文件播放进度===" + mVedioPlayer.getCurrentPosition());
                long millis = mVedioPlayer.getCurrentPosition() - recorepart.getIntStart();
                Log.e("WXT", "类名===PlayVedioTime===方法名===PlayVedioTime: millisUntilFinished = " + millis);

                switch (WhatIsDoing) {   //0是没有操作，1是录音，2是回听录音
                    case 0:

                        break;
                    case 1:
                        mProRecord.setProgress((int) (360L * millis / proInt));
                        mProBar_lin.setProgress((int) (millis));
                        break;
                    case 2:
                        mProPlayer.setProgress((int) (360L * millis / proInt));
                        break;
                }
                // Reaching the sentence end posts message 3, so the run ends through onFinish on
                // the handler.
                if (mVedioPlayer.getCurrentPosition() >= recorepart.getIntEnd()) { // 播放到了结束时间
                    handler.sendMessage(handler.obtainMessage(3));
                }
            } else {
                // With no player or no sentence, the run is ended at once.
                handler.sendMessage(handler.obtainMessage(3));
            }
        }

        @Override
        public void onFinish() {
            // The cancel is needed because the handler calls onFinish directly while the countdown
            // is still running.
            try {
                if (null != mVedioTime) {
                    mVedioTime.cancel();
                }
            } catch (Exception e) {
                MyLog.e(TAG, e.getMessage());
            }

            if (null != mVedioPlayer && mVedioPlayer.isPlaying()) {
                mVedioPlayer.pause();
            }

            // Mode 1 wrap-up: stop the recorder, mark the sentence recorded, check the file size,
            // score the take, then replay it.
            if (WhatIsDoing == 1) { //录制

                mProRecord.setVisibility(View.GONE);
                btn_record_start.setImageDrawable(getResources().getDrawable(R.drawable.btn_start_record1));
                mProRecord.setProgress(360);
                mProBar_lin.setProgress(proInt);
                if (null != mVoiceRecorder) { // 录音器存在的时候

                    mVoiceRecorder.stop();      // stop recording

                    mVoiceRecorder.release();   // release the recorder
                    mVoiceRecorder = null;

                    mPartList.get(mCurrentPosition).setHasRecorded(true); // 视频已经放完了，录音应该已经完成
                    mPartList.get(mCurrentPosition).setFilePath(FileName);
                    File file = new File(FileName);
                    // 录音失败
                    try {
                        // A file of 1024 bytes or less counts as a failed take and shows a dialog;
                        // the part still stays marked as recorded.
                        if (FileUtils.getFileSize(file) <= 1024) {
                            recordFailedDialog(getString(R.string.dialog_record_failed), getString(R.string.dialog_sure));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // getPlGrammer must run first because it sets outgrimer, which the scoring
                    // call reads. Scoring only runs when it returns 0; otherwise the previous
                    // score stays.
                    if (getPlGrammer(mPartList.get(mCurrentPosition).getText()) == 0) {
                        resulttc = tc.playCourseware(outgrimer + File.separator, FileName, "", 0, "");
                        if (resulttc != null && !TextUtils.isEmpty(resulttc.logstring)) {
                            // The score is the trimmed text between the last | and the last }, so
                            // a logstring ending in "|85}" gives 85. Unparsable text scores 20, a
                            // missing or misordered pair scores 20, and a null result or empty log
                            // scores 10.
                            int i = resulttc.logstring.lastIndexOf("|");
                            int j = resulttc.logstring.lastIndexOf("}");
                            if (i > 0 && j > i) {
                                String substring = resulttc.logstring.substring(
                                        resulttc.logstring.lastIndexOf("|") + 1,
                                        resulttc.logstring.lastIndexOf("}")).trim();
                                try {
                                    mPartList.get(mCurrentPosition).setScore(Integer.parseInt(substring));
                                } catch (Exception e) {
                                    mPartList.get(mCurrentPosition).setScore(20);// 获取分数有误，则默认20分
                                }
                            } else {
                                mPartList.get(mCurrentPosition).setScore(20);
                            }
                        } else {
                            mPartList.get(mCurrentPosition).setScore(10);//语法没有命中，则默认10分
                        }
                    }
                }
                //播放录音
                refreshPlayView();
                // refreshPlayView first resets to mode 0, then playRecord switches to mode 2, so
                // every new take is replayed right away.
                playRecord();
            } else if (WhatIsDoing == 2) {  //播放录音
                // Mode 2 wrap-up: fill and hide the replay ring, and release the recording player.
                mProPlayer.setVisibility(View.GONE);
                btnPlayRecord.setImageDrawable(getResources().getDrawable(R.drawable.btn_play_record2));
                mProPlayer.setProgress(360);
                if (null != mRecordPlayer) {
                    mRecordPlayer.stop();
                    mRecordPlayer.release();
                    mRecordPlayer = null;
                }
                refreshPlayView();
            } else {
                // Mode 0 (original only) just restores the idle view.
                refreshPlayView();
            }

        }

        /**
         * 恢复进入页面时初始状态
         */
        private void refreshPlayView() {
            // Restores the cover layer, redraws the sentence state and unlocks the controls.
            rl_player.setVisibility(View.VISIBLE);
            setView();
            WhatIsDoing = 0;
            setEnable(WhatIsDoing);
            btn_finishLayout.setClickable(true);
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of back always consumes the key. It closes whichever guide is showing,
        // and only with no guide does it leave. Unlike the back button, a non-empty FileName also
        // counts as a recording here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (guide_map.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map.startAnimation(animation);
                guide_map.setVisibility(View.GONE);
            } else if (guide_map_review.getVisibility() == View.VISIBLE) {

                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                guide_map_review.startAnimation(animation1);
                guide_map_review.setVisibility(View.GONE);

            } else {
                boolean i = false;  // 判定是否有录音
                for (RecordPart recordPart : mPartList) {
                    if (recordPart.isHasRecorded() || !TextUtils.isEmpty(FileName)) {
                        i = true;
                    }
                }
                if (i) {   //有录音时先确认是否放弃

                    giveupDialog();
                } else {
                    deleteAllRecord();
                    ClassUtil.deleteAllActivity();
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the review screen started by finishRecord. On RESULT_OK a Timer fires
        // after 500 ms and posts message 1 through the handler, because TimerTask runs off the
        // main thread.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Timer timer = new Timer();
            // 500毫秒后回到第一句
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(task, 500);
        }

    }

    private int getPlGrammer(String position) {
        String grimerstring = null;
        // Every character in this class becomes a space before the text is split on single spaces.
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？?-]";
        Pattern p = Pattern.compile(regEx);
        grimerstring = p.matcher(position).replaceAll(" ").trim();
        // Adjacent separators leave empty tokens: "Hello, world!" becomes "Hello  world" and
        // splits into Hello, an empty token and world. Empty tokens count toward the seven-token
        // limit.
        String[] split = grimerstring.split(" ");
        for (int i = 0; i < split.length; i++) {
            if (Commutil.isAcronym(split[i])) {  // 判断是不是缩写
                split[i] = Commutil.addPlace(split[i]); // 为缩写增加空格
            }
        }
        // More than seven tokens keeps the first seven and appends _FILL_E; otherwise all tokens
        // are joined back with single spaces.
        if (split.length > 7) {
            grimerstring = split[0] + " " + split[1] + " " + split[2] + " " + split[3] + " " + split[4] + " " + split[5] + " " + split[6] + " _FILL_E";
        } else {
            grimerstring = TextUtils.join(" ", split);
        }
        // Wraps the tokens in a start(_S) rule with a _FILL alternative; this string is what
        // playCoursewareFlex compiles.
        String grimer = "start(_S). _S --->  " + grimerstring + " | _FILL.";
        Log.i("wangxtasrTest", grimer);
        // The grammar directory is created if missing and its path kept in outgrimer for the
        // scoring call. The value playCoursewareFlex returns decides whether scoring runs.
        File file = new File(CommonUtil.SDCARD_GRAMMER_FILE); //获取当前路径下的文件
        if (!file.exists()) {
            file.mkdirs(); //没有就创建
        }
        outgrimer = file.toString();    //获取创建文件的路径
        return tp.playCoursewareFlex(CommonUtil.BASE_PATH + "/raltadex/accentz/Data", grimer, outgrimer, 0, "Lang");
    }


    /**
     * 出错时重置播放器
     *
     * @param mp
     * @param what
     * @param extra
     * @return boolean
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only the video player is reset. Returning false makes MediaPlayer call onCompletion
        // next, which reloads the video unless the last sentence has been reached.
        if (mVedioPlayer != null) {
            mVedioPlayer.reset();
        }
        Log.e("wxt", "mediaPlayer走了错误的方法,重新reset了");
        return false;
    }

    @Override
    protected void finishRecord() {
        // Recounts the recorded parts instead of trusting the caller. With all done, it passes the
        // list, the record and the player bean, plus the incoming intent extras, to the review
        // screen under request code 0 and finishes; otherwise it shows a toast.
        int finished = 0;

        for (int i = 0; i < mPartList.size(); i++) {
            if (mPartList.get(i).hasRecorded) {
                finished++;
            }
        }

        if (finished == mPartList.size()) {
            Intent intent = new Intent(RecordYP2Activity.this, ReviewRecordYP2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("my_record_list", (Serializable) mPartList);
            bundle.putSerializable("record", mRecord);
            bundle.putSerializable("playerBean",playerBean);
            intent.putExtras(bundle);
            intent.putExtra("imgurl", playerBean.getImgUrl());
            intent.putExtra("cname", playerBean.getDubbingCName());
            intent.putExtra("intent_dubbingRole", dubbingRole);
            intent.putExtra("intent_hwId", getIntent().getStringExtra("intent_hwId"));
            intent.putExtra("invitedState", getIntent().getStringExtra("invitedState"));
            intent.putExtra("ids", getIntent().getStringExtra("ids"));
            Log.e("这是RecordYP2Activity", "哎");
            intent.putExtra("dubbingCo_id", getIntent().getStringExtra("dubbingCo_id"));
            startActivityForResult(intent, 0);
            finish();
        } else {
            ToastUtils.show(this,"您还没有完成配音！");
        }

    }
}
