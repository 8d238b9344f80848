/*
 * Runs a sentence-by-sentence dubbing screen. A MediaPlayer shows a video on a SurfaceView, and
 * for each RecordPart it seeks to the part's start, where a PlayVedioTime countdown polls the play
 * position every 10 ms. The shared WhatIsDoing state (0 idle, 1 recording, 2 replaying the
 * recording) decides what each tick does and which controls setEnable locks. When the position
 * reaches the part's end, onFinish marks the part recorded, builds a grammar with FlexCourseware,
 * scores the audio with TestCourseware and replays it. Seeks set isMeizu first, so onSeekComplete
 * starts a new timer only for seeks made here.
 */
package com.raltadex.ycode.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.raltadex.accentz2.util.CopyFileUtil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.RecordPart;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

/**
 * 用于配音或者对口型的页面2
 **/
public class RecordYPActivity2 extends BaseRecordYPActivity implements
		View.OnClickListener, MediaPlayer.OnSeekCompleteListener {
	public static final String TAG = "RecordYPActivity";
	private Button mBtnBack;// 返回
	private Button btn_start_play;// 自动播放
	private TextView btn_listener_next;// 进入下一句
	/**
	 * Replay ring; onTick fills it on a 0..360 scale while mRecordPlayer plays, and onFinish sets
	 * it to 360.
	 */
	private RecordProgress mProPlayer;// 播放录音进度
	private ImageButton btn_record_start;// 录音按钮
	/**
	 * Recording ring, filled on the same 0..360 scale as mProPlayer while the voice recorder runs.
	 */
	private RecordProgress mProRecord;// 录音进度
	private FrameLayout btn_play_record;// 播放录音
	private ImageView btnPlayRecord;// 播放录音按钮
	private ImageView mIvScore;// 录音评分
	private ImageButton image_finish;
	private LinearLayout btn_finishLayout;
	private TextView tvt_finish_nums, tvt_time_down, tvt_actors, tvt_tip1;// 完成数量，倒计时时间
	private TextView btn_listener_rechoose;
	// 顶部指示data
	private TextView tvt_current_position;// 当前播放题目的下标
	private CustomViewPager mViewPager;
	/**
	 * Bottom bar whose max is the part's getLong() value; onTick sets its progress to the
	 * millisecond offset into the part.
	 */
	private ProgressBar mProBar_lin;// 底部进度条

	private RelativeLayout guide_map;
	private RelativeLayout guide_map_review;

	private SurfaceView surfaceView;
	private SurfaceHolder holder;

	private ImageView btn_toleft, btn_toright;
	private ImageView iv_bg_player;

	private RelativeLayout rl_player;
    //语法生成引擎
    private FlexCourseware tp ;
    //识别评分引擎
    private TestCourseware tc;
	/**
	 * Latest TestCourseware result, replaced on each finished recording before its logstring is
	 * parsed into a score.
	 */
	private AnaResult resulttc = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_yp);
        tp = new FlexCourseware();
        tc = new TestCourseware();
		init();
		// getData must follow init because it writes to tvt_finish_nums and mViewPager, which
		// findView looks up.
		getData();
		ClassUtil.saveActivity(this);
		// 播放的时候不锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void init() {
		findView();
		setListener();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Only the first prepare starts the current part; while hasPrepared stays true, later
		// prepares are ignored.
		if (!hasPrepared) {
			hasPrepared = true;
			startVedio(mPartList.get(mCurrentPosition));
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// isMeizu is set just before every seekTo in this class, so only those seeks start a
		// timer. Clearing it keeps any other seek completion from starting a second one, and the
		// old timer is cancelled so two timers never poll at once.
		if (isMeizu) {
			isMeizu = false;
			if (mVedioTime != null) {
				mVedioTime.cancel();
			}
			mVedioTime = new PlayVedioTime(mRecordPart);
            Log.e("WXT","类名===RecordYPActivity2===方法名===onSeekComplete: seek的需要他的点==="+mRecordPart.getIntStart());
			mVedioTime.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Once isLast has been set by playNext for the final part, reaching the end of the video
		// no longer calls reload.
		if(!isLast){
			reload();
		}
	}

	/** 开始播放视频 */
	protected void startVedio(RecordPart recordPart) {
		// Before preparation this does nothing, and onPrepared calls it later; the timer itself
		// starts only in onSeekComplete.
		if (hasPrepared) {
			isMeizu = true;
			setView();
			mVedioPlayer.seekTo(recordPart.getIntStart());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start_play:// 开始
			startVedio(mRecordPart);
			break;
		case R.id.back_record:
			// The scan stops at the first recorded part, so hasNoRecord ends true if any part was
			// recorded. With none (or an empty list), every recording is deleted and the saved
			// activities are closed without asking.
			boolean hasNoRecord = false;
			for (RecordPart recordPart : mPartList) {
				hasNoRecord = recordPart.isHasRecorded();
				if (hasNoRecord) {
					break;
				}
			}
			if (!hasNoRecord) {// 一个都没有录音
				deleteAllRecord();
				ClassUtil.deleteAllActivity();
				finish();
			} else {
				giveupDialog();
			}
			break;
		case R.id.btn_listener_rechoose:
			// Same scan as for the back button, but with no recordings only this activity
			// finishes; the saved activity stack is left alone.
			boolean hasRecord = false;
			for (RecordPart recordPart : mPartList) {
				hasRecord = recordPart.isHasRecorded();
				if (hasRecord) {
					break;
				}
			}
			if (!hasRecord) {// 没有录音
				deleteAllRecord();
				finish();
			} else {
				resetDialog();
			}
			break;
		case R.id.btn_toright:
			mViewPager.setCurrentItem(mCurrentPosition + 1);
			break;
		case R.id.btn_toleft:
			mViewPager.setCurrentItem(mCurrentPosition - 1);
			break;
		case R.id.btn_listener_next:
			mViewPager.setCurrentItem(mCurrentPosition + 1);
			break;
		case R.id.btn_record_start:
			// The recorder is only prepared here. Recording begins on the first timer tick inside
			// the part, after the seek below completes, so the voice lines up with the video
			// segment.
			if (mVoiceRecorder != null) {
				mVoiceRecorder.release();
				mVoiceRecorder = null;
			}
			FileName = recPath + DateTimeUtils.getRecordName(this, mRecordPart);
			initRecorder(recPath, FileName);

			mVoiceRecorder.prepare();
			if (mVedioTime != null) {
				mVedioTime.cancel();
			}
			if (mVedioPlayer.isPlaying()) {
				mVedioPlayer.pause();
			}
			isMeizu = true;
			WhatIsDoing = 1;
			setEnable(WhatIsDoing);
			mVedioPlayer.seekTo(mRecordPart.getIntStart());
            Log.e("WXT","类名===RecordYPActivity2===方法名===onClick: 定时到播放的开始位置===="+mRecordPart.getIntStart());

			btn_record_start.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_start_record2));
			mProRecord.setProgress(0);
			mProRecord.setVisibility(View.VISIBLE);
			break;
		case R.id.framelayout_play_record:
			playRecord();
			break;
		case R.id.ibtn_finish_record:
			if (isPYFinish()){
				ClassUtil.saveActivity(this);
				finishRecord();
			}else{
				// Jumps to the next part, wrapping from the last to the first. With 5 parts at
				// index 4, next becomes 0.
				int next = mCurrentPosition + 1;
				if (mCurrentPosition == mPartList.size() - 1) {
					next = 0;
				}
				mViewPager.setCurrentItem(next);
			}
			break;
		case R.id.image_finish:
			ClassUtil.saveActivity(this);
			finishRecord();
			break;
		case R.id.guide_map:
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out);
			guide_map.startAnimation(anim);
			guide_map.setVisibility(View.GONE);
			break;
		case R.id.guide_map_review:
			Animation anim2 = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out);
			guide_map_review.startAnimation(anim2);
			guide_map_review.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/** 播放当前录音 */
	private void playRecord() {
		// A new player is built for FileName on every call and prepared synchronously. If the file
		// is missing or unreadable, the catch only shows a toast and WhatIsDoing is left
		// unchanged.
		mRecordPlayer = new MediaPlayer();
		try {
			MyLog.e(TAG, "---FileName:-----" + FileName);
			mRecordPlayer.setDataSource(FileName);
			mRecordPlayer.prepare();
			mRecordPlayer.setOnErrorListener(this);

			// State 2 is set before the seek, so the timer started in onSeekComplete mutes the
			// video and starts mRecordPlayer on its first tick inside the part.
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
			MyLog.e(TAG, "---click---播放录音" + mRecordPart.getIntStart());
			btnPlayRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_play_record));
			mProPlayer.setProgress(0);

			mProPlayer.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			ToastUtils.show(this, getString(R.string.play_record_failed));
		}

	}

	// 0:所有按钮都可以点击，1，录音中，不可以点击，2，播放的时候，不可以点击
	private void setEnable(int whatDoing) {
		// Cases 1 and 2 lock the same controls and stop pager swiping; only case 1 also hides the
		// score and replay views. Any other value changes nothing.
		switch (whatDoing) {
		case 0:

			btn_record_start.setClickable(true);
			btn_play_record.setClickable(true);
			btn_listener_next.setClickable(true);
			btn_finishLayout.setClickable(true);
			btn_listener_rechoose.setClickable(true);
			mViewPager.setScanScroll(true);// 设置可以左右滑动
			btn_toleft.setClickable(true);
			btn_toright.setClickable(true);
			break;
		case 1:

			btn_record_start.setClickable(false);
			btn_play_record.setClickable(false);
			btn_listener_next.setClickable(false);
			btn_finishLayout.setClickable(false);
			btn_listener_rechoose.setClickable(false);
			mViewPager.setScanScroll(false);// 禁止左右滑动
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
			mViewPager.setScanScroll(false);// 禁止左右滑动
			btn_toleft.setClickable(false);
			btn_toright.setClickable(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void playNext(int position) {
		// The background image is reloaded on every part change, and setEnable reapplies the
		// current state to the newly shown views.
		super.playNext(position);
		String imageUrl = replaceShareUrlStr(null, "_big.jpg");
		GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this),
				imageUrl, iv_bg_player);
		setEnable(WhatIsDoing);
		// A position at or past the list size only shows a toast and changes nothing else.
		if (position < mPartList.size()) {// 视频的下一句
			if(position == mPartList.size()-1){
				isLast = true;
			}
			mCurrentPosition = position;

			// 刷新播放视频信息
			setView();
			mRecordPart = mPartList.get(mCurrentPosition);
			// FileName is pointed at this part's saved recording, so the replay button plays the
			// right file.
			FileName = mRecordPart.getFilePath();
			if (mVedioTime != null) {
				mVedioTime.cancel();
			}
			// A live recorder means a recording was still in progress; it is dropped, and the
			// video is paused before the seek to the new part.
			if (mVoiceRecorder != null) {
				mVedioPlayer.pause();
				mVoiceRecorder.release();
				mVoiceRecorder = null;
			}
			startVedio(mRecordPart);
			mProBar_lin.setProgress(0);
			tvt_time_down.setText(getTimeLong(mRecordPart.getEnd()
					- mRecordPart.getStart()));
		} else {
			ToastUtils.show(this, getString(R.string.toast_the_last));
		}

	}

	/** 根据当前句子的信息，刷新界面 */
	private void setView() {
		// Shows a 1-based counter; index 2 of 5 parts reads "(3/5)".
		tvt_current_position.setText("(" + (mCurrentPosition + 1) + "/"
				+ mPartList.size() + ")");
		// 判断是否都已录音
		int finNumbers = 0;
		for (int i = 0; i < mPartList.size(); i++) {
			if (mPartList.get(i).hasRecorded) {
				finNumbers++;
			}
		}
		// Once every part is recorded, the review button appears and the review guide may show.
		if (finNumbers == mPartList.size()) {
			image_finish.setVisibility(View.VISIBLE);
			showGuideView();
		}
		// The arrow images switch to their first-part and last-part variants at the two ends of
		// the list.
		if (mCurrentPosition == 0) {
			btn_toleft.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_left));
		} else {
			btn_toleft.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_left1));
		}
		if (mCurrentPosition == mPartList.size() - 1) {
			btn_toright.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_right));
		} else {
			btn_toright.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_right1));
		}
		if (mPartList.get(mCurrentPosition).isHasRecorded()) {
			showView();
		} else {
			hindView();
		}
	}

	/** 显示与录音有关view */
	private void showView() {
		// 评分图片显示
		showmIvScore();
		btn_play_record.setVisibility(View.VISIBLE);
		btn_play_record.setEnabled(true);
		setNums();

	}

	/** 显示评分 */
	private void showmIvScore() {
		mIvScore.setVisibility(View.VISIBLE);
		int score = mPartList.get(mCurrentPosition).score;
		// A score of 0 leaves the previous image in place. Otherwise 75 and up is great, 56 to 74
		// is ok, and 55 or below (including the fallback scores 10 and 20 set in onFinish) is
		// again.
		if(score!=0){
			if (score >= 75) {
			mIvScore.setImageResource(R.drawable.score_great);
			} else if (score > 55 && score < 75) {
				mIvScore.setImageResource(R.drawable.score_ok);
			} else{
				mIvScore.setImageResource(R.drawable.score_again);
			}
		}
		
	}

	private void setNums() {
		// 设置录制个数
		int finNumbers = 0;
		for (int i = 0; i < mPartList.size(); i++) {
			if (mPartList.get(i).isHasRecorded()) {
				finNumbers++;
			}
		}
		tvt_finish_nums.setText(finNumbers + "/" + mPartList.size());
	}

	/** 是否每条都已录音 */
	private boolean isPYFinish() {
		// Stops at the first unrecorded part; an empty list returns true.
		boolean isFinish = true;
		for (RecordPart recordPart : mPartList) {
			isFinish = recordPart.isHasRecorded();
			if (!isFinish) {
				break;
			}
		}
		return isFinish;
	}

	/** 隐藏与录音有关view */
	private void hindView() {
		mIvScore.setVisibility(View.INVISIBLE);
		btn_play_record.setVisibility(View.INVISIBLE);
		btn_play_record.setEnabled(false);
		setNums();
	}

	/** 初始化播放器并设置监听 */
	private void setListener() {

		// This activity serves as the surface callback and as every listener on the video player.
		// Because a new MediaPlayer is created on each call, onResume releases the old one first.
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mVedioPlayer = new MediaPlayer();
		mVedioPlayer.setOnCompletionListener(this);
		mVedioPlayer.setOnErrorListener(this);
		mVedioPlayer.setOnInfoListener(this);
		mVedioPlayer.setOnPreparedListener(this);
		mVedioPlayer.setOnSeekCompleteListener(this);
		mVedioPlayer.setOnVideoSizeChangedListener(this);

		// With an empty vedioPath no source is set. A failed setDataSource is only logged, leaving
		// the player without a source.
		if (!("").equals(vedioPath)) {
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

		// 播放录音
		btn_play_record.setOnClickListener(this);
		// 录音
		btn_record_start.setOnClickListener(this);
		// 返回
		mBtnBack.setOnClickListener(this);
		// 自动播放
		btn_start_play.setOnClickListener(this);
		// 下一句
		btn_listener_next.setOnClickListener(this);
		// 保存
		btn_finishLayout.setOnClickListener(this);
		// 重新录制
		btn_listener_rechoose.setOnClickListener(this);
		// 引导页
		guide_map.setOnClickListener(this);
		// 引导页2
		guide_map_review.setOnClickListener(this);

		// 总复习页
		image_finish.setOnClickListener(this);
		//左右切换句子
        btn_toleft.setOnClickListener(this);
        btn_toright.setOnClickListener(this);

	}

	/** 初始化view */
	private void findView() {
		// onResume calls this again, which rebinds the same views and re-runs the guide check.
		mBtnBack = (Button) findViewById(R.id.back_record);
		btn_start_play = (Button) findViewById(R.id.btn_start_play);
		btn_listener_next = (TextView) findViewById(R.id.btn_listener_next);
		mProPlayer = (RecordProgress) findViewById(R.id.mPro_player);
		btn_record_start = (ImageButton) findViewById(R.id.btn_record_start);
		mProRecord = (RecordProgress) findViewById(R.id.pro_record);
		btn_play_record = (FrameLayout) findViewById(R.id.framelayout_play_record);
		btnPlayRecord = (ImageView) findViewById(R.id.btn_play_record);
		mIvScore = (ImageView) findViewById(R.id.btn_record_score);
		image_finish = (ImageButton) findViewById(R.id.image_finish);// 总复习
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
		GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this),
				replaceShareUrlStr(mRecord.getImageUrl(), "_big.jpg"),
				iv_bg_player);

		tvt_current_position.setText("(" + (mCurrentPosition + 1) + "/"
				+ mPartList.size() + ")");
		tvt_actors.setText(actorNameStr);
		showGuide();
		// In role "2" the tip text changes and the re-choose button is hidden.
		if ("2".equals(dubbingRole)) {// 口型
			tvt_tip1.setText(getResources().getString(R.string.selected_actor));
			btn_listener_rechoose.setVisibility(View.GONE);
		}

	}

	/** 显示引导图 */
	@SuppressLint("NewApi")
	private void showGuide() {
		// An alpha of 200 out of 255 leaves the guide partly see-through.
		if (AccentZApplication.getInstance().ifShowGuide()) {
			guide_map.getBackground().setAlpha(200);
			guide_map.setVisibility(View.VISIBLE);
		}
		// The guide is marked as seen whether or not it was shown this time.
		AccentZApplication.getInstance().saveGuide();
	}

	/** 显示引导图 */
	@SuppressLint("NewApi")
	private void showGuideView() {
		if (AccentZApplication.getInstance().ifShowGuideReview()) {
			guide_map_review.getBackground().setAlpha(200);
			guide_map_review.setVisibility(View.VISIBLE);
		}
		AccentZApplication.getInstance().saveGuideReview();
	}

	@Override
	protected void getData() {
		super.getData();
		// Uses viewList, mPartList and mRecordPart after super.getData() has run; the finish
		// counter starts at 0 of the part count.
		MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(viewList);
		mViewPager.setAdapter(pagerAdapter);
		// 绑定事件
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		tvt_finish_nums.setText("0/" + mPartList.size());
		tvt_time_down.setText("" + getTimeLong(mRecordPart.getEnd()
				- mRecordPart.getStart()));

	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLog.e(TAG, "--------onResume()------");
		findView();
		// The player created in onCreate is released here on the first resume, and setListener
		// replaces it. The screen is then reset to idle state 0.
		if (mVedioPlayer != null) {
			mVedioPlayer.release();
		}
		setListener();
		rl_player.setVisibility(View.VISIBLE);
		mProBar_lin.setProgress(0);
		mProRecord.setVisibility(View.GONE);
		mProPlayer.setVisibility(View.GONE);
		btnPlayRecord.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_play_record2));
		btn_record_start.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_start_record1));
		WhatIsDoing = 0;
		setEnable(WhatIsDoing);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLog.e(TAG, "--------onPause()------");
		// A player is stopped and released only while playing. A paused one is kept and later
		// released in onResume.
		if (mVedioPlayer != null) {
			if (mVedioPlayer.isPlaying()) {
				mVedioPlayer.stop();
				mVedioPlayer.release();
				mVedioPlayer = null;
			}
		}
		if (mRecordPlayer != null) {
			if (mRecordPlayer.isPlaying()) {
				mRecordPlayer.stop();
				mRecordPlayer.release();
				mRecordPlayer = null;
			}
		}
		// The recorder is stopped whenever it exists, ending any unfinished take.
		if (mVoiceRecorder != null) {
			mVoiceRecorder.stop();
			mVoiceRecorder.release();
			mVoiceRecorder = null;
		}

		// The timer is cancelled and cleared so no tick touches a released player.
		if (mVedioTime != null) {
			mVedioTime.cancel();
			mVedioTime = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same teardown as onPause, repeated for a destroy that does not follow a pause.
		if (mVedioPlayer != null) {
			if (mVedioPlayer.isPlaying()) {
				mVedioPlayer.stop();
				mVedioPlayer.release();
				mVedioPlayer = null;
			}
		}
		if (mRecordPlayer != null) {
			if (mRecordPlayer.isPlaying()) {
				mRecordPlayer.stop();
				mRecordPlayer.release();
				mRecordPlayer = null;
			}
		}
		if (mVoiceRecorder != null) {
			mVoiceRecorder.stop();
			mVoiceRecorder.release();
			mVoiceRecorder = null;
		}

		if (mVedioTime != null) {
			mVedioTime.cancel();
			mVedioTime = null;
		}
	}

	@Override
	protected void onStop() {
		MyLog.e(TAG, "--------onStop()------");
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses with a repeat count go to the default handling; the first press dismisses
		// an open guide before anything else.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (guide_map.getVisibility() == View.VISIBLE) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.push_bottom_out);
				guide_map.startAnimation(anim);
				guide_map.setVisibility(View.GONE);
			} else if (guide_map_review.getVisibility() == View.VISIBLE) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.push_bottom_out);
				guide_map_review.startAnimation(anim);
				guide_map_review.setVisibility(View.GONE);
			} else {
				// The loop continues only while a part is unrecorded and FileName is empty. The
				// first recorded part, or any part once FileName is set, opens giveupDialog. Only
				// when neither holds for every part (or the list is empty) are all recordings
				// deleted and the screen closed.
				boolean hasNoRecord = true;
				for (RecordPart recordPart : mPartList) {
					hasNoRecord = recordPart.isHasRecorded();
					if (!hasNoRecord && (TextUtils.isEmpty(FileName))) {
						continue;
					} else {
						giveupDialog();
						return true;
					}
				}
				deleteAllRecord();
				ClassUtil.deleteAllActivity();
				finish();

			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request 0 with RESULT_OK waits 500 ms on a Timer thread, then posts message 1 so the
		// handler returns the pager to the first part on the main thread.
		if (resultCode == RESULT_OK && requestCode == 0) {
			Timer timer = new Timer();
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

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 selects part 0 and message 2 reselects the current part. Message 3, sent
			// from onTick, ends the current part through onFinish.
			switch (msg.what) {
			case 1:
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
					mVedioTime.onFinish();
				}
				break;
			default:
				break;
			}
		}
	};

	/** 当前片段的播放计时器 */
	private PlayVedioTime mVedioTime;

	/** 自定义时间器 */
	private class PlayVedioTime extends CountDownTimer {

		/**
		 * Length of the part as returned by getLong(), used as the progress max and as the divisor
		 * for the ring fill.
		 */
		int proInt = 0;
		private RecordPart recorepart;

		public PlayVedioTime(RecordPart recordPart) {
			// The countdown spans the whole video with 10 ms ticks. It is ended early by message 3
			// once the position passes the part's end.
			super(mVedioPlayer.getDuration(), 10);
			// Clamps the part end to the video length. For a 95000 ms video and a getIntEnd() of
			// 97000, setEnd(95) is stored.
			if (recordPart.getIntEnd() > mVedioPlayer.getDuration()) {
				recordPart.setEnd(mVedioPlayer.getDuration() / 1000);
			}
			recorepart = recordPart;
			// 当开始计时的时候，显示封面
			rl_player.setVisibility(View.GONE);
			GlideUtils.loadImageWhitoutError(GlideUtils
					.getRequestManager(RecordYPActivity2.this),
					replaceShareUrlStr(null, "_big.jpg"), iv_bg_player);

			proInt = (int) recordPart.getLong();
			// The video plays at full volume when idle, but is muted in states 1 and 2 so only the
			// voice is recorded or heard.
			mVedioPlayer.setVolume(1.0f, 1.0f);
			// 录音或播放录音时，视频静音
			switch (WhatIsDoing) {
			case 0:

				break;
			case 1:
			case 2:
				mVedioPlayer.setVolume(0, 0);
				break;
			}

			// Constructing the timer also starts the video; the caller then starts the countdown.
			mVedioPlayer.start();
			mProBar_lin.setMax(proInt);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Work happens only strictly between the part's start and end, and mLong is the
			// millisecond offset from its start.
			if (mVedioPlayer != null && recorepart != null) {
				// 当前播放位置在本句范围内
				if (mVedioPlayer.getCurrentPosition() > recorepart.getIntStart()
						&& mVedioPlayer.getCurrentPosition() < recorepart
								.getIntEnd()) {
					// 设定进度条和其他设定
					long mLong = mVedioPlayer.getCurrentPosition()
							- recorepart.getIntStart();

					switch (WhatIsDoing) {
					case 0:
						break;
					case 1:
						if (mVoiceRecorder != null
								&& mVoiceRecorder.getState() == RecorderUtil.State.RECORDING) {

							// With proInt 4000 and mLong 1000, the ring gets 360 * 1000 / 4000 =
							// 90.
							mProRecord.setProgress((int) (360 * mLong / proInt));
							mProBar_lin.setProgress((int) (mLong));
						} else {
							// The first in-range tick finds the recorder not yet recording and
							// starts it; later ticks only advance the progress.
							mVoiceRecorder.start();
							MyLog.e(TAG, "录音开始");
						}
						break;
					case 2:
						if (mRecordPlayer.isPlaying()) {
							mProPlayer.setProgress((int) (360 * mLong / proInt));
						} else {
							mRecordPlayer.setVolume(1.0f, 1.0f);
							mRecordPlayer.start();
						}
						break;
					}
				} else if (mVedioPlayer.getCurrentPosition() >= recorepart
						.getIntEnd()) {
					// At or past the part's end, the handler runs onFinish on the main thread.
					handler.sendMessage(handler.obtainMessage(3));
				}
			} else{
				// A released player or a missing part also ends the segment.
				handler.sendMessage(handler.obtainMessage(3));
			}
		}

		@Override
		public void onFinish() {
			try {
				// Cancels the countdown held in mVedioTime so no more ticks arrive after the
				// segment ends.
				if (mVedioTime != null) {
					mVedioTime.cancel();
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.getMessage());
			}
			if (mVedioPlayer != null) {
				if (mVedioPlayer.isPlaying()) {
					mVedioPlayer.pause();

				}
			}
			// A finished take stops the recorder, then the part is marked recorded with this file
			// path before scoring.
			if (WhatIsDoing == 1) {// 录音结束了

				mProRecord.setVisibility(View.GONE);
				btn_record_start.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_start_record1));
				mProRecord.setProgress(360);
				mProBar_lin.setProgress(proInt);
				if (mVoiceRecorder != null) {
					MyLog.e(TAG, "录音结束");
					mVoiceRecorder.stop();
					mVoiceRecorder.release();
					mVoiceRecorder = null;
					mPartList.get(mCurrentPosition).setHasRecorded(true);
					mPartList.get(mCurrentPosition).setFilePath(FileName);

					// 判断录音文件的大小
					File newfile =new File(FileName);
					try {
						// Files of 1024 bytes or less open the failure dialog, but scoring below
						// still runs.
						if (FileUtils.getFileSize(newfile) <= 1024) {
							recordFailedDialog(getString(R.string.dialog_record_failed), getString(R.string.dialog_sure));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                    Log.e("WXT","类名===PlayVedioTime===方法名===onFinish: =="+FileName);

					//生成语法文件并评分
                    int  returnvalue = getPlGrammer(mPartList.get(mCurrentPosition).getText());
					// A return of 0 from getPlGrammer means the grammar was written to outgrimer.
					// The Data model is copied from assets if the grammar check fails, and the
					// grammar files are cleared after scoring.
					if(returnvalue==0){//生成语法成功
                        if(!FileUtils.checkYuFa(CommonUtil.SDCARD_GRAMMER_FILE)) {
                            CopyFileUtil.CopyAssets(RecordYPActivity2.this, "Data", CommonUtil.SDCARD_GRAMMER_DATA_MODEL);
                        }
                        // A missing result or an empty logstring takes the branch that scores 10.
                        resulttc = tc.playCourseware(outgrimer + File.separator, FileName, "", 0, "");
                        Log.e("WXT", "类名===PlayVedioTime===方法名===onFinish: 识别引擎返回==" + (resulttc != null ? resulttc.logstring : null));
                        FileUtils.delAllFileButFolder(CommonUtil.SDCARD_GRAMMER_FILE);
                        if (resulttc != null&&!TextUtils.isEmpty(resulttc.logstring)) {
                            // The score is the trimmed text between the last "|" and the last "}";
                            // a logstring ending in "|82}" gives 82. Text that does not parse, or
                            // a "|" at index 0 or after the "}", scores 20.
                            int begin = resulttc.logstring.lastIndexOf("|");
                            int end = resulttc.logstring.lastIndexOf("}");
                            if (begin > 0 && end > begin) {
								String grimerscore = resulttc.logstring.substring(
										resulttc.logstring.lastIndexOf("|") + 1,
										resulttc.logstring.lastIndexOf("}")).trim();

								try{
									mPartList.get(mCurrentPosition).setScore(Integer.parseInt(grimerscore));
								}catch (Exception e){
									mPartList.get(mCurrentPosition).setScore(20);
								}
                            }else{
								mPartList.get(mCurrentPosition).setScore(20);
                            }
                        }else{
							mPartList.get(mCurrentPosition).setScore(10);
						}
					}else{//生成文法失败
						// A failed grammar scores 20, and the Data folder is restored from assets
						// if absent.
						mPartList.get(mCurrentPosition).setScore(20);
						if(!new File(CommonUtil.BASE_PATH + "/raltadex/accentz/Data").exists()) {
							CopyFileUtil.CopyAssets(RecordYPActivity2.this, "Data",
									CommonUtil.SDCARD_GRAMMER_DATA_MODEL);
						}
					}
				}
				// The screen returns to idle, then playRecord moves to state 2 and replays the new
				// take automatically.
				refreshPlayView();
				playRecord();// 播放录音
			} else if (WhatIsDoing == 2) {// 播放录音结束了
				// End of a replay: the ring and icon reset and the record player is released.
				mProPlayer.setVisibility(View.GONE);
				btnPlayRecord.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_play_record2));
				mProPlayer.setProgress(360);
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

		/** 刷新界面 */
		private void refreshPlayView() {
			// Returns to idle state 0, showing the player and refreshing the counter, arrows and
			// score for the current part.
			rl_player.setVisibility(View.VISIBLE);
			setView();
			WhatIsDoing = 0;
			setEnable(WhatIsDoing);
			btn_finishLayout.setClickable(true);
		}

	}

    /**
     * Turns the sentence into a one-rule grammar for FlexCourseware and returns the engine's
     * result code, with 0 read as success by onFinish. It also sets outgrimer, which onFinish
     * passes to the scorer, so it must run first.
     */
    private int getPlGrammer(String test) {

        String regEX = "[`~!@#$%^&*()+=|{}':;',//[//].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？?-]";
        Pattern p = Pattern.compile(regEX);
        // Each character the pattern matches becomes a space before trimming; "Hi, Tom!" becomes
        // "Hi  Tom".
        String rawrecordtedt = p.matcher(test).replaceAll(" ").trim();// 原始朗读测试文本

        // Splitting on a single space keeps empty tokens from runs of spaces. "Hi  Tom" gives
        // ["Hi", "", "Tom"], and joining restores the double space.
        String[] wantgrimerarray = rawrecordtedt.split(" ");
        for (int i = 0; i < wantgrimerarray.length; i++) {//缩写词单独处理
            if (Commutil.isAcronym(wantgrimerarray[i]) ) {
                wantgrimerarray[i] =Commutil.addPlace(wantgrimerarray[i]);
            }
        }
        // Only the first 7 words are kept, followed by the filler token. For example, a 10-word
        // sentence becomes w0..w6 plus "_FILL_E". Either way the spaced acronyms are used.
        if (wantgrimerarray.length > 7) {
            rawrecordtedt = wantgrimerarray[0] + " " + wantgrimerarray[1] + " " + wantgrimerarray[2] + " "
                    + wantgrimerarray[3] + " " + wantgrimerarray[4] + " " + wantgrimerarray[5] + " "
                    + wantgrimerarray[6] + " " + "_FILL_E";
        } else {
            rawrecordtedt = TextUtils.join(" ", wantgrimerarray);
        }
        // The rule lets the spoken text match either the sentence or the _FILL token.
        String wantgnmer = "start(_S). _S --->  " + rawrecordtedt + " | _FILL.";
        Log.i("wangxtasrTest", wantgnmer);
        // 语法文件输出目录
        File gfile = new File(CommonUtil.SDCARD_GRAMMER_FILE);
        if (!gfile.exists()) {
            gfile.mkdirs();
        }
        outgrimer = gfile.toString();
        // 生成语法文件需要Data文件夹
        if(!new File(CommonUtil.BASE_PATH+"/raltadex/accentz/Data").exists()) {
            CopyFileUtil.CopyAssets(this, "Data", CommonUtil.SDCARD_GRAMMER_DATA_MODEL);
        }
        // Grammar generation needs the Data folder, which the check above restores from assets if
        // absent.
        String datapath = CommonUtil.BASE_PATH+"/raltadex/accentz/Data";
        //生成语法的api
        return tp.playCoursewareFlex(datapath, wantgnmer, outgrimer, 0, "Lang");
	}


	//语法文件输出目录
    private String outgrimer;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	// Any error, including one from mRecordPlayer, resets the video player. Returning false
    	// makes MediaPlayer call onCompletion next, which may call reload.
    	if(mVedioPlayer!=null){
			mVedioPlayer.reset();
		}
    	return false;
    }
}
