/*
 * Runs a timed oral listening-and-speaking exam as an abstract Android activity: one ijkplayer
 * track (examDir + "0.mp3") plays while a 100 ms CountDownTimer polls its position and dispatches
 * time-stamped events (show group, highlight item, record answer) through mHandler. Events from
 * every group are sorted and flattened into allEvents, and each one's stat (0 pending, 1 done)
 * stops it from firing twice. Jumping, pausing and resuming all rebuild that state through
 * startExamAtTime. When playback completes, any WAV answers are converted to MP3 on a worker
 * thread. The recordings, answers, result line and log are then zipped and uploaded, with a
 * local-database fallback. Subclasses supply group preprocessing, group-type labels and group
 * selection.
 */
package com.velranex.etesttool.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.util.SendPostMessage;
import com.velranex.etesttool.adapter.BlankAdapter;
import com.velranex.etesttool.adapter.ChooseAdapter;
import com.velranex.etesttool.adapter.HuaTiAdapter;
import com.velranex.etesttool.adapter.QuestionAdapter;
import com.velranex.etesttool.adapter.RepeatAdapter;
import com.velranex.etesttool.db.ScoreRecordDBManage;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.NetRequestUtil;
import com.velranex.etesttool.http.reponse.StatusResponse;
import com.velranex.etesttool.http.reponse.UploadResponse;
import com.velranex.etesttool.listener.HomeWatcher;
import com.velranex.etesttool.model.Blank;
import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.model.EventContent;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.model.ExamContent;
import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.HuaTi;
import com.velranex.etesttool.model.Question;
import com.velranex.etesttool.model.Repeat;
import com.velranex.etesttool.model.ScoreRecord;
import com.velranex.etesttool.model.Time;
import com.velranex.etesttool.ui.dialog.CommonDialog;
import com.velranex.etesttool.ui.popup.ExamSelectGroupTypePopup;
import com.velranex.etesttool.util.AudioRecorderUtil;
import com.velranex.etesttool.util.DateTimeUtils;
import com.velranex.etesttool.util.FileUtils;
import com.velranex.etesttool.util.GlideUtils;
import com.velranex.etesttool.util.MyLog;
import com.velranex.etesttool.util.StringUtils;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.velranex.etesttool.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Subclasses implement setGroups, setGroupTypes and selectGroup. This activity listens for player
 * completion itself, which starts the archive-and-upload stage.
 */
