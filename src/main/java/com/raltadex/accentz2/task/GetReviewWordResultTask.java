/*
 * Background task that sends the getReviewWordResult command and extracts the "result" string from
 * the JSON object that comes back. doInBackground posts the request. The callback calls
 * pareStringResult, which writes the shared result field that doInBackground then returns.
 * onPostExecute closes the progress dialog and passes that string to the listener.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取复习单词的结果
 */
@SuppressWarnings("unused")
public class GetReviewWordResultTask extends AsyncTask<String, Integer, String> {
	private Context act;
	private OnTaskFinishListener onTaskFinishListener;
	/**
	 * Starts as an empty string, so the listener gets "" rather than null when no usable response
	 * arrives.
	 */
	private String result = "";

	public GetReviewWordResultTask(Context act,
			OnTaskFinishListener onTaskFinishListener) {
		this.act = act;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected String doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// params[0] and params[1] are required, so execute needs at least two strings.
		String base64Str = CommonUtil.createWordBookInfo(
				act,
				new String[] { "42","102","70:f3:95:c4:21:2d",
						"23h2", "2fd1",
						"getReviewWordResult", params[0], params[1] });
		postdata.put("msg", base64Str);
		String serverUrl = null;
		if (AccentZSharedPreferences.getSchoolUrl(act
				.getApplicationContext()) == null) {
			serverUrl = "http://estore.service.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(act
					.getApplicationContext()) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(String response,
								int requestID) {
							Utils.Logs(this.getClass(), "response:" + response
									+ " requestID:" + requestID);
							// A null response or a body equal to "null" leaves result unchanged
							// and only logs.
							if (response != null
									&& !CommonUtil.getRealJson(response).equalsIgnoreCase(
													"null")) {
								result = pareStringResult(CommonUtil.getRealJson(response));
							} else {
								Utils.Logs(this.getClass(), "无数据");
							}
						}
					}, 1);
		} catch (IOException e) {
			Utils.Logs(this.getClass(), "网络异常。。。");
			e.printStackTrace();
		} finally {
			// The form map is cleared whether or not the request threw.
			postdata.clear();
		}
		// Returns the result field as the callback left it, "" by default.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		// The listener is not null-checked.
		onTaskFinishListener.onGetStringTaskResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ShowDialogUtil.showProress(act, "数据正在加载");
	}

	/**
	 * 解析返回的result字段
	 */
	private String pareStringResult(String json) {
		// This writes the result field directly; when the JSON is invalid or has no "result" key,
		// the field keeps its previous value, normally "".
		try {
			JSONObject jsonObject = new JSONObject(json);
			result = jsonObject.getString("result");
		} catch (JSONException e) {
			Utils.Logs(this.getClass(), "json异常，格式不匹配");
			e.printStackTrace();
		}
		return result;
	}
}
