/*
 * Binds groups of multiple-choice questions for TestExamActivity. Position 0 is the group name,
 * position 1 the group description as text or a picture, and later positions are questions whose
 * options are either text or images addressed by mBaseUrl. Each question row reads the chosen
 * letter from Choose.check to set the selected state of its marks. A tap on a mark writes a new
 * letter into the same Choose and calls notifyDataSetChanged, so the selection lives in the data
 * and the rows are redrawn from it. Image loads go through GlideUtils and are skipped when the
 * view's imageloader_uri tag already holds the same URL, a tag that isNeedChange reads and
 * setTagForImg writes.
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
import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.ui.activity.TestExamActivity;
import com.velranex.etesttool.util.GlideUtils;

import java.util.List;

/**
 * 说明:选择题适配器，与听说考试的 com.raltadex.test.adapter.ChooseAdapter 相同，用于 e 测考试页。
 * The first two rows show the group name and description, and each later row shows one question
 * with up to five text or image options. The chosen letter is stored in each Choose item's check
 * field. A question title that is already numbered ("6. ...") keeps its number.
 */
public class ChooseAdapter extends ArrayAdapter<Choose> {

    /**
     * Typed as the activity because displayImage is called on it for every picture tap. It is also
     * the context for inflation and for Glide.
     */
    private TestExamActivity mContext;

    /**
     * Prefix joined directly to each image option's name to form its URL. The group picture does
     * not use it.
     */
    private String mBaseUrl;

    private int listSize;

    /**
     * Read only when a question's displayed number is built.
     */
    private int mSerialNumber;

    /**
     * @param serialNumber
     * 试题开始前的序号，如果试题排序使用全局序号，那么需要给出之前已经显示的题目数量
     */
    public ChooseAdapter(TestExamActivity context, List<Choose> list, String baseUrl, int serialNumber) {
        // Resource 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, list);
        this.mBaseUrl = baseUrl;
        this.mContext = context;
        // Captured once. Rows added to or removed from the list later do not change this value.
        this.listSize = list.size();
        this.mSerialNumber = serialNumber;
    }

