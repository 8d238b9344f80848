/*
 * Shows the summary screen after a word-homework session. It reads counts, scores and the homework
 * list from the launching intent, marks the current lesson done in that list, and picks one of
 * three button actions: next list, continue learning, or back to the homework list. When the
 * current list has no unpractised words left, it saves a score row to the database. Next and
 * continue relaunch WordDanciHomeWork with the list and index and set isNextCibiao. onDestroy
 * posts an EventBus event only when isNextCibiao is still false.
 */
package com.raltadex.accentz2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HwWordFinish;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class WordHwFinishActivity  extends AccentZBaseActivity implements View.OnClickListener{

	private TextView tv_word_hw1, tv_word_hw2, tv_word_hw3, tv_word_hw4;
	private Button btn_word_finins;
	private String mWrongWordIds;
	private String mCountTimes;
	private int mCountWords;
	private int mCountWrongWords;
	private TextView iv_help, tv_title,prictice_start_leanrn_again;
	private boolean isOpenSpeak = true;
	private int mCountRightWords, mOtherWords;
	private String mString;
	private int CurrentHomeWorkIndex;
	private HwWordFinish hwWordfinish;
	private int noWords = 0;// 表示当前还有多少单词没有学完
	private List<HWLessonDownLoad> allNuFinishWordlist;// 所有的单词作业列表/wordlist
	private HWLessonDownLoad CurrtWordListHw;//当前单词作业 
	private int noComple;//表示还没有完成的单词作业数量
	private ImageView work_count_title_back;//返回ImageView
	private ImageView ivAnryDong;//愤怒的小星星
	private boolean isNextCibiao = false;//true  标示下一个词标
	//小星星
	private ImageView star_1,star_2,star_3,rightStar_1,rightStar_2,rightStar_3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordhwfinish);
		findView();
		initData();
	}

	/**
	 * Must run after findView, because it writes to the bound views. Only noWords falls back to 0
	 * on bad input; the Integer.valueOf calls throw NumberFormatException if "error",
	 * "totalCoutnt" or "mTypeRightCount" is missing or not numeric.
	 */
	private void initData() {
		Intent intent = getIntent();
		mWrongWordIds = intent.getStringExtra("wordIds");
		CurrentHomeWorkIndex = intent.getIntExtra("CurrentHomeWorkIndex", 0);// 要进行操作的当前词表index
		mString = intent.getStringExtra("mCountWords");
		MyLog.i(getClass().getName(),"57============传过来的CurrentHomeWorkIndex  error========="+CurrentHomeWorkIndex);
		mCountWrongWords = Integer.valueOf(intent.getStringExtra("error"));
		mCountTimes = Commutil.msecToSec(intent.getStringExtra("useTime"));// 需要转换
		mCountWords = Integer.valueOf(intent.getStringExtra("totalCoutnt"));
		mOtherWords = Integer
				.valueOf(intent.getStringExtra("mTypeRightCount"));
		hwWordfinish = (HwWordFinish) intent.getSerializableExtra("HwWordFinish");//当前单词作业完成情况
		try {
			noWords = Integer.parseInt(getIntent().getStringExtra("noWords"));// 注意从上一个页面传过来的
		} catch (Exception e) {
			noWords = 0;
			e.printStackTrace();
		}
		MyLog.i(getClass().getName(),"传过来的hwWordfinish"+hwWordfinish);
		CurrtWordListHw = (HWLessonDownLoad) intent.getSerializableExtra("CurrtWordListHw");//当前单词作业
	    allNuFinishWordlist = (List<HWLessonDownLoad>) intent.getSerializableExtra("allNuFinishWordlisthw");
	    // getNoComWordList changes the passed list, setting the current lesson's marker to "1", so
	    // noComple never counts the current list.
	    noComple = getNoComWordList(allNuFinishWordlist,CurrtWordListHw);//表示还没有完成的单词作业数量
	    //【条件1:判断当前单词作业完成情况】  
	    if (hwWordfinish.noPracticeWord == 0) {
	    	saveCibiaoHomeWork();//	如果当前列表是完成的就需要插入
	    	if(noComple ==  0){
	    		tv_word_hw1.setText("您已完成当前作业所有词表，快去作业列表看看其他作业吧！");
	    		btn_word_finins.setText("返回作业列表");
	    	}else{
	    		// Both relaunch paths in this class pass "-1", so this branch runs when the screen
	    		// was reached after such a relaunch. The index moves forward only after
	    		// saveCibiaoHomeWork has used the old value. For example, with index 0 it saves
	    		// list 0, then passes 1 on.
	    		if (mString.equals("-1")) {
				CurrentHomeWorkIndex++;
				}
	    		tv_word_hw1.setText("您已完成当前词表，还有"+noComple+"个词表，请点击下一练习完成其他词表！");
	        	// Bolds and colours the first occurrence of the remaining-list count inside the
	        	// message.
	        	setTextviewColor(tv_word_hw1,""+noComple,getResources().getColor(R.color.blue4));
	            btn_word_finins.setText("下一个练习");
	    	}
			} else {//	如果当前列表是 没有完成的就不需要插入
				tv_word_hw1.setText("您已完成" + hwWordfinish.completeWord
						+ "个单词，当前词表还有" + hwWordfinish.noPracticeWord
						+ "个单词，请点击继续学习完成词表！");
				Commutil.setBlodTextandblod(tv_word_hw1,hwWordfinish.completeWord+"",hwWordfinish.noPracticeWord+"",
						getResources().getColor(R.color.blue4));//设置字体加粗变色
				btn_word_finins.setText("继续学习");
			}
	    
	    tv_word_hw2.setText("错误率："+hwWordfinish.errorRate);
	    tv_word_hw3.setText("掌握度："+hwWordfinish.mastery);
	    tv_word_hw4.setText("累计分数："+hwWordfinish.addScore);
	    
	    //改变字体颜色
	    setTextviewColor(tv_word_hw2,""+hwWordfinish.errorRate,getResources().getColor(R.color.fowllo_result_lv));
	    setTextviewColor(tv_word_hw3,""+hwWordfinish.mastery,getResources().getColor(R.color.fowllo_result_lv));
	    setTextviewColor(tv_word_hw4,""+hwWordfinish.addScore,getResources().getColor(R.color.fowllo_result_lv));
	   
	    //点击查看学习完成情况或者进入到下一个列表
	    btn_word_finins.setOnClickListener(new View.OnClickListener() {
	  
				@Override
				public void onClick(View arg0) {
					// Repeats the branching done in initData, so the button's action always
					// matches the label set there.
					if(hwWordfinish.noPracticeWord == 0){//已经完成一个词表
						if(noComple != 0){//【条件2：如果没有做完整个作业   进入下一个词表】
							// Set before finish so that onDestroy does not post the refresh event
							// while another practice screen takes over.
							isNextCibiao = true;
							System.out.println("传过去的index====="+CurrentHomeWorkIndex);
							Intent intent = new Intent();
							intent.setClass(WordHwFinishActivity.this,WordDanciHomeWork.class);
							intent.putExtra("mCountWords","-1");
							intent.putExtra("isOpenSpeak", true);
							intent.putExtra("allNuFinishWordlist", (Serializable)allNuFinishWordlist);//并且把当前单词作业列表传递过去
							intent.putExtra("CurrentHomeWorkIndex", CurrentHomeWorkIndex);//传递一个能阔以代表可以直接进行下一个词表的字段
							startActivity(intent);
							finish();
						}else{//【条件3：如果做完整个作业】点击直接进入作业列表
							// isNextCibiao stays false here, so onDestroy posts the event for the
							// homework list.
							finish();//返回作业列表
						}
					}else{//还有没有完成的单词
						isNextCibiao = true;
						Intent intent = new Intent();
						intent.setClass(WordHwFinishActivity.this,WordDanciHomeWork.class);
						intent.putExtra("mCountWords","-1");
						intent.putExtra("isOpenSpeak", true);
						intent.putExtra("allNuFinishWordlist", (Serializable)allNuFinishWordlist);//并且把当前单词作业列表传递过去
						intent.putExtra("CurrentHomeWorkIndex", CurrentHomeWorkIndex);//传递一个能阔以代表可以直接进行下一个词表的字段  
						startActivity(intent);
						finish();
					}
				}
		});
	    
	    //单击标题查看帮助文档
	    tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String urlString = "file:///android_asset/html/help.html";
				Intent intentDictionary = new Intent(WordHwFinishActivity.this,MyWebActivity.class);
				intentDictionary.putExtra("intent_url",urlString );
				startActivity(intentDictionary);  
				
			}
		});
	    
	    //点击单词作业返回  按钮
	    work_count_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The unfinished-list state is detected by the button text set in the else branch
				// of initData; changing that label without changing this string stops the
				// confirmation dialog from appearing.
				if(btn_word_finins.getText().toString().equals("继续学习")){
					showTishiDilog();
				}else{
					finish();//返回作业列表
				}
			}
		});
	}
	
	/**
	 * The dialog cannot be dismissed by touching outside it. Cancel only closes the dialog, while
	 * confirm closes it and then finishes the activity.
	 */
	private void showTishiDilog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.home_work_danci_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);// 按对话框以外的地方不起作用。按返回键起作用
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);
		Button queding = (Button) dialog.findViewById(R.id.queding);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText("您还没有完成词表，再次点击进入词表时会继续完成剩下的单词。");
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				finish();//继续学习返回
			}
		});
		dialog.show();
	}

	/**
	 * saveCibiaoHomeWork   保存单个词表作业 
	 * */
	private void saveCibiaoHomeWork(){
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	     Date date = Calendar.getInstance().getTime();
	     String time = sdf.format(date);
	     // Looks up the current entry by CurrentHomeWorkIndex, which must be a valid index into
	     // allNuFinishWordlist. bookId and lessonId are parsed with Long.parseLong and throw if
	     // they are not numeric. The owner key is the student id and the domain joined by "/".
	     DatabaseUtil.saveStudentScore(getDatabase(), this,
         		Long.parseLong(allNuFinishWordlist.get(CurrentHomeWorkIndex).bookId),
         		Long.parseLong(allNuFinishWordlist.get(CurrentHomeWorkIndex).lessonId),
				allNuFinishWordlist.get(CurrentHomeWorkIndex).bookName,//保存当前的名字
				allNuFinishWordlist.get(CurrentHomeWorkIndex).lessonName,//保存当前的名字
				"", hwWordfinish.addScore, "SCORE:1;VOICE:ALL,0", time, "20" + "", "", "",
				AccentZSharedPreferences.getStuId(this)+"/"+AccentZSharedPreferences.getDomain(this), 1);

	}
	
	/**
	 * getNoComWordList
	 * 把当前词表标记为完成，并返回还有多少个词表没有完成作业
	 * @param vocabularies 所有的单词作业列表
	 * @param curLesson 当前单词作业
	 * @return 没有完成的词表数量
	 */
	private int getNoComWordList(List<HWLessonDownLoad> vocabularies,HWLessonDownLoad curLesson){
		// Works in two passes. The first pass marks every entry whose lessonId equals the current
		// one, including duplicates. The second pass counts entries whose marker is exactly "0".
		// For example, markers 0,0,1 with the current lesson first become 1,0,1, which returns 1.
		// A null marker throws in the second pass.
		int n = 0;//表示还没有完成的词表数量
		for(int i=0;i<vocabularies.size();i++){
			if(curLesson.lessonId.equals(vocabularies.get(i).lessonId)){
				vocabularies.get(i).greyMarker = "1";
			}
		}
		for(int i=0;i<vocabularies.size();i++){
			if(vocabularies.get(i).greyMarker.equals("0")){
				n++;
			}
			System.out.println("传过来的词表名称====="+ vocabularies.get(i).lessonName);
		}
		return n;
	}

	
	
