/*
 * Shows schools in a RecyclerView, one name per row. The list is held by reference and can be
 * swapped through setDatas. A click on a row is resolved to the School at that row's current
 * position and handed to the listener, if one is set.
 */
package com.raltadex.velranex.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.accentz2.data.result.School;
import com.raltadex.kouyu.R;

import java.util.List;

/**
 * Note: 学校列表适配器，点击一行把该学校交给监听者
 */
public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.ViewHolder> {
    /**
     * Created once from the context in the constructor and reused for every row.
     */
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Held by reference, not copied: changes the caller makes to this list appear after the caller
     * notifies the adapter.
     */
    protected List<School> mDatas;

    /**
     * 点击事件
     */
    private OnItemClickListener itemClickListener;

    public SchoolAdapter(Context mContext, List<School> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<School> getDatas() {
        return mDatas;
    }

    /**
     * Only replaces the reference and returns this, so a caller can chain notifyDataSetChanged(),
     * which is needed before the new rows show.
     */
    public SchoolAdapter setDatas(List<School> datas) {
        this.mDatas = datas;
        return this;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(School school);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_select_school, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        School school = mDatas.get(position);
        if (school != null) {
            holder.nameTView.setText(school.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTView = (TextView) itemView.findViewById(R.id.name_tView);
            // The listener is attached once per holder, and the row is looked up at click time, so
            // a recycled holder always reports the school it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    // getLayoutPosition is -1 while the row is being laid out or removed, and the
                    // list may have shrunk since; both cases are ignored rather than indexing out
                    // of range.
                    if (itemClickListener != null && position >= 0 && position < mDatas.size()) {
                        itemClickListener.onItemClick(mDatas.get(position));
                    }
                }
            });
        }
    }
}
