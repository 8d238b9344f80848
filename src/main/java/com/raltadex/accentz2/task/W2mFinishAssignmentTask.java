/*
 * Submits a finished word-practice result to the server behind a non-cancellable progress dialog.
 * The server reply, parsed into HwWordFinish, goes to
 * OnTaskFinishListener.onGetFinishHwResultTaskResult. The kind passed to the constructor picks the
 * server command and how many params are read, and it also decides whether the raw reply is saved
 * in AccentZSharedPreferences. The response callback writes the hwWordFin field, which
 * doInBackground returns.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.HwWordFinish;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

/**
 * Description:提交练单词成绩类
 */
public class W2mFinishAssignmentTask extends
		AsyncTask<String, Integer, HwWordFinish> {
	
	private OnTaskFinishListener onTaskFinishListener;
	private HwWordFinish hwWordFin;
	private Activity act;
	/**
	 * 667 and 767 select the two special commands. Every other value, including the default 0,
	 * selects w2mFinishAssignment.
	 */
	private int kindMy = 0;
	public W2mFinishAssignmentTask(Activity act,OnTaskFinishListener onfinish,int kind){
		this.act = act;
		this.onTaskFinishListener = onfinish;
		kindMy = kind;
	}
	
	
	
	@Override
	protected void onPreExecute() {
		ShowDialogUtil.showProressNotCancel(act, "成绩上传中",false);
		super.onPreExecute();
	}

	@Override
	protected HwWordFinish doInBackground(String... params) {

		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();	
		String base64Str;

		// Kind 667 reads six params, kind 767 reads eleven, and any other kind reads eight.
		// Passing fewer throws ArrayIndexOutOfBoundsException.
		if (kindMy==667){
		 base64Str = CommonUtil.createWordBookInfoSign(act,
				new String[] { "42", "102", "70:f3:95:c4:21:2d", "23h2",
						"2fd1", "w2mFinishAssessment", params[0], params[1], params[2],
						params[3], params[4],params[5] });}
		else if (kindMy==767){

			base64Str = CommonUtil.createWordBookInfoSign(act,
				new String[] { "42", "102", "70:f3:95:c4:21:2d", "23h2",
						"2fd1", "w2mFinishAssignmentForTaskIdV2", params[0], params[1], params[2],
						params[3], params[4],params[5],params[6],params[7],params[8],params[9],params[10] });
		}
		else
		{
			base64Str = CommonUtil.createWordBookInfoSign(act,
					new String[] { "42", "102", "70:f3:95:c4:21:2d", "23h2",
							"2fd1", "w2mFinishAssignment", params[0], params[1], params[2],
							params[3], params[4],params[5],params[6],params[7] });

		}	


		postdata.put("msg", base64Str);
		String serverUrl = "";
		if (AccentZSharedPreferences.getSchoolUrl(act.getApplicationContext()) == null) {
			serverUrl = "http://server.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(act
					.getApplicationContext())
					+ "webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						
						@Override
						public void onResponseReceived(String response, int requestID) {

							MyLog.i(getClass().getName(), "w2mFinishAssignment response\r\n" + response);
							//首页不需要保存作业结果
							if (kindMy != 667 && kindMy != 767)
							AccentZSharedPreferences.setWordHwResultResponse(act, CommonUtil.getRealJson(response));
							Gson gson = new Gson();
							hwWordFin = gson.fromJson(CommonUtil.getRealJson(response),HwWordFinish.class);
							// The V2 reply nests allExercises and completeTimes under
							// CouserTaskMode, so they are copied to the top-level fields. This
							// gives kind 767 the same shape as the other kinds.
							if (kindMy == 767 && hwWordFin !=null && hwWordFin.CouserTaskMode!=null){
								hwWordFin.allExercises = hwWordFin.CouserTaskMode.allExercises;
								hwWordFin.completeTimes = hwWordFin.CouserTaskMode.completeTimes;
							}
							
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Stays null if the request threw IOException or the callback never ran.
		return hwWordFin;
	}

	@Override
	protected void onPostExecute(HwWordFinish result) {
		// The listener is called even when result is null, so it must handle a missing result.
		ShowDialogUtil.closeProgress();
		onTaskFinishListener.onGetFinishHwResultTaskResult(result);
		super.onPostExecute(result);
	}
}
