package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.BleDevice;

/**
 * 扫描过程回调
 */
public interface BleScanPresenterImp {

    /** 扫描开始, success 为 false 时蓝牙不可用 */
    void onScanStarted(boolean success);

    /** 扫描到设备 (每次广播) */
    void onLeScan(BleDevice bleDevice);

    /** 扫描到新设备 (每个设备一次) */
    void onScanning(BleDevice bleDevice);
}
