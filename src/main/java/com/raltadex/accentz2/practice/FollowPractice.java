/*
 * Drives follow reading as a small state machine held in state. An optional intro plays first. For
 * each sentence the teacher audio is extracted and played (PLAY), the pupil is recorded for a
 * timed span (RECORD), the take is scored, and after a 1.2 s pause the next sentence starts.
 * Player completions, the record timer and a delayed Runnable move it forward, and pause cancels
 * all three. After the last sentence finishLesson averages the scores and calls onLessonFinished,
 * which subclasses replace; the default uploads in an AsyncTask, then saves the result locally
 * unless reading in a task.
 */
package com.raltadex.accentz2.practice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.SentenceListAdapterAnry;
import com.raltadex.accentz2.data.database.UserLogDBManage;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.im.model.UploadMode;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.jni.QRLC;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.zentalia.jni.PlayCourseware;
import com.zentalia.jni.model.AnaResult;
import com.zentalia.jni.model.Words;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * 跟读（AllActivity 的 "gendu" 页）。课文的句子一句一句来：放原音（QRLC 从课件里取出
 * teacher.wav），学生跟着读（录音时长为原音的 1.5 倍，快速模式 1.1 倍，再加 1 秒），
 * 录音和原音、句子模型一起评分（PlayCourseware），句子按音节得分着色；读完最后一句算出
 * 全课的平均分，显示结果并上传（multiScoreV9，任务中 multiScoreCtaskV9），任务之外存到本地成绩。
 * 点某一句从那一句读起；读过的句子可以听自己的录音。
 * 读的过程中 practicestatus 为 1，AllActivity 据此在退出前提示。
 */
public class FollowPractice extends AccentZBaseActivity implements View.OnClickListener {

	private static final String TAG = "FollowPractice";

	/** 1：正在跟读（退出需确认），0：没有在读 */
	public static int practicestatus = 0;
	/** 两次提示绑定家长之间至少隔的毫秒数（三天） */
	public static long ThishiJianGe = 3L * 24 * 60 * 60 * 1000;

	/**
	 * State values: READY is idle, INTRO the opening clip, PLAY the teacher audio (also held
	 * during the gap before the next sentence), RECORD the pupil speaking, MINE a replay of the
	 * pupil's take. Callbacks act only if state still matches what they expect.
	 */
	private static final int STATE_READY = 0;
	private static final int STATE_INTRO = 1;
	private static final int STATE_PLAY = 2;
	private static final int STATE_RECORD = 3;
	private static final int STATE_MINE = 4;
	private int state = STATE_READY;

	private TextView titleTView;
	private ListView sentenceListView;
	private TextView stateTView;
	private TextView scoreTView;
	private ProgressBar progressBar;
	private Button startBtn;
	private Button mineBtn;
	protected RelativeLayout resultLayout;
	protected TextView resultScoreTView;
	protected TextView resultDetailTView;
	protected TextView resultUploadTView;
	protected Button resultAgainBtn;
	protected Button resultUploadBtn;
	protected Button resultBackBtn;

	protected Context mContext;
	protected Lesson mLesson;
	private Book mBook;
	private List<Sentence> sentenceList = new ArrayList<Sentence>();
	private List<String> senTextList = new ArrayList<String>();
	private SentenceListAdapterAnry adapter;
	/**
	 * Current sentence; stays on the last one after the lesson ends.
	 */
	private int index = 0;
	/**
	 * 1 reads the lesson's long-sentence variant, 0 the short one.
	 */
	private int longType = 0;
	private long newLessonId;
	private boolean isTask;
	private CouserTaskMode taskMode;
	/**
	 * "0" when no homework is open; it is sent as the last upload field outside tasks.
	 */
	private String thomeworkId = "0";
	/** the pupil's own book, put back when a homework's screen closes (0: no homework opened here) */
	private long ownBookId;

	private MediaPlayer player;
	private RecorderUtil recorder;
	private CountDownTimer recordTimer;
	private PlayCourseware playCourseware;
	private String teacherPath, explainPath, modcPath, recordPath;
	private final Handler handler = new Handler();

