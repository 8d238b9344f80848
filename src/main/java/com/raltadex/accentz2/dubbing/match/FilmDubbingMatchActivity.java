/*
 * Lists the class's dubbing matches page by page and opens one match's detail. getMatchList and
 * getMatchDetail send requests through the inherited requestGetNetData. Both replies come back to
 * onNetSuccess or onNetError, told apart by the request name used as tag. page is raised before a
 * request and lowered again when it fails, so it names the last page loaded. totalPage, taken from
 * the last good reply, stops pull-up at the end. Page 1 replaces the list and later pages append
 * to it.
 */
package com.raltadex.accentz2.dubbing.match;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.FilmDubbingMatchAdapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.FilmDubbingMatch;
import com.raltadex.test.model.FilmDubbingMatchList;
import com.raltadex.test.model.FilmDubbingMatchListDetail;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 影视配音比赛列表（班级的配音比赛，分页），点一场比赛取它的详情（含我的成绩）后进入比赛详情页。
 */
public class FilmDubbingMatchActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView matchListView;
	private TextView noDataTextView;
	private FilmDubbingMatchAdapter adapter;
	private FilmDubbingMatchList matchList;
	/**
	 * The page being requested or last loaded, starting at 1.
	 */
	private int page = 1;
	private int totalPage = 1;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_film_dubbing_match);
	}

	@Override
	public void initBundleData() {
	}

	@Override
	public void initWeight() {
		((TextView) findViewById(R.id.title_textView)).setText(getString(R.string.filmDubbing_match));
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		ImageView refresh = (ImageView) findViewById(R.id.right_imgView);
		refresh.setImageResource(R.drawable.title_refresh);
		refresh.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		refresh.setOnClickListener(this);
		noDataTextView = (TextView) findViewById(R.id.match_nodata_textView);
		matchListView = (PullToRefreshListView) findViewById(R.id.match_listView);
		matchListView.setMode(PullToRefreshBase.Mode.BOTH);
		matchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getMatchList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With totalPage 3 and page 3 no request is sent, so no reply will end the pull-up
				// indicator; it is ended shortly after instead.
				if (page < totalPage) {
					page++;
					getMatchList();
				} else {
					ToastUtils.show(FilmDubbingMatchActivity.this, getString(R.string.load_nomore));
					matchListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							matchListView.onRefreshComplete();
						}
					}, 100);
				}
			}
		});
		matchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有一个下拉刷新的头
				int index = position - matchListView.getRefreshableView().getHeaderViewsCount();
				if (adapter == null || index < 0 || index >= adapter.getCount()) {
					return;
				}
				String matchId = adapter.getItemMatchId(index);
				if (matchId != null) {
					getMatchDetail(matchId);
				}
			}
		});
	}

	@Override
	public void initData() {
		// matchList starts with an empty data list, so the adapter has something to show before
		// the first reply.
		matchList = new FilmDubbingMatchList();
		matchList.data = new ArrayList<FilmDubbingMatch>();
		adapter = new FilmDubbingMatchAdapter(this, matchList);
		matchListView.setAdapter(adapter);
		getMatchList();
	}

	/** 配音比赛列表：学生 id、学校域名、班级 id、页码 */
	private void getMatchList() {
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
			// No reply will end the pull indicator, so it is ended here, and a pull-up page number
			// is rolled back so that page can be asked for again.
			matchListView.onRefreshComplete();
			if (page > 1) {
				page--;
			}
			return;
		}
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getStuId(this));
		body.add(AccentZSharedPreferences.getDomain(this));
		body.add(AccentZSharedPreferences.getClassId(this));
		body.add(page + "");
		requestGetNetData("getDubbingMatchList4Phone", body);
	}

	/** 一场比赛的详情和我的成绩：比赛 id、学生 id */
	private void getMatchDetail(String matchId) {
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
			return;
		}
		LinkedList<String> body = new LinkedList<String>();
		body.add(matchId);
		body.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("getDubbingMatchDetail4Phone", body);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if ("getDubbingMatchList4Phone".equals(tag)) {
			matchListView.onRefreshComplete();
			FilmDubbingMatchList list = null;
			try {
				list = gson.fromJson(result, FilmDubbingMatchList.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The list is cleared even when the reply fails, so a failed refresh shows the no-data
			// text rather than old matches.
			if (page == 1) {
				adapter.clearMatches();
			}
			if (list != null && "0".equals(list.result) && list.data != null) {
				totalPage = list.totalPage;
				adapter.addDubbingMatches(list.data);
			} else if (page > 1) {
				page--;
			}
			adapter.notifyDataSetChanged();
			noDataTextView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		} else if ("getDubbingMatchDetail4Phone".equals(tag)) {
			FilmDubbingMatchListDetail detail = null;
			try {
				detail = gson.fromJson(result, FilmDubbingMatchListDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A reply without a matchId is treated like a failed request.
			if (detail == null || detail.matchId == null) {
				ToastUtils.show(this, getString(R.string.get_filmDubbing_match_fail));
				return;
			}
			Intent intent = new Intent(this, FilmDubbingMatchDetailActivity.class);
			intent.putExtra("dubbingMatchListDetail", detail);
			startActivity(intent);
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		if ("getDubbingMatchList4Phone".equals(tag)) {
			matchListView.onRefreshComplete();
			ToastUtils.show(this, getString(R.string.load_false));
			if (page > 1) {
				page--;
			}
			// The adapter keeps what was loaded before, so the no-data text appears only when
			// nothing has been loaded at all.
			noDataTextView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		} else if ("getDubbingMatchDetail4Phone".equals(tag)) {
			ToastUtils.show(this, getString(R.string.get_filmDubbing_match_fail));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			case R.id.right_imgView:
				// The refresh button works like pull-down.
				page = 1;
				getMatchList();
				break;
			default:
				break;
		}
	}
}
