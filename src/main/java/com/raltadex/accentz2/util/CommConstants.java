/*
 * Holds the integer codes that message senders and receivers share: network and download results,
 * menu and help choices, payment methods, and order, lesson and download states. It also holds one
 * fixed share text. The class has only static constants and no behavior. Some values repeat across
 * groups, so a code's meaning depends on which group the receiver compares it against.
 */
package com.raltadex.accentz2.util;

public class CommConstants {
	// 定义默认的网络状态
	public final static int NETWORK_ERROR = 0;

	/**
	 * RESULT_SUCCESS and RESULT_IOERROR form a success and failure pair. RESULT_IOERROR has the
	 * same value, -1, as BREAKAUDITIONS.
	 */
	public final static int RESULT_SUCCESS = 1;
	public final static int RESULT_IOERROR = -1;

	// 下载咨询详情中的附件返回的结果
	public static final int DOWNLOAD_SUCCESS = 2;
	public static final int DOWNLOAD_ERROR = 3;

	/**
	 * Lies far outside the small sequential ranges used by the other codes, so it cannot collide
	 * with them.
	 */
	public final static int GET_TITTLE_ERROR_SERVER = 4112;

	// 选择页菜单
	// 关于
	public final static int MENU_ABOUT = 4;
	// 帮助
	public final static int MENU_HELP = 5;
	// 立即更新
	public final static int MENU_UPDATE = 6;

	// 选择新课本
	public final static int SELECT_NEWLESSON = 7;
	/**
	 * These values continue the sequence after the menu codes, so choice handling can tell 7 to 9
	 * apart from the menu values 4 to 6.
	 */
	public final static int REFESH_DISPLAYMODEL = 8;
	public final static int BACK_HOME = 9;
	// 帮助页
	// 帮助
	public final static int HELP = 10;
	/**
	 * The help subpages take 11 to 13. HELP_FUNCTION_1 to HELP_FUNCTION_3 follow at 14 to 16, and
	 * USE_INTRODUCE takes 17.
	 */
	public final static int HELP_INTRODUCE = 11;
	public final static int HELP_ACTIVATE = 12;
	public final static int HELP_FUNCTION = 13;

	public final static int HELP_FUNCTION_1 = 14;
	public final static int HELP_FUNCTION_2 = 15;
	public final static int HELP_FUNCTION_3 = 16;

	public final static int USE_INTRODUCE = 17;

	// 支付
	public final static int PAY_MARKET_IAP = 0;
	/**
	 * The payment method codes run from 0 to 4 and reuse values that NETWORK_ERROR, RESULT_SUCCESS
	 * and others also hold. A value alone therefore says nothing about its group.
	 */
	public final static int PAY_ALIPAY = 1;
	public final static int PAY_MOBILE = 2;
	public final static int PAY_SN = 3;
	public final static int PAY_TIMECARD = 4;

	/**
	 * The download, order and lesson codes run without gaps from 23 to 41.
	 */
	public final static int START_DOWNLOAD = 23;
	public final static int CHECK_DOWNLOAD = 24;
	public final static int CHECK_BREAKPOINT_DOWNLOAD = 25;
	public final static int CLOSE_PROGRESSDIALOG = 26;
	public static final int CREATE_ORDER_SUCCESS = 27;
	public static final int CREATE_ORDER_ERROR = 28;
	public static final int GET_PRODUCTLIST_SUCCESS = 29;
	public static final int GET_PRODUCTLIST_ERROR = 30;
	public static final int GET_TITTLE_SUCCESS = 31;
	public static final int GET_TITTLE_ERROR = 32;
	public static final int BOOK_PAY = 33;
	public static final int TURN_TO_LESSON = 34;

	public static final int BOOK_PAY_SUCCESS = 35;
	public static final int LESSON_PAY = 36;
	public static final int LESSON_NOT_PAY = 37;
	public static final int LESSON_NOT_CREATE = 38;
	public static final int CHECK_PAY_ERROR = 39;
	public static final int BACK_FROM_RESULT = 40;
	public static final int CLICK_MORE_RESULT = 41;
	/**
	 * Same value as RESULT_IOERROR.
	 */
	public static final int BREAKAUDITIONS = -1;

	/**
	 * Fixed text for sharing, with a newline before its link.
	 */
	public static final String SHARE_CONTENT = "我正在使用【说说乐】软件练习口语发音，我现在听起来像老外:-！你也来试试)\nhttp://www.speakapp.example";

	/**
	 * Same value as MENU_HELP, 5.
	 */
	public static final int BUY_MONTH_USER = 5;

	/** 停止下载的通知 */
	public static final int STOP_DOWNLOAD = 42;
	/** 没有安装SDCARD的通知 */
	public static final int NO_SDCARD = 43;
	/** SDCard storage is not enough **/
	public static final int STORAGE_NOT_ENOUGH = 44;

	/** 下载预装Package通知 **/
	public static final int DOWNLOAD_PREINSTALL_PACKAGE = 45;

	/** MalformedURLException **/
	public static final int MalformedURLException = 46;

	/** ProtocolException **/
	public static final int ProtocolException = 46;

	/** IOException **/
	public static final int IOException = 46;

	/**
	 * MalformedURLException, ProtocolException, IOException and this constant all equal 46. A
	 * receiver that compares by value handles these four outcomes identically.
	 */
	public static final int SERVER_FILE_NOTFOUND = 46;

	/** 成功从服务器上下载了某个单词的内容 **/
	public static final int DOWN_FILE_SUCCESS = 19;
	/** 下载服务器上某个单词的文件失败 **/
	public static final int DOWN_FILE_ERROR = 20;
	/** 下载当前课本中单词的文件已经完成 **/
	public static final int DOWN_FILE_DONE = 21;
	/**更新下载进度(updateView)**/
	public static final int UPDATE_DOWNLOAD_PROGRESS = 22;
	/** 下载长句录音失败 **/
	public static final int DOWN_FILE_LONG_MODE_ERROR = 52;
	/** 下载课文录音失败 **/
	public static final int LESSON_FILE_ERROR = 59;
}
