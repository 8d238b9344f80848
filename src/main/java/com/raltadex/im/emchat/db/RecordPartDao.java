/*
 * Stores RecordPart beans as rows of one SQLite table through the shared DbOpenHelperV3 instance.
 * save maps each bean field to a column and writes the generated row id back into the bean, the
 * two readers rebuild beans column by column, and the two deletes remove rows by owning record id
 * or by row id. The column constants are the only link between the writer and the readers, so
 * renaming one changes both sides.
 */
package com.raltadex.im.emchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltadex.ycode.bean.RecordPart;

import java.util.ArrayList;
import java.util.List;

public class RecordPartDao{
	/**
	 * Also concatenated straight into the raw SQL strings below.
	 */
	public static final String TABLE_NAME = "RecordPart";
	/**
	 * Singleton obtained in the constructor; every method opens its database through it.
	 */
	private DbOpenHelperV3 dbHelper;
	
	/**
	 * Never written by save, so its value comes from the database and is read back as the bean's
	 * recordPartId.
	 */
	public static final String COLUMN_ID = "RecordPartId";
	public static final String COLUMN_DUBBING_ID = "dubbingId";
	public static final String COLUMN_ACTOR = "actor";
	public static final String COLUMN_ACTOR_NAME="actorName";
	public static final String COLUMN_INDEX = "index_str";
	public static final String COLUMN_TEXT = "text_str";
	public static final String COLUMN_START = "start";
	public static final String COLUMN_END = "end";
	public static final String COLUMN_RECORD_ID="RecordId";
	/**
	 * Stored as 1 for true and 0 for false; readers treat any value other than 1 as false.
	 */
	public static final String COLUMN_HAS_RECORDED="hasRecorded";
	public static final String COLUMN_SCORE="score";
	public static final String COLUMN_FILE_PATH="filePath";
	
	public RecordPartDao(Context context) {
		dbHelper = DbOpenHelperV3.getInstance(context);
	}
	
	/**
	 * Locks only this dao instance. Returns the new row id, also set on the bean, or -1 when the
	 * database is not open or no id could be read.
	 */
	public synchronized int save(RecordPart recordPart) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int recordPartId=-1;

		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_DUBBING_ID, recordPart.getDubbingId());
			values.put(COLUMN_ACTOR, recordPart.getActor());
			values.put(COLUMN_INDEX, recordPart.getIndex());
			values.put(COLUMN_TEXT, recordPart.getText());
			values.put(COLUMN_ACTOR_NAME, recordPart.getActorName());
			values.put(COLUMN_START, recordPart.getStart());
			values.put(COLUMN_END, recordPart.getEnd());
			values.put(COLUMN_RECORD_ID, recordPart.getRecordId());
			values.put(COLUMN_HAS_RECORDED, recordPart.isHasRecorded()?1 :0);
			values.put(COLUMN_SCORE, recordPart.getScore());
			values.put(COLUMN_FILE_PATH, recordPart.getFilePath());
 
			db.insert(TABLE_NAME, null, values);
			
			// last_insert_rowid() gives the id of the insert just made on this connection, and
			// selecting it from the table repeats that value once per row. With 5 rows after the
			// insert, 5 identical rows come back, so only the first is read.
			Cursor cursor=db.rawQuery("select last_insert_rowid() from "+TABLE_NAME,null);
			if (cursor.moveToFirst()) {
				recordPartId = cursor.getInt(0);
			}
			cursor.close();
			// Closing comes after the id query because last_insert_rowid is tied to the open
			// connection.
			db.close();
			// Inside the isOpen branch, so the bean keeps its old id when the database is not
			// open.
			recordPart.setRecordPartId(recordPartId);
		}
		return recordPartId;
	}
	
	/**
	 * Returns every row, highest RecordPartId first, or an empty list when the table is empty or
	 * the database is not open.
	 */
	public List<RecordPart> getALL() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<RecordPart> list = new ArrayList<RecordPart>();
		Cursor cursor=null;
	 
		if (db.isOpen()) {
			cursor = db.rawQuery("select * from "+TABLE_NAME+" order by RecordPartId desc", null);
			// Each column is looked up by name, so the order of columns in the table does not
			// matter.
			while (cursor.moveToNext()) {
				RecordPart recordPart=new RecordPart();	
				list.add(recordPart);
				recordPart.setActor(cursor.getString(cursor.getColumnIndex(COLUMN_ACTOR)));
				recordPart.setActorName(cursor.getString(cursor.getColumnIndex(COLUMN_ACTOR_NAME)));
				recordPart.setDubbingId(cursor.getString(cursor.getColumnIndex(COLUMN_DUBBING_ID)));
				recordPart.setEnd(cursor.getDouble(cursor.getColumnIndex(COLUMN_END)));
				recordPart.setIndex(cursor.getString(cursor.getColumnIndex(COLUMN_INDEX)));
				recordPart.setRecordId(cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_ID)));
				recordPart.setStart(cursor.getDouble(cursor.getColumnIndex(COLUMN_START)));
				recordPart.setText(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT)));
				// Example: a stored 1 gives true, and a stored 0 gives false.
				recordPart.setHasRecorded(cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_RECORDED))==1);
				recordPart.setFilePath(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH)));
				recordPart.setRecordPartId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				recordPart.setScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SCORE)));
			}
			cursor.close();
		}

		return list;
	}
	
	/**
	 * Same mapping as getALL but only for rows whose RecordId matches; with no ORDER BY, SQLite
	 * decides the order.
	 */
	public List<RecordPart> getALLByRecordId(int RecordId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<RecordPart> list = new ArrayList<RecordPart>();
		Cursor cursor=null;
	 
		if (db.isOpen()) {
			cursor = db.rawQuery("select * from "+TABLE_NAME+" where RecordId = ?", new String[]{String.valueOf(RecordId)});
			while (cursor.moveToNext()) {
				RecordPart recordPart=new RecordPart();	
				list.add(recordPart);
				recordPart.setActor(cursor.getString(cursor.getColumnIndex(COLUMN_ACTOR)));
				recordPart.setActorName(cursor.getString(cursor.getColumnIndex(COLUMN_ACTOR_NAME)));
				recordPart.setDubbingId(cursor.getString(cursor.getColumnIndex(COLUMN_DUBBING_ID)));
				recordPart.setEnd(cursor.getDouble(cursor.getColumnIndex(COLUMN_END)));
				recordPart.setIndex(cursor.getString(cursor.getColumnIndex(COLUMN_INDEX)));
				recordPart.setRecordId(cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_ID)));
				recordPart.setStart(cursor.getDouble(cursor.getColumnIndex(COLUMN_START)));
				recordPart.setText(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT)));
				recordPart.setHasRecorded(cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_RECORDED))==1);
				recordPart.setFilePath(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH)));
				recordPart.setRecordPartId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				recordPart.setScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SCORE)));
			}
			cursor.close();
		}

		return list;
	} 

	/**
	 * Removes every part of one record; a null id binds NULL, and "= NULL" matches no row.
	 */
	public void deleteAllByRecordId(Integer RecordId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from " + TABLE_NAME + " where " + COLUMN_RECORD_ID + "=?", new Object[]{RecordId});
		db.close();
	}

	/**
	 * Deletes the rows whose RecordPartId equals the given id; a null id deletes nothing.
	 */
	public void deleteAllByRecordPartId(Integer RecordPartId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from " + TABLE_NAME + " where " + COLUMN_ID + "=?", new Object[]{RecordPartId});
		db.close();
	}
}
