/*
 * Lists the dubbings returned for one item by the querySameVoiceForPhoneV2 request, page by page,
 * and returns the one the user taps to the caller. initBundleData reads the item from the intent,
 * initWeight builds the views and pull-to-refresh handlers, and onResume sends the first request.
 * Each reply page is appended to the shared data list the adapter shows. The offset voiceStep is
 * the paging state shared by refresh, load-more and the error handler. The praise reply is also
 * handled here.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.SameVoiceAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多相同配音页面
 */
public class SameVoiceActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    PullToRefreshListView listView;
    ArrayList<PlazeBean.VoiceItemMore> data;
    SameVoiceAdapter adapter;
    PlazeBean.VoiceItemMore item;

    public String realName;
    ImageView iv_refresh, refreshImage;
    RelativeLayout rl_reflash;
    TextView tv_info;
    /**
     * Offset of the next page sent to the server. It is 0 for the first page, rises by 6 on each
     * pull-up and falls by 6 when a later page fails, so after two pull-ups it is 12 and a failure
     * there returns it to 6.
     */
    int voiceStep = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView: // 返回
                finish();
                break;
            // The title refresh icon and the in-page retry icon share this path: reset the offset,
            // empty the list, redraw it empty and request page one.
            case R.id.right_imgView: // 刷新
            case R.id.iv_reflash:
                voiceStep = 0;
                data.clear();
                adapter.setListData(data);
                requestSameVoice();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the error panel, then sends five strings in a fixed order: the item's dubbingInfoId,
     * domain, the offset as text, the item's dubbingUserId and the stored student id. The reply
     * comes back to onNetSuccess or onNetError under the same tag.
     */
    private void requestSameVoice() {
        rl_reflash.setVisibility(View.GONE);

        LinkedList<String> bodyList = new LinkedList<>();
        bodyList.add(item.dubbingInfoId);
        bodyList.add(item.domain);
        bodyList.add(voiceStep + "");
        bodyList.add(item.dubbingUserId);
        bodyList.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("querySameVoiceForPhoneV2", bodyList);
    }

    @Override
    public void initWeight() {
        findViewById(R.id.back_imgView).setOnClickListener(this);
        data = new ArrayList<>();
        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        // Reads item, so initBundleData must already have filled it.
        tv_title.setText("\"" + item.cname + "\" 的配音作品");
        // 右边刷新 :setVisibility
        refreshImage = (ImageView) findViewById(R.id.right_imgView);
        refreshImage.setVisibility(View.VISIBLE);
        refreshImage.setOnClickListener(this);
        refreshImage.setBackgroundResource(R.drawable.title_refresh);
        rl_reflash = (RelativeLayout) findViewById(R.id.rl_reflash);
        iv_refresh = (ImageView) findViewById(R.id.iv_reflash);// 重新刷新图标点击事件
        iv_refresh.setOnClickListener(this);
        tv_info = (TextView) findViewById(R.id.tv_info);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                voiceStep = 0;
                data.clear();
                adapter.setListData(data);
                requestSameVoice();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Loads more by moving the offset forward one page of 6 while keeping the current
                // rows; the new page is appended in onNetSuccess.
                voiceStep = voiceStep + 6;
                requestSameVoice();
            }
        });

        adapter = new SameVoiceAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initBundleData() {

        item = (PlazeBean.VoiceItemMore) getIntent().getSerializableExtra("data");
        realName = getIntent().getStringExtra("realName");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When rows are already shown, the offset and list are reset first; the request below runs
        // on every resume either way.
        if (adapter != null && data.size() > 0) {
            voiceStep = 0;
            data.clear();
            adapter.setListData(data);
        }

        requestSameVoice();

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_more_voice);

    }

    @Override
    public void onNetSuccess(String tag, String result) {
        if (tag.equals("querySameVoiceForPhoneV2")) {
            PlazeBean hisBean = gson.fromJson(result, PlazeBean.class);
            // The refresh spinner is stopped before any branch, so it ends even when the page is
            // empty.
            listView.onRefreshComplete();
            // A missing or empty data array ends paging: pull-up is turned off, and the toast says
            // whether the whole list is empty or only this page was.
            if (hisBean == null || hisBean.data == null || hisBean.data.isEmpty()) {
                if (data == null || data.isEmpty()) {
                    ToastUtils.show(this, "暂无相同配音");
                    iv_refresh.setVisibility(View.GONE);
                    tv_info.setText("榜单为空");
                } else {
                    ToastUtils.show(this, "没有更多相同配音了");
                }
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置不能上啦
                return;
            }
            // A non-empty page turns pull-up back on so the next page can be requested; rows are
            // appended, not replaced.
            listView.setMode(PullToRefreshBase.Mode.BOTH); // 可以上啦
            for (PlazeBean.VoiceItemMore sub : hisBean.data) {
                data.add(sub);
            }

            adapter.setListData(data);
        } else if (tag.equals("ifHasPraiseTodayForPhone")) {// 点赞
            try {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.optInt("result");
                // Only result 1 counts as a successful praise and updates the adapter with the
                // server's new praiseNum; every other code shows the same already-praised message.
                switch (resultCode) {
                // 去点赞成功
                    case 1:
                        String praiseNum = obj.optJSONObject("data").optString(
                                "praiseNum");
                        adapter.setChoosePraise(praiseNum);
                        ToastUtils.show(this, "点赞成功");
                        break;
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    default:
                        ToastUtils.show(this, getResources().getString(
                                R.string.toast_zan_yidian));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException paramHttpException,
                           String paramString) {
        if (tag.equals("ifHasPraiseTodayForPhone")) {
            ToastUtils.show(this, "网络异常，点赞失败");
        } else {
            listView.onRefreshComplete();
            // Rolls back the pull-up step for the failed page; the offset cannot drop below 0
            // because it only changes when positive.
            if (voiceStep > 0) {
                voiceStep = voiceStep - 6;
            }
            ToastUtils.show(this, "网络异常，请重试");
            rl_reflash.setVisibility(View.VISIBLE);
            iv_refresh.setVisibility(View.VISIBLE);
            tv_info.setText("数据加载失败，请刷新");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View paramView, int position,
                            long paramLong) {
        Intent intt = new Intent();
        // Positions are one higher than indexes into data, so position 1 returns data.get(0). The
        // chosen item goes back to the caller with result code 99.
        intt.putExtra("data", data.get(position - 1));
        setResult(99, intt);
        finish();
    }

}
