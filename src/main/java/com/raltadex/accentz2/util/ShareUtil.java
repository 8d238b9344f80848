/*
 * Sends share requests to WeChat and QQ. The two WeChat methods hand the content to a new
 * WxPayInstance on each call, chat share with a title and moments share without one. The two QQ
 * methods pack title, summary, link and image URL into a Bundle and report the outcome through
 * QQShareListener toasts.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.raltadex.velranex.wxapi.WxPayInstance;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareUtil {

	/**
	 * 分享到微信
	 * 
	 * @param activity
	 * @param shareTitle
	 * @param shareContent
	 * @param shareUrl
	 * @param bitmap
	 */
	public static void wxShare(Activity activity, String shareTitle,
			String shareContent, String shareUrl, Bitmap bitmap) {

		WxPayInstance instance = new WxPayInstance(activity);

		instance.share2weixin2(shareUrl, shareTitle, shareContent, bitmap);

	}

	/**
	 * 分享到微信朋友圈
	 * 
	 * @param activity
	 * @param shareTitle
	 * @param shareContent
	 * @param shareUrl
	 * @param bitmap
	 */
	public static void wxQuanShare(Activity activity, String shareTitle,
			String shareContent, String shareUrl, Bitmap bitmap) {

		WxPayInstance instance = new WxPayInstance(activity);
		// Only url, content and bitmap are passed here; shareTitle is not used.
		instance.share2weixin(shareUrl, shareContent, bitmap);
	}

	/**
	 * QQ 好友分享
	 */
	public static void qqShare(Activity activity, String shareTitle,
			String shareContent, String shareUrl, String imgurl) {

		// A new QQAuth and QQShare are built on every call, and the QQAuth token authorises the
		// share.
		QQAuth qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
				activity);
		QQShare qqShare = new QQShare(activity, qqAuth.getQQToken());

		Bundle bundle = new Bundle();
		// The default type shares a link card, described by the title, summary, target url and
		// image url keys below.
		bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgurl);

		qqShare.shareToQQ(activity, bundle, new QQShareListener(activity));

	}

	/**
	 * QQ空间分享
	 * 
	 * @param activity
	 * @param shareTitle
	 * @param shareContent
	 * @param shareUrl
	 * @param imgurl
	 */
	public static void qqZoneShare(Activity activity, String shareTitle,
			String shareContent, String shareUrl, String imgurl) {

		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				activity);

		// Qzone takes plain string keys rather than QQShare constants, and takes its images as a
		// list.
		final Bundle params = new Bundle();
		// 分享类型
		params.putInt("req_type", 0);
		params.putString("title", shareTitle);// 标题
		params.putString("summary", shareContent);// 描述
		params.putString("targetUrl", shareUrl);// 点击跳转的连接

		ArrayList<String> arrayList = new ArrayList<String>();
		// The list always holds exactly one entry, the given url, even when that url is null.
		arrayList.add(imgurl);
		params.putStringArrayList("imageUrl", arrayList);
		tencent.shareToQzone(activity, params, new QQShareListener(activity));
	}

}
