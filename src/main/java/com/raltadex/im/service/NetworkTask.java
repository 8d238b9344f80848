/*
 * Runs one server call off the main thread. doInBackground builds a parameter list of fixed
 * values, then the action name, then the caller's arguments, and encodes it with
 * CommonUtil.createWordBookInfo into a msg field. It posts that field to the school URL or a
 * default endpoint. The response listener stores the unwrapped JSON in result, and onPostExecute
 * hands it to the callback. With hasDialog set, a progress dialog is shown before the call and
 * closed after it.
 */
package com.raltadex.im.service;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

class NetworkTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private Callback callback;
	private String result;
	private String action;
	private boolean hasDialog;

	public NetworkTask(Context context, String action, Callback callback,
			boolean hasDialog) {
		this.context = context;
		this.callback = callback;
		this.action = action;
		this.hasDialog = hasDialog;
	}

	@Override
	protected String doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Fixed leading values come first and action sixth, so the caller's params always follow
		// the action.
		String data[]={"42", "102", "02:00:00:00:00:01", "23h2", "2fd1", action};
		List<String> datas = new ArrayList<String>(Arrays.asList(data));
		datas.addAll(Arrays.asList(params));
		String base64Str = CommonUtil.createWordBookInfo(context,
				datas.toArray(new String[0]));
		postdata.put("msg", base64Str);
		MyLog.e("WXT", "类名==="+"NetworkTask"+"===方法名==="+"doInBackground: "+base64Str);
		String serverUrl;
		// A null stored school URL falls back to the default endpoint. Otherwise
		// webinterface/webcall.action is appended directly, so the stored URL needs a trailing
		// slash.
		if (AccentZSharedPreferences.getSchoolUrl(context.getApplicationContext())==null) {
			serverUrl="http://service.example/webinterface/webcall.action";
		}else{
			serverUrl = AccentZSharedPreferences.getSchoolUrl(context.getApplicationContext())+ "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {

						@Override
						public void onResponseReceived(String response,
								int requestID) {
							Utils.Logs(getClass(), "response:" + response
									+ " requestID:" + requestID);
							// A null response, or one whose unwrapped JSON reads "null" in any
							// case, leaves result as it was, which is null for a fresh task.
							if (null != response
									&& !CommonUtil.getRealJson(response)
											.equalsIgnoreCase("null")) {
								result = CommonUtil.getRealJson(response);
							} else {
								Utils.Logs(getClass(), "无数据");
							}

						}
					}, 1);
		} catch (IOException e) {
			Utils.Logs(getClass(), "网络异常。。。");
			e.printStackTrace();
		} finally {
			postdata.clear();
		}

		// Null when the request threw IOException or returned nothing usable.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (hasDialog) {
			ShowDialogUtil.closeProgress();
		}
		callback.handle(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (hasDialog) {
			ShowDialogUtil.showProress(context, "数据正在加载");
		}
	}

}
