package com.minobex.blepenlib.callback;

/**
 * 固件版本检测回调
 */
public abstract class BleCheckVersionCallback {

    /**
     * @param state 1 有新版本, 0 已是最新, 400 网络错误
     * @param url   新固件下载地址
     * @param msg   说明
     */
    public abstract void onCheckVersion(int state, String url, String msg);
}
