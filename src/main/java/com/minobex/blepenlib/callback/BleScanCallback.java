/*
 * Base scan callback whose subclasses receive every found device as one list in onScanFinished.
 * Per-device onLeScan events are ignored unless overridden.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.BleDevice;

import java.util.List;

/**
 *     扫描搜索设备回调接口
 */
public abstract class BleScanCallback implements BleScanPresenterImp {

    /**
     *
     * 扫描完成，搜索结果回调接口
     *
     * @param result    扫描到的蓝牙设备列表
     */
    public abstract void onScanFinished(List<BleDevice> result);


    @Override
    public void onLeScan(BleDevice bleDevice) {

    }

}
