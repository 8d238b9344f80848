/*
 * Background task that sends the getOtherHomeWorks3 request to the stored school server, or to a
 * fixed default endpoint when no school URL is saved, and caches the reply in shared preferences.
 * onPreExecute prepares the homeWorks list and shows a progress dialog. doInBackground builds the
 * encoded msg form field and posts it. onPostExecute closes the dialog and hands homeWorks to the
 * listener. The reply is only cached here, never parsed into homeWorks.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class GetPcHomeWorkTask  extends AsyncTask<String, Void, List<HomeWork>>{
	private List<HomeWork> homeWorks;
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private String serverUrl;
	public  GetPcHomeWorkTask(Activity activity,OnTaskFinishListener onTaskFinishListener) {
		this.activity=activity;
		this.onTaskFinishListener=onTaskFinishListener;
	}
	@Override
	protected List<HomeWork> doInBackground(String... params) {
		CommHttpClientUtil httpUtil =new CommHttpClientUtil();
		HashMap<String,String> postdata = new HashMap<String,String>();
		// The array order is the request layout: fixed codes, the stored version code, the stored
		// MAC address, the command name, then school id, user name and password from preferences;
		// createSendInfo turns it into the single string posted as msg.
		String base64Str = CommonUtil.createSendInfo(activity, new String[]{"42",
				AccentZSharedPreferences.getVersioncode(activity)+"","102",AccentZSharedPreferences.getMacAddress(activity),"23h2","2fd1","getOtherHomeWorks3",
				 AccentZSharedPreferences.getSchoolId(activity),AccentZSharedPreferences.getUserName(activity),AccentZSharedPreferences.getUserPwd(activity),"10"});
		postdata.put("msg", base64Str);
		// A stored school URL is used as a prefix, so it has to end with a slash for the appended
		// path to form a full address.
		if(AccentZSharedPreferences.getSchoolUrl(activity)==null){
			serverUrl="http://estore.service.example/webinterface/webcall.action";
		}else{
			serverUrl = AccentZSharedPreferences.getSchoolUrl(activity)+"webinterface/webcall.action";
		}
	
		try {
				httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
					
					@Override
					public void onResponseReceived(String response, int requestID) {
						// getRealJson is applied twice, first to the raw response and then to its
						// own output, and setPcHomework stores the second result.
						String jsonArr=CommonUtil.getRealJson(response);
						AccentZSharedPreferences.setPcHomework(activity, CommonUtil.getRealJson(jsonArr));
					}
				}, 1);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the list created or cleared in onPreExecute; nothing in this class adds entries
		// to it.
		return homeWorks;
	}
	@Override
	protected void onPostExecute(List<HomeWork> result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		if(onTaskFinishListener!=null){
			// Passes the homeWorks field, which is the same list doInBackground returned, and
			// skips the call when no listener was given.
			onTaskFinishListener.onGetHomeWorkFinish(homeWorks);
		}
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The list is reused and cleared when the task already holds one, because doInBackground
		// and onPostExecute expect it to be non-null.
		if(homeWorks==null){
			homeWorks=new ArrayList<HomeWork>();
		}else{
			homeWorks.clear();
		}
		ShowDialogUtil.showProress(activity, "数据刷新中,请稍后....");
	}

}
