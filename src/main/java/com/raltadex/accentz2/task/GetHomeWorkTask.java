/*
 * Fetches the homework list for the stored school and user, replaces the local homework tables
 * with it, and notifies about homework whose id exceeds the first id stored before. onPreExecute
 * shows a progress dialog. doInBackground builds the encoded request, picks the school's server or
 * a default one, and parses the reply inside the response callback, filling homeWorks.
 * onPostExecute closes the dialog and hands the list to the listener. The database handle is taken
 * from the application at construction and shared by every DatabaseUtil call.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.ScoreManagerActivity;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.HWork;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.GetLessonTitlesUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeWorkTask extends AsyncTask<String, Void, List<HomeWork>> {
	private Notification n;
    private NotificationManager nm;
	/**
	 * Null until a reply parses as a JSON object, so a failed request hands null to the listener.
	 */
	List<HomeWork> homeWorks = null;
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private String serverUrl;

	/**
	 * Obtained once in the constructor; every read, delete and save below goes through it.
	 */
	SQLiteDatabase actDb;
	public GetHomeWorkTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
		this.actDb=((AccentZApplication) activity.getApplication()).getDatabase();
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		ShowDialogUtil.showProress(activity, "数据刷新中,请稍后....");
	}

	@Override
	protected List<HomeWork> doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// create send info
		String base64Str = CommonUtil.createSendInfo_app(activity,
				new String[] { "42",
						String.valueOf(AccentZSharedPreferences.getVersioncode(activity)), "102",
						AccentZSharedPreferences.getMacAddress(activity), "23h2", "2fd1", "getHomeWorks4Pay",
						AccentZSharedPreferences.getSchoolId(activity),
						AccentZSharedPreferences.getUserName(activity),
						AccentZSharedPreferences.getUserPwd(activity),"5"});
		postdata.put("msg", base64Str);
		// Without a stored school URL the default host is used; otherwise the same webcall path is
		// appended to the stored URL.
		if(AccentZSharedPreferences.getSchoolUrl(activity)==null){
			serverUrl="http://estore.service.example/webinterface/webcall.action";
		}else {
			serverUrl=AccentZSharedPreferences.getSchoolUrl(activity)+"/webinterface/webcall.action";
		}
		try {
			httpUtil.makeHTTPRequest(
					serverUrl,
					postdata, null,new CommHttpClientUtil.OnResponseReceivedListener() {
						
						@Override
						public void onResponseReceived(String response,
								int requestID) {
							String realJson;
							Utils.Loge(getClass(), "电脑作业： "+response);
								realJson = CommonUtil.getRealJson(response);
							// Read the old ids before the two deletes below, since those clear the
							// tables they come from; because the deletes run before parsing, a
							// malformed reply leaves the tables empty.
							HomeWork hwids = DatabaseUtil
									.getHomeWorkId(actDb);
							DatabaseUtil
									.DeletHomeWorkLong(actDb,activity);
							DatabaseUtil
									.DeletHomeWork(actDb,activity);
							try {
								// Every single quote becomes a double quote so the reply parses as
								// JSON; an apostrophe inside a value would change too, and book
								// and lesson names carry '@', which becomes an apostrophe only
								// after parsing.
								realJson=realJson.replace("'", "\"");
								JSONObject jsonObj = new JSONObject(realJson);
								String payState=jsonObj.optString("pay");
								 String payCenter=jsonObj.optString("payCenter");
								 // An empty payCenter is stored as "0".
								 AccentZSharedPreferences.setPayOfSchool(activity,TextUtils.isEmpty(payCenter)?"0":payCenter);
								CommonUtil.getCorrectModel(payState, activity);
								AccentZSharedPreferences.setClassTrialState(activity,payState);
								JSONArray jsonArray = jsonObj
										.optJSONArray("hws");
								ArrayList<Long> books = new ArrayList<Long>();
								homeWorks = new ArrayList<HomeWork>();
								// A missing hws array skips the loop, returning an empty list
								// rather than null.
								for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
									 JSONObject jo = jsonArray
											.optJSONObject(i);
									HomeWork work = new HomeWork();
									work.content = jo
											.optString("content");
									work.hwid = jo.optInt("hwid");
									work.teacherName = jo
											.optString("teacher");
									work.createDate = jo
											.optString("createDate");
									work.endDate = jo.optString("endDate");
									work.domains = jo.optString("domains");
									work.cls = jo.optInt("cls");
									work.type = jo.optInt("type");
									work.content = jo.optString("content");
									// Strips the fixed prefix text from the content.
									if (work.content != null) {
										work.content = work.content
												.replace("作业要求：", "");
									}
									// The threshold is 0 when nothing was stored, so every
									// homework then notifies; with a stored first id of 40,
									// incoming 41 notifies and 39 does not.
									int size = 0;
									if (hwids == null
											|| hwids.hwids.isEmpty()) {
										size = 0;
									} else {
										size = hwids
												.getHWid(0);
									}
									if (work.hwid > size) {
										n = new Notification();  
								        nm=(NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
								        int icon = R.drawable.ic_launcher;  
								        long when = System.currentTimeMillis();  
								        String tickerText = "您有新的作业"; 
								        n.icon = icon;  
								        n.when = when;  
								        n.tickerText = tickerText;  
								        Intent intent = new Intent(activity,  
								        		ScoreManagerActivity.class);  
								        PendingIntent pIntent = PendingIntent.getActivity(activity, 0, intent, 0); 
								        n.setLatestEventInfo(activity, "老师：" + work.teacherName,  
								                work.content, pIntent);  
								        // The fixed id 1 makes each notification replace the
								        // previous one, so only the last new homework stays
								        // visible.
								        nm.notify(1, n); 
									}
									// Only the first homework in the reply sets the stored hwid,
									// which is presumably what getHomeWorkId reads next time.
									if (i == 0) {
										AccentZSharedPreferences.setHwid(activity, work.hwid);
									}
									// Both dates are stored in one column joined by "&", e.g.
									// "A&B".
									DatabaseUtil.saveHomeWork(
											actDb,
											work.content,
											work.teacherName,
											(work.createDate +"&"+ work.endDate),
											work.hwid,"accentzUser");
									// isNull is true for a missing key or JSON null, so homework
									// without sub-items saves no HWork rows.
									if (!jo.isNull("homework")) {
										JSONArray hwArray = jo
												.optJSONArray("homework");
										for (int j = 0; j < hwArray.length(); j++) {
											JSONObject josub = hwArray
													.optJSONObject(j);
											HWork subWork = new HWork();
											subWork.bookId = josub
													.optInt("bookId");
											subWork.bookName = josub
													.optString("bookName");
											subWork.lessonName = josub
													.optString("lessonName");
											subWork.lessonId = josub
													.optLong("lessonId");
											work.hwids.add(subWork);

											// books is local to this reply, so titles are fetched
											// once per book; three lessons of book 7 trigger one
											// getTitles call.
											if (!books
													.contains(subWork.bookId)) {
												GetLessonTitlesUtil
														.getInstance()
														.getTitles(
																subWork.bookId,
																AccentZSharedPreferences.getMacAddress(activity),
																String.valueOf(AccentZSharedPreferences.getVersioncode(activity)));

												books.add(subWork.bookId);
											}
											// Names are restored before saving, so stored names
											// contain apostrophes instead of '@'.
											subWork.bookName=subWork.bookName.replace("@", "'");
											subWork.lessonName=subWork.lessonName.replace("@", "'");
											DatabaseUtil
													.saveHWork(
															actDb,activity,
															subWork.bookId,
															subWork.lessonId,
															subWork.bookName,
															subWork.lessonName,
															work.hwid,"accentzUser");
										}
									}
									// Each homework is added after its rows are saved, keeping the
									// list in reply order.
									homeWorks.add(work);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Returns whatever the callback assigned: null, an empty list or the parsed homework.
		return homeWorks;
	}
	
	@Override
	protected void onPostExecute(List<HomeWork> result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		// The listener must handle a null result when the request or parse fails.
		onTaskFinishListener.onGetHomeWorkFinish(result);
	}
}
