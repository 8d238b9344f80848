/*
 * Wraps the chat SDK's login and logout and keeps the chat id, password and an in-memory contact
 * map. The id and password are cached in fields and stored in a private SharedPreferences file
 * once onInit has set the app context. A single static instance is shared: each constructor call
 * replaces it, so the last helper built is the one everyone gets.
 */
package com.raltadex.im.emchat.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raltadex.im.model.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天 SDK 的封装：初始化、登录/退出、当前账号和内存中的联系人。
 * 应用里只有一个实例（{@link com.raltadex.im.emchat.KouYuHXSDKHelper}），用 {@link #getInstance()} 取得。
 */
public class HXSDKHelper {

	private static final String PREF_NAME = "hx_sdk_helper";
	private static final String PREF_HX_ID = "hxid";
	private static final String PREF_PWD = "hxpassword";

	private static HXSDKHelper me = null;

	protected Context appContext = null;
	private boolean sdkInited = false;
	private String hxId = null;
	private String password = null;
	private Map<String, User> contactList;

	public HXSDKHelper() {
		// Every new helper becomes the shared instance, including subclasses.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		if (me == null) {
			// 正常情况下 Application 已经建好了应用的实例
			new HXSDKHelper();
		}
		return me;
	}

	/**
	 * 在 Application 的 onCreate 里调用一次
	 */
	public synchronized boolean onInit(Context context) {
		// Later calls keep the first context and return true.
		if (sdkInited) {
			return true;
		}
		appContext = context.getApplicationContext();
		sdkInited = true;
		return true;
	}

	private SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 是否已登录聊天服务器
	 */
	public boolean isLogined() {
		// Logged in means the SDK reports a non-empty current user.
		return !TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser());
	}

	/**
	 * 登录聊天服务器，成功后记下账号和密码
	 */
	public void login(final String userName, final String pwd, final EMCallBack callback) {
		// The id and password are saved before the caller's onSuccess runs, so the caller can read
		// them there.
		EMChatManager.getInstance().login(userName, pwd, relay(callback, new Runnable() {
			@Override
			public void run() {
				setHXId(userName);
				setPassword(pwd);
			}
		}));
	}

	/**
	 * 退出聊天服务器，清掉密码和内存中的联系人
	 */
	public void logout(final EMCallBack callback) {
		// Password and contacts are cleared before the server answers; the chat id is kept.
		setPassword(null);
		contactList = null;
		EMChatManager.getInstance().logout(relay(callback, null));
	}

	/** 把聊天服务器的结果转给 callback（可为 null）；成功时先做 onSuccess（可为 null） */
	private static EMCallBack relay(final EMCallBack callback, final Runnable onSuccess) {
		return new EMCallBack() {
			@Override
			public void onSuccess() {
				if (onSuccess != null) {
					// The extra success step runs first, then the caller's callback; errors and
					// progress just pass through.
					onSuccess.run();
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		};
	}

	public String getHXId() {
		if (hxId == null && appContext != null) {
			// Loaded from preferences on first use; stays null until onInit has set the context.
			hxId = prefs().getString(PREF_HX_ID, null);
		}
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
		if (appContext != null) {
			prefs().edit().putString(PREF_HX_ID, hxId).commit();
		}
	}

	public String getPassword() {
		if (password == null && appContext != null) {
			password = prefs().getString(PREF_PWD, null);
		}
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		if (appContext != null) {
			// Writing null, as logout does, removes the stored password.
			prefs().edit().putString(PREF_PWD, password).commit();
		}
	}

	/** 内存中的联系人，按聊天账号 */
	public Map<String, User> getContactList() {
		// Never returns null; an empty map is created on first use or after logout.
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
