/*
 * Uploads a score to the server while a progress dialog is shown, then passes the server's status
 * string to OnTaskFinishListener.onGetStringTaskResult. doInBackground sends seven params with the
 * submitAnswer command. The reply is parsed by pareStringResult, which writes the shared status
 * field that doInBackground returns.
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
 * Description:提交成绩到服务端
 */
public class SubmitAnswerTask extends AsyncTask<String, Integer, String> {

	private OnTaskFinishListener onTaskFinishListener;
	private Context mContext;
	/**
	 * Starts as an empty string. An empty result means no usable reply arrived, while null means
	 * the reply was not JSON carrying a status key.
	 */
	private String status = "";

	public SubmitAnswerTask(Context context,
			OnTaskFinishListener onTaskFinishListener) {
		this.mContext = context;

		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ShowDialogUtil.showProress(mContext, "成绩上传中");
	}

	@Override
	protected String doInBackground(String... params) {


		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// params[0] to params[6] are all read, so execute must receive at least seven strings or
		// this throws ArrayIndexOutOfBoundsException.
		String base64Str = CommonUtil.createSendInfo(mContext, new String[] {
				"42", "122", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1",
                "submitAnswer", params[0], params[1], params[2],
				params[3], params[4],params[5],params[6] });

		postdata.put("msg", base64Str);
		String serverUrl = "";
		if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
			serverUrl = "http://server.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(
					serverUrl,
					postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

						@Override
						public void onResponseReceived(String response, int requestID) {
							Utils.Logs(getClass(), "response:" + response);
							// A null response, or one whose extracted JSON is the literal text
							// null, leaves status empty.
							if (response == null || CommonUtil.getRealJson(response).equalsIgnoreCase("null")) {
								Utils.Logs(getClass(), "数据为空");
							} else {
								status = pareStringResult(CommonUtil
										.getRealJson(response));
							}
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// The form map is emptied whether or not the request threw.
			postdata.clear();
		}

		return status;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		onTaskFinishListener.onGetStringTaskResult(result);
	}

	/**
	 * Description:解析服务返回的结果
	 */
	private String pareStringResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString also throws JSONException when the key is absent. A reply of {"code":1}
			// therefore yields null, while {"status":"1"} yields 1.
			status = jsonObject.getString("status");

		} catch (JSONException e) {
			Utils.Logs(getClass(), "json解析异常");
			e.printStackTrace();
			status = null;
		}

		return status;
	}
}
