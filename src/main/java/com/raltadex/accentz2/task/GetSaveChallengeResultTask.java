/*
 * Sends a challenge result to the server in the background and reports a status string to the
 * listener. doInBackground packs a fixed prefix and eight caller values into one "msg" form field
 * and posts it to the stored school server, or to the default server when none is stored. The
 * response callback writes the outcome into the shared result field, which paraJson also writes.
 * onPreExecute shows a progress dialog, and onPostExecute passes the returned string to
 * onSaveChallengeResultTaskResult before closing that dialog.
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

public class GetSaveChallengeResultTask extends

		AsyncTask<String, Integer, String> {
	private OnTaskFinishListener onTaskFinishListener;
	private Activity act;
	/**
	 * Starts empty, so if the response callback never writes to it, doInBackground returns an
	 * empty string.
	 */
	private String result="";
	public GetSaveChallengeResultTask(Activity act,
			OnTaskFinishListener onTaskFinishListener) {
		super();
		this.act = act;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected String doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String,String>postdata=new HashMap<String,String>();
		
		// params must hold at least eight values; with fewer, this line throws
		// ArrayIndexOutOfBoundsException.
		String temstr=CommonUtil.createWordBookInfo(act,new String[]{"42","102","70:f3:95:c4:21:2d","23h2","2fd1","getSaveChallengeResultV2",
				params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7]}
		);
		postdata.put("msg", temstr);
		String serUrl="";
		
		if(AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())==null){
			//使用默认的主服务器
			serUrl="http://webcall.example/webinterface/webcall.action";
		}else{
			// The path is appended with no separator in between, so the stored school URL has to
			// end with a slash for the address to join correctly.
			serUrl=AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext())+"webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serUrl, postdata,
					null, new CommHttpClientUtil.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(String jsonResult,int ResultRequestID) {

					Utils.Logs(getClass(), "getSaveChallengeResult"+jsonResult);
					// A null body, or one whose extracted JSON is exactly "{}", counts as a failed
					// save and yields "fail_score"; anything else goes through paraJson.
					if(jsonResult!=null&&!(CommonUtil.getRealJson(jsonResult).equals("{}"))){

						result=paraJson(CommonUtil.getRealJson(jsonResult));

					}else{
						result="fail_score";
					}
					
					
				}

			}
			,1);
		} catch (IOException e) {
			result="fuwuqi_chucuo";

			e.printStackTrace();
		}
		
		return result;
	}

	protected  String paraJson(String jsonResult){
		try {
			JSONObject tips=new JSONObject(jsonResult);
			// If the body is not valid JSON or has no "status" key, the exception is swallowed and
			// the earlier value of result is returned unchanged.
			result=tips.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	@Override
	protected void onPreExecute() {
		ShowDialogUtil.showProress(act, "上传挑战信息中");
		super.onPreExecute();
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		onTaskFinishListener.onSaveChallengeResultTaskResult(result);
		ShowDialogUtil.closeProgress();

	}
	
	
}
