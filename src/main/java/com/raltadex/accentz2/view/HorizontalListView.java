/*
 * A HorizontalScrollView that holds one horizontal LinearLayout, with one child view for each
 * adapter row. setAdapter registers a DataSetObserver, and any change or invalidation rebuilds the
 * rows through populate, which offers the existing child at each index for reuse. Taps are passed
 * on with the row's position and item id. setSelection waits for layout and then scrolls only as
 * far as needed.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways (the page picker of a picture book): it
 * shows every row of its adapter, tells taps to an AdapterView.OnItemClickListener (parent is
 * null) and can scroll a row into view with setSelection.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Both callbacks rebuild the rows, because every row always has its own view and no views are
     * recycled off screen.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // The previous adapter is unregistered so that its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The old adapter's views are removed so they are not offered for reuse to the new
        // adapter.
        container.removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Scrolls so that the row at position is in view.
     */
    public void setSelection(final int position) {
        // Posted so that it runs after any pending layout; right after setAdapter the children
        // have no positions yet.
        post(new Runnable() {
            @Override
            public void run() {
                if (position < 0 || position >= container.getChildCount()) {
                    return;
                }
                View child = container.getChildAt(position);
                int left = child.getLeft();
                int right = child.getRight();
                int x = getScrollX();
                // For example, with a width of 300 and a scroll of 100, a child at 50..150 scrolls
                // to 50, and a child at 380..460 scrolls to 160 so that its right edge meets the
                // view's edge. A child already in view causes no scroll.
                if (left < x) {
                    smoothScrollTo(left, 0);
                } else if (right > x + getWidth()) {
                    smoothScrollTo(right - getWidth(), 0);
                }
            }
        });
    }

    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            // The child at the same index is offered as the convertView; if the adapter returns a
            // different view, that view replaces the old one at the same index.
            View view = adapter.getView(i, old, container);
            if (view != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(view, i);
            }
            final int position = i;
            // The listener is set again on every rebuild, so the position it holds always matches
            // the view's current index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && adapter != null) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        // Removes the views left over when the adapter has fewer rows than before.
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }
}
