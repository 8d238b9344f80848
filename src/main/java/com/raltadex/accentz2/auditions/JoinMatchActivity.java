/*
 * Shows the detail screen for one audition match and decides, from the match's numeric result
 * code, which notice text and bottom buttons to show. The match bean, mock and cross-server flags
 * come from the launching intent. Every onResume re-queries the server: the cross-server query
 * when the shuttle flag is set, the plain match query otherwise. onNetSuccess then replaces
 * matchState and redraws through setAuditionContent. The join button's action follows the same
 * result code: enrolling, opening practice lists or contestant screens, or checking for the local
 * lesson package, downloading and unpacking it if needed, and then starting
 * AuditionsMatchActivity. initWeight reads matchState directly, so it relies on initBundleData
 * having filled it first.
 */
package com.raltadex.accentz2.auditions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.Base64;
import com.raltadex.accentz2.OnlineMockActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.MockBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.practice.AuditionsMatchActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.TestActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海选详情页
 */
public class JoinMatchActivity extends BaseActivity implements OnClickListener {
	// 选择的比赛
	MatchStateBean matchState;
	/**
	 * Notice line whose text is chosen per result code in setAuditionContent; some branches also
	 * toggle its visibility.
	 */
	TextView tv_msg;
	TextView tv_right;
	Button btn_join;
	Button btn_audition_look_score;
	RelativeLayout bottom_btn;

    String className;

	/**
	 * Intent extra "shuttleBeanStatus", -1 when absent; only the value 20 lets userIsPass override
	 * the pass/fail notice for results 5 and -5.
	 */
	int matchStatus = -1;
	
	// 是否为对接考试
	boolean isMock;
	
	// 是否为跨服比赛
	boolean isShuttle;
	
	/**
	 * Intent extra passed on unchanged to every screen opened through startOther; defaults to 0.
	 */
	int index;
	/**
	 * Overlay shown by setnetError when a match query fails and hidden again on any successful
	 * reply; it holds the retry button and two tip lines.
	 */
	private LinearLayout mEmptyView;
	private Button mRetryBtn;
	private TextView mTips1, mTips2;
	TextView tv_rule;
	
	/**
	 * Created in initWeight and used for both the lesson package download and the extra zip
	 * fetched in showDownLoadDialog.
	 */
	HttpUtils utils;

	// 课件包下载任务
	HttpHandler<File> handler;

	/**
	 * Set only for cross-server matches and null otherwise; its matchStage selects the query
	 * stage, the crossServer host and the practice screen in knowMath.
	 */
	ShuttleItemBean.ShuttleItem shuttleBean;

	// 最新域名
	private String newDomain;

	// 剩余海选次数
	private int remainingTimes;

    /**
     * Rebound each time showDownLoadDialog builds a dialog, so it always refers to the newest
     * dialog; a failed download makes it visible to offer cancel and retry.
     */
    RelativeLayout rl_change;
    /**
     * Middle label of the bottom bar; setBtn shows it only in the two-button layout.
     */
    TextView tv_bt_center;

    private TextView tv_rule_title;

