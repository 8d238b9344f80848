/*
 * Keeps one SQLite database for the app: per-account message records and their unread counts, a
 * friend list, saved logins, computer-exam homework state, audition scores, downloaded lesson and
 * sentence data, and a flat phone homework table. Messages and friends are always filtered by
 * HomeActivity.MSG_OWNER, and pcHomeWork rows by a student-id/domain string built from shared
 * preferences, so one file serves several accounts. Lesson data comes in through
 * unpackAuditionsPackage, which turns a course package file into a Book, then goes through
 * saveAllLessons and saveAllSentences, and getPackedLesson reads it back. Homework lists are
 * written one row per item by addBatchPhoneWorkModle or addPhoneWorkModle, and
 * queryAllPhoneWorkModle groups the rows again by homework id. Many methods close the helper when
 * they finish, and the next getDB, getReadableDatabase or getWritableDatabase call reopens it.
 */
package com.raltadex.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.data.result.LoginInfoBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleBookBean;
import com.raltadex.accentz2.model.AuditionsScoreModle;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.FanTingLessonDownLoadModle;
import com.raltadex.accentz2.model.HWBookModle;
import com.raltadex.accentz2.model.HWLesson;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HWork;
import com.raltadex.accentz2.model.LatestHomeWorkInfo;
import com.raltadex.accentz2.model.LatestInfo;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.model.PhoneWorkModle;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.model.Msg;
import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.ycode.constant.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * 消息记录
 * 
 */
public class MsgDbHelper extends SQLiteOpenHelper {
	/**
	 * Each column type suffix starts with a space so it can be appended straight after a column
	 * name: MsgEntry.COLUMN_NAME_MSG_ID + TEXT_TYPE gives "msg_id TEXT".
	 */
	private static final String TEXT_TYPE = " TEXT";
	/**
	 * The declared type "long" matches none of SQLite's type-name patterns, so msg_time gets
	 * NUMERIC affinity. Integer times from Msg.getMsgTime stay integers, and MsgCursor reads them
	 * back with getLong.
	 */
	private static final String NUM_TYPE = " long";
	public static final String TAG = "MsgDbHelper";
	private static final String COMMA_SEP = ",";
	/**
	 * Passed to SQLiteOpenHelper. When a device holds a file with a lower version, onUpgrade runs
	 * and drops and rebuilds every table, so raising this number erases all locally stored
	 * messages, logins, scores, lessons and homework.
	 */
	public static final int DATABASE_VERSON = 15;
	/**
	 * File name of the database in the app's database directory; every table below lives in this
	 * one file.
	 */
	public static final String DATABASE_NAME = "easemob_message.db";
	/**
	 * The pcHomeWork table uses literal column names such as "id", "stuId" and "updateState" in
	 * its DDL and in its queries, so renaming a column means changing every string in those
	 * methods.
	 */
	public static final String PC_HOME_WORK = "pcHomeWork";
	/**
	 * Filled with the student id from AccentZSharedPreferences.getStuId when lessons and sentences
	 * are saved. Rows are matched by book_id and lesson_id, not by this column.
	 */
	public static final String USER_ID_MY = "user_id_my";
	public static final String USER_ID_OTHER = "user_id_other";
	/**
	 * Holds at most one row per (book_id, lesson_id) only because saveAllLessons and
	 * insertLessonTitleOfBook call isAuditionsLessonExist before inserting; the schema itself has
	 * no unique constraint.
	 */
	public static final String LESSON_TABLE = "auditions_lesson_table";
	/**
	 * saveAllLessons copies lesson.id into this column, and getPackedLesson reads it back into
	 * Lesson.logid together with the upload and web ids.
	 */
	public static final String LESSON_ID_LOG = "lesson_id_log";
	public static final String LESSON_ID_UPLOAD = "lesson_id_upload";
	public static final String LESSON_ID_WEB = "lesson_id_web";
	public static final String LESSON_ID = "lesson_id";
	public static final String LESSON_NAME = "lesson_name";// 课程名称
	public static final String BOOK_ID = "book_id";// 教材id
	public static final String LESSON_COURSEWAVE_ID = "lesson_cid";// 课件id
	public static final String LESSON_COURSEWAVE_NAME = "lesson_cname";// 课件名称
	public static final String SENTENCE_TEXT = "sentence_text";// 句子内容
	public static final String SENTENCE_CNTEXT = "sentence_cntext";// 句子内容中文
	public static final String LESSON_SENTENCE_NUM = "sentence_num";// 课程下面的句子总数量
	public static final String LESSON_PACKAGE_PATH = "lesson_packagePath";// 加密包存放的路径
	public static final String SENTENCE_TABLE = "auditions_sentenc_table";// 句子表格的表名
	/**
	 * Lesson status values: 1 downloaded, 2 waiting for download, -1 download error, as the
	 * javadoc of updateLessonStatus lists. getLessonStatus answers -2 when no row exists.
	 */
	public static final String STATUS = "status";
	public static final String SENTENCE_SYL_NUM = "sentence_syl_num";// 句子包含的音节数
	public static final String SENTENCE_ROLE = "sentence_role";// 句子角色
	public static final String SENTENCE_TYPE = "sentence_type";// 句子类型：单句，会话等
	public static final String SENTENCE_PART = "sentence_part";// 会话角色列表，可选
	/**
	 * Sentence ids are the 1-based positions assigned by unpackAuditionsPackage. saveAllSentences
	 * compares against them to skip sentences already stored for the same book and lesson.
	 */
	public static final String SENTENCE_ID = "sentence_id";// 句子id，在课程下面唯一标识

	/**
	 * Scratch string that onCreate reuses for the lesson and sentence DDL; afterwards it holds
	 * only the last statement built.
	 */
	public String sql;

