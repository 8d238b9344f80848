/*
 * Runs one audition attempt. The packed lesson is read from the local database, its non-empty
 * sentences are listed, and each one is recorded and scored in turn by the local engine. scores
 * holds one entry per listed sentence, -1 until read, and current selects the sentence that the
 * record button and the next stop apply to. Submit unlocks only when every entry is scored; it
 * sends the integer average with start and end times, and a status 0 reply sets RESULT_OK and ends
 * the screen after a dialog. initData needs initBundleData and initWeight done first, since it
 * uses both the sentence list and the adapter.
 */
package com.raltadex.accentz2.practice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 海选比赛：朗读报名页解压好的海选课文（AccentZSharedPreferences 里的海选书 id 和课文 id），
 * 一句一句录音并评分，读完后把平均分作为这一次参赛成绩上传（matchUploadResultV2）。
 * 报名页以 "data"（MatchStateBean）带来比赛信息，"remainingTimes" 是还剩几次机会。
 */
public class AuditionsMatchActivity extends BaseActivity implements View.OnClickListener {

	private MatchStateBean matchState;
	private int remainingTimes;
	private Lesson lesson;
	private final List<Sentence> sentences = new ArrayList<Sentence>();
	/**
	 * Parallel to sentences: scores[i] is sentence i's 0-100 score, or -1 while unread.
	 */
	private int[] scores;
	/**
	 * Index into sentences of the selected sentence; stopping a recording stores its score here.
	 */
	private int current = 0;

	private ListView sentenceListView;
	private TextView currentTextView;
	private TextView scoreTextView;
	private Button recordButton;
	private Button submitButton;
	private ArrayAdapter<String> sentenceAdapter;

