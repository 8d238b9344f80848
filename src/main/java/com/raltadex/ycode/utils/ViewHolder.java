/*
 * Pairs an inflated adapter row with a per-id cache of its child views. get reuses the holder
 * stored in a convertView's tag, or inflates a new row when there is none. The setters look up
 * views through getView and return the holder, so calls can be chained.
 */
package com.raltadex.ycode.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltadex.pps.util.GlideUtils;

/**
 * Holder of one row of a CommonAdapter: inflates the row once and finds its views by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get finds the holder through this tag on reuse. A convertView tagged with anything else
        // is not reused, and a new row is inflated instead.
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView, or a new row when there is none to reuse.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The position is refreshed on reuse, because the recycled row may have shown another
        // item.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /** the row's view with this id */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // The first lookup of an id searches the view tree, and later lookups come from the
            // SparseArray. An id that is not found caches null, so it is searched again on the
            // next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: requesting the wrong view type throws ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /** shows the picture at url (a local path or a web address) in the ImageView */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // The image request manager is taken from the row view's own context.
        GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(mConvertView.getContext()), url, view);
        return this;
    }
}
