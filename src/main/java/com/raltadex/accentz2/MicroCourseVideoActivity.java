/*
 * Plays a lesson video from one of three entry points and, for two of them, submits a yes/no
 * answer after playback ends. In listening-lesson and micro-course modes, tapping play asks the
 * server for a playable URL. The network state then decides whether to show a prompt or download
 * the file to external storage, and the local copy is played. Picture-book mode skips the server
 * step and starts in landscape. Completion rewinds and enables submit. Each submission stores a
 * score locally: the first result inserts a row, and later results update it. The shared isScreenP
 * flag drives layout, back navigation and completion handling.
 */
package com.raltadex.accentz2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.ExamLesson;
import com.raltadex.accentz2.model.MicroCourseWorkModle;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.SubmitAnswerTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.CustomMediaController;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ljkplayer.media.IjkVideoView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;
import org.json.JSONTokener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 微课作业
 * 视频播放页面
 */
public class MicroCourseVideoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Micro-course entry data from the intent's parcelable extra. Its vedioUrl is sent to the
	 * server, and its workId goes into submissions and score rows.
	 */
	private MicroCourseWorkModle workModle;
	/**
	 * Listening-lesson entry data. It supplies the remote video URL, the exam id and name, and the
	 * homework id.
	 */
	private ExamLesson examLesson;
	private String bookId;
	private String bookName;
	/**
	 * Same string as the extra key that initBundleData reads for micro-course mode.
	 */
	public static final String KEY_MC = "microcourse";
	public static final int REQUESTCODE_MC = 333;
	/**
	 * Set when playback is paused by the stall check in mHandler or by onPause. This lets the
	 * handler and onResume tell such pauses apart from one made through the controller.
	 */
	private boolean isAutoPause = false;
	/**
	 * Set to true once the user continues from the mobile-network prompt.
	 */
	private boolean isUseMobileNetwork = false;
	/**
	 * Holds the remote URL (from the server, or vPath in picture-book mode) until a download
	 * succeeds. After that it holds the local tempPath, so later retries replay the downloaded
	 * file.
	 */
	private String videoUrlPlay;
	private IjkVideoView videoView_player;
	private CustomMediaController mediaController;
	/**
	 * Position in milliseconds to seek back to. It is saved on a stall and in onPause, and reset
	 * to 0 on completion.
	 */
	private int pausePosition;
	/**
	 * Position seen on the previous FLUSH_UI tick. An unchanged value while the player reports
	 * playing counts as a stall.
	 */
	private int lastplayPosition;
	/**
	 * Buffered time in milliseconds at the moment of a stall. Resuming waits until buffering moves
	 * more than 2000 ms past it.
	 */
	private int lastBufferPosition;
	private ImageView iv_player;
	private ProgressBar progressBar;
	private RelativeLayout rl_player;
	private TextView tv_hint;
	TextView tvProgress;
	private Button btn_resumePlay, btn_hintOperation;
	private ImageView img_back;
	private TextView tv_title, tv_q;

	private TextView tv_videoName;
	private RadioButton radioBtn_yes, radioBtn_no;
	private Button btn_submitResult;
	private boolean isComplete;
	RelativeLayout rl_video_area;
	/**
	 * Id built from the clock's HHmmss on the first submission and passed to the score insert. For
	 * 09:05:03 the text is "090503", which parses to 90503.
	 */
	private int wavid = 0;
	/**
	 * True until the first submission result arrives. It chooses between inserting a new score row
	 * and updating the existing one.
	 */
	private boolean isFristUpload = true;

	// playback exception state 播放异常状态参数设置
	private final int handlerCode_videoTranscodeSuccess = 100;
	// 视频转码失败
	private final int refreshViewCode_videoTranscodeFail = 200;
	// 视频开始准备播放
	private final int refreshViewCode_preparePlayer = 201;
	// 视频开始播放
	private final int refreshViewCode_startPlaying = 202;
	// 播放出错
	private final int refreshViewCode_playError = 203;
	// 播放完成
	private final int refreshViewCode_playCompletion = 204;
	/**
	 * Registered in onResume and unregistered in onPause. The two calls must stay paired, because
	 * unregistering a receiver that is not registered throws.
	 */
	private NetWorkReceiver netWorkReceiver;
	private IntentFilter netWorkReceiverFilter;
	// 当前在移动网络播放
	private final int refreshViewCode_isUseMobileNetwork = 205;
	/**
	 * Upload success disables the submit button; initialize shows the play button over the video.
	 */
	private final int refreshViewCode_uploadSuccess = 206;
	private final int refreshViewCode_initialize = 207;
	// 网络异常
	private final int refreshViewCode_netwrokFail = 300;

	/**
	 * Message code for the self-rescheduling buffering check in mHandler.
	 */
	private final int FLUSH_UI = 10010;
	/**
	 * Built with the no-argument constructor, so it runs on the thread that creates the activity.
	 * It carries the stall check and the post-conversion network check.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLUSH_UI:
				// All values are in milliseconds, and bufferedPosition turns the buffer percentage
				// into time. For a 60000 ms video at 50 percent it is 30000.
				int curt = videoView_player.getCurrentPosition();
				int bufferPercent = videoView_player.getBufferPercentage();
				int bufferedPosition = videoView_player.getDuration()
						* bufferPercent / 100;
				// An unchanged position while still playing and not fully buffered is treated as a
				// stall. The handler pauses, saves the position and buffered time, and shows the
				// spinner. It then shows a toast chosen by whether the receiver last saw network
				// state 0.
				if (lastplayPosition == curt && (bufferPercent < 100)
						&& !isAutoPause && isPlaying()) {
					isAutoPause = true;
					videoView_player.pause();
					pausePosition = videoView_player.getCurrentPosition();
					lastBufferPosition = bufferedPosition;
					refreshView(refreshViewCode_preparePlayer);
					if (netWorkType == 0) {
						ToastUtils.show(MicroCourseVideoActivity.this,
								"\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u7a0d\u540e\u518d\u8bd5!");
					} else {
						ToastUtils.show(MicroCourseVideoActivity.this,
								"\u7f51\u7edc\u52a0\u8f7d\u4e2d\uff0c\u7a0d\u7a0d\u5019");
					}
				}
				// Recorded after the stall test, so the next tick compares against this tick's
				// position.
				lastplayPosition = curt;
				// Resumes when fully buffered, or when buffering has gained more than two seconds
				// since the stall. For example, stalled at 30000 ms buffered and now at 32500 ms.
				// Zeroing lastplayPosition stops the next tick from comparing against the stale
				// position.
				if ((bufferPercent == 100 || (bufferedPosition - lastBufferPosition > 2 * 1000))
						&& isAutoPause) {
					isAutoPause = false;
					videoView_player.seekTo(pausePosition);
					MyLog.e("\u6682\u505c\u4ee5\u540e\uff0c\u7ee7\u7eed\u64ad\u653e\uff1a" + pausePosition);
					videoView_player.start();
					lastplayPosition = 0;
					refreshView(refreshViewCode_startPlaying);
				}
				// Once playing or fully buffered, a still-visible spinner is cleared by switching
				// to the playing view.
				if (bufferPercent == 100 || isPlaying()) {
					if (progressBar.isShown()) {
						refreshView(refreshViewCode_startPlaying);
					}
				}
				// Reschedules every 2000 ms only while buffering is incomplete; at 100 percent the
				// loop ends.
				if (bufferPercent < 100) {
					Message message = Message.obtain();
					message.what = FLUSH_UI;
					mHandler.sendMessageDelayed(message, 2000);
				}
				break;
			// Posted by onNetSuccess after the conversion request returned a usable URL.
			case handlerCode_videoTranscodeSuccess:
				checkNetWorkStatus();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Entry-mode codes stored in jumpFrom. They select title text, retry and error behaviour, the
	 * submission path and the stored score fields.
	 */
	private final int FanShiTing = 10001;
	private final int PicBook = 10002;
	private final int WeiKe = 10003;
	private int jumpFrom = 0;
	/**
	 * Answer last sent in micro-course mode. It forms part of the key of the first stored score
	 * row.
	 */
	private String answer;
	/**
	 * Handle of the running download, cancelled in onDestroy.
	 */
	private HttpHandler<File> download;
	/**
	 * Fixed file under external storage, so every download overwrites the same path.
	 */
	private String tempPath;
	/**
	 * 进入全屏的按钮监听事件
	 */
	private View.OnClickListener fullScreenListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchFullScreen();
		}
	};

	/**
	 * Keeps the screen on for the whole window, not just while the video view plays.
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_microcourse_video);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Chooses the mode from the jumpFrom extra; any value other than the two known names falls
	 * through to micro-course mode. A missing lesson or work model, or an empty URL, ends the
	 * screen with a toast. Micro-course videos with videoType 2 are rejected before the URL check.
	 * Picture-book mode reads vPath without checking it.
	 */
	@Override
	public void initBundleData() {
		String from = getIntent().getStringExtra("jumpFrom");
		if ("LessonTingliAcitivity".equals(from)) {
			jumpFrom = FanShiTing;
			examLesson = (ExamLesson) getIntent().getSerializableExtra(
					"ExamLesson");
			bookId = getIntent().getStringExtra("bookId");
			bookName = getIntent().getStringExtra("bookName");
			if (examLesson==null||TextUtils.isEmpty(examLesson.getVideoUrl())) {
				ToastUtils.show(MicroCourseVideoActivity.this, "\u89c6\u9891\u5730\u5740\u8bf7\u6c42\u51fa\u9519,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				finish();
			}
		} else if ("PicBookInfoActivity".equals(from)) {
			jumpFrom = PicBook;
			videoUrlPlay =getIntent().getStringExtra("vPath");
		} else {
			jumpFrom = WeiKe;
			workModle = getIntent().getParcelableExtra("microcourse");
			if (workModle!=null&&workModle.videoType == 2) {
				ToastUtils.show(MicroCourseVideoActivity.this,"\u6682\u4e0d\u652f\u6301\u8be5\u89c6\u9891\u64ad\u653e\uff0c\u60a8\u53ef\u4ee5\u5728\u7535\u8111\u4e0a\u5b8c\u6210");
				finish();
			}else if (workModle==null||TextUtils.isEmpty(workModle.vedioUrl)) {
				ToastUtils.show(MicroCourseVideoActivity.this, "\u89c6\u9891\u5730\u5740\u8bf7\u6c42\u51fa\u9519,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				finish();
			}
		}
	}

	/**
	 * Binds views and listeners. It relies on jumpFrom and the entry data from initBundleData,
	 * because the title branch reads examLesson or workModle. Picture-book mode sets no title. The
	 * ijkplayer native libraries are loaded here, before any video is opened.
	 */
	@Override
	public void initWeight() {

		tvProgress = (TextView) findViewById(R.id.tvProgress);

		img_back = (ImageView) findViewById(R.id.back_imgView);
		tv_title = (TextView) findViewById(R.id.title_textView);
		tv_videoName = (TextView) findViewById(R.id.videoName_tv);
		rl_video_area = (RelativeLayout) findViewById(R.id.rl_video_area);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		rl_top = (RelativeLayout) findViewById(R.id.top);
		iv_player_back = (ImageView)findViewById(R.id.iv_player_back) ;
		iv_player_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (jumpFrom == FanShiTing) {
			tv_title.setText("\u6cdb\u89c6\u542c");
			tv_videoName.setText(Commutil.getCorrectString(examLesson
					.getExamName()));
		} else if (jumpFrom == WeiKe) {
			tv_title.setText(getString(R.string.title_micro_course_work));
			tv_videoName.setText(workModle.videoName);
		}
		videoView_player = (IjkVideoView) findViewById(R.id.iv_voice_player);
		iv_player = (ImageView) findViewById(R.id.iv_player_button);
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		rl_player = (RelativeLayout) findViewById(R.id.rl_player);
		// 暂停播放描述
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		// 异常状态恢复播放按钮
		btn_resumePlay = (Button) findViewById(R.id.btn_resumePlay);
		// 异常状态重试按钮
		btn_hintOperation = (Button) findViewById(R.id.btn_hintOperation);
		// 视频缓冲载入动画
		progressBar = (ProgressBar) findViewById(R.id.secondBar);
		// 答案选项
		radioBtn_yes = (RadioButton) findViewById(R.id.radioBtn_yes);
		radioBtn_no = (RadioButton) findViewById(R.id.radioBtn_no);
		btn_submitResult = (Button) findViewById(R.id.btn_submitResult);
		tv_q = (TextView) findViewById(R.id.tv_q);
		tv_q.setText(this.getResources().getString(R.string.text_video_question));
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 初始化播放前按钮
		iv_player.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoTranscode();
			}
		});
		// 异常状态操作重试
		btn_hintOperation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picture-book mode already has a direct URL, so retry goes straight to the
				// network check. The other modes must ask the server again.
				if (jumpFrom == PicBook) {
					checkNetWorkStatus();
				} else {
					videoTranscode();
				}
			}
		});
		// 泛视听/微课播放时，点击恢复播放按钮
		btn_resumePlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continuing from the mobile-network prompt records consent. If nothing is playing
				// yet, it starts the download that checkNetWorkStatus held back.
				isUseMobileNetwork = true;
				if (isPlaying()) {
					resumePlay();
				} else {
					startDownload();
					refreshView(refreshViewCode_preparePlayer);
				}
			}
		});
		btn_submitResult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Anything other than the yes button being checked, including neither being
				// checked, submits B.
				if (radioBtn_yes.isChecked()) {// 选A
					submitAnswer("A");
				} else {
					submitAnswer("B");
				}

			}
		});
		// Picture-book mode shows the error code in a toast and closes. Other modes reset the
		// player and show the tap-to-retry hint. Returning true marks the error as handled.
		videoView_player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int arg1, int arg2) {
				if (jumpFrom == PicBook) {
					ToastUtils.show(MicroCourseVideoActivity.this,
							"\u64ad\u653e\u5931\u8d25\uff1a" + arg1);
					finish();
				} else {
					MyLog.e("********\u6cdb\u89c6\u542cerror**********arg1:" + arg1
							+ "*****arg2:" + arg2);
					iMediaPlayer.reset();
					refreshView(refreshViewCode_playError);
				}
				return true;
			}
		});
		videoView_player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				MyLog.e("------onCompletion--------");
				doPlayCompleted();
			}
		});
		// Once the player is ready, hides the loading views. It also sets up the controller's
		// full-screen button, which is hidden in picture-book mode.
		videoView_player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				long duration = iMediaPlayer.getDuration();
				MyLog.e("------onPrepared ---- duration : " + duration
						+ "  getCurrentPosition: "
						+ videoView_player.getCurrentPosition());
				refreshView(refreshViewCode_startPlaying);
				if (mediaController != null) {
					if (jumpFrom == PicBook) {
						mediaController.hideFullScreenBtn();
					} else {
						mediaController.initFullScreenListener();
					}
				}
			}
		});

	}


	/**
	 * Picture-book mode closes when the video ends. Other modes first return to portrait if in
	 * landscape, then seek to 0 and pause so a replay starts from the beginning. They also clear
	 * the stall flag and enable the submit button through the completion view state.
	 */
	private void doPlayCompleted(){
		if (jumpFrom == PicBook) {
			finish();
		} else {
			// 重置播放
			if (!isScreenP) {
				switchFullScreen();
			}
			pausePosition = 0;
			videoView_player.seekTo(pausePosition);
			videoView_player.pause();

			isAutoPause = false;
			refreshView(refreshViewCode_playCompletion);
		}
	}

	/**
	 * Null-safe, so it can be called before initWeight binds the player or after teardown.
	 */
	private boolean isPlaying() {
		return videoView_player != null && videoView_player.isPlaying();
	}

	/**
	 * Builds the connectivity filter that onResume registers. Picture-book mode starts here:
	 * because isScreenP starts true, switchFullScreen goes to landscape, and the network check
	 * starts the download without a tap.
	 */
	@Override
	public void initData() {

		netWorkReceiver = new NetWorkReceiver();
		netWorkReceiverFilter = new IntentFilter();
		netWorkReceiverFilter
				.addAction("android.net.conn.CONNECTIVITY_CHANGE");// register
																	// network
																	// broadcast
		if (jumpFrom == PicBook) {
			switchFullScreen();
			checkNetWorkStatus();
		}
	}

	/**
	 * If playback was auto-paused with a saved position, the flag is cleared but the player stays
	 * paused, so the user resumes by hand. The controller is then shown again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (pausePosition > 0 && videoView_player != null && isAutoPause) {
			isAutoPause = false;
			videoView_player.pause();
		}
		if (mediaController != null) {
			mediaController.show();
		}
		MyLog.e("-----------onResume----- videoView_player.isPlaying() : "
				+ videoView_player.isPlaying() + " : pausePosition"
				+ pausePosition);
		registerReceiver(netWorkReceiver, netWorkReceiverFilter, null, null);

	}

	/**
	 * Pauses only if playing and marks that pause as automatic. It saves the current position in
	 * every case, so this depends on initWeight having bound the player.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isPlaying()) {
			isAutoPause = true;
			videoView_player.pause();
		}
		// 保存当前位置，用于恢复播放
		pausePosition = videoView_player.getCurrentPosition();
		MyLog.e("-----------onPause-----------videoView_player.isPlaying() : "
				+ videoView_player.isPlaying() + " : pausePosition"
				+ pausePosition);
		unregisterReceiver(netWorkReceiver);// cancel network broadcast
											// registration
	}

	/**
	 * Handles two request tags. For conversion, status 0 with a non-empty videoUrl hands off to
	 * the handler; an empty body, any other status, a missing field or a parse error shows the
	 * conversion-failed view. For micro-course submission, every parsed or empty response stores a
	 * score: the success string only when status is "0", otherwise the failure string.
	 */
	@Override
	public void onNetSuccess(String tag, String result) {
		if ("changeFstingVideoMp4".equals(tag)) {
			try {
				if (TextUtils.isEmpty(result)) {
					refreshView(refreshViewCode_videoTranscodeFail);
				} else {
					// 请求成功
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					if (status == 0) {// 转码成功，开始播放
							videoUrlPlay = jsonObject.getString("videoUrl");
							if (TextUtils.isEmpty(videoUrlPlay)) {
								refreshView(refreshViewCode_videoTranscodeFail);
							} else {
								Message message_start = Message.obtain();
								message_start.what = handlerCode_videoTranscodeSuccess;
								mHandler.sendMessage(message_start);
							}
					} else {// 转码失败
						refreshView(refreshViewCode_videoTranscodeFail);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 视频获取异常
				refreshView(refreshViewCode_videoTranscodeFail);
			}
		}else if ("submitMicroCourseOnlineVideo".equals(tag)) {
			MyLog.e("wxt","submit success:" + result);
			// An empty body is treated as a network failure: the failure score is stored or
			// updated and a toast is shown.
			if (result == null || TextUtils.isEmpty(result)) {
				if (isFristUpload) {
					saveDatabaseScore(wavid, workModle.workId + "&"
							+ answer, "SCORE:0;VOICE:0,ALL");
					isFristUpload = false;
				} else {
					updateDatabase("SCORE:0;VOICE:0,ALL");
				}
				ToastUtils.show(MicroCourseVideoActivity.this,
						"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
			} else {
				try {
					JSONTokener jsonParser = new JSONTokener(result);
					JSONObject jsonObjs = (JSONObject) jsonParser.nextValue();
					// optString turns a numeric status into text, so both 0 and "0" match the
					// check below.
					String status = jsonObjs.optString("status");

					if ("0".equals(status)) {
						if (isFristUpload) {
							saveDatabaseScore(wavid, workModle.workId + "&"
											+ answer, "SCORE:1;VOICE:ALL,0"
							);
							isFristUpload = false;
						} else {
							updateDatabase(("SCORE:1;VOICE:ALL,0"));
						}
						ToastUtils.show(MicroCourseVideoActivity.this,
								"\u6210\u7ee9\u63d0\u4ea4\u6210\u529f");
						// RESULT_OK tells the caller the work was submitted; the success view then
						// disables the submit button.
						setResult(RESULT_OK);
						refreshView(refreshViewCode_uploadSuccess);
					} else {
						if (isFristUpload) {
							saveDatabaseScore(wavid, workModle.workId + "&"
											+ answer, "SCORE:0;VOICE:0,ALL"
							);
							isFristUpload = false;
						} else {
							updateDatabase("SCORE:0;VOICE:0,ALL");
						}
						ToastUtils.show(MicroCourseVideoActivity.this,
								"\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Conversion errors show the failed view. Submission errors only show a toast and store
	 * nothing, so the next result still counts as the first.
	 */
	@Override
	public void onNetError(String tag, HttpException exception, String message) {
		if ("changeFstingVideoMp4".equals(tag)) {
			// 网络异常
			refreshView(refreshViewCode_videoTranscodeFail);
		}else if ("submitMicroCourseOnlineVideo".equals(tag)){
			ToastUtils.show(MicroCourseVideoActivity.this,
					"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
	}

	/**
	 * 请求服务器转码
	 */
	private void videoTranscode() {
		// Network state 0 stops before any request. Otherwise the body holds only the remote URL
		// of the current mode, and the result arrives in onNetSuccess or onNetError.
		if (Commutil.getNetWorkState(this) == 0) {
			ToastUtils.show(MicroCourseVideoActivity.this,
					"\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff01");
			refreshView(refreshViewCode_netwrokFail);
		} else {
			LinkedList<String> body = new LinkedList<String>();
			if (jumpFrom == FanShiTing) {
				body.add(examLesson.getVideoUrl());
			} else if (jumpFrom == WeiKe) {
				body.add(workModle.vedioUrl);
			}
			requestGetNetData("changeFstingVideoMp4", body);
		}
	}

	/**
	 * In portrait, or in picture-book mode, back stops playback and closes the screen. In
	 * landscape it only returns to portrait.
	 */
	@Override
	public void onBackPressed() {
		if (jumpFrom == PicBook || isScreenP) {
			stopPlay();
			finish();
		} else {
			switchFullScreen();
		}
	}

	/**
	 * Stops playback and hides the controller, releases the player, and cancels any download still
	 * running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlay();
		if (mediaController != null) {
			mediaController.hide();
		}
		if (videoView_player != null) {
			videoView_player.release(true);
		}
		if (download!=null) {
			download.cancel();
		}
	}

	/**
	 * 开始播放视屏
	 */
	private void startPlay() {

		// Creates the controller only when none exists (stopPlay clears it), attaches it, and
		// starts loading the URL. The preparing view stays until onPrepared switches to the
		// playing view. An empty URL shows the conversion-failed view instead.
		if (!TextUtils.isEmpty(videoUrlPlay)) {
			if (mediaController == null) {
				mediaController = new CustomMediaController(this, false);
			}
			mediaController.setFullScreenListener(fullScreenListener);
			mediaController.setAnchorView(videoView_player);
			videoView_player.setMediaController(mediaController);

			videoView_player.setIbPlay(null);
			videoView_player.setAspectRatio(0);

			MyLog.e("wxt", "********videourl********" + videoUrlPlay);
			videoView_player.setVideoURI(Uri.parse(videoUrlPlay));
			videoView_player.requestFocus();

			videoView_player.start();

			videoView_player.setKeepScreenOn(true);
			if (jumpFrom == PicBook) {
				mediaController.hideFullScreenBtn();
				// In picture-book mode the controller icon follows the current orientation, and
				// its full-screen button stays hidden.
				mediaController.switchFullScreenIcon(isScreenP ? false : true);
			} else {
				mediaController.initFullScreenListener();
			}
			refreshView(refreshViewCode_preparePlayer);
		} else {
			refreshView(refreshViewCode_videoTranscodeFail);
		}
	}

	/**
	 * Reloads the current URL without rebuilding the controller; after a download succeeds, this
	 * is the local file.
	 */
	private void retry() {
		if (!TextUtils.isEmpty(videoUrlPlay)) {
			MyLog.e("wxt", "********videourl********" + videoUrlPlay);
			videoView_player.setVideoURI(Uri.parse(videoUrlPlay));
			videoView_player.start();
			refreshView(refreshViewCode_preparePlayer);
		} else {
			refreshView(refreshViewCode_videoTranscodeFail);
		}
	}

	/**
	 * refresh video state
	 */
	private void refreshView(int code) {
		// Maps each state code to the visibility of the play button, spinner, percentage text,
		// hint panel and its two buttons. Callers pass the codes declared above, and an unknown
		// code changes nothing.
		MyLog.e("++++++refreshView ++++" + code);
		switch (code) {
		case refreshViewCode_videoTranscodeFail:
			progressBar.setVisibility(View.GONE);
			iv_player.setVisibility(View.GONE);
			rl_player.setVisibility(View.VISIBLE);
			tv_hint.setText("\u89c6\u9891\u8f6c\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
			btn_resumePlay.setVisibility(View.GONE);
			btn_hintOperation.setVisibility(View.VISIBLE);
			break;
		case refreshViewCode_preparePlayer:
			rl_player.setVisibility(View.GONE);
			iv_player.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			videoView_player.setVisibility(View.VISIBLE);

			tvProgress.setVisibility(View.VISIBLE);
			break;
		case refreshViewCode_startPlaying:
			progressBar.setVisibility(View.GONE);

			tvProgress.setVisibility(View.GONE);
			rl_player.setVisibility(View.GONE);
			iv_player.setVisibility(View.GONE);
			break;
		case refreshViewCode_playError:
			iv_player.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			videoView_player.setVisibility(View.GONE);
			rl_player.setVisibility(View.VISIBLE);
			String htmlStr = "\u64ad\u653e\u9519\u8bef\uff0c\u70b9\u51fb<u>\u91cd\u8bd5</u>\u3002";
			tv_hint.setText(Html.fromHtml(htmlStr));
			btn_resumePlay.setVisibility(View.GONE);
			btn_hintOperation.setVisibility(View.GONE);
			// The hint retries once and then removes its own listener, so repeated taps do nothing
			// until the error view sets it again.
			tv_hint.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					retry();
					tv_hint.setOnClickListener(null);
				}
			});
			break;
		case refreshViewCode_playCompletion:
			progressBar.setVisibility(View.GONE);
			// Completion is the only state that enables submission.
			btn_submitResult.setBackgroundResource(R.drawable.round_rectangle_02);
			btn_submitResult.setEnabled(true);
			break;
		// Hides the video and offers only the resume button, leaving the download to
		// btn_resumePlay.
		case refreshViewCode_isUseMobileNetwork:
			iv_player.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			videoView_player.setVisibility(View.GONE);
			rl_player.setVisibility(View.VISIBLE);

			tv_hint.setText("\u60a8\u6b63\u5728\u4f7f\u7528\u624b\u673a\u6d41\u91cf\u89c2\u770b\u3002");
			btn_resumePlay.setVisibility(View.VISIBLE);
			btn_hintOperation.setVisibility(View.GONE);
			break;
		case refreshViewCode_uploadSuccess:
			btn_submitResult.setBackgroundResource(R.drawable.round_rectangle_03);
			btn_submitResult.setEnabled(false);
			break;
		case refreshViewCode_initialize:
			progressBar.setVisibility(View.GONE);
			rl_player.setVisibility(View.GONE);
			iv_player.setVisibility(View.VISIBLE);
			videoView_player.setVisibility(View.VISIBLE);
			break;
		case refreshViewCode_netwrokFail:
			iv_player.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			tvProgress.setVisibility(View.GONE);
			videoView_player.setVisibility(View.GONE);
			rl_player.setVisibility(View.VISIBLE);

			tv_hint.setText("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u91cd\u8bd5\u3002");
			btn_resumePlay.setVisibility(View.GONE);
			btn_hintOperation.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止泛视听播放
	 */
	private void stopPlay() {

		// Hides and drops the controller, so startPlay builds a fresh one. The player is paused
		// but not released; onDestroy releases it.
		if (mediaController != null) {
			mediaController.setVisibility(View.GONE);
			mediaController.setEnabled(false);
			mediaController = null;
		}
		if (videoView_player != null) {
			videoView_player.setOnTouchListener(null);
			videoView_player.setOnClickListener(null);
			videoView_player.pause();
		}

	}

	private void pausePlay() {
		if (isPlaying()) {
			videoView_player.pause();
		}
	}

	/**
	 * Acts only when a URL is set and the player is already playing. It shows the preparing view,
	 * seeks back to pausePosition and restarts; in any other state it does nothing.
	 */
	private void resumePlay() {
		if (videoUrlPlay != null) {
			if (isPlaying()) {
				refreshView(refreshViewCode_preparePlayer);
				videoView_player.seekTo(pausePosition);
				videoView_player.start();
			}
		}
	}

	/**
	 * Only logs; every view in this screen has its own listener.
	 */
	@Override
	public void onClick(View v) {
		MyLog.e("----onClick-----" + v.toString());
	}

	/**
	 * Receive network broadcasts
	 */
	public class NetWorkReceiver extends BroadcastReceiver {
		/**
		 * Caches the latest network state for the stall toast. netWorkType stays -1 until the
		 * first broadcast arrives.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			int netType = Commutil.getNetWorkState(context);
			netWorkType = netType;
		}
	}

	/**
	 * check network status
	 */
	private void checkNetWorkStatus() {

		// State 1 stops at the prompt and waits for the resume button. State 2 downloads at once.
		// Any other value, including 0, shows a toast and the network-failure view.
		int netType = Commutil.getNetWorkState(MicroCourseVideoActivity.this);
		if (netType == 1) {
			refreshView(refreshViewCode_isUseMobileNetwork);
		} else if (netType == 2) {
			refreshView(refreshViewCode_preparePlayer);
			startDownload();
		} else {
			ToastUtils.show(MicroCourseVideoActivity.this,
					"\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff01");
			refreshView(refreshViewCode_netwrokFail);
		}
	}

	/**
	 * Downloads videoUrlPlay with xUtils into tempPath while showing the spinner and percentage.
	 * On success the local path replaces the URL, and playback starts unless the activity is
	 * finishing. On failure the network-failure view appears.
	 */
	private void startDownload() {
		progressBar.setVisibility(View.VISIBLE);

		tvProgress.setVisibility(View.VISIBLE);
		iv_player.setVisibility(View.GONE);
		tempPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/kouyu_100/test.mp4";
		download = utils.download(videoUrlPlay, tempPath,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Caps the percentage at 99 so 100% appears only on success. For example,
						// 995 of 1000 bytes gives 99.5, which is cut to 99.
						int progress = (int) (current * 100f / total);
						progress = progress>99?99:progress;
						MyLog.e("wxt", "download:" + progress);
						tvProgress.setText(progress + "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						MyLog.e("wxt", "download: success");
						tvProgress.setText("100%");
						tvProgress.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						if (!isFinishing()) {
							// From here on, retry and resume use the downloaded file rather than
							// the remote URL.
							videoUrlPlay = tempPath;
							startPlay();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						MyLog.e("wxt",
								"download: fail" + e.getMessage());
						tvProgress.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						refreshView(refreshViewCode_netwrokFail);
					}
				});
	}

	/**
	 * 提交答案
	 * 
	 * @param value1
	 */
	private void submitAnswer(final String value1) {
		// Listening-lesson mode uses the task path, passing the same answer as both the sent value
		// and the key suffix. Micro-course mode needs a non-zero network state. It stamps wavid
		// and the saved time only before the first result, and sends domain, student id, work id
		// and answer. Its result arrives in onNetSuccess.
		if (jumpFrom == FanShiTing) {
			submitAnswerTask(value1, value1);
		} else if (jumpFrom == WeiKe) {
			int netType = Commutil.getNetWorkState(MicroCourseVideoActivity.this);
			if (netType == 0) {
				ToastUtils.show(MicroCourseVideoActivity.this,
						"\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff01");
			} else {
				if (isFristUpload) {
					// The full timestamp saved here is the one that both score writes pass to the
					// database helper.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
					String time1 = sdf1.format(Calendar.getInstance().getTime());
					wavid = Integer.parseInt(time1);
					AccentZSharedPreferences.setTime(MicroCourseVideoActivity.this,
							sdf.format(Calendar.getInstance().getTime()));
				}
				answer = value1;
				LinkedList<String> list = new LinkedList<>();
				list.add(AccentZSharedPreferences.getDomain(this));
				list.add(AccentZSharedPreferences.getStuId(this));
				list.add(workModle.workId + "");
				list.add(value1);
				ShowDialogUtil.showProressNotCancel(this,"\u63d0\u4ea4\u4e2d...",false);
				requestGetNetData("submitMicroCourseOnlineVideo",list,false);
			}
		}
	}

	/**
	 * Sends domain, student id, the fixed type "7", book id, exam id, homework id and answer
	 * through SubmitAnswerTask. A result of "0" stores the success score and disables submit. An
	 * empty result, "2", "3" or any other value stores the failure score. As in micro-course mode,
	 * the first result inserts and later ones update.
	 */
	private void submitAnswerTask(final String value1, final String value2) {
		int netType = Commutil.getNetWorkState(MicroCourseVideoActivity.this);
		if (netType == 0) {
			ToastUtils.show(MicroCourseVideoActivity.this,
					"\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff01");
		} else {
			if (isFristUpload) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
				String time1 = sdf1.format(Calendar.getInstance().getTime());
				wavid = Integer.parseInt(time1);
				AccentZSharedPreferences.setTime(MicroCourseVideoActivity.this,
						sdf.format(Calendar.getInstance().getTime()));
			}
			OnTaskFinishListener listener = new OnTaskFinishListener() {

				@Override
				protected void onGetStringTaskResult(String resultStr) {
					if (resultStr == null || TextUtils.isEmpty(resultStr)) {
						if (isFristUpload) {
							saveDatabaseScore(wavid, examLesson.getHomeWorkId()
									+ "&" + value2, "SCORE:0;VOICE:0,ALL");
							isFristUpload = false;
						} else {
							updateDatabase("SCORE:0;VOICE:0,ALL");
						}
						Utils.Logs(getClass(), "\u7f51\u7edc\u5f02\u5e38");
					} else if (resultStr.equals("0")) {
						if (isFristUpload) {
							saveDatabaseScore(wavid, examLesson.getHomeWorkId()
									+ "&" + value2, "SCORE:1;VOICE:ALL,0");
							isFristUpload = false;
						} else {
							updateDatabase("SCORE:1;VOICE:ALL,0");
						}
						ToastUtils.show(MicroCourseVideoActivity.this,
								"\u6210\u7ee9\u63d0\u4ea4\u6210\u529f");
						refreshView(refreshViewCode_uploadSuccess);
					} else if (resultStr.equals("2")) {
						if (isFristUpload) {
							saveDatabaseScore(wavid, examLesson.getHomeWorkId()
									+ "&" + value2, "SCORE:0;VOICE:0,ALL");
							isFristUpload = false;
						} else {
							updateDatabase("SCORE:0;VOICE:0,ALL");
						}
					} else if (resultStr.equals("3")) {
						if (isFristUpload) {
							saveDatabaseScore(wavid, examLesson.getHomeWorkId()
									+ "&" + value2, "SCORE:0;VOICE:0,ALL");
							isFristUpload = false;
						} else {
							updateDatabase("SCORE:0;VOICE:0,ALL");
						}
					} else {
						if (isFristUpload) {
							saveDatabaseScore(wavid, examLesson.getHomeWorkId()
									+ "&" + value2, "SCORE:0;VOICE:0,ALL");
							isFristUpload = false;
						} else {
							updateDatabase("SCORE:0;VOICE:0,ALL");
						}
					}
				}
			};
			SubmitAnswerTask task = new SubmitAnswerTask(this, listener);
			task.execute(new String[] { AccentZSharedPreferences.getDomain(this),
					AccentZSharedPreferences.getStuId(this), "7", bookId,
					String.valueOf(examLesson.getExamId()),
					examLesson.getHomeWorkId(), value1 });
		}
	}

	/**
	 * 提交成绩，并保存数据库
	 */
	private void saveDatabaseScore(int waveId, String values, String scoreUpdate) {
		// Field choice depends on the mode. Listening lessons use the parsed bookId, exam id and
		// exam name with type "7". Micro-courses use workId, exam id 0 and the video name with
		// type "24". Both pass the saved time, stuId/domain and waveId. bookId must be numeric, or
		// parseLong throws.
		if (jumpFrom == FanShiTing) {
			DatabaseUtil.saveStudentScore(((AccentZApplication) getApplication())
					.getDatabase(), MicroCourseVideoActivity.this, Long
					.parseLong(bookId), examLesson.getExamId(), bookName,
					examLesson.getExamName(), values, 0, scoreUpdate,
					AccentZSharedPreferences.getTime(MicroCourseVideoActivity.this), "7", null,
					null, AccentZSharedPreferences.getStuId(MicroCourseVideoActivity.this)
							+ "/" + AccentZSharedPreferences.getDomain(MicroCourseVideoActivity.this),
					waveId);
		} else if (jumpFrom == WeiKe){
			DatabaseUtil.saveStudentScore(((AccentZApplication) getApplication())
					.getDatabase(), MicroCourseVideoActivity.this, workModle.workId.longValue(),0L, workModle.bookName,workModle.videoName,values, 0, scoreUpdate,
					AccentZSharedPreferences.getTime(MicroCourseVideoActivity.this), "24", null,
					null, AccentZSharedPreferences.getStuId(MicroCourseVideoActivity.this)
							+ "/" + AccentZSharedPreferences.getDomain(MicroCourseVideoActivity.this),
					waveId);
		}
	}

	// update database score
	private void updateDatabase(String scoreUpdate) {
		// Passes the new score string together with the time saved at the first submission.
		DatabaseUtil.updateScoreFaile(((AccentZApplication) getApplication())
				.getDatabase(), MicroCourseVideoActivity.this, scoreUpdate,
				AccentZSharedPreferences.getTime(MicroCourseVideoActivity.this));
	}


	/**
	 * Header, title and bottom panels that are hidden in landscape and shown in portrait.
	 */
	LinearLayout ll_top, ll_bottom;
	RelativeLayout rl_top;
	ImageView iv_player_back;
	/**
	 * True in portrait. It starts true, and each switchFullScreen call flips it before applying
	 * the layout.
	 */
	boolean isScreenP = true;
	/**
	 * Landscape hides the header, title and bottom panel and stretches the video area to the
	 * parent. Portrait restores them and fixes the area at the dp_240 dimension. The back overlay
	 * appears only in picture-book landscape. The controller icon, system UI flags and full-screen
	 * window flag follow the new state.
	 */
	private void switchFullScreen() {
		isScreenP = !isScreenP;
		if (isScreenP) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			ll_top.setVisibility(View.VISIBLE);
			tv_videoName.setVisibility(View.VISIBLE);
			rl_top.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			iv_player_back.setVisibility(View.GONE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

			ll_top.setVisibility(View.GONE);
			tv_videoName.setVisibility(View.GONE);
			rl_top.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);

			if (jumpFrom == PicBook) {
				iv_player_back.setVisibility(View.VISIBLE);
			}
		}
		ViewGroup.LayoutParams layoutParams = rl_video_area.getLayoutParams();
		if (isScreenP) {
			layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_240);
		} else {
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		MyLog.e("isScreenP: " + isScreenP + "--layoutParams.height-- " + layoutParams.height);
		rl_video_area.setLayoutParams(layoutParams);
		if (mediaController != null) {
			mediaController.switchFullScreenIcon(isScreenP?false:true);
		}
		switchVisualMenu();
		if (isScreenP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		}
	}

	/**
	 * Decor flags saved when entering landscape and restored on returning to portrait. A portrait
	 * switch with no earlier landscape one restores 0.
	 */
	private int systemUiVisibility;

	/**
	 * Last network state from the receiver; -1 means no broadcast has been received yet.
	 */
	private int netWorkType = -1;

	/**
	 * 当全屏的时候，隐藏底部和上面的虚拟导航栏
	 */
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// From KitKat on, hides both the navigation and status bars with sticky immersive
			// mode, so they come back only briefly after a swipe.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Saves the current decor flags before overriding them, so the portrait branch has a value to
	 * restore, then applies the matching window attributes.
	 */
	private void switchVisualMenu() {
		if (isScreenP) {
			getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
		} else {
			systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							|View.SYSTEM_UI_FLAG_FULLSCREEN
							|View.SYSTEM_UI_FLAG_IMMERSIVE
							|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		switchWindowParams();
	}

	/**
	 * Window attribute flags saved when entering landscape, restored by switchWindowParams on the
	 * way back.
	 */
	int oldP;

	/**
	 * Same save-and-restore as switchVisualMenu but on the window's layout attributes;
	 * setAttributes applies the changed params.
	 */
	protected void switchWindowParams(){
		final Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (isScreenP) {
			// off attributes
			params.systemUiVisibility = oldP;
		} else {
			// on attributes
			oldP = params.systemUiVisibility;
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// Hide virtual navigation bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		window.setAttributes(params);
	}



	/**
	 * Pauses again if still playing, without marking the pause as automatic.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (videoView_player != null && videoView_player.isPlaying()) {
			videoView_player.pause();
		}
	}
}
