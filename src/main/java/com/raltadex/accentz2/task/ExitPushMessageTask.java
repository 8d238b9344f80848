/*
 * Posts an "updateMessageSendTypeByExitStatus" call built from statu and userId. The extracted
 * JSON reply is kept in the result field, and onPostExecute hands it to an optional listener on
 * the main thread.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

public class ExitPushMessageTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private String statu;
	private String userId;
	/**
	 * This field stays null when no response arrives or the request throws IOException, so the
	 * listener must accept null.
	 */
	private String result;
	private ExitPushMessageListener listener;

	public ExitPushMessageTask(Context context, String statu, String userId, ExitPushMessageListener listener) {
		this.context = context;
		this.statu = statu;
		this.userId = userId;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		String base64Str = CommonUtil.createSendInfo(context, new String[] { "42", "122", "102", "40:89:06:07:6e", "23h2", "2fd1",
				"updateMessageSendTypeByExitStatus", statu, userId });
		postdata.put("msg", base64Str);
		String serverUrl;
		// With no stored school URL, the fixed default endpoint is used. Otherwise
		// "webinterface/webcall.action" is appended with no separator, so the stored URL needs a
		// trailing slash for a valid path.
		if (AccentZSharedPreferences.getSchoolUrl(context) == null) {
			serverUrl = "http://estore.service.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(context) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String response, int requestID) {
					MyLog.e("exitpushmessage", response);
					result = CommonUtil.getRealJson(response);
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
		// A null listener simply discards the result.
		if (listener != null) {
			listener.OnExitPushMessage(this.result);
		}
	}

	public interface ExitPushMessageListener {
		void OnExitPushMessage(String result);
	}
}
