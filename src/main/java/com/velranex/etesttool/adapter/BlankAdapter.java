/*
 * A concrete BaseBlankAdapter for TestExamActivity. It loads the group picture into the row's
 * ImageView through GlideUtils and forwards a tap to the activity's displayImage, leaving
 * numbering on.
 */
package com.velranex.etesttool.adapter;

import com.velranex.etesttool.model.Blank;
import com.velranex.etesttool.ui.activity.TestExamActivity;
import com.velranex.etesttool.util.GlideUtils;

import java.util.List;

/**
 * 说明:e 测考试页的填空题适配器（行的内容见 {@link BaseBlankAdapter}）：组图片用 Glide 加载，点开由考试页显示，
 * 每道填空题都编号。
 */
public class BlankAdapter extends BaseBlankAdapter<Blank> {

    private TestExamActivity mContext;

    /**
     * Takes the activity itself rather than any Context, because displayImage is called on it.
     */
    public BlankAdapter(TestExamActivity context, List<Blank> blanks, int serialNumber) {
        super(context, blanks, serialNumber);
        this.mContext = context;
    }

    @Override
    protected void showGroupImage(BlankViewHolder holder, Blank blank, String imgUrl) {
        GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext),
                imgUrl, holder.iv_speakExam_groupImage);
    }

    @Override
    protected void displayImage(String imgUrl) {
        mContext.displayImage(imgUrl);
    }
}
