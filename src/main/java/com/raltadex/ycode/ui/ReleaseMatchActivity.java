/*
 * Shows the result screen after a dubbing contest entry is submitted. The title comes from the
 * UpServerBack passed in the intent, and the texts and follow-up link depend on the dubbing type
 * stored by DubbingSharedPreferencesUtil. The setup callbacks fill fields in steps, and initData
 * needs the intent data and views found earlier. Pressing the link opens either the contestants
 * list or the user's dubbing records and closes this screen. When it finishes, onDestroy wipes the
 * stored dubbing data.
 */
package com.raltadex.ycode.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.auditions.DubbingMatchContestantsActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.CoRecordActivity;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.bean.UpServerBack;
import com.lidroid.xutils.exception.HttpException;

import net.sourceforge.simcpux.MyLog;

/**
 * 发布配音大赛评测报告
 *
 */
public class ReleaseMatchActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "ReleaseActivity";

	/**
	 * Set by the generated view injector, not by initWeight, and null until that injection has
	 * run.
	 */
	@InjectView(R.id.hint_submitSuccess_tv2)
	TextView hintSubmitSuccessTv2;
	@InjectView(R.id.tv_report)
	TextView tvReport;
	private TextView tvTitle;
	private ImageView back;
	private TextView lookHwRecord_tv;
	private TextView hint_submitSuccess_tv;
	private UpServerBack serverBack;

	public static final String KEY_record = "record";

	@Override
	public void initLayout() {
		MyLog.i(TAG, "initLayout()");
		setContentView(R.layout.activity_release_match);
	}

	@Override
	public void initBundleData() {
		MyLog.i(TAG, "initBundleData()");
		// The intent must carry this extra, because initData calls getCname on it without a null
		// check.
		serverBack = (UpServerBack) getIntent().getSerializableExtra("upback");
	}

	@Override
	public void initWeight() {
		MyLog.i(TAG, "initWeight()");
		tvTitle = (TextView) findViewById(R.id.title_textView);
		back = (ImageView) findViewById(R.id.back_imgView);
		lookHwRecord_tv = (TextView) findViewById(R.id.look_homeWork_record_tv);
		hint_submitSuccess_tv = (TextView) findViewById(R.id.hint_submitSuccess_tv);

		back.setOnClickListener(this);
		lookHwRecord_tv.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Needs initBundleData and initWeight to have run first, since it reads serverBack and
		// tvTitle.
		MyLog.i(TAG, "initData()");
		tvTitle.setText(serverBack.getCname());
		DubbingSharedPreferencesUtil dubbingSharedPreferencesUtil = new DubbingSharedPreferencesUtil(this);
		int dubbingType = dubbingSharedPreferencesUtil.getDubbingType();
		// Only types 4 and 5 change the texts, and any other value keeps what the layout sets.
		// Both types show the same score label and heading, and differ only in the second hint and
		// the link text.
		switch (dubbingType) {
			case 4:
				tvReport.setText(getString(R.string.dubbing_score));
				hint_submitSuccess_tv.setText(getString(R.string.dubbingComplete_underGrading));
				hintSubmitSuccessTv2.setText(getString(R.string.dubbingComplete_underGrading_des));
				lookHwRecord_tv.setText(getString(R.string.checkEntries));
				break;
			case 5:
				tvReport.setText(getString(R.string.dubbing_score));
				hint_submitSuccess_tv.setText(getString(R.string.dubbingComplete_underGrading));
				hintSubmitSuccessTv2.setText(getString(R.string.dubbingComplete_underGrading_des2));
				lookHwRecord_tv.setText(getString(R.string.dubbingRecord_default));
				break;
		}
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		MyLog.i(TAG, "onNetSuccess()");
		MyLog.i(TAG, "tag=" + tag);
		MyLog.i(TAG, "result=" + result);

	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		MyLog.i(TAG, "onNetError()");
		MyLog.i(TAG, "tag=" + tag);
		MyLog.i(TAG, "arg0=" + arg0);
		MyLog.i(TAG, "arg1=" + arg1);
	}

	@Override
	public void onClick(View v) {
		MyLog.i(TAG, "onClick()");
		switch (v.getId()) {
			case R.id.back_imgView: //返回
				onBackPressed();
				break;
			case R.id.look_homeWork_record_tv://查看配音和配音类型
				DubbingSharedPreferencesUtil dubbingSharedPreferencesUtil = new DubbingSharedPreferencesUtil(this);
				int dubbingType = dubbingSharedPreferencesUtil.getDubbingType();
				// Type 4 opens the contestants list. Every other type, 5 included, opens the
				// record screen with the MyDubbingRecord extra.
				switch (dubbingType) {
					case 4:
						Intent intent = new Intent(this, DubbingMatchContestantsActivity.class);
						startActivity(intent);
						break;
					default:
						Intent myrecord = new Intent(this, CoRecordActivity.class);
						myrecord.putExtra("dubbingRecordType","MyDubbingRecord");
						startActivity(myrecord);
						break;
				}
				// After finish, isFinishing returns true, so onDestroy clears the stored type once
				// the next screen has been started.
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// When the screen closes, this clears the stored dubbing data, including the type read
		// above. A screen recreated after a turn still reads it.
		MyLog.e(TAG, "onDestroy()\t清除保存在本地的配音数据");
		DubbingSharedPreferencesUtil dubbingSharedPreferencesUtil = new DubbingSharedPreferencesUtil(this);
		if (isFinishing()) {
			dubbingSharedPreferencesUtil.clear();
		}
		super.onDestroy();
	}
}
