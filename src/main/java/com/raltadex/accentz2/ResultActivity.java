/*
 * Shows one saved reading score from the Intent: book, lesson, time, total score colour-coded by
 * band, and upload state. The re-upload button shows only when the caller allows uploads and the
 * score is not yet uploaded. A successful upload writes the success state to the database row
 * matched by time and to the in-memory score, then hides the button. A failed upload changes
 * nothing in the database.
 */
package com.raltadex.accentz2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.SubmitAnswerTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 跟读成绩详情（我的成绩中跟读类的一条）：教材、课文、时间、总分和上传状态。
 * extras："score_result"（ScoreResult）、"activity"（来源，"scoreManger"）、
 * "upload"（为 true 时显示"重新上传"，用 submitAnswer 上传该成绩）。
 */
public class ResultActivity extends AccentZBaseActivity implements View.OnClickListener {

	private ScoreResult sco;
	private TextView uploadStateTView;
	private Button uploadBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		((TextView) findViewById(R.id.title_textView)).setText(R.string.result_title);
		findViewById(R.id.back_imgView).setOnClickListener(this);
		sco = (ScoreResult) getIntent().getSerializableExtra("score_result");
		// Without a score the screen closes before any view is filled, so the later code may
		// assume sco is non-null.
		if (sco == null) {
			finish();
			return;
		}
		TextView bookTView = (TextView) findViewById(R.id.tv_result_book);
		TextView lessonTView = (TextView) findViewById(R.id.tv_result_lesson);
		TextView timeTView = (TextView) findViewById(R.id.tv_result_time);
		TextView scoreTView = (TextView) findViewById(R.id.tv_result_score);
		uploadStateTView = (TextView) findViewById(R.id.tv_result_upload_state);
		uploadBtn = (Button) findViewById(R.id.btn_result_upload);
		Button backBtn = (Button) findViewById(R.id.btn_result_back);

		// Every "@" in the stored names is shown as an apostrophe.
		bookTView.setText(sco.bookName == null ? "" : sco.bookName.replaceAll("@", "'"));
		lessonTView.setText(sco.lessonName == null ? "" : sco.lessonName.replaceAll("@", "'"));
		timeTView.setText(sco.time);
		scoreTView.setText(String.valueOf(sco.totalScore));
		// Bands are tested from the top down. For example, 90 takes the first colour, 75 the
		// second and 50 the third. Scores from 60 to 69 fall through to the last branch.
		if (sco.totalScore >= 85) {
			scoreTView.setTextColor(Color.parseColor("#1fbb7b"));
		} else if (sco.totalScore >= 70) {
			scoreTView.setTextColor(Color.parseColor("#f27935"));
		} else if (sco.totalScore < 60) {
			scoreTView.setTextColor(Color.parseColor("#889999"));
		} else {
			scoreTView.setTextColor(Color.parseColor("#f6245a"));
		}
		showUploadState(isUploaded(sco.scoreupdate));
		uploadBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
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
	}

	/** "SCORE:1;VOICE:ALL,0"、"1" 或 "100" 为已上传 */
	private boolean isUploaded(String update) {
		// A null or empty value always counts as not uploaded. Otherwise only the database success
		// value, "1" or "100" count as uploaded.
		if (TextUtils.isEmpty(update)) {
			return false;
		}
		return DatabaseUtil.DB_UPLOAD_SUCESS.equals(update) || "1".equals(update) || "100".equals(update);
	}

	private void showUploadState(boolean uploaded) {
		uploadStateTView.setText(uploaded ? "已上传" : "未上传");
		// The button needs both the caller's "upload" extra and an unsent score. For example,
		// upload=true with an uploaded score still hides it.
		boolean canUpload = getIntent().getBooleanExtra("upload", false) && !uploaded;
		uploadBtn.setVisibility(canUpload ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
			case R.id.btn_result_back:
				finish();
				break;
			case R.id.btn_result_upload:
				upload();
				break;
			default:
				break;
		}
	}

	private void upload() {
		String homeworkId = TextUtils.isEmpty(sco.weblessonid) ? "0" : sco.weblessonid;
		new SubmitAnswerTask(this, new OnTaskFinishListener() {
			@Override
			protected void onGetStringTaskResult(String result) {
				if ("1".equals(result)) {
					DatabaseUtil.updateScoreFaile(getDatabase(), ResultActivity.this,
							DatabaseUtil.DB_UPLOAD_SUCESS, sco.time);
					// The in-memory score is updated too, so it agrees with the database row while
					// this screen stays open.
					sco.scoreupdate = DatabaseUtil.DB_UPLOAD_SUCESS;
					showUploadState(true);
					ToastUtils.show(ResultActivity.this, "成绩上传成功");
				} else {
					ToastUtils.show(ResultActivity.this, "成绩上传失败，请稍后重试");
				}
			}
		}).execute(AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(this),
				sco.resultType == null ? "" : sco.resultType, String.valueOf(sco.bookId),
				String.valueOf(sco.lessonId), homeworkId, sco.info == null ? "" : sco.info);
	}
}
