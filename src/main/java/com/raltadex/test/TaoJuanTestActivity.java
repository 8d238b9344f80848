/*
 * Runs the listening part of a combined test, either on its own or after a speaking part handled
 * by SpeakTestActivity. The choice depends on whether the event content carries speaking times
 * (hasSpeak). Question groups from the ExamContent are rendered as choice rows or blank inputs
 * into a scrolling container. Every answer goes into the allKValue map, keyed by item id, so
 * groups that are rendered again restore their selections. In the standalone flow, the exam audio
 * 0.mp3 plays from the exam directory while a handler tick moves the progress bar and swaps groups
 * at their time labels. On submit, on playback completion or on save-and-quit, the answers, a
 * result line and a progress log are written as text files, zipped and uploaded behind a progress
 * dialog; an upload callback then records the score in the local database.
 */
package com.raltadex.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.StringBuilderPrinter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.MyGradesActivity;
import com.raltadex.accentz2.data.database.UserLogDBManage;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.ContainsEmojiEditText;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.test.model.Blank;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.model.Choose;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.Group;
import com.raltadex.test.model.TestScoreResult;
import com.raltadex.test.model.Time;
import com.raltadex.test.util.DepositResult;
import com.raltadex.test.util.RoundCornerProgressBar;
import com.raltadex.test.util.SendPostMessage;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 套卷测试</p>
 */
public class TaoJuanTestActivity extends SpeakTestActivity implements OnClickListener {
	/**
	 * Log tag passed to MyLog in initPalyControlLayout and uploadAnswerFile.
	 */
	private final static String TAG = "ListeningExercisesActivity";
	/**
	 * Start label, in seconds, of the group the "previous" button jumps to. It is set just before
	 * the seek in onClick and reset to -1 right after.
	 */
	private int lastGroupExamStartTime = -1;
	/**
	 * Start label, in seconds, of the group after the one on screen. 0 means there is none, and
	 * updatePlayProgress then never swaps groups automatically.
	 */
	private int nextGroupExamStartTime;
	/**
	 * One-based number of the group last rendered by showCompletion (groupIndex + 1). It is
	 * therefore also the zero-based index of the next group.
	 */
	private int listindex;
	/**
	 * Starts at 1 and is raised after each group is rendered in a batch. showCompletion gives
	 * focus to the first blank and opens the keyboard only while it is still 1, that is, for the
	 * first group built.
	 */
	private int groupExamCount = 1;

	/**
	 * Answers keyed by choose id or blank id as a string, holding a letter A to G or the typed
	 * text. Rendering reads it back to restore selections, checkAnswer reads it to write
	 * answer.txt, and onDestroy clears it and sets it to null.
	 */
	private LinkedHashMap<String, String> allKValue = new LinkedHashMap<String, String>();
	/**
	 * Text for answer.txt. checkAnswer appends lines to it, or uploadAnswerFile replaces it with
	 * getChooseResult() when there was a speaking part.
	 */
	private StringBuffer answerSb = new StringBuffer();
	/**
	 * Holds the playback position in milliseconds while audio plays. uploadAnswerFile overwrites
	 * it with the elapsed seconds that go into the result line.
	 */
	private int timeSum = 0;
	/**
	 * True while one of this activity's dialogs is showing. onResume and the play button skip
	 * startPlay while it is set, so audio does not restart behind a dialog.
	 */
	private boolean dialogIsForeground = false;
	/**
	 * Upload progress dialog built by showDialogprogress; onDestroy dismisses it.
	 */
	Dialog dialogprogress;
	Dialog dialog;
	/**
	 * Full-screen image overlay inside readView. displayTaojuanImage fills ivDisplay and shows
	 * rlImg, and tapping ivDisplay hides the overlay again.
	 */
	RelativeLayout rlImg;
	ImageView ivDisplay;
	/**
	 * llSubmit holds the manual submit button and llProgress the playback progress row.
	 * initTaojuan shows one of them depending on isAutoSubmit.
	 */
	LinearLayout llSubmit;
	LinearLayout llProgress;
	/**
	 * Injected image overlay that onImageClick and removeImage hide.
	 */
	@InjectView(R.id.iv_display)
	ImageView iv_img;
	@InjectView(R.id.rl_img)
	RelativeLayout rl_imgView;
	/**
	 * Playback progress bar with a maximum of 1000, so its value is the played fraction in
	 * thousandths.
	 */
	RoundCornerProgressBar progressallround;
	/**
	 * Exam directory. Image names, 0.mp3 and the "1/" answer folder are joined to it by plain
	 * concatenation, so it has to end with a separator.
	 */
	private String path;
	TextView playLastTextView;
	TextView playNextTextView;
	ImageView playImgView;
	ImageView backImgView;
	/**
	 * Previous/next controls, visible only when the intent's exam_workMode is 1.
	 */
	RelativeLayout palyControlReLayout;
	/**
	 * Container the rendered groups are appended to. getGroup swaps in a new one when a speaking
	 * part comes first.
	 */
	LinearLayout ll_subView;
	TextView start, stop, listing;
	Button btnSubmit;
	/**
	 * Wall-clock milliseconds taken in initTaojuan. uploadAnswerFile formats it as the start time
	 * of the result line when no match start time applies.
	 */
	private long starttime;
	/**
	 * Diagnostic log gathered through the session via the printer below. addInfo2Log prepends a
	 * header, and uploadAnswerFile saves the whole text as progressLog.log next to the answers.
	 */
	private StringBuilder progressLogStrBuilder = new StringBuilder();
	private StringBuilderPrinter progressLogPrinter = new StringBuilderPrinter(progressLogStrBuilder);
	private MediaPlayer player;
	/**
	 * Starts as "0", but init1 replaces it with the intent extra, which can be null. Hence the
	 * isEmpty fallbacks wherever it is sent.
	 */
	private String scoreId = "0";
	/**
	 * True when the event content lists speaking times. It picks the combined
	 * speaking-then-listening flow over the standalone listening flow.
	 */
	private boolean hasSpeak = false;
	ScrollView scroll;
	/**
	 * True while the listening part is on screen. onPause, onResume and onBackPressed act only
	 * when it is set; otherwise onBackPressed defers to SpeakTestActivity.
	 */
	private boolean isReading = true;
	private View taojuanQuitDialogView;
	Dialog halfwayQuitDialog;
	/**
	 * Set when playback completes. After that, startPlay returns early, so the audio is never
	 * started a second time.
	 */
	private boolean isListenFinish = false;
	private View readView;
	/**
	 * When true, reportServer sends "2" instead of "1" as the final field of the quit notice.
	 */
	private boolean recordedFlag = false;
	/**
	 * Tick period in milliseconds. The handler aligns each tick to the next whole multiple of it.
	 */
	private static final int MAX_VIDEO_SEEK = 1000; // 更新进度条的最大值
	private static final int MSG_UPDATE_SEEK = 10086; // 更新进度条
	/**
	 * Drives the progress display: each MSG_UPDATE_SEEK message updates the bar and schedules the
	 * next one. The loop stops by itself once the player is null or paused, and startPlay or
	 * onPrepared restart it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_SEEK && player!=null && player.isPlaying()) {
				int pos = updatePlayProgress();
				MyLog.i("TAG_listening","更新进度条："+pos);
				// In mock mode a progress notice goes out only when the millisecond position is an
				// exact multiple of 30. reportServer itself also returns unless the activity was
				// opened from TingShuo.
				if(isMock&&pos%30==0) reportServer("listenExamScoreProgressNoticeV2",""+pos);

				// Delay up to the next whole second. For example, pos 2350 gives 1000 - 350 = 650
				// ms, so the next tick lands near 3000 ms.
				sendMessageDelayed(obtainMessage(MSG_UPDATE_SEEK), MAX_VIDEO_SEEK - (pos % MAX_VIDEO_SEEK));
			}

		}
	};
	/**
	 * Becomes TingShuo when launched with jumpFrom "TestRecordActivity_TingShuo". It selects the
	 * zip-and-upload path, server notices, result codes and exam types used below.
	 */
	private int jumpFrom=-1;
	/**
	 * Marker value for jumpFrom; it is compared only with jumpFrom, never with handler message
	 * codes.
	 */
	private final int TingShuo=10086;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentLayout() {
		// The event content must be present: hasSpeak is read from its times map, and a null extra
		// would fail right here.
		mEventContent = (EventContent) getIntent().getSerializableExtra("type_event_content");
		hasSpeak = mEventContent.times != null && !mEventContent.times.isEmpty();
		String from = getIntent().getStringExtra("jumpFrom");
		if("TestRecordActivity_TingShuo".equals(from)) {
			jumpFrom = TingShuo;
			MyLog.e("+++jumpFrom++TestRecordActivity_TingShuo");
		}

		// With a speaking part, the listening layout is built later by initTaojuanbj. Without one,
		// isSpeakFinish is set first, so onSpeakFinished returns at once, and the listening layout
		// is laid over the base layout straight away.
		if (hasSpeak) {
			isReading = false;
			super.setContentLayout();
		} else {
			isSpeakFinish = true;
			super.setContentLayout();
			// Runs after super.setContentLayout() because it adds readView to flLayout and hides
			// llContent.
			initTaojuanLayout();
		}
	}

	/**
	 * 初始化试卷布局（听说测试结束之后调用）
	 */
	private void initTaojuanLayout() {
		// readView is inflated only once, so calling this again from initTaojuanbj does not stack
		// a second copy. The lookups and listeners below are re-bound on every call.
		if (readView == null) {
			readView = View.inflate(this, R.layout.layout_listening_exercises1, null);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			readView.setLayoutParams(layoutParams);
			readView.setBackgroundColor(Color.WHITE);
			flLayout.addView(readView);
		}
		llContent.setVisibility(View.GONE);
		playImgView = (ImageView) readView.findViewById(R.id.taojuan_play_imgView);
		playImgView.setOnClickListener(this);
		palyControlReLayout = (RelativeLayout) readView.findViewById(R.id.taojuan_palyControl_reLayout);
		backImgView = (ImageView) readView.findViewById(R.id.back_imgView);
		backImgView.setOnClickListener(this);
		playLastTextView = (TextView) readView.findViewById(R.id.taojuan_playLast_textView);
		playLastTextView.setOnClickListener(this);
		playNextTextView = (TextView) readView.findViewById(R.id.taojuan_playNext_textView);
		playNextTextView.setOnClickListener(this);
		btnSubmit = (Button) readView.findViewById(R.id.btn_taojuan_submit);
		llSubmit = (LinearLayout) readView.findViewById(R.id.ll_taojuan_submit);
		llProgress = (LinearLayout) readView.findViewById(R.id.ll_taojuan_progress);
		rlImg = (RelativeLayout) readView.findViewById(R.id.rl_taojuan_img);
		ivDisplay = (ImageView) readView.findViewById(R.id.iv_taojuan_display);
		ivDisplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rlImg.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void init() {
		// With a speaking part, SpeakTestActivity's init runs first; the standalone flow goes
		// straight to the listening setup.
		if (hasSpeak) {
			super.init();
		} else {
			initTaojuan();
		}
	}

	@Override
	protected void onSpeakFinished() {
		// Guard so the hand-over runs once. isSpeakFinish is set before any work, so a second call
		// returns immediately.
		if (isSpeakFinish) return;
		isSpeakFinish = true;

		// In auto-submit mode the test ends with the speaking part: answers are zipped through
		// zipAndUpload when launched from TingShuo, or saved and uploaded by uploadAnswerFile
		// otherwise.
		if (mExamContent.isAutoSubmit) {
			if(jumpFrom==TingShuo&&hasSpeak){
				zipAndUpload();
			}else{
				uploadAnswerFile();
			}
		} else {
            // Otherwise the speaking resources are torn down before the listening part starts:
            // handler message 1, the home watcher, the media player, the countdowns, sensor
            // listeners, audio focus and any pending SendPostMessage transfer. An exception skips
            // the remaining steps silently.
            try {
                mHandler.removeMessages(1);
                mHomeWatcher.stopWatch();
                if(mMediaPlayer != null){
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                release();
                if(mCurrTimeDown != null){
                    mCurrTimeDown.cancel();
                }
                if(mTotalTimeDown != null){
                    mTotalTimeDown.cancel();
                }
                unregisterListener();
                if(ams != null){
                    ams.abandonAudioFocus(mAudioFocusListener);
                }
                SendPostMessage.cancel();
            }catch (Exception e){

            }
		}
	}

	@Override
	protected void initTaojuanbj() {
		// Switches to the listening screen only when answers are not submitted automatically. It
		// marks reading, builds readView and then fills it; that order matters because initTaojuan
		// looks up btnSubmit in readView.
		if (!mExamContent.isAutoSubmit) {
			isReading = true;
			initTaojuanLayout();
			initTaojuan();
		}
	}

	/**
	 * 初始化套卷切换集合和数据
	 */
	private void initTaojuan() {
		// Manual submit stops the audio first, so no completion callback starts a second upload
		// during the upload.
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    stopPlay();
				userActionRecord("开始上传考试结果");
				if(jumpFrom == TingShuo&&hasSpeak){
					zipAndUpload();
				}else{
					uploadAnswerFile();
				}
			}
		});
		starttime = System.currentTimeMillis();
		progressLogPrinter.println("onCreate");
		// isMock is true whenever a titleName extra survives Commutil.getCorrectString as
		// non-empty. It changes the title, the result codes, progress notices and the quit dialog.
		isMatch = getIntent().getBooleanExtra("isMatch", false);
		matchStartTime = getIntent().getLongExtra("startTime", starttime);
		titleName=getIntent().getStringExtra("titleName");
		titleName= Commutil.getCorrectString(titleName);
		if(!TextUtils.isEmpty(titleName)) isMock=true;

