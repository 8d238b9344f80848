/*
 * Creates the search history table in a database file of its own, separate from the user log file.
 * It also exposes the column names that UserSearchSchoolDBManage builds its SQL from.
 * SQLiteOpenHelper runs onCreate once, when the file does not exist yet.
 */
package com.raltadex.accentz2.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地搜索历史数据库
 */

public class UserSearchSchoolHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSON = 1;
    public static final String DATABASE_NAME = "velranex_user.db";

    public static final String TABLE_NAME = "search_school_history";

    public static final String _ID = "_id";
    public static final String COLUMN_NAME_SCHOOL_ID = "school_id";
    public static final String COLUMN_NAME_SCHOOL_NAME = "school_name";
    public static final String COLUMN_NAME_SCHOOL_URL = "school_url";
    public static final String COLUMN_NAME_SCHOOL_TYPE = "school_type";

    public static final String COLUMN_NAME_PROVINCE_ID = "province_id";
    public static final String COLUMN_NAME_CITY_ID = "city_id";
    public static final String COLUMN_NAME_DISTRICT_ID = "district_id";
    public static final String COLUMN_NAME_PROVINCE_NAME = "province_name";
    public static final String COLUMN_NAME_CITY_NAME = "city_name";
    public static final String COLUMN_NAME_DISTRICT_NAME = "district_name";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_ADD_TIME = "add_time";

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * Fills add_time at insert with SQLite's current local time as YYYY-MM-DD HH:MM:SS text, to
     * the second. Sorting it as text therefore gives save order, and rows saved within the same
     * second tie.
     */
    private static final String DATE_AUTO = " TIMESTAMP default (datetime('now', 'localtime'))";

    private Context context;
    /**
     * 构造函数
     * @param context
     */
    public UserSearchSchoolHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSON);
        this.context = context;
    }
    public void onCreate(SQLiteDatabase db) {
        // The manager writes user_id itself but never writes add_time, relying on the default
        // above.
        String DATABASE_CREAT_SCHOOL = "create table " + TABLE_NAME+ "(" +
                _ID + " integer primary key autoincrement," +
                COLUMN_NAME_SCHOOL_ID + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_SCHOOL_NAME + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_SCHOOL_URL + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_SCHOOL_TYPE + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_PROVINCE_ID + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_CITY_ID + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_DISTRICT_ID + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_PROVINCE_NAME + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_CITY_NAME + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_DISTRICT_NAME + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_USER_ID + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_ADD_TIME + DATE_AUTO +
                ")";
        db.execSQL(DATABASE_CREAT_SCHOOL);
    }
    /**
     * Empty, so a raised DATABASE_VERSON opens the file at the new version with the existing table
     * left as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
