/*
 * Defines the userlog table in its own database file and creates it through SQLiteOpenHelper,
 * which calls onCreate once, when the file does not exist yet. UserLogDBManage builds its inserts
 * and queries from these column-name constants, so renaming one changes the schema and every query
 * together.
 */
package com.raltadex.accentz2.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserLogDBHelper  extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSON = 1;
    public static final String DATABASE_NAME = "velranex_userlog.db";
    public static final String TABLE_NAME_LOG = "userlog";
    public static final String _ID = "_id";
    public static final String COLUMN_NAME_LOG_USER_ID = "log_id";
    public static final String COLUMN_NAME_LOG_CONTENT = "log_content";
    public static final String COLUMN_NAME_LOG_DATE = "log_date";
    public static final String COLUMN_NAME_LOG_INFO1 = "log_info1";
    public static final String COLUMN_NAME_LOG_INFO2 = "log_info2";
    public static final String COLUMN_NAME_LOG_INFO3 = "log_info3";
    public static final String COLUMN_NAME_LOG_INFO4 = "log_info4";

    private static final String TEXT_TYPE = " TEXT";
    /**
     * Neither long nor DATETIME contains a marker that SQLite maps to another affinity, so
     * log_info4 and log_date get NUMERIC affinity; text that is not a number is still stored as
     * text.
     */
    private static final String NUM_TYPE = " long";
    private static final String DATE_TYPE = " DATETIME";
    private static final String COMMA_SEP = ",";

    private Context context;
    /**
     * 构造函数
     * @param context
     */
    public UserLogDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSON);
        this.context = context;
    }
    public void onCreate(SQLiteDatabase db) {
        // The _id column is the autoincrement key that update and deleteUserLog match on;
        // log_info4 is the only column declared with NUM_TYPE.
        String DATABASE_CREAT_LOG = "create table " + TABLE_NAME_LOG + "(" +
                _ID + " integer primary key autoincrement," +
                COLUMN_NAME_LOG_USER_ID + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_LOG_CONTENT + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_LOG_DATE + DATE_TYPE + COMMA_SEP +
                COLUMN_NAME_LOG_INFO1 + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_LOG_INFO2 + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_LOG_INFO3 + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_LOG_INFO4 + NUM_TYPE +
                ")";
        db.execSQL(DATABASE_CREAT_LOG);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
