/*
 * Shows two ranking lists, this month and all time, in one pull-to-refresh list that a radio group
 * switches between. currTag holds the request tag of the active tab and decides which list, start
 * counter and response branch apply; each tab has its own list and start counter. Every fetch goes
 * through requestHistoryData, which sends the domain, the active tab's start, a fixed count and
 * the student id. Each ranking response replaces the adapter's rows rather than appending. onStart
 * reloads the active tab whenever the screen becomes visible, and tapping a row opens
 * UserVoiceActivity for that item.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HotVoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    RadioGroup rg_group;
    RadioButton rb_current, rb_history;
    PullToRefreshListView listView;
    DubbingSquareAdapter adapter;
    /**
     * Per-tab lists that are cleared and given to the adapter when a tab is reset, so old rows
     * vanish before the new response arrives.
     */
    LinkedList<VoiceItem> curList, hisList;
    /**
     * Request tag of the active tab; it is null until onStart first runs, so the handlers that
     * call equals on it rely on onStart having set it.
     */
    String currTag;
    ImageView refreshImage;
    boolean flag;
    /**
     * Start values per tab; pull-up raises the active one by 1, while tab switches, the refresh
     * buttons and onStart put it back to 0.
     */
    private int i_history_start = 0;
    private int i_current_start = 0;
    /**
     * Sent as the count for both tabs, so each request asks for 10 items.
     */
    private int i_history_stmp = 10;
    RelativeLayout rl_reflash;

    @Override
    public void initWeight() {
        findViewById(R.id.back_imgView).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText(getString(R.string.dubbing_hot_ranking));
        refreshImage = (ImageView) findViewById(R.id.right_imgView);
        refreshImage.setVisibility(View.VISIBLE);
        refreshImage.setOnClickListener(this);
        refreshImage.setBackgroundResource(R.drawable.title_refresh);
        curList = new LinkedList<>();
        hisList = new LinkedList<>();
        rl_reflash = (RelativeLayout) findViewById(R.id.rl_reflash);
        findViewById(R.id.iv_reflash).setOnClickListener(this);
        rg_group = (RadioGroup) findViewById(R.id.button);
        rb_current = (RadioButton) findViewById(R.id.rb_current);
        rb_history = (RadioButton) findViewById(R.id.rb_history);
        // Checked before the listener is attached, so this fires no request; the first load comes
        // from onStart.
        rb_current.setChecked(true);
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tab resets that tab's list and start to 0 and shows the empty list
                // before requesting, so rows of the other tab do not stay on screen.
                if (checkedId == rb_current.getId()) {
                    currTag = "dubbingDsListMonthForPhoneV2";
                    curList.clear();
                    i_current_start = 0;
                    adapter.setListData(curList);
                    requestHistoryData(currTag);
                } else if (checkedId == rb_history.getId()) {
                    currTag = "dubbingDsListHistoryForPhoneV2";
                    hisList.clear();
                    i_history_start = 0;
                    adapter.setListData(hisList);
                    requestHistoryData(currTag);
                }
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        adapter = new DubbingSquareAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Only pull-down is enabled here, and the shown code never switches pull-up on.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                flag = false;
                // Refetches the active tab with its current start, leaving the start unchanged.
                requestHistoryData(currTag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                flag = true;
                // Bumps the start of the active tab only: on the month tab its start goes from 0
                // to 1 and the history start stays as it was.
                if (currTag.equals("dubbingDsListMonthForPhoneV2")) {
                    i_current_start++;
                } else {
                    i_history_start++;
                }
                requestHistoryData(currTag);
            }
        });
    }

    @Override
    public void initBundleData() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start currTag is empty and the month tab is chosen; later starts reload
        // whichever tab was active, from start 0.
        if (TextUtils.isEmpty(currTag) || currTag.equals("dubbingDsListMonthForPhoneV2")) {
            currTag = "dubbingDsListMonthForPhoneV2";
            curList.clear();
            i_current_start = 0;
            adapter.setListData(curList);
            requestHistoryData(currTag);
        } else {
            currTag = "dubbingDsListHistoryForPhoneV2";
            hisList.clear();
            i_history_start = 0;
            adapter.setListData(hisList);
            requestHistoryData(currTag);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_voice);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // History responses are parsed with Commutil.useJsonReader and replace the adapter rows,
        // while a null or empty result keeps the previous rows and shows a toast.
        if (tag.equals("dubbingDsListHistoryForPhoneV2")) {
            listView.onRefreshComplete();
            UserVoiceBean bean = Commutil.useJsonReader(result, UserVoiceBean.class);
            if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.setListData(bean.data);
            } else {
                ToastUtils.show(this, "榜单为空");
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if (tag.equals("ifHasPraiseTodayForPhone")) {
            try {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.optInt("result");
                switch (resultCode) {
                    case 1:
                        // Here praiseNum is read as an int and passed to the adapter; result codes
                        // other than 1 show the already-liked message.
                        int praiseNum = obj.optJSONObject("data").optInt("praiseNum");
                        adapter.setChoosePraise(praiseNum);
                        ToastUtils.show(this, "点赞成功");
                        break;
                    default:
                        ToastUtils.show(this, getResources().getString(R.string.toast_zan_yidian));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("dubbingDsListMonthForPhoneV2")) {
            // Month responses use gson; a parse error is swallowed, leaving bean null, so the
            // response ends in the empty-data toast.
            UserVoiceBean bean = null;
            try {
                bean = gson.fromJson(result, UserVoiceBean.class);
            } catch (Exception e) {
            }
            // The spinner is stopped after parsing, so it stops even when parsing failed.
            listView.onRefreshComplete();
            if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                adapter.setListData(bean.data);
            } else {
                ToastUtils.show(this, "暂无本月前十的数据");
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String message) {
        if (tag.equals("ifHasPraiseTodayForPhone")) {
            ToastUtils.show(this, "网络异常，点赞失败");
        } else {
            ToastUtils.show(this, "数据加载失败，请刷新");
            rl_reflash.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
        }
    }

    private void requestHistoryData(String tag) {
        rl_reflash.setVisibility(View.GONE);
        // Records the tag so later refreshes and pull-ups act on the tab just requested.
        currTag = tag;
        LinkedList<String> bodyList = new LinkedList<>();
        bodyList.add(AccentZSharedPreferences.getDomain(this));
        // Picks the start of the tab being requested; the body order is domain, start, count,
        // student id.
        bodyList.add(tag.equals("dubbingDsListMonthForPhoneV2") ? i_current_start + "" : i_history_start + "");
        bodyList.add(i_history_stmp + "");
        bodyList.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData(tag, bodyList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intt = new Intent(this, UserVoiceActivity.class);
        List<VoiceItem> item = adapter.getListData();
        // Reads from the adapter's current list rather than curList or hisList, because responses
        // hand bean.data straight to the adapter; position minus 1 skips the pull-to-refresh
        // header row.
        intt.putExtra("data", item.get(position - 1));
        startActivity(intt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.iv_reflash:
            case R.id.right_imgView:
                // The refresh buttons reset only the active tab to start 0 and empty its rows
                // before reloading.
                if (currTag.equals("dubbingDsListMonthForPhoneV2")) {
                    i_current_start = 0;
                    curList.clear();
                    adapter.setListData(curList);
                } else {
                    hisList.clear();
                    i_history_start = 0;
                    adapter.setListData(hisList);
                }
                requestHistoryData(currTag);
                break;
        }
    }
}