	/**
	 * Rounded lesson average, set by finishLesson and read by subclasses.
	 */
	protected int lessonScore;
	private String scoreUpdate = "";
	private String uploadTime;
	private String courseListenId = "";
	private String webLessonId = "";
	/**
	 * False until the first database save, which inserts the score; later saves only update the
	 * upload marker.
	 */
	private boolean savedOnce = false;
	private FollowReceiver receiver;
	private LocalBroadcastManager broadcasts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole reading, so the device doesn't sleep mid-recording.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_follow_practice);
		mContext = this;
		practicestatus = 0;
		findView();
		if (standalone()) {
			findViewById(R.id.follow_title_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.back_imgView).setOnClickListener(backListener_);
		}
		// Points the shared CommonUtil paths at this app's files directory; every wav and model
		// path below depends on them.
		CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
		CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();
		teacherPath = CommonUtil.FILE_RECORD + "/teacher.wav";
		explainPath = CommonUtil.FILE_RECORD + "/explain.wav";
		modcPath = CommonUtil.FILE_RECORD + "/test.wav.meta-modcf";
		recordPath = CommonUtil.FILE_RECORD + "/record.wav";
		playCourseware = new PlayCourseware();

		// Registered before the early finish() calls, so onDestroy always has a receiver to
		// unregister.
		broadcasts = LocalBroadcastManager.getInstance(this);
		receiver = new FollowReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.broadcast.practice.shezhi");
		filter.addAction("com.broadcast.practice.shezhiok");
		filter.addAction("com.broadcast.practice.shezhitranslate");
		filter.addAction("com.broadcast.practice.allpausebroadcast");
		filter.addAction("com.broadcast.practice.showorhidelongmode");
		filter.addAction("com.broadcast.practice.allrestart");
		broadcasts.registerReceiver(receiver, filter);

