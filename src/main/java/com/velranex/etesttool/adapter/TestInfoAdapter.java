/*
 * Binds each exam part to a row showing its name and its score, wrapped as "共N分". A score of 20,
 * for example, displays "共20分".
 */
package com.velranex.etesttool.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;

import com.raltadex.kouyu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velranex.etesttool.http.reponse.GetExamInfoResponse;

import java.util.List;

public class TestInfoAdapter extends BaseQuickAdapter<GetExamInfoResponse.PartListBean, BaseViewHolder> {
    public TestInfoAdapter(@LayoutRes int layoutResId, @Nullable List<GetExamInfoResponse.PartListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetExamInfoResponse.PartListBean item) {
        // Both values are written at error level under the tag "WXT" on every bind, including
        // rebinds while scrolling.
        Log.e("WXT", "类名===TestInfoAdapter===方法名===convert: "+item.partName );
        Log.e("WXT", "类名===TestInfoAdapter===方法名===convert: "+item.score );
        helper.setText(R.id.tv_test_info_group,item.partName);
        // The score is joined by string concatenation, so a null score shows as "共null分".
        helper.setText(R.id.tv_test_info_point,"共"+item.score+"分");
    }
}
