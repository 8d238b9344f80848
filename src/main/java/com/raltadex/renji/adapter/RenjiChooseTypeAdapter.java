/*
 * Backs a list of dialogue titles, one text row each, with the selected row in a different colour
 * from the rest. setSelectPosition stores an index and redraws, and getView compares each row's
 * index with it.
 */
package com.raltadex.renji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.renji.model.GetTitlsResponse;

import java.util.List;

/**
 * 对话类型（标题）选择弹窗的适配器：选中的一项以主题色显示。
 */
public class RenjiChooseTypeAdapter extends BaseAdapter {

    private Context context;
    private List<GetTitlsResponse.RenjiTitle> titles;
    /** The title whose dialogues are listed; the first one until the user picks another. */
    private int selectPosition = 0;

    public RenjiChooseTypeAdapter(Context context, List<GetTitlsResponse.RenjiTitle> titles) {
        this.context = context;
        this.titles = titles;
    }

    /**
     * There is no range check: an index outside the list just leaves no row highlighted.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows reuse their holder, so findViewById runs once per inflated row. Text and
        // colour are set on every call because a recycled row may have shown another position.
        if (view == null) {
            view = View.inflate(context, R.layout.item_renji_choose_type, null);
            holder = new ViewHolder();
            holder.tvTypeName = (TextView) view.findViewById(R.id.tv_type_choose_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvTypeName.setText(titles.get(i).getDialogTitle());
        holder.tvTypeName.setTextColor(context.getResources().getColor(
                i == selectPosition ? R.color.colorBlueYoung : R.color.text_black));
        return view;
    }

    static class ViewHolder {
        TextView tvTypeName;
    }
}
