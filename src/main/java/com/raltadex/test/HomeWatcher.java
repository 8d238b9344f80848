/*
 * Turns system-dialog close broadcasts into home-press and recent-apps callbacks. Only
 * setOnHomePressedListener creates the receiver, so the listener must be set before startWatch can
 * register anything. stopWatch unregisters that same receiver, and swallows the exception for one
 * that is not registered.
 */
package com.raltadex.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.sourceforge.simcpux.MyLog;

/**
 * Home键监听：系统在按下Home键（或长按进入最近任务）时发出 ACTION_CLOSE_SYSTEM_DIALOGS 广播，
 * 其 "reason" 为 "homekey" 或 "recentapps"。startWatch 注册广播，stopWatch 注销。
 */
public class HomeWatcher {

	static final String TAG = "HomeWatcher";
	static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context mContext;
	private final IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerReceiver mReceiver;

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		// The receiver is made here rather than in the constructor, which is why startWatch
		// depends on a listener being set.
		mReceiver = new InnerReceiver();
	}

	/**
	 * 开始监听，注册广播。Without a listener set there is nothing to tell, so nothing is registered.
	 */
	public void startWatch() {
		if (mReceiver != null) {
			mContext.registerReceiver(mReceiver, mFilter);
		}
	}

	/**
	 * 停止监听，注销广播。Safe to call twice or before startWatch.
	 */
	public void stopWatch() {
		if (mReceiver != null) {
			try {
				mContext.unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
		}
	}

	class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action check drops anything else that reaches the receiver, and reasons other
			// than the two constants are ignored.
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// A broadcast without a reason extra, or one arriving with no listener, is
				// dropped.
				if (reason != null && mListener != null) {
					MyLog.e(TAG, "action:" + action + ",reason:" + reason);
					// homekey goes to onHomePressed and recentapps to onHomeLongPressed.
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						mListener.onHomePressed();
					} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
						mListener.onHomeLongPressed();
					}
				}
			}
		}
	}
}
