/*
 * Converts density-independent pixels to device pixels using the display density.
 */
package com.raltadex.im.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

	private DensityUtils() {
	}

	/** dp 转 px */
	public static int dp2px(Context context, float dpVal) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3dp at
		// density 1.5 is 4.5, plus 0.5 is 5.0, giving 5 where a plain cast would give 4.
		return (int) (dpVal * scale + 0.5f);
	}
}
