package com.raltadex.velranex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list placed in the header of another list: it is as tall as all its rows, so the outer list
 * scrolls them.
 */
public class MyHeadList extends ListView {

	public MyHeadList(Context context) {
		super(context);
	}

	public MyHeadList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHeadList(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
