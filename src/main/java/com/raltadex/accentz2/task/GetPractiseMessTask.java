/*
 * Background task that fetches practice statistics with the getPractiseMessV2 command and parses
 * the reply into a PracticeMess. doInBackground posts the request. The response callback passes
 * the cleaned JSON to paraPractiseMessJson, which fills the pracitcemess field. The task then
 * returns that field, and onPostExecute closes the progress dialog and delivers it to the
 * listener. Nothing is cached in shared preferences here.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.PlayTimes;
import com.raltadex.accentz2.model.PracticeMess;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPractiseMessTask extends AsyncTask<String,Integer,PracticeMess> {
	private Activity act;
	private OnTaskFinishListener onTaskFinishListener;
	private PracticeMess pracitcemess;
	private String serverUrl;
	public GetPractiseMessTask(Activity act,OnTaskFinishListener onfinish) {
		this.act = act;
		this.onTaskFinishListener = onfinish;
	}

	@Override
	protected PracticeMess doInBackground(String... params) {
		CommHttpClientUtil httpUtil =new CommHttpClientUtil();
		HashMap<String,String> postdata = new HashMap<String,String>();
	    String base64Str = CommonUtil.createWordBookInfo(act,new String[]{
				"42","102","70:f3:95:c4:21:2d","23h2","2fd1","getPractiseMessV2",params[0],params[1],params[2],params[3],params[4],params[5]});
		postdata.put("msg", base64Str);
		if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
			 serverUrl="http://estore.service.example/webinterface/webcall.action";
		}else{
			 serverUrl = AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())+"webinterface/webcall.action";
		}
		try {
				httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
					
					@Override
					public void onResponseReceived(String response, int requestID) {
						Utils.Logs(getClass(), "GetPractiseMessTask"+response);
						// Only a null cleaned body is rejected here; a body reading "null" is
						// passed to the parser, where JSONArray throws and the error is caught.
						if(CommonUtil.getRealJson(response)!=null){
							pracitcemess = paraPractiseMessJson(CommonUtil.getRealJson(response));
						}else{
							Utils.Logs(getClass(), "服务器数据为空");
						}
					}
				}, 1);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the request threw an IOException or the callback set nothing.
		return pracitcemess;
	}
	
	//解析JSon数据
	protected PracticeMess paraPractiseMessJson(String response) {
		// An existing object is reused, so playTimes entries are appended to any already in its
		// list rather than replacing them.
		if (pracitcemess==null) {
			pracitcemess = new PracticeMess();
		}
		try {
			JSONArray jsonArray = new JSONArray(response);
			// Scalar fields are overwritten on each element, so the last element wins, while
			// playTimes accumulate: elements holding 3 and 2 play times leave 5 entries.
			for (int i = 0; i < jsonArray.length(); i++) {				// 逐项解析练习数据
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				pracitcemess.wordsTotal = jsonObject.getString("wordsTotal");
				pracitcemess.studiedWord = jsonObject.getString("studiedWord");
				pracitcemess.exerciseDay =jsonObject.getString("exerciseDay");
				pracitcemess.bookCount = jsonObject.getString("bookCount");
				pracitcemess.lastErrorPercent = jsonObject.getString("lastErrorPercent");
				pracitcemess.tenErrorPercent = jsonObject.getString("tenErrorPercent");
				//循环获取playTimes
				JSONArray jsonArray2  = jsonObject.getJSONArray("playTimes");
				for (int j = 0; j < jsonArray2.length(); j++) {
					PlayTimes playtimes = new PlayTimes();
					JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
					playtimes.time = jsonObject2.getString("time");
					playtimes.myError = jsonObject2.getString("myError");
					playtimes.otherError = jsonObject2.getString("otherError");
					playtimes.myOrder = jsonObject2.getString("myOrder");
					pracitcemess.playTimes.add(playtimes);
				}
				
			}
		} catch (JSONException e) {
			// After a JSON error the object is returned partly filled, with earlier fields and
			// entries kept.
			e.printStackTrace();
		}
	return pracitcemess;
	}
	
	@Override
	protected void onPostExecute(PracticeMess result) {
		ShowDialogUtil.closeProgress();
		// The listener is called without a null check, and result may be null.
		onTaskFinishListener.onGetPractiseMessTaskResult(result);

		
		super.onPostExecute(result);
	}
	@Override
	protected void onPreExecute() {
		ShowDialogUtil.showProress(act, "数据正在加载中");
		super.onPreExecute();
	}

}
