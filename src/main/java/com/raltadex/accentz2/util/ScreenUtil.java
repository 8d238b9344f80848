package com.raltadex.accentz2.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The values are 0 until the setters (or getScreenSize) are called.
 */
public class ScreenUtil {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static void setScreenWidth(int width) {
        ScreenUtil.SCREEN_WIDTH = width;
    }

    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    public static void setScreenHeight(int height) {
        ScreenUtil.SCREEN_HEIGHT = height;
    }

    /**
     * Measures the activity's display and stores the result as SCREEN_WIDTH and SCREEN_HEIGHT.
     *
     * @return {width, height} in pixels
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setScreenWidth(dm.widthPixels);
        setScreenHeight(dm.heightPixels);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
