/*
 * Shows the newest voice works as a pull-to-refresh list, loaded ten at a time from
 * dsListNewestPageForPhoneV2. voiceStep is the page number, starting at 1. requestNewVoice sends
 * the domain, page, page size and student id, and each successful page is appended to allItem, the
 * list the adapter shows. Pull-down and onStart go back to page 1 with an empty list, as does each
 * of the two refresh buttons, while pull-up asks for the next page. A failed list request steps
 * the page back so a retry fetches the same page, and tapping a row opens UserVoiceActivity for
 * that item.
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
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    PullToRefreshListView listView;
    DubbingSquareAdapter adapter;
    /**
     * Holds every page loaded since the last reset and is the list the adapter shows.
     */
    LinkedList<VoiceItem> allItem;
    /**
     * Page number starting at 1; each pull-up adds 1 before requesting.
     */
    int voiceStep = 1;
    boolean isTop;
    ImageView refreshImage;
    RelativeLayout rl_reflash;

    @Override
    public void initWeight() {
        findViewById(R.id.back_imgView).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText(getString(R.string.dubbing_new_ranking));
        allItem = new LinkedList<>();
        refreshImage = (ImageView) findViewById(R.id.right_imgView);
        refreshImage.setVisibility(View.VISIBLE);
        refreshImage.setOnClickListener(this);
        refreshImage.setBackgroundResource(R.drawable.title_refresh);
        rl_reflash = (RelativeLayout) findViewById(R.id.rl_reflash);
        findViewById(R.id.iv_reflash).setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        adapter = new DubbingSquareAdapter(this);
        adapter.setNew(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 with an empty list.
                voiceStep = 1;
                allItem.clear();
                isTop = true;
                adapter.notifyDataSetChanged();
                requestNewVoice();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances to the next page; if the request fails, onNetError undoes this step.
                voiceStep++;
                isTop = false;
                requestNewVoice();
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
        // Each time the screen becomes visible the list is rebuilt from page 1, so returning from
        // another screen reloads it.
        voiceStep = 1;
        allItem.clear();
        isTop = true;
        adapter.notifyDataSetChanged();
        requestNewVoice();
    }

    private void requestNewVoice() {
        rl_reflash.setVisibility(View.GONE);
        LinkedList<String> bodyList = new LinkedList<>();
        bodyList.add(AccentZSharedPreferences.getDomain(this));
        bodyList.add(voiceStep + "");
        // Page size sent to the server: 10 items per page.
        bodyList.add("10");
        bodyList.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("dsListNewestPageForPhoneV2", bodyList);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_plaze);
    }

    @Override
    public void onNetSuccess(String tag, String result) {

        if (tag.equals("dsListNewestPageForPhoneV2")) {
            listView.onRefreshComplete();
            UserVoiceBean bean = null;
            try {
                // Parse errors are swallowed, leaving bean null so the response takes the
                // no-more-data branch.
                bean = gson.fromJson(result, UserVoiceBean.class);
            } catch (Exception e) {
            }
            if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                // A non-empty page enables pull-up as well as pull-down.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // Caps the list: pages are appended while at most 90 rows are held. After nine
                // pages of 10 the size is 90, so the tenth page is still added, giving 100; the
                // next page finds 100, is dropped, and pull-up is switched off.
                if (allItem.size() <= 90) {
                    for (int i = 0; i < bean.data.size(); i++) {
                        allItem.add(bean.data.get(i));
                    }
                    adapter.setListData(allItem);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                // An empty or unparseable page means there is no more data, so pull-up is switched
                // off and only a reload from the top remains.
                ToastUtils.show(this, "没有更多榜单了");
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if (tag.equals("ifHasPraiseTodayForPhone")) {
            try {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.optInt("result");
                switch (resultCode) {
                    case 1:
                        // Result 1 means the like was accepted and the int count goes to the
                        // adapter; other codes show the already-liked message.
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
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String message) {
        if (tag.equals("ifHasPraiseTodayForPhone")) {
            ToastUtils.show(this, "网络异常，点赞失败");
        } else {
            ToastUtils.show(this, "数据加载失败，请刷新");
            listView.onRefreshComplete();
            // Rolls back the page that pull-up advanced, so a retry requests the same page, and
            // never lowers it below 1. Failing on page 3 leaves voiceStep at 2, so the next
            // pull-up asks for page 3 again.
            if (voiceStep > 1) {
                voiceStep--;
            }
            rl_reflash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_imgView:
            case R.id.iv_reflash:
                // The refresh buttons reset to page 1, empty the list and show it empty before
                // reloading.
                voiceStep = 1;
                allItem.clear();
                adapter.setListData(allItem);
                requestNewVoice();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intt = new Intent(this, UserVoiceActivity.class);
        List<VoiceItem> item = adapter.getListData();
        // Position minus 1 skips the pull-to-refresh header row, and the item comes from the
        // adapter's current list.
        intt.putExtra("data", item.get(position - 1));
        startActivity(intt);

    }
}
