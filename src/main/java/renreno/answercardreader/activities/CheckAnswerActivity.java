/*
 * Shows a finished card's result without changing anything. It reads the exam and answers from the
 * intent, then recomputes the total, the full marks and the count of right answers with
 * AnswerRowAdapter's helpers. It lists the rows with the same adapter and closes with RESULT_OK
 * from the done button. A missing exam or answer list gives an empty list and zero scores instead
 * of a crash.
 */
package renreno.answercardreader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看答题卡作答: the answers of a submitted card against the exam's answers, with the score.
 * Extras: "allValue" (answers), "exam" (ExamBean), "stuNum", "success" (the card was uploaded).
 */
public class CheckAnswerActivity extends AccentZBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_answer);
		Intent intent = getIntent();
		ExamBean exam = (ExamBean) intent.getSerializableExtra("exam");
		ArrayList<String> allValue = intent.getStringArrayListExtra("allValue");
		String stuNum = intent.getStringExtra("stuNum");
		boolean success = intent.getBooleanExtra("success", false);

		findViewById(R.id.back_imgView).setOnClickListener(backListener_);
		((TextView) findViewById(R.id.title_textView)).setText(getString(R.string.check_answer_title));
		TextView name = (TextView) findViewById(R.id.check_answer_name_tv);
		TextView num = (TextView) findViewById(R.id.check_answer_num_tv);
		TextView score = (TextView) findViewById(R.id.check_answer_score_tv);
		TextView state = (TextView) findViewById(R.id.check_answer_state_tv);
		ListView list = (ListView) findViewById(R.id.check_answer_lv);
		Button done = (Button) findViewById(R.id.check_answer_done_btn);

		List<ExamBean.Choose> chooses = AnswerRowAdapter.allChooses(exam);
		int total = 0, full = 0, right = 0;
		// Example: three questions with scores 2, "3" and "x", answered right, wrong and right,
		// give full 5, total 2 and right 2, since "x" counts as 0.
		for (int i = 0; i < chooses.size(); i++) {
			int s = AnswerRowAdapter.scoreOf(chooses.get(i));
			full += s;
			if (AnswerRowAdapter.isRight(chooses.get(i), AnswerRowAdapter.answerAt(allValue, i))) {
				total += s;
				right++;
			}
		}
		// A null examName falls back to the title; an empty one is shown as it is.
		name.setText(exam == null ? "" : (exam.examName != null ? exam.examName : exam.title));
		num.setText(getString(R.string.scan_result_num, stuNum == null ? "" : stuNum));
		score.setText(getString(R.string.check_answer_score, total, full, right, chooses.size()));
		state.setText(getString(success ? R.string.check_answer_uploaded : R.string.check_answer_not_uploaded));
		list.setAdapter(new AnswerRowAdapter(this, exam, allValue));
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is set before finishing so that a caller which started this screen for
				// a result receives it.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
