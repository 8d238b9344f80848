/*
 * A ListView that claims each touch gesture from its ancestors: it blocks their interception when
 * the finger goes down and releases it when the gesture ends, then lets ListView handle the event
 * as usual.
 */
package com.raltadex.velranex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * A list that scrolls on its own inside a sliding page (the home banner): while a finger is on
 * it the parents may not take the touch, so vertical moves scroll the list.
 */
public class CustomScrollListView extends ListView {

	public CustomScrollListView(Context context) {
		super(context);
	}

	public CustomScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		if (parent != null) {
			// ViewGroup passes the request up to every ancestor, so an outer ViewPager and any
			// scroll view above it stop intercepting.
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					parent.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Released on up or cancel so the next gesture that starts outside the list
					// can swipe the page again.
					parent.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
