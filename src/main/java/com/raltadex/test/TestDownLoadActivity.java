/*
 * Shows the exams of one book and exam type, loads the list from the server or from a local JSON
 * cache when offline, and opens a downloaded exam once its package has been checked. After the
 * list arrives, a cursor loader reads the downloaded-exam records into mExamInfos, keyed by
 * examId, and only then is the adapter built. A tap goes through a pay check, then getSeverMd5,
 * then showDialog, which unzips, parses and validates the package before starting the practice
 * activity for the type. Any failed check deletes the record, drops it from mExamInfos and offers
 * a re-download through showTip.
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
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.task.GetPayuserTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.MyDialogUtils;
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
import com.raltadex.ycode.utils.FileUtils;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * 试卷列表
 * 
 */
public class TestDownLoadActivity extends RaltadexBaseActivity implements View.OnClickListener {
	public static final String TAG = "TestDownLoadActivity";

	protected ImageView mBtnBack;
	protected TextView mTvTitle;
	protected ListView mLvExam;
	/**
	 * Backing list for the adapter, filled once in onCreate from the cache or in GetExamListTask
	 * from the server.
	 */
	protected List<Exam> mExams;
	protected TestDownLoadAdapter mTestDownLoadAdapter;
	/**
	 * Intent extra keys: the first three carry parsed content and the book name to the launched
	 * activities; EXAM_BOOK and TYPE_EXAM are read from the starting Intent in init.
	 */
	public static final String TYPE_EXAM_CONTENT = "type_exam_content";
	public static final String TYPE_EVENT_CONTENT = "type_event_content";
	public static final String EXAM_BOOK_CONTENT = "exam_book_content";
	public static final String EXAM_BOOK = "exam_book";
	public static final String TYPE_EXAM = "type_exam";

	public static final String TYPE_FREE = "type_free";
	/**
	 * Static so that the static nested ExamInfoLoader can read bookId in loadCursor; it is
	 * assigned from the Intent in init before any loader starts.
	 */
	protected static ExamBook mExamBook;
	/**
	 * Compared against "1", "2" and "4" to pick the title, the validation steps and the activity
	 * to launch; any other value gets the third title.
	 */
	protected String mExamType;
	protected ExamContent mExamContent;
	protected EventContent mEventContent;
	/**
	 * Holds only exams that have a record in the database; it is rebuilt in onLoadFinished, so it
	 * is null until the first load ends. Failed checks remove entries so the row shows as not
	 * downloaded.
	 */
	protected ArrayMap<String, ExamInfo> mExamInfos;
	protected TextView bookname, bookLength;
	/**
	 * Exam requested by the caller, never null after init; it is selected and opened or downloaded
	 * automatically, and it skips the pay gate on tap.
	 */
	protected String examId;
	protected boolean isCanDown;
	/**
	 * Picks what happens to the requested exam: true verifies and opens it, false starts its
	 * download.
	 */
	protected boolean isDown;
	/**
	 * Non-empty when the page is opened for homework; it delays taps after loading, sets
	 * homeWorkId, and closes this page after an exam is launched.
	 */
	String joblistId = "";
	public int Freekind;
	public int durationerror = 0;
	/**
	 * Error-case codes passed to showTip, Commutil.getTestDownErrocode and the adapter to describe
	 * why a package was rejected.
	 */
	public static final String MD5_ERROR = "md5_error";

	public static final String FILE_NOT_EXIT = "flie_not_exit";

	/**
	 * Exam time from the MD5 response; getSeverMd5 resets it to -1 and parseData copies it into
	 * mExamContent.examTime.
	 */
	private int trueExamTime;
	public static final String MP3_TIME_ERROR = "mp3_time_error";

	public static final String MP3_TIME_DURITION_ERROR = "mp3_time_durition_error";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first because it finds the views and reads mExamBook and mExamType, which
		// every later step uses.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_down_load);
		init();
		initBundleData();
		initView();

