/*
 * Opens the one homework item the app holds as current and routes the student by its type:
 * follow-along or dictation practice, or word practice. onCreate collects the homework, database
 * and payment info from the application object, then hands off to paraHomeworkInfo. That method
 * wraps the homework into a single lesson record and picks the route. The practice types check the
 * download state and either open the practice screen or show the download dialog, while word
 * homework may first ask for payment. The screen finishes whenever it hands off or finds nothing
 * to open.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.ycode.constant.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 作业：跟读作业和听写作业被点击时，有可能是未下载，这时要下载，这是要进行的操作；此外单词练习也在这里
 * 
 */
public class WorkDownLoadActivity extends AccentZBaseActivity implements AccentZBaseActivity.HomeWorkRefreshIPC {
	/**
	 * Current homework taken from the application. When it is null, the screen closes at once.
	 */
	private HomeworkInfo oneHomeWork;
	/**
	 * Holds exactly one lesson built from oneHomeWork. It is passed on both as the homework list
	 * and as the word-practice list.
	 */
	List<HWLessonDownLoad> Works = new ArrayList<HWLessonDownLoad>();
	private SQLiteDatabase db;
	private PayInfoModle payInfoModle;
	View.OnClickListener onconfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		oneHomeWork = AccentZApplication.getInstance().getOneHomework();
		AccentZApplication azpplication = (AccentZApplication) getApplicationContext();
		db = azpplication.getDatabase();
		setRefreshLessonListener(this);
		payInfoModle = AccentZApplication.getInstance().getpayInfoModle();

