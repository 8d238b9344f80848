/*
 * Shows the student's picture-book homework list and reloads it from the server. Each onResume and
 * each tap on the right title icon calls getPicBookWorks, which sends a getPictureHomeworkList
 * request with the stored domain and student id, or shows the error layout when offline.
 * onNetSuccess parses the reply into the adapter, while a failed parse or onNetError ends in
 * getDataFail. The list and the alert layout swap visibility: showErrorLayout hides the list, and
 * the next successful reply hides the alert again.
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

import com.raltadex.accentz2.adapter.PicBookWorkAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

/**
 * 绘本任务界面
 */
public class PicBookWorkActivity extends BaseActivity {

    @InjectView(R.id.back_imgView)
    ImageView home_sm;
    @InjectView(R.id.title_textView)
    TextView tv_title;
    @InjectView(R.id.right_view)
    ImageView upload_lessons;
    @InjectView(R.id.lv_data)
    PullToRefreshListView lvData;
    @InjectView(R.id.vs_alert)
    RelativeLayout vsAlert;
    @InjectView(R.id.tv_alertTitle)
    TextView tv_alertTitle;

    private PicBookWorkAdapter adapter;

    private Handler handler;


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
        tv_title.setText(getResources().getString(R.string.title_picbook_work));

        lvData.setVisibility(View.VISIBLE);
        adapter = new PicBookWorkAdapter(this);
        lvData.setAdapter(adapter);
        // Pull gestures are turned off, so loading is driven by onResume and the right icon rather
        // than by pulling.
        lvData.setMode(PullToRefreshBase.Mode.DISABLED);
        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // When offline, no request is sent, and the refresh indicator is closed 100 ms
                // later on the handler created above.
                if (!checkNetWork()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvData.onRefreshComplete();
                        }
                    }, 100);
                } else {
                    getPicBookWorks();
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

    /**
     * Returns false and shows a network-error toast when NetworkUtils reports a state below zero;
     * a state of zero or higher counts as connected.
     */
    public boolean checkNetWork() {
        if (NetworkUtils.getNetWorkState(this) < 0) {
            ToastUtils.show(this, getResources().getString(R.string.error_network_tishi1));
            return false;
        }
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here fetches the list on first display and again each time the screen comes
        // back to the front.
        refreshData();
    }

    private void refreshData() {
        getPicBookWorks();
    }

    /**
     * 网络访问成功
     *
     * @param tag
     * @param entity
     */
    @Override
    public void onNetSuccess(String tag, String entity) {
        // The list is shown and the refresh indicator closed before parsing, so both happen even
        // when the reply turns out to be unusable.
        vsAlert.setVisibility(View.GONE);
        lvData.setVisibility(View.VISIBLE);
        lvData.onRefreshComplete();

        boolean isSuccess = false;
        try {
            MyLog.e("wxt", entity);
            // isSuccess stays false for an empty body, a null parse result or any exception from
            // Gson, and each of those falls through to getDataFail below.
            if (!TextUtils.isEmpty(entity)) {
                GetPicBookWorksResponse response = gson.fromJson(entity, GetPicBookWorksResponse.class);
                if (null != response) {
                    // result "0" or a missing HomeWorkList means "no homework", not an error. The
                    // adapter is emptied.
                    if ("0".equals(response.result) || null == response.HomeWorkList) {
                        adapter.setList(null);
                        ToastUtils.show(getApplicationContext(), "您当前没有作业");
                        isSuccess = true;
                    } else {
                        // An empty list is treated the same way: the adapter is emptied and a toast shown.
                        adapter.setList(response.HomeWorkList);//更新数据源
                        // Here HomeWorkList is non-null and result is not "0", so only the size
                        // test can pass. For example, result "1" with an empty list still shows
                        // the toast.
                        if ("0".equals(response.result) || response.HomeWorkList.size() == 0) {
                            ToastUtils.show(getApplicationContext(), "您当前没有作业");
                        }
                        isSuccess = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isSuccess) {
            getDataFail();
        }

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        lvData.onRefreshComplete();
        getDataFail();
    }

    /**
     * When offline, the failure replaces the list with the alert layout. When online, only a toast
     * with the same message appears and the list stays.
     */
    private void getDataFail() {
        String errmsg = getResources().getString(R.string.get_failed_please_check);
        if (!checkNetWork()) {
            showErrorLayout(errmsg);
        } else {
            ToastUtils.show(getApplicationContext(), errmsg);
        }
    }


    /**
     * Besides the toast, the message is written into the alert layout, which stays visible and the
     * list hidden until onNetSuccess reverses them.
     */
    private void showErrorLayout(String errmsg) {
        Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_SHORT).show();
        tv_alertTitle.setText(errmsg);
        tv_alertTitle.setVisibility(View.VISIBLE);
        vsAlert.setVisibility(View.VISIBLE);
        lvData.setVisibility(View.GONE);
    }

    /**
     * 获取绘本作业
     */
    private void getPicBookWorks() {
        // Request parameters are positional: the domain comes first, then the student id, both
        // read from AccentZSharedPreferences.
        if (NetworkUtils.checkNetworkConnection(this)) {
            LinkedList<String> list = new LinkedList<>();
            list.add(AccentZSharedPreferences.getDomain(this));
            list.add(AccentZSharedPreferences.getStuId(this));
            requestGetNetData("getPictureHomeworkList", list);
        } else {
            String errmsg = getResources().getString(R.string.network_anomalies);
            showErrorLayout(errmsg);
        }
    }

}
