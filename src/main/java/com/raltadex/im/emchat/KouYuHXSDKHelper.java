package com.raltadex.im.emchat;

import com.raltadex.im.emchat.applib.controller.HXSDKHelper;

/**
 * 本应用的聊天 SDK 封装
 */
public class KouYuHXSDKHelper extends HXSDKHelper {

	public static KouYuHXSDKHelper getInstance() {
		HXSDKHelper helper = HXSDKHelper.getInstance();
		if (!(helper instanceof KouYuHXSDKHelper)) {
			helper = new KouYuHXSDKHelper();
		}
		return (KouYuHXSDKHelper) helper;
	}
}
