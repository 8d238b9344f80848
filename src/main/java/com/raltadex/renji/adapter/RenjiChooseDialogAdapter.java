/*
 * Supplies one ChoiceItemView row per lesson, labelled with the lesson's getDialogTitle. Rows are
 * built in code rather than inflated, and the holder kept in each view's tag only wraps that same
 * view, so recycled rows are updated through setData.
 */
package com.raltadex.renji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltadex.renji.model.RenjiLesson;
import com.raltadex.renji.widget.ChoiceItemView;

import java.util.List;

/**
 * 电子教材内容适配器
 */
public class RenjiChooseDialogAdapter extends BaseAdapter {

    private Context context;

    private List<RenjiLesson> dialogs;

    public RenjiChooseDialogAdapter(Context context, List<RenjiLesson> dialogs) {
        this.context = context;
        this.dialogs = dialogs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return dialogs == null ? 0 : dialogs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RenjiLesson renjiDialog = dialogs.get(i);
        ViewHolder holder = null;
        if (view == null) {
            view = new ChoiceItemView(context, null);
            holder = new ViewHolder();
            holder.choiceItemView = ((ChoiceItemView) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Applied to new and recycled rows alike, so a reused view drops its previous lesson's
        // title.
        holder.choiceItemView.setData(renjiDialog.getDialogTitle());

        return view;
    }

    static class ViewHolder {
        ChoiceItemView choiceItemView;
    }

}
