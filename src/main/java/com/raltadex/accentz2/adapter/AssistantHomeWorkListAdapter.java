/*
 * Shows assistant homework entries in a list, one row per AssistantHomework held in an internal
 * ArrayList that clearData empties and addData extends. getView reads the school type from
 * AccentZSharedPreferences to pick the young or normal layouts and colors. It builds each new row
 * from three inflated layouts that ViewHolder nests together, and reuses the holder from the view
 * tag on recycled rows. Each bind fills the texts, marks completion from greyMarker, and posts the
 * row's item to the default EventBus when the lesson name is tapped.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.AssistantHomework;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 书童作业
 *
 */
public class AssistantHomeWorkListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backing rows; the list starts empty, so getCount is 0 until addData is called.
     */
    private ArrayList<AssistantHomework> list;
    private Context context;

    public AssistantHomeWorkListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<AssistantHomework>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AssistantHomework getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list is cleared or appended to.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String textColor;
        int downloadBtnBackgroundResId;
        // Only the exact string "1" selects the young style; any other value, null included, falls
        // to the normal colors.
        if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {   //小学模式
            textColor = "#42d4e8";
            downloadBtnBackgroundResId = R.drawable.undownloaded_bg_young;
        } else {  //普通模式
            textColor = "#168bff";
            downloadBtnBackgroundResId = R.drawable.undownloaded_bg;
        }
        ViewHolder holder;
        if (convertView == null) {
            View bookInfoView, lessonInfoView;
            // The layout choice is made only when a row is first inflated; recycled rows keep the
            // layouts and holder they were built with.
            if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {
                convertView = inflater.inflate(R.layout.hw_item_young, parent, false);
                bookInfoView = inflater.inflate(R.layout.hw_item_book_young, parent, false);
                lessonInfoView = inflater.inflate(R.layout.hw_item_lesson_young, parent,
                        false);
            } else {
                convertView = inflater.inflate(R.layout.hw_item, parent, false);
                bookInfoView = inflater.inflate(R.layout.hw_item_book, parent, false);
                lessonInfoView = inflater.inflate(R.layout.hw_item_lesson, parent, false);
            }
            holder = new ViewHolder(convertView, bookInfoView, lessonInfoView,
                    textColor, downloadBtnBackgroundResId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssistantHomework data = list.get(position);

        // Defaults to the unfinished fraction; only the else branch below switches it to 1/1.
        String finishPercentage = "0/1";

        // Any greyMarker other than "0", null included, counts as finished: the title turns grey
        // and the completion icon is shown.
        if ("0".equals(data.greyMarker)) {// 未完成
            holder.lessonName_tv.setTextColor(Color.parseColor(textColor));
            holder.complete_iv.setVisibility(View.GONE);
        } else {
            holder.lessonName_tv.setTextColor(Color.parseColor("#666666"));
            holder.complete_iv.setVisibility(View.VISIBLE);
            finishPercentage = "1/1";
        }
        holder.content_tv.setText(data.content);

        // createtime goes through SimpleDateUtil.getDayDiff, while endtime below is shown
        // unformatted.
        holder.start_tv.setText(SimpleDateUtil.getDayDiff(data.createtime));

        holder.end_tv.setText(data.endtime);

        holder.bookName_tv.setText(data.bookName);
        holder.lessonName_tv.setText(data.title);

        holder.finish_tv.setText(finishPercentage);

        // A new listener is set on every bind so a recycled row posts the item for its current
        // position, not the one it was first built for.
        holder.lessonName_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(data);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views and, in its constructor, assembles the row: the lesson layout goes
     * into the book layout's hw_lesson_ll and the book layout into the item's hw_book_ll. It reads
     * context from the adapter, so it is an inner, non-static class.
     */
    class ViewHolder {
        private final TextView start_tv;// 开始时间

        private final TextView end_tv;// 结束时间

        private final TextView finish_tv;// 完成进度

        private final TextView content_tv;// 教材内容

        private final ImageView complete_iv;
        // book
        private final TextView bookName_tv;
        private final TextView jump_tv;// 跳转

        // lesson
        private final TextView lessonName_tv;// 课名

        ViewHolder(View iconItemView, View bookInfoView, View lessonInfoView,
                   String textColor, int downloadBtnBackgroundResId) {

            // The header text is set once here because every row in this adapter shows the same
            // assistant title.
            TextView title_tv = (TextView) iconItemView.findViewById(R.id.hw_type);
            title_tv.setText(context.getResources().getString(R.string.title_assistant)
            );

            start_tv = (TextView) iconItemView.findViewById(R.id.hw_starttime);// 开始时间
            end_tv = (TextView) iconItemView.findViewById(R.id.hw_endtime);// 结束时间
            finish_tv = (TextView) iconItemView.findViewById(R.id.hw_finish);// 完成进度
            content_tv = (TextView) iconItemView.findViewById(R.id.hw_content);// 教材内容

            complete_iv = (ImageView) iconItemView.findViewById(R.id.iv_hw_complete);

            //lesson
            lessonName_tv = (TextView) lessonInfoView.findViewById(R.id.hw_lesson_name);
            ImageView downLoad_iv = (ImageView) bookInfoView.findViewById(R.id.hw_scan);
            // The download icon, jump text, load-more and use-time views are hidden once at
            // construction; getView never shows them again, so recycled rows stay hidden.
            downLoad_iv.setVisibility(View.GONE);
            bookName_tv = (TextView) bookInfoView.findViewById(R.id.hw_name);
            jump_tv = (TextView) bookInfoView.findViewById(R.id.hw_download);// 跳转
            jump_tv.setVisibility(View.GONE);
            //bookInfo
            LinearLayout bookInfo_ll = (LinearLayout) bookInfoView.findViewById(R.id.hw_lesson_ll);
            bookInfo_ll.addView(lessonInfoView);

            LinearLayout hw_book_ll = (LinearLayout) iconItemView.findViewById(R.id.hw_book_ll);
            LinearLayout load_more = (LinearLayout) iconItemView.findViewById(R.id.load_more);
            LinearLayout ll_hw_usetime = (LinearLayout) iconItemView.findViewById(R.id.ll_hw_usetime);

            load_more.setVisibility(View.GONE);
            ll_hw_usetime.setVisibility(View.GONE);

            hw_book_ll.addView(bookInfoView);
        }
    }

    /**
     * Empties the rows and tells the list to redraw; call it before addData to replace the
     * contents rather than extend them.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows rather than replacing them; ArrayList.addAll throws
     * NullPointerException for a null list.
     */
    public void addData(List<AssistantHomework> bookDatas) {
        list.addAll(bookDatas);
        notifyDataSetChanged();
    }
}
