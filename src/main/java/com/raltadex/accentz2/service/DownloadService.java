/*
 * Bound service that returns itself through MyBinder so a client can call stratDownload on it
 * directly. stratDownload fetches, from the application object, the Downloader registered under
 * the given url and starts it with the lesson, book id and book name. onCreate and onStartCommand
 * only log and keep the base Service behaviour.
 */
package com.raltadex.accentz2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.raltadex.accentz2.model.ExamLesson;
import com.raltadex.accentz2.util.Downloader;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.velranex.AccentZApplication;

/**
 * 类作用描述 下载 service 类
 */
public class DownloadService extends Service {
	private MyBinder mBinder = new MyBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * 自定义 Binder，可以得到当前 service
	 */
	public class MyBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	/**
	 * 按 url 取出对应的下载器并开始下载
	 */
	public void stratDownload(String url, Context mContext, ExamLesson info, String bookid, String bookName) {
		AccentZApplication app = (AccentZApplication) mContext.getApplicationContext();
		// The Downloader must already be registered under this url in the application; the service
		// does not create one.
		final Downloader downloader = app.getDownloaders().get(url);
		downloader.download(info, bookid, bookName);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.Logs(this.getClass(), "onStartCommand()==================");
		// Returns the base Service start mode unchanged.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.Logs(this.getClass(), "onCreate()==================");
	}
}