	private RecorderUtil recorder;
	private boolean recording = false;
	/**
	 * One file reused for every take; startRecord deletes it and each recording rewrites it.
	 */
	private String wavPath;
	private final FlexCourseware flexCourseware = new FlexCourseware();
	private final TestCourseware testCourseware = new TestCourseware();
	/**
	 * Set once in initData, so the uploaded start time covers the whole attempt, retakes included.
	 */
	private long startTime;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_auditions_match);
	}

	@Override
	public void initBundleData() {
		matchState = (MatchStateBean) getIntent().getSerializableExtra("data");
		remainingTimes = getIntent().getIntExtra("remainingTimes", 0);
		// Reads the packed lesson from the local database; a null lesson or sentence list leaves
		// sentences empty, and initData then closes the screen.
		lesson = DbManage.getInstance(this).getDbHelper().getPackedLesson(this);
		if (lesson != null && lesson.sentences != null) {
			for (Sentence s : lesson.sentences) {
				if (!TextUtils.isEmpty(s.senText)) {
					sentences.add(s);
				}
			}
		}
		// Sized after filtering, so scores and sentences share indices; every entry starts at -1,
		// unread.
		scores = new int[sentences.size()];
		for (int i = 0; i < scores.length; i++) {
			scores[i] = -1;
		}
	}

	@Override
	public void initWeight() {
		((TextView) findViewById(R.id.title_textView)).setText(getString(R.string.audition_match_title));
		findViewById(R.id.back_imgView).setOnClickListener(this);
		TextView lessonName = (TextView) findViewById(R.id.audition_lesson_tView);
		sentenceListView = (ListView) findViewById(R.id.audition_sentence_listView);
		currentTextView = (TextView) findViewById(R.id.audition_current_tView);
		scoreTextView = (TextView) findViewById(R.id.audition_score_tView);
		recordButton = (Button) findViewById(R.id.audition_record_btn);
		submitButton = (Button) findViewById(R.id.audition_submit_btn);
		recordButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		String name = lesson != null ? lesson.name : "";
		// The remaining-attempts count joins the title only when positive; otherwise just the
		// lesson name shows.
		lessonName.setText(remainingTimes > 0 ? getString(R.string.audition_match_lesson, name, remainingTimes) : name);
		sentenceAdapter = new ArrayAdapter<String>(this, R.layout.item_audition_sentence, R.id.audition_sentence_tView) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// Marks the row at current; showCurrent rebuilds the rows, so this runs again
				// after every move.
				v.setSelected(position == current);
				v.setBackgroundResource(position == current ? R.color.dubbing_selected_bg : android.R.color.transparent);
				return v;
			}
		};
		sentenceListView.setAdapter(sentenceAdapter);
		sentenceListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Selection is locked while recording, because stopRecord stores the score at
				// current and would otherwise credit the wrong sentence.
				if (!recording) {
					current = position;
					showCurrent();
				}
			}
		});
	}

	@Override
	public void initData() {
		// With no sentences, showCurrent would fail on sentences.get(0), so the screen closes
		// first.
		if (sentences.isEmpty()) {
			ToastUtils.show(this, getString(R.string.audition_match_no_lesson));
			finish();
			return;
		}
		startTime = System.currentTimeMillis();
		wavPath = getFilesDir().getAbsolutePath() + "/audition.wav";
		showCurrent();
	}

	/**
	 * Rebuilds every row (number, text, and the score once read), then shows the current sentence
	 * and its score. Submit is enabled only when all sentences are read.
	 */
	private void showCurrent() {
		sentenceAdapter.clear();
		for (int i = 0; i < sentences.size(); i++) {
			String text = (i + 1) + ". " + sentences.get(i).senText;
			if (scores[i] >= 0) {
				text += "  (" + getString(R.string.score_param1, String.valueOf(scores[i])) + ")";
			}
			sentenceAdapter.add(text);
		}
		Sentence s = sentences.get(current);
		currentTextView.setText(s.senText);
		scoreTextView.setText(scores[current] >= 0 ? getString(R.string.score_param1, String.valueOf(scores[current])) : "");
		recordButton.setText(getString(R.string.audition_match_record));
		submitButton.setEnabled(allRead());
	}

	private boolean allRead() {
		for (int s : scores) {
			if (s < 0) {
				return false;
			}
		}
		return true;
	}

	private void startRecord() {
		// Deletes the previous take so the new recording starts from an empty file.
		File old = new File(wavPath);
		if (old.exists()) {
			old.delete();
		}
		try {
			// Records 22050 Hz mono 16-bit PCM. If any step throws, recording stays false and the
			// button keeps its record label, so the next tap tries again.
			recorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			recorder.setOutputFile(wavPath);
			recorder.prepare();
			recorder.start();
			recording = true;
			recordButton.setText(getString(R.string.audition_match_stop));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, getString(R.string.audition_match_record_fail));
		}
	}

	private void stopRecord() {
		recording = false;
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		// Scores synchronously on this thread, then moves on. At the last sentence current stays
		// put: with three sentences current stays 2, and a new take replaces that score.
		scores[current] = scoreSentence(sentences.get(current).senText, wavPath);
		if (current < sentences.size() - 1) {
			current++;
		}
		showCurrent();
	}

	/** 用课文句子生成识别语法，再用评测引擎给录音打分（0-100，失败为 0） */
	private int scoreSentence(String text, String wav) {
		try {
			// Keeps letters, apostrophes and spaces, collapses runs of spaces and uppercases:
			// "It's 5 o'clock!" becomes "IT'S O'CLOCK".
			String words = text.replaceAll("[^A-Za-z' ]", " ").replaceAll("\\s+", " ").trim().toUpperCase();
			// The grammar offers the sentence's words or a _FILL alternative.
			String grammar = "start(_S). _S ---> " + words + " | _FILL.";
			File dir = new File(CommonUtil.SDCARD_GRAMMER_FILE);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A nonzero return from the grammar build scores the take as 0 without running the
			// tester.
			if (flexCourseware.playCoursewareFlex(CommonUtil.SDCARD_GRAMMER_DATA_MODEL, grammar, dir.toString(), 0, "Lang") != 0) {
				return 0;
			}
			AnaResult result = testCourseware.playCourseware(dir.toString() + File.separator, wav, "", 0, "");
			if (result == null) {
				return 0;
			}
			// Clamped into 0-100: 105 becomes 100, -3 becomes 0.
			return Math.max(0, Math.min(100, result.hundred));
		} catch (Throwable e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Integer average with negatives counted as 0: scores 80, 75 and 90 sum to 245, and 245 / 3
	 * gives 81; an empty array gives 0.
	 */
	private int averageScore() {
		int sum = 0;
		for (int s : scores) {
			sum += Math.max(0, s);
		}
		return scores.length == 0 ? 0 : sum / scores.length;
	}

	/**
	 * 上传成绩：学生 id、学校域名、比赛 id、比赛课文记录 id、成绩、开始时间、结束时间、终端类型（1 手机）
	 */
	private void submit() {
		// The server reads these values by position, so their order must match the list above.
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getStuId(this));
		// The match's own domain wins when set; otherwise the stored school domain is sent.
		body.add(matchState != null && !TextUtils.isEmpty(matchState.newDomain) ? matchState.newDomain
				: AccentZSharedPreferences.getDomain(this));
		body.add(matchState != null && matchState.definedMatch != null ? matchState.definedMatch.id : "");
		body.add(matchState != null ? matchState.mongoDefinedId : "");
		body.add(String.valueOf(averageScore()));
		body.add(String.valueOf(startTime));
		body.add(String.valueOf(System.currentTimeMillis()));
		body.add("1");
		requestGetNetData("matchUploadResultV2", body);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if ("matchUploadResultV2".equals(tag)) {
			boolean ok = false;
			try {
				// Success is status 0. A missing status reads as -1, and unparsable text leaves ok
				// false; both show the failure toast.
				ok = new JSONObject(result).optInt("status", -1) == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ok) {
				// Tells the caller the attempt was uploaded before the dialog closes the screen.
				setResult(RESULT_OK);
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.audition_match_done, averageScore()))
						.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								finish();
							}
						}).create();
				// Not cancelable, so the only way out is the button, which finishes the activity.
				dialog.setCancelable(false);
				dialog.show();
			} else {
				ToastUtils.show(this, getString(R.string.audition_match_upload_fail));
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		if ("matchUploadResultV2".equals(tag)) {
			ToastUtils.show(this, getString(R.string.audition_match_upload_fail));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				onBackPressed();
				break;
			case R.id.audition_record_btn:
				if (recording) {
					stopRecord();
				} else {
					startRecord();
				}
				break;
			case R.id.audition_submit_btn:
				// Rechecked here although the button stays disabled until all sentences are read.
				if (allRead()) {
					submit();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the recorder if the screen closes mid-take; stop is skipped, so no score is
		// computed.
		if (recorder != null) {
			recorder.release();
		}
		super.onDestroy();
	}
}
