/*
 * Shows the signed-in user's PC homework list and starts answer-card scanning for a chosen exam.
 * On creation it makes sure a scan folder exists on external storage, wires the back and help
 * buttons, and starts GetPcHomeWorkTask. When that task finishes, the list is rebuilt from JSON
 * held in shared preferences, or an empty-state label is shown instead. setExam stores the chosen
 * exam and homework and opens the scanning screen with request code 99. onActivityResult then
 * forwards the scanner's returned intent, plus those two stored objects, to the scan result
 * screen, so setExam must run before that result arrives.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.PcHomeworkListAdapter;
import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.task.GetPcHomeWorkTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AnswerCardUtil;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.db.MsgDbHelper;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renreno.answercardreader.activities.ScanResultActivity;
import renreno.answercardreader.activities.ScanningModeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//PC电脑作业
public class HomeWorkPCActivity extends AccentZBaseActivity implements View.OnClickListener, AnswerCardUtil.AnswerCardCallback {
	private ImageView home;
	private TextView mWebhomework_tv;// 暂无作业
	private ListView webHomeworkListview;// web作业
	public MsgDbHelper dbHelper;
	private ImageView upload;

	private PcHomeworkListAdapter pcHomeworkAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_pc);
		// findView must run before initView, because initView attaches listeners to the views that
		// findView looks up. The network request comes last, since its callback writes into the
		// list views.
		dbHelper = new MsgDbHelper(this);
		createSdPath();
		findView();
		initView();
		getPcHomeWorkFromNetwork();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here is the same simple class name passed to onPageEnd in onPause,
		// so the start and end of each visit are paired.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any progress dialog still open through ShowDialogUtil is closed when the activity is
		// destroyed.
		ShowDialogUtil.closeProgress();
	}


	// 创建初始 Sd 卡路径
	private void createSdPath(){
        try {
            // The folder sits under the external storage root, and mkdirs creates any missing
            // parent folders. Exceptions are only printed, so creation continues even if the
            // folder cannot be made.
            String path = Environment.getExternalStorageDirectory().toString() + "/raltadex/accentz/AnswerCardReader/";
            File file = new File(path);
            if(!file.exists()){
                file.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	@SuppressLint("InflateParams")
	private void findView() {
		home = (ImageView) findViewById(R.id.back_imgView);
		upload = (ImageView) findViewById(R.id.right_view);
		// The title bar's right button becomes a help icon; onClick opens a help page in
		// MyWebActivity when it is tapped.
		upload.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(getString(R.string.homework_pc));
		upload.setBackgroundResource(R.drawable.ic_help_blue);
		mWebhomework_tv = (TextView) findViewById(R.id.webhomework_tv);
		webHomeworkListview = (ListView) findViewById(R.id.webhomework_list);
		pcHomeworkAdapter = new PcHomeworkListAdapter(HomeWorkPCActivity.this);
	}

	@SuppressLint("SimpleDateFormat")
	private void initView() {
		home.setOnClickListener(backListener_);
		upload.setOnClickListener(this);
	}

	private void getPcHomeWork() {
		String pcHomeworkJosn = AccentZSharedPreferences.getPcHomework(HomeWorkPCActivity.this);
		// Only null or the exact text "[]" (any letter case) counts as empty. Any other text goes
		// to parsing, and text that does not parse yields an empty list that is still shown
		// instead of the empty label.
		if (pcHomeworkJosn == null || pcHomeworkJosn.equalsIgnoreCase("[]")) {
			webHomeworkListview.setVisibility(View.GONE);
			mWebhomework_tv.setVisibility(View.VISIBLE);

		} else {
			// Every '@' is turned into an apostrophe before parsing, so "Tom@s" becomes "Tom's".
			pcHomeworkJosn = pcHomeworkJosn.replaceAll("@", "'");
			webHomeworkListview.setVisibility(View.VISIBLE);
			mWebhomework_tv.setVisibility(View.GONE);
			cachePcResult=parsePcHomeworkJsonString(pcHomeworkJosn);
			pcHomeworkAdapter.setPcHomeWorks(cachePcResult);
			webHomeworkListview.setAdapter(pcHomeworkAdapter);
			// The ListView's height is set from the total height of its rows, so this must follow
			// setAdapter.
			CommonUtil.setListViewHeightBasedOnChildren(webHomeworkListview);
		}
	}
    /**
     * cachePcResult holds the last parsed list. exam and pcHomeWork are set by setExam and read
     * back in onActivityResult.
     */
    private List<PcHomeWork> cachePcResult;
    private ExamBean exam;
    private PcHomeWork pcHomeWork;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent is ignored whatever the result code is, and only request 99 is
		// handled.
		if (data != null) {
			switch (requestCode) {
                case 99:
                    // The returned intent is reused and pointed at ScanResultActivity. It keeps
                    // the scanner's extras and gains the stored exam and homework.
                    data.setClass(this, ScanResultActivity.class);
                    data.putExtra("exam", exam);
                    data.putExtra("pcWork", pcHomeWork);
                    startActivity(data);
                    break;
			}
		}
	}

    /**
     * Expects a JSON array of objects. optString gives "" and optInt gives 0 for missing keys. For
     * example, [{"id":"5","scoreId":3}] gives one item with id "5", title "" and scoreId 3. A
     * JSONException ends the loop and returns the items parsed so far.
     */
    private List<PcHomeWork> parsePcHomeworkJsonString(String response) {
		List<PcHomeWork> books = new ArrayList<PcHomeWork>();
		try {
			JSONArray notiArray = new JSONArray(response);
			for (int i = 0; i < notiArray.length(); i++) {
				JSONObject item = notiArray.getJSONObject(i);
				PcHomeWork mLocalBookObj = new PcHomeWork();
				if (!item.isNull("bookIndexInSeries")) {
					mLocalBookObj.id = item.optString("bookIndexInSeries");
				}
				mLocalBookObj.id = item.optString("id");
                mLocalBookObj.title = item.optString("title");
				mLocalBookObj.orgId = item.optString("orgId");
				mLocalBookObj.orgType = item.optString("orgType");
				mLocalBookObj.teacher = item.optString("teacher");
				mLocalBookObj.createtime = item.optString("createtime");
				mLocalBookObj.endtime = item.optString("endtime");
				mLocalBookObj.worktype = item.optString("worktype");
				mLocalBookObj.content1 = item.optString("content");
				mLocalBookObj.examId = item.optString("examId");
				mLocalBookObj.scoreId = item.optInt("scoreId");
                mLocalBookObj.bookId = item.optString("bookId");
				mLocalBookObj.bookname = item.optString("bookname");
                // Example: "abc_ListenExamBook" is shown as the fixed label for the school's
                // uploaded exam lists.
                if(mLocalBookObj.bookname.endsWith("_ListenExamBook")) mLocalBookObj.bookname="本校上传试卷列表";
				mLocalBookObj.isFree = item.optInt("isFree");
				mLocalBookObj.isRead = item.optString("isRead");
				mLocalBookObj.isRecord = item.optString("isRecord");
				books.add(mLocalBookObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return books;
	}

	@Override
	public void onClick(View v) {
		// Only the help button reaches this switch; the back button uses backListener_.
		switch (v.getId()) {
		case R.id.right_view:
			Intent intentPCTask = new Intent(this,MyWebActivity.class);
			intentPCTask.putExtra("intent_url","http://www.help-site.example/apphelp/page/pct/ct.html");
			startActivity(intentPCTask);
			break;

		default:
			break;
		}
	}

	private void getPcHomeWorkFromNetwork() {
		GetPcHomeWorkTask mGetPcHomeWorkTask = new GetPcHomeWorkTask(HomeWorkPCActivity.this, new OnTaskFinishListener() {
			@Override
			protected void onGetHomeWorkFinish(List<HomeWork> homeWorks) {
				getPcHomeWork();
			}
		});
		// The task receives four strings in this order: school id, user name, password and "10".
		mGetPcHomeWorkTask.execute(AccentZSharedPreferences.getSchoolId(this), AccentZSharedPreferences.getUserName(this),
				AccentZSharedPreferences.getUserPwd(this), "10");
	}


    public void setExam(ExamBean exam, PcHomeWork pcHomeWork) {
		this.exam = exam;
		this.pcHomeWork = pcHomeWork;
		// Scanning needs an exam with at least one entry in allGroup; otherwise a toast says this
		// exam does not support answer-card scanning.
		if(exam.allGroup!=null&&!exam.allGroup.isEmpty()&&exam.allGroup.size()!=0){
            Intent intent = new Intent(this, ScanningModeActivity.class);
            // 99 is sent both as the "code" extra and as the request code that onActivityResult
            // switches on.
            intent.putExtra("code", 99);
            startActivityForResult(intent, 99);
        }else {
            ToastUtils.show(this, "当前试卷不支持答题卡扫描");
        }
	}

	@Override
	//按返回键触发此方法
	public void onBackPressed() {
		// Back simply finishes this activity.
		this.finish();
	}
}
