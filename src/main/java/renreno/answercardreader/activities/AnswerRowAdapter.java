/*
 * Flattens an ExamBean's choice questions into one list and lines it up, index by index, with the
 * answers read from a card. The static helpers are also used by CheckAnswerActivity and
 * ScanResultActivity for scoring, so all three agree on question order, the "-" placeholder and
 * the right-answer test. getView fills one recycled row per question.
 */
package renreno.answercardreader.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per exam question: its number, the answer read from the card and the right answer.
 */
class AnswerRowAdapter extends BaseAdapter {

	private final Context context;
	private final List<ExamBean.Choose> chooses;
	private final List<String> answers;

	AnswerRowAdapter(Context context, ExamBean exam, List<String> answers) {
		this.context = context;
		this.chooses = allChooses(exam);
		// A null answer list becomes empty, so every row shows "-".
		this.answers = answers != null ? answers : new ArrayList<String>();
	}

	/** 试卷中的全部选择题, 按组的顺序 */
	static List<ExamBean.Choose> allChooses(ExamBean exam) {
		List<ExamBean.Choose> list = new ArrayList<ExamBean.Choose>();
		if (exam != null && exam.allGroup != null) {
			for (ExamBean.Group group : exam.allGroup) {
				// Groups without choices are skipped, so index i counts only choice questions
				// across all groups.
				if (group.chooseList != null) {
					list.addAll(group.chooseList);
				}
			}
		}
		return list;
	}

	/** 第 i 题的作答, 未作答为 "-" */
	static String answerAt(List<String> answers, int i) {
		return answers != null && i < answers.size() ? answers.get(i) : "-";
	}

	static boolean isRight(ExamBean.Choose choose, String answer) {
		// The comparison ignores case, so "a" matches "A"; a question without a key is never
		// right.
		return choose.answer != null && choose.answer.equalsIgnoreCase(answer);
	}

	static int scoreOf(ExamBean.Choose choose) {
		try {
			// The score is text: "2.5" rounds to 3, while null or non-numeric text gives 0 points.
			return (int) Math.round(Double.parseDouble(choose.score));
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public int getCount() {
		return chooses.size();
	}

	@Override
	public Object getItem(int position) {
		return chooses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_card_answer, parent, false);
		}
		ExamBean.Choose choose = chooses.get(position);
		String answer = answerAt(answers, position);
		boolean right = isRight(choose, answer);
		TextView no = (TextView) convertView.findViewById(R.id.card_answer_no_tv);
		TextView mine = (TextView) convertView.findViewById(R.id.card_answer_mine_tv);
		TextView correct = (TextView) convertView.findViewById(R.id.card_answer_right_tv);
		// Without a showId, the row number is the 1-based position.
		no.setText(choose.showId != null ? choose.showId : String.valueOf(position + 1));
		mine.setText(answer);
		// All three fields are set on every call, so a recycled row keeps nothing from its
		// previous question.
		mine.setTextColor(context.getResources().getColor(right ? R.color.card_answer_right : R.color.card_answer_wrong));
		correct.setText(choose.answer);
		return convertView;
	}
}
