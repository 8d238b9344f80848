/*
 * Asks the server, under a non-cancellable progress dialog that this task owns, to run
 * updateDubbingRecords for two given values. The extracted JSON reply then goes to
 * OnTaskFinishListener.onupdateDubbingRecordsTask. doInBackground builds and posts the request,
 * the response callback writes the result field, and onPostExecute dismisses the dialog before
 * calling the listener.
 */
package com.raltadex.accentz2.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

/**
 * 视频配音跟读判断时间限制的
* @ClassName: updateDubbingRecordsTask 
 */
public class updateDubbingRecordsTask extends AsyncTask<String, Void, String>{
	
    private Context ctx;
    private OnTaskFinishListener onTaskFinishListener;
    private ProgressDialog dialog;
    /**
     * Set on every run, from the stored school URL if there is one and otherwise from the default
     * endpoint.
     */
    private String serverUrl = null;
    private String result;
	public updateDubbingRecordsTask(Context act,OnTaskFinishListener onTaskFinishListener){
        this.ctx = act;
        this.onTaskFinishListener = onTaskFinishListener;
    }
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// ProgressDialog needs an Activity context; an application context fails when the dialog
		// is shown.
		dialog = new ProgressDialog(ctx);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载中");
		dialog.show();
	}
	
	@Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        if (dialog!=null&&dialog.isShowing()){
	        	dialog.dismiss();
	        	dialog = null;
	        }
	        // The listener is called even when result is null, which happens when the request
	        // threw IOException.
	        onTaskFinishListener.onupdateDubbingRecordsTask(result);
	        MyLog.e("GAX", "=============判断配音时间限制=============="+": " +result);
	    }
	
	@Override
	protected String doInBackground(String... params) {
		
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// params[0] and params[1] are sent, so execute needs at least two strings or this throws
		// ArrayIndexOutOfBoundsException.
		String base64Str = CommonUtil.createSendInfo(
				ctx,
				new String[] {
						"42",
						String.valueOf(AccentZSharedPreferences
								.getVersioncode(ctx)),
						"102",
						AccentZSharedPreferences.getMacAddress(ctx),
						"23h2",
						"2fd1",
						"updateDubbingRecords",
						params[0],params[1]});

		if (AccentZSharedPreferences.getSchoolUrl(ctx) == null) {
			serverUrl = "http://server.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(
					ctx)
					+ "webinterface/webcall.action";
		}
		postdata.put("msg", base64Str);

		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,

			new CommHttpClientUtil.OnResponseReceivedListener() {
						
				@Override
				public void onResponseReceived(String response, int requestID) {
					// A reply that arrives after cancel is dropped, leaving result null. AsyncTask
					// then calls onCancelled instead of onPostExecute.
					if (!isCancelled()) {
						result = CommonUtil.getRealJson(response);

					}
				}
			}, 1);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
