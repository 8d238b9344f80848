/*
 * Makes the app's chat helper the shared HXSDKHelper and stores incoming friend requests before
 * they reach the screens. Login registers a contact listener before the base login runs. Each
 * invitation becomes a friend_request message and an EventBus MsgUpdate.
 */
package com.raltadex.im.emchat;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.im.db.MsgDbHelper;
import com.raltadex.im.emchat.applib.controller.HXSDKHelper;
import com.raltadex.im.model.Msg;
import com.raltadex.im.model.MsgUpdate;
import com.raltadex.velranex.AccentZApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;

import de.greenrobot.event.EventBus;

/**
 * 本应用的聊天 SDK 封装
 */
public class KouYuHXSDKHelper extends HXSDKHelper {

	public static KouYuHXSDKHelper getInstance() {
		HXSDKHelper helper = HXSDKHelper.getInstance();
		if (!(helper instanceof KouYuHXSDKHelper)) {
			// The base constructor puts the new object in place as the shared instance, so later
			// HXSDKHelper.getInstance calls return it too.
			helper = new KouYuHXSDKHelper();
		}
		return (KouYuHXSDKHelper) helper;
	}

	/**
	 * 登录前注册联系人监听，登录时送来的好友请求也能收到
	 */
	@Override
	public void login(String userName, String pwd, EMCallBack callback) {
		EMContactManager.getInstance().setContactListener(new FriendRequestListener());
		super.login(userName, pwd, callback);
	}

	/**
	 * 收到好友请求：存为 friend_request 消息（同一人之前的请求换成这一条），通知界面刷新
	 */
	private class FriendRequestListener implements EMContactListener {
		@Override
		public void onContactInvited(String username, String reason) {
			MsgDbHelper dbHelper = new MsgDbHelper(AccentZApplication.getInstance());
			// Only the newest request from one sender is kept.
			if (dbHelper.queryFriendRequestMsg(username)) {
				dbHelper.deleteFriendRequestMsg(username);
			}
			Msg msg = new Msg();
			// The sender plus the current time gives each request its own id.
			msg.setMsgId(username + System.currentTimeMillis());
			msg.setMsgType(HomeActivity.MSG_TYPE_FRIEND_REQUEST);
			msg.setMsgTypeValue("0");
			msg.setMsgFrom(username);
			// 请求理由是 “发送者名字|接收者”
			msg.setMsgContent(reason.split("\\|")[0]);
			msg.setMsgTime(System.currentTimeMillis());
			// The domain is the part before the last underscore, e.g. "d1_42" gives "d1".
			msg.setMsgDomain(username.substring(0, username.lastIndexOf("_")));
			msg.setIsNew("0");
			dbHelper.insertMsg(msg);
			// Screens subscribed on EventBus reload their friend request counts when this arrives.
			EventBus.getDefault().post(new MsgUpdate(HomeActivity.MSG_TYPE_FRIEND_REQUEST));
		}
	}
}
