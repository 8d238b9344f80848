/*
 * Creates the SQLite database file that holds offline test score records, with a single table
 * whose DDL is built from the column-name and type constants below. Other classes use these public
 * constants as the table and column names when they read and write rows, so renaming one changes
 * both the schema and every query that uses it. The schema is built only when the file is first
 * created. SQLiteOpenHelper compares the version constant with the stored version to decide
 * whether the upgrade hook runs.
 */
package com.velranex.etesttool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线作答的成绩记录表
 */
public class ScoreRecordDBHelper extends SQLiteOpenHelper {

    private static final String NUM_TYPE_INTEGER = " INTEGER";
    /**
     * SQLite gives a declared type of long NUMERIC affinity, since it contains none of the INT,
     * TEXT, BLOB or REAL keywords, so whole numbers stored in these columns are still kept as
     * integers.
     */
    private static final String NUM_TYPE_LONG = " long";
    private static final String TEXT_TYPE = " TEXT";
    private static final String DATE_TYPE = " DATETIME";
    private static final String COMMA_SEP = ",";

    public static final String _ID = "_id";

    // version
    public static final int DATABASE_VERSON = 1;
    public static final String DATABASE_NAME = "etest_score_record.db";

    public static final String TABLE_NAME_SCORE_RECORD = "scoreRecord";

    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_SCORE_ID = "score_id";
    public static final String COLUMN_NAME_IS_MOKE = "is_mock";
    public static final String COLUMN_NAME_START_TIME = "start_time";
    public static final String COLUMN_NAME_SCORE = "score";
    public static final String COLUMN_NAME_SCORE_TOTAL = "score_total";
    public static final String COLUMN_NAME_EXAM_NAME = "exam_name";
    public static final String COLUMN_NAME_EXAM_ID = "exam_id";
    public static final String COLUMN_NAME_ZIP_PATH = "zip_path";
    public static final String COLUMN_NAME_ZIP_NAME = "zip_name";
    public static final String COLUMN_NAME_ZIP_SIZE = "zip_size";
    public static final String COLUMN_NAME_INFO1 = "info1";
    public static final String COLUMN_NAME_INFO2 = "info2";
    public static final String COLUMN_NAME_INFO3 = "info3";
    public static final String COLUMN_NAME_INFO4 = "info4";
    public static final String COLUMN_NAME_INFO5 = "info5";


    private Context context;


    public ScoreRecordDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSON);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ");
        builder.append(TABLE_NAME_SCORE_RECORD);
        // The {table} placeholder is replaced by the column list below, giving create table
        // scoreRecord(_id integer primary key autoincrement,user_id long,...,info5 TEXT).
        builder.append("({table})");
        String table = _ID + " integer primary key autoincrement" + COMMA_SEP
                + COLUMN_NAME_USER_ID + NUM_TYPE_LONG + COMMA_SEP
                + COLUMN_NAME_SCORE_ID + NUM_TYPE_LONG + COMMA_SEP
                + COLUMN_NAME_IS_MOKE + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_START_TIME + DATE_TYPE + COMMA_SEP
                + COLUMN_NAME_SCORE + NUM_TYPE_LONG + COMMA_SEP
                + COLUMN_NAME_SCORE_TOTAL + NUM_TYPE_LONG + COMMA_SEP
                + COLUMN_NAME_EXAM_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_EXAM_ID + NUM_TYPE_LONG + COMMA_SEP
                + COLUMN_NAME_ZIP_PATH + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_ZIP_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_ZIP_SIZE + NUM_TYPE_LONG + COMMA_SEP
                + COLUMN_NAME_INFO1 + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_INFO2 + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_INFO3 + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_INFO4 + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_INFO5 + TEXT_TYPE;
        String sql = builder.toString().replace("{table}", table);
        db.execSQL(sql);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
