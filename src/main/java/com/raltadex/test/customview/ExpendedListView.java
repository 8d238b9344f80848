/*
 * Only forwards the three standard view constructors; all measuring comes from
 * ListViewForScrollView, so layouts can inflate it under this name.
 */
package com.raltadex.test.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.raltadex.accentz2.view.ListViewForScrollView;

/**
 * 嵌在另一个列表里的 ListView：按全部内容的高度测量，自身不滚动，所有行都显示出来。
 */
public class ExpendedListView extends ListViewForScrollView {

	public ExpendedListView(Context context) {
		super(context);
	}

	public ExpendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpendedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
