/*
 * Shows the special-practice list as one tappable row per entry. When the view is created, the row
 * container is looked up and a getSpecialExamListForPhoneV2 request is sent. Its reply comes back
 * through onNetSuccess or onNetError under the same method name. A reply with status "0" replaces
 * all rows, and each row shows a name and a practised/total count. Tapping a row passes that
 * entry's type, suffixed with "#111", to interaction; failures and other statuses show a toast.
 */
package com.velranex.etesttool.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.GetSpecialListResponse;
import com.velranex.etesttool.util.DensityUtil;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 描    述：专项练习
 */

public class LASSpecialFragment extends BaseFragment {
    /**
     * Holds the generated rows; fillDataTo returns without drawing while this is still null,
     * before onCreateView has run.
     */
    private LinearLayout mView;
    GetSpecialListResponse getSpecialListResponse = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_etest_home_content_special, container, false);
        mView = (LinearLayout) view.findViewById(R.id.ll_special_main);
        // The request is sent only after mView is assigned, so the reply has a container to fill.
        getSpecialList();
        return view;
    }

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getSpecialList() {
        // Parameters go to requestGetData in this order: domain, user id, city id.
        List<String> listParam = new LinkedList<>();
        listParam.add(AccentZSharedPreferences.getDomain(getContext()));
        listParam.add(UserSharedPreferencesUtils.getUserId());
        listParam.add(HttpConstants.getCityId());
        requestGetData("getSpecialExamListForPhoneV2", listParam, GetSpecialListResponse.class, "加载中...");

    }

    @Override
    public void onNetSuccess(String method, MResponse response) {
        //专项列表返回
        if ("getSpecialExamListForPhoneV2".equals(method)) {
            if (response != null) {
                getSpecialListResponse = (GetSpecialListResponse) response;
                fillDataTo(getSpecialListResponse);

            } else {
                ToastUtils.show(getContext(), "获取专项列表失败");
            }

        }
    }

    private void fillDataTo(GetSpecialListResponse getSpecialListResonpse) {
        // Only status "0" builds rows, and any other status shows the failure toast. A null or
        // empty list returns quietly and leaves rows from an earlier reply in place.
        if (getSpecialListResonpse.status.equals("0")) {
            if (getSpecialListResonpse.specialList == null || getSpecialListResonpse.specialList.size() == 0) {
                return;
            }
            if (mView == null) {
                return;
            }
            mView.removeAllViews();
            // One LayoutParams object is shared by every row: full width, 112dp high, with a 25dp
            // top margin, each converted to pixels for the current density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 112));
            params.setMargins(0, DensityUtil.dip2px(getContext(), 25), 0, 0);

            for (int i = 0; i < getSpecialListResonpse.specialList.size(); i++) {
                LinearLayout ll = (LinearLayout) View.inflate(getContext(), R.layout.layout_etest_item_list_special, null);
                ll.setLayoutParams(params);
                TextView label = (TextView) ll.findViewById(R.id.label_special);
                TextView tv = (TextView) ll.findViewById(R.id.tv_special);
                label.setText(getSpecialListResonpse.specialList.get(i).specialName);
                // With practiceNum 3 and totalNum 10 the row shows "(3/10)".
                tv.setText("(" + getSpecialListResonpse.specialList.get(i).practiceNum
                        + "/" + getSpecialListResonpse.specialList.get(i).totalNum + ")");
                // Copying into a final String per iteration lets each listener keep its own row's
                // type. Appending "" turns the value into text, so type 2 gives "2" and a tap
                // passes "2#111".
                final String specilType = getSpecialListResonpse.specialList.get(i).specliaType + "";
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing while interaction is null.
                        if(interaction != null){
                            interaction.process(specilType+"#111");
                        }
                    }
                });
                mView.addView(ll);
            }
        } else {
            ToastUtils.show(getContext(), "获取专项列表失败");
        }

    }

    @Override
    public void onNetError(String method, Throwable arg0, String arg1) {
        if (method.equals("getSpecialExamListForPhoneV2")) {
            ToastUtils.show(getContext(), "获取专项列表失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
