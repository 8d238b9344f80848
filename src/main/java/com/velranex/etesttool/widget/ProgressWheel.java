/*
 * Subclass of the main program's ProgressWheel that only forwards each constructor, so the view
 * can be built in code, inflated from XML, or given a default style.
 */
package com.velranex.etesttool.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆环进度（角度 0 到 360），与 {@link com.raltadex.test.customview.ProgressWheel} 相同。
 */
public class ProgressWheel extends com.raltadex.test.customview.ProgressWheel {

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
