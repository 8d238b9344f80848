/*
 * Receives firmware download progress and, at the end, the list of packages to write to the pen.
 */
package com.minobex.blepenlib.callback;

import java.util.ArrayList;

/**
 * 固件下载回调
 */
public abstract class BleDownLoadCallback {

    /** 下载并拆包完成, packageList 为待写入的固件包 (失败时为空) */
    public abstract void onDownLoadFinished(ArrayList packageList);

    public abstract void onDownLoading(int progress);
}
