/*
 * Hosts the friend list screen and logs the student into the chat server if there is no current
 * chat session. The account is the stored domain and student id joined by an underscore, and the
 * login result code is saved to preferences.
 */
package com.raltadex.im;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.emchat.applib.controller.HXSDKHelper;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.easemob.EMCallBack;

/**
 * 好友聊天：显示我的好友列表（{@link MyFriendFragment}），从这里查看好友资料、开始聊天、添加好友。
 * 进入时还没登录聊天服务器的，用“域_学生id”登录。
 */
public class FriendsChatActivity extends RaltadexBaseActivity {

	private static final String CHAT_PASSWORD = "1234456";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_friends_chat);
		FragmentManager fm = getSupportFragmentManager();
		// After re-creation the fragment manager restores the list fragment, so it is only added
		// on a fresh start to avoid two copies.
		if (fm.findFragmentById(R.id.im_friends_chat_container) == null) {
			fm.beginTransaction().add(R.id.im_friends_chat_container, new MyFriendFragment()).commit();
		}
		loginChat();
	}

	private void loginChat() {
		if (HXSDKHelper.getInstance().isLogined()) {
			return;
		}
		String domain = AccentZSharedPreferences.getDomain(this);
		String userId = AccentZSharedPreferences.getStuId(this);
		// Without a stored domain or student id no login is tried and chat stays logged out.
		if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(userId)) {
			return;
		}
		// Domain "d1" and student "42" give "d1_42".
		String emId = domain + "_" + userId;
		// 聊天账号的密码与注册成功页登录聊天时用的相同
		HXSDKHelper.getInstance().login(emId, CHAT_PASSWORD, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Code 0 is stored on success; a failure stores the server's error code instead.
				AccentZSharedPreferences.setHuanxinCode(FriendsChatActivity.this, 0);
			}

			@Override
			public void onError(int code, String message) {
				AccentZSharedPreferences.setHuanxinCode(FriendsChatActivity.this, code);
				// The toast is posted to the UI thread and skipped when the screen is closing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							ToastUtils.show(FriendsChatActivity.this, "聊天功能没有准备好,请稍后重试");
						}
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
