/*
 * Builds list rows for school search results on top of MyBaseAdapter, which supplies the inflater,
 * context and item lookup used here. Each row shows the school name, passed with the current
 * search key to StringUtils.setColor4Key, and its province, city and district in parentheses. Row
 * views are reused through a holder kept as the view's tag.
 */
package com.raltadex.velranex.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;

import java.util.List;

/**
 * 搜索学校结果列表
 */
public class SearchSchoolAdapter extends MyBaseAdapter {
    private String keyString;
    public SearchSchoolAdapter(Context mContext, List<School> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view gets a holder stored as its tag, and a reused view brings its holder back, so
        // each row view looks up its children only once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_school, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs inside try, so any exception is printed and the row view is still returned.
        try {
            School school = ((School) getItem(position));

            if (school != null) {
                String schoolName = school.getName();
                holder.nameTView.setText(StringUtils.setColor4Key(schoolName, keyString,
                        context.getResources().getColor(R.color.text_black)));
                // Example: parts A, B and C give "( A B C )"; a null part shows as the word null.
                holder.areaTView.setText("( " + school.getProvinceName()
                + " " + school.getCityName() + " " + school.getDistrictName() + " )");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Only stores the key; rows pick it up when next bound, so the list must be refreshed to show
     * it.
     */
    public void setSearchKey(String key) {
        this.keyString = key;
    }

    static class ViewHolder {
        @InjectView(R.id.name_tView)
        TextView nameTView;
        @InjectView(R.id.area_tView)
        TextView areaTView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
