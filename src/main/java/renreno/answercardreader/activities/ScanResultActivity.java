/*
 * Scores a scanned card and keeps the result. onCreate reads the scan extras, computes the score
 * into the total field, lists the rows and saves a not-uploaded record. The submit button checks
 * the card's number against the logged-in student and uploads a per-question Score list. On
 * success it marks the homework, saves again as uploaded and opens CheckAnswerActivity. Rescanning
 * starts ScanningModeActivity and replaces this screen with a new instance for the new scan.
 * Fields set in onCreate are read later by saveLocal and submit.
 */
package renreno.answercardreader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.util.Base64;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.accentz2.kazeik.bean.Score;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.db.MsgDbHelper;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 答题卡扫描结果: shows the number and answers read from the card against the exam's answers and
 * the score, keeps them (phone score list, pcHomeWork table) and submits them (submitCardAnswer),
 * then opens CheckAnswerActivity. Started with the scanner's result intent plus "exam" (ExamBean)
 * and "pcWork" (PcHomeWork).
 */
public class ScanResultActivity extends AccentZBaseActivity implements View.OnClickListener {

	private ExamBean exam;
	private PcHomeWork pcWork;
	private ArrayList<String> allValue;
	private String stuNum;
	/**
	 * Points earned; set in onCreate and written by both calls to saveLocal.
	 */
	private int total;
	/**
	 * Formatted once in onCreate, so the uploaded record keeps the same time as the first save.
	 */
	private String time;
	private MsgDbHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		helper = new MsgDbHelper(this);
		Intent intent = getIntent();
		exam = (ExamBean) intent.getSerializableExtra("exam");
		pcWork = (PcHomeWork) intent.getSerializableExtra("pcWork");
		allValue = intent.getStringArrayListExtra("allValue");
		stuNum = intent.getStringExtra("stuNum");
		// Missing extras become empty values, so neither the scoring loop nor submit's equals call
		// meets null.
		if (allValue == null) {
			allValue = new ArrayList<String>();
		}
		if (stuNum == null) {
			stuNum = "";
		}
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		findViewById(R.id.back_imgView).setOnClickListener(backListener_);
		((TextView) findViewById(R.id.title_textView)).setText(getString(R.string.scan_result_title));
		TextView name = (TextView) findViewById(R.id.scan_result_name_tv);
		TextView num = (TextView) findViewById(R.id.scan_result_num_tv);
		TextView score = (TextView) findViewById(R.id.scan_result_score_tv);
		ListView list = (ListView) findViewById(R.id.scan_result_lv);
		Button rescan = (Button) findViewById(R.id.scan_result_rescan_btn);
		Button submit = (Button) findViewById(R.id.scan_result_submit_btn);
		rescan.setOnClickListener(this);
		submit.setOnClickListener(this);

		List<ExamBean.Choose> chooses = AnswerRowAdapter.allChooses(exam);
		int full = 0;
		// total is a field because saveLocal reads it; full is only displayed.
		total = 0;
		for (int i = 0; i < chooses.size(); i++) {
			int s = AnswerRowAdapter.scoreOf(chooses.get(i));
			full += s;
			if (AnswerRowAdapter.isRight(chooses.get(i), AnswerRowAdapter.answerAt(allValue, i))) {
				total += s;
			}
		}
		// Here an empty examName, not only a null one, falls back to the title.
		name.setText(exam == null ? "" : (TextUtils.isEmpty(exam.examName) ? exam.title : exam.examName));
		num.setText(getString(R.string.scan_result_num, stuNum));
		score.setText(getString(R.string.scan_result_score, total, full));
		list.setAdapter(new AnswerRowAdapter(this, exam, allValue));
		// saveLocal dereferences exam, so nothing is saved without one.
		if (exam != null) {
			saveLocal("102");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scan_result_rescan_btn:
				Intent i = new Intent(this, ScanningModeActivity.class);
				// Request code 99 must match the check in onActivityResult.
				i.putExtra("code", 99);
				startActivityForResult(i, 99);
				break;
			case R.id.scan_result_submit_btn:
				submit();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a new scan of the same card replaces this result
		if (requestCode == 99 && data != null) {
			// The scanner's result intent already carries answer, stuNum and allValue, so only the
			// class and the exam and pcWork extras are added before it starts the new screen.
			data.setClass(this, ScanResultActivity.class);
			data.putExtra("exam", exam);
			data.putExtra("pcWork", pcWork);
			startActivity(data);
			finish();
		}
	}

