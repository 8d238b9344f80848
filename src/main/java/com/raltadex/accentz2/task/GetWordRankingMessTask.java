/*
 * Posts a ranking query to the web-call endpoint on a background thread, turns the JSON array
 * reply into OtherPeopleScore rows, and hands the list, or null, to OnTaskFinishListener on the
 * main thread. doInBackground builds the encoded "msg" form field, picks the server URL and runs
 * the request. The response listener fills the shared result field, and pareStringResult appends
 * to that same field. doInBackground returns the field once makeHTTPRequest returns.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWordRankingMessTask extends AsyncTask<String , Integer, List<OtherPeopleScore>>{
	private OnTaskFinishListener onTaskFinishListener;
	private Context act;
	private List<OtherPeopleScore> result;
	private String serverUrl;
	public GetWordRankingMessTask(Context act,OnTaskFinishListener onTaskFinishListener){
		this.act=act;
		this.onTaskFinishListener=onTaskFinishListener;
	}
	@Override
	protected List<OtherPeopleScore> doInBackground(String... params) {
		CommHttpClientUtil httpUtil=new CommHttpClientUtil();
		HashMap<String, String> postdata=new HashMap<String, String>();
		// Needs at least five execute arguments, which follow fixed leading fields and the action
		// name in the encoded payload; fewer throw ArrayIndexOutOfBoundsException on the worker
		// thread.
		String base64Str=CommonUtil.createWordBookInfo(act, new String[]{"42","102","70:f3:95:c4:21:2d","23h2","2fd1","getWordRankingMess",params[0],params[1],params[2],params[3],params[4]});
		postdata.put("msg", base64Str);
		if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
			serverUrl="http://estore.school-service.example/webinterface/webcall.action";
		}else{
			// The stored school URL has the path appended directly, so a stored value needs a
			// trailing slash for the path to join correctly.
			serverUrl=AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())+"webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(String response, int requestID) {
					Utils.Logs(this.getClass(),"response:"+response+" requestID:"+requestID);
					// A null response, or extracted JSON that reads "null" in any letter case,
					// yields a null list rather than an empty one.
					if(response!=null&&!CommonUtil.getRealJson(response).equalsIgnoreCase("null")){
						result=pareStringResult(CommonUtil.getRealJson(response));
					}else{
						result= null;
					}
				}
			}, 1);
		} catch (IOException e) {
			Utils.Logs(this.getClass(),"网络异常。。。");
			result= null;
			e.printStackTrace();
			return result;
		}finally{
			postdata.clear();
		}
		return result;
	}
	@Override
	protected void onPostExecute(List<OtherPeopleScore> result) {
		super.onPostExecute(result);
		onTaskFinishListener.onGetWordRankingMessTaskResult(result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}
	/**
	 * Appends to the result field instead of a fresh list; on the first parse the field is still
	 * null, so a new list is made. Each element must carry order, userId, userName and
	 * exerciseCount, all read as strings, and exerciseCount lands in score. A missing key or
	 * non-array text throws JSONException, which discards rows already parsed and returns null.
	 */
	private List<OtherPeopleScore> pareStringResult(String str) {
		if(this.result==null){
			this.result = new ArrayList<OtherPeopleScore>();
		}
		try {
			JSONArray arry= new JSONArray(str);
			int length=arry.length();
			for (int n=0 ;n<length;n++){
				JSONObject jsonObject=arry.getJSONObject(n);
				OtherPeopleScore user=new OtherPeopleScore();
				user.order=jsonObject.getString("order");
				user.userId=jsonObject.getString("userId");
				user.name=jsonObject.getString("userName");
				user.score=jsonObject.getString("exerciseCount");
				result.add(user);
			}
		} catch (JSONException e) {
			result= null;
			e.printStackTrace();
		}
		return result;
	}
}
