/*
 * Listener for a firmware update: it gets the start, progress messages for each step with a
 * percentage, and a final state code.
 */
package com.minobex.blepenlib.callback;

/**
 * 固件升级回调
 */
public abstract class BleUpdateCallback {

    public abstract void onUpdateStart();

    /**
     * @param step     升级步骤
     * @param msg      说明
     * @param progress 进度 0-100
     */
    public abstract void onUpdating(int step, String msg, int progress);

    /** state 0 成功, 其它为失败 */
    public abstract void onUpdateFinished(int state, String msg);
}
