/*
 * Shows the practice ranking list. A radio tab picks the period, each pick starts a new server
 * request with a progress dialog, and the result, or an empty list on failure, gets avatar URLs
 * filled in and goes to a fresh adapter. Domain, student and class ids come from the saved
 * preferences each time.
 */
package com.raltadex.accentz2;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.BandanScoreAdapter;
import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.accentz2.task.GetWordRankingMessTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区标兵（单词两分钟的榜单）：日榜、周榜、月榜。每个榜单由服务器（getWordRankingMess）给出，
 * 前六名是全校的词汇达人，后六名是本年级的，数字为练习的单词个数。
 */
public class BangDanAcitivity extends RaltadexBaseActivity {

	/** 榜单：1 日榜、2 周榜、3 月榜 */
	private static final String[] RANK_TYPES = {"1", "2", "3"};
	/**
	 * Sent to the server as a string, like the other request arguments.
	 */
	private static final String RANK_SIZE = "6";

	private ListView rankList;
	private TextView emptyTView;
	/**
	 * The day ranking is shown first, matching the initial load in onCreate.
	 */
	private String rankType = RANK_TYPES[0];
	private int widthPixels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangdan);
		((TextView) findViewById(R.id.title_textView)).setText(R.string.practice_bangdan_title);
		((ImageView) findViewById(R.id.back_imgView)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rankList = (ListView) findViewById(R.id.bangdan_list);
		emptyTView = (TextView) findViewById(R.id.bangdan_empty);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Two thirds of the screen width, e.g. 720 px on a 1080 px screen, passed to the adapter
		// for row layout.
		widthPixels = dm.widthPixels * 2 / 3;
		RadioGroup tabs = (RadioGroup) findViewById(R.id.bangdan_tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than week or month falls back to the day ranking.
				if (checkedId == R.id.bangdan_week) {
					rankType = RANK_TYPES[1];
				} else if (checkedId == R.id.bangdan_month) {
					rankType = RANK_TYPES[2];
				} else {
					rankType = RANK_TYPES[0];
				}
				getRanking();
			}
		});
		getRanking();
	}

	private void getRanking() {
		// The dialog is closed in the result callback, success or failure.
		ShowDialogUtil.showProress(this, "榜单加载中...");
		new GetWordRankingMessTask(this, new OnTaskFinishListener() {
			@Override
			protected void onGetWordRankingMessTaskResult(List<OtherPeopleScore> rankingmess) {
				ShowDialogUtil.closeProgress();
				// A null list means the request failed: the user gets a toast, then the empty list
				// and the empty label are shown.
				if (rankingmess == null) {
					ToastUtils.show(BangDanAcitivity.this, "网络不佳，请检查网络!");
					rankingmess = new ArrayList<OtherPeopleScore>();
				}
				String domain = AccentZSharedPreferences.getDomain(BangDanAcitivity.this);
				for (OtherPeopleScore s : rankingmess) {
					// Each avatar address is built from the school domain and the user id.
					s.setImgurl("http://head.avatar-host.example/" + domain + "/" + s.userId + ".jpg");
				}
				emptyTView.setVisibility(rankingmess.isEmpty() ? View.VISIBLE : View.GONE);
				rankList.setAdapter(new BandanScoreAdapter(BangDanAcitivity.this, rankingmess, widthPixels,
						domain, AccentZSharedPreferences.getStuId(BangDanAcitivity.this), true));
			}
		}).execute(AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(this),
				AccentZSharedPreferences.getClassId(this), rankType, RANK_SIZE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so the two must stay paired.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
