/*
 * Runs a word-practice home screen with two modes: a normal mode for picking a book and a lesson
 * before starting practice, and a challenge mode for answering pending challenges. onStart clears
 * the challenge state and, for a user with a stored password, requests the user's stats under one
 * of two tags. onNetSuccess routes each response by tag: stats go to fillData, which picks the
 * mode, while book lists and lesson lists open picker dialogs that save the choice to
 * AccentZSharedPreferences. mChallenges, mChallengIdesAfter and mCurrentIndex are shared by the
 * challenge dialog, the agree and disagree buttons and the invite request. An avatar bitmap is
 * loaded on a background thread and handed to MyHandler.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.DialogAdapter;
import com.raltadex.accentz2.adapter.DialogAdapterChanllge;
import com.raltadex.accentz2.adapter.DialogWordBookAdapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.Challenge;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.PersonWordMess;
import com.raltadex.accentz2.model.WordBook;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.BitmapUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.db.MsgDbHelper;
import com.raltadex.im.model.MsgUpdate;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.ycode.bean.MyJsonResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// 等待开始页
public class TowMinutuesHomeAcitivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Gson target for the getW2mBookLists response. Gson maps JSON keys to field names, so
	 * w2mBookList must match the key the server sends.
	 */
	class BookListJsonBean {
		ArrayList<WordBook> w2mBookList;
	}

	/**
	 * Gson target for the getWordListsV2 response. Each WordLesson provides the lessonName and
	 * lessonId that ShowCibiaoInfo stores.
	 */
	class WordListJsonBean {
		ArrayList<WordLesson> w2mLessonList;
	}

	/**
	 * Intent extra naming a challenge demandId. getIMPKIdPosition moves the matching challenge to
	 * the front so it becomes the current one.
	 */
	public static final String CURRENT_CHALLENGE_PK_ID = "current_challenge_pk_id";

	private TextView my_et_cibiao_book, my_et_cibiao;
	private Button iv_start_leanrn, iv_start_run;
	private LinearLayout mNormalRelative, mChangerRelative;

	private ImageView iv_my_danci, back;
	/**
	 * userid and domain stay empty until initData fills them. getHomeAcitivityData sends nothing
	 * while either one is empty.
	 */
	private String userid = "";
	private String domain = "";
	private String headurl = "";
	private TextView tv_my_practice_danci_cont;
	private PayInfoModle payInfoModle;
	/**
	 * Built in initView and passed to the pay dialog: it closes that dialog and opens the pay
	 * screen with payInfoModle.
	 */
	private View.OnClickListener onconfirm;

	private Button mAgreeBtn, mDisAgreeBtn;
	/**
	 * Decides what a click on cibiao_reLayout does: show the challenge picker when true, fetch
	 * lessons when false.
	 */
	private boolean isChallenge = false;
	/**
	 * Display strings kept index-aligned with mChallenges, one per challenge, each being its
	 * demandId cut before any "$$$". showChallenger reorders both lists the same way so that the
	 * alignment holds.
	 */
	private List<String> mChallengIdesAfter = new ArrayList<String>();
	private ArrayList<Challenge> mChallenges = new ArrayList<Challenge>();
	/**
	 * Index of the challenge being acted on. Every assignment in this class sets it to 0; to
	 * change the current challenge, the code moves the chosen one to the front instead.
	 */
	private int mCurrentIndex = 0;
	/**
	 * Static so that the static MyHandler can reach it without an activity reference. onDestroy
	 * nulls it, and the handler then ignores late bitmaps.
	 */
	private static ImageView person_touxiang;
	private TextView tv_my_danci_count;
	private TextView others_heightsScore;
	private TextView my_heightsScore;
	private TextView tv_myheihts;
	private TextView tv_outherheihts;
	private TextView tv_my_higest_score;
	/**
	 * Null until the first stats response has been handled. While it is null, isNoVipCanPratice
	 * returns -1 and the start-learning path shows a wait message.
	 */
	private PersonWordMess personMesses = null;
	/**
	 * Status sent with the last invite request. When the response succeeds, "1" clears the lesson
	 * choice and returns to normal mode; any other value opens the challenge game.
	 */
	private String selectPKStatus;
	private MsgDbHelper dbHelper;
	/**
	 * Created only when null and never reset, so the avatar is fetched once per activity instance,
	 * on the first onResume.
	 */
	Thread bmpThread;
	/**
	 * Read once in onCreate. When true, the stats request uses the V2 tag and also sends the
	 * stored book and lesson IDs.
	 */
	private boolean isTrainingCamp;

	@InjectView(R.id.back_imgView)
	ImageView backImgView;
	@InjectView(R.id.right_tView)
	TextView rightTView;
	@InjectView(R.id.title_textView)
	TextView titleTextView;
	@InjectView(R.id.userName_tView)
	TextView userNameTView;
	@InjectView(R.id.study_days_tView)
	TextView studyDaysTView;
	@InjectView(R.id.book_reLayout)
	RelativeLayout bookReLayout;
	@InjectView(R.id.cibiao_reLayout)
	RelativeLayout cibiaoReLayout;
	@InjectView(R.id.ll_home_vs)
	LinearLayout llHomeVs;
	@InjectView(R.id.myDanci_newMsg_tView)
	TextView myDanciNewMsgTView;
	@InjectView(R.id.myDanci_reLayout)
	RelativeLayout myDanciReLayout;
	@InjectView(R.id.myDanci_studentVocabularyTest_reLayout)
	RelativeLayout myDanciStudentVocabularyTestReLayout;
	@InjectView(R.id.selectBook_linLayout)
	LinearLayout selectBookLinLayout;
	@InjectView(R.id.myDanci_studentVocabularyTest_space_TextView)
	TextView myDanciStudentVocabularyTestSpaceTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, so a later change to this preference does not switch the request
		// type until the activity is recreated.
		isTrainingCamp = AccentZSharedPreferences.getCourseTaskState(this);
		initView();
	}

	public void initLayout() {
		setContentView(R.layout.towminutueshome);
	}

	public void initBundleData() {

	}

	/**
	 * Finds the views that are not injected and sets the initial visibility and text. It reads
	 * injected fields such as rightTView and titleTextView, so injection must have happened before
	 * this runs.
	 */
	public void initWeight() {
		person_touxiang = (ImageView) findViewById(R.id.person_touxiang);

		tv_my_danci_count = (TextView) findViewById(R.id.tv_my_danci_count);
		tv_my_practice_danci_cont = (TextView) findViewById(R.id.tv_my_practice_danci_cont);
		tv_my_higest_score = (TextView) findViewById(R.id.tv_my_higest_score);
		tv_outherheihts = (TextView) findViewById(R.id.tv_outherheihts);
		my_heightsScore = (TextView) findViewById(R.id.my_heightsScore);

		tv_myheihts = (TextView) findViewById(R.id.tv_myheihts);
		others_heightsScore = (TextView) findViewById(R.id.others_heightsScore);

		my_et_cibiao = (TextView) findViewById(R.id.my_et_cibiao);
		my_et_cibiao_book = (TextView) findViewById(R.id.my_et_cibiao_book);

		if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
			rightTView.setVisibility(View.VISIBLE);
			rightTView.setText("社区标兵");
		} else {
			rightTView.setVisibility(View.GONE);
		}

		titleTextView.setText(getString(R.string.twominutes_word));
		back = (ImageView) findViewById(R.id.back_imgView);
		iv_start_leanrn = (Button) findViewById(R.id.iv_start_leanrn);// 开始学习
		iv_start_run = (Button) findViewById(R.id.iv_start_run);// 开始赶跑沙槌
		mNormalRelative = (LinearLayout) findViewById(R.id.nomal_relative);
		mChangerRelative = (LinearLayout) findViewById(R.id.challenge_relative);

		mAgreeBtn = (Button) findViewById(R.id.iv_start_agree);
		mDisAgreeBtn = (Button) findViewById(R.id.iv_start_disagree);

		userNameTView.setText(AccentZSharedPreferences.getStuName(this));

		if (AccentZSharedPreferences.getIsSquareShow(getApplicationContext())) {
			llHomeVs.setVisibility(View.VISIBLE);
		} else {
			llHomeVs.setVisibility(View.GONE);
		}
		// A stored value of "1" shows the vocabulary-test row and sets the spacer below it to
		// 20dp. Any other value hides the row and sets the spacer to 40dp; DensityUtil converts dp
		// to pixels.
		if ("1".equals(AccentZSharedPreferences.getValueble(this))) {//是否显示专项考试
			myDanciStudentVocabularyTestReLayout.setVisibility(View.VISIBLE);
			myDanciStudentVocabularyTestSpaceTextView.getLayoutParams().height = DensityUtil.dip2px(this,20);
		} else {
			myDanciStudentVocabularyTestReLayout.setVisibility(View.GONE);
			myDanciStudentVocabularyTestSpaceTextView.getLayoutParams().height = DensityUtil.dip2px(this,40);
		}
	}

	/**
	 * headurl is built from domain and userid and is read by the avatar thread in onResume, so
	 * this must run before the first onResume.
	 */
	public void initData() {
		userid = AccentZSharedPreferences.getStuId(this);
		domain = AccentZSharedPreferences.getDomain(this);
		headurl = "http://head.avatar-host.example/" + domain + "/" + userid + ".jpg";

		dbHelper = new MsgDbHelper(this);
	}

	/**
	 * Puts the placeholder prompts back into the book and lesson labels: kind 3 resets both, kind
	 * 1 resets only the book label, and any other kind resets only the lesson label. The review
	 * variants are used when the course task state is true. iscibiao_bookCs and iscibiaoCs compare
	 * against these same strings, so a label showing a prompt means nothing is chosen.
	 */
	public void setCibiaoChushi(int kind) {
		if (kind == 3) {
			if (AccentZSharedPreferences.getCourseTaskState(this)) {
				my_et_cibiao.setText(getResources().getString(
						R.string.check_words_table_review));
				my_et_cibiao_book.setText(getResources().getString(
						R.string.check_words_table_book_review));
			} else {
				my_et_cibiao.setText(getResources().getString(
						R.string.check_words_table));
				my_et_cibiao_book.setText(getResources().getString(
						R.string.check_words_table_book));
			}

		} else if (kind == 1) {// 重置
			if (AccentZSharedPreferences.getCourseTaskState(this)) {
				my_et_cibiao_book.setText(getResources().getString(
						R.string.check_words_table_book_review));
			} else {
				my_et_cibiao_book.setText(getResources().getString(
						R.string.check_words_table_book));
			}
		} else {
			if (AccentZSharedPreferences.getCourseTaskState(this)) {
				my_et_cibiao
						.setText(getResources().getString(R.string.check_words_table_review));
			} else {
				my_et_cibiao.setText(getResources().getString(R.string.check_words_table));
			}

		}
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		// Both stats tags fall to the final else branch. Among the other tags, only the invite,
		// book-list and lesson-list tags are handled; any other tag is ignored.
		if (!"getPersonWordMess".equals(tag) && !"getPersonWordMessV2".equals(tag)) {
			if ("getInviteResult".equals(tag)) {
				try {
					MyJsonResult mResult = new Gson().fromJson(result,
							new TypeToken<MyJsonResult>() {
							}.getType());
					// A result of "1" marks the invite answer as accepted. Any other result, and
					// any parse failure, only shows a toast.
					if ("1".equals(mResult.getResult())) {
						// Declining clears the stored lesson name and ID, shows the book row again
						// and returns to normal mode with both labels reset to prompts.
						if ("1".equals(selectPKStatus)) {
							AccentZSharedPreferences.setCibiaoInfoSeclect(
									getApplicationContext(), null);// 拒绝挑战，清除词表选择
							AccentZSharedPreferences.setCibiaoInfoSeclectID(
									getApplicationContext(), "");
							bookReLayout.setVisibility(View.VISIBLE);
							setCibiaoChushi(3);//重新设置教材，词表
							isChallenge = false;
							mNormalRelative.setVisibility(View.VISIBLE);
							mChangerRelative.setVisibility(View.GONE);
						} else {
							// Request code 100 is the one onActivityResult checks when the game
							// returns.
							Intent intent = new Intent(this,
									GameWordsActivity.class);
							intent.putExtra("avgScore",
									mChallenges.get(mCurrentIndex).score);
							intent.putExtra("rename",
									mChallenges.get(mCurrentIndex).realname);
							intent.putExtra("demandId",
									mChallenges.get(mCurrentIndex).demandId);
							intent.putExtra("bookname",
									mChallenges.get(mCurrentIndex).bookName);
							startActivityForResult(intent, 100);
						}
						// Posted after either branch whenever the result is "1".
						EventBus.getDefault().post(new MsgUpdate("pk"));// 刷新未读消息通知栏
					} else {
						ToastUtils.show(this, "网络不佳，数据处理失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "网络不佳，数据处理失败", Toast.LENGTH_SHORT).show();
				}
			} else if ("getW2mBookLists".equals(tag)) {
				try {
					BookListJsonBean bookListJsonBean = new Gson().fromJson(
							result, new TypeToken<BookListJsonBean>() {
							}.getType());
					// A null bean, a missing list and an empty list all lead to the same
					// empty-data toast.
					if (bookListJsonBean == null
							|| bookListJsonBean.w2mBookList == null
							|| bookListJsonBean.w2mBookList.size() <= 0) {
						ToastUtils.show(this, "教材信息返回为空");
					} else {
						ShowCibiaoBookInfo(bookListJsonBean.w2mBookList);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "数据处理失败", Toast.LENGTH_SHORT).show();
				}
			} else if ("getWordListsV2".equals(tag)) {
				try {
					WordListJsonBean cibiaoInfos = new Gson().fromJson(result,
							new TypeToken<WordListJsonBean>() {
							}.getType());
					if (cibiaoInfos == null || cibiaoInfos.w2mLessonList == null
							|| cibiaoInfos.w2mLessonList.size() <= 0) {
						ToastUtils.show(this, "词表信息返回为空");
					} else {
						ShowCibiaoInfo(cibiaoInfos.w2mLessonList);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "数据处理失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			try {
				// Expects a JSON array and uses only its first element. An empty array makes
				// get(0) throw, and the catch below then gives the same toast and disabled
				// controls as a null result.
				List<PersonWordMess> wordMessList = new Gson().fromJson(
						result,
						new TypeToken<List<PersonWordMess>>() {
						}.getType());
				if (wordMessList != null) {
					PersonWordMess wordMess = wordMessList.get(0);
					if(wordMess==null){
						Toast.makeText(this, "网络不佳，请检查网络!",Toast.LENGTH_SHORT).show();
						enableOrDisEnabled(false);
					}else{
						fillData(wordMess);
						personMesses = wordMess;
						// 未选择过时将教材、词表重置为默认提示
						if(wordMess.choiceFlag==0&&"getPersonWordMessV2".equals(tag)){
							setCibiaoChushi(3);
						}
						// The raw JSON is cached only after fillData has finished without
						// throwing.
						AccentZSharedPreferences.setTwoMinusHomeJson(this, result);
					}
				} else {
					Toast.makeText(this, "网络不佳，请检查网络!",Toast.LENGTH_SHORT).show();
					enableOrDisEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "网络不佳，请检查网络!",Toast.LENGTH_SHORT).show();
				enableOrDisEnabled(false);
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException exception, String message) {
		Toast.makeText(this, "网络不佳，请检查网络!",Toast.LENGTH_SHORT).show();
		if ("getPersonWordMess".equals(tag) || "getPersonWordMessV2".equals(tag)) {
			enableOrDisEnabled(false);
		}
	}

	protected void onStart() {
		super.onStart();
		// Challenge state is cleared on every start, so each return to this screen rebuilds it
		// from a fresh stats response.
		clearData();
		// An empty stored password is treated as a guest: the controls stay disabled and the guest
		// dialog is shown instead of any request.
		if (!TextUtils.isEmpty(AccentZSharedPreferences.getUserPwd(this))) {
			enableOrDisEnabled(true);
			getHomeAcitivityData();
		} else {
			enableOrDisEnabled(false);
			showTishiDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);

		if (bmpThread == null) {
			bmpThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The bitmap goes to the handler as msg.obj under what 0. The handler ignores
					// a null bitmap, so a failed load leaves the current image in place.
					Bitmap bmp = BitmapUtil.GetBitmap(headurl, 100);
					mHandler.obtainMessage(0, bmp).sendToTarget();
				}
			});
			bmpThread.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Clears only the messages already queued; a message sent after this call is still
		// delivered.
		mHandler.removeCallbacksAndMessages(null);// 解决内存泄露
	}

	/**
	 * Holds the activity through a WeakReference and applies the bitmap only while that activity
	 * is alive and the static image view has not been nulled by onDestroy.
	 */
	static class MyHandler extends Handler {
		WeakReference<Activity> mActivityReference;

		MyHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Activity activity = mActivityReference.get();
			if (activity != null) {
				if (null != person_touxiang && msg.obj != null) {
					System.out.println("单词两分钟换头像了。。。。。");
					person_touxiang.setImageBitmap((Bitmap) msg.obj);
				}
			}
		}
	}

	private final MyHandler mHandler = new MyHandler(this);

	/**
	 * Shown to guests. Both buttons finish the activity, and the one labelled for registration
	 * opens RegisterActivitykouyu first. Because the dialog is cancelable, back dismisses it and
	 * leaves the disabled screen open.
	 */
	private void showTishiDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("提示");
		builder.setMessage("您是游客身份，暂时不能使用该功能");
		builder.setCancelable(true); // 默认return点击事件是取消
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});

		builder.setNegativeButton("注册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(TowMinutuesHomeAcitivity.this,
								RegisterActivitykouyu.class));
						finish();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}

	/**
	 * Turns all eight interactive controls on or off together. onStart enables them before
	 * requesting data, and a failed stats response disables them.
	 */
	private void enableOrDisEnabled(boolean enable) {
		cibiaoReLayout.setEnabled(enable);
		bookReLayout.setEnabled(enable);
		myDanciReLayout.setEnabled(enable);
		rightTView.setEnabled(enable);
		iv_start_leanrn.setEnabled(enable);
		iv_start_run.setEnabled(enable);
		mAgreeBtn.setEnabled(enable);
		mDisAgreeBtn.setEnabled(enable);
	}

	private void clearData() {
		// fillData makes mChallenges the same list object as personmess.challenge, so clear() also
		// empties that list inside personMesses.
		mChallenges.clear();
		mChallengIdesAfter.clear();
		mCurrentIndex = 0;
	}

	/**
	 * Uses the buttons found in initWeight, so initWeight must have run before this.
	 */
	private void initView() {
		iv_start_leanrn.setOnClickListener(this);
		iv_start_run.setOnClickListener(this);
		mAgreeBtn.setOnClickListener(this);
		mDisAgreeBtn.setOnClickListener(this);

		payInfoModle = ((AccentZApplication) getApplicationContext())
				.getpayInfoModle();
		onconfirm = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialogUtils.closePayDialog();
				Commutil.gotoPayActivity(TowMinutuesHomeAcitivity.this,
						payInfoModle);
			}
		};
	}

	/**
	 * Fills the stats labels and then chooses the mode: challenge mode when the response contains
	 * challenges, otherwise normal mode with the stored book and lesson choices. A null
	 * otherBestScore or challenge list throws, and onNetSuccess catches it as a failed response.
	 */
	private void fillData(final PersonWordMess personmess) {
		// A null or "0" notepad count resets the word counts in DbManage and hides the new-message
		// badge.
		if (null == personmess.notepadNum ||"0".equals(personmess.notepadNum)) {
			DbManage.getInstance(this).resetWordConts();
			myDanciNewMsgTView.setVisibility(View.GONE);
		}else{
			myDanciNewMsgTView.setVisibility(View.VISIBLE);
		}
		studyDaysTView.setText("已学习"+personmess.studyDays+"天");
		tv_my_danci_count.setText("词汇量： " + personmess.myQuantity
				+ "");
		tv_my_practice_danci_cont.setText("今天练习单词数： "
				+ personmess.todayWord);
		tv_my_higest_score.setText("今天练习最高分： " + personmess.todayScore);
		my_heightsScore.setText(personmess.bestScore);
		// Values shorter than six characters are shown as they are. For example, "98.5" is shown,
		// while "100.00" (six characters) is replaced by "...".
		if (personmess.otherBestScore.length() < 6) {

			others_heightsScore.setText(personmess.otherBestScore);
		} else {

			others_heightsScore.setText("...");
		}

		if (!personmess.challenge.isEmpty()) {
			isChallenge = true;
			mChallenges = personmess.challenge;
			// The challenge list is reordered before dealChallenge builds the display strings, so
			// both lists come out in the same order.
			getIMPKIdPosition();
			dealChallenge(personmess);
			bookReLayout.setVisibility(View.GONE);
			mNormalRelative.setVisibility(View.GONE);
			mChangerRelative.setVisibility(View.VISIBLE);
		} else {
			isChallenge = false;
			// A stored non-empty book name is shown. Otherwise both labels go back to their
			// prompts.
			if (!"".equals(AccentZSharedPreferences
					.getBookInfoSeclect(getApplicationContext()))) {
				my_et_cibiao_book.setText(AccentZSharedPreferences
						.getBookInfoSeclect(this));
			} else {
				setCibiaoChushi(3);
			}

			// The stored lesson name is shown only when a book is selected. If the book label
			// still shows its prompt, the lesson label is reset to its prompt as well.
			if (AccentZSharedPreferences.getCibiaoInfoSeclect(this) != null) {

				if (my_et_cibiao_book
						.getText()
						.toString()
						.equals(getResources().getString(
								R.string.check_words_table_book))
						|| my_et_cibiao_book
								.getText()
								.toString()
								.equals(getResources().getString(
										R.string.check_words_table_book_review))) {
					setCibiaoChushi(2);
				} else {
					my_et_cibiao.setText(AccentZSharedPreferences
							.getCibiaoInfoSeclect(this));
				}
			} else {
				setCibiaoChushi(2);
			}

			bookReLayout.setVisibility(View.VISIBLE);
			mNormalRelative.setVisibility(View.VISIBLE);
			mChangerRelative.setVisibility(View.GONE);
		}
	}

	private void getIMPKIdPosition() {
		// Move-to-front for the challenge named in the intent. For example, with [A,B,C] and a
		// match at i=2, add(0,C) gives [C,A,B,C], and remove(3) gives [C,A,B]. With no extra or no
		// match, the order is unchanged.
		String PKID = getIntent().getStringExtra(CURRENT_CHALLENGE_PK_ID);
		if (!TextUtils.isEmpty(PKID)) {
			for (int i = 0; i < mChallenges.size(); i++) {
				Challenge mode = mChallenges.get(i);
				if (PKID.equals(mode.demandId)) {
					mChallenges.add(0, mode);
					mChallenges.remove(i + 1);
					break;
				}
			}
		}
	}

	private void dealChallenge(PersonWordMess personmess) {
		// Strips everything from "$$$" on and trims the rest; for example, "List 1 $$$x" becomes
		// "List 1". get(0) below needs at least one challenge, which fillData guarantees by
		// calling this only for a non-empty list.
		for (Challenge challenge : personmess.challenge) {
			String newStr = challenge.demandId;
			if (challenge.demandId.contains("$$$")) {
				newStr = challenge.demandId
						.substring(0, challenge.demandId.indexOf("$$$")).trim();
			}
			mChallengIdesAfter.add(newStr);
		}
		my_et_cibiao.setText(mChallengIdesAfter.get(0));
		getCorrectID();
		// The current challenge's bookName is stored as the selected lesson name, which fillData
		// and the V2 request read back later.
		AccentZSharedPreferences.setCibiaoInfoSeclect(getApplicationContext(),
				mChallenges.get(mCurrentIndex).bookName);
	}

	private void getCorrectID() {
		// Stores the text after the last "@@@" as the selected lesson ID, so "abc@@@12" stores
		// "12". Without "@@@", an empty ID is stored.
		String demandId = mChallenges.get(mCurrentIndex).demandId;
		if (demandId.contains("@@@")) {// 存在词表ID
			String id = demandId.substring(demandId.lastIndexOf("@@@") + 3,
					demandId.length());
			AccentZSharedPreferences.setCibiaoInfoSeclectID(
					getApplicationContext(), id);
		} else {
			AccentZSharedPreferences.setCibiaoInfoSeclectID(
					getApplicationContext(), "");
		}
	}

	/**
	 * Lists the display strings, and picking one makes it the current challenge. The item is moved
	 * to the front of both lists, and mCurrentIndex stays 0.
	 */
	@SuppressLint("InflateParams")
	private void showChallenger() {
		View layout = getLayoutInflater().inflate(
				R.layout.dialog_words_layout, null);
		ListView dialogListview = (ListView) layout.findViewById(R.id.dialog_words_list);
		final DialogAdapterChanllge adapter = new DialogAdapterChanllge(this,
				mChallengIdesAfter);
		dialogListview.setAdapter(adapter);
		final AlertDialog builder = new AlertDialog.Builder(this).setTitle("请选择")
				.setView(layout).show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 选中项会被移到列表首位
				mCurrentIndex = 0;
				AccentZSharedPreferences.setCibiaoInfoSeclect(
						getApplicationContext(),
						mChallenges.get(position).bookName);
				// The label is set before reordering, while position still points at the picked
				// item.
				my_et_cibiao.setText(mChallengIdesAfter.get(position));

				// Same move-to-front as getIMPKIdPosition: insert at 0, then remove the old copy,
				// which now sits at position+1.
				mChallengIdesAfter.add(0, mChallengIdesAfter.get(position));
				mChallengIdesAfter.remove(position + 1);
				adapter.notifyDataSetChanged();

				mChallenges.add(0, mChallenges.get(position));
				mChallenges.remove(position + 1);

				if (builder.isShowing()) {
					try {
						builder.dismiss();
					} catch (Exception e) {
					}
				}

			}
		});
	}

	private void isReceiveChanger(String status) {
		// When there is no current challenge, the request is dropped and only a toast is shown.
		if (null == mChallenges || mChallenges.isEmpty()
				|| mChallenges.size() <= mCurrentIndex) {
			ToastUtils.show(this, "网络不佳，数据处理失败!请稍后再试。");
			return;
		}
		// Sends the full demandId, including any "$$$" and "@@@" parts, not the trimmed display
		// string.
		String changerMsg = mChallenges.get(mCurrentIndex).demandId;
		selectPKStatus = status;
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(status);
		lis.add(changerMsg);
		requestGetNetData("getInviteResult", lis);
	}

	private void getHomeAcitivityData() {
		// When offline, only a toast is shown, and the controls that onStart enabled stay enabled.
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
		} else {
			if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(userid)) {
				LinkedList<String> lis = new LinkedList<String>();
				lis.add(userid);
				lis.add(domain);
				if(isTrainingCamp){//培训班
					// The V2 request appends the stored book ID and lesson ID after userid and
					// domain, in that order.
					lis.add(AccentZSharedPreferences
							.getCibiaoBookInfoSeclectID(this));
					lis.add(AccentZSharedPreferences.getCibiaoInfoSeclectID(this));
					requestGetNetData("getPersonWordMessV2", lis,"正在获取用户信息...");
				}else{
					requestGetNetData("getPersonWordMess", lis,"正在获取用户信息...");
				}
			}
		}
	}

	private void getBooks() {
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
		} else {
			// Only userid is sent. The response is handled under the getW2mBookLists tag in
			// onNetSuccess.
			LinkedList<String> lis = new LinkedList<String>();
			lis.add(userid);
			requestGetNetData("getW2mBookLists", lis,"教材信息正在加载");
		}
	}

	private void getWords() {
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
		} else {
			LinkedList<String> lis = new LinkedList<String>();
			lis.add(userid);
			// String concatenation turns a null book ID into the text "null" rather than passing
			// null.
			lis.add("" + AccentZSharedPreferences.getCibiaoBookInfoSeclectID(this));
			requestGetNetData("getWordListsV2", lis,"词表信息正在加载");
		}
	}

	/**
	 * True while the book label shows either prompt variant, meaning no book has been chosen.
	 */
	public boolean iscibiao_bookCs() {
		String text = my_et_cibiao_book.getText().toString();
		if (text.equals(getResources().getString(
				R.string.check_words_table_book))
				|| text.equals(getResources().getString(
						R.string.check_words_table_book_review))) {
			return true;
		}
		return false;
	}

	/**
	 * True while the lesson label shows either prompt variant, meaning no lesson has been chosen.
	 */
	public boolean iscibiaoCs() {
		String text = my_et_cibiao.getText().toString();
		if (text.equals(getResources().getString(R.string.check_words_table))||text.equals(getResources().getString(R.string.check_words_table_review))) {
			return true;
		}
		return false;
	}

	private Intent intent;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_start_leanrn:
			// A result of -1 (stats not loaded) matches neither branch, so the tap does nothing.
			int iscandu = isNoVipCanPratice();
			if (iscandu == 0) {
				// The book is checked before the lesson, so a missing book is reported first.
				if (iscibiao_bookCs()) {
					ToastUtils.show(this, getCorrctString(1));
				} else if (iscibiaoCs()) {
					ToastUtils.show(this, getCorrctString(2));
				} else {
					if (null == personMesses) {
						ToastUtils.show(this,"数据加载中，请稍后重试");
					} else {
						intent = new Intent(this, CountExerciseActivity.class);
						// Passes the practice counts that isNoVipCanPratice compared, together
						// with a flag set to true.
						intent.putExtra("finishStudyTimes", personMesses.finishStudyTimes);
						intent.putExtra("maxStudyTimes",personMesses.maxStudyTimes);
						intent.putExtra("playVoice",true);
						startActivity(intent);
					}
				}
			} else if (iscandu == 1) {// 不能再练习
				String info = Commutil.payForWord(payInfoModle, "2",getResources().getString(R.string.no_vip_prompt_homework));
				MyDialogUtils.showNeedPayDialog(this, info, onconfirm);
			}

			break;
		case R.id.iv_start_run:
			int iscandu_run = isNoVipCanPratice();
			if (iscandu_run == 0) {
				if (iscibiao_bookCs()) {
					ToastUtils.show(this, getCorrctString(1));
				} else if (iscibiaoCs()) {
					ToastUtils.show(this, getCorrctString(2));
				} else {
					intent = new Intent(this, ChangeTagetAcitivity.class);
					startActivity(new Intent(this, ChangeTagetAcitivity.class));
				}
			} else if (iscandu_run == 1) {// 不能再练习
				String info = Commutil.payForWord(payInfoModle, "2",
						getResources().getString(
								R.string.no_vip_prompt_homework));
				MyDialogUtils.showNeedPayDialog(this, info, onconfirm);
			}

			break;
		// Opens the game with the current challenge only when mCurrentIndex is within the list.
		// Request code 100 routes the result to onActivityResult.
		case R.id.iv_start_agree:
			try {
				if (null != mChallenges && mCurrentIndex < mChallenges.size()) {
					Intent intent = new Intent(this, GameWordsActivity.class);
					intent.putExtra("avgScore",
							mChallenges.get(mCurrentIndex).score);
					intent.putExtra("rename",
							mChallenges.get(mCurrentIndex).realname);
					intent.putExtra("demandId",
							mChallenges.get(mCurrentIndex).demandId);
					intent.putExtra("bookname",
							mChallenges.get(mCurrentIndex).bookName);
					startActivityForResult(intent, 100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.iv_start_disagree:
			// Declining sends status "1" for the current challenge through isReceiveChanger.
			isReceiveChanger("1");
			break;

		default:
			break;
		}
	}

	/**
	 * 判断是否能继续练习、返回值-1代表数据加载中，返回值0代表能继续练习、返回值1代表不能继续练习了
	 *
	 * @return
	 */
	private int isNoVipCanPratice() {
		// VIP users always get 0. For the others, with finishStudyTimes 2 and maxStudyTimes 3 the
		// result is 0 (can practise), and with 3 and 3 it is 1, which triggers the pay dialog.
		int isCando = 0;
		if (Commutil.isVipForCs_Danc_Dubbing(this)) {
			isCando=0;
		} else {
			if (null == personMesses) {//数据还没有加载
				isCando=-1;
			} else if (personMesses.finishStudyTimes < personMesses.maxStudyTimes) {
				isCando = 0;
			} else {
				isCando = 1;// 不能再练习
			}
		}
		return isCando;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Nulling the static view makes MyHandler skip any bitmap that arrives after the activity
		// is gone.
		person_touxiang = null;
	}

	@OnClick({ R.id.back_imgView, R.id.right_tView,R.id.myDanci_reLayout,R.id.myDanci_studentVocabularyTest_reLayout,R.id.book_reLayout, R.id.cibiao_reLayout })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.back_imgView:
			onBackPressed();
			break;
		case R.id.myDanci_reLayout:// 我的单词
			startActivity(new Intent(this,NotepadWordActivityT.class));
			// Posts EventBusMode("1") after starting the notepad screen.
			EventBus.getDefault().post(new EventBusMode("1"));
			break;
		case R.id.myDanci_studentVocabularyTest_reLayout://专项训练
			startActivity(new Intent(this,Word2MinTestPreActivity.class));
			break;
		case R.id.book_reLayout:// 选教材
			getBooks();
			break;
		case R.id.cibiao_reLayout:// 选词表
			// In challenge mode, the row opens the challenge picker instead of fetching lessons.
			// The isFinishing check keeps a dialog from being shown on an activity that is
			// closing.
			if (isChallenge) {
				if (!isFinishing()) {
					showChallenger();
				}
			} else {
				// Lessons are fetched only after a book is chosen, because getWords sends the
				// stored book ID.
				if (iscibiao_bookCs()) {
					ToastUtils.show(this, getCorrctString(1));
				} else {
					getWords();
				}
			}
			break;
		case R.id.right_tView://社区标兵
			startActivity(new Intent(this, BangDanAcitivity.class));
			break;

		default:
			break;
		}
	}

	// 获取正确的提示内容
	public String getCorrctString(int kind) {
		// Kind 1 returns the book prompt; any other kind returns the lesson prompt. The review
		// variant is chosen by the same preference that setCibiaoChushi uses, so the strings match
		// what the label checks compare against.
		String str = "";
		if (kind == 1) {
			if (AccentZSharedPreferences.getCourseTaskState(this)) {
				str = getResources().getString(
						R.string.check_words_table_book_review);
			} else {
				str = getResources().getString(R.string.check_words_table_book);
			}
		} else {
			if (AccentZSharedPreferences.getCourseTaskState(this)) {
				str = getResources().getString(R.string.check_words_table_review);
			} else {
				str = getResources().getString(R.string.check_words_table);
			}
		}
		return str;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the game returns result code 200, status "1" is sent for the current challenge. If
		// the server accepts it, the success path clears the lesson choice and returns to normal
		// mode.
		if (requestCode == 100 && resultCode == 200) {
			isReceiveChanger("1");
		}
	}

	// 教材信息
	private void ShowCibiaoBookInfo(final ArrayList<WordBook> result) {
		if (result.size() == 0) {
			Toast.makeText(this, "你还没有词表，请联系客服", Toast.LENGTH_SHORT).show();
		} else {
			View layout = getLayoutInflater().inflate(
					R.layout.dialog_words_layout, null);
			ListView dialogListview = (ListView) layout.findViewById(R.id.dialog_words_list);
			final DialogWordBookAdapter adapter = new DialogWordBookAdapter(
					this, result);
			dialogListview.setAdapter(adapter);

			final AlertDialog builder = new AlertDialog.Builder(this)
					.setTitle("请选择").setView(layout).show();

			dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Stores the book's name, ID and type, then resets the lesson label to its
					// prompt, since a lesson must be picked again for the new book.
					AccentZSharedPreferences.setBookInfoSeclect(
							getApplicationContext(),
							result.get(position).bookName);
					AccentZSharedPreferences
							.setCibiaoBookInfoSeclectID(
									getApplicationContext(), result
											.get(position).bookId + "");
					AccentZSharedPreferences
							.setCibiaoBookInfoSeclectTy(getApplicationContext(),
									result.get(position).bookType);
					my_et_cibiao_book.setText(result.get(position).bookName);
					my_et_cibiao.setText(getCorrctString(2));

					if (builder.isShowing()) {
						try {
							builder.dismiss();
						} catch (Exception e) {
						}
					}
				}
			});
		}
	}

	// 词表信息
	private void ShowCibiaoInfo(final ArrayList<WordLesson> resultList) {
		if (resultList.size() == 0) {
			Toast.makeText(this, "你还没有词表，请联系客服", Toast.LENGTH_SHORT).show();
		} else {
			View vv = getLayoutInflater().inflate(R.layout.dialog_words_layout,
					null);
			ListView dialogListview = (ListView) vv.findViewById(R.id.dialog_words_list);
			final DialogAdapter adapter = new DialogAdapter(this, resultList);
			dialogListview.setAdapter(adapter);
			final AlertDialog builder = new AlertDialog.Builder(this)
					.setTitle("请选择").setView(vv).show();
			dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The stored lesson name and ID are what fillData shows and what the V2 stats
					// request sends on the next start.
					AccentZSharedPreferences.setCibiaoInfoSeclect(
							getApplicationContext(),
							resultList.get(position).lessonName);
					AccentZSharedPreferences.setCibiaoInfoSeclectID(
							getApplicationContext(),
							resultList.get(position).lessonId + "");
					my_et_cibiao.setText(resultList.get(position).lessonName);

					if (builder.isShowing()) {
						try {
							builder.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
}