		shuttleItem = (MatchStateBean) getIntent().getSerializableExtra("shuttleItem");
		shuttlekind = getIntent().getIntExtra("shuttlekind", 0);
		shuttleurl = getIntent().getStringExtra("shuttleurl");
		// A shuttle item with kind 2 or more supplies its own domain and user id; otherwise both
		// come from the saved preferences. They become part of the answer folder name and of every
		// result line.
		if (shuttlekind >= 2 && shuttleItem != null) {
			domain = shuttleItem.newDomain;
			userid = "" + shuttleItem.newUserId;
		} else {
			domain = AccentZSharedPreferences.getDomain(this);
			userid = AccentZSharedPreferences.getStuId(this);
		}
		// mExamContent may already be set by the speaking part; only a missing one is read from
		// the intent.
		if (mExamContent == null)
			mExamContent = (ExamContent) getIntent().getSerializableExtra("type_exam_content");
		if (mExamContent.isAutoSubmit) {
			llProgress.setVisibility(View.VISIBLE);
			llSubmit.setVisibility(View.GONE);
			initPalyControlLayout();
		} else {
			llProgress.setVisibility(View.GONE);
			llSubmit.setVisibility(View.VISIBLE);
		}
		// init1 sets path, ll_subView and readGroupStartPosition, which initExamContent needs, so
		// the two run in this order.
		init1();
		initExamContent();
		mHomeWatcher = new HomeWatcher(this);
		// A home press is only logged; from TingShuo it also sends a quit notice with value "4".
		// Playback itself is paused by onPause.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			public void onHomePressed() {
				userActionRecord("在播放时间点击了home键");
				if(jumpFrom==TingShuo){
					reportServer("quitListenExamScoreNoticeV3", "4");
				}
			}
			public void onHomeLongPressed() { }
		});
		mHomeWatcher.startWatch();
	}

	/**
	 * 判断“上一句”“下一句”按钮是否有效
	 */
	private void initPalyControlLayout() {
		// A missing extra defaults to 0 and hides the controls, like any value other than 1.
		int exercises_type;
		exercises_type = getIntent().getIntExtra("exam_workMode",0);
		MyLog.i(TAG, "exercises_type = "+exercises_type);

		if(1 == exercises_type){
			palyControlReLayout.setVisibility(View.VISIBLE);
		}else{
			palyControlReLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the exam and the start position, then binds the listening views and registers the
	 * upload callback. Without a speaking part, the exam, event and book name come fresh from the
	 * intent.
	 */
	public void init1() {
		if(!hasSpeak){
			mExamContent = (ExamContent) getIntent().getSerializableExtra("type_exam_content");
			mEventContent = (EventContent) getIntent().getSerializableExtra("type_event_content");
			mExamName = getIntent().getStringExtra("exam_book_content");
		}else{
			// With a speaking part, the listening groups start at the group whose id matches the
			// last event's groupId. allEvents must be non-empty, and both ids must parse as longs.
			long readGroupId=Long.parseLong(allEvents.get(allEvents.size()-1).groupId);
			Group g;
			long groupId;
			// The loop does not stop at a match, so with duplicate ids the last matching index
			// wins. With no match the position stays 0.
			for (int i = 0; i< mExamContent.group.size(); i++) {
				 g=mExamContent.group.get(i);
				 groupId = Long.parseLong(g.id);
				if(groupId == readGroupId){
					readGroupStartPosition=i;
				}
			}
		}
		scoreId = getIntent().getStringExtra("scoreId");
		MyLog.e("ListeningExercisesActivity", "scoreId =" + scoreId);
		MyLog.e("ListeningExercisesActivity", "readGroupStartPosition =" + readGroupStartPosition);
		path = mExamContent.examDir;
		progressLogPrinter.println("试卷的保存路径："+path);
		ll_subView = (LinearLayout) readView.findViewById(R.id.taojuan_ll_inputView);
		start = (TextView) readView.findViewById(R.id.taojuan_tv_timestart);
		stop = (TextView) readView.findViewById(R.id.taojuan_tv_timeover);
		progressallround = (RoundCornerProgressBar) readView.findViewById(R.id.taojuan_rcprogress_allround);
		// Matches the 1000-step scale used by setPlayProgress and onCompletion.
		progressallround.setMax(1000F);
		listing = (TextView) readView.findViewById(R.id.title_textView);
		mExamContent.examName= Commutil.getCorrectString(mExamContent.examName);
		// Title priority: the match string, then the mock title, then the exam name.
		listing.setText(isMatch ? getString(R.string.audition_match):isMock?titleName:mExamContent.examName);
		scroll = (ScrollView) readView.findViewById(R.id.taojuan_sl_scorll);
		// The callback is registered before any upload can start, so the result of the first
		// upload is saved too.
		upLoadSuccessListenerTaojuan();
	}
	/**
	 * Index of the first group rendered in the listening screen. It is 0 unless init1 found the
	 * speaking part's last group.
	 */
	private int readGroupStartPosition=0;
	private void initExamContent() {
		// Renders every group from readGroupStartPosition onward into one list. Example: 5 groups
		// starting at 2 appends groups 2, 3 and 4, and groupExamCount ends at 4.
		ll_subView.removeAllViews();
		for (int i = readGroupStartPosition; i < mExamContent.group.size(); i++) {
			showCompletion(i);
			++groupExamCount;
			// Disabling after each group overrides the enabling done inside showCompletion. The
			// last call leaves listindex equal to the group count, so getGroupStartLabelTime
			// returns 0 and updatePlayProgress never swaps groups afterwards.
			playLastTextView.setEnabled(false);
			playNextTextView.setEnabled(false);
		}
	}
	@Override
	protected void getGroup(int currGroup) {
		// Acts only with a speaking part. Reaching the group that ended the speaking events (other
		// than group 0) replaces the speaking list with a new scroll list of all remaining groups;
		// any other group is handled by SpeakTestActivity.
		path = mExamContent.examDir;
		if(hasSpeak){
			if(currGroup != 0 && mExamContent.group.get(currGroup).id.equals(allEvents.get(allEvents.size()-1).groupId)){
				// mCurrGroupPos is updated at the end, so a repeated call for the same group does
				// not build a second list.
				if(currGroup != mCurrGroupPos){
					mLvSpeakExam.setVisibility(View.GONE);
					// scroll and ll_subView are swapped for new views, so showCompletion, its
					// scroll-to-top and answer restoring target this container instead of
					// readView's.
					scroll = new ScrollView(this);
					scroll.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
					ll_subView = new LinearLayout(this);
					ll_subView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
					ll_subView.setFocusable(true);
					ll_subView.setFocusableInTouchMode(true);
					ll_subView.setOrientation(LinearLayout.VERTICAL);
					scroll.addView(ll_subView);
					mLlList.addView(scroll);
					for (int i = currGroup; i < mExamContent.group.size(); i++) {
						showCompletion(i);
						++groupExamCount;
					}
					mLlyCurrContainer.setVisibility(View.GONE);
					mCurrGroupPos = currGroup;
				}
			}else{
				super.getGroup(currGroup);
			}
		}
	}
	/**
	 * Returns the earliest start among the group's time entries, scaled as start * 100 / 1000 with
	 * integer division; callers treat the result as seconds. Example: starts "1250" and "980" give
	 * 125 and 98, so it returns 98, and the callers seek to 98000 ms.
	 */
	private int getGroupStartLabelTime(int groupIndex) {
		int startLableTime = 0;
		// Group 0 and indexes past the end return 0, which callers read as "no next group" (or,
		// for the previous button, the start of the audio).
		if (groupIndex > 0 && groupIndex < mExamContent.group.size()) {
			Group group = mExamContent.group.get(groupIndex);
			if (group != null && mEventContent != null && mEventContent.times != null && mEventContent.times.size() > 0 && mEventContent.times.get(group.id) != null) {
				List<Time> groupTime = mEventContent.times.get(group.id);
				Time time;
				for (int i = 0; i < groupTime.size(); i++) {
					time = groupTime.get(i);
					if (time != null) {
						int startTime = 0;
						// An empty start counts as 0; a non-numeric one throws
						// NumberFormatException.
						if (!TextUtils.isEmpty(time.start)) {
							startTime = Integer.parseInt(time.start);
							startTime = startTime * 100 / 1000;
						}
						if (i == 0)
							startLableTime = startTime;
						else {
							int startLableValueInt = startTime;
							if (startLableValueInt < startLableTime) {
								startLableTime = startLableValueInt;
							}
						}
					}
				}
			}
		}
		return startLableTime;
	}

	@SuppressLint("InflateParams")
	private void showCompletion(int groupIndex) {

		// On the first call with a speaking part, the question numbering is seeded: a restart
		// group begins at 0, any other group continues from SettingThePid. isChange then stays
		// false, so this runs once.
		if (hasSpeak == true && isChange == true) {
			mCurrGroup = mExamContent.group.get(groupIndex);
			if (TextUtils.equals(mCurrGroup.isRestart, "1")) {
				mChooseSerialNumber=0;
			} else {
				SettingThePid(groupIndex);
			}
			isChange = false;
		}
		// An index past the last group renders nothing and clears the next start time, so
		// automatic swapping stops.
		if (groupIndex < mExamContent.group.size()) {
			Group group = mExamContent.group.get(groupIndex);
			listindex = groupIndex + 1;
			userActionRecord("第 " + listindex + " 题 " + group.getGroupTypeString());
			// A restart group numbers its questions from 1 again instead of continuing from the
			// previous group.
			if ("1".equals(group.isRestart)) {
				mChooseSerialNumber = 0;
			}

			// groupType "1" is a choice group, "4" a blank group; any other type gets no views but
			// still updates the controls and the next start time.
			if (group.groupType.equals("1")) { // 选择题
				int paddingL = (int) getResources().getDimension(R.dimen.screen_marginLeft);
				int paddingT = (int) getResources().getDimension(R.dimen.size_20dp);
				if(!TextUtils.isEmpty(group.groupName)) {
					TextView tv_title = new TextView(this);
					tv_title.setTextAppearance(this, R.style.test_timujieshao);
					tv_title.setPadding(paddingL, paddingT, paddingL, 0);
					// "###" in exam text marks a line break, and Utils.ToDBC converts the text
					// before display.
					tv_title.setText(Utils.ToDBC(group.groupName.replace("###", "\n")));
					tv_title.setLineSpacing(0f, 1.3f);
					ll_subView.addView(tv_title);
					View vLine = new View(this);
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 1));
					lineParams.setMargins(paddingL, paddingT, paddingL, paddingT);
					vLine.setLayoutParams(lineParams);
					vLine.setBackgroundColor(getResources().getColor(R.color.lighter_gray_1dp));
					ll_subView.addView(vLine);
				}
				if (!TextUtils.isEmpty(group.groupDesc)) {
					// A trailing ";" is cut off the stored groupDesc itself, so "map.png;" is seen
					// as the image map.png here and on every later rendering.
					if (group.groupDesc.endsWith(";"))
						group.groupDesc = group.groupDesc.substring(0, group.groupDesc.length() - 1);
					// An image description shows the optional groupDesc1 text first, then a
					// thumbnail loaded from path + groupDesc that opens the overlay when tapped.
					if (checkType(group.groupDesc)) {
						if (!TextUtils.isEmpty(group.groupDesc1)) {
							TextView tv_desc = new TextView(this);
							tv_desc.setTextAppearance(this, R.style.test_timujieshao_2);
							if(TextUtils.isEmpty(group.groupName))
								tv_desc.setPadding(paddingL, paddingT, paddingL, paddingT);
							else
								tv_desc.setPadding(paddingL, 0, paddingL, paddingT);
							tv_desc.setText(Utils.ToDBC(group.groupDesc1.replace("###", "\n")));
							ll_subView.addView(tv_desc);
						}
						View viewImg = View.inflate(this, R.layout.item_test_img, null);
						ImageView iv_icon = (ImageView) viewImg.findViewById(R.id.iv_speakExam_groupImage);
						final String url = path + group.groupDesc;
						ll_subView.addView(viewImg);
						GlideUtils.loadImageImageScepleWhitoutEorr(GlideUtils.getRequestManager(this), url, iv_icon, 4);
						iv_icon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								displayTaojuanImage(url);
							}
						});
					} else {
						TextView tv_desc = new TextView(this);
						tv_desc.setTextAppearance(this, R.style.test_timujieshao_2);
						if(TextUtils.isEmpty(group.groupName))
							tv_desc.setPadding(paddingL, paddingT, paddingL, paddingT);
						else
							tv_desc.setPadding(paddingL, 0, paddingL, paddingT);
						tv_desc.setText(Utils.ToDBC(group.groupDesc.replace("###", "\n")));
						ll_subView.addView(tv_desc);
					}
				}
				List<Choose> allChoose = group.chooses;
				// A choice group without questions returns here. That skips the button states, the
				// scroll reset and the next start time update at the end of this method.
				if (allChoose == null || allChoose.isEmpty())
					return;
				for (int j = 0; j < allChoose.size(); j++) {
					View view = LayoutInflater.from(this).inflate(R.layout.pictureselectlayout1, null);

					// Numbering carries across groups. Example: after a group of 3 questions
					// without restart, the next group's first row is numbered 4.
					mChooseSerialNumber = mChooseSerialNumber + 1;
					LinearLayout llchosetext = (LinearLayout) view.findViewById(R.id.lly_choose_tvContainer);
					LinearLayout llTvA = (LinearLayout) view.findViewById(R.id.ll_tv_A);
					LinearLayout llTvB = (LinearLayout) view.findViewById(R.id.ll_tv_B);
					LinearLayout llTvC = (LinearLayout) view.findViewById(R.id.ll_tv_C);
					LinearLayout llTvD = (LinearLayout) view.findViewById(R.id.ll_tv_D);
					LinearLayout llTvE = (LinearLayout) view.findViewById(R.id.ll_tv_E);
					LinearLayout llTvF = (LinearLayout) view.findViewById(R.id.ll_tv_F);
					LinearLayout llTvG = (LinearLayout) view.findViewById(R.id.ll_tv_G);
					TextView tvA = (TextView) view.findViewById(R.id.tv_choose_item1);
					TextView tvB = (TextView) view.findViewById(R.id.tv_choose_item2);
					TextView tvC = (TextView) view.findViewById(R.id.tv_choose_item3);
					TextView tvD = (TextView) view.findViewById(R.id.tv_choose_item4);
					TextView tvE = (TextView) view.findViewById(R.id.tv_choose_item5);
					TextView tvF = (TextView) view.findViewById(R.id.tv_choose_item6);
					TextView tvG = (TextView) view.findViewById(R.id.tv_choose_item7);
					ImageView ictA = (ImageView) view.findViewById(R.id.iv_choose_tvCheckItem1);
					ImageView ictB = (ImageView) view.findViewById(R.id.iv_choose_tvCheckItem2);
					ImageView ictC = (ImageView) view.findViewById(R.id.iv_choose_tvCheckItem3);
					ImageView ictD = (ImageView) view.findViewById(R.id.iv_choose_tvCheckItem4);
					ImageView ictE = (ImageView) view.findViewById(R.id.iv_choose_tvCheckItem5);
					ImageView ictF = (ImageView) view.findViewById(R.id.iv_choose_tvCheckItem6);
					ImageView ictG = (ImageView) view.findViewById(R.id.iv_choose_tvCheckItem7);
					LinearLayout llchoseimgage = (LinearLayout) view.findViewById(R.id.ll_choose_image);
					ImageView ivA = (ImageView) view.findViewById(R.id.picA);
					ImageView ivB = (ImageView) view.findViewById(R.id.picB);
					ImageView ivC = (ImageView) view.findViewById(R.id.picC);
					ImageView ivD = (ImageView) view.findViewById(R.id.picD);
					ImageView ivE = (ImageView) view.findViewById(R.id.picE);
					ImageView ivF = (ImageView) view.findViewById(R.id.picF);
					ImageView ivG = (ImageView) view.findViewById(R.id.picG);
					ImageView ivA_rb = (ImageView) view.findViewById(R.id.iv_choose_ivCheckItem1);
					ImageView ivB_rb = (ImageView) view.findViewById(R.id.iv_choose_ivCheckItem2);
					ImageView ivC_rb = (ImageView) view.findViewById(R.id.iv_choose_ivCheckItem3);
					ImageView ivD_rb = (ImageView) view.findViewById(R.id.iv_choose_ivCheckItem4);
					ImageView ivE_rb = (ImageView) view.findViewById(R.id.iv_choose_ivCheckItem5);
					ImageView ivF_rb = (ImageView) view.findViewById(R.id.iv_choose_ivCheckItem6);
					ImageView ivG_rb = (ImageView) view.findViewById(R.id.iv_choose_ivCheckItem7);
					LinearLayout ll_A = (LinearLayout) view.findViewById(R.id.ll_A);
					LinearLayout ll_B = (LinearLayout) view.findViewById(R.id.ll_B);
					LinearLayout ll_C = (LinearLayout) view.findViewById(R.id.ll_C);
					LinearLayout ll_D = (LinearLayout) view.findViewById(R.id.ll_D);
					LinearLayout ll_E = (LinearLayout) view.findViewById(R.id.ll_E);
					LinearLayout ll_F = (LinearLayout) view.findViewById(R.id.ll_F);
					LinearLayout ll_G = (LinearLayout) view.findViewById(R.id.ll_G);
					final Choose choose = allChoose.get(j);
					TextView tv_index = (TextView) view.findViewById(R.id.title_textView);
					String chooseTitle = allChoose.get(j).title;
					// Shows "4." when the question has no title, otherwise "4.  " followed by the
					// title.
					tv_index.setText(TextUtils.isEmpty(chooseTitle) ? mChooseSerialNumber + "." : mChooseSerialNumber + ".  " + chooseTitle.replace("###", "\n"));
					if(j == 0) tv_index.setPadding(paddingL, 0, paddingL, paddingL);
					// Only the very last row of the last group gets bottom padding, so the list
					// can scroll it clear of the edge.
					if(groupIndex == mExamContent.group.size()-1 && j == allChoose.size()-1) view.setPadding(0, 0, 0, paddingL);
					// Each of item1 to item7 is handled the same way: empty hides that option in
					// both text and image mode, an image name switches the row to image mode, and
					// text switches it to text mode. With mixed options, the last non-empty one
					// decides the mode.
					if (TextUtils.isEmpty(allChoose.get(j).item1)){
						llTvA.setVisibility(View.GONE);
						ivA.setVisibility(View.GONE);
						ll_A.setVisibility(View.GONE);
					}else {
						if (checkType(allChoose.get(j).item1)) {
							llchosetext.setVisibility(View.GONE);
							llchoseimgage.setVisibility(View.VISIBLE);
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + allChoose.get(j).item1, ivA);
							final String tempUrl = path + allChoose.get(j).item1;
							ivA.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									displayTaojuanImage(tempUrl);
								}
							});
						} else {
							llchosetext.setVisibility(View.VISIBLE);
							llchoseimgage.setVisibility(View.GONE);
							tvA.setText(allChoose.get(j).item1.replace("###","\n"));
						}
					}
					if (TextUtils.isEmpty(allChoose.get(j).item2)){
						llTvB.setVisibility(View.GONE);
						ivB.setVisibility(View.GONE);
						ll_B.setVisibility(View.GONE);
					}else {
						if (checkType(allChoose.get(j).item2)) {
							llchosetext.setVisibility(View.GONE);
							llchoseimgage.setVisibility(View.VISIBLE);
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + allChoose.get(j).item2, ivB);
							final String tempUrl = path + allChoose.get(j).item2;
							ivB.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									displayTaojuanImage(tempUrl);
								}
							});
						} else {
							llchosetext.setVisibility(View.VISIBLE);
							llchoseimgage.setVisibility(View.GONE);
							tvB.setText(allChoose.get(j).item2.replace("###","\n"));
						}
					}
					if (TextUtils.isEmpty(allChoose.get(j).item3)){
						llTvC.setVisibility(View.GONE);
						ivC.setVisibility(View.GONE);
						ll_C.setVisibility(View.GONE);
					}else {
						if (checkType(allChoose.get(j).item3)) {
							llchosetext.setVisibility(View.GONE);
							llchoseimgage.setVisibility(View.VISIBLE);
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + allChoose.get(j).item3, ivC);
							final String tempUrl = path + allChoose.get(j).item3;
							ivC.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									displayTaojuanImage(tempUrl);
								}
							});
						} else {
							llchosetext.setVisibility(View.VISIBLE);
							llchoseimgage.setVisibility(View.GONE);
							tvC.setText(allChoose.get(j).item3.replace("###", "\n"));
						}
					}
					if (TextUtils.isEmpty(allChoose.get(j).item4)){
						llTvD.setVisibility(View.GONE);
						ivD.setVisibility(View.GONE);
						ll_D.setVisibility(View.GONE);
					}else {
						if (checkType(allChoose.get(j).item4)) {
							llchosetext.setVisibility(View.GONE);
							llchoseimgage.setVisibility(View.VISIBLE);
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + allChoose.get(j).item4, ivD);
							final String tempUrl = path + allChoose.get(j).item4;
							ivD.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									displayTaojuanImage(tempUrl);
								}
							});
						} else {
							llchosetext.setVisibility(View.VISIBLE);
							llchoseimgage.setVisibility(View.GONE);
							tvD.setText(allChoose.get(j).item4.replace("###","\n"));
						}
					}
					if (TextUtils.isEmpty(allChoose.get(j).item5)){
						llTvE.setVisibility(View.GONE);
						ivE.setVisibility(View.GONE);
						ll_E.setVisibility(View.GONE);
					}else {
						if (checkType(allChoose.get(j).item5)) {
							llchosetext.setVisibility(View.GONE);
							llchoseimgage.setVisibility(View.VISIBLE);
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + allChoose.get(j).item5, ivE);
							final String tempUrl = path + allChoose.get(j).item5;
							ivE.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									displayTaojuanImage(tempUrl);
								}
							});
						} else {
							llchosetext.setVisibility(View.VISIBLE);
							llchoseimgage.setVisibility(View.GONE);
							tvE.setText(allChoose.get(j).item5.replace("###", "\n"));
						}
					}
					if (TextUtils.isEmpty(allChoose.get(j).item6)){
						llTvF.setVisibility(View.GONE);
						ivF.setVisibility(View.GONE);
						ll_F.setVisibility(View.GONE);
					}else {
						if (checkType(allChoose.get(j).item6)) {
							llchosetext.setVisibility(View.GONE);
							llchoseimgage.setVisibility(View.VISIBLE);
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + allChoose.get(j).item6, ivF);
							final String tempUrl = path + allChoose.get(j).item6;
							ivF.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									displayTaojuanImage(tempUrl);
								}
							});
						} else {
							llchosetext.setVisibility(View.VISIBLE);
							llchoseimgage.setVisibility(View.GONE);
							tvF.setText(allChoose.get(j).item6.replace("###", "\n"));
						}
					}
					if (TextUtils.isEmpty(allChoose.get(j).item7)){
						llTvG.setVisibility(View.GONE);
						ivG.setVisibility(View.GONE);
						ll_G.setVisibility(View.GONE);
					}else {
						if (checkType(allChoose.get(j).item7)) {
							llchosetext.setVisibility(View.GONE);
							llchoseimgage.setVisibility(View.VISIBLE);
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + allChoose.get(j).item7, ivG);
							final String tempUrl = path + allChoose.get(j).item7;
							ivG.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									displayTaojuanImage(tempUrl);
								}
							});
						} else {
							llchosetext.setVisibility(View.VISIBLE);
							llchoseimgage.setVisibility(View.GONE);
							tvG.setText(allChoose.get(j).item7.replace("###", "\n"));
						}
					}

					// All fourteen indicators carry the same choose id, so whichever indicator is
					// tapped, the answer is stored under this question's id.
					ictA.setTag(allChoose.get(j).id);
					ictB.setTag(allChoose.get(j).id);
					ictC.setTag(allChoose.get(j).id);
					ictD.setTag(allChoose.get(j).id);
					ictE.setTag(allChoose.get(j).id);
					ictF.setTag(allChoose.get(j).id);
					ictG.setTag(allChoose.get(j).id);
					ivA_rb.setTag(allChoose.get(j).id);
					ivB_rb.setTag(allChoose.get(j).id);
					ivC_rb.setTag(allChoose.get(j).id);
					ivD_rb.setTag(allChoose.get(j).id);
					ivE_rb.setTag(allChoose.get(j).id);
					ivF_rb.setTag(allChoose.get(j).id);
					ivG_rb.setTag(allChoose.get(j).id);
					// Text-mode option: selects this indicator, clears the other six, and records
					// the letter both in allKValue and on the Choose object.
					llTvA.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ictA.setSelected(true);
							ictB.setSelected(false);
							ictC.setSelected(false);
							ictD.setSelected(false);
							ictE.setSelected(false);
							ictF.setSelected(false);
							ictG.setSelected(false);
							allKValue.put(ictA.getTag().toString(), "A");
							choose.check = "A";
						}
					});
					llTvB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ictA.setSelected(false);
							ictB.setSelected(true);
							ictC.setSelected(false);
							ictD.setSelected(false);
							ictE.setSelected(false);
							ictF.setSelected(false);
							ictG.setSelected(false);
							allKValue.put(ictB.getTag().toString(), "B");
							choose.check = "B";
						}
					});
					llTvC.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ictA.setSelected(false);
							ictB.setSelected(false);
							ictC.setSelected(true);
							ictD.setSelected(false);
							ictE.setSelected(false);
							ictF.setSelected(false);
							ictG.setSelected(false);
							allKValue.put(ictC.getTag().toString(), "C");
							choose.check = "C";
						}
					});
					llTvD.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ictA.setSelected(false);
							ictB.setSelected(false);
							ictC.setSelected(false);
							ictD.setSelected(true);
							ictE.setSelected(false);
							ictF.setSelected(false);
							ictG.setSelected(false);
							allKValue.put(ictD.getTag().toString(), "D");
							choose.check = "D";
						}
					});
					llTvE.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ictA.setSelected(false);
							ictB.setSelected(false);
							ictC.setSelected(false);
							ictD.setSelected(false);
							ictE.setSelected(true);
							ictF.setSelected(false);
							ictG.setSelected(false);
							allKValue.put(ictE.getTag().toString(), "E");
							choose.check = "E";
						}
					});
					llTvF.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ictA.setSelected(false);
							ictB.setSelected(false);
							ictC.setSelected(false);
							ictD.setSelected(false);
							ictE.setSelected(false);
							ictF.setSelected(true);
							ictG.setSelected(false);
							allKValue.put(ictF.getTag().toString(), "F");
							choose.check = "F";
						}
					});
					llTvG.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ictA.setSelected(false);
							ictB.setSelected(false);
							ictC.setSelected(false);
							ictD.setSelected(false);
							ictE.setSelected(false);
							ictF.setSelected(false);
							ictG.setSelected(true);
							allKValue.put(ictE.getTag().toString(), "G");
							choose.check = "G";
						}
					});
					// Image-mode option: same bookkeeping as the text rows, applied to the image
					// indicators.
					ivA_rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ivA_rb.setSelected(true);
							ivB_rb.setSelected(false);
							ivC_rb.setSelected(false);
							ivD_rb.setSelected(false);
							ivE_rb.setSelected(false);
							ivF_rb.setSelected(false);
							ivG_rb.setSelected(false);
							allKValue.put(ivA_rb.getTag().toString(), "A");
							choose.check = "A";
						}
					});
					ivB_rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ivA_rb.setSelected(false);
							ivB_rb.setSelected(true);
							ivC_rb.setSelected(false);
							ivD_rb.setSelected(false);
							ivE_rb.setSelected(false);
							ivF_rb.setSelected(false);
							ivG_rb.setSelected(false);
							allKValue.put(ivB_rb.getTag().toString(), "B");
							choose.check = "B";
						}
					});
					ivC_rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ivA_rb.setSelected(false);
							ivB_rb.setSelected(false);
							ivC_rb.setSelected(true);
							ivD_rb.setSelected(false);
							ivE_rb.setSelected(false);
							ivF_rb.setSelected(false);
							ivG_rb.setSelected(false);
							allKValue.put(ivC_rb.getTag().toString(), "C");
							choose.check = "C";
						}
					});
					ivD_rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ivA_rb.setSelected(false);
							ivB_rb.setSelected(false);
							ivC_rb.setSelected(false);
							ivD_rb.setSelected(true);
							ivE_rb.setSelected(false);
							ivF_rb.setSelected(false);
							ivG_rb.setSelected(false);
							allKValue.put(ivD_rb.getTag().toString(), "D");
							choose.check = "D";
						}
					});
					ivE_rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ivA_rb.setSelected(false);
							ivB_rb.setSelected(false);
							ivC_rb.setSelected(false);
							ivD_rb.setSelected(false);
							ivE_rb.setSelected(true);
							ivF_rb.setSelected(false);
							ivG_rb.setSelected(false);
							allKValue.put(ivE_rb.getTag().toString(), "E");
							choose.check = "E";
						}
					});
					ivF_rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ivA_rb.setSelected(false);
							ivB_rb.setSelected(false);
							ivC_rb.setSelected(false);
							ivD_rb.setSelected(false);
							ivE_rb.setSelected(false);
							ivF_rb.setSelected(true);
							ivG_rb.setSelected(false);
							allKValue.put(ivF_rb.getTag().toString(), "F");
							choose.check = "F";
						}
					});
					ivG_rb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ivA_rb.setSelected(false);
							ivB_rb.setSelected(false);
							ivC_rb.setSelected(false);
							ivD_rb.setSelected(false);
							ivE_rb.setSelected(false);
							ivF_rb.setSelected(false);
							ivG_rb.setSelected(true);
							allKValue.put(ivG_rb.getTag().toString(), "G");
							choose.check = "G";
						}
					});
					// Restores an earlier answer when the row is built again, for example after a
					// group swap or previous/next. The current row mode decides which set of
					// indicators shows it.
					String answerString = allKValue.get(allChoose.get(j).id);
					if (!TextUtils.isEmpty(answerString)) {
						switch (answerString) {
							case "A":
								if(llchoseimgage.getVisibility()==View.GONE) {
									ictA.setSelected(true);
									ictB.setSelected(false);
									ictC.setSelected(false);
									ictD.setSelected(false);
									ictE.setSelected(false);
									ictF.setSelected(false);
									ictG.setSelected(false);
								}else {
									ivA_rb.setSelected(true);
									ivB_rb.setSelected(false);
									ivC_rb.setSelected(false);
									ivD_rb.setSelected(false);
									ivE_rb.setSelected(false);
									ivF_rb.setSelected(false);
									ivG_rb.setSelected(false);
								}
								break;
							case "B":
								if(llchoseimgage.getVisibility()==View.GONE) {
									ictA.setSelected(false);
									ictB.setSelected(true);
									ictC.setSelected(false);
									ictD.setSelected(false);
									ictE.setSelected(false);
									ictF.setSelected(false);
									ictG.setSelected(false);
								}else {
									ivA_rb.setSelected(false);
									ivB_rb.setSelected(true);
									ivC_rb.setSelected(false);
									ivD_rb.setSelected(false);
									ivE_rb.setSelected(false);
									ivF_rb.setSelected(false);
									ivG_rb.setSelected(false);
								}
								break;
							case "C":
								if(llchoseimgage.getVisibility()==View.GONE) {
									ictA.setSelected(false);
									ictB.setSelected(false);
									ictC.setSelected(true);
									ictD.setSelected(false);
									ictE.setSelected(false);
									ictF.setSelected(false);
									ictG.setSelected(false);
								}else {
									ivA_rb.setSelected(false);
									ivB_rb.setSelected(false);
									ivC_rb.setSelected(true);
									ivD_rb.setSelected(false);
									ivE_rb.setSelected(false);
									ivF_rb.setSelected(false);
									ivG_rb.setSelected(false);
								}
								break;
							case "D":
								if(llchoseimgage.getVisibility()==View.GONE) {
									ictA.setSelected(false);
									ictB.setSelected(false);
									ictC.setSelected(false);
									ictD.setSelected(true);
									ictE.setSelected(false);
									ictF.setSelected(false);
									ictG.setSelected(false);
								}else {
									ivA_rb.setSelected(false);
									ivB_rb.setSelected(false);
									ivC_rb.setSelected(false);
									ivD_rb.setSelected(true);
									ivE_rb.setSelected(false);
									ivF_rb.setSelected(false);
									ivG_rb.setSelected(false);
								}
								break;
							case "E":
								if(llchoseimgage.getVisibility()==View.GONE) {
									ictA.setSelected(false);
									ictB.setSelected(false);
									ictC.setSelected(false);
									ictD.setSelected(false);
									ictE.setSelected(true);
									ictF.setSelected(false);
									ictG.setSelected(false);
								}else {
									ivA_rb.setSelected(false);
									ivB_rb.setSelected(false);
									ivC_rb.setSelected(false);
									ivD_rb.setSelected(false);
									ivE_rb.setSelected(true);
									ivF_rb.setSelected(false);
									ivG_rb.setSelected(false);
								}
								break;
							case "F":
								if(llchoseimgage.getVisibility()==View.GONE) {
									ictA.setSelected(false);
									ictB.setSelected(false);
									ictC.setSelected(false);
									ictD.setSelected(false);
									ictE.setSelected(false);
									ictF.setSelected(true);
									ictG.setSelected(false);
								}else {
									ivA_rb.setSelected(false);
									ivB_rb.setSelected(false);
									ivC_rb.setSelected(false);
									ivD_rb.setSelected(false);
									ivE_rb.setSelected(false);
									ivF_rb.setSelected(true);
									ivG_rb.setSelected(false);
								}
								break;
							case "G":
								if(llchoseimgage.getVisibility()==View.GONE) {
									ictA.setSelected(false);
									ictB.setSelected(false);
									ictC.setSelected(false);
									ictD.setSelected(false);
									ictE.setSelected(false);
									ictF.setSelected(false);
									ictG.setSelected(true);
								}else {
									ivA_rb.setSelected(false);
									ivB_rb.setSelected(false);
									ivC_rb.setSelected(false);
									ivD_rb.setSelected(false);
									ivE_rb.setSelected(false);
									ivF_rb.setSelected(false);
									ivG_rb.setSelected(true);
								}
								break;
						}
					}
					ll_subView.addView(view);
				}
			} else if (group.groupType.equals("4")) {// 填空题
				View view = LayoutInflater.from(this).inflate(R.layout.layout_completion1, null);
				final ImageView iv_showIcon = (ImageView) view.findViewById(R.id.iv_showIcon);
				final TextView imageZoom_tView = (TextView) view.findViewById(R.id.imageZoom_tView);
				final TextView tv_subTitle = (TextView) view.findViewById(R.id.tv_completion_sub_title);
				final TextView tv_completionTitle = (TextView) view.findViewById(R.id.tv_completion_title);
				final LinearLayout ll_text_input = (LinearLayout) view.findViewById(R.id.ll_text_inputView);
				if (!TextUtils.isEmpty(group.groupDesc)) {
					// An image description also shows the zoom hint and, if present, groupDesc1 as
					// the subtitle; a text description becomes the subtitle itself.
					if (checkType(group.groupDesc)) {// 图片类型
						GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + group.groupDesc, iv_showIcon);
						iv_showIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								displayTaojuanImage( path + group.groupDesc);
							}
						});
						iv_showIcon.setVisibility(View.VISIBLE);
						imageZoom_tView.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(group.groupDesc1)) {
							tv_subTitle.setVisibility(View.GONE);
						} else {
							tv_subTitle.setVisibility(View.VISIBLE);
							tv_subTitle.setText(group.groupDesc1);
						}
					} else {// 文字类型
						iv_showIcon.setVisibility(View.GONE);
						imageZoom_tView.setVisibility(View.GONE);
						tv_subTitle.setVisibility(View.VISIBLE);
						tv_subTitle.setText(group.groupDesc.replace("###", "\n"));
					}
				} else {
					iv_showIcon.setVisibility(View.GONE);
					imageZoom_tView.setVisibility(View.GONE);
					tv_subTitle.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(group.groupName)) {
					tv_completionTitle.setVisibility(View.VISIBLE);
					tv_completionTitle.setText(group.groupName.replace("###", "\n"));
				} else {
					tv_completionTitle.setVisibility(View.GONE);
				}

				List<Blank> allBlank = group.blanks;
				if (allBlank != null) {
					for (int j = 0; j < group.blanks.size(); j++) {
						// Blanks share the running question number with choice rows, so numbering
						// continues across both kinds of group.
						mChooseSerialNumber = mChooseSerialNumber + 1;
						final Blank blank = group.blanks.get(j);
						final TextView tv_line = new TextView(this);
						// A blank whose title names an image loads it into the group's shared
						// image view, replacing the description image; an empty title shows just
						// the number.
						if (checkType(blank.title)) {
							GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), path + blank.title, iv_showIcon);
						} else if (TextUtils.isEmpty(blank.title)) {
							tv_line.setText(mChooseSerialNumber + ".");
						} else {
							tv_line.setText(blank.title.replace("###", "\n"));
						}
						int marginE = (int) getResources().getDimension(R.dimen.screen_marginLeft);
						tv_line.setPadding(marginE, (int) getResources().getDimension(R.dimen.size_20dp), marginE, (int) getResources().getDimension(R.dimen.size_12dp));
						tv_line.setLineSpacing(0f, 1.3f);
						tv_line.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.tinglitextsise));

						final ContainsEmojiEditText et_answer = new ContainsEmojiEditText(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 56));
						int marginT = DensityUtil.dip2px(this, 6);
						layoutParams.setMargins(marginE, marginT, marginE, marginE);
						et_answer.setLayoutParams(layoutParams);
						et_answer.setBackground(getResources().getDrawable(R.drawable.round_rectangle_white_bg_03));
						et_answer.setLines(1);
						et_answer.setSingleLine(true);
						// The blank id becomes the view id and, as a string, the allKValue key.
						// checkAnswer looks answers up by blank.id, so the two match only when the
						// id is written in plain decimal form, as "12" rather than "012".
						et_answer.setId(Integer.parseInt(blank.id));
						et_answer.setEms(20);
						et_answer.setMaxEms(20);
						et_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.tinglitextsise));
						et_answer.setPadding(10, 0, 10, 0);
						// Gives focus and opens the keyboard only for the first blank of the first
						// group built in a batch.
						if (j == 0 && groupExamCount == 1) {
							et_answer.requestFocus();
							showKeyBroad();
						}

						et_answer.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

							}

							@Override
							public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

							}

							@Override
							public void afterTextChanged(Editable arg0) {
								String answerString = et_answer.getText().toString();
								if (TextUtils.isEmpty(answerString)) {
									answerString = "";
								}
								allKValue.put("" + et_answer.getId(), answerString);
								blank.setInfo(answerString);
							}

						});
                        /*答案恢复*/
						String answerString = allKValue.get("" + et_answer.getId());
						if (!TextUtils.isEmpty(answerString)) {
							et_answer.setText(answerString);
						}
						LinearLayout ll_inputView = new LinearLayout(this);
						ll_inputView.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(10, 0, 10, 0);
						ll_inputView.setLayoutParams(params);
						ll_inputView.addView(tv_line);
						ll_inputView.addView(et_answer);
						ll_text_input.addView(ll_inputView);
					}
				}
				ll_subView.addView(view);
			}
			// Updates the previous/next buttons, scrolls back to the top after layout, and
			// computes when the following group begins. listindex already points at that following
			// group.
			setPalyControlLayou(groupIndex);
			scroll.post(new Runnable() {
				public void run() {
					scroll.scrollTo(0, 0);
				}
			});
			nextGroupExamStartTime = getGroupStartLabelTime(listindex);
		}else{
			nextGroupExamStartTime =0;
		}
	}

	/**
	 * 设置按钮的可用性
	 *
	 * @param groupIndex
	 */

	private void setPalyControlLayou(int groupIndex) {
		// First group: previous off and next on. Last group: previous on and next off. Any other
		// group: both on. A one-group exam matches the first case, so next stays enabled.
		if (playLastTextView != null) {
			if (groupIndex == 0) {
				playLastTextView.setEnabled(false);
				playNextTextView.setEnabled(true);
			} else if (groupIndex == mExamContent.group.size() - 1) {
				playLastTextView.setEnabled(true);
				playNextTextView.setEnabled(false);
			} else {
				playLastTextView.setEnabled(true);
				playNextTextView.setEnabled(true);
			}
		}
	}

	@Override
	@OnClick(R.id.rl_img)
	public void onImageClick() {
		// Hides the injected overlay, then calls removeImage, which hides it again.
		rl_imgView.setVisibility(View.GONE);
		removeImage();
	}
	/* 显示键盘 */
	private void showKeyBroad() {
		// toggleSoftInput flips the keyboard state rather than forcing it open.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/* 隐藏键盘 */
	private void hideKeyBroad() {
		// Hiding by the decor view's token closes the keyboard whichever input currently has
		// focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private boolean checkType(String str) {
		// A name counts as an image only if it ends in lowercase ".jpg" or ".png"; a null string
		// throws.
		return str.endsWith(".jpg") || str.endsWith(".png");
	}

	/**
	 * 开始或者继续播放
	 */
	private void startPlay() {
		// Plays only in the standalone flow and only until listening has finished. A paused player
		// is resumed and the tick loop restarted; with no player, playvoice creates one.
		if(hasSpeak==true||isListenFinish){
			return;
		}
		if (player != null) {

			if (!player.isPlaying()) {

				player.start();
				mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
				playImgView.setImageDrawable(getResources().getDrawable(R.drawable.audio_play));
			}
		} else {
			playvoice();
		}

	}

	/**
	 * 停止播放
	 */
	private void stopPlay() {
		// Releases the player and clears the field, which also ends the handler's tick loop on its
		// next check.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
	/**
	 * Lets showCompletion seed the question numbering only on its first call with a speaking part.
	 */
	private boolean isChange=true;
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void playvoice() {
		File file = new File(path + "0.mp3");
		// Without 0.mp3 the test cannot run, so the user gets a toast and the activity closes.
		if (!file.exists()) {
			ToastUtils.show(this, "试卷无效，请联系客服");
			this.finish();
		}else{
			player = new MediaPlayer();
			try {
				// Preparation is asynchronous: playback, the first tick and the total-time label
				// all wait for onPrepared.
				player.setDataSource(path + "0.mp3");

				player.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						try {
							mp.start();
							mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
							// The total label shows the exam time in seconds when it is at least
							// the event's maximum time, otherwise the audio duration. Example:
							// examTime 1800 against maxEventTime 1500 shows the time for 1800000
							// ms.
							if (mEventContent != null && mExamContent.examTime >= mEventContent.maxEventTime) {
								stop.setText("/" + StringUtils.generateTime(mExamContent.examTime * 1000));
							} else {
								stop.setText("/" + StringUtils.generateTime(mp.getDuration()));
							}
							int duration = mp.getDuration();
							progressLogPrinter.println("音频文件时长：" + duration + " 毫秒");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				player.setOnErrorListener(new OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Retries playvoice while initCount is 0 or 1, then gives up on the third
						// error. Only that final error returns false, which makes MediaPlayer also
						// call the completion listener. That listener marks listening finished
						// and, in auto-submit mode, uploads.
						if (initCount < 2) {
							playvoice();
						} else {

							stopPlay();
							Toast.makeText(TaoJuanTestActivity.this, "播放出错，请重试", Toast.LENGTH_SHORT).show();
							progressLogPrinter.println("播放器过程中出错");
						}
						initCount++;
						return initCount <= 2;
					}
				});

				player.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Playback end marks listening finished, frees the player and fills the
						// bar. In auto-submit mode the answers are then uploaded, unless the
						// activity is already closing.
						progressLogPrinter.println("播放结束。");
						isListenFinish=true;
						stopPlay();
						progressallround.setProgress(1000);
						if (mExamContent.isAutoSubmit && !isFinishing()) {
							userActionRecord("开始上传考试结果");
							uploadAnswerFile();
						}
					}
				});

				player.prepareAsync();

			} catch (Exception e) {
				Toast.makeText(this, "播放出错，请重试", Toast.LENGTH_SHORT).show();
				progressLogPrinter.println("播放器对象在初始化过程中出现异常：\r\n" + String.valueOf(e.getCause()));
			}
		}
	}

	private int updatePlayProgress() {
		// Reads the current position, updates the label and bar, and swaps to the next group once
		// the position passes its start label times 1000.
		int position = 0;
		if (player!=null||player.isPlaying()) {
			position = player.getCurrentPosition();
			timeSum = position;
			setPlayProgress(position);
			// Example: a next start of 98 and a position of 98100 ms passes 98000, so group
			// listindex replaces the content. showCompletion then sets the following group's
			// start, so each boundary triggers one swap.
			if (nextGroupExamStartTime > 0 && position > nextGroupExamStartTime * 1000) {
				hideKeyBroad();
				ll_subView.removeAllViews();
				showCompletion(listindex);
			}
		}
		return position;
	}

	private void setPlayProgress(int position) {
		// Needs a prepared player with a non-zero duration.
		start.setText(StringUtils.generateTime(position));
		// Scales to thousandths in long arithmetic, so 1000 * position cannot overflow. Example:
		// 90000 ms of 180000 ms gives 500.
		long pos = 1000L * position / player.getDuration();
		progressallround.setProgress((int) pos);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics page tracking and pausing the audio apply only while the listening screen is
		// active.
		if(isReading){
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
			MobclickAgent.onPause(this);
			progressLogPrinter.println("onPause");
			if (player!=null && player.isPlaying()) {
				player.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isReading){
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
			MobclickAgent.onResume(this);
			progressLogPrinter.println("onResume");
			// The first resume in the standalone flow creates the player through startPlay. The
			// audio stays paused while a dialog is in front.
			if (!dialogIsForeground) {
				startPlay();
			}
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onDestroy() {
		// Clears the answers, frees the player and dismisses any open dialogs. Dismissal errors,
		// such as a window already gone, are ignored.
		progressLogPrinter.println("onDestroy");
		if (allKValue != null) {
			allKValue.clear();
			allKValue = null;
		}
		stopPlay();
		if (dialogprogress != null) {
			try {
				dialogprogress.dismiss();
				dialogIsForeground = false;
			} catch (Exception e) {
			}
		}
		if (dialog != null) {
			try {
				dialog.dismiss();
				dialogIsForeground = false;
			} catch (Exception ex) {
			}
		}
		super.onDestroy();
	}

	@Override
	protected void removeImage() {
		rl_imgView.setVisibility(View.GONE);
	}

	/**
	 * 保存答案的方法
	 */
	private void uploadAnswerFile() {
		// Builds and uploads the answer package. The answer text, the result line and the progress
		// log are written into a new folder path + "1/" + domain + userid + endTime; the folder is
		// zipped beside itself and handed to the matching upload dialog.
		progressLogPrinter.println("上传答案方法uploadAnswerFile()执行");
		// A speaking part's answers come from getChooseResult and replace the buffer; otherwise
		// checkAnswer appends the listening answers.
		if(hasSpeak == true){
			String answer = getChooseResult();
			answerSb = new StringBuffer(answer);
		}else{
			checkAnswer();
		}
		String homeworkid = StringUtils.formatStringNum(mExamContent.homeWorkId);
		String examid = mExamContent.examId;
		MyLog.i(TAG, "mExamContent.homeWorkId = " + mExamContent.homeWorkId);
		MyLog.i(TAG, "homeworkid = " + homeworkid);
		String st = ChangeTime.getCurrentTime(starttime);
		long endTimeLong = System.currentTimeMillis();
		String endtimeStr = ChangeTime.getCurrentTime(endTimeLong);
		String answerFolder = path + "1/" + domain + userid + endTimeLong;
		progressLogPrinter.println("保存答案的文件夹"+answerFolder);
		// Elapsed whole seconds since mStartTime. Example: a difference of 1234567 ms gives 1234.
		timeSum = (int) (endTimeLong - mStartTime) / 1000;
		// Result line fields joined by "#@#". From TingShuo the sixth field is 5 for a match, 4
		// for a mock and 1 otherwise, and the start is the match start time for a match. Other
		// launches send fixed 1s and this activity's own start time.
		if(jumpFrom == TingShuo){
			uploadmessage(domain + "#@#" + homeworkid + "#@#" + userid + "#@#" + examid + "#@#1#@#" + (isMatch ? "5" :isMock?"4":"1") + "#@#2#@#"
					+ (isMatch ? Commutil.formatDate(matchStartTime):Commutil.formatDate(starttime)) + "#@#" + endtimeStr + "#@#" + timeSum+"#@#" + scoreId + "\n", answerFolder + "/", "examResult.txt");
		}else{
			uploadmessage(domain+"#@#"+homeworkid+"#@#"+userid+"#@#"+examid+"#@#1#@#1#@#1#@#" + st + "#@#" + endtimeStr + "#@#" + timeSum +"#@#"+ (TextUtils.isEmpty(scoreId) ? "0":scoreId) +"\n", answerFolder + "/", "examResult.txt");
		}
		uploadmessage(answerSb.toString(), answerFolder + "/", "answer.txt");

		// The header is added just before the log is written, so it sits above every event
		// recorded so far.
		addInfo2Log();
		uploadmessage(progressLogStrBuilder.toString(), answerFolder + "/", "progressLog.log");
		zipmessage(answerFolder, path + "1/");


		// Measures the zip inside path + "1/" by its expected name; that size goes into the upload
		// request.
		int size = FileOperateUtils.jisuandaxiao( path + "1/" ,domain + userid+ endTimeLong+".zip");
		progressLogPrinter.println("压缩的答案文件大小："+size);
		File file = new File(answerFolder +".zip");
		if(file == null || !file.exists()){
			System.out.println("文件不存在");
			progressLogPrinter.println("压缩的答案文件不存在");
		}
		// A launch from TingShuo uses the upload dialog that checks and re-zips the archive; other
		// launches use the plain progress dialog.
		if(jumpFrom== TingShuo){
			showDialogprogressTingShuo(answerFolder,domain, userid ,""+ endTimeLong , ""+size);
		}else{
			showDialogprogress(file, domain, userid, endTimeLong + "", size);
		}
		File answerTxtFile = new File(answerFolder + "/answer.txt");
		// If answer.txt was not written, the whole progress log is sent to analytics as an error
		// report.
		if (answerTxtFile == null || !answerTxtFile.exists()) {
			MobclickAgent.reportError(this, progressLogStrBuilder.toString());
		}
	}
	@Override
	protected void reportServer(String action,String value){
        // Notices go out only for launches from TingShuo. Progress notices carry the position as
        // their value; quit notices add a final "1" or "2" taken from recordedFlag.
        if(jumpFrom!=TingShuo) return;
	    try {
            String isDati="1";
            if(recordedFlag) isDati="2";
            String base64Str;
            if(action.equals("listenExamScoreProgressNoticeV2")){
				base64Str = CommonUtil.createSendInfo(this, new String[]{
						"42", "122", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1",
						action, domain, TextUtils.isEmpty(scoreId) ? "0" : scoreId,
						userid, (isMatch ? "2" : mExamContent.examType), mExamContent.examId, mExamContent.homeWorkId, isMatch ? "5" : isMock ? "4" : "1",
						value}, domain);
			}else{  //quitListenExamScoreNoticeV3
                base64Str = CommonUtil.createSendInfo(this, new String[]{
                        "42", "122", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1",
                        action, domain, TextUtils.isEmpty(scoreId) ? "0" : scoreId,
                        userid, (isMatch ? "2" : mExamContent.examType), mExamContent.examId, mExamContent.homeWorkId, isMatch ? "5" : isMock ? "4" : "1",
                        value,isDati}, domain);
            }

			// Target host order: the shuttle host when a shuttle URL was given, otherwise the
			// saved school URL, otherwise a built-in default host.
			String tempUrl = AccentZSharedPreferences.getSchoolUrl(this);
			String serverUrl;
			if(TextUtils.isEmpty(shuttleurl)) {
				if(TextUtils.isEmpty(tempUrl)) {
					 serverUrl="http://store.speakapp.example/webinterface/webcall.action?";
				}else{
					serverUrl =tempUrl+"webinterface/webcall.action?";
				}
			}else{
				serverUrl = "http://" + shuttleurl + "/webinterface/webcall.action?";
			}
			serverUrl+="msg="+base64Str;
            MyLog.e("wxt", "通知：" + serverUrl);
            HttpUtils utils = new HttpUtils();
            // The request is one-way: failures are ignored, and the status parsed from a reply is
            // not used.
            utils.send(HttpRequest.HttpMethod.GET,serverUrl,new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                }
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(CommonUtil.getRealJson(arg0.result));
                        int status = jsonObject.optInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * 日志文件头部添加信息
	 */
	private void addInfo2Log() {
		// Builds a header of the user's province, city, area, school and name plus the book and
		// exam names, then puts it before the existing log text.
		StringBuilder infoStrBuilder = new StringBuilder();
		StringBuilderPrinter infoPrinter = new StringBuilderPrinter(infoStrBuilder);
		infoPrinter.println("ListeningExercisesActivity");
		infoPrinter.println("\r\n\n\n");
		infoPrinter.println("ProvinceName = " + AccentZSharedPreferences.getProvinceName(this));
		infoPrinter.println("CityName = " + AccentZSharedPreferences.getCityName(this));
		infoPrinter.println("AreaName = " + AccentZSharedPreferences.getAreaName(this));
		infoPrinter.println("SchoolName = " + AccentZSharedPreferences.getSchoolName(this));
		infoPrinter.println("userName = " + AccentZSharedPreferences.getUserName(this));
		infoPrinter.println("\r\n\n");
		infoPrinter.println( "bookName = " + mExamName);
		infoPrinter.println( "examName = " + mExamContent.examName);
		infoPrinter.println("\r\n\n\n");
		progressLogStrBuilder.insert(0, infoStrBuilder.toString());
	}
	private void checkAnswer() {
		// Writes one line per question of every group as "groupId#@#type#@#itemId#@#answer". An
		// unanswered item, or an answer of "0", leaves the last field empty. Example: group 12,
		// choice 345 answered B gives "12#@#1#@#345#@#B".
		if (allKValue != null) {
			String type,id,value;

			// All groups are written, including any before readGroupStartPosition; groups other
			// than choice and blank types add no lines.
			for(int i = 0;i<mExamContent.group.size();i++){
				type = mExamContent.group.get(i).groupType;
				id = mExamContent.group.get(i).id;
				if (type.equals("1")) {// 选择题
					for (int j = 0; j < mExamContent.group.get(i).chooses.size(); j++) {
						answerSb.append(id);
						answerSb.append("#@#");
						answerSb.append(type);
						answerSb.append("#@#");
						answerSb.append(mExamContent.group.get(i).chooses.get(j).id);
						answerSb.append("#@#");
						value =allKValue.get(mExamContent.group.get(i).chooses.get(j).id);
						answerSb.append((TextUtils.isEmpty(value) || value.equals("0")) ? "" : value);
						answerSb.append("\r\n");
					}
				} else if (type.equals("4")) {// 填空题
					for (int j = 0; j < mExamContent.group.get(i).blanks.size(); j++) {
						answerSb.append(id);
						answerSb.append("#@#");
						answerSb.append(type);
						answerSb.append("#@#");
						answerSb.append(mExamContent.group.get(i).blanks.get(j).id);
						answerSb.append("#@#");
						value = allKValue.get(mExamContent.group.get(i).blanks.get(j).id);
						answerSb.append((TextUtils.isEmpty(value) || value.equals("0")) ? "" : value);
						answerSb.append("\r\n");
					}
				}
			}
		}
	}

	@Override
	protected void checkAudioPermission(){}

	/**
	 * 点击返回按钮弹出的对话框方法
	 */
	@Override
	public void onBackPressed() {
		// During the speaking part, back is handled by SpeakTestActivity.
		if (!isReading) {
			super.onBackPressed();
		} else {
			progressLogPrinter.println("onBackPressed");
			if (dialog != null) {
				try {
					dialog.dismiss();
					dialogIsForeground = false;
				} catch (Exception e) {
				}
			}
			// Pauses the audio before asking, so nothing plays behind the dialog; the dialog's
			// cancel buttons resume it.
			if (player!=null && player.isPlaying()) {
				player.pause();
			}
			// With any answer given, the save-or-quit dialog appears; otherwise a plain
			// confirmation warns that leaving voids the test.
			boolean has = isComChooseResult();
			if (has || (allKValue != null && allKValue.size() > 0)) {
				// The first back press builds and shows the dialog, later presses show the same
				// instance. showTaojuanQuitDialog then rewrites its texts, so it relies on the
				// view built here.
				if (halfwayQuitDialog == null) {
					initHalfwayQuitDialogTaojuan();
				} else {
					halfwayQuitDialog.show();
					dialogIsForeground = true;
				}
				showTaojuanQuitDialog();
			} else {
				exitTaojuan();
			}
		}
	}

	/**
	 * 套卷播放时退出对话框的展示
	 */
	private void showTaojuanQuitDialog() {
		TextView message = (TextView) taojuanQuitDialogView.findViewById(R.id.tv_sengdingmessage);
		Button saveBtn = (Button) taojuanQuitDialogView.findViewById(R.id.btn_sureorback);
		Button quitBtn = (Button) taojuanQuitDialogView.findViewById(R.id.btn_viewNow);
		Button cancelBtn = (Button) taojuanQuitDialogView.findViewById(R.id.btn_agin);
		// A mock test always submits on exit, so the direct-quit button is hidden and the texts
		// ask only to confirm.
		if (isMock) {
			message.setText("退出考试前将为您提交当前已完成的内容，是否确认退出？");
			saveBtn.setText("确认退出");
			cancelBtn.setText("继续完成");
			saveBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			quitBtn.setVisibility(View.GONE);
		} else {
			message.setText("您还未完成试卷内容，是否保存并提交已完成的部分？");
			saveBtn.setText("保存提交");
			quitBtn.setText("直接退出");
			cancelBtn.setText("取消退出");
			saveBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			quitBtn.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	private void exitTaojuan() {
		OnKeyListener keylistener = new OnKeyListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the first back press so the dialog cannot be closed by back; repeated
				// key events pass through.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(TaoJuanTestActivity.this, android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("提示");
		builder.setMessage("当前操作会导致本次考试无效，请确认！");
		builder.setOnKeyListener(keylistener);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dia, int which) {
				// Cancel closes the dialog and resumes playback.
				try {
					dia.dismiss();
					dialogIsForeground = false;
				} catch (Exception ex) {
				}
				startPlay();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dia, int which) {
				// Confirm logs the quit, sends quit notice "2", and for a mock test stores an
				// "isQuitMock" record. Any exception there is ignored, and the audio is stopped
				// and the activity closed in either case.
				try {
					userActionRecord("中途退出，考试作废");
					reportServer("quitListenExamScoreNoticeV3", "2");
					dia.dismiss();
					dialogIsForeground = false;
					if (isMock) {
						SendPostMessage.saveDataToDatabase(getDatabase(), TaoJuanTestActivity.this, isFirstUpLoad, Long
								.valueOf(mExamContent.examId), Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examName, "isQuitMock",
								getExamType(), "none", "none", ChangeTime.getCurrentLongTime(), scoreId);
					}
				} catch (Exception ex) {
				}
				stopPlay();
				TaoJuanTestActivity.this.finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
		dialog.show();
		dialogIsForeground = true;
		dialog.setCanceledOnTouchOutside(false);
		Commutil.setDialogButtonCenter(dialog);
	}

	/**
	 * 记录用户的操作行为
	 *
	 * @param str
	 */
	private void userActionRecord(String str) {
		// Saves a user log entry naming the book and exam plus the given action to the user log
		// database, and writes it to the xUtils log.
		UserLog userLog = new UserLog();
		userLog.content =("听力测试;  " + "《" + mExamName + "》 - " + mExamContent.examName + ";  " + str);
		userLog.date = (DateTimeUtils.getCurrentDate4());
		UserLogDBManage.getInstance(this).saveUserLog(userLog);
		LogUtils.i(userLog.content + userLog.date);
	}

	/**
	 * 考试成功之后的对话框展示
	 *
	 * @param paths
	 * @param domain
	 * @param userid
	 * @param endtime
	 * @param size
	 */
	@SuppressLint({ "InlinedApi", "NewApi", "InflateParams" })
	private void showDialogprogress(final File paths, final String domain, final String userid, final String endtime, final int size) {
		// Static SendPostMessage fields are set before the upload. The upload callback uses
		// sSaveTime later as the saved time of the database record.
		SendPostMessage.sWavId = Integer.parseInt(ChangeTime.getCurrentShortTime());
		SendPostMessage.sSaveTime = ChangeTime.getCurrentLongTime();
		View view = getLayoutInflater().inflate(R.layout.dialog_test_upload_img, null);
		final RoundCornerProgressBar progressBar = (RoundCornerProgressBar) view.findViewById(R.id.pb_dialog_upload);
		final TextView message = (TextView) view.findViewById(R.id.tv_dialog_upload_content);
		final Button sureorback = (Button) view.findViewById(R.id.btn_dialog_reUpload);
		final Button btnViewNow = (Button) view.findViewById(R.id.btn_dialog_uploadAfter);
		final Button btn_agin = (Button) view.findViewById(R.id.btn_dialog_cancel);
		sureorback.setText("取消");
		btnViewNow.setText("立即查看");
		btn_agin.setText("重新上传");
		sureorback.setVisibility(View.VISIBLE);
		btnViewNow.setVisibility(View.GONE);
		btn_agin.setVisibility(View.VISIBLE);
		final ImageView ivbg = (ImageView) view.findViewById(R.id.iv_dialog_upload_bg);
		final ImageView ivHead = (ImageView) view.findViewById(R.id.iv_dialog_upload_head);
		OnKeyListener keylistener = new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		};

		// The dialog is shown before its content view is set, and back is blocked so the upload
		// cannot be dismissed by accident.
		dialogprogress = new AlertDialog.Builder(TaoJuanTestActivity.this, android.R.style.Theme_Holo_Light_Dialog).create();
		dialogprogress.show();
		dialogIsForeground = true;
		dialogprogress.setContentView(view);
		dialogprogress.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
		dialogprogress.setCanceledOnTouchOutside(false);
		dialogprogress.setOnKeyListener(keylistener);
		btn_agin.setVisibility(View.GONE);
		btnViewNow.setVisibility(View.GONE);
		// Starts the upload with the zip, its name, size and getKindResult(). SendPostMessage
		// updates the progress bar, message and buttons passed in.
		SendPostMessage.sendms(paths, domain, domain + userid + endtime + ".zip", size + "",
				"http://score.speakapp.example/examscore/SimplUploadFileServlet", message, sureorback, progressBar, btn_agin, btnViewNow, ivbg,
				ivHead, getKindResult(), AccentZSharedPreferences.getVersioncode(TaoJuanTestActivity.this),scoreId);
		sureorback.setOnClickListener(new OnClickListener() {
			// The left button closes the dialog and the activity. Unless it reads "稍后查看" or the
			// launch came from TingShuo, a toast points the user to My Grades to finish the
			// upload.
			public void onClick(View v) {
				try {
					if(!"稍后查看".equals(sureorback.getText())&&jumpFrom != TingShuo){
						ToastUtils.show(TaoJuanTestActivity.this, "可前往“我的成绩”处完成上传");
					}
					dialogIsForeground=false;
					if (dialog != null) {
						dialog.dismiss();
					}
					if (dialogprogress != null) {
						dialogprogress.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopPlay();
				TaoJuanTestActivity.this.finish();
			}
		});
		btn_agin.setOnClickListener(new OnClickListener() {
			// Retry sends the same zip again, hides itself and resets the left button to cancel.
			public void onClick(View v) {
				if (dialog != null) {
					try {
						dialog.dismiss();
						dialogIsForeground = false;
						userActionRecord("重新开始上传考试结果");
					} catch (Exception e) {

					}
				}
				stopPlay();
				int kind = getKindResult();
				SendPostMessage.sendms(paths, domain, domain + userid + endtime + ".zip", size + "",
						"http://score.speakapp.example/examscore/SimplUploadFileServlet", message, sureorback, progressBar, btn_agin, btnViewNow, ivbg,
						ivHead, kind, AccentZSharedPreferences.getVersioncode(TaoJuanTestActivity.this),scoreId);
				btn_agin.setVisibility(View.GONE);
				sureorback.setText("取消");
			}
		});
		btnViewNow.setOnClickListener(new OnClickListener() {
			// Opens My Grades and closes this screen.
			public void onClick(View v) {
				if (dialog != null) {
					try {
						dialog.dismiss();
						dialogIsForeground = false;
					} catch (Exception e) {
					}
				}
				stopPlay();
				startActivity(new Intent(TaoJuanTestActivity.this, MyGradesActivity.class));
				TaoJuanTestActivity.this.finish();
			}
		});
	}

	/**
	 * 答案压缩
	 *
	 * @param answerFolder
	 */
	private void getAnswerZip(String answerFolder) {
		// Counts zip attempts in zipCounts, which showDialogprogressTingShuo uses to stop
		// re-zipping after the third.
		++zipCounts;
		zipmessage(answerFolder, path + "1/");
	}
	/**
	 * 套卷提交上传进度对话框
	 * @param answerFolder 文件夹路径
	 * @param domain    域名id
	 * @param userid    用户id
	 * @param endtime   结束时间
	 * @param size      文件大小
	 */
	private void showDialogprogressTingShuo(String answerFolder,final String domain, final String userid,String endtime,final String size) {
		// Uploads only a valid zip. While fewer than three zip attempts were made it zips again
		// and uploads; after that it saves the results locally, shows a failure message and stores
		// a zero-score record to retry later.
		saveCaiji("已经压缩了文件，准备开始上传");
		SendPostMessage.sWavId = Integer.parseInt(ChangeTime.getCurrentShortTime());
		SendPostMessage.sSaveTime = ChangeTime.getCurrentLongTime();
		View view = getLayoutInflater().inflate(R.layout.dialog_test_upload_img, null);
		final RoundCornerProgressBar proUpload = (RoundCornerProgressBar) view.findViewById(R.id.pb_dialog_upload);
		final Button btnReUpload = (Button) view.findViewById(R.id.btn_dialog_reUpload);
		final Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_upload_confirm);
		Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		Button btnAfter = (Button) view.findViewById(R.id.btn_dialog_uploadAfter);
		final TextView tvUploadHint = (TextView) view.findViewById(R.id.tv_dialog_upload_content);
		final LinearLayout llyCancel = (LinearLayout) view.findViewById(R.id.ll_dialog_upload_btnC);
		final ImageView ivbg = (ImageView) view.findViewById(R.id.iv_dialog_upload_bg);
		final ImageView ivHead = (ImageView) view.findViewById(R.id.iv_dialog_upload_head);
		final String fileName = domain + userid + endtime + ".zip";
        final String file = answerFolder+".zip";
        if(ZipUtils.isZip(file)){
			saveCaiji("检查是一个zip文件，开始上传");
            String speaklistener = "";
            SendPostMessage.upload("http://score.speakapp.example/examscore/SimplUploadFileServlet",
					file, domain, fileName, size, proUpload,
					tvUploadHint, llyCancel, btnConfirm, btnReUpload, ivHead, ivbg, isMock, isEasy ? "上传成功":speaklistener,
                    isMatch, AccentZSharedPreferences.getVersioncode(TaoJuanTestActivity.this),scoreId);
		}else if(zipCounts<3){
			saveCaiji("检查不是一个zip文件，压缩次数为"+zipCounts+"次，小于2，开始重新压缩");
            getAnswerZip(answerFolder);
            String speaklistener = "";
            SendPostMessage.upload("http://score.speakapp.example/examscore/SimplUploadFileServlet",
                    file, domain, fileName, size, proUpload,
                    tvUploadHint, llyCancel, btnConfirm, btnReUpload, ivHead, ivbg, isMock, isEasy ? "上传成功":speaklistener,
                    isMatch, AccentZSharedPreferences.getVersioncode(TaoJuanTestActivity.this),scoreId);
        }else {
            saveChooseResult();
            int passedTime;
            // Elapsed seconds: wall-clock time for a combined test, otherwise total time minus the
            // remaining countdown. Example: 600 total with 150000 ms left gives 450.
            if (mExamContent.isTaojuan) {
                passedTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            } else {
                passedTime = mTotalTimeLength - (int) (mTotalToTime / 1000);
            }
            saveExamResult(domain + "#@#" + mExamContent.homeWorkId + "#@#" + userid + "#@#" + mExamContent.examId + "#@#1#@#" + (isMatch ? "5": isMock?"4":"1") + "#@#2#@#" + (isMatch ? Commutil.formatDate(matchStartTime) : Commutil
                    .formatDate(mStartTime)) + "#@#" + Commutil.formatDate(mEndTime) + "#@#" + passedTime + "#@#" + scoreId + "\n", mFilePath, "examResult.txt");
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
            // A match stores the expected zip path under examDir + "2"; other tests store
            // mFilePath with the shared save time.
            if (isMatch) {
                SendPostMessage.saveDataToDatabase(getDatabase(), TaoJuanTestActivity.this, isFirstUpLoad, Long.valueOf(mExamContent.examId), Long.valueOf(mExamContent.homeWorkId),
                        mExamName, mExamContent.examDir + "2" + File.separator + fileName, "SCORE:0;VOICE:0,ALL", getExamType(), "none", "none", matchStartTime + "",
                        scoreId);
            } else {
                SendPostMessage.saveDataToDatabase(getDatabase(), TaoJuanTestActivity.this, isFirstUpLoad, Long.valueOf(mExamContent.examId), Long.valueOf(mExamContent.homeWorkId),
                        mExamName, mFilePath, "SCORE:0;VOICE:0,ALL", getExamType(), "none", "none", SendPostMessage.sSaveTime, scoreId);
            }
            // Later saves of this exam's record pass false, telling saveDataToDatabase that this
            // is no longer the first upload.
            isFirstUpLoad = false;
        }

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves all four buttons, told apart by view id.
				switch (v.getId()) {
				case R.id.btn_dialog_reUpload:
					llyCancel.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.GONE);
					getUserLog(1, 0, "重新上传考试结果");
					String speaklistener = "";
					SendPostMessage.upload("http://score.speakapp.example/examscore/SimplUploadFileServlet",
							file, domain, fileName, size, proUpload,
							tvUploadHint, llyCancel, btnConfirm, btnReUpload, ivHead, ivbg, isMock, isEasy ? "上传成功":speaklistener,
                            isMatch,AccentZSharedPreferences.getVersioncode(TaoJuanTestActivity.this),scoreId);
					break;
				// Upload-later notifies the server with quit value "7", stores a pending record
				// pointing at the zip path, and closes the screen.
				case R.id.btn_dialog_uploadAfter:
					getUserLog(1, 0, "稍后上传考试结果");
					reportServer("quitListenExamScoreNoticeV3", "7");
					SendPostMessage.saveDataToDatabase(getDatabase(), TaoJuanTestActivity.this, true, Long.valueOf(mExamContent.examId),
							Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examDir + "2" + File.separator + fileName, "SCORE:0;VOICE:0,ALL",
							getExamType(), "none", "none", matchStartTime + "", scoreId);
					finish();
					break;
				// Cancel stops the transfer, stores a zero-score record, tells the user to finish
				// in My Grades, and closes the screen.
				case R.id.btn_dialog_cancel:
					SendPostMessage.cancel();
					SendPostMessage.saveDataToDatabase(getDatabase(), TaoJuanTestActivity.this, isFirstUpLoad, Long
							.valueOf(mExamContent.examId), Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examName,
							"SCORE:0;VOICE:0,ALL", getExamType(), "none", "none", SendPostMessage.sSaveTime,scoreId);
					Toast.makeText(getApplicationContext(), "可前往“我的成绩”处完成上传", Toast.LENGTH_LONG).show();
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
		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
					return true;
				}
				return false; // 默认返回 false
			}
		};
		// The dialog is skipped when the activity is already finishing, since showing it on a
		// closing window would fail.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(TaoJuanTestActivity.this, android.R.style.Theme_Holo_Light_Dialog);
			builder.setOnKeyListener(keylistener);
			Dialog dialog = builder.create();
			dialog.setCancelable(true);
			dialog.show();
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
		}
	}

	private void initHalfwayQuitDialogTaojuan() {
		// Builds the save/quit/cancel dialog once; onBackPressed reuses it.
		taojuanQuitDialogView = getLayoutInflater().inflate(R.layout.dialog_test_exit, null);
		TextView message = (TextView) taojuanQuitDialogView.findViewById(R.id.tv_sengdingmessage);
		Button saveBtn = (Button) taojuanQuitDialogView.findViewById(R.id.btn_sureorback);
		Button quitBtn = (Button) taojuanQuitDialogView.findViewById(R.id.btn_viewNow);
		Button cancelBtn = (Button) taojuanQuitDialogView.findViewById(R.id.btn_agin);
		message.setText("您还未完成试卷内容，是否保存并提交已完成的部分？");
		saveBtn.setText("保存提交");
		quitBtn.setText("直接退出");
		cancelBtn.setText("取消退出");
		saveBtn.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);
		quitBtn.setVisibility(View.VISIBLE);

		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(TaoJuanTestActivity.this, android.R.style.Theme_Holo_Light_Dialog);
		halfwayQuitDialog = builder.create();
		halfwayQuitDialog.show();
		dialogIsForeground = true;
		// The dialog is three quarters of the screen width. Example: 1080 px wide gives 810.
		halfwayQuitDialog.setContentView(taojuanQuitDialogView, new ViewGroup.LayoutParams(getScreenSize()[0] * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
		halfwayQuitDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
		halfwayQuitDialog.setCanceledOnTouchOutside(false);
		halfwayQuitDialog.setOnKeyListener(keylistener);

		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save sends quit notice "2" and submits what has been answered, through
				// zipAndUpload after a speaking part launched from TingShuo, otherwise through
				// uploadAnswerFile.
				halfwayQuitDialog.dismiss();
				dialogIsForeground = false;
				userActionRecord("未完成试卷内容，上传考试结果");
				reportServer("quitListenExamScoreNoticeV3", "2");
				if(jumpFrom == TingShuo&&hasSpeak){
					zipAndUpload();
				}else{
					uploadAnswerFile();
				}
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog and resumes the audio.
				try {
					if (halfwayQuitDialog != null) {
						halfwayQuitDialog.dismiss();
						dialogIsForeground = false;
					}
					startPlay();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		quitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quit discards the attempt: it logs the quit, sends notice "2", stops the audio
				// and closes without saving answers.
				try {
					userActionRecord("中途退出，考试作废");
					reportServer("quitListenExamScoreNoticeV3", "2");
					halfwayQuitDialog.dismiss();
					dialogIsForeground = false;
					stopPlay();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes one text file and remembers its folder in answerFilePath, which
	 * deleteAnswerFileTaojuan removes after a scored upload. The file's size, or a failure to
	 * create it, goes into the progress log.
	 */
	public void uploadmessage(String message, String path, String textname) {
		DepositResult depositResult = new DepositResult();
		File file;
		depositResult.writeTxtToFile(message, path, textname);
		answerFilePath = path;
		progressLogPrinter.println("创建文件"+path + textname);
		if(message!=null){
			progressLogPrinter.println("message.Length = "+message.length());
		}else{
			progressLogPrinter.println("message.Length = null");
		}

		file = new File(path + textname);
		if(file != null && file.exists()){
			progressLogPrinter.println( textname + "的大小为：" + file.length());
		}else{
			progressLogPrinter.println( textname +"创建失败");
		}
	}

	public void zipmessage(String resourcesPath, String targetPath) {
		try {
			// The zip path is kept in the static SendPostMessage.filePath; on failure only the
			// cause is logged, so the size and existence checks in uploadAnswerFile show the
			// problem.
			SendPostMessage.filePath = ZipUtils.zip(resourcesPath, targetPath);
			progressLogPrinter.println("对答案文件夹进行压缩 "+resourcesPath);
		} catch (Exception e) {
			e.printStackTrace();
			progressLogPrinter.println("压缩答案文件夹出现异常：\r\n"+e.getCause());
		}
	}

	private void upLoadSuccessListenerTaojuan() {
		// Registered with SendPostMessage to record each upload's outcome in the local database
		// and to clean up the answer files when scored.
		SendPostMessage.OnUpLoadSuccess loadSuccess = new SendPostMessage.OnUpLoadSuccess() {

			@Override
			public void isUpLoadSuccess(boolean isSuccess, String socreResultJson) {
				// Only a reply with status 0 counts as scored. In that case the score is stored as
				// "score&totalScore", the status becomes "SCORE:1;VOICE:ALL,0" and the local
				// answer files are deleted. On any other reply, the files stay and the record
				// keeps "none". A successful match result is not saved here. The local scoreId
				// hides the field of the same name; the record's last value is the field, as in
				// the failure branch.
				if (isSuccess) {
					String scoreId = "none";
					String score = "none";
					String upLoadStatus = "SCORE:0;VOICE:0,ALL";
					if (!TextUtils.isEmpty(socreResultJson)) {
						TestScoreResult scoreResult = Commutil.useJsonReader(socreResultJson, TestScoreResult.class);
						if (scoreResult != null && scoreResult.status == 0) {
							scoreId = String.valueOf(scoreResult.scoreId);
							score = String.valueOf(scoreResult.score)+"&"+String.valueOf(scoreResult.totalScore);
							upLoadStatus = "SCORE:1;VOICE:ALL,0";
							userActionRecord("上传考试结果成功");
							deleteAnswerFileTaojuan();
						} else {
							ToastUtils.show(TaoJuanTestActivity.this, "服务器异常,请稍候再试");
						}
					} else {
						ToastUtils.show(TaoJuanTestActivity.this, "服务器异常,请稍候再试");
					}
					if (!isMatch)
						SendPostMessage.saveDataToDatabase(getDatabase(), TaoJuanTestActivity.this, isFirstUpLoad, Long.valueOf(mExamContent.examId),
								Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examName, upLoadStatus, getExamType(), scoreId, score,
								SendPostMessage.sSaveTime,TaoJuanTestActivity.this.scoreId);
				} else {
					SendPostMessage.saveDataToDatabase(getDatabase(), TaoJuanTestActivity.this, isFirstUpLoad, Long.valueOf(mExamContent.examId),
							Long.valueOf(mExamContent.homeWorkId), mExamName, mExamContent.examName, "SCORE:0;VOICE:0,ALL", getExamType(), "none", "none",
							SendPostMessage.sSaveTime,scoreId);
					userActionRecord("上传考试结果失败，网络异常");
				}
				isFirstUpLoad = false;
			}

		};
		SendPostMessage.setOnUpLoadSuccessListener(loadSuccess);
	}

	@Override
	protected String getExamType() {
		String s;
		if(jumpFrom == TingShuo){
			if(!TextUtils.isEmpty(shuttleurl)){
                s="none";
            }else{
                s = isMock?"10":"9";
                if(isMatch)
                    s = "333";
            }
		}else{
			s = "8";
		}
		return s;
	}
	private String answerFilePath;
	/**
	 * Deletes the folder remembered by uploadmessage, then the path formed by appending ".zip"
	 * unless the path already contains ".zip". Errors are only printed.
	 */
	private void deleteAnswerFileTaojuan() {
		try{
			if(answerFilePath != null && answerFilePath.length()>0){
				FileUtils.delFolder(answerFilePath);
				if(answerFilePath.contains(".zip")){
				}else{
					String zipFile = answerFilePath+".zip";
					FileUtils.deleteFile(zipFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置小标题序号
	 */
	private void setCrossheadIndex(){
		// Rewinds the running question number by the item counts of the current and previous
		// groups, so the previous group is renumbered from its own first number. Example: group
		// sizes 5, 4, 5 with group 2 shown give 14 - (5 + 4) = 5, and group 1 is numbered 6 to 9
		// again.
		int currentGroupindex = listindex - 1;
		int crossheadCount = getCrossheadCount(currentGroupindex);
		currentGroupindex = currentGroupindex -1;
		crossheadCount = crossheadCount + getCrossheadCount(currentGroupindex);
		mChooseSerialNumber = mChooseSerialNumber - crossheadCount;
		// Clamped at 0 so a rewind near the start never produces negative numbers.
		if(mChooseSerialNumber < 0){
			mChooseSerialNumber = 0;
		}
	}

	/**
	 * 计算某个环节的小标题数
	 * @param currentGroupindex
	 * @return
	 */
	private int getCrossheadCount(int currentGroupindex){
		// Number of questions in a group: chooses for choice groups, blanks for blank groups, and
		// 0 for other types or indexes out of range.
		int crossheadCount = 0;
		if(currentGroupindex >=0 && currentGroupindex < mExamContent.group.size()){
			Group group = mExamContent.group.get(currentGroupindex);
			if (group.groupType.equals("1")) { // 选择题
				crossheadCount = group.chooses.size();
			} else if (group.groupType.equals("4")) {// 填空题
				crossheadCount = group.blanks.size();
			}
		}
		return crossheadCount;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			onBackPressed();
			break;
		case R.id.taojuan_play_imgView:
			// Toggles playback and its icon; resuming is skipped while a dialog is in front,
			// though the icon still changes.
			if (player != null) {//播放
				if (player.isPlaying()) {
					player.pause();
					playImgView.setImageDrawable(getResources().getDrawable(R.drawable.audio_pause));
				} else {

					if (!dialogIsForeground) {
						startPlay();
					}
					playImgView.setImageDrawable(getResources().getDrawable(R.drawable.audio_play));
				}
			}
			break;
		case R.id.taojuan_playLast_textView:
			// listindex is the shown group's index + 1, so subtracting 2 gives the previous group.
			// Example: group 2 shown (listindex 3) goes to group 1. For group 0 the start label is
			// 0 and playback rewinds to the beginning.
			if (player != null) {//上一句
				setCrossheadIndex();
				listindex = listindex - 2;
				lastGroupExamStartTime = getGroupStartLabelTime(listindex);
				setPlayProgress(lastGroupExamStartTime * 1000);
				player.seekTo(lastGroupExamStartTime * 1000);
				hideKeyBroad();
				ll_subView.removeAllViews();
				showCompletion(listindex);
				lastGroupExamStartTime = -1;
			}
			break;
		case R.id.taojuan_playNext_textView:
			if (player!=null) {//下一句
				// listindex already holds the next group's index. Jumping there works only while a
				// next start label exists, and after rendering, nextGroupExamStartTime moves on to
				// the group after it.
				if (nextGroupExamStartTime > 0) {
					setPlayProgress(nextGroupExamStartTime * 1000);
					player.seekTo(nextGroupExamStartTime * 1000);
					hideKeyBroad();
					ll_subView.removeAllViews();
					showCompletion(listindex);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 考试结果上传类型
	 */
	public int getKindResult() {
		// Upload kind passed to SendPostMessage.sendms: 0 unless launched from TingShuo, then 3
		// for a mock test and 2 otherwise.
		int kindResult = 0;
        if(jumpFrom == TingShuo){
            if (isMock) {
                kindResult = 3;
            } else {
                kindResult = 2;
            }
        }
		return kindResult;
	}

	private void displayTaojuanImage(String filePath ) {
	    // Before the listening layout exists, rlImg is null and the image goes to
	    // SpeakTestActivity's displayImage. Otherwise it opens in this screen's overlay, and
	    // tapping the image closes it again.
	    if(rlImg == null){
	        displayImage(filePath);
        }else {
            rlImg.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this), filePath, ivDisplay);
        }
	}
}
