/*
 * Asks the server for notepad word entries and hands the parsed list to the listener on the main
 * thread. doInBackground builds the encoded msg field with two caller strings and posts it. The
 * response listener fills mNotepadWords through paraStudyWordsMess. doInBackground then returns
 * that field, and onPostExecute passes it to onGetNotepadWordMessTaskResult. The result is null
 * when no usable response was seen.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.NotepadWords;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.ycode.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNotepadWordMessTask extends AsyncTask<String, Integer, List<NotepadWords>> {
	private Context context;
	/**
	 * Shared by the response listener and doInBackground; it stays null until a non-null body is
	 * parsed, and paraStudyWordsMess appends to it rather than replacing it.
	 */
	private List<NotepadWords> mNotepadWords;
	private OnTaskFinishListener onTaskFinishListener;

	public GetNotepadWordMessTask(Context context,OnTaskFinishListener onTaskFinishListener) {
		this.context = context;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected List<NotepadWords> doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// params must hold at least two elements; params[0] and params[1] follow the fixed fields,
		// so a shorter call throws ArrayIndexOutOfBoundsException before any request is made.
		String base64Str = CommonUtil.createWordBookInfo(context, new String[] {
				"42", "102", "02:00:00:00:00:00", "23h2", "2fd1",
				"getNotepadWordMess", params[0], params[1] });
		postdata.put("msg", base64Str);
		String serverUrl = null;
		// A stored school URL replaces the default endpoint; the path is appended with no
		// separator, so the stored value has to end in a slash.
		if (AccentZSharedPreferences.getSchoolUrl(context) == null) {
			serverUrl = "http://server.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(context)
					+ "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {

						@Override
						public void onResponseReceived(String response, int requestID) {
							Utils.Logs(getClass(), "艾宾浩斯单词本数据:" + response);
							// A null body, or one whose extracted JSON is the word null in any
							// letter case, only logs and leaves mNotepadWords unchanged.
							if (response != null&&!CommonUtil.getRealJson(response).equalsIgnoreCase("null")) {
								mNotepadWords = paraStudyWordsMess(CommonUtil.getRealJson(response));
							} else {
								Utils.Logs(getClass(), "数据为null");
							}

						}

					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only what the listener stored before makeHTTPRequest returned is seen here; an
		// IOException or no callback yields null.
		return mNotepadWords;
	}

	@Override
	protected void onPostExecute(List<NotepadWords> result) {
		super.onPostExecute(result);
		// Runs on the main thread, and result may be null, so the listener has to handle that
		// case.
		onTaskFinishListener.onGetNotepadWordMessTaskResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private List<NotepadWords> paraStudyWordsMess(
			String real) {
		// Created lazily so entries go into the same list doInBackground returns; a JSON error
		// partway through keeps the entries parsed before it.
		if (mNotepadWords == null) {
			mNotepadWords = new ArrayList<NotepadWords>();
		}
		try {
			JSONArray jsonArray = new JSONArray(real);
			int length = jsonArray.length();

			for (int i = 0; i < length; i++) {
				NotepadWords wordsBook = new NotepadWords();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// getString throws JSONException when a key is missing, which ends the loop at
				// that entry; the two mp3 fields use optString and fall back to an empty string.
				wordsBook.reviewCount = jsonObject
						.getString("reviewCount");
				wordsBook.wordEN = jsonObject.getString("wordEN");
				wordsBook.wordCN = jsonObject.getString("wordCN");
				wordsBook.reference = jsonObject.getString("reference");
				wordsBook.time = jsonObject.getString("time");
				wordsBook.img = jsonObject.getString("img");
				if (!StringUtils.isEmpty(wordsBook.img)) {
					// Spaces in the image path are percent-encoded, e.g. "a b.png" becomes
					// "a%20b.png".
					wordsBook.img = wordsBook.img.replaceAll(" ", "%20");
				}
				wordsBook.sentence = jsonObject.getString("sentence");
				wordsBook.notepadId = jsonObject.getString("notepadId");
				wordsBook.mp3Url = jsonObject.optString("mp3Url");
				wordsBook.mp3WordUrl = jsonObject.optString("mp3WordUrl");
				// Every "@@@" becomes an apostrophe, e.g. "it@@@s" becomes "it's".
				wordsBook.mp3Url = wordsBook.mp3Url.replaceAll("@@@", "'");
				wordsBook.mp3WordUrl = wordsBook.mp3WordUrl.replaceAll("@@@", "'");
				// Duplicates, as judged by NotepadWords.equals, are dropped, so an entry repeated
				// in the array appears once.
				if (!mNotepadWords.contains(wordsBook)) {
					mNotepadWords.add(wordsBook);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mNotepadWords;
	}
}
