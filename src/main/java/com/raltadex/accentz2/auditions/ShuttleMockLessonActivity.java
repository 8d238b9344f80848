/*
 * Lesson-list screen for an audition book, built on TestDownLoadActivity, which reads the book id,
 * match state and shuttle item from its intent. From match stage 2 on, a cross-server URL is
 * built, and getMyServerUrl and the adapter use it in place of the default server. getExamList
 * runs a background task that asks "inquiryLessonV2" for the book's lessons and turns each into an
 * Exam. The result is cached as JSON in the database under the exam type and book id; an empty
 * reply or an IOException falls back to getLocationData. When lessons arrive, the lesson count is
 * shown and the exam-info loader is started; tapping a lesson to speak opens the recording screen
 * with the match data.
 */
package com.raltadex.accentz2.auditions;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.adapter.ShuttleMockTestDownLoadAdapter;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleBookBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleLessonBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.test.TestDownLoadActivity;
import com.raltadex.test.TestRecordActivity;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.test.model.ExamList;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class ShuttleMockLessonActivity extends TestDownLoadActivity {
	public String				bookName;
	private String				newDomain;
	private String				newStuId;
	private ShuttleItemBean.ShuttleItem	itemBean;
	private String				crossUrl;
	private MatchStateBean		matchState	= null;
	private ShuttleLessonBean.DefinedLessonItemBean	item;
	private boolean				isMock;
	
	@Override
	protected void initBundleData() {
		item = (ShuttleLessonBean.DefinedLessonItemBean) getIntent().getSerializableExtra("data");
		matchState = (MatchStateBean) getIntent().getSerializableExtra("matchState");
		newDomain = matchState.newDomain;
		newStuId = matchState.newUserId + "";
		itemBean = (ShuttleItemBean.ShuttleItem) getIntent().getSerializableExtra("shuttleBean");
		if (itemBean != null && itemBean.matchStage >= 2) {
			crossUrl = "http://" + itemBean.crossServer + "/webinterface/webcall.action";
		}
		bookName = getIntent().getStringExtra("bookName");
		isMock = getIntent().getBooleanExtra("isMock", false);
		// The screen closes if the book item or the shuttle item is missing.
		if (item == null || itemBean == null) {
			ToastUtils.show(this, "数据获取失败，请稍后重试");
			this.finish();
		}
	}
	
	@Override
	protected void getExamList() {
		// Passes the book id and the mode flag, "2" for mock and "1" otherwise, which become the
		// last two request fields.
		new GetShuttleExamListTask().execute(item.webBookId + "", isMock ? "2" : "1");
	}
	
	@Override
	protected void initAdapter() {
		// The adapter gets the match domain, student id and cross URL along with the base class's
		// exam state.
		mTestDownLoadAdapter = new ShuttleMockTestDownLoadAdapter(this, mExams, mExamType, mExamBook, mExamInfos, isCanDown, examId, newDomain, newStuId, crossUrl);
	}
	
	@Override
	protected String getMyServerUrl() {
		// Returns the cross URL when one was built, and the base class's URL when crossUrl is null
		// or empty.
		return TextUtils.isEmpty(crossUrl) ? super.getMyServerUrl() : crossUrl;
	}
	
	@Override
	public String getMyBase64(String command, String[] body) {
		// Requests encoded through this method carry the match's domain in place of the default.
		return CommonUtil.getCrossBase64Request(this, command, body, newDomain);
	}
	
	@Override
	public void gotoSpeakTest(ExamInfo mExamInfo, Exam currentExam) {
		Intent speak = new Intent(this, TestRecordActivity.class);
		speak.putExtra("type_exam_content", mExamContent);
		speak.putExtra("type_event_content", mEventContent);
		speak.putExtra("exam_book_content", mExamBook.bookName);
		
		if (!TextUtils.isEmpty(mExamInfo.examVideoUrl)) {
			// The video path is built only when the exam has a video URL.
			String examDir = mExamInfo.examDir + "video/";
			// 获取文件名称
			String name = mExamInfo.examVideoUrl.substring(mExamInfo.examVideoUrl.lastIndexOf("/"));
			String videoPath = examDir + name;
			// 添加视频信息显示
			speak.putExtra("videoPath", videoPath);
			
		}
		// isMatch is always false here; the match data goes in the extras below.
		speak.putExtra("isMatch", false);
		
		if (matchState != null) {
			speak.putExtra("shuttleItem", matchState);
		}
		// The cross server is added only when set, but the match stage is always passed.
		if (itemBean.crossServer != null) {
			speak.putExtra("shuttleurl", itemBean.crossServer);
		}
		speak.putExtra("shuttlekind", itemBean.matchStage);
		
		startActivity(speak);
	}
	
	public class GetShuttleExamListTask extends AsyncTask<String, Void, ExamList> {
		private ExamList	examList;
		private String		serverUrl;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogCommon.showDialog(getSupportFragmentManager(), "正在加载...");
			
		}
		
		@Override
		protected void onPostExecute(ExamList result) {
			super.onPostExecute(result);
			// A null, missing or empty list sets the count label to zero and starts no loader.
			if (result == null || result.examList == null || result.examList.isEmpty()) {
				//获取数据为空
				bookLength.setText("共0课");
			} else {
				mExams.addAll(result.examList);
				
				bookLength.setText("共" + mExams.size() + "课");
				// Loader id 0 loads exam info only after mExams has the new lessons.
				getSupportLoaderManager().initLoader(0, null, new ExamInfoLoaderCallbacks());
			}
		}
		
		@Override
		protected ExamList doInBackground(String... params) {
			try {
				final CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				// The command "inquiryLessonV2" comes after the version code and MAC address,
				// followed by the book id and mode flag; the fields are encoded with the match
				// domain.
				String s2 = CommonUtil.createSendInfo(getApplicationContext(), new String[] { "42", String.valueOf(AccentZSharedPreferences.getVersioncode(getApplicationContext())), "102", AccentZSharedPreferences.getMacAddress(getApplicationContext()),
						"23h2", "2fd1", "inquiryLessonV2", params[0], params[1] }, newDomain);
				serverUrl = getMyServerUrl();
				// The encoded message is sent as the msg query parameter on the chosen server URL.
				serverUrl += "?msg=" + s2;
				
				// The listener fills examList, and the task returns whatever examList holds when
				// makeHTTPRequest returns.
				httpUtil.makeHTTPRequest(serverUrl, null, null, new CommHttpClientUtil.OnResponseReceivedListener() {
					
					@Override
					public void onResponseReceived(String result, int status) {
						MyLog.e("WXT", "类名===GetShuttleExamListTask===方法名===onResponseReceived: " + result);
						
						//保存数据
						Gson gson = new Gson();
						ShuttleBookBean shuttleBookBean = gson.fromJson(CommonUtil.getRealJson(result), ShuttleBookBean.class);
						String json;
						if (shuttleBookBean == null || shuttleBookBean.listenExamFormList == null || shuttleBookBean.listenExamFormList.size() <= 0) {
							//请求服务器返回为空
							ExamInfoManage.get(getApplicationContext()).mDatabaseHelper.saveExamData(mExamType, mExamBook.bookId, "");
							examList = getLocationData();
						} else {
							List<Exam> el = new ArrayList<Exam>();
							for (ShuttleBookBean.ListenExamFormListBean item : shuttleBookBean.listenExamFormList) {
								// Each lesson becomes an Exam with the lesson id as a string, its
								// name, the current date and its free flag.
								Exam ex = new Exam(item.phoneLessonId + "", item.name, DateTimeUtils.getCurrentDate3(), item.isFree);
								el.add(ex);
							}
							examList = new ExamList(el, mExamBook.bookId, "0");
							// The new list is stored as JSON under the same exam type and book id.
							json = gson.toJson(examList);
							ExamInfoManage.get(getApplicationContext()).mDatabaseHelper.saveExamData(mExamType, mExamBook.bookId, json);
						}
						
					}
					
				}, 1);
				
			} catch (IOException e) {
				// On an IOException the task uses local data in place of the server list.
				examList = getLocationData();
			}
			return examList;
		}
		
	}
	
}
