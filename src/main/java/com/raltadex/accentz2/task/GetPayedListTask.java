/*
 * Syncs the local book table with the user's course list from the server. doInBackground posts a
 * getMyCourseV2 request carrying the stored version code, MAC address, school id, user name and
 * password. The response listener then reads the local book ids and parses the server array into a
 * BookFeed. It saves that feed, records the server ids in shared preferences and deletes local
 * books missing from the server list. Cancellation is checked before each stage, and no data is
 * returned; onPostExecute only signals onTaskFinish.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ycode.utils.DateTimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPayedListTask extends
		AsyncTask<String, Void, Void> {
	private Activity activity;
	private String serverUrl;
	private Context context;
	private OnTaskFinishListener onTaskPostResultListener;
	private long lid;
	/**
	 * Taken from the application in the constructor, so the activity passed in must belong to
	 * AccentZApplication or the cast throws ClassCastException.
	 */
	private SQLiteDatabase db;//数据库对象
	public GetPayedListTask(Activity activity, OnTaskFinishListener onTaskPostResultListener) {
		super();
		this.activity = activity;
		this.context = activity;
		this.onTaskPostResultListener = onTaskPostResultListener;
		this.db = ((AccentZApplication) activity.getApplication()).getDatabase();
	}


	@Override
	protected Void doInBackground(String... params) {
		// Each isCancelled check below lets a cancelled task stop before the next network or
		// database step; work already saved is not rolled back.
		if (isCancelled()!=true){
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil.createSendInfo(activity, new String[] {
					"42",
					String.valueOf(AccentZSharedPreferences.getVersioncode(activity)),
					"102",
					AccentZSharedPreferences.getMacAddress(activity),
					"23h2",
					"2fd1",
					"getMyCourseV2",
					AccentZSharedPreferences.getSchoolId(context),
					AccentZSharedPreferences.getUserName(context),
					AccentZSharedPreferences.getUserPwd(context) });
			postdata.put("msg", base64Str);
			if (AccentZSharedPreferences.getSchoolUrl(context) == null) {
				serverUrl = "http://server.example/webinterface/webcall.action";
			} else {
				serverUrl = AccentZSharedPreferences.getSchoolUrl(context)
						+ "webinterface/webcall.action";
			}
			try {
				if (isCancelled()!=true) {
					httpUtil.makeHTTPRequest(serverUrl, postdata, null,
							new CommHttpClientUtil.OnResponseReceivedListener() {

								@Override
								public void onResponseReceived(String response, int requestID) {
									try {
										if (isCancelled()!=true) {
											String real = CommonUtil.getRealJson(response);
											// An empty or blank extracted body ends the callback
											// without touching the database.
											if (real != null && real.trim().length() > 0) {
												if (isCancelled()!=true) {
													if (db != null && db.isOpen()) {
														Cursor cursor = db.query("book", null, null,
																null, null, null, null);
														List<Long> localBookids = new ArrayList<Long>();	//从本地数据库中获取的bookID
														if (cursor != null&&!cursor.isClosed()) {
															// The cursor is walked from the last row back to the
															// first, collecting every book_id; an empty table
															// leaves the list empty, and a non-numeric id makes
															// Long.valueOf throw, which the outer catch logs,
															// ending the sync.
															cursor.moveToLast();
															while (cursor.isBeforeFirst() != true) {
																String ids = cursor.getString(cursor
																		.getColumnIndex("book_id"));
																localBookids.add(Long.valueOf(ids));
																cursor.moveToPrevious();
															}
															cursor.close();
														}
														List<Long> newBookIds = new ArrayList<Long>();//从服务器获取的bookID
														List<Long> removeBookIds = new ArrayList<Long>();
														List<String> netWorkList = new ArrayList<String>();//存储所有networkBookIds的集合
														JSONArray jsonArray;
														try {
															jsonArray = new JSONArray(real);
															BookFeed mBookFeed = new BookFeed();
															if (isCancelled()!=true) {
																for (int i = 0; i < jsonArray.length(); i++) {// Book
																	JSONObject jsonObject = jsonArray
																			.getJSONObject(i);
																	Book book = new Book();
																	//添加到list集合中
																	if (!jsonObject.isNull("bookIndexInSeries")) {
																		book.id = jsonObject.optLong("bookIndexInSeries");
																		netWorkList.add(book.id + "");
																	}
																	if(book.id != 0) {
																		newBookIds.add(book.id);//服务器的bookID

																		new ArrayList<>().clear();
																		book.name = jsonObject.optString("bookName");
																		// Every '@' in the name becomes an apostrophe, e.g.
																		// "Tom@s" becomes "Tom's".
																		if (book.name.contains("@")) {
																			book.name = book.name.replace("@", "'");
																		}
																		book.description = jsonObject
																				.optString("intro");
																		book.courseNumber = jsonObject.optInt("courseNumber");
																		book.payModel = jsonObject.optInt("istranslation");
																		book.image = jsonObject.optString("img");
																		book.isProduct = 1;
																		book.lessons = new ArrayList<>();
																		book.fieldDistinction = jsonObject.optString("fieldDistinction");
																		// A book with downloaded lessons gets today's date
																		// as step and stepAll "true", whatever its stored
																		// stepAll was; without downloads step is empty and
																		// stepAll "false". If getBook returns null, both
																		// fields keep their defaults.
																		if (DatabaseUtil.isBookHasDownloadLesson(db, book.id)) {
																			Book bookOld = DatabaseUtil.getBook(db, context, book.id);
																			if(bookOld!=null&& !"true".equals(bookOld.stepAll)){
																				book.step = DateTimeUtils.getCurrentDate();
																				book.stepAll="true";
																			}else if(bookOld!=null&& "true".equals(bookOld.stepAll)){
																				book.stepAll=bookOld.stepAll;
																				book.step = DateTimeUtils.getCurrentDate();
																			}
																		}else{
																			book.step ="";
																			book.stepAll="false";
																		}

																		// The value is discarded, but a missing payStauts
																		// key throws JSONException, which abandons the loop
																		// before any book is saved or deleted.
																		jsonObject.getString("payStauts");

																		mBookFeed.addBook(book);
																	}
																}
																// Saved as the list's toString form, e.g. ids 3 and
																// 7 give "[3, 7]".
																AccentZSharedPreferences
																		.setBookListedID(activity
																				.getApplicationContext(),
																				netWorkList.toString());

																if (isCancelled()!=true) {
																	if (db != null && db.isOpen()) {
																		DatabaseUtil.saveAllBooks(db, mBookFeed,
																				1, context);
																		String bidStr = "";
																		List<Long> delect = new ArrayList<Long>();	//当前要删除的
																		//遍历对比，看本地的课程表中的课程是否存在，不存在的删除
																		for (Long localBookid : localBookids) {
																			if (!newBookIds.contains(localBookid)) {
																				delect.add(localBookid);
																			}
																		}

																		if(delect.size()>0){
																			bidStr = delect.toString();
																		}
																		// Strips the brackets of the toString form; when
																		// nothing is to be deleted bidStr stays empty and is
																		// still passed to deleteBookNew2.
																		if(bidStr.length()>0){
																			bidStr = bidStr.substring(
																				1,
																				bidStr.length() - 1);
																		}
																		if (isCancelled()!=true) {
																			if (db != null && db.isOpen()) {
																				DatabaseUtil.deleteBookNew2(db, bidStr);
																			}
																		}

																	}
																}
															}

														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												}
											}
										}
									}catch (Exception e){
										// Any other failure inside the callback, including
										// database errors, is logged and swallowed, so the task
										// still finishes normally.
										MyLog.e("WXT", "类名===GetPayedListTask===方法名===onResponseReceived: "+e.toString());
										e.printStackTrace();
									}
								}
							}, 1);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
		return null;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Reached whenever the task was not cancelled, whether or not the sync succeeded, so the
		// listener can't tell success from failure.
		onTaskPostResultListener.onTaskFinish();
	}

}
