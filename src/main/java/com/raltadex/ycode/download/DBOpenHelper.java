/*
 * Opens down.db, whose filedownlog table has one row per download address and thread with the
 * length already fetched, so an interrupted multi-thread download can resume.
 */
package com.raltadex.ycode.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 分段下载记录的数据库：每个下载地址的每个线程已下载到的位置。
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "down.db";
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this again after its drop without failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table, so raising VERSION loses every saved offset and all partial
		// downloads start again.
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		onCreate(db);
	}
}