    @Override
	public void initWeight() {
		// 设置标题
		TextView tv_title = (TextView) this.findViewById(R.id.title_textView);
		tv_title.setText(getResources().getString(R.string.auditionGame));
		// 设置返回按钮
		this.findViewById(R.id.back_imgView).setOnClickListener(this);
		tv_right = (TextView) this.findViewById(R.id.right_tView);
		tv_right.setOnClickListener(this);
		tv_right.setVisibility(View.INVISIBLE);
		mEmptyView = (LinearLayout) findViewById(R.id.audition_empty);
		tv_rule = (TextView) this.findViewById(R.id.tv_rule);
		mTips1 = (TextView) findViewById(R.id.no_audition_tv1);
		mTips2 = (TextView) findViewById(R.id.no_audition_tv2);
		mRetryBtn = (Button) findViewById(R.id.retry);
		mRetryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry repeats the same query onResume would send, picked by the shuttle flag.
				if (isShuttle) {
					matchQueryCurrencyForPhone();
				} else {
					matchQueryMatchForPhone();
				}
			}
		});
		// Hidden at start; onNetSuccess hides it and setnetError shows it.
		mEmptyView.setVisibility(View.GONE);
		// 拦截空页面的点击
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		utils = new HttpUtils();
		TextView tv_matchTitle = (TextView) this
				.findViewById(R.id.audition_look_title);
		// Leading spaces make room for the title icon.
		tv_matchTitle.setText("   " + matchState.definedMatch.matchName);
		TextView tv_time = (TextView) this.findViewById(R.id.audition_time);
		TextView end_time = (TextView) this.findViewById(R.id.end_time);
		tv_time.setText(matchState.definedMatch.startTime);
		end_time.setText(matchState.definedMatch.endTime);
		btn_join = (Button) this.findViewById(R.id.btn_join);
		bottom_btn = (RelativeLayout) this.findViewById(R.id.bottom_btn);
		btn_join.setOnClickListener(this);
		btn_audition_look_score = (Button) this
				.findViewById(R.id.audition_look_score);
		btn_audition_look_score.setOnClickListener(this);
		tv_msg = (TextView) this.findViewById(R.id.audition_look_notice_tv);
        tv_rule_title = (TextView) findViewById(R.id.rule_title_tv);
        tv_bt_center = (TextView) this.findViewById(R.id.tv_bt_center);
		// setAuditionContent touches tv_msg, tv_right, both buttons, bottom_btn and tv_bt_center,
		// so it must stay after all of them are bound above.
		setAuditionContent();
		// An empty rule falls back to a built-in text chosen by isMock (exam rule or repeat-after
		// rule); otherwise the server's rule is rendered as HTML.
		if (TextUtils.isEmpty(matchState.definedMatch.rule)) {
			if (isMock) {
				tv_rule.setText(R.string.haixuan_ks_rule_def);
			} else {
				tv_rule.setText(R.string.haixuan_gendu_rule_def);
			}
		} else {
			tv_rule.setText(Html.fromHtml(matchState.definedMatch.rule));
		}
		adapterDrawable();
	}

    /**
     * Puts icons 19dp square on the notice and rule title views; the notice gets a 4dp gap and the
     * rule title a 5dp gap.
     */
    private void adapterDrawable(){
        int dp19 = getResources().getDimensionPixelOffset(R.dimen.dp_19);
        int dp5 = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int dp4 = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        CommonUtil.setTextViewDrawble(tv_msg,getResources().getDrawable(R.drawable.icon_haixuan_notion_title),dp19,dp19,1,dp4);
        CommonUtil.setTextViewDrawble(tv_rule_title,getResources().getDrawable(R.drawable.icon_haixuan_rule_title),dp19,dp19,1,dp5);
    }

	/**
	 * 拆分的分组、页面控制方法
	 */
	private void setAuditionContent() {
		// Result 2 means the match is running and the user has not joined: both buttons show side
		// by side, join in yellow and familiarize in blue. A result code not listed in any branch
		// leaves every view as it was.
		if (matchState.result == 2) {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(getResources().getString(
					R.string.audition_al_start_never_join));
			setRight();
			btn_join.setText("参加海选");
			btn_audition_look_score.setText("熟悉海选");
			setBtn("", View.VISIBLE, BOTTOM_BUTTON_LEFT_TO_RIGHT, btn_join,
					btn_audition_look_score);
			// 准备中
		} else if (matchState.result == 0) {
			// Result 0 is the sign-up stage: an ended match hides the whole bottom bar, otherwise
			// a single yellow sign-up button shows with a notice depending on whether today's
			// round is running.
			tv_msg.setVisibility(View.VISIBLE);
			setRight();
			if (matchState.matchIsOver == 1) {
				tv_msg.setText(getResources().getString(
						R.string.audition_end_no_join));
				setBtn(null, View.GONE, BOTTOM_BUTTON_GONE, null, null);
			} else {
				if (matchState.todayGameisGoing == 1) {
					tv_msg.setText(getResources().getString(
							R.string.audition_sign_up_al_start));
				} else {
					tv_msg.setText(getResources().getString(
							R.string.audition_sign_up_no_start));
				}
				setBtn(getResources().getString(R.string.audition_sign_up_btn),
						View.VISIBLE, BOTTOM_BUTTON_CAN_JION, btn_join,
						btn_audition_look_score);
			}
		} else if (matchState.result == 1) {// 可进入
			// Result 1 shows the not-started notice and only the familiarize button, through
			// changeState.
			setRight();
			/**见下方changeState()*/
			changeState();
		} else if (matchState.result == 3) {
			// Result 3 means already joined: btn_audition_look_score becomes the single visible
			// grade button and btn_join is hidden.
			tv_msg.setText(getResources().getString(
					R.string.audition_al_start_join_all));// 已参加海选，你可以查看
															// 练习
			tv_msg.setVisibility(View.VISIBLE);
			btn_audition_look_score.setVisibility(View.VISIBLE);
			setRight();
			btn_join.setVisibility(View.GONE);
			setBtn(getResources().getString(R.string.audition_btn_grade),
					View.VISIBLE, BOTTOM_BUTTON_CAN_JION,
					btn_audition_look_score, btn_join);
		} else if (matchState.result == -2) {
			// Result -2 sets both labels here and passes "" to setBtn so those labels are kept.
			btn_join.setText(getResources().getString(R.string.audition_btn_grade));
			btn_audition_look_score.setText(getResources().getString(R.string.audition_btn_shuxi));
			tv_msg.setText(getString(R.string.audition_al_start_today_all));
			tv_msg.setVisibility(View.VISIBLE);
			btn_audition_look_score.setVisibility(View.VISIBLE);
			btn_join.setVisibility(View.VISIBLE);
			setRight();
			setBtn("", View.VISIBLE, BOTTOM_BUTTON_LEFT_TO_RIGHT,
					btn_join, btn_audition_look_score);
		} else if (matchState.result == -4
				|| matchState.result == 4) {
			// For results 4 and -4 the bar is hidden; the notice says joined without a grade only
			// when isSignUp is 1 and mongoCount is above 0.
			tv_msg.setVisibility(View.VISIBLE);
			if (matchState.isSignUp == 1 && matchState.mongoCount > 0) {
				tv_msg.setText(getResources().getString(
						R.string.audition_end_join_no_grade));
			} else {
				tv_msg.setText(getResources().getString(
						R.string.audition_end_no_join));
			}
			setRight();
			setBtn(null, View.GONE, BOTTOM_BUTTON_GONE, null, null);
		}else if(matchState.result == -5){
			//没有通过
			setRight();
			// Result -5 defaults to the not-passed notice; only with matchStatus 20 and userIsPass
			// 1 does it switch to passed.
			btn_join.setText(getResources().getString(R.string.audition_btn_bandan));
			tv_msg.setText(getResources().getString(R.string.audition_end_no_pass));
			tv_msg.setVisibility(View.VISIBLE);
			if(matchStatus == 20){
				if(matchState.userIsPass == 1){
					tv_msg.setText(getResources().getString(R.string.audition_end_in_pass));
				}
			}
			// Passing btn_join's own text keeps the label just set, so setBtn only changes layout
			// and colour.
			setBtn(btn_join.getText().toString(), View.VISIBLE, BOTTOM_BUTTON_ALL,
					btn_join, btn_audition_look_score);
		}else if(matchState.result == 5){
			tv_msg.setVisibility(View.VISIBLE);
			//判断通过还是没通过
			setRight();
			// Result 5 is the mirror of -5: the notice defaults to passed and switches to not
			// passed only when matchStatus is 20 and userIsPass is not 1.
			btn_join.setText(getResources().getString(R.string.audition_btn_bandan));
			tv_msg.setText(getResources().getString(R.string.audition_end_in_pass));
			if(matchStatus == 20){
				if(matchState.userIsPass != 1){
					tv_msg.setText(getResources().getString(R.string.audition_end_no_pass));
				}
			}
			setBtn(btn_join.getText().toString(), View.VISIBLE, BOTTOM_BUTTON_ALL,
					btn_join, btn_audition_look_score);
		}else if (matchState.result == 9) {
			// 已经报名
			tv_msg.setText(getString(R.string.audition_match_state_02));
			// Result 9 means already signed up; the single button leads to the ranking list.
			setRight();
			btn_join.setText(getResources().getString(R.string.audition_btn_bandan));
			setBtn(btn_join.getText().toString(), View.VISIBLE, BOTTOM_BUTTON_ALL,
					btn_join, btn_audition_look_score);
		}else if(matchState.result == 11){
			// 今日无海选
			tv_msg.setVisibility(View.VISIBLE);
			// Result 11 means no audition today, so the bottom bar is hidden.
			tv_msg.setText("今日无海选~");
			setRight();
			setBtn(null, View.GONE, BOTTOM_BUTTON_GONE, null, null);
		}
	}

	/**
	 * Layout kinds for setBtn: 0 is one blue button, 1 is one yellow button, 2 is both buttons
	 * with the centre label, 3 hides the bar without touching the buttons.
	 */
	private static final int BOTTOM_BUTTON_LEFT_TO_RIGHT = 2;
	private static final int BOTTOM_BUTTON_CAN_JION = 1;
	private static final int BOTTOM_BUTTON_ALL = 0;
	private static final int BOTTOM_BUTTON_GONE = 3;
	/**
	 * The ranking link in the title bar shows only when mongoCount is above 0. Every branch of
	 * setAuditionContent calls it, so it tracks the latest matchState.
	 */
	public void setRight(){
		//显示班单
		if(matchState.mongoCount>0){
			tv_right.setText(getResources().getString(R.string.audition_state));
			tv_right.setVisibility(View.VISIBLE);
		}else{
			tv_right.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 底部按钮的呈现方式
	 * @param txt
	 * @param rlbtVi
	 * @param kind
	 */
	private void setBtn(String txt,int rlbtVi,int kind,Button showBtn,Button hidebtn){
		// The bar's visibility is applied before the kind is checked. With BOTTOM_BUTTON_GONE the
		// method returns early, which is why only that kind may pass null buttons.
		bottom_btn.setVisibility(rlbtVi);
		if(BOTTOM_BUTTON_GONE == kind){
			return;
		}else if(BOTTOM_BUTTON_ALL == kind){
            // One blue button: the other button and the centre label are hidden.
            tv_bt_center.setVisibility(View.GONE);
			hidebtn.setVisibility(View.GONE);
			showBtn.setVisibility(View.VISIBLE);
			showBtn.setBackgroundResource(R.drawable.round_rectangle_blue02);
		}else if(BOTTOM_BUTTON_LEFT_TO_RIGHT == kind){
            // Two buttons: showBtn is yellow on one side, hidebtn is blue, and the centre label
            // shows between them.
            tv_bt_center.setVisibility(View.VISIBLE);
			hidebtn.setVisibility(View.VISIBLE);
			showBtn.setVisibility(View.VISIBLE);
			showBtn.setBackgroundResource(R.drawable.round_rectangle_yellow_bg_01);
            hidebtn.setBackgroundResource(R.drawable.round_rectangle_blue02);
		}else if(BOTTOM_BUTTON_CAN_JION == kind){
            // One yellow button, used for sign-up and for viewing grades.
            tv_bt_center.setVisibility(View.GONE);
			hidebtn.setVisibility(View.GONE);
			showBtn.setVisibility(View.VISIBLE);
			showBtn.setBackgroundResource(R.drawable.round_rectangle_yellow_bg_01);
		}
		// A null or empty txt keeps the button's current label. For example, result 2 passes "" so
		// "参加海选" set just before stays.
		if(!TextUtils.isEmpty(txt)){
			showBtn.setText(txt);
		}
	}

	@Override
	public void initBundleData() {
		// Reads every extra before the null check below; matchState is only verified at the end.
		isMock = getIntent().getBooleanExtra("isMock", false);
		// 比赛信息
		matchState = (MatchStateBean) getIntent().getSerializableExtra("data");
		matchStatus = getIntent().getIntExtra("shuttleBeanStatus", -1);
		isShuttle = getIntent().getBooleanExtra("shuttle", false);
		index = getIntent().getIntExtra("index", 0);
		shuttleBean = (ShuttleItemBean.ShuttleItem) getIntent()
				.getSerializableExtra("shuttleBean");
		// A cross-server match whose matchMode is 2 is treated as a mock exam even when the isMock
		// extra was false.
		if (shuttleBean != null && 2 == matchState.definedMatch.matchMode) {
			isMock = true;
		}
        className = getIntent().getStringExtra("className");
		// Without match data the screen shows a toast and closes. newDomain prefers the bean's own
		// domain and falls back to the stored one.
		if (matchState != null && matchState.definedMatch != null) {
			if (TextUtils.isEmpty(matchState.newDomain)) {
				newDomain = AccentZSharedPreferences.getDomain(this);
			} else {
				newDomain = matchState.newDomain;
			}
			// Kept separately because AuditionsMatchActivity receives it and startOther uses it to
			// decide on registering this screen.
			remainingTimes = matchState.remainingTimes;
		} else {
			ToastUtils.show(this, "数据获取失败，请稍后重试");
			finish();
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initLayout() {
		// Also registers this activity in the application's audition list.
		this.setContentView(R.layout.adudition_look_new);
		((AccentZApplication) getApplication()).addAuditions(this);
	}

	/**
	 * 获取准备中或者已开赛的比赛数据
	 */
	private void matchQueryCurrencyForPhone() {
		// The first body element joins matchId, crossServer, originalMatchId, student id, stored
		// domain and grade with commas, then appends a fixed trailing token.
		LinkedList<String> body = new LinkedList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append(shuttleBean.matchId);
		sb.append(",");
		sb.append(shuttleBean.crossServer);
		sb.append(",");
		sb.append(shuttleBean.originalMatchId);
		sb.append(",");
		sb.append(AccentZSharedPreferences.getStuId(this));
		sb.append(",");
		sb.append(AccentZSharedPreferences.getDomain(this));
		sb.append(",");
		sb.append(AccentZSharedPreferences.getGradeNum(this));
		sb.append(",");
		sb.append("mmm");
		body.add(sb.toString());
		// 0，报名阶段，1,进行阶段
		body.add(shuttleBean.matchStage == 1 ? "0" : "1");
		// 当前用户的学校
		body.add(Base64.encode(AccentZSharedPreferences.getSchoolName(this)
				.getBytes()));
		// 当前用户的服务器别名
		body.add(Base64.encode(AccentZSharedPreferences.getAlias(this)
				.getBytes()));
		// 当前用户的班级
        if(isShuttle){
            // The class name is added only for cross-server matches, as a fifth element.
            body.add(Base64.encode(className.getBytes()).toString());
        }
		// The crossServer host is passed only from stage 2 upward; at stage 1 an empty string goes
		// instead, with newDomain always last.
		requestHttp("matchQueryCurrencyForPhoneV3",
				body,
				shuttleBean.matchStage >= 2 ? shuttleBean.crossServer
						: "", newDomain);
	}
	
	/**
	 * Replies are routed by request tag; the sign-up reply and the two query replies are handled
	 * differently.
	 */
	@Override
	public void onNetSuccess(String tag, String result) {
		// 获取成功隐藏加载界面
		mEmptyView.setVisibility(View.GONE);
		if (tag.equals("matchEnroll2")) {
			try {
				JSONObject json = new JSONObject(result);
				String value = json.optString("result");
				if (!TextUtils.isEmpty(value)) {
					// "1" means sign-up succeeded, so the match is queried again to move the
					// screen out of the sign-up state; "2" and "-99" only show a toast, and any
					// other value is ignored silently.
					if (value.equals("1")) {
						ToastUtils.show(this, "报名成功");
						if(isShuttle){
							matchQueryCurrencyForPhone();
						}else{
							matchQueryMatchForPhone(); // 报名成功重新获取比赛信息
						}
					} else if(value.equals("2")){
						ToastUtils.show(this, "您所在的年级当前没有比赛");
					}else if(value.equals("-99")){
						ToastUtils.show(this, "服务器异常(状态值:-99)");
					}
				}
			} catch (JSONException e) {
				// A malformed sign-up reply is only logged and the screen stays unchanged.
				e.printStackTrace();
			}
		} else if (tag.equals("matchQueryMatchForPhone3")
				|| tag.equals("matchQueryCurrencyForPhoneV3")) {
			// Both queries share this parser. A parsed bean replaces matchState wholesale,
			// remainingTimes included, and the screen is redrawn. An unparseable reply falls back
			// to the not-started view in changeState.
			MatchStateBean info = Commutil.useJsonReader(result, MatchStateBean.class);
			if (info != null) {
				remainingTimes = info.remainingTimes;
				matchState = info;
				setAuditionContent();
			} else {
				changeState();
			}
		}
	}

	/**
	 * 查询比赛信息
	 */
	private void matchQueryMatchForPhone() {
		// Sends student id, stored domain and match id; the reply returns to onNetSuccess under
		// the tag "matchQueryMatchForPhone3".
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getStuId(this));
		body.add(AccentZSharedPreferences.getDomain(this));
		body.add(matchState.definedMatch.id);
		requestGetNetData("matchQueryMatchForPhone3", body);
	}

	/**
	 * Shared by result 1 and by unparseable query replies: the not-started notice with only the
	 * blue familiarize button.
	 */
	private void changeState() {
		tv_msg.setText(getResources()
				.getString(R.string.audition_not_start));
		tv_msg.setVisibility(View.VISIBLE);
		setBtn(getResources().getString(R.string.audition_btn_shuxi),
				View.VISIBLE, BOTTOM_BUTTON_ALL,
				btn_join, btn_audition_look_score);
	}
	
	@Override
	public void onNetError(String tag, HttpException e, String strMsg) {
		// Failed sign-up only shows a toast; failed queries also show the retry overlay.
		ShowDialogUtil.closeProgress();
		if (tag.equals("matchEnroll2")) {
			ToastUtils.show(this, getResources().getString(R.string.sign_up_error));
		} else if (tag.equals("matchQueryMatchForPhone3")
				|| tag.equals("matchQueryCurrencyForPhoneV3")) {
			ToastUtils.show(this, "获取比赛失败,请检查网络!");
			setnetError();
		}
	}

	/**
	 * Shows the overlay with two tip lines, dark at 17sp and lighter at 15sp.
	 */
	private void setnetError() {
		ToastUtils.show(this, "获取数据失败,请检查网络!");
		// 获取失败显示加载界面
		mEmptyView.setVisibility(View.VISIBLE);
		mTips1.setText("获取比赛失败,");
		mTips2.setText("请刷新重试。");
		mTips1.setTextColor(Color.parseColor("#333333"));
		mTips2.setTextColor(Color.parseColor("#646464"));
		mTips1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mTips2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	}

	/**
	 * 下载比赛课件包
	 */
	@SuppressLint("ResourceAsColor")
	private void downloadLessonZip(final Dialog dialog) {
		TextView tv_dialogTitle = (TextView) dialog
				.findViewById(R.id.tv_dialog_title);
		tv_dialogTitle.setText("正在下载比赛内容，下载完成后，会直接进入海选展示");
		final TextView tv_content = (TextView) dialog
				.findViewById(R.id.tv_content);
		tv_content.setTextColor(Color.BLUE);
		final Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setVisibility(View.VISIBLE);

		// The request message is built by CommonUtil.createSendInfo from fixed fields, the device
		// MAC address and the lesson id.
		String s = CommonUtil.createSendInfo(getApplicationContext(),
				new String[] { "42", "122", "102",
						AccentZSharedPreferences.getMacAddress(this), "23h2",
						"2fd1", "downloadEncryptedById",
						matchState.phoneLessonForm.id + "", });
		String downUrl = "http://estore.app.example/estore/webinterface/webcall.action?msg="
				+ s;
		MyLog.e("WXT", "类名===JoinMatchActivity===方法名===downloadLessonZip: " + downUrl);
		// The package path is the package directory plus getDownFileName(). onClick checks the
		// same path, so both must keep using that method.
		final String projectZip = CommonUtil.SDCARD_PACKAGE_DIC + File.separator+ getDownFileName();
		// 先删除旧的下载文件
		final File file = new File(projectZip);
		// An old or partial file is removed first so a failed download cannot leave a file that
		// onClick would accept.
		if (file.exists()) {
			file.delete();
		}
		// The handler is stored so the dialog buttons and the failure callback can cancel it.
		handler = utils.download(downUrl, projectZip, true, false,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// On success the package is unpacked first, which may start the match
						// screen; any exception from dismissing the dialog is swallowed.
						initLessonPackage(projectZip);
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure btn_sure is hidden and the cancel/retry row bound in
						// showDownLoadDialog is shown.
						if (handler != null) {
							handler.cancel();
						}
						tv_content.setText("下载失败");
						tv_content.setTextColor(Color.RED);
						rl_change.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Progress percentage, for example current 512 of total 2048 gives 25.
						int len = (int) ((double) current / total * 100);
						tv_content.setText("正在下载 " + (len) + "%");
					}

					@Override
					public void onStart() {
						super.onStart();
						tv_content.setText("正在下载0%");
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						// A cancelled download deletes its partial file so the existence check in
						// onClick will not treat it as complete.
						final String projectZip = CommonUtil.SDCARD_PACKAGE_DIC + File.separator+ getDownFileName();
						File file = new File(projectZip);
						if (file.exists()) {
							file.delete();
						}
					}
				});
		// Cancels the transfer, which reaches onCancelled and removes the partial file, then
		// closes the dialog.
		btn_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (handler != null) {
					handler.cancel();
				}
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 解压海选课件包并进入海选
	 * @param path
	 */
	protected void initLessonPackage(String path) {
		// Unpacks the package with the device MAC address, book id and lesson id; a null Book
		// means unpacking failed.
		Book book = DbManage.getInstance(this).getDbHelper()
				.unpackAuditionsPackage(path, AccentZSharedPreferences.getMacAddress(this),
						matchState.phoneLessonForm.phone_bookId,
						matchState.phoneLessonForm.id);
		if(book != null){
			DbManage.getInstance(this)
			.getDbHelper()
			.saveAllLessons(this, (ArrayList) book.lessons,
					matchState.phoneLessonForm.phone_bookId);
			// Records the book and lesson ids the same way as the shortcut in onClick before
			// opening the match screen.
			AccentZSharedPreferences.setAuditionBookID(getApplicationContext(),matchState.phoneLessonForm.phone_bookId);
			AccentZSharedPreferences.setAuditionsLessonID(getApplicationContext(),matchState.phoneLessonForm.id);
			startOther(AuditionsMatchActivity.class);
		}else{
			//数据有问题 弹出提示
			showCreatDialog();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including the first display, so the intent's data
		// is shown first and then replaced by the server's reply.
		if (isShuttle) {
			matchQueryCurrencyForPhone();
		} else {
			matchQueryMatchForPhone(); 
		}
	}

	/**
	 * 重下比赛资源弹框
	 */
	private void showDownLoadDialog() {
		// The dialog cannot be dismissed by back or outside taps; only its buttons close it.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.match_download_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
        // The retry row lives in this dialog and is rebound to the field each time, because
        // downloadLessonZip's failure callback shows it.
        rl_change = (RelativeLayout) dialog
                .findViewById(R.id.follow_dialog_first);
		Button btn_cancel = (Button) dialog.findViewById(R.id.ldms_btn);
			btn_cancel.setText("取消");
			// Cancel stops the running download, which deletes the partial file, and then closes
			// the dialog.
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						handler.cancel();
					}
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		Button btn_retry = (Button) dialog.findViewById(R.id.vip_btn);
		btn_retry.setText("重新下载");
		// Retry hides the row again and restarts the download in the same dialog.
		btn_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                rl_change.setVisibility(View.GONE);
				downloadLessonZip(dialog);
			}
		});
		// A second zip named by the lesson id is fetched into a fixed external-storage folder
		// after any old copy is deleted; it has no callback, so its outcome never affects this
		// screen.
		String log2Url = "http://estore.app.example/wavMetaLog/"
				+ matchState.phoneLessonForm.id + ".zip";
		String log2path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/raltadex/accentz/zip/"
				+ matchState.phoneLessonForm.id + ".zip";
		File log2File = new File(log2path);
		if (log2File.exists()) {
			log2File.delete();
		}
		utils.download(log2Url, log2path, Commutil.getLog2Params(AccentZSharedPreferences.getVersioncode(this)+""), true, false, null);
		// The main download starts before the dialog is shown, so the callbacks update a dialog
		// that is about to appear.
		downloadLessonZip(dialog);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.btn_join:
			// For a running match, a non-mock match opens directly only when the lesson is in the
			// database and the zip file exists; otherwise the package is downloaded. Mock matches
			// go to the mock exam instead.
			if (matchState.result == 2) {
				if (!isMock) {
					if (DbManage
							.getInstance(this)
							.getDbHelper()
							.isAuditionsLessonExist(matchState.phoneLessonForm.id,matchState.phoneLessonForm.phone_bookId)
							&& new File(CommonUtil.SDCARD_PACKAGE_DIC + File.separator + getDownFileName()).exists()) {
						AccentZSharedPreferences.setAuditionBookID(this,
								matchState.phoneLessonForm.phone_bookId);
						AccentZSharedPreferences.setAuditionsLessonID(this,
								matchState.phoneLessonForm.id);
						startOther(AuditionsMatchActivity.class);
					} else {
						showDownLoadDialog();
					}
				} else {
					gotoMock();
				}
			} else if (matchState.result == 0) { // 报名
				// 表示是跨服比赛
				if (this.shuttleBean != null
						&& this.shuttleBean.matchStage == 3)
					matchQueryCurrencyForPhone();
				else
					matchEnroll();
			} else if (matchState.result == 1) {
				knowMath();
			} else if (matchState.result == -2) {
				startOther(ContestantsActivity.class);
			} else if (matchState.result == 5 || matchState.result == -5) {
				// 跳转班单
				startOther(CrunchiesListActivity.class);
			} else if (matchState.result == 9) { // 报名成功点击查看班单
				startOther(CrunchiesListActivity.class);
			} 			
			break;
		case R.id.audition_look_score:
			// The second button means familiarize for results 2 and -2 and grades for result 3;
			// other results do nothing.
			if (matchState.result == 2||matchState.result == -2) { // 熟悉海选
				knowMath();
			} else if (matchState.result == 3) {
				startOther(ContestantsActivity.class);
			} 
			break;
		case R.id.right_tView:
			startOther(ContestantsActivity.class);
			break;
		}
	}

	/**
	 * The practice screen is chosen in order: a cross-server stage of 2 or more opens
	 * ShuttleLessonActivity, a mock opens TestActivity, and anything else opens AllActivity.
	 */
	private void knowMath() {
		if (shuttleBean != null
				&& shuttleBean.matchStage >= 2)
			startOther(ShuttleLessonActivity.class);
		else if (isMock) {
			gotoMockList();
		} else {
			startOther(AllActivity.class);
		}
	}
	
	/**
	 * 进入模考界面
	 */
	private void gotoMock() {
		// Copies lesson and match fields into the mock item.
		MockBean.MockItemBean mock = new MockBean.MockItemBean();
		mock.id = matchState.phoneLessonForm.id + "";
		mock.startTime = matchState.definedMatch.startTime;
		mock.endtime = matchState.definedMatch.endTime;
		mock.examDefinedName = matchState.phoneLessonForm.phone_lessonname;
		Intent it = new Intent(JoinMatchActivity.this, OnlineMockActivity.class);
		it.putExtra("mock", mock);
		if (matchState != null) {
			it.putExtra("shuttleItem", matchState);
		}
		if (shuttleBean != null) {
			it.putExtra("shuttlekind", shuttleBean.matchStage);
			it.putExtra("shuttleurl", shuttleBean.crossServer);
		}
		// isMock is sent as false to the exam screen whatever this screen's flag is.
		it.putExtra("isMock", false);
		it.putExtra("bookId", matchState.phoneLessonForm.phone_bookId + "");
		it.putExtra("homeworkId", matchState.definedMatch.id);
		startActivity(it);
		// This screen closes after starting the exam.
		finish();
	}
	
	/**
	 * 进入模考练习界面
	 */
	private void gotoMockList() {
		Intent it = new Intent(JoinMatchActivity.this, TestActivity.class);
		startActivity(it);
	}

	/**
	 * 携带比赛信息跳转到指定界面
	 * 
	 * @param cls
	 */
	private void startOther(Class<?> cls) {
		// Every target receives the match bean, both flags, shuttleBean and index.
		if (cls != null) {
			Intent intt = new Intent(JoinMatchActivity.this, cls);
			intt.putExtra("data", matchState);
			intt.putExtra("isShuttle", isShuttle);
			intt.putExtra("shuttleBean", shuttleBean);
			intt.putExtra("isMock", isMock);
			intt.putExtra("index", index);
			// The practice list is opened in audition mode, with the application's homework list
			// cleared and the dictation flag reset.
			if (cls.getSimpleName().equals("AllActivity")) {
				intt.putExtra("isAuditions", true);
				((AccentZApplication) getApplicationContext())
						.setHomeWorks(null);
				AccentZSharedPreferences.setisTingxie(JoinMatchActivity.this,
						false);
			}
			// Only the match screen is started for a result, with request code 2002, and it also
			// receives the remaining audition count.
			if(cls.getSimpleName().equals("AuditionsMatchActivity")){//跳转海选顺便传送还有几次海选
				intt.putExtra("remainingTimes", remainingTimes);
				startActivityForResult(intt, 2002);
			}else{
				startActivity(intt);
			}
			// When at most one audition is left, for example remainingTimes 1 or 0, this screen is
			// registered with the application so it can be closed later.
			if(cls.getSimpleName().equals("AuditionsMatchActivity") && (remainingTimes <= 1 )){
				// 最后一次海选时记录当前界面
				AccentZApplication application = (AccentZApplication) getApplication();
				application.addActivityForJoinmatch(this);
			}
		}
	}

	/**
	 * 海选报名
	 */
	private void matchEnroll() {
		// 判断是否为空
		if (TextUtils.isEmpty(matchState.definedMatch.id)) {
			// An empty match id blocks the request with only a toast.
			ToastUtils.show(this, "海选ID不能为空");
		} else {
			// 报名接口
			LinkedList<String> body = new LinkedList<String>();
			// 学生信息
			body.add(AccentZSharedPreferences.getStuId(this));
			body.add(AccentZSharedPreferences.getDomain(this));
			body.add(matchState.definedMatch.id);
			System.out.println("海选比赛id"+matchState.definedMatch.id);
			// The tag "matchEnroll2" routes the reply to the sign-up branch of onNetSuccess.
			requestGetNetData("matchEnroll2",
					body);
		}

	}

	/**
	 * 获取本地下载文件名
	 * 
	 * @return
	 */
	private String getDownFileName() {
		// Zero-pads both ids to at least three digits, for example book 7 and lesson 45 give
		// "all007045"; ids over 999 keep all their digits.
		return String.format("all%03d%03d",
				Long.valueOf(matchState.phoneLessonForm.phone_bookId),
				Long.valueOf(matchState.phoneLessonForm.id));
	}
	
	/**
	 * "退出" only closes the alert, while "重新下载" opens the full download dialog again.
	 */
	private void showCreatDialog() {
		AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
		errorBuilder.setTitle("提示");
		errorBuilder.setMessage("课件包暂不可用，请重新下载，或到网站端完成比赛。");
		errorBuilder.setPositiveButton("退出", null);
		errorBuilder.setNegativeButton("重新下载",
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDownLoadDialog();
			}
		});
		AlertDialog dialog = errorBuilder.create();
		dialog.show();
		// Called after show(), once the alert's buttons exist.
		Commutil.setDialogButtonCenter(dialog);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only calls super; the result of request 2002 from the match screen is not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
