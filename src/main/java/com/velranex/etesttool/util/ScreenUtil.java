package com.velranex.etesttool.util;

/**
 * 屏幕尺寸，与主程序的 {@link com.raltadex.accentz2.util.ScreenUtil} 相同。
 */
public class ScreenUtil extends com.raltadex.accentz2.util.ScreenUtil {
}
