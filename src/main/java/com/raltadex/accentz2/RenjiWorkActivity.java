/*
 * Lists the student's dialogue homework in pages of count items. onResume and the title-bar right
 * button call refreshData, which resets paging and clears the list. It then calls getRenjiWorks,
 * which sends a getDialogueHomeworkList request with domain, student id, page and count. Pulling
 * from the end of the list requests the next page. Replies arrive in onNetSuccess, which appends
 * each non-empty page to workList, or in onNetError; failures become a toast or, when offline, an
 * error panel that replaces the list.
 */
package com.raltadex.accentz2;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.raltadex.accentz2.adapter.RenjiWorkAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.renji.model.GetWorksResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * 对话作业列表界面
 */
public class RenjiWorkActivity extends BaseActivity{


    @InjectView(R.id.title_textView)
    TextView tv_title;
    @InjectView(R.id.back_imgView)
    ImageView home_sm;
    @InjectView(R.id.right_view)
    ImageView upload_lessons;
    @InjectView(R.id.lv_data)
    PullToRefreshListView lvData;
    @InjectView(R.id.vs_alert)
    RelativeLayout vsAlert;
    @InjectView(R.id.tv_alertTitle)
    TextView tv_alertTitle;
    private Handler handler;

    private RenjiWorkAdapter adapter;
    private List<GetWorksResponse.RenjiWorkBean> workList;
    /**
     * page is the index of the next page to request and also counts pages received; totalPage -1
     * means the server has not reported a total yet, so the first request is always allowed.
     */
    private int page = 0;
    private int count = 20;
    private int totalPage = -1;

    @Override
    public void initLayout() {
        setContentView(R.layout.item_work_renji);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        handler = new Handler();
        tv_title.setText(getResources().getString(R.string.title_renji_work));
        lvData.setVisibility(View.VISIBLE);
        adapter = new RenjiWorkAdapter(this);
        workList = new ArrayList<GetWorksResponse.RenjiWorkBean>();
        lvData.setAdapter(adapter);
        // Only the pull from the bottom is enabled, so a pull always means loading the next page
        // rather than reloading.
        lvData.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase refreshView) {
                // Offline, no request is made and the pull spinner is stopped through handler
                // after a 100 ms delay.
                if (!checkNetWork()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvData.onRefreshComplete();
                        }
                    }, 100);
                } else {
                    getRenjiWorks();
                }
            }
        });
        home_sm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        upload_lessons.setVisibility(View.VISIBLE);
        upload_lessons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    public boolean checkNetWork() {
        boolean isNetAvailable = true;
        // A negative state from NetworkUtils counts as no network; the toast is shown as a side
        // effect of the check.
        if (NetworkUtils.getNetWorkState(this) < 0) {
            ToastUtils.show(this,
                    getResources().getString(R.string.error_network_tishi1));
            isNetAvailable = false;
        }
        return isNetAvailable;
    }


    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Without clearing workList first, the reloaded page 0 would be appended after the old items.
     */
    private void refreshData() {
        page = 0;
        totalPage = -1;
        workList.clear();
        adapter.notifyDataSetChanged();
        getRenjiWorks();

    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Any reply hides the error panel and shows the list again, undoing showErrorLayout.
        vsAlert.setVisibility(View.GONE);
        lvData.setVisibility(View.VISIBLE);
        lvData.onRefreshComplete();
        boolean isSucess = false;
        try {
            MyLog.e("wxt", result);
            if (!TextUtils.isEmpty(result)) {
                GetWorksResponse response = gson.fromJson(result, GetWorksResponse.class);
                if (response != null) {
                    if (response.data != null) {
                        // An empty data list counts as success but leaves page and totalPage
                        // unchanged. For a non-empty page, totalPage comes from the reply and page
                        // is incremented: with totalPage 3, after the first reply page is 1 and
                        // the next pull requests page 1.
                        if (response.data.size() == 0)
                            ToastUtils.show(getApplicationContext(), "您当前没有作业");
                        else {
                            totalPage = response.totalPage;
                            page += 1;
                            workList.addAll(response.data);
                            // setList receives the same workList each time, which holds all pages
                            // loaded so far.
                            adapter.setList(workList);
                        }
                        isSucess = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty text, a null response or null data, or any exception while parsing, leads to
        // getDataFail.
        if (!isSucess) {
            getDataFail();
        }
    }


    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        lvData.onRefreshComplete();
        getDataFail();
    }

    private void getDataFail() {
        String toastString = getResources().getString(
                R.string.get_failed_please_check);
        // Only when checkNetWork finds no network does the error panel replace the list; otherwise
        // just a toast appears. Offline, checkNetWork shows its own toast as well.
        if (!checkNetWork()) {
            showErrorLayout(toastString);
        } else {
            ToastUtils.show(getApplicationContext(), toastString);
        }
    }

    private void showErrorLayout(String toastString) {
        Toast.makeText(getApplicationContext(), toastString,
                Toast.LENGTH_SHORT).show();
        tv_alertTitle.setText(toastString);
        tv_alertTitle.setVisibility(View.VISIBLE);
        vsAlert.setVisibility(View.VISIBLE);
        lvData.setVisibility(View.GONE);
    }

    private void getRenjiWorks() {
        if (NetworkUtils.checkNetworkConnection(this)) {
            // Example: with totalPage 3 and page 3, no request is made and the user is told there
            // is no more data.
            if (totalPage == -1 || page < totalPage) {
                LinkedList<String> postData = new LinkedList<String>();
                postData.add(AccentZSharedPreferences.getDomain(this));
                postData.add(AccentZSharedPreferences.getStuId(this));
                postData.add(page + "");
                postData.add(count + "");
                requestGetNetData("getDialogueHomeworkList", postData);

            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvData.onRefreshComplete();
                    }
                }, 100);
                ToastUtils.show(getApplicationContext(), "没有更多数据了");
            }
        } else {
            // Here the connection is judged by checkNetworkConnection, and a missing one shows the
            // error panel with the network_anomalies text.
            String toastString = getResources().getString(
                    R.string.network_anomalies);
            showErrorLayout(toastString);
        }
    }
}
