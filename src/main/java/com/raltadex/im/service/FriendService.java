/*
 * Each method starts a NetworkTask without a progress dialog, naming the server action and passing
 * args through. The result reaches the callback on the main thread.
 */
package com.raltadex.im.service;

import android.content.Context;

public class FriendService {

	/**
	 * 删除好友
	 */
	public void del(Context context, Callback callback, String... args) {

		new NetworkTask(context, "delFriend", callback, false).execute(args);

	}

	/**
	 * 按关键字查找用户
	 */
	public void search(Context context, Callback callback, String... args) {
		new NetworkTask(context, "findPersonByKey", callback, false)
				.execute(args);
	}

}
