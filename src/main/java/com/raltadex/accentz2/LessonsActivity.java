/*
 * Shows the lessons of one book, downloads and installs a lesson package on request, and opens
 * practice screens for installed lessons. The book arrives in the intent either as a Book or as a
 * ChangleMode. getTitlesTask loads the lesson titles into titles and hands them to the list
 * adapter. A row tap or a shared lesson id calls downloadPackage, whose task posts progress to
 * handler and reports a result code to checkDownloadFile. A success leads to installNewLesson,
 * which may chain a second-part download through downloadPackageChang before showing the practice
 * dialog. The fields downLessonId, lesson, homewid, progressBarMap and isdownLoading carry state
 * between these callbacks.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.practice.ChallengeFollowPractice;
import com.raltadex.accentz2.task.DownLoadFileTask;
import com.raltadex.accentz2.task.DownLoadFileTaskLog;
import com.raltadex.accentz2.task.GetLessonTitleTask;
import com.raltadex.accentz2.task.GetPayuserTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.FileDownLoader;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.pullrefresh.MyListView;
import com.raltadex.im.DictionarycsWebActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * The list screen and its download callbacks all run on the main thread, and they share the fields
 * declared below.
 */
@SuppressLint("HandlerLeak")
public class LessonsActivity extends AccentZBaseActivity implements OnClickListener {
	/**
	 * These dialog ids double as download result codes: checkDownloadFile compares the task's
	 * result against DIALOG_LESSONS (20), DIALOG_FAIL (0), DIALOG_WRONGFILE (46) and
	 * DIALOG_DELETENOTICE (44), and 21 means success.
	 */
	private static final int DIALOG_LESSONS = 20;
	private static final int DIALOG_NOTICE = 24;
	private static final int DIALOG_ERROR = 32;
	private static final int DIALOG_FAIL = 0;
	private static final int DIALOG_DOWNLOADNOTICE = 25;
	private static final int DIALOG_NOSDCARD = 43;
	/**
	 * Shown when the server returns a title list with no entries; its buttons either refetch
	 * titles or fall back to the database.
	 */
	private static final int DIALOG_NOSDCARD_ADD = 4112;
	private static final int DIALOG_DELETENOTICE = 44;
	private static final int DIALOG_DELETE = 45;
	private static final int DIALOG_WRONGFILE = 46;

	private static final int DIALOG_CHANGERROR = 52;

	/**
	 * Kept so that onDestroy can cancel the title fetch.
	 */
	private GetLessonTitleTask mGetLessonTitleTask;
	/**
	 * Only one package download runs at a time; each new download cancels the task still held here
	 * before replacing it.
	 */
	private DownLoadFileTask mDownLoadFileTask;
	
	/**
	 * Fetches the lesson's zip log after every first-part download result; its outcome is ignored.
	 */
	private DownLoadFileTaskLog mDownLoadFileTaskLog;

	private MyListView mLessonsList;
	private TextView bookname;
	private TextView bookLength;
	private ImageView back;

	/**
	 * Comes from the "book" extra, or is built from ls when only a ChangleMode is passed; it is
	 * null only on the error path in initView.
	 */
	private Book selectBook;
	/**
	 * Made visible only when a shared lesson id is auto-selected in changeLessonState.
	 */
	private View framelayou;
	 private String fromActivity;
	

	/**
	 * Title list of the current book, from the server or, as a fallback, from the database; the
	 * adapter, dialogs and install code all index into it.
	 */
	private LessonTitle titles;
	/**
	 * Replaced by a fresh instance each time changeLessonState runs, so any reference to the old
	 * adapter goes stale.
	 */
	private LessonListAdapter mLessonAdapter = new LessonListAdapter();
	private Typeface myTypeface;

	/**
	 * 1-based lesson number; the code reads titles at downLessonId - 1 when building lesson names.
	 */
	private int downLessonId;
	/**
	 * The lesson whose download was started last; handler checks its download2 to decide whether
	 * the progress bar is split into two halves.
	 */
	private Lesson lesson;
	private int payStatus;
	/**
	 * When non-null, the screen runs in shared or challenge mode: practice taps go to
	 * goToAcceptChangle, and several error dialogs finish the activity.
	 */
	private ChangleMode ls;
	private boolean canUseTimeCard;
	

