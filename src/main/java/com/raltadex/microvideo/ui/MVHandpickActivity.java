/*
 * Shows a pageable, pull-to-refresh list of selected micro videos for one phase, with a title
 * picker to switch phases. initData resets paging and calls getData, which requests the phase list
 * first while phaseList is null. The phase reply stores the phases, selects the first one and
 * calls getData again, which now requests a page of videos. Video replies are appended to
 * mvItemList, which the adapter shares, and showViews picks between the list and the no-data text.
 * Pull-down, the reload button, a phase change and an OK result for REQUESTCODE_MVINFO restart
 * from page 1; pull-up requests the next page.
 */
package com.raltadex.microvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.adapter.MVAdapter;
import com.raltadex.microvideo.http.MVConstants;
import com.raltadex.microvideo.model.MVListResponse;
import com.raltadex.microvideo.model.MVPhaseResponse;
import com.raltadex.microvideo.widget.WPopupWindow;
import com.raltadex.microvideo.widget.WheelView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class MVHandpickActivity extends MVBaseActivity implements View.OnClickListener {

    private PullToRefreshListView lvContent;
    private TextView tvNodata;
    private RelativeLayout rlReflash;
    private ImageView ivReflash;

    private MVAdapter mAdapter;

    /**
     * Shared with mAdapter and grown page by page; refreshData clears it before a reload so pages
     * are not duplicated.
     */
    private List<MVListResponse.MVItem> mvItemList;
    /**
     * Stays null until the phase list arrives; getData uses that null to request phases first.
     */
    private List<MVPhaseResponse.PhaseItem> phaseList;

    /**
     * 1-based page number; pull-up increments it before requesting, and refreshData resets it to
     * 1.
     */
    private int page = 1;
    /**
     * Page size sent with each request; showViews also compares the accumulated list size against
     * it.
     */
    private int length = 10;
    /**
     * termId of the selected phase, sent as the last request parameter; it is 0 until a phase is
     * chosen.
     */
    private int phase = 0;
    /**
     * Position of the selected phase in phaseList and ds; -1 until the phase list arrives, then 0.
     */
    private int currentIndex = -1;

    /**
     * Phase names in the same order as phaseList, shown in the wheel picker; clicking the title
     * does nothing while this is null or empty.
     */
    private String[] ds = null;

    /**
     * Registers the refresh handlers. Each pull handler checks the network first and, when
     * offline, ends the refresh animation and returns, so the list does not stay in the refreshing
     * state.
     */
    @Override
    public void initWeight() {
        rlReflash.setVisibility(View.GONE);

        // 重新刷新
        ivReflash.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        tvNodata.setText(getResources().getString(R.string.text_hmv_nodata));

        // 下拉刷新，上拉加载更多
        lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!checkNetWork()) {
                    lvContent.onRefreshComplete();

                    return;
                }

                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!checkNetWork()) {
                    lvContent.onRefreshComplete();

                    return;
                }

                // The page is advanced before the request, so the reply is appended after the
                // pages already shown.
                page++;
                getData();
            }
        });
    }

    @Override
    public void initBundleData() {

    }

    /**
     * Creates the list and adapter only when missing, so the adapter keeps holding the same list
     * object; paging and phase are then reset before loading.
     */
    @Override
    public void initData() {
        if (mvItemList == null) {
            mvItemList = new ArrayList<MVListResponse.MVItem>();
        }

        if (mAdapter == null) {
            mAdapter = new MVAdapter(this, mvItemList, true);
        }

        lvContent.setAdapter(mAdapter);

        page = 1;
        phase = 0;
        getData();
    }

    /**
     * Requests the phases with only the student id and domain; onNetSuccess handles the reply
     * under the phase-list tag.
     */
    private void getPhase() {
        LinkedList<String> params = new LinkedList<String>();
        params.add(AccentZSharedPreferences.getStuId(MVHandpickActivity.this));
        params.add(AccentZSharedPreferences.getDomain(MVHandpickActivity.this));

        ShowDialogUtil.showProressNotCancel(MVHandpickActivity.this, "数据加载中...", false);
        requestHttp(MVConstants.MV_ACTION_GET_PHASE_LIST, params, MVConstants.MV_URL, null, false);
    }

    /**
     * Parameters go in a fixed order: student id, domain, page, length, phase. With page 2, length
     * 10 and phase 5, the list is id, domain, "2", "10", "5".
     */
    private void getData() {

        if (null == phaseList) {
            getPhase();
        } else {
            LinkedList<String> params = new LinkedList<String>();
            params.add(AccentZSharedPreferences.getStuId(MVHandpickActivity.this));
            params.add(AccentZSharedPreferences.getDomain(MVHandpickActivity.this));
            params.add("" + page);
            params.add("" + length);
            params.add("" + phase);

            ShowDialogUtil.showProressNotCancel(MVHandpickActivity.this, "数据加载中...", false);
            requestHttp(MVConstants.MV_ACTION_GET_HANDPICK_LIST, params, MVConstants.MV_URL, null, false);
        }
    }

    /**
     * Clears the items before resetting the page, so the page-1 reply replaces the list instead of
     * being appended to it.
     */
    private void refreshData() {
        mvItemList.clear();
        page = 1;

        getData();
    }

    /**
     * With no items, the no-data text replaces the list. Otherwise pull-up loading is offered only
     * once the list holds at least length items: a first page of 10 enables both directions, while
     * a first page of 7 allows only pull-down.
     */
    private void showViews() {

        if (mAdapter.getCount() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            lvContent.setVisibility(View.GONE);

        } else {
            tvNodata.setVisibility(View.GONE);
            lvContent.setVisibility(View.VISIBLE);

            if (mvItemList.size() >= length) {
                lvContent.setMode(PullToRefreshBase.Mode.BOTH);

            } else {
                lvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Inflates the list layout and keeps references to its list, no-data text and reload views for
     * later use.
     */
    @Override
    protected View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.layout_pps_content_mypps, null);

        lvContent = (PullToRefreshListView) view.findViewById(R.id.lv_pps_content);
        tvNodata = (TextView) view.findViewById(R.id.tv_pps_nodata);
        rlReflash = (RelativeLayout) view.findViewById(R.id.rl_reflash);
        ivReflash = (ImageView) view.findViewById(R.id.iv_reflash);

        return view;
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
     * minimum size first. Clicking the title opens the phase picker only after phase names are
     * loaded.
     */
    @Override
    protected void initTitle() {
        super.initTitle();

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arow_down);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMiddle.setCompoundDrawables(null, null, drawable, null);
        }

        tvMiddle.setText("精选第一期");
        tvMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ds && ds.length > 0) {
                    showPopup(ds);
                }
            }
        });

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("上榜攻略");
        tvRight.setTextColor(getResources().getColor(R.color.py_blue));
    }

    /**
     * The reload button reloads from page 1 when online; the right title text opens the help page
     * in MyWebActivity through the intent_url extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reflash:
                if (checkNetWork()) {
                    refreshData();
                }
                break;

            case R.id.tv_right:
                Intent intentHelp = new Intent(MVHandpickActivity.this, MyWebActivity.class);
                intentHelp.putExtra("intent_url", MVConstants.MV_URL_HELP_HANDPICK);
                startActivity(intentHelp);
                break;

            default:
                break;
        }
    }

    /**
     * Hands the current list to the adapter, then updates visibility and pull mode from the new
     * count.
     */
    private void refreshView() {
        mAdapter.setDataList(mvItemList);

        showViews();
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        MyLog.e("WXT", "类名===MVMyActivity===方法名===onNetSuccess: " + result);

        // A video page closes the progress dialog, hides the reload area, ends the pull animation,
        // and appends the parsed videos. An empty page after earlier items shows the no-more
        // toast. A null reply or list appends nothing, but the view is still refreshed.
        if (tag.equals(MVConstants.MV_ACTION_GET_HANDPICK_LIST)) {
            ShowDialogUtil.closeProgress();
            rlReflash.setVisibility(View.GONE);
            lvContent.onRefreshComplete();

            MVListResponse mvListResponse = Commutil.useJsonReader(result, MVListResponse.class);

            if (null != mvListResponse) {
                if (null != mvListResponse.videoList) {
                    if (mvItemList.size() > 0 && mvListResponse.videoList.size() == 0) {
                        ToastUtils.show(MVHandpickActivity.this, getResources().getString(R.string.load_nomore));
                    }

                    mvItemList.addAll(mvListResponse.videoList);
                }
            }

            refreshView();
        } else if (MVConstants.MV_ACTION_GET_PHASE_LIST.equals(tag)) {
            lvContent.onRefreshComplete();
            MVPhaseResponse mvPhaseResponse = Commutil.useJsonReader(result, MVPhaseResponse.class);

            if (null != mvPhaseResponse) {
                if (null != mvPhaseResponse.phaseList && mvPhaseResponse.phaseList.size() > 0) {
                    phaseList = mvPhaseResponse.phaseList;

                    ds = new String[mvPhaseResponse.phaseList.size()];

                    for (int i = 0; i < mvPhaseResponse.phaseList.size(); i++) {
                        ds[i] = mvPhaseResponse.phaseList.get(i).termName;
                    }

                    currentIndex = 0;
                    tvMiddle.setText(ds[0]);
                    phase = phaseList.get(0).termId;

                    getData();
                } else {
                    refreshView();
                }
            }
        }
    }

    /**
     * Fills the wheel with the phase names, centred on the current selection. Confirming reads the
     * wheel position and uses it to index phaseList for the new termId, which matches because ds
     * was built in phaseList order, then reloads from page 1. The left button only closes the
     * popup.
     */
    private void showPopup(final String[] datas) {
        View popupLayout = LayoutInflater.from(MVHandpickActivity.this).inflate(R.layout.popup_wheel, null);

        final WheelView picker = (WheelView) popupLayout.findViewById(R.id.wheel);

        for (int i = 0; i < datas.length; i++) {
            picker.addData(datas[i]);
        }

        picker.setCenterItem(currentIndex);

        picker.setTextColor(Color.BLACK);
        picker.setLineColor(Color.BLUE);

        final WPopupWindow popupWindow = new WPopupWindow(popupLayout);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        popupLayout.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                currentIndex = picker.getCurrentItem();
                tvMiddle.setText((String) picker.getCenterItem());
                phase = phaseList.get(currentIndex).termId;

                refreshData();
            }
        });
        popupLayout.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private String getCNumber(int n) {
        String s = "";

        String number = n + "";

        if (number.length() > 8) {
            int remainder = n / 100000000;
            int mod = n % 100000000;

            s = getCNumber(remainder) + "亿" + getCNumber(mod);

        } else if (number.length() > 4) {
            int tenThousandTemp = n / 10000;
            int mod = n % 10000;

            s = getCNumber(tenThousandTemp) + "万" + getCNumber(mod);

        } else {
            StringBuilder sb = new StringBuilder();

            for (int i = number.length() - 1; i >= 0; i--) {
                int temp = Integer.parseInt(number.charAt(i) + "");

                switch (temp) {
                    case 9:
                        sb.append("九");
                        break;

                    case 8:
                        sb.append("八");
                        break;

                    case 7:
                        sb.append("七");
                        break;

                    case 6:
                        sb.append("六");
                        break;

                    case 5:
                        sb.append("五");
                        break;

                    case 4:
                        sb.append("四");
                        break;

                    case 3:
                        sb.append("三");
                        break;

                    case 2:
                        sb.append("二");
                        break;

                    case 1:
                        sb.append("一");
                        break;

                    case 0:
                        sb.append("零");
                        break;

                    default:
                        break;
                }

                if (0 != temp) {
                    switch (i) {
                        case 4:
                            sb.append("万");
                            break;

                        case 3:
                            sb.append("千");
                            break;

                        case 2:
                            sb.append("百");
                            break;

                        case 1:
                            sb.append("十");
                            break;

                        default:
                            break;
                    }
                }
            }

            s = sb.toString();
        }

        return s;
    }

    /**
     * A failure of either request closes the progress dialog, shows the failure toast, and swaps
     * the list for the reload area, whose button calls refreshData.
     */
    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        MyLog.e("WXT", "类名===MVMyActivity===方法名===onNetError: " + msg);

        if (tag.equals(MVConstants.MV_ACTION_GET_HANDPICK_LIST)) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(MVHandpickActivity.this, getResources().getString(R.string.load_false));

            rlReflash.setVisibility(View.VISIBLE);
            lvContent.setVisibility(View.GONE);

        } else if(tag.equals(MVConstants.MV_ACTION_GET_PHASE_LIST)) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(MVHandpickActivity.this, getResources().getString(R.string.load_false));

            rlReflash.setVisibility(View.VISIBLE);
            lvContent.setVisibility(View.GONE);
        }
    }

    /**
     * A RESULT_OK return for REQUESTCODE_MVINFO reloads the list from page 1 when the network is
     * up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MVConstants.REQUESTCODE_MVINFO) {
            if (resultCode == Activity.RESULT_OK) {
                // 刷新列表
                if (checkNetWork()) {
                    refreshData();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees Glide's in-memory image cache when the screen is destroyed.
        Glide.get(MVHandpickActivity.this).clearMemory();
    }
}
