/*
 * Runs a timed word quiz. Each word shows its wordCN prompt, a picture and four English options,
 * and the learner answers by tapping an option or, in speaking mode, by holding a button to record
 * speech that a native grammar engine scores against the four options. Words live in mDatas2. They
 * come either from a paged network task (mCountWords extra "-1") or from JSON stored in shared
 * preferences, and the position in the list is mCurrentIndex plus the offset mTypemCuttentIndex. A
 * right answer sets flag and plays a sound, and reFreshUI then either shows the next word through
 * refreshDatas2 or, once the 120 s countdown has run out, scores the word and ends the session.
 * reFreshUI is reached from onCompletion, from a 7 s CHECK_PAGE fallback or from a posted
 * runnable. The session ends by uploading through GetFinishGameResultTask in network mode, or
 * without upload otherwise, and both ways open Prictice_result_activity and finish.
 */
package com.raltadex.accentz2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.LearnWordsMessModle;
import com.raltadex.accentz2.task.GetFinishGameResultTask;
import com.raltadex.accentz2.task.GetLearningWordsTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AudioFileDownLoader;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

/**
 * Acts as its own option click listener and as the MediaPlayer completion listener, so the end of
 * any sound it plays, right or error, funnels into reFreshUI.
 */
public class ChangeActivity extends RaltadexBaseActivity implements
View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * Also used as a tag: startAnimation and startErrorAnimation compare their duration with this
	 * value to decide whether to lock all input while a wrong option fades.
	 */
	private static final int OPTION_ANIMATION_DURATION = 400;
	/**
	 * Length of the +10/+5/-5 label fade; fades of this length update the shown score when they
	 * end, so mWordCount lags mScores by this long.
	 */
	private static final int ALTER_ANIMATION_DURATION_L = 500;
	
	private TextView mLessonTitle, mWordCount, mLearnAlter, mOptionA, mOptionB,
			mOptionC, mOptionD; // 单词以及相关选项

	private ImageView word_game_img;
	private PopupWindow mSpeechPopup;// popup 语音进度
	private ImageView mAudioImg; // popup中的进度图片
	private SpeechOnTouch mSpeechTouch;
	private MediaPlayer player;

	private TextView mTitleName; // 标题
	private ImageView mBack;
	private TextView tv_moding;

	private List<LearnWordsMessModle> mDatas2 = new ArrayList<LearnWordsMessModle>();
	/**
	 * mCurrentIndex and mRightCount count within the current type block (see setRightWord); the
	 * word being asked is mDatas2.get(mCurrentIndex + mTypemCuttentIndex).
	 */
	private int mCurrentIndex = 0, mRightCount =0,mCourseCount = 0,
			mScores = 0;// 当前的单词以及总的单词数量,分数
	/**
	 * Seconds left on the countdown; setTimerPro lowers it by one per Chronometer tick and clamps
	 * it at 0.
	 */
	private long mTimeLeftInS = 120;
	private Chronometer mTimer; // 倒计时显示器
	private ProgressBar mTimerPro; // 进度条
	/**
	 * isFinish marks the session over, by time out or by the last word; isTimerStop is true before
	 * the timer starts and after it runs out and sends answers to the timerStop* paths; flag holds
	 * whether the last answer to the current word was right and gates reFreshUI.
	 */
	private boolean isFinish = false, isTimerStop = true, flag = false; // 是否结束
	private String userid = "";
	private int page = 1;
	/**
	 * isCanGetData turns false once a page brings fewer than 15 words or the list reaches 500,
	 * which ends paging. isFirstCorret stays true until the first wrong tap or failed recording on
	 * the current word and decides whether a right answer still earns +10.
	 */
	private boolean isCanGetData = true,isFirstCorret = true;
	/**
	 * Sent with the result. A word id enters wrongWordIds once at most; correctWordIds gets type
	 * "1" words answered right while first-try credit remained.
	 */
	private List<String> wrongWordIds = new ArrayList<String>();
	private List<String> correctWordIds = new ArrayList<String>();
	private int addCount=0;
	/**
	 * Snapshot from the single switch between word types: mTypemCuttentIndex is the list index
	 * where the new block starts and mTypeRightCount the right count of the block before it.
	 */
	private int mTypeRightCount=0,mTypemCuttentIndex = 0;
	/**
	 * outgrimer is the grammar directory that getPlamger sets and the scoring call in onTouch
	 * reads; mString is the mCountWords extra, "-1" for network mode or a word count for stored
	 * words.
	 */
	private String outgrimer ,mString;
	private LinearLayout llmWordLearnSpeechImg;
	private ImageView mWordLearnSpeechImg;

	private TextView mWordLearnType;

	private TextView anzhushuoh;
	private Context cxt;
	private boolean isOpenSpeak =  false;

	private RecorderUtil recorder; // 录音
	private FlexCourseware tp;
	private TestCourseware tc;
	/**
	 * 0 matches the recording-animation branch of handler, kept apart from CHECK_PAGE.
	 */
	private int mAudioMsgWhat = 0; // 语音进度动画的消息类型
	private Context mContext;
	private GetLearningWordsTask mLearingWordsTask;
	private AudioFileDownLoader fileLoader;
	private TextView mRightWord;
	private AnaResult resulttc = null;
	private boolean  isGetVoiceRun = false;

	/**
	 * Failed spoken tries on the current word, cleared by refreshDatas2; reFreshUI also advances
	 * when it equals 4, and hideContentTv2 paints the answer red at 4.
	 */
	private int useEnginecishu = 0;
	/**
	 * Set after two failed spoken tries so enableOnclick leaves the speech button off until
	 * refreshDatas2 clears it for the next word.
	 */
	private boolean hasVoiceFail;

	private int finishStudyTimes=0;
	private int maxStudyTimes=0;
	
	/**
	 * Code of the delayed message that moves on after a right tap if the sound never reports
	 * completion.
	 */
	private final int CHECK_PAGE = 10010;

	/**
	 * Runs on the main thread. what 0 swaps the recording popup frame by arg1; CHECK_PAGE compares
	 * obj with mCurrentIndex so a message left from an earlier word does nothing, and it skips the
	 * last word, leaving the session end to other calls of reFreshUI.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 录音时的进度动画
				switch (msg.arg1) {
				case 1:
					mAudioImg.setBackgroundResource(R.drawable.record_animate_02);
					break;
				case 2:
					mAudioImg.setBackgroundResource(R.drawable.record_animate_03);
					break;
				case 3:
					mAudioImg.setBackgroundResource(R.drawable.record_animate_04);
					break;
				case 4:
					mAudioImg.setBackgroundResource(R.drawable.record_animate_05);
					break;
				case 5:
					mAudioImg.setBackgroundResource(R.drawable.record_animate_06);
					break;
				// The sender counts 1 to 6, so 6 lands here and frame 06 stays for one more 200 ms
				// step.
				default:
					break;
				}
			} else if (msg.what == CHECK_PAGE
					&& mCurrentIndex + mTypemCuttentIndex < mCourseCount - 1
					&& !isFinish && mDatas2.size() > 0) {
				// 答对后仍停留在同一个单词时，停止播放并进入下一个单词
				int checkIndex = (Integer) msg.obj;
				if (checkIndex == mCurrentIndex) {
					if (player != null) {
						player.stop();
						player.reset();
					}
					reFreshUI();
				}
			}
		}
	};

	/**
	 * Order matters: FILE_ROOT must be set before any right.mp3 or error.mp3 path is built, and
	 * initView must run before either data path because initDatas and the timer use its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		MyLog.e("------ChangeActivity--单词二分钟----");
		cxt=this;
		CommonUtil.FILE_ROOT=this.getFilesDir().getAbsolutePath();
		AccentZSharedPreferences.setCurent_time(cxt,CommonUtil.getCreatData());
		userid = AccentZSharedPreferences.getStuId(cxt);
		// 如果mString!=-1，说明请求的是本地字典表
		tp = new FlexCourseware();
		tc = new TestCourseware();
		Intent intent = getIntent();
		// The mCountWords extra must be present, since mString.equals below is called on it.
		mString = intent.getStringExtra("mCountWords");
		isOpenSpeak = intent.getBooleanExtra("isOpenSpeak", false);
		finishStudyTimes = getIntent().getIntExtra("finishStudyTimes", 0);
		maxStudyTimes = getIntent().getIntExtra("maxStudyTimes", 0);
		initView();
		// Network mode clears the stored words JSON and asks for page 1; the first word and the
		// timer appear only in the task callback.
		if(mString.equals("-1")){
			ShowDialogUtil.showProress(cxt, "数据正在加载中。。");
			AccentZSharedPreferences.setLEARNING_WORDS_JSON(cxt, "");
			getDatas2(String.valueOf(page)); // 获取单词
		}else{
			String learning_WORDS_JSON = AccentZSharedPreferences
					.getLEARNING_WORDS_JSON(cxt);
			Utils.Logs(getClass(), "learning_WORDS_JSON"+learning_WORDS_JSON);
			// The stored JSON may hold several chunks joined by a fixed separator; each chunk is
			// parsed on its own and appended in order.
			String[] s = learning_WORDS_JSON
					.split("88888888888888888888888888888");
			for (int i = 0; i < s.length; i++) {
				List<LearnWordsMessModle> paraStudyWordsMess = GetLearningWordsTask
						.paraStudyWordsMess(null, s[i]);
				mDatas2.addAll(paraStudyWordsMess);
			}
			// The requested count is capped at what was parsed, e.g. "20" with 12 parsed words
			// gives 12, so every index up to mCourseCount - 1 exists; a non-numeric extra makes
			// parseInt throw.
			mCourseCount = Integer.parseInt(mString);// 单词的数量
			MyLog.i("mCourseCount", mCourseCount + "过来的");
			if(mCourseCount>mDatas2.size()){
				mCourseCount=mDatas2.size();
			}
			// initDatas reads four options of the first word, so at least one word must have
			// parsed.
			initDatas(); // 初始化数据
			setTimes();
		}
	}

	// 初始化popup语音提示
	@SuppressLint("InflateParams")
	private void initSpeechPopupView() {
		// The popup is a square of speak_bg_w_h on each side and is not focusable, so touches stay
		// with the speech button while it shows.
		View popu = LayoutInflater.from(this).inflate(
				R.layout.word_learn_speech_popu, null);
		this.mAudioImg = (ImageView) popu.findViewById(R.id.speech_popup_img);
		this.mSpeechPopup = new PopupWindow(popu,
				this.getResources().getInteger(R.integer.speak_bg_w_h),
				this.getResources().getInteger(R.integer.speak_bg_w_h), false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); 
		// mContext is assigned in initView during onCreate, so it is set by the time this runs.
		MobclickAgent.onResume(mContext);
	};
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); 
		MobclickAgent.onPause(mContext);
		// The recording popup is dismissed on pause; errors from dismiss are swallowed.
		if (mSpeechPopup != null && mSpeechPopup.isShowing()) {
			try {
				mSpeechPopup.dismiss();
			} catch (Exception e) {
			}
		}
	};

	// 初始化控件
	private void initView() {
		// fileLoader, the touch listener and the popup are created here, and later methods use
		// them without null checks.
		mContext = this;
		fileLoader = new AudioFileDownLoader(mContext);
		mSpeechTouch = new SpeechOnTouch();

		this.initSpeechPopupView(); // 初始化语音
		mTimer = (Chronometer) findViewById(R.id.timer); // 设置倒计时
		mRightWord = (TextView) findViewById(R.id.right_word);

		mWordCount = (TextView) findViewById(R.id.word_count); // 设置分数
		mLessonTitle = (TextView) findViewById(R.id.word_book_lesson_title);
		mOptionA = (TextView) findViewById(R.id.word_book_option_a);
		mOptionB = (TextView) findViewById(R.id.word_book_option_b);
		mOptionC = (TextView) findViewById(R.id.word_book_option_c);
		mOptionD = (TextView) findViewById(R.id.word_book_option_d);
		word_game_img = (RoundCornerImageView) findViewById(R.id.word_game_img);
		mWordLearnSpeechImg = (ImageView) findViewById(R.id.word_learn_speech);
		llmWordLearnSpeechImg = (LinearLayout) findViewById(R.id.ll_word_learn_speech);

		mWordLearnType = (TextView) findViewById(R.id.work_book_rat);
		anzhushuoh = (TextView) findViewById(R.id.anzhushuoh);

		mLearnAlter = (TextView) findViewById(R.id.learn_words_add_count);
		mTimerPro = (ProgressBar) findViewById(R.id.word_game_pro);

		mBack = (ImageView) findViewById(R.id.back_imgView);
		mTitleName = (TextView) findViewById(R.id.title_textView);
		tv_moding = (TextView) findViewById(R.id.right_view);
		tv_moding.setOnClickListener(this);
		mContextLinear = findViewById(R.id.word_lession_content); // 用来变色的根布局
		llmWordLearnSpeechImg.setOnTouchListener(mSpeechTouch);
		mOptionA.setOnClickListener(this);
		mOptionB.setOnClickListener(this);
		mOptionC.setOnClickListener(this);
		mOptionD.setOnClickListener(this);
		mBack.setOnClickListener(this);
		// Speaking mode shows the hand-mode toggle and lays out by the stored code: "1" puts the
		// picture right of the speech button, "0" the speech button right of the picture; any
		// other code keeps the inflated layout.
		if (isOpenSpeak) {
			tv_moding.setVisibility(View.VISIBLE);
			if(AccentZSharedPreferences.getModeCode(getApplicationContext()).equals("1")){
				tv_moding.setText("右手模式");
				changeLayoutImgOfRight();
			}else if(AccentZSharedPreferences.getModeCode(getApplicationContext()).equals("0")){
				tv_moding.setText("左手模式");
				changeLayoutBtnOfRight();
			}
			
			
		}else{
			// Without speaking mode the speech button is removed and the picture loses its margin.
			llmWordLearnSpeechImg.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams) word_game_img.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			word_game_img.setLayoutParams(lp);
		}
		String  content= AccentZSharedPreferences.getBookInfoSeclect(mContext) + "-" + AccentZSharedPreferences.getCibiaoInfoSeclect(mContext);
		mTitleName.setText(content);
		setRightWord();
		refreshTimeLeft();
		Utils.Logs(getClass(), "现在的模式是"+AccentZSharedPreferences.getModeCode(getApplicationContext()));
		// Options start locked; initDatas unlocks them once a word is shown.
		disEnableOnclick();
	}
	

	/**
	 * Restarts from 120 s; isTimerStop false sends later right answers through delayRefresh.
	 */
	private void setTimes() {
		initTimer(this.mTimeLeftInS);
		mTimer.start();
		isTimerStop = false;
	}
	/**
	 * Switches type block at most once, since the offset becomes non-zero: when the word entered
	 * differs in type from the one before, the counters restart while the list position stays the
	 * same. Example: five type "1" words with 4 right, then another type: mTypemCuttentIndex 5,
	 * mTypeRightCount 4, mCurrentIndex 0, mRightCount 0, and the title shows [1].
	 */
	private void setRightWord() {
		// 表示现在在读其他词表
		if(mCurrentIndex !=0 && mTypemCuttentIndex==0 &&  mTypeRightCount == 0){
			if(!mDatas2.get(mCurrentIndex-1).type.equals(mDatas2.get(mCurrentIndex).type)){
				mTypemCuttentIndex = mCurrentIndex;
				mTypeRightCount = mRightCount;
				mCurrentIndex = 0;
				mRightCount = 0;
			}
		}
		String t;
		// While running, the divisor is the words already passed; after the end it includes the
		// current word. Example: 12 right at mCurrentIndex 15 shows 12/15 with the first 2
		// characters colored.
		if (isFinish) {
			t = mRightCount + "/" + (mCurrentIndex+1);
		} else {
			t = mRightCount + "/" + (mCurrentIndex);
		}
		Commutil.setSomeTextColorToRed(mRightWord, t,0 , String.valueOf(mRightCount).length(),getResources().getColor(R.color.my_hights_score_lu));

	}

	
	/**
	 * Shows the current word without moving; "@@@" becomes an apostrophe in options and image URL,
	 * and spaces in the URL become %20. Needs four options at that position.
	 */
	private void initDatas() {
		mTimerPro.setMax(mTimeCount);
		setRightWord();
		mWordCount.setText(mScores + "");
		mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
				+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordCN);
		mOptionA.setText("A. "
				+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(0).replace("@@@", "'"));
		mOptionB.setText("B. "
				+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(1).replace("@@@", "'"));
		mOptionC.setText("C. "
				+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(2).replace("@@@", "'"));
		mOptionD.setText("D. "
				+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(3).replace("@@@", "'"));
		setImageView(word_game_img, mDatas2.get(mCurrentIndex+mTypemCuttentIndex).img
				.replaceAll(" ", "%20").replace("@@@", "'")); 
		enableOnclick();
	}
	/**
	 * Result upload task; a new upload cancels the previous one.
	 */
	private GetFinishGameResultTask mGetFinishGameResultTask2;
	
	/**
	 * 获取网络的单词列表
	 */
	private void getDatas2(final String pager) {
		// One fetch at a time: a new request cancels the older task.
		if (mLearingWordsTask != null) {
			mLearingWordsTask.cancel(true);
		}
		mLearingWordsTask = new GetLearningWordsTask(this,
				new OnTaskFinishListener() {
					@Override
					protected void onGetStudyMessTaskResult(
							List<LearnWordsMessModle> personmess) {
						ShowDialogUtil.closeProgress();
						if(personmess != null){
							if(personmess.size() != 0){
								Utils.Logs(getClass(), "这次取的单词数"+personmess.size());
								// A page shorter than 15 words is taken as the last one.
								if(personmess.size()<15){
									isCanGetData = false;
								}
								// A single item with states -1 marks an empty word list; it is
								// reported only for page 1, and a later page like that just adds
								// nothing.
								if(personmess.size() ==1 && personmess.get(0).states == -1){
									if(Integer.valueOf(pager)==1){
										ToastUtils.show(getApplicationContext(), "请重新选择内容，该词表没有内容");
										disEnableOnclick();
									} 
								}else{
									mDatas2.addAll(personmess);
									System.out.println("现在的数组中的单词数"+mDatas2.size());
									// Paging also stops at 500 words.
									if(mDatas2.size()> 500 || mDatas2.size()== 500){
										isCanGetData = false;
									}
									if(mDatas2 != null && mDatas2.size() != 0){
										// In network mode mCourseCount follows the list size. Only
										// page 1 shows the first word and starts the timer; later
										// pages just extend the list.
										mCourseCount = mDatas2.size();
										if(Integer.valueOf(pager)==1){
											initDatas();
											setTimes();
										}
									}else{
										ToastUtils.show(cxt, "服务器忙，请稍后再试~~");
										if(Integer.valueOf(pager)==1) {
											disEnableOnclick();
										}else{
											showDialogDanCi(pager);
										}
									}
								}
							}else{
								// On page 1 a failure leaves the options locked; on a later page
								// it offers to fetch the same page again.
								ToastUtils.show(cxt, "网络状态异常~~");
								if(Integer.valueOf(pager)==1)
								{
									disEnableOnclick();
								}else{
									showDialogDanCi(pager);
								}
							}
						}else{
							ToastUtils.show(cxt, "网络状态异常~~");
							if(Integer.valueOf(pager)==1) {
								disEnableOnclick();
							}else{
								showDialogDanCi(pager);
							}
						}
					}
				}, fileLoader);
		// Parameters are positional: user id, page, then book and word list ids and names from
		// preferences.
		mLearingWordsTask.execute(new String[] {userid,
				String.valueOf(pager),
				""+AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext()),
				AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
				""+AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()),
				""+AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()),
				AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext())});
	}

	/**
	 * Walks every remaining word from the current position and starts a download only for an mp3
	 * URL with no local file and no running task, so repeated calls queue nothing twice.
	 */
	private void checkDownloadAudioFile() {
		// 判断音频文件是否下载好了
		for (int i = mCurrentIndex + mTypemCuttentIndex; i < mDatas2.size(); i++) {
			if (!TextUtils.isEmpty(mDatas2.get(i).mp3)) {
				String url = mDatas2.get(i).mp3.replaceAll(" ", "%20");
				String path = fileLoader.getFileDownAl(url);
				if (TextUtils.isEmpty(path)
						&& !fileLoader.getTaskCollection().contains(url)) {
					// 文件未下载并且没有下载任务,启动下载任务
					fileLoader.loadAudioFile(url);
				}
			}
		}
	}

	/**
	 * 刷新UI
	 */
	private void refreshDatas2() {
		// Leaves the current word, so flag and isFirstCorret must still describe the answer to it:
		// the +10 below credits the word being left, and delayRefresh resets isFirstCorret only
		// after this returns.
		useEnginecishu = 0;
		getrefreshDatasStartCorlor();
		// Prefetch fires when exactly 10 words remain at the current position, e.g. mCourseCount
		// 30 at position 20, before moving on; since mCourseCount grows with each page, it fires
		// once per list size.
		if ((mCourseCount - (mCurrentIndex + mTypemCuttentIndex)) == 10  && isCanGetData && mString.equals("-1")) {
			System.out.println("代表再次请求数据了");
			page++;
			getDatas2(String.valueOf(page));
		}
		// Not yet on the last word: move one position forward and show it.
		if ((mCurrentIndex + mTypemCuttentIndex) < mCourseCount - 1 && !isFinish) {
			// 在这里判断音频文件是否有下载好的，没有，则加入下载
			checkDownloadAudioFile();
			// Incremented before setRightWord so that a type switch is detected on the word being
			// entered.
			mCurrentIndex++;
			if(isFirstCorret){
				mRightCount++;
				mScores += 10;
				mLearnAlter.setTextColor(getResources().getColor(R.color.my_hights_score_lu));
				mLearnAlter.setText("+10");
				startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
			}
			setRightWord();
			// addCount counts each word entered here whose type is not "1"; the first word, shown
			// by initDatas, is not counted.
			if("1".equals(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).type)){
				mWordLearnType.setText("强化记忆(以前记错的单词)");
			}else{
				addCount++;
				mWordLearnType.setText("正常学习");
			}
			mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordCN);
			mOptionA.setText("A. "
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(0).replace("@@@", "'"));
			mOptionB.setText("B. "
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(1).replace("@@@", "'"));
			mOptionC.setText("C. "
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(2).replace("@@@", "'"));
			mOptionD.setText("D. "
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(3).replace("@@@", "'"));
			setImageView(word_game_img, mDatas2.get(mCurrentIndex+mTypemCuttentIndex).img
					.replaceAll(" ", "%20").replace("@@@", "'"));
			// A new word gives the speech button back, even after two failed tries on the word
			// before.
			if (isOpenSpeak) {
				// 恢复右边语音提示背景
				llmWordLearnSpeechImg.setEnabled(true);
				hasVoiceFail = false;
				mWordLearnSpeechImg.setBackgroundResource(R.drawable.voice_speaker);
				anzhushuoh.setTextColor(getResources().getColor(R.color.black_gray));
				llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
			}
		} else if ((mCurrentIndex + mTypemCuttentIndex) == mCourseCount - 1 && !isFinish) {
			isFinish = true;
			if(isFirstCorret){
				mRightCount++;
				mScores += 10;
				mLearnAlter.setTextColor(getResources().getColor(R.color.my_hights_score_lu));
				mLearnAlter.setText("+10");
				startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
			}
			setRightWord();
			if(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).type.equals("1")){
				mWordLearnType.setText("强化记忆（以前记错的单词");
			}else{
				addCount++;
				mWordLearnType.setText("正常学习");
			}
			mLessonTitle.setText("[" + (mCurrentIndex + 1) + "] "
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordCN);
			mOptionA.setText("A."
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(0).replace("@@@", "'"));
			mOptionB.setText("B."
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(1).replace("@@@", "'"));
			mOptionC.setText("C."
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(2).replace("@@@", "'"));
			mOptionD.setText("D."
					+ mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(3).replace("@@@", "'"));
			setImageView(word_game_img, 
					mDatas2.get(mCurrentIndex+mTypemCuttentIndex).img
					.replaceAll(" ", "%20").replace("@@@", "'"));
			mOptionA.setEnabled(false);
			mOptionB.setEnabled(false);
			mOptionC.setEnabled(false);
			mOptionD.setEnabled(false);
			
			// Time used is (120 - mTimeLeftInS) seconds in ms, e.g. 45 s left gives 75000.
			mTimer.stop();
			if(mString.equals("-1")) {
				// The error count reduces to mCurrentIndex + 1 - mRightCount, and the total is
				// mCurrentIndex + 1 + mTypeRightCount. Example: mCurrentIndex 9, mRightCount 7,
				// mTypeRightCount 4 gives "3" and "14".
				upLoadTowminuteReslut2(""
						+ (mCurrentIndex+1+mTypeRightCount- (mRightCount+mTypeRightCount)),
						mCurrentIndex+1+mTypeRightCount + "", (120 - mTimeLeftInS) * 1000 + "",
						addCount+"",
						CommonUtil.getMyHaveString(wrongWordIds),
						CommonUtil.getMyHaveString(correctWordIds),
						mScores + "", "", userid, "",
						AccentZSharedPreferences.getCibiaoInfoSeclect(cxt),
						AccentZSharedPreferences.getCurent_time(cxt)); 
			}else{
				// Stored-words mode skips the upload and opens the result screen directly with the
				// counts of the current block.
				Intent intent = new Intent();
				intent.setClass(this, Prictice_result_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("error", "" + (mCurrentIndex+1- mRightCount));
				bundle.putString("totalCoutnt", "" + (mCurrentIndex+1));
				bundle.putString("mTypeRightCount", "" + mTypeRightCount);
				bundle.putString("useTime", "" + (120 - mTimeLeftInS) * 1000);
				bundle.putString("wordIds", CommonUtil.getMyHaveString(wrongWordIds));
				bundle.putInt("finishStudyTimes", finishStudyTimes);
				bundle.putInt("maxStudyTimes", maxStudyTimes);
				intent.putExtras(bundle);
				ChangeActivity.this.startActivity(intent);
				ChangeActivity.this.finish();
			}
		}
	}
	/**
	 * 回到初始状态
	 * 
	 */
	private void getrefreshDatasStartCorlor() {
		// Undoes what wrong taps and voice errors did to the options: colors, backgrounds and the
		// INVISIBLE left by a finished fade.
		mOptionA.setTextColor(getResources().getColor(R.color.black2));
		mOptionB.setTextColor(getResources().getColor(R.color.black2));
		mOptionC.setTextColor(getResources().getColor(R.color.black2));
		mOptionD.setTextColor(getResources().getColor(R.color.black2));
		mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
		mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
		mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
		mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);

		mOptionA.setVisibility(View.VISIBLE);
		mOptionB.setVisibility(View.VISIBLE);
		mOptionC.setVisibility(View.VISIBLE);
		mOptionD.setVisibility(View.VISIBLE);
	}


	/**
	 * Penalty for a wrong tap while the timer runs; the -5 fade refreshes the score text when it
	 * ends.
	 */
	private void answerError() {
		mScoresChange();
		mLearnAlter.setTextColor(getResources().getColor(R.color.crimson));
		mLearnAlter.setText("-5");
		startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
	}

	/**
	 * Compares the tapped option with wordEN, ignoring case. A right answer sets flag and arranges
	 * the move on through onCompletion of the sound, through a posted reFreshUI when sound effects
	 * are off and the word has no mp3, and through a CHECK_PAGE message 7 s later. A wrong answer
	 * removes first-try credit and may play the error sound, whose completion reaches reFreshUI,
	 * where flag false stops it unless useEnginecishu is 4.
	 */
	public boolean isRight2(String option) {
		if (mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordEN
				.equalsIgnoreCase(option)) {
			if(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).type.equals("1") && isFirstCorret){
				correctWordIds.add(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordID);
			}
			if (mDatas2.get(mCurrentIndex+mTypemCuttentIndex).mp3 == null
					|| mDatas2.get(mCurrentIndex+mTypemCuttentIndex).mp3
							.equals("")) {
				if(AccentZSharedPreferences.isPlaySoundEffect(mContext)){
					playMedia(CommonUtil.FILE_ROOT + "/" + "right.mp3", false);
				} else {
					// No sound plays, so onCompletion will not move on.
					handler.post(new Runnable() {
						@Override
						public void run() {
							reFreshUI();
						}
					});
				}
			} else {
				// The word's own audio is used once downloaded, else the generic right sound; on
				// this branch sound plays even with sound effects off.
				String path = fileLoader.getFileDownAl(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).mp3.replaceAll(
						" ", "%20"));
				if (TextUtils.isEmpty(path)) {
					path = CommonUtil.FILE_ROOT + "/" + "right.mp3";
				}
				playMedia(path, false);
			}
			flag = true;
			Message msg = Message.obtain();
			msg.what = CHECK_PAGE;
			msg.obj = mCurrentIndex;
			// Only the newest fallback is kept; obj holds the relative index it was made for.
			handler.removeMessages(CHECK_PAGE);
			handler.sendMessageDelayed(msg, 7000);
		} else {
			isFirstCorret = false;
			flag = false;
			if(!wrongWordIds.contains(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordID)){
				wrongWordIds.add(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordID);
			}
			if(AccentZSharedPreferences.isPlaySoundEffect(mContext)){
				playMedia(CommonUtil.FILE_ROOT + "/" + "error.mp3", false);
			}
		}
		return flag;
	}

	/**
	 * Scores move only by +10, +5 and -5 from 0 and drop only while above 0, so the score never
	 * goes negative: 5 becomes 0 and 0 stays 0.
	 */
	private void mScoresChange() {
		if (mScores > 0) {
			mScores -= 5;
		} else {
			mScores = 0;
		}
	}

	/**
	 * Progress bar maximum in seconds; setTimerPro raises it if more time is left than it covers.
	 */
	private int mTimeCount = 120;

	/**
	 * The Chronometer ticks about once per second. Time out only marks the session finished and
	 * stops the timer; the result is sent on the next right answer, which reFreshUI routes to
	 * timerStopRight. Example: from 120 the 120th tick brings the count to 0 and the 121st stops
	 * the timer.
	 */
	private void initTimer(long total) {
		mTimeLeftInS = total;
		mTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (mTimeLeftInS <= 0) {
					mTimer.stop();
					isFinish = true;
					isTimerStop = true;
					setTimerPro();
					refreshTimeLeft();
				} else {
					setTimerPro();
					refreshTimeLeft();
				}
			}
		});
	}

	/**
	 * Decrements, clamps at 0 and mirrors the seconds left onto the bar, so the bar shrinks from
	 * full.
	 */
	private void setTimerPro() {
		if (mTimeLeftInS > (mTimeCount)) {
			mTimeCount = (int) mTimeLeftInS;
			mTimerPro.setMax(mTimeCount);
		}
		mTimeLeftInS--;
		if (mTimeLeftInS < 0) {
			mTimeLeftInS = 0;
		}
		mTimerPro.setProgress((int) mTimeLeftInS);
	}

	/**
	 * Right answer after time ran out: credits the word if still on the first try, then ends the
	 * session with the full 120 s as time used.
	 */
	private void timerStopRight() {
		if(isFirstCorret){
			mRightCount++;// 正确的数目+1
			mScores = mScores + 10;// 分数+10
			mLearnAlter.setTextColor(getResources().getColor(
					R.color.my_hights_score_lu));
			mLearnAlter.setText("+" + 10);
			startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
		}
		setRightWord();
		timerStopUpLoad();
	}

	/**
	 * Same penalty as answerError once time is up; the session keeps going until a right answer.
	 */
	private void timerStopWrong() {
		mScoresChange();
		mLearnAlter.setTextColor(getResources().getColor(R.color.crimson));
		mLearnAlter.setText("-5");
		startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
	}

	/**
	 * Same counts as the last-word branch of refreshDatas2, but time used is fixed at 120000 ms.
	 */
	private void timerStopUpLoad() {
		if(mString.equals("-1")) {
			upLoadTowminuteReslut2(""
					+ (mCurrentIndex+1+mTypeRightCount - (mRightCount+mTypeRightCount)), mCurrentIndex+1+mTypeRightCount
					+ "",  120 * 1000
					+ "", addCount+"",
					CommonUtil.getMyHaveString(wrongWordIds),
					CommonUtil.getMyHaveString(correctWordIds), mScores + "",
					"", userid, "",
					AccentZSharedPreferences.getCibiaoInfoSeclect(cxt),
					AccentZSharedPreferences.getCurent_time(cxt));
		}else{
			Intent intent = new Intent();
			intent.setClass(this, Prictice_result_activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("error", "" + (mCurrentIndex+ 1 - mRightCount));
			bundle.putString("totalCoutnt", "" + (mCurrentIndex+1));
			bundle.putString("mTypeRightCount", "" + mTypeRightCount);
			bundle.putString("useTime", 120*1000+ "");
			bundle.putInt("finishStudyTimes", finishStudyTimes);
			bundle.putInt("maxStudyTimes", maxStudyTimes);
			bundle.putString("wordIds", CommonUtil.getMyHaveString(wrongWordIds));
			intent.putExtras(bundle);
			ChangeActivity.this.startActivity(intent);
			ChangeActivity.this.finish();
		}
	}
	/**
	 * Called from the tick listener, which the Chronometer calls after writing its own elapsed
	 * text, so the countdown replaces it on each tick.
	 */
	private void refreshTimeLeft() {
		mTimer.setText(getTimeFormat(mTimeLeftInS));
	}

	/**
	 * Seconds are turned into ms because Commutil.msecToSec takes milliseconds.
	 */
	private String getTimeFormat(long timeLeftInS) {
		return Commutil.msecToSec(timeLeftInS * 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.right_view:
			// Flips the stored hand mode and the layout; any code other than "1" switches to "1".
			if(AccentZSharedPreferences.getModeCode(getApplicationContext()).equals("1")){
				tv_moding.setText("左手模式");
				AccentZSharedPreferences.setModeCode(getApplicationContext(), "0");;
				changeLayoutBtnOfRight();
			}else{
				 tv_moding.setText("右手模式");
				 AccentZSharedPreferences.setModeCode(getApplicationContext(), "1");
				 changeLayoutImgOfRight();
			} 
			break;
		case R.id.word_book_option_a:
			// No words loaded, or no options on the current word: the tap is ignored.
			if(mDatas2.isEmpty()|| mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.isEmpty()){
				break;
			}
			// A right tap while the timer runs locks all input until delayRefresh opens it for the
			// next word; after time is up input stays open.
			if (isRight2(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(0))) {
				mOptionA.setTextColor(getResources().getColor(R.color.blue4));
				mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
				if (!isTimerStop) {
					disEnableOnclick();
				}
			} else {
				// Wrong tap: penalty and red style, then the 400 ms fade locks input, hides this
				// option and unlocks input, so the learner tries again with the rest.
				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
				mOptionA.setTextColor(getResources().getColor(R.color.red4));
				mOptionA.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
				startAnimation(mOptionA, OPTION_ANIMATION_DURATION);
			}
			break;
		case R.id.word_book_option_b:
			if(mDatas2.isEmpty()|| mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.isEmpty()){
				break;
			}
			// Same flow as option A, with option 1; C and D below use options 2 and 3.
			if (isRight2(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(1))) {
				mOptionB.setTextColor(getResources().getColor(R.color.blue4));
				mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
				if (!isTimerStop) {
					disEnableOnclick();
				}
			} else {
				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
				mOptionB.setTextColor(getResources().getColor(R.color.red4));
				mOptionB.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
				startAnimation(mOptionB, OPTION_ANIMATION_DURATION);
			}
			break;
		case R.id.word_book_option_c:
			if(mDatas2.isEmpty()|| mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.isEmpty()){
				break;
			}
			if (isRight2(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(2))) {
				mOptionC.setTextColor(getResources().getColor(R.color.blue4));
				mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
				if (!isTimerStop) {
					disEnableOnclick();
				}
			} else {
				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
				mOptionC.setTextColor(getResources().getColor(R.color.red4));
				mOptionC.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
				startAnimation(mOptionC, OPTION_ANIMATION_DURATION);
			}
			break;
		case R.id.word_book_option_d:
			if(mDatas2.isEmpty()|| mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.isEmpty()){
				break;
			}
			if (isRight2(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.get(3))) {
				mOptionD.setTextColor(getResources().getColor(R.color.blue4));
				mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_blue8ff_bg_gray);
				if (!isTimerStop) {
					disEnableOnclick();
				}
			} else {
				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
				mOptionD.setTextColor(getResources().getColor(R.color.red4));
				mOptionD.setBackgroundResource(R.drawable.round_rectangle_r20_red4_bg_gray);
				startAnimation(mOptionD, OPTION_ANIMATION_DURATION);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts MediaPlayer errors over all sounds played in this activity; playMedia retries while
	 * it is below 2, and nothing here resets it.
	 */
	private int initCount =0;
	/**
	 * Fades tv from opaque to clear and then hides it. The duration doubles as a tag: 400 locks
	 * input during the fade and opens it after, 500 refreshes the score text after.
	 */
	private void startAnimation(final View tv, final long duration) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(duration);
		tv.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (OPTION_ANIMATION_DURATION == duration) {
					disEnableOnclick();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tv.setVisibility(View.INVISIBLE);
				if (OPTION_ANIMATION_DURATION == duration) {
					enableOnclick();
				} else if (ALTER_ANIMATION_DURATION_L == duration) {
					mWordCount.setText(mScores + ""); 
				}
			}
		});
	}
	/**
	 * Feedback for a failed recording on the option container. In speaking mode the options turn
	 * red or yellow for the fade and then get their normal style back; otherwise the whole
	 * container is hidden. A 500 ms duration falls into the score-refresh branch, not the input
	 * lock, and the end always removes first-try credit.
	 */
	private void startErrorAnimation(final View tv, final long duration,final String color) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(duration);
		tv.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(isOpenSpeak){
					changeTextColor(color);
				}
				if (OPTION_ANIMATION_DURATION == duration) {
					disEnableOnclick();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(isOpenSpeak){
					getrefreshDatasStartCorlor();
				}else{
					tv.setVisibility(View.INVISIBLE);
				}
				if (OPTION_ANIMATION_DURATION == duration) {
					enableOnclick();
				} else if (ALTER_ANIMATION_DURATION_L == duration) {
					mWordCount.setText(mScores + ""); 
				}
				isFirstCorret = false;
			}
		});
	}
	
	/**
	 * Needs word_lession_content to be a LinearLayout whose children are all TextViews with a
	 * two-character prefix; substring(2) plus trim fits both "A. x" and "A.x". The option equal to
	 * wordEN, case sensitive, turns red at 4 failed tries and green otherwise, and the others are
	 * hidden.
	 */
	private void hideContentTv2() {
		int childCount;
		int i = 0;
		String wordEn = mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordEN;
		LinearLayout mContextLinear2 = (LinearLayout) mContextLinear;
		childCount = mContextLinear2.getChildCount();

		for (i = 0; i < childCount; i++) {
			TextView childView = (TextView) mContextLinear2.getChildAt(i);
			String optionStr = childView.getText().toString()
					.substring(2);
			if (optionStr.trim().equals(wordEn)) {
				Utils.Logs(getClass(), "改变字体颜色");
				if(useEnginecishu == 4){
					childView.setTextColor(Color.RED);					
				}else{
					childView.setTextColor(Color.GREEN);
				}
			} else {
				childView.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 语音录取触摸事件
	class SpeechOnTouch implements View.OnTouchListener {
		/**
		 * Hold-to-speak on the speech button: DOWN starts recording and the popup animation, UP
		 * stops, checks the file, builds a grammar of the four options and scores the recording
		 * against it. This field is the current press time, lastTimeMillis the last accepted one.
		 */
		private long actionDown_TimeMillis;
		private long lastTimeMillis;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			llmWordLearnSpeechImg.requestDisallowInterceptTouchEvent(true);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				actionDown_TimeMillis = System.currentTimeMillis();
				// Presses within 2 s of the last accepted one are refused; returning false on DOWN
				// also drops the rest of that gesture, so no UP follows.
				if (actionDown_TimeMillis - lastTimeMillis < 2000) {
					return false;
				} else {
					lastTimeMillis = actionDown_TimeMillis;
				}
				// Without RECORD_AUDIO a request with code 272 is made and the gesture dropped;
				// onRequestPermissionFailure handles a refusal.
				if(checkPermission(ChangeActivity.this, Manifest.permission.RECORD_AUDIO)){
                    startRecord();
                }else{
                    requestPermission(ChangeActivity.this, Manifest.permission.RECORD_AUDIO, 272);
                    return false;
                };
				break;
			case MotionEvent.ACTION_UP:
				long currentTime = System.currentTimeMillis();
				llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
				// Clearing isGetVoiceRun ends the animation thread loop.
				if (mSpeechPopup != null && mSpeechPopup.isShowing()) {
					try {
						mSpeechPopup.dismiss();
					} catch (Exception e) {
					}
					isGetVoiceRun = false;
				}
				// No recorder means this press did not start recording, so nothing is scored.
				if (recorder != null) {
					recorder.stop();
					recorder = null;
				} else {
					break;
				}
				if(mDatas2.isEmpty() || mDatas2.get(mCurrentIndex+mTypemCuttentIndex).options.isEmpty()){
					return false;
				}
				File wordRecordFile = new File(CommonUtil.FILE_RECORD
						+ "/wordrecord.wav");
				// 44 bytes is the size of a standard WAV header, so a file no longer than that
				// holds no audio; the check runs only for holds over 1 s, and scoring goes on
				// after the dialog.
				if (wordRecordFile.exists()) {
					if (currentTime - actionDown_TimeMillis > 1000) {
						System.err.println("wordRecordFile.length = "
								+ wordRecordFile.length());
						if (wordRecordFile.length() <= 44) {
							showFailDialog();
						}
					}
				} else {
					showFailDialog();
				}
				// getPlamger must run first: it writes the grammar and sets outgrimer, which
				// playCourseware reads. Scoring runs only when it returns 0.
				int cishu = getPlamger();
				if(cishu==0){
					resulttc = tc.playCourseware(
							outgrimer+File.separator,
								CommonUtil.FILE_RECORD
							+ "/wordrecord.wav", "", 0, "");
					
					MyLog.i("wxtisFirst", ""+resulttc.logstring);
					if(isYuyingRight(resulttc.logstring)){
						// useEnginecishu counts failed spoken tries for this word, and
						// refreshDatas2 sets it back to 0. A hit on the first try (0) leaves
						// isFirstCorret as it is, so refreshDatas2 adds the +10 and the right count. A
						// hit on the second try (1) adds +5 and the right count here, and
						// isFirstCorret false stops refreshDatas2 from counting it again.
						if (useEnginecishu<2 && useEnginecishu !=0) {
							mRightCount++;
						}
						if(useEnginecishu == 1){
							mScores = mScores + 5;
							mLearnAlter.setTextColor(getResources().getColor(R.color.my_hights_score_lu));
							mLearnAlter.setText("+5");
							startAnimation(mLearnAlter, ALTER_ANIMATION_DURATION_L);
						}
						if (useEnginecishu!=0) {
							isFirstCorret = false;
						}
						if(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).type.equals("1") && isFirstCorret){
							correctWordIds.add(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).wordID);
						}
						// A spoken hit posts no CHECK_PAGE fallback. The move to the next word
						// comes from onCompletion of the sound played below, from the delayed
						// reFreshUI when playback fails, or from a posted reFreshUI when no sound plays.
						hideContentTv2();
						flag = true;
						if (mDatas2.get(mCurrentIndex+mTypemCuttentIndex).mp3 == null
								|| mDatas2.get(mCurrentIndex+mTypemCuttentIndex).mp3
										.equals("")) {
							if(AccentZSharedPreferences.isPlaySoundEffect(mContext)){
								playMedia(CommonUtil.FILE_ROOT + "/" + "right.mp3", false);
							} else {
								handler.post(new Runnable() {
									@Override
									public void run() {
										reFreshUI();
									}
								});
							}
						} else {
							String path = fileLoader.getFileDownAl(mDatas2.get(mCurrentIndex+mTypemCuttentIndex).mp3.replaceAll(
									" ", "%20"));
							if (TextUtils.isEmpty(path)) {
								path = CommonUtil.FILE_ROOT + "/" + "right.mp3";
							}
							playMedia(path, false);
						}
					}else {
						// Failed try: one more count, the error fade and, if enabled, the error
						// sound.
						flag = false;
						useEnginecishu = useEnginecishu +1;
						MyLog.i("wxtisFirst", "错误后现在第几次了"+useEnginecishu);
						// Yellow when the engine log contains "FILL", the name of the grammar's
						// fifth alternative; red otherwise.
						if(resulttc.logstring.contains("FILL")){
							startErrorAnimation(mContextLinear, 500,"yellow");
						}else{
							startErrorAnimation(mContextLinear, 500,"Red");
						}
						if(AccentZSharedPreferences.isPlaySoundEffect(mContext)){
							playMedia(CommonUtil.FILE_ROOT + "/" + "error.mp3", false);
						}
						
						// From the second failed try the word counts as wrong and the speech
						// button stays off for this word; option taps still work.
						if(useEnginecishu >=2){
							if(!wrongWordIds.contains(mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordID)) {
								wrongWordIds.add(mDatas2.get(mCurrentIndex + mTypemCuttentIndex).wordID);
							}
							hasVoiceFail = true;
							setSpeechImgDisOnclick();
						}
						 
					}
				}else{
					ToastUtils.show(mContext, "分析录音失败，请尝试再次练习");						
				}
				break;
			}
			// Other actions, such as MOVE, are consumed.
			return true;
		}
	

		/**
		 * Popup frame counter, cycling 1 to 6 every 200 ms.
		 */
		private int i = 0;

		/**
		 * Shows the popup, starts a background thread that posts frames to handler until UP clears
		 * isGetVoiceRun, then starts a new recorder.
		 */
		private void startRecord() {
			llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_stoackblue_bg_gray);
			isGetVoiceRun = true;
			mSpeechPopup.showAtLocation((View) findViewById(R.id.learn_root),
					Gravity.CENTER, 0, 0);
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (isGetVoiceRun) {
						if (i > 5) {
							i = 0;
						}
						i++;
						Message msg = new Message();
						msg.what = mAudioMsgWhat;
						msg.arg1 = i;
						handler.sendMessage(msg);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
			}).start();
			long end = System.currentTimeMillis();
			Utils.Logs(getClass(), "时间" + (end - actionDown_TimeMillis));
			// A new RecorderUtil per press; UP stops it and drops the reference.
			initRecorder();// 初始化录音
			recorder.prepare();
			recorder.start();
		}
	}
	
	/**
	 * default_bg serves as both placeholder and error image.
	 */
	private void setImageView(ImageView imageView, String url){
		GlideUtils.loadImage(GlideUtils.getRequestManager(this), url, imageView, R.drawable.default_bg, R.drawable.default_bg);
	}
	/**
	 * Locks the four options and the speech button together.
	 */
	private void disEnableOnclick() {
		mOptionA.setEnabled(false);
		mOptionB.setEnabled(false);
		mOptionC.setEnabled(false);
		mOptionD.setEnabled(false);
		llmWordLearnSpeechImg.setEnabled(false);
	}
	/**
	 * Opens the options; the speech button opens, with its normal look, only if it was not given
	 * up for this word.
	 */
	private void enableOnclick() {
		mOptionA.setEnabled(true);
		mOptionB.setEnabled(true);
		mOptionC.setEnabled(true);
		mOptionD.setEnabled(true);
		if (!hasVoiceFail) {
			llmWordLearnSpeechImg.setEnabled(true);
			mWordLearnSpeechImg.setBackgroundResource(R.drawable.voice_speaker);
			anzhushuoh.setTextColor(getResources().getColor(R.color.black_gray));
			llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray);
		}

	}

		/**
		 * Frees the player and recorder and cancels downloads and the word fetch before the base
		 * teardown.
		 */
		@Override
	protected void onDestroy() {
		mDatas2.clear();
		if (player != null) {
			player.release();
			player = null;
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		fileLoader.cancelTasks();
		if (mLearingWordsTask != null && !mLearingWordsTask.isCancelled()) {
			mLearingWordsTask.cancel(true);
		}
		super.onDestroy();
	}
	/**
	 * Both outcomes open the result screen, and finishStudyTimes goes up by one only when the
	 * upload succeeded. The counts in the bundle are read from the fields when the callback runs.
	 */
	public void upLoadTowminuteReslut2(String errorCount, String totalCount,
			final String useTime, String addCount, final String wrongWordIds,
			String correctWordIds, final String score, String avgScore,
			String inviteerId, String demandId, final String bookName, String createTime) {

		if (mGetFinishGameResultTask2 != null) {
			mGetFinishGameResultTask2.cancel(true);
		}
		mGetFinishGameResultTask2 = new GetFinishGameResultTask(this,
				new OnTaskFinishListener() {
					@Override
					protected void onGetFinishGameResultTaskResult(
							HashMap<String, String> resultMap) {
						boolean isSucess = true;
						// Failure covers a null map, a missing msid and two server failure codes.
						if (resultMap == null || resultMap.get("msid") == null ||
								resultMap.get("msid").equals("fail_score") || resultMap.get("msid").equals("fuwuqi_chucuo")) {
							isSucess = false;
							ToastUtils.show(mContext, "成绩上传失败，服务器忙~~");
						} 
						Intent intent = new Intent();
						intent.setClass(ChangeActivity.this, Prictice_result_activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("error", "" + (mCurrentIndex+ 1 - mRightCount));
						bundle.putString("totalCoutnt", "" + (mCurrentIndex+1));
						bundle.putString("mTypeRightCount", "" + mTypeRightCount);
						bundle.putString("useTime", useTime);
						bundle.putString("wordIds", wrongWordIds);
						if(!isSucess){
							bundle.putInt("finishStudyTimes", finishStudyTimes);
						}else{
							bundle.putInt("finishStudyTimes", finishStudyTimes+1);
						}
						bundle.putInt("maxStudyTimes", maxStudyTimes);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});
		mGetFinishGameResultTask2.execute( new String[] {errorCount, totalCount,
				useTime, addCount, wrongWordIds, correctWordIds, score, avgScore,
				inviteerId, demandId, createTime,
				""+AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext()),
				AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
				""+AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()),
				""+AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()),
				AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext())});
	}
	
	
	private View mContextLinear;

	/**
	 * Reuses one MediaPlayer, reset between sounds. If setup throws, the player is released and
	 * reFreshUI is posted after 1 s so a right answer still moves on; an empty path plays and
	 * posts nothing.
	 */
	private void playMedia(final String PATH_NAME, final boolean isNetwork) {
		if (!TextUtils.isEmpty(PATH_NAME)) {
			try {
				if (player != null) {
					player.reset();
				} else {
					player = new MediaPlayer();
				}
				File file = new File(PATH_NAME);
				FileInputStream fis = new FileInputStream(file);
				player.setDataSource(fis.getFD());
				player.setOnCompletionListener(this);
				player.setLooping(false);
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Retries the same file while fewer than two errors have been counted,
						// then only shows a toast.
						if (initCount < 2) {
							playMedia(PATH_NAME, isNetwork);
						} else {
							// 持续多次初始化失败,就提示
							ToastUtils.show(ChangeActivity.this, "音频播放器初始化失败，请退出重试...");
						}
						initCount++;
						return false;
					}
				});
				player.setLooping(false);
				player.prepare();
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						player.start();
					}
				});
				// The player keeps its own copy of the descriptor passed to setDataSource, so the
				// stream can be closed here.
				fis.close();
			} catch (Exception e) {
				player.release();
				player = null;
				MyLog.e("ChangeActivity", "play error:" + e.getMessage());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						reFreshUI();
					}
				}, 1000);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every finished sound, right or error, ends up here; reFreshUI decides whether anything
	 * happens.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		reFreshUI();
	}

	/**
	 * The one place a word is left: with flag set, or useEnginecishu at 4, the session ends if
	 * time is up, else the next word shows. It can be reached twice for one answer, by completion
	 * and by CHECK_PAGE, but CHECK_PAGE acts only if the index has not changed.
	 */
	private void reFreshUI() {
		if (flag || useEnginecishu==4) {
			if (isTimerStop) {
				timerStopRight();
			} else {
				delayRefresh();
			}
		}
	}
	/**
	 * refreshDatas2 scores with the old isFirstCorret before it is reset for the new word.
	 */
	private void delayRefresh() {
		refreshDatas2();
		isFirstCorret = true;
		enableOnclick();
	}
	

	/**
	 * Marks the speech button as given up for this word: disabled, with its disabled look.
	 */
	private void setSpeechImgDisOnclick() {
		llmWordLearnSpeechImg.setEnabled(false);
		mWordLearnSpeechImg.setBackgroundResource(R.drawable.voice_speaker_enable);
		anzhushuoh.setTextColor(getResources().getColor(R.color.enable_color));
		llmWordLearnSpeechImg.setBackgroundResource(R.drawable.round_rectangle_r20_layout_bg_gray_falseenable);
		
	}
	
	@Override
	public void onRequestPermissionSuccess(int requestPermissionCode) {
		super.onRequestPermissionSuccess(requestPermissionCode);
    }

    /**
     * Refusal of code 272, the microphone, leads to the settings dialog.
     */
    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode){
            case 272:
                String substring=getResources().getString(R.string.requestPermissionFailure_record_audio);
                toSettingPermissionDialog(substring);
                break;
        }
    }
	/**
	 * Builds a grammar that accepts any one of the four options or a filler, such as start(_S). _S
	 * --->  A | B | C | D | _FILL., with "@@@" turned into an apostrophe and acronyms passed
	 * through Commutil.addPlace. The grammar directory is created if missing and kept in
	 * outgrimer; the engine's return code is returned, and an exception leaves it at 0.
	 */
	@SuppressLint("SdCardPath")
	private int getPlamger(){
		int resultflex=0;
		try {
			String strA = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(0).replace("@@@", "'");
			String strB = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(1).replace("@@@", "'");
			String strC = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(2).replace("@@@", "'");
			String strD = mDatas2.get(mCurrentIndex + mTypemCuttentIndex).options.get(3).replace("@@@", "'");
			if (Commutil.isAcronym(strA)) {
				strA = Commutil.addPlace(strA);
			}
			if (Commutil.isAcronym(strB)) {
				strB = Commutil.addPlace(strB);
			}
			if (Commutil.isAcronym(strC)) {
				strC = Commutil.addPlace(strC);
			}
			if (Commutil.isAcronym(strD)) {
				strD = Commutil.addPlace(strD);
			}
			String grimer = "start(_S). _S --->  "
					+ strA + " | "
					+ strB + " | "
					+ strC + " | "
					+ strD + " | "
					+ "_FILL.";
			MyLog.i("wxtDanci", grimer);
				File file=new File(CommonUtil.SDCARD_GRAMMER_FILE);
				if (!file.exists()){//若此目录不存在，则创建之
						file.mkdirs();
				}
				outgrimer=file.toString();
				resultflex = tp.playCoursewareFlex(
						CommonUtil.BASE_PATH+"/raltadex/accentz/Data", grimer,
						outgrimer, 0, "Lang");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultflex;
	}
	
	/**
	 * Replaces ASCII and full-width punctuation in the engine log with spaces, then checks whether
	 * the log, stripped of digits and spaces, contains the word. A phrase also matches if any one
	 * of its space-separated parts appears, e.g. "ice cream" matches a log holding only "ice". A
	 * null word throws inside contains and gives false; the local flag hides the field, which is
	 * not changed.
	 */
	public boolean isYuyingRight(String result) {
		MyLog.i("wxtDanci", result);
		boolean flag = false;
		try {
			String regEx = "[`~!@#$%^&*()+=|{}:;,//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";  
			Pattern p = Pattern.compile(regEx);  
			String grimerstring = p.matcher(result).replaceAll(" ").trim();
			MyLog.i("wxtDanci", grimerstring);
			String myWordEN = null;
			int index = mCurrentIndex + mTypemCuttentIndex;
			if(mDatas2 != null && index < mDatas2.size() && mDatas2.get(index) != null){
				myWordEN = mDatas2.get(index).wordEN;
			}
			String[] split = null;
			if(myWordEN!=null && myWordEN.contains(" ")){
				 split = myWordEN.split(" ");
			}
			MyLog.i("wxtDanci", " myWordEN : "+myWordEN);
			if (split != null) {
				for (int i = 0; i < split.length; i++) {
					if (grimerstring.replaceAll("\\d+", "").replaceAll(" ", "").contains(split[i])) {
						flag = true;
					}
				}
			}
			if (grimerstring.replaceAll("\\d+", "").replaceAll(" ", "").contains(myWordEN)) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	// 初始化录音
	private void initRecorder() {
		// 8000 Hz mono 16-bit PCM from the microphone into files/wordrecord.wav; FILE_RECORD is
		// set here, and ACTION_UP reads the same path.
		recorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		CommonUtil.FILE_RECORD=this.getFilesDir().getAbsolutePath();
		recorder.setOutputFile(CommonUtil.FILE_RECORD + "/wordrecord.wav");
	}

	/**
	 * Tints all four options for the error fade; values other than "Red" and "yellow" change
	 * nothing.
	 */
	private void changeTextColor(String cloro) {
		if("Red".equals(cloro)){
			mOptionA.setTextColor(getResources().getColor(R.color.red4)); 
			mOptionB.setTextColor(getResources().getColor(R.color.red4)); 
			mOptionC.setTextColor(getResources().getColor(R.color.red4)); 
			mOptionD.setTextColor(getResources().getColor(R.color.red4)); 
		}else if("yellow".equals(cloro)){
			mOptionA.setTextColor(getResources().getColor(R.color.my_hights_score_huang)); 
			mOptionB.setTextColor(getResources().getColor(R.color.my_hights_score_huang)); 
			mOptionC.setTextColor(getResources().getColor(R.color.my_hights_score_huang)); 
			mOptionD.setTextColor(getResources().getColor(R.color.my_hights_score_huang)); 
		}
	}
	
	/**
	 * RIGHT_OF with anchor 0 clears that rule on the picture; the speech button then sits right of
	 * the picture with a 50 px left margin.
	 */
	private void changeLayoutBtnOfRight(){
		RelativeLayout.LayoutParams lp1 =  (RelativeLayout.LayoutParams) word_game_img.getLayoutParams();
		lp1.addRule(RelativeLayout.RIGHT_OF, 0);
		lp1.setMargins(0, 0, 0, 0);
		word_game_img.setLayoutParams(lp1);
		RelativeLayout.LayoutParams lp2 =  (RelativeLayout.LayoutParams) llmWordLearnSpeechImg.getLayoutParams();
		lp2.addRule(RelativeLayout.RIGHT_OF, R.id.word_game_img);
		lp2.setMargins(50, 0, 0, 0);
		llmWordLearnSpeechImg.setLayoutParams(lp2);
	}
	
	/**
	 * Mirror of changeLayoutBtnOfRight: the speech button goes first and the picture sits right of
	 * it with the 50 px margin.
	 */
	private void changeLayoutImgOfRight(){
		RelativeLayout.LayoutParams lp1 =  (RelativeLayout.LayoutParams) llmWordLearnSpeechImg.getLayoutParams();
		lp1.addRule(RelativeLayout.RIGHT_OF, 0);
		lp1.setMargins(0, 0, 0, 0);
		llmWordLearnSpeechImg.setLayoutParams(lp1);
		RelativeLayout.LayoutParams lp2 =  (RelativeLayout.LayoutParams) word_game_img.getLayoutParams();
		lp2.setMargins(50, 0, 0, 0);
		lp2.addRule(RelativeLayout.RIGHT_OF, R.id.ll_word_learn_speech);
		word_game_img.setLayoutParams(lp2);
	}
	
	/**
	 * Retry prompt that cannot be cancelled: cancel finishes the activity, confirm fetches the
	 * same page again.
	 */
	private void showDialogDanCi(final String pager) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.home_work_danci_dialog);// 为Dialog设置布局
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);
		Button queding = (Button) dialog.findViewById(R.id.queding);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText("网络断开，请联网后继续学习。");
		quxiao.setText("取消");
		queding.setText("网联好了");
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
            	ChangeActivity.this.finish();
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				getDatas2(pager);
			}
		});
		dialog.show();
	}
	/**
	 * Shown when the recording file is missing or holds no audio, pointing the user to recording
	 * permission.
	 */
	protected void showFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.recording_permissions);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}
}
