/*
 * Restarts KeepAliveService when the custom stop action or the boot-completed broadcast arrives;
 * any other action is ignored. Both branches start the same explicit service intent.
 */
package com.raltadex.accentz2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltadex.accentz2.service.KeepAliveService;
import com.raltadex.accentz2.util.Commutil;

/**
 * 接收有关监听功能的服务开机自动启动 部分自定义广播跳转
 */
public class ListenServiceAboutReceiver extends BroadcastReceiver {

	/**
	 * An intent carrying this action makes the receiver start KeepAliveService again.
	 */
	public static final String STOP_SERVICE_ACTION = "com.test.listener.service";

	public ListenServiceAboutReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//服务停止后重新启动服务
		if (intent.getAction().equals(STOP_SERVICE_ACTION)) {
			System.out.println("(广播)服务停止了!");
			Intent ration_intent = new Intent(context, KeepAliveService.class);
			intent.setPackage(Commutil.getApplicationId());
			context.startService(ration_intent);
		}else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
				//开机启动广播
				Intent ration_intent = new Intent(context, KeepAliveService.class);
				intent.setPackage(Commutil.getApplicationId());
				context.startService(ration_intent);
		}

	}
}
