/*
 * Lists the student's online micro-course video homework. initData starts a request named
 * "getMicroCourseOnlineVideojob" with the school domain and student id. onNetSuccess and
 * onNetError match that name, close the progress dialog, and either fill the pull-to-refresh list
 * or show a toast. The refresh button, and a RESULT_OK result for request 333, both run the same
 * request again.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.adapter.MicroCourseWorkAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.MicroCourseWorkResult;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

public class MicroCourseWorkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields are package-private because the generated injector assigns them directly.
	 */
	@InjectView(R.id.back_imgView)
	ImageView ivBack;
	@InjectView(R.id.right_view)
	ImageView ivRefresh;
	@InjectView(R.id.title_textView)
	TextView tvTitleText;
	@InjectView(R.id.title_line)
	TextView titleLine;
	@InjectView(R.id.top)
	RelativeLayout top;

	@InjectView(R.id.lv_content)
	PullToRefreshListView lvContent;

	@InjectView(R.id.tv_alertBody)
	TextView tvAlertBody;
	@InjectView(R.id.tv_alertTitle)
	TextView tvAlertTitle;
	@InjectView(R.id.tv_alertMsg)
	TextView tvAlertMsg;
	@InjectView(R.id.reloadButton)
	Button reloadButton;
	@InjectView(R.id.vs_alert)
	RelativeLayout vsAlert;


	@Override
	public void initWeight() {
		ivBack.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);
		ivRefresh.setVisibility(View.VISIBLE);

		tvTitleText.setText(getString(R.string.title_micro_course_work));
	}

	/**
	 * No extras are read from the launching intent.
	 */
	@Override
	public void initBundleData() {

	}

	@Override
	public void initData() {
		getHomeWorkData();
	}

	private void getHomeWorkData(){
		// The list stays hidden while loading and is shown only after a non-empty result arrives.
		lvContent.setVisibility(View.GONE);
		LinkedList<String> params = new LinkedList<String>();
		params.add(AccentZSharedPreferences.getDomain(this));
		params.add(AccentZSharedPreferences.getStuId(this));
		// The progress dialog cannot be cancelled by the user; both network callbacks close it.
		ShowDialogUtil.showProressNotCancel(MicroCourseWorkActivity.this, "数据加载中...", false);
		// The same name string is compared with url in both callbacks to pick out this request's
		// response.
		requestGetNetData("getMicroCourseOnlineVideojob", params, false);

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_microcourse);
	}

	@Override
	public void onNetSuccess(String url, String result) {
		// Responses for other names are ignored. A null result closes the dialog but leaves the
		// list hidden with no message.
		if("getMicroCourseOnlineVideojob".equals(url)){
			ShowDialogUtil.closeProgress();
			if (result != null) {
				MicroCourseWorkResult workResult = Commutil.useJsonReader(result, MicroCourseWorkResult.class);
				// Only status "0" counts as success. An unparsable body or any other status shows
				// the "server busy" toast. Status "0" with an empty workList shows the "no
				// homework" toast.
				if (workResult!= null  && "0".equals(workResult.status)) {
					if (workResult.workList != null && workResult.workList.size() > 0) {
						DbManage.getInstance(MicroCourseWorkActivity.this).resetLittleCourseHomeWork();
						MicroCourseWorkAdapter adapter = new MicroCourseWorkAdapter(MicroCourseWorkActivity.this, workResult.workList);
						lvContent.setAdapter(adapter);
						lvContent.setVisibility(View.VISIBLE);
					}else {
						ToastUtils.show(getApplicationContext(), "您当前没有作业");
					}
				} else {
					ToastUtils.show(getApplicationContext(), "服务器繁忙，请稍后重试");

				}
			}
		}
	}

	@Override
	public void onNetError(String url, HttpException e, String s) {
		// The dialog is closed for any failed request, but the error toast appears only for this
		// request.
		ShowDialogUtil.closeProgress();
		if("getMicroCourseOnlineVideojob".equals(url)){
			ToastUtils.show(getApplicationContext(), getResources().getString(R.string.error_network_tishi1));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				this.finish();
				break;
			case R.id.right_view:
				getHomeWorkData();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 333 reloads the list only when the result is RESULT_OK; other results leave the
		// current list as it is.
		if(requestCode==333){
			if(RESULT_OK==resultCode){
				getHomeWorkData();
			}
		}
	}
}
