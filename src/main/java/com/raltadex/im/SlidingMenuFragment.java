package com.raltadex.im;

/**
 * 首页侧滑菜单的消息类型。侧滑菜单本身在首页（HomeActivity / EKTHomeActivity）的布局里，
 * 这里只留下通过 EventBus 发出的 {@link com.raltadex.im.model.MsgUpdate} 类型。
 */
public class SlidingMenuFragment {

	/** 送花成功后通知侧滑菜单刷新鲜花数 */
	public static final String MSG_SEND_GIFT = "send_gift";
}