		// A network state of 0 is treated as offline: the cached list is shown if present, and the
		// loader is started either way so downloaded records still appear.
		if (Commutil.getNetWorkState(TestDownLoadActivity.this) == 0) {
			if (getLocationData() == null) {
				ToastUtils.show(TestDownLoadActivity.this, "列表获取失败,请检查网络!");
			} else {
				mExams.addAll(getLocationData().examList);
				bookLength.setText("共" + mExams.size() + "课");
			}
			getSupportLoaderManager().initLoader(0, null, new ExamInfoLoaderCallbacks());
		} else {
			getExamList();
		}

	}

	protected void initBundleData(){
		// The "type_free" key is the same string as TYPE_FREE; the value only flows into the
		// adapter.
		joblistId = getIntent().getStringExtra("joblistindentification");
		isDown = getIntent().getBooleanExtra("isDown", false);
		isCanDown = getIntent().getBooleanExtra("isCanDown", false);
		Freekind = getIntent().getIntExtra("type_free", 0);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the task also runs again after the user returns from a launched
		// exam.
		new GetPayuserTask(TestDownLoadActivity.this).execute();
		super.onResume();
	}

	protected void getExamList() {
		// Parameter order is domain, student id, exam type, book id; doInBackground forwards them
		// in this order into the getExamList request.
		new GetExamListTask().execute(AccentZSharedPreferences.getDomain(TestDownLoadActivity.this),
				AccentZSharedPreferences.getStuId(TestDownLoadActivity.this), mExamType, mExamBook.bookId);
	}

	protected String getMyServerUrl(){
		String url;
		// Without a stored school URL a fixed default endpoint is used; the school URL is joined
		// with no separator, so it has to end with a slash.
		if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
			url = "http://estore.school-service.example/webinterface/webcall.action";
		} else {
			url = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action";
		}
		return url;
	}

	public String getMyBase64(String tag,String[] params) {
		return CommonUtil.getBase64Request(this, tag, params);
	}
	private void initView() {
		mLvExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				long currentTime = Calendar.getInstance().getTimeInMillis();
				// The debounce time lives in the adapter, so the adapter and onLoadFinished can
				// also move it; a tap 2000 ms after the last accepted one is ignored.
				if (currentTime - mTestDownLoadAdapter.lastClickTime > 3500) {
					// 如果两次按键时间间隔大于3500毫秒，则更新lastClickTime
					mTestDownLoadAdapter.lastClickTime = currentTime;

					Exam exam = (Exam) parent.getItemAtPosition(position);
					ExamInfo examInfo = mExamInfos.get(exam.examId);
					if (examInfo == null) {
						ToastUtils.show(TestDownLoadActivity.this, "请先下载");
					} else {
						if (examInfo.downloaded == 1) {

							// 判断当前用户vip等级，哪些课程能玩
							if (!mTestDownLoadAdapter.isPay && exam.isFree == 2 && !examId.equals(exam.examId)) {
								mTestDownLoadAdapter.creatDialog();
							} else if ("2".equals(mExamType) && !examId.equals(exam.examId) && !mTestDownLoadAdapter.isPay) {
								mTestDownLoadAdapter.creatDialog();
							} else {
								// Only exams with downloaded == 1 reach the server MD5 check;
								// every other case just shows a prompt.
								getSeverMd5(examInfo, exam, mExamBook.bookName, position);
							}

						} else {
							ToastUtils.show(TestDownLoadActivity.this, "请先下载");
						}
					}
				}
			}
		});

		// Long press offers deletion for downloaded exams only; returning true consumes the event
		// so no normal click follows.
		mLvExam.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Exam exam = (Exam) parent.getItemAtPosition(position);
				ExamInfo examInfo = mExamInfos.get(exam.examId);
				if (examInfo == null) {
					ToastUtils.show(TestDownLoadActivity.this, "请先下载");
				} else {
					if (examInfo.downloaded == 1) {
						mTestDownLoadAdapter.delDialog(examInfo, exam);
					} else {
						ToastUtils.show(TestDownLoadActivity.this, "请先下载");
					}
				}
				return true;
			}
		});

	}

	/**
	 * Returns null when nothing is cached for this type and book or when the JSON fails to parse;
	 * callers treat null as having no list.
	 */
	protected ExamList getLocationData() {
		String data = ExamInfoManage.get(TestDownLoadActivity.this).mDatabaseHelper.getExamData(mExamType, mExamBook.bookId);
		ExamList examList = null;
		if (TextUtils.isEmpty(data)) {

		} else {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ExamList>() {
				}.getType();
				examList = gson.fromJson(data, type);
			} catch (Exception e) {
			}
		}
		return examList;
	}

	/**
	 * Fetches and parses the exam list off the UI thread; its progress dialog stays up until the
	 * loader finishes or the list turns out empty.
	 */
	public class GetExamListTask extends AsyncTask<String, Void, ExamList> {
		private String serverUrl;
		private ExamList examList;

		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogCommon.showDialog(getSupportFragmentManager(), "正在加载...");
		}

		protected void onPostExecute(ExamList examList) {
			super.onPostExecute(examList);
			// With no exams the loader is never started, so the dialog has to be dismissed here
			// instead of in onLoadFinished.
			if (examList == null || examList.examList == null || examList.examList.isEmpty()) {
				bookLength.setText("共0课");
				ProgressDialogCommon.dismissDialog();
			} else {

				mExams.addAll(examList.examList);
				bookLength.setText("共" + mExams.size() + "课");
				getSupportLoaderManager().initLoader(0, null, new ExamInfoLoaderCallbacks());
			}
		}

		@Override
		protected ExamList doInBackground(String... params) {
			try {
				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				String base64Str = getMyBase64("getExamList", new String[] { params[0], params[1], params[2], params[3] });
				serverUrl = getMyServerUrl();
				postdata.put("msg", base64Str);
				httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

					@Override
					public void onResponseReceived(String result, int requestID) {

						MyLog.e("WXT", "类名===GetShuttleExamListTask===方法名===onResponseReceived: " + result);

						// The raw response is cached before parsing, so a later offline start can
						// show this list.
						ExamInfoManage.get(TestDownLoadActivity.this).mDatabaseHelper.saveExamData(mExamType, mExamBook.bookId, CommonUtil
								.getRealJson(result));
						try {
							Gson gson = new Gson();
							Type type = new TypeToken<ExamList>() {
							}.getType();
							examList = gson.fromJson(CommonUtil.getRealJson(result), type);
						} catch (Exception e) {
							examList = getLocationData();

						}
					}
				}, 1);
			} catch (IOException e) {
				examList = getLocationData();

			}
			return examList;
		}
	}

	public class ExamInfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new ExamInfoLoader(TestDownLoadActivity.this);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// The cast holds because ExamInfoLoader returns the cursor from queryExamInfo.
			ExamDatabaseHelper.ExamInfoCursor examInfoCursor = (ExamDatabaseHelper.ExamInfoCursor) cursor;
			mExamInfos = new ArrayMap<String, ExamInfo>();

			if (examInfoCursor.moveToFirst()) {
				while (!examInfoCursor.isBeforeFirst() && !examInfoCursor.isAfterLast()) {
					ExamInfo examInfo = examInfoCursor.getExamInfo();
					mExamInfos.put(examInfo.examId, examInfo);
					examInfoCursor.moveToNext();
				}
			}
			// The adapter is created only here because it takes mExamInfos, which exists only
			// after the cursor is read.
			initAdapter();
			mLvExam.setAdapter(mTestDownLoadAdapter);
			if (!TextUtils.isEmpty(joblistId)) {
				// Moving lastClickTime 1500 ms into the future means, with the 3500 ms debounce,
				// that taps are ignored for about 5000 ms after loading.
				mTestDownLoadAdapter.lastClickTime = Calendar.getInstance().getTimeInMillis() + 1500;
			}
			// Scrolls to the requested exam; if it is not in the list, a message is shown and the
			// method returns early, which skips the folder cleanup below.
			if (!TextUtils.isEmpty(examId)) {
				int index = -1;
				for (int i = 0; i < mExams.size(); i++) {
					if (mExams.get(i).examId.equals(examId)) {
						mLvExam.setSelection(i);
						index = i;
						break;
					}
				}
				if (index == -1) {
					ToastUtils.show(TestDownLoadActivity.this, getResources().getString(R.string.no_lesson_tishi));
					ProgressDialogCommon.dismissDialog();
					return;
				}
				if (!isDown) {
					mTestDownLoadAdapter.downloadItem(mExams.get(index), index, mExamInfos.get(examId), isCanDown);

				} else {
					ExamInfo boonk = mExamInfos.get(examId);
					getSeverMd5(boonk, mExams.get(index), mExamBook.bookName, index);
				}

			}

			// Packages are stored per student and per book on external storage.
			String filePath = Environment.getExternalStorageDirectory() + "/velranex/exam/"
					+ AccentZSharedPreferences.getStuId(TestDownLoadActivity.this) + "/" + mExamBook.bookId + "/";
			// With no downloaded records, the folder is created if needed and then handed to
			// deleteFile, so files left without a record are removed.
			if (mExamInfos.isEmpty()) {
				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				FileOperateUtils.deleteFile(file);

			}
			ProgressDialogCommon.dismissDialog();
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			mLvExam.setAdapter(null);
		}
	}

	public void init() {
		mLvExam = (ListView) findViewById(R.id.downlistlistciew);
		mBtnBack = (ImageView) findViewById(R.id.back_imgView);
		mTvTitle = (TextView) findViewById(R.id.title_textView);
		bookname = (TextView) findViewById(R.id.book_name);
		bookLength = (TextView) findViewById(R.id.book_length);
		mBtnBack.setOnClickListener(this);
		mExams = new ArrayList<Exam>();
		mExamBook = (ExamBook) getIntent().getSerializableExtra(EXAM_BOOK);
		mExamType = getIntent().getStringExtra(TYPE_EXAM);
		if ("1".equals(mExamType)) {
			mTvTitle.setText("听力试卷下载");
		} else if ("2".equals(mExamType)) {
			mTvTitle.setText("听说试卷下载");
		} else {
			mTvTitle.setText("阅读试卷下载");
		}
		if (mExamBook != null) {
			bookname.setText(mExamBook.bookName);
		}
		examId = getIntent().getStringExtra("examId");
		// Normalized to an empty string so the equals calls on examId elsewhere never see null.
		examId = TextUtils.isEmpty(examId) ? "" : examId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			// downLoadIndex == -1 means no download is running; otherwise leaving requires
			// confirmation, because onDestroy cancels the download.
			if (mTestDownLoadAdapter == null || mTestDownLoadAdapter.downLoadIndex == -1) {
				finish();
			} else {
				creatDialog();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (mTestDownLoadAdapter == null || mTestDownLoadAdapter.downLoadIndex == -1) {
			super.onBackPressed();
		} else {
			creatDialog();
		}
	}

	/**
	 * Confirmation dialog that cannot be dismissed by back; confirming finishes the activity,
	 * which ends the running download through onDestroy.
	 */
	private void creatDialog() {
		final Dialog dialog = new Dialog(TestDownLoadActivity.this, R.style.dialog);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTestDownLoadAdapter != null) {
			mTestDownLoadAdapter.cancelDownLoad();
		}
	}

	/**
	 * Parses exam.xml and event.xml from the unzipped folder into the shared fields; any exception
	 * sets mExamContent to null, which showDialog treats as a missing file. The requested exam
	 * gets joblistId as homeWorkId, and other exams keep their own.
	 */
	private void parseData(final ExamInfo examInfo, final Exam exam) {

		try {
			MyLog.e("-----------mExamType-------" + mExamType);
			if (TextUtils.equals(mExamType, "4")) {
				mExamContent = deleteSingleItemAndParse(examInfo.examDir, "exam.xml");
			} else {
				mExamContent = XmlParseUtils.parseExam(examInfo.examDir + "exam.xml");
			}

			mEventContent = XmlParseUtils.parseEvent(examInfo.examDir + "event.xml");

			if (exam.examId.equals(examId)) {
				mExamContent.homeWorkId = joblistId;
			} else {
				mExamContent.homeWorkId = exam.homeWorkId;
			}
			if (!TextUtils.isEmpty(examInfo.examVideoUrl)) {
				mExamContent.examId = examInfo.examId;
				// Exam id and name are overridden only for video exams, with "@" turned back into
				// an apostrophe.
				mExamContent.examName = exam.examName.replace("@", "'");
			}
			mExamContent.examDir = examInfo.examDir;
			
			// The server exam time overwrites the parsed one: -1 if the MD5 request failed, and 0
			// when the response had no examTime, since optInt returns 0.
			mExamContent.examTime=trueExamTime;
	
		} catch (Exception e) {
			e.printStackTrace();
			mExamContent = null;
		}
		
		

	}

	/**
	 * 为了解决客观题里面无用的item问题，删除无用item后重新生成exam类对象
	 */
	public static ExamContent deleteSingleItemAndParse(String dir, String fileName) {
		MyLog.e("dir:" + dir);
		MyLog.e("name:" + fileName);
		String oldContent = FileUtils.readContent(dir + fileName);
		MyLog.e("oldContent : " + oldContent);
		String newString = oldContent.replaceAll("<item\\d\\s*/>", "");
		MyLog.e("newString : " + newString);
		String newPath = dir + "exam_temp.xml";
		FileUtils.saveContent2(newPath, newString);
		MyLog.e("newPath : " + FileUtils.readContent(newPath));
		return XmlParseUtils.parseExam(newPath);
	}

	@SuppressLint({ "InflateParams", "NewApi", "InlinedApi" })
	public void showDialog(final ExamInfo examInfo, final Exam exam, String bookName, int postion) {

		if (TextUtils.isEmpty(examInfo.examVideoUrl)) {
			// The unzip result is kept on the adapter; a nonzero value is reported later as a
			// damaged package.
			mTestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);

			parseData(examInfo, exam);
			if (mExamContent == null) {
				reloadExamZip(FILE_NOT_EXIT, exam, postion);
				return;
			}
			if ("4".equals(mExamType)) {

			} else {

				// Type "4" exams skip the audio checks; for the others, a duration of 0 or below
				// means the audio is missing or unreadable.
				long duration = Commutil.checkMp3(examInfo.examDir + "0.mp3");
				if (duration <= 0) {
					reloadExamZip(MP3_TIME_DURITION_ERROR, exam, postion);
					return;
				}

				// Milliseconds are rounded up to whole seconds, e.g. 61200 ms gives 62.
				int dur = (int) Math.ceil(duration / 1000f);

				// Audio shorter than the last event passes only if a positive server exam time
				// covers it; audio that is long enough sets examTime to -1. With dur 62 and
				// maxEventTime 60, examTime becomes -1.
				if (dur < mEventContent.maxEventTime) {
					if (mExamContent.examTime > 0 && mExamContent.examTime >= mEventContent.maxEventTime) {
					} else {
						reloadExamZip(MP3_TIME_DURITION_ERROR, exam, postion);
						return;
					}
				} else {
					mExamContent.examTime = -1;
				}

			}

			// The size check runs only when the exam declares mp3Size and is not type "4".
			if (mExamContent.mp3Size.equals("") || "4".equals(mExamType)) {

			} else {
				long lengthloal = new File(examInfo.examDir + "0.mp3").length();

				long lengthSver = 0;

				try {
					if (!mExamContent.mp3Size.equals("")) {
						// If mp3Size does not parse, lengthSver stays 0, so any non-empty audio
						// file counts as a mismatch.
						lengthSver = Long.parseLong(mExamContent.mp3Size);
					} else {
						lengthSver = 0;
					}
				} catch (Exception e) {
				}

				if (lengthloal != lengthSver) {

					// For an exam that already used its backup, no re-download is offered: the
					// record is cleared, the server is told, and the user is asked to try later.
					if (exam.isBackupUsed == 1) {

						goClearStatusAndTellServece(exam, postion, MP3_TIME_ERROR);
						Toast.makeText(getApplicationContext(), "时间问题mp3Size", Toast.LENGTH_LONG).show();
						MyDialogUtils.showOneBtnDialog(TestDownLoadActivity.this, "试卷包异常，请稍等几分钟后下载重试", null, false);

					} else {

						reloadExamZip(MP3_TIME_ERROR, exam, postion);
					}

					return;
				}
			}
			// No groups after parsing means the content is unusable, so the record is deleted
			// without a retry dialog.
			if (mExamContent.group == null) {
				// 解析后无内容，提示
				ToastUtils.show(TestDownLoadActivity.this, "试卷无效，请重新下载");

				if (mTestDownLoadAdapter.isUnzipSucess != 0) {
					ToastUtils.show(TestDownLoadActivity.this, "试卷包被损坏，请重新下载");
				}

				ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), mExamBook.bookId,
						exam.examId);
				mExamInfos.remove(exam.examId);
				mTestDownLoadAdapter.notifyDataSetChanged();
				return;
			}

			/* 对试卷Type判断（看是否能识别） */

			for (int j = 0; j < mExamContent.group.size(); j++) {

				String grouptype = mExamContent.group.get(j).groupType;
				// Only group types 1, 2, 4, 5, 6 and 7 are supported; the first other type stops
				// the launch with a message.
				switch (Integer.parseInt(grouptype)) {
				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
				case 7:
					break;

				default:
					Toast.makeText(TestDownLoadActivity.this, "暂不支持该试卷，请在网站端练习", Toast.LENGTH_LONG).show();
					return;
				}

			}

			if ("1".equals(mExamContent.isAnswerCard)) {
				Toast.makeText(TestDownLoadActivity.this, "暂不支持答题卡试卷，请在网站端完成", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			String dir = examInfo.examDir + "video/";
			// The video file name is the last path segment of the URL, taken from the last slash
			// on, stored under the exam's video folder.
			String fileUrl = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
			File f = new File(dir + fileUrl);
			if (f.exists()) {
				mTestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
				parseData(examInfo, exam);
				if (mExamContent == null) {
					reloadExamZip(FILE_NOT_EXIT, exam, postion);
					return;
				}
			} else {
				reloadExamZip(FILE_NOT_EXIT, exam, postion);
				return;
			}

		}

		// Type "1" opens PlaybacktestActivity, "2" the speaking test, and "4" ReadActivity, but
		// only if 0.txt and exam.xml both exist; otherwise a reload is offered as an MD5 error.
		if (TextUtils.equals(mExamType, "1")) {
			Intent listener = new Intent(TestDownLoadActivity.this, PlaybacktestActivity.class);
			listener.putExtra(TYPE_EXAM_CONTENT, mExamContent);
			listener.putExtra(TYPE_EVENT_CONTENT, mEventContent);
			listener.putExtra(EXAM_BOOK_CONTENT, mExamBook.bookName);
			listener.putExtra("exam_workMode", exam.workMode);
			startActivity(listener);
			closeThisActForNoVip();
		} else if (TextUtils.equals(mExamType, "2")) {
			if (mEventContent.times != null && mEventContent.times.isEmpty()) {
			}
			gotoSpeakTest(examInfo, exam);
			closeThisActForNoVip();
		} else if (TextUtils.equals(mExamType, "4")) {
			File file = new File(mExamContent.examDir + "/" + "0.txt");
			File xmlFile = new File(mExamContent.examDir + "/" + "exam.xml");
			if (file.exists() && xmlFile.exists()) {
				Intent listener = new Intent(TestDownLoadActivity.this, ReadActivity.class);
				listener.putExtra(TYPE_EXAM_CONTENT, mExamContent);
				listener.putExtra(EXAM_BOOK_CONTENT, mExamBook.bookName);

				startActivity(listener);
				closeThisActForNoVip();

			} else {
				reloadExamZip(MD5_ERROR, exam, postion);
			}

		}

	}

	/*
	 * 从作业进入时，打开试卷后关闭本页
	 */
	private void closeThisActForNoVip() {
		if (!TextUtils.isEmpty(joblistId)) {
			finish();
		}
	}

	/**
	 * 跳转到听说考试界面
	 * 
	 */
	public void gotoSpeakTest(ExamInfo examInfo, Exam exam) {
		Intent listener = new Intent(TestDownLoadActivity.this, TestRecordActivity.class);
		listener.putExtra(TYPE_EXAM_CONTENT, mExamContent);
		listener.putExtra(TYPE_EVENT_CONTENT, mEventContent);
		listener.putExtra(EXAM_BOOK_CONTENT, mExamBook.bookName);
		listener.putExtra("exam_speak_workMode", exam.workMode);

		if (!TextUtils.isEmpty(examInfo.examVideoUrl)) {
			String dir = examInfo.examDir + "video/";
			String fileUrl = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
			String videoPath = dir + fileUrl;
			listener.putExtra("videoPath", videoPath);
		}
		startActivity(listener);
	}

	/**
	 * Last MD5 received from the server, upper-cased before comparison.
	 */
	String md5 = "";

	/**
	 * Gets the expected package MD5 and exam time, then sends the exam on to showDialog or to
	 * re-download. A failed request or a non-"0" status opens the local package without the hash
	 * check; a JSON error only closes the progress dialog.
	 */
	public void getSeverMd5(final ExamInfo examInfos, final Exam exam, final String bookName, final int postion) {

		trueExamTime = -1;
		String base64Str = getMyBase64("getExamMD5V2", new String[] { exam.examId });
		
		String url = getMyServerUrl();
		url = url + "?msg=" + base64Str;
		// 5 s timeout, and caching is turned off so every check reaches the server.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.configDefaultHttpCacheExpiry(0L);

		ShowDialogUtil.showProressNotCancel(this, "加载中...", false);

		// send请求
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// 请求失败，直接使用本地试卷包
				showDialog(examInfos, exam, bookName, postion);
				ShowDialogUtil.closeProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// 请求成功
				try {
					// 解析json数据
					JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(arg0.result));
					String status = jsonObject.getString("status");

					if ("0".equals(status)) {
						md5 = jsonObject.getString("MD5");
						trueExamTime = jsonObject.optInt("examTime");
						// Both hashes are upper-cased, so a case difference alone never counts as
						// a mismatch.
						md5 = md5.toUpperCase();
						MyLog.i("TAG_MD5", "从服务器获取的试卷包md5值 = " + md5);
						String examZipPath = examInfos.examDir + examInfos.examName;
						MyLog.i("TAG_MD5", "SD卡中试卷包的路径 = " + examZipPath);
						File file = new File(examZipPath);

						if (file.exists()) {

							String examZipFileMD5 = Commutil.getFileMD5String(file);
							examZipFileMD5 = examZipFileMD5.toUpperCase();
							MyLog.i("TAG_MD5", "SD卡中试卷包的MD5值 = " + examZipFileMD5);
							MyLog.e("WXT", "类名===TestDownLoadActivity===方法名===onSuccess: " + exam.isBackupUsed + "isback===" + examInfos.isBackUp);
							if (md5.equals(examZipFileMD5)) {
								showDialog(examInfos, exam, bookName, postion);// 进入检查文件完整性
							} else {
								// 不匹配

								if (exam.isBackupUsed == 1) {
									goClearStatusAndTellServece(exam, postion, MD5_ERROR);

									MyDialogUtils.showOneBtnDialog(TestDownLoadActivity.this, "试卷包异常，请稍等几分钟后下载重试", null, false);
								} else {
									reloadExamZip(MD5_ERROR, exam, postion);
								}

							}
						} else {
							// A record whose zip is gone is treated as not downloaded and a
							// re-download is offered.
							reloadExamZip(FILE_NOT_EXIT, exam, postion);
						}
					} else {
						// 状态异常，直接使用本地试卷包
						showDialog(examInfos, exam, bookName, postion);// 进入检查文件完整性

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ShowDialogUtil.closeProgress();
			}
		});

	}

	/**
	 * Same cleanup as reloadExamZip, but it reports the error through the adapter instead of
	 * offering a re-download.
	 */
	private void goClearStatusAndTellServece(Exam exam, int posion, String errorCase) {
		ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), mExamBook.bookId, exam.examId);

		mExamInfos.remove(exam.examId);
		mTestDownLoadAdapter.notifyDataSetChanged();
		mTestDownLoadAdapter.goTellSever(exam, posion, errorCase);
	}

	/**
	 * Deleting the record and the map entry first makes the row show as not downloaded before the
	 * retry prompt appears.
	 */
	private void reloadExamZip(String errorCase, Exam exam, int posion) {

		ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), mExamBook.bookId, exam.examId);

		mExamInfos.remove(exam.examId);
		mTestDownLoadAdapter.notifyDataSetChanged();
		showTip(posion, errorCase);
	}

	/**
	 * Retry dialog whose message comes from the error case and the adapter's needZipStream;
	 * MD5_ERROR and MP3_TIME_ERROR pass the case on to the adapter's download overload.
	 */
	private void showTip(final int index, final String errorCase) {
		final Dialog dialog = new Dialog(TestDownLoadActivity.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(R.layout.showgradetip);
		TextView title_score = (TextView) dialog.findViewById(R.id.tip_title_score);
		title_score.setText("提示");
		TextView textView = (TextView) dialog.findViewById(R.id.tip_tv_socre);

		String errorstatu = Commutil.getTestDownErrocode(this, errorCase, mTestDownLoadAdapter.needZipStream);

		textView.setText(String.format(getResources().getString(R.string.test_download_md5_error), errorstatu));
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
				if ((errorCase.equals(MD5_ERROR))||errorCase.equals(MP3_TIME_ERROR)) {
					mTestDownLoadAdapter.downloadItem(mExams.get(index), index, mExamInfos.get(examId), isCanDown, errorCase);
				} else {

					mTestDownLoadAdapter.downloadItem(mExams.get(index), index, mExamInfos.get(examId), isCanDown);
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
		// Not shown once the activity is finishing, because its window may already be gone.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	protected void initAdapter() {
		// Every argument must already be set, including mExamInfos, which is why this is called
		// only from onLoadFinished.
		mTestDownLoadAdapter = new TestDownLoadAdapter(TestDownLoadActivity.this, mExams, mExamType, mExamBook, mExamInfos, isCanDown, examId, Freekind);
	}

	/**
	 * Reads the downloaded-exam rows for the current student and for the static mExamBook's bookId
	 * on the loader's background work.
	 */
	private static class ExamInfoLoader extends SQLiteCursorLoader {

		public ExamInfoLoader(Context context) {
			super(context);
		}

		@Override
		protected Cursor loadCursor() {
			return ExamInfoManage.get(getContext()).mDatabaseHelper.queryExamInfo(AccentZSharedPreferences.getStuId(getContext()),
					mExamBook.bookId);
		}
	}
}
