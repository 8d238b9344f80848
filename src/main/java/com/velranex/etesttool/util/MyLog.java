package com.velranex.etesttool.util;

/**
 * 日志开关，与主程序的 {@link net.sourceforge.simcpux.MyLog} 相同。
 */
public class MyLog extends net.sourceforge.simcpux.MyLog {
}
