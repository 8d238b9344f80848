/*
 * Registers the device with the server in the background. It collects the OS release, brand and
 * model, and the installed version code, posts them as a register command, and records success in
 * AccentZSharedPreferences. The task has no callback or result; its only visible effect is the
 * registered flag.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * 注册
 */
public class RegisterTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;

	public RegisterTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// 获取软件版本信息
			PackageManager manager = activity.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(
					activity.getPackageName(), 0);
			// Produces strings such as Android13 and Brand,Model, with the OS release appended
			// directly after the word Android.
			String system = "Android" + Build.VERSION.RELEASE;
			String model = Build.BRAND + ","
					+ Build.MODEL;
			String cVersion = String.valueOf(packageInfo.versionCode);
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// The version code from preferences goes into the second slot, while the installed
			// package's versionCode is sent as the last field.
			String base64Str = CommonUtil.createSendInfo(
					activity,
					new String[] {
							"42",
							String.valueOf(AccentZSharedPreferences
									.getVersioncode(activity)),
							"102", AccentZSharedPreferences
									.getMacAddress(activity), "23h2", "2fd1",
							"register", system, model, cVersion });

			postdata.put("msg", base64Str);

			httpUtil.makeHTTPRequest(
					"http://server.example/estore/webinterface/webcall.action",
					postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(String response, int requestID) {
							// Only a reply whose extracted JSON equals 0, ignoring case, sets the
							// flag. Any other reply, a null response or an IOException leaves the
							// flag unchanged.
							if (response != null&&CommonUtil.getRealJson(response).equalsIgnoreCase("0")) {
								
								
									//如果通过了注册
									AccentZSharedPreferences.setIsRegistered(activity,
												true);
									
								
								
							}
						}
					},1);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
