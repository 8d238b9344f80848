/*
 * Android service whose only job is to hold a dynamic TIME_TICK registration. onCreate registers
 * TimeTickReceiver, and onDestroy removes it and then broadcasts the stop action inside this
 * package.
 */
package com.raltadex.accentz2.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.raltadex.accentz2.receiver.ListenServiceAboutReceiver;
import com.raltadex.accentz2.receiver.TimeTickReceiver;
import com.raltadex.accentz2.util.Utils;

/**
 * 常驻服务：系统每分钟一次的时间广播（ACTION_TIME_TICK）只能动态注册，本服务运行期间为
 * TimeTickReceiver 注册它，由其判断是否提醒学习。开机（ListenServiceAboutReceiver）或收到任意
 * 广播（KeepAliveServiceOfReceiver）时启动；被销毁时发出 ListenServiceAboutReceiver.STOP_SERVICE_ACTION，
 * 由该广播接收者重新启动本服务。
 */
public class KeepAliveService extends Service {

	private TimeTickReceiver timeTickReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.Logs(this.getClass(), "onCreate()==================");
		timeTickReceiver = new TimeTickReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		// Registered in onCreate, which runs once per instance, so repeated start commands do not
		// register the receiver twice.
		registerReceiver(timeTickReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 被系统回收后自动重启
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws, so the field is checked first
		// and cleared afterwards.
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
		// 服务停止，通知 ListenServiceAboutReceiver 重新启动
		Intent intent = new Intent(ListenServiceAboutReceiver.STOP_SERVICE_ACTION);
		// Limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
}
