/*
 * Fills the speaking-exam question list from Question items, choosing each row's layout by its
 * position. Row 0 is the group name and row 1 is the group description, shown as text or as an
 * image. Every later row is one question, with its title as formatted text or as a numbered image,
 * plus styling for the selected state. Views are looked up once per inflated row and kept in a
 * holder as the row's tag. Because rows are recycled, each branch resets visibility, background
 * and color for the parts it uses, and description images send their URL back to the hosting
 * TestExamActivity when tapped.
 */
package com.velranex.etesttool.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.model.Question;
import com.velranex.etesttool.ui.activity.TestExamActivity;
import com.velranex.etesttool.util.GlideUtils;
import com.velranex.etesttool.util.StringUtils;

import java.util.List;

/**
 * 说明:口语答题题目适配器
 */

public class QuestionAdapter extends ArrayAdapter<Question> {

    /**
     * Held as the concrete activity because rows call its displayImage, getExamContent and
     * getResources.
     */
    private TestExamActivity mContext;
    /**
     * An offset added to the number of image questions. It starts at 0, and no code in this class
     * changes it.
     */
    private int mSerialNumber;

    public QuestionAdapter(TestExamActivity context, List<Question> questions) {
        super(context, 0, questions);
        this.mContext = context;
        mSerialNumber = 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_etest_item_question, parent, false);
            viewHolder = new QuestionViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_question_title);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.ivTitle = (ImageView) convertView.findViewById(R.id.iv_question_title);
            viewHolder.ivRecoding = (ImageView) convertView.findViewById(R.id.iv_question_recoding);
            viewHolder.llyItemContainer = (LinearLayout) convertView.findViewById(R.id.lly_item_container);
            viewHolder.ll_iv_title = (LinearLayout) convertView.findViewById(R.id.ll_iv_title);
            viewHolder.tv_speakExam_groupName = (TextView) convertView.findViewById(R.id.tv_speakExam_groupName);
            viewHolder.tv_speakExam_groupDesc = (TextView) convertView.findViewById(R.id.tv_speakExam_groupDesc);
            viewHolder.iv_speakExam_groupImage = (ImageView) convertView.findViewById(R.id.iv_speakExam_groupImage);
            viewHolder.rl_speakExam_groupImage = (RelativeLayout) convertView.findViewById(R.id.rl_speakExam_groupImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuestionViewHolder) convertView.getTag();
        }

        final Question question = getItem(position);
        // For the header row, the container's background resource is cleared to 0, because a
        // recycled question row may still carry a selected or unselected color.
        if(position == 0){
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setVisibility(View.GONE);
            viewHolder.ivTitle.setVisibility(View.GONE);
            viewHolder.ivRecoding.setVisibility(View.GONE);
            viewHolder.ll_iv_title.setVisibility(View.GONE);
            viewHolder.llyItemContainer.setBackgroundResource(0);
            // Writes the converted name back into the model, so later binds find no "###" left to
            // replace.
            question.groupName = question.groupName.replace("###","\n");
            viewHolder.tv_speakExam_groupName.setText(question.groupName);
        }else if(position == 1){
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.GONE);
            viewHolder.ivTitle.setVisibility(View.GONE);
            viewHolder.ivRecoding.setVisibility(View.GONE);
            viewHolder.ll_iv_title.setVisibility(View.GONE);
            viewHolder.llyItemContainer.setBackgroundResource(0);
            String groupDesc = question.groupDec;
            if (TextUtils.isEmpty(groupDesc)) {
                viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            }else{
                // A .png or .jpg description is an image joined to the item's dir; for example,
                // dir "q/" and "d.jpg" give "q/d.jpg".
                if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {
                    String type = TextUtils.substring(groupDesc, groupDesc.length() - 3, groupDesc.length());
                    if (TextUtils.equals(type, "png") || TextUtils.equals(type, "jpg")) {
                        viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                        viewHolder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
                        final String imgUrl = question.dir+groupDesc;
                        GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext),
                                imgUrl, viewHolder.iv_speakExam_groupImage);
                        // The listener is set again on every bind so a recycled row opens its
                        // current URL.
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
            // Question rows start with the title and the recording icon visible, and the selection
            // check further down sets the recording icon's final state.
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            viewHolder.ivRecoding.setVisibility(View.VISIBLE);
            // Image titles are numbered in tv_number. With mSerialNumber 0, position 2 shows "1. "
            // and position 5 shows "4. ". Text titles do not set tv_number.
            if (isImgResourse(question.title)) {
                viewHolder.tvTitle.setVisibility(View.GONE);
                viewHolder.ll_iv_title.setVisibility(View.VISIBLE);
                viewHolder.ivTitle.setVisibility(View.VISIBLE);
                // 前两项是分组名称和分组说明，序号从其后开始计
                viewHolder.tv_number.setText((mSerialNumber + position + 1 - 2) + ". ");
                // The image URL is the activity's examDir plus the title, and no click listener is
                // attached here.
                GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext),
                        mContext.getExamContent().examDir+question.title, viewHolder.ivTitle);
            } else {
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
                viewHolder.ll_iv_title.setVisibility(View.GONE);
                viewHolder.ivTitle.setVisibility(View.GONE);
                // Text titles are passed through StringUtils.formatExamTitle, and the number view
                // stays hidden.
                String titleStirng = StringUtils.formatExamTitle(question.title);
                viewHolder.tvTitle.setText(titleStirng);
            }
            // The recording icon stays visible only on the selected question, which also gets the
            // selected background and title color. Every other question gets the unselected pair.
            if (question.isSelected) {
                viewHolder.ivRecoding.setVisibility(View.VISIBLE);
                viewHolder.llyItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.test_item_selected_bg));
                viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.test_item_selected));
            } else {
                viewHolder.ivRecoding.setVisibility(View.GONE);
                viewHolder.llyItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.test_item_unselected_bg));
                viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.test_item_unselected));
            }
        }

        return convertView;
    }

    private class QuestionViewHolder {
        private TextView tvTitle;
        private ImageView ivTitle, ivRecoding,iv_speakExam_groupImage;
        private LinearLayout llyItemContainer,ll_iv_title;
        private TextView tv_number,tv_speakExam_groupName,tv_speakExam_groupDesc;
        private RelativeLayout rl_speakExam_groupImage;
    }

    /**
     * The suffix test is case-sensitive, so "A.JPG" counts as text, and a null title throws a
     * NullPointerException.
     */
    private boolean isImgResourse(String str) {
        return str.endsWith(".png") ||
                str.endsWith(".jpg") ||
                str.endsWith(".jpeg");
    }
}
