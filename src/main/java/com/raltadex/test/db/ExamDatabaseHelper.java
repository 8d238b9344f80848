/*
 * Keeps a student's exam downloads and offline lists in one SQLite file through SQLiteOpenHelper,
 * which runs onCreate the first time the file is opened. exam_info rows are written whole from an
 * ExamInfo by toValues and read back through ExamInfoCursor. The two cache tables are replaced per
 * key by a delete followed by inserts. Every exam_info lookup keys on the student, book and exam
 * triple in WHERE_EXAM, so the three must be passed in that order.
 */
package com.raltadex.test.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltadex.test.model.ExamBook;
import com.raltadex.test.model.ExamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷数据库：
 * <ul>
 * <li>exam_info：下载的试卷包记录（学生、课本、试卷、下载地址、保存目录、下载状态）</li>
 * <li>eaxm_data_book：试卷课本列表的离线缓存，按类型（1 听力，2 听说，4 阅读）和学生</li>
 * <li>exam_data：课本下试卷列表的离线缓存（服务器返回的 json），按类型和课本</li>
 * </ul>
 */
public class ExamDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The file name inside the app's database folder; a different name opens a separate, empty
	 * database.
	 */
	private static final String DB_NAME = "exam.sqlite";
	/**
	 * Version given to SQLiteOpenHelper; raising it makes onUpgrade run on databases created at
	 * the old version.
	 */
	private static final int VERSION = 1;

	public static final String TABLE_EXAM_INFO = "exam_info";
	/**
	 * Existing databases hold the table under exactly this name, so it cannot be renamed without
	 * moving the data.
	 */
	public static final String TABLE_EXAM_BOOK = "eaxm_data_book";
	public static final String TABLE_EXAM_DATA = "exam_data";

	private static final String COLUMN_STUDENT_ID = "student_id";
	private static final String COLUMN_BOOK_ID = "book_id";
	private static final String COLUMN_EXAM_ID = "exam_id";
	private static final String COLUMN_EXAM_URL = "exam_url";
	private static final String COLUMN_EXAM_VIDEO_URL = "exam_video_url";
	private static final String COLUMN_EXAM_DIR = "exam_dir";
	private static final String COLUMN_EXAM_NAME = "exam_name";
	private static final String COLUMN_DOWNLOADING = "downloading";
	private static final String COLUMN_MAX_SIZE = "max_size";
	private static final String COLUMN_CURR_SIZE = "curr_size";
	private static final String COLUMN_DOWNLOADED = "downloaded";
	private static final String COLUMN_IS_BACK_UP = "is_back_up";

	/**
	 * The type column is text, so types compare as strings: "1" matches a stored "1" but "01" does
	 * not.
	 */
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_BOOK_NAME = "book_name";
	private static final String COLUMN_INDEX_ID = "index_id";
	private static final String COLUMN_DATA = "data";

	public ExamDatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nothing in the schema makes the student, book and exam triple unique. When several rows
		// match, getExamInfoForBookid returns the first the query yields, while update and delete
		// touch them all.
		db.execSQL("create table " + TABLE_EXAM_INFO + " (_id integer primary key autoincrement, "
				+ COLUMN_STUDENT_ID + " text, " + COLUMN_BOOK_ID + " text, " + COLUMN_EXAM_ID + " text, "
				+ COLUMN_EXAM_URL + " text, " + COLUMN_EXAM_VIDEO_URL + " text, " + COLUMN_EXAM_DIR + " text, "
				+ COLUMN_EXAM_NAME + " text, " + COLUMN_DOWNLOADING + " integer, " + COLUMN_MAX_SIZE + " integer, "
				+ COLUMN_CURR_SIZE + " integer, " + COLUMN_DOWNLOADED + " integer, " + COLUMN_IS_BACK_UP + " integer)");
		db.execSQL("create table " + TABLE_EXAM_BOOK + " (_id integer primary key autoincrement, "
				+ COLUMN_TYPE + " text, " + COLUMN_STUDENT_ID + " text, " + COLUMN_BOOK_ID + " text, "
				+ COLUMN_BOOK_NAME + " text, " + COLUMN_INDEX_ID + " text)");
		db.execSQL("create table " + TABLE_EXAM_DATA + " (_id integer primary key autoincrement, "
				+ COLUMN_TYPE + " text, " + COLUMN_BOOK_ID + " text, " + COLUMN_DATA + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---------------------------------------------------------------- exam_info

	private static final String WHERE_EXAM = COLUMN_STUDENT_ID + " = ? and " + COLUMN_BOOK_ID + " = ? and "
			+ COLUMN_EXAM_ID + " = ?";

	/**
	 * Every column is put, so an update rewrites the whole row, key columns included, from the
	 * ExamInfo's current fields.
	 */
	private static ContentValues toValues(ExamInfo examInfo) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_STUDENT_ID, examInfo.studentId);
		cv.put(COLUMN_BOOK_ID, examInfo.bookId);
		cv.put(COLUMN_EXAM_ID, examInfo.examId);
		cv.put(COLUMN_EXAM_URL, examInfo.examUrl);
		cv.put(COLUMN_EXAM_VIDEO_URL, examInfo.examVideoUrl);
		cv.put(COLUMN_EXAM_DIR, examInfo.examDir);
		cv.put(COLUMN_EXAM_NAME, examInfo.examName);
		cv.put(COLUMN_DOWNLOADING, examInfo.downloading);
		cv.put(COLUMN_MAX_SIZE, examInfo.maxSize);
		cv.put(COLUMN_CURR_SIZE, examInfo.currSize);
		cv.put(COLUMN_DOWNLOADED, examInfo.downloaded);
		cv.put(COLUMN_IS_BACK_UP, examInfo.isBackUp);
		return cv;
	}

	public long insertExamInfo(ExamInfo examInfo) {
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return getWritableDatabase().insert(TABLE_EXAM_INFO, null, toValues(examInfo));
	}

	/**
	 * Returns how many rows matched the key triple; 0 means nothing changed, and the ExamInfo's
	 * own ids replace the stored ones.
	 */
	public int updateExamInfo(String stuId, String bookId, String examId, ExamInfo examInfo) {
		return getWritableDatabase().update(TABLE_EXAM_INFO, toValues(examInfo), WHERE_EXAM,
				new String[]{stuId, bookId, examId});
	}

	public int deleteExamInfo(String stuId, String bookId, String examId) {
		return getWritableDatabase().delete(TABLE_EXAM_INFO, WHERE_EXAM, new String[]{stuId, bookId, examId});
	}

	/**
	 * Counts matching rows without reading their values; the cursor is closed even if getCount
	 * throws.
	 */
	public boolean hasExamInfo(String stuId, String bookId, String examId) {
		Cursor c = getReadableDatabase().query(TABLE_EXAM_INFO, null, WHERE_EXAM,
				new String[]{stuId, bookId, examId}, null, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	/**
	 * @return the stored record, or null when there is none
	 */
	public ExamInfo getExamInfoForBookid(String stuId, String bookId, String examId) {
		ExamInfoCursor c = new ExamInfoCursor(getReadableDatabase().query(TABLE_EXAM_INFO, null, WHERE_EXAM,
				new String[]{stuId, bookId, examId}, null, null, null));
		try {
			// moveToFirst is false on an empty result, so no column is read from a missing row.
			return c.moveToFirst() ? c.getExamInfo() : null;
		} finally {
			c.close();
		}
	}

	/**
	 * @return "1" when the exam's package has been downloaded completely, else "0"
	 */
	public String getExamDownLoadStatus(String stuId, String bookId, String examId) {
		ExamInfo examInfo = getExamInfoForBookid(stuId, bookId, examId);
		// A missing row and any downloaded value other than 1 both give "0".
		return examInfo != null && examInfo.downloaded == 1 ? "1" : "0";
	}

	/**
	 * All downloaded (or downloading) exams of one book for one student.
	 */
	public ExamInfoCursor queryExamInfo(String stuId, String bookId) {
		// Rows come oldest first by _id; the caller owns the returned cursor and must close it.
		Cursor wrapped = getReadableDatabase().query(TABLE_EXAM_INFO, null,
				COLUMN_STUDENT_ID + " = ? and " + COLUMN_BOOK_ID + " = ?", new String[]{stuId, bookId},
				null, null, "_id asc");
		return new ExamInfoCursor(wrapped);
	}

	// ---------------------------------------------------------------- eaxm_data_book

	/**
	 * Replaces the cached book list of this type and student.
	 */
	public void saveCacheData(String type, List<ExamBook> books, String stuId) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts share one transaction, so an exception part way rolls back to
		// the old list instead of leaving a partial one.
		db.beginTransaction();
		try {
			db.delete(TABLE_EXAM_BOOK, COLUMN_TYPE + " = ? and " + COLUMN_STUDENT_ID + " = ?",
					new String[]{type, stuId});
			// A null list still clears this type and student, so getCache returns null afterwards.
			if (books != null) {
				for (ExamBook book : books) {
					ContentValues cv = new ContentValues();
					cv.put(COLUMN_TYPE, type);
					cv.put(COLUMN_STUDENT_ID, stuId);
					cv.put(COLUMN_BOOK_ID, book.bookId);
					cv.put(COLUMN_BOOK_NAME, book.bookName);
					cv.put(COLUMN_INDEX_ID, book.indexId);
					db.insert(TABLE_EXAM_BOOK, null, cv);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * @return the cached book list of this type and student, or null when nothing is cached
	 */
	public List<ExamBook> getCache(String type, String stuId) {
		Cursor c = getReadableDatabase().query(TABLE_EXAM_BOOK, null,
				COLUMN_TYPE + " = ? and " + COLUMN_STUDENT_ID + " = ?", new String[]{type, stuId},
				null, null, "_id asc");
		try {
			// Null instead of an empty list, so a saved empty or null list reads back the same as
			// no cache at all.
			if (c.getCount() == 0) {
				return null;
			}
			List<ExamBook> books = new ArrayList<>();
			while (c.moveToNext()) {
				books.add(new ExamBook(c.getString(c.getColumnIndex(COLUMN_BOOK_ID)),
						c.getString(c.getColumnIndex(COLUMN_BOOK_NAME)),
						c.getString(c.getColumnIndex(COLUMN_INDEX_ID))));
			}
			return books;
		} finally {
			c.close();
		}
	}

	/**
	 * Empties one of this helper's cache tables (eaxm_data_book, exam_data or exam_info); any other
	 * name is ignored.
	 */
	public void deletTable(String tableName) {
		if (TABLE_EXAM_BOOK.equals(tableName) || TABLE_EXAM_DATA.equals(tableName)
				|| TABLE_EXAM_INFO.equals(tableName)) {
			// A null where clause deletes every row of the table.
			getWritableDatabase().delete(tableName, null, null);
		}
	}

	// ---------------------------------------------------------------- exam_data

	/**
	 * Replaces the cached exam list (the server's json) of this type and book.
	 */
	public void saveExamData(String type, String bookId, String json) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete before insert leaves one row per type and book after this call, and getExamData
		// reads only the first row.
		db.delete(TABLE_EXAM_DATA, COLUMN_TYPE + " = ? and " + COLUMN_BOOK_ID + " = ?", new String[]{type, bookId});
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TYPE, type);
		cv.put(COLUMN_BOOK_ID, bookId);
		cv.put(COLUMN_DATA, json);
		db.insert(TABLE_EXAM_DATA, null, cv);
	}

	/**
	 * @return the cached exam list json, or null
	 */
	public String getExamData(String type, String bookId) {
		// Only the data column is fetched, so getString(0) reads it.
		Cursor c = getReadableDatabase().query(TABLE_EXAM_DATA, new String[]{COLUMN_DATA},
				COLUMN_TYPE + " = ? and " + COLUMN_BOOK_ID + " = ?", new String[]{type, bookId},
				null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * A cursor over exam_info rows that reads the current row as an ExamInfo.
	 */
	public static class ExamInfoCursor extends CursorWrapper {

		public ExamInfoCursor(Cursor cursor) {
			super(cursor);
		}

		/**
		 * @return the ExamInfo of the current row, or null before the first or after the last row
		 */
		public ExamInfo getExamInfo() {
			// Covers a cursor not on a row, e.g. a fresh one before moveToNext or one stepped past
			// the end.
			if (isBeforeFirst() || isAfterLast()) {
				return null;
			}
			ExamInfo examInfo = new ExamInfo();
			examInfo.studentId = getString(getColumnIndex(COLUMN_STUDENT_ID));
			examInfo.bookId = getString(getColumnIndex(COLUMN_BOOK_ID));
			examInfo.examId = getString(getColumnIndex(COLUMN_EXAM_ID));
			examInfo.examUrl = getString(getColumnIndex(COLUMN_EXAM_URL));
			examInfo.examVideoUrl = getString(getColumnIndex(COLUMN_EXAM_VIDEO_URL));
			examInfo.examDir = getString(getColumnIndex(COLUMN_EXAM_DIR));
			examInfo.examName = getString(getColumnIndex(COLUMN_EXAM_NAME));
			examInfo.downloading = getInt(getColumnIndex(COLUMN_DOWNLOADING));
			examInfo.maxSize = getLong(getColumnIndex(COLUMN_MAX_SIZE));
			examInfo.currSize = getLong(getColumnIndex(COLUMN_CURR_SIZE));
			examInfo.downloaded = getInt(getColumnIndex(COLUMN_DOWNLOADED));
			examInfo.isBackUp = getInt(getColumnIndex(COLUMN_IS_BACK_UP));
			return examInfo;
		}
	}
}
