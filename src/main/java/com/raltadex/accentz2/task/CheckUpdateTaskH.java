/*
 * Checks in the background whether a newer app version exists. doInBackground posts an encoded
 * request to a fixed endpoint, and the response callback fills versionCode and url and stores the
 * allows/allow value in preferences. onPostExecute then closes the progress dialog and compares
 * the fetched code with the installed package's versionCode. It either passes url and code to the
 * listener or shows a toast. The two fields are the only state shared between the callback and the
 * UI-thread step.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTaskH extends AsyncTask<Void, Void, Void> {

	/**
	 * Stays 0 unless a reply is parsed; onPostExecute treats 0 as no result and stops silently.
	 */
	int versionCode=0;
	
	String url="";
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;

	public CheckUpdateTaskH(Activity activity,OnTaskFinishListener onTaskFinishListener) {
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}


	@Override
	protected Void doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		String base64Str = CommonUtil.createSendInfo(activity, new String[]{ "42",
						String.valueOf(AccentZSharedPreferences.getVersioncode(activity)), "102",
						AccentZSharedPreferences.getMacAddress(activity), "23h2", "2fd1",
						"getLastVersion",
						AccentZSharedPreferences.getDomain(activity)});

		postdata.put("msg", base64Str);

		try {
			httpUtil.makeHTTPRequest(
					"http://estore.service.example/estore/webinterface/webcall.action",
					postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
						
						@Override
						public void onResponseReceived(String response, int requestID) {
							if (!TextUtils.isEmpty(response)) {
								String realJson = CommonUtil.getRealJson(response);
								try {
									JSONObject jo = new JSONObject(realJson);
									// getInt throws when lastVersion is missing, so nothing is set
									// and versionCode stays 0.
									versionCode = jo.getInt("lastVersion");
									url = jo.getString("url");
									// The key allows takes precedence; otherwise allow is stored,
									// as an empty string when it is absent too.
									if(jo.has("allows")){
										String allow=jo.optString("allows");
										AccentZSharedPreferences.setBorderVersionCode(activity, allow);
									}else {
										String allow=jo.optString("allow");
										AccentZSharedPreferences.setBorderVersionCode(activity, allow);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		// A failed request, empty reply or bad JSON ends here without a toast or listener call.
		if(versionCode==0) return;
		
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			int currentCode = packageInfo.versionCode;
			// Example: installed 5, server 7 gives the listener url and "7"; server 5 or lower
			// only shows the toast.
			if (currentCode < versionCode) {
				onTaskFinishListener.onCheckUpdateFinish(url,String.valueOf(versionCode));
			}else {
				Toast.makeText(activity,"暂无新版本更新", Toast.LENGTH_SHORT).show();
			}
			// Stores Calendar.DAY_OF_YEAR (1 to 366) whenever a version was received, whether or
			// not an update exists.
			AccentZSharedPreferences.setWeekOfYear(activity, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	
}
