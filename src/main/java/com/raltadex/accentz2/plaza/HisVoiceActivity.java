/*
 * Shows one user's voice works as a pull-to-refresh list, loaded in pages from
 * queryHisVoiceForPhone, using the VoiceItemMore passed under the "userId" extra. Every load goes
 * through requestHisVoice, which sends the user id, domain and current skip offset. onNetSuccess
 * appends each returned page to the shared data list and hands that list to the adapter. The
 * refresh button, the retry icon and pull-down reset the offset and empty that list first. Tapping
 * a row returns the chosen item to the caller as result code 99 and closes the screen.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MoreVoiceAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class HisVoiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    PullToRefreshListView listView;
    MoreVoiceAdapter hisAdapter;
    /**
     * Holds every page received since the last reset, and the adapter is given this list, so
     * clearing it empties the shown rows.
     */
    ArrayList<PlazeBean.VoiceItemMore> data;
    PlazeBean.VoiceItemMore itemMore;
    ImageView refreshImage;
    RelativeLayout rl_reflash;
            /**
             * Number of items the server should skip, not a page number: it starts at 0 and each
             * pull-up adds 6, so the third pull-up asks for offset 18.
             */
            int pageIndex = 0;

    public String realName;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.iv_reflash:
            case R.id.right_imgView:
                // Both refresh buttons restart from offset 0 and clear the held rows first,
                // otherwise the first page would be appended after the rows already shown.
                pageIndex = 0;
                data.clear();
                hisAdapter.notifyDataSetChanged();
                requestHisVoice();
                break;
        }
    }

    private void requestHisVoice() {
        // Hides the retry panel that onNetError shows, so a new attempt starts with the list
        // visible.
        rl_reflash.setVisibility(View.GONE);
        LinkedList<String> bodyList = new LinkedList<>();
        bodyList.add(itemMore.dubbingUserId);
        bodyList.add(itemMore.domain);
        // The offset goes as text because the request body is a list of strings, in the order user
        // id, domain, offset.
        bodyList.add(pageIndex + "");//起始页数，跳过多少个下标
        requestGetNetData("queryHisVoiceForPhone", bodyList);
    }

    @Override
    public void initBundleData() {
        realName = getIntent().getStringExtra("realName");
    }

    @Override
    public void initWeight() {
        findViewById(R.id.back_imgView).setOnClickListener(this);
        // The whole item arrives under the "userId" key; without it there is no user id or name to
        // query, so the screen closes after a toast.
        itemMore = (PlazeBean.VoiceItemMore) getIntent().getSerializableExtra("userId");
        if (itemMore == null) {
            ToastUtils.show(this, "数据加载失败，请重试");
            finish();
        } else {
            TextView tv_title = (TextView) findViewById(R.id.title_textView);
            tv_title.setText(itemMore.userName + " 的配音作品");
            data = new ArrayList<>();
            rl_reflash = (RelativeLayout) findViewById(R.id.rl_reflash);
            findViewById(R.id.iv_reflash).setOnClickListener(this);
            refreshImage = (ImageView) findViewById(R.id.right_imgView);
            refreshImage.setVisibility(View.VISIBLE);
            refreshImage.setOnClickListener(this);
            refreshImage.setBackgroundResource(R.drawable.title_refresh);
            listView = (PullToRefreshListView) findViewById(R.id.list_view);
            hisAdapter = new MoreVoiceAdapter(this);
            listView.setAdapter(hisAdapter);
            listView.setOnItemClickListener(this);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageIndex = 0;
                    data.clear();
                    // Pull-down drops everything loaded and reloads from offset 0.
                    hisAdapter.setListData(data);
                    requestHisVoice();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Advances the skip offset by 6 before fetching, so the next page continues
                    // after the rows already loaded.
                    pageIndex += 6;
                    requestHisVoice();
                }
            });
            // First load at offset 0; it must come after the setup above, since the response
            // handlers use listView, the adapter and the data list.
            requestHisVoice();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_more_voice);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        if (tag.equals("queryHisVoiceForPhone")) {
            // Stops the refresh spinner whether or not the page has rows.
            listView.onRefreshComplete();
            PlazeBean hisBean = gson.fromJson(result, PlazeBean.class);
            // A null bean, a missing list or an empty page all take the no-more-data branch:
            // nothing is appended and only the toast is shown.
            if (hisBean != null && hisBean.data != null && !hisBean.data.isEmpty()) {
                for (int i = 0; i < hisBean.data.size(); i++) {
                    data.add(hisBean.data.get(i));
                }
                hisAdapter.setListData(data);
            } else {
                ToastUtils.show(this, "没有更多数据了");
            }
        } else if (tag.equals("ifHasPraiseTodayForPhone")) {
            try {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.optInt("result");
                switch (resultCode) {
                    case 1:
                        // Result 1 means the like was accepted; the new count is read as a string
                        // from the data object and handed to the adapter, while any other code
                        // shows the already-liked message.
                        String praiseNum = obj.optJSONObject("data").optString("praiseNum");
                        hisAdapter.setChoosePraise(praiseNum);
                        ToastUtils.show(this, "点赞成功");
                        break;
                    default:
                        ToastUtils.show(this,getResources().getString(R.string.toast_zan_yidian));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String message) {
        if (tag.equals("ifHasPraiseTodayForPhone")) {//点赞
            ToastUtils.show(this, "网络异常，点赞失败");
        } else {
            ToastUtils.show(this, "网络异常，请重试");
            rl_reflash.setVisibility(View.VISIBLE);
            if (listView != null) {
                listView.onRefreshComplete();//可能出现空指针
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intt = new Intent();
        // Subtracts 1 because the pull-to-refresh list counts its header row, so position 1 maps
        // to data index 0.
        intt.putExtra("data", data.get(position - 1));
        setResult(99, intt);
        finish();
    }
}
