/*
 * Lists the scores saved on this device and lets the user re-upload ones that were not sent. Each
 * onResume rereads the database and swaps the list into the adapter, choosing between the list and
 * the empty view. The adapter calls back into getUpLoadState, isUploadDialog, submitAnswerTask and
 * showReciteNoDialog for each row. An upload result writes a success or fail state into the
 * database row matched by the score's time. The list is then reloaded, so the row shows its new
 * state.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyScoreListAdapter;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.SubmitAnswerTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的成绩：本机保存的本人成绩（student_score 表，新的在前），由 MyScoreListAdapter 显示并按类型
 * 打开详情或上传。未上传的成绩可在此重新上传（submitAnswer）。
 * extra "isNotShowError"（可选）：为 true 时没有成绩也不弹提示。
 */
public class MyGradesActivity extends AccentZBaseActivity {

	private ListView mListView;
	private TextView mEmptyTView;
	private MyScoreListAdapter mAdapter;
	private boolean isNotShowError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_grades);
		isNotShowError = getIntent().getBooleanExtra("isNotShowError", false);
		((TextView) findViewById(R.id.title_textView)).setText(R.string.my_grades_title);
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		back.setOnClickListener(backListener_);
		mListView = (ListView) findViewById(R.id.lv_my_grades);
		mEmptyTView = (TextView) findViewById(R.id.tv_my_grades_empty);
		mAdapter = new MyScoreListAdapter(this, "0");
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// Reloading here, not in onCreate, means a change made on a detail screen shows up when
		// the user comes back.
		getMyScores();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/** 读取本机成绩并刷新列表 */
	public void getMyScores() {
		List<ScoreResult> scores = DatabaseUtil.getStudentScore(getMyDatabase(), this);
		mAdapter.setmScoreList(scores);
		// The empty view replaces the list whenever there are no scores. Only the toast is
		// suppressed by the isNotShowError extra.
		if (scores.isEmpty()) {
			mListView.setVisibility(View.GONE);
			mEmptyTView.setVisibility(View.VISIBLE);
			if (!isNotShowError) {
				ToastUtils.show(this, getString(R.string.my_grades_empty));
			}
		} else {
			mListView.setVisibility(View.VISIBLE);
			mEmptyTView.setVisibility(View.GONE);
		}
	}

	/** 成绩所在的数据库 */
	public SQLiteDatabase getMyDatabase() {
		return getDatabase();
	}

	/**
	 * 成绩的上传状态："已上传"、"未上传"、"上传失败"，不需上传的（"SCORE:-1..."）为 ""。
	 * score_update 为 "SCORE:x;VOICE:a,b"（x 为 1 且 a 为 ALL 即已上传），或单个值（"1"、"100" 为已上传）。
	 */
	public String getUpLoadState(ScoreResult sco) {
		String update = sco.scoreupdate;
		if (TextUtils.isEmpty(update) || "none".equals(update)) {
			return "未上传";
		}
		// Values without exactly one ";" are treated as single flags. For example, "1" splits into
		// one part and is reported as uploaded, while "SCORE:1" alone is reported as not uploaded.
		String[] parts = update.split(";");
		if (parts.length != 2) {
			if ("1".equals(update) || "100".equals(update)) {
				return "已上传";
			}
			return "未上传";
		}
		String scorePart = parts[0];
		// The "-1" test must come before the "1" test, because "SCORE:-1" also contains "1" and
		// would otherwise be read as uploaded.
		if (scorePart.contains("-1")) {
			return "";
		}
		if (scorePart.contains("1")) {
			String voice = parts[1];
			int colon = voice.indexOf(':');
			// Text after the first colon is split on commas. "VOICE:ALL,0" gives "ALL" first and
			// counts as uploaded, while "VOICE:0,1" counts as failed. If there is no colon,
			// indexOf gives -1 and the whole part is used.
			String[] states = voice.substring(colon + 1).split(",");
			if (states.length > 0 && "ALL".equals(states[0])) {
				return "已上传";
			}
			return "上传失败";
		}
		return "未上传";
	}

	/**
	 * 未上传的成绩：询问后重新上传。readType 为该成绩在上传时使用的类型（"0" 复述、"1" 转述、
	 * "2" 课文达标、"9" 朗读）。
	 */
	public void isUploadDialog(final ScoreResult sco, final String readType) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(R.string.my_grades_upload_ask)
				.setPositiveButton(R.string.reUpload, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitAnswerTask(sco, readType);
					}
				})
				.setNegativeButton(R.string.dialog_cancle, null)
				.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}

	/** 重新上传成绩（submitAnswer），类型用成绩自己的类型 */
	public void submitAnswerTask(final ScoreResult sco) {
		submitAnswerTask(sco, sco.resultType);
	}

	private void submitAnswerTask(final ScoreResult sco, String type) {
		// A score without a web lesson id is sent with homework id "0". A null type or info is
		// sent as an empty string.
		String homeworkId = TextUtils.isEmpty(sco.weblessonid) ? "0" : sco.weblessonid;
		new SubmitAnswerTask(this, new OnTaskFinishListener() {
			@Override
			protected void onGetStringTaskResult(String result) {
				// Only the exact string "1" counts as success. Any other reply, including null,
				// marks the row as failed.
				if ("1".equals(result)) {
					DatabaseUtil.updateScoreFaile(getMyDatabase(), MyGradesActivity.this,
							DatabaseUtil.DB_UPLOAD_SUCESS, sco.time);
					ToastUtils.show(MyGradesActivity.this, getString(R.string.my_grades_upload_ok));
				} else {
					DatabaseUtil.updateScoreFaile(getMyDatabase(), MyGradesActivity.this,
							DatabaseUtil.DB_UPLOAD_FAIL, sco.time);
					ToastUtils.show(MyGradesActivity.this, getString(R.string.my_grades_upload_fail));
				}
				// The list is reloaded after either outcome so the row's state label matches the
				// database.
				getMyScores();
			}
		}).execute(AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(this),
				type == null ? "" : type, String.valueOf(sco.bookId), String.valueOf(sco.lessonId),
				homeworkId, sco.info == null ? "" : sco.info);
	}

	/**
	 * 已上传的朗读（-9）、复述（4）、转述（5）成绩只显示是否通过。
	 */
	public void showReciteNoDialog(boolean isPass, int type) {
		String kind;
		// Only 4 and 5 are matched. Every other type, including -9, is labelled as reading aloud.
		if (type == 4) {
			kind = "复述";
		} else if (type == 5) {
			kind = "转述";
		} else {
			kind = "朗读";
		}
		String message = getString(isPass ? R.string.my_grades_recite_pass : R.string.my_grades_recite_nopass, kind);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}
}
