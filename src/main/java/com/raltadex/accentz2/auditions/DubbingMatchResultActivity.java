/*
 * Loads the state of one dubbing match for the current student and switches the screen's buttons
 * and message to fit it. The match id arrives as the "matchId" intent extra. Every onResume
 * queries the server under the tag "matchQueryMatchForPhonePy", and the reply is parsed into
 * matchResult and matchInfo, which the click handlers and later requests read. Sign-up,
 * dubbing-info and state requests share the onNetSuccess and onNetError callbacks, told apart by
 * their tag string. A failed request records its tag so the refresh button can resend that same
 * request, and most button actions clear the dubbing shared preferences before writing the match
 * values for the next screen.
 */
package com.raltadex.accentz2.auditions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.dubbing.DubbingMaterialActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PeiLessonsJsonResult;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.bean.DubbingMatchResult;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.raltadex.ycode.utils.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配音之星比赛入口
 */
public class DubbingMatchResultActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Passed to refreshMatchStateView in place of a server result code to show the refresh panel; it
   * differs from every result code that method checks.
   */
  private static final int REQUEST_FAIL = -100;
  private static final int REQUEST_SUCCESS = 100;
  HttpUtils utils;
  TextView tv_right;

  ShuttleItemBean.ShuttleItem shuttleBean;
  int matchStatus = -1;
  String className;
  int index;

  Button btn_baoming;
  Button btn_performance;
  Button btn_bangdan;
  Button btn_ruwei;
  Button btn_test;
  Button btn_join;
  TextView tv_matchName;

  TextView tv_startDate;
  TextView tv_endDate;
  TextView tv_stateDescription;
  /**
   * Tag of the last request that failed, set in onNetError; the refresh button uses it to decide
   * which request to send again, and it stays null until a request fails.
   */
  private String requestTag;
  private String matchId;
  /**
   * Whole parsed reply; its result field selects the screen state, and its status must be 0 for
   * the reply to count.
   */
  private DubbingMatchResult matchResult = null;// 比赛信息
  /**
   * Payload of the last reply that passed the checks in parseMatchResult; click handlers read the
   * match id, counts and dubbing info id from it, so they depend on a successful load having
   * happened first.
   */
  private DubbingMatchResult.DubbingMatchInfo matchInfo = null;
  private TextView tv_rule_title;
  TextView tv_bt_center;
  TextView tv_rule;
  RelativeLayout refreshReLayout;
  Button refreshBtn;

  @Override
  public void initBundleData() {
    // Used only for the state query; sign-up and later screens use matchInfo.dubbingMatchId from
    // the reply instead.
    matchId = getIntent().getStringExtra("matchId");

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Querying on every resume, not only at creation, makes the shown state current again whenever
    // the user comes back to this screen from a sign-up, dubbing or list screen.
    getMatchResult(matchId);
  }

  /**
   * Turns the query reply into matchResult and matchInfo. An empty string, a missing data object
   * or any status other than 0 opens the failure dialog and leaves matchInfo unchanged. In the
   * bad-status case matchResult is still replaced by the mapped object, which is why onNetSuccess
   * checks the same three conditions again before drawing. Exceptions from parsing are printed and
   * swallowed.
   */
  private void parseMatchResult(String matchResultJson) {
    try {
      if (TextUtils.isEmpty(matchResultJson)) {
        showMatchResultFailDialog();
      } else {
        JsonUtils jsonUtils = JsonUtils.getInstance();
        matchResult =
            jsonUtils.getObject(matchResultJson, DubbingMatchResult.class);
        if (matchResult == null || matchResult.data == null
            || matchResult.status != 0) {
          showMatchResultFailDialog();
        } else {
          matchInfo = matchResult.data;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void initData() {
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_dubbing_matchresult);
    AccentZApplication app = (AccentZApplication) getApplication();
    app.addAuditions(this);
  }

  @Override
  public void initWeight() {
    utils = new HttpUtils();
    TextView tv_title = (TextView) findViewById(R.id.title_textView);
    tv_title.setText(getResources().getString(R.string.auditionGame));
    findViewById(R.id.back_imgView).setOnClickListener(this);
    tv_right = (TextView) findViewById(R.id.right_tView);
    tv_right.setOnClickListener(this);
    tv_right.setText(R.string.audition_state);
    // Hidden at first with INVISIBLE, which keeps its space in the title bar;
    // refreshMatchStateView shows it for most states after sign-up.
    tv_right.setVisibility(View.INVISIBLE);

    tv_matchName = (TextView) findViewById(R.id.dubbingMatch_Name_tv);
    tv_startDate = (TextView) findViewById(R.id.dubbingMatch_startDate_tv);
    tv_endDate = (TextView) findViewById(R.id.dubbingMatch_endDate_tv);
    tv_rule_title =
        (TextView) findViewById(R.id.rule_title_tv);
    tv_stateDescription =
        (TextView) findViewById(R.id.dubbingMatch_stateDescription_tv);
    btn_baoming =
        (Button) findViewById(R.id.dubbingMatch_baoming);
    btn_performance =
        (Button) findViewById(R.id.dubbingMatch_performance);
    btn_bangdan =
        (Button) findViewById(R.id.dubbingMatch_bangdan);
    btn_ruwei =
        (Button) findViewById(R.id.dubbingMatch_ruwei);
    btn_join = (Button) findViewById(R.id.dubbingMatch_join);
    btn_test =
        (Button) findViewById(R.id.dubbingMatch_test);

    tv_bt_center =
        (TextView) findViewById(R.id.tv_bt_center);
    tv_rule = (TextView) findViewById(R.id.tv_rule);
    refreshReLayout = (RelativeLayout) findViewById(R.id.rl_reflash);
    refreshBtn = (Button) findViewById(R.id.refresh_btn);
    btn_baoming.setOnClickListener(this);
    btn_performance.setOnClickListener(this);
    btn_bangdan.setOnClickListener(this);
    btn_ruwei.setOnClickListener(this);
    btn_join.setOnClickListener(this);
    btn_test.setOnClickListener(this);
    refreshBtn.setOnClickListener(this);
  }

  /**
   * 给规则标题设置左侧图标
   */
  @SuppressWarnings("deprecation")
  private void adapterDrawable() {
    Drawable drawable;
    // getDimensionPixelOffset converts the dp resources into whole pixels for the screen density,
    // so the icon is 19dp square with a 5dp gap between icon and text.
    int textSize = getResources().getDimensionPixelOffset(R.dimen.dp_19);
    int textCompoundPadding = getResources().getDimensionPixelOffset(R.dimen.dp_5);

    drawable = getResources().getDrawable(R.drawable.icon_haixuan_rule_title);
    CommonUtil.setTextViewDrawble(tv_rule_title, drawable, textSize, textSize, 1, textCompoundPadding);
  }

  /**
   * 根据比赛状态刷新页面
   * 
   * @param result
   */
  private void refreshMatchStateView(int result) {
    // Failure only reveals the refresh panel and leaves the buttons as they were; every other
    // value makes the method read matchInfo and matchResult, so those must already be loaded.
    if (REQUEST_FAIL == result) {
      refreshReLayout.setVisibility(View.VISIBLE);
    } else {
      // An empty or missing rule from the server falls back to the default rule string.
      refreshReLayout.setVisibility(View.GONE);
      // 根据返回的模式显示规则
      if (!TextUtils.isEmpty(matchInfo.rule))
        tv_rule.setText(matchInfo.rule);
      else
        tv_rule.setText(R.string.haixuan_dubbing_rule_def);

      // Each branch below sets all nine views explicitly, so nothing carries over from an earlier
      // reply. For example, result 0 shows only the sign-up button, 2 shows join, practice, the
      // centre label and the top-right entry, and 9 shows the list button with its message. A code
      // not listed keeps whatever the views showed before, while the rule text, name and dates are
      // still updated.
      if (matchResult.result == 0) {
        tv_right.setVisibility(View.INVISIBLE);
        btn_baoming.setVisibility(View.VISIBLE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.GONE);
        tv_stateDescription.setVisibility(View.GONE);
      } else if (matchResult.result == 1) {
        tv_right.setVisibility(View.INVISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.VISIBLE);
        tv_stateDescription.setText("比赛尚未开始，请耐心等待。");
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == 2) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.VISIBLE);
        tv_bt_center.setVisibility(View.VISIBLE);
        btn_test.setVisibility(View.VISIBLE);
        tv_stateDescription.setVisibility(View.GONE);
      } else if (matchResult.result == -2) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.VISIBLE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.VISIBLE);
        tv_stateDescription
            .setText(getString(R.string.audition_match_state_01));
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == 3) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.VISIBLE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.GONE);
        tv_stateDescription.setText("参赛次数已用完，请等待比赛结束！");
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == 4) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.GONE);
        tv_stateDescription.setText("海选展示已结束，请耐心等待发榜。");
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == 11) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.VISIBLE);
        tv_stateDescription.setText("今天没有比赛可以参加。");
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == 9) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.VISIBLE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.GONE);
        tv_stateDescription.setText("海选展示已结束，现在可以查看榜单。");
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == 5) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.VISIBLE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.GONE);
        tv_stateDescription.setText("恭喜您进入了下一轮比赛，现在可以查看入围名单。");
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == -5) {
        tv_right.setVisibility(View.VISIBLE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.VISIBLE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.GONE);
        tv_stateDescription.setText("很遗憾您没有入围下一轮比赛，下回要努力了哦！");
        tv_stateDescription.setVisibility(View.VISIBLE);
      } else if (matchResult.result == -6) { // 没有进入本轮比赛 不显示练习按钮
        tv_right.setVisibility(View.GONE);
        btn_baoming.setVisibility(View.GONE);
        btn_performance.setVisibility(View.GONE);
        btn_bangdan.setVisibility(View.GONE);
        btn_ruwei.setVisibility(View.GONE);
        btn_join.setVisibility(View.GONE);
        tv_bt_center.setVisibility(View.GONE);
        btn_test.setVisibility(View.GONE);
        tv_stateDescription.setText("您没有进入本轮比赛！");
        tv_stateDescription.setVisibility(View.VISIBLE);
      }
      // The three leading spaces are part of the displayed name text.
      tv_matchName.setText("   " + matchInfo.matchName);
      tv_startDate.setText(matchInfo.startTime);
      tv_endDate.setText(matchInfo.endTime);
    }
  }

  // 解析服务器返回的json
  @Override
  public void onNetSuccess(String tag, String result) {
    // Sign-up reply. The status is read as a string, so a JSON number 1 and the string "1" both
    // match. Only "1" triggers a new state query, so the screen moves on from the sign-up state;
    // "2" and "-99" only show a toast, and any other status does nothing.
    if (tag.equals("matchEnrollPy")) {
      try {
        JSONObject json = new JSONObject(result);
        String status = json.optString("status");
        if (!TextUtils.isEmpty(status)) {
          if (status.equals("1")) {
            ToastUtils.show(this, "报名成功");
            getMatchResult(matchId);
          } else if (status.equals("2")) {
            ToastUtils.show(this, "你所在的年级不在本次海选展示范围内");
          } else if (status.equals("-99")) {
            ToastUtils.show(this, "服务器异常(状态值:-99)");
          }
        }
      } catch (JSONException e1) {
        e1.printStackTrace();
      }
    } else if (tag.equals("matchQueryMatchForPhonePy")) {
      parseMatchResult(result);
      // 解析失败时已弹出提示框
      if (matchResult != null && matchResult.data != null && matchResult.status == 0) {
        refreshMatchStateView(matchResult.result);
      }
    } else if ("showEntriesAudForPhone".equals(tag)) {

    } else if ("showDubbingInfo".equals(tag)) {
      // Reply to the join request, mapped to the lesson data the video player needs.
      PeiLessonsJsonResult pjr = gson.fromJson(result, PeiLessonsJsonResult.class);
      if (pjr != null && pjr.data != null) {
        DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
        // Clearing first drops values left by another dubbing mode, so the next screens see only
        // the match values written below.
        dubbingShared.clear();

        dubbingShared.setDubbingType(4);// 设置为4 代表海选配音
        dubbingShared.setStringValue("matchId", matchInfo.dubbingMatchId);
        dubbingShared.setStringValue("roleIds", matchInfo.actorIds);// 角色IDS
        dubbingShared.setIntValue("recordable_number", matchInfo.lnum);
        dubbingShared.setIntValue("canMatch_number", matchInfo.count);

        Intent intent = new Intent(
            DubbingMatchResultActivity.this,
            VideoPlayerActivity.class);
        intent.putExtra("cname", pjr.data.cname);// 片头名
        intent.putExtra("videourl", pjr.data.flv);// flv mp4
        intent.putExtra("wavurl", pjr.data.wavNospeak);// wav
        // Spaces in the cover URL are escaped so the string works as a URL, e.g. "cover 1.jpg"
        // becomes "cover%201.jpg"; other characters pass through unchanged.
        intent.putExtra("imgurl", pjr.data.imgUrl.replaceAll(" ", "%20"));
        intent.putExtra("xmlurl", pjr.data.urlPath);// xml
        // Book id and lesson id joined with an underscore, e.g. bookId 12 and id 7 give "12_7".
        intent.putExtra("bookId_id", pjr.data.bookId + "_" + pjr.data.id);
        startActivity(intent);
      } else {
        ToastUtils.show(DubbingMatchResultActivity.this, "获取比赛信息失败，请检查网络。");
      }
    }
  }

  @Override
  public void onNetError(String tag, HttpException error, String msg) {
    // Kept so the refresh button can repeat the request that failed, whichever of the three tags
    // it was.
    requestTag = tag;
    refreshMatchStateView(REQUEST_FAIL);
    ToastUtils.show(this, getString(R.string.network_anomalies));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_imgView:
        finish();
        break;
      case R.id.dubbingMatch_baoming:// 配音之星报名
        baoMingDubbingMatch();
        break;
      // No break here: the performance button falls through and does exactly what the top-right
      // text view does. It stores the match id and allowed-entry count, then opens the contestants
      // screen.
      case R.id.dubbingMatch_performance:// 配音之星表演
        // 表演
      case R.id.right_tView:// 右上点
        DubbingSharedPreferencesUtil ds = new DubbingSharedPreferencesUtil(this);
        ds.clear();
        ds.setStringValue("matchId", matchInfo.dubbingMatchId);
        ds.setIntValue("canMatch_number", matchInfo.count);

        Intent intent = new Intent(this, DubbingMatchContestantsActivity.class);
        startActivity(intent);
        break;
      case R.id.dubbingMatch_bangdan:// 配音之星榜单
        DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
        dubbingShared.clear();
        dubbingShared.setStringValue("matchId", matchInfo.dubbingMatchId);

        Intent intent_bangdan = new Intent(DubbingMatchResultActivity.this, DubbingMatchCrunchiesListActivity.class);
        intent_bangdan.putExtra("intent_matchName", matchInfo.matchName);
        // The list and shortlist buttons open the same activity and differ only in this extra,
        // which names the button that opened it.
        intent_bangdan.putExtra("intent_button", "dubbingMatch_bangdan");
        startActivity(intent_bangdan);
        break;
      case R.id.dubbingMatch_ruwei:// 配音之星入围
        DubbingSharedPreferencesUtil dubbingShared_ruwei = new DubbingSharedPreferencesUtil(this);
        dubbingShared_ruwei.clear();
        dubbingShared_ruwei.setStringValue("matchId", matchInfo.dubbingMatchId);

        Intent intent_ruwei = new Intent(DubbingMatchResultActivity.this, DubbingMatchCrunchiesListActivity.class);
        intent_ruwei.putExtra("intent_matchName", matchInfo.matchName);
        intent_ruwei.putExtra("intent_button", "dubbingMatch_ruwei");
        startActivity(intent_ruwei);
        break;
      case R.id.dubbingMatch_join:// 配音之星加入
        // Join first fetches the dubbing material; the video player opens only from the reply in
        // onNetSuccess.
        getFilmDubbing_videoInfo(matchInfo.dubbingInfoId);
        break;
      case R.id.dubbingMatch_test:// 测试按钮
        DubbingSharedPreferencesUtil dubbingShared1 = new DubbingSharedPreferencesUtil(this);
        // Practice clears the dubbing preferences without writing any match values, so the
        // material screen starts with no match context.
        dubbingShared1.clear();

        Intent intent1_tese = new Intent(this, DubbingMaterialActivity.class);
        startActivity(intent1_tese);
        break;
      case R.id.refresh_btn:
        // Only the three tags this class sends are handled; with no failure recorded yet,
        // requestTag is null and the click does nothing.
        if ("matchEnrollPy".equals(requestTag)) {
          baoMingDubbingMatch();
        } else if ("matchQueryMatchForPhonePy".equals(requestTag)) {
          getMatchResult(matchId);
        } else if ("showDubbingInfo".equals(requestTag)) {
          getFilmDubbing_videoInfo(matchInfo.dubbingInfoId);
        }
        break;
    }
  }

  /**
   * 当比赛信息获取失败弹出该对话框
   * 
   */
  private void showMatchResultFailDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提示");
    builder.setMessage("获取比赛状态失败，请重新尝试！");
    // The positive button closes the screen, while the negative one sends the state query again;
    // either click also dismisses the dialog.
    builder.setPositiveButton("稍后获取", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface arg0, int arg1) {
        // 关闭窗口，回退到上一层
        DubbingMatchResultActivity.this.finish();
      }
    });
    builder.setNegativeButton("立即获取", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface arg0, int arg1) {
        // 重新获取比赛状态
        getMatchResult(matchId);
      }
    });
    AlertDialog dialog = builder.create();
    dialog.show();
    // Called after show() because an AlertDialog creates its buttons only when it is shown.
    Commutil.setDialogButtonCenter(dialog);
  }

  /**
   * 获取选秀赛 比赛信息
   * 
   * @param matchId
   */
  private void getMatchResult(String matchId) {
    // The parameter list is positional: student id, school id, then match id, with the ids fetched
    // from storage on each call.
    LinkedList<String> list = new LinkedList<String>();
    list.add(AccentZSharedPreferences.getStuId(this));
    list.add(AccentZSharedPreferences.getSchoolId(this));
    list.add(matchId);
    requestGetNetData("matchQueryMatchForPhonePy", list);
  }

  /**
   * 报名海选比赛
   */
  private void baoMingDubbingMatch() {
    LinkedList<String> list = new LinkedList<String>();
    list.add(AccentZSharedPreferences.getStuId(this));
    list.add(AccentZSharedPreferences.getSchoolId(this));
    // Uses the id from the loaded reply, so sign-up works only after a successful state query.
    list.add(matchInfo.dubbingMatchId);

    requestGetNetData("matchEnrollPy", list);
  }

  /**
   * 根据练习包ID 获取配音信息
   */
  private void getFilmDubbing_videoInfo(String dubInfoId) {
    LinkedList<String> list = new LinkedList<String>();
    list.add(dubInfoId);
    requestGetNetData("showDubbingInfo", list);
  }
}
