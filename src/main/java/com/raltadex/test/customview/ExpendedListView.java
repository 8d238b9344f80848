package com.raltadex.test.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在另一个列表里的 ListView：按全部内容的高度测量，自身不滚动，所有行都显示出来。
 */
public class ExpendedListView extends ListView {

	public ExpendedListView(Context context) {
		super(context);
	}

	public ExpendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpendedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
