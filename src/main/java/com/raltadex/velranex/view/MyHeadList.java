/*
 * Passes all three standard view constructors straight to ListViewForScrollView and adds nothing
 * else, so it can be used from code and from XML layouts, including with a style attribute.
 */
package com.raltadex.velranex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.raltadex.accentz2.view.ListViewForScrollView;

/**
 * A list placed in the header of another list: it is as tall as all its rows, so the outer list
 * scrolls them.
 */
public class MyHeadList extends ListViewForScrollView {

	public MyHeadList(Context context) {
		super(context);
	}

	public MyHeadList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHeadList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
