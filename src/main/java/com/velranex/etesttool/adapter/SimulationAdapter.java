/*
 * Binds each Exam to a simulation-list row by setting its name text. It also drives the visibility
 * of a free label and a lock icon from two inputs: whether isFree equals "1" and whether
 * UserSharedPreferencesUtils.isYouke returns true.
 */
package com.velranex.etesttool.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.raltadex.kouyu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.util.List;

public class SimulationAdapter extends BaseQuickAdapter<Exam, BaseViewHolder> {

    public SimulationAdapter(@LayoutRes int layoutResId, @Nullable List<Exam> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, Exam item) {
        // Only the exact string "1" counts as free; null or any other value is not free. When
        // isYouke is true exactly one of the two flags below is true, and when it is false both
        // are false.
        boolean isFree = "1".equals(item.isFree);
        boolean youke = UserSharedPreferencesUtils.isYouke();
        holder.setText(R.id.tv_similation_name, item.examName);
        holder.setGone(R.id.lable_similation_free, youke && isFree);
        holder.setGone(R.id.iv_similation_lock, youke && !isFree);
    }
}
