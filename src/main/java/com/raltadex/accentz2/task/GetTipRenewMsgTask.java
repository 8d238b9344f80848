/*
 * Fetches tip messages from the server and hands the parsed list to the listener. doInBackground
 * builds one "msg" form field from a fixed prefix and four caller values and posts it to the
 * stored school server or to the default one. The response callback parses the body with Gson into
 * the tipMessageBeans field. onPostExecute passes that field, not its own argument, to
 * onSaveTipMsgTaskResult.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.TipMessageBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetTipRenewMsgTask extends AsyncTask<String, Void, List<TipMessageBean>> {
	// 方法内赋值
	private ArrayList<TipMessageBean> tipMessageBeans;
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;

	public GetTipRenewMsgTask(Activity act, OnTaskFinishListener onTaskFinishListener) {
		super();
		this.activity = act;
		this.onTaskFinishListener = onTaskFinishListener;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<TipMessageBean> doInBackground(String... params) {

		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		String temstr = CommonUtil.createWordBookInfo(activity, new String[] { "42", "102",
				"70:f3:95:c4:21:2d", "23h2","2fd1","tipRenewMsgV2", 
				params[0],params[1], params[2],params[3] });
		postdata.put("msg", temstr);
		String serUrl = "";
		if (AccentZSharedPreferences.getSchoolUrl(activity.getApplicationContext()) == null) {
			// 使用默认的主服务器
			serUrl = "http://webcall.example/webinterface/webcall.action";
		} else {
			serUrl = AccentZSharedPreferences.getSchoolUrl(activity.getApplicationContext()) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(String jsonResult, int ResultRequestID) {

					if (jsonResult != null && !(CommonUtil.getRealJson(jsonResult).equals("null"))) {
						try {
							Gson gson = new Gson();
							// The TypeToken keeps the generic element type, so Gson builds
							// TipMessageBean objects rather than maps.
							tipMessageBeans = gson.fromJson(CommonUtil.getRealJson(jsonResult), new TypeToken<ArrayList<TipMessageBean>>() {}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tipMessageBeans;
	}

	@Override
	protected void onPostExecute(List<TipMessageBean> result) {
		super.onPostExecute(result);
		// 返回了准备加载的对象。
		onTaskFinishListener.onSaveTipMsgTaskResult(tipMessageBeans);
	}
}
