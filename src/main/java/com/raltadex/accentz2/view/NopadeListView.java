/*
 * A ListView that is its own scroll listener. When scrolling stops with the last row visible, it
 * sets isRunOnce, adds the loading footer, jumps to the end and asks the listener for the next
 * page. isRunOnce blocks further requests until the screen clears it, and flushFinish removes the
 * footer. isItemOpened is a public flag that other code sets and that a new touch clears.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 生词本列表: when the user scrolls to the end it asks its listener for the next page once
 * (isRunOnce) and shows "加载中..." below the rows until flushFinish. Rows are NopadeItem swipe
 * rows; isItemOpened tells that one of them shows its menu.
 */
public class NopadeListView extends ListView implements AbsListView.OnScrollListener {

    /** true while a row shows its swipe menu (set by the adapter) */
    public boolean isItemOpened;
    /** true once the next page was asked for; the screen sets it back when the page arrived */
    public boolean isRunOnce;

    private IFlushDataListener flushDataListener;
    private TextView footer;
    /**
     * Tracks whether the footer is attached, so that it is never added twice or removed when it is
     * absent.
     */
    private boolean footerAdded;

    public interface IFlushDataListener {
        /** load the next page */
        void onDataFlush();
    }

    public NopadeListView(Context context) {
        super(context);
        init(context);
    }

    public NopadeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NopadeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setTextColor(Color.GRAY);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        // The list registers itself as its scroll listener, so setting another scroll listener on
        // it would replace this one and stop the paging.
        setOnScrollListener(this);
    }

    public void setOnFlushDataListener(IFlushDataListener listener) {
        this.flushDataListener = listener;
    }

    /** the page asked for has arrived (or there is none): hides "加载中..." */
    public void flushFinish() {
        if (footerAdded) {
            removeFooterView(footer);
            footerAdded = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event clears the flag, and the event still goes through the normal
        // intercept logic, so the touch is not swallowed here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isItemOpened) {
            // this touch closes the open row (the row's own touch handling does that)
            isItemOpened = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The request fires only when scrolling comes to rest, and only if the last position is
        // visible. It never fires while a request is pending, with no listener, with no adapter or
        // with an empty list.
        if (scrollState == SCROLL_STATE_IDLE && !isRunOnce && flushDataListener != null
                && getAdapter() != null && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            isRunOnce = true;
            if (!footerAdded) {
                // The footer is added as not selectable, so taps on it are not treated as item
                // clicks.
                addFooterView(footer, null, false);
                footerAdded = true;
                // After addFooterView, getCount includes the footer, so this jumps to the footer
                // and makes "加载中..." visible.
                setSelection(getCount() - 1);
            }
            // isRunOnce stays true after this call until the screen resets it, so further scrolls
            // to the end ask for nothing.
            flushDataListener.onDataFlush();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
