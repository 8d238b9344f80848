/*
 * Maps Record beans to rows of the Record table and back, using the shared DbOpenHelperV3. save
 * copies every bean field into one insert and writes the new id back into the bean. The public
 * getters all go through the private query, which builds beans in descending RecordId order, so
 * the newest record comes first. DbOpenHelperV3 uses the column constants here to create the
 * table, so renaming one changes both the schema and these queries.
 */
package com.raltadex.im.emchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltadex.ycode.bean.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地配音记录（Record 表），和 {@link RecordPartDao} 用同一个数据库
 */
public class RecordDao {
	public static final String TABLE_NAME = "Record";

	/**
	 * Each name below is used as a ContentValues key in save and as a cursor column name in query,
	 * so it must match the CREATE statement exactly.
	 */
	public static final String COLUMN_ID = "RecordId";
	public static final String COLUMN_USER_ID = "userId";
	public static final String COLUMN_RECORD_NAME = "recordName";
	public static final String COLUMN_RECORD_TIME = "recordTime";
	public static final String COLUMN_RECORD_TYPE = "recordType";
	public static final String COLUMN_DUBBING_ID = "dubbingId";
	public static final String COLUMN_HOMEWORK_ID = "homeworkId";
	public static final String COLUMN_CO_DUB_ID = "coDubId";
	public static final String COLUMN_CO_DUB_NAME = "coDubName";
	public static final String COLUMN_PARTNER_IDS = "partnerIds";
	public static final String COLUMN_IMAGE_URL = "imageUrl";
	public static final String COLUMN_MP4_PATH = "mp4Path";
	public static final String COLUMN_MP4_URL = "mp4Url";
	public static final String COLUMN_WAV_PATH = "wavPath";
	public static final String COLUMN_WAV_URL = "wavUrl";
	public static final String COLUMN_RECORD_URLS = "recordUrls";
	public static final String COLUMN_TOTAL_SCORE = "totalScore";
	public static final String COLUMN_DUBBING_ZIP = "dubbingZip";

	/**
	 * The shared singleton helper; every RecordDao instance points to the same one.
	 */
	private DbOpenHelperV3 dbHelper;

	public RecordDao(Context context) {
		dbHelper = DbOpenHelperV3.getInstance(context);
	}

