/*
 * Feeds a RecyclerView with HomeworkInfo rows of two kinds. Entries whose homeworkType is "-3"
 * become lesson heading rows showing the book and lesson names. All other entries become homework
 * rows, whose icon, label and detail text are chosen by matching the type against Constant values,
 * plus a completion state. getItemViewType picks the kind and also records the position just above
 * each heading in hidLine; onBindViewHolder hides the divider of any row listed there, so a
 * divider disappears only if the heading's type was looked up, or addHidden supplied the position,
 * before that row is bound. Tapping a homework row posts a HomeWorkDetailEvent on the default
 * EventBus.
 */
package com.raltadex.accentz2.homedetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.constant.Constant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表中做作业的Adapter
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for heading rows; every other row gets type 1.
     */
    public static int TITLE = -3;

    private Context context;
    private ArrayList<HomeworkInfo> list;

    private LayoutInflater inflater;

    /**
     * Positions whose divider line is hidden. getItemViewType appends to it on every call for a
     * heading, so the same position can be stored many times; only membership is checked. A
     * heading at position 0 adds -1, which matches no row.
     */
    private ArrayList<Integer> hidLine = new ArrayList<>();


    public DetailAdapter(Context context, ArrayList<HomeworkInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null argument becomes an empty list. A non-null list is kept by reference, so the
        // caller and the adapter share the same contents.
        this.list = list != null ? list : new ArrayList<HomeworkInfo>();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        // Example: if the entry at position 4 has type "-3", this returns TITLE and stores 3, so
        // the homework row above the heading is drawn without its divider.
        if ("-3".equals(list.get(position).homeworkType)) {
            type = TITLE;
            hidLine.add(position - 1);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (TITLE == viewType) {
            View view = inflater.inflate(R.layout.home_detail_item_1, parent, false);
            viewHolder = new ViewHolderTitle(view);
        } else {
            View view = inflater.inflate(R.layout.home_detail_item_2, parent, false);
            viewHolder = new ViewHolderDetail(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeworkInfo info = list.get(position);

        // The holder class follows the view type chosen in onCreateViewHolder, so a heading entry
        // always arrives here with a ViewHolderTitle.
        if (holder instanceof ViewHolderTitle) {//章节标题
            ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
            String title = info.bookName + "\n" + info.lessonName;
            viewHolderTitle.title.setText(title);

        } else {//作业条目

            ViewHolderDetail viewHolderDetail = (ViewHolderDetail) holder;
            String home_type = info.homeworkType;

            // Only greyMarker "1" shows the grey done state. Any other value, including null,
            // shows the to-do text in blue4.
            if ("1".equals(info.greyMarker)) {
                viewHolderDetail.state_tv.setText("已完成");
                viewHolderDetail.state_tv.setTextColor(0xff999999);
            } else {
                viewHolderDetail.state_tv.setText("去完成");
                viewHolderDetail.state_tv.setTextColor(context.getResources().getColor(R.color.blue4));
            }

            // Both branches are set because holders are recycled, and a reused row must not keep a
            // previous row's hidden divider.
            if (hidLine != null && hidLine.contains(position)) {
                viewHolderDetail.div_tv.setVisibility(View.GONE);
            } else {
                viewHolderDetail.div_tv.setVisibility(View.VISIBLE);
            }

            // The event is built once per bind and captured by the listener below, so a tap sends
            // the type and entry that were bound at that moment.
            final HomeWorkDetailEvent event = new HomeWorkDetailEvent(home_type, info);
            if (Constant.FOLLOW_WORK_syn.equals(home_type)) { //跟读

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_repeat);
                viewHolderDetail.name_tv.setText("跟读");

                Spanned spanned;
                // The shown finished count is capped at the total. For example, with totalNumber 3
                // and finishNumber 5, the text reads 3 of 3; with 3 and 1, it reads 1 of 3.
                if (info.totalNumber > info.finishNumber) {
                    spanned = Html.fromHtml("需跟读<font color='#6aaafc'>" + info.totalNumber + "</font>遍，已跟读<font color='#6aaafc'>" + info.finishNumber + "</font>遍");
                } else {
                    spanned = Html.fromHtml("需跟读<font color='#6aaafc'>" + info.totalNumber + "</font>遍，已跟读<font color='#6aaafc'>" + info.totalNumber + "</font>遍");
                }

                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(spanned);
                viewHolderDetail.info_tv.setMaxLines(1);

            } else if (Constant.LISTEN_TEST_syn.equals(home_type)) {//听力

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_listen);
                viewHolderDetail.name_tv.setText("听力测试");

                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.paperName);
                viewHolderDetail.info_tv.setMaxLines(1);

            } else if (Constant.SPEAK_TEST_syn.equals(home_type) || Constant.SPEAK_TEST_syn_1.equals(home_type)) {  //口语

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_speak);
                viewHolderDetail.name_tv.setText("听说测试");

                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.paperName);
                viewHolderDetail.info_tv.setMaxLines(1);

            } else if (Constant.READ_TEST_syn.equals(home_type)) { //阅读

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_read);
                viewHolderDetail.name_tv.setText("阅读测试");

                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.paperName);
                viewHolderDetail.info_tv.setMaxLines(1);

            } else if (Constant.WORD_WORK_syn.equals(home_type)) { //单词

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_word);
                viewHolderDetail.name_tv.setText("单词两分钟");

                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.paperName);
                viewHolderDetail.info_tv.setMaxLines(1);

            } else if (Constant.DIRECT_WORK_syn.equals(home_type)) { //导演模式

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_director);
                viewHolderDetail.name_tv.setText("我是小导演");

                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.keyword);

            } else if (Constant.AI_WORK_syn.equals(home_type)) { //智能对话

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_ai);
                viewHolderDetail.name_tv.setText("A.I.智能对话");

                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.keyword);

            } else if (Constant.tingxie_syn.equals(home_type) || Constant.tingxie_danci_h5.equals(home_type)
                    || Constant.tingxie_canci_h5.equals(home_type)) {//听写

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_write);
                viewHolderDetail.name_tv.setText("听写");
                viewHolderDetail.info_tv.setVisibility(View.GONE);
            } else if (Constant.follow_work_bs_syn.equals(home_type)) { //背诵

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_recite);
                viewHolderDetail.name_tv.setText("背诵");
                viewHolderDetail.info_tv.setVisibility(View.GONE);
            } else if (Constant.huiben_sync.equals(home_type)) {//绘本

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_huiben);
                viewHolderDetail.name_tv.setText("绘本训练");
                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.paperName);
            } else if (Constant.film_sync.equals(home_type)) {//影视配音

                viewHolderDetail.pic_iv.setImageResource(R.drawable.homedetail_film);
                viewHolderDetail.name_tv.setText("影视配音");
                viewHolderDetail.info_tv.setVisibility(View.VISIBLE);
                viewHolderDetail.info_tv.setText(info.paperName);
            }

            // A new listener replaces the previous one on each bind, so a recycled holder never
            // posts an older entry.
            viewHolderDetail.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(event);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Appends the entries and refreshes the whole list. The single-entry addList and clear below
     * do not notify, so callers must call notifyDataSetChanged themselves after using them.
     */
    public void addList(List<HomeworkInfo> source) {
        this.list.addAll(source);
        notifyDataSetChanged();
    }

    /**
     * Adds divider-hiding positions ahead of binding. clear() empties only the entry list, so
     * these positions stay in effect for whatever data is loaded next.
     */
    public void addHidden(List<Integer> hidden) {
        this.hidLine.addAll(hidden);
    }

    public void addList(HomeworkInfo info) {
        this.list.add(info);
    }


    public void clear() {
        list.clear();
    }


    /**
     * Holds the views of a homework row inflated from home_detail_item_2.
     */
    class ViewHolderDetail extends RecyclerView.ViewHolder {
        private TextView name_tv;
        private TextView info_tv;
        private TextView state_tv;
        private TextView div_tv;
        private ImageView pic_iv;

        ViewHolderDetail(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.homeWorkName_tv);
            info_tv = itemView.findViewById(R.id.homeWorkInfo_tv);
            state_tv = itemView.findViewById(R.id.homeWorkState_tv);
            div_tv = itemView.findViewById(R.id.div_tv);
            pic_iv = itemView.findViewById(R.id.pic_iv);
        }
    }

    /**
     * Holds the single text view of a heading row inflated from home_detail_item_1.
     */
    class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title;

        ViewHolderTitle(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.lesson_tv);
        }
    }
}
