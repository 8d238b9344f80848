/*
 * Loads payment products through a paymentProduct request with three caller strings and passes the
 * Gson-parsed PayCenterInfo to onGetPaymentProductListResult. A progress dialog is opened in
 * onPreExecute and closed in onPostExecute before the listener runs. The response listener fills
 * paycenterInfo, which doInBackground returns once the request call has come back.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.PayCenterInfo;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

/**
 * 支付数据
 * 
 */
public class GetPaymentProductTask_new extends AsyncTask<String, Void, PayCenterInfo> {

	/**
	 * Null unless a non-empty response was parsed; parse errors are swallowed.
	 */
	private PayCenterInfo paycenterInfo;
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;

	public GetPaymentProductTask_new(Activity activity,OnTaskFinishListener onTaskFinishListener) {
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected PayCenterInfo doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Needs at least three params, placed after the fixed fields and the paymentProduct method
		// name; fewer throws before any request is sent.
		String base64Str = CommonUtil.createWordBookInfo(activity,new String[] {
				"42", "102", "02:00:00:00:00:00", "23h2", "2fd1",
				"paymentProduct", params[0], params[1],params[2]});
		postdata.put("msg", base64Str);
		String serverUrl;
		if (AccentZSharedPreferences.getSchoolUrl(activity.getApplicationContext()) == null) {
			serverUrl = "http://server.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(activity.getApplicationContext()) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {

						@Override
						public void onResponseReceived(String response, int requestID) {
							// An empty body, or one Gson can't map to PayCenterInfo, leaves the
							// result null.
							if (!TextUtils.isEmpty(response)) {//错误就是空的

							try {
								 Gson gson=new Gson();
								 paycenterInfo = gson.fromJson( CommonUtil.getRealJson(response),PayCenterInfo.class);
								} catch (Exception e) {
								}

							}
							
						}

					}, 1);
		} catch (IOException e) {
			Utils.Loge(getClass(),"网络异常"+e.getMessage());
			// A network failure is reported to the listener as null.
			this.paycenterInfo=null;
			e.printStackTrace();
		}
		
		return paycenterInfo;
	}

	@Override
	protected void onPostExecute(PayCenterInfo result) {
		super.onPostExecute(result);
		 // Closes the dialog first, so it is dismissed even when result is null.
		 ShowDialogUtil.closeProgress();
		 onTaskFinishListener.onGetPaymentProductListResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 ShowDialogUtil.showProress(activity, "支付数据正在加载中");
	}

	
}
