/*
 * Adds three helpers to BaseActivity that the picture-book screens share: a network check that
 * shows a toast on failure, the screen size in pixels, and dimming of the window behind a popup.
 * Each helper forwards to a shared utility with this activity as context.
 */
package com.raltadex.picturebook.ui;

import android.app.Activity;

import com.raltadex.accentz2.dubbing.ShareUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.ScreenUtil;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

/**
 * Base of the picture-book screens: the request, layout and data steps of BaseActivity, plus the
 * network check, the screen size and the dimming behind a popup that these screens share.
 */
public abstract class PicBookBaseActivity extends BaseActivity {

    /**
     * True when a network is reachable; otherwise a toast says so and false is returned, so callers
     * only need the result.
     */
    public boolean checkNetWork() {
        // A negative state from NetworkUtils means no network; zero and above count as connected.
        if (NetworkUtils.getNetWorkState(this) < 0) {
            ToastUtils.show(this, getResources().getString(R.string.error_network_tishi5));
            return false;
        }
        return true;
    }

    /**
     * 获取设备屏幕的宽度和高度
     *
     * @return index 0 the width, index 1 the height, in pixels
     */
    public int[] getScreenSize() {
        return ScreenUtil.getScreenSize(this);
    }

    /**
     * 设置屏幕背景透明度（弹窗显示时变暗，关闭时恢复 1.0）
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // The activity is a parameter instead of this, so the window of another activity can be
        // dimmed too.
        ShareUtil.backgroundAlpha(context, bgAlpha);
    }
}