public abstract class TestExamActivity extends BaseActivity implements
		IMediaPlayer.OnCompletionListener {

	public static final int MIN_CLICK_DELAY_TIME = 3500;
	public static final int MIN_CLICK_DELAY_TIME_BLACK = 700;

	public static final String ACTION_REPORT_EXAMQUIT = "quitListenExamScoreNoticeV2";// 退出考试
	public static final String ACTION_REPORT_EXAMPROGRESS = "listenExamScoreProgressNoticeV2";// 考试进度

	/**
	 * Flag values passed as the last reportServer argument. In this class, 2 marks quitting from
	 * the back dialog, 4 the Home key, 5 screen-off and 7 giving up after a failed upload.
	 */
	public static final String ACTION_REPORT_EXAMQUIT_2 = "2";
	public static final String ACTION_REPORT_EXAMQUIT_3 = "3";
	public static final String ACTION_REPORT_EXAMQUIT_4 = "4";
	public static final String ACTION_REPORT_EXAMQUIT_5 = "5";
	public static final String ACTION_REPORT_EXAMQUIT_6 = "6";
	public static final String ACTION_REPORT_EXAMQUIT_7 = "7";


	/**
	 * Playback speeds in percent, matching the intent_exam_speed extra; the handler divides by 100
	 * before calling setSpeed, so 120 becomes 1.2x.
	 */
	public static final int EXAM_SPEED_HIGH = 120;// 高速考试
	public static final int EXAM_SPEED_MIDDLE = 100;// 标准考试
	public static final int EXAM_SPEED_LOW = 80;// 低速考试

	public static final int GROUP_TYPE_1 = 1;
	public static final int GROUP_TYPE_2 = 2;
	public static final int GROUP_TYPE_3 = 3;
	public static final int GROUP_TYPE_4 = 4;
	public static final int GROUP_TYPE_5 = 5;

	@InjectView(R.id.fl_test_content)
	FrameLayout flTestContent;// 试卷内容区
	@InjectView(R.id.rl_title)
	RelativeLayout rlTitle;
	@InjectView(R.id.iv_title_left)
	ImageView ivTitleLeft;
	@InjectView(R.id.tv_title_middle)
	TextView tvTitleMiddle;
	@InjectView(R.id.tv_title_right)
	TextView tvTitleRight;
	@InjectView(R.id.iv_title_right)
	ImageView ivTitleRight;

	@InjectView(R.id.iv_test_last)
	ImageView ivTestLast;
	@InjectView(R.id.tv_test_playtime)
	TextView tvTestPlaytime;
	@InjectView(R.id.pb_test)
	ProgressBar pbTest;
	@InjectView(R.id.iv_display)
	ImageView ivDisplay;
	@InjectView(R.id.iv_test_next)
	ImageView ivTestNext;
	@InjectView(R.id.ll_speakExam_record)
	LinearLayout llSpeakExamRecord;
	@InjectView(R.id.tv_test_recordTime)
	TextView tvTestRecordTime;
	@InjectView(R.id.rl_speakExam_groupImage)
	RelativeLayout rlSpeakExamGroupImage;
	@InjectView(R.id.iv_speakExam_groupImage)
	ImageView ivSpeakExamGroupImage;
	@InjectView(R.id.line_speakExam_group_title)
	View lineSpeakExamGroupTitle;
	@InjectView(R.id.tv_speakExam_groupName)
	TextView tvSpeakExamGroupName;
	@InjectView(R.id.tv_speakExam_groupDesc)
	TextView tvSpeakExamGroupDesc;
	@InjectView(R.id.lv_speakExam)
	ListView lvSpeakExam;
	@InjectView(R.id.rl_img)
	RelativeLayout rlImg;

	/**
	 * Created lazily on the first tap of the title-right button and then reused, so its selection
	 * persists between openings.
	 */
	private ExamSelectGroupTypePopup esgtPopup;
	/**
	 * Labels supplied by the subclass through setGroupTypes when the popup is first built.
	 */
	protected String[] groupTypes;
	/**
	 * The popup's selection captured just before it opens; onDismiss compares against it to decide
	 * whether selectGroup must run.
	 */
	private int selectGroupType;


	public ExamContent getExamContent() {
		return mExamContent;
	}

	/**
	 * R.id.end is bound here but has no case, so tapping it does nothing in this method.
	 */
	@OnClick({R.id.end,
			          R.id.iv_test_last, R.id.iv_test_next, R.id.tv_title_right})
	public void onViewClick(View view) {
		switch (view.getId()) {

			case R.id.iv_test_last:// 上一题

				// The button is disabled while the jump runs, so repeated taps cannot move the
				// index twice; every branch re-enables it before returning.
				ivTestLast.setEnabled(false);
				Log.e("BaseActivity", "mCurrposEvent1:" + mCurrposEvent);
				// At the first event the index is clamped to 0 and only a toast is shown.
				if (mCurrposEvent <= 0) {
					mCurrposEvent = 0;
					ToastUtils.show(getApplicationContext(), "已经到最开始了");
					ivTestLast.setEnabled(true);
					return;
				} else {
					mCurrposEvent -= 1;
					Log.e("BaseActivity", "mCurrposEvent2:" + mCurrposEvent);
					// Jumping replays the exam from the chosen event: timers, recorder and pending
					// messages are reset and the player seeks there.
					startExamAtTime(allEvents.get(mCurrposEvent));
					// Resetting the popup selection to -1 makes the next pick in the popup always
					// count as a change after a manual jump.
					if (esgtPopup != null) {
						esgtPopup.setSelectGroupType(-1);
					}
					ivTestLast.setEnabled(true);
					return;
				}

			case R.id.iv_test_next:// 下一题

				ivTestNext.setEnabled(false);
				Log.e("BaseActivity", "mCurrposEvent3:" + mCurrposEvent);
				// Mirror of the previous case: at the last index of allEvents the index is clamped
				// and nothing is replayed.
				if (mCurrposEvent >= allEvents.size() - 1) {
					mCurrposEvent = allEvents.size() - 1;
					ToastUtils.show(getApplicationContext(), "已经到最末尾了");
					ivTestNext.setEnabled(true);
					return;
				} else {
					mCurrposEvent += 1;
					Log.e("BaseActivity", "mCurrposEvent4:" + mCurrposEvent);
					startExamAtTime(allEvents.get(mCurrposEvent));
					if (esgtPopup != null) {
						esgtPopup.setSelectGroupType(-1);
					}
					ivTestNext.setEnabled(true);
					return;
				}

			// Hides the image overlay that displayImage makes visible.
			case R.id.iv_display:
				rlImg.setVisibility(View.GONE);
				break;
			case R.id.tv_title_right:

				// The popup is half the screen wide and as tall as the content area, measured at
				// first use, so the layout must already be laid out.
				if (esgtPopup == null) {
					groupTypes = setGroupTypes();
					int pWidth = getScreenSize()[0] / 2;
					int pHeight = flTestContent.getMeasuredHeight();
					esgtPopup = new ExamSelectGroupTypePopup(
							TestExamActivity.this, pWidth, pHeight, groupTypes);
				}
				// Remembered before showing so onDismiss can tell whether the user picked a
				// different group type.
				selectGroupType = esgtPopup.getSelectGroupType();
				// The popup is placed just below the title bar, offset by the status bar height
				// because showAtLocation measures from the top of the screen.
				int y = rlTitle.getMeasuredHeight() + getStatusBarHeight();
				esgtPopup.showAtLocation(rlTitle,
						Gravity.TOP | Gravity.RIGHT, 0, y,
						new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								// Both navigation buttons stay disabled while selectGroup runs, so
								// a jump cannot interleave with the group change.
								ivTestLast.setEnabled(false);
								ivTestNext.setEnabled(false);

								int eType = esgtPopup
										.getSelectGroupType();
								if (eType != selectGroupType) {
									selectGroup(eType);
									selectGroupType = eType;
								}

								ivTestLast.setEnabled(true);
								ivTestNext.setEnabled(true);
							}
						});
				break;


		}

	}

	@Override
	public void back() {
		// The dialog is built once and reused; later back presses only re-show it if it is hidden.
		if (quitDialog == null) {

			String message = "是否退出考试，您的成绩将不会保存。";
			quitDialog = CommonDialog.show(
					TestExamActivity.this, message, "否",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							quitDialog.dismiss();
						}
					}, "是", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirming the quit reports flag "2" to the server before the
							// activity finishes, and no score is saved.
							reportServer("quitListenExamScoreNoticeForPhone",
									ACTION_REPORT_EXAMQUIT_2);
							quitDialog.dismiss();
							finish();
						}
					});


		}
		if (!quitDialog.isShowing()) {
			quitDialog.show();
		}
	}

	/**
	 * Restarts the exam at mEvent: clears pending event messages and recording state, recomputes
	 * each event's stat and the current index, then locates mEvent's group and replays from there.
	 * Does nothing once the exam has finished, so navigation after completion cannot restart
	 * playback.
	 */
	protected void startExamAtTime(Time mEvent) {
		if (isFinish)
			return;

		// Messages already queued for old positions would otherwise fire after the jump and start
		// recordings or group switches out of order.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// Hides the recording countdown panel in case the jump interrupted a recording.
		llSpeakExamRecord.setVisibility(View.GONE);

		// Stops any recorder and cancels both timers but keeps the player, which ijkMediaPlay then
		// seeks.
		clear1();

		startTime = mEvent;

		for (int i = 0; i < allEvents.size(); i++) {
			Time ev = allEvents.get(i);
			// Events before the new start, and the synthetic start event, are marked done and all
			// others pending. Jumping back therefore replays events, and jumping forward skips them.
			if (Integer.parseInt(ev.start) < Integer.parseInt(startTime.start) || "-100".equals(ev.titleType)) {
				ev.stat = 1;
			} else {
				ev.stat = 0;
			}
			// The synthetic start event (titleType "-100") always maps to index 0. Otherwise the
			// index is the event matching both start and eventType; if several match, the last one
			// wins.
			if ("-100".equals(startTime.titleType)) {
				mCurrposEvent = 0;
			} else if (Integer.parseInt(ev.start) == Integer
					                                         .parseInt(startTime.start)
					           && ev.eventType.equals(startTime.eventType)) {
				mCurrposEvent = i;
			}
		}

		// Finds the group index whose id matches the start event's group and starts speaking
		// there. If no group matches, the method returns without restarting playback.
		Iterator<HashMap.Entry<Integer, String>> iter = groupPostion
				                                                .entrySet().iterator();
		while (iter.hasNext()) {
			HashMap.Entry<Integer, String> entry = iter.next();
			String val = entry.getValue();
			if (val != null && val.equals(startTime.groupId)) {
				mCurrGroupPos = entry.getKey();
				startSpeak();
				return;
			}
		}
	}

	/**
	 * Shows filePath full-size in the overlay without caching, so a replaced file at the same path
	 * is reloaded.
	 */
	public void displayImage(String filePath) {
		File imageFile = new File(filePath);
		GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), imageFile, ivDisplay);
		rlImg.setVisibility(View.VISIBLE);
	}

	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_etest_test_exam);
	}

	/**
	 * Reads the exam and mode from the intent. If there is no intent, the defaults declared on the
	 * fields stay in effect.
	 */
	@Override
	public void initBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			MyLog.e("wxt", "initBundleData");
			exam = (Exam) intent.getSerializableExtra("intent_exam");
			speed = intent.getIntExtra("intent_exam_speed", 100);// 练习速度，默认100%
			specialType = intent.getStringExtra("intent_special_type");
			// Special type "0" means ordinary practice; initWeight treats any other value as
			// focused practice.
			if (TextUtils.isEmpty(specialType)) {
				specialType = "0";
			}
			isNotPractice = intent.getBooleanExtra("intent_exam_isnot_practice",
					false);
			isMock = intent.getBooleanExtra("intent_exam_is_mock", false);
			// A mock exam is always treated as a non-practice exam, which hides navigation and
			// sends mode "4" rather than "2" in reports.
			if (isMock) {
				isNotPractice = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the display awake for the whole exam, since a screen-off broadcast is reported to
		// the server as a quit.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		verifyPermissions(34);


		// isFront gates continueExam, so a focus-gain callback while the activity is in the
		// background cannot resume playback.
		isFront = true;
		if (!isFinish) {
			continueExam();
		}
	}

	/**
	 * Pausing the activity pauses the exam unless playback has already completed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isFront = false;
		if (!isFinish) {
			pauseExam();
		}
	}

	/**
	 * Configures the header for three modes: a non-practice exam has no navigation or group
	 * picker; special practice has navigation only; ordinary practice has both. The Last button
	 * starts disabled because the exam starts at event 0, and TotalTimeDown updates both buttons
	 * as events fire.
	 */
	@Override
	public void initWeight() {
		tvTitleRight.setVisibility(View.VISIBLE);
		ivTitleRight.setVisibility(View.GONE);

		if (isNotPractice) {
			tvTitleRight.setVisibility(View.GONE);
			ivTestLast.setVisibility(View.INVISIBLE);
			ivTestNext.setVisibility(View.INVISIBLE);
		} else {
			if (!"0".equals(specialType)) {// 专项练习
				tvTitleRight.setVisibility(View.GONE);
				ivTestLast.setVisibility(View.VISIBLE);
				ivTestLast.setEnabled(false);
				ivTestLast.setImageResource(R.drawable.btn_test_last_press);
				ivTestNext.setVisibility(View.VISIBLE);
			} else {
				tvTitleRight.setVisibility(View.VISIBLE);
				ivTestLast.setVisibility(View.VISIBLE);
				ivTestLast.setEnabled(false);
				ivTestLast.setImageResource(R.drawable.btn_test_last_press);
				ivTestNext.setVisibility(View.VISIBLE);
			}
		}

		// The screen-off receiver and audio focus request are set up here and released in
		// onDestroy.
		mScreenReceiver = new ScreenBroadcastReceiver();// 注册监听屏幕的
		registerListener();

	}


	/**
	 * Loads the exam contents and identity values, builds the event list, and starts playback at
	 * the first event. If the Exam extra is missing, a toast is shown and nothing starts.
	 */
	@Override
	public void initData() {
		if (exam == null) {
			ToastUtils.show(getApplicationContext(), "试卷有问题");
			return;
		}

		// The book name falls back to the exam name so uploads and the mock-mode title always have
		// a label.
		if (TextUtils.isEmpty(exam.bookName)) {
			exam.bookName = exam.examName;
		}

		mExamContent = exam.examContent;
		mEventContent = exam.eventContent;
		// The score id defaults to "0"; saveScoreRecord later parses it as a long.
		scoreId = getIntent().getStringExtra("intent_exam_scoreid");
		if (TextUtils.isEmpty(scoreId)) {
			scoreId = "0";
		}
		domain = AccentZSharedPreferences.getDomain(this);
		userid = UserSharedPreferencesUtils.getUserId();
		mStartTime = System.currentTimeMillis();

		// initExam returns false when group preprocessing or sorting throws; then only a toast is
		// shown and playback never starts.
		boolean is = initExam();
		if (!is) {
			ToastUtils.show(this, "试卷有误");
		} else {
			// The native player libraries must be loaded before the first IjkMediaPlayer is built
			// in ijkMediaPlay.
			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
			startExamAtTime(allEvents.get(0));

		}

	}

	/**
	 * Appends a placeholder question with id "-1" that carries the title of the first question in
	 * group index. It lets subclasses insert a title-only row into a list built in setGroups.
	 */
	protected void copyQuestions(List<Question> c2questions, int index)
			                                                                           throws Exception {
		Question q = mExamContent.group.get(index).questions.get(0);
		Question blank = new Question();
		blank.title = q.title;
		blank.id = "-1";
		c2questions.add(blank);
	}

	/**
	 * Called once per Exam object by initExam (guarded by hasChangeTitle) to rewrite groups before
	 * events are built; any exception makes initExam fail.
	 */
	protected abstract void setGroups() throws Exception;

	/**
	 * Labels shown by the group-type popup.
	 */
	protected abstract String[] setGroupTypes();

	/**
	 * Called when the popup's selection changes; it receives the popup's selected value.
	 */
	protected abstract void selectGroup(int groupType);

	/**
	 * Prefixes the title with number unless it already starts with it: ("1.", "Read") gives
	 * "1.Read", while ("1.", "1.Read") is returned unchanged.
	 */
	protected String changeTitleName(String number, String title) {
		if (!title.startsWith(number))
			return number + title;
		return title;
	}

	@Override
	public void onNetSuccess(String action, MResponse mResponse) {
	}

	@Override
	public void onNetError(String action, Throwable ex, String errorMsg) {
	}

	private Exam exam;
	private HomeWatcher mHomeWatcher;
	protected ExamContent mExamContent;
	protected EventContent mEventContent;
	private TotalTimeDown mTotalTimeDown;
	private CurrTimeDown mCurrTimeDown;
	/**
	 * Server-side score id passed in reportServer, the result line and the upload; "0" when the
	 * intent gives none.
	 */
	private String scoreId = "0";
	/**
	 * Index into mExamContent.group, which is also the key in groupPostion.
	 */
	private int mCurrGroupPos = 0;
	private Group mCurrGroup;
	private boolean isRecordering = false;
	private long mCurrToTime;
	private long mTotalToTime;
	private List<Question> mQuestions;
	private List<Choose> mChooses;
	private List<Repeat> mRepeats;
	private List<HuaTi> mHuaTis;
	private ChooseAdapter mChooseAdapter;
	private RepeatAdapter mRepeatAdapter;
	private QuestionAdapter mQuestionAdapter;
	private HuaTiAdapter mHuaTiAdapter;
	/**
	 * Index of the highlighted question in the current type-"6" group; reset on every group
	 * change.
	 */
	private int mCurrTitlePos = 0;
	/**
	 * Running number of the first choice in the current choice group, so numbering continues
	 * across groups; see settingThePid.
	 */
	private int mChooseSerialNumber = 0;
	private int mCurrRepeatPos = 0;
	private long mStartTime = 0;
	private long mEndTime = 0;
	private String mFilePath;
	/**
	 * Set only by onCompletion. After that, pause, resume and jumps are ignored and CurrTimeDown
	 * stops the player instead of restoring volume.
	 */
	private boolean isFinish = false;
	private BlankAdapter blankadpter;
	/**
	 * Maps group index to group id for every group in exam order; keys are 0..n-1, so callers
	 * iterate it by index.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> groupPostion = new HashMap<Integer, String>();
	private String uploadTime;
	private long matchStartTime;
	/**
	 * Index in allEvents of the event most recently dispatched or jumped to.
	 */
	private int mCurrposEvent = 0;

	/**
	 * Diagnostic log built by saveCaiji and written to log.log inside the upload archive.
	 */
	private StringBuilder isNeedCaiji = new StringBuilder();

	private IjkMediaPlayer mMediaPlayer;

	private MediaRecorder mMediaRecorder;

	private Question selectQuestion;

	private Repeat selectRepeat;

	/**
	 * Index of the last recording event dispatched; a pause during recording later restarts from
	 * this event.
	 */
	private int recordEventPosition;
	private String recordFilePath;

	/**
	 * Events of every group in exam order, each group sorted by start, excluding type "3". Start
	 * values are in tenths of a second of the audio track.
	 */
	private ArrayList<Time> allEvents = new ArrayList<>();
	/**
	 * Set when a recording starts, but not read anywhere in this code.
	 */
	private boolean recordedFlag = false;
	/**
	 * True between onResume and onPause.
	 */
	private boolean isFront = false;

	/**
	 * Current playback position in whole seconds, updated on each tick and used in logs and
	 * progress reports.
	 */
	private int secondT = 0;

	/**
	 * isPause makes pauseExam run only once until continueExam clears it; isRecordPause records
	 * whether a recording was cut off.
	 */
	private boolean isPause = false;
	private boolean isRecordPause = false;

	/**
	 * Runs on the main thread. TotalTimeDown posts what=1 with an event index, and the conversion
	 * thread posts -1 when WAV to MP3 is done.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Conversion finished: the progress dialog closes and the archive is built and
				// uploaded, unless the activity is already finishing.
				case -1:
					saveCaiji("关闭wav转mp3的进度条，弹出上传对话框");
					dismissProgress();
					if (!isFinishing()) {
						showDialog();
					}
					break;
				// Closes the progress dialog and uploads straight away, skipping the zip step that
				// showDialog performs.
				case -2:
					saveCaiji("中途退出上传转mp3成功");
					dismissProgress();
					upLoading();
					break;
				case 0:
					tvTestRecordTime.setText("0s");
					break;
				// The event arrives as a boxed index into allEvents.
				case 1:
					int position = (Integer) msg.obj;
					time2 = allEvents.get(position);
					// Marking the event done here keeps later ticks from dispatching it again.
					time2.stat = 1;
					MyLog.e("WXT", "speakexam: type:" + time2.eventType + " start:" + time2.start);
					// When a non-default speed is chosen, only events with flag 1 play at that
					// speed and the rest return to normal speed. Each event therefore sets the
					// speed for the audio that follows it.
					if (mMediaPlayer != null) {
						if (speed != 100) {
							if (Integer.parseInt(time2.flag) == 1) {
								mMediaPlayer.setSpeed(speed / 100f);
							} else {
								mMediaPlayer.setSpeed(1f);
							}
						}
					}

					// Event types handled here: "4" highlights an item, "1" records an answer, "2"
					// switches to another group, and "3" is only logged.
					switch (time2.eventType) {
						// The logging is wrapped in try because mMediaPlayer may be null when the
						// position is read.
						case "4":
							try {
								saveCaiji("收到消息eventType为4需要显示背景的titelid，"
										+ time2.titleId + "当前倒计时时间为="
										+ secondT + ",当前播放时间为"
										+ mMediaPlayer.getCurrentPosition()
										+ "内容时间节点的开始时间为"
										+ time2.start);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							MyLog.e("wxt", "speakExam repeatIndex: " + mCurrRepeatPos + ". size: " + (mCurrGroup.repeats == null ? 0 : mCurrGroup.repeats.size()));
							// The item whose id equals the event's titleId is selected and all
							// others cleared. The list scrolls to index + 2 because getGroup puts
							// two header rows (name, then description) before the items.
							if (mCurrGroup.groupType.equals("5")) {
								for (int i = 0; i < mCurrGroup.repeats
										                                    .size(); i++) {
									if (mCurrGroup.repeats.get(i).id
											    .equals(time2.titleId)) {
										mRepeats.get(i).isSelected = true;
										selectRepeat = mRepeats
												               .get(i);
										mCurrRepeatPos = i;
									} else {
										mRepeats.get(i).isSelected = false;
									}
								}
								mRepeatAdapter.notifyDataSetChanged();
								// For example, the third repeat (index 2) is list row 4.
								lvSpeakExam.setSelection(mCurrRepeatPos + 2);
							} else if (mCurrGroup.groupType.equals("6")) {

								for (int i = 0; i < mCurrGroup.questions
										                                    .size(); i++) {
									if (mCurrGroup.questions.get(i).id
											    .equals(time2.titleId)) {
										mQuestions.get(i).isSelected = true;
										selectQuestion = mQuestions
												                 .get(i);
										mCurrTitlePos = i;
									} else {
										mQuestions.get(i).isSelected = false;
									}
								}
								mQuestionAdapter.notifyDataSetChanged();
								lvSpeakExam.setSelection(mCurrTitlePos + 2);
							}
							break;
						case "1":
							try {
								saveCaiji("收到消息eventType为1需要录音，当前倒计时时间为="
										+ secondT + ",当前播放时间为"
										+ mMediaPlayer.getCurrentPosition()
										+ "内容时间节点的开始时间为"
										+ time2.start + "当前系统时间="
										+ System.currentTimeMillis());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Any recording still running is stopped before a new one begins.
							release();
							// The length of the recording window in tenths of a second: start
							// "150" and end "250" give 100, and setStatus turns that into a 10 000
							// ms countdown.
							mRecordTime = Integer.parseInt(time2.end)
									              - Integer.parseInt(time2.start);


							// The file name joins the recorder prefix with titleType, groupId and
							// titleId. Repeat groups ("5") record WAV only for titleId "-1" and
							// AMR otherwise; type "6" records AMR; types "7" and "2" record WAV.
							// Any other group type starts no recorder, but the countdown and
							// muting below still happen.
							if (mCurrGroup.groupType.equals("5")) {
								fileName = mRecorderFileName + "" + time2.titleType
										           + '_' + time2.groupId + '_'
										           + time2.titleId;
								if (time2.titleId.equals("-1")) {
									mediaRecorder(fileName);
								} else
									mediaRecorderAmr(fileName);
							} else if (mCurrGroup.groupType.equals("7")) {
								fileName = mRecorderFileName + "" + time2.titleType
										           + '_' + time2.groupId + '_'
										           + time2.titleId;
								mediaRecorder(fileName);
							} else if (mCurrGroup.groupType.equals("6")) {
								fileName = mRecorderFileName + "" + time2.titleType
										           + '_' + time2.groupId + '_'
										           + time2.titleId;
								mediaRecorderAmr(fileName);
							} else if ("2".equals(mCurrGroup.groupType)) {
								fileName = mRecorderFileName + "" + time2.titleType
										           + '_' + time2.groupId + '_'
										           + time2.titleId;
								mediaRecorder(fileName);
							}
							// Shows the recording countdown, which stops the recorder and restores
							// volume when it ends.
							setStatus();

							// Playback is muted rather than paused so the track's clock, and with
							// it event timing, keeps running during the answer.
							if (mMediaPlayer != null) {
								CloseVolume();
							}
							recordedFlag = true;
							break;
						case "2":
							try {
								saveCaiji("收到消息eventType为2需要，当前倒计时时间为="
										+ secondT + ",当前播放时间为"
										+ mMediaPlayer.getCurrentPosition()
										+ "内容时间节点的开始时间为"
										+ time2.start + "="
										+ mCurrGroup.id + "="
										+ time2.groupId);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							// Any running recording is stopped before the displayed group changes.
							release();
							// Switches only when the event belongs to a different group; the index
							// whose id matches is passed to getGroup.
							if (!time2.groupId
									     .equals(mCurrGroup.id)) {
								for (int i = 0; i < groupPostion.size(); i++) {
									if (time2.groupId
											    .equals(groupPostion.get(i))) {
										try {
											saveCaiji("内容时间节点的开始时间为"
													+ time2.start
													+ "切换的大题groupid为"
													+ time2.groupId
													+ "=="
													+ groupPostion
															  .get(i)
													+ "这是切换的第" + i + "次");
										} catch (Exception e) {
											e.printStackTrace();
										}
										getGroup(i);
										break;
									}
								}
							}
							break;
						// Type "3" events are left out of allEvents by initExam, so this case only
						// logs.
						case "3":
							try {
								saveCaiji("收到消息eventType为3，当前时间的倒计时时间为"
										+ secondT);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							break;
					}
					break;
			}
		}
	};
	/**
	 * Playback position in whole seconds from the last tick; pauseExam saves it into
	 * pauseMediaPosition.
	 */
	private int currentMideaPosition;
	private String fileName;
	/**
	 * Percentage speed from the intent; 100 means the handler never changes the player speed.
	 */
	private int speed = 100;
	protected String specialType = "0";
	private int pauseMediaPosition;
	private boolean isNotPractice = false;
	private boolean isMock = false;
	/**
	 * Set only by the WAV recorder; it tells onCompletion whether a WAV to MP3 conversion must run
	 * before zipping.
	 */
	private boolean isRecorded = false;
	/**
	 * Counts AMR recorder error restarts; reset when a recording countdown ends.
	 */
	private int initCount = 0;

	/**
	 * Makes the group at position current and rebuilds the list for its type. Each adapter list
	 * starts with a name row and a description row carrying examDir, followed by the group's items
	 * (none for type "2"). Item highlights and positions from the previous group are cleared
	 * first.
	 */
	private void getGroup(int position) {
		hideKey();
		mCurrRepeatPos = 0;
		mCurrTitlePos = 0;
		Group mCurrGroup2 = mExamContent.group.get(position);
		mCurrGroupPos = position;
		// The old selection is cleared only when the group actually changes, so re-entering the
		// same group keeps its highlight.
		if (mCurrGroup != null
				    && !mCurrGroup2.id.equals(mCurrGroup.id)) {
			if (selectQuestion != null) {
				selectQuestion.isSelected = false;
				selectQuestion = null;
				mQuestionAdapter.notifyDataSetChanged();

			}
		}
		if (mCurrGroup != null
				    && !mCurrGroup2.id.equals(mCurrGroup.id)) {
			if (selectRepeat != null) {
				selectRepeat.isSelected = false;
				selectRepeat = null;
				mRepeatAdapter.notifyDataSetChanged();
			}
		}

		// All header views are hidden because the list's own header rows now show the group's name
		// and description.
		mCurrGroup = mCurrGroup2;
		tvSpeakExamGroupDesc.setVisibility(View.GONE);
		rlSpeakExamGroupImage.setVisibility(View.GONE);
		tvSpeakExamGroupName.setVisibility(View.GONE);
		lineSpeakExamGroupTitle.setVisibility(View.GONE);

		// Choice groups with isRestart "1" number their choices from 0; otherwise numbering
		// continues from earlier choice groups.
		if (TextUtils.equals(mCurrGroup.groupType, "1")) {
			mChooses = mCurrGroup.chooses;
			List<Choose> choosesmy = new ArrayList<>();
			Choose diao = new Choose();
			diao.groupName = mCurrGroup.groupName;
			choosesmy.add(diao);
			Choose blank2 = new Choose();
			blank2.groupDec = mCurrGroup.groupDesc;
			blank2.dir = mExamContent.examDir;
			choosesmy.add(blank2);
			choosesmy.addAll(mChooses);

			if (TextUtils.equals(mCurrGroup.isRestart, "1")) {
				mChooseSerialNumber = 0;
			} else {
				settingThePid(position);
			}

			mChooseAdapter = new ChooseAdapter(this, choosesmy,
					mExamContent.examDir, mChooseSerialNumber);
			lvSpeakExam.setAdapter(mChooseAdapter);
		}
		// The blank adapter gets the serial number before settingThePid updates it for this
		// position.
		if (TextUtils.equals(mCurrGroup.groupType, "4")) {
			lvSpeakExam.setAdapter(null);
			List<Blank> blanksmy = new ArrayList<>();
			Blank diao = new Blank();
			diao.groupName = mCurrGroup.groupName;
			blanksmy.add(diao);
			Blank blank2 = new Blank();
			blank2.groupDec = mCurrGroup.groupDesc;
			blank2.dir = mExamContent.examDir;
			blanksmy.add(blank2);
			blanksmy.addAll(mCurrGroup.blanks);

			blankadpter = new BlankAdapter(this, blanksmy, mChooseSerialNumber);
			lvSpeakExam.setAdapter(blankadpter);
			settingThePid(position);
		}
		// Repeat groups keep mRepeats pointing at the group's own list, so the handler's highlight
		// flags change the same objects the adapter shows.
		if (TextUtils.equals(mCurrGroup.groupType, "5")) {
			mRepeats = mCurrGroup.repeats;
			List<Repeat> repeatsmy = new ArrayList<>();
			Repeat diao = new Repeat();
			diao.groupName = mCurrGroup.groupName;
			repeatsmy.add(diao);
			Repeat blank2 = new Repeat();
			blank2.groupDec = mCurrGroup.groupDesc;
			blank2.dir = mExamContent.examDir;
			repeatsmy.add(blank2);
			repeatsmy.addAll(mRepeats);

			mRepeatAdapter = new RepeatAdapter(this, repeatsmy);
			lvSpeakExam.setAdapter(mRepeatAdapter);
			settingThePid(position);
		}
		// Question groups are handled the same way; mQuestions is the group's list, highlighted by
		// type "4" events.
		if (TextUtils.equals(mCurrGroup.groupType, "6")) {
			lvSpeakExam.setAdapter(null);
			mQuestions = mCurrGroup.questions;
			mCurrTitlePos = 0;
			List<Question> questionsmy = new ArrayList<>();
			Question diao = new Question();

			diao.groupName = mCurrGroup.groupName;
			questionsmy.add(diao);
			Question blank2 = new Question();
			blank2.groupDec = mCurrGroup.groupDesc;
			blank2.dir = mExamContent.examDir;
			questionsmy.add(blank2);
			questionsmy.addAll(mQuestions);


			mQuestionAdapter = new QuestionAdapter(this, questionsmy);
			lvSpeakExam.setAdapter(mQuestionAdapter);
			settingThePid(position);
		}
		if (TextUtils.equals(mCurrGroup.groupType, "7")) {
			lvSpeakExam.setAdapter(null);
			mHuaTis = mCurrGroup.huaTis;
			List<HuaTi> huaTismy = new ArrayList<>();
			HuaTi diao = new HuaTi();
			diao.groupName = mCurrGroup.groupName;
			huaTismy.add(diao);
			HuaTi blank2 = new HuaTi();
			blank2.groupDec = mCurrGroup.groupDesc;
			blank2.dir = mExamContent.examDir;
			huaTismy.add(blank2);
			huaTismy.addAll(mHuaTis);

			mHuaTiAdapter = new HuaTiAdapter(this, huaTismy);
			lvSpeakExam.setAdapter(mHuaTiAdapter);
			settingThePid(position);
		}
		// Type "2" groups show only the two header rows, with no item rows.
		if (TextUtils.equals(mCurrGroup.groupType, "2")) {
			lvSpeakExam.setAdapter(null);
			List<HuaTi> huaTismy = new ArrayList<>();
			HuaTi diao = new HuaTi();
			diao.groupName = mCurrGroup.groupName;
			huaTismy.add(diao);
			HuaTi blank2 = new HuaTi();
			blank2.groupDec = mCurrGroup.groupDesc;
			blank2.dir = mExamContent.examDir;
			huaTismy.add(blank2);
			mHuaTiAdapter = new HuaTiAdapter(this, huaTismy);
			lvSpeakExam.setAdapter(mHuaTiAdapter);
			settingThePid(position);
		}

	}

	/**
	 * Prepares groups and events: runs setGroups at most once per Exam, sorts each group's events
	 * by start, maps index to group id, then flattens all events into allEvents. It also sets the
	 * recorder file prefix, the title and the Home-key watcher. It returns false only if
	 * preprocessing or sorting throws.
	 */
	private boolean initExam() {
		MyLog.e("wxt", "initExam");
		try {

			// The flag is stored on the Exam object, so reusing that object does not reprocess its
			// groups.
			if (!exam.hasChangeTitle) {
				setGroups();
				exam.hasChangeTitle = true;
			}
			// Groups without an entry in mEventContent.times still get a groupPostion slot but add
			// no events.
			for (int i = 0; i < mExamContent.group.size(); i++) {
				String groupId = mExamContent.group.get(i).id;
				List<Time> eventsmy11 = mEventContent.times.get(groupId);

				// Orders events by numeric start, so "90" comes before "150"; a plain string
				// compare would put "150" first.
				Comparator<Time> comp = new Comparator<Time>() {
					@Override
					public int compare(Time u1, Time u2) {
						if (TextUtils.isEmpty(u1.start)
								|| TextUtils.isEmpty(u2.start)) {
							return -1;
						}
						if (u1.start.equals(u2.start)) {
							return 0;
						} else if (Integer.valueOf(u1.start) > Integer
								                                       .valueOf(u2.start)) {
							return 1;
						}
						return -1;
					}
				};
				if (eventsmy11 != null && !eventsmy11.isEmpty()) {
					Collections.sort(eventsmy11, comp);
				}
				// Keys follow group order, which getGroup and the type-"2" handler rely on.
				groupPostion.put(i, groupId);
			}
		} catch (Exception e) {
			return false;
		}
		for (int i = 0; i < groupPostion.size(); i++) {
			List<Time> via = mEventContent.times.get(groupPostion.get(i));
			if (via == null || via.isEmpty()) {
				continue;
			}
			// If the first group's first event is not at 0, a done event at 0 is added so index 0
			// always means the very start. It carries titleType "-100", and startExamAtTime treats
			// that as the beginning.
			if (i == 0 && !"0".equals(via.get(0).start)) {
				Time t = new Time();// 添加第一小节的开始事件 -100作为标志
				t.start = "0";
				t.stat = 1;// 设为已发生的事件节点
				t.groupId = via.get(0).groupId;
				t.eventType = via.get(0).eventType;
				t.titleType = "-100";
				allEvents.add(t);
			}
			// Type "3" events are skipped, so they never enter timing or navigation.
			for (int s = 0; s < via.size(); s++) {
				if (!"3".equals(via.get(s).eventType))// 类型为3的事件不加入列表
					allEvents.add(via.get(s));
			}
		}

		// Prefix of every recording file name: domain, user, homework and exam ids joined by
		// underscores, with a trailing underscore.
		mRecorderFileName = domain + "_" + userid + "_" + mExamContent.homeWorkId + "_" + mExamContent.examId + "_";
		saveCaiji("startSpeak里面切换的题目，定位到第一题");

		mExamContent.examName = StringUtils.getCorrectString(mExamContent.examName);

		tvTitleMiddle.setText(isMock ? exam.bookName : mExamContent.examName);

		// Pressing Home is reported as a quit with flag "4". The exam itself is paused by onPause,
		// not by this listener.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				final String msg = "在播放时间" + secondT + "点击了home键";
				saveCaiji(msg);
				reportServer("quitListenExamScoreNoticeForPhone",
						ACTION_REPORT_EXAMQUIT_4);
			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();
		return true;
	}

	/**
	 * Shows the current group, then starts or seeks playback to startTime.
	 */
	private void startSpeak() {
		getGroup(mCurrGroupPos);
		ijkMediaPlay();
	}

	/**
	 * With an existing player, seeks to one tenth of a second before startTime and restarts the
	 * polling timer, so an event at exactly that start is caught on the first tick. Otherwise it
	 * builds the player and starts the track.
	 */
	private void ijkMediaPlay() {
		if (mMediaPlayer != null) {
			Log.e("BaseActivity", "startPosition:" + startTime.start);
			// Start "150" seeks to (150 − 1) × 100 = 14 900 ms; start "0" would give −100 and is
			// clamped to 0.
			mMediaPlayer.seekTo(Math.max(0, (Integer
					                                 .parseInt(startTime.start) - 1) * 100));
			// The long duration makes this a polling clock that effectively never finishes; tick
			// work reads the player position instead of counting down.
			mTotalTimeDown = new TotalTimeDown(9999999, 100);
			mTotalTimeDown.start();
			OpenVolume();
		} else {
			// New players begin at the track start, whatever startTime is, and this path runs
			// once, from initData.
			mMediaPlayer = new IjkMediaPlayer();
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
			// Accurate seek makes the player land on the requested millisecond, which event timing
			// depends on.
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
			mMediaPlayer.setSpeed(1);
			mMediaPlayer.setOnCompletionListener(this);
			try {
				// The duration, end time, output folder and progress range are only known once the
				// player is prepared, so the clock starts here on first playback.
				mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer iMediaPlayer) {
						// The track length in whole seconds; mEndTime = start time + length in ms
						// also gives a per-session name for the folder and zip.
						int mBookLength = (int) (iMediaPlayer.getDuration() / 1000);
						mTotalTimeLength = Math.round(mBookLength);
						mEndTime = mStartTime + (mTotalTimeLength * 1000);
						mStrTotalTimeLength = calculateTime(mTotalTimeLength);
						tvTestPlaytime.setText(mStrTotalTimeLength);

						// Recordings go to examDir + "2/" + domain + userid + mEndTime + "/";
						// upLoading finds the zip through the same values.
						mFilePath = mExamContent.examDir + "2"
								            + File.separator + domain
								            + userid + mEndTime + File.separator;
						File file = new File(mFilePath);
						if (!file.exists()) {
							file.mkdirs();
						}
						mTotalTimeDown = new TotalTimeDown(9999999, 100);
						mTotalTimeDown.start();

						pbTest.setMax(mTotalTimeLength);
					}
				});
				// Any failure while setting up the track is swallowed, and the exam then shows no
				// time and fires no events.
				mMediaPlayer.setDataSource(mExamContent.examDir + "0.mp3");
				mMediaPlayer._prepareAsync();
				mMediaPlayer.start();


			} catch (Exception e) {
			}
		}
	}

	private String mStrTotalTimeLength;
	private String mRecorderFileName;
	private int mRecordTime;
	private AudioRecorderUtil recorder;
	private int mTotalTimeLength;
	private String userid;
	private String domain;
	private Time startTime;
	private Time time2;

	/**
	 * Starts a WAV recording through AudioRecorderUtil into mFilePath and sets isRecorded so
	 * onCompletion converts WAV to MP3. An earlier file for the same item is deleted first, so
	 * re-answering after a jump back leaves one file per item.
	 */
	private void mediaRecorder(String fileName) {
		isRecordering = true;
		isRecorded = true;
		MyLog.e("wxt", "mediaRecorder=" + recordFilePath);
		// The previous path is deleted only when it ends with this item's name plus .wav, .amr or
		// .mp3, so another item's answer is kept.
		if (recordFilePath != null) {
			if (recordFilePath.endsWith(fileName + ".wav") || recordFilePath.endsWith(fileName + ".amr") || recordFilePath.endsWith(fileName + ".mp3")) {
				File file = new File(recordFilePath);
				if (file.exists()) {
					MyLog.e("wxt", "mediaRecorder=delete");
					file.delete();
				}
			}
		}
		recordFilePath = null;

		// mFilePath is set in onPrepared; this fallback rebuilds the same pattern with whatever
		// mEndTime holds now.
		recorder = AudioRecorderUtil.getInstanse(false);
		if (mFilePath == null) {
			mFilePath = mExamContent.examDir + "2"
					            + File.separator + domain + userid
					            + mEndTime + File.separator;

		}
		// The first 10 digits of a 13-digit millisecond clock are whole seconds, giving each file
		// a timestamp prefix. The catch handles a string shorter than 10 characters.
		String nowTime;
		try {
			nowTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		} catch (Exception e) {
			nowTime = String.valueOf(System.currentTimeMillis());
		}

		// Final name: folder + seconds + "-" + item name + ".wav".
		recordFilePath = mFilePath + nowTime + "-" + fileName + ".wav";
		File rFile = new File(recordFilePath);
		if (rFile.exists()) {
			rFile.delete();
		}
		recorder.recordChat(mFilePath, nowTime + "-" + fileName + ".wav");

	}

	/**
	 * Records an AMR-NB file from the microphone with MediaRecorder and the same naming and
	 * cleanup as mediaRecorder. It does not set isRecorded, so AMR answers are not converted.
	 */
	private void mediaRecorderAmr(String fileName) {
		isRecordering = true;
		if (recordFilePath != null) {
			if (recordFilePath.endsWith(fileName + ".wav") || recordFilePath.endsWith(fileName + ".amr") || recordFilePath.endsWith(fileName + ".mp3")) {
				File file = new File(recordFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		recordFilePath = null;

		// An unmounted external storage is only logged here; recording is still attempted and any
		// failure lands in the catch below.
		String sdStatus = Environment.getExternalStorageState();

		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			try {
				throw new IOException("SD Card is not mounted," + "It is  "
						                      + sdStatus + ".");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		// On an asynchronous recorder error it discards the recorder and starts again under the
		// same name. The retry happens only while initCount is below 2, so one answer gets at most
		// two restarts.
		mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				// The listener is created inside the method, so each restart installs a fresh one
				// on the new recorder.
				if (initCount < 2) {
					try {
						mMediaRecorder.stop();
					} catch (Exception e) {
					}
					mMediaRecorder.release();
					mMediaRecorder = null;
					mediaRecorderAmr(fileName);
				}
				initCount++;
			}
		});
		if (mFilePath == null) {
			mFilePath = mExamContent.examDir + "2"
					            + File.separator + domain + userid
					            + mEndTime + File.separator;

		}
		File file = new File(mFilePath);
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			String nowTime;
			try {
				nowTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
			} catch (Exception e) {
				nowTime = String.valueOf(System.currentTimeMillis());
			}
			// Any stale file with this exact name is removed before the recorder writes to it.
			File file1 = new File(mFilePath + nowTime + "-" + fileName
					                      + ".amr");
			if (file1.exists()) {
				file1.delete();
			}
			recordFilePath = mFilePath + nowTime + "-" + fileName
					                 + ".amr";
			mMediaRecorder.setOutputFile(mFilePath + nowTime + "-" + fileName
					                             + ".amr");
			mMediaRecorder.prepare();
			mMediaRecorder.start();

			isRecordering = true;
		} catch (Exception e) {
			// A failed prepare or start is logged to the diagnostic text and clears isRecordering.
			saveCaiji("录音出现了异常==" + e.getMessage());
			isRecordering = false;
			e.printStackTrace();
		}
	}

	/**
	 * Mutes the track and calls start so it keeps playing (or resumes) while an answer is
	 * recorded.
	 */
	public void CloseVolume() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(0, 0);
			mMediaPlayer.start();
		}
	}

	/**
	 * Restores full volume and calls start, so it also resumes a paused player.
	 */
	public void OpenVolume() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(1.0f, 1.0f);
			mMediaPlayer.start();
		}
	}

	/**
	 * Each entry ends with CRLF; the whole text goes into log.log.
	 */
	private void saveCaiji(String string) {
		isNeedCaiji = isNeedCaiji.append(string).append("\r\n");
	}

	/**
	 * Sends a status notice whose parameters are, in order: domain, score id, user id, "2", exam
	 * id, homework id, mode and the flag. mFlag is a quit code or, for progress reports, the
	 * elapsed seconds.
	 */
	private void reportServer(String operType, String mFlag) {
		LinkedList<String> list = new LinkedList<>();
		list.add(domain);
		list.add(scoreId);
		list.add(userid);
		list.add("2");
		list.add(exam.examId);
		list.add(exam.homeWorkId);
		// Mode "4" is mock, "2" is a non-practice exam and "1" is practice; getZip writes the same
		// mapping into the result line.
		list.add(isMock ? "4" : (this.isNotPractice ? "2" : "1"));
		list.add(mFlag);
		requestGetData(operType, list, StatusResponse.class);
	}

	/**
	 * End of the track ends the exam: the clock stops, the display shows 00:00 and full progress,
	 * and the results are packaged.
	 */
	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (mTotalTimeDown != null) {
			mTotalTimeDown.cancel();
			mTotalTimeDown = null;
			tvTestPlaytime.setText("00:00");
			pbTest.setProgress(mTotalTimeLength);
		}
		saveCaiji("播放器播放完的回调方案onCompletion");
		// After this, lifecycle and focus callbacks no longer pause or resume, and jumps are
		// ignored.
		isFinish = true;
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}


		// WAV answers are turned into MP3 on a worker thread using the recorder's sample rate; the
		// -1 message brings zip and upload back to the main thread. Without WAV answers, zip and
		// upload start at once.
		if (isRecorded) {
			showProgress("音频处理中，请耐心等待处理结束...");
			new Thread(new Runnable() {
				@Override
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

	/**
	 * Used for jumps: stops recorders and both timers but keeps the player, so ijkMediaPlay can
	 * seek it. Errors are swallowed.
	 */
	private void clear1() {
		try {
			release();
			if (mCurrTimeDown != null) {
				mCurrTimeDown.cancel();
			}
			if (mTotalTimeDown != null) {
				mTotalTimeDown.cancel();
			}

		} catch (Exception e1) {
		}
	}

	/**
	 * Full teardown for onDestroy: releases the player, recorders and timers.
	 */
	private void clear() {
		try {

			if (mMediaPlayer != null) {
				// The completion listener is removed first so stopping the player here cannot
				// start the upload path.
				mMediaPlayer.setOnCompletionListener(null);
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.reset();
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
			mTotalTimeLength = 0;

		} catch (Exception e1) {
		}
	}

	/**
	 * Pauses playback and both timers once per pause; further calls are ignored until continueExam
	 * runs. If a recording was running, its event is reset to pending and its partial file is
	 * deleted, so resuming records that answer again from the start.
	 */
	private void pauseExam() {
		MyLog.e("wxt", "speakExam:暂停了");
		if (isPause) {
			return;
		}
		// Outside a recording only the position is kept and queued event messages are dropped; the
		// player resumes from where it paused.
		if (!isRecordering) {
			pauseMediaPosition = currentMideaPosition;
			isPause = true;
			isRecordPause = false;
			if (mHandler != null)
				mHandler.removeMessages(1);
		} else {
			isPause = true;
			isRecordPause = true;
			// Resetting stat lets the answer event fire again once continueExam replays from
			// recordEventPosition.
			Time eventc = allEvents.get(recordEventPosition);
			eventc.stat = 0;
			release();
			if (recordFilePath != null) {
				File file = new File(recordFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
			if (mHandler != null)
				mHandler.removeMessages(1);
		}

		// Timers are cancelled after the player pauses, so no tick dispatches events in between.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		if (mTotalTimeDown != null) {
			mTotalTimeDown.cancel();
		}
		if (mCurrTimeDown != null) {
			mCurrTimeDown.cancel();
		}

	}

	/**
	 * Acts only when the activity is in front and paused. Called from onResume and on audio focus
	 * gain, so it runs once per pause even when both fire.
	 */
	private void continueExam() {
		if (isFront && isPause) {
			MyLog.e("wxt", "speakExam:继续了" + isRecordPause);
			// A cut-off recording restarts from its event through startExamAtTime, which seeks
			// back to that event and restarts the clock. The recording countdown is restarted from
			// the full answer length.
			if (isRecordPause) {
				if (mMediaPlayer != null) {
					mMediaPlayer.start();
				}
				// recordEventPosition was set when the answer event was dispatched, so the jump
				// goes to that event.
				mCurrposEvent = recordEventPosition;
				startExamAtTime(allEvents.get(mCurrposEvent));

				if (mTotalTimeDown != null) {
					mTotalTimeDown.cancel();
				}
				mTotalTimeDown = new TotalTimeDown(9999000, 100);
				mTotalTimeDown.start();
				// mRecordTime is in tenths of a second; × 100 gives milliseconds, ticking every
				// 100 ms here.
				mCurrTimeDown = new CurrTimeDown(mRecordTime * 100, 100);
				mCurrTimeDown.start();

			} else {
				// Outside a recording the player resumes in place and only a new polling clock is
				// needed.
				if (mMediaPlayer != null) {
					mMediaPlayer.start();
				}

				mTotalTimeDown = new TotalTimeDown(9999000, 100);
				mTotalTimeDown.start();
			}
			isPause = false;
		}
	}

	/**
	 * Stops whichever recorder is active and tolerates either one being absent or already stopped.
	 */
	private void release() {
		try {
			if (mMediaRecorder != null) {
				// Clearing the error listener first stops a late error from restarting the AMR
				// recorder during teardown.
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setOnInfoListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				try {
					// MediaRecorder.stop throws when no valid audio was captured; that is ignored
					// so reset and release still run.
					mMediaRecorder.stop();
				} catch (Exception e) {
				}
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}

		} catch (Exception e1) {
		}
		// The WAV recorder is stopped separately, so a MediaRecorder failure does not leave it
		// running.
		try {
			if (recorder != null) {
				recorder.stopRecord();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Dialog quitDialog;

	/**
	 * Polling clock for the exam, ticking every 100 ms: it updates the remaining-time label and
	 * progress bar from the player's position, dispatches every pending event whose start has been
	 * reached, and reports progress.
	 */
	private class TotalTimeDown extends CountDownTimer {

		public TotalTimeDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvTestPlaytime.setText("00:00");
			pbTest.setProgress(mTotalTimeLength);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			int currMSecond = 0;
			if (mMediaPlayer != null) {
				// Two scales are read from the same position: whole seconds for the display, and
				// tenths of a second (rounded) for comparison with event start values.
				currentMideaPosition = Math.round(mMediaPlayer
						                                  .getCurrentPosition() / 1000F);
				currMSecond = Math.round(mMediaPlayer
						                         .getCurrentPosition() * 1F / 100);
			}
			// Remaining seconds: a 600 s track at 125.4 s rounds to 125, leaving 475, shown as
			// "07:55".
			int currSecond = mTotalTimeLength - currentMideaPosition;
			secondT = currentMideaPosition;
			String curTimeStr;

			if (currSecond >= 0) {
				curTimeStr = calculateTime(currSecond);
				tvTestPlaytime.setText(curTimeStr);
				pbTest.setProgress(secondT);
				// Remaining time in ms; getZip subtracts it from the track length to get elapsed
				// seconds.
				mTotalToTime = currSecond * 1000;
			}

			// Every reached pending event is dispatched in list order, so several events passed in
			// one tick (after a seek, for example) all fire. The handler sets stat, which stops
			// repeats.
			for (int i = 0; i < allEvents.size(); i++) {
				Time event = allEvents.get(i);
				// 已到达且尚未处理的事件节点
				if (currMSecond >= Integer.parseInt(event.start)
						    && event.stat == 0) {

					// The navigation buttons follow the last dispatched index: index 0 disables
					// Last and the final index disables Next.
					mCurrposEvent = i;

					if (i == 0) {
						ivTestLast.setEnabled(false);
						ivTestLast.setImageResource(R.drawable.btn_test_last_press);
					} else {
						ivTestLast.setEnabled(true);
						ivTestLast
								.setImageResource(R.drawable.btn_test_last_normal);
					}

					if (i >= allEvents.size() - 1) {
						ivTestNext.setEnabled(false);
						ivTestNext
								.setImageResource(R.drawable.btn_test_next_press);
					} else {
						ivTestNext.setEnabled(true);
						ivTestNext
								.setImageResource(R.drawable.btn_test_next_normal);
					}

					// Remembered so a pause during this answer can restart from the same event.
					if ("1".equals(allEvents.get(i).eventType)) {
						recordEventPosition = mCurrposEvent;
					}

					// Events are handled through the handler rather than inline, so
					// startExamAtTime can drop them with removeCallbacksAndMessages.
					Message msg = mHandler.obtainMessage(1, i);
					mHandler.sendMessage(msg);

					isNeedCaiji = isNeedCaiji.append("当前倒时" + secondT
							                                 + "内容时间点" + event.start + "=" + event.eventType
							                                 + "=" + event.groupId + "===");
				}
			}

			MyLog.e("wxt", "ontick：" + "second:" + secondT + "------mediaposition:" + currentMideaPosition + "");
			// Holds on every tick whose rounded second is a multiple of 30, including 0, so each
			// such second can send several progress notices.
			if (secondT % 30 == 0) {
				reportServer("listenExamScoreProgressNoticeForPhone", "" + secondT);
			}
		}

	}

	/**
	 * Countdown for one answer window: the label shows the remaining seconds and onFinish ends the
	 * recording.
	 */
	private class CurrTimeDown extends CountDownTimer {

		public CurrTimeDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the window ends, the recorder is released and the retry counter reset. The track's
		 * volume is restored, or the player is stopped if the exam has already completed.
		 */
		@Override
		public void onFinish() {
			isRecordering = false;
			llSpeakExamRecord.setVisibility(View.GONE);
			mCurrToTime = 0;
			release();

			isRecordering = false;
			initCount = 0;
			if (mMediaPlayer != null) {
				if (isFinish) {
					mMediaPlayer.stop();
				} else {
					OpenVolume();
				}
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Rounded to the nearest second, so 9 600 ms remaining shows "00:10".
			int currSecond = Math.round(millisUntilFinished / 1000F);
			String curTimeStr = calculateTime(currSecond);
			tvTestRecordTime.setText(curTimeStr);
			mCurrToTime = millisUntilFinished;
		}

	}

	/**
	 * Formats seconds as mm:ss with zero padding: 475 gives "07:55" and 65 gives "01:05". Minutes
	 * are not capped, so 6005 gives "100:05".
	 */
	private String calculateTime(int currSecond) {
		int min = currSecond / 60;
		int sec = currSecond - min * 60;
		String curTimeStr = "";
		// The padding check is > 9, so values 0–9 get a leading zero.
		if (min > 9) {
			curTimeStr += min;
		} else {
			curTimeStr += "0" + min;
		}
		curTimeStr += ":";
		if (sec > 9) {
			curTimeStr += sec;
		} else {
			curTimeStr += "0" + sec;
		}
		return curTimeStr;
	}

	/**
	 * Keeps choice numbering continuous: position 0 resets it to 0, and a group that follows a
	 * choice group adds that group's choice count. With five choices in group 0, a choice group at
	 * position 1 starts at 5. Other previous types leave the number as it is.
	 */
	private void settingThePid(int position) {
		if (position == 0) {
			mChooseSerialNumber = 0;
		} else if (TextUtils.equals(
				mExamContent.group.get(position - 1).groupType, "1")) {
			mChooseSerialNumber += mExamContent.group.get(position - 1).chooses
					                       .size();
		}
	}

	private int zipCounts = 0;

	/**
	 * Writes answer.txt, log.log and examResult.txt into the session folder and zips that folder
	 * into examDir/2/. Zip errors are only printed, and upLoading then finds no valid archive.
	 */
	private void getZip() {
		zipCounts++;
		saveCaiji("开始第" + zipCounts + "次压缩上传的文件");
		saveChooseResult();
		StringBuilder sb = new StringBuilder();

		// One result line with "#@#" separators: domain, homework, user, exam, "1", mode, "2",
		// start and end dates, elapsed seconds and score id. Elapsed is track length minus
		// remaining: 600 − 475000/1000 = 125.
		sb.append(domain).append("#@#")
				.append(mExamContent.homeWorkId).append("#@#")
				.append(userid).append("#@#")
				.append(mExamContent.examId).append("#@#").append("1")
				.append("#@#")
				.append(isMock ? 4 : (isNotPractice ? 2 : 1)).append("#@#")
				.append("2").append("#@#")
				.append(DateTimeUtils.formatDate(mStartTime)).append("#@#")
				.append(DateTimeUtils.formatDate(System.currentTimeMillis()))
				.append("#@#").append(mTotalTimeLength - mTotalToTime / 1000)
				.append("#@#").append(scoreId).append("\n");
		String examResult = sb.toString();
		Log.e("BaseActivity", "examResult:" + examResult);
		// Written after saveChooseResult so the folder holds all three text files before zipping.
		FileUtils.writeTxtToFile(examResult, mFilePath,
				"examResult.txt");
		try {
			ZipUtils.zip(mFilePath, mExamContent.examDir + "2" + "/");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one CRLF line per choice and per blank, "groupId#@#type#@#itemId#@#answer", with an
	 * empty answer field when nothing was given. It writes that text and the diagnostic log into
	 * the session folder.
	 */
	private void saveChooseResult() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mExamContent.group.size(); i++) {
			Group group = mExamContent.group.get(i);
			// Only choice ("1") and blank ("4") groups carry typed answers; spoken answers travel
			// as audio files.
			if (TextUtils.equals(group.groupType, "1")) {
				for (int j = 0; j < group.chooses.size(); j++) {
					Choose choose = group.chooses.get(j);
					sb.append(group.id).append("#@#").append("1").append("#@#")
							.append(choose.id).append("#@#")
							.append(TextUtils.isEmpty(choose.check) ? ""
									        : choose.check).append("\r\n");
				}
			} else if (TextUtils.equals(group.groupType, "4")) {
				for (int j = 0; j < group.blanks.size(); j++) {
					Blank blank = group.blanks.get(j);
					// Blanks with id "-1" are skipped so title-only placeholder rows add no answer
					// line.
					if (!"-1".equals(blank.id)) {
						sb.append(group.id).append("#@#").append("4").append("#@#")
								.append(blank.id).append("#@#")
								.append(TextUtils.isEmpty(blank.info) ? ""
										        : blank.info).append("\r\n");
					}
				}
			}
		}

		String answer = sb.toString();
		Log.e("BaseActivity", "answer:" + answer);
		saveCaiji("选择题和填空题的所有答案" + answer);
		FileUtils.writeTxtToFile(answer, mFilePath,
				"answer.txt");
		FileUtils.writeTxtToFile(isNeedCaiji.toString(), mFilePath,
				"log.log");
	}

	private Dialog uploadFailialog;

	/**
	 * Shows the retry-or-cancel dialog after a failed upload; the dialog is built once and reused.
	 */
	private void uploadFail(final String zipPath, final String zipName,
	                        final String zipSize) {
		dismissProgress();
		if (uploadFailialog == null) {

			String name = "成绩上传失败！";
			uploadFailialog = CommonDialog.show(this,
					name, "取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancelling reports flag "7" and saves the attempt to the local
							// database with a zero-score marker and the zip path, then finishes.
							reportServer(ACTION_REPORT_EXAMQUIT,
									ACTION_REPORT_EXAMQUIT_7);

							// The same name upLoading uses, so the stored path points at the
							// archive that failed to upload.
							String filename = domain + userid + mEndTime + ".zip";
							SendPostMessage.saveDataToDatabase(
									((AccentZApplication) getApplication())
											.getDatabase(),
									TestExamActivity.this, true,
									Long.valueOf(mExamContent.examId),
									Long.valueOf(mExamContent.homeWorkId),
									exam.bookName,
									mExamContent.examDir + "2" + File.separator + filename,
									"SCORE:0;VOICE:0,ALL",
									isMock ? "10" : "9", "none",
									"none",
									matchStartTime + "", scoreId);

							uploadFailialog.dismiss();
							finish();
						}
					}, "重新上传", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retrying runs the whole upload again from the zip check.
							uploadFailialog.dismiss();
							upLoading();
						}
					});
		}
		if (!uploadFailialog.isShowing()) {
			uploadFailialog.show();
		}
	}

	Dialog uploadSuccessialog;

	/**
	 * Uploads examDir/2/<domain><userid><mEndTime>.zip and stores the result locally. A response
	 * with status "0" shows the success dialog; a null response, any other status or a network
	 * failure goes to uploadFail.
	 */
	private void upLoading() {
		showProgress("成绩上传中请稍后...");
		String fileName = domain + userid + mEndTime + ".zip";
		String zipPath = mExamContent.examDir + "2" + "/" + fileName;
		final String zipSize = FileUtils.size(mExamContent.examDir
				                                                      + "2" + "/", fileName)
				                       + "";
		MyLog.e("upload", "zipPath:" + zipPath);

		// Resets the rebuild counter; getZip also increments it on each rebuild below.
		zipCounts = 0;

		// The upload is attempted only if the archive is a valid zip; otherwise the archive is
		// rebuilt, and the failure dialog is used once the counter reaches 3.
		if (ZipUtils.isZip(zipPath)) {
			uploadTime = ChangeTime.getCurrentLongTime();

			// This map is built but the request below passes the same values in the URL query and
			// hands null for its string parameters.
			Map<String, String> mapString = new HashMap<String, String>();
			mapString.put("token", "1");
			mapString.put("filename", fileName);
			mapString.put("domain", domain);
			mapString.put("fileSize", zipSize);
			mapString.put("clientVersion", "101");
			mapString.put("scoreId", scoreId);
			mapString.put("terminalType", "42");

			Map<String, File> map = new HashMap<String, File>();
			map.put("file", new File(zipPath));

			Log.e("http", "类名===TestExamActivity===方法名===upLoading: "+zipPath );
			String url = "http://score-server.example/score/"
					+ "SimplUploadFileServlet?domain=" + domain
					+ "&token=1" + "&filename=" + fileName + "&fileSize="
					+ zipSize + "&clientVersion=101&scoreId=" + scoreId
					+ "&terminalType=42";
			NetRequestUtil.getInstance().upLoadFile(url, null, map, "upload",
					UploadResponse.class,
					new NetRequestUtil.NetUpLoadFileListener() {

						@Override
						public void onSuccess(MResponse data, String action) {
							if (data != null) {
								UploadResponse result = (UploadResponse) data;
								// On success the server's score id and score are stored together
								// with uploadTime, taken just before sending.
								if ("0".equals(result.status)) {
									SendPostMessage.saveDataToDatabase(
											((AccentZApplication) getApplication())
													.getDatabase(),
											TestExamActivity.this,
											true,
											Long.valueOf(mExamContent.examId),
											Long.valueOf(mExamContent.homeWorkId),
											exam.bookName,
											mExamContent.examName,
											"SCORE:1;VOICE:ALL,0",
											isMock ? "10" : "9",
											result.scoreId, result.score,
											uploadTime, scoreId);

									dismissProgress();
									// The success dialog is built once; confirming it finishes the
									// activity.
									if (uploadSuccessialog == null) {

										String a = "成绩上传成功！预计半小时后可查看答案";
										uploadSuccessialog = CommonDialog.show(
												TestExamActivity.this,
												a, R.drawable.ic_playrecord_play, "确定",
												new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														uploadSuccessialog
																.dismiss();
														finish();
													}
												});
									}
									if (!uploadSuccessialog.isShowing()) {
										uploadSuccessialog.show();
									}

									return;
								}
							}

							// Reached with a null response or a status other than "0".
							uploadFail(zipPath, fileName, zipSize);
						}

						@Override
						public void onFailed(String action, Throwable ex,
						                     String errorMsg) {
							uploadFail(zipPath, fileName, zipSize);
						}

						@Override
						public void onLoading(long total, boolean isUploading,
						                      String action) {
						}

					});

		} else {
			if (zipCounts < 3) {
				getZip();
				zipCounts++;
			} else {
				uploadFail(zipPath, fileName, zipSize);
			}
		}

	}

	/**
	 * Stores the attempt as a local ScoreRecord, reports flag "7", closes the failure dialog and
	 * offers to open the score list. scoreId, examId, zipSize and userid are parsed as longs, so
	 * non-numeric values throw before anything is saved.
	 */
	private void saveScoreRecord(String zipPath, String zipName, String zipSize) {
		ScoreRecord record = new ScoreRecord();
		record.startTime = DateTimeUtils.timeTodate(mStartTime);
		// The record's mock marker is taken from isNotPractice, so real exams and mock exams are
		// both stored as "1".
		record.isMock = isNotPractice ? "1" : "0";
		record.examName = exam.examName;
		record.scoreId = Long.parseLong(scoreId);
		record.examId = Long.parseLong(exam.examId);
		record.zipPath = zipPath;
		record.zipName = zipName;
		record.zipSize = Long.parseLong(zipSize);

		reportServer("quitListenExamScoreNoticeForPhone", ACTION_REPORT_EXAMQUIT_7);

		ScoreRecordDBManage.getInstance(getApplicationContext()).saveScoreRecord(record, Long.parseLong(userid));

		if (uploadFailialog != null && uploadFailialog.isShowing()) {
			uploadFailialog.dismiss();
		}

		if (saveScoreRecordDialog == null) {

			String a = "学习记录保存成功！\n请在个人中心->成绩记录中进行上传，上传后可在考试记录中查看成绩。";
			saveScoreRecordDialog = CommonDialog.show(this, a, "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							saveScoreRecordDialog.dismiss();
							finish();
						}
					}, "查看", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							saveScoreRecordDialog.dismiss();
							gotoScoreView();
						}
					});
		}
		if (!saveScoreRecordDialog.isShowing()) {
			saveScoreRecordDialog.show();
		}
	}

	/**
	 * Opens the score record list and closes this exam.
	 */
	private void gotoScoreView() {
		Intent intent = new Intent(this,
				ScoreRecodActivity.class);
		startActivity(intent);
		finish();
	}

	Dialog saveScoreRecordDialog;

	/**
	 * The zip must be built before upLoading, which checks the archive first.
	 */
	private void showDialog() {
		getZip();
		upLoading();
	}

	/**
	 * Replaces any running answer countdown with one covering mRecordTime tenths of a second,
	 * ticking once per second, and shows the recording panel.
	 */
	private void setStatus() {
		if (mCurrTimeDown != null) {
			mCurrTimeDown.cancel();
			mCurrTimeDown = null;
		}
		llSpeakExamRecord.setVisibility(View.VISIBLE);
		// For example, mRecordTime 100 gives 10 000 ms.
		mCurrTimeDown = new CurrTimeDown(mRecordTime * 100, 1000);
		mCurrTimeDown.start();

	}

	/**
	 * Reports a quit with flag "5" when the screen turns off; it does not pause the exam itself.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// 屏幕灭屏广播
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				reportServer("quitListenExamScoreNoticeForPhone",
						ACTION_REPORT_EXAMQUIT_5);
			}


		}

	}

	private ScreenBroadcastReceiver mScreenReceiver;


	/**
	 * 注册各种监听器，屏幕监听器，音频焦点监听器等，
	 */
	private void registerListener() {
		// 增加屏幕监听器
		IntentFilter screenFilter = new IntentFilter();
		// Only screen-off is watched; the receiver is unregistered in onDestroy.
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenReceiver, screenFilter);
		initAudio();
	}


	private AudioManager ams = null;
	/**
	 * Gaining focus resumes the exam; any other change, whether a permanent or a transient loss,
	 * pauses it. continueExam and pauseExam guard against repeated calls.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			MyLog.e("wxt", "focusChange----------" + focusChange);
			if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {// 获得声音焦点
				continueExam();
			} else {
				pauseExam();
			}
		}
	};

	/**
	 * Requests lasting focus on the system stream so the listener above hears when other audio
	 * takes over.
	 */
	private void initAudio() {
		ams = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		ams.getMode();
		ams.requestAudioFocus(mAudioFocusListener,
				AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Tears down in this order: pending messages, home watcher, receiver and audio focus, then
	 * recorders and player.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued events or conversion messages are dropped so none of them touch views after
		// destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
		}
		unregisterReceiver(mScreenReceiver);
		if (ams != null) {
			ams.abandonAudioFocus(mAudioFocusListener);
		}

		release();

		// Clears the player's completion listener before stopping it, so teardown cannot start an
		// upload.
		clear();
	}

}
