/*
 * Converts between dp, sp and pixels using the display metrics, and gives the screen width in
 * pixels.
 */
package com.raltadex.pps.util;

import android.content.Context;

/**
 * dp / sp / px conversions and the screen width.
 */
public class DensityUtil {

    /** dp to px, rounded */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /** px to sp, rounded */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /** width of the screen in px */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
