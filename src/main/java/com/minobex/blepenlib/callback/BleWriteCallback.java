/*
 * Receives the result of a characteristic write. BlePenManager reports success as packet 1 of 1,
 * or failure as a GattException carrying the status.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.exception.BleException;

/**
 * 写指令回调
 */
public abstract class BleWriteCallback {

    /**
     * @param current   当前包序号
     * @param total     总包数
     * @param justWrite 刚写入的数据
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
