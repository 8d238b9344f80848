/*
 * Renders the rows of a repeat-question list inside TestExamActivity and picks each row's layout
 * by its position. Row 0 shows the group name. Row 1 shows the group description, either as text
 * or as a tappable image. Every later row shows a question whose title is either an image or
 * formatted text, highlighted when the item is selected. Rows are recycled through a holder kept
 * in the view's tag, so each branch sets the visibility of every section it uses. Image taps go
 * back to the activity's displayImage.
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
import com.velranex.etesttool.model.Repeat;
import com.velranex.etesttool.ui.activity.TestExamActivity;
import com.velranex.etesttool.util.GlideUtils;
import com.velranex.etesttool.util.StringUtils;

import java.util.List;

public class RepeatAdapter extends ArrayAdapter<Repeat>{

    /**
     * Typed as TestExamActivity rather than Context because rows call displayImage and
     * getExamContent on it.
     */
    private TestExamActivity mContext;

    public RepeatAdapter(TestExamActivity context, List<Repeat> objects) {
        // The layout id passed up is 0 because getView inflates its own row layout instead of
        // using ArrayAdapter's default view creation.
        super(context, 0, objects);
        mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RepeatViewHolder viewHolder;
        // A null convertView means no recycled row exists, so the layout is inflated once and its
        // child views are looked up and cached in a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_etest_item_repeat, parent, false);
            viewHolder = new RepeatViewHolder();

            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_repeat_title);
            viewHolder.tv_speakExam_groupName = (TextView) convertView.findViewById(R.id.tv_speakExam_groupName);
            viewHolder.tv_speakExam_groupDesc = (TextView) convertView.findViewById(R.id.tv_speakExam_groupDesc);
            viewHolder.iv_repeat_title = (ImageView) convertView.findViewById(R.id.iv_repeat_title);
            viewHolder.rl_repeat_title = (RelativeLayout) convertView.findViewById(R.id.rl_repeat_title);
            viewHolder.ivRecoding = (ImageView) convertView.findViewById(R.id.iv_repeat_recoding);
            viewHolder.iv_speakExam_groupImage = (ImageView)convertView.findViewById(R.id.iv_speakExam_groupImage);
            viewHolder.rl_speakExam_groupImage = (RelativeLayout)convertView.findViewById(R.id.rl_speakExam_groupImage);
            viewHolder.llyItemContainer = (LinearLayout) convertView.findViewById(R.id.lly_item_container);
            viewHolder.repeat_zhengwen = (LinearLayout) convertView.findViewById(R.id.repeat_zhengwen);


            // Keeping the holder in the tag lets later recycled binds skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RepeatViewHolder) convertView.getTag();
        }
        final Repeat repeat = getItem(position);

        //主观题分组显示
        if(position==0){//说明是题目分组
            // Position 0 is the group header and hides every other section. A "###" in the name
            // becomes a line break, so "Part A###Read aloud" shows on two lines. The result is
            // written back into the item, so later binds find no "###" left.
            viewHolder.repeat_zhengwen.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
            repeat.groupName = repeat.groupName.replace("###", "\n");
            viewHolder.tv_speakExam_groupName.setText(repeat.groupName);
        }
        else if(position==1){//分组标题描述
            // Position 1 is the group description. It starts with every section hidden and then
            // reveals only the text or the image block. An empty or null description leaves the
            // row fully collapsed.
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            viewHolder.repeat_zhengwen.setVisibility(View.GONE);
            String groupDesc = repeat.groupDec;
            if (TextUtils.isEmpty(groupDesc)){
                viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);

            }else if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {

                // The description already ends in .png or .jpg here, so its last three characters,
                // e.g. "png" from "map.png", take the image branch.
                final String type = TextUtils.substring(groupDesc, groupDesc.length() - 3, groupDesc.length());
                if (TextUtils.equals(type, "png") || TextUtils.equals(type, "jpg")){
                    viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                    viewHolder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
                    // The image path is the item's dir followed by the description file name. The
                    // same path is captured for the click listener, so a tap opens that image in
                    // the activity.
                    final String imgUrl = repeat.dir + groupDesc;
                    GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), imgUrl, viewHolder.iv_speakExam_groupImage);
                    viewHolder.rl_speakExam_groupImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.displayImage(imgUrl);
                        }
                    });
                }else {
                    viewHolder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
                    viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                    groupDesc = groupDesc.replace("###", "\n");
                    viewHolder.tv_speakExam_groupDesc.setText(groupDesc);
                }


            }else{
                // Any other non-empty description is shown as text, with "###" turned into line
                // breaks as for the group name.
                viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                viewHolder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
                groupDesc = groupDesc.replace("###", "\n");
                viewHolder.tv_speakExam_groupDesc.setText(groupDesc);
            }
        }else {//正文题目
            // Positions 2 and up are question rows, where only the question body container is
            // visible.
            viewHolder.repeat_zhengwen.setVisibility(View.VISIBLE);
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            // Titles ending in .png, .jpg or .jpeg are images. Unlike row 1, the path here comes
            // from the activity's exam content directory, not the item's dir.
            if (isImgResourse(repeat.title)) {// 图片资源
                viewHolder.rl_repeat_title.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setVisibility(View.GONE);
                final String imgUrl = mContext.getExamContent().examDir + repeat.title;

                GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), imgUrl, viewHolder.iv_repeat_title);


                viewHolder.iv_repeat_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.displayImage(imgUrl);
                    }
                });
            } else {// 文字资源
                viewHolder.rl_repeat_title.setVisibility(View.GONE);
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
                // Text titles pass through StringUtils.formatExamTitle before display.
                String titleStirng = StringUtils.formatExamTitle(repeat.title);
                viewHolder.tvTitle.setText(titleStirng);
            }
            // Selection state is applied on every bind in both branches, so a recycled row never
            // keeps the previous item's recording icon or colors. The title text color is set even
            // when the title is shown as an image.
            if(repeat.isSelected){
                viewHolder.ivRecoding.setVisibility(View.VISIBLE);
                viewHolder.llyItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.test_item_selected_bg));
                viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.test_item_selected));
            }else{
                viewHolder.ivRecoding.setVisibility(View.GONE);
                viewHolder.llyItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.test_item_unselected_bg));
                viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.test_item_unselected));
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; its fields are filled only when that row is
     * first inflated.
     */
    private class RepeatViewHolder {
        private ImageView iv_speakExam_groupImage;
        private TextView tvTitle;
        private ImageView iv_repeat_title;
        private RelativeLayout rl_repeat_title;
        private ImageView ivRecoding;
        private LinearLayout llyItemContainer;
        private LinearLayout repeat_zhengwen;
        private TextView tv_speakExam_groupName;
        private TextView tv_speakExam_groupDesc;
        private RelativeLayout rl_speakExam_groupImage;
    }

    /**
     * 是否图片资源
     */
    private boolean isImgResourse(String str) {
        // The suffix check is case sensitive, so "A.PNG" is treated as text, and a null title
        // throws NullPointerException.
        return str.endsWith(".png") || str.endsWith(".jpg") || str.endsWith(".jpeg");
    }


}
