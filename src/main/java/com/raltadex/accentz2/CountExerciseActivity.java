/*
 * Shows a learner's progress on the selected word book and vocabulary list, and lets them start
 * the next practice round or review wrongly answered words. onCreate reads the user id, the speech
 * setting and the study-count extras, finds views in initView and wires clicks in setView.
 * initData then starts a background load whose callback hands a PracticeMess to fillData. fillData
 * writes the counts, percentages, per-round rows and a level label, and keeps studiedWord and
 * wordsTotal for gotoStudyAct. Starting practice depends on VIP status, the finished and maximum
 * study counts, and the course-task flag, with a pay dialog otherwise.
 */
package com.raltadex.accentz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.PlayTimes;
import com.raltadex.accentz2.model.PracticeMess;
import com.raltadex.accentz2.task.GetPractiseMessTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.MediaUtils;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.MyProgressBar;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ycode.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class CountExerciseActivity extends RaltadexBaseActivity {

	private TextView mRepeatCount;
	private TextView word_count_times;
	private TextView false_shuzi;
	private TextView total_danci;
	private TextView word_count_times_day;
	private TextView word_count_last_error_rate;
	private Intent intent;
	private String userid = "";
	private TextView mSumErrorRot;
	private ImageView mImgBack;
	private Context ctx;
	private GetPractiseMessTask mPractiseMessTask;
	private MyProgressBar progressBar1;
	private Button satart_learn_really;
	private Button review_false_really;
	private TextView faslse_rate;
	private TextView mTitleBookName;
	/**
	 * Loaded from preferences in onCreate and flipped by the toggle button; it is written back to
	 * preferences only when practice starts.
	 */
	private boolean isOpenSpeak = true;
	private Button mSpeechBtn;
	/**
	 * Both counts come from the launching intent and default to 0, so without those extras the
	 * start check sees the limit as already reached (0 >= 0).
	 */
	private int finishStudyTimes = 0;
	private int maxStudyTimes = 0;
	private TableRow mTabRowFirst, mTabRowSecond, mTabRowThird;
	private TextView tv_2_1, tv_2_2, tv_2_3, tv_2_4;
	private TextView tv_3_1, tv_3_2, tv_3_3, tv_3_4;
	private TextView tv_4_1, tv_4_2, tv_4_3, tv_4_4;
	int progress = 0;
	private String times;
	/**
	 * Assigned by ButterKnife.inject in onCreate; it is not private so the injector can set it.
	 */
	@InjectView(R.id.userLevel_tView)
	TextView userLevelTView;

	private PayInfoModle payInfoModle;
	/**
	 * Both stay 0 until fillData parses them, so practice started before data arrives gets 0
	 * remaining words.
	 */
	private int studiedWord = 0;
	private int wordsTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_exercise);
		// Must follow setContentView so the required view can be found.
		ButterKnife.inject(this);
		ctx = this;
		userid = AccentZSharedPreferences.getStuId(ctx);
		isOpenSpeak = AccentZSharedPreferences.isOpenSpeak(ctx);
		finishStudyTimes = getIntent().getIntExtra("finishStudyTimes", 0);
		maxStudyTimes = getIntent().getIntExtra("maxStudyTimes", 0);
		// The notice sound plays only when the caller asks for it.
		boolean playVoice = getIntent().getBooleanExtra("playVoice", false);
		if(playVoice){
			MediaUtils.playVoiceNotice(this, R.raw.word_exercise_notice);
		}
		payInfoModle = ((AccentZApplication) getApplicationContext())
				.getpayInfoModle();
		// Order matters: setView and fillData use the views found in initView, and initView also
		// creates the pay-dialog listener that the start button uses.
		initView();
		setView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period is recorded.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * The table cells tv_2_* to tv_4_* hold rounds one to three; their columns are round number,
	 * own error rate, others' error rate and order.
	 */
	private void initView() {
		mRepeatCount = (TextView) findViewById(R.id.word_book_repeat_count);
		word_count_times = (TextView) findViewById(R.id.word_count_times);
		false_shuzi = (TextView) findViewById(R.id.false_shuzi);
		total_danci = (TextView) findViewById(R.id.total_danci);
		word_count_times_day = (TextView) findViewById(R.id.word_count_times_day);
		word_count_last_error_rate = (TextView) findViewById(R.id.word_count_last_error_rate);

		mImgBack = (ImageView) findViewById(R.id.back_imgView);
		progressBar1 = (MyProgressBar) findViewById(R.id.progressBar1);
		mTitleBookName= (TextView) findViewById(R.id.title_textView);
		mSpeechBtn= (Button) findViewById(R.id.sound_checkbox);

		tv_2_1 = (TextView) findViewById(R.id.tv_2_1);
		tv_2_2 = (TextView) findViewById(R.id.tv_2_2);
		tv_2_3 = (TextView) findViewById(R.id.tv_2_3);
		tv_2_4 = (TextView) findViewById(R.id.tv_2_4);

		tv_3_1 = (TextView) findViewById(R.id.tv_3_1);
		tv_3_2 = (TextView) findViewById(R.id.tv_3_2);
		tv_3_3 = (TextView) findViewById(R.id.tv_3_3);
		tv_3_4 = (TextView) findViewById(R.id.tv_3_4);

		tv_4_1 = (TextView) findViewById(R.id.tv_4_1);
		tv_4_2 = (TextView) findViewById(R.id.tv_4_2);
		tv_4_3 = (TextView) findViewById(R.id.tv_4_3);
		tv_4_4 = (TextView) findViewById(R.id.tv_4_4);

		mTabRowFirst = (TableRow) findViewById(R.id.tab_row_1);
		mTabRowSecond = (TableRow) findViewById(R.id.tab_row_2);
		mTabRowThird = (TableRow) findViewById(R.id.tab_row_3);
		// The rank column header reads "my rank" when ranking is enabled in preferences, otherwise
		// "my number".
		TextView tvR=(TextView) findViewById(R.id.tv_myrank);
			if(AccentZSharedPreferences.getIsRankShow(getApplicationContext()))
				tvR.setText("我的排名");
			else
				tvR.setText("我的序号");

		satart_learn_really = (Button) findViewById(R.id.satart_learn_really);
		review_false_really = (Button) findViewById(R.id.review_false_really);
		faslse_rate = (TextView) findViewById(R.id.faslse_rate_1);
		// Confirm action of the pay dialog: it closes the dialog, then opens the payment screen
		// with the app's payment info.
		DialogConfirm = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialogUtils.closePayDialog();
				Commutil.gotoPayActivity(CountExerciseActivity.this,
						payInfoModle);
			}
		};
	}

	private void setView() {
      // The title is the selected book name and the vocabulary list name joined by a dash.
      String bookTitle= AccentZSharedPreferences.getBookInfoSeclect(ctx)+"-"+ AccentZSharedPreferences.getCibiaoInfoSeclect(ctx);
		mTitleBookName.setText(bookTitle);
		satart_learn_really.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果不是vip或者不是任务中的单词
				if (!Commutil.isVipForCs_Danc_Dubbing(CountExerciseActivity.this)) {
					// Non-VIP users are stopped once finishStudyTimes reaches maxStudyTimes (for
					// example 3 of 3) unless the course-task flag is set; they get the pay dialog
					// and practice does not start.
					if (finishStudyTimes >= maxStudyTimes) {
						// 判断是否是任务中单词
						// 任务中单词可以继续学习
						if (!AccentZSharedPreferences
								.getCourseTaskState(ctx)) {
							String info = Commutil.payForWord(payInfoModle,
									"2",getResources().getString(R.string.no_vip_prompt_homework));
							MyDialogUtils.showNeedPayDialog(
									CountExerciseActivity.this, info,
									DialogConfirm);
							return ;
						}
					}
				}
				gotoStudyAct();
			}
		});

		review_false_really.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the word-book screen in error-words mode.
				intent = new Intent(CountExerciseActivity.this,
						AddWordToBook.class);
				intent.putExtra("getErrorWordsMess", true);
				startActivity(intent);
			}
		});
		
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows the stored speech setting before the user can toggle it.
		if(isOpenSpeak){
			mSpeechBtn.setBackgroundResource(R.drawable.toggle_on);
		}else{
			mSpeechBtn.setBackgroundResource(R.drawable.toggle_off);
		}

		mSpeechBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the local flag and icon change here; gotoStudyAct saves the setting, so
				// leaving with the back button discards the change.
				isOpenSpeak = !isOpenSpeak;
				if(isOpenSpeak){
					mSpeechBtn.setBackgroundResource(R.drawable.toggle_on);
				}else{
					mSpeechBtn.setBackgroundResource(R.drawable.toggle_off);
				}
			}
		});
		
		
	}

	/**
	 * Created in initView and read when the start button shows the pay dialog.
	 */
	private View.OnClickListener DialogConfirm;

	/**
	 * 开始练习
	 */
	private void gotoStudyAct() {
		Intent intent = new Intent();
		intent.setClass(this,
				WordDanciHomeWork.class);
		intent.putExtra("jumpFrom", "from_Two_miniute_word");
		intent.putExtra("mCountWords", "-1");
		intent.putExtra("isOpenSpeak", isOpenSpeak);
		// Saving here makes the next visit start with the choice made on this screen.
		AccentZSharedPreferences.setOpenSpeak(ctx, isOpenSpeak);
		// The counts are passed on, plus remaining words as wordsTotal minus studiedWord: 200 and
		// 150 give 50. Both are 0 if data never loaded or failed to parse.
		intent.putExtra("finishStudyTimes", finishStudyTimes);
		intent.putExtra("maxStudyTimes", maxStudyTimes);
		//还剩余单词
		intent.putExtra("noWords", wordsTotal - studiedWord);
		intent.putExtra("maxStudyTimes", maxStudyTimes);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so going back from practice does not
		// return here.
		finish();
	}

	/**
	 * Reveals table rows cumulatively for rounds 1 to 3: 2 shows the first two rows. Any other
	 * value leaves visibility unchanged.
	 */
	private void setTableViewStyle(int currentTime) {
		switch (currentTime) {
		case 1:
			mTabRowFirst.setVisibility(View.VISIBLE);
			break;
		case 2:
			mTabRowFirst.setVisibility(View.VISIBLE);
			mTabRowSecond.setVisibility(View.VISIBLE);
			break;
		case 3:
			mTabRowFirst.setVisibility(View.VISIBLE);
			mTabRowSecond.setVisibility(View.VISIBLE);
			mTabRowThird.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initData() {
		// Cancels any earlier load so only one callback fills the views.
		if (mPractiseMessTask != null)
			mPractiseMessTask.cancel(true);
		mPractiseMessTask = new GetPractiseMessTask(this,
				new OnTaskFinishListener() {

					@Override
					protected void onGetPractiseMessTaskResult(
							final PracticeMess Personmess) {
						// fillData reads the first and last rounds, so it runs only for a
						// non-empty round list. A null result gets a network warning toast, and an
						// empty list is only logged.
						if (Personmess != null
								&& !Personmess.playTimes.isEmpty()) {
							fillData(Personmess);
						} else {
							if (Personmess == null)
								Toast.makeText(ctx, "网络不佳，请检查网络！", Toast.LENGTH_SHORT).show();
							else
								Utils.Logs(getClass(), "数据为空");
						}
					}
				});
		// The load starts only when a vocabulary list is selected; otherwise the views keep their
		// layout defaults. The arguments are the user id plus the stored book and list selection,
		// all as strings.
		if (AccentZSharedPreferences.getCibiaoInfoSeclect(ctx) != null)
			mPractiseMessTask.execute(userid, AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext())+"",
					AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext())+""//bookType
						,AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext())+"",
					AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()));
	}

	private void fillData(PracticeMess personmess) {
		// The current round is whichever of the first and last entries has the higher number.
		// Times 1,2,3 give 3 from the last entry, and 3,2,1 give 3 from the first. Ties or empty
		// times fall back to the first.
		PlayTimes lastRound = personmess.playTimes.get(personmess.playTimes.size()-1);
		PlayTimes firstRound = personmess.playTimes.get(0);
		if(roundNumber(lastRound)>roundNumber(firstRound))
			times = lastRound.time;
		else
			times = firstRound != null ? firstRound.time : null;
		String wordCountStr= "你正在进行第 "+ times+" 轮练习";
		word_count_times.setText(StringUtils.setColor4Key(wordCountStr, times,  getResources().getColor(R.color.blue4)));
		false_shuzi.setText( personmess.studiedWord);
		total_danci.setText( personmess.wordsTotal);
		// The number before "%" drives the progress bar. Any failure, such as non-numeric counts
		// or a missing "%" (which makes substring end at -1), falls back to 0%.
		try {
			String myBaifenbi = CommonUtil.getMyBaifenbi(
					Integer.parseInt(personmess.studiedWord),
					Integer.parseInt(personmess.wordsTotal));
			faslse_rate.setText( myBaifenbi);
			progressBar1.setProgress(Integer.valueOf(myBaifenbi.substring(0,
					myBaifenbi.indexOf("%"))));
		} catch (Exception e) {
			faslse_rate.setText("0%");
			progressBar1.setProgress(0);
		}
		// These are parsed separately so that gotoStudyAct gets 0 for both when the counts are not
		// numeric.
		try {
			 studiedWord = Integer.parseInt(personmess.studiedWord);
			 wordsTotal = Integer.parseInt(personmess.wordsTotal);
		} catch (Exception e) {
			studiedWord = 0;
			wordsTotal = 0;
			e.printStackTrace();
		}

		String wordCountDayStr = "• 已进行 " + personmess.exerciseDay + " 天";
		word_count_times_day.setText(StringUtils.setColor4Key(wordCountDayStr, personmess.exerciseDay,  getResources().getColor(R.color.blue4)));

        String bookCountStr="放入单词本重点记忆的单词  "+personmess.bookCount+" 个";
		mRepeatCount.setText(StringUtils.setColor4Key(bookCountStr, personmess.bookCount,  getResources().getColor(R.color.blue4)));

		// Both error rates share one view, and only the percentage parts are colored.
		String lastErrorPercentKeyStr=personmess.lastErrorPercent+"%";
		String tenErrorPercentKeyStr=personmess.tenErrorPercent+"%";
		String lastErrorPercentStr="上次练习错误率："+lastErrorPercentKeyStr+"，";
		String tenErrorPercentStr="最近10次错误率："+tenErrorPercentKeyStr;
		word_count_last_error_rate.setText(StringUtils.setColor4KeyArray(new String[]{lastErrorPercentStr,tenErrorPercentStr},new String[]{lastErrorPercentKeyStr,tenErrorPercentKeyStr},new int[]{getResources().getColor(R.color.blue4),getResources().getColor(R.color.blue4)}));
		// The ten-round error rate is also saved to preferences as raw text.
		AccentZSharedPreferences.setLastTenScorePer(ctx,personmess.tenErrorPercent);
		if(personmess.playTimes != null && personmess.playTimes.size() > 0){
			// Only indexes 0 to 2 have table rows, so later entries are skipped, and a null entry
			// leaves its row untouched.
			for (int i = 0; i < personmess.playTimes.size(); i++) {
				PlayTimes mplaytimes = personmess.playTimes.get(i);
				if(mplaytimes != null){
					switch (i) {
					case 0:
						setTextTimes(tv_2_1, mplaytimes.time);
						setTextEerrorRate(tv_2_2, mplaytimes.myError);
						setTextAllEerrorRate(tv_2_3, mplaytimes.otherError);
						setTextLevel(tv_2_4, mplaytimes.myOrder);
						break;
					case 1:
						setTextTimes(tv_3_1, mplaytimes.time);
						setTextEerrorRate(tv_3_2, mplaytimes.myError);
						setTextAllEerrorRate(tv_3_3, mplaytimes.otherError);
						setTextLevel(tv_3_4, mplaytimes.myOrder);
						break;
					case 2:
						setTextTimes(tv_4_1, mplaytimes.time);
						setTextEerrorRate(tv_4_2, mplaytimes.myError);
						setTextAllEerrorRate(tv_4_3, mplaytimes.otherError);
						setTextLevel(tv_4_4, mplaytimes.myOrder);
						break;

					default:
						break;
					}
				}
			}
		}
		userLevelTView.setText(getUserLevel(personmess));
	}


	/**
	 * 根据错误率判定目前水平
	 * @param practiceMess
	 * @return
	 */
	private String getUserLevel(PracticeMess practiceMess){
		// Starts as novice, which is returned for null data, for a caught exception, or when, with
		// two or more rounds, the second round's error is above 10.
		String userLevelString=getResources().getString(R.string.userLevel_novice);
		if(practiceMess!=null){
			try {
				if(practiceMess.playTimes!=null){
					if(practiceMess.playTimes.size()>1){
						// With two or more rounds, the level comes from the second entry's error:
						// 5 is <= 6 and gives basic mastering, while 11 keeps novice.
						int tenCorrect=StringUtils.toInt(practiceMess.playTimes.get(1).myError);
						if(tenCorrect<=3){
							userLevelString=getResources().getString(R.string.userLevel_high);
						}else if(tenCorrect<=6){
							userLevelString=getResources().getString(R.string.userLevel_basicMastering);
						}else if(tenCorrect<=10){
							userLevelString=getResources().getString(R.string.userLevel_needLearn);
						}
					}else{

						// With one round, a study ratio of 80% or less gives need-to-learn first.
						// Otherwise the round's error sets the level with thresholds 2 and 5, so 4
						// gives basic mastering.
						userLevelString=getUserLevelByStuWord(practiceMess);
						if(TextUtils.isEmpty(userLevelString)){

							int oneCorrect=StringUtils.toInt(practiceMess.playTimes.get(0).myError);
							if(oneCorrect<=2){
								userLevelString=getResources().getString(R.string.userLevel_high);
							}else if(oneCorrect<=5){
								userLevelString=getResources().getString(R.string.userLevel_basicMastering);
							}else{
								userLevelString=getResources().getString(R.string.userLevel_needLearn);
							}
						}
					}
				}else{
					//都没有 就直接按学习单词占比判定
					userLevelString=getUserLevelByStuWord(practiceMess);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userLevelString;
	}

	/**
	 *
	 * @param practiceMess
	 * @return null  如果不是
	 */
	private String getUserLevelByStuWord(PracticeMess practiceMess){
		// Uses integer division: 40 of 50 studied gives 80, which is <= 80 and returns
		// need-to-learn, while 41 gives 82 and returns null. A total of 0 or less also returns
		// null, which avoids dividing by zero.
		String userLevelString=null;
		if(StringUtils.toInt(practiceMess.wordsTotal)>0&&StringUtils.toInt(practiceMess.studiedWord)*100/StringUtils.toInt(practiceMess.wordsTotal)<=80.0F){
			userLevelString=getResources().getString(R.string.userLevel_needLearn);
		}
		return userLevelString;
	}

	private int roundNumber(PlayTimes round) {
		// Returns -1 for a missing round or an empty time, so in fillData it never beats a real
		// round number.
		if (round == null || TextUtils.isEmpty(round.time))
			return -1;
		return Integer.parseInt(round.time);
	}

	/**
	 * An empty round shows "not started" in pink; otherwise it shows "round N" in the normal text
	 * color.
	 */
	private void setTextTimes(TextView view, String times) {
		if (TextUtils.isEmpty(times)) {
			view.setText("未开始");
			view.setTextColor(getResources().getColor(R.color.pink_02));
		} else {
			view.setText("第 " + times + " 轮");
			view.setTextColor(getResources().getColor(R.color.colorTextHome2));
		}
	}

	/**
	 * The learner's own error rate follows the same pattern, with "%" appended.
	 */
	private void setTextEerrorRate(TextView view, String errorrate) {
		if (TextUtils.isEmpty(errorrate)) {
			view.setText("未开始");
			view.setTextColor(getResources().getColor(R.color.pink_02));
		} else {
			view.setText(errorrate + "%");
			view.setTextColor(getResources().getColor(R.color.colorTextHome2));
		}
	}

	/**
	 * Others' error rate; when empty it shows "none" rather than "not started".
	 */
	private void setTextAllEerrorRate(TextView view, String errorrate) {
		if (TextUtils.isEmpty(errorrate)) {
			view.setText("无");
			view.setTextColor(getResources().getColor(R.color.pink_02));
		} else {
			view.setText(errorrate + "%");
			view.setTextColor(getResources().getColor(R.color.colorTextHome2));
		}
	}

	/**
	 * The order value is shown as given, and "none" when empty.
	 */
	private void setTextLevel(TextView view, String level) {
		if (TextUtils.isEmpty(level)) {
			view.setText("无");
			view.setTextColor(getResources().getColor(R.color.pink_02));
		} else {
			view.setText(level);
			view.setTextColor(getResources().getColor(R.color.colorTextHome2));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending load when the screen is destroyed.
		if (mPractiseMessTask != null)
			mPractiseMessTask.cancel(true);
	}
}
