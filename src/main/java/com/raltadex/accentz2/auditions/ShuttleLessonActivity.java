/*
 * Shows the practice books set for one audition match and routes a tapped book to its lesson,
 * mock-lesson or payment screen. The book list comes from the "etTheExerciseBookV2" request, sent
 * with the match's user id, domain, match type, stored grade and a mock flag. A successful reply
 * fills the adapter, and a failure shows the empty panel with a retry button. A payment-success
 * event received through EventBus reloads the list once; the hasRefresh flag blocks repeats until
 * the next book tap clears it.
 */
package com.raltadex.accentz2.auditions;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.ShuttleLessonAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleLessonBean;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.ExamBook;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

public class ShuttleLessonActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	LinearLayout				ll_empty;
	TextView					no_audition_tv1;
	TextView					no_audition_tv2;
	Button						retry;
	ShuttleLessonBean			bean;
	ShuttleLessonAdapter		adapter;
	PullToRefreshListView		ls_view;
	MatchStateBean				matchState;
	ShuttleItemBean.ShuttleItem	itemBean;
	/**
	 * Set after a payment-triggered reload and cleared on each book tap, so each payment-success
	 * event reloads at most once per tap.
	 */
	private boolean				hasRefresh	= false;
	private boolean				isMock;
	/**
	 * Payment link from the last successful load; it stays null until then.
	 */
	private String				shareUrl;
	private View.OnClickListener	DialogConfirm;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				this.finish();
				break;
			case R.id.retry:
				// Hides the empty panel before sending the request again; the result handlers show
				// it again if the retry also fails or returns no books.
				ll_empty.setVisibility(View.GONE);
				etTheExerciseBook();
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
		no_audition_tv2.setVisibility(View.GONE);
		retry = (Button) findViewById(R.id.retry);
		retry.setOnClickListener(this);
		
		ls_view = (PullToRefreshListView) findViewById(R.id.list_view);
		ls_view.setDividerDrawable(getResources().getDrawable(R.color.black));
		ls_view.setOnItemClickListener(this);
		// Pull-to-refresh is off, so the list reloads only through retry or a payment event.
		ls_view.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new ShuttleLessonAdapter(this);
		ls_view.setAdapter(adapter);
	}
	
	@Override
	public void initBundleData() {
		matchState = (MatchStateBean) getIntent().getSerializableExtra("data");
		itemBean = (ShuttleItemBean.ShuttleItem) getIntent().getSerializableExtra("shuttleBean");
		isMock = getIntent().getBooleanExtra("isMock", false);
		if (matchState == null) {
			ToastUtils.show(this, "数据获取失败，请稍后重试");
			this.finish();
		} else {
			// Confirm handler for the pay dialog: it always closes the dialog, but opens the
			// payment page only once a load has supplied a non-empty shareUrl.
			DialogConfirm = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MyDialogUtils.closePayDialog();
					if (!TextUtils.isEmpty(shareUrl)) {
						Commutil.gotoPayActivity(ShuttleLessonActivity.this, getResources().getString(R.string.shuttle_title), getResources().getString(R.string.shuttle_content), shareUrl);
					}
				}
			};
		}
	}
	
	private void etTheExerciseBook() {
		LinkedList<String> body = new LinkedList<String>();
		// Field order matters to the request: user id, domain, match type, grade, then the mock
		// flag ("2" for mock, "1" otherwise).
		body.add(matchState.newUserId + "");
		body.add(matchState.newDomain + "");
		body.add(matchState.definedMatch.type + "");
		body.add(AccentZSharedPreferences.getGradeNum(getApplicationContext()));
		body.add(isMock ? "2" : "1");
		// From stage 2 on, the request goes to the item's cross server; for example matchStage 1
		// passes an empty string and matchStage 3 passes crossServer.
		requestHttp("etTheExerciseBookV2", body, itemBean.matchStage >= 2 ? itemBean.crossServer : "", matchState.newDomain);
	}
	
	@Override
	public void initData() {
		etTheExerciseBook();
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_shuttle_lesson);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("etTheExerciseBookV2")) {
			MyLog.e("http", "shuttlebooklist：" + result);
			bean = Commutil.useJsonReader(result, ShuttleLessonBean.class);
			// Whether the list is empty is judged only by definedBookList, even in mock mode where
			// examBookList is the list shown.
			if (bean != null && bean.definedBookList != null && bean.definedBookList.size() != 0) {
				shareUrl = bean.url;
				// The adapter gets the pay status along with the list.
				adapter.setPayState(bean.payStatus);
				if (isMock) {
					adapter.setListData(bean.examBookList);
				} else {
					adapter.setListData(bean.definedBookList);
				}
			} else {
				no_audition_tv1.setText("本次海选没有指定练习用课程");
				// Retry is hidden here because the server answered with no books; only the
				// network-error path offers it.
				retry.setVisibility(View.GONE);
				ll_empty.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onNetError(String tag, HttpException exception, String detail) {
		MyLog.e("http", "刷新失败：" + tag + "---" + exception.getMessage() + "----" + detail);
		no_audition_tv1.setText("获取失败，请检查网络");
		retry.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intt = new Intent();
		// List positions are one ahead of adapter indices, so position 1 maps to the first entry
		// of getListData().
		ShuttleLessonBean.DefinedLessonItemBean item = adapter.getListData().get(position - 1);
		//1 付费
		//0 免费
		if (item.isEx == 0) {
			if (isMock) {
				intt.setClass(this, ShuttleMockLessonActivity.class);
			} else {
				intt.setClass(this, ShuttleBookActivity.class);
			}
		} else {
			//book.isEx==1   付费  判断用户支付状态
			//1 已付费
			//0 未付费
			if (bean.payStatus == 1) {
				if (isMock) {
					intt.setClass(this, ShuttleMockLessonActivity.class);
				} else {
					intt.setClass(this, ShuttleBookActivity.class);
				}
			} else {
				if (!isMock) {
					// An unpaid non-mock book shows the pay dialog and returns, so no screen is
					// started and hasRefresh is left unchanged.
					MyDialogUtils.showNeedPayDialog(this, getResources().getString(R.string.shuttle_string), DialogConfirm);
					return;
				} else {
					intt.setClass(this, PayLessonActivity.class);
				}
			}
			
		}
		// Every path that reaches here passes the same extras, including the match state, shuttle
		// item and mock flag read from this screen's intent.
		ExamBook examBook = new ExamBook();
		examBook.bookId = item.webBookId;
		examBook.bookName = item.cname;
		intt.putExtra("exam_book", examBook);
		intt.putExtra("type_exam", "2");
		intt.putExtra("data", item);
		intt.putExtra("bookName", item.cname);
		intt.putExtra("matchState", matchState);
		intt.putExtra("shuttleBean", itemBean);
		intt.putExtra("isMock", isMock);
		startActivity(intt);
		hasRefresh = false;
	}
	
	@Override
	protected void onDestroy() {
		// Balances the register call in initLayout.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * EventBus calls this on the main thread, so it can start the reload directly.
	 */
	public void onEventMainThread(EventBusMode event) {
		if ("zhifuchenggong".equals(event.getType())) {
			MyLog.e("http", "海选支付成功，自动刷新" + hasRefresh);
			if (!hasRefresh) {
				etTheExerciseBook();
				hasRefresh = true;
			}
		}
	}
}
