/*
 * Reuses AtMeFragment's loading and display, changing only the item kind, refresh command and
 * request.
 */
package com.raltadex.accentz2.dubbing.cooperation;

/**
 * 邀请同学们的合作配音：同时邀请了多位同学（at = 2，先问服务器是否还能配）。
 * 标题栏的刷新按钮发 "Invited_1"。
 */
public class AtMatesFragment extends AtMeFragment {

	public AtMatesFragment() {
		kind = 2;
		refreshOrder = "Invited_1";
		action = "showInvitedMatesDubbingCo";
	}
}
