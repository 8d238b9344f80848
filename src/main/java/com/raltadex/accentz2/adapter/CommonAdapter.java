/*
 * Base list and grid adapter where one item layout serves every row and subclasses only fill a row
 * in convert. getView gets a recycled or new row holder from ViewHolder.get, passes it to convert
 * with that position's item and returns the holder's view. mDatas is the caller's list itself, so
 * changes to it show after the adapter is notified.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * A list/grid adapter for rows of one layout: subclasses only fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem does no such check.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /** fills one row with item */
    public abstract void convert(ViewHolder helper, T item);
}
