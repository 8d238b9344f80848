/*
 * Requests a user's wrong-word records in the background while a progress dialog is shown, and
 * passes the decoded list to onGetErrorWordsMessTaskResult. execute must receive at least six
 * strings, which are added in order to the getErrorWordsMessV2 message built by
 * createWordBookInfo. The response listener decodes the body with Gson into mErrorMsges, and
 * doInBackground returns that field after the request call.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.ErrorWordsMess;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 获取错词信息请求
 */
public class GetErrorWordsMessTask extends AsyncTask<String, Integer, List<ErrorWordsMess>> {
	private List<ErrorWordsMess> mErrorMsges;
	private Activity act;
	private OnTaskFinishListener onTaskFinishListener;

	public GetErrorWordsMessTask(Activity act, OnTaskFinishListener onTaskFinishListener) {
		super();
		this.act = act;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected List<ErrorWordsMess> doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		
		// params[0] through params[5] are read directly, so fewer than six arguments throw
		// ArrayIndexOutOfBoundsException on the background thread.
		String base64Str = CommonUtil.createWordBookInfo(act, new String[] { "42", "102", "00:00:5e:00:53:01", "23h2", "2fd1",
				"getErrorWordsMessV2", params[0], params[1], params[2], params[3], params[4] ,params[5]});
		postdata.put("msg", base64Str);
		String serverUrl = null;
		// When a school URL is saved, it is used as a prefix for the webcall path, as in the other
		// tasks.
		if (AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) == null) {
			serverUrl = "http://api.speakapp.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String response, int requestID) {
					// An extracted body that reads null, in any letter case, counts as no data and
					// leaves mErrorMsges null. The anonymous TypeToken subclass keeps the list's
					// element type, so Gson builds ErrorWordsMess objects.
					if (response != null && !CommonUtil.getRealJson(response).equalsIgnoreCase("null")) {
						Gson gson1 = new Gson();// 创建Json解析器
						Type type1 = new TypeToken<List<ErrorWordsMess>>() {
						}.getType();
						mErrorMsges = gson1.fromJson(CommonUtil.getRealJson(response), type1);
					} else {
						Utils.Logs(this.getClass(), "数据为空");
					}
				}
			}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the request threw, the body was empty, or the listener had not run by the time
		// makeHTTPRequest returned.
		return mErrorMsges;
	}

	@Override
	protected void onPostExecute(List<ErrorWordsMess> result) {
		super.onPostExecute(result);
		// The dialog opened in onPreExecute is closed before the listener runs, even when result
		// is null.
		ShowDialogUtil.closeProgress();
		onTaskFinishListener.onGetErrorWordsMessTaskResult(result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ShowDialogUtil.showProress(act, "数据正在加载...");
	}
}
