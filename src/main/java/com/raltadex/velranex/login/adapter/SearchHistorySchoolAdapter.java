/*
 * Binds school search history to a ListView through MyBaseAdapter and keeps one ViewHolder per
 * recycled row. Tapping a name reports that school to the listener, and tapping the delete icon
 * asks the listener to remove it. The adapter itself never changes the list.
 */
package com.raltadex.velranex.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.kouyu.R;

import java.util.List;

/**
 * 学校搜索历史列表：点击一行选择该学校，点击行尾的删除图标从历史中移除。
 */
public class SearchHistorySchoolAdapter extends MyBaseAdapter<School> {

    /**
     * Optional; when it is null, taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    public SearchHistorySchoolAdapter(Context mContext, List<School> mDatas) {
        super(mContext, mDatas);
    }

    public interface OnItemClickListener {
        void onItemClick(School school);

        void onItemRemoveClick(School school);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes in the XML are dropped
            // and the ListView supplies default layout params.
            convertView = inflater.inflate(R.layout.item_search_history_school, null);
            holder = new ViewHolder();
            holder.nameTView = (TextView) convertView.findViewById(R.id.name_tView);
            holder.removeImgView = (ImageView) convertView.findViewById(R.id.remove_imgView);
            // The holder is kept as the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final School school = getItem(position);
        if (school != null) {
            holder.nameTView.setText(school.getName());
        }
        // Listeners are replaced on every bind because each one captures this position's school; a
        // recycled row would otherwise report the school it showed before.
        holder.nameTView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The school is passed even when it is null, whereas a remove request goes out
                // only for a non-null school.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(school);
                }
            }
        });
        holder.removeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && school != null) {
                    itemClickListener.onItemRemoveClick(school);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView nameTView;
        ImageView removeImgView;
    }
}