	/**
	 * Uses the default cursor factory. The context is kept because several methods read the
	 * student id, the domain and the download records from shared preferences through it.
	 */
	public MsgDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSON);
		// Assigns the field declared further down. The pcHomeWork methods, addBatchPhoneWorkModle
		// and the download checks all read it, so it must be set here.
		this.context = context;
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, and onUpgrade
	 * calls it again after dropping every table. Each column name written here must match the
	 * constants used by the queries in this class.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The statements below create, in order: the message and friend tables, the login history,
		// pcHomeWork, the audition scores, the lesson and sentence tables and the phone homework
		// table. SQLite accepts lengths such as text(20) but does not enforce them.
		MyLog.e(TAG, "onCreate");
		// 好友与消息
		db.execSQL("create table " + MsgEntry.TABLE_NAME + "("
				+ MsgEntry._ID + " integer primary key autoincrement,"
				+ MsgEntry.COLUMN_NAME_MSG_ID + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_TYPE + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_TYPE_VALUE + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_PK_ID + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_FROM + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_CONTNET + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_TIME + NUM_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_DOMAIN + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + TEXT_TYPE + COMMA_SEP
				+ MsgEntry.COLUMN_NAME_MSG_OWNER + TEXT_TYPE + ")");
		// Friend rows carry an owner column so that several accounts can share the same table.
		db.execSQL("create table " + MsgEntry.TABLE_NAME_FRIEND + "("
				+ MsgEntry._ID + " integer primary key autoincrement,"
				+ MsgEntry.COLUMN_NAME_FIREND_ID + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_FRIEND_STATUS + TEXT_TYPE + ","
				+ MsgEntry.COLUMN_NAME_FRIEND_OWNER + TEXT_TYPE + ")");

		// 登录

		db.execSQL("create table "
				+ MsgEntry.TABLE_LOGIN
				+ " ("
				+ MsgEntry._ID
				+ " integer primary key autoincrement,"
				+ MsgEntry.COLUMN_NAME_LOGIN_PROVINCE
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_LOGIN_CITY
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_LOGIN_SCHOOL
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_LOGIN_DOMAIN
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_LOGIN_USERNAME
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_LOGIN_USERPASS
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_LOGIN_TIME
				+ " long(20)" + ");");

		// 机考作业

		db.execSQL("create table " + PC_HOME_WORK + " ("
				+ MsgEntry._ID
				+ " integer primary key autoincrement,"
				+ "id text,"
				+ "title text,"
				+ "orgId text,"
				+ "orgType text,"
				+ "teacher text,"
				+ "createtime text,"
				+ "endtime text,"
				+ "worktype text,"
				+ "content text,"
				+ "stuCardNum text,"
				+ "userAnswer text,"
				+ "examId text,"
				+ "updateState integer(2)," + "stuId text" + ")");

		// 标清成绩表
		db.execSQL("create table "
				+ MsgEntry.TABLE_AUDITIONS_SCORE
				+ " ("
				+ MsgEntry._ID
				+ " integer primary key autoincrement,"
				+ MsgEntry.COLUMN_NAME_USERID
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_DOMAIN
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_DEFINEDMATCHID
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_SCORE
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_CHECKTIMESTAMP
				+ " text(20),"
				+ MsgEntry.COLUMN_NAME_SOUNDRECORDINGURL
				+ " text(20),"

				+ MsgEntry.COLUMN_NAME_MATCHTYPE
				+ " text(20)," + MsgEntry.COLUMN_NAME_MONGODeFINEDID
				+ " text(20)," + MsgEntry.COLUMN_NAME_SYLLABLESUM
				+ " text(20)," + MsgEntry.COLUMN_NAME_GOODSYLLABLE
				+ " text(20)," + MsgEntry.COLUMN_NAME_GENERALSYLLABLE
				+ " text(20)," + MsgEntry.COLUMN_NAME_BADSYLLABLE
				+ " text(20)," + MsgEntry.COLUMN_NAME_INTEGRITYDEGREE
				+ " text(20)," + MsgEntry.COLUMN_NAME_STARTTIME
				+ " text(20) " + "not null " + "default '0'," + MsgEntry.COLUMN_NAME_ENDTIME
				+ " text(20) " + "not null " + "default '0'," + MsgEntry.COLUMN_NAME_UPLOADRESULT_SCORE
				+ " text(20) " + "not null " + "default '0'," + MsgEntry.COLUMN_NAME_UPLOADRESULT_AUDIO
				+ " text(20) " + "not null " + "default '0'," + MsgEntry.COLUMN_NAME_TERMINALTYPE
				+ " text(20) " + "not null " + "default '0'," + MsgEntry.COLUMN_NAME_PCRECORDID
				+ " text(20) " + "not null " + "default '0'," + MsgEntry.COLUMN_NAME_UPLOADURL
				+ " text(20) " + "not null " + "default ''," + MsgEntry.COLUMN_NAME_RESERVE_1
				+ " text(20)," + MsgEntry.COLUMN_NAME_RESERVE_2
				+ " text(20)," + MsgEntry.COLUMN_NAME_RESERVE_3
				+ " text(20)" + ");");

		// 课程表
		sql = "CREATE TABLE "
				+ LESSON_TABLE
				+ " ("
				+ MsgEntry._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ STATUS
				+ " INTEGER,"
				+ BOOK_ID
				+ " INTEGER,"
				+ LESSON_ID
				+ " INTEGER,"
				+ LESSON_NAME
				+ " TEXT, "
				+ LESSON_COURSEWAVE_ID
				+ " INTEGER,"
				+ LESSON_COURSEWAVE_NAME
				+ " TEXT,"
				+ LESSON_PACKAGE_PATH
				+ " TEXT, "
				+ LESSON_ID_LOG
				+ " INTEGER, "
				+ LESSON_ID_UPLOAD
				+ " INTEGER, "
				+ LESSON_ID_WEB
				+ " INTEGER,"
				+ LESSON_SENTENCE_NUM
				+ " INTEGER," + USER_ID_MY + " INTEGER," + USER_ID_OTHER + " INTEGER)";
		// No unique index is declared on (book_id, lesson_id). Duplicates are kept out only by the
		// existence checks in the methods that write this table.
		db.execSQL(sql);
		// 句子表
		sql = "CREATE TABLE "
				+ SENTENCE_TABLE
				+ " ("
				+ MsgEntry._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BOOK_ID
				+ " INTEGER,"
				+ LESSON_ID
				+ " INTEGER,"
				+ SENTENCE_ID
				+ " INTEGER,"
				+ SENTENCE_ROLE
				+ " TEXT,"
				+ SENTENCE_TYPE
				+ " INTEGER,"
				+ SENTENCE_PART
				+ " TEXT,"
				+ SENTENCE_TEXT
				+ " TEXT,"
				+ SENTENCE_CNTEXT
				+ " TEXT,"
				+ SENTENCE_SYL_NUM + " INTEGER," + USER_ID_MY + " INTEGER," + USER_ID_OTHER + " INTEGER" + ")";
		// Sentences are tied to their lesson by equal book_id and lesson_id values, not by a
		// foreign key, so deleteLesson has to remove them with a separate delete.
		db.execSQL(sql);

		// The homework table holds one row per homework item. A homework with several lessons or
		// exams is stored as several rows that repeat the same hwid and summary columns, and
		// queryAllPhoneWorkModle groups them again by hwid and bookid.
		String sqlString = "create table " + MsgEntry.TABLE_HW
				+ " (" + MsgEntry._ID
				+ " integer primary key autoincrement,"
				+ MsgEntry.COLUMN_HW_USERID + " integer,"
				+ MsgEntry.COLUMN_HW_DOMAIN + " text(20),"
				+ MsgEntry.COLUMN_HW_BOOKID + " text(20),"
				+ MsgEntry.COLUMN_HW_LESSONID + " text(20),"
				+ MsgEntry.COLUMN_HW_BOOKNAME + " text(20),"
				+ MsgEntry.COLUMN_HW_LESSONNAME + " text(20),"
				+ MsgEntry.COLUMN_HW_CONTENT + " text(20),"
				+ MsgEntry.COLUMN_HW_CREATETIME + " text(20),"
				+ MsgEntry.COLUMN_HW_ENDTIME + " text(20),"
				+ MsgEntry.COLUMN_HW_COMPLETE + " text(20),"
				+ MsgEntry.COLUMN_HW_ID + " text(20),"
				+ MsgEntry.COLUMN_HW_ORGID + " text(20),"
				+ MsgEntry.COLUMN_HW_ORGTYPE + " text(20),"
				+ MsgEntry.COLUMN_HW_TEACHERID + " text(20),"
				+ MsgEntry.COLUMN_HW_TEACHERNAME + " text(20),"
				+ MsgEntry.COLUMN_HW_TYPE + " text(20),"
				+ MsgEntry.COLUMN_HW_ISFREE + " text(20),"
				+ MsgEntry.COLUMN_HW_EXAMID + " text(20),"
				+ MsgEntry.COLUMN_HW_SCORE + " text(20),"
				+ MsgEntry.COLUMN_HW_TITLE + " text(20),"
				+ MsgEntry.COLUMN_HW_SHOWTIME + " text(20),"
				+ MsgEntry.COLUMN_HW_PAYCENTER + " text(20),"
				+ MsgEntry.COLUMN_HW_PAY + " text(20)," + MsgEntry.COLUMN_HW_GREYMARKER + " text(20),"
				+ MsgEntry.COLUMN_HW_TOTAL + " text(20),"
				+ MsgEntry.COLUMN_HW_HAS_DOWNLOAD + " text(5),"
				+ MsgEntry.COLUMN_HW_USETIME + " text(200),"
				+ MsgEntry.COLUMN_HW_STORAGE + " text(200),"
				+ MsgEntry.COLUMN_HW_WORKMODE + " text(20),"
				+ MsgEntry.COLUMN_fieldDistinction + " text(20),"
				+ MsgEntry.COLUMN_HW_DOWNLOAD + " text(20),"
				+ MsgEntry.COLUMN_HW_DOWNLOAD2 + " text(20),"
				+ MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG + " text,"
				+ MsgEntry.COLUMN_HW_LESSONISWORD + " text,"
				+ MsgEntry.COLUMN_HW_ISEKT + " text,"
				+ MsgEntry.COLUMN_HW_SPECIALNAME + " text,"
				+ MsgEntry.COLUMN_HW_SPECIALTYPE + " text" + ");";
		// Logs the full statement, so the exact column list can be checked in the log whenever
		// this schema changes.
		MyLog.d(TAG, "sqlString: " + sqlString);
		db.execSQL(sqlString);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MyLog.e(TAG, "onUpgrade");
		MyLog.e(TAG, "oldVersion=" + oldVersion + "; newVersion="
				+ newVersion);
		// Every table is dropped whatever oldVersion is, so an upgrade never migrates data. Local
		// rows come back only through later syncs and downloads.
		db.execSQL("DROP TABLE IF EXISTS " + MsgEntry.TABLE_NAME_FRIEND);
		db.execSQL("DROP TABLE IF EXISTS " + MsgEntry.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + MsgEntry.TABLE_LOGIN);
		db.execSQL("DROP TABLE IF EXISTS " + PC_HOME_WORK);
		db.execSQL("DROP TABLE IF EXISTS " + LESSON_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + SENTENCE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + MsgEntry.TABLE_AUDITIONS_SCORE);
		db.execSQL("DROP TABLE IF EXISTS " + MsgEntry.TABLE_HW);
		MyLog.e(TAG, "DROP TABLE IF EXISTS " + MsgEntry.TABLE_HW);
		// Rebuilds the schema on the same db handle, inside the transaction that SQLiteOpenHelper
		// opened for the upgrade.
		onCreate(db);

	}

	/**
	 * Reads the stream line by line and joins the lines with their line breaks removed, so "a\nb"
	 * becomes "ab". An IOException ends the loop and the text read so far is returned. The stream
	 * stays open for the caller to close.
	 */
	private String inputstreamToString(InputStream is) {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		String content = "";
		try {
			line = br.readLine();
			while (line != null) {
				content += line;
				line = br.readLine();

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;

	}

	/**
	 * 存入消息
	 * 
	 * @param msg
	 * @return 存入的位置
	 */
	public long insertMsg(Msg msg) {
		// Builds the row from the Msg getters and inserts it. Returns the new row id, or -1 when
		// SQLiteDatabase.insert fails.
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_MSG_ID, msg.getMsgId());
		cv.put(MsgEntry.COLUMN_NAME_MSG_TYPE, msg.getMsgType());
		cv.put(MsgEntry.COLUMN_NAME_MSG_TYPE_VALUE,
				msg.getMsgTypeValue());
		cv.put(MsgEntry.COLUMN_NAME_MSG_PK_ID, msg.getMsgPkId());
		cv.put(MsgEntry.COLUMN_NAME_MSG_FROM, msg.getMsgFrom());
		cv.put(MsgEntry.COLUMN_NAME_MSG_CONTNET, msg.getMsgContent());
		cv.put(MsgEntry.COLUMN_NAME_MSG_TIME, msg.getMsgTime());
		cv.put(MsgEntry.COLUMN_NAME_MSG_DOMAIN, msg.getMsgDomain());
		cv.put(MsgEntry.COLUMN_NAME_MSG_IS_NEW, msg.getIsNew());
		// The owner is taken from HomeActivity.MSG_OWNER at insert time, and every query and
		// delete below filters on it. A message is therefore visible only while that same owner
		// value is set.
		cv.put(MsgEntry.COLUMN_NAME_MSG_OWNER, HomeActivity.MSG_OWNER);
		/************** 存消息的记录表 ***************/
		return getWritableDatabase().insert(MsgEntry.TABLE_NAME, null,
				cv);
	}

	/**
	 * Answers whether any lesson row has this lesson id and book id. A query error is logged and
	 * reported as false, and the cursor is closed in either case.
	 */
	public boolean isAuditionsLessonExist(long lessonid, long bookid) {
		boolean isExist = false;
		Cursor cc = null;
		try {
			String sql = "select * from " + LESSON_TABLE + " where " + LESSON_ID + " = ? and "
					+ BOOK_ID + " = ? ";
			cc = getReadableDatabase().rawQuery(
					sql,
					new String[] { String.valueOf(lessonid),
							String.valueOf(bookid) });
			// Only the row count matters here; the columns returned by select * are never read.
			if (cc.getCount() == 0) {
				isExist = false;
			} else {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cc != null) {
				cc.close();
			}
		}
		return isExist;
	}

	/**
	 * Opens a course package through QRLC and turns it into a Book that holds exactly one Lesson
	 * with its sentences. Returns null when reading the package header does not return 0. Nothing
	 * is written to the database; callers pass the result to saveAllLessons.
	 */
	public Book unpackAuditionsPackage(String lessonPackage, String codeType,
			long book_id, long lesson_id) {

		QRLC qrlc = new QRLC();
		Packinfo packinfo = new Packinfo();
		Sentenceinfo seninfo = new Sentenceinfo();
		LockInfo lockinfo = new LockInfo();
		Utils.Loge("课件加密", lessonPackage);
		Book packedbook = null;
		// A result of 0 means the header was read into packinfo. Any other value skips the whole
		// build, and the method returns null.
		int result = qrlc.getCoursewareInfoGetV002Lock(lessonPackage, packinfo);
		if (result == 0) {
			packedbook = new Book();
			int sentenceNum = packinfo.sentence_num;

			// The Book's id and index come from the package header, while the lesson and every
			// sentence carry the caller's book_id, so the two values can differ.
			packedbook.id = packinfo.book_inedx;
			packedbook.index = packinfo.book_inedx;
			packedbook.name = packinfo.book_name;

			List<Lesson> lessons = new ArrayList<Lesson>();
			Lesson lesson = new Lesson();
			lesson.bookId = book_id;// 封装本课程所属的教材id
			lesson.id = lesson_id;// 封装本课程的id
			lesson.name = packinfo.lesson_name;
			lesson.courseWaveId = packinfo.courseware_id;
			lesson.courseWaveName = packinfo.courseware_name;
			lesson.sentenceNum = sentenceNum;
			lesson.packagePath = lessonPackage;
			// Marks the lesson as downloaded (status 1) because its package has just been read.
			lesson.status = 1;
			List<Sentence> sentences = new ArrayList<Sentence>();
			// Sentences are read one at a time with 1-based indexes, and a sentence whose read
			// does not return 0 is left out. With sentence_num 3 and a failure on sentence 2, the
			// list holds ids 1 and 3 while lesson.sentenceNum stays 3.
			for (int i = 0; i < sentenceNum; i++) {
				// seninfo is reused for every index. This works because its fields are copied into
				// a new Sentence before the next read.
				int senResult = qrlc.getCoursewareSentenceInfoGetV002Lock(
						lessonPackage, i + 1, seninfo);
				if (senResult == 0) {
					Sentence s = new Sentence();
					s.bookId = book_id;
					s.lessonId = lesson_id;
					// Sentence ids follow the package index, so reading the same package again
					// gives the same ids, and saveAllSentences can tell stored sentences from new
					// ones.
					s.id = i + 1;
					s.role = seninfo.role;
					s.type = seninfo.sentence_type;
					s.senText = seninfo.txt;
					s.senCNText = seninfo.native_txt;
					s.syllableNum = seninfo.syllableNum;
					sentences.add(s);
				}
			}
			lesson.sentences = sentences;
			lessons.add(lesson);
			packedbook.lessons = lessons;
		}
		return packedbook;

	}

	/**
	 * 保存这本教材下面的所有课程及其句子
	 */
	public void saveAllLessons(Context cxt, ArrayList<Lesson> lessonList,
			long book_id) {
		// Upserts every lesson in the list, with its sentences, in one transaction on the helper's
		// writable connection. A single ContentValues is reused for all lessons, which is why it
		// is cleared after each row. An exception is logged and the transaction ends without
		// success, so no lesson from the batch is kept.
		ContentValues cv = new ContentValues();
		getDB().beginTransaction();
		try {
			for (Lesson lesson : lessonList) {
				
				cv.put(STATUS, lesson.status);
			cv.put(BOOK_ID, book_id);
			cv.put(LESSON_ID, lesson.id);
			cv.put(LESSON_COURSEWAVE_ID, lesson.courseWaveId);
			cv.put(LESSON_COURSEWAVE_NAME, lesson.courseWaveName);
			cv.put(LESSON_PACKAGE_PATH, lesson.packagePath);
			cv.put(LESSON_SENTENCE_NUM, lesson.sentenceNum);
			cv.put(LESSON_ID_LOG, lesson.id);
			cv.put(USER_ID_MY, AccentZSharedPreferences.getStuId(cxt));
			// The lesson name is set only on insert. An update keeps any name written earlier, for
			// example one stored by insertLessonTitleOfBook.
			if (!isAuditionsLessonExist(lesson.id, book_id)) {
				cv.put(LESSON_NAME, lesson.name);
				cv.put(BOOK_ID, book_id);
				getDB().insert(LESSON_TABLE, null, cv);
			} else {
				// An existing row gets its status, path, courseware and student id overwritten; it
				// is matched by book id and lesson id through bound arguments.
				getDB().update(LESSON_TABLE, cv, BOOK_ID + "= ?  and " + LESSON_ID + "= ?",
						new String[] { String.valueOf(book_id), String.valueOf(lesson.id) });
			}
			// The clear is required because saveAllSentences fills this same object. A leftover
			// lesson column would be added to every sentence insert and make it fail.
			cv.clear();
			// The sentences get their own beginTransaction on the same connection, nested inside
			// this one. If the inner transaction ends without success, the outer one rolls back
			// too.
			if (lesson.sentences != null) {
				saveAllSentences(getDB(), lesson.sentences, cv, book_id, lesson.id,
						cxt);
			}
		}
			// Reached only when no lesson threw. endTransaction in the finally block then commits.
			getDB().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction commits only when setTransactionSuccessful was reached; otherwise
			// every lesson and sentence from this call is rolled back.
			getDB().endTransaction();
		}
	}

	/**
	 * 插入课程的名字
	 */
	public void insertLessonTitleOfBook(ShuttleBookBean titles) {
		// Syncs lesson names from the server list. An existing (lesson, book) row only has its
		// name replaced. A missing one is inserted as a placeholder with status 2, so it appears
		// as waiting for download. All rows go through one transaction, and an exception rolls
		// them all back.
		ContentValues cv = new ContentValues();
		getDB().beginTransaction();
		try {
			for (int i = 0; i < titles.phoneLessonFormList.size(); i++) {
				if (isAuditionsLessonExist(
						titles.phoneLessonFormList.get(i).phoneLessonId,
						titles.phoneLessonFormList.get(i).webBookId)) {
					cv.put(LESSON_NAME, titles.phoneLessonFormList.get(i).cname);
					// The ids are quoted in the where clause, but they still match the INTEGER
					// columns, because SQLite applies the column's numeric affinity to a text
					// literal before comparing.
					getDB().update(LESSON_TABLE, cv,
							LESSON_ID + "='"
									+ titles.phoneLessonFormList.get(i).phoneLessonId
									+ "' and " + BOOK_ID + "='"
									+ titles.phoneLessonFormList.get(i).webBookId + "'",
							null);
				} else {
					// Placeholder rows have no package path or courseware. getPackedLesson on such
					// a row returns a lesson with an empty sentence list until the package is
					// saved.
					cv.put(STATUS, 2);
					cv.put(LESSON_ID, titles.phoneLessonFormList.get(i).phoneLessonId);
					cv.put(BOOK_ID, titles.phoneLessonFormList.get(i).webBookId);
					cv.put(LESSON_NAME, titles.phoneLessonFormList.get(i).cname);
					getDB().insert(LESSON_TABLE, null, cv);
				}
				// Without this clear, the status, lesson id and book id put by the insert branch
				// would carry over into the next update and overwrite those columns.
				cv.clear();
			}
			getDB().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getDB().endTransaction();
		}
	}

	/**
	 * Returns the status of the first matching row, or -2 when no row exists or the query throws.
	 */
	public int getLessonStatus(long lessonid, long bookid) {
		int status = -2;
		Cursor cc = null;
		try {
			cc = getDB()
					.query(LESSON_TABLE,
							null,
							LESSON_ID + "='" + lessonid + "' and " + BOOK_ID
									+ "='" + bookid + "'", null, null, null,
							null);
			if (cc.getCount() > 0) {
				cc.moveToFirst();
				status = cc.getInt(cc.getColumnIndex(STATUS));
			}
			// The finally block still closes the cursor before this value is returned.
			return status;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cc != null) {
				cc.close();
			}
		}
		return status;

	}

	// 删除指定课程：删除句子和课程包文件，并把状态改为2
	public void deleteLesson(long lessonId, long bookId) {
		// The steps run in a fixed order: the row is read first to get the package path, then the
		// sentences are deleted, then the file is removed, and only then is the status set to 2.
		// If no lesson row exists, the sentence delete still runs, reading the path throws, and
		// the status update is skipped; the exception is logged.
		Cursor cc = null;
		try {
			cc = getDB().query(
					LESSON_TABLE,
					null,
					BOOK_ID + "='" + bookId + "' and " + LESSON_ID + "='"
							+ lessonId + "'", null, null, null, null);
			cc.moveToFirst();
			// The sentences are deleted before the path is read, so this step takes effect even
			// when a later step throws.
			getDB().delete(SENTENCE_TABLE,
					BOOK_ID + "='" + bookId + "' and " + LESSON_ID + "='"
							+ lessonId + "'", null);
			// 删除课程包文件
			File file = new File(cc.getString(cc
					.getColumnIndex(LESSON_PACKAGE_PATH)));
			// A missing package file is not treated as an error; the status is reset either way.
			if (file.exists()) {
				file.delete();
			}
			// 更新课程的下载状态为待下载
			updateLessonStatus(lessonId, bookId, 2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cc != null) {
				cc.close();
			}
		}
	}

	/**
	 * 更新课程的状态
	 * 
	 * @param lessonid
	 * @param status
	 *            2代表待下载，1代表已下载，-1代表下载出错
	 */
	public void updateLessonStatus(long lessonid, long bookid, int status) {
		// Sets the lesson status, and for status -1 also empties the package path. Book 59, lesson
		// 1 is the one case that keeps its path: (lesson 1, book 59, -1) changes only the status,
		// while (lesson 2, book 59, -1), or -1 for any other book, also sets the path to an empty
		// string. Statuses 1 and 2 never touch the path.
		ContentValues cv = new ContentValues();
		cv.put(STATUS, status);
		if (status == -1 && bookid == 59) {
			if (lessonid != 1) {
				cv.put(LESSON_PACKAGE_PATH, "");
			}
		} else if (status == -1) {
			cv.put(LESSON_PACKAGE_PATH, "");
		}
		getDB().update(LESSON_TABLE, cv,
				LESSON_ID + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null);

	}

	/**
	 * Inserts only the sentences not yet stored for this book and lesson. The stored sentence ids
	 * are loaded once before the transaction, so each sentence needs a list lookup instead of a
	 * query. Sentences already present are never updated, and sentences whose own book or lesson
	 * id differs from the arguments are skipped. The caller's ContentValues must arrive empty,
	 * because only sentence columns are put into it before each insert.
	 */
	public void saveAllSentences(SQLiteDatabase db,
			List<Sentence> sentenceList, ContentValues cv, long book_id,
			long lesson_id, Context cxt) {
		// 先把该课程在DB里面已有的句子id存放到本地的List中，再循环比对，只插入新的句子，减少对数据库的操作量
		List<Long> sentenceIds = new ArrayList<Long>(sentenceList.size());
		// Reads the stored ids through the passed db handle before the transaction starts; the
		// cursor is closed right after the loop.
		Cursor c = db.rawQuery("SELECT " + SENTENCE_ID + "  FROM "
				+ SENTENCE_TABLE + " WHERE " + BOOK_ID + "=? AND "
				+ LESSON_ID + "=?", new String[] { String.valueOf(book_id),
				String.valueOf(lesson_id) });
		while (c.moveToNext()) {
			long id = c.getLong(0);
			sentenceIds.add(id);
		}

		c.close();

		// When called from saveAllLessons, this transaction nests inside the caller's on the same
		// connection.
		db.beginTransaction();
		try {
			for (Sentence sentence : sentenceList) {
				if (sentence.lessonId == lesson_id
						&& sentence.bookId == book_id) {
					// Compared against the ids already stored, so saving the same lesson again
					// inserts nothing. A duplicate id inside sentenceList itself is not in the
					// list yet, so it is inserted twice.
					if (!sentenceIds.contains(sentence.id)) {
						cv.put(SENTENCE_ID, sentence.id);
						cv.put(SENTENCE_ROLE, sentence.role);
						cv.put(SENTENCE_PART, sentence.part);
						cv.put(SENTENCE_TYPE, sentence.type);
						cv.put(SENTENCE_TEXT, sentence.senText);
						cv.put(SENTENCE_CNTEXT, sentence.senCNText);
						cv.put(SENTENCE_SYL_NUM, sentence.syllableNum);
						cv.put(BOOK_ID, sentence.bookId);
						cv.put(LESSON_ID, sentence.lessonId);
						cv.put(USER_ID_MY,
								AccentZSharedPreferences.getStuId(cxt));
						db.insert(SENTENCE_TABLE, null, cv);
						// Cleared after each insert so the object is empty again for the next
						// sentence.
						cv.clear();
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			sentenceIds.clear();
		}
	}

	/**
	 * Loads the lesson named by the audition book and lesson ids saved in shared preferences, with
	 * all of its sentences in table order. Returns null when no lesson row matches. The status and
	 * sentence count columns are not read, and a matching lesson with no sentences gets an empty
	 * list.
	 */
	public Lesson getPackedLesson(Context context) {
		Lesson lesson = new Lesson();
		System.out.println("需要查的Auditions"
				+ AccentZSharedPreferences.getAuditionBookID(context) + "==========="
				+ AccentZSharedPreferences.getAuditionsLessonID(context));
		List<Sentence> list = new ArrayList<Sentence>();
		Cursor cc = getDB()
				.query(LESSON_TABLE,
						null,
						BOOK_ID + "='"
								+ AccentZSharedPreferences.getAuditionBookID(context) + "' and "
								+ LESSON_ID
								+ "='"
								+ AccentZSharedPreferences.getAuditionsLessonID(context)
								+ "'", null, null, null, null);
		// With no lesson row, the Lesson built above is discarded and null is returned.
		if (cc.getCount() == 0) {
			lesson = null;
		} else {
			cc.moveToFirst();
			lesson.bookId = cc.getLong(cc.getColumnIndex(BOOK_ID));
			lesson.id = cc.getLong(cc.getColumnIndex(LESSON_ID));
			lesson.logid = cc.getLong(cc.getColumnIndex(LESSON_ID_LOG));
			lesson.uploadid = cc.getLong(cc.getColumnIndex(LESSON_ID_UPLOAD));
			lesson.webid = cc.getLong(cc.getColumnIndex(LESSON_ID_WEB));
			lesson.courseWaveId = cc.getInt(cc
					.getColumnIndex(LESSON_COURSEWAVE_ID));
			lesson.name = cc.getString(cc.getColumnIndex(LESSON_NAME));
			lesson.courseWaveName = cc.getString(cc
					.getColumnIndex(LESSON_COURSEWAVE_NAME));
			lesson.packagePath = cc.getString(cc
					.getColumnIndex(LESSON_PACKAGE_PATH));
			cc.close();
			Cursor c = getDB()
					.query(SENTENCE_TABLE,
							null,
							BOOK_ID + "='" + AccentZSharedPreferences.getAuditionBookID(context)
									+ "' and " + LESSON_ID + "='"
									+ AccentZSharedPreferences.getAuditionsLessonID(context) + "'",
							null, null, null, null);
			// On an empty result, isAfterLast is already true after moveToFirst, so the loop body
			// never runs and the lesson gets an empty list.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Sentence s = new Sentence();
				s.bookId = c.getLong(c.getColumnIndex(BOOK_ID));
				s.lessonId = c.getLong(c.getColumnIndex(LESSON_ID));
				s.id = c.getLong(c.getColumnIndex(SENTENCE_ID));
				s.part = c.getString(c.getColumnIndex(SENTENCE_PART));
				s.type = c.getInt(c.getColumnIndex(SENTENCE_TYPE));
				s.role = c.getString(c.getColumnIndex(SENTENCE_ROLE));
				s.senCNText = c.getString(c.getColumnIndex(SENTENCE_CNTEXT));
				s.senText = c.getString(c.getColumnIndex(SENTENCE_TEXT));
				s.syllableNum = c.getInt(c.getColumnIndex(SENTENCE_SYL_NUM));
				list.add(s);
				c.moveToNext();
			}
			c.close();
			lesson.sentences = list;
		}

		return lesson;

	}

	/**
	 * Inserts a login record, or updates the stored one with the same domain and user name. The
	 * return value has mixed meanings: a row id after an insert, the number of changed rows after
	 * an update, and -1 when an exception is swallowed.
	 */
	public long insertLoginInfo(ContentValues cv) {
		long id = -1;
		String domain = cv.getAsString(MsgEntry.COLUMN_NAME_LOGIN_DOMAIN);
		String userName = cv
				.getAsString(MsgEntry.COLUMN_NAME_LOGIN_USERNAME);
		String sqls = "select " + MsgEntry.COLUMN_NAME_LOGIN_USERNAME + " from "
				+ MsgEntry.TABLE_LOGIN + " where "
				+ MsgEntry.COLUMN_NAME_LOGIN_DOMAIN + " =? "
				+ "and " + MsgEntry.COLUMN_NAME_LOGIN_USERNAME + "=?";
		try {
			Cursor sor = getReadableDatabase().rawQuery(sqls,
					new String[] { String.valueOf(domain), String.valueOf(userName) });
			if (sor.getCount() <= 0) {
				id = getWritableDatabase().insert(MsgEntry.TABLE_LOGIN, null,
						cv);
			} else {
				// The rows come back already filtered by domain and user name, so TextUtils.equals
				// normally holds and the stored login is updated with the whole ContentValues.
				while (sor.moveToNext()) {
					String tempName = sor.getString(0);
					if (TextUtils.equals(userName, tempName)) {
						id = getWritableDatabase().update(
								MsgEntry.TABLE_LOGIN,
								cv,
								MsgEntry.COLUMN_NAME_LOGIN_USERNAME + "=?",
								new String[] { userName });
					} else {
						id = getWritableDatabase().insert(
								MsgEntry.TABLE_LOGIN, null, cv);
					}
				}
			}
			sor.close();
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Returns the helper's writable connection, reopening it if an earlier close() shut it. Only
	 * fetching the handle is synchronized, not the work done with it.
	 */
	public synchronized SQLiteDatabase getDB() {
		return this.getWritableDatabase();
	}

	/**
	 * Set once, by the constructor.
	 */
	Context context;

	/**
	 * Stores a pcHomeWork row for the current student unless a row with the same id already
	 * exists. Rows are keyed by id plus a stuId string made of student id, slash and domain;
	 * student 1001 in domain "abc" gives "1001/abc". updateState starts at 0.
	 */
	public synchronized void installPcHomeWork(PcHomeWork work) {
		String sql = "select id from " + PC_HOME_WORK + " where id=? and stuId = ?";
		Cursor cur = getDB().rawQuery(sql, new String[] { String.valueOf(work.id),
				AccentZSharedPreferences.getStuId(context) + "/"
				+ AccentZSharedPreferences.getDomain(context) });
		// An existing row is left as it is, so saved content, answers and state survive a second
		// install of the same work.
		if (cur.getCount() != 0) {
			cur.close();
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("id", work.id);
		cv.put("title", work.title);
		cv.put("orgId", work.orgId);
		cv.put("orgType", work.orgType);
		cv.put("teacher", work.teacher);
		cv.put("createtime", work.createtime);
		cv.put("endtime", work.endtime);
		cv.put("worktype", work.worktype);
		cv.put("content", work.content);
		cv.put("examId", work.examId);
		cv.put("stuId", AccentZSharedPreferences.getStuId(context) + "/"
				+ AccentZSharedPreferences.getDomain(context));
		cv.put("updateState", 0);
		getDB().insert(PC_HOME_WORK, null, cv);
	}

	/**
	 * Upserts updateState for one work. When no row exists it inserts one holding only id, stuId
	 * and state; otherwise it updates the state alone.
	 */
	public synchronized void updatePcHomeWorkId(String id, int state) {
		String sql = "select * from " + PC_HOME_WORK + " where id=? and stuId = ?";
		Cursor cur = getDB().rawQuery(sql, new String[] { String.valueOf(id), AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context) });
		ContentValues cv = new ContentValues();
		if (cur.getCount() == 0) {
			cv.put("updateState", state);
			cv.put("id", id);
			cv.put("stuId", AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context));
			getDB().insert(PC_HOME_WORK, null, cv);
		} else {
			cv.put("updateState", state);
			getDB().update(PC_HOME_WORK, cv, "id=? and stuId=?", new String[]{id, AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context)});
		}
		cur.close();
		// Closes the shared connection. The next call to getDB or to either getter reopens it.
		getDB().close();

	}

	/**
	 * Upserts the content column for one work under the current stuId key. The other columns of a
	 * newly inserted row stay null.
	 */
	public synchronized void savePagerInfo(String info, String id) {

		String sql = "select * from " + PC_HOME_WORK + " where id=? and stuId = ?";
		Cursor cur = getDB().rawQuery(sql, new String[] { String.valueOf(id),
				AccentZSharedPreferences.getStuId(context) + "/"
				+ AccentZSharedPreferences.getDomain(context) });
		ContentValues cv = new ContentValues();
		if (cur.getCount() == 0) {

			cv.put("content", info);
			cv.put("id", id);
			cv.put("stuId", AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context));
			getDB().insert(PC_HOME_WORK, null, cv);
		} else {
			cv.put("content", info);
			getDB().update(PC_HOME_WORK, cv, "id=? and stuId=?", new String[] { id, AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context) });
		}
		cur.close();
		getDB().close();
	}

	/**
	 * Upserts the answer and card-number columns together for one work under the current stuId
	 * key.
	 */
	public synchronized void savePagerOtherInfo(String allAnswer,
			String cardNum, String id) {

		String sql = "select * from " + PC_HOME_WORK + " where id=? and stuId = ?";
		Cursor cur = getDB().rawQuery(sql, new String[] { String.valueOf(id),
				AccentZSharedPreferences.getStuId(context) + "/"
				+ AccentZSharedPreferences.getDomain(context) });
		ContentValues cv = new ContentValues();
		if (cur.getCount() == 0) {

			cv.put("userAnswer", allAnswer);
			cv.put("stuCardNum", cardNum);
			cv.put("id", id);
			cv.put("stuId", AccentZSharedPreferences.getStuId(context) + "/"
					+ AccentZSharedPreferences.getDomain(context));
			getDB().insert(PC_HOME_WORK, null, cv);
		} else {
			cv.put("userAnswer", allAnswer);
			cv.put("stuCardNum", cardNum);
			getDB().update(PC_HOME_WORK, cv, "id=? and stuId=?", new String[] { id, AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context) });
		}
		cur.close();
		getDB().close();
	}

	/**
	 * Returns three entries per matching row, always in this order: content, stuCardNum,
	 * userAnswer, and any of them may be null. With no row the list is empty; with exactly one
	 * row, index 2 is the saved answer text.
	 */
	public synchronized ArrayList<String> getPageInfo(String id) {
		ArrayList<String> allInfo = new ArrayList<String>();
		String userid = AccentZSharedPreferences.getStuId(context) + "/"
				+ AccentZSharedPreferences.getDomain(context);
		Cursor cur = getDB().query(PC_HOME_WORK, null, "id = ? and stuId = ?",
				new String[] { id, userid }, null, null, null);
		while (cur.moveToNext()) {
			allInfo.add(cur.getString(cur.getColumnIndex("content")));
			allInfo.add(cur.getString(cur.getColumnIndex("stuCardNum")));
			allInfo.add(cur.getString(cur.getColumnIndex("userAnswer")));
		}
		cur.close();
		getDB().close();
		return allInfo;
	}

	/**
	 * Returns updateState of the last matching row, or 0 when no row matches.
	 */
	public synchronized int getWorkState(String id) {
		int state = 0;
		String sql = "select * from " + PC_HOME_WORK + " where id=? and stuId = ?";
		Cursor cur = getDB().rawQuery(sql, new String[] { String.valueOf(id),
				AccentZSharedPreferences.getStuId(context) + "/"
				+ AccentZSharedPreferences.getDomain(context) });
		while (cur.moveToNext()) {
			state = cur.getInt(cur.getColumnIndex("updateState"));
		}
		cur.close();
		getDB().close();
		return state;
	}

	/**
	 * Counts the current owner's unread pk messages, where unread means msg_is_new equals "0". Any
	 * exception gives 0.
	 */
	public int queryNewPkMsg() {
		int count = 0;
		Cursor cursor;
		try {
			cursor = getReadableDatabase().rawQuery(
					"select count(*) from " + MsgEntry.TABLE_NAME
							+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
							+ "= ? and " + MsgEntry.COLUMN_NAME_MSG_IS_NEW
							+ "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
					new String[] { "pk", "0", HomeActivity.MSG_OWNER });
			cursor.moveToFirst();
			// A count(*) query always returns one row, so after moveToFirst this check holds and
			// the count is read.
			if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {

		}
		return count;
	}

	/**
	 * Removes every pk message of the current owner with this pk id, read or unread.
	 */
	public void deleteMyChallengeMsg(String pkId) {
		getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_PK_ID + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "pk", pkId, HomeActivity.MSG_OWNER });
	}

	/**
	 * Returns every saved login from every domain, in the order SQLite returns them. login_time is
	 * read as text.
	 */
	public ArrayList<LoginInfoBean> getAllLoginInfo() {
		ArrayList<LoginInfoBean> allBean = new ArrayList<LoginInfoBean>();
		Cursor cur = getWritableDatabase().rawQuery(
				"select * from " + MsgEntry.TABLE_LOGIN, null);
		while (cur.moveToNext()) {
			LoginInfoBean bean = new LoginInfoBean();
			bean.provice = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_PROVINCE));
			bean.city = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_CITY));
			bean.school = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_SCHOOL));
			bean.domain = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_DOMAIN));
			bean.loginUser = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_USERNAME));
			bean.loginPass = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_USERPASS));
			bean.loginTime = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_TIME));
			allBean.add(bean);
		}
		return allBean;
	}

	/**
	 * Returns at most the three most recent logins for a domain. Rows are sorted by login_time
	 * descending, and "limit 0,3" keeps three rows starting at offset 0.
	 */
	public ArrayList<LoginInfoBean> getThreeColumnLoginInfo(String domain) {
		ArrayList<LoginInfoBean> allBean = new ArrayList<LoginInfoBean>();
		Cursor cur = getWritableDatabase().rawQuery(
				"select * from " + MsgEntry.TABLE_LOGIN + " where "
						+ MsgEntry.COLUMN_NAME_LOGIN_DOMAIN + "=? order by " + MsgEntry.COLUMN_NAME_LOGIN_TIME
						+ " desc limit 0,3", new String[] { String.valueOf(domain) });
		while (cur.moveToNext()) {
			LoginInfoBean bean = new LoginInfoBean();
			bean.provice = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_PROVINCE));
			bean.city = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_CITY));
			bean.school = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_SCHOOL));
			bean.domain = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_DOMAIN));
			bean.loginUser = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_USERNAME));
			bean.loginPass = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_USERPASS));
			bean.loginTime = cur.getString(cur
					.getColumnIndex(MsgEntry.COLUMN_NAME_LOGIN_TIME));
			Utils.Loge(this.getClass(), "数据库中存储的记录 = " + bean.toString());
			allBean.add(bean);
		}
		return allBean;
	}

	/**
	 * Counts the current owner's unread "homework" messages. getReadableDatabase reopens a closed
	 * connection, so the isOpen check passes unless opening itself throws; exceptions give 0.
	 */
	public int queryHomeworkMsg() {
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "homework", "0", HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * Same unread count as queryHomeworkMsg, for messages of type "WordTalentShow".
	 */
	public int querySpellMatchMsg() {
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "WordTalentShow", "0",
								HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 查询是否有用户新增的错词集的消息
	 * 
	 * @return
	 */
	public int queryWrongWordsMsg() {
		// Unread count for type "msg_choose_dancishuliang". updateWordWrongContsMsg clears these
		// rows.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "msg_choose_dancishuliang", "0",
								HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 查询是否有图文留言新消息
	 * 
	 * @return
	 */
	public int queryTuwenMessageMsg() {
		// Unread count for type "VideoHomework". updateTuWenHomeworktMsg removes these rows.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "VideoHomework", "0",
								HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 查询微课测试新消息
	 * 
	 * @return
	 */
	public int queryLittleCourseHomeWorkMsg() {
		// Unread count for type "msg_ListenExamHomeWork_video". deletlittleCourseMsg removes these
		// rows.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "msg_ListenExamHomeWork_video", "0",
								HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 根据类型查询书架消息
	 * 
	 * @param type 消息类型
	 * @return
	 */
	public int querySomeTypeHworkMsg(String type) {
		// General form of the unread counters: any msg_type passed in, limited to msg_is_new "0"
		// and the current owner. deletSomeTyepMsg is the matching delete.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { type, "0", HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 查询导师作业消息
	 * 
	 * @return
	 */
	public int queryDirectorHomeWorkMsg() {
		// Unread count for type "msg_haveDirectorHomework". deletDirectorMsg removes these rows.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "msg_haveDirectorHomework", "0",
								HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Unlike the other counters, this one filters on msg_from instead of msg_type and ignores
	 * msg_is_new, so read and unread messages are both counted. It has no try block, so a database
	 * error reaches the caller.
	 */
	public int querydomainsystemmessageMessageMsg() {
		int count = 0;
		Cursor cursor;
		cursor = getReadableDatabase().rawQuery(
				"select count(*) from " + MsgEntry.TABLE_NAME + " where "
						+ MsgEntry.COLUMN_NAME_MSG_FROM + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "domain_system_message", HomeActivity.MSG_OWNER });
		cursor.moveToFirst();
		if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
			count = cursor.getInt(0);
		}
		return count;
	}

	/**
	 * 查看机考消息
	 * 
	 * @return
	 */
	public int queryMockMessageMsg() {
		// Unread count for type "OnlineExam". updateMockHomeworktMsg removes these rows.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "OnlineExam", "0", HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Clears the OnlineExam tip by deleting those messages rather than marking them read, and
	 * returns the number of rows deleted. The other update...Msg methods that clear a tip work the
	 * same way.
	 */
	public int updateMockHomeworktMsg() {
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "OnlineExam", HomeActivity.MSG_OWNER });
	}

	/**
	 * 查询配音作业消息
	 * 
	 * @return
	 */
	public int queryDubHomeWorkMsg() {
		// Unread count for type "DubHomeWork". updateDubHomeWorktMsg removes these rows.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "DubHomeWork", "0",
								HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Deletes all "homework" messages of the current owner, so queryHomeworkMsg returns 0
	 * afterwards.
	 */
	public int updateHomeworktMsg() {
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "homework", HomeActivity.MSG_OWNER });
	}

	/**
	 * 清除错词集变化的tips
	 * 
	 * @return
	 */
	public int updateWordWrongContsMsg() {
		// Deletes the current owner's "msg_choose_dancishuliang" messages and returns how many
		// were removed.
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "msg_choose_dancishuliang", HomeActivity.MSG_OWNER });
	}

	/**
	 * 删除图文留言新消息
	 * 
	 * @return
	 */
	public int updateTuWenHomeworktMsg() {
		// Deletes the current owner's "VideoHomework" messages.
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "VideoHomework", HomeActivity.MSG_OWNER });
	}

	/**
	 * 删除微课测试新消息
	 * 
	 * @return
	 */
	public int deletlittleCourseMsg() {
		// Deletes the current owner's "msg_ListenExamHomeWork_video" messages.
		return getWritableDatabase()
				.delete(MsgEntry.TABLE_NAME,
						MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "msg_ListenExamHomeWork_video",
								HomeActivity.MSG_OWNER });
	}

	/**
	 * 删除导师作业新消息
	 * 
	 * @return
	 */
	public int deletDirectorMsg() {
		// Deletes the current owner's "msg_haveDirectorHomework" messages.
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "msg_haveDirectorHomework",
						HomeActivity.MSG_OWNER });
	}

	/**
	 * 删除书架消息 某种类型的书架消息
	 * 
	 * @param type 类型
	 * @return
	 */
	public int deletSomeTyepMsg(String type) {
		// Deletes every message of the given type for the current owner, read or unread.
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { type, HomeActivity.MSG_OWNER });
	}

	/**
	 * 清楚拼词闯关的新结果的小红点提示
	 * 
	 * @return
	 */
	public int updateSpellMatchMsg() {
		// Deletes the current owner's "WordTalentShow" messages, which clears the count from
		// querySpellMatchMsg.
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "WordTalentShow", HomeActivity.MSG_OWNER });
	}

	// 清除配音作新结果的小红点提示
	public int updateDubHomeWorktMsg() {
		// Deletes the current owner's "DubHomeWork" messages.
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "DubHomeWork", HomeActivity.MSG_OWNER });
	}

	/**
	 * 查询是否有新的系统消息：老师已读消息 + 系统消息
	 * 
	 * @return
	 */
	public int queryNewSystemMessageMsg() {
		// Counts unread messages of type "check" and type "system" together. The parentheses make
		// the OR group apply first. Without them, AND binds tighter, and the query would count
		// every check message of any owner, read or not.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where (" + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? or " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ?)" + " and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "check", "system", "0",
								HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * 查询所有的好友请求
	 * 
	 * @return
	 */
	public MsgCursor queryFriendRequestMsg() {
		// Returns all friend_request messages of the current owner in a MsgCursor. The caller
		// positions it, reads each row with getMsg, and must close it.
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", HomeActivity.MSG_OWNER }, null, null,
				null);
		return new MsgCursor(cursor);
	}

	/**
	 * 查询某人的好友请求消息
	 * 
	 * @param userName
	 *            消息的发起人
	 * 
	 * @return
	 */
	public boolean queryFriendRequestMsg(String userName) {
		// True when at least one friend_request from this sender exists for the current owner.
		// After moveToFirst, a cursor with rows is neither before the first row nor after the
		// last.
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_FROM + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", userName, HomeActivity.MSG_OWNER }, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			return !cursor.isBeforeFirst() && !cursor.isAfterLast();
		} else {
			return false;
		}
	}

	/**
	 * 查询新的好友请求消息
	 * 
	 * @param userName
	 * @return
	 */
	public boolean queryNewFriendRequestMsgByName(String userName) {
		// Like the method above, but also requires msg_type_value "0", so it finds only requests
		// still in that state.
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_FROM + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_TYPE_VALUE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", userName, "0", HomeActivity.MSG_OWNER }, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			return !cursor.isBeforeFirst() && !cursor.isAfterLast();
		} else {
			return false;
		}
	}

	/**
	 * 删除某人某类的消息
	 * 
	 * @param userName
	 */
	public void deleteFriendRequestMsg(String userName) {
		// Deletes every friend_request message from this sender for the current owner.
		getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_FROM + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", userName, HomeActivity.MSG_OWNER });
	}

	/**
	 * 更新好友消息
	 * 
	 * @param id
	 * @param status
	 * @return
	 */
	public int updateFriendRequestMsg(String id, String status) {
		// Sets msg_type_value on one friend_request row chosen by its _id, which MsgCursor.getMsg
		// exposes through Msg.setId. Returns the number of rows changed, which is 0 when the id is
		// not a friend request of this owner.
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_MSG_TYPE_VALUE, status);
		return getWritableDatabase().update(
				MsgEntry.TABLE_NAME,
				cv,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry._ID
						+ "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", id, HomeActivity.MSG_OWNER });
	}

	/**
	 * Sets msg_type_value on every friend_request from this sender for the current owner.
	 */
	public int updateFriendRequestMsgByUserName(String from, String status) {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_MSG_TYPE_VALUE, status);
		return getWritableDatabase().update(
				MsgEntry.TABLE_NAME,
				cv,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_FROM
						+ "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", from, HomeActivity.MSG_OWNER });
	}

	/**
	 * 查询未读的好友请求
	 * 
	 * @return
	 */
	public int queryNewFriendRequestMsg() {
		// Counts unread friend requests; any exception gives 0.
		int count = 0;
		Cursor cursor;
		try {
			cursor = getReadableDatabase().rawQuery(
					"select count(*) from " + MsgEntry.TABLE_NAME
							+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
							+ "= ? and " + MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
					new String[] { "friend_request", "0", HomeActivity.MSG_OWNER });
			cursor.moveToFirst();
			if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Marks all of the current owner's unread friend requests as read by setting msg_is_new to
	 * "1", and returns how many changed.
	 */
	public int updateNewFriendRequestMsg() {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_MSG_IS_NEW, "1");
		return getWritableDatabase().update(
				MsgEntry.TABLE_NAME,
				cv,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", "0", HomeActivity.MSG_OWNER });
	}

	/**
	 * Marks a single friend request, chosen by _id, as read.
	 */
	public int updateNewFriendRequestMsgById(String id) {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_MSG_IS_NEW, "1");
		return getWritableDatabase().update(
				MsgEntry.TABLE_NAME,
				cv,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry._ID
						+ "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "friend_request", id, HomeActivity.MSG_OWNER });
	}

	/**
	 * 查询所有的老师已读消息
	 * 
	 * @return
	 */
	public MsgCursor queryTeacherReadMsg() {
		// Returns the owner's check messages newest first, ordered by msg_time descending.
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "check", HomeActivity.MSG_OWNER }, null, null,
				MsgEntry.COLUMN_NAME_MSG_TIME + " desc");
		return new MsgCursor(cursor);
	}

	/**
	 * 查询未读的老师已读消息数量
	 * 
	 * @return
	 */
	public int queryNewTeacherReadMsg() {
		// This counter has no try block, so a database error reaches the caller instead of giving
		// 0.
		int count = 0;
		Cursor cursor;
		cursor = getReadableDatabase().rawQuery(
				"select count(*) from " + MsgEntry.TABLE_NAME + " where "
						+ MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "check", "0", HomeActivity.MSG_OWNER });
		cursor.moveToFirst();
		if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
			count = cursor.getInt(0);
		}
		return count;
	}

	/**
	 * Deletes all check messages of the current owner.
	 */
	public int updateTeacherReadMsg() {
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "check", HomeActivity.MSG_OWNER });
	}

	/**
	 * 查询所有的系统动态消息
	 * 
	 * @return
	 */
	public MsgCursor querySystemDynamicMsg() {
		// Returns the owner's system messages newest first.
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "system", HomeActivity.MSG_OWNER }, null, null,
				MsgEntry.COLUMN_NAME_MSG_TIME + " desc");
		return new MsgCursor(cursor);
	}

	/**
	 * 查询未读的系统动态数量
	 * 
	 * @return
	 */
	public int queryNewSystemDynamicMsg() {
		// Counts unread system messages. Like queryNewTeacherReadMsg, it lets exceptions reach the
		// caller.
		int count = 0;
		Cursor cursor;
		cursor = getReadableDatabase().rawQuery(
				"select count(*) from " + MsgEntry.TABLE_NAME + " where "
						+ MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "system", "0", HomeActivity.MSG_OWNER });
		cursor.moveToFirst();
		if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
			count = cursor.getInt(0);
		}
		return count;
	}

	/**
	 * Deletes all system messages of the current owner.
	 */
	public int updateSystemDynamicMsg() {
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "system", HomeActivity.MSG_OWNER });
	}

	/**
	 * Returns the owner's pk messages newest first.
	 */
	public MsgCursor queryMyChallengeMsg() {
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "pk", HomeActivity.MSG_OWNER }, null, null,
				MsgEntry.COLUMN_NAME_MSG_TIME + " desc");
		return new MsgCursor(cursor);
	}

	/**
	 * Returns the current owner's pk messages with this pk id, in table order.
	 */
	public MsgCursor queryMyChallengeMsgByPkId(String pkId) {
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_PK_ID + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "pk", pkId, HomeActivity.MSG_OWNER }, null, null,
				null);
		return new MsgCursor(cursor);
	}

	/**
	 * Updates the type value, content and read flag of the owner's pk message whose pk id equals
	 * msg.getMsgPkId. The stored msg_time and sender stay as they were.
	 */
	public int updateMyChallengeMsgByPkId(Msg msg) {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_MSG_TYPE_VALUE,
				msg.getMsgTypeValue());
		cv.put(MsgEntry.COLUMN_NAME_MSG_CONTNET, msg.getMsgContent());
		cv.put(MsgEntry.COLUMN_NAME_MSG_IS_NEW, msg.getIsNew());
		return getWritableDatabase()
				.update(MsgEntry.TABLE_NAME,
						cv,
						MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_PK_ID + " = ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "pk", msg.getMsgPkId(), HomeActivity.MSG_OWNER });
	}

	/**
	 * Returns msg_time of the last row carrying this pk id, or 0 when none exists. This lookup
	 * filters on pk id only, not on msg_type or owner.
	 */
	public long getMyChallengeMsgTime(String pkid) {
		long time = 0;
		Cursor cursor = getReadableDatabase().query(MsgEntry.TABLE_NAME,
				new String[] { MsgEntry.COLUMN_NAME_MSG_TIME },
				MsgEntry.COLUMN_NAME_MSG_PK_ID + "= ?", new String[] { pkid },
				null, null, null);
		if (cursor == null) {
			time = 0;
		} else {
			while (cursor.moveToNext()) {
				time = cursor.getLong(cursor
						.getColumnIndex(MsgEntry.COLUMN_NAME_MSG_TIME));
			}
		}
		return time;
	}

	/**
	 * 根据pkid 查询PK的消息
	 * 
	 * @param pkId
	 * @return
	 */
	public boolean queryPkMsgByPkId(String pkId) {
		// True when the current owner already has a pk message with this pk id.
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME,
				null,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
						+ MsgEntry.COLUMN_NAME_MSG_PK_ID + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "pk", pkId, HomeActivity.MSG_OWNER }, null, null,
				null);
		if (cursor == null) {
			return false;
		} else {
			cursor.moveToFirst();
			return !cursor.isBeforeFirst() && !cursor.isAfterLast();
		}
	}

	/**
	 * Marks the owner's unread pk messages with this pk id as read.
	 */
	public int updateMyPkMsg(String pkId) {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_MSG_IS_NEW, "1");
		return getWritableDatabase()
				.update(MsgEntry.TABLE_NAME,
						cv,
						MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_PK_ID + "= ?",
						new String[] { "pk", "0", HomeActivity.MSG_OWNER, pkId });
	}

	/**
	 * 添加好友
	 * 
	 * @param id
	 * @param status
	 * @return
	 */
	public long insertFriend(String id, String status) {
		// Adds a friend row under the current owner and returns its row id, or -1. It does not
		// look for an existing row with the same friend id, so repeated calls add repeated rows.
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_FIREND_ID, id);
		cv.put(MsgEntry.COLUMN_NAME_FRIEND_STATUS, status);
		cv.put(MsgEntry.COLUMN_NAME_FRIEND_OWNER, HomeActivity.MSG_OWNER);
		return getWritableDatabase().insert(MsgEntry.TABLE_NAME_FRIEND, null,
				cv);
	}

	/**
	 * 查询是否有好友
	 * 
	 * @return
	 */
	public boolean queryFriends() {
		// True when the current owner has at least one friend row.
		Cursor cursor = getReadableDatabase().query(MsgEntry.TABLE_NAME_FRIEND,
				null, MsgEntry.COLUMN_NAME_FRIEND_OWNER + "= ?",
				new String[] { HomeActivity.MSG_OWNER }, null, null, null);
		if (cursor == null) {
			return false;
		} else {
			cursor.moveToFirst();
			return !cursor.isBeforeFirst() && !cursor.isAfterLast();
		}
	}

	/**
	 * 更新好友关系
	 * 
	 * @param id
	 * @param result
	 * @return
	 */
	public int updateFriendById(String id, String result) {
		// Sets the status of the owner's friend rows with this id and returns the number changed.
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_FRIEND_STATUS, result);
		return getWritableDatabase().update(MsgEntry.TABLE_NAME_FRIEND,
				cv,
				MsgEntry.COLUMN_NAME_FIREND_ID + "= ? and " + MsgEntry.COLUMN_NAME_FRIEND_OWNER + "= ?",
				new String[] { id, HomeActivity.MSG_OWNER });
	}

	/**
	 * 根据id查找好友状态
	 * 
	 * @param id
	 * @return
	 */
	public String queryFriendStatusById(String id) {
		// Returns the status of the first matching friend row, or an empty string when there is
		// none or reading fails.
		String status = "";
		Cursor cursor = getReadableDatabase().query(
				MsgEntry.TABLE_NAME_FRIEND,
				new String[] { MsgEntry.COLUMN_NAME_FRIEND_STATUS },
				MsgEntry.COLUMN_NAME_FIREND_ID + "= ? and " + MsgEntry.COLUMN_NAME_FRIEND_OWNER + "= ?",
				new String[] { id, HomeActivity.MSG_OWNER }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				status = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_NAME_FRIEND_STATUS));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return status;
	}

	/**
	 * Inserts one score row and then closes the helper. The isZip flag is stored in reserve1. The
	 * columns from starttime to uploadurl are NOT NULL with defaults, but a default applies only
	 * to a column left out of the ContentValues. These model fields therefore need values for the
	 * insert to succeed; a failed insert returns -1.
	 */
	public long insertAuditionsScoreModle(
			AuditionsScoreModle auditionsScoreModle) {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_NAME_USERID, auditionsScoreModle.userId);
		cv.put(MsgEntry.COLUMN_NAME_DOMAIN, auditionsScoreModle.domain);
		cv.put(MsgEntry.COLUMN_NAME_DEFINEDMATCHID,
				auditionsScoreModle.definedMatchId);
		cv.put(MsgEntry.COLUMN_NAME_SCORE, auditionsScoreModle.score);
		cv.put(MsgEntry.COLUMN_NAME_CHECKTIMESTAMP,
				auditionsScoreModle.checkTimestamp);
		cv.put(MsgEntry.COLUMN_NAME_MATCHTYPE, auditionsScoreModle.matchType);
		cv.put(MsgEntry.COLUMN_NAME_MONGODeFINEDID,
				auditionsScoreModle.mongoDefinedId);
		cv.put(MsgEntry.COLUMN_NAME_SYLLABLESUM,
				auditionsScoreModle.syllableSum);
		cv.put(MsgEntry.COLUMN_NAME_GOODSYLLABLE,
				auditionsScoreModle.goodSyllable);
		cv.put(MsgEntry.COLUMN_NAME_GENERALSYLLABLE,
				auditionsScoreModle.generalSyllable);
		cv.put(MsgEntry.COLUMN_NAME_BADSYLLABLE,
				auditionsScoreModle.badSyllable);
		cv.put(MsgEntry.COLUMN_NAME_INTEGRITYDEGREE,
				auditionsScoreModle.integrityDegree);
		cv.put(MsgEntry.COLUMN_NAME_SOUNDRECORDINGURL,
				auditionsScoreModle.soundRecordingUrl);
		cv.put(MsgEntry.COLUMN_NAME_UPLOADRESULT_SCORE,
				auditionsScoreModle.uploadScoreResult);
		cv.put(MsgEntry.COLUMN_NAME_UPLOADRESULT_AUDIO,
				auditionsScoreModle.uploadAudioResult);
		cv.put(MsgEntry.COLUMN_NAME_TERMINALTYPE,
				auditionsScoreModle.terminalType);
		cv.put(MsgEntry.COLUMN_NAME_PCRECORDID, auditionsScoreModle.pcRecordId);
		cv.put(MsgEntry.COLUMN_NAME_STARTTIME, auditionsScoreModle.startTime);
		cv.put(MsgEntry.COLUMN_NAME_ENDTIME, auditionsScoreModle.endTime);
		cv.put(MsgEntry.COLUMN_NAME_UPLOADURL, auditionsScoreModle.uploadUrl);
		cv.put(MsgEntry.COLUMN_NAME_RESERVE_1, auditionsScoreModle.isZip);
		long changCulumn = getWritableDatabase().insert(
				MsgEntry.TABLE_AUDITIONS_SCORE, null, cv);
		this.close();
		return changCulumn;
	}

	/**
	 * Stores a list of scores, replacing existing ones. For each score, any stored row with the
	 * same checkTimestamp and userId is deleted first; all new rows are then inserted in one
	 * transaction. The checks and deletes run one at a time outside the transaction, and each of
	 * those helpers closes the connection. Two scores with the same key in one list are both
	 * inserted, because every check runs before any insert. This path does not write reserve1.
	 */
	public void batchInsertAuditionsScoreModle(
			List<AuditionsScoreModle> auditionsScoreModles) {
		List<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (AuditionsScoreModle auditionsScoreModle : auditionsScoreModles) {
			// The replace step: the stored score with the same timestamp and user is removed
			// before the new values are queued.
			if (hasAuditionsScore(auditionsScoreModle.checkTimestamp, auditionsScoreModle.userId)) {
				deleteAuditionsScoreModle(
						auditionsScoreModle.checkTimestamp, auditionsScoreModle.userId);
			}
			ContentValues cv = new ContentValues();
			cv.put(MsgEntry.COLUMN_NAME_USERID, auditionsScoreModle.userId);
			cv.put(MsgEntry.COLUMN_NAME_DOMAIN, auditionsScoreModle.domain);
			cv.put(MsgEntry.COLUMN_NAME_DEFINEDMATCHID,
					auditionsScoreModle.definedMatchId);
			cv.put(MsgEntry.COLUMN_NAME_SCORE, auditionsScoreModle.score);
			cv.put(MsgEntry.COLUMN_NAME_CHECKTIMESTAMP,
					auditionsScoreModle.checkTimestamp);
			cv.put(MsgEntry.COLUMN_NAME_MATCHTYPE,
					auditionsScoreModle.matchType);
			cv.put(MsgEntry.COLUMN_NAME_MONGODeFINEDID,
					auditionsScoreModle.mongoDefinedId);
			cv.put(MsgEntry.COLUMN_NAME_SYLLABLESUM,
					auditionsScoreModle.syllableSum);
			cv.put(MsgEntry.COLUMN_NAME_GOODSYLLABLE,
					auditionsScoreModle.goodSyllable);
			cv.put(MsgEntry.COLUMN_NAME_GENERALSYLLABLE,
					auditionsScoreModle.generalSyllable);
			cv.put(MsgEntry.COLUMN_NAME_BADSYLLABLE,
					auditionsScoreModle.badSyllable);
			cv.put(MsgEntry.COLUMN_NAME_INTEGRITYDEGREE,
					auditionsScoreModle.integrityDegree);
			cv.put(MsgEntry.COLUMN_NAME_SOUNDRECORDINGURL,
					auditionsScoreModle.soundRecordingUrl);
			cv.put(MsgEntry.COLUMN_NAME_UPLOADRESULT_SCORE,
					auditionsScoreModle.uploadScoreResult);
			cv.put(MsgEntry.COLUMN_NAME_UPLOADRESULT_AUDIO,
					auditionsScoreModle.uploadAudioResult);
			cv.put(MsgEntry.COLUMN_NAME_TERMINALTYPE,
					auditionsScoreModle.terminalType);
			cv.put(MsgEntry.COLUMN_NAME_PCRECORDID,
					auditionsScoreModle.pcRecordId);
			cv.put(MsgEntry.COLUMN_NAME_STARTTIME,
					auditionsScoreModle.startTime);
			cv.put(MsgEntry.COLUMN_NAME_ENDTIME, auditionsScoreModle.endTime);
			cv.put(MsgEntry.COLUMN_NAME_UPLOADURL,
					auditionsScoreModle.uploadUrl);
			contentValues.add(cv);
		}
		// The connection is fetched only after the loop, because hasAuditionsScore and
		// deleteAuditionsScoreModle close the helper.
		SQLiteDatabase dataBase = this.getWritableDatabase();
		dataBase.beginTransaction();
		for (ContentValues value : contentValues) {
			dataBase.insert(MsgEntry.TABLE_AUDITIONS_SCORE, null,
					value);
		}
		
		// insert returns -1 for a failed row instead of throwing, so one bad row does not keep the
		// other rows from committing.
		dataBase.setTransactionSuccessful();
		dataBase.endTransaction();
		dataBase.close();
	}

	/**
	 * Deletes every score with this timestamp and user, returns the number removed, and then
	 * closes the helper.
	 */
	public int deleteAuditionsScoreModle(String checkTimestamp, String userId) {
		int changCulumn = getWritableDatabase().delete(
				MsgEntry.TABLE_AUDITIONS_SCORE,
				MsgEntry.COLUMN_NAME_CHECKTIMESTAMP + " = ? and "
						+ MsgEntry.COLUMN_NAME_USERID + " = ?",
				new String[] { checkTimestamp, userId });
		this.close();
		return changCulumn;
	}

	/**
	 * Keeps one row from each group of scores that share user, domain, match id, score and
	 * timestamp, and deletes the rest. The subquery picks one _id per group and is wrapped in a
	 * derived table named b.
	 */
	private void delRepeatData() {
		final String sql = "delete from auditions_score where _id not in "
				+ "( select * from ( select _id from auditions_score group by user_id,user_domain,definedmatchid,score,checktimestamp)b);";
		this.getWritableDatabase().execSQL(sql);
		this.close();
	}

	/**
	 * True when any score with this timestamp and user exists. Closes the helper afterwards.
	 */
	public boolean hasAuditionsScore(String checkTimestamp, String userId) {

		final String sql = "select _id from "
				+ MsgEntry.TABLE_AUDITIONS_SCORE + " where "
				+ MsgEntry.COLUMN_NAME_CHECKTIMESTAMP + " = ? and "
				+ MsgEntry.COLUMN_NAME_USERID + " = ?";

		Cursor cursor = this.getReadableDatabase().rawQuery(sql,
				new String[] { checkTimestamp, userId });
		boolean hasAuditionsScore = false;
		if (cursor.getCount() > 0) {
			hasAuditionsScore = true;
		}
		cursor.close();
		this.close();
		return hasAuditionsScore;
	}

	/**
	 * 根据时间查询成绩对象
	 */
	public AuditionsScoreModle queryAppointAuditionsScoreModle(final String checkTimestamp,
			final String userId) {
		// Returns the first score with this timestamp and user, or null when none exists. reserve1
		// is not read back.
		final String sql = "select * from "
				+ MsgEntry.TABLE_AUDITIONS_SCORE + " where "
				+ MsgEntry.COLUMN_NAME_CHECKTIMESTAMP + " = ? and "
				+ MsgEntry.COLUMN_NAME_USERID
				+ " = ?";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { checkTimestamp, userId });
		AuditionsScoreModle modle = null;
		if (cursor.moveToFirst()) {
			modle = new AuditionsScoreModle();
			modle.userId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_USERID));
			modle.domain = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_DOMAIN));
			modle.definedMatchId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_DEFINEDMATCHID));
			modle.score = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_SCORE));
			modle.matchType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_MATCHTYPE));
			modle.mongoDefinedId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_MONGODeFINEDID));
			modle.soundRecordingUrl = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_SOUNDRECORDINGURL));
			modle.checkTimestamp = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_CHECKTIMESTAMP));
			modle.syllableSum = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_SYLLABLESUM));
			modle.goodSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_GOODSYLLABLE));
			modle.generalSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_GENERALSYLLABLE));
			modle.badSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_BADSYLLABLE));
			modle.integrityDegree = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_INTEGRITYDEGREE));
			modle.uploadScoreResult = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADRESULT_SCORE));
			modle.uploadAudioResult = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADRESULT_AUDIO));
			modle.terminalType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_TERMINALTYPE));
			modle.pcRecordId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_PCRECORDID));
			modle.startTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_STARTTIME));
			modle.endTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_ENDTIME));
			modle.uploadUrl = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADURL));
		}
		cursor.close();
		this.close();
		return modle;
	}

	/**
	 * 查询这个用户在指定时间段内的成绩
	 */
	public List<AuditionsScoreModle> queryAllAuditionsScoreModle(
			final String userId, long startTime, long endTime, int count) {

		// Returns up to count scores of the user inside a start and end time window, oldest check
		// time first. starttime and endtime are text columns and the bounds are quoted, so the
		// comparison is textual: '999' >= '1000' holds. Stored times and bounds must have the same
		// number of digits to compare like numbers. SQLite treats a negative limit as no limit, so
		// count -1 returns all rows.
		List<AuditionsScoreModle> modles = new ArrayList<AuditionsScoreModle>();

		final String sql = "select * from " + MsgEntry.TABLE_AUDITIONS_SCORE
				+ " where " + MsgEntry.COLUMN_NAME_USERID
				+ " = ? and " + MsgEntry.COLUMN_NAME_STARTTIME + " >= '" + startTime + "' and "
				+ MsgEntry.COLUMN_NAME_ENDTIME + " <='" + endTime + "' order by "
				+ MsgEntry.COLUMN_NAME_CHECKTIMESTAMP
				+ " asc limit " + count;

		Cursor cursor = this.getReadableDatabase().rawQuery(sql,
				new String[] { userId });
		while (cursor.moveToNext()) {
			AuditionsScoreModle modle = new AuditionsScoreModle();
			modle.userId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_USERID));
			modle.domain = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_DOMAIN));
			modle.definedMatchId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_DEFINEDMATCHID));
			modle.score = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_SCORE));
			modle.matchType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_MATCHTYPE));
			modle.mongoDefinedId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_MONGODeFINEDID));
			modle.soundRecordingUrl = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_SOUNDRECORDINGURL));
			modle.checkTimestamp = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_CHECKTIMESTAMP));
			modle.syllableSum = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_SYLLABLESUM));
			modle.goodSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_GOODSYLLABLE));
			modle.generalSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_GENERALSYLLABLE));
			modle.badSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_BADSYLLABLE));
			modle.integrityDegree = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_INTEGRITYDEGREE));
			modle.uploadScoreResult = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADRESULT_SCORE));
			modle.uploadAudioResult = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADRESULT_AUDIO));
			modle.terminalType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_TERMINALTYPE));
			modle.pcRecordId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_PCRECORDID));
			modle.startTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_STARTTIME));
			modle.endTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_ENDTIME));
			modle.uploadUrl = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADURL));
			modles.add(modle);
		}
		cursor.close();
		this.close();
		return modles;
	}

	/**
	 * 查询用户在指定域和比赛下的成绩
	 * 
	 * @param userId
	 * @param domain
	 * @param matchId
	 * @param count
	 * @return
	 */
	public List<AuditionsScoreModle> queryAllAuditionsScoreModle(
			final String userId, final String domain,
			final String matchId, int count) {

		// Returns up to count scores for one user, domain and match, oldest check time first. The
		// three filters are bound as arguments, while count is concatenated into the limit clause.
		List<AuditionsScoreModle> modles = new ArrayList<AuditionsScoreModle>();

		final String sql = "select * from " + MsgEntry.TABLE_AUDITIONS_SCORE
				+ " where " + MsgEntry.COLUMN_NAME_USERID
				+ " = ? and " + MsgEntry.COLUMN_NAME_DOMAIN + " = ? and "
				+ MsgEntry.COLUMN_NAME_DEFINEDMATCHID + " = ? order by "
				+ MsgEntry.COLUMN_NAME_CHECKTIMESTAMP
				+ " asc limit " + count;
		Cursor cursor = this.getReadableDatabase().rawQuery(sql,
				new String[] { userId, domain, matchId });
		while (cursor.moveToNext()) {
			AuditionsScoreModle modle = new AuditionsScoreModle();
			modle.userId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_USERID));
			modle.domain = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_DOMAIN));
			modle.definedMatchId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_DEFINEDMATCHID));
			modle.score = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_SCORE));
			modle.matchType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_MATCHTYPE));
			modle.mongoDefinedId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_MONGODeFINEDID));
			modle.soundRecordingUrl = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_SOUNDRECORDINGURL));
			modle.checkTimestamp = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_CHECKTIMESTAMP));
			modle.syllableSum = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_SYLLABLESUM));
			modle.goodSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_GOODSYLLABLE));
			modle.generalSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_GENERALSYLLABLE));
			modle.badSyllable = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_BADSYLLABLE));
			modle.integrityDegree = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_INTEGRITYDEGREE));
			modle.uploadScoreResult = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADRESULT_SCORE));
			modle.uploadAudioResult = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADRESULT_AUDIO));
			modle.terminalType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_TERMINALTYPE));
			modle.pcRecordId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_PCRECORDID));
			modle.startTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_STARTTIME));
			modle.endTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_ENDTIME));
			modle.uploadUrl = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_NAME_UPLOADURL));
			modles.add(modle);
		}
		cursor.close();
		this.close();
		return modles;
	}

	/**
	 * Writes homework from LatestInfo objects. An entry without items becomes one summary row,
	 * unless a row for the same user and hwid already exists. An entry with items gets one row per
	 * item; for the follow-work types, an older row for the same lesson is deleted first and the
	 * download flag comes from the lesson status. Inserts are collected and run in one transaction
	 * at the end. Any exception is logged, and no row of the batch is inserted, though deletes
	 * already made stay done.
	 */
	public void addPhoneWorkModle(List<LatestInfo> modles) {
		try {
		List<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (LatestInfo pwm : modles) {
			// A stored summary row is never updated by this path; an existing one simply causes
			// the entry to be skipped.
			if (pwm == null || pwm.homeWork == null || pwm.homeWork.isEmpty()) {
				boolean has = hasPhoneWorkModle(pwm.userId, pwm.id);
				if (has) {
					continue;
				}
				ContentValues cv = getPhoneWorkModleContentValues(pwm);
				contentValues.add(cv);
			} else {
				for (LatestHomeWorkInfo hw : pwm.homeWork) {

					if (pwm.homeWorkType
							.equals((Constant.FOLLOW_WORK))
							|| pwm.homeWorkType
							.equals(Constant.FOLLOW_WORK_holiday)) {
						boolean has = hasPhoneWorkModleForLesson(pwm.userId,
								pwm.id, String.valueOf(hw.bookId),
								String.valueOf(hw.lessonId));
						AccentZApplication azpplication = (AccentZApplication) context
								.getApplicationContext();
						// lessonId must parse as a long. A non-numeric value throws, and the outer
						// catch abandons the whole batch.
						int status = DatabaseUtil.getLessonStatusByLog(
								azpplication.getDatabase(),
								Long.parseLong(hw.lessonId), hw.bookId);
						// Only status 1 from the lesson record counts as downloaded. Every other
						// value, including the one for a missing lesson, stores the not-downloaded
						// flag.
						if (status == 1) {
							hw.isDownLoaded = DbManage.DOWNLOAD_STATUS;
						} else {
							hw.isDownLoaded = DbManage.UNDOWNLOAD_STATUS;
						}
						// An older row for the same user, homework, book and lesson is deleted so
						// that the fresh item replaces it.
						if (has) {
							delPhoneWorkModleForLesson(pwm.userId, pwm.id,
									String.valueOf(hw.bookId),
									String.valueOf(hw.lessonId));
						}

						if (!TextUtils.isEmpty(hw.isBuckleWords)) {
							// Word settings are packed into storage with a ### separator:
							// isBuckleWords "1" and importWords "a,b" become "1###a,b".
							hw.storage = hw.isBuckleWords + "###" + hw.importWords;
						}
					}
					// Every item repeats the summary columns of its LatestInfo and adds its own
					// book, lesson and state values. The exam id is stored as an empty string on
					// this path.
					ContentValues cv = getPhoneWorkModleContentValues(pwm);
					cv.put(MsgEntry.COLUMN_HW_BOOKID, hw.bookId);
					cv.put(MsgEntry.COLUMN_HW_LESSONID, hw.lessonId);
					cv.put(MsgEntry.COLUMN_HW_EXAMID, "");
					cv.put(MsgEntry.COLUMN_HW_TITLE, hw.title);
					cv.put(MsgEntry.COLUMN_HW_BOOKNAME, hw.bookName);
					cv.put(MsgEntry.COLUMN_HW_LESSONNAME, hw.lessonName);
					cv.put(MsgEntry.COLUMN_HW_GREYMARKER, hw.greyMarker);
					cv.put(MsgEntry.COLUMN_HW_HAS_DOWNLOAD, hw.isDownLoaded);
					cv.put(MsgEntry.COLUMN_HW_STORAGE, hw.storage);
					cv.put(MsgEntry.COLUMN_HW_WORKMODE, hw.workMode);
					cv.put(MsgEntry.COLUMN_HW_DOWNLOAD, hw.download);
					cv.put(MsgEntry.COLUMN_HW_DOWNLOAD2, hw.download2);
					cv.put(MsgEntry.COLUMN_fieldDistinction,
							hw.fieldDistinction);
					cv.put(MsgEntry.COLUMN_HW_LESSONISWORD, hw.lessonIsWord);
					contentValues.add(cv);
				}
			}
		}
		// The writable connection is fetched again here because the has and del helpers called in
		// the loop closed it.
		SQLiteDatabase dataBase = this.getWritableDatabase();
		dataBase.beginTransaction();
		for (ContentValues value : contentValues) {
			dataBase.insert(MsgEntry.TABLE_HW, null, value);
		}
		dataBase.setTransactionSuccessful();
		dataBase.endTransaction();
		dataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes homework from PhoneWorkModle objects, one row per HWork item, and derives the
	 * download flag and storage from homeWorkType. Types 1, 2 and 4, and types 3 and 26, replace
	 * an existing row for the same exam. Type 7 replaces one for the same lesson. Type 8 and other
	 * types are inserted without a check. A homework without items becomes a summary row only if
	 * none exists. There is no try block: if a later item throws, deletes already made stay done
	 * and no insert runs.
	 */
	public void addBatchPhoneWorkModle(List<PhoneWorkModle> modles) {
		List<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (PhoneWorkModle pwm : modles) {
			if (pwm.homeWork.isEmpty()) {
				boolean has = hasPhoneWorkModle(pwm.userId, pwm.id);
				if (!has) {
					ContentValues cv = getPhoneWorkModleContentValues(pwm);
					contentValues.add(cv);
				}
			} else {
				for (HWork hw : pwm.homeWork) {

					// Exam homework: the download flag is the exam's stored status from
					// ExamInfoManage, and storage holds isDo as text, which queryAllPhoneWorkModle
					// parses back into an int.
					if (pwm.homeWorkType.equals("1")
							|| pwm.homeWorkType.equals("2")
							|| pwm.homeWorkType.equals("4")) {
						boolean has = hasPhoneWorkModleForExam(pwm.userId, pwm.id,
								String.valueOf(hw.bookId), String.valueOf(hw.examId));
						if (has) {
							delPhoneWorkModleForExam(pwm.userId, pwm.id,
									String.valueOf(hw.bookId), String.valueOf(hw.examId));
						}
						// hasExamDownLoad gives "0" when the exam is unknown; otherwise it gives
						// the stored status string.
						hw.isDownLoaded = hasExamDownLoad(String.valueOf(hw.bookId), hw.examId);
						hw.storage = "" + hw.isDo;
					} else if (pwm.homeWorkType.equals("8")) {
						hw.storage = "" + hw.isDo;
					} else if (pwm.homeWorkType.equals("3")
							|| "26".equals(pwm.homeWorkType)) {
						boolean has = hasPhoneWorkModleForExam(pwm.userId, pwm.id, String.valueOf(hw.bookId),
								String.valueOf(hw.examId));
						// For these types, the flag is "1" when the saved download list has an
						// entry with this book id whose lesson id equals the exam id, and "0"
						// otherwise.
						hw.isDownLoaded = hasExamDownLoadForFanTing(String.valueOf(hw.bookId), hw.examId);
						if (has) {
							delPhoneWorkModleForExam(pwm.userId, pwm.id, String.valueOf(hw.bookId), String.valueOf(hw.examId));
						}

						// isRead and isRecord are joined with a comma, so "1" and "0" become
						// "1,0". queryAllPhoneWorkModle splits this back only when it yields
						// exactly two parts.
						if (pwm.isRead != null && pwm.isRecord != null) {
							hw.storage = pwm.isRead+","+pwm.isRecord;
						}
					} else if (pwm.homeWorkType.equals("7")) {
						boolean has = hasPhoneWorkModleForLesson(pwm.userId, pwm.id,
								String.valueOf(hw.bookId), String.valueOf(hw.lessonId));
						AccentZApplication azpplication = (AccentZApplication) context.getApplicationContext();
						String configTemp = DatabaseUtil.getBookDownLownd(
								azpplication.getDatabase(), context,
								hw.bookId);
						// The book's stored download setting is normalised by
						// Commutil.getStartDownload and compared with the item's fieldDistinction
						// mapped to "1" or "0". Any fieldDistinction other than "1" counts as "0".
						configTemp = Commutil.getStartDownload(configTemp);
						String fenQuTemp = "0";
						if (hw != null) {
							if (hw.fieldDistinction.equals("1")) {
								fenQuTemp = "1";
							}
						}
						// When the setting differs, for example stored "0" against item "1", the
						// lesson configuration of the whole book is deleted and the item's
						// fieldDistinction is saved for the book.
						if (!fenQuTemp.equals(configTemp)) {
							DatabaseUtil.deletLesson(
									azpplication.getDatabase(), context,
									hw.bookId + "");// 删除该书的所有课程的配置文件
							DatabaseUtil.upDateBookDownLownd(azpplication.getDatabase(), context,
									hw.bookId, hw.fieldDistinction);
						}
						String statustwo = DatabaseUtil.getLessonStatusTwoByLog(
								azpplication.getDatabase(),
								hw.lessonId, hw.bookId);
						// The lesson status string has the form status###showAvg. "1###0" gives
						// status 1 and isneedshowavg "0"; a plain "2" keeps the default "1"; a
						// non-numeric first part leaves status at 2.
						String[] statusArr = statustwo.split("###");
						int status = 2;
						String isneedshowavg = "1";
						if (statusArr != null) {
							if (statusArr.length == 1) {
								try {
									status = Integer.parseInt(statusArr[0]);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (statusArr.length >= 2) {
								try {
									status = Integer.parseInt(statusArr[0]);
								} catch (Exception e) {
									e.printStackTrace();
								}
								isneedshowavg = statusArr[1];
							}
						}
						// Only status 1 counts as downloaded. The default 2 and every other status
						// store the not-downloaded flag.
						if (status == 1) {
							hw.isDownLoaded = DbManage.DOWNLOAD_STATUS;
						} else {
							hw.isDownLoaded = DbManage.UNDOWNLOAD_STATUS;
						}
						hw.isneedshowDialog = isneedshowavg;
						if (has) {
							delPhoneWorkModleForLesson(pwm.userId, pwm.id,
									String.valueOf(hw.bookId), String.valueOf(hw.lessonId));
						}

						if (!TextUtils.isEmpty(hw.isBuckleWords)) {
							hw.storage = hw.isBuckleWords + "###" + hw.importWords;
						}
					}
					// All item rows of one homework repeat the same summary columns, which is how
					// queryAllPhoneWorkModle can rebuild the homework from any of its rows.
					ContentValues cv = getPhoneWorkModleContentValues(pwm);
					cv.put(MsgEntry.COLUMN_HW_BOOKID, hw.bookId);
					cv.put(MsgEntry.COLUMN_HW_LESSONID, hw.lessonId);
					cv.put(MsgEntry.COLUMN_HW_EXAMID, hw.examId);
					cv.put(MsgEntry.COLUMN_HW_TITLE, hw.title);
					cv.put(MsgEntry.COLUMN_HW_BOOKNAME, hw.bookName);
					cv.put(MsgEntry.COLUMN_HW_LESSONNAME, hw.lessonName);
					cv.put(MsgEntry.COLUMN_HW_GREYMARKER, hw.greyMarker);
					cv.put(MsgEntry.COLUMN_HW_HAS_DOWNLOAD, hw.isDownLoaded);
					cv.put(MsgEntry.COLUMN_HW_STORAGE, hw.storage);
					cv.put(MsgEntry.COLUMN_HW_WORKMODE, hw.workMode);
					cv.put(MsgEntry.COLUMN_HW_DOWNLOAD, hw.download);
					cv.put(MsgEntry.COLUMN_HW_DOWNLOAD2, hw.download2);
					cv.put(MsgEntry.COLUMN_fieldDistinction, hw.fieldDistinction);
					cv.put(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG, hw.isneedshowDialog);
					cv.put(MsgEntry.COLUMN_HW_LESSONISWORD, hw.lessonIsWord);
					contentValues.add(cv);
				}
			}
		}
		// Inserts run only after every item has been prepared, so the has and del helpers, which
		// close the connection, are never called while this transaction is open.
		SQLiteDatabase dataBase = this.getWritableDatabase();
		dataBase.beginTransaction();
		for (ContentValues value : contentValues) {
			dataBase.insert(MsgEntry.TABLE_HW, null, value);
		}
		dataBase.setTransactionSuccessful();
		dataBase.endTransaction();
		dataBase.close();
	}

	/**
	 * Builds the summary columns that every row of one homework shares. isekt, specialname and
	 * specialtype come from the first item only, so every row of a homework stores the first
	 * item's values.
	 */
	@NonNull
	private ContentValues getPhoneWorkModleContentValues(PhoneWorkModle pwm) {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_HW_USERID, pwm.userId);
		cv.put(MsgEntry.COLUMN_HW_DOMAIN, pwm.domains);
		cv.put(MsgEntry.COLUMN_HW_CONTENT, pwm.content);
		cv.put(MsgEntry.COLUMN_HW_CREATETIME, pwm.createtime);
		cv.put(MsgEntry.COLUMN_HW_ENDTIME, pwm.endtime);
		cv.put(MsgEntry.COLUMN_HW_COMPLETE, pwm.finish);
		cv.put(MsgEntry.COLUMN_HW_ID, pwm.id);
		cv.put(MsgEntry.COLUMN_HW_ORGID, pwm.orgId);
		cv.put(MsgEntry.COLUMN_HW_ORGTYPE, pwm.orgType);
		cv.put(MsgEntry.COLUMN_HW_TEACHERID, pwm.teacherId);
		cv.put(MsgEntry.COLUMN_HW_TEACHERNAME, pwm.teacherName);
		cv.put(MsgEntry.COLUMN_HW_TYPE, pwm.homeWorkType);
		cv.put(MsgEntry.COLUMN_HW_ISFREE, pwm.isFree);
		cv.put(MsgEntry.COLUMN_HW_SCORE, pwm.scoreId);
		cv.put(MsgEntry.COLUMN_HW_SHOWTIME, pwm.showTime);
		cv.put(MsgEntry.COLUMN_HW_PAYCENTER, pwm.payCenter);
		cv.put(MsgEntry.COLUMN_HW_PAY, pwm.pay);
		cv.put(MsgEntry.COLUMN_HW_TOTAL, pwm.total);
		cv.put(MsgEntry.COLUMN_HW_USETIME, pwm.useTime);
		if (pwm.homeWork != null && pwm.homeWork.size() > 0) {
			cv.put(MsgEntry.COLUMN_HW_ISEKT, pwm.homeWork.get(0).isEktExam);
			cv.put(MsgEntry.COLUMN_HW_SPECIALNAME, pwm.homeWork.get(0).spName);
			cv.put(MsgEntry.COLUMN_HW_SPECIALTYPE, pwm.homeWork.get(0).spType);
		}
		return cv;
	}

	/**
	 * LatestInfo version of the summary columns. It writes fewer of them, leaving the org,
	 * teacher, score, show time and pay center columns null, and it takes the domain from
	 * pwm.domain.
	 */
	@NonNull
	private ContentValues getPhoneWorkModleContentValues(LatestInfo pwm) {
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_HW_USERID, pwm.userId);
		cv.put(MsgEntry.COLUMN_HW_DOMAIN, pwm.domain);
		cv.put(MsgEntry.COLUMN_HW_CONTENT, pwm.content);
		cv.put(MsgEntry.COLUMN_HW_CREATETIME, pwm.createtime);
		cv.put(MsgEntry.COLUMN_HW_ENDTIME, pwm.endtime);
		cv.put(MsgEntry.COLUMN_HW_COMPLETE, pwm.finish);
		cv.put(MsgEntry.COLUMN_HW_ID, pwm.id);
		cv.put(MsgEntry.COLUMN_HW_TYPE, pwm.homeWorkType);
		cv.put(MsgEntry.COLUMN_HW_ISFREE, pwm.isFree);
		cv.put(MsgEntry.COLUMN_HW_PAY, pwm.pay);
		cv.put(MsgEntry.COLUMN_HW_TOTAL, pwm.total);
		cv.put(MsgEntry.COLUMN_HW_USETIME, pwm.useTime);
		return cv;
	}

	/**
	 * Looks for the book and exam in the download records kept as JSON in shared preferences. The
	 * exam id is compared with each record's lessonId, and "1" is returned on the first match;
	 * otherwise the result is "0".
	 */
	public String hasExamDownLoadForFanTing(final String bookId, final String examId) {
		String num = "0";  //   0未下载
		final String json = AccentZSharedPreferences.getFanTingDownLoadJson2(context);
		if (!TextUtils.isEmpty(json) || json.equals("[]")) {
			List<FanTingLessonDownLoadModle> downLoadArr = Commutil.fanTingFromJson(json);
			if (!downLoadArr.isEmpty()) {
				for (FanTingLessonDownLoadModle modle : downLoadArr) {
					if (modle.bookId.equals(bookId) && modle.lessonId.equals(examId)) {
						num = "1";
						break;
					}
				}
				
			}
		}
		return num;
	}

	/**
	 * Returns "0" unless ExamInfoManage has exam info for the current student, book and exam; in
	 * that case its stored download status is returned unchanged.
	 */
	public String hasExamDownLoad(final String bookId, final String examId) {
		boolean hasExamDown = false;
		String num = "0";  //   0未下载
		String stuId = AccentZSharedPreferences.getStuId(context);

		hasExamDown = ExamInfoManage.get(context).mDatabaseHelper.hasExamInfo(stuId, bookId, examId);
		if (hasExamDown) {
			num = ExamInfoManage.get(context).mDatabaseHelper.getExamDownLoadStatus(stuId, bookId, examId);
		}
		return num;
	}

	/**
	 * True when any row exists for this user and homework id. Unlike the other has... helpers, it
	 * leaves the connection open.
	 */
	public boolean hasPhoneWorkModle(final int userId, final String hwId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ?";
		boolean has = false;
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId),
						hwId });
		if (cursor.moveToNext()) {
			has = true;
		}
		cursor.close();
		return has;
	}

	/**
	 * Deletes the rows of one lesson within one homework of this user, returns the number removed,
	 * and closes the helper.
	 */
	public int delPhoneWorkModleForLesson(final int userId, final String hwId,
										  final String bookId, final String lessonId) {
		int changCulumn = getWritableDatabase().delete(
				MsgEntry.TABLE_HW,
				MsgEntry.COLUMN_HW_USERID + " = ? and "
						+ MsgEntry.COLUMN_HW_ID + " = ? and "
						+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
						+ MsgEntry.COLUMN_HW_LESSONID + " = ?",
				new String[] { String.valueOf(userId), hwId, bookId, lessonId });
		this.close();
		return changCulumn;
	}

	/**
	 * Same as delPhoneWorkModleForLesson, but matches on the exam id column.
	 */
	public int delPhoneWorkModleForExam(final int userId, final String hwId,
										final String bookId, final String examId) {
		int changCulumn = getWritableDatabase().delete(
				MsgEntry.TABLE_HW,
				MsgEntry.COLUMN_HW_USERID + " = ? and "
						+ MsgEntry.COLUMN_HW_ID + " = ? and "
						+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
						+ MsgEntry.COLUMN_HW_EXAMID + " = ?",
				new String[] { String.valueOf(userId), hwId, bookId, examId });
		this.close();
		return changCulumn;
	}

	/**
	 * True when the user's homework already has a row for this book and lesson. Closes the helper
	 * afterwards.
	 */
	public boolean hasPhoneWorkModleForLesson(final int userId, final String hwId,
											  final String bookId, final String lessonId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_LESSONID
				+ " = ?";
		boolean has = false;
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId), hwId, bookId, lessonId });
		if (cursor.getCount() > 0) {
			has = true;
		}
		cursor.close();
		this.close();
		return has;
	}

	/**
	 * Existence check keyed by exam. An error is logged and reported as false, and the cursor and
	 * helper are closed in every case.
	 */
	public boolean hasPhoneWorkModleForExam(final int userId, final String hwId,
											final String bookId, final String examId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_EXAMID
				+ " = ?";
		boolean has = false;
		Cursor cursor = null;
		try {
			cursor = this.getReadableDatabase().rawQuery(
					sql,
					new String[] { String.valueOf(userId), hwId, bookId, examId });
			if (cursor.getCount() > 0) {
				has = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return has;
	}

	/**
	 * True when the user has any homework row with this book, lesson and exam id, whatever the
	 * homework id.
	 */
	public boolean hasPhoneWorkModle(final int userId, final String bookId,
									 final String lessonId, final String examId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_LESSONID + " = ? and "
				+ MsgEntry.COLUMN_HW_EXAMID
				+ " = ?";
		boolean has = false;
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId), bookId, lessonId, examId });
		if (cursor.getCount() > 0) {
			has = true;
		}
		cursor.close();
		this.close();
		return has;
	}

	/**
	 * Checks book, lesson and exam id across all users and homeworks.
	 */
	public boolean hasPhoneWorkModle(final String bookId,
									 final String lessonId, final String examId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_LESSONID + " = ? and "
				+ MsgEntry.COLUMN_HW_EXAMID
				+ " = ?";
		boolean has = false;
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { bookId, lessonId, examId });
		if (cursor.getCount() > 0) {
			has = true;
		}
		cursor.close();
		this.close();
		return has;
	}

	/**
	 * Checks book and lesson id across all users and homeworks.
	 */
	public boolean hasPhoneWorkModleForLesson(final String bookId,
											  final String lessonId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_LESSONID
				+ " = ?";
		boolean has = false;
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { bookId, lessonId });
		if (cursor.getCount() > 0) {
			has = true;
		}
		cursor.close();
		this.close();
		return has;
	}

	/**
	 * Checks book and exam id across all users and homeworks.
	 */
	public boolean hasPhoneWorkModleForExam(final String bookId,
											final String examId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_EXAMID
				+ " = ?";
		boolean has = false;
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { bookId, examId });
		if (cursor.getCount() > 0) {
			has = true;
		}
		cursor.close();
		this.close();
		return has;
	}

	/**
	 * Rebuilds the user's homework list from the flat rows. The first row of each hwid creates a
	 * PhoneWorkModle holding the summary columns, and later rows add books and lessons to it.
	 * hwIds is kept in step with modles, so an id's index in one list is its homework's index in
	 * the other. For example, rows (A, book 5, lesson 11), (A, 5, 12) and (A, 6, 11) give one
	 * homework with books 5 and 6, lessons 11 and 12 under book 5, and lessonCount 3.
	 */
	public List<PhoneWorkModle> queryAllPhoneWorkModle(final int userId) {
		List<PhoneWorkModle> modles = new ArrayList<PhoneWorkModle>();
		// An exception part way through is logged, and the homeworks built so far are returned.
		try {
		List<String> hwIds = new ArrayList<String>();
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? ";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId) });
		while (cursor.moveToNext()) {
			String hwId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ID));
			String bookName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKNAME));
			String bookId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKID));
			String bookLessonname = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
			String lessonID = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
			String title = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
			String examId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
			String workType = cursor
					.getString(cursor
							.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));

			// Exam-based types are keyed by exam id, so the lesson checks below use the exam id in
			// place of the lesson id.
			if (workType.equalsIgnoreCase("1")
					|| workType.equalsIgnoreCase("2")
					|| workType.equalsIgnoreCase("3")
					|| workType.equalsIgnoreCase("4")
					|| workType.equalsIgnoreCase("26")
					) {
				lessonID = examId;
			}
			PhoneWorkModle modle = new PhoneWorkModle();
			// For types 3 and 26, the comma-separated storage gives isRead and isRecord. Anything
			// other than two parts leaves them unset.
			if ("3".equals(workType) || "26".equals(workType)) {
				String storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
				if (storage != null) {
					String[] sstr = storage.split(",");
					if (sstr != null && sstr.length == 2) {
						modle.isRead = sstr[0];
						modle.isRecord = sstr[1];
					}
				}
			}

			// A repeated hwid switches to the homework already built. The isRead and isRecord just
			// read into the fresh object are dropped, so only the first row's values remain.
			if (hwIds.contains(hwId)) {
				modle = modles.get(hwIds.indexOf(hwId));
				// A known book gets the lesson only if its key is not listed yet, so duplicate
				// rows for the same lesson are counted once.
				if (modle.bookNames.contains(bookId)) {
					HWBookModle bookModle = modle.showHomeWork
							.get(modle.bookNames.indexOf(bookId));
					if (!bookModle.lessonIds.contains(lessonID)) {

						// An empty or "0" key means the row carries no lesson, and nothing is
						// added.
						if (!(TextUtils.isEmpty(lessonID) || lessonID.equals("0"))) {
							modle.lessonCount++;
							bookModle.lessonIds.add(lessonID);
							HWLesson lessonModle = new HWLesson();
							lessonModle.lessonId = cursor.getString(cursor
									.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
							lessonModle.lessonName = cursor
									.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
							lessonModle.examId = cursor
									.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
							lessonModle.title = cursor
									.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
							lessonModle.isDownLoaded = cursor
									.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
							lessonModle.greyMarker = cursor.getString(cursor
									.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
							lessonModle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
							lessonModle.workMode = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_WORKMODE));
							lessonModle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
							lessonModle.download2 = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
							lessonModle.download2 = cursor.getString(cursor
									.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
							lessonModle.isshowdialog = cursor
									.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
							lessonModle.isEktExam = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_ISEKT));
							lessonModle.spName = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALNAME));
							lessonModle.spType = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALTYPE));
							// Any lesson stored with download flag "0" marks the whole homework as
							// not fully downloaded.
							if (lessonModle.isDownLoaded.equals("0")) {
								modle.isAllDownLoaded = false;
							}
							// For these types, storage holds isDo as text. A value that does not
							// parse, such as null or "1###a", gives 0.
							if (workType.equalsIgnoreCase("8")
									|| workType.equalsIgnoreCase("1")
									|| workType.equalsIgnoreCase("4")
									|| workType.equalsIgnoreCase("2")
									) {
								try {
									lessonModle.isDo = Integer.parseInt(lessonModle.storage);
								} catch (Exception e) {
									e.printStackTrace();
									lessonModle.isDo = 0;
								}
							}
							bookModle.lessones.add(lessonModle);
						}

					}
				} else {
					// 课程名
					if (TextUtils.isEmpty(bookName)) {
						continue;
					}

					HWBookModle bookModle = new HWBookModle();
					bookModle.bookId = cursor.getString(
							cursor.getColumnIndex(MsgEntry.COLUMN_HW_BOOKID));
					bookModle.bookName = bookName;
					modle.bookNames.add(bookModle.bookId);
					// A new book is added even when its row has no lesson key, in which case the
					// book has an empty lesson list.
					if (!(TextUtils.isEmpty(lessonID) || lessonID.equals("0"))) {
						modle.lessonCount++;
						bookModle.lessonIds.add(lessonID);

						HWLesson lessonModle = new HWLesson();
						lessonModle.lessonId = cursor.getString(cursor
								.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
						lessonModle.lessonName = cursor
								.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
						lessonModle.examId = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
						lessonModle.title = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
						lessonModle.isDownLoaded = cursor
								.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
						lessonModle.greyMarker = cursor
								.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
						lessonModle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
						lessonModle.workMode = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_WORKMODE));
						lessonModle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
						lessonModle.download2 = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
						lessonModle.isshowdialog = cursor
								.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
						if (lessonModle.isDownLoaded.equals("0")) {
							modle.isAllDownLoaded = false;
						}
						lessonModle.isEktExam = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_ISEKT));
						lessonModle.spName = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALNAME));
						lessonModle.spType = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALTYPE));
						if (workType.equalsIgnoreCase("8")
								|| workType.equalsIgnoreCase("1")
								|| workType.equalsIgnoreCase("4")
								|| workType.equalsIgnoreCase("2")) {
							try {
								lessonModle.isDo = Integer.parseInt(lessonModle.storage);
							} catch (Exception e) {
								e.printStackTrace();
								lessonModle.isDo = 0;
							}
						}
						bookModle.lessones.add(lessonModle);
					}
					// bookNames 与 showHomeWork 按下标一一对应
					modle.showHomeWork.add(bookModle);

				}
			} else {
				// First row of this homework: its id is recorded so later rows find it, then the
				// summary columns are copied.
				hwIds.add(hwId);
				modle.userId = userId;
				modle.id = hwId;
				modle.orgId = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_ORGID));
				modle.orgType = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_ORGTYPE));
				modle.teacherId = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERID));
				modle.teacherName = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERNAME));
				modle.createtime = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_CREATETIME));
				modle.endtime = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_ENDTIME));
				modle.homeWorkType = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));
				modle.isFree = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_ISFREE));
				modle.scoreId = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_SCORE));
				modle.content = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_CONTENT));
				modle.domains = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_DOMAIN));
				modle.finish = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_COMPLETE));
				modle.total = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_TOTAL));
				modle.showTime = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_SHOWTIME));
				modle.payCenter = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_PAYCENTER));
				modle.pay = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_PAY));
				modle.useTime = cursor.getString(cursor
						.getColumnIndex(MsgEntry.COLUMN_HW_USETIME));

				// A first row without a book name creates the homework with no books at all.
				if (!TextUtils.isEmpty(bookName)) {
					HWBookModle bookModle = new HWBookModle();
					bookModle.bookId = cursor.getString(
							cursor.getColumnIndex(MsgEntry.COLUMN_HW_BOOKID));
					bookModle.bookName = bookName;
					modle.bookNames.add(bookModle.bookId);
					// For type 26, the exam id is the lesson key, and isDo is not parsed.
					if ("26".equals(workType)
							&& !TextUtils.isEmpty(examId) && !"0".equals(examId)) {
						bookModle.lessonIds.add(examId);

						HWLesson lessonModle = new HWLesson();
						modle.lessonCount++;
						lessonModle.lessonId = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
						lessonModle.lessonName = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
						lessonModle.examId = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
						lessonModle.title = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
						lessonModle.isDownLoaded = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
						lessonModle.greyMarker = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
						lessonModle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
						lessonModle.workMode = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_WORKMODE));
						lessonModle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
						lessonModle.download2 = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
						lessonModle.isshowdialog = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
						if (lessonModle.isDownLoaded.equals("0")) {
							modle.isAllDownLoaded = false;
						}
						lessonModle.isEktExam = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_ISEKT));
						lessonModle.spName = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALNAME));
						lessonModle.spType = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALTYPE));
						bookModle.lessones.add(lessonModle);
					} else if (!TextUtils.isEmpty(lessonID) && !lessonID.equals("0")) {
						bookModle.lessonIds.add(lessonID);

						HWLesson lessonModle = new HWLesson();
						modle.lessonCount++;
						lessonModle.lessonId = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
						lessonModle.lessonName = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
						lessonModle.examId = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
						lessonModle.title = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
						lessonModle.isDownLoaded = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
						lessonModle.greyMarker = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
						lessonModle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
						lessonModle.workMode = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_WORKMODE));
						lessonModle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
						lessonModle.download2 = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
						lessonModle.download2 = cursor.getString(cursor
								.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
						lessonModle.isshowdialog = cursor
								.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
						if (lessonModle.isDownLoaded.equals("0")) {
							modle.isAllDownLoaded = false;
						}
						lessonModle.isEktExam = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_ISEKT));
						lessonModle.spName = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALNAME));
						lessonModle.spType = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_SPECIALTYPE));
						if (workType.equalsIgnoreCase("8")
								|| workType.equalsIgnoreCase("1")
								|| workType.equalsIgnoreCase("4")
								|| workType.equalsIgnoreCase("2")) {
							try {
								lessonModle.isDo = Integer.parseInt(lessonModle.storage);
							} catch (Exception e) {
								e.printStackTrace();
								lessonModle.isDo = 0;
							}
						}
						bookModle.lessones.add(lessonModle);
					}
					modle.showHomeWork.add(bookModle);
				}
				// Added together with hwIds.add above, which keeps both lists at equal indexes.
				modles.add(modle);
			}
		}
			cursor.close();
			this.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modles;
	}

	/**
	 * Returns the item rows of one homework whose has_download is 0. The bare 0 is compared with a
	 * TEXT column, so SQLite converts it to the text '0', and it matches the "0" strings written
	 * by the sync methods. lessonIsWord is read with getInt.
	 */
	public List<HWLessonDownLoad> queryUnDownload(final int userId,
												  final String homeWorkId) {
		List<HWLessonDownLoad> modles = new ArrayList<HWLessonDownLoad>();
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_HAS_DOWNLOAD
				+ " = 0";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId),
						homeWorkId });
		while (cursor.moveToNext()) {
			HWLessonDownLoad modle = new HWLessonDownLoad();
			modle.userId = userId;
			modle.id = homeWorkId;
			modle.bookId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKID));
			modle.orgId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGID));
			modle.orgType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGTYPE));
			modle.teacherId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERID));
			modle.teacherName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERNAME));
			modle.createtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CREATETIME));
			modle.endtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ENDTIME));
			modle.homeWordType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));
			modle.isFree = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ISFREE));
			modle.examId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
			modle.scoreId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SCORE));
			modle.content = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CONTENT));
			modle.title = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
			modle.domains = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOMAIN));
			modle.finish = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_COMPLETE));
			modle.total = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TOTAL));
			modle.showTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SHOWTIME));
			modle.payCenter = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAYCENTER));
			modle.pay = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAY));
			modle.bookName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKNAME));
			modle.lessonId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
			modle.lessonName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
			modle.isDownLoaded = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
			modle.greyMarker = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
			modle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
			modle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
			modle.download2 = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
			modle.isshowdialog = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
			modle.lessonIsWord = cursor.getInt(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONISWORD));
			modles.add(modle);
		}
		cursor.close();
		this.close();
		return modles;
	}

	/**
	 * Same row mapping as queryUnDownload, but it selects the items whose greyMarker is 0.
	 */
	public List<HWLessonDownLoad> queryUnFinish(final int userId,
												final String homeWorkId) {
		List<HWLessonDownLoad> modles = new ArrayList<HWLessonDownLoad>();
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_GREYMARKER
				+ " = 0";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId),
						homeWorkId });
		while (cursor.moveToNext()) {
			HWLessonDownLoad modle = new HWLessonDownLoad();
			modle.userId = userId;
			modle.id = homeWorkId;
			modle.bookId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKID));
			modle.orgId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGID));
			modle.orgType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGTYPE));
			modle.teacherId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERID));
			modle.teacherName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERNAME));
			modle.createtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CREATETIME));
			modle.endtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ENDTIME));
			modle.homeWordType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));
			modle.isFree = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ISFREE));
			modle.examId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
			modle.scoreId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SCORE));
			modle.content = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CONTENT));
			modle.title = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
			modle.domains = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOMAIN));
			modle.finish = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_COMPLETE));
			modle.total = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TOTAL));
			modle.showTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SHOWTIME));
			modle.payCenter = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAYCENTER));
			modle.pay = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAY));
			modle.bookName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKNAME));
			modle.lessonId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
			modle.lessonName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
			modle.isDownLoaded = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
			modle.greyMarker = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
			modle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
			modle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
			modle.download2 = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
			modle.isshowdialog = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
			modle.lessonIsWord = cursor.getInt(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONISWORD));

			modles.add(modle);
		}
		cursor.close();
		this.close();
		return modles;
	}

	/**
	 * Selects the items that are both not downloaded and marked with greyMarker 0.
	 */
	public List<HWLessonDownLoad> queryUnDownloadAndUnGreyMarker(final int userId,
																 final String homeWorkId) {
		List<HWLessonDownLoad> modles = new ArrayList<HWLessonDownLoad>();
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_HAS_DOWNLOAD + " = 0 and "
				+ MsgEntry.COLUMN_HW_GREYMARKER
				+ " = 0";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId),
						homeWorkId});
		while (cursor.moveToNext()) {
			HWLessonDownLoad modle = new HWLessonDownLoad();
			modle.userId = userId;
			modle.id = homeWorkId;
			modle.bookId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKID));
			modle.orgId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGID));
			modle.orgType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGTYPE));
			modle.teacherId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERID));
			modle.teacherName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERNAME));
			modle.createtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CREATETIME));
			modle.endtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ENDTIME));
			modle.homeWordType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));
			modle.isFree = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ISFREE));
			modle.examId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
			modle.scoreId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SCORE));
			modle.content = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CONTENT));
			modle.title = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
			modle.domains = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOMAIN));
			modle.finish = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_COMPLETE));
			modle.total = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TOTAL));
			modle.showTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SHOWTIME));
			modle.payCenter = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAYCENTER));
			modle.pay = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAY));
			modle.bookName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKNAME));
			modle.lessonId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
			modle.lessonName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
			modle.isDownLoaded = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
			modle.greyMarker = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
			modle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
			modle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
			modle.download2 = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
			modle.isshowdialog = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
			modle.lessonIsWord = cursor.getInt(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONISWORD));
			modles.add(modle);
		}
		cursor.close();
		this.close();
		return modles;
	}

	/**
	 * Not-downloaded items of one homework, limited to one book. bookId is copied from the
	 * argument rather than read from the row.
	 */
	public List<HWLessonDownLoad> queryUnDownload(final int userId,
												  final String homeWorkId, final String bookId) {
		List<HWLessonDownLoad> modles = new ArrayList<HWLessonDownLoad>();
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_HAS_DOWNLOAD
				+ " = 0";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId),
						homeWorkId, bookId });
		while (cursor.moveToNext()) {
			HWLessonDownLoad modle = new HWLessonDownLoad();
			modle.userId = userId;
			modle.id = homeWorkId;
			modle.bookId = bookId;
			modle.orgId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGID));
			modle.orgType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGTYPE));
			modle.teacherId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERID));
			modle.teacherName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERNAME));
			modle.createtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CREATETIME));
			modle.endtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ENDTIME));
			modle.homeWordType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));
			modle.isFree = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ISFREE));
			modle.examId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
			modle.scoreId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SCORE));
			modle.content = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CONTENT));
			modle.title = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
			modle.domains = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOMAIN));
			modle.finish = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_COMPLETE));
			modle.total = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TOTAL));
			modle.showTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SHOWTIME));
			modle.payCenter = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAYCENTER));
			modle.pay = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAY));
			modle.bookName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKNAME));
			modle.lessonId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
			modle.lessonName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
			modle.isDownLoaded = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
			modle.greyMarker = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
			modle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
			modle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
			modle.download2 = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
			modle.isshowdialog = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
			modle.lessonIsWord = cursor.getInt(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONISWORD));
			modles.add(modle);
		}
		cursor.close();
		this.close();
		return modles;
	}

	/**
	 * Returns the first item of the homework for this book and lesson, whatever its download
	 * state, or null when none exists.
	 */
	public HWLessonDownLoad queryLesson(final int userId,
										final String homeWorkId, final String bookId, final String lessonId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_LESSONID
				+ " = ?";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId),
						homeWorkId, bookId, lessonId });
		HWLessonDownLoad modle = null;
		if (cursor.moveToNext()) {
			modle = new HWLessonDownLoad();
			modle.userId = userId;
			modle.id = homeWorkId;
			modle.bookId = bookId;
			modle.orgId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGID));
			modle.orgType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGTYPE));
			modle.teacherId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERID));
			modle.teacherName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERNAME));
			modle.createtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CREATETIME));
			modle.endtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ENDTIME));
			modle.homeWordType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));
			modle.isFree = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ISFREE));
			modle.examId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
			modle.scoreId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SCORE));
			modle.content = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CONTENT));
			modle.title = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
			modle.domains = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOMAIN));
			modle.finish = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_COMPLETE));
			modle.total = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TOTAL));
			modle.showTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SHOWTIME));
			modle.payCenter = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAYCENTER));
			modle.pay = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAY));
			modle.bookName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKNAME));
			modle.lessonId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
			modle.lessonName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
			modle.isDownLoaded = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
			modle.greyMarker = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
			modle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
			modle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
			modle.download2 = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
			modle.isshowdialog = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
			modle.lessonIsWord = cursor.getInt(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONISWORD));
		}
		cursor.close();
		this.close();
		return modle;
	}

	/**
	 * Like queryLesson, but also returns null when that lesson is already marked as downloaded.
	 */
	public HWLessonDownLoad queryUnDownloadForLesson(final int userId,
													 final String homeWorkId, final String bookId, final String lessonId) {
		final String sql = "select * from " + MsgEntry.TABLE_HW
				+ " where " + MsgEntry.COLUMN_HW_USERID + " = ? and "
				+ MsgEntry.COLUMN_HW_ID + " = ? and "
				+ MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_LESSONID
				+ " = ? and "
				+ MsgEntry.COLUMN_HW_HAS_DOWNLOAD + " = 0";
		Cursor cursor = this.getReadableDatabase().rawQuery(
				sql,
				new String[] { String.valueOf(userId),
						homeWorkId, bookId, lessonId });
		HWLessonDownLoad modle = null;
		if (cursor.moveToNext()) {
			modle = new HWLessonDownLoad();
			modle.userId = userId;
			modle.id = homeWorkId;
			modle.bookId = bookId;
			modle.orgId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGID));
			modle.orgType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ORGTYPE));
			modle.teacherId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERID));
			modle.teacherName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TEACHERNAME));
			modle.createtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CREATETIME));
			modle.endtime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ENDTIME));
			modle.homeWordType = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TYPE));
			modle.isFree = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_ISFREE));
			modle.examId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_EXAMID));
			modle.scoreId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SCORE));
			modle.content = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_CONTENT));
			modle.title = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TITLE));
			modle.domains = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOMAIN));
			modle.finish = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_COMPLETE));
			modle.total = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_TOTAL));
			modle.showTime = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_SHOWTIME));
			modle.payCenter = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAYCENTER));
			modle.pay = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_PAY));
			modle.bookName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_BOOKNAME));
			modle.lessonId = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONID));
			modle.lessonName = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_LESSONNAME));
			modle.isDownLoaded = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_HAS_DOWNLOAD));
			modle.greyMarker = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_GREYMARKER));
			modle.storage = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_STORAGE));
			modle.download = cursor.getString(cursor.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD));
			modle.download2 = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_DOWNLOAD2));
			modle.isshowdialog = cursor.getString(cursor
					.getColumnIndex(MsgEntry.COLUMN_HW_IS_NEED_SHOW_AVG));
			modle.lessonIsWord = cursor.getInt(cursor.getColumnIndex(MsgEntry.COLUMN_HW_LESSONISWORD));
		}
		cursor.close();
		this.close();
		return modle;
	}

	/**
	 * Sets has_download on every homework row, for every user, that has this book and lesson id,
	 * then closes the helper.
	 */
	public void updateUnDownloadForLesson(final String bookId,
										  final String lessonId, final String downLoadStatus, final String storage) {
		SQLiteDatabase dataBase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_HW_HAS_DOWNLOAD, downLoadStatus);
		String whereClause = MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_LESSONID + " = ? ";
		String[] whereArgs = { bookId, lessonId };
		dataBase.update(MsgEntry.TABLE_HW, cv,
				whereClause, whereArgs);
		this.close();
	}

	/**
	 * Sets both has_download and storage on every row with this book and exam id, across all users
	 * and homeworks.
	 */
	public void updateUnDownloadForExam(final String bookId,
										final String examId, final String is, final String storage) {
		SQLiteDatabase dataBase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(MsgEntry.COLUMN_HW_HAS_DOWNLOAD, is);
		cv.put(MsgEntry.COLUMN_HW_STORAGE, storage);
		String whereClause = MsgEntry.COLUMN_HW_BOOKID + " = ? and "
				+ MsgEntry.COLUMN_HW_EXAMID + " = ? ";
		String[] whereArgs = { bookId, examId };
		dataBase.update(MsgEntry.TABLE_HW, cv,
				whereClause, whereArgs);
		this.close();
	}

	/**
	 * Deletes all rows of the named table but keeps its schema. The name is concatenated into the
	 * statement, so it must be one of the table constants.
	 */
	public void clearTableData(String tableName) {
		SQLiteDatabase dataBase = this.getWritableDatabase();
		dataBase.execSQL("delete from "+tableName);
		this.close();
	}

	/**
	 * 清除留言消息的结果的小红点提示
	 * 
	 * @return
	 */
	public int updateLeaveMsg() {
		// Deletes the current owner's "LeaveMsg" messages, which clears the count from
		// queryLeaveMsg.
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { "LeaveMsg", HomeActivity.MSG_OWNER });
	}

	/**
	 * 查询是否有老师新增的留言消息
	 * 
	 * @return
	 */
	public int queryLeaveMsg() {
		// Unread count for type "LeaveMsg"; exceptions give 0.
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { "LeaveMsg", "0", HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * Unread count for any message type. The type-specific counters run this same query with a
	 * fixed type.
	 */
	public int queryNewMsgCount(String msgType) {
		int count = 0;
		Cursor cursor;
		try {
			if (getReadableDatabase().isOpen()) {
				cursor = getReadableDatabase().rawQuery(
						"select count(*) from " + MsgEntry.TABLE_NAME
								+ " where " + MsgEntry.COLUMN_NAME_MSG_TYPE
								+ "= ? and "
								+ MsgEntry.COLUMN_NAME_MSG_IS_NEW + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
						new String[] { msgType, "0", HomeActivity.MSG_OWNER });
				cursor.moveToFirst();
				if (!cursor.isBeforeFirst() || !cursor.isAfterLast()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * Deletes every message of the given type for the current owner and returns the number
	 * removed.
	 */
	public int deleteMsg(String msgType) {
		return getWritableDatabase().delete(
				MsgEntry.TABLE_NAME,
				MsgEntry.COLUMN_NAME_MSG_TYPE + "= ? and " + MsgEntry.COLUMN_NAME_MSG_OWNER + "= ?",
				new String[] { msgType, HomeActivity.MSG_OWNER });
	}

	/**
	 * Wraps a cursor over the message table so that callers can turn the current row into a Msg.
	 * Closing the wrapper closes the wrapped cursor.
	 */
	public static class MsgCursor extends CursorWrapper {

		public MsgCursor(Cursor c) {
			super(c);
		}

		/**
		 * Maps the current row only, and returns null when the cursor is not on a row, so callers
		 * must call moveToFirst or moveToNext before each call. The owner column is not copied
		 * into the Msg.
		 */
		public Msg getMsg() {
			if (isBeforeFirst() || isAfterLast())
				return null;

			Msg msg = new Msg();

			String msgId = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_ID));
			msg.setMsgId(msgId);

			String msgType = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_TYPE));
			msg.setMsgType(msgType);

			String msgTypeValue = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_TYPE_VALUE));
			msg.setMsgTypeValue(msgTypeValue);

			String msgPkId = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_PK_ID));
			msg.setMsgPkId(msgPkId);

			String msgFrom = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_FROM));
			msg.setMsgFrom(msgFrom);

			String msgContent = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_CONTNET));
			msg.setMsgContent(msgContent);

			String msgDomain = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_DOMAIN));
			msg.setMsgDomain(msgDomain);

			long msgTime = getLong(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_TIME));
			msg.setMsgTime(msgTime);

			String isNew = getString(getColumnIndex(MsgEntry.COLUMN_NAME_MSG_IS_NEW));
			msg.setIsNew(isNew);

			// _id is read as text so that it can be passed straight back to updateFriendRequestMsg
			// and updateNewFriendRequestMsgById.
			String id = getString(getColumnIndex(MsgEntry._ID));
			msg.setId(id);
			return msg;
		}

	}

	/**
	 * Table and column names for every table in the database. BaseColumns supplies _ID, which each
	 * CREATE TABLE declares as an autoincrement key.
	 */
	public static class MsgEntry implements BaseColumns {
		public static final String TABLE_NAME = "easemob_message";

		public static final String COLUMN_NAME_MSG_ID = "msg_id"; // 消息ID
		public static final String COLUMN_NAME_MSG_TYPE = "msg_type"; // 消息类型
		public static final String COLUMN_NAME_MSG_TYPE_VALUE = "msg_type_value"; // 消息类型值
		public static final String COLUMN_NAME_MSG_PK_ID = "msg_pk_id"; // PKID，当为PK消息时记录
		public static final String COLUMN_NAME_MSG_FROM = "msg_from"; // 消息发起人
		public static final String COLUMN_NAME_MSG_CONTNET = "msg_content"; // 消息内容
		public static final String COLUMN_NAME_MSG_DOMAIN = "msg_domain"; // 消息发起人所在域
		public static final String COLUMN_NAME_MSG_TIME = "msg_time"; // 消息时间
		/**
		 * Read state: the queries count "0" as unread, and updateNewFriendRequestMsg and
		 * updateMyPkMsg set it to "1".
		 */
		public static final String COLUMN_NAME_MSG_IS_NEW = "msg_is_new"; // 消息是否是新
		public static final String COLUMN_NAME_MSG_OWNER = "msg_owner"; // 消息所属帐号

		public static final String TABLE_NAME_FRIEND = "friend";
		public static final String COLUMN_NAME_FIREND_ID = "friend_id";
		/**
		 * Free-form status text, set by insertFriend and updateFriendById and returned unchanged
		 * by queryFriendStatusById.
		 */
		public static final String COLUMN_NAME_FRIEND_STATUS = "friend_status";
		public static final String COLUMN_NAME_FRIEND_OWNER = "friend_owner"; // 好友所属帐号

		public static final String TABLE_LOGIN = "login_user";
		public static final String COLUMN_NAME_LOGIN_PROVINCE = "login_province";
		public static final String COLUMN_NAME_LOGIN_CITY = "login_city";
		public static final String COLUMN_NAME_LOGIN_SCHOOL = "login_school";
		public static final String COLUMN_NAME_LOGIN_DOMAIN = "login_domain";
		public static final String COLUMN_NAME_LOGIN_USERNAME = "login_username";
		public static final String COLUMN_NAME_LOGIN_USERPASS = "login_userpass";
		/**
		 * Declared long(20), so values get NUMERIC affinity. getThreeColumnLoginInfo sorts on this
		 * column, and both login getters read it as a string.
		 */
		public static final String COLUMN_NAME_LOGIN_TIME = "login_time";

		// 标清成绩
		public static final String TABLE_AUDITIONS_SCORE = "auditions_score";
		/**
		 * The score table and the homework table both use "user_id" and "user_domain", through
		 * different constants.
		 */
		public static final String COLUMN_NAME_USERID = "user_id";
		public static final String COLUMN_NAME_DOMAIN = "user_domain";

		public static final String COLUMN_NAME_DEFINEDMATCHID = "definedmatchid";
		public static final String COLUMN_NAME_SCORE = "score";
		public static final String COLUMN_NAME_CHECKTIMESTAMP = "checktimestamp";
		public static final String COLUMN_NAME_MATCHTYPE = "matchtype";
		public static final String COLUMN_NAME_MONGODeFINEDID = "mongodefinedid";
		public static final String COLUMN_NAME_SYLLABLESUM = "syllableSum";
		public static final String COLUMN_NAME_GOODSYLLABLE = "goodSyllable";
		public static final String COLUMN_NAME_GENERALSYLLABLE = "generalSyllable";
		public static final String COLUMN_NAME_BADSYLLABLE = "badSyllable";
		public static final String COLUMN_NAME_INTEGRITYDEGREE = "integrityDegree";
		public static final String COLUMN_NAME_SOUNDRECORDINGURL = "soundrecordingUrl";
		public static final String COLUMN_NAME_UPLOADRESULT_SCORE = "uploadresult_score";
		public static final String COLUMN_NAME_UPLOADRESULT_AUDIO = "uploadresult_audio";
		public static final String COLUMN_NAME_TERMINALTYPE = "terminaltype";
		public static final String COLUMN_NAME_PCRECORDID = "pcrecordid";
		public static final String COLUMN_NAME_STARTTIME = "starttime";
		public static final String COLUMN_NAME_ENDTIME = "endtime";
		public static final String COLUMN_NAME_UPLOADURL = "uploadurl";
		/**
		 * reserve1 holds the isZip value written by insertAuditionsScoreModle. reserve2 and
		 * reserve3 are declared but not written in this class.
		 */
		public static final String COLUMN_NAME_RESERVE_1 = "reserve1";
		public static final String COLUMN_NAME_RESERVE_2 = "reserve2";
		public static final String COLUMN_NAME_RESERVE_3 = "reserve3";

		// 作业
		public static final String COLUMN_HW_USERID = "user_id";
		public static final String COLUMN_HW_DOMAIN = "user_domain";
		public static final String COLUMN_HW_BOOKID = "bookid";
		public static final String COLUMN_HW_LESSONID = "lessonid";
		public static final String COLUMN_HW_BOOKNAME = "bookname";
		public static final String COLUMN_HW_LESSONNAME = "lessonname";
		public static final String COLUMN_HW_CONTENT = "content";
		public static final String COLUMN_HW_CREATETIME = "start_time";
		public static final String COLUMN_HW_ENDTIME = "end_time";
		public static final String COLUMN_HW_COMPLETE = "finish";
		public static final String COLUMN_HW_ID = "hwid";
		public static final String COLUMN_HW_ORGID = "orgId";
		public static final String COLUMN_HW_ORGTYPE = "orgType";
		public static final String COLUMN_HW_TEACHERID = "teacherId";
		public static final String COLUMN_HW_TEACHERNAME = "teacherName";
		public static final String COLUMN_HW_TYPE = "homeWorkType";
		public static final String COLUMN_HW_ISFREE = "isFree";
		public static final String COLUMN_HW_EXAMID = "examId";
		public static final String COLUMN_HW_SCORE = "scoreId";
		public static final String COLUMN_HW_TITLE = "title";
		public static final String COLUMN_HW_SHOWTIME = "showTime";
		public static final String COLUMN_HW_PAYCENTER = "payCenter";
		public static final String COLUMN_HW_PAY = "pay";
		/**
		 * The queries treat greyMarker 0 as not finished.
		 */
		public static final String COLUMN_HW_GREYMARKER = "greyMarker";// 灰色作业标记
		public static final String COLUMN_HW_TOTAL = "total";
		/**
		 * Download flag stored as text. "0" means not downloaded, as used by queryUnDownload and
		 * by isAllDownLoaded.
		 */
		public static final String COLUMN_HW_HAS_DOWNLOAD = "has_download";// 是否下载
		public static final String COLUMN_HW_USETIME = "completetime";// 需要时长;
		/**
		 * Homework table; each row is one item of a homework.
		 */
		public static final String TABLE_HW = "phone_homework";
		public static final String COLUMN_HW_WORKMODE = "workMode";// 作业类别
		public static final String COLUMN_HW_DOWNLOAD = "download";
		/**
		 * The meaning depends on homework type: isDo as text for types 1, 2, 4 and 8,
		 * "isRead,isRecord" for types 3 and 26, and "isBuckleWords###importWords" for lesson items
		 * that carry word settings.
		 */
		public static final String COLUMN_HW_STORAGE = "storage";// 存储
		public static final String COLUMN_HW_DOWNLOAD2 = "download2";

		public static final String COLUMN_fieldDistinction = "fieldDistinction";
		/**
		 * Filled from the part after ### in the lesson status string, in addBatchPhoneWorkModle.
		 */
		public static final String COLUMN_HW_IS_NEED_SHOW_AVG = "isNeedShowAvg";
		public static final String COLUMN_HW_LESSONISWORD = "lessonIsWord";
		public static final String COLUMN_HW_ISEKT = "isekt";
		public static final String COLUMN_HW_SPECIALNAME = "specialname";
		public static final String COLUMN_HW_SPECIALTYPE = "specialtype";
	}

}
