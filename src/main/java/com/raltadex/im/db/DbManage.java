/*
 * Routes local database reads and writes for chat messages, friends, red-dot notices and homework
 * download state through a single MsgDbHelper. Most methods pass straight to the helper and return
 * its row count or result. deleteFriendMsgById works on the database directly and touches two
 * tables. The instance is shared across the app, so every screen works on the same helper.
 */
package com.raltadex.im.db;

import android.app.Activity;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.LatestInfo;
import com.raltadex.accentz2.model.PhoneWorkModle;

import java.util.List;

/**
 * 本地数据库的统一入口（消息、好友、作业下载状态），内部使用 {@link MsgDbHelper}
 */
public class DbManage {

	/** 作业课程已下载 */
	public static final String DOWNLOAD_STATUS = "1";
	/** 作业课程未下载 */
	public static final String UNDOWNLOAD_STATUS = "0";

	/**
	 * Created by the first getInstance call and then kept for the app's life.
	 */
	private static DbManage instance;

	/**
	 * Built from the first Activity passed in; later contexts are not used.
	 */
	private MsgDbHelper dbHelper;

	private DbManage(Activity context) {
		dbHelper = new MsgDbHelper(context);
	}

	/**
	 * Synchronized so two first calls cannot build two helpers; the context argument matters only
	 * on the first call.
	 */
	public static synchronized DbManage getInstance(Activity context) {
		if (instance == null) {
			instance = new DbManage(context);
		}
		return instance;
	}

	public MsgDbHelper getDbHelper() {
		return dbHelper;
	}

	// ---------------- 好友 ----------------

	/** 本地是否已缓存好友关系 */
	public boolean isHasFriends() {
		return dbHelper.queryFriends();
	}

	public long insertFriends(String id, String status) {
		return dbHelper.insertFriend(id, status);
	}

	public int updateFriendById(String id, String status) {
		return dbHelper.updateFriendById(id, status);
	}

	public String getStatusByFriendId(String id) {
		return dbHelper.queryFriendStatusById(id);
	}

	/** 是否有此人发来的、尚未处理的好友请求 */
	public boolean isHasNewFriendRequestMsgByName(String userName) {
		return dbHelper.queryNewFriendRequestMsgByName(userName);
	}

	/** 未读的好友请求数 */
	public int getFriendRequestCount() {
		return dbHelper.queryNewFriendRequestMsg();
	}

	/** 把某条好友请求标为已读 */
	public int resetNewFriendRequestById(String id) {
		return dbHelper.updateNewFriendRequestMsgById(id);
	}

	/** 删除好友对应的消息记录，并去掉本地的好友关系 */
	public int deleteFriendMsgById(String friendId) {
		// Only rows owned by the current HomeActivity.MSG_OWNER are removed, so other accounts on
		// the device keep their messages with the same friend.
		int count = dbHelper.getWritableDatabase().delete(
				MsgDbHelper.MsgEntry.TABLE_NAME,
				MsgDbHelper.MsgEntry.COLUMN_NAME_MSG_FROM + "= ? and "
						+ MsgDbHelper.MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { friendId, HomeActivity.MSG_OWNER });
		// The friend row goes too, so isHasFriends and getStatusByFriendId stop seeing this
		// friend.
		dbHelper.getWritableDatabase().delete(
				MsgDbHelper.MsgEntry.TABLE_NAME_FRIEND,
				MsgDbHelper.MsgEntry.COLUMN_NAME_FIREND_ID + "= ? and "
						+ MsgDbHelper.MsgEntry.COLUMN_NAME_FRIEND_OWNER + "= ?",
				new String[] { friendId, HomeActivity.MSG_OWNER });
		// The count covers message rows only, not the friend rows.
		return count;
	}

	// ---------------- 小红点消息 ----------------

	public int resetLeavesMsg() {
		// The reset methods clear one kind of red-dot notice each and return the helper's row
		// count.
		return dbHelper.updateLeaveMsg();
	}

	public int resetNewSystem() {
		return dbHelper.updateSystemDynamicMsg();
	}

	public int resetNewCheck() {
		return dbHelper.updateTeacherReadMsg();
	}

	public int resetHomework() {
		return dbHelper.updateHomeworktMsg();
	}

	public int resetLittleCourseHomeWork() {
		return dbHelper.deletlittleCourseMsg();
	}

	public int resetMockHomeWork() {
		return dbHelper.updateMockHomeworktMsg();
	}

	public int resetTuwenHomeWork() {
		return dbHelper.updateTuWenHomeworktMsg();
	}

	public int resetDubHomeWork() {
		return dbHelper.updateDubHomeWorktMsg();
	}

	public int resetWordConts() {
		return dbHelper.updateWordWrongContsMsg();
	}

	public int resetSpellMatch() {
		return dbHelper.updateSpellMatchMsg();
	}

	public int resetDirectHomeWork() {
		return dbHelper.deletDirectorMsg();
	}

	public int resetSomeHomeWork(String type) {
		return dbHelper.deletSomeTyepMsg(type);
	}

	public int resetDubbingMatchMsg() {
		// Dubbing-match notices are removed by their message type name.
		return dbHelper.deleteMsg("dubbingMatch");
	}

	// ---------------- 作业 ----------------

	public void addPhoneWorkModle(List<LatestInfo> modles) {
		dbHelper.addPhoneWorkModle(modles);
	}

	public void addBatchPhoneWorkModle(List<PhoneWorkModle> modles) {
		dbHelper.addBatchPhoneWorkModle(modles);
	}

	public List<PhoneWorkModle> queryAllPhoneWorkModle(int userId) {
		return dbHelper.queryAllPhoneWorkModle(userId);
	}

	/**
	 * The table name comes from the caller and is passed to the helper unchanged.
	 */
	public void clearTableData(String tableName) {
		dbHelper.clearTableData(tableName);
	}

	public List<HWLessonDownLoad> queryUnDownload(int userId, String homeWorkId) {
		return dbHelper.queryUnDownload(userId, homeWorkId);
	}

	public List<HWLessonDownLoad> queryUnFinish(int userId, String homeWorkId) {
		return dbHelper.queryUnFinish(userId, homeWorkId);
	}

	public HWLessonDownLoad queryLesson(int userId, String homeWorkId, String bookId, String lessonId) {
		return dbHelper.queryLesson(userId, homeWorkId, bookId, lessonId);
	}

	public HWLessonDownLoad queryUnDownloadForLesson(int userId, String homeWorkId, String bookId,
			String lessonId) {
		return dbHelper.queryUnDownloadForLesson(userId, homeWorkId, bookId, lessonId);
	}

	/**
	 * The storage value is saved with the status, so it is normally set when marking a lesson
	 * downloaded.
	 */
	public void updateUnDownloadForLesson(String bookId, String lessonId, String downLoadStatus, String storage) {
		dbHelper.updateUnDownloadForLesson(bookId, lessonId, downLoadStatus, storage);
	}

	public void updateUnDownloadForExam(String bookId, String examId, String downLoadStatus, String storage) {
		dbHelper.updateUnDownloadForExam(bookId, examId, downLoadStatus, storage);
	}
}
