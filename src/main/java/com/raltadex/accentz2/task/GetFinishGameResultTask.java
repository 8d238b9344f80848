/*
 * Uploads a finished game score in the background behind a progress dialog and passes a small
 * string map to onGetFinishGameResultTaskResult. Sixteen caller strings follow
 * getFinishGameResultV2 in a message built by createWordBookInfoSign. The response listener fills
 * resultMap either with an error marker under msid or, through paraJson, with the server's msid
 * and mostTop.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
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
 * 提交游戏成绩
 */
public class GetFinishGameResultTask extends AsyncTask<String, Integer, HashMap<String, String>> {
	private OnTaskFinishListener onTaskFinishListener;
	/**
	 * Keys are msid and mostTop. On failure only msid is set: to fail_score for an empty or null
	 * body, and to fuwuqi_chucuo for a network exception.
	 */
	private HashMap<String, String> resultMap = new HashMap<String, String>();
	private Activity act;
	private String msid = "";
	private String mostTop = "";

	public GetFinishGameResultTask(Activity act, OnTaskFinishListener onfinish) {
		super();
		this.act = act;
		this.onTaskFinishListener = onfinish;
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// params[0] through params[15] must all be present; a shorter array throws on the
		// background thread.
		String base64Str = CommonUtil.createWordBookInfoSign(act, new String[] { "42", "102", "00:00:5e:00:53:01", "23h2", "2fd1",
				"getFinishGameResultV2", params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8],
				params[9], params[10], params[11], params[12], params[13], params[14], params[15] });
		postdata.put("msg", base64Str);
		String serverUrl = null;
		if (AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) == null) {
			serverUrl = "http://api.speakapp.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String response, int requestID) {
					Utils.Logs(this.getClass(), "GetFinishGameResultTask" + response);
					if (response == null || CommonUtil.getRealJson(response).equalsIgnoreCase("null")||CommonUtil.getRealJson(response).equalsIgnoreCase("{}")) {
						msid = "fail_score";
						resultMap.put("msid", msid);

					} else {
                  // paraJson writes into this same map and returns it, so the assignment keeps the
                  // same object.
                  resultMap = paraJson(CommonUtil.getRealJson(response));
					}
				}
			}, 1);
		} catch (IOException e) {
			msid = "fuwuqi_chucuo";
			resultMap.put("msid", msid);
			e.printStackTrace();
		}
		return resultMap;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		ShowDialogUtil.closeProgress();

		onTaskFinishListener.onGetFinishGameResultTaskResult(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is closed in onPostExecute before the listener runs.
		ShowDialogUtil.showProressNotCancel(act, "成绩上传中", false);
		super.onPreExecute();
	}
   /**
    * msid is read before mostTop. If mostTop is missing, getString throws after msid is already
    * stored in the field but before either value is put in the map, so the map stays empty.
    */
   private HashMap<String, String> paraJson(String response)
   {
	   try {
		JSONObject job= new JSONObject(response);
		msid = job.getString("msid");
		mostTop=job.getString("mostTop");
		resultMap.put("msid", msid);
		resultMap.put("mostTop",mostTop);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	   return resultMap;
   }
}
