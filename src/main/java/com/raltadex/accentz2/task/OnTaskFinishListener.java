/*
 * Serves as the shared callback base for the task classes: every method is an empty no-op, so a
 * caller subclasses it and overrides only the results it needs. Each task calls the method that
 * matches its result, mostly from onPostExecute on the main thread. InitWaveTask calls
 * onProgressChanged and clearLessonPackages from its worker thread instead. The methods are
 * protected, so tasks in this package can invoke them and subclasses elsewhere can override them.
 */
package com.raltadex.accentz2.task;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.model.ErrorWordsMess;
import com.raltadex.accentz2.model.ExamBookListModle;
import com.raltadex.accentz2.model.GameBean;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.HwWordFinish;
import com.raltadex.accentz2.model.LearnWordsMessModle;
import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.model.MyFriendsModel;
import com.raltadex.accentz2.model.NotepadWords;
import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.accentz2.model.PayCenterInfo;
import com.raltadex.accentz2.model.PayCenterInfoTC;
import com.raltadex.accentz2.model.PersonWordMess;
import com.raltadex.accentz2.model.PracticeMess;
import com.raltadex.accentz2.model.RecommendApp;
import com.raltadex.accentz2.model.TingliLesson;
import com.raltadex.accentz2.model.TipMessageBean;
import com.raltadex.accentz2.model.WordHwModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnTaskFinishListener {

	/**
	 * Called by InitWaveTask after all its setup copying, whether or not seeding succeeded.
	 */
	protected void onTaskFinish() {
	}

	protected void onLoadBooksFinish(List<Book> result) {
	}

	protected void onLoadBookTypeFinish(List<BookType> bookTypeArray) {
	}

	protected void onPackBooksFinish(List<Book> result) {
	}

	protected void onCheckUpdateFinish(String url, String versionCode,
			String apkName, String isForce) {
	}

	protected void onCheckUpdateFinish(String url, String versionCode) {
	}

	protected void onCheckMacFinish(String verifyUrl, String message) {
	}

	/**
	 * Receives InitWaveTask's values 5, 15, 30, 40 and 80 on its worker thread, so an override has
	 * to post any view change to the main thread.
	 */
	protected void onProgressChanged(int value) {
	}

	/**
	 * Also called on InitWaveTask's worker thread, just before the bundled package is copied to
	 * the SD card.
	 */
	protected void clearLessonPackages() {
	}

	protected void onGetTitleFinish(LessonTitle lessonTitle) {
	}

	protected void chechTimeCardAllow(String sid, boolean b) {

	}

	protected void checkActivateByTimeVard(int index) {

	}

	protected void checkDownloadFile(int errorCode) {

	}
	
	protected void onGetRecommendAppsFinish(List<RecommendApp> recommendApps)
	{
		
	}
	protected void onGetHomeWorkFinish(List<HomeWork> homeWorks)
	{
		
	}

	protected void onPersonWordMessResult(PersonWordMess messResult) {
		
	}

	protected void onGetPractiseMessTaskResult(PracticeMess messResult) {
		
	}

	protected void onGetStudyMessTaskResult(
			List<LearnWordsMessModle> learnWordsMessModles) {
		
	}

	
	protected void onGetStudyHwMessTaskResult(
			WordHwModle wordHwModle) {
		
	}
	protected void onGetGameMessTaskResult(List<GameBean> gameBeans) {
		
	}

	/**
	 * May receive null when the request, the reply or Gson parsing fails.
	 */
	protected void onGetErrorWordsMessTaskResult(
			List<ErrorWordsMess> errormessList) {
		
	}

	protected void onGetNotepadWordMessTaskResult(
			List<NotepadWords> notepadMessList) {
		
	}
	protected void onGetMyFrindsMessTaskResult(List<MyFriendsModel> myfrindsmess){}
	/**
	 * May receive null for a failed request, a "null" reply or a JSON error, while an empty array
	 * gives an empty list.
	 */
	protected void onGetWordRankingMessTaskResult(List<OtherPeopleScore> rankingmess){}

	protected void onGetStringTaskResult(String result) {
		
	}

	protected void onGetFinishGameResultTaskResult(
			HashMap<String, String> resultMap) {
		
	}
	protected void onGetFinishHwResultTaskResult(
			HwWordFinish resultMap) {
		
	}

	protected void onSaveChallengeResultTaskResult(String result) {
		
	}


	/**
	 * Overloaded with the ArrayList<TipMessageBean> version; the two erase to different types, but
	 * a bare null argument matches neither more specifically and needs a cast.
	 */
	protected void onSaveTipMsgTaskResult(List<String> mTempFileSize) {
		
	}

	protected void onSaveTipMsgTaskResult(ArrayList<TipMessageBean> parseTipMsg) {
		
	}

	protected void onGetExamBookList(ExamBookListModle mbooks) {
		
	}

	protected void onGetExamListResult(TingliLesson tingliLesson) {
		
	}

	protected void onGetPaymentProductListResult(PayCenterInfo payCenterInfo) {
		
	}

	protected void onGetPaymentProductTypeListResult(
			PayCenterInfoTC mPayCenterInfoTC) {
		
	}

	protected void onupdateDubbingRecordsTask(String result) {
		
	}

	/**
	 * Receives JudgeDubbingMyTask's extracted reply string, or null when the request failed or the
	 * task was cancelled.
	 */
	protected void onGetJudgeDubbingTask(String result) {
		
	}

	protected void onGetFindSpellingBettleWordsTask(List<GameBean> spellingbettleBeans) {
		
	}
	
}
