/*
 * Runs a timed spoken exam by playing the exam's 0.mp3 with IjkMediaPlayer and walking a flat,
 * time-ordered list of events alongside it. initExam sorts each group's events by start second and
 * merges them into allEvents. startExamAtTime marks events before the chosen start as handled and
 * seeks the player. A one-second TotalTimeDown then posts every due, unhandled event index to
 * mHandler as message 0x000001. Recordings are made as WAV through AudioRecorderUtil or as AMR
 * through MediaRecorder into a per-session folder, and a second countdown, CurrTimeDown, times
 * each one. Calls and pauses cancel the timers and discard a half-finished recording, and
 * completion passes the folder to ZipUtils.WavToMp3 before the upload flow. Subclasses supply
 * group correction and the group types listed in the selection popup.
 */
package com.raltadex.test.etest;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.R;
import com.raltadex.test.AudioRecorderUtil;
import com.raltadex.test.HomeWatcher;
import com.raltadex.test.SpeakTestActivity;
import com.raltadex.test.model.Question;
import com.raltadex.test.model.Time;
import com.raltadex.test.popup.ExamSelectGroupTypePopup;
import com.raltadex.test.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class TestExamActivity extends SpeakTestActivity implements
		IMediaPlayer.OnCompletionListener {
	
	/**
	 * Filled from setGroupTypes() only when the popup is first built.
	 */
	protected String[] groupTypes;
	private CountDownTimer mTotalTimeDown;// 总倒计时计时器
	private CountDownTimer mCurrTimeDown;// 当前倒计时计时器
	/**
	 * Event the current run started from; ijkMediaPlay seeks to one second before its start.
	 */
	private Time startTime;
	private ExamSelectGroupTypePopup esgtPopup;
	private IjkMediaPlayer ijkMediaplayer;
	/**
	 * Selection as it stood when the popup was opened, compared on dismiss so selectGroup runs
	 * only when the choice changed.
	 */
	private int selectGroupType;
	private int pauseMediaPosition;
	/**
	 * Counts MediaRecorder errors: the first two restart recording, later ones only add to the
	 * count; CurrTimeDown.onFinish resets it to 0.
	 */
	private int initCount = 0;
	
	/**
	 * Does nothing once the exam has finished; otherwise rebuilds event state around t and
	 * restarts playback in t's group. If no group id matches t.groupId, nothing is played.
	 */
	protected void startExamAtTime(Time t) {
		if (isFinish) {
			return;
		}
		// Drops queued event messages so events from the old position are not handled after the
		// jump.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mLlyCurrContainer.setVisibility(View.GONE);
		// Stops any recorder and cancels both countdowns but leaves the player as it is.
		clear1();
		
		startTime = t;
		// 早于起始时间的事件标记为已处理
		for (int i = 0; i < allEvents.size(); i++) {
			Time time = allEvents.get(i);
			if (Integer.parseInt(time.start) < Integer
					.parseInt(startTime.start) || "-100".equals(time.titleType)) {
				time.stat = 1;
			} else {
				time.stat = 0;
			}		
			// This branch depends only on startTime. For the marker it sets index 0 on every pass;
			// otherwise it keeps the last index whose start and eventType both equal t's.
			if ("-100".equals(startTime.titleType)) {// 需要从第一个事件开始
				mCurrposEvent = 0;
			} else {		
				if (Integer.parseInt(time.start) == Integer
						.parseInt(startTime.start)
						&& time.eventType.equals(startTime.eventType)) {
					mCurrposEvent = i;
				}
			}
		}
		
		// groupPostion maps group order index to group id; the first entry with t's group id is
		// used.
		for (Map.Entry<Integer, String> entity : groupPostion.entrySet()) {
			String groupId = entity.getValue();
			if (groupId != null && groupId.equals(startTime.groupId)) {
				mCurrGroupPos = entity.getKey();
				startMedia();
				return;
			}
		}
	}

	/**
	 * Mutes the player but keeps it running, so the playback position, and with it event
	 * detection, keeps advancing.
	 */
	@Override
	public void CloseVolume() {
		if (ijkMediaplayer != null) {
			ijkMediaplayer.setVolume(0, 0);
			ijkMediaplayer.start();
		}
	}

	/**
	 * Restores full volume and resumes playback.
	 */
	@Override
	public void OpenVolume() {
		if ((ijkMediaplayer != null)) {
			ijkMediaplayer.setVolume(1, 1);
			ijkMediaplayer.start();
		}
	}
	
	/**
	 * 矫正试题层级
	 * @throws Exception 
	 */
	protected abstract void correctGroups() throws Exception;
	
	/**
	 * 设置切分条件
	 */
	protected abstract String[] setGroupTypes();
	
	/**
	 * 题目切分操作
	 * @param groupType
	 */
	protected abstract void selectGroup(int groupType);
	
	/**
	 * Appends a placeholder question with id "-1" that carries only the title of the first
	 * question in the group at position. It throws if that group or its question list is empty.
	 */
	protected void copyQuestions(List<Question> questions, int position) throws Exception{
		Question source = mExamContent.group.get(position).questions.get(0);
		Question question = new Question();
		question.title = source.title;
		question.id="-1";
		questions.add(question);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// Adds a "选择题型" button on the right of the title bar that opens the group-type popup.
		TextView tvRight = (TextView) findViewById(R.id.right_tView);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("选择题型");
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectGroupPopup();
			}
		});
	}
	
	/**
	 * The popup is built once. Its width is half of the first value of getScreenSize(); its height
	 * is the second value minus the time bar, the top bar and the status bar. Example: 1080 by
	 * 1920, bars 150 and 120, status bar 75, gives 540 by 1575.
	 */
	private void showSelectGroupPopup() {
		RelativeLayout top_layout = (RelativeLayout) findViewById(R.id.top);
		LinearLayout llyTimeDisplay = (LinearLayout) findViewById(R.id.lly_speakExam_timeContainer);
		if (esgtPopup == null) {
			groupTypes = setGroupTypes();
			int width = getScreenSize()[0] / 2;
			int height = getScreenSize()[1] - llyTimeDisplay.getMeasuredHeight() - top_layout.getMeasuredHeight() - getStatusBarHeight();
	        esgtPopup = new ExamSelectGroupTypePopup(this, width, height, groupTypes); 
		}
		selectGroupType = esgtPopup.getSelectGroupType();
		
		// Places the popup at the right edge, directly below the top bar and the status bar.
		int y = top_layout.getMeasuredHeight()+getStatusBarHeight();
	    esgtPopup.showAtLocation(top_layout, Gravity.TOP | Gravity.RIGHT, 0, y, new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				int eType = esgtPopup.getSelectGroupType();
				if (eType != selectGroupType) {
					selectGroup(eType);
					selectGroupType = eType;
				}
			}
		});
	}
	
	

	@Override
	protected void startSpeak() {
		initExam();
		// 启用ijkmediaplayer
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		startExamAtTime(allEvents.get(0));
	}

	/**
	 * Any exception from correctGroups or the sorting ends the activity before any event list is
	 * built.
	 */
	private void initExam() {
		try {
			correctGroups();
			for (int i = 0; i < mExamContent.group.size(); i++) {
				// 每个group下的事件按时间先后顺序排序
				String groupId = mExamContent.group.get(i).id;
				List<Time> timeList = mEventContent.times.get(groupId);
				Comparator<Time> compare = new Comparator<Time>() {

					@Override
					public int compare(Time lhs, Time rhs) {
						// Returns 0 for equal start strings, 1 when lhs starts numerically later,
						// and -1 in every other case, including when either start is empty.
						int a = -1;
						if (!TextUtils.isEmpty(lhs.start)
								&& !TextUtils.isEmpty(rhs.start)) {
							if (lhs.start.equals(rhs.start)) {
								a = 0;
							} else if (Integer.valueOf(lhs.start) > Integer
									.valueOf(rhs.start)) {
								a = 1;
							}
						}
						return a;
					}
				};
				if (timeList != null && !timeList.isEmpty()) {
					Collections.sort(timeList, compare);
					
				}
				
				// Records group order, so groupPostion index 0 is the first group.
				groupPostion.put(i, groupId);
			}
		} catch (Exception e) {
			finish();
			return;
		}
		
		// Flattens the groups in order into allEvents and skips groups that have no events.
		for (int i = 0; i < groupPostion.size(); i++) {
			String groupId = groupPostion.get(i);
			List<Time> timeList = mEventContent.times.get(groupId);
			if (timeList == null || timeList.isEmpty()) {
				continue;
			}
			// Example: if the first group's earliest event starts at "5", a marker at "0" is added
			// ahead of it. The marker has stat 1 and titleType "-100", so it never fires but gives
			// startSpeak a start at second 0.
			if (i == 0 && !"0".equals(timeList.get(0).start)) {// 第一组不从0开始时补一个起点事件
				Time t = new Time();
				t.start = "0";
				t.stat = 1;
				t.groupId = timeList.get(0).groupId;
				t.eventType = timeList.get(0).eventType;
				t.titleType = "-100";
				allEvents.add(t);
			}
			for (int j = 0; j < timeList.size(); j++) {
				// Events of type "3" never enter the timeline, so the timer never fires them.
				if (!"3".equals(timeList.get(j).eventType)) {
					allEvents.add(timeList.get(j));
				}
			}
		}
		
		// Prefix joining domain, user id, homework id and exam id with underscores, each followed
		// by "_".
		mRecorderFileName = domain + "_" + userid + "_"
				+ mExamContent.homeWorkId + "_" + mExamContent.examId + "_";

		// Call-state callbacks pause the exam on ringing and resume it on idle; onDestroy
		// unregisters them.
		TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		saveCaiji("startMedia里面切换的题目，定位到第一题");
		mTvTitle.setText(mExamContent.examName);
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						// A Home press is only logged and reported with code "4"; the exam itself
						// is not paused here.
						saveCaiji("在播放时间" + secondT + "点击了home键");
						reportServer("quitListenExamScoreNoticeV3", "4");
					}
					@Override
					public void onHomeLongPressed() {
					}
		});
		mHomeWatcher.startWatch();
	}

	/**
	 * 定位到当前题组并开始播放
	 */
	private void startMedia() {
		getGroup(mCurrGroupPos);
		ijkMediaPlay();
	}

	/**
	 * When a player already exists, this is a restart. Seeking to start minus one second turns
	 * start "30" into 29000 ms, and start "0" into 0. A fresh total countdown is then created.
	 * Otherwise a new player is prepared, and its countdown starts in onPrepared.
	 */
	private void ijkMediaPlay() {
		if (ijkMediaplayer != null) {
			Log.e("TestExamActivity", "startPosition:" + startTime.start);
			ijkMediaplayer.seekTo(Math.max(0,
					Integer.parseInt(startTime.start) - 1) * 1000);
			mTotalTimeDown = new TotalTimeDown(9999999, 1000);
			mTotalTimeDown.start();
			OpenVolume();
		} else {
			ijkMediaplayer = new IjkMediaPlayer();
			// 倍速播放设置
			ijkMediaplayer.setOption(
					IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
			// Accurate seek makes seekTo land on the requested second rather than on a nearby
			// keyframe.
			ijkMediaplayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"enable-accurate-seek", 1);
			ijkMediaplayer.setSpeed(1);
			ijkMediaplayer.setOnCompletionListener(this);
			try {
				ijkMediaplayer
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer mp) {
						// 判断使用哪个时间
						if (mExamContent.examTime >= mEventContent.maxEventTime) {
							mTotalTimeLength = mExamContent.examTime;
						} else {
							mTotalTimeLength = (int) Math.ceil(((float) mp
									.getDuration()) / 1000);
						}
						saveCaiji("MP3总时长："
								+ mTotalTimeLength
								+ ",服务器时长："
								+ mExamContent.examTime
								+ ",xml最大时长:" + mEventContent.maxEventTime
								+ "播放器算的时长："
								+ (int) Math
								.ceil(((float) mp.getDuration()) / 1000));
						// mEndTime makes the recording folder unique per session: examDir + "2/" +
						// domain + userid + mEndTime + "/".
						mEndTime = mStartTime + mTotalTimeLength * 1000;
						mStrTotalTimeLength = calculateTime(mTotalTimeLength);
						mTvTotalTime.setText("/" + mStrTotalTimeLength);
						mFilePath = mExamContent.examDir + "2"
								+ File.separator + domain + userid + mEndTime
								+ File.separator;
						File file = new File(mFilePath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// 9999999 ms keeps the timer ticking for the whole exam; onCompletion
						// cancels it.
						mTotalTimeDown = new TotalTimeDown(9999999,
								1000);
						mTotalTimeDown.start();
						mProTotal.setMax(mTotalTimeLength);
					}
				});

				ijkMediaplayer.setDataSource(mExamContent.examDir + "0.mp3");
				// start follows _prepareAsync at once. Any exception is swallowed, which leaves no
				// total countdown running.
				ijkMediaplayer._prepareAsync();
				ijkMediaplayer.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * WAV recording path. isRecorded makes onCompletion run the MP3 conversion. A previous file
	 * whose name ends with the same fileName under any of the three extensions is deleted, so
	 * recording the same item again replaces it.
	 */
	protected void mediaRecorder(String fileName) {
		isRecordering = true;
		isRecorded = true;
		MyLog.e("wxt", "mediaRecorder=" + recordFilePath);
		if (recordFilePath != null
				&& (recordFilePath.endsWith(fileName + ".wav")
				|| recordFilePath.endsWith(fileName + ".amr") 
				|| recordFilePath.endsWith(fileName + ".mp3"))) {
			File f = new File(recordFilePath);
			if (f.exists()) {
				MyLog.e("wxt", "mediaRecorder=delete");
				f.delete();
			}
		}
		recordFilePath = null;
		recorder = AudioRecorderUtil.getInstanse(false);
		// mFilePath can still be null if recording starts before onPrepared; the fallback uses the
		// same folder formula.
		if (mFilePath == null) {
			mFilePath = mExamContent.examDir + "2" + File.separator
					+ domain + userid + mEndTime + File.separator;
		}
		String currT = "";
		// The first ten digits of the 13-digit epoch milliseconds are the whole seconds; the full
		// string is used if it is shorter.
		try {
			currT = String.valueOf(System.currentTimeMillis())
					.substring(0, 10);
		} catch (Exception e) {
			currT = String.valueOf(System.currentTimeMillis());
		}
		recordFilePath = mFilePath + currT + "-" + fileName + ".wav";
		File file = new File(recordFilePath);
		if (file.exists()) {
			file.delete();
		}
		// The recorder gets the folder and the file name separately; recordFilePath keeps the
		// joined path for later deletion.
		recorder.recordChat(mFilePath, currT + "-" + fileName + ".wav");
	}

	@Override
	protected void mediaRecorderAmr(final String fileName) {
		isRecordering = true;
		if (recordFilePath != null
				&& (recordFilePath.endsWith(fileName + ".wav")
						|| recordFilePath.endsWith(fileName + ".amr") || recordFilePath
						.endsWith(fileName + ".mp3"))) {
			File f = new File(recordFilePath);
			if (f.exists()) {
				f.delete();
			}
		}
		recordFilePath = null;
		/**
		 * 外存是否可用
		 */
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				throw new IOException("SD Card is not mounted,It is  " + state
						+ ".");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				// 录音设备异常
				if (initCount < 2) {
					try {
						mMediaRecorder.stop();
					} catch (Exception e) {
					}
					mMediaRecorder.release();
					mMediaRecorder = null;
					mediaRecorderAmr(fileName); // 重新调用录音方法
				}
				initCount += 1;
			}
		});
		if (mFilePath == null) {
			mFilePath = mExamContent.examDir + "2" + File.separator
					+ domain + userid + mEndTime + File.separator;
		}
		File file = new File(mFilePath);
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			String currT = "";
			try {
				currT = String.valueOf(System.currentTimeMillis())
						.substring(0, 10);
			} catch (Exception e) {
				currT = String.valueOf(System.currentTimeMillis());
			}
			File saveFile = new File(mFilePath + currT + "-" + fileName
					+ ".amr");
			if (saveFile.exists()) {
				saveFile.delete();
			}
			recordFilePath = mFilePath + currT + "-" + fileName + ".amr";
			mMediaRecorder
					.setOutputFile(mFilePath + currT + "-" + fileName + ".amr");
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isRecordering = true;
		} catch (Exception e) {
			saveCaiji("录音出现了异常==" + e.getMessage());
			isRecordering = false;
			e.printStackTrace();
		}
	}

	@Override
	protected void pauseExam() {
		MyLog.e("wxt", "speakExam:暂停了");
		if (isPause) {
			return;
		}
		if (!isRecordering) {
			pauseMediaPosition = currentMideaPosition;
			isPause = true;
			isRecordPause = false;
			if (mHandler != null) {
				mHandler.removeMessages(0x000001);
			}
		} else {
			// 录音中暂停：结束录音并删除未完成的录音文件
			isPause = true;
			isRecordPause = true;
			Time time = allEvents.get(recordEventPosition);
			time.stat = 0;
			release();
			if (recordFilePath != null) {
				File file = new File(recordFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
			if (mHandler != null) {
				mHandler.removeMessages(0x000001);
			}
		}
		
		if ((ijkMediaplayer != null) && ijkMediaplayer.isPlaying()) {
			ijkMediaplayer.pause();
		}
		if (mTotalTimeDown != null) {
			mTotalTimeDown.cancel();
		}
		if (mCurrTimeDown != null) {
			mCurrTimeDown.cancel();
		}
	}

	@Override
	protected void continueExam() {
		if (isFront && isPause) {
			MyLog.e("wxt", "speakExam:继续了" + isRecordPause);
			if (isRecordPause) {
				if (ijkMediaplayer != null) {
					ijkMediaplayer.start();
				}
				mCurrposEvent = recordEventPosition;
				startExamAtTime(allEvents.get(mCurrposEvent));
				if (mTotalTimeDown != null) {
					mTotalTimeDown.cancel();
				}
				mTotalTimeDown = new TotalTimeDown(9999000, 1000);
				mTotalTimeDown.start();
				// Restarts the per-event countdown with the full mRecordTime seconds.
				mCurrTimeDown = new CurrTimeDown(mRecordTime * 1000, 1000);
				mCurrTimeDown.start();
			} else {
				if (ijkMediaplayer != null) {
					ijkMediaplayer.start();
				}
				mTotalTimeDown = new TotalTimeDown(9999000, 1000);
				mTotalTimeDown.start();
			}
			isPause = false;
		}
	}

	@Override
	protected void release() {
		try {
			if (mMediaRecorder != null) {
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setOnInfoListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				try {
					mMediaRecorder.stop(); // 停止录音
				} catch (Exception e) {
				}
				mMediaRecorder.reset(); // 重置录音
				mMediaRecorder.release(); // 释放与操作系统相关的底层资源
				mMediaRecorder = null;
			}
		} catch (Exception e) {

		}
		try {
			if (recorder != null) {
				recorder.stopRecord();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (mTotalTimeDown != null) {
			mTotalTimeDown.cancel();
			mTotalTimeDown = null;
			mTvCurrTotalTime.setText("00:00");
			mProTotal.setProgress(mTotalTimeLength);
		}
		saveCaiji("播放器播放完的回调方案" + "onCompletion");
		isFinish = true;
		if (ijkMediaplayer != null) {
			ijkMediaplayer.stop();
		}
		if (isRecorded) {
			ShowDialogUtil.showProressNotCancel(this, "音频处理中，请耐心等待处理结束...", false);
			new Thread(new Runnable() {
				public void run() {
					ZipUtils.WavToMp3(new File(mFilePath), recorder.getSamleRate());
					saveCaiji("播放器播放完毕的回调方法，发消息what为-1，告诉mp3转成功了");
					mHandler.obtainMessage(-1).sendToTarget();
				}
			}).start();
		} else {
			saveCaiji("没有录过mp3，直接弹出上传框");
			showDialog();
		}
	}

	private void clear1() {
		try {
		    release();
		    if(mCurrTimeDown!=null){
		    	mCurrTimeDown.cancel();
		    }
		    if(mTotalTimeDown!=null){
		    	mTotalTimeDown.cancel();
		    }
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void clear() {
		try {
			if (ijkMediaplayer != null) {
				ijkMediaplayer.setOnCompletionListener(null);
				if (ijkMediaplayer.isPlaying()) {
					ijkMediaplayer.stop();
				}
				ijkMediaplayer.reset();
				ijkMediaplayer.release();
				ijkMediaplayer = null;
			}
			release();
			if(mCurrTimeDown!=null){
				mCurrTimeDown.cancel();
			}
			if(mTotalTimeDown!=null){
				mTotalTimeDown.cancel();
			}
			mTotalTimeLength = 0;
		} catch (Exception e) {
		}
	}

	@Override
	protected void setStatus() {
		if (mCurrTimeDown != null) {
			mCurrTimeDown.cancel();
			mCurrTimeDown = null;
		}
		mLlyCurrContainer.setVisibility(View.VISIBLE);
		mCurrTimeDown = new CurrTimeDown(mRecordTime * 1000, 1000);
		mCurrTimeDown.start();
	}

	@Override
	public boolean isAutoNumber() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Removes pending messages and unregisters the call listener with LISTEN_NONE before
		// releasing the player.
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		clear();
	}

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// An incoming call is reported with code "3" and pauses the exam.
			case TelephonyManager.CALL_STATE_RINGING:// 来电时暂停考试
				MyLog.e("wxt", "speakExam:  来电话了");
				reportServer("quitListenExamScoreNoticeV3", "3");
				pauseExam();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				MyLog.e("wxt", "speakExam:  接电话了");
				break;
			case TelephonyManager.CALL_STATE_IDLE:// 电话挂断之后，恢复播放
				MyLog.e("wxt", "speakExam:  挂电话了");
				continueExam();
				break;
			}
		}
	};

	/**
	 * Each tick rounds the player position to seconds, so 29600 ms becomes 30, and shows total
	 * length minus that position. Every event with start at or before the position and stat 0 is
	 * posted to mHandler. onTick does not change stat, so such an event is posted again on each
	 * tick while it stays 0.
	 */
	private class TotalTimeDown extends CountDownTimer {
		public TotalTimeDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (ijkMediaplayer != null) {
				currentMideaPosition = Math.round(ijkMediaplayer
						.getCurrentPosition() / 1000f);
			}

			int t = mTotalTimeLength - currentMideaPosition;
			secondT = currentMideaPosition;
			if (t >= 0) {
				String time = calculateTime(t);
				mTvCurrTotalTime.setText(time);
				mProTotal.setProgress(secondT);
				mTotalToTime = t * 1000;
			}
			for (int i = 0; i < allEvents.size(); i++) {
				final Time time = allEvents.get(i);
				if (secondT >= Integer.parseInt(time.start) && time.stat == 0) {
					mCurrposEvent = i;
					// Type "1" events are remembered as the recording event that pauseExam and
					// continueExam use.
					if ("1".equals(allEvents.get(i).eventType)) {
						recordEventPosition = mCurrposEvent;
					}
					Message message = mHandler.obtainMessage(0x000001, i);
					mHandler.sendMessage(message);
					isNeedCaiji.append("当前倒时" + secondT + "内容时间点"
								+ time.start + "=" + time.eventType + "="
								+ time.groupId + "===");
				}
			}
			MyLog.e("wxt", "ontick：second:" + secondT + "------mediaposition:" + currentMideaPosition);
		}

		@Override
		public void onFinish() {
			mTvCurrTotalTime.setText("00:00");
			mProTotal.setProgress(mTotalTimeLength);
		}
	}

	/**
	 * 目标音频倒计时计时器
	 */
	private class CurrTimeDown extends CountDownTimer {
		public CurrTimeDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 目标音频播放时间/录音时间
			int t = Math.round(millisUntilFinished / 1000f);
			String time = calculateTime(t);
			mTvCurrTime.setText(time);
			mCurrToTime = millisUntilFinished;
		}

		@Override
		public void onFinish() {
			isRecordering = false;
			mLlyCurrContainer.setVisibility(View.GONE);
			mCurrToTime = 0;
			release();
			isRecordering = false;
			initCount = 0;
			if (ijkMediaplayer != null) {
				if (isFinish) {
					ijkMediaplayer.stop();
				} else {
					OpenVolume();
				}
			}
		}
	}

	/**
	 * Reads the platform status-bar height through reflection on the internal dimension class; any
	 * failure falls back to 75 pixels.
	 */
	public int getStatusBarHeight() {
		int result = 75;
		  try {
	        Class<?> c = Class.forName("com.android.internal.R$dimen");
	        Object obj = c.newInstance();
	        Field field = c.getField("status_bar_height");
	        int x = Integer.parseInt(field.get(obj).toString());
	        result = getResources().getDimensionPixelSize(x);
		  } catch (Exception e1) {
	            e1.printStackTrace();
	        }
	    return result;
	}
}
