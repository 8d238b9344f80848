/*
 * Runs a timed four-choice vocabulary quiz: each question shows a Chinese prompt, an image and
 * four English options, and the player taps the option whose text equals the word's English form.
 * onCreate reads the launch extras in getDatas, loads the questions (from the network in pages, or
 * from a saved JSON list for a replay) and starts a countdown Chronometer whose tick listener
 * drains mTimeLeftInS. Option taps go through isRight, then either advance via refreshDatas or,
 * once the clock has run out, end the round via timerStopRight or timerStopWrong. At the end the
 * result is uploaded (a match upload, or a task-based upload for other modes) and a result screen
 * is opened. Score, streak, counters and the finish and timer flags are fields shared by all these
 * paths, so their order of updates matters.
 */
package com.raltadex.accentz2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.model.GameBean;
import com.raltadex.accentz2.spell.SpellHomeActivity;
import com.raltadex.accentz2.spell.SpellMartchFinishActivity;
import com.raltadex.accentz2.task.FindSpellingBettleWordsTask;
import com.raltadex.accentz2.task.GetFinishGameResultTask;
import com.raltadex.accentz2.task.GetGameWordsMessTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class GameWordsActivity extends RaltadexBaseActivity implements OnClickListener {

	private Context cxt;
	private Context mContext;
	private TextView mOptionA, mOptionB, mOptionC, mOptionD, mWordCount,mAlter,mTitleTv;
	private TextView mRightWord, mLessonTitle;
	private TextView mWordsTimeAdd;
	private RoundCornerImageView mGameImg;
	private Chronometer mTimer;
	private Intent mIntent;
	private RatingBar mWordGameRating;
	private RatingBar mWordGameRatingLight;// 点亮星星动画展示用
	private TextView work_book_rat;
	private ProgressBar mTimerPro;
	private MediaPlayer player;

	/**
	 * Questions in play order. Network pages are appended here while the round runs; a replay
	 * replaces the list with the parsed saved JSON.
	 */
	private List<GameBean> mDatas = new ArrayList<>();
	/**
	 * Questions the player has moved past, serialized into preferences after a successful
	 * non-match upload so a later replay can rebuild the same list.
	 */
	private List<GameBean> mReview = new ArrayList<>();
	/**
	 * Zero-based index of the question on screen; it also counts answered questions, and the total
	 * answered at the end is mCurrentIndex + 1.
	 */
	private int mCurrentIndex = 0;
	private int mRightCount = 0;
	/**
	 * Size of mDatas after the last load; refreshDatas compares it with mCurrentIndex to decide
	 * when to prefetch and when the list is exhausted.
	 */
	private int mCourseCount = 0;
	/**
	 * Points move in steps of +10 and -5 and a deduction only happens when the score is positive,
	 * so the value stays a non-negative multiple of 5.
	 */
	private int mScores = 0; // 玩单词的分数
	/**
	 * These durations also act as tags: startAnimation(TextView, long) compares the duration it
	 * gets with them to decide what to do when the fade starts and ends.
	 */
	private static final int ALTER_ANIMATION_DURATION = 600;
	private static final int OPTION_ANIMATION_DURATION = 400;
	private static final int ADD_TIME_ANIMATION_DURATION = 300;
	/**
	 * Timer maximum in seconds; it grows by 5 with each time bonus, so mTimeCount - mTimeLeftInS
	 * stays the elapsed time. Example: 120 total and 100 left, then a bonus gives 125 and 105,
	 * still 20 seconds used.
	 */
	private int mTimeCount = 120; // 加时用的
	private long mTimeLeftInS = 120;
	/**
	 * Streak of first-try correct answers shown as stars; reaching 5 grants the time bonus and
	 * resets to 0, and a wrong answer resets it.
	 */
	private int mRatingCount = 0;// 加时用的
	/**
	 * Set when the last loaded question has been answered or the clock reaches zero; it changes
	 * the right-count denominator and blocks further advancing.
	 */
	private boolean isFinish = false;
	/**
	 * Cleared when a page returns fewer than 15 words, when an empty page arrives, or when mDatas
	 * reaches 1000 entries; while false no further page is requested.
	 */
	private boolean isCanGetData = true;
	/**
	 * Starts true so that nothing counts as running before the first page arrives; setTimes clears
	 * it and the tick listener sets it again at zero. Option taps check it to choose between
	 * in-play handling and end-of-round handling.
	 */
	private boolean isTimerStop = true; // 计时器是否已停止

	private ImageView mBack;
	private String userid = "";
	private String matchID = "";
	private String mAvgScore = "";
	/**
	 * Next page to request, starting at 1; only page 1 starts the round, and later pages are
	 * appended.
	 */
	private int mPager = 1;
	/**
	 * "request" selects the level mode, with book and list ids sent to the server; any other value
	 * is treated as a challenge and changes the request parameters, the back-button behaviour and
	 * onDestroy cleanup.
	 */
	private String demandId = "request";
	private String name = "";
	private String MatchName=""; // 比赛名称
	/**
	 * True until the player picks a wrong option on the current question; points, streak and
	 * correctWordIds are awarded only while it is still true.
	 */
	private boolean isFirstCorret = true; // 是否第一次回答正确
	private List<String> wrongWordIds = new ArrayList<>();//记录错误的单词
	private List<String> correctWordIds = new ArrayList<>();//记录正确的单词
	private boolean isAgainGame=false;//是否是用本地数据再玩一次的游戏
	private boolean isMatch=false;//是否是比赛
	boolean isAginSpell=false;//是否是再来一遍的拼拼拼  单词闯关是不是再来一遍
	/**
	 * Image URLs whose background download is in progress, so checkDownloadAudioFile does not
	 * start a second download for the same image.
	 */
	private List<String> imgtaskList = new LinkedList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		cxt=this;
		// Must be set before initView and any sound playback, because the effect files are built
		// from this root path.
		CommonUtil.FILE_ROOT=getFilesDir().getAbsolutePath();
		initView();
		
		// Loading is started here and the countdown starts only inside the load callbacks, after
		// the first question is shown.
		getDatas();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// Page-level analytics tracking, paired with the end call in onPause.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(mContext);
	}

	private void initView() {
		mContext = this;
		userid = AccentZSharedPreferences.getStuId(mContext);
		// Stores the round's start time; it is read back as the createTime argument of the
		// non-match upload.
		AccentZSharedPreferences
				.setGameCurent_time(mContext, CommonUtil.getCreatData());
		mTimer = (Chronometer) findViewById(R.id.timer);
		mRightWord = (TextView) findViewById(R.id.right_word);
		mWordCount = (TextView) findViewById(R.id.word_count);
		mLessonTitle = (TextView) findViewById(R.id.word_book_lesson_title);
		mOptionA = (TextView) findViewById(R.id.word_book_option_a);
		mOptionB = (TextView) findViewById(R.id.word_book_option_b);
		mOptionC = (TextView) findViewById(R.id.word_book_option_c);
		mOptionD = (TextView) findViewById(R.id.word_book_option_d);
		work_book_rat = (TextView) findViewById(R.id.work_book_rat);
		mWordGameRating = (RatingBar) findViewById(R.id.game_words_rat);
		mTimerPro = (ProgressBar) findViewById(R.id.word_game_pro);
		LinearLayout llSpeech = (LinearLayout) findViewById(R.id.ll_word_learn_speech);
		llSpeech.setVisibility(View.GONE);
		mGameImg = (RoundCornerImageView) findViewById(R.id.word_game_img);
		mAlter = (TextView) findViewById(R.id.learn_words_add_count);
		mBack = (ImageView) findViewById(R.id.back_imgView);
		mTitleTv=(TextView)findViewById(R.id.title_textView);
		mWordsTimeAdd = (TextView) findViewById(R.id.game_words_time_add);
		mWordGameRatingLight = (RatingBar) findViewById(R.id.game_words_rat_light);

		mOptionA.setOnClickListener(this);
		mOptionB.setOnClickListener(this);
		mOptionC.setOnClickListener(this);
		mOptionD.setOnClickListener(this);

		mBack.setOnClickListener(this);
		// Shows the initial counter and the 120-second display before any data arrives.
		setRightWord();
		refreshTimeLeft();
		work_book_rat.setVisibility(View.GONE);
		mWordGameRating.setVisibility(View.VISIBLE);

	}

	/**
	 * 开始计时
	 */
	private void setTimes() {

		// initTimer only sets the remaining seconds and the tick listener; the countdown itself
		// happens in the listener, one second per tick.
		initTimer(mTimeLeftInS);
		mTimer.start();
		isTimerStop = false;
	}

	private void setRightWord() {

		String t = null;
		if (isFinish) {
			// After the round ends the current question counts as answered, so the denominator is
			// index + 1; during play it is the number already passed. Example: 3 right with
			// mCurrentIndex 4 shows "3/4" in play, and "3/5" once finished. The first digits, one
			// character for 3, are coloured.
			t = mRightCount + "/" + (mCurrentIndex + 1);
		} else {
			t = mRightCount + "/" + (mCurrentIndex);
		}
		Commutil.setSomeTextColorToRed(
				mRightWord,
				t,
				0,
				String.valueOf(mRightCount).length(),
		getResources().getColor(R.color.my_hights_score_lu));
	}

	String bookname;//从单词本过来的名字

	List<GameBean> personmess;
	String msID;//拼拼拼的返回ID

	private GetGameWordsMessTask mGetGameWordsMsgTask;
	/**
	 * 获取题库
	 */
	private void getNetDatas(final String pager) {
		// Any earlier page request is cancelled so that only one callback appends to mDatas at a
		// time.
		if (mGetGameWordsMsgTask != null) {
			mGetGameWordsMsgTask.cancel(true);
		}
		mGetGameWordsMsgTask = new GetGameWordsMessTask(this,
				new OnTaskFinishListener() {

					@Override
					protected void onGetGameMessTaskResult(
							List<GameBean> gamemsg) {
						super.onGetGameMessTaskResult(gamemsg);
						ShowDialogUtil.closeProgress();
						// An empty page-1 result means the game cannot start, so the options are
						// locked; an empty later page only stops further paging.
						if (gamemsg == null || gamemsg.size() == 0) {
							if (mPager == 1) {
								Toast.makeText(mContext, "连接服务器状态异常，请稍后重试~~", Toast.LENGTH_SHORT).show();
								disEnableOnclick();
							} else {
								isCanGetData = false;
							}
						} else {
							Utils.Logs(getClass(), "这次取的单词数"
									+gamemsg.size());
							// A page with fewer than 15 words is taken as the last one.
							if(gamemsg.size()<15){
								isCanGetData=false;
							}
							// A single entry with states -1 marks a word list that has no content;
							// on later pages it is ignored.
							if(gamemsg.size() == 1&&gamemsg.get(0).states == -1){
								if (mPager == 1) {
									ToastUtils.show(getApplicationContext(),
											"请重新选择内容，该词表没有内容");
									disEnableOnclick();
								}
							}else{
								mDatas.addAll(gamemsg);

								// Total questions are capped at 1000 by stopping further page
								// requests.
								if(mDatas.size() > 1000 || mDatas.size() == 1000){
									isCanGetData = false;
								}

								if(mDatas==null || mDatas.size()==0){
									Toast.makeText(mContext, "服务器忙，请稍后再试~",
											Toast.LENGTH_SHORT).show();

									if(mPager == 1){
										disEnableOnclick();
									}else{
										showDialogDanCi(pager);
									}
									
									
									return;
								}

								// Updating mCourseCount after every append moves the prefetch
								// point and the end of the round forward.
								mCourseCount = mDatas.size();

								Utils.Logs(getClass(), "一共的单词数"
										+mCourseCount);
								// Only the first page shows a question and starts the clock; later
								// pages arrive mid-game and are just appended.
								if (mPager == 1) {
									initDatas();
									setTimes();
								}
							}
						}
					}
				});


		// Level mode sends the selected book and list ids from preferences; other modes send the
		// list name, page and a mode tag in a different argument order.
		if("request".equals(demandId)){
			//闯关模式
			mGetGameWordsMsgTask.execute(new String[] { userid,
					pager,""+AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext()) , AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
					""+AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()),""+AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()),
					AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()),demandId});
		}else{
			//再来一次
			mGetGameWordsMsgTask.execute(new String[] { userid,
					AccentZSharedPreferences.getCibiaoInfoSeclect(mContext),pager,demandId,"TZMS" });
		}


	}
	/**
	 * 本地再来一次json解析
	 */
	private void getNativeDatas() {
		
		String json=AccentZSharedPreferences.getREVIEW_WORDS_JSON(mContext);
		// Replay mode rebuilds the questions from the JSON saved after the last upload, with no
		// network call and no paging.
		mDatas = GetGameWordsMessTask.paraStudyWordsMess(json);

		mCourseCount = mDatas.size();

		// initDatas indexes element 0 and options 0 to 3, so an empty or malformed saved list ends
		// up here and locks the options.
		try {
			initDatas();
			setTimes();
		} catch (Exception e) {
			disEnableOnclick();
			ToastUtils.show(getApplicationContext(), "数据出现问题，请稍后重试");
		}
	}
	private void getDatas() {

		mIntent = getIntent();
		
		// The avgScore extra is later passed through Integer.valueOf when the result screen opens,
		// so it has to be a numeric string.
		mAvgScore = mIntent.getStringExtra("avgScore");
		demandId = mIntent.getStringExtra("demandId");
		name = mIntent.getStringExtra("rename");
		matchID= mIntent.getStringExtra("matchID");
		bookname=mIntent.getStringExtra("bookname");
		MatchName=mIntent.getStringExtra("MatchName");
		timeMath = mIntent.getStringExtra("timeMath");
		isAgainGame = mIntent.getBooleanExtra("againGame", false);
		isAginSpell= mIntent.getBooleanExtra("isAginSpell", false);
		isMatch = mIntent.getBooleanExtra("isMatch", false);



		String content ;
		// Title choice: the match name in match mode; "book-list" from preferences when no
		// demandId is given; otherwise the bookname extra, which is first stored as the selected
		// list.
		if(isMatch){
			content = MatchName;
		}else if(TextUtils.isEmpty(demandId)){
			content = AccentZSharedPreferences.getBookInfoSeclect(mContext)
					+"-"+AccentZSharedPreferences.getCibiaoInfoSeclect(mContext);
		}else{
			AccentZSharedPreferences.setCibiaoInfoSeclect(getApplicationContext(),bookname);
			content = AccentZSharedPreferences.getCibiaoInfoSeclect(mContext);

		}
		mTitleTv.setText(content);


		// The defaulting happens after the title branch, so the title still tells the no-demandId
		// case apart, while the rest of the code sees "request".
		if(TextUtils.isEmpty(demandId)){
			demandId = "request";
		}

		if(isAgainGame){//本地化的东西
			getNativeDatas();
		}else{

			ShowDialogUtil.showProress(mContext, "游戏信息正在加载...");
			if(isMatch){
				try {
					// The match duration in seconds comes from the timeMath extra; a missing or
					// non-numeric value falls back to 120.
					mTimeCount = Integer.valueOf(timeMath);
					mTimeLeftInS = mTimeCount;
				} catch (Exception e) {
					mTimeCount = 120;
					mTimeLeftInS = 120;
				}
				getNetDatasForMatch(String.valueOf(mPager));
			}else{
				getNetDatas(String.valueOf(mPager));
			}
		}


	}

	FindSpellingBettleWordsTask mFindSpellingBettleWordsTask;
	/**
	 * 拼拼拼获取题库
	 */
	String timeMath;
	private void getNetDatasForMatch(final String page){
		// Cancels any earlier match-page request so that only one callback appends to mDatas.
		if(mFindSpellingBettleWordsTask !=null){
			mFindSpellingBettleWordsTask.cancel(true);
		}
		mFindSpellingBettleWordsTask = new FindSpellingBettleWordsTask(this, new OnTaskFinishListener() {
			@Override
			protected void onGetFindSpellingBettleWordsTask(List<GameBean> wordhwModle) {
				super.onGetFindSpellingBettleWordsTask(wordhwModle);
				ShowDialogUtil.closeProgress();
				// A null result is treated as a network failure; the retry dialog is shown on
				// every page, and the options are also locked when it was the first page.
				if (wordhwModle == null) {
					ToastUtils.show(GameWordsActivity.this, "网络状态异常");
					showDialogDanCi(page);
					if(Integer.valueOf(page)==1){
						disEnableOnclick();
					}

				} else if(wordhwModle.size() == 1 && wordhwModle.get(0).states == -1){
					if (mPager == 1) {
						ToastUtils.show(getApplicationContext(),
								"请重新选择内容，该词表没有内容");
						disEnableOnclick();
					}
				}else{
					// For match pages, personmess keeps the latest page for the checks below,
					// while mDatas accumulates all pages.
					personmess =wordhwModle;

					
					if(personmess==null || personmess.size()==0){
						if(Integer.valueOf(page)==1){
							ToastUtils.show(GameWordsActivity.this, "网络状态异常");
							if(personmess.size()==0){
								showDialogDanCi("您选择的词表没有单词，请重新选择~",2);
							}else{
								showDialogDanCi(page);
							}

							disEnableOnclick();
						}else{
							isCanGetData=false;
						}
					} else{
						
						Utils.Logs(getClass(),"这次取的单词数"+personmess.size());
						// The id of the first entry identifies this match session and is sent with
						// every match upload.
						msID = wordhwModle.get(0).msId;
						enableOnclick();


						// The same paging rules as getNetDatas apply: fewer than 15 words ends
						// paging, and 1000 total stops it.
						if(personmess.size()<15){
							isCanGetData=false;
						}

						mDatas.addAll(personmess);
						if(mDatas.size() > 1000 || mDatas.size() == 1000){
							isCanGetData = false;
						}

						if(mDatas==null || mDatas.size()==0){
							ToastUtils.show(GameWordsActivity.this, "服务器忙，请稍后再试~~");
							showDialogDanCi(page);
							if(Integer.valueOf(page)==1){
								showDialogDanCi("网络状态异常~",2);
								disEnableOnclick();
							}


							return;
						}

						mCourseCount = mDatas.size();

						// The page string is parsed here, so this callback starts the round only
						// for page "1".
						if(Integer.valueOf(page)==1){
							initDatasForMatch();
							setTimes();
						}

					}
				}

			}
		});
		String key = AccentZSharedPreferences.getDomain(this);
		mFindSpellingBettleWordsTask.execute(new String[] {key, userid,matchID,page});
	}
	/**
	 * 初始化各种数据
	 */
	private void initDatas() {

		// The progress bar's maximum is the full time allowance, and setTimerPro lowers the
		// progress each tick.
		mTimerPro.setMax(mTimeCount);
		mWordGameRating.setRating(mRatingCount);
		mWordGameRating.setAnimation(AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_in));
		setRightWord();
		mWordCount.setText(mScores + "");

		// "@@@" in the server text is turned back into an apostrophe. The options are read by
		// fixed index, so each question needs at least four options.
		mLessonTitle.setText("["+(mCurrentIndex + 1) +"]"+ mDatas.get(mCurrentIndex).wordCN.replace("@@@","\'"));
		mOptionA.setText("A. " + mDatas.get(mCurrentIndex).options.get(0).replace("@@@","\'"));
		mOptionB.setText("B. " + mDatas.get(mCurrentIndex).options.get(1).replace("@@@","\'"));
		mOptionC.setText("C. " + mDatas.get(mCurrentIndex).options.get(2).replace("@@@","\'"));
		mOptionD.setText("D. " + mDatas.get(mCurrentIndex).options.get(3).replace("@@@","\'"));
		// Spaces in the image URL are encoded as %20; setImageView uses the URL only when the
		// local copy at imgPath is missing or empty.
		setImageView(mGameImg,mDatas.get(mCurrentIndex).img.replaceAll(" ", "%20").replace("@@@","\'"),mDatas.get(mCurrentIndex).imgPath);
	}

	/**
	 * 拼拼拼的初始化
	 */
	private void initDatasForMatch() {

		mTimerPro.setMax(mTimeCount);
		mWordGameRating.setRating(mRatingCount);
		mWordGameRating.setAnimation(AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_in));
		setRightWord();
		mWordCount.setText(mScores + "");

		mLessonTitle.setText("["+(mCurrentIndex + 1) +"]"+ mDatas.get(mCurrentIndex).wordCN.replace("@@@","\'"));
		mOptionA.setText("A. " + mDatas.get(mCurrentIndex).options.get(0).replace("@@@","\'"));
		mOptionB.setText("B. " + mDatas.get(mCurrentIndex).options.get(1).replace("@@@","\'"));
		mOptionC.setText("C. " + mDatas.get(mCurrentIndex).options.get(2).replace("@@@","\'"));
		mOptionD.setText("D. " + mDatas.get(mCurrentIndex).options.get(3).replace("@@@","\'"));
		setImageView(mGameImg,mDatas.get(mCurrentIndex).img.replaceAll(" ", "%20").replace("@@@","\'"),mDatas.get(mCurrentIndex).imgPath);
	}

	/**setImageView 本地图片存在时优先加载本地图片，否则加载网络图片*/
	private void setImageView(ImageView imageView, String url, String path){
		File file = new File(path);
		// A zero-length file counts as missing, so a partly written download falls back to the
		// URL.
		if (file != null && file.exists()&&file.length()>0) {
			GlideUtils.loadImage(GlideUtils.getRequestManager(this),file,imageView,0,R.drawable.default_bg);
		} else {
			GlideUtils.loadImage(GlideUtils.getRequestManager(this),url,imageView,0,R.drawable.default_bg);
		}
	}

	private void refreshDatas() {
		
		// Recorded before the index moves, so mReview keeps each question the player passed, in
		// order.
		mReview.add(mDatas.get(mCurrentIndex));
		
		// Restores option views that an earlier wrong-answer fade left invisible or red.
		getrefreshDatasStartCorlor();

		//判断是否重新去取单词，剩余十个的时候
		if(mCourseCount - mCurrentIndex == 10&&isCanGetData&&!isAgainGame){
			mPager ++;
			if(isMatch){
				getNetDatasForMatch(String.valueOf(mPager));
			}else{
				getNetDatas(String.valueOf(mPager));
			}

		}

		// Three cases: more questions remain, so advance; this is the last loaded one, so finish
		// and upload; or the round is already over, so only a toast is shown.
		if (mCurrentIndex < mCourseCount - 1&&!isFinish) {
			// Starts image downloads for the remaining questions before the index moves, so the
			// check begins at the question just answered.
			checkDownloadAudioFile();
			mCurrentIndex += 1;
			// Points are awarded here, after the tap, because a wrong first tap has already
			// cleared isFirstCorret.
			if (isFirstCorret) {
				mRatingCount++;
				mRightCount++;
				mScores += 10;
				mAlter.setTextColor(getResources().getColor(
						R.color.my_hights_score_lu));
				mAlter.setText("+10");
				startAnimation(mAlter, ALTER_ANIMATION_DURATION);
			}

			mWordGameRating.setRating(mRatingCount);
			setRightWord();
			// Both helpers show the same fields for the new mCurrentIndex.
			if(isMatch){
				setData();
			}else{
				setDataForMath();
			}
			
			// Checks whether the streak has reached five and grants the time bonus.
			clearRating();
		} else if (mCurrentIndex == mCourseCount - 1&&!isFinish) {
			// isFinish is set before the counter redraw so that the last question is included in
			// the denominator.
			isFinish = true;
			if (isFirstCorret) {
				mRatingCount++;
				mRightCount++;
				mScores += 10;
				mAlter.setTextColor(getResources().getColor(
						R.color.my_hights_score_lu));
				mAlter.setText("+10");
				startAnimation(mAlter, ALTER_ANIMATION_DURATION);
			}

			mWordGameRating.setRating(mRatingCount);
			setRightWord();
	
			

			setData();

			mOptionA.setEnabled(false);
			mOptionB.setEnabled(false);
			mOptionC.setEnabled(false);
			mOptionD.setEnabled(false);
			mTimer.stop();
            if(isMatch){
                ShowDialogUtil.showProress(this, "正在上传中...");
                kind = 2;
                // Totals passed to the upload: answered = index + 1 and wrong = answered - right.
                // Example: index 19 with 16 right sends 20 answered and 4 wrong, with elapsed
                // milliseconds from (mTimeCount - mTimeLeftInS) * 1000.
                upLoadTowminuteReslutForMatch("" + (mCurrentIndex + 1), "" + (mTimeCount - mTimeLeftInS) * 1000
                		, ""+ (mCurrentIndex + 1 - mRightCount), "" + mScores, CommonUtil.getMyHaveString(wrongWordIds));
            }else{
                // Non-match rounds upload unless this is a replay; a replay goes straight to the
                // result screen without saving anything.
                if(!isAgainGame) upLoadTowminuteReslut(""+(mCurrentIndex + 1- mRightCount),""+(mCurrentIndex+1),""+(mTimeCount-mTimeLeftInS)*1000,""+(mCurrentIndex+1),CommonUtil.getMyHaveString(wrongWordIds),CommonUtil.getMyHaveString(correctWordIds),""+mScores,mAvgScore,userid,demandId,AccentZSharedPreferences.getCibiaoInfoSeclect(mContext),AccentZSharedPreferences.getGameCurent_time(mContext));
                else  {
					startChangellResultRunActivity();
					finish();
				}

            }
			Toast.makeText(mContext, "你已经完成全部练习了", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "你已经完成全部练习了", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 检测从mCurrentIndex 到 结束的题目是否有没有下载好的图片
	 */
	private void checkDownloadAudioFile(){
		// Walks from the current question to the end of the loaded list and queues a background
		// download for each image that is missing or empty locally.
		for (int i = mCurrentIndex; i < mDatas.size(); i++) {
			final GameBean data = mDatas.get(i);
			File f1  = new File(data.imgPath);
			if(!f1.exists() || f1.length()<=0){
				//下载到 data.imgPath
				if(imgtaskList.contains(data.img)){
                    continue;
                }

				new AsyncTask<Void, Void, Void>(){
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// onPreExecute runs on the calling thread inside execute(), so the URL is
						// in the list before the loop reaches the next question with the same
						// image.
						imgtaskList.add(data.img);
					}

					@Override
					protected Void doInBackground(Void... params) {
						CommonUtil.downloadImg(data.img.replaceAll(" ", "%20").replace("@@@","\'"), data.imgPath, true);
						return null;
					}

					@Override
					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						// Removing the URL when done lets a failed download be retried at a later
						// advance.
						imgtaskList.remove(data.img);
					}
				}.execute();
			}
		}
	}

    /**
     * Tells the match upload callback what to do on success: 1 means the player chose to quit, so
     * return to the spell home screen; 2 means the round finished, so parse the ranking and show
     * the finish screen.
     */
    private int kind;
    /**
     * Opens the result screen for a replay with locally computed totals and an empty mostTop,
     * since no upload happens.
     */
    private void startChangellResultRunActivity(){
    	Intent intent=new Intent();
    	intent.setClass(this, ChangellResultRunActivity.class);
    	intent.putExtra("useTime", getUseTime());
		intent.putExtra("error", "" + (mCurrentIndex + 1 - mRightCount));
		intent.putExtra("right", "" + mRightCount);
		intent.putExtra("totalCoutnt", "" + (mCurrentIndex + 1));
		intent.putExtra("wordIds", CommonUtil.getMyHaveString(wrongWordIds));
		intent.putExtra("mostTop", "");
		intent.putExtra("mScores", "" + mScores);
		intent.putExtra("demandId", demandId);
		intent.putExtra("myScore", mScores);
		// Integer.valueOf throws unless mAvgScore holds a numeric string.
		intent.putExtra("challengerScore", Integer.valueOf(mAvgScore));
		startActivity(intent);
    }


	/**
	 * Redraws the prompt, options and image for mCurrentIndex without touching counters or the
	 * timer.
	 */
	private void setData() {

		mLessonTitle.setText("["+(mCurrentIndex + 1) +"]"+ mDatas.get(mCurrentIndex).wordCN.replace("@@@","\'"));
		mOptionA.setText("A. " + mDatas.get(mCurrentIndex).options.get(0).replace("@@@","\'"));
		mOptionB.setText("B. " + mDatas.get(mCurrentIndex).options.get(1).replace("@@@","\'"));
		mOptionC.setText("C. " + mDatas.get(mCurrentIndex).options.get(2).replace("@@@","\'"));
		mOptionD.setText("D. " + mDatas.get(mCurrentIndex).options.get(3).replace("@@@","\'"));
		
		setImageView(mGameImg,mDatas.get(mCurrentIndex).img.replaceAll(" ", "%20").replace("@@@","\'"),mDatas.get(mCurrentIndex).imgPath);
	}

	private void setDataForMath() {
		mLessonTitle.setText("["+(mCurrentIndex + 1) +"]"+ mDatas.get(mCurrentIndex).wordCN.replace("@@@","\'"));
		mOptionA.setText("A. " + mDatas.get(mCurrentIndex).options.get(0).replace("@@@","\'"));
		mOptionB.setText("B. " + mDatas.get(mCurrentIndex).options.get(1).replace("@@@","\'"));
		mOptionC.setText("C. " + mDatas.get(mCurrentIndex).options.get(2).replace("@@@","\'"));
		mOptionD.setText("D. " + mDatas.get(mCurrentIndex).options.get(3).replace("@@@","\'"));
		setImageView(mGameImg,mDatas.get(mCurrentIndex).img.replaceAll(" ", "%20").replace("@@@","\'"),mDatas.get(mCurrentIndex).imgPath);
	}

	/**
	 * Handles a correct tap after the clock ran out: the question is credited if it was answered
	 * right on the first try, then the round ends with an upload. The star streak is not changed,
	 * because no time can be added any more.
	 */
	private void timerStopRight() {

		disEnableOnclick();
		mReview.add(mDatas.get(mCurrentIndex));
		if (isFirstCorret) {
			mRightCount++;
			mScores += 10;
			mAlter.setTextColor(getResources().getColor(
					R.color.my_hights_score_lu));
			mAlter.setText("+10");
			startAnimation(mAlter, ALTER_ANIMATION_DURATION);
		}

		setRightWord();
		timerStopUpLoad();
	}

	/**
	 * Handles a wrong tap after the clock ran out. Outside matches it only costs 5 points and the
	 * player may keep trying; in matches the question is recorded and the result is uploaded at
	 * once.
	 */
	private void timerStopWrong() {
        if(isMatch){
            mReview.add(mDatas.get(mCurrentIndex));
        }

		mScoresChange();

		mAlter.setTextColor(getResources().getColor(R.color.crimson));
		mAlter.setText("-5");
		startAnimation(mAlter, ALTER_ANIMATION_DURATION);
        if(isMatch){
            setRightWord();
            timerStopUpLoad();
        }
	}

	private void timerStopUpLoad() {
        if(isMatch){
            kind = 2;
            upLoadTowminuteReslutForMatch("" + (mCurrentIndex + 1), "" + (mTimeCount - mTimeLeftInS) * 1000
            		, ""+ (mCurrentIndex + 1 - mRightCount), "" + mScores, CommonUtil.getMyHaveString(wrongWordIds));
        }else{
            if(!isAgainGame)
				upLoadTowminuteReslut(""+(mCurrentIndex + 1- mRightCount),""+(mCurrentIndex+1),""+(mTimeCount-mTimeLeftInS)*1000,""+(mCurrentIndex+1),CommonUtil.getMyHaveString(wrongWordIds),CommonUtil.getMyHaveString(correctWordIds),""+mScores,mAvgScore,userid,demandId,AccentZSharedPreferences.getCibiaoInfoSeclect(mContext),AccentZSharedPreferences.getGameCurent_time(mContext));
            else {
				startChangellResultRunActivity();
				finish();
			}
        }
	}
	
	/**
	 * Elapsed time in milliseconds. Example: a 120-second allowance with 45 left gives "75000".
	 */
	public String getUseTime(){
		long ss = (mTimeCount - mTimeLeftInS) * 1000;
		return String.valueOf(ss);
		
	}

	private void getrefreshDatasStartCorlor() {
		mOptionA.setVisibility(View.VISIBLE);
		mOptionB.setVisibility(View.VISIBLE);
		mOptionC.setVisibility(View.VISIBLE);
		mOptionD.setVisibility(View.VISIBLE);
		mOptionA.setTextColor(Color.BLACK);
		mOptionB.setTextColor(Color.BLACK);
		mOptionC.setTextColor(Color.BLACK);
		mOptionD.setTextColor(Color.BLACK);
	}

	/**
	 * refreshDatas 刷新星星
	 */
	private void clearRating() {
		addTime();
	}

	private void addTime() {
		// Exactly five first-try correct answers in a row add 5 seconds to both the remaining time
		// and the allowance, then reset the streak and flash the lit stars.
		if (mRatingCount == 5) {
			startAnimation(mWordsTimeAdd, ADD_TIME_ANIMATION_DURATION);
			playMedia(CommonUtil.FILE_ROOT+"/xuezhan_add_star.mp3", false);
			mTimeLeftInS += 5;
			mTimeCount += 5;
			mRatingCount = 0;
			startAnimation(1000);
		}
	}

	/**
	 * refreshDatas must run before isFirstCorret is reset, because it reads the flag to decide
	 * whether to award points for the question being left.
	 */
	private void delayRefresh() {
		refreshDatas();
		isFirstCorret = true;
		enableOnclick();
	}

	private void answerError() {
		if (isFinish) {
			Toast.makeText(mContext, "你已经完成全部练习了", Toast.LENGTH_SHORT)
					.show();
		} else {
			// A wrong answer during play breaks the star streak and costs 5 points, but only if
			// the score is positive.
			mRatingCount = 0;
			mWordGameRating.setRating(mRatingCount);
			mScoresChange();
			mAlter.setTextColor(getResources().getColor(R.color.pink_01));
			mAlter.setText("-5");
			startAnimation(mAlter, ALTER_ANIMATION_DURATION);
		    // In matches a wrong answer also moves to the next question. isFirstCorret is forced
		    // false so refreshDatas awards nothing, then restored for the new question.
		    if(isMatch){
                isFirstCorret=false;
                Log.e("wxt", "回答错误");
                refreshDatas();
                isFirstCorret=true;
            }
		}
	}

	public boolean isRight(String option) {
		boolean flag = false;
		// The tapped option is correct when its text equals the English word, ignoring case. Only
		// a first-try hit is added to correctWordIds.
		if (mDatas.get(mCurrentIndex).wordEN.equalsIgnoreCase(option)) {
			if(isFirstCorret){
				correctWordIds.add(mDatas.get(mCurrentIndex).wordID);
			}
			// The word's own audio URL is preferred; without one, the local right.mp3 effect plays
			// if sound effects are on.
			if (mDatas.get(mCurrentIndex).mp3 != null && !mDatas.get(mCurrentIndex).mp3.equals("")) {
				playMedia(mDatas.get(mCurrentIndex).mp3.replaceAll(" ", "%20"),
						true);
			} else {
				if(AccentZSharedPreferences.isPlaySoundEffect(mContext)){
					playMedia(CommonUtil.FILE_ROOT+"/right.mp3",false);
				}
			}
			flag = true;
		} else {
			isFirstCorret = false;
			// Each word id is recorded at most once in wrongWordIds, however many wrong taps it
			// gets.
			if (!wrongWordIds.contains(mDatas.get(mCurrentIndex).wordID)) {//记录未回答过的错误
				wrongWordIds.add(mDatas.get(mCurrentIndex).wordID);
			}
			if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
				 playMedia(CommonUtil.FILE_ROOT+"/error.mp3", false);
			}
		}
		return flag;
	}

	private void mScoresChange() {
		// Because scores change only in steps of 10 and 5, any positive score is at least 5, so
		// the subtraction cannot go below zero. At zero the score stays zero.
		if (mScores > 0) {
			mScores -= 5;
		} else {
			mScores = 0;
		}
	}

	private void initTimer(long total) {
		mTimeLeftInS = total;
		// Each Chronometer tick drives the countdown. When mTimeLeftInS has reached zero, the tick
		// stops the chronometer, marks the round finished and timer-stopped and clears the stars,
		// but the game is only uploaded by the next option tap.
		mTimer.setOnChronometerTickListener(new OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (mTimeLeftInS <= 0) {
					mTimer.stop();
					isFinish = true;
					isTimerStop = true;
					mRatingCount = 0;
					mWordGameRating.setRating(mRatingCount);
					setTimerPro();
					refreshTimeLeft();
				} else {
					setTimerPro();
					refreshTimeLeft();
				}
			}
		});
	}

	private void setTimerPro() {
		// If a time bonus pushed the remaining seconds above the bar's maximum, the maximum is
		// raised first so the progress fits.
		if(mTimeLeftInS > mTimeCount){
			mTimeCount = (int)mTimeLeftInS;
			mTimerPro.setMax(mTimeCount);
		}
		mTimeLeftInS -= 1;
		// Clamped so that ticks after the stop cannot show negative time.
		if(mTimeLeftInS<0){
			mTimeLeftInS=0;
		}
		mTimerPro.setProgress((int) mTimeLeftInS);
	}

	private void refreshTimeLeft() {
		mTimer.setText(getTimeFormat(mTimeLeftInS));
	}

	private String getTimeFormat(long timeLeftInS) {
		// Converts seconds to milliseconds for the Commutil formatter.
		return Commutil.msecToSec(timeLeftInS * 1000);
	}

	private void disEnableOnclick() {
		mOptionA.setEnabled(false);
		mOptionB.setEnabled(false);
		mOptionC.setEnabled(false);
		mOptionD.setEnabled(false);
	}

	private void enableOnclick() {
		mOptionA.setEnabled(true);
		mOptionB.setEnabled(true);
		mOptionC.setEnabled(true);
		mOptionD.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// All four option cases follow the same flow and differ only in the option index 0 to 3
		// and the view coloured.
		switch (v.getId()) {
		case R.id.back_imgView:
			onBackPressed();
			break;
		case R.id.word_book_option_a:
            // Guards against taps before any question is loaded, since the lookups below index
            // mDatas and options directly.
            if((mDatas.isEmpty()||mDatas.get(mCurrentIndex).options.isEmpty())) {
                MyLog.e("单词两分钟游戏功能", "选项集合为null");
                return;
            }
			if (isRight(mDatas.get(mCurrentIndex).options.get(0))) {
				mOptionA.setTextColor(getResources().getColor(R.color.green));

				// After the clock has stopped, a correct tap ends the round; during play the
				// options are disabled until delayRefresh has shown the next question.
				if (isTimerStop) {
					timerStopRight();
				} else {
					disEnableOnclick();
					delayRefresh();
				}
			} else {

				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
                // Outside matches the wrong option turns red and fades out over 400 ms. The
                // options are disabled for that time and the view stays hidden until the next
                // question resets visibility.
                if(!isMatch){
                    mOptionA.setTextColor(Color.RED);
                    startAnimation(mOptionA, OPTION_ANIMATION_DURATION);
                }

			}
			break;
		case R.id.word_book_option_b:
            if((mDatas.isEmpty()||mDatas.get(mCurrentIndex).options.isEmpty())) {
				MyLog.e("单词两分钟游戏功能", "选项集合为null");
                return;
            }
			if (isRight(mDatas.get(mCurrentIndex).options.get(1))) {
				mOptionB.setTextColor(getResources().getColor(R.color.green));

				if (isTimerStop) {
					timerStopRight();
				} else {
					disEnableOnclick();
					delayRefresh();
				}
			} else {

				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
                if(!isMatch){
                    mOptionB.setTextColor(Color.RED);
                    startAnimation(mOptionB, OPTION_ANIMATION_DURATION);
                }
			}
			break;
		case R.id.word_book_option_c:
            if((mDatas.isEmpty()||mDatas.get(mCurrentIndex).options.isEmpty())) {
                MyLog.e("单词两分钟游戏功能", "选项集合为null");
                return;
            }
			if (isRight(mDatas.get(mCurrentIndex).options.get(2))) {
				mOptionC.setTextColor(getResources().getColor(R.color.green));

				if (isTimerStop) {
					timerStopRight();
				} else {
					disEnableOnclick();
					delayRefresh();
				}
			} else {
				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
                if(!isMatch){
                    mOptionC.setTextColor(Color.RED);
                    startAnimation(mOptionC, OPTION_ANIMATION_DURATION);
                }

			}
			break;
		case R.id.word_book_option_d:
            if((mDatas.isEmpty()||mDatas.get(mCurrentIndex).options.isEmpty())) {
                MyLog.e("单词两分钟游戏功能", "选项集合为null");
                return;
            }
			if (isRight(mDatas.get(mCurrentIndex).options.get(3))) {
				mOptionD.setTextColor(getResources().getColor(R.color.green));

				if (isTimerStop) {
					timerStopRight();
				} else {
					disEnableOnclick();
					delayRefresh();
				}
			} else {

				if (isTimerStop) {
					timerStopWrong();
				} else {
					answerError();
				}
                if(!isMatch){
                    mOptionD.setTextColor(Color.RED);
                    startAnimation(mOptionD, OPTION_ANIMATION_DURATION);
                }

			}
			break;
		}
	}

	/**
	 * Counts error callbacks for local playback across all calls; while it is below 2 an error
	 * restarts playback.
	 */
	int initCount = 0;
	/**
	 * 播放媒体的代码
	 * @param PATH_NAME 要播放的路径或者网址
	 * @param isNetwork 是否为网络地址
	 */
	public void playMedia(final String PATH_NAME, final boolean isNetwork) {
		try {
			// One MediaPlayer is reused: reset clears the previous source before setting a new
			// one.
			if (player != null) {
				player.reset();
			} else {
				player = new MediaPlayer();
			}
			if (!isNetwork) {
				// Local files are opened through a file descriptor, which is closed right after
				// setDataSource.
				File file = new File(PATH_NAME);
				FileInputStream fis = new FileInputStream(file);
				player.setDataSource(fis.getFD());
				fis.close();
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Retries local playback while fewer than two errors have been counted;
						// after that a toast asks the user to restart.
						if(initCount < 2){
							playMedia(PATH_NAME, isNetwork);
						}else{
							ToastUtils.show(GameWordsActivity.this, "音频播放器初始化失败，请退出重试...");
						}
						initCount++;
						return false;
					}
				});
			} else {
				player.setOnErrorListener(null);
				player.setDataSource(PATH_NAME);
			}
			Utils.Logs(getClass(),"playMedia PATH_NAME"+PATH_NAME);
			player.setLooping(false);
			// Network audio is prepared asynchronously and started in the prepared callback; local
			// files are prepared synchronously and started at once.
			if (isNetwork) {
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				player.prepareAsync();
			} else {
				player.setOnPreparedListener(null);
				player.prepare();
				player.start();
			}
		} catch (Exception e) {
			// Any failure releases the player and drops it, so the next call creates a new one.
			player.release();
			player = null;
			e.printStackTrace();
		}
	}

	/**
	 * Fades the lit star bar in when the streak bonus fires; when the fade ends the normal star
	 * bar is updated to the reset streak and the lit bar fades out again.
	 */
	private void startAnimation(final long duration) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		mWordGameRatingLight.setVisibility(View.VISIBLE);
		mWordGameRatingLight.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mWordGameRating.setRating(mRatingCount);
				endAnimation(1000);
			}
		});
	}

	@Override
	public void onBackPressed() {

		// Matches ask for confirmation and set kind 1, so a confirmed quit uploads and then
		// returns home; challenges warn that leaving counts as a refusal; level mode just closes.
		if(isMatch){
			kind = 1;
			showDialogDanCi("比赛已经开始，确认退出么？",1);
		}else if(!TextUtils.isEmpty(demandId)&&!"request".equals(demandId)){
			showDialogQuitChallenge();
		}else{

			finish();
		}
	}

	private void endAnimation(final long duration) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(duration);
		mWordGameRatingLight.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The lit bar is hidden only after its fade-out ends, which keeps it off screen
				// until the next bonus.
				mWordGameRatingLight.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fades a view out and then hides it. The duration picks the side effect: the option duration
	 * locks the options while the fade runs and unlocks them after, and the alter duration updates
	 * the score text when the +10 or -5 label has faded.
	 */
	private void startAnimation(final TextView tv, final long duration) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(duration);
		tv.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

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
				} else if (ALTER_ANIMATION_DURATION == duration) {
					mWordCount.setText(mScores + "");
				}
			}
		});
	}

	/**
	 * Uploads a match result as one encoded msg query parameter that CommonUtil.createSendInfo
	 * builds from fixed fields plus the domain, student, match, counts, score, time and session
	 * id.
	 */
	public void upLoadTowminuteReslutForMatch(final String totalCount,String useTime,
											  String wrongCount,String score,final String wrongWordIds){

		HashMap<String, String> postdata = new HashMap<String, String>();
		String base64Str = CommonUtil.createSendInfo(this, new String[]{"42",String.valueOf(AccentZSharedPreferences.getVersioncode(this)),"102",
				AccentZSharedPreferences.getMacAddress(this),"23h2","2fd1",
				"finishSpellingBettleWordsV2",
				AccentZSharedPreferences.getDomain(this),AccentZSharedPreferences.getStuId(this),matchID,totalCount,wrongCount,
				wrongWordIds.replaceAll(",", "-"),score,useTime,msID});
		postdata.put("msg", base64Str);
		String url = AccentZSharedPreferences.getSchoolUrl(this)+"webinterface/webcall.action?msg="+base64Str;
		LogUtils.v("请求链接:"+url);
		// An 8-second timeout and no automatic retry; a failure shows a dialog whose confirm
		// button uploads again.
		HttpUtils httpUtils = new HttpUtils(8000);
		httpUtils.configRequestRetryCount(0);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

				ShowDialogUtil.closeProgress();

				showDialogDanCi("成绩上传失败，请检查网络稍后重试",0);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("返回结果===="+result);
				ShowDialogUtil.closeProgress();
				// kind 1 means the player confirmed quitting, so the response is not read and the
				// spell home screen opens.
				if (kind == 1) {
					startActivity(new Intent(GameWordsActivity.this,
							SpellHomeActivity.class));
					finish();
				} else {

					try {
						// The response passes through CommonUtil.getRealJson before parsing. A
						// missing status, matchRanking or matchPersons key throws, which lands in
						// the failure dialog.
						JSONObject jsonObject= new JSONObject(CommonUtil.getRealJson(responseInfo.result));
						jsonObject.getInt("status");
						int matchRanking= jsonObject.getInt("matchRanking");
						int matchPerson =jsonObject.getInt("matchPersons");
						Intent intentt=new Intent(GameWordsActivity.this, SpellMartchFinishActivity.class);
						intentt.putExtra("totalCoutnt", mCurrentIndex+1+"");
						intentt.putExtra("right", mRightCount+"");
						intentt.putExtra("wordIds", wrongWordIds);
						intentt.putExtra("matchRanking", matchRanking+"");
						intentt.putExtra("matchPersons", matchPerson+"");
						intentt.putExtra("Score", mScores+"");
						intentt.putExtra("useTime", useTime+"");
						intentt.putExtra("matchID", matchID);
						intentt.putExtra("timeMath", timeMath);
						intentt.putExtra("MatchName", MatchName);
						startActivity(intentt);
						finish();
					} catch (Exception e) {
						showDialogDanCi("成绩上传失败，请稍后重试",0);
					}
				}
			}
		});
	}

	private GetFinishGameResultTask mGetFinishGameResultTask;
	/**
	 * 上传成绩
	 */
    
	public void upLoadTowminuteReslut(final String errorCount,final String totalCount,
			 final String useTime,final String addCount,final String wrongWordIds,final String correctWordIds,final String score,final String avgScore,final String inviteerId,final String demandId,final String bookName,String createTime){

		// Any earlier result upload is cancelled so that only one result callback opens the result
		// screen.
		if (mGetFinishGameResultTask != null) {
			mGetFinishGameResultTask.cancel(true);
		}
		mGetFinishGameResultTask = new GetFinishGameResultTask(this,
				new OnTaskFinishListener() {

					@Override
					protected void onGetFinishGameResultTaskResult(
							HashMap<String, String> resultMap) {
						Gson gson =new Gson();

						// Saves the passed questions as JSON; getNativeDatas reads them back when
						// the same list is replayed.
						String jsonStr =gson.toJson(mReview);
						AccentZSharedPreferences.setREVIEW_WORDS_JSON(mContext, jsonStr);

						String msid = resultMap.get("msid");
						String mostTop = resultMap.get("mostTop");
						AccentZSharedPreferences.setMSID(mContext, msid);
						Utils.Logs(getClass(), "scoreFailfail_score msid:" + msid);
						// These msid values mark a server-side failure; the player gets a toast
						// but still moves on to the result screen.
						if ("fail_score".equals(msid) || "fuwuqi_chucuo".equals(msid)) {
							Toast.makeText(mContext, "成绩上传失败，服务器忙~~~~", Toast.LENGTH_SHORT).show();
						}

						Intent intent=new Intent();
						intent.setClass(GameWordsActivity.this, ChangellResultRunActivity.class);
						intent.putExtra("useTime", useTime);
						intent.putExtra("error", "" + (mCurrentIndex + 1 - mRightCount));
						intent.putExtra("right", "" + mRightCount);
						intent.putExtra("totalCoutnt", "" + (mCurrentIndex + 1));
						intent.putExtra("wordIds", wrongWordIds);
						intent.putExtra("mostTop", mostTop);
						intent.putExtra("mScores", "" + mScores);
						intent.putExtra("name", name);
						intent.putExtra("mAvgScore", mAvgScore);
						intent.putExtra("demandId", demandId);
						intent.putExtra("myScore", mScores);
						// Like the replay path, this needs mAvgScore to parse as an integer.
						intent.putExtra("challengerScore", Integer.valueOf(mAvgScore));
						startActivity(intent);
						// Cleared before finish so that onDestroy keeps the selected list in
						// preferences after a completed upload.
						isCanshanchu=false;
						finish();
					}
				});
		// Level mode appends the selected book and list ids; other modes send empty strings in
		// those places and only the list name.
		if("request".equals(demandId)){
			mGetFinishGameResultTask.execute(new String[] { errorCount, totalCount,useTime,addCount,
					wrongWordIds,correctWordIds, score, avgScore, inviteerId ,demandId,createTime,
					""+AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext()) , AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
					""+AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()),""+AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()),
					AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext())});
		}else{
			mGetFinishGameResultTask.execute(new String[] { errorCount, totalCount,useTime,addCount,
					wrongWordIds,correctWordIds, score, avgScore, inviteerId ,demandId,createTime,
					"",AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()),"","","",});
		}

	}
	/**
	 * When true, onDestroy wipes the selected book and list from preferences in non-level modes;
	 * only a completed non-match upload clears it.
	 */
	private boolean isCanshanchu=true;//是否刷新单词闯关刚学会词表的删除数据
	@Override
	protected void onDestroy() {

		super.onDestroy();
		mDatas.clear();
		mReview.clear();
		// The wipe is skipped in level mode, where the selection is meant to persist.
		if(!"request".equals(demandId)){
			if(isCanshanchu){
				AccentZSharedPreferences.setCibiaoInfoSeclect(getApplicationContext(),null);
				AccentZSharedPreferences.setCibiaoInfoSeclectID(getApplicationContext(),"");
				AccentZSharedPreferences.setBookInfoSeclect(getApplicationContext(), "");
			}

		}


		if (player != null) {
			player.release();
			player = null;
		}
		// Stops a match page request still running so its callback does not touch a destroyed
		// activity.
		if (mFindSpellingBettleWordsTask != null
				&& !mFindSpellingBettleWordsTask.isCancelled()) {
			mFindSpellingBettleWordsTask.cancel(true);
		}
	}
	/**
	 * 网络断开弹框  取消时退出  确定时重新获取题库
	 */

	private void showDialogDanCi(final String pager) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.home_work_danci_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);
		Button queding = (Button) dialog.findViewById(R.id.queding);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText("网络断开，请联网后继续学习。");
		quxiao.setText("取消");
		queding.setText("网联好了");
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				// In this branch the spell home screen is started without finishing this activity.
				if (isAginSpell) {
					startActivity(new Intent(GameWordsActivity.this,
							SpellHomeActivity.class).putExtra("isAginSpell", isAginSpell));
				} else {
					finish();
				}

				
			}
		});
		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				if(isMatch){
					getNetDatasForMatch(pager);
				}else{
					getNetDatas(pager);
				}
			}
		});
		// Not shown while the activity is finishing, since a dialog on a closing window cannot be
		// displayed.
		if(!isFinishing()){
			dialog.show();
		}
	}

	/**
	 * 拼拼拼  统一弹框处理 panduan(0、成绩上传失败可重新上传，1、确认退出比赛，2、只有一个确定按钮)
	 *
	 */

	private void showDialogDanCi(String tishi, final int panduan) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.home_work_danci_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);
		Button queding = (Button) dialog.findViewById(R.id.queding);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		//手动=2 只需要一个确定
		if (panduan == 2) {
			queding.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp =
					(RelativeLayout.LayoutParams) quxiao.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			quxiao.setLayoutParams(lp);
		}
		//自动=0，重新上传
		if (panduan == 0) {

			queding.setText("重新上传");
		} else {

			queding.setText("确定");
		}
		//手动=2,只需要一个确定
		if (panduan == 2) {
			quxiao.setText("确定");
		} else {
			quxiao.setText("取消");
		}
		tv_content.setText(tishi);
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				// Cancelling the quit prompt (panduan 1) only closes the dialog and keeps kind at
				// 1, so the match continues.
				if (panduan==1&&panduan!=2) {
					if (panduan == 1) {
						kind = 1;

					}
				} else {
					if (isAginSpell) {
						startActivity(new Intent(GameWordsActivity.this,
								SpellHomeActivity.class).putExtra("isAginSpell", isAginSpell));
					} else {
						// Cancelling a failed upload goes to the spell home screen before
						// finishing; panduan 2 only finishes.
						if (panduan == 0) {
							startActivity(new Intent(GameWordsActivity.this,
									SpellHomeActivity.class));
						}

						finish();
					}
				}

			}
		});
		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				// Confirming a quit uploads the current partial result. kind is still 1 from
				// onBackPressed, so success returns to the spell home screen; with isAginSpell set
				// it goes home without uploading.
				if(panduan == 1){
					if (isAginSpell) {
						startActivity(new Intent(GameWordsActivity.this,
								SpellHomeActivity.class).putExtra("isAginSpell", isAginSpell));
					} else {
						ShowDialogUtil.showProress(GameWordsActivity.this, "正在上传中...");
						upLoadTowminuteReslutForMatch("" + (mCurrentIndex + 1), "" + (mTimeCount - mTimeLeftInS) * 1000
								, ""+ (mCurrentIndex + 1 - mRightCount), "" + mScores, CommonUtil.getMyHaveString(wrongWordIds));
					}
				}else{
					// The re-upload for panduan 0 sends the same current totals again; kind keeps
					// the value set before the failed try.
					ShowDialogUtil.showProress(GameWordsActivity.this, "正在上传中...");
					upLoadTowminuteReslutForMatch("" + (mCurrentIndex + 1), "" + (mTimeCount - mTimeLeftInS) * 1000
							, ""+ (mCurrentIndex + 1 - mRightCount), "" + mScores, CommonUtil.getMyHaveString(wrongWordIds));
				}
			}
		});
		dialog.show();


	}
	/**
	 * 退出挑战
	 */
	private void showDialogQuitChallenge(){
		final Dialog dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(R.layout.home_work_danci_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_content=(TextView)dialog.findViewById(R.id.tv_content);
		tv_content.setText("中途退出将被认定为拒绝挑战，是否确认退出。");
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);
		Button queding = (Button) dialog.findViewById(R.id.queding);
		quxiao.setText("取消");
		queding.setText("现在退出");
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				
			}
		});
		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Result code 200 is set before leaving, so it is in place when the activity
				// finishes.
				setResult(200);
				if (isAginSpell) {
					startActivity(new Intent(GameWordsActivity.this,
							SpellHomeActivity.class).putExtra("isAginSpell", isAginSpell));
				} else {
					finish();
				}

			}
		});
		if(!isFinishing()){
			dialog.show();
		}

	}
}
