/*
 * Shows the exam packages of one book and exam type, both taken from the launch Intent, and opens
 * a downloaded package in the practice screen that fits its type. With no network the list is
 * parsed from JSON cached in the exam database; otherwise GetExamListTask fetches it and caches
 * it. Either way ExamInfoLoader then reads the stored download records into mExamInfos, and only
 * after that is TestDownLoadAdapter created, so the list handlers depend on that load. Tapping a
 * downloaded item runs getSeverMd5, which compares the server MD5 with the local zip before
 * showDialog unzips, parses and launches; on a mismatch or a missing file, reloadExamZip drops the
 * record and offers a re-download.
 */
package com.raltadex.test;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.adapter.TestDownLoadAdapter;
import com.raltadex.test.db.ExamDatabaseHelper;
import com.raltadex.test.db.SQLiteCursorLoader;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamBook;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.test.model.ExamList;
import com.raltadex.test.util.XmlParseUtils;
import com.raltadex.test.util.ZipUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * 试卷包下载Activty
 * 
 */
@SuppressLint("NewApi")
public class ReadDownLoadActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String TAG = "TestDownLoadActivity";
	private ListView mLvExam;
	private List<Exam> mExams;
	/**
	 * Static so that the static ExamInfoLoader can read its bookId; init reassigns it from each
	 * launch Intent.
	 */
	private static ExamBook mExamBook;
	private String mExamType;
	public static final String EXAM_BOOK = "exam_book";
	public static final String TYPE_EXAM = "type_exam";
	/**
	 * Download records keyed by examId, rebuilt in onLoadFinished; a missing key means the exam
	 * has no stored record. It stays null until the loader first finishes.
	 */
	private ArrayMap<String, ExamInfo> mExamInfos;
	private TestDownLoadAdapter mTestDownLoadAdapter;
	public int isUnzipSucess;
	private Button mBtnBack;
	private ExamContent mExamContent;
	private EventContent mEventContent;
	private TextView mTvTitle, bookname, bookLength;
	public static final String TYPE_EXAM_CONTENT = "type_exam_content";
	public static final String TYPE_EVENT_CONTENT = "type_event_content";
	public static final String EXAM_BOOK_CONTENT = "exam_book_content";
	/**
	 * Exam the caller wants to jump to; onCreate turns an absent extra into "", so the equals
	 * checks below never see null.
	 */
	String examId;
	/**
	 * When true and examId is set, onLoadFinished skips downloading and goes straight to the MD5
	 * check for that exam.
	 */
	boolean isDown;
	boolean isCanDown;
	//用于存放进入试卷包列表前应试卷包联网请求MD5获取的试卷包MD5值 
	String md5="";
	//文件路径不存在
	public static final String FILE_NOT_EXIT="flie_not_exit";
	//文件MD5值对比错误
	public static final String MD5_ERROR="md5_error";
	//MP3时间检测错误
	public static final String MP3_TIME_ERROR = "mp3_time_error";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_down_load);
		init();
		examId = getIntent().getStringExtra("examId");
		// Normalised before the list handlers and the loader compare against it.
		examId = TextUtils.isEmpty(examId) ? "" : examId;
		isDown = getIntent().getBooleanExtra("isDown", false);
		isCanDown = getIntent().getBooleanExtra("isCanDown", false);
		mLvExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Exam exam = (Exam) parent.getItemAtPosition(position);
				ExamInfo examInfo = mExamInfos.get(exam.examId);
				if(examInfo == null){
					ToastUtils.show(ReadDownLoadActivity.this, "请先下载");
					return;
				}
				// Only items whose record has downloaded == 1 can be opened; a missing record and
				// any other value both give the same "download first" toast.
				if (examInfo.downloaded == 1) {
					System.out.println("isCanDown"+isCanDown);
					// When the adapter's isPay is false, an exam with isFree == 2 opens only if it
					// is the one named by examId; any other such exam gets the adapter's dialog
					// instead.
					if(!mTestDownLoadAdapter.isPay&&exam.isFree==2&&!examId.equals(exam.examId)) {
						mTestDownLoadAdapter.creatDialog();
						return; 
						
					}
					
					// Opening always goes through the server MD5 check, which ends in showDialog
					// or in a re-download prompt.
					getSeverMd5(examInfo, exam, mExamBook.bookName,position);
				
				} else {
					ToastUtils.show(ReadDownLoadActivity.this, "请先下载");
					return;
				}
			}
		});
		mLvExam.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Exam exam = (Exam) parent.getItemAtPosition(position);
				ExamInfo examInfo = mExamInfos.get(exam.examId);
				if(examInfo == null){
					ToastUtils.show(ReadDownLoadActivity.this, "请先下载");
					return true;
				}
				
				if (examInfo.downloaded == 1) {
					// A long press on a downloaded item opens the adapter's delete dialog;
					// returning true consumes the event, so no click follows it.
					mTestDownLoadAdapter.delDialog(examInfo, exam);
				} else {
					ToastUtils.show(ReadDownLoadActivity.this, "请先下载");
					return true;
				}
				return true;
			}
		});
        
		// A state of 0 takes the offline path: the list comes from the database cache and the
		// loader is started directly, with no progress dialog.
		if (Commutil.getNetWorkState(this) == 0) {
			/**
			 * 链接不上先从本地拿列表数据
			 */
			if (getLocationData() == null) {
				ToastUtils.show(this, "列表获取失败,请检查网络!");
			} else {
				mExams.addAll(getLocationData().examList);
				bookLength.setText("共" + mExams.size() + "课");
			}
			// Started even when no cached list was found, so an adapter is still created and
			// mExamInfos filled.
			getSupportLoaderManager().initLoader(0, null,
					new ExamInfoLoaderCallbacks());
		} else {
			// Parameter order must match params[0..3] in doInBackground: domain, student id, exam
			// type, book id.
			new GetExamListTask().execute(
					AccentZSharedPreferences.getDomain(ReadDownLoadActivity.this),
					AccentZSharedPreferences.getStuId(ReadDownLoadActivity.this),
					mExamType, mExamBook.bookId);
		}
	}

	/**
	 * 从本地获取试卷列表
	 */

	private ExamList getLocationData() {
		ExamList examList = null;
		// Reads the raw JSON that doInBackground stored for this type and book. It returns null
		// when nothing is cached or when Gson throws, because the exception is swallowed.
		String examData = ExamInfoManage.get(this).mDatabaseHelper
				.getExamData(mExamType, mExamBook.bookId);
		if (!TextUtils.isEmpty(examData)) {
			try {
				Gson gson = new Gson();
				Type listType = new TypeToken<ExamList>() {
				}.getType();
				examList = gson.fromJson(examData, listType);
			} catch (Exception e) {

			}
		}
		return examList;
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		mLvExam = (ListView) findViewById(R.id.downlistlistciew);
		mBtnBack = (Button) findViewById(R.id.btndown_test_back);
		mTvTitle = (TextView) findViewById(R.id.tv_testDownLoad_title);
		bookname = (TextView) findViewById(R.id.book_name);
		bookLength = (TextView) findViewById(R.id.book_length);
		mBtnBack.setOnClickListener(this);
		mExams = new ArrayList<Exam>();
		// Later steps read mExamBook.bookId and bookName without a check, so callers are expected
		// to pass EXAM_BOOK.
		mExamBook = (ExamBook) getIntent().getSerializableExtra(EXAM_BOOK);
		mExamType = getIntent().getStringExtra(TYPE_EXAM);
		 // Type "1" shows a listening courseware title, "2" a listening-speaking courseware title,
		 // and any other value, including null, a reading test title.
		 if ("1".equals(mExamType)) {
			mTvTitle.setText("听力课件下载");
		} else if("2".equals(mExamType)){
			mTvTitle.setText("听说课件下载");
		}else {
			mTvTitle.setText("阅读测试");
		}
		if (mExamBook != null) {
			bookname.setText(mExamBook.bookName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btndown_test_back:
			// A downLoadIndex other than -1 means the adapter reports a download in progress, so
			// leaving must be confirmed first.
			if (mTestDownLoadAdapter != null
					&& mTestDownLoadAdapter.downLoadIndex != -1) {
				creatDialog();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 按back键
	 */
	@Override
	public void onBackPressed() {
		if (mTestDownLoadAdapter != null
				&& mTestDownLoadAdapter.downLoadIndex != -1) {
			creatDialog();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * 提示Dialog
	 */
	private void creatDialog() {
		// Confirmation before leaving mid-download. Cancel only closes it. Confirm finishes the
		// activity, and onDestroy then cancels the adapter's downloads. Back cannot dismiss it
		// because it is not cancelable.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.follow_pracitce_dialog);
		Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
		Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText("试卷正在下载，离开本页将导致下载终止。 确认离开？");
		ldms_btn.setText("取消");
		vip_btn.setText("确定");
		ldms_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		vip_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				dialog.cancel();
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}


	/**
	 * 停止所有的下载线程
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is null if the loader never finished, for example when the online list came
		// back empty.
		if (mTestDownLoadAdapter != null) {
			mTestDownLoadAdapter.cancelDownLoad();
		}
	}

	/**
	 * 解析试卷内容的XML
	 * 
	 * @param examInfo
	 */
	private void parseData(ExamInfo examInfo, Exam exam2) {
		try {
			// File names are appended straight to examDir, so examDir must end with "/". Any parse
			// exception sets mExamContent to null, which showDialog treats as an invalid package.
			mExamContent = XmlParseUtils.parseExam(examInfo.examDir
					+ "exam.xml");
			mExamContent.examDir = examInfo.examDir;
			mExamContent.homeWorkId =exam2.homeWorkId;
			mEventContent = XmlParseUtils.parseEvent(examInfo.examDir + "event.xml");
		} catch (Exception e) {
			e.printStackTrace();
			mExamContent = null;
		}
	}

	/**
	 * Dialog访问
	 * 
	 * @param examInfo
	 * @param bookName
	 */
	@SuppressLint({ "InflateParams", "NewApi", "InlinedApi" })
	public void showDialog(ExamInfo examInfo, Exam exam, String bookName,int postion) {
		try {
			// Re-extracts when the directory holds too few files. For example, with a count of 10
			// and 6 entries on disk, 6 + 2 = 8 < 10, so unzip runs; with 8 entries, 10 < 10 fails
			// and it is skipped. Failures are only printed, and parsing goes ahead.
			int count = ZipUtils.readZipFile(examInfo.examDir
					+ examInfo.examName);
			String[] mListFiles = new File(examInfo.examDir).list();
			int fileMaxNum = mListFiles.length + 2;
			if (fileMaxNum < count) {
				mTestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(
						examInfo.examDir + examInfo.examName, examInfo.examDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		parseData(examInfo, exam);
		if (mExamContent != null && mExamContent.group != null) {
			for (int i = 0; i < mExamContent.group.size(); i++) {
				String grouptype = mExamContent.group.get(i).groupType;
				// Only group types 1, 4, 5, 6 and 7 are accepted; any other group rejects the
				// whole exam with a toast.
				switch (Integer.parseInt(grouptype)) {
				case 1:
				case 4:
				case 5:
				case 6:
				case 7:
					break;
				default:
					Toast.makeText(this, "暂不支持该试卷，请在网站端练习", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}
			// Answer-card exams are refused even when every group type is accepted.
			if ("1".equals(mExamContent.isAnswerCard)) {
				Toast.makeText(this, "暂不支持答题卡试卷，请在网站端完成", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (TextUtils.equals(mExamType, "1")) {
				// For listening exams without event times, PlaybacktestActivity is still started,
				// but with the extra "other" set to true; with times present that extra is left
				// out.
				if(mEventContent.times==null||mEventContent.times.isEmpty()){
					Intent intent = new Intent(
							this, PlaybacktestActivity.class);
					intent.putExtra(ReadDownLoadActivity.TYPE_EXAM_CONTENT,
							mExamContent);
					intent.putExtra(ReadDownLoadActivity.TYPE_EVENT_CONTENT,
							mEventContent);
					intent.putExtra(ReadDownLoadActivity.EXAM_BOOK_CONTENT,
							mExamBook.bookName);
					intent.putExtra("other", true);
					startActivity(intent);
					
					return;	
				}
				
				Intent intent = new Intent(this,
						PlaybacktestActivity.class);
				intent.putExtra(ReadDownLoadActivity.TYPE_EXAM_CONTENT,
						mExamContent);
				intent.putExtra(ReadDownLoadActivity.TYPE_EVENT_CONTENT,
						mEventContent);
				intent.putExtra(ReadDownLoadActivity.EXAM_BOOK_CONTENT,
						mExamBook.bookName);
				startActivity(intent);
			} else if (TextUtils.equals(mExamType, "2")) {
				// Listening-speaking exams need event times; without them nothing is launched.
				if(mEventContent.times==null||mEventContent.times.isEmpty()){
					ToastUtils.show(this, "试卷内容出错，请联系客服");
					return;	
				}
				Intent intent = new Intent(this,
						TestRecordActivity.class);
				intent.putExtra(ReadDownLoadActivity.TYPE_EXAM_CONTENT,
						mExamContent);
				intent.putExtra(ReadDownLoadActivity.TYPE_EVENT_CONTENT,
						mEventContent);
				intent.putExtra(ReadDownLoadActivity.EXAM_BOOK_CONTENT,
						mExamBook.bookName);
				startActivity(intent);
			} else if (TextUtils.equals(mExamType, "4")) {
				// Reading exams need both 0.txt and exam.xml in the package directory. This
				// activity finishes after ReadActivity starts, unlike the other types. Types not
				// matched here do nothing.
				File file = new File(mExamContent.examDir + "/0.txt");
				File fileXml = new File(mExamContent.examDir + "/exam.xml");
				if (file.exists()&&fileXml.exists()) {
					Intent intent = new Intent(this,
							ReadActivity.class);
					intent.putExtra(ReadDownLoadActivity.TYPE_EXAM_CONTENT,
							mExamContent);
					intent.putExtra(ReadDownLoadActivity.EXAM_BOOK_CONTENT,
							mExamBook.bookName);
					startActivity(intent);
					finish();
				}else {
					 Toast.makeText(this, "试卷包异常，请尝试删除后重新下载", Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			ToastUtils.show(this, "试卷无效，请重新下载");
			// A nonzero isUnzipSucess from the last unzip adds a second toast about a damaged
			// package.
			if (mTestDownLoadAdapter.isUnzipSucess != 0) {
				ToastUtils.show(this, "试卷包被损坏，请重新下载");
			}
			
			// Removing the stored record and the map entry makes the item show as not downloaded,
			// so the user can fetch it again.
			ExamInfoManage
					.get(this)
					.mDatabaseHelper
					.deleteExamInfo(
							AccentZSharedPreferences.getStuId(ReadDownLoadActivity.this),
							mExamBook.bookId, exam.examId);
			mExamInfos.remove(exam.examId);
			mTestDownLoadAdapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * 通过网络获取试卷包列表
	 * 
	 *
	 */
	public class GetExamListTask extends AsyncTask<String, Void, ExamList> {
		/**
		 * Set from inside the response callback; doInBackground returns whatever this field holds
		 * after makeHTTPRequest returns.
		 */
		private ExamList examList;
		private String serverUrl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogCommon
					.showDialog(getSupportFragmentManager(), "正在加载...");
		}

		@Override
		protected void onPostExecute(ExamList result) {
			super.onPostExecute(result);
			// With an empty or failed result the loader is never started, so no adapter is set and
			// the back button finishes directly.
			if (result == null || result.examList == null
					|| result.examList.isEmpty()) {
				bookLength.setText("共" + 0 + "课");
				ProgressDialogCommon.dismissDialog();
				return;
			} else {
				mExams.addAll(result.examList);
				bookLength.setText("共" + mExams.size() + "课");
				// Leaves the progress dialog open; onLoadFinished dismisses it once the download
				// records are in.
				getSupportLoaderManager().initLoader(0, null,
						new ExamInfoLoaderCallbacks());
			}
		}

		@Override
		protected ExamList doInBackground(String... params) {
			try {
				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				// The method name "getExamList" is followed by the four task parameters in the
				// order execute received them.
				String userinfo = CommonUtil.createSendInfo(ReadDownLoadActivity.this,
						"42", AccentZSharedPreferences.getVersioncode(ReadDownLoadActivity.this) + "",
						"102", AccentZSharedPreferences.getMacAddress(ReadDownLoadActivity.this),
						"23h2", "2fd1", "getExamList", params[0], params[1],
						params[2], params[3]);
				// A stored school URL selects that server's endpoint; a null one falls back to the
				// default endpoint.
				if (AccentZSharedPreferences.getSchoolUrl(ReadDownLoadActivity.this) == null) {
					serverUrl = "http://webcall.example/webinterface/webcall.action";
				} else {
					serverUrl = AccentZSharedPreferences.getSchoolUrl(ReadDownLoadActivity.this) + "/webinterface/webcall.action";
				}
				postdata.put(
						"msg", userinfo);
				httpUtil.makeHTTPRequest(serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String result,
									int statusCode) {
								Utils.Loge(getClass(), "第二级列表  -->>>  "
										+ result);
								/**
								 * 此处去存数据库，下次进来直接从数据库中拿去
								 */
								ExamInfoManage.get(ReadDownLoadActivity.this)
										.mDatabaseHelper
										.saveExamData(mExamType,
												mExamBook.bookId, result);
								try {
									Gson gson = new Gson();
									Type listType = new TypeToken<ExamList>() {
									}.getType();
									examList = gson.fromJson(result, listType);
								} catch (Exception e) {
									// If Gson cannot parse the response, the previously cached
									// list is used instead.
									examList = getLocationData();
								}
							}
						}, 1);
			} catch (IOException e) {
				// Network I/O failure also falls back to the cached list, which may be null.
				examList = getLocationData();
			}
			return examList;
		}
	}

	/**
	 * LoaderManager 回调接口
	 * 
	 *
	 */
	private class ExamInfoLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<Cursor> {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new ExamInfoLoader(ReadDownLoadActivity.this);
		}

		/**
		 * 数据更新成功后
		 */
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// The cast holds because ExamInfoLoader returns the exam database helper's
			// ExamInfoCursor.
			ExamDatabaseHelper.ExamInfoCursor cursor = (ExamDatabaseHelper.ExamInfoCursor) data;
			// A new map is built on each load, so records removed from the database since then
			// disappear here.
			mExamInfos = new ArrayMap<String, ExamInfo>();
			ExamInfo examInfo;
			if (cursor.moveToFirst()) {
				while (!cursor.isBeforeFirst() && !cursor.isAfterLast()) {
					examInfo = cursor.getExamInfo();
					mExamInfos.put(examInfo.examId, examInfo);
					cursor.moveToNext();
				}
			}
			// The adapter shares this map instance, so later removals followed by
			// notifyDataSetChanged change which items show as downloaded.
			mTestDownLoadAdapter = new TestDownLoadAdapter(
					ReadDownLoadActivity.this, mExams, mExamType, mExamBook, mExamInfos,isCanDown,examId);
			mLvExam.setAdapter(mTestDownLoadAdapter);
			if (!TextUtils.isEmpty(examId)) {
				boolean flag = false;
				int index = -1;
				// Finds the requested exam's position, scrolls to it, and keeps the index for the
				// download or MD5 step.
				for (int i = 0; i < mExams.size(); i++) {
					if (mExams.get(i).examId.equals(examId)) {
						mLvExam.setSelection(i);
						flag = true;
						index = i;
						break;
					}
				}
				if (!flag) {
					ToastUtils.show(ReadDownLoadActivity.this, "没有找到该试卷，请联系客服人员");
					ProgressDialogCommon.dismissDialog();
					return;
				}
				// Starts the download through the adapter; the record passed may be null if the
				// exam was never stored.
				if (!isDown) { //下载试卷包
					mTestDownLoadAdapter.downloadItem(mExams.get(index), index,
							mExamInfos.get(examId),isCanDown);
				} else {//只进行试卷包MD5验证 
					ExamInfo e = mExamInfos.get(examId);
					getSeverMd5(e, mExams.get(index),
							mExamBook.bookName,index);
				}
			}
			// The per-student, per-book folder is external storage
			// /velranex/exam/<stuId>/<bookId>/. When no records exist, it is created if needed and
			// handed to deleteFile so files without a record are cleared.
			String examDir = Environment.getExternalStorageDirectory()
					+ "/velranex/exam/"
					+ AccentZSharedPreferences.getStuId(ReadDownLoadActivity.this)
					+ "/" + mExamBook.bookId + "/";
			if (mExamInfos.isEmpty()) {
				File file = new File(examDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				FileOperateUtils.deleteFile(file);
			}
			// Closes the progress dialog opened by GetExamListTask. On the offline path no dialog
			// was shown.
			ProgressDialogCommon.dismissDialog();
		}

		/**
		 * 数据重置为空
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// Detaching the adapter keeps the list from reading a cursor the LoaderManager has
			// reset.
			mLvExam.setAdapter(null);
		}

	}

	/**
	 * A static nested class cannot reach instance fields, which is why it reads the static
	 * mExamBook.
	 */
	private static class ExamInfoLoader extends SQLiteCursorLoader {
		public ExamInfoLoader(Context context) {
			super(context);
		}

		@Override
		protected Cursor loadCursor() {
			// Queries the records for the current student and book only.
			return ExamInfoManage
					.get(getContext())
					.mDatabaseHelper
					.queryExamInfo(
							AccentZSharedPreferences.getStuId(getContext()),
							mExamBook.bookId);
		}
	}
 /**
  * 第二次联网请求进行试卷包的MD5验证
  * @param examInfos
  * @param exam
  * @param bookName
  */
	public void getSeverMd5(final ExamInfo examInfos ,final Exam exam ,final String bookName,final int postion){
		// Cleared so that a value from an earlier exam is never compared against this one.
		md5="";
		
		String userinfo = CommonUtil.createSendInfo(
				ReadDownLoadActivity.this, "42",
				AccentZSharedPreferences.getVersioncode(ReadDownLoadActivity.this) + "",
				"102", AccentZSharedPreferences.getMacAddress(ReadDownLoadActivity.this),
				"23h2", "2fd1", "getExamMD5",exam.examId);
		String serverUrl;
		if (AccentZSharedPreferences.getSchoolUrl(ReadDownLoadActivity.this) == null) {
			serverUrl = "http://webcall.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(ReadDownLoadActivity.this) + "/webinterface/webcall.action";
		}
		// The request is a GET with the encoded message as the msg query parameter, unlike the
		// POST in GetExamListTask.
		String murl = serverUrl + "?msg=" + userinfo;
		// The 5000 timeout is passed to the HttpUtils constructor, and both cache expiries are 0,
		// so each tap fetches a fresh MD5 rather than a cached reply.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, murl, new RequestCallBack<String>() {
			@Override
			public void onFailure(
					HttpException arg0,
					String arg1) {
				// If the request fails, the exam opens without verification.
				showDialog(examInfos, exam,bookName,postion);
				ShowDialogUtil.closeProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String status = jsonObject.getString("status");
					// Only status "0" triggers the comparison; any other status opens the exam
					// directly.
					if ("0".equals(status)) {
						md5 = jsonObject.getString("MD5");
						// Both hashes are uppercased, so hex letter case does not affect the
						// equality check.
						md5 = md5.toUpperCase();
						MyLog.i("TAG_MD5", "从服务器获取的试卷包md5值 = " + md5);
						
						String examZipPath = examInfos.examDir
								+ examInfos.examName;
						MyLog.i("TAG_MD5", "SD卡中试卷包的路径 = " + examZipPath);
						File examZipFile = new File(examZipPath);
						if (examZipFile.exists()) {
							String examZipFileMD5 = Commutil.getFileMD5String(examZipFile);
							examZipFileMD5 = examZipFileMD5.toUpperCase();
							MyLog.i("TAG_MD5", "SD卡中试卷包的MD5值 = " + examZipFileMD5);
							if (md5.equals(examZipFileMD5)) {
								showDialog(examInfos, exam,bookName,postion);
								
							}else{
								//试卷包md5值对比不通，弹出重新下载提示
								reloadExamZip(MD5_ERROR,exam, postion);
							}
						}else{
						    //文件路径不存在
							reloadExamZip(FILE_NOT_EXIT,exam, postion);
						}
					}else{
						//status不为0时直接打开试卷
						showDialog(examInfos, exam,bookName,postion);
					}
				} catch (Exception e) {
					// A JSON error opens nothing; only the progress indicator is closed below.
					e.printStackTrace();
				}
				ShowDialogUtil.closeProgress();

			}

		});
	}
	/**
	 * 试卷包重新下载
	 * @param errorCase //用于判断出错情况并分别进行提示
	 */
	private void showTip(final int index, final String errorCase) {
		// Re-download prompt. The confirm button chooses the adapter's downloadItem overload by
		// errorCase, and the record is looked up by the examId field, not by the tapped exam.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.showgradetip);
		TextView tip_title_score = (TextView) dialog.findViewById(R.id.tip_title_score);
		tip_title_score.setText("提示");
		TextView tip_tv_socre = (TextView) dialog.findViewById(R.id.tip_tv_socre);
		tip_tv_socre.setText("试卷包异常，请重新下载");
		TextView tv_jixutixing = (TextView) dialog.findViewById(R.id.tv_jixutixing);
		TextView tv_buzaitishi = (TextView) dialog.findViewById(R.id.tv_buzaitishi);
		tv_jixutixing.setText("重新下载");
		tv_buzaitishi.setText("取消");
		tv_jixutixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				//根据类型进行试卷包重新下载
				if(errorCase.equals(MD5_ERROR) || errorCase.equals(MP3_TIME_ERROR)){
					mTestDownLoadAdapter.downloadItem(mExams.get(index), index,
							mExamInfos.get(examId),isCanDown,errorCase);
				}else{
					mTestDownLoadAdapter.downloadItem(mExams.get(index), index,
							mExamInfos.get(examId),isCanDown);
				}
			}
		});
		tv_buzaitishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		// The MD5 callback can arrive after the user has left, and showing a dialog on a finishing
		// activity is skipped.
		if(!isFinishing()){
			dialog.show();	
		}
	}
	
	/**
	 * 试卷包重新下载
	 * @param errorCase
	 * @param exam
	 * @param postion
	 */
	private void reloadExamZip(String errorCase,Exam exam,int postion){
		// The record is dropped before the prompt is shown, so the item reads as not downloaded
		// even if the user cancels.
		ExamInfoManage
		.get(ReadDownLoadActivity.this)
		.mDatabaseHelper
		.deleteExamInfo(
				AccentZSharedPreferences.getStuId(ReadDownLoadActivity.this),
				mExamBook.bookId, exam.examId);
		mExamInfos.remove(exam.examId);
		mTestDownLoadAdapter.notifyDataSetChanged();
		showTip(postion, errorCase);
	}
}