	/**
	 * 保存一条记录，返回新的 RecordId（失败为 -1），并写回 record
	 */
	public synchronized int save(Record record) {
		// synchronized locks only this RecordDao instance, so saves made through two separate
		// instances are not ordered against each other.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stays -1 when the insert fails. When the database is not open, setRecordId is skipped
		// and the bean keeps its old id.
		int recordId = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, record.getUserId());
			values.put(COLUMN_RECORD_NAME, record.getRecordName());
			values.put(COLUMN_RECORD_TIME, record.getRecordTime());
			values.put(COLUMN_RECORD_TYPE, record.getRecordType());
			values.put(COLUMN_DUBBING_ID, record.getDubbingId());
			values.put(COLUMN_HOMEWORK_ID, record.getHomeworkId());
			values.put(COLUMN_CO_DUB_ID, record.getCoDubId());
			values.put(COLUMN_CO_DUB_NAME, record.getcoDubName());
			values.put(COLUMN_PARTNER_IDS, record.getPartnerIds());
			values.put(COLUMN_IMAGE_URL, record.getImageUrl());
			values.put(COLUMN_MP4_PATH, record.getMp4Path());
			values.put(COLUMN_MP4_URL, record.getMp4Url());
			values.put(COLUMN_WAV_PATH, record.getWavPath());
			values.put(COLUMN_WAV_URL, record.getWavUrl());
			values.put(COLUMN_RECORD_URLS, record.getRecordUrls());
			values.put(COLUMN_TOTAL_SCORE, record.getTotalScore());
			values.put(COLUMN_DUBBING_ZIP, record.getDubbingZip());
			// insert returns -1 on failure instead of throwing. Otherwise it returns the row id,
			// which for an INTEGER PRIMARY KEY is RecordId itself; row 42 becomes recordId 42.
			long row = db.insert(TABLE_NAME, null, values);
			if (row != -1) {
				recordId = (int) row;
			}
			// Closed after every save; the next call reopens it through getWritableDatabase.
			db.close();
			// A failed insert also writes -1 into the bean, so callers can check either the return
			// value or the bean's id.
			record.setRecordId(recordId);
		}
		return recordId;
	}

	/** 全部记录，新的在前 */
	public List<Record> getALL() {
		// A null selection and null arguments match every row.
		return query(null, null);
	}

	/** 某个用户的全部记录，新的在前 */
	public List<Record> getALLByUserId(String userId) {
		// String.valueOf turns a null userId into the text "null", which matches only rows storing
		// that literal text, not rows whose column is SQL NULL.
		return query(COLUMN_USER_ID + " = ?", new String[] { String.valueOf(userId) });
	}

	public List<Record> getALLByDubbingId(String dubbingId) {
		return query(COLUMN_DUBBING_ID + " = ?", new String[] { String.valueOf(dubbingId) });
	}

	public Record getByRecordId(int recordId) {
		// RecordId is the primary key, so the list holds at most one entry; null is returned when
		// nothing matches.
		List<Record> list = query(COLUMN_ID + " = ?", new String[] { String.valueOf(recordId) });
		return list.isEmpty() ? null : list.get(0);
	}

	public void deleteByRecordId(int recordId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the Record table is touched here; a recordId with no row deletes nothing and raises
		// no error.
		db.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[] { String.valueOf(recordId) });
		db.close();
	}

	private List<Record> query(String selection, String[] args) {
		// Never returns null: if the database is not open, the empty list is returned.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Record> list = new ArrayList<Record>();
		if (db.isOpen()) {
			// A null projection returns all columns. Each value is looked up by column name, so
			// the column order in the CREATE statement does not matter.
			Cursor cursor = db.query(TABLE_NAME, null, selection, args, null, null, COLUMN_ID + " desc");
			while (cursor.moveToNext()) {
				Record record = new Record();
				record.setRecordId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				record.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
				record.setRecordName(cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_NAME)));
				record.setRecordTime(cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_TIME)));
				// recordType is read with getInt, which gives 0 for a NULL column; totalScore is
				// TEXT and stays a string.
				record.setRecordType(cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_TYPE)));
				record.setDubbingId(cursor.getString(cursor.getColumnIndex(COLUMN_DUBBING_ID)));
				record.setHomeworkId(cursor.getString(cursor.getColumnIndex(COLUMN_HOMEWORK_ID)));
				record.setCoDubId(cursor.getString(cursor.getColumnIndex(COLUMN_CO_DUB_ID)));
				record.setcoDubName(cursor.getString(cursor.getColumnIndex(COLUMN_CO_DUB_NAME)));
				record.setPartnerIds(cursor.getString(cursor.getColumnIndex(COLUMN_PARTNER_IDS)));
				record.setImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_URL)));
				record.setMp4Path(cursor.getString(cursor.getColumnIndex(COLUMN_MP4_PATH)));
				record.setMp4Url(cursor.getString(cursor.getColumnIndex(COLUMN_MP4_URL)));
				record.setWavPath(cursor.getString(cursor.getColumnIndex(COLUMN_WAV_PATH)));
				record.setWavUrl(cursor.getString(cursor.getColumnIndex(COLUMN_WAV_URL)));
				record.setRecordUrls(cursor.getString(cursor.getColumnIndex(COLUMN_RECORD_URLS)));
				record.setTotalScore(cursor.getString(cursor.getColumnIndex(COLUMN_TOTAL_SCORE)));
				record.setDubbingZip(cursor.getString(cursor.getColumnIndex(COLUMN_DUBBING_ZIP)));
				list.add(record);
			}
			// Only the cursor is closed here; the database stays open, unlike in save and
			// deleteByRecordId.
			cursor.close();
		}
		return list;
	}
}
