/*
 * Shows the current user's entry records for one dubbing match. It reads the match id and the
 * allowed entry count from dubbing preferences, requests the user's entries by student id, school
 * id and match id, and renders the reply. A good reply fills the rule text, an entries-used
 * counter and a sorted list of score rows built from the returned games. A failed or unusable
 * reply shows the error panel. The refresh icon and the retry button repeat the same request, and
 * leaving by the back icon or the back key calls the application's contestants close hook, paired
 * with the registration made when the layout is set.
 */
package com.raltadex.accentz2.auditions;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.adapter.DubbingMatchContestantsAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchResultsBean;
import com.raltadex.accentz2.model.AuditionsScoreModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DubbingMatchContestantsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	DubbingMatchContestantsAdapter adapter;
	ListView ls_view;
	TextView tv_msg;
	/**
	 * Rows currently shown. They are replaced as a whole only when a reply brings at least one
	 * game, so an empty reply hides the list but leaves the old rows in place.
	 */
	List<AuditionsScoreModle> modles = new ArrayList<AuditionsScoreModle>();
	private String matchId;
	private String domain;
	private String useId;
	/**
	 * Maximum number of entries, read from preferences with a default of 5. It feeds both the
	 * adapter and the used/remaining counter.
	 */
	private int contestantSum;

	@InjectView(R.id.contestants_tv)
	TextView tvContestants;

	@InjectView(R.id.rule_title_tv)
	TextView tvRuleTitle;

	@InjectView(R.id.tv_cansaiRecord)
	TextView tvCansaiRecord;

	@InjectView(R.id.noRecord_linLayout)
	LinearLayout noRecordLinLayout;

	@InjectView(R.id.right_imgView)
	ImageView rightImgView;

	private LinearLayout llRule;
	private TextView tvRule;
	private LinearLayout mEmptyView;
	private Button mRetryBtn;
	private TextView mTips1;
	private TextView mTips2;

	@Override
	public void initWeight() {
		mEmptyView = (LinearLayout) findViewById(R.id.audition_empty);
		mTips1 = (TextView) findViewById(R.id.no_audition_tv1);
		mTips2 = (TextView) findViewById(R.id.no_audition_tv2);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		mRetryBtn = (Button) findViewById(R.id.retry);
		mEmptyView.setVisibility(View.GONE);
		mRetryBtn.setOnClickListener(this);
		llRule = (LinearLayout) findViewById(R.id.ll_rule);
		
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setTextColor(getResources().getColor(R.color.haixuan_title));
		tv_title.setText("参赛情况");
		findViewById(R.id.back_imgView).setOnClickListener(this);

		// Uses the injected rightImgView, so view injection must have run before this method. The
		// title-bar right icon becomes a refresh button.
		rightImgView.setImageResource(R.drawable.title_refresh);
		rightImgView.setVisibility(View.VISIBLE);
		rightImgView.setOnClickListener(this);

		tv_msg = (TextView) findViewById(R.id.tv_msg);

		ls_view = (ListView) findViewById(R.id.ls_view);
		// Receives the value contestantSum holds when this runs. The adapter is attached to the
		// list only once a reply brings rows.
		adapter = new DubbingMatchContestantsAdapter(this,contestantSum);
		ls_view.setOnItemClickListener(this);
		adapterDrawable();
	}

	private void adapterDrawable(){
		// Adds a square icon sized by dimension dp_19, with padding dp_5, to each of the three
		// section headings.
		int iconSize = getResources().getDimensionPixelOffset(R.dimen.dp_19);
		int textPadding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
		CommonUtil.setTextViewDrawble(tvCansaiRecord, getResources().getDrawable(R.drawable.icon_haixuan_record_title),iconSize,iconSize, 1,textPadding);
		CommonUtil.setTextViewDrawble(tvContestants, getResources().getDrawable(R.drawable.icon_haixuan_grades_title),iconSize,iconSize, 1,textPadding);
		CommonUtil.setTextViewDrawble(tvRuleTitle, getResources().getDrawable(R.drawable.icon_haixuan_rule_title),iconSize,iconSize, 1,textPadding);
		
	}
	@Override
	public void initBundleData() {
		DubbingSharedPreferencesUtil dubbinghared = new DubbingSharedPreferencesUtil(this);
		matchId = dubbinghared.getStringValue("matchId", null);
		contestantSum = dubbinghared.getIntValue("canMatch_number", 5);
	}

	@Override
	public void initData() {
		showEntriesDubbingMatch();
	}

	/**
	 * 查询用户的参赛记录
	 */
	private void showEntriesDubbingMatch() {
		// Parameters are positional: student id, school id, then match id, which is null if no
		// matchId was stored. The reply comes back through onNetSuccess or onNetError under this
		// tag.
		LinkedList<String> params = new LinkedList<String>();
		params.add(AccentZSharedPreferences.getStuId(this));
		params.add(AccentZSharedPreferences.getSchoolId(this));
		params.add(matchId);
		requestGetNetData("showEntriesAudForPhone", params);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_contestants_dubbingmatch);
		AccentZApplication.getInstance().addActivityForContestants(this);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		List<AuditionsScoreModle> modlesTemp = new ArrayList<AuditionsScoreModle>();
		// Replies under any other tag are ignored and leave the screen unchanged.
		if (tag.equals("showEntriesAudForPhone")) {
			MatchResultsBean bean = Commutil.useJsonReader(result, MatchResultsBean.class);
				// A null bean or any status other than 0 goes to the error panel.
				if(bean!=null&&bean.status==0){
					int totalNumber = 0;
					if (bean.mongoGame != null) {
						totalNumber = bean.mongoGame.size();
					}
					if (!TextUtils.isEmpty(bean.matchRule)) {
						tvRule.setText(Html.fromHtml(bean.matchRule));
					}else{
						tvRule.setText(R.string.haixuan_dubbing_rule_def);
					}
					// Example: 3 games with contestantSum 5 gives "3/5" in the heading, and 3 used
					// with 2 remaining in the message.
					tvCansaiRecord.setText(getResources().getString(R.string.entries_number_param1,(totalNumber+"/"+contestantSum)));
					tv_msg.setText(getResources().getString(R.string.entries_number_des_param2,totalNumber,(contestantSum-totalNumber)));
					if (bean.mongoGame != null && bean.mongoGame.size() > 0) {
						for(MatchResultsBean.MongoGameBean gameBean : bean.mongoGame){
							AuditionsScoreModle modle = new AuditionsScoreModle();
							modle.domain = AccentZSharedPreferences.getSchoolId(this);
							modle.userId = gameBean.userId;
							// Parsing and reprinting normalizes the score, so "085" becomes "85".
							// A score that is not a plain integer throws NumberFormatException
							// here.
							modle.score = String.valueOf(Integer.parseInt(gameBean.score));
							modle.mongoDefinedId = gameBean.definedId;
							modle.checkTimestamp = String.valueOf(gameBean.createTime);
							modle.definedMatchId = String.valueOf(gameBean.matchId);
							modle.terminalType = gameBean.terminal_type;
							modle.pcRecordId = gameBean.id;
							modlesTemp.add(modle);
						}
						// The new rows are swapped in only after all of them are built. They are
						// then sorted with the shared comparator before being handed to the
						// adapter.
						modles.clear();
						modles.addAll(modlesTemp);
						Collections.sort(modles, Commutil.AUDITIONSCOMPARE);
						adapter.setListData(modles);
						ls_view.setAdapter(adapter);
						ls_view.setVisibility(View.VISIBLE);
						noRecordLinLayout.setVisibility(View.GONE);
					}else{
						noRecordLinLayout.setVisibility(View.VISIBLE);
						ls_view.setVisibility(View.GONE);
					}
					// Hides the error panel left by an earlier failed attempt, whether or not rows
					// came back.
					mEmptyView.setVisibility(View.GONE);
				} else{
					setErrorLayout();
				}
		}
	}

	@Override
	public void onNetError(String tag, HttpException error,
			String msg) {
		setErrorLayout();
	}

	private void setErrorLayout() {
		// Shows a toast and the error panel with retry text. The list and the no-record panel keep
		// whatever visibility they had.
		ToastUtils.show(this, "获取数据失败,请检查网络!");
		mEmptyView.setVisibility(View.VISIBLE);
		mTips1.setText("获取参赛情况失败,");
		mTips2.setText("请刷新重试。");
		mTips1.setTextColor(Color.parseColor("#333333"));
		mTips2.setTextColor(Color.parseColor("#646464"));
		mTips1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mTips2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_imgView:
		// The error panel stays visible until a good reply hides it.
		case R.id.retry:
			showEntriesDubbingMatch();
			break;
		case R.id.back_imgView:
			AccentZApplication.getInstance().closeActivityForContestants();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so the contestants close hook is called on both
		// exit paths.
		AccentZApplication.getInstance().closeActivityForContestants();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