		// Closes when getLessonStatus returns -1 for the stored lesson, unless audition mode is
		// on.
		if (DatabaseUtil.getLessonStatus(getDatabase(), AccentZSharedPreferences.getLessonID(mContext),
				AccentZSharedPreferences.getBookID(mContext)) == -1
				&& !AccentZSharedPreferences.getAudionsShutle(this)) {
			ToastUtils.show(this, getString(R.string.practice_notice1));
			finish();
			return;
		}
		if (!loadLesson()) {
			ToastUtils.show(this, getString(R.string.practice_notice4));
			finish();
		}
	}

	private void findView() {
		titleTView = (TextView) findViewById(R.id.follow_title);
		sentenceListView = (ListView) findViewById(R.id.follow_list);
		stateTView = (TextView) findViewById(R.id.follow_state);
		scoreTView = (TextView) findViewById(R.id.follow_score);
		progressBar = (ProgressBar) findViewById(R.id.follow_progress);
		startBtn = (Button) findViewById(R.id.follow_start);
		mineBtn = (Button) findViewById(R.id.follow_play_mine);
		resultLayout = (RelativeLayout) findViewById(R.id.follow_result_layout);
		resultScoreTView = (TextView) findViewById(R.id.follow_result_score);
		resultDetailTView = (TextView) findViewById(R.id.follow_result_detail);
		resultUploadTView = (TextView) findViewById(R.id.follow_result_upload);
		resultAgainBtn = (Button) findViewById(R.id.follow_result_again);
		resultUploadBtn = (Button) findViewById(R.id.follow_result_reupload);
		resultBackBtn = (Button) findViewById(R.id.follow_result_back);
		startBtn.setOnClickListener(this);
		mineBtn.setOnClickListener(this);
		resultAgainBtn.setOnClickListener(this);
		resultUploadBtn.setOnClickListener(this);
		resultBackBtn.setOnClickListener(this);
		resultLayout.setVisibility(View.GONE);
		sentenceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while recording; otherwise playback stops and reading restarts
				// from the tapped sentence.
				if (state == STATE_RECORD) {
					return;
				}
				pause();
				index = position;
				refreshList();
				startSentence();
			}
		});
	}

	/** 读出课文：作业用作业的课，否则用选的课；长句模式打开且课件有长句时读长句 */
	private boolean loadLesson() {
		// A task held by the application makes this an upload to the task interface; taskMode
		// stays null otherwise.
		isTask = AccentZApplication.getInstance().getTaskMode() != null;
		taskMode = AccentZApplication.getInstance().getTaskMode();
		HomeworkInfo oneHomework = AccentZApplication.getInstance().getOneHomework();
		thomeworkId = oneHomework != null && !TextUtils.isEmpty(oneHomework.homeworkId) ? oneHomework.homeworkId : "0";
		if (((AccentZApplication) getApplicationContext()).getHomeWorks() != null) {
			// Only the first homework lesson is read, and its book and lesson ids overwrite the
			// stored ones.
			HWLessonDownLoad work = ((AccentZApplication) getApplicationContext()).getHomeWorks().get(0);
			// Remembers the pupil's own book only on the first homework load, so a restart doesn't
			// store the homework's book instead; onDestroy writes it back.
			ownBookId = ownBookId != 0 ? ownBookId : AccentZSharedPreferences.getBookID(getApplicationContext());
			AccentZSharedPreferences.setBookID(getApplicationContext(), Long.parseLong(work.bookId));
			AccentZSharedPreferences.setFowlloPracticeID(getApplicationContext(), Long.parseLong(work.lessonId));
			thomeworkId = work.id;
			newLessonId = AccentZSharedPreferences.getFowwloPracticeID(getApplicationContext());
		} else {
			newLessonId = AccentZSharedPreferences.getLessonID(getApplicationContext());
		}
		long bookId = AccentZSharedPreferences.getBookID(mContext);
		boolean hasLong = DatabaseUtil.getIsHaveLongMode(getDatabase(), String.valueOf(bookId), String.valueOf(newLessonId), mContext);
		// Tells listeners whether this lesson has a long-sentence variant, so the long-mode switch
		// can be shown or hidden.
		broadcasts.sendBroadcast(new Intent(hasLong ? "com.broadcast.practice.long_mode_show" : "com.broadcast.practice.long_mode_hide"));
		// A long variant with long mode on gives 1; if either is missing, 0.
		longType = hasLong && AccentZSharedPreferences.isopenLongmode(mContext) ? 1 : 0;
		// Audition mode takes the packed lesson from DbManage instead of looking it up by lesson
		// id.
		if (AccentZSharedPreferences.getAudionsShutle(this)) {
			mLesson = DbManage.getInstance(this).getDbHelper().getPackedLesson(this);
		} else {
			mLesson = DatabaseUtil.getPackedLesson(getDatabase(), mContext, newLessonId, String.valueOf(longType));
		}
		if (mLesson == null || mLesson.sentences == null) {
			return false;
		}
		mBook = DatabaseUtil.getBook(getDatabase(), mContext, bookId);
		sentenceList = new ArrayList<Sentence>();
		for (Sentence s : mLesson.sentences) {
			if (!TextUtils.isEmpty(s.senText)) {
				// -100 marks a sentence as unread throughout: refreshList, start and playMine all
				// test it.
				s.hundred = 0;
				s.returncode = -100;
				sentenceList.add(s);
			}
		}
		if (sentenceList.isEmpty()) {
			return false;
		}
		index = 0;
		senTextList.clear();
		for (Sentence s : sentenceList) {
			// Displayed texts are kept separately, so scored sentences can swap in coloured HTML.
			senTextList.add(plain(s.senText));
		}
		adapter = new SentenceListAdapterAnry(sentenceList, this, mBook, "");
		sentenceListView.setAdapter(adapter);
		applyBackground();
		refreshList();
		stateTView.setText(R.string.practice_follow_ready);
		scoreTView.setText("");
		startBtn.setText(R.string.practice_follow_start);
		mineBtn.setEnabled(false);
		return true;
	}

	private void applyBackground() {
		int color;
		// Preference 2, 3 or 4 picks its colour; any other value uses colour 1.
		switch (AccentZSharedPreferences.getFollowBgColor(this)) {
			case 2:
				color = R.color.practice_follow_bg_2;
				break;
			case 3:
				color = R.color.practice_follow_bg_3;
				break;
			case 4:
				color = R.color.practice_follow_bg_4;
				break;
			default:
				color = R.color.practice_follow_bg_1;
				break;
		}
		sentenceListView.setBackgroundColor(getResources().getColor(color));
	}

	private static String plain(String text) {
		// '@' becomes an apostrophe, then the text is HTML-escaped because the list renders HTML:
		// "I@m" becomes "I&#39;m".
		return TextUtils.htmlEncode(text == null ? "" : text.replace("@", "'"));
	}

	/** 当前句标蓝；之前读过的显示分数 */
	private void refreshList() {
		List<String> shown = new ArrayList<String>(senTextList);
		// The current sentence turns blue only while unread.
		if (index < shown.size() && sentenceList.get(index).returncode == -100) {
			shown.set(index, "<font color='#2f7fe8'>" + shown.get(index) + "</font>");
		}
		// last is the highest read index, -1 when none; it goes to the adapter with the texts.
		int last = -1;
		for (int i = 0; i < sentenceList.size(); i++) {
			if (sentenceList.get(i).returncode != -100) {
				last = i;
			}
		}
		adapter.setSentenColorList(shown, last);
		if (mLesson != null) {
			titleTView.setText(Commutil.getCorrectString(mLesson.name) + "   [" + (index + 1) + "/" + sentenceList.size() + "]");
		}
		// Scrolls so the previous sentence stays visible above the current one.
		sentenceListView.setSelection(Math.max(0, index - 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.follow_start:
				// Any state but READY, including the 1.2 s gap before the next sentence, makes
				// this button pause.
				if (state == STATE_READY) {
					start();
				} else {
					pause();
				}
				break;
			case R.id.follow_play_mine:
				playMine();
				break;
			case R.id.follow_result_again:
				restart();
				break;
			case R.id.follow_result_reupload:
				onUploadAgain();
				break;
			case R.id.follow_result_back:
				resultLayout.setVisibility(View.GONE);
				// Standalone, the screen closes; in a task the task list is refreshed and the host
				// activity closed; otherwise only the result layer is hidden.
				if (standalone()) {
					finish();
				} else if (isTask) {
					refreshTaskList();
					getParent().finish();
				}
				break;
			default:
				break;
		}
	}

	private void start() {
		practicestatus = 1;
		startBtn.setText(R.string.practice_follow_pause);
		// The intro clip plays only when starting from an unread first sentence and the clip
		// exists and plays; its completion then calls startSentence.
		if (index == 0 && sentenceList.get(0).returncode == -100) {
			String intro = CommonUtil.FILE_RECORD + File.separator + LanguageUtil.getLocaleLanguage()
					+ "/Let's_begin_First_sentence.wav";
			if (new File(intro).exists() && play(intro, STATE_INTRO)) {
				stateTView.setText(R.string.practice_follow_listen);
				return;
			}
		}
		startSentence();
	}

	/** 取出当前句的原音和模型，播放原音 */
	private void startSentence() {
		practicestatus = 1;
		startBtn.setText(R.string.practice_follow_pause);
		resultLayout.setVisibility(View.GONE);
		refreshList();
		// Extraction writes teacher.wav, explain.wav and the model file; any nonzero result stops
		// reading.
		int result = extractSentence(sentenceList.get(index));
		if (result != 0) {
			MyLog.e(TAG, "sentence " + index + " not extracted: " + result);
			stop();
			showToast(getString(R.string.practice_getCrouseError));
			return;
		}
		scoreTView.setText("");
		stateTView.setText(R.string.practice_follow_listen);
		saveUserLog("《" + AccentZSharedPreferences.getBookName(this) + "》-" + mLesson.name + "，开始跟读第" + (index + 1) + "句");
		if (!play(teacherPath, STATE_PLAY)) {
			stop();
			ToastUtils.show(this, getString(R.string.play_false));
		}
	}

	private int extractSentence(Sentence s) {
		int wavResult = -1;
		try {
			QRLC qrlc = new QRLC();
			String packagePath;
			// The lesson's own package is used only in short mode and when the file exists;
			// otherwise the download path is built from logid, longType and bookId.
			if (!TextUtils.isEmpty(mLesson.packagePath) && longType == 0 && new File(mLesson.packagePath).exists()) {
				packagePath = mLesson.packagePath;
			} else {
				packagePath = Commutil.getDownFilePath(mLesson.logid + "", longType, mLesson.bookId + "");
			}
			// Removes the previous sentence's model before extraction writes the new one.
			new File(modcPath).delete();
			// That one book and lesson pair uses the non-Lock extractor unless getisPreDown is
			// set; every other lesson uses the Lock variant.
			if (mLesson.bookId == 59 && mLesson.id == 1 && !AccentZSharedPreferences.getisPreDown(getApplicationContext())) {
				wavResult = qrlc.getCoursewareSentenceGetV002(packagePath, (int) s.id, s.type, explainPath, teacherPath, modcPath);
			} else {
				wavResult = qrlc.getCoursewareSentenceGetV002Lock(packagePath, (int) s.id, s.type, explainPath, teacherPath, modcPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 when an exception was thrown.
		return wavResult;
	}

	private boolean play(String path, final int playState) {
		// Releases any earlier player so only one plays at a time.
		releasePlayer();
		try {
			player = new MediaPlayer();
			FileInputStream fis = new FileInputStream(new File(path));
			player.setDataSource(fis.getFD());
			fis.close();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The completion carries the state this play was started for, so
					// onPlayFinished knows which step ended.
					onPlayFinished(playState);
				}
			});
			player.prepare();
			// state changes only after prepare succeeds; on failure it stays as it was and false
			// is returned.
			state = playState;
			player.start();
			return true;
		} catch (Exception e) {
			MyLog.e(TAG, "play " + path + ": " + e);
			releasePlayer();
			return false;
		}
	}

	private void onPlayFinished(int playState) {
		// A completion counts only if state is still the one its play call set.
		if (state != playState) {
			return;
		}
		// Duration is read before release, because it sets the recording length.
		int duration = player != null ? player.getDuration() : 0;
		releasePlayer();
		if (playState == STATE_INTRO) {
			startSentence();
		} else if (playState == STATE_PLAY) {
			record(duration);
		} else if (playState == STATE_MINE) {
			state = STATE_READY;
			stateTView.setText(R.string.practice_follow_ready);
		}
	}

	/** 录音：原音时长的 1.5 倍（快速模式 1.1 倍）再加 1 秒 */
	private void record(int teacherMs) {
		float factor = Commutil.isRcoredbiaozhun(this) == 1 ? 1.1f : 1.5f;
		// A 2000 ms original gives 2000 × 1.5 + 1000 = 4000 ms, or 3200 ms in fast mode; originals
		// under 500 ms count as 500, giving 1750 ms.
		final long recordMs = (long) (Math.max(teacherMs, 500) * factor + 1000);
		new File(recordPath).delete();
		recorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder.setOutputFile(recordPath);
		recorder.prepare();
		recorder.start();
		state = STATE_RECORD;
		stateTView.setText(R.string.practice_follow_speak);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		recordTimer = new CountDownTimer(recordMs, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Percent elapsed: with 4000 ms in all and 3000 ms left, progress is 25.
				progressBar.setProgress((int) ((recordMs - millisUntilFinished) * 100 / recordMs));
			}

			@Override
			public void onFinish() {
				progressBar.setProgress(100);
				finishRecord();
			}
		};
		recordTimer.start();
	}

	private void finishRecord() {
		stopRecorder();
		progressBar.setVisibility(View.INVISIBLE);
		Sentence s = sentenceList.get(index);
		File rec = new File(recordPath);
		AnaResult result = null;
		// A missing file or a take under 2000 bytes isn't scored; like an engine failure, it gets
		// returncode -3 and score 0.
		if (rec.exists() && rec.length() >= 2000) {
			try {
				result = playCourseware.playCourseware(teacherPath, recordPath, modcPath, modcPath.length(),
						getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage() + File.separator);
			} catch (Throwable e) {
				MyLog.e(TAG, "score: " + e);
			}
		}
		if (result == null) {
			s.returncode = -3;
			s.hundred = 0;
		} else {
			s.returncode = result.returncode;
			// The engine score is adjusted by the easy-mode settings, floored at 0 and stored as a
			// short.
			s.hundred = (short) Math.max(0, Commutil.fixIsEasyResulthundred(result.hundred,
					AccentZSharedPreferences.getEasyMode(this), AccentZSharedPreferences.getModelScrect(this)));
			// Only a scored take replaces the row with coloured syllables.
			senTextList.set(index, colorText(s, result));
		}
		// Each sentence keeps its own copy, so playMine can replay any sentence already read.
		copyFile(recordPath, mineRecordPath(index));
		mineBtn.setEnabled(true);
		// Negative returncodes, -3 included, show the no-voice text instead of a score.
		if (s.returncode < 0) {
			scoreTView.setText(R.string.practice_follow_no_voice);
		} else {
			scoreTView.setText(getString(R.string.practice_follow_sentence_score, (int) s.hundred));
		}
		state = STATE_READY;
		if (index + 1 < sentenceList.size()) {
			index++;
			refreshList();
			// PLAY here marks the 1.2 s wait; pause, a row tap or playMine cancels nextRunnable,
			// and it also does nothing once state has moved on.
			state = STATE_PLAY;
			handler.postDelayed(nextRunnable, 1200);
		} else {
			refreshList();
			// After the last sentence index stays put and the lesson result follows.
			finishLesson();
		}
	}

	private final Runnable nextRunnable = new Runnable() {
		@Override
		public void run() {
			if (state == STATE_PLAY) {
				startSentence();
			}
		}
	};

	/** 按音节着色：85 分及以上绿，60 到 84 橙，其余红 */
	private String colorText(Sentence s, AnaResult r) {
		// Without word data the plain text is kept and the syllable counts aren't touched.
		if (r.dataWord == null || r.dataWord.length == 0) {
			return plain(s.senText);
		}
		StringBuilder html = new StringBuilder();
		StringBuilder scores = new StringBuilder();
		int good = 0, normal = 0, bad = 0;
		for (Words w : r.dataWord) {
			if (w == null || w.slb == null) {
				continue;
			}
			for (int i = 0; i < w.slb.length; i++) {
				// A syllable without a score counts as 0, red.
				short sc = w.slb_score != null && i < w.slb_score.length ? w.slb_score[i] : 0;
				sc = Commutil.fixIsEasySyllable(sc, AccentZSharedPreferences.getEasyMode(this), AccentZSharedPreferences.getModelScrect(this));
				// Syllable scores 90, 70 and 40 colour green, orange and red, count one good, one
				// normal and one bad, and give scoreList "90,70,40,".
				String color = sc >= 85 ? "#23bc4e" : sc >= 60 ? "#f7a23c" : "#ff6b6b";
				if (sc >= 85) {
					good++;
				} else if (sc >= 60) {
					normal++;
				} else {
					bad++;
				}
				html.append("<font color='").append(color).append("'>").append(TextUtils.htmlEncode(w.slb[i])).append("</font>");
				scores.append(sc).append(',');
			}
			// A space follows each word's syllables; trim drops the last one.
			html.append(' ');
		}
		s.goodSyllable = good;
		s.normalSyllable = normal;
		s.badSyllable = bad;
		s.TotalSyllable = good + normal + bad;
		s.scoreList = scores.toString();
		return html.toString().trim();
	}

	private String mineRecordPath(int i) {
		return CommonUtil.FILE_RECORD + "/follow_mine_" + i + ".wav";
	}

	private void playMine() {
		if (state == STATE_RECORD) {
			return;
		}
		int i = index;
		// Once a take is scored, index has moved to an unread sentence, so the previous one is
		// replayed; at the lesson end index stays on the last sentence, which is read.
		if (sentenceList.get(i).returncode == -100 && i > 0) {
			i--;
		}
		File f = new File(mineRecordPath(i));
		if (!f.exists()) {
			ToastUtils.show(this, getString(R.string.play_record_failed));
			return;
		}
		// Cancels the pending next sentence; after the replay state returns to READY and reading
		// waits for the start button.
		handler.removeCallbacks(nextRunnable);
		if (play(f.getAbsolutePath(), STATE_MINE)) {
			stateTView.setText(R.string.practice_follow_mine);
		}
	}

	/** 全课读完：平均分，显示结果，上传 */
	private void finishLesson() {
		practicestatus = 0;
		state = STATE_READY;
		startBtn.setText(R.string.practice_follow_start);
		int sum = 0, good = 0, bad = 0;
		for (Sentence s : sentenceList) {
			// Scores 80, 75 and 90 average 81.67, rounded to 82; negative scores count as 0.
			sum += Math.max(0, s.hundred);
			good += s.goodSyllable;
			bad += s.badSyllable;
		}
		lessonScore = Math.round(sum / (float) sentenceList.size());
		resultScoreTView.setText(String.valueOf(lessonScore));
		resultDetailTView.setText(getString(R.string.practice_follow_result_detail, sentenceList.size(), good, bad));
		resultLayout.setVisibility(View.VISIBLE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		uploadTime = sdf.format(Calendar.getInstance().getTime());
		// The same time is kept in preferences and later uploaded and saved with the score.
		AccentZSharedPreferences.setTime(mContext, uploadTime);
		// Reset so this lesson's first save inserts a new score row.
		savedOnce = false;
		// Subclasses replace this hook; the default uploads.
		onLessonFinished();
	}

	/** 单独打开（不在 AllActivity 的页里）时显示自己的标题栏，返回键退出 */
	protected boolean standalone() {
		return false;
	}

	/** 全课读完、结果已显示之后：上传成绩 */
	protected void onLessonFinished() {
		upload();
	}

	/** 结果页上"重新上传" */
	protected void onUploadAgain() {
		upload();
	}

	/** 分数串：每句 "序号:分数"，以 "," 分开 */
	private String scoreInfo() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sentenceList.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			// Ids 11 and 12 with scores 80 and 0 give "11:80,12:0"; negatives are sent as 0.
			sb.append(sentenceList.get(i).id).append(':').append(Math.max(0, sentenceList.get(i).hundred));
		}
		return sb.toString();
	}

	private void upload() {
		resultUploadTView.setText(R.string.practice_uploading);
		resultUploadBtn.setVisibility(View.GONE);
		// Restart is locked until uploadDone, so the lesson can't reload mid-upload.
		resultAgainBtn.setEnabled(false);
		new UploadTask().execute();
	}

	private void uploadDone(boolean ok) {
		resultAgainBtn.setEnabled(true);
		// Success stores the success marker; failure stores the zero-score marker string.
		scoreUpdate = ok ? DatabaseUtil.DB_UPLOAD_SUCESS : "SCORE:0;VOICE:0,ALL";
		resultUploadTView.setText(ok ? R.string.practice_upload_ok : R.string.practice_upload_failed);
		resultUploadBtn.setVisibility(ok ? View.GONE : View.VISIBLE);
		resultBackBtn.setText(isTask ? R.string.returnToTaskList : R.string.practice_close);
		saveUserLog("完成跟读《" + AccentZSharedPreferences.getBookName(this) + "》-" + mLesson.name
				+ (ok ? "，上传分数成功" : "，上传分数失败"));
		// saveDatabase runs after every upload attempt, failed ones included.
		saveDatabase();
	}

	private void saveDatabase() {
		// Task readings are never saved locally.
		if (isTask) {
			return;
		}
		if (!savedOnce) {
			DatabaseUtil.saveStudentScore(getDatabase(), mContext,
					AccentZSharedPreferences.getBookID(mContext), newLessonId,
					AccentZSharedPreferences.getBookName(mContext),
					AccentZSharedPreferences.getLessonName(mContext),
					scoreInfo(), lessonScore, scoreUpdate, uploadTime, null,
					String.valueOf(lessonScore), String.valueOf(sentenceList.size()),
					AccentZSharedPreferences.getStuId(mContext) + "/" + AccentZSharedPreferences.getDomain(mContext),
					0);
			savedOnce = true;
		} else {
			// Later attempts, such as re-uploads, only update the marker and time.
			DatabaseUtil.updateScoreFaile(getDatabase(), mContext, scoreUpdate, uploadTime);
		}
	}

	private void refreshTaskList() {
		if (taskMode == null) {
			return;
		}
		String url = AccentZSharedPreferences.getSchoolUrl(this) + AccentZSharedPreferences.getDomain(this)
				+ "/gotoWordLevel.action?taskStepId=" + taskMode.taskStepId;
		// Posts the task-list url on the EventBus for whatever screen reloads it.
		EventBus.getDefault().post(new EventBusMode("renwuliebiao", url));
	}

	/** 上传全课成绩（multiScoreV9；任务中 multiScoreCtaskV9，末尾加任务 id） */
	private class UploadTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// A one-element array, because the anonymous listener can only write into a final
			// holder.
			final boolean[] ok = {false};
			// Fields are positional and signed together into one msg value, so their order must
			// not change.
			List<String> fields = new ArrayList<String>();
			fields.add("42");
			fields.add(String.valueOf(AccentZSharedPreferences.getVersioncode(mContext)));
			fields.add("102");
			fields.add(AccentZSharedPreferences.getMacAddress(mContext));
			fields.add("23h2");
			fields.add("2fd1");
			fields.add(isTask ? UrlConstants.INTERF_MULTISCORE_COUSER_TASK : UrlConstants.INTERF_MULTISCORE);
			fields.add(AccentZSharedPreferences.getSchoolId(mContext));
			fields.add(AccentZSharedPreferences.getUserName(mContext));
			fields.add(AccentZSharedPreferences.getUserPwd(mContext));
			fields.add(AccentZSharedPreferences.getStuId(mContext));
			fields.add(String.valueOf(lessonScore));
			fields.add(String.valueOf(AccentZSharedPreferences.getBookID(mContext)));
			fields.add(String.valueOf(newLessonId));
			fields.add(String.valueOf(sentenceList.size()));
			fields.add(scoreInfo());
			fields.add(Commutil.getModleForFowlloUplaod(longType == 1 ? "L" : "S", mContext));
			fields.add(uploadTime);
			// Tasks send the task id; otherwise the homework id, "0" when none.
			fields.add(isTask ? taskMode.taskId : thomeworkId);
			String base64Str = CommonUtil.createSendInfoSign(mContext, fields.toArray(new String[fields.size()]));
			HashMap<String, String> postdata = new HashMap<String, String>();
			postdata.put("msg", base64Str);
			// Without a stored school url, a fixed default endpoint is used.
			String serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) == null
					? "http://service.example/webinterface/webcall.action"
					: AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
			try {
				new CommHttpClientUtil().makeHTTPRequest(serverUrl, postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response, int requestID) {
								try {
									String real = CommonUtil.getRealJson(response);
									JSONObject jo = new JSONObject(real);
									String result = jo.optString("result");
									courseListenId = jo.optString("courseListenId");
									webLessonId = jo.optString("webLessonId");
									// In a task, the reply's CouserTaskMode replaces the one held
									// by the application.
									if (isTask) {
										UploadMode mode = gson.fromJson(real, UploadMode.class);
										if (mode != null && mode.CouserTaskMode != null) {
											AccentZApplication.getInstance().setTaskMode(mode.CouserTaskMode);
										}
									}
									// Result "1" or "2" counts as success; anything else, or a
									// parse error, is failure.
									ok[0] = "1".equals(result) || "2".equals(result);
								} catch (Exception e) {
									ok[0] = false;
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returns whatever the listener has set by now; an IOException leaves false.
			return ok[0];
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			uploadDone(ok);
		}
	}

	private void restart() {
		// Stops everything, deletes every per-sentence take and reloads the lesson, which resets
		// all scores to unread.
		pause();
		for (int i = 0; i < sentenceList.size(); i++) {
			new File(mineRecordPath(i)).delete();
		}
		loadLesson();
	}

	private void stop() {
		// Returns to READY without touching the player or recorder; callers that need those
		// stopped use pause.
		practicestatus = 0;
		state = STATE_READY;
		startBtn.setText(R.string.practice_follow_start);
		stateTView.setText(R.string.practice_follow_ready);
	}

	/** 停下放音、录音和下一句，留在当前句 */
	private void pause() {
		handler.removeCallbacks(nextRunnable);
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		stopRecorder();
		releasePlayer();
		progressBar.setVisibility(View.INVISIBLE);
		// stop runs only when not already READY, so an idle screen keeps its labels.
		if (state != STATE_READY) {
			stop();
		}
	}

	private void stopRecorder() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
	}

	private void releasePlayer() {
		if (player != null) {
			try {
				// stop can throw in some player states; the exception is ignored so release still
				// runs.
				player.stop();
			} catch (Exception e) {
			}
			player.release();
			player = null;
		}
	}

	private void showToast(String msg) {
		ToastUtils.show(this, msg);
	}

	private static void copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			// Copy errors, such as a missing source file, are only logged.
			Commutil.copyStream(in, out);
		} catch (IOException e) {
			MyLog.e(TAG, "copy: " + e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	private void saveUserLog(String content) {
		UserLog userLog = new UserLog();
		userLog.content = content;
		userLog.date = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
		UserLogDBManage.getInstance(this).saveUserLog(userLog);
	}

	private class FollowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// shezhi and allpausebroadcast pause reading; shezhiok and shezhitranslate reapply the
			// background and redraw; showorhidelongmode and allrestart restart the lesson, so a
			// long-mode change reloads the other variant.
			if ("com.broadcast.practice.shezhi".equals(action)
					|| "com.broadcast.practice.allpausebroadcast".equals(action)) {
				pause();
			} else if ("com.broadcast.practice.shezhiok".equals(action)
					|| "com.broadcast.practice.shezhitranslate".equals(action)) {
				applyBackground();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("com.broadcast.practice.showorhidelongmode".equals(action)
					|| "com.broadcast.practice.allrestart".equals(action)) {
				Utils.Logs(getClass(), "重新开始跟读");
				restart();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键交给 AllActivity（它先发暂停广播，再决定是否确认退出）
		if (keyCode == KeyEvent.KEYCODE_BACK && !standalone()) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Leaving the screen stops playback, recording and any pending next sentence.
		pause();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			broadcasts.unregisterReceiver(receiver);
		}
		pause();
		practicestatus = 0;
		if (ownBookId != 0) {
			AccentZSharedPreferences.setBookID(getApplicationContext(), ownBookId);
		}
		super.onDestroy();
	}
}
