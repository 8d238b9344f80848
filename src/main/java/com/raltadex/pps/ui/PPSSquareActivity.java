/*
 * Shows a square of works in three lists (newest, monthly ranking, overall ranking), switched by
 * two radio groups and filled from one paged network call. The int mMode picks the list, adapter
 * and list view that most steps act on. getData builds the request from it, onNetSuccess appends
 * the parsed records to the matching list, and refreshView and showViews hand that list to its
 * adapter and set which views are visible. refreshData clears the current list before fetching, so
 * a refresh replaces the data instead of appending to it. Thumbs-up responses and results from a
 * detail screen update or remove the entry at the adapter's opened position.
 */
package com.raltadex.pps.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.NetworkUtils;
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

public class PPSSquareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Offset sent as the fourth request parameter, recomputed by getData before each request.
     */
    private int start = 0;
    /**
     * Page size requested for the newest list; showViews also uses it as the threshold for turning
     * on pull-up paging.
     */
    private int length = 20;
    private int mMode = 2; //刷新模式：1为最新的，2为月排行榜，3为总排行榜
    /**
     * Each list is handed to its adapter and grown by onNetSuccess, so clearing or appending here
     * changes what the adapter holds once refreshView runs.
     */
    private List<Ppsitem> mHotMonthPpsItemList, mHotPpsItemList, mNewPpsItemList;
    /**
     * The monthly and overall adapters are built with true and the newest one with false.
     */
    private MyPPSAdapter mHotMonthAdaper, mHotAdaper, mNewAdaper;

    private LinearLayout linLayoutHot;
    private TextView tvPpsSquareNodata;
    private ImageView ivReflash;
    private PullToRefreshListView lvPpsSquareHotMonth, lvPpsSquareHot, lvPpsSquareNew;
    private RelativeLayout rlReflash;

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_pps_content_square);
    }

    @Override
    public void initBundleData() {

    }

    /**
     * The null checks keep existing lists and adapters if this runs again, so loaded data is not
     * dropped and each adapter keeps the same list instance.
     */
    @Override
    public void initData() {
        if (mHotMonthPpsItemList == null) {
            mHotMonthPpsItemList = new ArrayList<Ppsitem>();
        }
        if (mHotPpsItemList == null) {
            mHotPpsItemList = new ArrayList<Ppsitem>();
        }
        if (mNewPpsItemList == null) {
            mNewPpsItemList = new ArrayList<Ppsitem>();
        }

        if (mHotMonthAdaper == null) {
            mHotMonthAdaper = new MyPPSAdapter(this, mHotMonthPpsItemList, true);
        }
        if (mHotAdaper == null) {
            mHotAdaper = new MyPPSAdapter(this, mHotPpsItemList, true);
        }
        if (mNewAdaper == null) {
            mNewAdaper = new MyPPSAdapter(this, mNewPpsItemList, false);
        }

        // Needs initWeight to have assigned the list views first, otherwise these setAdapter calls
        // would hit null fields.
        lvPpsSquareHotMonth.setAdapter(mHotMonthAdaper);
        lvPpsSquareHot.setAdapter(mHotAdaper);
        lvPpsSquareNew.setAdapter(mNewAdaper);

        // mMode starts at 2, so the first fetch loads the monthly ranking.
        getData();
    }

    @Override
    public void initWeight() {
        findViewById(R.id.back_imgView).setOnClickListener(this);
        final RadioGroup dataType_radioGroup = (RadioGroup) findViewById(R.id.radioGroup_dataType);
        final RadioGroup hotRank_radioGroup = (RadioGroup) findViewById(R.id.radioGroup_hotRank);

        // Switching ranking reuses an already loaded list and fetches only when that list is
        // empty.
        hotRank_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn_hotMouthRank:
                        mMode = 2;
                        if (null != mHotMonthPpsItemList && mHotMonthPpsItemList.size() > 0) {
                            showViews();
                        } else {
                            refreshData();
                        }
                        break;
                    case R.id.radioBtn_hotRank:
                        mMode = 3;
                        if (null != mHotPpsItemList && mHotPpsItemList.size() > 0) {
                            showViews();
                        } else {
                            refreshData();
                        }
                        break;
                }
            }
        });
        dataType_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Returning to the hot tab never fetches; it shows whatever is loaded for the
                    // ranking still checked, which is the no-data view if that list is empty.
                    case R.id.radioBtn_pps_square_hot:
                        if (hotRank_radioGroup.getCheckedRadioButtonId() == R.id.radioBtn_hotMouthRank) {
                            mMode = 2;
                        } else {
                            mMode = 3;
                        }
                        showViews();
                        break;
                    case R.id.radioBtn_pps_square_new:
                        mMode = 1;
                        if (null != mNewPpsItemList && mNewPpsItemList.size() > 0) {
                            showViews();
                        } else {
                            refreshData();
                        }
                        break;
                }
            }
        });

        // The views are looked up after the listeners are registered, which works because the
        // listeners read these fields only when they fire.
        linLayoutHot = (LinearLayout) findViewById(R.id.linLayout_pps_square_hot);
        lvPpsSquareHotMonth = (PullToRefreshListView) findViewById(R.id.lv_pps_square_hot_month);
        lvPpsSquareHot = (PullToRefreshListView) findViewById(R.id.lv_pps_square_hot);
        lvPpsSquareNew = (PullToRefreshListView) findViewById(R.id.lv_pps_square_new);

        tvPpsSquareNodata = (TextView) findViewById(R.id.tv_pps_square_nodata);
        rlReflash = (RelativeLayout) findViewById(R.id.rl_reflash);
        ivReflash = (ImageView) findViewById(R.id.iv_reflash);
        ivReflash.setOnClickListener(this);

        // Only the newest list pages. Pull-down clears it and reloads from offset 0, and pull-up
        // appends the next page. Without a network, onRefreshComplete just stops the pull spinner.
        lvPpsSquareNew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.checkNetworkConnection(PPSSquareActivity.this)) {
                    lvPpsSquareNew.onRefreshComplete();
                } else {
                    refreshData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.checkNetworkConnection(PPSSquareActivity.this)) {
                    lvPpsSquareNew.onRefreshComplete();
                } else {
                    getData();
                }
            }
        });
    }

    /**
     * Clearing the current list first matters because onNetSuccess appends with addAll; without it
     * a reload would duplicate entries, and for the newest list the offset would not return to 0.
     */
    private void refreshData() {
        if (mMode == 2) {
            mHotMonthPpsItemList.clear();
        } else if (mMode == 3) {
            mHotPpsItemList.clear();
        } else {
            mNewPpsItemList.clear();
        }
        getData();
    }

    /**
     * Offline, it shows a toast and redraws what is already loaded without sending any request.
     */
    private void getData() {
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(this, getString(R.string.net_close));
            showViews();
        } else {
            // Rankings are always fetched from offset 0, one page only. The newest list continues
            // from the count already loaded: with 40 items, start is 40 and the next 20 are
            // requested.
            if (mMode == 2 || mMode == 3) {
                start = 0;
            }else{
                start = mNewPpsItemList.size();
            }
            // Parameters are positional (student id, domain, mode, offset, count), so their order
            // must stay as built here.
            LinkedList<String> paramList = new LinkedList<String>();
            paramList.add(AccentZSharedPreferences.getStuId(this));
            paramList.add(AccentZSharedPreferences.getDomain(this));
            paramList.add("" + mMode);
            paramList.add("" + start);
            if(mMode == 1){
                paramList.add("" + length);
            }else{
                // Ranking requests ask for 10 records, not length.
                paramList.add("10");
            }

            // The progress dialog cannot be cancelled; onNetSuccess and onNetError close it for
            // this request's tag.
            ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
            requestGetNetData("getPaipaisWorksSquareV2", paramList, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            // The refresh icon reloads only when a network is available; its layout is made
            // visible by onNetError after a failed load.
            case R.id.iv_reflash:
                if (NetworkUtils.checkNetworkConnection(this)) {
                    refreshData();
                }
                break;
        }
    }

    /**
     * Pushes the current mode's list into its adapter, then updates visibility from that adapter's
     * count.
     */
    private void refreshView() {
        switch (mMode) {
            case 2:
                mHotMonthAdaper.setDataList(mHotMonthPpsItemList);
                break;
            case 3:
                mHotAdaper.setDataList(mHotPpsItemList);
                break;
            case 1:
                mNewAdaper.setDataList(mNewPpsItemList);
                break;
        }
        showViews();
    }

    /**
     * For each mode, either exactly one list is visible or the no-data text shows, decided by the
     * adapter's count and not by the list size.
     */
    private void showViews() {
        switch (mMode) {
            case 2:
                if (mHotMonthAdaper.getCount() == 0) {
                    showNoHotDataView();
                } else {
                    lvPpsSquareNew.setVisibility(View.GONE);
                    tvPpsSquareNodata.setVisibility(View.GONE);

                    linLayoutHot.setVisibility(View.VISIBLE);
                    lvPpsSquareHotMonth.setVisibility(View.VISIBLE);
                    lvPpsSquareHot.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (mHotAdaper.getCount() == 0) {
                    showNoHotDataView();
                } else {
                    lvPpsSquareNew.setVisibility(View.GONE);
                    tvPpsSquareNodata.setVisibility(View.GONE);

                    linLayoutHot.setVisibility(View.VISIBLE);
                    lvPpsSquareHot.setVisibility(View.VISIBLE);
                    lvPpsSquareHotMonth.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (mNewAdaper.getCount() == 0) {
                    showNoNewDataView();
                } else {
                    linLayoutHot.setVisibility(View.GONE);
                    lvPpsSquareHotMonth.setVisibility(View.GONE);
                    lvPpsSquareHot.setVisibility(View.GONE);

                    lvPpsSquareNew.setVisibility(View.VISIBLE);
                    tvPpsSquareNodata.setVisibility(View.GONE);
                    // Pull-up is enabled only when at least a full page is loaded: 20 items give
                    // BOTH, while 15 give PULL_FROM_START, so no further page is requested.
                    if (mNewPpsItemList.size() >= length) {
                        lvPpsSquareNew.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        lvPpsSquareNew.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                break;
        }
    }

    /**
     * Hides every list and the hot container so only the no-data text remains.
     */
    private void showNoNewDataView(){
        linLayoutHot.setVisibility(View.GONE);
        lvPpsSquareHotMonth.setVisibility(View.GONE);
        lvPpsSquareHot.setVisibility(View.GONE);
        lvPpsSquareNew.setVisibility(View.GONE);

        tvPpsSquareNodata.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the newest case, keeps the hot container visible while hiding both ranking lists,
     * then shows the no-data text.
     */
    private void showNoHotDataView(){
        linLayoutHot.setVisibility(View.VISIBLE);
        lvPpsSquareHotMonth.setVisibility(View.GONE);
        lvPpsSquareHot.setVisibility(View.GONE);
        lvPpsSquareNew.setVisibility(View.GONE);

        tvPpsSquareNodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        MyLog.e("WXT", "类名===PPSSquareActivity===方法名===onNetSuccess: " + result);
        // Dialog, retry layout and spinner are reset before parsing, so they clear even when the
        // body yields no records.
        if (tag.equals("getPaipaisWorksSquareV2")) {
            ShowDialogUtil.closeProgress();
            rlReflash.setVisibility(View.GONE);
            switch (mMode) {
                case 2:
                    lvPpsSquareHotMonth.onRefreshComplete();
                    break;
                case 3:
                    lvPpsSquareHot.onRefreshComplete();
                    break;
                case 1:
                    lvPpsSquareNew.onRefreshComplete();
                    break;
            }

            // A null result or a missing recordList appends nothing, but refreshView still runs,
            // so an empty list ends on the no-data view.
            PaitSaiditem paitSaiditem = Commutil.useJsonReader(result, PaitSaiditem.class);
            if (paitSaiditem != null && paitSaiditem.recordList != null) {
                switch (mMode) {
                    case 2:
                        mHotMonthPpsItemList.addAll(paitSaiditem.recordList);
                        break;
                    case 3:
                        mHotPpsItemList.addAll(paitSaiditem.recordList);
                        break;
                    case 1:
                        // The no-more toast fires only when a later page comes back empty, not
                        // when the first load is empty.
                        if (mNewPpsItemList.size() > 0 && paitSaiditem.recordList.size() == 0) {
                             ToastUtils.show(this, getResources().getString(R.string.load_nomore));
                        }
                        mNewPpsItemList.addAll(paitSaiditem.recordList);
                        break;
                }
            }
            refreshView();
        } else if (tag.equals("savePaipaisthumbsUp")) {
            try {
                JSONTokener jsonParser = new JSONTokener(result);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                String zanResult = person.getString("result");
                if (mMode == 3) {
                    mHotAdaper.getPpsZanController().onZanResult(zanResult);
                    if ("1".equals(zanResult)) {
                        int openedPosition = mHotAdaper.getOpenedPosition();
                        Ppsitem ppsitem = mHotPpsItemList.get(openedPosition);
                        // The count is stored as a string and incremented as an int: "7" becomes
                        // "8", and the thumb state is set to "1".
                        int i = Integer.parseInt(ppsitem.pointNumber);
                        ppsitem.pointNumber = "" + (i + 1);
                        ppsitem.thumbUpState = "1";
                        mHotAdaper.refreshPosition(ppsitem);
                    }
                    // The opened position is reset whether or not the thumbs-up succeeded.
                    mHotAdaper.resetOpenPosition();
                } else if (mMode == 2) {
                    mHotMonthAdaper.getPpsZanController().onZanResult(zanResult);
                    if ("1".equals(zanResult)) {
                        int openedPosition = mHotMonthAdaper.getOpenedPosition();
                        Ppsitem ppsitem = mHotMonthPpsItemList.get(openedPosition);
                        int i = Integer.parseInt(ppsitem.pointNumber);
                        ppsitem.pointNumber = "" + (i + 1);
                        ppsitem.thumbUpState = "1";
                        mHotMonthAdaper.refreshPosition(ppsitem);
                    }
                    mHotMonthAdaper.resetOpenPosition();
                }else{
                    mNewAdaper.getPpsZanController().onZanResult(zanResult);
                    if ("1".equals(zanResult)) {
                        int openedPosition = mNewAdaper.getOpenedPosition();
                        Ppsitem ppsitem = mNewPpsItemList.get(openedPosition);
                        int i = Integer.parseInt(ppsitem.pointNumber);
                        ppsitem.pointNumber = "" + (i + 1);
                        ppsitem.thumbUpState = "1";
                        mNewAdaper.refreshPosition(ppsitem);
                    }
                    mNewAdaper.resetOpenPosition();
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String result) {
        MyLog.e("WXT", "类名===PPSSquareActivity===方法名===onNetError: " + result);
        // A failed load shows the retry layout so the user can reload with the refresh icon.
        if (tag.equals("getPaipaisWorksSquareV2")) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(this, getResources().getString(R.string.load_false));
            rlReflash.setVisibility(View.VISIBLE);
            if (mMode == 2 || mMode == 3) {
                lvPpsSquareHot.onRefreshComplete();
            } else {
                lvPpsSquareNew.onRefreshComplete();
            }
        } else if (tag.equals("savePaipaisthumbsUp")) {
            // A failed thumbs-up clears the opened position of the current mode's adapter and
            // shows a failure toast.
            if(mMode == 3){
                mHotAdaper.resetOpenPosition();
            }else if(mMode == 2){
                mHotMonthAdaper.resetOpenPosition();
            }else{
                mNewAdaper.resetOpenPosition();
            }
            ToastUtils.show(this, getResources().getString(R.string.zan_fail));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 is handled, and only a RESULT_OK with data or the code 444 acts.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK && data != null) {
                // When online, the current list is simply reloaded from the start rather than
                // patched.
                if(NetworkUtils.checkNetworkConnection(this)){
                    refreshData();
                }else {
                    // Offline, the returned item's point count, comment count and thumb state are
                    // copied into the opened entry; -1 means no entry is open and nothing changes.
                    Ppsitem ppsitem = (Ppsitem) data.getExtras().getParcelable("ppsitem");
                    if (ppsitem != null) {
                        if (mMode == 2 || mMode == 3) {
                            int hotP = mHotAdaper.getOpenedPosition();
                            if (hotP != -1) {
                                Ppsitem item = mHotPpsItemList.get(hotP);
                                item.pointNumber = ppsitem.pointNumber;
                                item.commentNumber = ppsitem.commentNumber;
                                item.thumbUpState = ppsitem.thumbUpState;

                                mHotAdaper.refreshPosition(ppsitem);
                                mHotAdaper.notifyDataSetChanged();
                                mHotAdaper.resetOpenPosition();
                            }
                        } else {
                            // The newest list is patched the same way, then its adapter is
                            // refreshed, notified and its opened position reset.
                            int newP = mNewAdaper.getOpenedPosition();
                            if (newP != -1) {
                                Ppsitem item = mNewPpsItemList.get(newP);
                                item.pointNumber = ppsitem.pointNumber;
                                item.commentNumber = ppsitem.commentNumber;
                                item.thumbUpState = ppsitem.thumbUpState;

                                mNewAdaper.refreshPosition(ppsitem);
                                mNewAdaper.notifyDataSetChanged();
                                mNewAdaper.resetOpenPosition();
                            }
                        }
                    }
                }
            }

            // 444: the detail page reports that the item was deleted
            if (resultCode == 444) {
                // Online, the current list is refetched; offline, the opened entry is removed from
                // the current mode's list and its adapter is told through deletePosition.
                if(NetworkUtils.checkNetworkConnection(this)){
                    refreshData();
                }else{
                    if (mMode == 2){
                        int monthP = mHotMonthAdaper.getOpenedPosition();
                        if (monthP != -1) {
                            mHotMonthPpsItemList.remove(monthP);
                            mHotMonthAdaper.deletePosition();
                        }
                    }else if (mMode == 3){
                        int hotP = mHotAdaper.getOpenedPosition();
                        if (hotP != -1) {
                            mHotPpsItemList.remove(hotP);
                            mHotAdaper.deletePosition();
                        }
                    }else{
                        int newP = mNewAdaper.getOpenedPosition();
                        if (newP != -1) {
                            mNewPpsItemList.remove(newP);
                            mNewAdaper.deletePosition();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHotAdaper != null)
            mHotAdaper.release();

        if (mNewAdaper != null)
            mNewAdaper.release();

        Glide.get(this).clearMemory();//清除内存缓存
    }
}
