/*
 * Shows a vocabulary test report fetched by its "reportId" extra. The BaseActivity hooks read the
 * id and set up a vertical RecyclerView. initData then requests findAssessmentReport with the
 * stored student id and the report id. onNetSuccess parses the body with gson, needs status "0"
 * and a non-null detail list, sums the vocabulary of the evaluated levels into the total and hands
 * every level to the adapter. Any invalid response falls through to onNetError.
 */
package com.raltadex.accentz2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.VocabularyTestReportStatueListAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.VocabularyTestReportResponse;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

/**
 * 词汇量测试报告：extra "reportId"（测试或评测的 id），向服务器取报告（findAssessmentReport），
 * 每个级别一行：词汇量、熟悉程度、得分、是否通过；上面是总词汇量。
 */
public class VocabularyTestReportAcitivity extends BaseActivity {

	private String reportId;
	private TextView totalTView;
	private TextView emptyTView;
	private RecyclerView listView;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_vocabulary_test_report);
	}

	@Override
	public void initBundleData() {
		reportId = getIntent().getStringExtra("reportId");
	}

	@Override
	public void initWeight() {
		((TextView) findViewById(R.id.title_textView)).setText(R.string.practice_vocabulary_report);
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		totalTView = (TextView) findViewById(R.id.tv_report_total);
		emptyTView = (TextView) findViewById(R.id.tv_report_empty);
		listView = (RecyclerView) findViewById(R.id.rv_report_levels);
		listView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	public void initData() {
		// Without an id no request is sent; only the empty hint shows.
		if (TextUtils.isEmpty(reportId)) {
			emptyTView.setVisibility(View.VISIBLE);
			return;
		}
		LinkedList<String> list = new LinkedList<String>();
		list.add(AccentZSharedPreferences.getStuId(this));
		list.add(reportId);
		requestGetNetData("findAssessmentReport", list, "报告加载中...");
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if ("findAssessmentReport".equals(tag)) {
			VocabularyTestReportResponse report = null;
			try {
				report = gson.fromJson(result, VocabularyTestReportResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse failure, a status other than "0" or missing details all reuse onNetError
			// with null arguments, so one path shows the hint and the toast.
			if (report == null || !"0".equals(report.getStatus()) || report.getTestDetails() == null) {
				onNetError(tag, null, null);
				return;
			}
			int total = 0;
			for (VocabularyTestReportResponse.TestDetailsBean d : report.getTestDetails()) {
				// Only levels with evaluate 1 count. Example: levels of 500 (evaluate 1), 800
				// (evaluate 0) and 1000 (evaluate 1) give a total of 1500. Null rows are skipped
				// in the sum but still passed to the adapter.
				if (d != null && d.getEvaluate() == 1) {
					total += d.getLevelVocabulary();
				}
			}
			totalTView.setText(getString(R.string.practice_vocabulary_total, total));
			emptyTView.setVisibility(report.getTestDetails().isEmpty() ? View.VISIBLE : View.GONE);
			listView.setAdapter(new VocabularyTestReportStatueListAdapter(report.getTestDetails()));
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		emptyTView.setVisibility(View.VISIBLE);
		ToastUtils.show(this, "报告获取失败，请稍后重试");
	}
}
