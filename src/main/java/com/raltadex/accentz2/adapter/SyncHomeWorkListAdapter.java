/*
 * Feeds a list view with homework rows. Each row is built by inflating a row layout plus a book
 * block and a lesson block, then nesting the lesson block inside the book block and the book block
 * inside the row. The school type stored in AccentZSharedPreferences picks either the "young"
 * layouts and highlight color or the default ones. Rows are recycled through a ViewHolder kept in
 * the view's tag, so the nesting and fixed labels are set up once per inflated row. Clicks on the
 * lesson name or the jump label post the row's model on the default EventBus, and a tap on the
 * content text can post its string.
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

import com.raltadex.accentz2.model.SyncHomeworkListModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SyncHomeWorkListAdapter extends BaseAdapter {

    /**
     * Kept so that each getView call can read the school type again.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The backing rows start empty and change only through clearData and addData, and each of
     * those refreshes the view.
     */
    private ArrayList<SyncHomeworkListModle> list;

    public SyncHomeWorkListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<SyncHomeworkListModle>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SyncHomeworkListModle getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Color and drawable are chosen on every call, but the holder applies drawableId and the
        // jump label color only when it is built, so a recycled row keeps the style it got when it
        // was inflated.
        String mainColor;
        int drawableId;
        if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {
            mainColor = "#42d4e8";
            drawableId=R.drawable.undownloaded_bg_young;
        } else{
            mainColor = "#168bff";
            drawableId=R.drawable.undownloaded_bg;
        }

        ViewHolder holder;
        // Only a fresh row inflates the three layouts. Besides finding the views, the holder's
        // constructor adds book_v and less_v into the row, so building a second holder for a
        // recycled row would add the same child views again.
        if (convertView == null) {
            View book_v;
            View less_v;
            if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {
                convertView = inflater.inflate(R.layout.hw_item_young, parent, false);
                book_v = inflater.inflate(R.layout.hw_item_book_young, parent, false);
                less_v = inflater.inflate(R.layout.hw_item_lesson_young, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.hw_item, parent, false);
                book_v = inflater.inflate(R.layout.hw_item_book, parent, false);
                less_v = inflater.inflate(R.layout.hw_item_lesson, parent, false);

            }
            holder = new ViewHolder(convertView, book_v, less_v, mainColor,drawableId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets the row's state, recycled or not, because a holder may still show the
        // previous row's values.
        final SyncHomeworkListModle data = list.get(position);
        // A grey marker of 0 shows the lesson name in the highlight color with the jump label. Any
        // other value shows it in grey with the completion icon and hides the jump label.
        if (data.getGreyMarker()==0) {
            holder.lessonName_tv.setTextColor(Color.parseColor(mainColor));
            holder.complete_iv.setVisibility(View.GONE);
            holder.jump_tv.setVisibility(View.VISIBLE);
        } else {
            holder.lessonName_tv.setTextColor(Color.parseColor("#666666"));
            holder.complete_iv.setVisibility(View.VISIBLE);
            holder.jump_tv.setVisibility(View.GONE);
        }
        holder.content_tv.setText(data.getContent());
        holder.start_tv.setText(data.getCreatetime());
        holder.end_tv.setText(data.getEndtime());
        holder.bookName_tv.setText(data.getBookName());
        holder.lessonName_tv.setText(data.getLessonName());
        // Shown as finished over total, so finish 3 and total 10 give "3/10".
        String finish =data.getFinish()+"/"+data.getTotal();
        holder.finish_tv.setText(finish);

        // Listeners are replaced on each bind so that they capture this position's data, not the
        // data the recycled row showed last.
        holder.lessonName_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(data);
            }
        });
        holder.jump_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(data);
            }
        });
        // Posts the content string only when the view currently lays out to exactly two lines. Any
        // other line count, including 0 before layout, does nothing.
        holder.content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView content_tv = (TextView) v;
                if (content_tv.getLineCount() == 2) {
                    EventBus.getDefault().post(data.getContent());
                }
            }
        });


        return convertView;
    }

    /**
     * Empties the rows and notifies the list so it redraws with no items.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows instead of replacing them, so call clearData first to swap in a
     * whole new list.
     */
    public void addData(List<SyncHomeworkListModle> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The constructor also does the one-time row setup: it sets the fixed type label, hides the
     * scan icon and the load-more and use-time sections, styles the jump label, then nests less_v
     * into book_v and book_v into the row.
     */
    class ViewHolder {
        private final TextView start_tv, end_tv, content_tv, finish_tv, lessonName_tv, bookName_tv, jump_tv;
        private final ImageView complete_iv;

        ViewHolder(View convertView, View book_v, View less_v, String mainColor,int drawableid) {
            ((TextView) convertView.findViewById(R.id.hw_type)).setText("同步智能训练");
            start_tv = (TextView) convertView.findViewById(R.id.hw_starttime);
            end_tv = (TextView) convertView.findViewById(R.id.hw_endtime);
            content_tv = (TextView) convertView.findViewById(R.id.hw_content);
            finish_tv = (TextView) convertView.findViewById(R.id.hw_finish);
            complete_iv = (ImageView) convertView.findViewById(R.id.iv_hw_complete);

            // The lesson name lives in less_v, which becomes part of the row only through the
            // addView calls below.
            lessonName_tv = (TextView) less_v.findViewById(R.id.hw_lesson_name);

            ImageView scan_iv = (ImageView) book_v.findViewById(R.id.hw_scan);
            scan_iv.setVisibility(View.GONE);
            bookName_tv = (TextView) book_v.findViewById(R.id.hw_name);
            jump_tv = (TextView) book_v.findViewById(R.id.hw_download);
            jump_tv.setText("点击进入");
            jump_tv.setBackgroundResource(drawableid);
            jump_tv.setTextColor(Color.parseColor(mainColor));

            LinearLayout less_ll = (LinearLayout) book_v.findViewById(R.id.hw_lesson_ll);
            less_ll.addView(less_v);

            LinearLayout book_ll = (LinearLayout) convertView.findViewById(R.id.hw_book_ll);
            LinearLayout load_ll=(LinearLayout)convertView.findViewById(R.id.load_more);
            LinearLayout use_ll=(LinearLayout)convertView.findViewById(R.id.ll_hw_usetime);
            load_ll.setVisibility(View.GONE);
            use_ll.setVisibility(View.GONE);
            book_ll.addView(book_v);
        }
    }
}
