/*
 * Outer answer-card list with one row per AnswerAssistantDati group. Each row shows a title made
 * from StringUtils.num2Chinese of the group number starting at 1, above a five-column grid of that
 * group's small questions. The grid is backed by an AnswerCardXiaotiAdapter. A tap on any cell
 * calls setContentPagerItem on the host, which must be an AnswerAssistantActivity, with the
 * group's index.
 */
package com.raltadex.homework.pigai.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.view.SpaceItemDecoration2;
import com.raltadex.homework.pigai.bean.AnswerAssistantDati;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.ycode.utils.StringUtils;
import com.velranex.etesttool.util.MyLog;

import java.util.List;

/**
 * 答题卡一级adapter
 */

public class AnswerCardOneLevelAdapter extends RecyclerView.Adapter<AnswerCardOneLevelAdapter.ViewHolder> {
    private Activity mActivity;
    private List<AnswerAssistantDati> groupList;

    public AnswerCardOneLevelAdapter(Activity activity, List<AnswerAssistantDati> groupList) {
        mActivity = activity;
        this.groupList = groupList;
    }

    @Override
    public AnswerCardOneLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_answer_assistant_answer_card_one_level, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The grid's layout manager and spacing are set once per holder. Doing it here rather than
        // in onBindViewHolder keeps recycled holders from stacking extra item decorations.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        viewHolder.xiaotiRecyView.setLayoutManager(manager);
        // Converts 20dp to pixels for the spacing decoration.
        int space = DensityUtil.dip2px(mActivity, 20.0F);
        viewHolder.xiaotiRecyView.addItemDecoration(new SpaceItemDecoration2(space, 0, space, 0));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AnswerCardOneLevelAdapter.ViewHolder holder, int position) {
        MyLog.d(getClass().getName(), "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // A null list or an out-of-range position binds nothing, and a null group also leaves the
        // recycled holder's earlier title and grid in place.
        if (groupList != null && position < groupList.size()) {
            AnswerAssistantDati assistantGroup = groupList.get(position);
            if (assistantGroup != null) {
                holder.titleTextView.setText(StringUtils.num2Chinese(position + 1));
                // The group index is captured, and the inner click's own position is ignored, so
                // every cell in a group jumps to the same page.
                final int datiPosition = position;
                // A fresh inner adapter is built on each bind, so the cells always reflect the
                // group's current answers.
                AnswerCardXiaotiAdapter xiaotiAdapter = new AnswerCardXiaotiAdapter(mActivity, assistantGroup.getXiaotiList());
                xiaotiAdapter.setOnItemClickListener(new AnswerCardXiaotiAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int position) {
                        AnswerAssistantActivity activity = (AnswerAssistantActivity) mActivity;
                        activity.setContentPagerItem(datiPosition);
                    }
                });
                holder.xiaotiRecyView.setAdapter(xiaotiAdapter);
            }
        }
    }

    @Override
    public int getItemCount() {
        return groupList != null ? groupList.size() : 0;
    }

    /**
     * Both fields are filled by ButterKnife.inject from the row view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.xiaoti_recyView)
        RecyclerView xiaotiRecyView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
