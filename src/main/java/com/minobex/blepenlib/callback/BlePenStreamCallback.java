package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.CoordinateInfo;

/**
 * 笔数据流回调
 */
public abstract class BlePenStreamCallback {

    /** 与笔建立通讯的结果 */
    public abstract void onOpenPenStreamStatus(boolean isSuccess, String msg);

    /** 笔端 RTC 时间 (毫秒) */
    public abstract void onCurrentTime(long time);

    /** 笔端主动上报 (0x05 低电量, 0x08 存储将满等) */
    public abstract void onWarnActiveReport(int reportType);

    /** 硬件版本, 软件版本, 同步序列号 */
    public abstract void onVersionAndserialNumber(String hardVersion, String softVersion, String syncNum);

    /** 剩余电量, 剩余内存, 离线数据大小 */
    public abstract void onRemainBatteryAndMemory(int battery, int memory, int offlineDataLength);

    /** 笔迹坐标 */
    public abstract void onCoordDraw(CoordinateInfo coordinateInfo);
}
