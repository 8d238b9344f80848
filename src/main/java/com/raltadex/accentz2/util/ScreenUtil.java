package com.raltadex.accentz2.util;

/**
 * The values are 0 until the setters are called. Nothing here measures the screen.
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
}