	/** 作答以 "A,B,-," 的形式保存 */
	private String joinAnswers() {
		StringBuilder sb = new StringBuilder();
		int n = AnswerRowAdapter.allChooses(exam).size();
		// Example: three questions with answers ["A", "C"] give "A,C,-,", always one entry and one
		// trailing comma per question.
		for (int i = 0; i < n; i++) {
			sb.append(AnswerRowAdapter.answerAt(allValue, i)).append(",");
		}
		return sb.toString();
	}

	/** 保存到本地成绩: scoreupdate 102 未上传, 100 已上传 */
	private void saveLocal(String scoreupdate) {
		// The same selectId keys the paper content, the joined answers with the student number,
		// and the score row. A null bookname or title becomes "" for the score row, and the type
		// is passed as "1" followed by examType, for example "12" for "2".
		helper.savePagerInfo(exam.content, exam.selectId);
		helper.savePagerOtherInfo(joinAnswers(), stuNum, exam.selectId);
		DatabaseUtil.saveStudentScore(getDatabase(), this, exam.bookname == null ? "" : exam.bookname,
				exam.title == null ? "" : exam.title, total, scoreupdate, time, "1" + exam.examType, exam.selectId);
	}

	private void submit() {
		// Without an exam there is nothing to score or upload.
		if (exam == null) {
			return;
		}
		// stuNum is never null after onCreate, so a missing stored id simply fails the match and
		// shows the dialog.
		if (!stuNum.equals(AccentZSharedPreferences.getStuId(this))) {
			ShowDialogUtil.showAlertDialog(this, "提示", "你的准考证号是：" + AccentZSharedPreferences.getStuId(this) + "，"
					+ "与答题卡上已填涂的不匹配，请重新扫描答题卡", "确定");
			return;
		}
		List<ExamBean.Choose> chooses = AnswerRowAdapter.allChooses(exam);
		ArrayList<Score> allScore = new ArrayList<Score>();
		// i walks the groups in the same order and with the same skips as allChooses, so
		// chooses.get(i) and answerAt(allValue, i) always refer to the question named by
		// s.titleId.
		int i = 0;
		if (exam.allGroup != null) {
		for (ExamBean.Group group : exam.allGroup) {
			if (group.chooseList == null) {
				continue;
			}
			for (ExamBean.Choose choose : group.chooseList) {
				Score s = new Score();
				s.groupId = group.id;
				s.groupType = group.groupType;
				s.titleId = choose.choose_id;
				s.answer = AnswerRowAdapter.answerAt(allValue, i);
				// A right answer carries the question's score text unchanged; a wrong one carries
				// "0".
				s.score = AnswerRowAdapter.isRight(chooses.get(i), s.answer) ? choose.score : "0";
				allScore.add(s);
				i++;
			}
		}
		}
		// The Score list is sent as JSON, then as Base64 of its bytes, in the last field of the
		// request message.
		String data = new Gson().toJson(allScore);
		String base64Str = CommonUtil.createSendInfo(this,
				new String[]{"42", "122", "102",
						"02:00:00:00:00:00", "23h2", "2fd1", "submitCardAnswer",
						AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(this),
						exam.examType, exam.examId, exam.selectId, Base64.encode(data.getBytes())});
		String serverUrl;
		if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
			serverUrl = "http://estore.scoreapp.example/webinterface/webcall.action?";
		} else {
			// The stored school URL is used as a prefix, so it must end with "/".
			serverUrl = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action?";
		}
		serverUrl = serverUrl + "msg=" + base64Str;
		ShowDialogUtil.showProress(this, "答卷上传中");
		HttpUtils http = new HttpUtils(20 * 1000);
		http.send(HttpRequest.HttpMethod.GET, serverUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				// On failure nothing is saved and the screen stays, so submit can be tried again.
				ShowDialogUtil.closeProgress();
				ToastUtils.show(ScanResultActivity.this, "答卷上传失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ShowDialogUtil.closeProgress();
				// The homework entry is marked first, then saveLocal writes the score again as
				// uploaded (100) with the original scan time.
				helper.updatePcHomeWorkId(exam.selectId, 1);
				saveLocal("100");
				ToastUtils.show(ScanResultActivity.this, "答卷上传成功");
				Intent intt = new Intent(ScanResultActivity.this, CheckAnswerActivity.class);
				intt.putExtra("allValue", allValue);
				intt.putExtra("exam", exam);
				intt.putExtra("stuNum", stuNum);
				intt.putExtra("success", true);
				startActivity(intt);
				// Finishing here means back from CheckAnswerActivity does not land on this already
				// uploaded result.
				finish();
			}
		});
	}
}
