/*
 * Background task that fetches a user's word statistics with the getPersonWordMess command and
 * caches the cleaned reply in shared preferences. doInBackground posts the request, and its
 * response callback both stores the JSON and parses it into a PersonWordMess. onPostExecute closes
 * the progress dialog and delivers that object, or null, to the listener. parePersonWoreMessJson
 * is static, so it can also rebuild the object from the cached JSON without a network call.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Challenge;
import com.raltadex.accentz2.model.PersonWordMess;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class GetPersonWordMessTask extends AsyncTask<String,Integer,PersonWordMess> {
	private Activity act;
	private PersonWordMess personwordmess;
	private OnTaskFinishListener onTaskFinishListener;
	
	public GetPersonWordMessTask(Activity act,OnTaskFinishListener onfinish) {
		this.act = act;
		this.onTaskFinishListener = onfinish;
	}
	@Override
	protected PersonWordMess doInBackground(String... params) {
		CommHttpClientUtil httpUtil =new CommHttpClientUtil();
		HashMap<String,String> postdata = new HashMap<String,String>();
	    // params[0] and params[1] are both read, so execute needs at least two arguments; with
	    // fewer, an ArrayIndexOutOfBoundsException is thrown.
	    String base64Str = CommonUtil.createWordBookInfo(act,new String[]{
				"42","102","70:f3:95:c4:21:2d","23h2","2fd1","getPersonWordMess",params[0],params[1]});
		postdata.put("msg", base64Str);
		String serverUrl = null;
		if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
			 serverUrl="http://estore.service.example/webinterface/webcall.action";
		}else{
			 serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())+"webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(String response, int requestID) {
					Utils.Logs(this.getClass(),"response:"+response+" requestID:"+requestID);
					// A null response or a cleaned body equal to "null" in any letter case leaves
					// personwordmess null, and the listener then receives null.
					if(response!=null&&!CommonUtil.getRealJson(response).equalsIgnoreCase("null")){
						// The JSON is cached before parsing, so the cache is updated even when
						// parsing later fails.
						AccentZSharedPreferences.setTwoMinusHomeJson(act, CommonUtil.getRealJson(response));
						personwordmess = parePersonWoreMessJson(CommonUtil.getRealJson(response));
					}
				}
			}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns whatever the callback assigned by the time makeHTTPRequest returns; after an
		// IOException this is null.
		return personwordmess;
	}
	@Override
	protected void onPostExecute(PersonWordMess result) {
		ShowDialogUtil.closeProgress();
		// The listener is not null-checked, so the constructor must be given one.
		onTaskFinishListener.onPersonWordMessResult(result);
		super.onPostExecute(result);
	}
	@Override
	protected void onPreExecute() {
		// Any open progress dialog is closed first, so only this task's dialog is shown.
		ShowDialogUtil.closeProgress();
		ShowDialogUtil.showProress(act,"正在获取用户信息...");
		super.onPreExecute();
	}
	
	/**
	 * 解析个人单词信息JSON
	 */
	
	public static PersonWordMess parePersonWoreMessJson(String json){
		// A new object is built on every call, so results from earlier parses never mix in.
		PersonWordMess personwordmess = new PersonWordMess();
		try {
			JSONArray jsonArray2 = new JSONArray(json);
                // Scalar fields are overwritten on each element, so the last element wins, while
                // challenges pile up across all elements: two elements with one and two challenges
                // give a list of three, with scores from the second element.
                for (int i = 0; i < jsonArray2.length(); i++) {				//逐项解析
					JSONObject jsonObject =jsonArray2.getJSONObject(i);
					personwordmess.myQuantity = jsonObject.getString("myQuantity");
					personwordmess.bestScore= jsonObject.getString("bestScore");
					personwordmess.otherBestScore= jsonObject.getString("otherBestScore");
					personwordmess.todayScore= jsonObject.getString("todayScore");
					personwordmess.todayWord= jsonObject.getString("todayWord");
					// A missing challenge array, or any missing required string, throws
					// JSONException; parsing stops and the partly filled object is returned with
					// isHasContent still false.
					JSONArray jsonArray = jsonObject.getJSONArray("challenge");
					if (jsonArray.length()!=0) {
						for (int j = 0; j < jsonArray.length(); j++) {		// 挑战
							JSONObject jsonObject2 = jsonArray.getJSONObject(j);
							Challenge challenge = new Challenge();
							challenge.realname=jsonObject2.getString("realname");
							challenge.score=jsonObject2.getString("score");
							challenge.demandId=jsonObject2.getString("demandId");
							// bookName is optional and becomes an empty string when absent.
							challenge.bookName=jsonObject2.optString("bookName");
							personwordmess.challenge.add(challenge);
						}
					}
					// These optional fields default to 0, or an empty string for notepadNum, when
					// the key is missing.
					personwordmess.finishStudyTimes = jsonObject.optInt("finishStudyTimes");
					personwordmess.maxStudyTimes = jsonObject.optInt("maxStudyTimes");
					personwordmess.notepadNum = jsonObject.optString("notepadNum");
				}
                // Reached only when the whole array parsed without error; an empty array "[]"
                // still sets this to true, with all fields left at their defaults.
                personwordmess.isHasContent =true;
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return personwordmess;
		
		
	}
}
