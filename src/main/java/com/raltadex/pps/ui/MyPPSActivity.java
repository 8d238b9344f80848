/*
 * Shows the current student's items in a paged, pull-to-refresh list inside the title/content
 * frame that PPSBaseActivity builds. Every load sends the "getPaipaisMyWorks" request and uses the
 * list's current size as the offset. Pulling up therefore appends the next page, while a refresh
 * clears the list first and reloads from zero. Results come back through onNetSuccess and
 * onNetError, keyed by tag. A thumbs-up result, or a return from request 110, updates the row at
 * the adapter's opened position and then clears that position.
 */
package com.raltadex.pps.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.adapter.MyPPSAdapter;
import com.raltadex.pps.model.PaitSaiditem;
import com.raltadex.pps.model.Ppsitem;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyPPSActivity extends PPSBaseActivity implements View.OnClickListener {
    /**
     * The single backing list handed to the adapter; its size is also the paging offset used by
     * getData.
     */
    private List<Ppsitem> mPpsItemList;
    private PullToRefreshListView lvPpsContent;
    private MyPPSAdapter mAdapter;

    private TextView tvPpsNodata;
    private RelativeLayout rlReflash;
    private ImageView ivReflash;

    /**
     * Overwritten from the list size on every getData call, so its starting value is never sent.
     */
    private int start = 0;
    /**
     * Page size sent with each request, and the threshold showViews uses to decide whether pull-up
     * is allowed.
     */
    private int length = 20;

    @Override
    public void initWeight() {
        // Depends on getContentView having run, since rlReflash, ivReflash and lvPpsContent are
        // assigned there; the retry panel stays hidden until a load fails.
        rlReflash.setVisibility(View.GONE);
        ivTitleLeft.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        ivReflash.setOnClickListener(this);
        lvPpsContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh is completed at once so the spinner stops; checkNetWork has
                // already shown the toast.
                if (!checkNetWork()) {
                    lvPpsContent.onRefreshComplete();
                    return;
                }
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!checkNetWork()) {
                    lvPpsContent.onRefreshComplete();
                    return;
                }
                // Pull-up does not clear the list, so getData asks for items after those already
                // shown.
                getData();
            }
        });
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initData() {
        // The null checks keep the same list and adapter objects if initData runs again, so the
        // adapter never loses its reference to mPpsItemList.
        if (mPpsItemList == null) {
            mPpsItemList = new ArrayList<>();
        }
        if (mAdapter == null) {
            mAdapter = new MyPPSAdapter(this, mPpsItemList, false);
        }
        lvPpsContent.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        // For example, right after refreshData clears the list start is 0; after two full pages of
        // 20 it is 40.
        start = mPpsItemList.size();
        LinkedList<String> params = new LinkedList<String>();
        // The parameters are positional: student id, domain, offset, then count.
        params.add(AccentZSharedPreferences.getStuId(this));
        params.add(AccentZSharedPreferences.getDomain(this));
        params.add(start + "");
        params.add(length + "");
        // Non-cancelable progress dialog; it is closed in onNetSuccess or onNetError for this tag.
        ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
        requestGetNetData("getPaipaisMyWorks", params, false);
    }

    private void refreshData() {
        // Clearing first makes getData compute offset 0, so the whole list is reloaded.
        mPpsItemList.clear();
        getData();
    }

    private void showViews() {
        if (mAdapter.getCount() == 0) {
            tvPpsNodata.setVisibility(View.VISIBLE);
            lvPpsContent.setVisibility(View.GONE);
        } else {
            tvPpsNodata.setVisibility(View.GONE);
            lvPpsContent.setVisibility(View.VISIBLE);
            // This compares the total size, not the last page. A first load of 13 items allows
            // only pull-down, while 20 enables both directions, and both stay enabled after
            // further pages (for example 25 items). An empty later page is then reported by the
            // no-more toast in onNetSuccess.
            if (mPpsItemList.size() >= length) {
                lvPpsContent.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                lvPpsContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    protected View getContentView() {
        View convertView = getLayoutInflater().inflate(R.layout.layout_pps_content_mypps, null);
        lvPpsContent = (PullToRefreshListView) convertView.findViewById(R.id.lv_pps_content);
        tvPpsNodata = (TextView) convertView.findViewById(R.id.tv_pps_nodata);
        rlReflash = (RelativeLayout) convertView.findViewById(R.id.rl_reflash);
        ivReflash = (ImageView) convertView.findViewById(R.id.iv_reflash);
        return convertView;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitleMiddle.setText(getResources().getString(R.string.text_title_mypps));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView://返回
                finish();
                break;
            case R.id.right_view:
            // The retry icon shown after a failed load, and the title's right view, both trigger a
            // full reload when online.
            case R.id.iv_reflash:
                if (checkNetWork()) {
                    refreshData();
                }
                break;
        }
    }

    private void refreshView() {
        mAdapter.setDataList(mPpsItemList);
        showViews();
    }


    @Override
    public void onNetSuccess(String tag, String response) {
        MyLog.e("WXT", "类名===MyPPSActivity===方法名===onNetSuccess: " + response);
        if (tag.equals("getPaipaisMyWorks")) {
            ShowDialogUtil.closeProgress();
            rlReflash.setVisibility(View.GONE);
            lvPpsContent.onRefreshComplete();
            // If parsing yields null or no recordList, the list is left unchanged, but refreshView
            // still runs so the empty-state text can appear.
            PaitSaiditem paitSaiditem = Commutil.useJsonReader(response, PaitSaiditem.class);
            if (paitSaiditem != null && paitSaiditem.recordList != null) {
                // The toast appears only when a later page comes back empty; an empty first load
                // shows the no-data text instead.
                if (mPpsItemList.size() > 0 && paitSaiditem.recordList.size() == 0) {
                    ToastUtils.show(this, getResources().getString(R.string.load_nomore));
                }
                mPpsItemList.addAll(paitSaiditem.recordList);
            }
            refreshView();
        } else if (tag.equals("savePaipaisthumbsUp")) {
            try {
                JSONTokener jsonParser = new JSONTokener(response);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                String result = person.getString("result");
                // The adapter's thumbs-up controller is told the result whether or not it
                // succeeded.
                mAdapter.getPpsZanController().onZanResult(result);
                if ("1".equals(result)) {
                    // The opened position is taken as the row that was liked; its count is
                    // incremented locally, for example "7" becomes "8", with no reload.
                    int position = mAdapter.getOpenedPosition();
                    Ppsitem ppsitem = mPpsItemList.get(position);
                    int pointNumber = Integer.parseInt(ppsitem.pointNumber);
                    ppsitem.pointNumber = (pointNumber + 1) + "";
                    ppsitem.thumbUpState = "1";
                    mAdapter.refreshPosition(ppsitem);
                }
                // If parsing throws, the catch skips this reset, so the opened position stays set.
                mAdapter.resetOpenPosition();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException e, String s) {
        MyLog.e("WXT", "类名===MyPPSActivity===方法名===onNetError: " + s);
        if (tag.equals("getPaipaisMyWorks")) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(this, getResources().getString(R.string.load_false));
            // A failed load swaps the list for the retry panel; tapping its icon runs refreshData.
            rlReflash.setVisibility(View.VISIBLE);
            lvPpsContent.setVisibility(View.GONE);
        } else if (tag.equals("savePaipaisthumbsUp")) {
            // A failed thumbs-up still clears the opened position so a later result is not applied
            // to a stale row.
            mAdapter.resetOpenPosition();
            ToastUtils.show(this, getResources().getString(R.string.zan_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // When online, the whole list is refetched; offline, the counters and like
                    // state from the returned "ppsitem" extra are copied into the opened row.
                    if (checkNetWork()) {
                        refreshData();
                    } else {
                        Bundle bundle = data.getExtras();
                        Ppsitem item = bundle.getParcelable("ppsitem");
                        int position = mAdapter.getOpenedPosition();
                        Ppsitem ppsitem = mPpsItemList.get(position);
                        ppsitem.pointNumber = item.pointNumber;
                        ppsitem.commentNumber = item.commentNumber;
                        ppsitem.thumbUpState = item.thumbUpState;
                        mAdapter.refreshPosition(item);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Result 444 removes the opened row, either by refetching when online or by deleting
            // it locally at the opened position.
            if (resultCode == 444) {
                if (checkNetWork()) {
                    refreshData();
                } else {
                    int position = mAdapter.getOpenedPosition();
                    mPpsItemList.remove(position);
                    mAdapter.deletePosition();
                }
            }
            // Cleared after any result for request 110, including cancelled or unhandled result
            // codes.
            mAdapter.resetOpenPosition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null if initData never ran.
        if (mAdapter != null) {
            mAdapter.release();
        }
        // Clears Glide's in-memory image cache when the screen is destroyed.
        Glide.get(this).clearMemory();
    }
}
