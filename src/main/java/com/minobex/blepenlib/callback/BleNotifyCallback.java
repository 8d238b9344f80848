/*
 * Reports whether enabling notifications worked, then passes on each notification's bytes as a
 * separate copy.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.exception.BleException;

/**
 * 通知 (笔数据) 回调
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
