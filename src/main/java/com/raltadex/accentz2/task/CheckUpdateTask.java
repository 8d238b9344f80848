/*
 * Asks the server whether a newer client build exists and passes any newer one to the listener.
 * onPreExecute may show a blocking progress dialog. doInBackground posts a
 * "getAppClientVersionInfo" request carrying the stored domain, and its callback copies the reply
 * into versionCode, url, content and title. onPostExecute compares versionCode with the installed
 * version code. Those fields only hold server values if the callback has run by the time
 * doInBackground returns.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.MyRequestParams;
import com.raltadex.ycode.utils.MyHttpUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private static final String TAG="CheckUpdateTask";
	/**
	 * When true, a progress dialog is shown and "already latest" is toasted. When false, the check
	 * stays silent unless a newer build is found.
	 */
	private boolean isShowDialog=false;
	int versionCode=0;
	String url="";
	String content="";
	String title="";

	/**
	 * isShowDialog is a boxed Boolean that is unboxed into the field, so passing null throws.
	 */
	public CheckUpdateTask(Activity activity, OnTaskFinishListener onTaskFinishListener,Boolean isShowDialog) {
		super();
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
		this.isShowDialog=isShowDialog;
	}
	
	public CheckUpdateTask(Activity activity, OnTaskFinishListener onTaskFinishListener) {
		this(activity,onTaskFinishListener,false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getDomain(activity));
		MyRequestParams myRequestParams = new MyRequestParams(activity, "getAppClientVersionInfo", lis);
		String base64Str2 = MyHttpUtils.getBase64StringByParams(myRequestParams);
		MyLog.i(TAG, "base64Str2=\r\n" + base64Str2);
		
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("msg", base64Str2);
		
		try {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			httpUtil.makeHTTPRequest(
			"http://estore.service.example/estore/webinterface/webcall.action",
			postdata, null,
			new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String response, int requestID) {
					// An empty extracted body leaves every field at its default, so versionCode
					// stays 0 and onPostExecute treats the result as "no update".
					if(!TextUtils.isEmpty(CommonUtil.getRealJson(response))){
						String realJson = CommonUtil.getRealJson(response);
						try {
							JSONObject jo = new JSONObject(realJson);
							// optInt yields 0 when "lastVersion" is missing or not numeric, which
							// onPostExecute also reads as "nothing newer".
							versionCode=jo.optInt("lastVersion");
							url=jo.optString("url");
							content=jo.optString("content");
							title=jo.optString("title");
							// "allowss" is stored as given when present. Otherwise "allow" is read
							// as an int and stored as text, so a reply with neither key stores
							// "0".
							if (jo.has("allowss")) {
								AccentZSharedPreferences.setBorderVersionCode(activity, jo.optString("allowss"));
							} else {
								AccentZSharedPreferences.setBorderVersionCode(activity, "" + jo.optInt("allow"));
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
		if(versionCode==0){
			if(isShowDialog){
				ToastUtils.show(activity, activity.getString(R.string.AppIsLatestVersion));
			}
		}else{
			PackageInfo packageInfo;
			try {
				packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				int currentCode=packageInfo.versionCode;
				// For example, installed version 5 with lastVersion 7 calls the listener with "7",
				// while installed 7 with lastVersion 7 counts as up to date.
				if(currentCode<versionCode) {
					onTaskFinishListener.onCheckUpdateFinish(url, String.valueOf(versionCode), title, content);
				}else{
					if(isShowDialog) {
						ToastUtils.show(activity, activity.getString(R.string.AppIsLatestVersion));
					}
				}
				// The day of the year is saved after every successful comparison, whether or not
				// an update was offered. It is skipped when versionCode is 0 or the package lookup
				// fails.
				AccentZSharedPreferences.setWeekOfYear(activity, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isShowDialog)
		ShowDialogUtil.showProressNotCancel(activity, activity.getString(R.string.checkAppVersion), false);
	}
}
