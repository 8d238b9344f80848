package com.raltadex.renji.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

/**
 * Base of the dialogue-with-the-machine screens: the request, layout and data steps of
 * BaseActivity, plus the network check, the screen size, the dimming behind a popup and keeping
 * the screen on while a dialogue runs.
 */
public abstract class RenjiBaseActivity extends BaseActivity {

    /**
     * True when a network is reachable; otherwise a toast says so and false is returned.
     */
    public boolean checkNetWork() {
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
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    /**
     * 设置屏幕背景透明度（弹窗显示时变暗，关闭时恢复 1.0）
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /** 对话进行中保持屏幕常亮 */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