    /**
     * Binds a header or question row. Views are recycled across all three row kinds, so every
     * branch sets visibility for every view it relies on.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChooseViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_choose, parent, false);
            viewHolder = new ChooseViewHolder();
            viewHolder.llyTvContainer = (LinearLayout) convertView.findViewById(R.id.lly_choose_tvContainer);
            viewHolder.llyIvContainer = (LinearLayout)convertView.findViewById(R.id.lly_choose_ivContainer);

            viewHolder.llyTvItem3Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_tvItem3Container);
            viewHolder.llyTvItem4Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_tvItem4Container);
            viewHolder.llyTvItem5Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_tvItem5Container);

            viewHolder.lly_choose_ivItem1Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_ivItem1Container);
            viewHolder.lly_choose_ivItem2Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_ivItem2Container);
            viewHolder.lly_choose_ivItem3Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_ivItem3Container);
            viewHolder.lly_choose_ivItem4Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_ivItem4Container);
            viewHolder.lly_choose_ivItem5Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_ivItem5Container);
            viewHolder.lly_choose_ivItem6Container = (LinearLayout) convertView.findViewById(R.id.lly_choose_ivItem6Container);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_choose_title);
            viewHolder.tvItem1 = (TextView) convertView.findViewById(R.id.tv_choose_item1);
            viewHolder.tvItem2 = (TextView) convertView.findViewById(R.id.tv_choose_item2);
            viewHolder.tvItem3 = (TextView) convertView.findViewById(R.id.tv_choose_item3);
            viewHolder.tvItem4 = (TextView) convertView.findViewById(R.id.tv_choose_item4);
            viewHolder.tvItem5 = (TextView) convertView.findViewById(R.id.tv_choose_item5);
            viewHolder.ivItem1 = (ImageView) convertView.findViewById(R.id.iv_choose_item1);
            viewHolder.ivItem2 = (ImageView) convertView.findViewById(R.id.iv_choose_item2);
            viewHolder.ivItem3 = (ImageView) convertView.findViewById(R.id.iv_choose_item3);
            viewHolder.ivItem4 = (ImageView) convertView.findViewById(R.id.iv_choose_item4);
            viewHolder.ivItem5 = (ImageView) convertView.findViewById(R.id.iv_choose_item5);
            viewHolder.tvCheckItem1 = (ImageView) convertView.findViewById(R.id.iv_choose_tvCheckItem1);
            viewHolder.tvCheckItem2 = (ImageView) convertView.findViewById(R.id.iv_choose_tvCheckItem2);
            viewHolder.tvCheckItem3 = (ImageView) convertView.findViewById(R.id.iv_choose_tvCheckItem3);
            viewHolder.tvCheckItem4 = (ImageView) convertView.findViewById(R.id.iv_choose_tvCheckItem4);
            viewHolder.tvCheckItem5 = (ImageView) convertView.findViewById(R.id.iv_choose_tvCheckItem5);
            viewHolder.ivCheckItem1 = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem1);
            viewHolder.ivCheckItem2 = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem2);
            viewHolder.ivCheckItem3 = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem3);
            viewHolder.ivCheckItem4 = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem4);
            viewHolder.ivCheckItem5 = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem5);
            viewHolder.ivCheckItem6 = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem6);
            viewHolder.ivCheckItemTxt1 = (TextView) convertView.findViewById(R.id.tv_choose_CheckItem1);
            viewHolder.ivCheckItemTxt2 = (TextView) convertView.findViewById(R.id.tv_choose_CheckItem2);
            viewHolder.ivCheckItemTxt3 = (TextView) convertView.findViewById(R.id.tv_choose_CheckItem3);
            viewHolder.ivCheckItemTxt4 = (TextView) convertView.findViewById(R.id.tv_choose_CheckItem4);
            viewHolder.ivCheckItemTxt5 = (TextView) convertView.findViewById(R.id.tv_choose_CheckItem5);
            viewHolder.ivCheckItemTxt6 = (TextView) convertView.findViewById(R.id.tv_choose_CheckItem6);

            viewHolder.iv_speakExam_groupImage = (ImageView) convertView.findViewById(R.id.iv_speakExam_groupImage);
            viewHolder.rl_speakExam_groupImage = (RelativeLayout) convertView.findViewById(R.id.rl_speakExam_groupImage);
            viewHolder.tv_speakExam_groupDesc = (TextView) convertView.findViewById(R.id.tv_speakExam_groupDesc);
            viewHolder.tv_speakExam_groupName = (TextView) convertView.findViewById(R.id.tv_speakExam_groupName);
            viewHolder.v_line = convertView.findViewById(R.id.v_line);
            viewHolder.zhanwei = convertView.findViewById(R.id.zhanwei);
            // The holder is kept on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChooseViewHolder) convertView.getTag();
        }

        // The item is the live object in the list, so values written below (groupName, check) stay
        // in the data.
        final Choose choose = getItem(position);
        // Row layout by position: 0 is the group name header, 1 is the group description, and 2
        // onward are questions. The list must therefore start with two header entries before any
        // question.
        if (position == 0) {
            // Question containers are hidden because a recycled convertView may have been a
            // question row.
            viewHolder.llyTvContainer.setVisibility(View.GONE);
            viewHolder.llyIvContainer.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setVisibility(View.GONE);
            // "###" 表示换行
            choose.groupName = choose.groupName.replaceAll("###", "\n");
            viewHolder.tv_speakExam_groupName.setText(choose.groupName);
            viewHolder.v_line.setVisibility(View.VISIBLE);
            // These first settings are overridden by the branch below, which decides the final
            // state from the name.
            viewHolder.zhanwei.setVisibility(View.GONE);
            // An empty group name shows the spacer instead of the divider line and the name.
            if (TextUtils.isEmpty(choose.groupName)){
                viewHolder.zhanwei.setVisibility(View.VISIBLE);
                viewHolder.v_line.setVisibility(View.GONE);
                viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            } else {
                viewHolder.v_line.setVisibility(View.VISIBLE);
                viewHolder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
                viewHolder.tv_speakExam_groupName.setText(choose.groupName);
            }
        }else if (position == 1){
            // Every part is hidden first, and then only the kind of description that is present is
            // turned on.
            viewHolder.llyTvContainer.setVisibility(View.GONE);
            viewHolder.llyIvContainer.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.GONE);
            viewHolder.v_line.setVisibility(View.GONE);
            viewHolder.zhanwei.setVisibility(View.GONE);
            // Copied into a local, so the "###" replacement below does not change the item.
            String groupDec =choose.groupDec;
            // An empty description hides the whole description area, both text and image.
            if (TextUtils.isEmpty(groupDec)){
                viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            }else if (groupDec.endsWith(".png") || groupDec.endsWith(".jpg")){
                // TextUtils.substring takes the last three characters: for "a/b.png" it yields
                // "png".
                String type = TextUtils.substring(groupDec,groupDec.length() - 3,groupDec.length());
                // The extension is checked again from the last three characters before the image
                // layout is chosen.
                if (TextUtils.equals(type,"png") || TextUtils.equals(type,"jpg")){
                    //图片
                    viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
                    viewHolder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
                    // The group image URL is built from the item's own dir, not from the adapter's
                    // base URL.
                    final String imgUrl = choose.dir + groupDec;
                    // The group picture is loaded on every bind. The tag check used for option
                    // images is not applied here.
                    GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), imgUrl, viewHolder.iv_speakExam_groupImage);
                    // Tapping the group image opens it through the activity at the same URL that
                    // was loaded.
                    viewHolder.rl_speakExam_groupImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContext.displayImage(imgUrl);
                        }
                    });
                }else {
                    // 仅仅显示文字
                    viewHolder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
                    viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                    // Unlike the group name, the replaced description is not written back into the
                    // item.
                    groupDec = groupDec.replaceAll("###", "\n");
                    viewHolder.tv_speakExam_groupDesc.setText(groupDec);
                }
            }else {
                // 仅仅显示文字
                viewHolder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
                viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
                groupDec = groupDec.replaceAll("###", "\n");
                viewHolder.tv_speakExam_groupDesc.setText(groupDec);
            }
        }else {
            // Every visibility is set explicitly because convertView may have been a header row
            // with these views hidden.
            viewHolder.llyTvContainer.setVisibility(View.VISIBLE);
            viewHolder.llyIvContainer.setVisibility(View.VISIBLE);
            viewHolder.tv_speakExam_groupDesc.setVisibility(View.GONE);
            viewHolder.rl_speakExam_groupImage.setVisibility(View.GONE);
            viewHolder.tv_speakExam_groupName.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            viewHolder.v_line.setVisibility(View.GONE);
            // listSize is taken once in the constructor and is never updated here. The spacer is
            // shown only under the row whose position equals that size minus one.
            if (position == listSize - 1){
                viewHolder.zhanwei.setVisibility(View.VISIBLE);
            }else {
                viewHolder.zhanwei.setVisibility(View.GONE);
            }
            // A null title is shown as empty, and the item's own title is left unchanged.
            String title = choose.title == null ? "" : choose.title.replaceAll("###", "\n");
            // Positions 0 and 1 are the group header rows, so the first question sits at
            // position 2 and is numbered mSerialNumber + 1.
            String number = (mSerialNumber + position + 1 - 2) + ". ";
            // The pattern allows leading whitespace, then digits and a dot. "  6. What" keeps its
            // own text, while "6) What" or "What is 6.5" gets a number added in front.
            if (title.matches("^\\s*\\d+\\..*")) {
                viewHolder.tvTitle.setText(title);
            } else {
                viewHolder.tvTitle.setText(number + title);
            }
            if (choose.isImage) {
                // Image options use the image container. The text container is hidden because both
                // may be visible from an earlier bind.
                viewHolder.llyTvContainer.setVisibility(View.GONE);
                viewHolder.llyIvContainer.setVisibility(View.VISIBLE);

                // Options 1 and 2 are always shown. Options 3 to 5 are hidden when their string is
                // empty.
                String url1 = mBaseUrl + choose.item1;
                // Skip the reload when the view's tag already holds this URL. Every selection
                // click calls notifyDataSetChanged and rebinds every row, and this check stops
                // unchanged images from being reloaded each time. The tag is compared first and
                // only written afterwards, so this order must stay.
                if (isNeedChange(url1, viewHolder.ivItem1)) {
                    GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), url1, viewHolder.ivItem1);
                }
                setTagForImg(url1, viewHolder.ivItem1);
                // The listener is replaced on every bind, so it opens the URL of the item now in
                // the row.
                viewHolder.ivItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.displayImage(url1);
                    }
                });

                String url2 = mBaseUrl + choose.item2;
                if (isNeedChange(url2, viewHolder.ivItem2)) {
                    GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), url2, viewHolder.ivItem2);
                }
                setTagForImg(url2, viewHolder.ivItem2);
                viewHolder.ivItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.displayImage(url2);
                    }
                });

                // An empty string means there is no third option, and its container is removed
                // from the layout.
                if (choose.item3.equals("")) {
                    // A hidden container keeps its last image and URL tag. If it is shown again
                    // for the same URL, the reload is skipped.
                    viewHolder.lly_choose_ivItem3Container.setVisibility(View.GONE);
                } else {
                    viewHolder.lly_choose_ivItem3Container.setVisibility(View.VISIBLE);
                    final String url3 = mBaseUrl + choose.item3;
                    if (isNeedChange(url3, viewHolder.ivItem3)) {
                        GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), url3, viewHolder.ivItem3);
                    }
                    setTagForImg(url3, viewHolder.ivItem3);
                    viewHolder.ivItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.displayImage(url3);
                        }
                    });
                }

                if (choose.item4.equals("")) {
                    viewHolder.lly_choose_ivItem4Container.setVisibility(View.GONE);
                } else {
                    viewHolder.lly_choose_ivItem4Container.setVisibility(View.VISIBLE);
                    String url4 = mBaseUrl + choose.item4;
                    // A final copy so the click listener can capture the URL.
                    final String url4copy = url4;
                    // Same as option 3, except that the listener is set before the load. The two
                    // steps do not depend on each other.
                    viewHolder.ivItem4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.displayImage(url4copy);
                        }
                    });
                     if (isNeedChange(url4, viewHolder.ivItem4)) {
                         GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), url4, viewHolder.ivItem4);
                     }
                    setTagForImg(url4, viewHolder.ivItem4);
                }

                if (choose.item5.equals("")) {
                    viewHolder.lly_choose_ivItem5Container.setVisibility(View.GONE);
                } else {
                    viewHolder.lly_choose_ivItem5Container.setVisibility(View.VISIBLE);
                    String url5 = mBaseUrl + choose.item5;
                    final String url5copy = url5;
                    viewHolder.ivItem5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.displayImage(url5copy);
                        }
                    });
                     if (isNeedChange(url5, viewHolder.ivItem5)) {
                         GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(mContext), url5, viewHolder.ivItem5);
                     }
                    setTagForImg(url5, viewHolder.ivItem5);
                }

                // 控制显示选项的数量
                if (getCheckCount(choose) == 2){
                    viewHolder.lly_choose_ivItem3Container.setVisibility(View.INVISIBLE);
                    // With two options, slot 3 stays as empty space while slots 4 to 6 are
                    // removed.
                    viewHolder.lly_choose_ivItem4Container.setVisibility(View.GONE);
                    viewHolder.lly_choose_ivItem5Container.setVisibility(View.GONE);
                    viewHolder.lly_choose_ivItem6Container.setVisibility(View.GONE);
                }else if (getCheckCount(choose) == 4){
                    // Example: items 1 to 4 filled and item 5 empty gives 4, so slots 3 and 4 show
                    // and slots 5 and 6 keep their space empty.
                    viewHolder.lly_choose_ivItem3Container.setVisibility(View.VISIBLE);
                    viewHolder.lly_choose_ivItem4Container.setVisibility(View.VISIBLE);
                    viewHolder.lly_choose_ivItem5Container.setVisibility(View.INVISIBLE);
                    viewHolder.lly_choose_ivItem6Container.setVisibility(View.INVISIBLE);
                }else if (getCheckCount(choose) == 3){
                    // Example: items 1 to 3 filled gives 3, so slot 3 shows and slots 4 to 6 are
                    // removed.
                    viewHolder.lly_choose_ivItem3Container.setVisibility(View.VISIBLE);
                    viewHolder.lly_choose_ivItem4Container.setVisibility(View.GONE);
                    viewHolder.lly_choose_ivItem5Container.setVisibility(View.GONE);
                    viewHolder.lly_choose_ivItem6Container.setVisibility(View.GONE);
                }else if (getCheckCount(choose) == 5){
                    viewHolder.lly_choose_ivItem3Container.setVisibility(View.VISIBLE);
                    viewHolder.lly_choose_ivItem4Container.setVisibility(View.VISIBLE);
                    viewHolder.lly_choose_ivItem5Container.setVisibility(View.VISIBLE);
                    // Slot 6 is never filled by getView. It is kept as empty space only when there
                    // are four or five options.
                    viewHolder.lly_choose_ivItem6Container.setVisibility(View.INVISIBLE);
                }

            } else {
                // Text options use the text container, with "###" turned into newlines in each
                // option.
                viewHolder.llyTvContainer.setVisibility(View.VISIBLE);
                viewHolder.llyIvContainer.setVisibility(View.GONE);
                // item1 and item2 are used with no null check, and items 3 to 5 are compared with
                // "" through equals, so all five must be non-null strings.
                viewHolder.tvItem1.setText(choose.item1.replaceAll("###", "\n"));
                viewHolder.tvItem2.setText(choose.item2.replaceAll("###", "\n"));
                // An empty string means the option does not exist, so its row is removed.
                if (choose.item3.equals("")) {
                    viewHolder.llyTvItem3Container.setVisibility(View.GONE);
                } else {
                    viewHolder.llyTvItem3Container.setVisibility(View.VISIBLE);
                    viewHolder.tvItem3.setText(choose.item3.replaceAll("###", "\n"));
                }

                if (choose.item4.equals("")) {
                    viewHolder.llyTvItem4Container.setVisibility(View.GONE);
                } else {
                    viewHolder.llyTvItem4Container.setVisibility(View.VISIBLE);
                    viewHolder.tvItem4.setText(choose.item4.replaceAll("###", "\n"));
                }

                if (choose.item5.equals("")) {
                    viewHolder.llyTvItem5Container.setVisibility(View.GONE);
                } else {
                    viewHolder.llyTvItem5Container.setVisibility(View.VISIBLE);
                    viewHolder.tvItem5.setText(choose.item5.replaceAll("###", "\n"));
                }
            }

            // The answer letter maps to an option: "A" selects the first option, through "E" for
            // the fifth. Image and text questions use separate sets of mark views.
            if (!TextUtils.isEmpty(choose.check)) {
                // Only the marks of the current option kind are updated. The other set keeps its
                // state, but it sits in a hidden container.
                if (choose.isImage) {
                    // A switch on a String compares with equals. A value outside "A" to "E"
                    // matches no case and sets no mark.
                    switch (choose.check) {
                        case "A":
                            ivSwitch(viewHolder, true, false, false, false, false);
                            break;
                        case "B":
                            ivSwitch(viewHolder, false, true, false, false, false);
                            break;
                        case "C":
                            ivSwitch(viewHolder, false, false, true, false, false);
                            break;
                        case "D":
                            ivSwitch(viewHolder, false, false, false, true, false);
                            break;
                        case "E":
                            ivSwitch(viewHolder, false, false, false, false, true);
                            break;
                    }
                } else {
                    switch (choose.check) {
                        case "A":
                            tvSwitch(viewHolder, true, false, false, false, false);
                            break;
                        case "B":
                            tvSwitch(viewHolder, false, true, false, false, false);
                            break;
                        case "C":
                            tvSwitch(viewHolder, false, false, true, false, false);
                            break;
                        case "D":
                            tvSwitch(viewHolder, false, false, false, true, false);
                            break;
                        case "E":
                            tvSwitch(viewHolder, false, false, false, false, true);
                            break;
                    }
                }
            } else {
                // With no answer recorded, all marks are cleared so a recycled row doesn't keep
                // the previous item's selection.
                if (choose.isImage) {
                    ivSwitch(viewHolder, false, false, false, false, false);
                } else {
                    tvSwitch(viewHolder, false, false, false, false, false);
                }
            }

            // Rebuilt on every bind, so a recycled view's buttons always write to the item now
            // bound to it. Writing the letter into the item and calling notifyDataSetChanged
            // redraws the selection through tvSwitch/ivSwitch. Placeholder slot 6 gets no
            // listener.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text mark and the image mark of each option map to the same letter, so
                    // one listener serves both sets.
                    switch (v.getId()) {
                        case R.id.iv_choose_tvCheckItem1:
                        case R.id.iv_choose_ivCheckItem1:
                            // The answer is kept only in this Choose object. Nothing here passes
                            // it on anywhere else.
                            choose.check = "A";
                            ChooseAdapter.this.notifyDataSetChanged();
                            break;
                        case R.id.iv_choose_tvCheckItem2:
                        case R.id.iv_choose_ivCheckItem2:
                            choose.check = "B";
                            ChooseAdapter.this.notifyDataSetChanged();
                            break;
                        case R.id.iv_choose_tvCheckItem3:
                        case R.id.iv_choose_ivCheckItem3:
                            choose.check = "C";
                            ChooseAdapter.this.notifyDataSetChanged();
                            break;
                        case R.id.iv_choose_tvCheckItem4:
                        case R.id.iv_choose_ivCheckItem4:
                            choose.check = "D";
                            ChooseAdapter.this.notifyDataSetChanged();
                            break;
                        case R.id.iv_choose_tvCheckItem5:
                        case R.id.iv_choose_ivCheckItem5:
                            choose.check = "E";
                            ChooseAdapter.this.notifyDataSetChanged();
                            break;
                    }
                }
            };
            // Listeners are attached only on question rows. Slot 6's mark gets none.
            viewHolder.tvCheckItem1.setOnClickListener(listener);
            viewHolder.tvCheckItem2.setOnClickListener(listener);
            viewHolder.tvCheckItem3.setOnClickListener(listener);
            viewHolder.tvCheckItem4.setOnClickListener(listener);
            viewHolder.tvCheckItem5.setOnClickListener(listener);
            viewHolder.ivCheckItem1.setOnClickListener(listener);
            viewHolder.ivCheckItem2.setOnClickListener(listener);
            viewHolder.ivCheckItem3.setOnClickListener(listener);
            viewHolder.ivCheckItem4.setOnClickListener(listener);
            viewHolder.ivCheckItem5.setOnClickListener(listener);
        }
        return convertView;
    }

    /**
     * Counts the non-empty options among item1 to item5.
     */
    private int getCheckCount(Choose choose) {
        int count = 0;
        // Uses TextUtils.isEmpty, so null also counts as empty. Example: "x", "y", "", "z", ""
        // gives 3.
        String[] items = {choose.item1, choose.item2, choose.item3, choose.item4, choose.item5};
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns false only for a non-empty URL that equals the URL tag stored on the view. An empty
     * URL always counts as changed.
     */
    private boolean isNeedChange(String url, ImageView ivItem) {
        boolean isNeed = true;
        // The URL is stored under the key R.id.imageloader_uri, so it does not clash with a plain
        // setTag value on the same view.
        if (!TextUtils.isEmpty(url) && url.equals(ivItem.getTag(R.id.imageloader_uri))) {
            isNeed = false;
        }
        return isNeed;
    }

    /**
     * Records the URL last requested for this view, which isNeedChange compares against on the
     * next bind.
     */
    private void setTagForImg(String url, ImageView ivItem) {
        // The URL is stored even when it is empty, and isNeedChange then treats an empty URL as
        // changed on the next bind.
        ivItem.setTag(R.id.imageloader_uri, url);
    }

    /**
     * Caches every view of list_item_choose. Only some of them are used, depending on the row
     * kind.
     */
    private static class ChooseViewHolder {
        private LinearLayout llyTvContainer;
        private LinearLayout llyIvContainer;

        private LinearLayout llyTvItem3Container;
        private LinearLayout llyTvItem4Container;
        private LinearLayout llyTvItem5Container;

        /**
         * Containers for image slots 1 to 5. getView shows or hides only slots 3 to 5 and the
         * placeholder.
         */
        private LinearLayout lly_choose_ivItem1Container;
        private LinearLayout lly_choose_ivItem2Container;
        private LinearLayout lly_choose_ivItem3Container;
        private LinearLayout lly_choose_ivItem4Container;
        private LinearLayout lly_choose_ivItem5Container;
        // 占位用的容器
        private LinearLayout lly_choose_ivItem6Container;
        private TextView tvTitle;
        private TextView tvItem1;
        private TextView tvItem2;
        private TextView tvItem3;
        private TextView tvItem4;
        private TextView tvItem5;
        private ImageView ivItem1;
        private ImageView ivItem2;
        private ImageView ivItem3;
        private ImageView ivItem4;
        private ImageView ivItem5;
        /**
         * The marks beside text options. getView sets their selected state and click listener.
         */
        private ImageView tvCheckItem1;
        private ImageView tvCheckItem2;
        private ImageView tvCheckItem3;
        private ImageView tvCheckItem4;
        private ImageView tvCheckItem5;
        /**
         * The marks on image options, set the same way as the text marks. Slot 6 is never selected
         * and never gets a listener.
         */
        private ImageView ivCheckItem1;
        private ImageView ivCheckItem2;
        private ImageView ivCheckItem3;
        private ImageView ivCheckItem4;
        private ImageView ivCheckItem5;
        // 占位用的按钮
        private ImageView ivCheckItem6;
        private TextView ivCheckItemTxt1;
        private TextView ivCheckItemTxt2;
        private TextView ivCheckItemTxt3;
        private TextView ivCheckItemTxt4;
        private TextView ivCheckItemTxt5;
        private TextView ivCheckItemTxt6;

        /**
         * Views used by the header rows. Question rows hide them.
         */
        private ImageView iv_speakExam_groupImage;
        private RelativeLayout rl_speakExam_groupImage;
        private TextView tv_speakExam_groupDesc,tv_speakExam_groupName;
        private View v_line,zhanwei;
    }

    /**
     * 设置图片选项的选中状态
     */
    private void ivSwitch(ChooseViewHolder viewHolder, boolean item1, boolean item2, boolean item3, boolean item4, boolean item5) {
        // A chosen letter passes exactly one true, and clearing passes all false, so at most one
        // image mark is selected at a time.
        viewHolder.ivCheckItem1.setSelected(item1);
        viewHolder.ivCheckItem2.setSelected(item2);
        viewHolder.ivCheckItem3.setSelected(item3);
        viewHolder.ivCheckItem4.setSelected(item4);
        viewHolder.ivCheckItem5.setSelected(item5);
    }

    /**
     * 设置文字选项的选中状态
     */
    private void tvSwitch(ChooseViewHolder viewHolder, boolean item1, boolean item2, boolean item3, boolean item4, boolean item5) {
        // Same rule for text options: at most one mark is selected, and all false clears the row.
        viewHolder.tvCheckItem1.setSelected(item1);
        viewHolder.tvCheckItem2.setSelected(item2);
        viewHolder.tvCheckItem3.setSelected(item3);
        viewHolder.tvCheckItem4.setSelected(item4);
        viewHolder.tvCheckItem5.setSelected(item5);
    }
}
