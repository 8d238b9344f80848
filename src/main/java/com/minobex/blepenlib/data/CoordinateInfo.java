/*
 * Carries one pen event as a plain mutable record: its state, the page it was on, the position and
 * pressure, the stroke number and time, and, for data read back from the pen's memory, how far
 * that transfer has got. Every field is public and set once by the constructor.
 */
package com.minobex.blepenlib.data;

/**
 * 笔迹坐标点: one event of the pen stream.
 * state: -26 笔落下, -114 移动中的坐标, -25 笔抬起, -24 编码/解码失败.
 */
public class CoordinateInfo {
    /**
     * These constants give names to the state values listed in the class comment, so callers can
     * compare with them instead of the raw numbers.
     */
    public static final int STATE_DOWN = -26;
    public static final int STATE_UP = -25;
    public static final int STATE_MOVE = -114;
    public static final int STATE_CODE = -24;

    /** 笔状态 */
    public int state;
    /** 页地址 section.shelf.book.page */
    public String pageAddress;
    public int coordX;
    public int coordY;
    /** 压力值 */
    public int coordForce;
    /** 笔画编号 */
    public int strokeNum;
    /** 时间 (毫秒) */
    public long timeLong;
    /** 是否为离线数据 */
    public boolean isOFFLine;
    /** 离线数据总大小 */
    public int offLineDataAllSize;
    /** 已接收的离线数据大小 */
    public int offLineDateCurrentSize;

    /**
     * The argument order matches the field order and must be kept at every call site, since
     * several ints sit next to each other.
     */
    public CoordinateInfo(int state, String pageAddress, int coordX, int coordY, int coordForce, int strokeNum,
                          long timeLong, boolean isOFFLine, int offLineDataAllSize, int offLineDateCurrentSize) {
        this.state = state;
        this.pageAddress = pageAddress;
        this.coordX = coordX;
        this.coordY = coordY;
        this.coordForce = coordForce;
        this.strokeNum = strokeNum;
        this.timeLong = timeLong;
        this.isOFFLine = isOFFLine;
        this.offLineDataAllSize = offLineDataAllSize;
        this.offLineDateCurrentSize = offLineDateCurrentSize;
    }

    @Override
    public String toString() {
        // Leaves out the two offline size fields.
        return "CoordinateInfo{state=" + state + ", pageAddress=" + pageAddress + ", x=" + coordX + ", y=" + coordY
                + ", force=" + coordForce + ", strokeNum=" + strokeNum + ", time=" + timeLong + ", offline=" + isOFFLine + "}";
    }
}