        // Built before paraHomeworkInfo runs, because the payment dialog shown there uses it.
        // Confirming closes the dialog and opens payment with payInfoModle.
        onconfirm =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogUtils.closePayDialog();
                Commutil.gotoPayActivity(WorkDownLoadActivity.this,payInfoModle);
            }
        };
		paraHomeworkInfo();
	}

	private void paraHomeworkInfo() {
		if (oneHomeWork == null) {
			finish();

			return;
		}
		Works.add(getHWLessonDownLoad(oneHomeWork));
		if (String.valueOf(Constant.FOLLOW_WORK_syn).equals(oneHomeWork.homeworkType)
				|| String.valueOf(Constant.tingxie_syn).equals(oneHomeWork.homeworkType)|| String.valueOf(oneHomeWork.homeworkType).equals(Constant.follow_work_bs_syn)) {
			AccentZApplication.getInstance().setHomeWorks(Works);
			// Follow-along, dictation and the bs follow type share this path. If the lesson is
			// already downloaded, practice opens directly; otherwise the inherited download dialog
			// is shown for the same lesson.
			if (DbManage.DOWNLOAD_STATUS.equals(getHomeworkIsDownLoad())) {
				gotoFoAndTingxieHomework();
			} else {
				showHwDownDialog(null, false,
						getHWLessonDownLoad(oneHomeWork), true, "itemOnclick");
			}
		}
		else if(String.valueOf(Constant.WORD_WORK_syn).equals(oneHomeWork.homeworkType))
		{
			// Members go straight to word practice. Others go there only when isDo is "1" and
			// otherwise see the pay prompt built from payInfoModle.
			if(!Commutil.isVipForCs_Danc_Dubbing(this))
			{
				if("1".equals(oneHomeWork.isDo)){
					gotoWordWork(Works);
				}else{
                    String endData = getResources().getString(R.string.no_vip_prompt_homework_listenspeak);
                    String minsg = Commutil.payForWord(payInfoModle,"1",endData);
                    MyDialogUtils.showNeedPayDialog(this,minsg,onconfirm);
				}
			}else{
				gotoWordWork(Works);
			}
		}
		else {
			finish();
		}
	}


	private void gotoWordWork(List<HWLessonDownLoad> allNuFinishWordlist){
		Intent intent = new Intent();
		intent.setClass(this, WordDanciHomeWork.class);
		intent.putExtra("mCountWords","-1");
		intent.putExtra("isOpenSpeak", true);
		intent.putExtra("SYNHOMEWORKLIST", 1);
		// The list is sent as a Serializable extra. Works is an ArrayList, so the cast holds for
		// it.
		intent.putExtra("allNuFinishWordlist",(Serializable)allNuFinishWordlist);
		startActivity(intent);
		finish();
	}


	public void gotoFoAndTingxieHomework() {
		Intent in1 = new Intent(this, AllActivity.class);
		in1.putExtra("backicon", true);
		in1.putExtra("adutions", false);
		// Dictation gets mode "tingxie" with list kind 2, and follow-along gets "gendu" with 1.
		// Any other type reaching here, such as the bs follow type, gets "gendu" with 3.
		if (String.valueOf(Constant.tingxie_syn).equals(
				oneHomeWork.homeworkType)) {
			in1.putExtra("moren", "tingxie");
			in1.putExtra("SYNHOMEWORKLIST", 2);
		} else if (String.valueOf(Constant.FOLLOW_WORK_syn).equals(
				oneHomeWork.homeworkType)) {
			in1.putExtra("moren", "gendu");
			in1.putExtra("SYNHOMEWORKLIST", 1);
		} else {
			in1.putExtra("moren", "gendu");
			in1.putExtra("SYNHOMEWORKLIST", 3);
		}
		startActivity(in1);
		finish();
	}

	/**
	 * 把作业信息转换成下载用的课程对象
	 * 
	 */
	private HWLessonDownLoad getHWLessonDownLoad(HomeworkInfo oneHomeWork) {

		HWLessonDownLoad lesson = new HWLessonDownLoad();
        lesson.bookId = oneHomeWork.bookId + "";
        lesson.bookName = oneHomeWork.bookName;
        lesson.id = oneHomeWork.homeworkId;
        // The stored student id must be numeric, or parseInt throws while the screen is starting.
        lesson.userId = Integer.parseInt(AccentZSharedPreferences.getStuId(this));
        lesson.domains = AccentZSharedPreferences.getDomain(this);
        lesson.lessonId = oneHomeWork.lessonId + "";
        
        lesson.lessonName = oneHomeWork.lessonName;
        // Marks the lesson as downloaded whatever the stored state is. getHomeworkIsDownLoad is
        // what checks the database.
        lesson.isDownLoaded = DbManage.DOWNLOAD_STATUS;
        // Joins two homework fields with "###"; for example, isBuckleWords 1 and importWords 0
        // give "1###0".
        lesson.storage = oneHomeWork.isBuckleWords+ "" + "###"+  oneHomeWork.importWords + "";


        lesson.download = oneHomeWork.download;
        lesson.download2 = oneHomeWork.download2;
        lesson.totalNumber = oneHomeWork.totalNumber;
        lesson.finishNumber = oneHomeWork.finishNumber;
        lesson.bsHomeworkId=oneHomeWork.bsHomeworkId;
        // lessonIndexInBook carries the homework's isFree value.
        lesson.lessonIndexInBook = oneHomeWork.isFree;
        lesson.greyMarker = "0";
		lesson.userId = Integer.parseInt(AccentZSharedPreferences.getStuId(this));
        lesson.examId = oneHomeWork.examId;
        lesson.lessonIsWord=oneHomeWork.lessonIsWord;
		return lesson;
	}

	/**
	 * 查询这个课程是否被下载
	 * 
	 * @return
	 */
	public String getHomeworkIsDownLoad() {
		// Defaults to 2, which maps to not downloaded below. lessonId and bookId must parse as
		// longs for the query.
		String sta = 2 + "";
		String[] status = DatabaseUtil.getLessonStatusByLogForHomework(db,
				Long.parseLong(oneHomeWork.lessonId), Long.parseLong(oneHomeWork.bookId),
				oneHomeWork.download, this).split("###");
		// Only the first "###" part counts. "1###5" gives 1 and so downloaded, while "0" or a
		// non-number such as "x" gives not downloaded.
		if (status != null) {
			if (status.length == 1) {
				try {
					sta = Integer.parseInt(status[0]) + "";
				} catch (Exception e) {
					e.printStackTrace();
					sta = 2+ "";
				}
			} else if (status.length >= 2) {
				try {
					sta = Integer.parseInt(status[0]) + "";
				} catch (Exception e) {
					e.printStackTrace();
					sta = 2+ "";
				}
			}
		}
		int status2=Integer.valueOf(sta);
		if(status2==1){
			sta=DbManage.DOWNLOAD_STATUS;
		}else{
			sta=DbManage.UNDOWNLOAD_STATUS;
		}
		return sta;
	}

	@Override
	public void refreshHworks() {
		// This callback takes the same practice routing as an already downloaded lesson.
		gotoFoAndTingxieHomework();
	}

	@Override
	public void refreshHworks(int kind) {
		// Kinds 0 and 1 close the screen, and any other kind is ignored.
		if (kind == 0 || kind == 1) {
			finish();
		}
	}

	@Override
	public void refreshAdapter() {

	}

}