	/**
	 * Maps a list position to the progress bar of the row last bound at that position; getView
	 * fills it, and handler, closeProgress and onPause read it.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, ProgressBar> progressBarMap = new HashMap<Integer, ProgressBar>();

	/**
	 * 1-based list position of the shared lesson from the database; 0 means none, and the handler
	 * then falls back to row 0.
	 */
	private long homewid;
	/**
	 * Set in onDestroy so that late task callbacks skip dialogs and take the UI-free branch of
	 * installNewLesson.
	 */
	private boolean isFinish = false;
	/**
	 * Loaded from an asset in onCreate and passed unchanged to DatabaseUtil.unpackPackage.
	 */
	private HashMap<String, String> map;
	/**
	 * True while a package download is running; row buttons refuse new downloads until a finish
	 * callback clears it.
	 */
	private boolean isdownLoading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AccentZApplication) getApplicationContext()).addActivityForIM(this);//将当前界面加入集合 ,统一销毁
		((AccentZApplication) getApplicationContext()).addFowllowForSelectLesson(this);//将当前界面加入集合 ,统一销毁
		// Keeps the screen on so that long downloads are not broken off by the display sleeping.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lessons);
		// findView must run before initView, because initView sets listeners and text on the views
		// it looks up.
		findView();
		initView();
		map = Commutil.getFromAssets("yb.txt", this);
		// Sets a shared static path that other classes read; it is set on each creation of this
		// screen.
		CommonUtil.FILE_RECORD = this.getFilesDir().getAbsolutePath();
	}

	/**
	 * Binds the list, header texts and back button and sets the fixed page title.
	 */
	private void findView() {
		mLessonsList = (MyListView) findViewById(R.id.lessons_list);
		bookname = (TextView) findViewById(R.id.book_name);
		bookLength = (TextView) findViewById(R.id.book_length);
		back = (ImageView) findViewById(R.id.back_imgView);
		TextView tv_title = (TextView) findViewById(R.id.title_textView);

		framelayou = findViewById(R.id.framelayou);
		tv_title.setText("口语课件下载");
		framelayou.setOnClickListener(this);

	}

	/**
	 * Resolves the book, kicks off the payment-status and title fetches, and shows a progress
	 * dialog that onGetTitleFinish closes.
	 */
	private void initView() {
		myTypeface = Typeface.createFromAsset(getAssets(), "font/laishixiong.ttf");
		back.setOnClickListener(this);

		selectBook = (Book) getIntent().getSerializableExtra("book");
		ls = (ChangleMode) getIntent().getSerializableExtra("ls");
		// A ChangleMode without a Book carries only id and name, so a minimal Book is built from
		// them; bookid is turned into a long through its string form.
		if (ls != null && selectBook == null) {
			selectBook = new Book();
			selectBook.id = Long.parseLong(ls.bookid + "");
			selectBook.name = ls.bookname;
		}

		// Without a book nothing can be loaded, so the tip dialog sends the user to the book list
		// after closing the grouped activities.
		if (selectBook == null) {
			MyDialogUtils.showTipDialog(LessonsActivity.this, "课本走丢了，我们去找找它吧~", new OnClickListener() {
				@Override
				public void onClick(View v) {
					((AccentZApplication) getApplicationContext()).closeActivityForFowlloSelec();
					startActivity(new Intent(LessonsActivity.this, AllBookListActivity.class));
					LessonsActivity.this.finish();
				}
			}, "前往内容中心", "关闭");
		} else {
			fromActivity = getIntent().getStringExtra("from");
			// practiceright is true only for the exact "from" value "practiceright", and a missing
			// extra gives false.
			practiceright=((fromActivity!=null)&&fromActivity.equals("practiceright"));
			new GetPayuserTask(this).execute();// 获取支付状态
			ShowDialogUtil.showProress(LessonsActivity.this, "正在获取课件内容....");
			// Both branches end in getTitlesTask; a book missing from the database is inserted
			// first so that the title and lesson rows have a parent.
			if (DatabaseUtil.isBookExist(getDatabase(), selectBook.id)) {
				getTitlesTask();
			} else {//表示数据库中不存在当前课本
				if (selectBook != null) {// 如果课本不存在，自动初始化为下载课本
					DatabaseUtil.updateBookTable(getDatabase(), selectBook);
				}
				getTitlesTask();
			}

			if (!TextUtils.isEmpty(selectBook.name)) {
				// Stored names use '@' where an apostrophe belongs, so it is turned back before
				// display.
				bookname.setText(selectBook.name.trim().replace("@", "'"));
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LessonsActivity.this.finish();
			ShowDialogUtil.closeProgress();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isFinish = true;
		// Now cancel background threads

		if (mGetLessonTitleTask != null) {
			mGetLessonTitleTask.cancel(true);
		}
	}

	
	/**
	 * Fetches titles for selectBook.id; onGetTitleFinish runs when the fetch ends, with null when
	 * the fetch gave nothing.
	 */
	private void getTitlesTask() {// 获取课件标题
		mGetLessonTitleTask = new GetLessonTitleTask(selectBook.id,this, new OnTaskFinishListener() {
			protected void onGetTitleFinish(LessonTitle lessonTitle) {
				titles = lessonTitle;

				ShowDialogUtil.closeProgress();
				// Runs on every result, before titles are used.
				DatabaseUtil.clearLessonNotUser(getDatabase());

				// A null server result in shared mode shows DIALOG_LESSONS with a null list, so OK
				// refetches titles; otherwise cached titles are read from the database.
				if (titles == null) {
					if (ls != null) {
						createDialog(DIALOG_LESSONS, null, -1);
					} else {
						titles = DatabaseUtil.getLessonsTitlesOfBook(getDatabase(), selectBook.id);
						if (titles != null && titles.titles.size() != 0) {
							// A leading entry with an empty name is dropped before counting; a
							// book then needs at least 2 titles to be shown.
							if (titles.titles.get(0).name.equals("")) {
								titles.titles.remove(0);
							}
							if (titles.getCount() < 2) {
								createDialog(DIALOG_ERROR, null, -1);
							} else {

								setLessonsAdpter();
							}
						}
					}
				} else {
					if(lessonTitle!=null){
						// The lesson count is shown only on the server path; the database fallback
						// leaves it blank.
						bookLength.setText("共" + lessonTitle.getCount() + "课");
					} 
					if(lessonTitle.titles.size()>0){
						// The first title's flag is compared with the value stored for the book,
						// normalised to "0" or "1": empty or any value other than "1" becomes "0".
						// For example, a stored "2" becomes "0", and a server flag "1" then
						// mismatches.
						String fileDication = titles.getfileDication(0);
						String loacalfileDication = Commutil.getStartDownload(DatabaseUtil.getBookDownLownd(getDatabase(),
								LessonsActivity.this, selectBook.id));
						if (TextUtils.isEmpty(loacalfileDication)) {
							loacalfileDication = "0";
						} else if (loacalfileDication.equals("1")) {
							loacalfileDication = "1";
						} else {
							loacalfileDication = "0";
						}
						// On a mismatch, all of the book's lessons are deleted, the new flag is
						// stored, and checkDelete marks the book as not installed, so every lesson
						// must be downloaded again.
						if (!fileDication.equals(loacalfileDication)) {
							DatabaseUtil.deletLesson(getDatabase(), LessonsActivity.this, selectBook.id + "");
							DatabaseUtil.upDateBookDownLownd(getDatabase(), LessonsActivity.this, selectBook.id, fileDication);
							checkDelete(selectBook);
						}
						// Saves the fresh titles before the list is built.
						DatabaseUtil.insertLessonTitleOfBook(getDatabase(), selectBook.id, titles,
								LessonsActivity.this);
						setLessonsAdpter();
					}else{
						// An empty title list from the server is treated as a server error.
						createDialog(DIALOG_NOSDCARD_ADD, null, -1);
					}
				}

			};
		});
		mGetLessonTitleTask.execute();
	}

	
	/**
	 * Installs a new adapter, and in shared mode selects the shared lesson and starts its download
	 * right away.
	 */
	private void changeLessonState() {// 课件列表
		mLessonAdapter=new LessonListAdapter();
		mLessonsList.setAdapter(mLessonAdapter);
		if (ls != null && !TextUtils.isEmpty(ls.lessonid)) {
			try {
				framelayou.setVisibility(View.VISIBLE);
				// The position comes from the database and is 1-based: homewid 3 selects row 2,
				// marks row 2 as clicked and sets downLessonId to 3.
				homewid = DatabaseUtil.getLessonPostion(getDatabase(), Integer.parseInt(ls.lessonid), selectBook.id);
				mLessonsList.setSelection((int)homewid - 1);
				downLessonId = (int)homewid;
				mLessonAdapter.notifyDataSetInvalidated();// 刷新列表
				mLessonAdapter.setOnClickItemPosition(((int)homewid - 1));// 设置当前选中目录
				// The shared record gets the lesson name so that the challenge screen can show it
				// later.
				ls.lessname = titles.getLessLists().get((int)homewid - 1).name;
				MyLog.e("WXT", "类名===LessonsActivity===方法名===" + "changeLessonState: ===" + homewid);
				// Starts the download without a user tap; the handler then updates the bar of the
				// row marked just above.
				downloadPackage(titles.getLessLists(), (int)homewid - 1);// 参数2表示当前课件位置
			} catch (Exception e) {
				// Any failure here, such as a non-numeric lessonid or a position outside the list,
				// is only logged, and the list stays shown without a download.
				e.printStackTrace();
			}
		}
	}

	private void setLessonsAdpter() {// 获取课件列表后将课件列表显示
		changeLessonState();// 设置当前课件点击状态
	}

	/**
	 * Asks for confirmation, then removes the lesson locally, resets its download mark and, if
	 * needed, the book state and the saved follow progress.
	 */
	private void showDeleteDialog(final Lesson curLesson) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(R.string.lesson_notice1);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// For lesson id 1 of books 59 and 424, only the status is set back to -1 (not
				// downloaded); all other lessons have their rows deleted by log id.
				if (curLesson.id == 1 && (selectBook.id == 59 || selectBook.id == 424)) {
					DatabaseUtil.updateLessonStatus(getDatabase(), curLesson.id, selectBook.id,
							-1);// 删除的是预安装课本内容，只改变状态为未下载

				} else {
					DatabaseUtil.deleteLesson(getDatabase(), curLesson.logid, selectBook.id);

				}

				// Marks the lesson as not downloaded in the second store with the flag "0".
				DbManage.getInstance(LessonsActivity.this).updateUnDownloadForLesson(selectBook.id + "",
						curLesson.logid + "", "0", null);

				// When this was the book's last downloaded lesson, checkDelete flips the whole
				// book back to not installed.
				checkDelete(selectBook);

				// 当删除的是当前跟读课件
				if (AccentZSharedPreferences.getFollowKey(LessonsActivity.this).split("_")[0].equals(selectBook.id + "")
						&& AccentZSharedPreferences.getFollowKey(LessonsActivity.this).split("_")[1]
								.equals(curLesson.logid + "")) {

					AccentZSharedPreferences.saveFollowInfo("", LessonsActivity.this,
							AccentZSharedPreferences.getFollowKey(LessonsActivity.this));

				}

				// Rebinding reads each row's status from the database again, so the row now shows
				// the download icon.
				mLessonAdapter.notifyDataSetChanged();

			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);

	}

	/**
	 * Binds one row per title; each row's icon and click action follow the lesson status read from
	 * the database at bind time.
	 */
	class LessonListAdapter extends BaseAdapter {
		OnClickListener clickOnLessonListener;
		ViewHolder holder;
		/**
		 * Stays -1 until a row button is tapped or changeLessonState selects a row; handler and
		 * closeProgress use it to pick which bar to drive.
		 */
		int onClickItemPosition = -1;

		@Override
		public int getCount() {
			// Delegates to titles, so the adapter must not be attached before titles is set.
			return titles.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		public int getOnClickItemPosition() {
			return onClickItemPosition;
		}

		public void setOnClickItemPosition(int postion) {
			onClickItemPosition = postion;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Lesson curLesson = titles.getLesson(position);
			final int status = DatabaseUtil.getLessonStatusByLog(getDatabase(), curLesson.logid, selectBook.id);
			if (convertView == null) {
				convertView = LayoutInflater.from(LessonsActivity.this).inflate(R.layout.activity_course_download_item,
						parent, false);
				holder = new ViewHolder();
				holder.lesson_info = (TextView) convertView.findViewById(R.id.lesson_item_text);
				holder.lesson_info.setTypeface(myTypeface);
				holder.button = (Button) convertView.findViewById(R.id.btn_lesson_items);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.lesson_info.setText(titles.getTitle(position).replaceAll("@", "'"));
			// 获取ProgressBar 进度条
			final ProgressBar pbProcessBar = (ProgressBar) convertView.findViewById(R.id.course_download_pb_process);
			// Overwrites the entry for this position; with recycled rows, one bar view can end up
			// mapped under more than one position.
			progressBarMap.put(position, pbProcessBar);
			// -1 and 2 both show the download icon in gray; 1 shows black text and the delete
			// icon. Any other value keeps the recycled row's previous look.
			switch (status) {
			case -1:// 未下载
				holder.lesson_info.setTextColor(getResources().getColor(R.color.font_gray));
				holder.button.setBackgroundResource(R.drawable.ic_test_download);
				break;
			case 1:// 已下载
				holder.lesson_info.setTextColor(Color.BLACK);
				holder.button.setBackgroundResource(R.drawable.ic_test_delete);
				break;
			case 2:
				holder.lesson_info.setTextColor(getResources().getColor(R.color.font_gray));
				holder.button.setBackgroundResource(R.drawable.ic_test_download);
				break;
			}

			// A new listener is made on each bind, capturing position, status and lesson, so a tap
			// acts on the status as of the last bind.
			clickOnLessonListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_lesson_items:
						// Only one download at a time: while one runs, every row button only shows
						// a toast.
						if(isdownLoading){
							ToastUtils.show(LessonsActivity.this, "正在下载中...");
							return;
						}
						// Recording the tapped row makes later progress messages and closeProgress
						// target this row's bar.
						onClickItemPosition = position;

						switch (status) {
						case 1:
							showDeleteDialog(curLesson);
							break;
						case -1:
						case 2:
							// The lesson's own id becomes the 1-based number used for name lookups
							// and the preinstall checks.
							downLessonId = (int)curLesson.id;
							if (FileOperateUtils.hasSdcard()) {
								// Book 59 lesson 1 asks for confirmation first; its OK path goes
								// through copyPreInstallPackage, which sets the pre-download flag
								// before downloading.
								if (selectBook.id == 59 && downLessonId == 1) {
									 createDialog(DIALOG_DELETE, titles.getLessLists(),
									 position);
									
									break;
								} else if (DatabaseUtil.checkBreakPointStatus(getDatabase(),
										Commutil.getDownFileName(curLesson.logid + "", 0,
												selectBook.id + ""), CommonUtil.SDCARD_PACKAGE_DIC)) {// 显示提示框,断点续传
									createDialog(DIALOG_DOWNLOADNOTICE, titles.getLessLists(), position);
									break;
								}
								// The bar starts at 5 here, matching the +5 offset handler adds to
								// each computed progress.
								progressBarMap.get(position).setVisibility(View.VISIBLE);
								progressBarMap.get(position).setProgress(5);
								downloadPackage(titles.getLessLists(), position);
							} else {
								createDialog(DIALOG_NOSDCARD, titles.getLessLists(), position);
							}
							break;
						}
						break;
					case R.id.lesson_item_text:
						// Tapping the title opens practice options only for downloaded lessons;
						// other statuses ignore the tap.
						if (status == 1) {// 1为已下载
							Lesson tempLesson = titles.getLesson(position);
							showPracticeDialogD(tempLesson, position,true);
						}
						break;

					}
				}

			};
			holder.button.setOnClickListener(clickOnLessonListener);
			holder.lesson_info.setOnClickListener(clickOnLessonListener);

			return convertView;
		}

		class ViewHolder {
			Button button;
			TextView button_dic;
			TextView lesson_info;
			ProgressBar pbProcessBar;
		}
	}
    /**
     * Set in initView; when true, the practice choices close the grouped activities before
     * starting practice.
     */
    boolean practiceright;
	/**
	 * Starts the first-part download of lessonlist[index]; before that it saves the lesson and
	 * book ids to preferences and cancels any running package download.
	 */
	private void downloadPackage(List<Lesson> lessonlist, int index) {// 下载课件点击事件
		if (mDownLoadFileTask != null) {
			mDownLoadFileTask.cancel(true);
		}
		AccentZSharedPreferences.setLessonIDL(this, downLessonId);
		AccentZSharedPreferences.setBookIDL(this, (int)selectBook.id);
		mDownLoadFileTask = new DownLoadFileTask(handler, this, new OnTaskFinishListener() {
			protected void checkDownloadFile(int result) {
				// The log zip is requested after every result, failed ones included.
				downloadPackageLog(lessonlist.get(index).logid);
				ShowDialogUtil.closeProgress();
				isdownLoading=false;
				// The task's result codes match the dialog ids, so each failure opens the dialog
				// of the same number; 21 is success and moves on to installation of part 0.
				if (result == DIALOG_LESSONS) {
					closeProgress();
					createDialog(DIALOG_LESSONS, lessonlist, index);

				} else if (result == DIALOG_FAIL) {
					closeProgress();
					createDialog(DIALOG_FAIL, lessonlist, index);

				} else if (result == DIALOG_WRONGFILE) {// 课件损坏
					closeProgress();
					createDialog(DIALOG_WRONGFILE, lessonlist, index);

				} else if (result == DIALOG_DELETENOTICE) {
					closeProgress();
					createDialog(DIALOG_DELETENOTICE, lessonlist, index);

				} else if (result == 21) {// 下载成功
					installNewLesson(lessonlist, index, 0);

				}
			}

		});
		// Set before execute so that handler already sees this lesson's download2 on the first
		// progress message.
		lesson = lessonlist.get(index);
		String downid;
		// The server download id falls back to the lesson's log id when no explicit download value
		// is set.
		if (TextUtils.isEmpty(lessonlist.get(index).download)) {
			downid = lessonlist.get(index).logid + "";
		} else {
			downid = lessonlist.get(index).download;
		}
		System.out.println("downLessonId：" + downLessonId + "   selectBook.id:" + selectBook.id + "  downid:" + downid);
		// The file name carries part 0, and the last argument "0" marks this as the first part.
		mDownLoadFileTask.execute(String.valueOf(downid), CommonUtil.SDCARD_PACKAGE_DIC,
				Commutil.getDownFileName(lessonlist.get(index).logid + "", 0, selectBook.id + ""), "0");
		// Set after execute, and cleared only by the finish callback.
		isdownLoading=true;
	}

	/**
	 * Downloads the second part (download2) after part 0 has been installed; success installs it
	 * as part 1, and any other result shows the second-part error dialog.
	 */
	private void downloadPackageChang(List<Lesson> lessonlist, int index) {// 下载课件第二部分
		if (mDownLoadFileTask != null) {
			mDownLoadFileTask.cancel(true);
		}
		mDownLoadFileTask = new DownLoadFileTask(handler, this, new OnTaskFinishListener() {
			protected void checkDownloadFile(int result) {
				ShowDialogUtil.closeProgress();
				// Unlike the first part, this callback hides the bar for every result, success
				// included.
				closeProgress();
				if (result == 21) {// 下载成功
					installNewLesson(lessonlist, index, 1);
				} else {
					createDialog(DIALOG_CHANGERROR, lessonlist, index);
					if (mLessonAdapter != null) {
						mLessonAdapter.notifyDataSetChanged();
					}
				}
				isdownLoading=false;
			}
		});
		lesson = lessonlist.get(index);
		String downid = null;
		if (!TextUtils.isEmpty(lessonlist.get(index).download2)) {
			downid = lessonlist.get(index).download2;
		}
		System.out.println("downLessonId：" + downLessonId + "   selectBook.id:" + selectBook.id + "  downid:" + downid);
		// Uses file part 1 and marks the download as part "1", so the handler maps its progress
		// onto the upper half of the bar.
		mDownLoadFileTask.execute(String.valueOf(downid),
				CommonUtil.SDCARD_PACKAGE_DIC, Commutil.getDownFileName(lessonlist.get(index).logid + "", 1,
						selectBook.id + ""), "1");
		isdownLoading=true;
		}

	/**
	 * Requests the zip named "<logid>.zip" for the book and lesson into the zip directory; the
	 * empty callback means its result is ignored.
	 */
	private void downloadPackageLog(long logid) {// zip日志文件下载
		if (mDownLoadFileTaskLog != null) {
			mDownLoadFileTaskLog.cancel(true);
		}
		mDownLoadFileTaskLog = new DownLoadFileTaskLog(handler, this, new OnTaskFinishListener() {
			protected void checkDownloadFile(int result) {
			}
		});
		mDownLoadFileTaskLog.execute(String.valueOf(selectBook.id), String.valueOf(logid),
				CommonUtil.SDCARD_PACKAGE_ZIP, String.valueOf(logid) + ".zip");
		return;

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Falls back to row homewid - 1 for the shared lesson, or to row 0 when homewid is 0;
			// this is used only when no row was tapped.
			int indexId = 0;// 表示如果为未选中，指定为第一课
			if (homewid == 0) {
				indexId = 0;
			} else {
				indexId = ((int)homewid - 1);// 选中的课件位置

			}
			MyLog.i(getClass().getName(), "indexId: " + indexId);

			switch (msg.what) {
			case 22:// 下载中
				// A total of 0 is skipped, which also keeps the percentage below from dividing by
				// zero.
				if (msg.arg2 == 0) {
					break;
				}
				// Without a stored password, no progress is shown at all.
				if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) == null) {
					break;
				}
				int position = mLessonAdapter.getOnClickItemPosition();
				if (position == -1) {
					// 刚进入下载页
					progressBarMap.get(indexId).setVisibility(View.VISIBLE);
					// Percentage with integer division plus the same 5 offset the tap sets: arg1
					// 30 of arg2 60 gives 30*100/60 + 5 = 55.
					int currProgress = msg.arg1 * 100 / msg.arg2 + 5;
					int totalProgress;
					// A lesson with a second part splits the bar in half: part "0" maps 55 to 27,
					// and any other part maps it to 27 + 50 = 77.
					if (lesson != null && !TextUtils.isEmpty(lesson.download2)) {
						int sentenceLengthType = StringUtils.toInt((String) msg.obj);
						if (sentenceLengthType == 0) {
							totalProgress = currProgress / 2;
						} else {
							totalProgress = currProgress / 2 + 50;
						}
					} else {
						totalProgress = currProgress;
					}
					MyLog.i(getClass().getName(), "currProgress: " + currProgress);
					MyLog.i(getClass().getName(), "totalProgress: " + totalProgress);
					MyLog.i(getClass().getName(), " position=" + indexId);
					progressBarMap.get(indexId).setProgress(totalProgress);

				} else {
					// The visible range is read so that a bar scrolled out of view can be hidden
					// below.
					int firstVisiblePosition = mLessonsList.getFirstVisiblePosition();
					int lastVisiblePosition = mLessonsList.getLastVisiblePosition();

					progressBarMap.get(position).setVisibility(View.VISIBLE);
					int currProgress = msg.arg1 * 100 / msg.arg2 + 5;
					int totalProgress;
					if (lesson != null && !TextUtils.isEmpty(lesson.download2)) {
						int sentenceLengthType = StringUtils.toInt((String) msg.obj);
						if (sentenceLengthType == 0) {
							totalProgress = currProgress / 2;
						} else {
							totalProgress = currProgress / 2 + 50;
						}
					} else {
						totalProgress = currProgress;
					}
					MyLog.i(getClass().getName(), "currProgress: " + currProgress);
					MyLog.i(getClass().getName(), "totalProgress: " + totalProgress);
					MyLog.i(getClass().getName(), " position=" + position);
					progressBarMap.get(position).setProgress(totalProgress);
					// Off-screen rows get their bar hidden, since the mapped view may now belong
					// to a recycled row showing another lesson.
					if (position < firstVisiblePosition || position > lastVisiblePosition) {
						progressBarMap.get(position).setVisibility(View.GONE);
						break;
					}

				}

				break;
			case 23:// 准备下载
				// Shows the bar at download start, choosing the row the same way as message 22;
				// without a password nothing is shown.
				if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) != null) {
					if (mLessonAdapter.getOnClickItemPosition() == -1) {
						progressBarMap.get(indexId).setVisibility(View.VISIBLE);
					} else {
						progressBarMap.get((mLessonAdapter.getOnClickItemPosition())).setVisibility(View.VISIBLE);
					}
				}
				break;
			case 26:// 下载失败
				// Message 26 only hides the bar here; the dialog comes from the task's result
				// callback.
				closeProgress();
				break;
			}

		}

	};

	/**
	 * Opens the challenge practice screen with ls; callers reach it only when ls is non-null. When
	 * kind is 2, this screen stays open under it.
	 */
	private void goToAcceptChangle() {
		Intent in = new Intent(LessonsActivity.this, ChallengeFollowPractice.class);
		in.putExtra("changlemode", ls);
		startActivity(in);
		if (ls.kind != 2) {
			finish();
		}

	}

	/**
	 * Hides the bar of the row that is downloading, chosen as in handler: the tapped row, or else
	 * homewid - 1, or row 0 when homewid is 0. Without a password, it uses the tapped position
	 * directly.
	 */
	public void closeProgress() {
		if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) != null) {
			if (mLessonAdapter.getOnClickItemPosition() == -1) {

				if (homewid == 0) {
					progressBarMap.get((int)homewid).setVisibility(View.GONE);
				} else {
					progressBarMap.get((int)homewid - 1).setVisibility(View.GONE);
				}
			} else {
				progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setVisibility(View.GONE);
			}
		} else {
			progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setVisibility(View.GONE);
		}

	}


	/**
	 * Shown after an install; the lesson name is taken from titles at downLessonId - 1, so
	 * downLessonId 4 names the lesson from title index 3.
	 */
	private void showPracticeDialog(final Lesson lesson) {
		if (ls != null) {// 课件分享 关闭别的界面，开启到该界面。
			// In shared mode with no lesson id, the lesson is saved to preferences before the
			// challenge screen opens; when a lesson id exists, nothing is saved.
			if (TextUtils.isEmpty(ls.lessonid)) {
				AccentZSharedPreferences.setLessonID(this, lesson.logid);
				AccentZSharedPreferences.setBookID(this, selectBook.id);
				AccentZSharedPreferences.setLessonName(this, titles.getTitle(downLessonId - 1));
				AccentZSharedPreferences.setBookName(this, selectBook.name);
			}
			goToAcceptChangle();
		} else {
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.four_line_popwindow);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			TextView tv_gendu = (TextView) dialog.findViewById(R.id.tv_gendu);
			TextView tv_tingxie = (TextView) dialog.findViewById(R.id.tv_tingxie);
			TextView tv_kantuxuanci = (TextView) dialog.findViewById(R.id.tv_kantuxuanci);
			View line_four = dialog.findViewById(R.id.line_four);

			// The third option and its divider appear only when webid is 1.
			if (lesson.webid != 1) {
				tv_kantuxuanci.setVisibility(View.GONE);
				line_four.setVisibility(View.GONE);
			}

			tv_gendu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					// When launched with "practiceright", the grouped activities are closed before
					// practice starts.
					if(practiceright){
						((AccentZApplication) getApplicationContext()).closeActivityForFowlloSelec();
					}
					
					// Result code 7 is set for the caller before the lesson and book are saved as
					// current.
					setResult(7);
					AccentZSharedPreferences.setLessonID(LessonsActivity.this, lesson.logid);
					AccentZSharedPreferences.setBookID(LessonsActivity.this, selectBook.id);
					AccentZSharedPreferences.setLessonName(LessonsActivity.this, titles.getTitle(downLessonId - 1));
					AccentZSharedPreferences.setBookName(LessonsActivity.this, selectBook.name);

					Intent in = new Intent(LessonsActivity.this, AllActivity.class);
					// CLEAR_TOP returns to an existing practice screen if there is one; "moren"
					// picks the starting tab, and the tingxie flag is stored to match it.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.putExtra("backicon", true);
					in.putExtra("moren", "gendu");
					AccentZSharedPreferences.setisTingxie(LessonsActivity.this, false);
					in.putExtra("adutions", false);
					in.putExtra("isHomework", selectBook.isHolidayHomework);
					((AccentZApplication) getApplicationContext()).setHomeWorks(null);
					startActivity(in);

				}
			});

			tv_tingxie.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					if(practiceright){
						((AccentZApplication) getApplicationContext()).closeActivityForFowlloSelec();
					}
					setResult(7);
					AccentZSharedPreferences.setLessonID(LessonsActivity.this, lesson.logid);
					AccentZSharedPreferences.setBookID(LessonsActivity.this, selectBook.id);
					AccentZSharedPreferences.setLessonName(LessonsActivity.this, titles.getTitle(downLessonId - 1));
					AccentZSharedPreferences.setBookName(LessonsActivity.this, selectBook.name);
					Intent in = new Intent(LessonsActivity.this, AllActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.putExtra("backicon", true);
					in.putExtra("moren", "tingxie");
					in.putExtra("adutions", false);
					in.putExtra("isHomework", selectBook.isHolidayHomework);
					((AccentZApplication) getApplicationContext()).setHomeWorks(null);
					AccentZSharedPreferences.setisTingxie(LessonsActivity.this, true);
					startActivity(in);
				}
			});

			tv_kantuxuanci.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					// Opens the word picture-select page for this lesson, keyed by book id and
					// lesson log id.
					Intent intentDictionarycs = new Intent(LessonsActivity.this, DictionarycsWebActivity.class);
					intentDictionarycs.putExtra("intent_content", "intent_content_spell_pic_select");
					intentDictionarycs.putExtra("bookid", selectBook.id + "");
					intentDictionarycs.putExtra("lesson_name", lesson.name + "");
					intentDictionarycs.putExtra("lessonid", lesson.logid + "");
					startActivity(intentDictionarycs);
				}
			});

			dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();

		}

	}

	/**
	 * Same choices as showPracticeDialog, but used for taps on downloaded rows: the name comes
	 * from the tapped row position rather than from downLessonId.
	 */
	private void showPracticeDialogD(final Lesson curLesson, final int position,boolean flag) {
		if (ls != null) {// 课件分享 关闭别的界面，开启到该界面。
			if (TextUtils.isEmpty(ls.lessonid)) {
				AccentZSharedPreferences.setLessonID(this, curLesson.logid);
				AccentZSharedPreferences.setBookID(this, selectBook.id);
				AccentZSharedPreferences.setLessonName(this, titles.getTitle(position));
				AccentZSharedPreferences.setBookName(this, selectBook.name);
			}
			// Same shared-mode handling as in showPracticeDialog.
			goToAcceptChangle();
		} else {
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.four_line_popwindow);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			TextView tv_gendu = (TextView) dialog.findViewById(R.id.tv_gendu);
			TextView tv_tingxie = (TextView) dialog.findViewById(R.id.tv_tingxie);
			TextView tv_kantuxuanci = (TextView) dialog.findViewById(R.id.tv_kantuxuanci);
			View line_four = dialog.findViewById(R.id.line_four);

			// The third option shows only for lessons whose webid is 1.
			if (curLesson.webid != 1) {
				tv_kantuxuanci.setVisibility(View.GONE);
				line_four.setVisibility(View.GONE);
			}

			tv_gendu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					if(practiceright){
						((AccentZApplication) getApplicationContext()).closeActivityForFowlloSelec();
					}
					setResult(7);
					AccentZSharedPreferences.setBookID(LessonsActivity.this, selectBook.id);
					AccentZSharedPreferences.setLessonID(LessonsActivity.this, curLesson.logid);
					AccentZSharedPreferences.setLessonName(LessonsActivity.this, titles.getTitle(position));
					AccentZSharedPreferences.setBookName(LessonsActivity.this, selectBook.name);
					((AccentZApplication) getApplicationContext()).setHomeWorks(null);
					Intent in = new Intent(LessonsActivity.this, AllActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.putExtra("backicon", true);
					in.putExtra("moren", "gendu");
					in.putExtra("adutions", false);
					in.putExtra("isHomework", selectBook.isHolidayHomework);
					AccentZSharedPreferences.setisTingxie(LessonsActivity.this, false);
					startActivity(in);
				}
			});

			tv_tingxie.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					// Here setResult runs before the group close; the other option sets it after.
					setResult(7);
					if(practiceright){
						((AccentZApplication) getApplicationContext()).closeActivityForFowlloSelec();
					}
					AccentZSharedPreferences.setBookID(LessonsActivity.this, selectBook.id);
					AccentZSharedPreferences.setLessonID(LessonsActivity.this, curLesson.logid);
					AccentZSharedPreferences.setLessonName(LessonsActivity.this, titles.getTitle(position));
					AccentZSharedPreferences.setBookName(LessonsActivity.this, selectBook.name);
					Intent in = new Intent(LessonsActivity.this, AllActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.putExtra("backicon", true);
					in.putExtra("moren", "tingxie");
					in.putExtra("adutions", false);
					in.putExtra("isHomework", selectBook.isHolidayHomework);
					AccentZSharedPreferences.setisTingxie(LessonsActivity.this, true);
					((AccentZApplication) getApplicationContext()).setHomeWorks(null);
					startActivity(in);
				}
			});

			tv_kantuxuanci.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					// Starts the same picture-select page with this lesson's name and log id.
					Intent intentDictionarycs = new Intent(LessonsActivity.this, DictionarycsWebActivity.class);
					intentDictionarycs.putExtra("intent_content", "intent_content_spell_pic_select");
					intentDictionarycs.putExtra("bookid", selectBook.id + "");
					intentDictionarycs.putExtra("lesson_name", curLesson.name + "");
					intentDictionarycs.putExtra("lessonid", curLesson.logid + "");
					startActivity(intentDictionarycs);

				}
			});

			dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
		}

	}

	/**
	 * Unpacks a downloaded part (sentenceLengthType 0 or 1) into the database and updates the UI;
	 * after onDestroy it does only the database work.
	 */
	private void installNewLesson(List<Lesson> lessonTitles, int index, int sentenceLengthType) {
		if (!isFinish) {
			ShowDialogUtil.showProress(LessonsActivity.this, getString(R.string.lesson_notice3));
			BookFeed mBookFeed = new BookFeed();
			// When the pre-download flag is unset, book 59 lesson 1 is installed from the fixed
			// package name "896" instead of the downloaded file, its status is set to 1, and the
			// practice dialog opens.
			if (selectBook.id == 59 && downLessonId == 1
					&& !AccentZSharedPreferences.getisPreDown(getApplicationContext())) {
				DatabaseUtil.preInstallPackage(getDatabase(), CommonUtil.SDCARD_PACKAGE_DIC,
						Commutil.getDownFileName("896", sentenceLengthType, selectBook.id + ""), selectBook.id,
						896);
				DatabaseUtil.updateLessonStatus(getDatabase(), downLessonId, selectBook.id,
						1);
				mLessonAdapter.notifyDataSetChanged();
				ShowDialogUtil.closeProgress();
				showPracticeDialog(lessonTitles.get(index));
			} else {
				// Each other lesson is decoded from its downloaded file with the device's stored
				// address, the asset map and the part number; null means the package could not be
				// read.
				Book b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC,
						Commutil.getDownFileName(lessonTitles.get(index).logid + "", sentenceLengthType, selectBook.id + ""),
						AccentZSharedPreferences.getMacAddress(this), map,sentenceLengthType);
				if (b != null) {
					b.id = selectBook.id;

					// Every unpacked lesson gets the list's book id, lesson number and log id;
					// without a stored password, the log id is replaced by the fixed 897.
					for (Lesson lesson : b.lessons) {
						lesson.bookId = b.id;
						lesson.id = downLessonId;
						lesson.logid = lessonTitles.get(index).logid;
						if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) == null) {
							lesson.logid = 897L;
						}
						// Sentences keep the list's log id even when the lesson's own log id was
						// replaced above.
						for (int i = 0; i < lesson.sentences.size(); i++) {
							Sentence sentence = lesson.sentences.get(i);
							sentence.bookId = b.id;
							sentence.lessonId = lessonTitles.get(index).logid;
						}
						// For webid 1 lessons, the sentences are handed to downloadPidForTowpic
						// starting at index 0.
						if (lessonTitles.get(index).webid == 1) {
							downloadPidForTowpic(lesson.sentences, 0);
						}
					}
					// Today's date and stepAll "true" mark the book as installed, the reverse of
					// what checkDelete writes.
					b.step = DateTimeUtils.getCurrentDate();
					b.stepAll = "true";
					mBookFeed.addBook(b);
					// The change flag is raised only when the book had no downloaded lesson before
					// this save.
					if (!DatabaseUtil.isBookHasDownloadLesson(getDatabase(), b.id)) {
						AccentZSharedPreferences.bookChanged(getApplicationContext(), true);
					}

					DatabaseUtil.saveAllBooks(getDatabase(), mBookFeed);
					// The lesson row turns to status 1, so the next rebind shows it as downloaded.
					DatabaseUtil.updateLessonStatusLog(getDatabase(), lessonTitles.get(index).logid, b.id,
							1);
					if(b.id!=1&&b.id!=2&&canUseTimeCard){
						canUseTimeCard=false;
					}
					
					// After part 0, a non-empty download2 chains the second download, and the
					// practice dialog waits for that part to install.
					if (sentenceLengthType == 0 && !TextUtils.isEmpty(titles.getLessLists().get(index).download2)) {
						// 进入第二个环节的下载
						downloadPackageChang(titles.getLessLists(), index);
					} else {
						closeProgress();
						mLessonAdapter.notifyDataSetChanged();
						showPracticeDialog(lessonTitles.get(index));
						
					}

				} else {
					// An unreadable package only shows a notice; the lesson status is left
					// unchanged.
					ShowDialogUtil.showDialog(LessonsActivity.this, getString(R.string.lesson_notice5));
				}
				
				ShowDialogUtil.closeProgress();
			}
		} else {
			// UI-free install after onDestroy: books 59 and 424 lesson 1 use the fixed package,
			// and everything else is unpacked with part argument 0.
			BookFeed mBookFeed = new BookFeed();
			if (selectBook.id == 59 && downLessonId == 1 || selectBook.id == 424 && downLessonId == 1) {
				DatabaseUtil.preInstallPackage(getDatabase(), CommonUtil.SDCARD_PACKAGE_DIC,
						Commutil.getDownFileName("896", sentenceLengthType, selectBook.id + ""), selectBook.id, 896);
				DatabaseUtil.updateLessonStatusLog(getDatabase(), lessonTitles.get(index).logid, selectBook.id,
						1);
			} else {
				Book b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC,
						Commutil.getDownFileName(lessonTitles.get(index).logid + "", sentenceLengthType, selectBook.id + ""),
						AccentZSharedPreferences.getMacAddress(this), map,0);

				if (b != null) {
					b.id = selectBook.id;

					for (Lesson lesson : b.lessons) {
						lesson.bookId = b.id;
						lesson.id = downLessonId;
						lesson.logid = lessonTitles.get(index).logid;
						if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) == null) {
							lesson.logid = 897L;
						}

						for (Sentence sentence : lesson.sentences) {
							sentence.bookId = b.id;
							sentence.lessonId = lessonTitles.get(index).logid;
						}
					}

					b.step = DateTimeUtils.getCurrentDate();
					b.stepAll = "true";
					mBookFeed.addBook(b);
					if (!DatabaseUtil.isBookHasDownloadLesson(getDatabase(), b.id)) {
						AccentZSharedPreferences.bookChanged(getApplicationContext(), true);
					}

					DatabaseUtil.saveAllBooks(getDatabase(), mBookFeed);
					DatabaseUtil.updateLessonStatusLog(getDatabase(), lessonTitles.get(index).logid, b.id,
							1);
					if(b.id!=1&&b.id!=2&&canUseTimeCard){
						canUseTimeCard=false;
					}
				}
			}

		}
	}

	/**
	 * Builds and shows the dialog for an id; after onDestroy it does nothing, so late callbacks
	 * cannot show dialogs on a finished screen.
	 */
	private void createDialog(int id, final List<Lesson> lessonList, final int index) {
		if (!isFinish) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (id) {
			case DIALOG_ERROR:
				// Shown only when fewer than 2 titles remain; OK refetches, and Cancel reloads
				// from the database and closes the screen when that is empty too.
				if (titles.getCount() == 0 || titles.getCount() < 2) {
					builder.setTitle(R.string.error_title);
					builder.setMessage(R.string.lesson_notice8);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getTitlesTask();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							titles = DatabaseUtil.getLessonsTitlesOfBook(getDatabase(), selectBook.id);
							if (titles.getCount() == 0) {
								LessonsActivity.this.finish();
							}
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
					Commutil.setDialogButtonCenter(dialog);
				}
				break;
			case DIALOG_LESSONS:
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice10);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK ends shared mode, refetches titles when no list was given, or retries
						// the download; Cancel is offered only outside shared mode.
						if (ls != null && !TextUtils.isEmpty(ls.lessonid)) {
							finish();
						} else if (lessonList == null) {
							getTitlesTask();
						} else {
							downloadPackage(lessonList, index);
						}

					}
				});
				if (ls == null || TextUtils.isEmpty(ls.lessonid)) {
					builder.setNegativeButton(R.string.cancel, null);
				}
				AlertDialog dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
				break;
			case DIALOG_FAIL:
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice9);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Download failure: shared mode closes the screen, and otherwise OK
						// retries the same lesson.
						if (ls != null && !TextUtils.isEmpty(ls.lessonid)) {
							finish();
						} else {
							downloadPackage(lessonList, index);
						}

					}
				});
				if (ls == null || TextUtils.isEmpty(ls.lessonid)) {
					builder.setNegativeButton(R.string.cancel, null);
				}
				dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
				break;
			case DIALOG_NOTICE:
				builder.setTitle(R.string.notice);
				builder.setMessage(getString(R.string.lesson_notice11) + titles.getTitle(downLessonId - 1) + "!");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadPackage(lessonList, index);
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
				break;
			case DIALOG_DOWNLOADNOTICE:
				builder.setTitle(R.string.notice);
				builder.setMessage(R.string.lesson_notice12);
				// A partial file exists: the first button resumes it, the second deletes it
				// through reDownloadFile and starts over, and neutral cancels.
				builder.setPositiveButton(R.string.lesson_download2, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadPackage(lessonList, index);

					}
				});
				builder.setNegativeButton(R.string.lesson_download3, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CommonUtil.reDownloadFile(getDatabase(), CommonUtil.SDCARD_PACKAGE_DIC,
								Commutil.getDownFileName(lessonList.get(index).logid + "", 0,
										selectBook.id + ""));

						downloadPackage(lessonList, index);

					}
				});
				builder.setNeutralButton(R.string.cancel, null);

				 dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
				break;
			// No storage is available, so the dialog only informs.
			case DIALOG_NOSDCARD:
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice6);
				builder.setPositiveButton(R.string.ok, null);
				dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);

				break;
			// Second-part failure only informs; the first part stays installed.
			case DIALOG_CHANGERROR:
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice_changError);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

				AlertDialog dglog = builder.create();
				dglog.show();
				Commutil.setDialogButtonCenter(dglog);

				break;
			// OK refetches titles; Cancel loads cached titles and closes the screen when none
			// exist.
			case DIALOG_NOSDCARD_ADD:
				builder.setTitle(R.string.error_title);
				builder.setMessage("服务器异常，请稍后重试");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getTitlesTask();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						titles = DatabaseUtil.getLessonsTitlesOfBook(getDatabase(), selectBook.id);
						if (titles.getCount() == 0) {
							LessonsActivity.this.finish();
						}
					}
				});
				dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);

				break;
			// Confirmation for book 59 lesson 1; OK goes through copyPreInstallPackage rather than
			// downloading directly.
			case DIALOG_DELETE:
				builder.setTitle(R.string.notice);
				builder.setMessage(getString(R.string.lesson_notice11) + titles.getTitle(downLessonId - 1) + "!");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						copyPreInstallPackage(lessonList, index);

					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
				break;
			// Damaged package: shared mode closes the screen, and otherwise the dialog is only
			// dismissed.
			case DIALOG_WRONGFILE:
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice13);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (ls != null && !TextUtils.isEmpty(ls.lessonid)) {
							finish();
						} else {
							dialog.dismiss();
						}
					}
				});
				dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
				break;
			// Shared mode closes the screen on OK, and otherwise the dialog is only dismissed.
			case DIALOG_DELETENOTICE:
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice7);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (ls != null && !TextUtils.isEmpty(ls.lessonid)) {
							finish();
						} else {
							dialog.dismiss();
						}
					}
				});
				dialog = builder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
				break;
			}
		}
	}

	/**
	 * Setting the pre-download flag first makes installNewLesson skip its fixed-package branch and
	 * unpack the downloaded file instead.
	 */
	private void copyPreInstallPackage(List<Lesson> lessonList, int index) {
		AccentZSharedPreferences.setisPreDown(getApplicationContext(), true);
		downloadPackage(lessonList, index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking starts here and ends in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);

		// When a bar is mapped for the tapped row, the shared downloader is disconnected and that
		// bar is hidden; with no tapped row (-1), the lookup normally finds nothing and the
		// download continues.
		if (progressBarMap != null) {
			if (progressBarMap.get((mLessonAdapter.getOnClickItemPosition())) != null) {
				FileDownLoader.getInstance().disConnect();

				progressBarMap.get((mLessonAdapter.getOnClickItemPosition())).setVisibility(View.GONE);

			}
		}
	}

	@Override
	public boolean onSearchRequested() {

		return super.onSearchRequested();
	}


	/**
	 * When no downloaded lesson is left, the book's step is cleared, stepAll set to "false", the
	 * state saved, and the book-changed flag raised.
	 */
	private void checkDelete(Book book) {
		if (!DatabaseUtil.isBookHasDownloadLesson(getDatabase(), book.id)) {// 如果课本的课件都删除啦，将课本改成未安装状态
			book.step = "";
			book.stepAll = "false";
			DatabaseUtil.changeBookDownState(getDatabase(), book);
			AccentZSharedPreferences.bookChanged(getApplicationContext(), true);
		}

	}


	}
