/*
 * Fetches an invite result with one HTTP POST on a background thread, showing a progress dialog
 * from onPreExecute until onPostExecute. doInBackground builds a "msg" form field from fixed
 * values plus the first two execute arguments and posts it to the stored school URL, or to a fixed
 * default. The response callback saves the JSON "result" field in the result field. Whatever that
 * field holds when makeHTTPRequest returns is passed to the listener.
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

public class GetInviteResultTask extends AsyncTask<String, Integer, String> {
	private Context mContext;
	private OnTaskFinishListener onTaskFinishListener;
	/**
	 * Starts as "", so a null response or an IOException leaves the returned value empty; only a
	 * body that fails parsing sets it to null.
	 */
	private String result = "";

	public GetInviteResultTask(Context mContext, OnTaskFinishListener onTaskFinishListener) {
		this.mContext = mContext;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected String doInBackground(String... params) {
		CommHttpClientUtil client = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// params[0] and params[1] are read unchecked, so execute must receive at least two strings
		// or this throws ArrayIndexOutOfBoundsException.
		String msgstr = CommonUtil.createWordBookInfo(mContext, new String[] { "42", "102",
				"70:f3:95:c4:21:2d", "23h2", "2fd1", "getInviteResult",params[0],params[1] });
		postdata.put("msg", msgstr);
		
		String schoolUrl = AccentZSharedPreferences.getSchoolUrl(mContext);
		String url = "";
		
		if (schoolUrl == null) {
			url = "http://api.example/webinterface/webcall.action";
		}else {
			url = schoolUrl + "/webinterface/webcall.action";
		}
		try {
			client.makeHTTPRequest(url, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String responseString, int requestID) {
					Utils.Logs(getClass(), "response:" + responseString + " requestID:" + requestID);
					// The literal text "null", in any letter case, is treated like no response and
					// leaves result unchanged.
					if (responseString == null || responseString.equalsIgnoreCase("null")) {
						Utils.Logs(getClass(), "数据为空");
					}else {						
						result = pareStringResult(responseString);
					}
				}

			}, 1);
		} catch (IOException e) {
			Utils.Logs(getClass(), "网络异常");
			e.printStackTrace();
		} finally {
			// Runs whether or not the request threw, emptying the map once the request is over.
			postdata.clear();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result){
		super.onPostExecute(result);
		// The listener runs before the progress dialog is closed.
		onTaskFinishListener.onGetStringTaskResult(result);
		ShowDialogUtil.closeProgress();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ShowDialogUtil.showProress(mContext, "数据正在处理...");
	}
	
	/**
	 * getString throws JSONException when the key is missing, so {"result":"ok"} gives "ok" but
	 * {"code":1} gives null.
	 */
	private String pareStringResult(String rspStr) {
		String string = "";
		try {
			JSONObject jsonObject = new JSONObject(rspStr);
			string =  jsonObject.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
			string = null;
		}
		return string;
	}

}
