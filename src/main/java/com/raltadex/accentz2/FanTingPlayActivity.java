/*
 * Plays the listening lessons that were downloaded earlier, one MediaPlayer at a time, with a 500
 * ms loop that keeps the seek bar and the time label current. onCreate reads the homework extras,
 * builds the views, loads the lessons whose audio file still exists and then picks a lesson to
 * start from its saved offset. Each pause, stop or completion adds the time played to listenedMs
 * and saves the lesson's "path&ms", and play() always stops the previous player first, so current,
 * player and prepared change together. In homework mode a required reading is recorded as WAV,
 * converted to MP3 and uploaded, and the answer is sent only after that. Pin editing goes through
 * saveLessons, which copies the pin flags into the full stored list and reloads.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.FanTingLessonAdapter;
import com.raltadex.accentz2.model.FanTingLessonDownLoadModle;
import com.raltadex.accentz2.task.FantingRecordSubmitAnswerTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.lame.LameUtil;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * 泛听播放：播放已下载的泛视听课件（LessonTingliAcitivity 下载的 mp3，列表存在
 * FanTingDownLoadJson2 里），可置顶、展开课文。播放位置存为 "mp3路径&毫秒"，下次从那里接着听。
 * 从作业进入时（extra "homeWork_ID"，"examId" 为作业的课件，"isread"/"isrecord" 为作业要求），
 * 下方出现作业栏：需要录音的先录一遍朗读，再提交（submitAnswerV2）。
 */
public class FanTingPlayActivity extends AccentZBaseActivity implements View.OnClickListener {

	private static final String TAG = "FanTingPlayActivity";
	/** 提交给服务器的成绩类型：泛视听 */
	private static final String RESULT_TYPE_FANTING = "7";

	private ListView lessonList;
	private TextView emptyTView;
	private TextView playName;
	private TextView playTime;
	private SeekBar seekBar;
	private ImageButton playBtn;
	private TextView zhiDingTView;
	private LinearLayout homeworkBar;
	private Button recordBtn;
	private Button submitBtn;
	private TextView homeworkTip;

	private List<FanTingLessonDownLoadModle> lessons = new ArrayList<FanTingLessonDownLoadModle>();
	private FanTingLessonAdapter adapter;
	/**
	 * Index into lessons of the lesson most recently passed to play, or -1 before any lesson was
	 * chosen. play sets it before creating the player, so it keeps the index even when preparing
	 * fails.
	 */
	private int current = -1;
	private MediaPlayer player;
	/**
	 * True only between a successful prepare() and the next stopPlayer or failed play. The
	 * progress loop, the seek bar, togglePlay and onPause all check it before they touch the
	 * player.
	 */
	private boolean prepared = false;
	/**
	 * Whether the list is in pin-editing mode. Leaving the mode is what saves the pins.
	 */
	private boolean isZhiDing = false;

	private String homeWorkID;
	private String examId;
	private String isRead;
	private String isRecord;
	/** 本次听的总时长（毫秒） */
	private long listenedMs = 0;
	/**
	 * Wall-clock time at which playback last started, or 0 while nothing is being counted.
	 * addListened adds the gap to listenedMs and resets this to 0, so a second call adds nothing.
	 */
	private long playStartedAt = 0;
	private RecorderUtil recorder;
	private boolean recording = false;
	/**
	 * Base name shared by the .wav and .mp3 files in recordDir. It is set back to null when a take
	 * is too short or cannot be converted, and submit treats null as no recording.
	 */
	private String recordMp3Name;

	private final Handler handler = new Handler();
	/**
	 * Reposts itself every 500 ms for the whole life of the activity, even when no player exists.
	 * Only onDestroy removes it.
	 */
	private final Runnable progressRun = new Runnable() {
		@Override
		public void run() {
			if (player != null && prepared) {
				int pos = player.getCurrentPosition();
				int dur = player.getDuration();
				// A duration of 0 or less (getDuration gives -1 when it is not known) is clamped
				// to 0, so the bar's max is never negative.
				seekBar.setMax(dur > 0 ? dur : 0);
				seekBar.setProgress(pos);
				playTime.setText(formatTime(pos) + "/" + formatTime(dur));
			}
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fanting_play);
		((AccentZApplication) getApplicationContext()).addActivityForFanting(this);
		homeWorkID = getIntent().getStringExtra("homeWork_ID");
		examId = getIntent().getStringExtra("examId");
		isRead = getIntent().getStringExtra("isread");
		isRecord = getIntent().getStringExtra("isrecord");
		// The order matters: findView must fill lessonList before loadLessons gives it an adapter,
		// and loadLessons must fill lessons before chooseStartLesson indexes it.
		findView();
		loadLessons();
		chooseStartLesson();
		handler.post(progressRun);
	}

