/*
 * Shows a paged ranking of dubbing voices in a pull-to-refresh list and opens UserVoiceActivity
 * for the tapped item. voiceStep is the page index: requestBestVoice sends it with a page size of
 * 10, and onNetSuccess appends each non-empty page to allItem and enables pulling up for more.
 * Pull-down, the refresh buttons and every onStart clear the list and restart at page 0. A failed
 * load rolls the page index back and shows a refresh overlay. Replies to the praise request update
 * the adapter's praise count.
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

import org.json.JSONException;
import org.json.JSONObject;

public class BestVoiceActivity extends BaseActivity  implements AdapterView.OnItemClickListener,View.OnClickListener{
    PullToRefreshListView ls_view;
    /**
     * Accumulates every loaded page; the adapter is handed this list again after each change.
     */
    LinkedList<VoiceItem> allItem;
    DubbingSquareAdapter adapter;
    ImageView refreshImage;
    RelativeLayout rl_reflash;
    /**
     * Page index sent with each request. Pull-down resets it to 0, pull-up increments it, and a
     * failed load steps it back.
     */
    int voiceStep= 0;
    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        findViewById(R.id.back_imgView).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText(getString(R.string.dubbing_best_ranking));
        allItem = new LinkedList<VoiceItem>();
        // 获取titleBar的刷新按钮
        refreshImage = (ImageView) findViewById(R.id.right_imgView);
        refreshImage.setVisibility(View.VISIBLE);
        refreshImage.setOnClickListener(this);
        refreshImage.setBackgroundResource(R.drawable.title_refresh);
        rl_reflash = (RelativeLayout) findViewById(R.id.rl_reflash);
        findViewById(R.id.iv_reflash).setOnClickListener(this);
        ls_view = (PullToRefreshListView) findViewById(R.id.list_view);
        adapter = new DubbingSquareAdapter(BestVoiceActivity.this);
        ls_view.setAdapter(adapter);
        ls_view.setOnItemClickListener(this);
        // Only pull-down is allowed until the first non-empty page arrives and switches the list
        // to BOTH.
        ls_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ls_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the accumulated items and shows the empty list before reloading page 0,
                // so earlier pages are not shown twice.
                allItem.clear();
                voiceStep = 0;
                adapter.setListData(allItem);
                requestBestVoice();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page; if it fails, onNetError decrements voiceStep so the next
                // pull asks for the same page again.
                voiceStep ++;
                requestBestVoice();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_plaze);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        if (tag.equals("dubbingDsListBestForPhoneV2")) {
            // Ends the refresh spinner before parsing, so it stops even when the page is empty or
            // cannot be parsed.
            ls_view.onRefreshComplete();
            UserVoiceBean bean = Commutil.useJsonReader(result,
                    UserVoiceBean.class);
            if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                // A non-empty page enables pull-up, which fetches the next page.
                ls_view.setMode(PullToRefreshBase.Mode.BOTH);
                for (int i = 0; i < bean.data.size(); i++) {
                    allItem.add(bean.data.get(i));
                }
                adapter.setListData(allItem);
            }else{
                // An empty or unparsable page means the ranking is exhausted, so pull-up is turned
                // off again.
                ToastUtils.show(BestVoiceActivity.this, "没有更多榜单了");
                ls_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if (tag.equals("ifHasPraiseTodayForPhone")) {
            try {
                JSONObject obj = new JSONObject(result);
                // Result 1 carries data.praiseNum, which is passed to the adapter; 0 or any other
                // code shows the toast_zan_yidian message instead.
                int resultCode = obj.optInt("result");
                switch (resultCode) {
                    case 1:
                        int praiseNum = obj.optJSONObject("data").optInt("praiseNum");
                        adapter.setChoosePraise(praiseNum);
                        ToastUtils.show(BestVoiceActivity.this, "点赞成功");
                        break;
                    case 0:
                    default:
                        ToastUtils.show(BestVoiceActivity.this, getResources().getString(R.string.toast_zan_yidian));
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String message) {
        // A failed praise only shows a toast. A failed list load also ends the spinner, rolls back
        // the page index and shows the refresh overlay.
        if (tag.equals("ifHasPraiseTodayForPhone")) ToastUtils.show(BestVoiceActivity.this, "网络异常，点赞失败");
        else {
            ToastUtils.show(BestVoiceActivity.this, "数据加载失败，请刷新");
            ls_view.onRefreshComplete();
            // The guard keeps the index at 0 when the first page fails. For example, a pull-up
            // that moves from step 2 to 3 and then fails returns voiceStep to 2.
            if (voiceStep > 0) {
                voiceStep--;
            }
            rl_reflash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intt = new Intent(BestVoiceActivity.this, UserVoiceActivity.class);
        List<VoiceItem> item = adapter.getListData();
        // Positions from the pull-to-refresh list are shifted by one, so position - 1 indexes the
        // adapter's data.
        intt.putExtra("data", item.get(position - 1));
        startActivity(intt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The overlay button and the title-bar refresh icon both restart from page 0.
            case R.id.iv_reflash :
            case R.id.right_imgView :
                allItem.clear();
                voiceStep = 0;
                adapter.setListData(allItem);
                requestBestVoice();
                break;
            case R.id.back_imgView :
                finish();
                break;
        }
    }

    private void requestBestVoice(){
        // Hides the failure overlay; onNetError shows it again if this request fails.
        rl_reflash.setVisibility(View.GONE);
        // Parameters in order: domain, page index, page size 10, student id. The third page sends
        // step 2.
        LinkedList<String> bodyList = new LinkedList<>();
        bodyList.add(AccentZSharedPreferences.getDomain(this));
        bodyList.add(voiceStep+"");
        bodyList.add("10");
        bodyList.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("dubbingDsListBestForPhoneV2", bodyList);
    }

    @Override
    protected void onStart() {
        // Resets and reloads page 0 each time the activity becomes visible, so coming back from
        // UserVoiceActivity refreshes the ranking.
        super.onStart();
        allItem.clear();
        voiceStep = 0;
        adapter.setListData(allItem);
        requestBestVoice();
    }
}
