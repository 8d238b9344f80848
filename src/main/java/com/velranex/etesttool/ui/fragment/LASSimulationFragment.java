/*
 * Lists simulation exams in a three-column grid with pull-to-refresh, and starts an exam after the
 * user picks a speed. getExamList sends the "getExamListForPhoneV2" request, and onNetSuccess
 * turns the reply into Exam objects for the adapter. Tapping an item opens EKTPayActivity or the
 * speed dialog, whose buttons set speed and call downLoadUtils.enterOrDownLoadExam. Replies tagged
 * "getExamUrlForPhone" and "getExamMD5ForPhone" also land in onNetSuccess and keep working on
 * onClickExam, so that field has to hold the tapped exam until they arrive. onNetError routes each
 * tag's failure, and an MD5 failure falls back to checkExam.
 */
package com.velranex.etesttool.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.ekt.EKTPayActivity;
import com.raltadex.kouyu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velranex.etesttool.adapter.SimulationAdapter;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.GetExamListResponse;
import com.velranex.etesttool.http.reponse.GetExamUrlResponse;
import com.velranex.etesttool.http.reponse.GetMD5Response;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.ui.activity.BaseActivity;
import com.velranex.etesttool.ui.activity.HomeActivity;
import com.velranex.etesttool.util.DensityUtil;
import com.velranex.etesttool.util.ScreenUtil;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.velranex.etesttool.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LASSimulationFragment extends BaseFragment {
    private RecyclerView rlvSimulation;
    /**
     * Set only by setData; null until the first list reply succeeds, and the same list the adapter
     * shows, so click positions index it directly.
     */
    private List<Exam> examList;
    private SimulationAdapter adater;
    /**
     * Reset to "1" on resume and when hidden; otherwise takes the second "###" field from
     * geterrorstatus.
     */
    public String kind;
    /**
     * The exam last tapped; the URL and MD5 reply handlers write to it and pass it on.
     */
    public Exam onClickExam;
    public SwipeRefreshLayout refreshLayout;
    public int needZipStream = 0;
    public DownLoadUtils downLoadUtils;
    /**
     * One of 120, 100 or 80 from the speed dialog, defaulting to 100; passed to checkMd5 and
     * checkExam.
     */
    private int speed = 100;
    /**
     * Captured from HomeActivity on each list request and reused for the MD5 step.
     */
    private String specialType;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.e("fragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.e("fragment", "onCreateView");
        View view = inflater.inflate(R.layout.layout_etest_home_content_simulation, container, false);
        rlvSimulation = (RecyclerView) view.findViewById(R.id.rlv_simulation);
        // Starts with no data; setData fills it after the list reply.
        adater = new SimulationAdapter(R.layout.layout_etest_item_simulation, null);
        rlvSimulation.setAdapter(adater);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Assumes the host is a BaseActivity; when offline the spinner is stopped at once
                // and no request is sent.
                if (((BaseActivity) getActivity()).checkNetWork()) {
                    refreshLayout.setRefreshing(true);
                    getExamList();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        adater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickExam = examList.get(position);
                boolean isYouke = UserSharedPreferencesUtils.isYouke();
                // When isYouke is true and the exam's isFree is not "1", payment opens instead;
                // the first exam always passes because onNetSuccess forces its isFree to "1".
                if (isYouke && !"1".equals(onClickExam.isFree)) {
                    startActivity(new Intent(getActivity(), EKTPayActivity.class));
                } else {
                    showSpeedDialog(onClickExam);
                }
            }
        });
        int spanCount = 3;
        // GridLayoutManager extends LinearLayoutManager, so the vertical orientation applies to
        // the grid.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), spanCount);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvSimulation.setLayoutManager(linearLayoutManager);
        int[] sizes = ScreenUtil.getScreenSize(getActivity());
        // Takes sizes[0] as the width; e.g. 1080 px at density 3 gives 20 dp = 60 and 96 dp = 288,
        // so (1080 - 120 - 864) / 3 = 32 px between columns.
        int leftSpace = (sizes[0] - DensityUtil.dip2px(getContext(), 20) * 2 - DensityUtil.dip2px(getContext(), 96) * spanCount) / spanCount;
        rlvSimulation.addItemDecoration(new GridSpaceItemDecoration(leftSpace, DensityUtil.dip2px(getContext(), 16), spanCount));

        // The list request goes out before downLoadUtils exists; the list reply path never touches
        // it.
        getExamList();
        downLoadUtils = new DownLoadUtils(getActivity(), listener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("fragment", "onResume");
        kind = "1";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("fragment", "onHiddenChanged==" + hidden);
        if (hidden) {
            kind = "1";
        }
    }

    private void showSpeedDialog(final Exam exam) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = View.inflate(getContext(), R.layout.dialog_etest_speed, null);
        // The dialog's content is a fixed 260 dp square.
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 260), DensityUtil.dip2px(getContext(), 260)));
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_speed_h:
                        speed = 120;
                        isAutoCloseProgress = false;
                        downLoadUtils.enterOrDownLoadExam(exam);
                        break;
                    case R.id.btn_speed_m:
                        speed = 100;
                        isAutoCloseProgress = false;
                        downLoadUtils.enterOrDownLoadExam(exam);
                        break;
                    case R.id.btn_speed_l:
                        speed = 80;
                        isAutoCloseProgress = false;
                        downLoadUtils.enterOrDownLoadExam(exam);
                        break;
                }
                // Every click dismisses the dialog; close_dialog matches no case, so it only
                // dismisses.
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.btn_speed_h).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_speed_m).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_speed_l).setOnClickListener(listener);
        dialog.findViewById(R.id.close_dialog).setOnClickListener(listener);
    }

    public void getExamList() {
        // Values are added in this order: domain, user id, specialType, city id.
        List<String> body = new LinkedList<>();
        body.add(AccentZSharedPreferences.getDomain(getContext()));
        body.add(UserSharedPreferencesUtils.getUserId());
        // Assumes the host is a HomeActivity; the type is kept in specialType for later steps.
        specialType = ((HomeActivity) getActivity()).getType();
        body.add(specialType);
        body.add(HttpConstants.getCityId());
        requestGetData("getExamListForPhoneV2", body, GetExamListResponse.class, "加载中...");
    }

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    public void setData(List<Exam> examList) {
        this.examList = examList;
        // The adapter and examList get the same list, so adapter positions and examList indexes
        // stay in step.
        adater.replaceData(examList);
    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {
        if ("getExamListForPhoneV2".equals(tag)) {
            // The spinner is stopped for every list reply, whatever its content.
            refreshLayout.setRefreshing(false);
            if (response != null) {
                GetExamListResponse mResponse = (GetExamListResponse) response;
                if ("0".equals(mResponse.status)) {
                    if (null != mResponse.examList && mResponse.examList.size() > 0) {
                        List<Exam> exList = new ArrayList<>();
                        GetExamListResponse.ExamListBean e;
                        Exam ex;
                        for (int i = 0; i < mResponse.examList.size(); i++) {
                            e = mResponse.examList.get(i);
                            ex = new Exam();
                            ex.bookId = e.bookId;
                            ex.examId = e.examId;
                            ex.homeWorkId = e.homeWorkId;
                            ex.examName = e.examName;
                            // The first exam is always made free, whatever the server sent; e.g.
                            // isFree "0" at index 0 becomes "1".
                            if (i == 0)
                                ex.isFree = "1";
                            else
                                ex.isFree = e.isFree;
                            exList.add(ex);
                        }
                        setData(exList);
                        // The return skips the onNetError call below, which therefore catches a
                        // null response, a status other than "0", and a null or empty list.
                        return;
                    }

                }
            }
            onNetError(tag, null, "");
        } else if ("getExamUrlForPhone".equals(tag)) {

            if (response != null) {
                GetExamUrlResponse getexamUrlrespsone = (GetExamUrlResponse) response;
                if (getexamUrlrespsone.status.equals("0")) {

                    onClickExam.examUrl = getexamUrlrespsone.examUrl;
                    onClickExam.examUrlBackup = getexamUrlrespsone.examUrlBackup;
                    // Takes the second field of the "###"-separated status, so that string needs
                    // at least two parts; e.g. "a###1" gives "1" and the download proceeds, and
                    // any other value just closes the dialog.
                    kind = downLoadUtils.geterrorstatus(onClickExam).split("###")[1];
                    if (kind.equals("1")) {
                        downLoadUtils.downLoadExam(onClickExam);
                    } else {
                        dismissDialog();
                    }
                } else if (getexamUrlrespsone.status.equals("2")) {
                    // Server statuses "2", "3" and "4" map to the tip codes "102", "103" and
                    // "104".
                    downLoadUtils.showTipForTestDownfail(getContext(), "102");
                    dismissDialog();
                } else if (getexamUrlrespsone.status.equals("3")) {
                    downLoadUtils.showTipForTestDownfail(getContext(), "103");
                    dismissDialog();
                } else if (getexamUrlrespsone.status.equals("4")) {
                    downLoadUtils.showTipForTestDownfail(getContext(), "104");
                    dismissDialog();
                }

            } else {
                // A null reply is treated as a network failure, giving the download-failed toast.
                onNetError(tag, null, "");
            }
        } else if ("getExamMD5ForPhone".equals(tag)) {
            Log.e("WXT", "类名===LASSimulationFragment===方法名===onNetSuccess: md5验证完了。。。");
            if (response != null) {
                GetMD5Response getMD5Response = (GetMD5Response) response;
                // Hands over the speed chosen in the dialog and the specialType captured by the
                // last list request.
                downLoadUtils.checkMd5(getMD5Response, onClickExam, speed, specialType);
            } else {
                onNetError(tag, null, "");
            }
        }

    }

    @Override
    public void onNetError(String tag, Throwable throwable, String message) {
        // A URL failure stops the spinner, closes the progress dialog and shows a retry toast.
        if ("getExamUrlForPhone".equals(tag)) {
            refreshLayout.setRefreshing(false);
            dismissDialog();
            ToastUtils.show(getContext(), "下载失败，请检查网络后重试");
        } else if ("getExamMD5ForPhone".equals(tag)) {
            // An MD5 failure does not stop the start: checkExam runs with the same exam, speed and
            // type.
            downLoadUtils.checkExam(onClickExam, speed, specialType);
        } else if ("getExamListForPhoneV2".equals(tag)) {
            // A list failure only shows a toast.
            ToastUtils.show(getContext(), "获取试卷列表失败，请检查网络后重试");
        }
    }

}
