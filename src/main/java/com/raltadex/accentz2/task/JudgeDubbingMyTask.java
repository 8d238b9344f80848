/*
 * Sends a dubbing-judgement request while a blocking progress dialog is shown, then passes the
 * extracted reply string to OnTaskFinishListener. onPreExecute creates and shows the dialog.
 * doInBackground builds the encoded payload with the stored version code and MAC address and posts
 * it. onPostExecute dismisses the dialog before the callback. The result field, set by the
 * response listener, stays null if the request fails or the task was cancelled.
 */
package com.raltadex.accentz2.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

public class JudgeDubbingMyTask extends AsyncTask<String, Void, String> {

	private Context ctx;
	private ProgressDialog dialog;
	private OnTaskFinishListener onTaskFinishListener;
	private String result;
	private String serverUrl;

	public JudgeDubbingMyTask(Context act,
			OnTaskFinishListener onTaskFinishListener) {
		this.ctx = act;
		this.onTaskFinishListener = onTaskFinishListener;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(ctx);
		// Not cancelable, so the user cannot dismiss it; it is closed only in onPostExecute.
		dialog.setCancelable(false);
		dialog.setMessage("数据加载中");
		dialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		onTaskFinishListener.onGetJudgeDubbingTask(result);
	}

	@Override
	protected String doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Uses createSendInfo rather than the word-book encoder, and needs two execute arguments
		// after the action name.
		String base64Str = CommonUtil.createSendInfo(
				ctx,
				new String[] { "42",
						AccentZSharedPreferences.getVersioncode(ctx) + "",
						"102", AccentZSharedPreferences.getMacAddress(ctx),
						"23h2", "2fd1", "judgeDubbingRecoed", params[0],
						params[1] });
		if (AccentZSharedPreferences.getSchoolUrl(ctx) == null) {
			serverUrl = "http://estore.school-service.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(ctx)
					+ "webinterface/webcall.action";
		}
		postdata.put("msg", base64Str);
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(String response,
								int requestID) {
							// A cancelled task keeps result null instead of storing the reply.
							if (!isCancelled()) {
								result = CommonUtil.getRealJson(response);
							}
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
