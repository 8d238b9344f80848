/*
 * Grid of small questions for one group. It shows one numbered cell per BaseAnswer, numbered from
 * 1, and styles each cell by whether that answer is complete. Taps are passed to an optional
 * OnItemClickListener with the cell's position.
 */
package com.raltadex.homework.pigai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.homework.pigai.model.BaseAnswer;
import com.raltadex.kouyu.R;
import com.velranex.etesttool.util.MyLog;

import java.util.List;

/**
 * 答题卡界面二级的adapter
 */

public class AnswerCardXiaotiAdapter extends RecyclerView.Adapter<AnswerCardXiaotiAdapter.ViewHolder> {
    /**
     * A null list gives an empty grid through getItemCount.
     */
    private List<BaseAnswer> xiaotiList;
    private Context context;
    /**
     * Optional listener; taps do nothing while it is null.
     */
    public OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public AnswerCardXiaotiAdapter(Context context, List<BaseAnswer> xiaotiList) {
        this.context = context;
        this.xiaotiList = xiaotiList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_answer_assistant_answer_card, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MyLog.d(getClass().getName(), "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        BaseAnswer answer = xiaotiList.get(position);
        // Style is set on every bind because holders are recycled and would otherwise keep the
        // previous cell's look.
        setViewCompleteStatus(holder, answer.isComplete());
        // The label is one-based, so position 0 shows "1".
        holder.tvAnswerCardItem.setText("" + (position + 1));
        holder.tvAnswerCardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    /**
     * Complete answers get a round_bg_young background with white text. Others get
     * round_bg_solid_white_stroke_young with colorBlueYoung text. Both properties are always set
     * together.
     */
    private void setViewCompleteStatus(ViewHolder holder, Boolean isComplete) {
        if (isComplete) {
            holder.tvAnswerCardItem.setBackgroundResource(R.drawable.round_bg_young);
            // Colors are read through the application context, not the passed-in context.
            holder.tvAnswerCardItem.setTextColor(context.getApplicationContext().getResources().getColor(R.color.white));
        } else {
            holder.tvAnswerCardItem.setBackgroundResource(R.drawable.round_bg_solid_white_stroke_young);
            holder.tvAnswerCardItem.setTextColor(context.getApplicationContext().getResources().getColor(R.color.colorBlueYoung));
        }
    }

    @Override
    public int getItemCount() {
        return xiaotiList != null ? xiaotiList.size() : 0;
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * view 初始化
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_answerCard_item)
        TextView tvAnswerCardItem;

        /**
         * The cell's TextView is filled by ButterKnife.inject.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }
}
