/*
 * A HorizontalScrollView that works as a swipe row. onMeasure widens the first child of its one
 * layout to the row's width, which places the second child just off screen to the right; scrolling
 * left reveals it. On release, the scroll position decides whether the row snaps fully open to the
 * menu's width or back to zero, and the open flag records the result.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to show a delete button behind it. It holds one horizontal layout
 * whose first child (the row's content) is stretched to the row's width and whose second child
 * is the delete button; letting go snaps the row open or shut.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    private boolean open;

    public SlidingDeleteView(Context context) {
        super(context);
        init();
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingDeleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        // Overscroll effects are turned off, so the row stops flat at both ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getContent();
        // The content's width is written into its layout params before the super measure, so this
        // same pass already uses it. The width > 0 check skips measure passes whose spec carries
        // no size.
        if (content != null && width > 0 && content.getLayoutParams() != null
                && content.getLayoutParams().width != width) {
            content.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The super call still runs so that the scroll view finishes its own touch handling;
            // the snap below then replaces any fling that call started.
            super.onTouchEvent(ev);
            // For example, with a 120 px button, a release at 70 px opens the row and a release at
            // 50 px closes it; exactly 60 px also closes it.
            if (getScrollX() > getMenuWidth() / 2) {
                open();
            } else {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** shows the delete button */
    public void open() {
        open = true;
        smoothScrollTo(getMenuWidth(), 0);
    }

    /** hides the delete button */
    public void close() {
        open = false;
        smoothScrollTo(0, 0);
    }

    public boolean isOpen() {
        return open;
    }

    private View getContent() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return null;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        return row.getChildCount() > 0 ? row.getChildAt(0) : null;
    }

    private int getMenuWidth() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        // This is 0 before layout or when there is no second child, and in that case a release
        // always closes the row.
        return row.getChildCount() > 1 ? row.getChildAt(1).getWidth() : 0;
    }
}
