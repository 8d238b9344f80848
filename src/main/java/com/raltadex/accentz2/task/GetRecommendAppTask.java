/*
 * Background task that fetches the recommended-app list with the getRecommend command and maps
 * each JSON element to a RecommendApp through the application's Gson instance. onPreExecute shows
 * a progress dialog and prepares the apps list. The response callback in doInBackground fills that
 * list. onPostExecute closes the dialog and hands the same list to the listener.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.RecommendApp;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.velranex.AccentZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;

public class GetRecommendAppTask  extends AsyncTask<Void, Void, List<RecommendApp>>{
	private List<RecommendApp> apps;
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	
	public GetRecommendAppTask(Activity activity,OnTaskFinishListener onTaskFinishListener) {
		this.activity=activity;
		this.onTaskFinishListener=onTaskFinishListener;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ShowDialogUtil.showProress(activity, "正在加载，请稍候...");
		// doInBackground adds to apps from the callback, so the list has to exist before it runs;
		// on reuse, old entries are cleared.
		if(apps==null){
			apps=new ArrayList<RecommendApp>();
		}else{
			apps.clear();
		}
	}
	

	@Override
	protected List<RecommendApp> doInBackground(Void... params) {
		CommHttpClientUtil  httpUtil = new CommHttpClientUtil();
		HashMap<String,String> postdata = new HashMap<String,String>();
		// The version code is turned into text by appending an empty string, and "A" is the final
		// argument after the getRecommend command.
		String base64Str=CommonUtil.createSendInfo(activity, new String[]{"42",AccentZSharedPreferences.getVersioncode(activity)+""
				,"102",AccentZSharedPreferences.getMacAddress(activity),"23h2","2fd1","getRecommend","A"});
		postdata.put("msg", base64Str);
		try {
			// This request always uses a fixed endpoint and ignores any stored school URL.
			httpUtil.makeHTTPRequest("http://estore.service.example/estore/webinterface/webcall.action", postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(String response, int requestID) {
					MyLog.e("recommen apps", response);
					try {
						JSONArray jsonArray=new JSONArray(CommonUtil.getRealJson(response));
						for(int i=0;i<jsonArray.length();i++){
							// Each element is converted back to JSON text and then deserialised by
							// Gson; this needs the activity's application to be an
							// AccentZApplication.
							RecommendApp rap=((AccentZApplication)activity.getApplication()).getGson().fromJson(jsonArray.get(i).toString(), RecommendApp.class);
							apps.add(rap);
						}
					} catch (JSONException e) {
						// Apps parsed before the error stay in the list and are still delivered.
						e.printStackTrace();
					}
				}
			},1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return apps;
	}
	@Override
	protected void onPostExecute(List<RecommendApp> result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		// Passes the apps field, the same list doInBackground returned; the listener is not
		// null-checked.
		onTaskFinishListener.onGetRecommendAppsFinish(apps);
	}
}
