/*
 * Shows a paged list of synchronized homework fetched from the server, 50 items per request, keyed
 * by the stored domain, the student id and a zero-based page index. Pulling up from the list end
 * raises the page and appends results. The refresh icon and any return from the detail screen
 * reset to page 0, clear the adapter and reload. Two EventBus handlers react to posted events: a
 * SyncHomeworkListModle opens its detail screen, and a String is shown as the homework
 * requirement. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.raltadex.accentz2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.SyncHomeWorkListAdapter;
import com.raltadex.accentz2.homedetail.HomeWorkDetailActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.SyncHomeWorkModle;
import com.raltadex.accentz2.model.SyncHomeworkListModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SyncHomeWorkActivity extends BaseActivity{
	private SyncHomeWorkListAdapter adapter;
	private String domain;
	private String useId;
	private PullToRefreshListView homeWorkList_lv;
	/**
	 * Zero-based page index sent as the third request parameter; pull-up raises it before
	 * requesting and onNetError lowers it again.
	 */
	private int page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_sync_home_work);
	}

	@Override
	public void initBundleData() {
		domain = AccentZSharedPreferences.getDomain(this);
		useId = AccentZSharedPreferences.getStuId(SyncHomeWorkActivity.this);
	}

	@Override
	public void initData() {
		loadData();
	}


	@Override
	public void initWeight() {
		TextView head_tv = (TextView) findViewById(R.id.title_textView);
		head_tv.setText("同步智能训练");
		ImageView back_iv = (ImageView) findViewById(R.id.back_imgView);
		back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView refresh_iv = (ImageView) findViewById(R.id.right_view);
		refresh_iv.setVisibility(View.VISIBLE);
		refresh_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		homeWorkList_lv = (PullToRefreshListView) findViewById(R.id.list_lv);
		adapter = new SyncHomeWorkListAdapter(this);

		homeWorkList_lv.setAdapter(adapter);
		// Only pulling from the end is enabled, so onPullDownToRefresh is never needed and stays
		// empty.
		homeWorkList_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		homeWorkList_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The page is raised before loadData so the request asks for the next page, e.g.
				// the first pull-up sends "1".
				page++;
				loadData();
				// Ends the pull indicator after 200 ms whether or not the response has arrived;
				// onNetSuccess and onNetError end it too.
				homeWorkList_lv.postDelayed(new Runnable() {
					@Override
					public void run() {
						homeWorkList_lv.onRefreshComplete();
					}
				}, 200);

			}
		});

	}

	/**
	 * Parameter order is domain, student id, page index, then page size "50"; domain and useId are
	 * read in initBundleData, so that must run before the first load.
	 */
	private void loadData(){
		ArrayList<String> list = new ArrayList<String>();
		list.add(domain);
		list.add(useId);
		list.add(page + "");
		list.add("50");
		requestGetNetData("getSynchronizationHomeworkList", list);
	}

	/**
	 * Starts over from page 0 and empties the adapter first, so the reloaded first page is not
	 * appended after the old rows.
	 */
	private void refresh(){
		page = 0;
		adapter.clearData();
		loadData();
	}

	/**
	 * Opens the detail screen for the posted item's id; request code 192 makes onActivityResult
	 * reload the list on return.
	 */
	public void onEventMainThread(SyncHomeworkListModle modle) {
		Intent intent = new Intent(this, HomeWorkDetailActivity.class);
		intent.putExtra("taskId", modle.getId());
		startActivityForResult(intent,192);
	}

	/**
	 * 显示在线训练作业要求的内容
	 */
	public void onEventMainThread(String requirement) {
		// A null or empty requirement only shows a toast and no dialog is built.
		if (TextUtils.isEmpty(requirement)) {
			Toast.makeText(SyncHomeWorkActivity.this, "该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
		}else {

			final Dialog dialog = new Dialog(SyncHomeWorkActivity.this, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// The dialog closes with Back or its button, but not by touching outside it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.tipdialog);

			TextView tip_title = (TextView) dialog.findViewById(R.id.tip_title);
			tip_title.setText(R.string.homework_requirement_dialog_title);

			TextView tip_textView = (TextView) dialog.findViewById(R.id.tip_tv);
			tip_textView.setText(requirement);
			// Lets a long requirement text scroll inside the text view.
			tip_textView.setMovementMethod(ScrollingMovementMethod.getInstance());

			TextView tip_button = (TextView) dialog.findViewById(R.id.tip_btn);
			tip_button.setText("确定");
			tip_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
		}

	}



	@Override
	public void onNetSuccess(String tag, String result) {
		// Only responses for the homework-list request are handled; other tags are ignored.
		boolean isSuccess = tag.equals("getSynchronizationHomeworkList");
		if (isSuccess) {
			try {
				SyncHomeWorkModle homeworkResult = gson.fromJson(result, SyncHomeWorkModle.class);
				// Rows are appended only for status 1 with a non-empty list; otherwise page 0
				// means the student has no homework at all, and a later page means the list is
				// exhausted.
				if (homeworkResult.getStatus() == 1
						&& homeworkResult.getHomeWorkList().size() > 0) {
					adapter.addData(homeworkResult.getHomeWorkList());
				} else if (page == 0) {
					ToastUtils.show(this, "您当前没有作业");
				} else {
					ToastUtils.show(this, "已经没有更多作业了");
				}
				homeWorkList_lv.onRefreshComplete();
			}catch (Exception e){
				e.printStackTrace();
				ToastUtils.show(this, getResources().getString(R.string.vocabularyTestReport_networkError));
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		if (tag.equals("getSynchronizationHomeworkList")) {
			homeWorkList_lv.onRefreshComplete();
			page--;
			// A non-null exception means a network failure; a null one is reported as having no
			// homework.
			if (arg0 != null) {
				ToastUtils.show(this,getResources().getString(R.string.vocabularyTestReport_networkError));
			} else {
				ToastUtils.show(this, "您当前没有作业");
			}
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the detail screen triggers a full reload from page 0.
		if(requestCode==192){
			refresh();
		}
	}

}
