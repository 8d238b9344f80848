/*
 * Creates one shared SQLite database holding the contact table and the two dubbing-record tables,
 * taking every table and column name from the DAO classes so the schema and the queries use the
 * same strings. Every DAO gets the same helper through getInstance, so they all work on one
 * database file. onCreate runs only when the file does not exist yet and builds all three tables.
 * Editing a CREATE string alone therefore does not change tables already on a device.
 */
package com.raltadex.im.emchat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天联系人与本地配音记录的数据库（表 uers、Record、RecordPart），单例
 */
public class DbOpenHelperV3 extends SQLiteOpenHelper {

	/**
	 * Version handed to SQLiteOpenHelper; the framework compares it with the version stored in the
	 * file to decide whether onUpgrade is called.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "kouyu_v3.db";

	/**
	 * username is the primary key, so the table can hold only one row per chat account; UserDao's
	 * replace relies on this.
	 */
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
			+ UserDao.COLUMN_NAME_NICK + " TEXT, "
			+ UserDao.COLUMN_NAME_HEADER + " TEXT, "
			+ UserDao.COLUMN_NAME_AVATAR + " TEXT);";

	/**
	 * RecordId is AUTOINCREMENT, so ids of deleted records are not handed out again; RecordDao
	 * sorts on it to list the newest first.
	 */
	private static final String RECORD_TABLE_CREATE = "CREATE TABLE " + RecordDao.TABLE_NAME + " ("
			+ RecordDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ RecordDao.COLUMN_USER_ID + " TEXT, "
			+ RecordDao.COLUMN_RECORD_NAME + " TEXT, "
			+ RecordDao.COLUMN_RECORD_TIME + " TEXT, "
			+ RecordDao.COLUMN_RECORD_TYPE + " INTEGER, "
			+ RecordDao.COLUMN_DUBBING_ID + " TEXT, "
			+ RecordDao.COLUMN_HOMEWORK_ID + " TEXT, "
			+ RecordDao.COLUMN_CO_DUB_ID + " TEXT, "
			+ RecordDao.COLUMN_CO_DUB_NAME + " TEXT, "
			+ RecordDao.COLUMN_PARTNER_IDS + " TEXT, "
			+ RecordDao.COLUMN_IMAGE_URL + " TEXT, "
			+ RecordDao.COLUMN_MP4_PATH + " TEXT, "
			+ RecordDao.COLUMN_MP4_URL + " TEXT, "
			+ RecordDao.COLUMN_WAV_PATH + " TEXT, "
			+ RecordDao.COLUMN_WAV_URL + " TEXT, "
			+ RecordDao.COLUMN_RECORD_URLS + " TEXT, "
			+ RecordDao.COLUMN_TOTAL_SCORE + " TEXT, "
			+ RecordDao.COLUMN_DUBBING_ZIP + " TEXT);";

	/**
	 * A part points to its record through the INTEGER record-id column; start and end are REAL,
	 * and the other flags and scores are INTEGER.
	 */
	private static final String RECORD_PART_TABLE_CREATE = "CREATE TABLE " + RecordPartDao.TABLE_NAME + " ("
			+ RecordPartDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ RecordPartDao.COLUMN_DUBBING_ID + " TEXT, "
			+ RecordPartDao.COLUMN_ACTOR + " TEXT, "
			+ RecordPartDao.COLUMN_ACTOR_NAME + " TEXT, "
			+ RecordPartDao.COLUMN_INDEX + " TEXT, "
			+ RecordPartDao.COLUMN_TEXT + " TEXT, "
			+ RecordPartDao.COLUMN_START + " REAL, "
			+ RecordPartDao.COLUMN_END + " REAL, "
			+ RecordPartDao.COLUMN_RECORD_ID + " INTEGER, "
			+ RecordPartDao.COLUMN_HAS_RECORDED + " INTEGER, "
			+ RecordPartDao.COLUMN_SCORE + " INTEGER, "
			+ RecordPartDao.COLUMN_FILE_PATH + " TEXT);";

	/**
	 * Set lazily by getInstance under the class lock and kept for the life of the process.
	 */
	private static DbOpenHelperV3 instance;

	private DbOpenHelperV3(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized so two threads calling at once cannot build two helpers; the application
	 * context is stored so the static field does not hold on to a short-lived Activity.
	 */
	public static synchronized DbOpenHelperV3 getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelperV3(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so if one statement fails none of
		// the tables stays behind.
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(RECORD_TABLE_CREATE);
		db.execSQL(RECORD_PART_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
