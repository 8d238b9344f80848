/*
 * A ViewPager that ignores all touch, so pages move only through setCurrentItem, which jumps
 * without the scroll animation.
 */
package com.raltadex.test;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 阅读试卷的页面容器：内容页和答题卡页只通过按钮切换（setCurrentItem），不响应手指滑动，
 * 以免答题时左右滑动误切到答题卡。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		// Forwarding with smoothScroll false makes every one-argument call an instant jump.
		super.setCurrentItem(item, false);
	}
}