/**
 * Thin wrapper so every highlight in this screen goes through one call.
 */
private void setTextviewColor(TextView tv ,String slectss,int color){
	Commutil.setBlodTextandblod(tv, slectss, color);
}
	/**
	 * Also registers this activity as the click listener for the restart text and the review
	 * label; those clicks are handled in onClick below.
	 */
	private void findView() {
		iv_help = (TextView) findViewById(R.id.right_view);
		iv_help.setText("错误回顾");
		iv_help.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText("作业小结");
		tv_word_hw1 = (TextView) findViewById(R.id.tv_word_hw1);
		tv_word_hw2 = (TextView) findViewById(R.id.tv_word_hw2);
		tv_word_hw3 = (TextView) findViewById(R.id.tv_word_hw3);
		tv_word_hw4 = (TextView) findViewById(R.id.tv_word_hw4);
		btn_word_finins = (Button) findViewById(R.id.btn_word_finins);
		prictice_start_leanrn_again = (TextView) findViewById(R.id.prictice_start_leanrn_again);
		work_count_title_back = (ImageView) findViewById(R.id.back_imgView);//单词作业返回按钮
		ivAnryDong = (ImageView) findViewById(R.id.iv_anry_dong);
		star_1 = (ImageView) findViewById(R.id.star_1);//黑色小星星
		star_2 = (ImageView) findViewById(R.id.start_2);
		star_3 = (ImageView) findViewById(R.id.start_3);
		
		rightStar_1 = (ImageView) findViewById(R.id.star_1_right);//黄色小星星
		rightStar_2 = (ImageView) findViewById(R.id.start_2_right);
		rightStar_3 = (ImageView) findViewById(R.id.start_3_right);
		
		//显示小星星
		star_1.setVisibility(View.VISIBLE);
		star_2.setVisibility(View.VISIBLE);
		star_3.setVisibility(View.VISIBLE);
		
		rightStar_1.setVisibility(View.VISIBLE);
		rightStar_2.setVisibility(View.VISIBLE);
		rightStar_3.setVisibility(View.VISIBLE);
		
		prictice_start_leanrn_again.setOnClickListener(this);
		iv_help.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus change, gaining or losing, so the background is reset and the
		// animation restarted each time.
		ivAnryDong.setBackgroundResource(R.drawable.anry_word_work);
		AnimationDrawable anim = (AnimationDrawable) ivAnryDong.getBackground();
		anim.start();
		    super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prictice_start_leanrn_again:
			Intent intent = new Intent();
			intent.setClass(this,WordDanciHomeWork.class);
			// The count passed on is the total plus the extra-type count. For example, totals of
			// 20 and 5 give "25", sent as a string, unlike the "-1" used by the relaunch paths.
			int wordss = mCountWords+mOtherWords;
			MyLog.i("mCourseCount",String.valueOf(wordss) + "过去的的");
			intent.putExtra("mCountWords", String.valueOf(wordss));
			intent.putExtra("isOpenSpeak", isOpenSpeak);
			intent.putExtra("allNuFinishWordlist", (Serializable)allNuFinishWordlist);//并且把当前单词作业列表传递过去
			// Restarting does not set isNextCibiao, so onDestroy still posts the refresh event
			// even though a new practice screen opens.
			intent.putExtra("noWordsHome", noWords);
			intent.putExtra("CurrentHomeWorkIndex", CurrentHomeWorkIndex);//传递一个能阔以代表可以直接进行下一个词表的字段
			startActivity(intent);
			finish();
			break;
		case R.id.right_view:
			// The review label opens AddWordToBook with the wrong-word ids exactly as they were
			// received in the intent.
			startActivity(new Intent(this, AddWordToBook.class).putExtra(
					"PricticeResultWordIds", mWrongWordIds));
			break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();// 统计页面
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// The event carries "3". It fires for the back icon, the final finish, dialog confirmation
		// and restart, but not for the two next/continue relaunches.
		if(!isNextCibiao){//不是跳入到下一个词表，所以需要回调
			EventBus.getDefault().post(new EventBusMode("3"));//发送贴子通知
		}
		super.onDestroy();
	}
}
