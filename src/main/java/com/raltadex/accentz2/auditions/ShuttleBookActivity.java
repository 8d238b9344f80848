/*
 * Shows the lesson titles of a shuttle book in a list. initBundleData reads the lesson item, match
 * state, shuttle item, bookName and isMock from the intent. initData sends "inquiryLessonV2" for
 * the item's webBookId. A parsed ShuttleBookBean is saved through DbManage and shown in the
 * adapter. A missing result or network error shows the empty view, whose retry button repeats the
 * request.
 */
package com.raltadex.accentz2.auditions;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.adapter.ShuttleBookAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleBookBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleLessonBean;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

public class ShuttleBookActivity extends BaseActivity implements
		View.OnClickListener {

	PullToRefreshListView ls_view;
	MyBaseAdapter adapter;
	ShuttleLessonBean.DefinedLessonItemBean item;
	MatchStateBean matchState = null;
	ShuttleItemBean.ShuttleItem itemBean;
	String newDemain;
	LinearLayout ll_empty;
	public String bookName;
	/**
	 * Chooses the second request value: "2" when true, "1" otherwise.
	 */
	private boolean isMock;
	TextView no_audition_tv1,no_audition_tv2;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.retry:
			// The empty view is hidden before retrying and shown again by onNetSuccess or
			// onNetError if the retry fails.
			ll_empty.setVisibility(View.GONE);
			inquiryLesson();
			break;
		default:
			break;
		}

	}

	@Override
	public void initWeight() {
		findViewById(R.id.back_imgView).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(getResources().getString(R.string.audition_match));
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		no_audition_tv1 = (TextView) findViewById(R.id.no_audition_tv1);
		no_audition_tv2 = (TextView) findViewById(R.id.no_audition_tv2);
		findViewById(R.id.retry).setOnClickListener(this);
		ls_view = (PullToRefreshListView) findViewById(R.id.list_view);
		ls_view.setDividerDrawable(getResources().getDrawable(R.color.black));
		// Pull-to-refresh is disabled, so the retry button is the only way to reload.
		ls_view.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new ShuttleBookAdapter(this);
		ls_view.setAdapter(adapter);
	}

	@Override
	public void initBundleData() {
		item = (ShuttleLessonBean.DefinedLessonItemBean) getIntent().getSerializableExtra("data");
		matchState = (MatchStateBean) getIntent().getSerializableExtra(
				"matchState");
		newDemain = matchState.newDomain;
		itemBean = (ShuttleItemBean.ShuttleItem) getIntent().getSerializableExtra(
				"shuttleBean");
		bookName = getIntent().getStringExtra("bookName");
		isMock = getIntent().getBooleanExtra("isMock", false);
		if (item == null) {
			ToastUtils.show(this, "数据获取失败，请稍后重试");
			finish();
		}
	}

	private void inquiryLesson() {
		LinkedList<String> body = new LinkedList<String>();
		// webBookId comes from the "data" item; the request needs initBundleData to have run.
		body.add(item.webBookId);
		body.add(isMock ? "2" : "1");
		// The cross server is used only for matchStage 2 or more; otherwise an empty host is
		// passed with newDemain.
		requestHttp("inquiryLessonV2", body,
				itemBean.matchStage >= 2 ? itemBean.crossServer : "",
				newDemain);
	}

	@Override
	public void initData() {
		inquiryLesson();
	}
	public String getLessonId() {
		return item.id;
	}
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_shuttle_lesson);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		MyLog.e("wxt", "shuttlelessonlist:" + result);
		if (tag.equals("inquiryLessonV2")) {
			ShuttleBookBean bookBean = Commutil.useJsonReader(result,ShuttleBookBean.class);
			// Every parsed result goes to the local database before the list is updated.
			DbManage.getInstance(this).getDbHelper().insertLessonTitleOfBook(bookBean);
			if (bookBean == null) {
				ll_empty.setVisibility(View.VISIBLE);
			} else {
				adapter.setListData(bookBean.phoneLessonFormList);
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		ToastUtils.show(this, "获取比赛状态失败，请检查网络");
		// The error text replaces the first empty-view line and hides the second, so the retry
		// layout shows a single message.
		ll_empty.setVisibility(View.VISIBLE);
		no_audition_tv1.setText("获取比赛状态失败，请检查网络");
		no_audition_tv2.setVisibility(View.GONE);
	}

}
