/*
 * Fetches the wrong-word review list from the web-call endpoint and delivers it to
 * OnTaskFinishListener while a shared progress dialog is shown. onPreExecute opens the dialog, and
 * doInBackground sends the encoded request. The response listener deserializes the reply with Gson
 * into the mErrorMsges field, and onPostExecute closes the dialog before passing that field on. A
 * failed request, a null reply or a parse error all end in a null list.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.ErrorWordsMess;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GetWrongWordsMessTask extends AsyncTask<String , Integer, List<ErrorWordsMess>>{
	private OnTaskFinishListener onTaskFinishListener;
	private Context mContext;
	
	private List<ErrorWordsMess> mErrorMsges;
	private String serverUrl;
	public GetWrongWordsMessTask(Context context,OnTaskFinishListener onTaskFinishListener){
		mContext=context;
		this.onTaskFinishListener=onTaskFinishListener;
	}
	@Override
	protected List<ErrorWordsMess> doInBackground(String... params) {
		CommHttpClientUtil httpUtil=new CommHttpClientUtil();
		HashMap<String, String> postdata=new HashMap<String, String>();
		// Only params[0] is sent after the fixed fields and action name; calling execute with no
		// argument throws before any request is made.
		String base64Str=CommonUtil.createWordBookInfo(mContext, new String[]{"42","102","70:f3:95:c4:21:2d","23h2","2fd1","getWrongWordsMess",params[0]});
		postdata.put("msg", base64Str);
		
		if(AccentZSharedPreferences.getSchoolUrl(mContext)==null){
			serverUrl="http://estore.school-service.example/webinterface/webcall.action";
		}else{
			serverUrl=AccentZSharedPreferences.getSchoolUrl(mContext)+"webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(String response, int requestID) {
					Utils.Logs(this.getClass(),"response:"+response+" requestID:"+requestID);
					if(response!=null){
						try {
							Gson gson = new Gson();
							// The anonymous TypeToken subclass keeps the generic element type, so
							// Gson builds ErrorWordsMess objects instead of untyped maps.
							Type type = new TypeToken<List<ErrorWordsMess>>(){}.getType();
							mErrorMsges=gson.fromJson(CommonUtil.getRealJson(response), type);
						} catch (Exception e) {
							// an unparsable reply leaves the list unset
						}
					}
					else{
						Utils.Logs(this.getClass(),"错误回顾===服务器返回数据为空");
					}
				}
			}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns whatever the listener stored by the time makeHTTPRequest returned; an
		// IOException leaves the field null.
		return mErrorMsges;
	}
	@Override
	protected void onPostExecute(List<ErrorWordsMess> result) {
		super.onPostExecute(result);
		// The dialog is closed on every outcome, including a null list, because this runs with
		// whatever doInBackground returned.
		ShowDialogUtil.closeProgress();
		onTaskFinishListener.onGetErrorWordsMessTaskResult(result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ShowDialogUtil.showProress(mContext, "正在获取单词,请稍候...");
	}
	
}
