/*
 * Fills the speaking-exam topic list from HuaTi items, choosing each row's layout by its position.
 * Row 0 shows the group name. Row 1 shows the group description, either as text or as an image.
 * Every later row shows one topic title, again as text or as an image. Views are looked up once
 * per inflated row and cached in a holder kept as the row's tag. Because rows are recycled, each
 * branch sets the visibility of every part it uses, and image rows load through GlideUtils and
 * send their URL back to the hosting TestExamActivity when tapped.
 */
package com.velranex.etesttool.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.model.HuaTi;
import com.velranex.etesttool.ui.activity.TestExamActivity;
import com.velranex.etesttool.util.GlideUtils;
import com.velranex.etesttool.util.StringUtils;

import java.util.List;

/**
 * 说明:口语答题话题适配器
 */

public class HuaTiAdapter extends ArrayAdapter<HuaTi> {

    /**
     * Held as the concrete activity rather than a plain Context, because rows call its
     * displayImage and getExamContent.
     */
    private TestExamActivity mContext;

    public HuaTiAdapter(TestExamActivity context, List<HuaTi> huaTis) {
        super(context, 0, huaTis);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HuaTiViewHolder viewHolder;
        // A fresh row is inflated and its views are found once; a recycled row gets the same
        // holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_etest_item_huati, parent, false);
            viewHolder = new HuaTiViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_huati_title);
            viewHolder.ivTitle = (ImageView) convertView.findViewById(R.id.iv_huati_title);
            viewHolder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_huati_title);
            viewHolder.tv_speakExam_groupName = (TextView) convertView.findViewById(R.id.tv_speakExam_groupName);
            viewHolder.tv_speakExam_groupDesc = (TextView) convertView.findViewById(R.id.tv_speakExam_groupDesc);
            viewHolder.iv_speakExam_groupImage = (ImageView) convertView.findViewById(R.id.iv_speakExam_groupImage);
            viewHolder.rl_speakExam_groupImage = (RelativeLayout) convertView.findViewById(R.id.rl_speakExam_groupImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HuaTiViewHolder) convertView.getTag();
        }

        final HuaTi huaTi = getItem(position);
        // Position 0 is the group header. The "###" markers in the name become line breaks, and
        // the result is written back into the model, so later binds find no markers and leave the
        // name unchanged.
        if(position == 0){
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setVisibility(View.GONE);
            viewHolder.rlTitle.setVisibility(View.GONE);
            huaTi.groupName = huaTi.groupName.replace("###","\n");
            viewHolder.tv_speakExam_groupName.setText(huaTi.groupName);
        }else if(position == 1){
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.GONE);
            viewHolder.rlTitle.setVisibility(View.GONE);
            String groupDesc = huaTi.groupDec;
            if (TextUtils.isEmpty(groupDesc)) {
                viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            }else{
                // A description ending in .png or .jpg is taken as an image file name and joined
                // to the item's dir. For example, dir "a/" and "pic.png" give "a/pic.png". The
                // type compared next is the last three characters of the description.
                if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {
                    String type = TextUtils.substring(groupDesc, groupDesc.length() - 3, groupDesc.length());
                    if (TextUtils.equals(type, "png") || TextUtils.equals(type, "jpg")) {
                        viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                        viewHolder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
                        final String imgUrl = huaTi.dir+groupDesc;
                        GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext),
                                imgUrl, viewHolder.iv_speakExam_groupImage);
                        // The listener is set again on every bind, so a recycled row opens its
                        // current URL rather than an earlier one.
                        viewHolder.rl_speakExam_groupImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mContext.displayImage(imgUrl);
                            }
                        });
                    } else {
                        viewHolder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
                        viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                        groupDesc = groupDesc.replace("###","\n");
                        viewHolder.tv_speakExam_groupDesc.setText(groupDesc);
                    }
                } else {
                    viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                    viewHolder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
                    groupDesc = groupDesc.replace("###","\n");
                    viewHolder.tv_speakExam_groupDesc.setText(groupDesc);
                }
            }
        }else{
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            // Image titles are joined to the activity's current examDir, not to the item's own dir
            // as the description image is.
            if (isImgResourse(huaTi.title)) {
                viewHolder.tvTitle.setVisibility(View.GONE);
                viewHolder.rlTitle.setVisibility(View.VISIBLE);
                final String imgUrl = mContext.getExamContent().examDir+huaTi.title;
                GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext),
                        imgUrl, viewHolder.ivTitle);
                viewHolder.rlTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.displayImage(imgUrl);
                    }
                });
            } else {
                // Text titles are passed through StringUtils.formatExamTitle before they are
                // shown.
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
                viewHolder.rlTitle.setVisibility(View.GONE);
                String titleStirng = StringUtils.formatExamTitle(huaTi.title);
                viewHolder.tvTitle.setText(titleStirng);
            }
        }
        return convertView;
    }

    private class HuaTiViewHolder {
        private TextView tvTitle;
        private ImageView ivTitle;
        private TextView tv_speakExam_groupName;
        private TextView tv_speakExam_groupDesc;
        private ImageView iv_speakExam_groupImage;
        private RelativeLayout rlTitle;
        private RelativeLayout rl_speakExam_groupImage;
    }

    /**
     * The suffix test is case-sensitive, so "A.PNG" counts as text. A null str throws a
     * NullPointerException.
     */
    private boolean isImgResourse(String str) {
        return str.endsWith(".png") ||
                str.endsWith(".jpg") ||
                str.endsWith(".jpeg");
    }
}
