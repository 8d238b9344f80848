/*
 * Fetches a lesson list for random evaluation in the background and delivers a TingliLesson
 * through onGetExamListResult. doInBackground posts a getExamFstingList message with four caller
 * strings. The response listener either marks the shared lessonListFanting with an error status or
 * passes the extracted JSON to paraseBLessonList, which replaces the field with the Gson result.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.TingliLesson;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

/**
 * 随机测评获取课程列表
 */
public class GetExamListTask extends AsyncTask<String, Integer, TingliLesson> {
	private OnTaskFinishListener onTaskFinishListener;

	private TingliLesson lessonListFanting = new TingliLesson();
	private Context mContext;

	public GetExamListTask(Context mContext, OnTaskFinishListener onfinish) {
		super();
		this.mContext = mContext;
		this.onTaskFinishListener = onfinish;

	}

	@Override
	protected TingliLesson doInBackground(String... params) {

		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// params[0] through params[3] are required and are added in order after the method name.
		String base64Str = CommonUtil.createSendInfo(mContext, new String[] { "42", "122", "102", "00:00:5e:00:53:01", "23h2", "2fd1",
				"getExamFstingList", params[0], params[1], params[2], params[3] });
		postdata.put("msg", base64Str);
		String serverUrl = null;
		if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
			serverUrl = "http://api.speakapp.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String response, int requestID) {
					// A missing response, or an extracted body of null or {}, gives status -1 and
					// skips parsing; a network exception gives -3.
					if (response == null || CommonUtil.getRealJson(response).equals("null") || CommonUtil.getRealJson(response).equals("{}")) {
						lessonListFanting.status = "-1";
					} else {
						lessonListFanting = paraseBLessonList(CommonUtil.getRealJson(response));
					}
				}
			}, 1);
		} catch (IOException e) {
			lessonListFanting.status = "-3";
			e.printStackTrace();
		}
		return lessonListFanting;
	}

	/**
	 * When decoding throws, the field still holds the previous object, and that object gets status
	 * -2. A null decode result is replaced with a fresh TingliLesson, so this method never returns
	 * null.
	 */
	protected TingliLesson paraseBLessonList(String response) {
		try {
			Gson gson = new Gson();
			lessonListFanting = gson.fromJson(response, TingliLesson.class);
			if (lessonListFanting == null) {
				lessonListFanting = new TingliLesson();
			}
		} catch (Exception e) {
			lessonListFanting.status = "-2";
			e.printStackTrace();
		}

		return lessonListFanting;
	}

	@Override
	protected void onPreExecute() {
		ShowDialogUtil.showProress(mContext, "数据加载中。");
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(TingliLesson result) {
		// The dialog shown in onPreExecute is closed before the listener is notified.
		ShowDialogUtil.closeProgress();
		onTaskFinishListener.onGetExamListResult(result);
		super.onPostExecute(result);
	}

}
