/*
 * Shows a paginated list of cooperative dubbing voice items and opens a detail screen for the one
 * tapped. Every reload path (activity start, the title refresh icon, the retry icon and pull-down)
 * clears allItem, resets voiceStep to 0 and calls requestBestVoice, which asks for one page of ten
 * under the "dubbingSquareCooperation" tag. onNetSuccess flags each returned item with isCo = 1,
 * appends it to allItem and hands the list back to the adapter. onNetError shows the rl_reflash
 * retry panel, which the next request hides again.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.DubbingSquareAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.UserVoiceBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 协作配音
 */
public class CoDubingListAcitivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	PullToRefreshListView ls_view;
	RelativeLayout rl_reflash;
	/**
	 * Zero-based page index sent with each request; every reload resets it to 0 and each pull-up
	 * raises it by one.
	 */
	int voiceStep = 0;
	DubbingSquareAdapter adapter;
	/**
	 * Holds every page received since the last reset; the adapter is handed this same list after
	 * each change.
	 */
	LinkedList<VoiceItem> allItem;
	ImageView refreshImage;
	@Override
	public void initBundleData() {
		
	}

	@Override
	public void initWeight() {
		findViewById(R.id.back_imgView).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(getString(R.string.dubbing_cop_ranking));
		allItem = new LinkedList<VoiceItem>();
		
		refreshImage = (ImageView) findViewById(R.id.right_imgView);
		refreshImage.setVisibility(View.VISIBLE);
		refreshImage.setOnClickListener(this);
		refreshImage.setBackgroundResource(R.drawable.title_refresh);
		
		rl_reflash = (RelativeLayout) findViewById(R.id.rl_reflash);
		findViewById(R.id.iv_reflash).setOnClickListener(this);
		ls_view = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new DubbingSquareAdapter(this);
		ls_view.setAdapter(adapter);
		ls_view.setOnItemClickListener(this);

		ls_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		ls_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Starts over from page 0 and empties the adapter first, so old rows are gone
				// before the response arrives.
				allItem.clear();
				voiceStep = 0;
				adapter.setListData(allItem);
				requestBestVoice();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page; its items are appended after the rows already in
				// allItem.
				++voiceStep;
				requestBestVoice();
			}
		});

	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads from page 0 each time the activity becomes visible, including on return from the
		// detail screen.
		allItem.clear();
		voiceStep = 0;
		adapter.setListData(allItem);
		requestBestVoice();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_plaze);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("dubbingSquareCooperation")) {
			// Stops the pull indicator before parsing, so it ends even when the page turns out
			// empty.
			ls_view.onRefreshComplete();
			UserVoiceBean bean = Commutil.useJsonReader(result,
					UserVoiceBean.class);
			if (bean != null && bean.data!=null && !bean.data.isEmpty()) {
				ls_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				for (int i = 0; i < bean.data.size(); i++) {
					bean.data.get(i).isCo = 1;
					allItem.add(bean.data.get(i));
				}
				adapter.setListData(allItem);
			} else {
				ToastUtils.show(this, "没有更多榜单了");
				ls_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else if (tag.equals("ifHasPraiseTodayForPhone")) {
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				switch (resultCode) {
				// Result 1 carries the new total in data.praiseNum, which the adapter applies; any
				// other code shows the toast_zan_yidian message.
				case 1:// @"点赞成功",
					int praiseNum = obj.optJSONObject("data")
							.optInt("praiseNum");
					adapter.setChoosePraise(praiseNum);
					ToastUtils.show(this, "点赞成功");
					break;

				default:
					ToastUtils.show(this,
							getResources().getString(R.string.toast_zan_yidian));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onNetError(String tag, HttpException error, String message) {
		// A failed praise request only reports the failure; any other failed request ends the
		// refresh and shows the retry panel.
		if (tag.equals("ifHasPraiseTodayForPhone")) {
			ToastUtils.show(this, "网络异常，点赞失败");
		} else {
			ToastUtils.show(this, "数据加载失败，请刷新");
			ls_view.onRefreshComplete();
			rl_reflash.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.right_imgView:
		case R.id.iv_reflash:
			allItem.clear();
			voiceStep = 0;
			adapter.setListData(allItem);
			requestBestVoice();
			break;
		}
		
	}

	private void requestBestVoice() {
		// Body order is student id, page index, page size 10. Hiding the retry panel here means it
		// reappears only if this request fails.
		rl_reflash.setVisibility(View.GONE);
		LinkedList<String> bodyList = new LinkedList<String>();
		bodyList.add(AccentZSharedPreferences.getStuId(this));
		bodyList.add(voiceStep + "");
		bodyList.add("10");
		requestGetNetData("dubbingSquareCooperation", bodyList);
	}
	/**
	 * 协作配音条目点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intt = new Intent(CoDubingListAcitivity.this, CoDetailsAcitivty.class);
		List<VoiceItem> item=adapter.getListData();
		// The list position counts a leading header row from the pull-to-refresh view, so one is
		// subtracted to index the adapter's data; the chosen VoiceItem goes to the detail screen
		// as the "data" extra.
		intt.putExtra("data", item.get(position-1));
		startActivity(intt);
	}

}
