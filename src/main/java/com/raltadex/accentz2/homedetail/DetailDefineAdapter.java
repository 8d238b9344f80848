/*
 * Feeds a RecyclerView with SyncDefineHomeWork entries, all drawn in one row layout. Each bind
 * sets the state text from greyMarker and hides the divider on the last row. It also fills the
 * icon, name and info text by matching homeworkType against three Constant values. The composition
 * and video/photo rows also show a requirement line, whose "点击查看" part posts a
 * DefineHomeWorkContentEvent carrying the entry's content. Tapping the row posts the
 * SyncDefineHomeWork entry itself on the default EventBus.
 */
package com.raltadex.accentz2.homedetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.model.SyncDefineHomeWork;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.constant.Constant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DetailDefineAdapter extends RecyclerView.Adapter<DetailDefineAdapter.DefineViewHolder> {
    private Context context;
    private ArrayList<SyncDefineHomeWork> list;
    private LayoutInflater inflater;

    public DetailDefineAdapter(Context context, ArrayList<SyncDefineHomeWork> source) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null source becomes an empty list. A non-null source is kept by reference and shared
        // with the caller.
        this.list = source != null ? source : new ArrayList<>();
    }

    @Override
    public DefineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View defineView = inflater.inflate(R.layout.home_detail_item_3, parent, false);

        return new DefineViewHolder(defineView);

    }

    @Override
    public void onBindViewHolder(DefineViewHolder holder, int position) {

        final SyncDefineHomeWork syncDefineHomeWork = list.get(position);

        // The check asks whether the literal ends with greyMarker, so it matches the value "1"; a
        // null greyMarker makes endsWith throw a NullPointerException. The values 1, 0, 5 and 6
        // show done, to do, transcoding and transcoding failed.
        if ("1".endsWith(syncDefineHomeWork.greyMarker)) {
            holder.state_tv.setText("已完成");
            holder.state_tv.setTextColor(context.getResources().getColor(R.color.word_book_add_word_divider));
        } else if ("0".endsWith(syncDefineHomeWork.greyMarker)) {
            holder.state_tv.setText("去完成");
            holder.state_tv.setTextColor(context.getResources().getColor(R.color.blue4));
        } else if ("5".endsWith(syncDefineHomeWork.greyMarker)) {
            holder.state_tv.setText("转码中");
            holder.state_tv.setTextColor(context.getResources().getColor(R.color.blue4));
        } else if ("6".endsWith(syncDefineHomeWork.greyMarker)) {
            holder.state_tv.setText("转码失败");
            holder.state_tv.setTextColor(context.getResources().getColor(R.color.blue4));
        }

        // Only the last row loses its divider; with four entries, that is position 3.
        if (position == getItemCount() - 1) {
            holder.div_tv.setVisibility(View.GONE);
        } else {
            holder.div_tv.setVisibility(View.VISIBLE);
        }

        // The text is nine characters long: four for the label, one for the full-width colon, then
        // four for the link. That is why the span set below runs from index 5 to 9.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("训练要求：点击查看");

        // onClick sends only the entry's content string. updateDrawState keeps the link blue4
        // without an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                DefineHomeWorkContentEvent defineHomeWorkContentEvent = new DefineHomeWorkContentEvent(syncDefineHomeWork.content);
                EventBus.getDefault().post(defineHomeWorkContentEvent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.blue4));
                ds.setUnderlineText(false);
            }
        };

        // "点击查看" is the clickable part
        spannableStringBuilder.setSpan(clickableSpan, 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Reset to unlimited on every bind because holders are recycled. The composition and
        // teacher-class rows set it back to one line, while the video/photo row keeps it unlimited
        // so its text can wrap.
        holder.info_tv.setMaxLines(Integer.MAX_VALUE);
        if (Constant.define_proposition_composition.equals(syncDefineHomeWork.homeworkType)) {
            holder.pic_iv.setImageResource(R.drawable.homedetail_composition);
            holder.name_tv.setText("命题作文");
            holder.info_tv.setVisibility(View.VISIBLE);
            holder.require_tv.setVisibility(View.VISIBLE);
            holder.info_tv.setText("命题：" + syncDefineHomeWork.bookName);
            holder.info_tv.setMaxLines(1);

            holder.require_tv.setText(spannableStringBuilder);
            // The LinkMovementMethod is what lets the ClickableSpan receive taps inside the
            // TextView.
            holder.require_tv.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (Constant.define_teacher_class.equals(syncDefineHomeWork.homeworkType)) {
            holder.pic_iv.setImageResource(R.drawable.homedetail_weike);
            holder.name_tv.setText("老师微课");
            holder.info_tv.setVisibility(View.VISIBLE);
            // Teacher-class rows have no requirement link, so the line is hidden rather than left
            // over from a recycled row.
            holder.require_tv.setVisibility(View.GONE);
            holder.info_tv.setText("微课内容：" + syncDefineHomeWork.lessonName);
            holder.info_tv.setMaxLines(1);

        } else if (Constant.define_video_photo.equals(syncDefineHomeWork.homeworkType)) {
            holder.pic_iv.setImageResource(R.drawable.homedetail_video);
            holder.name_tv.setText("微视频/图文");
            holder.info_tv.setVisibility(View.VISIBLE);
            holder.require_tv.setVisibility(View.VISIBLE);

            holder.info_tv.setText("命题：" + syncDefineHomeWork.bookName);
            holder.require_tv.setText(spannableStringBuilder);
            holder.require_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The raw entry is posted, not wrapped in an event class, so subscribers receive it by its
        // own SyncDefineHomeWork type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(syncDefineHomeWork);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends entries and refreshes the whole list.
     */
    public void addList(List<SyncDefineHomeWork> source) {
        this.list.addAll(source);
        notifyDataSetChanged();
    }

    class DefineViewHolder extends RecyclerView.ViewHolder {
        private TextView name_tv;
        private TextView info_tv;
        private TextView require_tv;
        private TextView state_tv;
        private TextView div_tv;
        private ImageView pic_iv;


        public DefineViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.homeWorkName_tv);
            info_tv = itemView.findViewById(R.id.homeWorkInfo_tv);
            require_tv = itemView.findViewById(R.id.homeWorkRequirement_tv);
            state_tv = itemView.findViewById(R.id.homeWorkState_tv);
            div_tv = itemView.findViewById(R.id.div_tv);
            pic_iv = itemView.findViewById(R.id.pic_iv);
        }
    }


    /**
     * Unlike DetailAdapter.clear, this also notifies, so the list empties on screen at once.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
