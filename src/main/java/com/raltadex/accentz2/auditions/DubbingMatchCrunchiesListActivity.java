/*
 * Shows a paged ranking list for one dubbing match, together with the user's own rank. The match
 * id comes from dubbing preferences, and the title, source button and index come from the intent.
 * Each request sends student id, school id, match id, grade and page index. Each good page is
 * appended to one growing list that feeds the rank adapter. Pulling up loads the next page and
 * pulling down does nothing. A page with fewer than 20 entries switches the list to manual
 * refresh, so pulling requests no further page.
 */
package com.raltadex.accentz2.auditions;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.DubbingMatchShuttleRankingAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchListBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DubbingMatchCrunchiesListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener {
	int indext;
	TextView tv_bangdanError;
	TextView tv_level;

	TextView tv_levelName;
	TextView tv_msg;
	/**
	 * Zero-based page sent with each request. It is only ever incremented, never reset, so retry
	 * asks for the page last requested.
	 */
	int pageIndex = 0;
	/**
	 * Holds every page received. Nothing clears it, so the adapter gets all rows loaded so far.
	 */
	List<Serializable> matchResultBeans;
	DubbingMatchShuttleRankingAdapter rankAdapter;
	PullToRefreshListView ls_view;
	RelativeLayout rl_rank;
	private String matchId;
	private String matchName;
	private String fromButtonName;
	int count;
	LinearLayout ll_empty;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.retry:
			// Hides the error panel before asking again. The panel reappears if this attempt fails
			// too.
			ll_empty.setVisibility(View.GONE);
			showBangdanDubbingMatch();
			break;
		}
	}

	@Override
	public void initWeight() {
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(matchName);
		findViewById(R.id.back_imgView).setOnClickListener(this);
		findViewById(R.id.right_view).setVisibility(View.INVISIBLE);
		matchResultBeans = new ArrayList<Serializable>();
		rl_rank = (RelativeLayout) findViewById(R.id.rl_myRank);
		tv_levelName = (TextView) findViewById(R.id.iv_level_name);
		tv_level = (TextView) findViewById(R.id.tv_levelNum);
		tv_bangdanError = (TextView) findViewById(R.id.tv_bangdanError);
		ls_view = (PullToRefreshListView) findViewById(R.id.list_view);
		ls_view.setOnRefreshListener(this);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		findViewById(R.id.retry).setOnClickListener(this);
		TextView tv_msg1 = (TextView) findViewById(R.id.no_audition_tv1);
		TextView tv_msg2 = (TextView) findViewById(R.id.no_audition_tv2);
		tv_msg2.setVisibility(View.VISIBLE);
		tv_msg2.setText("请刷新重试");
		tv_msg1.setText("获取数据失败");
		rankAdapter = new DubbingMatchShuttleRankingAdapter(this,1);
		ls_view.setAdapter(rankAdapter);

	}

	@Override
	public void initBundleData() {
		DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
		matchId = dubbingShared.getStringValue("matchId", null);
		matchName = getIntent().getStringExtra("intent_matchName");
		fromButtonName = getIntent().getStringExtra("intent_button");
		indext = getIntent().getIntExtra("index", 0);
	}

	@Override
	public void initData() {
		showBangdanDubbingMatch();
	}

	/**
	 * 查看自己的排行榜
	 */
	private void showBangdanDubbingMatch() {
		LinkedList<String> params = new LinkedList<String>();
		params.add(AccentZSharedPreferences.getStuId(this));
		params.add(AccentZSharedPreferences.getSchoolId(this));
		params.add(matchId);
		params.add(AccentZSharedPreferences.getGradeNum(this));
		// Parameters are positional: student id, school id, match id, grade number, the fixed
		// "-1", then the page index as text.
		params.add("-1");
		params.add(String.valueOf(pageIndex));
		requestGetNetData("matchViewListPy", params);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_crunchies_dubbingmatch);
		AccentZApplication.getInstance().addActivityForContestants(this);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("matchViewListPy")) {
			MatchListBean bean = Commutil.useJsonReader(result, MatchListBean.class);
			// A null parse result shows the error panel and returns early, skipping every update
			// below.
			if(bean==null){
				ll_empty.setVisibility(View.VISIBLE);
				return ;
			}
			count = bean.totalNum;
			String temp = null;
			// Placeholder shown when the user has no rank number. It uses the shortlist wording
			// when the screen was opened from the "dubbingMatch_ruwei" button, and the unlisted
			// wording otherwise.
			if("dubbingMatch_ruwei".equals(fromButtonName)){
				temp = "未入围";
			}else{
				temp = "未上榜";
			}
			// A rank number is shown in the accent colour. A missing score block or an empty
			// number shows the placeholder in gray.
			if(bean.myScore!=null){
				tv_level.setText(TextUtils.isEmpty(bean.myScore.userNumber)?temp:bean.myScore.userNumber);
				if(TextUtils.isEmpty(bean.myScore.userNumber)){
					tv_level.setTextColor(getResources().getColor(R.color.gray1));
				}else{
					tv_level.setTextColor(Color.parseColor("#fb657e"));
				}
			}else{
				tv_level.setText(temp);
				tv_level.setTextColor(getResources().getColor(R.color.gray1));
			}
			if (bean.publishList != null && !bean.publishList.isEmpty()) {
				tv_bangdanError.setVisibility(View.GONE);
				// Fewer than 20 rows is treated as the last page, so pull gestures are turned off.
				// With exactly 20 rows, pull-up stays on and the next pull asks for pageIndex 1.
				if(bean.publishList.size() < 20){
					ls_view.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
				}
				matchResultBeans.addAll(bean.publishList);
				if(matchResultBeans!=null&&!matchResultBeans.isEmpty()){
					rankAdapter.setListData(matchResultBeans);
				}
			} else {
				// An empty page shows the no-ranking message and also stops further paging.
				tv_bangdanError.setVisibility(View.VISIBLE);
				ls_view.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
			}
		}
		// Ends the pull-to-refresh indicator once the reply is handled, whatever its tag.
		ls_view.onRefreshComplete();
	}

	@Override
	public void onNetError(String tag, HttpException error,
			String msg) {
		ToastUtils.show(this, "获取比赛状态失败，请检查网络");
		ll_empty.setVisibility(View.VISIBLE);
		ls_view.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before requesting, so each pull-up asks for the page after the one
		// last requested.
		pageIndex++;
		showBangdanDubbingMatch();
	}

}