	private void findView() {
		((TextView) findViewById(R.id.title_textView)).setText(R.string.practice_fanting_title);
		findViewById(R.id.back_imgView).setOnClickListener(this);
		zhiDingTView = (TextView) findViewById(R.id.right_view);
		zhiDingTView.setText(R.string.practice_fanting_pin);
		zhiDingTView.setOnClickListener(this);
		lessonList = (ListView) findViewById(R.id.fanting_play_list);
		emptyTView = (TextView) findViewById(R.id.fanting_play_empty);
		emptyTView.setOnClickListener(this);
		playName = (TextView) findViewById(R.id.fanting_play_name);
		playTime = (TextView) findViewById(R.id.fanting_play_time);
		seekBar = (SeekBar) findViewById(R.id.fanting_play_seek);
		playBtn = (ImageButton) findViewById(R.id.fanting_play_btn);
		playBtn.setOnClickListener(this);
		findViewById(R.id.fanting_play_prev).setOnClickListener(this);
		findViewById(R.id.fanting_play_next).setOnClickListener(this);
		homeworkBar = (LinearLayout) findViewById(R.id.fanting_homework_bar);
		recordBtn = (Button) findViewById(R.id.fanting_record_btn);
		submitBtn = (Button) findViewById(R.id.fanting_submit_btn);
		homeworkTip = (TextView) findViewById(R.id.fanting_homework_tip);
		recordBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
				// progressRun's setProgress also lands here. Without the fromUser check, every 500
				// ms tick would seek the player to where it already is.
				if (fromUser && player != null && prepared) {
					player.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar s) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar s) {
			}
		});
		// The homework bar appears only when a homework id came in. The record button appears only
		// when isrecord is exactly "1", and the tip text follows the same test.
		if (TextUtils.isEmpty(homeWorkID)) {
			homeworkBar.setVisibility(View.GONE);
		} else {
			homeworkBar.setVisibility(View.VISIBLE);
			boolean needRecord = "1".equals(isRecord);
			recordBtn.setVisibility(needRecord ? View.VISIBLE : View.GONE);
			homeworkTip.setText(needRecord ? R.string.practice_fanting_tip_record : R.string.practice_fanting_tip_listen);
		}
	}

	/**
	 * Rebuilds lessons from the stored JSON in Commutil's sort order and replaces the adapter each
	 * time. Because missing files are filtered out, indexes here are positions in this filtered
	 * list, not in the stored one. It runs from onCreate and again at the end of saveLessons.
	 */
	private void loadLessons() {
		lessons = Commutil.getSortLessonDownLoadList(
				Commutil.fanTingFromJson(AccentZSharedPreferences.getFanTingDownLoadJson2(this)));
		// 只留下音频还在的课件
		List<FanTingLessonDownLoadModle> present = new ArrayList<FanTingLessonDownLoadModle>();
		for (FanTingLessonDownLoadModle m : lessons) {
			// A lesson with an empty path or a deleted mp3 is dropped, so it is never listed or
			// played.
			if (!TextUtils.isEmpty(m.mp3Url) && new File(m.mp3Url).exists()) {
				present.add(m);
			}
		}
		lessons = present;
		adapter = new FanTingLessonAdapter(this, lessons);
		adapter.setOnPlayListener(new FanTingLessonAdapter.OnPlayListener() {
			@Override
			public void setOnPlay(FanTingLessonDownLoadModle lessonBean, int position) {
				play(position, 0);
			}
		});
		adapter.setOnCancleZhiDingListener(new FanTingLessonAdapter.OnCancleZhiDingListener() {
			@Override
			public void setOnCancleZhiDing(FanTingLessonDownLoadModle lessonBean, int position) {
				lessonBean.isZhiDing = false;
				lessonBean.isChecked = false;
				saveLessons();
			}
		});
		lessonList.setAdapter(adapter);
		emptyTView.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 作业指定的课件；否则上次听的那一课（从上次的位置接着听）；否则不自动播放 */
	private void chooseStartLesson() {
		if (lessons.isEmpty()) {
			return;
		}
		String saved = AccentZSharedPreferences.getFanTingPlayAudioPosition(this);
		String savedPath = saved;
		int savedPos = 0;
		// lastIndexOf splits on the last '&', so an '&' inside the path stays in the path:
		// "/sd/a&b.mp3&4500" gives the path "/sd/a&b.mp3" and the offset 4500. With no '&' the
		// whole string is the path and the offset is 0, and an offset that is not a number also
		// becomes 0.
		int amp = saved.lastIndexOf('&');
		if (amp >= 0) {
			savedPath = saved.substring(0, amp);
			try {
				savedPos = Integer.parseInt(saved.substring(amp + 1));
			} catch (NumberFormatException e) {
				savedPos = 0;
			}
		}
		// The homework lesson wins, but it takes the saved offset only when the saved path is that
		// same file. Otherwise the second loop resumes the last file heard. If neither matches,
		// nothing plays and current stays -1.
		for (int i = 0; i < lessons.size(); i++) {
			if (!TextUtils.isEmpty(examId) && examId.equals(lessons.get(i).lessonId)) {
				select(i, savedPath.equals(lessons.get(i).mp3Url) ? savedPos : 0);
				return;
			}
		}
		for (int i = 0; i < lessons.size(); i++) {
			if (savedPath.equals(lessons.get(i).mp3Url)) {
				select(i, savedPos);
				return;
			}
		}
	}

	/**
	 * Marks and scrolls to the row and opens its text before playing, so the list shows what is
	 * heard.
	 */
	private void select(int index, int position) {
		adapter.setCheckItemIndex(index);
		adapter.openText();
		lessonList.setSelection(index);
		play(index, position);
	}

	private void play(int index, int position) {
		// An index out of range is ignored, and the player that is running keeps running.
		if (index < 0 || index >= lessons.size()) {
			return;
		}
		stopPlayer();
		current = index;
		FanTingLessonDownLoadModle m = lessons.get(index);
		// The stored lesson name keeps '@' where an apostrophe is shown.
		playName.setText(m.lessonName.replaceAll("@", "'"));
		try {
			player = new MediaPlayer();
			player.setDataSource(m.mp3Url);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					addListened();
					// Offset 0 is saved so that a lesson heard to the end starts over next time.
					savePosition(0);
					// Wraps from the last lesson back to 0. For example, with 3 lessons and
					// current 2, next is 0. Auto-advance happens only outside homework and only
					// with more than one lesson; otherwise playback just stops and the play icon
					// returns.
					int next = current + 1 < lessons.size() ? current + 1 : 0;
					if (TextUtils.isEmpty(homeWorkID) && lessons.size() > 1) {
						adapter.setCheckItemIndex(next);
						play(next, 0);
					} else {
						playBtn.setImageResource(R.drawable.practice_play);
					}
				}
			});
			// prepare() runs synchronously on the UI thread, so the duration is known right after
			// it.
			player.prepare();
			prepared = true;
			// The seek happens only for offsets strictly inside the file. A saved 70000 ms on a
			// 60000 ms file starts from 0.
			if (position > 0 && position < player.getDuration()) {
				player.seekTo(position);
			}
			player.start();
			playStartedAt = System.currentTimeMillis();
			playBtn.setImageResource(R.drawable.practice_pause);
		} catch (Exception e) {
			MyLog.e(TAG, "play " + m.mp3Url + ": " + e);
			prepared = false;
			ToastUtils.show(this, getString(R.string.play_false));
		}
	}

	private void togglePlay() {
		if (player == null || !prepared) {
			// Without a prepared player, the button plays the current lesson from 0, or the first
			// lesson if none was chosen. With an empty list, play returns at once.
			play(current < 0 ? 0 : current, 0);
			return;
		}
		// Pausing banks the listened time and saves the offset, and resuming restarts the clock.
		if (player.isPlaying()) {
			player.pause();
			addListened();
			savePosition(player.getCurrentPosition());
			playBtn.setImageResource(R.drawable.practice_play);
		} else {
			player.start();
			playStartedAt = System.currentTimeMillis();
			playBtn.setImageResource(R.drawable.practice_pause);
		}
	}

	private void addListened() {
		if (playStartedAt > 0) {
			listenedMs += System.currentTimeMillis() - playStartedAt;
			playStartedAt = 0;
		}
	}

	private void savePosition(int position) {
		if (current >= 0 && current < lessons.size()) {
			AccentZSharedPreferences.setFanTingPlayAudioPosition(this, lessons.get(current).mp3Url + "&" + position);
		}
	}

	/**
	 * Banks the time and saves the offset only while playing, because a paused player's offset was
	 * already saved by togglePlay. Errors from isPlaying or stop are caught so that release()
	 * still runs.
	 */
	private void stopPlayer() {
		if (player != null) {
			try {
				if (prepared && player.isPlaying()) {
					addListened();
					savePosition(player.getCurrentPosition());
					player.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}
		prepared = false;
	}

	/**
	 * Remembers the playing lesson's id before re-sorting, since pins change the order. The pin
	 * flags are copied by lessonId into the full stored list, which includes lessons whose files
	 * are missing. Then that list is saved sorted, reloaded, and current is found again by id so
	 * that prev and next go on from the playing lesson. If that lesson is gone, current keeps its
	 * old index.
	 */
	private void saveLessons() {
		String playing = current >= 0 && current < lessons.size() ? lessons.get(current).lessonId : null;
		lessons = Commutil.getSortLessonDownLoadList(lessons);
		List<FanTingLessonDownLoadModle> all = Commutil.fanTingFromJson(AccentZSharedPreferences.getFanTingDownLoadJson2(this));
		for (FanTingLessonDownLoadModle a : all) {
			for (FanTingLessonDownLoadModle m : lessons) {
				if (a.lessonId.equals(m.lessonId)) {
					a.isZhiDing = m.isZhiDing;
				}
			}
		}
		Commutil.saveDownedFantings(this, Commutil.getSortLessonDownLoadList(all));
		loadLessons();
		for (int i = 0; i < lessons.size(); i++) {
			if (lessons.get(i).lessonId.equals(playing)) {
				current = i;
				adapter.setCheckItemIndex(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			case R.id.right_view:
				// The first tap enters pin mode and the second tap leaves it and saves.
				isZhiDing = !isZhiDing;
				adapter.setZhiDing(isZhiDing);
				zhiDingTView.setText(isZhiDing ? R.string.practice_ok : R.string.practice_fanting_pin);
				if (!isZhiDing) {
					saveLessons();
				}
				break;
			case R.id.fanting_play_empty:
				// With no lessons, tapping the empty text opens the book list on the listening
				// kind and closes this screen.
				startActivity(new Intent(this, AllBookListActivity.class).putExtra("kind", "fanting"));
				finish();
				break;
			case R.id.fanting_play_btn:
				togglePlay();
				break;
			case R.id.fanting_play_prev:
				if (!lessons.isEmpty()) {
					// At index 0, or -1 when nothing was chosen, this wraps to the last lesson.
					// For example, with 4 lessons and current 0, prev is 3.
					int prev = current > 0 ? current - 1 : lessons.size() - 1;
					adapter.setCheckItemIndex(prev);
					play(prev, 0);
				}
				break;
			case R.id.fanting_play_next:
				if (!lessons.isEmpty()) {
					// With current -1 this gives 0, the first lesson.
					int next = current + 1 < lessons.size() ? current + 1 : 0;
					adapter.setCheckItemIndex(next);
					play(next, 0);
				}
				break;
			case R.id.fanting_record_btn:
				if (recording) {
					stopRecord();
				} else {
					startRecord();
				}
				break;
			case R.id.fanting_submit_btn:
				submit();
				break;
			default:
				break;
		}
	}

	private String recordDir() {
		return CommonUtil.SDCARD_FANTING_AUDIO + "/record/";
	}

	private void startRecord() {
		if (current < 0) {
			ToastUtils.show(this, getString(R.string.practice_fanting_choose));
			return;
		}
		// Pauses the lesson through togglePlay so that its offset is saved and its time is banked
		// before the microphone starts.
		if (player != null && prepared && player.isPlaying()) {
			togglePlay();
		}
		FileOperateUtils.createFileDir(this, "/raltadex/accentz/fanting/record");
		new File(recordDir()).mkdirs();
		// The name is made of homework id, lesson id and student id, so a new take replaces the
		// same files. The old WAV is deleted first.
		recordMp3Name = homeWorkID + "_" + lessons.get(current).lessonId + "_" + AccentZSharedPreferences.getStuId(this);
		String wav = recordDir() + recordMp3Name + ".wav";
		new File(wav).delete();
		// Records from the microphone at 8000 Hz, mono, 16-bit PCM.
		recorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder.setOutputFile(wav);
		recorder.prepare();
		recorder.start();
		recording = true;
		recordBtn.setText(R.string.practice_fanting_record_stop);
	}

	private void stopRecord() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		recording = false;
		recordBtn.setText(R.string.practice_fanting_record_again);
		String wav = recordDir() + recordMp3Name + ".wav";
		File f = new File(wav);
		// At 8000 Hz, 16-bit mono, one second is 16000 bytes, so a file under 2000 bytes holds
		// about an eighth of a second and is treated as a failed take.
		if (!f.exists() || f.length() < 2000) {
			ToastUtils.show(this, getString(R.string.record_false));
			recordMp3Name = null;
			return;
		}
		try {
			// Catching Throwable also covers errors thrown by the converter. Either way the name
			// is cleared, so submit asks for a new recording.
			new LameUtil().Convert(wav, recordDir() + recordMp3Name + ".mp3");
		} catch (Throwable e) {
			MyLog.e(TAG, "mp3: " + e);
			recordMp3Name = null;
			ToastUtils.show(this, getString(R.string.record_save_false));
		}
	}

	private void submit() {
		if (current < 0) {
			ToastUtils.show(this, getString(R.string.practice_fanting_choose));
			return;
		}
		// A running recording is stopped first, so that its MP3 exists before the check below.
		if (recording) {
			stopRecord();
		}
		// When a recording is required, its MP3 must exist. It is uploaded first and the answer is
		// sent only after the upload succeeds. An upload failure shows a toast and sends nothing.
		// Without that requirement, the answer goes with an empty file name.
		if ("1".equals(isRecord)) {
			if (TextUtils.isEmpty(recordMp3Name) || !new File(recordDir() + recordMp3Name + ".mp3").exists()) {
				ToastUtils.show(this, getString(R.string.practice_fanting_need_record));
				return;
			}
			ShowDialogUtil.showProress(this, "录音上传中...");
			FantingRecordSubmitAnswerTask.uploadFile(recordDir(), recordMp3Name, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ShowDialogUtil.closeProgress();
					submitAnswer(recordMp3Name + ".mp3");
				}

				@Override
				public void onFailure(HttpException e, String s) {
					ShowDialogUtil.closeProgress();
					ToastUtils.show(FanTingPlayActivity.this, getString(R.string.practice_upload_failed));
				}
			});
		} else {
			submitAnswer("");
		}
	}

	private void submitAnswer(String recordFile) {
		// Banks the time heard so far. If the lesson is still playing, the clock restarts from
		// now, so later listening still counts but is not counted twice.
		addListened();
		if (player != null && prepared && player.isPlaying()) {
			playStartedAt = System.currentTimeMillis();
		}
		FanTingLessonDownLoadModle m = lessons.get(current);
		// The homework's lesson id is sent when there is one, otherwise the id of the lesson on
		// screen.
		String lessonId = !TextUtils.isEmpty(examId) ? examId : m.lessonId;
		ShowDialogUtil.showProress(this, "作业提交中...");
		new FantingRecordSubmitAnswerTask(this, new OnTaskFinishListener() {
			@Override
			protected void onGetStringTaskResult(String result) {
				ShowDialogUtil.closeProgress();
				// "1" means accepted. Both buttons are then disabled so the homework cannot be
				// sent again from this screen.
				if ("1".equals(result)) {
					ToastUtils.show(FanTingPlayActivity.this, getString(R.string.practice_fanting_submitted));
					submitBtn.setEnabled(false);
					recordBtn.setEnabled(false);
				} else {
					ToastUtils.show(FanTingPlayActivity.this, getString(R.string.practice_upload_failed));
				}
			}
		}).execute(AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(this),
				RESULT_TYPE_FANTING, m.bookId, lessonId, homeWorkID,
				String.valueOf(listenedMs / 1000), recordFile == null ? "" : recordFile);
	}

	/**
	 * Negative values, such as -1 for an unknown duration, show as 00:00. For example, 61500 ms
	 * gives 61 s, shown as "01:01". Minutes are not capped, so 3600000 ms shows as "60:00".
	 */
	private static String formatTime(int ms) {
		if (ms < 0) {
			ms = 0;
		}
		int s = ms / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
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
		// Leaving the screen pauses the lesson, saving its offset, and ends any recording.
		if (player != null && prepared && player.isPlaying()) {
			togglePlay();
		}
		if (recording) {
			stopRecord();
		}
	}

	@Override
	protected void onDestroy() {
		// The 500 ms loop would otherwise go on posting after the activity is gone. stopPlayer
		// then banks the time, saves the offset and releases the player.
		handler.removeCallbacks(progressRun);
		stopPlayer();
		super.onDestroy();
	}
}
