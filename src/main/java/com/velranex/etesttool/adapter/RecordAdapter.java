/*
 * Binds exam history records into BaseQuickAdapter rows showing the name, the start time, the mode
 * and the score. Each row's upload button is routed as a child click.
 */
package com.velranex.etesttool.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.raltadex.kouyu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velranex.etesttool.model.ScoreRecord;

import java.util.List;

/**
 * 说明:模考考试历史记录适配器
 */

public class RecordAdapter extends BaseQuickAdapter<ScoreRecord, BaseViewHolder> {

    public RecordAdapter(@LayoutRes int layoutResId, @Nullable List<ScoreRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreRecord item) {
        helper.setText(R.id.tv_record_name, item.examName);
        helper.setText(R.id.tv_record_time, item.startTime);
        // Only "0" is labelled as practice mode; any other value, null included, is labelled as a
        // mock exam.
        helper.setText(R.id.tv_record_type, "0".equals(item.isMock)?"练习模式":"模拟考试");
        // A score of 80 out of 100 is shown as "80/100".
        helper.setText(R.id.tv_record_score, item.score + "/" + item.totalScore);
        // Registers the upload button so its taps reach the adapter's item-child click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.btn_record_upload);
    }

}
