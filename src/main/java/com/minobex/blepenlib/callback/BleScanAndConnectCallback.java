/*
 * Combines BleGattCallback's connection callbacks with the scan presenter callbacks. Subclasses
 * must implement onScanFinished, and onLeScan does nothing unless overridden.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.BleDevice;

/**
 * 扫描触发匹配规则之后自动连接状态处理回调
 */
public abstract class BleScanAndConnectCallback extends BleGattCallback implements BleScanPresenterImp {

    /**
     * 扫描结束回调接口
     *
     * @param bleDevice 已连接设备
     */
    public abstract void onScanFinished(BleDevice bleDevice);

    @Override
    public void onLeScan(BleDevice bleDevice) {

    }
}
