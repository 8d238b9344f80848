/*
 * Application subclass that initializes the MinobexManager singleton with the application context
 * as the process starts.
 */
package com.raltadex.velranex;

import android.app.Application;

import com.minobex.digitalpen.MinobexManager;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// 嗒嗒学,需要在启动时进行初始化化,初始化失败会导致连接失败
		MinobexManager.getInstance().init(getApplicationContext());
	}
}
