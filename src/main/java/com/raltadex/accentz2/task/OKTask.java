package com.raltadex.accentz2.task;

/**
 * 学习提醒：TimeTickReceiver 点亮屏幕时用本类的类名作为 WakeLock 的标记（tag）。
 */
public class OKTask {
}
