/*
 * Lists the current student's own micro videos in a pull-to-refresh list, page by page. getData
 * sends the student id, domain, page and page size under the getMyMicroVideo tag. onNetSuccess
 * appends each page to mvItemList, the same list the adapter holds, and refreshView then redraws
 * it and decides whether pulling up for more is allowed. Pulling down, tapping reload or getting
 * RESULT_OK for request code 100 resets to page 1 and clears the list first.
 */
package com.raltadex.microvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.adapter.MVAdapter;
import com.raltadex.microvideo.model.MVListResponse;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class MVMyActivity extends MVBaseActivity implements View.OnClickListener {

	/*********************
	 * 开始请求的页码（刷新数据时重置为1）
	 ************************/
	private int page = 1;
	/******************** 每次请求的数据量 **********************/
	private int length = 10;

	private PullToRefreshListView lvContent;
	private MVAdapter mAdapter;
	private TextView tvNodata;
	private RelativeLayout rlReflash;
	private ImageView ivReflash;
	/**
	 * Backing list shared with the adapter; replies append to it and refreshData clears it.
	 */
	private List<MVListResponse.MVItem> mvItemList;

	@Override
	public void initWeight() {
		rlReflash.setVisibility(View.GONE);
		ivReflash.setOnClickListener(this);

		tvNodata.setText(getResources().getString(R.string.text_mymv_nodata));

		lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network the pull is ended at once so the refresh indicator does not
				// stay open.
				if (!checkNetWork()) {
					lvContent.onRefreshComplete();
					return;
				}
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!checkNetWork()) {
					lvContent.onRefreshComplete();
					return;
				}
				// Advances the page before requesting, e.g. after page 1 the next request asks for
				// page 2 with 10 items.
				page++;
				getData();
			}
		});

	}

	@Override
	public void initBundleData() {

	}

	@Override
	public void initData() {
		if (mvItemList == null) {
			mvItemList = new ArrayList<MVListResponse.MVItem>();
		}
		if (mAdapter == null) {
			// The adapter is created once and reused if initData runs again.
			mAdapter = new MVAdapter(this, mvItemList, false);
		}
		lvContent.setAdapter(mAdapter);

		getData();
	}

	private void getData() {

		LinkedList<String> list = new LinkedList<String>();

		list.add(AccentZSharedPreferences.getStuId(this));
		list.add(AccentZSharedPreferences.getDomain(this));
		list.add(page + "");
		list.add(length + "");

		ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
		requestGetNetData("getMyMicroVideo", list, false);
	}

	private void refreshData() {
		page = 1;
		// Cleared before the request, so after the reply the list holds page 1 alone.
		mvItemList.clear();
		getData();
	}

	private void showViews() {
		if (mAdapter.getCount() == 0) {
			tvNodata.setVisibility(View.VISIBLE);
			lvContent.setVisibility(View.GONE);
		} else {
			tvNodata.setVisibility(View.GONE);
			lvContent.setVisibility(View.VISIBLE);
			// Pull-up is enabled once the list holds at least one full page: 10 items allow both
			// directions, 7 allow only pull-down. The size is the running total, so a short later
			// page keeps both directions.
			if (mvItemList.size() >= length) {
				lvContent.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				lvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	protected View getContentView() {
		View v = getLayoutInflater().inflate(R.layout.layout_pps_content_mypps, null);
		lvContent = (PullToRefreshListView) v.findViewById(R.id.lv_pps_content);
		tvNodata = (TextView) v.findViewById(R.id.tv_pps_nodata);
		rlReflash = (RelativeLayout) v.findViewById(R.id.rl_reflash);
		ivReflash = (ImageView) v.findViewById(R.id.iv_reflash);
		return v;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tvMiddle.setText("我的微视频");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reflash:
			if (checkNetWork()) {
				refreshData();
			}
			break;
		default:
			break;
		}
	}

	private void refreshView() {
		mAdapter.setDataList(mvItemList);
		showViews();
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		MyLog.e("WXT", "类名===MVMyActivity===方法名===onNetSuccess: " + result);
		if (tag.equals("getMyMicroVideo")) {
			ShowDialogUtil.closeProgress();
			rlReflash.setVisibility(View.GONE);
			lvContent.onRefreshComplete();
			MVListResponse response = Commutil.useJsonReader(result, MVListResponse.class);
			if (response != null) {
				if (response.videoList != null) {
					// The no-more toast appears only when items are already listed and the new
					// page is empty.
					if (mvItemList.size() > 0 && response.videoList.size() == 0) {
						ToastUtils.show(this, getResources().getString(R.string.load_nomore));
					}
					mvItemList.addAll(response.videoList);
				}
			}
			refreshView();
		}

	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		MyLog.e("WXT", "类名===MVMyActivity===方法名===onNetError: " + arg1);
		if (tag.equals("getMyMicroVideo")) {
			ShowDialogUtil.closeProgress();
			ToastUtils.show(this, getResources().getString(R.string.load_false));
			// On failure the reload layout replaces the list; tapping its icon triggers a fresh
			// load from page 1.
			rlReflash.setVisibility(View.VISIBLE);
			lvContent.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			if (checkNetWork()) {
				refreshData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees Glide's memory cache for the thumbnails once the screen is torn down.
		Glide.get(this).clearMemory();
	}

}
