package com.raltadex.ycode.utils;

import android.content.Context;

import com.raltadex.accentz2.util.CommonUtil;

import java.util.LinkedList;

/**
 * 创建网络请求
 *
 */

public class CreateUrl {
	
	/**
	 * 创建没有音频的RequestBody
	 * @param context
	 * @param paramList
	 * @param actionId
	 * @param serverUrl
	 * @return
	 */
	public static String getRequestBody(Context context, LinkedList<String> paramList, String actionId, String serverUrl){
		// Values are sent in this order: six fixed defaults, then actionId as the seventh entry,
		// then paramList in its own order.
		LinkedList<String> sendBody = new LinkedList<String>();
		//添加默认参数
		sendBody.add("42");// 主渠道
		sendBody.add("122");// 子渠道
		sendBody.add("102");// APP版本
		sendBody.add("70:f3:95:c4:21:2d");// mac地址
		sendBody.add("23h2");// 平板品牌、型号
		sendBody.add("2fd1");// 系统品牌、型号
		//添加Action Id
		sendBody.add(actionId);
		//添加其他参数
		sendBody.addAll(paramList);
		
		//参数转换成String数组
		String[] value = new String[sendBody.size()];
		sendBody.toArray(value);
        String base64Str  = CommonUtil.createSendInfo(context, value);
        
        // No separator is added here, so serverUrl must already end with "?" or "&" for "msg" to
        // parse as a query parameter.
        return serverUrl + "msg" + "=" + base64Str;
	}

}
