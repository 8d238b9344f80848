/*
 * Runs a timed video exam: it plays one video, records spoken answers during time windows from the
 * event list, then archives and uploads them. initBundleData collects the type-1 events sorted by
 * start, and initWeight starts playback and schedules the first window on mHandler. Message 1
 * requests the microphone; startRecord then records and schedules message 2, which stops the
 * recording and queues the next window. Video completion or the end of TotalTimeDown runs
 * ZipUtils.WavToMp3 off the main thread, then getZip builds the archive and upLoading shows the
 * upload dialog. onPause and onResume freeze and reschedule the countdown, the video and the
 * pending window.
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.FullScreenMediaController;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.TestScoreResult;
import com.raltadex.test.model.Time;
import com.raltadex.test.util.DepositResult;
import com.raltadex.test.util.RoundCornerProgressBar;
import com.raltadex.test.util.SendPostMessage;
import com.raltadex.test.util.SpeakUtils;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared through plain fields between the UI thread, mHandler, the countdown and the
 * worker threads that convert recordings; isFinish is written from those worker threads.
 */
public class VideoExamActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.back_imgView)
	ImageView homeSm;//返回
	@InjectView(R.id.title_textView)
	TextView tvTitleText;//标题
	@InjectView(R.id.title_line)
	TextView titleLine;//分隔线
	@InjectView(R.id.top)
	RelativeLayout top;
	@InjectView(R.id.videoview_test)
	VideoView videoviewTest;
	@InjectView(R.id.rl_test_video)
    RelativeLayout rlTestVideo;
    // 开始时间
    private long mStartTime = 0;
    // 结束时间
    private long mEndTime = 0;
    // 考试内容
    public  ExamContent mExamContent;
	//播放列表
	public  EventContent mEventContent;
	//文件路径
	private String mFilePath;
	//考试名称
	private String mExamName;
	//播放时长
	private int mTotalTimeLength;
	/**
	 * Video length as text from calculateTime, e.g. 125 s gives "02:05".
	 */
	private String mStrTotalTimeLength;
	//全屏控制器
	private FullScreenMediaController fullScreenMediaController; 
	 
	 //播放到第几个
	private int mCurrposEvent;
	//录音文件名
	private String mRecorderFileName;
	// 广播接受者
	private ScreenBroadcastReceiver mScreenReceiver;
	//成绩ID
	private String scoreId="0";
	// 录音事件节点
	private ArrayList<Time> allEvents = new ArrayList<Time>();
	//比赛开始时间
	private long matchStartTime;
	// 录音
	private MediaRecorder mMediaRecorder;
	/**
	 * True from the start of a recording until release(); enterFrontPage uses it to choose between
	 * resuming and the pause notice.
	 */
	private boolean isRecordering = false;
	/**
	 * Set in mediaRecorder once any recording begins and never cleared, so every exam end after a
	 * recording goes through the conversion thread.
	 */
	private boolean isRecorded;
	/**
	 * RecorderUtil used when mediaRecorder gets isToMp3 false; a new one is made for each window
	 * and release() sets it to null.
	 */
	private RecorderUtil amrRecorder ;	
	/**
	 * Taken from the intent; when it is empty, initBundleData shows a toast and finishes.
	 */
	private String videoPath;
	private int initCount = 0;
	/**
	 * Milliseconds left on TotalTimeDown, updated on every tick; used to restart the countdown
	 * after a pause and by getZip to work out how long was played.
	 */
	private long mTotalToTime;
	/**
	 * Video position in ms, saved on pause and sought back to on resume.
	 */
	private int currentPosition;
	/**
	 * True only when leaveFrontPage ran from onPause; enterFrontPage acts only in that case.
	 */
	private boolean isHome = false;
	/**
	 * True while the exit() dialog is open, which holds back enterFrontPage.
	 */
	private boolean isDialog = false;
	/**
	 * Set once the first answer window starts; only after that does onBackPressed offer the
	 * save-and-submit dialog.
	 */
	private boolean recordedFlag = false;
	/**
	 * Set once the exam is ending; enterFrontPage then does nothing.
	 */
	private boolean isFinish = false;
	private boolean isFullScreen;//全屏
	private HomeWatcher mHomeWatcher;
	/**
	 * Passed to each saveDataToDatabase call and cleared after the first, so later saves pass
	 * false.
	 */
	private boolean isFirstUpLoad = true;//只用供第一次使用
	/**
	 * Built on the first back press and shown again on later ones.
	 */
	Dialog halfwayQuitDialog;//中途退出
	/**
	 * The exit() dialog, dismissed by closeOhterDialog when the exam ends.
	 */
	private AlertDialog dialog;
	private boolean isMatch;//是否比赛
	private boolean isMock;//是否模考
	/**
	 * Counts getZip calls; once it reaches 3, upLoading stops trying to zip again.
	 */
	int zipCounts=0;//压缩次数
	/**
	 * Set when pausing; onSeekComplete restarts the video only while it is set, then clears it.
	 */
	private boolean isPause;
	private TotalTimeDown mTotalTimeDown;
	/**
	 * True until the first stop message is handled. While it is set and the index is 0,
	 * sendMessageEvent schedules from the first event's start instead of moving to the next event.
	 */
	private boolean isFirstSendMessage;
	/**
	 * Set when exam-end processing starts; the completion listener and the countdown's onFinish
	 * skip their end steps when it is already set.
	 */
	private boolean isShow = false;
	/**
	 * Cleared when the video completes or the countdown ends; after that, back goes to exit()
	 * instead of the save dialog.
	 */
	private boolean isCanQuit = true;//是否可以退出

	/**
	 * Runs after the microphone permission is granted for the event in time2. It releases any
	 * running recording, schedules this window's stop, then picks a recorder by titleType. Type 7
	 * uses the recorder meant for later conversion and type 6 uses the 16 kHz RecorderUtil. Type 5
	 * uses the conversion recorder only for titleId -1 and the 16 kHz one otherwise. Any other
	 * type records nothing but still schedules the stop.
	 */
	private void startRecord(){
		MyLog.e(getClass().toString(), "\u5f55\u97f3");
		// Clears the pending-message clock so sendMessageEvent stamps a fresh start for the stop
		// delay.
		messageStartTime = 0;
		curmessageWhat = -1;
		// Every entry of allEvents was filtered to eventType 1 in initBundleData, so this holds
		// for each scheduled window.
		if("1".equals(time2.eventType)){
			//如果是准备音频不要录音
			release();
			sendMessageEvent(true);
			// mCurrposEvent points at the same event as time2, because message 1 carried
			// allEvents.get(mCurrposEvent) and the index has not moved since.
			Time currEvent = allEvents.get(mCurrposEvent);
			//audio
			if(currEvent.titleType.equals("5")){//语音
				// The file name is the per-student prefix plus titleType, groupId and titleId;
				// e.g. type 5, group 3, title 12 give prefix + "5_3_12".
				fileName = mRecorderFileName + currEvent.titleType
					+ "_" + currEvent.groupId + "_" + time2.titleId;
				//开始录音
				if(time2.titleId.equals("-1")){//最后一个开始录音
					mediaRecorder(fileName,true);
				}else{
					mediaRecorderAmr(fileName);
				}
			}else if(currEvent.titleType.equals("7")){//问答
				//开始录音
				fileName = mRecorderFileName + currEvent.titleType
					+ "_" + currEvent.groupId + "_" + time2.titleId;
				mediaRecorder(fileName,true);
			}else if(currEvent.titleType.equals("6")){//复述	
				fileName = mRecorderFileName + currEvent.titleType
					+ "_" + currEvent.groupId + "_" + time2.titleId;
				//开始录音
				mediaRecorderAmr(fileName);
			}
            recordedFlag = true;
		}
	}
	
	/**
	 * Schedules the next mHandler message for the answer windows. The events' start and end fields
	 * count tenths of a second, so multiplying by 100 gives ms. With isStopRecord it queues
	 * message 2 after the current window's length. Otherwise it queues message 1 after the first
	 * window's start, or it advances mCurrposEvent and waits the gap from the previous end to the
	 * next start. After the last window it schedules nothing.
	 */
	private void sendMessageEvent(boolean isStopRecord) {
		long pauseTime = 0;
		// Resuming after a pause: pauseTime is how long the message had already waited, and
		// messageStartTime is moved back by that amount. E.g. a 5000 ms delay paused after 3000 ms
		// is rescheduled for 2000 ms.
		if (pauseStartTime != 0) {
			pauseTime = pauseStartTime - messageStartTime;
			pauseStartTime = 0;
			messageStartTime = System.currentTimeMillis() - pauseTime;
		}
		if (isStopRecord) {
			curmessageWhat = 2;
			Time time=allEvents.get(mCurrposEvent);
			// Clamps the window to the video length. E.g. with a 120 s video, end "1250" (125 s)
			// becomes "1200".
			if(Long.parseLong(time.end)*100/1000> mTotalTimeLength){
				time .end=""+(mTotalTimeLength*10);
			}
			// Window length; e.g. start 300 and end 450 give 15000 ms.
			long delayTime = (Long.parseLong(time.end) - Long.parseLong(time.start)) * 100
			- pauseTime;
			mHandler.sendMessageDelayed(mHandler.obtainMessage(2, time),
					delayTime);
		} else {
			// On the first call the delay counts from playback start, e.g. start "50" waits 5000
			// ms.
			if (mCurrposEvent == 0 && isFirstSendMessage) {// 第一次进入用start
				curmessageWhat = 1;
				long delayTime = Long.parseLong(allEvents.get(mCurrposEvent).start) * 100;
				delayTime = delayTime - pauseTime;
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(1, allEvents.get(mCurrposEvent)), delayTime);
			} else if (mCurrposEvent < allEvents.size() - 1) {
				curmessageWhat = 1;
				mCurrposEvent++;
				// Gap between windows; e.g. previous end 450 and next start 600 give 150 tenths,
				// which is 15000 ms.
				Long longer = Long.parseLong(allEvents.get(mCurrposEvent).start)
						- Long.parseLong(allEvents.get(mCurrposEvent - 1).end);
				long delayTime = longer * 100;
				delayTime = delayTime - pauseTime;
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(1, allEvents.get(mCurrposEvent)), delayTime);
			}
		}
		// Stamps when the pending delay began, unless the pause correction above already set it;
		// leaveFrontPage relies on it to measure elapsed waiting.
		if (messageStartTime == 0)
			messageStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Created on the activity's thread, which is the main thread, so the worker threads post -1
	 * and -2 here to reach the UI.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Stores the event for startRecord and asks for the microphone; request code 272
			// routes the result to onRequestPermissionSuccess or onRequestPermissionFailure.
			case 1://开始录音
				time2=(Time) msg.obj;
				requestPermission(VideoExamActivity.this,
						Manifest.permission.RECORD_AUDIO, 272);
				break;
			// Ends the current window and queues the next one; sendMessageEvent(false) advances
			// the index, or does nothing after the last window.
			case 2://停止录音
				messageStartTime = 0;
				curmessageWhat = -1;
				release();
				ToastUtils.show(getApplicationContext(), "\u7ed3\u675f\u5f55\u97f3");
				if(mCurrposEvent < allEvents.size()){
					// Clearing the flag makes sendMessageEvent move to the next event rather than
					// reschedule the first one.
					isFirstSendMessage = false;
					sendMessageEvent(false);
				}
				break;
			// Posted when conversion finishes at the exam end; skipped if the activity is already
			// finishing.
			case -1:// 结束考试
				ShowDialogUtil.closeProgress();
				if(!isFinishing()){
					examOver();
				}
				break;
			// Posted by the save-and-quit threads, which have already zipped, so only the upload
			// dialog is left to show.
			case -2:// 退出前上传
				ShowDialogUtil.closeProgress();
				upLoading();
				break;
			default:
				break;
			}
		}	
	};
	 /**
	  * The what of the message now pending: 1, 2, or -1 for none. leaveFrontPage removes that
	  * message and enterFrontPage reschedules it.
	  */
	 private int curmessageWhat;
	private String fileName;
	private AudioRecorderUtil recorder; 
	/**
	 * Event carried by the last start message.
	 */
	private Time time2;
	/**
	 * Time of the last pause taken while a message was pending; 0 otherwise.
	 */
	private long pauseStartTime;
	private long messageStartTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		// lbm is assigned before super.onCreate, so it is already set when the base class's
		// creation steps run.
		lbm = LocalBroadcastManager.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns the database held by the application object; every saveDataToDatabase call here gets
	 * its database through this method.
	 */
	public SQLiteDatabase getDatabase() {
		AccentZApplication mApplication = (AccentZApplication) getApplication();
		return mApplication.getDatabase();
	}

	/**
	 * Needs mExamContent and allEvents, which initBundleData fills. It starts the video and hooks
	 * the upload-result callback plus the screen-off and Home listeners. It then builds the
	 * recording file prefix and, if there is at least one window, schedules the first one.
	 */
	@Override
	public void initWeight() {
		if(mExamContent.examName !=null){
			tvTitleText.setText(mExamContent.examName);
		}
		mediaPlay();
		homeSm.setOnClickListener(this); 
		upLoadSuccessListener();
		mScreenReceiver = new ScreenBroadcastReceiver();
		registerListener();
		// Prefix shared by every recording of this attempt: domain_stuId_homeWorkId_examId_.
		mRecorderFileName = AccentZSharedPreferences.getDomain(VideoExamActivity.this) + "_"
			+ AccentZSharedPreferences.getStuId(VideoExamActivity.this) + "_"
			+ mExamContent.homeWorkId + "_"+ mExamContent.examId + "_";
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {//点击Home键
				// Reports code 4 on Home. The other codes this class reports are 2 on quitting, 5
				// on screen off, 6 on discarding the exam and 7 on choosing a later upload.
				reportServer("quitListenExamScoreNoticeV3","4");
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();
		 if(allEvents != null && !allEvents.isEmpty()){
			 // The first window is measured from playback start rather than from a previous end.
			 isFirstSendMessage = true;
			 sendMessageEvent(false);
		 }
	}
	
	@Override
	public void initBundleData() {
		mExamContent = (ExamContent) getIntent().getSerializableExtra("type_exam_content");
		mEventContent =(EventContent) getIntent().getSerializableExtra("type_event_content");
		mExamName = getIntent().getStringExtra("exam_book_content");
		videoPath=getIntent().getStringExtra("videoPath");
		String titleName=getIntent().getStringExtra("titleName");
		if(!TextUtils.isEmpty(Commutil.getCorrectString(titleName))){
			isMock=true;
		}
		if(TextUtils.isEmpty(videoPath)){
			ToastUtils.show(this, "\u6ca1\u89c6\u9891");
			finish();
		}
		// A missing scoreId becomes "0"; it is sent with every report and upload.
		scoreId=getIntent().getStringExtra("scoreId");
		if(TextUtils.isEmpty(scoreId)){
			scoreId="0";//最初始化成绩ID
		}
		// Clears the shared archive path so this attempt starts without one.
		SendPostMessage.filePath = "";
		mStartTime = System.currentTimeMillis();
		isMatch=getIntent().getBooleanExtra("isMatch", false);
		// The match start time defaults to this activity's start time when the intent has none.
		matchStartTime=getIntent().getLongExtra("startTime",mStartTime);
		 if(mEventContent != null && mEventContent.times != null){
		 for(Map.Entry<String,List<Time>> entry : mEventContent.times.entrySet()){
			 List<Time> tl = entry.getValue();	
			 for(Time t: tl){
				 if("1".equals(t.eventType)){
					 MyLog.e(getClass().toString(), "\u65f6\u95f4\u8282\u70b9:" +t.start+ " --- " + t.end);
					 allEvents.add(t);
				 }
			 }		
		  }
		 }
		 // Compares start values as integers. Equal strings give 0, a larger first start gives 1
		 // and anything else gives -1, e.g. "50" against "300" gives -1.
		 Comparator<Time> compare = new Comparator<Time>() {
				@Override
				public int compare(Time arg0, Time arg1) {
					int comparevalue = -1;
					if(!TextUtils.isEmpty(arg0.start) && !TextUtils.isEmpty(arg1.start)){
						if(arg0.start.equals(arg1.start)){
							comparevalue = 0;
						}else if (Integer.valueOf(arg0.start) > Integer.valueOf(arg1.start) ){
							comparevalue  = 1;
						}
					}
					return comparevalue;
				}
			};
		if (allEvents != null && !allEvents.isEmpty()) {
			 Collections.sort(allEvents,compare);
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_test_videoexam);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		
	}

	@Override
	public void onClick(View v) {
		// The back image runs the same logic as the back key.
		switch (v.getId()) {
			case R.id.back_imgView:
				 onBackPressed();
				break;
		}
	}

	/**
	 * Starts playback under the full-screen controller and installs two listeners. onPrepared sets
	 * up the exam length, the answer folder and the countdown; onCompletion ends the exam. Any
	 * exception during setup is only printed.
	 */
	private void mediaPlay(){
		try {
			Uri uri = Uri.parse(videoPath);		
			videoviewTest.setVideoURI(uri); 	
			fullScreenMediaController= new FullScreenMediaController(this,true); 
			fullScreenMediaController.setAnchorView(videoviewTest) ;
			fullScreenMediaController.setOnFullScreenListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fullScreenChange();
				}
			});
			videoviewTest.setMediaController(fullScreenMediaController);
			videoviewTest.start();
			videoviewTest.requestFocus();
		
			videoviewTest.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
					mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
						public void onSeekComplete(MediaPlayer mp) {
							// Resumes only after the seek done by enterFrontPage following a
							// pause; other seeks leave playback as it is.
							if(isPause){
								MyLog.e(getClass().toString(), "seekto"+videoviewTest.getCurrentPosition()+" --- "+mTotalToTime);
								videoviewTest.start();
								if(fullScreenMediaController!=null){
									fullScreenMediaController.hide();
								}
								isPause = false;
							}
						}
					});
					// Whole seconds of video, e.g. 125400 ms gives 125.
					mTotalTimeLength = mp.getDuration()/1000;
					MyLog.e(getClass().toString(), "\u89c6\u9891\u65f6\u957f\uff1a"+mp.getDuration());
					// The planned finish, start plus video length; it also names the answer folder
					// and the zip.
					mEndTime = mStartTime + mTotalTimeLength*1000;
					mStrTotalTimeLength = calculateTime(mTotalTimeLength);
					// Answer folder is examDir + "2/" + domain + stuId + mEndTime + "/"; upLoading
					// expects the zip beside it under the same name plus .zip.
					mFilePath =mExamContent.examDir+"2"+File.separator+ AccentZSharedPreferences.getDomain(VideoExamActivity.this)
							+AccentZSharedPreferences.getStuId(VideoExamActivity.this)+mEndTime+File.separator;
					File file = new File(mFilePath);
					if(!file.exists()){
						file.mkdirs(); 
					}
					// Ticks every 100 ms for the whole video length, or for the time left when
					// the video is prepared again.
					if(mTotalTimeDown != null){
						mTotalTimeDown.cancel();
					}
					mTotalTimeDown = new TotalTimeDown(mTotalToTime > 0 ? mTotalToTime : mTotalTimeLength*1000, 100);
					mTotalTimeDown.start();
				}
			});
			videoviewTest.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					MyLog.e(getClass().toString(), "\u64ad\u653e\u5668-\u64ad\u653e\u7ed3\u675f");
					// From here, back goes to exit() instead of the save dialog.
					isCanQuit = false;
					release();
					// Drops any pending start so no new window opens after the video ends.
					mHandler.removeMessages(1);
					MyLog.i(getClass().toString(), "mTotalTimeLength="+mTotalTimeLength);
					MyLog.i(getClass().toString(), "isShow="+isShow);
					// isShow keeps this listener and the countdown's onFinish from both running
					// the end steps.
					if(!isShow){
						closeOhterDialog();
						if(isRecorded){
							isShow = true;
							ShowDialogUtil.showProressNotCancel(VideoExamActivity.this, "\u97f3\u9891\u5904\u7406\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5904\u7406\u7ed3\u675f...",false);
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Converts the files in the answer folder using the recorder's
									// sample rate, or 44100 when that recorder was never created.
									// Runs off the main thread, then posts -1 so examOver runs on
									// the main thread.
									ZipUtils.WavToMp3(new File(mFilePath),(recorder == null) ? 44100 : recorder.getSamleRate());
									isFinish = true;
									mHandler.obtainMessage(-1).sendToTarget();
								}
							}).start();
						}else{
							isShow = true;
							examOver();
						}
					}
				}
			});
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	/**
	 * @param time 秒数
	 * @return 分：秒
	 */
	private String calculateTime(int time){
		String strTime = null;
		// Pads both parts to two digits, e.g. 65 gives "01:05" and 600 gives "10:00"; minutes
		// above 99 keep all their digits.
		int min = time / 60;
		int sec = time - min * 60;
		if (min > 9) {
			strTime = "" + min;
		} else {
			strTime = "0" + min;
		}
		if (sec > 9) {
			strTime += ":" + sec;
		} else {
			strTime += ":" + "0" + sec;
		}
		return strTime;
	}
	
	/**
	 * Dismisses the quit and exit dialogs before the exam end shows its own; any exception is only
	 * printed.
	 */
	private void closeOhterDialog(){
		try {
			if(halfwayQuitDialog!=null&&halfwayQuitDialog.isShowing()){
				halfwayQuitDialog.dismiss();
			}
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape full screen the title bar is hidden and the window goes full screen; back
		// in portrait the title bar returns.
		if (isFullScreen) {
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				top.setVisibility(View.GONE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		if (!isFullScreen) {
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
				top.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
	}
	/**
	 * 全屏转换
	 */
	public void fullScreenChange() {
		// The controller icon is set from the state before the toggle.
		if(fullScreenMediaController != null){
			fullScreenMediaController.setFullScreenStausImg(isFullScreen);
		}
		if (isFullScreen) {
			isFullScreen = false;		
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			isFullScreen = true;
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	/**
	 * Starts recording one answer into mFilePath. With isToMp3, the shared AudioRecorderUtil
	 * writes a WAV for later conversion. Otherwise a new RecorderUtil records 16 kHz mono 16-bit
	 * PCM, and "_amr" is appended to the name. Either way the file is named time-prefix + "-" +
	 * fileName + ".wav".
	 */
	private void mediaRecorder(String fileName,boolean isToMp3) {
		isRecordering = true;
		isRecorded = true;
		// If the video is not yet prepared, the folder path is built here with whatever mEndTime
		// holds at that moment.
		if(mFilePath == null){
			mFilePath =mExamContent.examDir+"2"+File.separator+ AccentZSharedPreferences.getDomain(VideoExamActivity.this)
					+AccentZSharedPreferences.getStuId(VideoExamActivity.this)+mEndTime+File.separator;
		}
		String nameMd5 = "";
		try {
			// Takes the first ten digits of the millisecond clock as the time prefix; the fallback
			// keeps all the digits.
			nameMd5 = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		} catch (Exception e) {
			nameMd5 = String.valueOf(System.currentTimeMillis());
		}
		if(!isToMp3){
			fileName = fileName + "_amr";
		}
		
		if(isToMp3){
			recorder = AudioRecorderUtil.getInstanse(false);
			recorder.recordChat(mFilePath,(nameMd5 + "-" + fileName + ".wav"));
		}else{
		    amrRecorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC,16000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
			amrRecorder.setOutputFile(mFilePath + nameMd5 + "-" + fileName + ".wav");
			amrRecorder.prepare();
			amrRecorder.start();
		}
		MyLog.e(getClass().toString(), "\u5f00\u59cb\u5f55\u97f3:" +mFilePath);
		ToastUtils.show(this, "\u5f00\u59cb\u5f55\u97f3");
	}
	
	protected void mediaRecorderAmr(String fileName) {
		mediaRecorder(fileName, false);
	}
	
	/**
	 * Stops every recorder that exists. The two blocks catch separately, so a failure in the first
	 * still lets the second run and the flag reset. recorder is kept after release, which lets the
	 * conversion threads still read its sample rate.
	 */
	private void release() {
		try {
			if (mMediaRecorder != null) {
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
				recorder.release();
			}
			if (amrRecorder != null) {
				amrRecorder.stop();
				amrRecorder.release();
				amrRecorder = null;
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		// Reset even when stopping failed.
		isRecordering = false;
	}
	
	/**
	 * Pairs with registerListener and is called from onDestroy.
	 */
	public void unregisterListener(){
		unregisterReceiver(mScreenReceiver);
	}
	
	/**
	 * Listens only for screen-off.
	 */
	private  void registerListener() {
		 final IntentFilter filter = new IntentFilter();
		 filter.addAction(Intent.ACTION_SCREEN_OFF);
		 registerReceiver(mScreenReceiver,filter, null, null);
	}
	
	/**
	 * Reports code 5 when the screen turns off.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
			private String action = null;
			@Override
			public void onReceive(Context context, Intent intent) {
				action = intent.getAction();
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					reportServer("quitListenExamScoreNoticeV3","5");
				}
			}
	}
	
	/**
	 * Freezes the exam: cancels the countdown, pauses the video and saves its position, removes
	 * the pending window message and notes when the pause began. is is true only from onPause,
	 * which lets enterFrontPage resume later; the save buttons pass false so nothing resumes.
	 */
	private void leaveFrontPage(boolean is){
		isHome = is;
		if(mTotalTimeDown != null)
		   mTotalTimeDown.cancel();
		if(videoviewTest != null){
			isPause = true;
			videoviewTest.pause();
			currentPosition = videoviewTest.getCurrentPosition();
		}
		if(mHandler!=null){
			if(curmessageWhat != -1){
				mHandler.removeMessages(curmessageWhat);
			}
			// Only a pending message needs a pause stamp for the correction in sendMessageEvent.
			if(messageStartTime != 0 ){
				pauseStartTime = System.currentTimeMillis();
			}
	    }		
	}
	
	/**
	 * Resumes after onPause unless the exit dialog is open or the exam is ending. With no
	 * recording running, it restarts the countdown from the time left, seeks back (onSeekComplete
	 * restarts playback) and reschedules the pending message. If a recording was running, it shows
	 * a notice whose button finishes the activity.
	 */
	private void enterFrontPage(){
		if(isHome && !isDialog && !isFinish){
			if(!isRecordering && videoviewTest != null){
				mTotalTimeDown=new TotalTimeDown(mTotalToTime, 100);
                mTotalTimeDown.start();
                videoviewTest.seekTo(currentPosition);
                if(mHandler != null && mCurrposEvent != -1 && messageStartTime != 0){
	                // A start message was pending, so stepping back one lets
	                // sendMessageEvent(false) advance to the same event and recompute the gap. On
	                // the first window the flag keeps the index and the start-based delay.
	                if(curmessageWhat == 1 && !isFirstSendMessage){
	                    mCurrposEvent--;
	                }
	                // curmessageWhat 2 means a stop was pending, so the stop is rescheduled for
	                // the rest of the window.
	                sendMessageEvent((curmessageWhat == 2));
	            }
			}else{
				showRelesDialog();
			}
			isHome = false;
		}
	}
	
	/**
	 * Sends an exam event report as a GET request carrying the message built by
	 * CommonUtil.createSendInfo. The exam type is "2" for a match or mock, else the exam's own
	 * type. The mode is 5 for a match, 4 for a mock and 1 otherwise, and value is the event code
	 * or progress seconds. The school URL from preferences is used when set, otherwise a default
	 * host.
	 */
	private void reportServer(String action,String value){
		try{
			// 通知服务器
			String msgBase64 = CommonUtil.createSendInfo(VideoExamActivity.this,
					new String[] { "42", "122", "102",
							"00:00:5e:00:53:01", "23h2", "2fd1", action,
							AccentZSharedPreferences.getDomain(VideoExamActivity.this), scoreId,
							AccentZSharedPreferences.getStuId(VideoExamActivity.this), (isMatch||isMock)?"2":mExamContent.examType,mExamContent.examId,
							mExamContent.homeWorkId,(isMatch?"5":isMock?"4":"1"), value });
			String url = "";
			String tempUrl = AccentZSharedPreferences.getSchoolUrl(VideoExamActivity.this);
			if (TextUtils.isEmpty(tempUrl)) {
				url = "http://estore.exam-app.example/webinterface/webcall.action?";
			} else {
				url = tempUrl + "webinterface/webcall.action?";
			}
			url = url + "msg=" + msgBase64;
			MyLog.e(getClass().toString(), "\u901a\u77e5\uff1a"+url);
			HttpUtils utils=new HttpUtils();
			utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject obj = new JSONObject(CommonUtil.getRealJson(arg0.result));
						obj.optInt("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void saveExamResult(String message,String path,String textName){
		DepositResult depositResult=new DepositResult();
		depositResult.writeTxtToFile(message, path, textName);
		
	}
	
	/**
	 * Writes empty answer.txt and log.log into the answer folder; getZip calls this before
	 * zipping, so both are in the archive.
	 */
	private void saveChooseResult(){//保存考试结果
		saveExamResult("", mFilePath, "answer.txt");
		saveExamResult("", mFilePath, "log.log");
	}
	
	/**
	 * Leaves full screen first, then zips and opens the upload dialog. A match or mock takes the
	 * same steps as a normal exam, whose path goes through showDialog, which also sets isShow.
	 */
	private void examOver(){
		MyLog.e(getClass().toString(), "examOver()");
		if(isFullScreen){
			fullScreenChange();
		}
		MyLog.i(getClass().toString(), "isMatch="+isMatch);
		MyLog.i(getClass().toString(), "isMock="+isMock);
		if(isMatch || isMock){
			getZip();
			upLoading();
		}else{
			showDialog();
		}
	}
	
	private void showDialog(){
		isShow = true;
		getZip();
		upLoading();
		
	}

	/**
	 * Builds and shows the upload dialog and starts the upload. A valid zip is uploaded; failing
	 * that, if fewer than three zips were tried, it zips again and uploads. Otherwise it writes
	 * the result file, shows a failure hint with only the confirm button, and saves the attempt to
	 * the database for a later upload.
	 */
	private void upLoading(){
		MyLog.e(getClass().toString(), "upLoading()");
		// Sets the shared id and save time; the later saveDataToDatabase calls pass sSaveTime.
		SendPostMessage.sWavId = Integer.parseInt(ChangeTime
				.getCurrentShortTime());
		SendPostMessage.sSaveTime = ChangeTime.getCurrentLongTime();
		View contentView = getLayoutInflater().inflate(R.layout.dialog_test_upload_img, null);
		RoundCornerProgressBar proUpload = (RoundCornerProgressBar) contentView.findViewById(R.id.pb_dialog_upload);
		Button btnReUpload=(Button) contentView.findViewById(R.id.btn_dialog_reUpload);
		Button btnConfirm=(Button) contentView.findViewById(R.id.btn_dialog_upload_confirm);
		Button btnCancel=(Button)contentView.findViewById(R.id.btn_dialog_cancel);
		Button btnAfter=(Button)contentView.findViewById(R.id.btn_dialog_uploadAfter);
		TextView tvUploadHint=(TextView) contentView.findViewById(R.id.tv_dialog_upload_content);
		final LinearLayout llyCancel=(LinearLayout) contentView.findViewById(R.id.ll_dialog_upload_btnC);
		ImageView ivbg=(ImageView) contentView.findViewById(R.id.iv_dialog_upload_bg);
		ImageView ivHead=(ImageView)contentView.findViewById(R.id.iv_dialog_upload_head);
		
		final String domain=AccentZSharedPreferences.getDomain(VideoExamActivity.this);
		// The zip name matches the answer folder, e.g. domain + stuId + mEndTime + ".zip" under
		// examDir + "2/".
		final String fileName=domain+AccentZSharedPreferences.getStuId(VideoExamActivity.this)+mEndTime+".zip";
		final String file=mExamContent.examDir+"2/"+fileName;
		final String size=""+FileOperateUtils.size(mExamContent.examDir+"2/",fileName);
		
		 if(ZipUtils.isZip(file)){
            SendPostMessage.upload("http://examscore.exam-app.example/examscore/SimplUploadFileServlet",file, domain, fileName, size,
				        proUpload, tvUploadHint, llyCancel, btnConfirm, btnReUpload, ivHead, ivbg,isMock,"",isMatch,AccentZSharedPreferences.getVersioncode(VideoExamActivity.this),scoreId);
		}else if(zipCounts < 3) {
		    getZip();
		    SendPostMessage.upload("http://examscore.exam-app.example/examscore/SimplUploadFileServlet",file, domain, fileName, size,
			        proUpload, tvUploadHint, llyCancel, btnConfirm, btnReUpload, ivHead, ivbg,isMock,"",isMatch,AccentZSharedPreferences.getVersioncode(VideoExamActivity.this),scoreId);
        }else{
        	saveChooseResult();
        	List<String> paramsList = new ArrayList<String>();
        	 paramsList.add(AccentZSharedPreferences.getDomain(VideoExamActivity.this));
		     paramsList.add(mExamContent.homeWorkId);
		     paramsList.add(AccentZSharedPreferences.getStuId(VideoExamActivity.this));
		     paramsList.add(mExamContent.examId);
		     paramsList.add("1");
		     paramsList.add(isMatch?"5":isMock?"4":"1");
		     paramsList.add("2");
		     // In this branch the end time and length are the planned ones, not the played ones
		     // that getZip writes.
		     paramsList.add(isMatch?Commutil.formatDate(matchStartTime):Commutil.formatDate(mStartTime));
		     paramsList.add(Commutil.formatDate(mEndTime));
		     paramsList.add(""+mTotalTimeLength);
		     paramsList.add(scoreId);
        	String answerStr = SpeakUtils.getSpeakAnswerString(paramsList,"#@#");
			MyLog.i(getClass().toString(), "answerStr:"+answerStr);
        	saveExamResult(answerStr, mFilePath, "examResult.txt");//将比赛所需信息写入本地
        	tvUploadHint.setVisibility(View.VISIBLE);
			
			if(isMatch){
				tvUploadHint.setText("\u6587\u4ef6\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u5728\u6d77\u9009\u6bd4\u8d5b\u53c2\u8d5b\u60c5\u51b5\u9875\u4e2d\u5c1d\u8bd5\u4e0a\u4f20\uff01");
			}else{
				tvUploadHint.setText("\u6587\u4ef6\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u5728\u6211\u7684\u6210\u7ee9\u9875\u4e2d\u5c1d\u8bd5\u4e0a\u4f20\uff01");
			}
            btnReUpload.setVisibility(View.GONE);
			proUpload.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
			llyCancel.setVisibility(View.GONE);
			// For a match, the row points at the zip path and uses the match start time; other
			// exams point at the answer folder.
			if(isMatch){//海选比赛每点击一次保存一次,压缩文件不存在
				SimpleDateFormat  sdf = new SimpleDateFormat("HHmmss");
				sdf.format(new Date(matchStartTime));
				SendPostMessage.saveDataToDatabase(getDatabase(),
						VideoExamActivity.this, isFirstUpLoad, Long.valueOf(mExamContent.examId),
						Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examDir+"2"+File.separator+fileName, "SCORE:0;VOICE:0,ALL", "333", "none", "none",
						""+matchStartTime,scoreId);
			}else{
				SendPostMessage.saveDataToDatabase(getDatabase(), VideoExamActivity.this, isFirstUpLoad,
				Long.valueOf(mExamContent.examId),Long.valueOf(mExamContent.homeWorkId), mExamName, mFilePath, "SCORE:0;VOICE:0,ALL",
				isMock?"10a":"9a", "none", "none", SendPostMessage.sSaveTime,scoreId);
			}
			// Later database saves pass false.
			isFirstUpLoad = false;
            //上传失败，数据保存到数据库,之后点击上传
        }
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_reUpload:
					llyCancel.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.GONE);
					SendPostMessage.upload("http://examscore.exam-app.example/examscore/SimplUploadFileServlet",file, domain, fileName, size,
							proUpload, tvUploadHint, llyCancel, btnConfirm, btnReUpload, ivHead, ivbg,isMock,"",isMatch,AccentZSharedPreferences.getVersioncode(VideoExamActivity.this),scoreId);
					break;
				// Cancels the transfer, saves the attempt for later and closes.
				case R.id.btn_dialog_cancel:
					SendPostMessage.cancel();
					SendPostMessage.saveDataToDatabase(getDatabase(), VideoExamActivity.this, isFirstUpLoad,
							Long.valueOf(mExamContent.examId),Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examName,
							"SCORE:0;VOICE:0,ALL", isMock?"10a":"9a", "none", "none", SendPostMessage.sSaveTime,scoreId);
					finish();
					break;
				// Reports code 7 and saves the attempt as a later upload, using the zip path and
				// the match start time.
				case R.id.btn_dialog_uploadAfter://比赛以后上传
					SendPostMessage.cancel();
					reportServer("quitListenExamScoreNoticeV3","7");
					SimpleDateFormat  sdf = new SimpleDateFormat("HHmmss");
					SendPostMessage.saveDataToDatabase(getDatabase(),
							VideoExamActivity.this, true, Long.valueOf(mExamContent.examId),
							Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examDir+"2"+File.separator+fileName, "SCORE:0;VOICE:0,ALL", "333", "none", "none",
							""+matchStartTime,scoreId);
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

		// Consumes the first back press so the dialog stays open; returning true marks the key as
		// handled.
		DialogInterface.OnKeyListener	keylistener = new DialogInterface.OnKeyListener(){
			 @Override  
	         public boolean onKey(DialogInterface dialog, int keyCode,  
	                                  KeyEvent event) {   
	                 if (keyCode == KeyEvent.KEYCODE_BACK   
	                         && event.getRepeatCount() == 0) {   
	                     return true;   
	                 }else{  
	                 return false;   
	                 }  
	             }   
	         };
	         

	         // Skips the dialog when the activity is finishing.
	         if (!isFinishing()) {
	        	 AlertDialog.Builder builder =new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
	        	 builder.setOnKeyListener(keylistener);
	        	 AlertDialog	 dialog =builder.create();
	        	 dialog.setCancelable(true);
	        	 dialog.show();
	        	 // Content is set after show(), replacing the layout the AlertDialog installs when
	        	 // it is first shown.
	        	 dialog.setContentView(contentView);
	        	 dialog.setCanceledOnTouchOutside(false);
	        	 dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
			}
	}
	
	/**
	 * Asks whether to upload later. Cancel goes back to the upload dialog; confirm stops the
	 * transfer, reports code 7, saves the attempt with the current time and closes.
	 */
	private void alterUpload(){
		DialogInterface.OnKeyListener	keylistener = new DialogInterface.OnKeyListener(){
			
			@Override  
			public boolean onKey(DialogInterface dialog, int keyCode,  
					KeyEvent event) {   
				if (keyCode == KeyEvent.KEYCODE_BACK   
						&& event.getRepeatCount() == 0) {   
					return true;   
				}else{  
					return false;   
				}  
			}   
		};
		AlertDialog.Builder builder =new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
		builder.setOnKeyListener(keylistener);
		builder.setTitle("\u63d0\u793a");
		builder.setMessage("\u662f\u5426\u9009\u62e9\u201c\u4ee5\u540e\u4e0a\u4f20\u201d\uff1f\u9009\u62e9\u4ee5\u540e\u4e0a\u4f20\u53ef\u5728\u201c\u6211\u7684\u6210\u7ee9\u201d\u4e2d\u9009\u62e9\u4e0a\u4f20\u7b54\u5377");
		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				showDialog();
			}
		});
		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				SendPostMessage.cancel();
				reportServer("quitListenExamScoreNoticeV3","7");
				SendPostMessage.saveDataToDatabase(getDatabase(), VideoExamActivity.this,true,
						Long.valueOf(mExamContent.examId),Long.valueOf(mExamContent.homeWorkId),mExamName, mExamContent.examName,
						"SCORE:0;VOICE:0,ALL", isMock?"10a":"9a", "none", "none", ChangeTime.getCurrentLongTime(),scoreId);
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}
	
	/**
	 * Warns that quitting makes the exam invalid. Cancel reopens the upload dialog; confirm stops
	 * the transfer, reports code 6, deletes the zip and its folder, and closes.
	 */
	private void noUpload(){
		DialogInterface.OnKeyListener	keylistener = new DialogInterface.OnKeyListener(){
			 @Override  
	         public boolean onKey(DialogInterface dialog, int keyCode,  
	                                  KeyEvent event) {   
	                 if (keyCode == KeyEvent.KEYCODE_BACK   
	                         && event.getRepeatCount() == 0) {   
	                     return true;   
	                 }else{  
	                 return false;   
	                 }  
	             }   
	         };
        AlertDialog.Builder builder = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
        builder.setOnKeyListener(keylistener);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u5f53\u524d\u64cd\u4f5c\u4f1a\u5bfc\u81f4\u672c\u6b21\u8003\u8bd5\u65e0\u6548\uff0c\u8bf7\u786e\u8ba4\uff01");
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	try {
					dialog.dismiss();
           	 } catch (Exception e) {
					}
            	showDialog();
            }
        });
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	try {
            		dialog.dismiss();
            	} catch (Exception e) {
            	}
                SendPostMessage.cancel();
                reportServer("quitListenExamScoreNoticeV3","6");
                deleteAnswerFile();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
   }
	
	/**
	 * Registers the result callback on SendPostMessage. On success it reads the score JSON: status
	 * 0 makes the row a scored one with the server's scoreId and deletes the local answers, while
	 * anything else shows a toast and keeps the zero values. Matches skip the row on success; a
	 * failed upload saves a zero row for every exam type.
	 */
	private void upLoadSuccessListener() {
		SendPostMessage.OnUpLoadSuccess  loadSuccess = new SendPostMessage.OnUpLoadSuccess() {

			@Override
			public void isUpLoadSuccess(boolean isSuccess,String socreResultJson) {
				 if(isSuccess){
					//将录音文件和答案文件删除
					String uploadSuccessScoreId = "none",uploadSuccessScore = "none",upLoadStatus = "SCORE:0;VOICE:0,ALL";
					if(!TextUtils.isEmpty(socreResultJson)){
						TestScoreResult  scoreResult = Commutil.useJsonReader(socreResultJson, TestScoreResult.class);
						if(scoreResult != null && scoreResult.status == 0){//上传成功
							uploadSuccessScoreId = String.valueOf(scoreResult.scoreId);
							// E.g. score 85 of 100 gives "85&100".
							uploadSuccessScore = String.valueOf(scoreResult.score)+ "&"+String.valueOf(scoreResult.totalScore);
							upLoadStatus = "SCORE:1;VOICE:ALL,0";
							deleteAnswerFile();
						}else{
							ToastUtils.show(VideoExamActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u7a0d\u5019\u518d\u8bd5");
						}
					}else{
						ToastUtils.show(VideoExamActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u7a0d\u5019\u518d\u8bd5");
					}
					if(!isMatch){
						SendPostMessage.saveDataToDatabase(getDatabase(), VideoExamActivity.this,
								isFirstUpLoad, Long.valueOf(mExamContent.examId),
								Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examName, upLoadStatus,
								isMock?"10a":"9a", uploadSuccessScoreId, uploadSuccessScore,SendPostMessage.sSaveTime,scoreId);
					}
				}else{
					//上传失败将相关信息保存到数据库
					SendPostMessage.saveDataToDatabase(getDatabase(), VideoExamActivity.this,
							isFirstUpLoad, Long.valueOf(mExamContent.examId),
							Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examName, "SCORE:0;VOICE:0,ALL",
							isMock?"10a":"9a", "none", "none", SendPostMessage.sSaveTime,scoreId);
				}
				isFirstUpLoad = false;
			}
		};
		SendPostMessage.setOnUpLoadSuccessListener(loadSuccess);
	}
	
	/**
	 * Builds the archive for upload. It writes the empty answer and log files, then examResult.txt
	 * with the fields joined by "#@#", then zips the answer folder. The zip path goes to
	 * SendPostMessage.filePath, or "" if zipping throws.
	 */
	private void getZip(){
		MyLog.e(getClass().toString(), "getZip()");
		zipCounts++;
		saveChooseResult();
		List<String> paramsList = new ArrayList<String>();
   	    paramsList.add(AccentZSharedPreferences.getDomain(VideoExamActivity.this));
	    paramsList.add(mExamContent.homeWorkId);
	    paramsList.add(AccentZSharedPreferences.getStuId(VideoExamActivity.this));
	    paramsList.add(mExamContent.examId);
	    paramsList.add("1");
	    paramsList.add(isMatch?"5":isMock?"4":"1");
	    paramsList.add("2");
	    paramsList.add(isMatch?Commutil.formatDate(matchStartTime):Commutil.formatDate(mStartTime));
	    // End time is start plus the time actually counted down. E.g. a 300 s video with 60000 ms
	    // left gives start + 240000 ms and a length of 240 s.
	    paramsList.add(Commutil.formatDate(mStartTime+mTotalTimeLength*1000-mTotalToTime));
	    paramsList.add(""+(mTotalTimeLength-mTotalToTime/1000));
	    paramsList.add(scoreId);
   	    String answerStr = SpeakUtils.getSpeakAnswerString(paramsList,"#@#");
		MyLog.i(getClass().toString(), "answerStr:"+answerStr);
   	    saveExamResult(answerStr, mFilePath, "examResult.txt");//将比赛所需信息写入本地
   	    try { //zip当前目录
   		    SendPostMessage.filePath = ZipUtils.zip(mFilePath,mExamContent.examDir + "2/");
		} catch (Exception e) {
			e.printStackTrace();
			SendPostMessage. filePath = "";
		}
	}
	
	//删除已上传的答案
	private void deleteAnswerFile() {
		// Deletes the uploaded zip, then the folder at the same path without the extension, e.g.
		// ".../x.zip" and then ".../x".
		try {
			if(SendPostMessage.filePath != null && SendPostMessage.filePath.length() > 0){
				FileUtils.deleteFile(SendPostMessage. filePath);// 将答案删除
				String folder = null;
				if(SendPostMessage.filePath.indexOf(".zip") != -1){
					int endIndex = SendPostMessage.filePath.lastIndexOf(".");
					folder = SendPostMessage.filePath.substring(0, endIndex);
				}
				FileUtils.delFolder(folder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shown on return when a recording was running during the pause; it cannot be cancelled, and
	 * its button finishes the activity.
	 */
	private void showRelesDialog(){
     // 暂停提示
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.test_notice8);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setCancelable(false);
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
			Commutil.setDialogButtonCenter(dialog);
		}
	/**
	 * 获取屏幕的宽度和高度
	 *
	 * @return 0:宽度   1：高度
	 */
	public int[] getScreenSize() {
		// Pixel size of the default display, used to size the quit dialog.
		int[] size = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		size[0] = dm.widthPixels;
		size[1] = dm.heightPixels;
		return size;
	}
	
	  /**
	   * Builds the quit dialog for a normal exam with three buttons: save and submit, quit, and
	   * cancel.
	   */
	  private void initHalfwayQuitDialog(){
				View	contentView=getLayoutInflater().inflate(R.layout.dialog_test_exit, null);
				TextView	message =(TextView) contentView.findViewById(R.id.tv_sengdingmessage);
				Button	saveBtn =(Button) contentView.findViewById(R.id.btn_sureorback);
				Button	quitBtn =(Button) contentView.findViewById(R.id.btn_viewNow);
				Button	cancelBtn =(Button) contentView.findViewById(R.id.btn_agin);
				message.setText("\u60a8\u8fd8\u672a\u5b8c\u6210\u8bd5\u5377\u5185\u5bb9\uff0c\u662f\u5426\u4fdd\u5b58\u5e76\u63d0\u4ea4\u5df2\u5b8c\u6210\u7684\u90e8\u5206\uff1f");
				saveBtn.setText("\u4fdd\u5b58\u63d0\u4ea4");
				quitBtn.setText("\u76f4\u63a5\u9000\u51fa");
				cancelBtn.setText("\u53d6\u6d88\u9000\u51fa");
				saveBtn.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.VISIBLE);
				quitBtn.setVisibility(View.VISIBLE);
				DialogInterface.OnKeyListener	keylistener = new DialogInterface.OnKeyListener(){
					 @Override  
			         public boolean onKey(DialogInterface dialog, int keyCode,  
			                                  KeyEvent event) {   
			                 if (keyCode == KeyEvent.KEYCODE_BACK   
			                         && event.getRepeatCount() == 0) {   
			                     return true;   
			                 }else{  
			                 return false;   
			                 }  
			             }   
			         };
				 AlertDialog.Builder builder=new AlertDialog.Builder(VideoExamActivity.this,android.R.style.Theme_Holo_Light_Dialog);
				 halfwayQuitDialog = builder.create(); 
				 halfwayQuitDialog.show();		
				 // Three quarters of the screen width, e.g. 1080 px gives 810 px.
				 halfwayQuitDialog.setContentView(contentView,
							new ViewGroup.LayoutParams(getScreenSize()[0] * 3 / 4,
									ViewGroup.LayoutParams.WRAP_CONTENT));
				 halfwayQuitDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
				 halfwayQuitDialog.setCanceledOnTouchOutside(false);
				 halfwayQuitDialog.setOnKeyListener(keylistener);
				 // Stops everything without marking a return from Home, then converts, zips and
				 // uploads. With recordings, conversion and zipping run on a worker thread and -2
				 // brings the upload back to the main thread; without recordings, zip and upload
				 // run here.
				 saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							halfwayQuitDialog.dismiss();
							leaveFrontPage(false);
							release();
							mHandler.removeMessages(1);
							if(isRecorded){
								isShow = true;
								ShowDialogUtil.showProressNotCancel(VideoExamActivity.this,
										"\u97f3\u9891\u5904\u7406\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5904\u7406\u7ed3\u675f...",
										false);
										new Thread(new Runnable() {
											@Override
											public void run() {
												// Set before converting, so enterFrontPage does
												// nothing while processing runs.
												isFinish = true;
												ZipUtils.WavToMp3(new File(mFilePath),(recorder == null) ? 44100 : recorder.getSamleRate());
												getZip();
												mHandler.obtainMessage(-2).sendToTarget();
											}
										}).start();
							}else{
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
							halfwayQuitDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				 // Reports code 2 and closes without uploading.
				 quitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							halfwayQuitDialog.dismiss();
							reportServer("quitListenExamScoreNoticeV3","2");
							finish();
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
    }
	  /**
	   * Mock-exam version with only confirm-quit and continue. Confirming reports code 2, then
	   * submits what was recorded, the same way as the save button of the normal dialog.
	   */
	  private void initHalfwayQuitIsMockDialog() {
			View	contentView=getLayoutInflater().inflate(R.layout.dialog_test_exit, null);
			TextView	message =(TextView) contentView.findViewById(R.id.tv_sengdingmessage);
			Button	saveBtn =(Button) contentView.findViewById(R.id.btn_sureorback);
			Button	quitBtn =(Button) contentView.findViewById(R.id.btn_viewNow);
			Button	cancelBtn =(Button) contentView.findViewById(R.id.btn_agin);
			message.setText("\u9000\u51fa\u8003\u8bd5\u524d\u5c06\u4e3a\u60a8\u63d0\u4ea4\u5f53\u524d\u5df2\u5b8c\u6210\u7684\u5185\u5bb9\uff0c\u662f\u5426\u786e\u8ba4\u9000\u51fa\uff1f");
			saveBtn.setText("\u786e\u8ba4\u9000\u51fa");
			cancelBtn.setText("\u7ee7\u7eed\u5b8c\u6210");
			saveBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			quitBtn.setVisibility(View.GONE);
			DialogInterface.OnKeyListener	keylistener = new DialogInterface.OnKeyListener(){
				 @Override  
		         public boolean onKey(DialogInterface dialog, int keyCode,  
		                                  KeyEvent event) {   
		                 if (keyCode == KeyEvent.KEYCODE_BACK   
		                         && event.getRepeatCount() == 0) {   
		                     return true;   
		                 }else{  
		                 return false;   
		                 }  
		             }   
		         };
			 AlertDialog.Builder builder=new AlertDialog.Builder(VideoExamActivity.this,android.R.style.Theme_Holo_Light_Dialog);
			 halfwayQuitDialog = builder.create(); 
			 halfwayQuitDialog.show();		
			 halfwayQuitDialog.setContentView(contentView);
			 halfwayQuitDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
			 halfwayQuitDialog.setCanceledOnTouchOutside(false);
			 halfwayQuitDialog.setOnKeyListener(keylistener);
			 saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						halfwayQuitDialog.dismiss();
						leaveFrontPage(false);
						mHandler.removeMessages(1);
						release();
						reportServer("quitListenExamScoreNoticeV3","2");
						if(isRecorded){
							isShow = true;
							ShowDialogUtil.showProressNotCancel(VideoExamActivity.this,
									"\u97f3\u9891\u5904\u7406\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5904\u7406\u7ed3\u675f...",
									false);
									new Thread(new Runnable() {
										@Override
										public void run() {
											isFinish = true;
											ZipUtils.WavToMp3(new File(mFilePath),(recorder == null) ? 44100 : recorder.getSamleRate());
											getZip();
											mHandler.obtainMessage(-2).sendToTarget();
										}
									}).start();
						}else{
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
						halfwayQuitDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
	}
	/**
	 * Warns that leaving makes the exam invalid, and sets isDialog to hold off enterFrontPage
	 * while it is open. Cancel resumes through enterFrontPage, which acts only if the screen was
	 * paused in the meantime. Confirm reports code 2 and finishes without uploading.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void exit(){
		isDialog = true;
		DialogInterface.OnKeyListener	keylistener = new DialogInterface.OnKeyListener(){
			 @Override  
			  public boolean onKey(DialogInterface dialog, int keyCode,  
				                                  KeyEvent event) {   
				                 if (keyCode == KeyEvent.KEYCODE_BACK   
				                         && event.getRepeatCount() == 0) {   
				                     return true;   
				                 }else{  
				                 return false;   
				                 }  
				             }   
				         };
				         
        AlertDialog.Builder builder = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u5f53\u524d\u64cd\u4f5c\u4f1a\u5bfc\u81f4\u672c\u6b21\u8003\u8bd5\u65e0\u6548\uff0c\u8bf7\u786e\u8ba4\uff01");
        builder.setOnKeyListener(keylistener);
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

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
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	reportServer("quitListenExamScoreNoticeV3","2");
            	finish();
            }
        });
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
	}

	/**
	 * 关闭播放器
	 */
	private void stopPlay(){
		// Detaches the view's touch and click handlers before pausing.
		if(videoviewTest != null){
		    videoviewTest.setOnTouchListener(null);
		    videoviewTest.setOnClickListener(null);
		    videoviewTest.pause();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Once a window has started and the exam has not ended, back offers to submit; the dialog
		// is created once and shown again later. Before the first window, or after the end, it
		// shows the invalid-exam warning.
		if(recordedFlag && isCanQuit){
			if(halfwayQuitDialog==null){	
				if(isMock){
					initHalfwayQuitIsMockDialog();
				}else{
					initHalfwayQuitDialog();
				}
			}else{
				halfwayQuitDialog.show();
			}
		}else{
			exit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Does nothing on the first resume, since only onPause sets isHome.
		enterFrontPage();
		MyLog.e(getClass().toString(), "resume");
		MobclickAgent.onPageStart(getClass().getSimpleName()); 
        MobclickAgent.onResume(VideoExamActivity.this); 
	}

    @Override
	protected void onPause() {
        super.onPause();
        leaveFrontPage(true);
        MyLog.e(getClass().toString(), "pause"+videoviewTest.getCurrentPosition()+" --- "+mTotalToTime);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(VideoExamActivity.this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops messages, the Home watcher, video, recording, countdown, receiver and transfer,
		// all in one try block whose exceptions are ignored.
		try {
			mHandler.removeMessages(1);
	  		mHandler.removeMessages(2);
	  		mHomeWatcher.stopWatch();
	  		stopPlay();
	  		release();
	  		if(mTotalTimeDown != null){
	  		    mTotalTimeDown.cancel();
	  		}
	  		unregisterListener();
			SendPostMessage.cancel();
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestPermissionSuccess(int requestPermissionCode) {
		super.onRequestPermissionSuccess(requestPermissionCode);
		switch (requestPermissionCode) {
			// 272 is the code message 1 uses, so a grant starts recording for time2.
			case 272:
				startRecord();
				break;
		}
	}

	@Override
	public void onRequestPermissionFailure(int requestPermissionCode) {
		super.onRequestPermissionFailure(requestPermissionCode);
		switch (requestPermissionCode) {
			// On refusal, no recording starts and no later window is scheduled, because scheduling
			// continues from startRecord.
			case 272:
				toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));

				break;
		}
	}

	/**
	 * Counts the exam time down in 100 ms ticks and keeps the remaining time in mTotalToTime for
	 * pauses and for getZip.
	 */
	private class TotalTimeDown extends CountDownTimer{
    	int secondT = 0;
    	public TotalTimeDown(long millisInFuture, long countDownInterval) {
    		super(millisInFuture, countDownInterval);
    	}
    	@Override
    	public void onTick(long millisUntilFinished) {
    		// Elapsed whole seconds; e.g. a 300 s video with 269500 ms left gives 300 - 269 = 31.
    		secondT = mTotalTimeLength - (int)(millisUntilFinished/1000); 
    		mTotalToTime = millisUntilFinished;
			if (isMock) {
			  // Mock exams report progress at each multiple of 30 elapsed seconds, including 0.
			  // With 100 ms ticks, several ticks can fall in the same second.
			  if (secondT % 30 == 0) {
				reportServer("listenExamScoreProgressNoticeV2","" + secondT);
				}
			}
    	}
    	
    	@Override
    	public void onFinish() {
    		MyLog.e(getClass().toString(), "\u5b9a\u65f6\u5668\u7ed3\u675f\u3002");
    		isCanQuit = false;
    		MyLog.i(getClass().toString(), "mTotalTimeLength="+mTotalTimeLength);
    		MyLog.i(getClass().toString(), "secondT="+secondT);
    		MyLog.i(getClass().toString(), "isShow="+isShow);
    		MyLog.i(getClass().toString(), "videoview.isPlaying()="+videoviewTest.isPlaying());
    		//计时结束且视频未在播放时结束考试
    		if(!isShow && !videoviewTest.isPlaying()){
    			// If the video is still playing, its completion listener ends the exam instead.
    			closeOhterDialog();
    			release();
	    		mHandler.removeMessages(1);
	    		if(isRecorded){
					isShow = true;
					ShowDialogUtil.showProressNotCancel(VideoExamActivity.this,
							"\u97f3\u9891\u5904\u7406\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5904\u7406\u7ed3\u675f...",
							false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Same conversion path as the completion listener; posts -1 when done.
							ZipUtils.WavToMp3(new File(mFilePath),(recorder == null) ? 44100 : recorder.getSamleRate());
							isFinish = true;
										mHandler.obtainMessage(-1).sendToTarget();
						}
					}).start();
	    		}else{
					 isShow = true;
					 examOver();
				}
	    	}
        }
	}
	
}
