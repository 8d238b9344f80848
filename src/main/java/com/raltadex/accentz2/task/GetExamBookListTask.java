/*
 * Fetches the books available for evaluation in the background and reports them through
 * onGetExamBookList. doInBackground posts a getExamBookList message with three caller strings. The
 * response listener either replaces bookListFanting with the model decoded by Gson or writes an
 * error code into its status. The codes set here are -1 for an empty body, -2 for a decode failure
 * and -3 for a network failure; a successful decode keeps whatever status the server sent.
 * paraseBookList parses the same shape by hand and fills the same field.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.ExamBook;
import com.raltadex.accentz2.model.ExamBookListModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取随测评书籍接口
 */
public class GetExamBookListTask extends AsyncTask<String, Integer, ExamBookListModle> {
	private OnTaskFinishListener onTaskFinishListener;

	/**
	 * Created up front so that the error paths can set status without a null check; a successful
	 * Gson decode replaces it with a new object.
	 */
	private ExamBookListModle bookListFanting = new ExamBookListModle();
	private Context mContext;

	public GetExamBookListTask(Context mContext, OnTaskFinishListener onfinish) {
		super();
		this.mContext = mContext;
		this.onTaskFinishListener = onfinish;

	}

	@Override
	protected ExamBookListModle doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Needs at least three params, which are added after the method name.
		String base64Str = CommonUtil.createSendInfo(mContext, new String[] { "42", "122", "102", "00:00:5e:00:53:01", "23h2", "2fd1",
				"getExamBookList", params[0], params[1], params[2] });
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
					// An extracted body of exactly {} or an empty raw response sets status -1
					// without parsing.
					if (CommonUtil.getRealJson(response).equals("{}") || TextUtils.isEmpty(response)) {
						bookListFanting.status = "-1";
					} else {
						try {
							Gson gson = new Gson();
							// If the extracted body is the JSON literal null, Gson returns null,
							// and the listener then receives null.
							bookListFanting = gson.fromJson(CommonUtil.getRealJson(response), ExamBookListModle.class);
						} catch (Exception e) {
							e.printStackTrace();
							bookListFanting.status = "-2";
						}

					}
				}
			}, 1);
		} catch (IOException e) {
			e.printStackTrace();
			bookListFanting.status = "-3";
		}

		return bookListFanting;
	}

	@Override
	protected void onPostExecute(ExamBookListModle result) {
		ShowDialogUtil.closeProgress();
		onTaskFinishListener.onGetExamBookList(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		ShowDialogUtil.showProress(mContext, "数据加载中");
		super.onPreExecute();
	}

	/**
	 * Reads status and the examBookList array by hand and appends an ExamBook with bookId,
	 * bookName and indexId for each element. It appends to the existing list, so a second call
	 * adds the same books twice. Any JSONException stops the loop and overwrites status with -2.
	 * The model's examBookList must already be non-null.
	 */
	public ExamBookListModle paraseBookList(String reString) {

		if (bookListFanting == null) {
			bookListFanting = new ExamBookListModle();
		}
		try {
			JSONObject jsonObject = new JSONObject(reString);
			bookListFanting.status = jsonObject.getString("status");
			JSONArray jsonArray = jsonObject.getJSONArray("examBookList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				ExamBook book = new ExamBook();
				book.bookId = jsonObject2.getLong("bookId");
				book.bookName = jsonObject2.getString("bookName");
				book.indexId = jsonObject2.getLong("indexId");
				bookListFanting.examBookList.add(book);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bookListFanting.status = "-2";
		}
		return bookListFanting;

	}

}
