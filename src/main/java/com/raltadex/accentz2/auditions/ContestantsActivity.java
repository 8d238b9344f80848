/*
 * Loads the current student's entries for one audition match and shows them as a list, with counts
 * of used and remaining entries and the match rule. initWeight reads matchState, so it depends on
 * initBundleData having run first; initData then sends the first request. The refresh icon and the
 * retry button resend the same request. The reply reaches onNetSuccess tagged
 * showEntriesAudForPhone, is turned into score models, sorted and handed to the adapter. Any
 * failure shows the error panel instead.
 */
package com.raltadex.accentz2.auditions;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.ContestantsAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchResultsBean;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.model.AuditionsScoreModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 海选的参赛情况：我的每一次参赛（成绩、时间、状态），已用/总共的参赛次数，以及比赛规则。
 * 比赛状态由报名页以 "data"（MatchStateBean）带来，"isMock" 表示模考。
 */
public class ContestantsActivity extends BaseActivity implements View.OnClickListener {

	private MatchStateBean matchState;
	private boolean isMock;
	private ListView lsView;
	private TextView tvMsg;
	private TextView tvRule;
	private TextView tvCansaiRecord;
	private LinearLayout noRecordLinLayout;
	private LinearLayout emptyView;
	private TextView tips1;
	private TextView tips2;
	private ContestantsAdapter adapter;
	/**
	 * Final and reused: every successful reply clears and refills this same list before passing it
	 * to the adapter.
	 */
	private final List<AuditionsScoreModle> modles = new ArrayList<AuditionsScoreModle>();

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_contestants_dubbingmatch);
	}

	@Override
	public void initBundleData() {
		// Null when the extra is missing; every later use checks both it and definedMatch before
		// reading.
		matchState = (MatchStateBean) getIntent().getSerializableExtra("data");
		isMock = getIntent().getBooleanExtra("isMock", false);
	}

	@Override
	public void initWeight() {
		((TextView) findViewById(R.id.title_textView)).setText(getString(R.string.audition_contestants_title));
		findViewById(R.id.back_imgView).setOnClickListener(this);
		ImageView refresh = (ImageView) findViewById(R.id.right_imgView);
		refresh.setImageResource(R.drawable.title_refresh);
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(this);
		lsView = (ListView) findViewById(R.id.ls_view);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		tvCansaiRecord = (TextView) findViewById(R.id.tv_cansaiRecord);
		noRecordLinLayout = (LinearLayout) findViewById(R.id.noRecord_linLayout);
		emptyView = (LinearLayout) findViewById(R.id.audition_empty);
		tips1 = (TextView) findViewById(R.id.no_audition_tv1);
		tips2 = (TextView) findViewById(R.id.no_audition_tv2);
		((Button) findViewById(R.id.retry)).setOnClickListener(this);
		// The error panel stays hidden until a request fails.
		emptyView.setVisibility(View.GONE);
		// Without match data, lessonNum is 0; it goes to the adapter together with isMock.
		int lessonNum = matchState != null && matchState.definedMatch != null ? matchState.definedMatch.lessonNum : 0;
		adapter = new ContestantsAdapter(this, isMock, lessonNum);
		lsView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		getEntries();
	}

	/** 我的参赛记录：学生 id、学校 id、比赛 id */
	private void getEntries() {
		// The parameters are positional. Without match data, "" is sent as the match id.
		LinkedList<String> params = new LinkedList<String>();
		params.add(AccentZSharedPreferences.getStuId(this));
		params.add(AccentZSharedPreferences.getSchoolId(this));
		params.add(matchState != null && matchState.definedMatch != null ? matchState.definedMatch.id : "");
		requestGetNetData("showEntriesAudForPhone", params);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		// Replies carrying any other tag are ignored.
		if (!"showEntriesAudForPhone".equals(tag)) {
			return;
		}
		MatchResultsBean bean = Commutil.useJsonReader(result, MatchResultsBean.class);
		// An unparsable reply or a nonzero status is handled the same way as a network error.
		if (bean == null || bean.status != 0) {
			showError();
			return;
		}
		// The total starts from the match's allowed count and is raised to the number of entries
		// returned, so the remaining count is never negative. For example, count 3 with 5 entries
		// shows "5/5" with 0 left, and no match data gives used/used.
		int total = matchState != null && matchState.definedMatch != null ? matchState.definedMatch.count : 0;
		int used = bean.mongoGame == null ? 0 : bean.mongoGame.size();
		if (total < used) {
			total = used;
		}
		tvCansaiRecord.setText(getString(R.string.entries_number_param1, used + "/" + total));
		// The second value is the number of entries left: total minus used.
		tvMsg.setText(getString(R.string.entries_number_des_param2, used, total - used));
		// The rule from the reply is preferred, with the match state's rule as a fallback. If both
		// are empty, the rule view keeps its previous text. Html.fromHtml renders any markup in
		// the rule.
		String rule = !TextUtils.isEmpty(bean.matchRule) ? bean.matchRule
				: (matchState != null && matchState.definedMatch != null ? matchState.definedMatch.matchRule : null);
		if (!TextUtils.isEmpty(rule)) {
			tvRule.setText(Html.fromHtml(rule));
		}
		modles.clear();
		if (bean.mongoGame != null) {
			for (MatchResultsBean.MongoGameBean game : bean.mongoGame) {
				AuditionsScoreModle modle = new AuditionsScoreModle();
				// The domain comes from the stored school id, not from the reply.
				modle.domain = AccentZSharedPreferences.getSchoolId(this);
				modle.userId = game.userId;
				modle.score = game.score == null ? "" : game.score;
				modle.mongoDefinedId = game.definedId;
				modle.checkTimestamp = String.valueOf(game.createTime);
				modle.definedMatchId = String.valueOf(game.matchId);
				// A missing terminal type or completion state defaults to "0".
				modle.terminalType = game.terminal_type == null ? "0" : game.terminal_type;
				modle.complete_state = game.complete_state == null ? "0" : game.complete_state;
				// Every entry here is marked "1" for both score and audio upload results, since
				// these records come back from the server rather than from the device.
				modle.uploadScoreResult = "1";
				modle.uploadAudioResult = "1";
				modle.pcRecordId = game.id;
				modles.add(modle);
			}
			// The display order is whatever Commutil.AUDITIONSCOMPARE defines.
			Collections.sort(modles, Commutil.AUDITIONSCOMPARE);
		}
		adapter.setListData(modles);
		// Exactly one of the list and the no-record layout is visible. The error panel is hidden
		// again, so a successful retry clears it.
		lsView.setVisibility(modles.isEmpty() ? View.GONE : View.VISIBLE);
		noRecordLinLayout.setVisibility(modles.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		showError();
	}

	/**
	 * Leaves the list and its data as they were and only shows the error panel with its two tips.
	 */
	private void showError() {
		ToastUtils.show(this, getString(R.string.load_false));
		emptyView.setVisibility(View.VISIBLE);
		tips1.setText(getString(R.string.audition_contestants_fail1));
		tips2.setText(getString(R.string.audition_contestants_fail2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			case R.id.right_imgView:
			// Refresh and retry both resend the same request.
			case R.id.retry:
				getEntries();
				break;
			default:
				break;
		}
	}
}
