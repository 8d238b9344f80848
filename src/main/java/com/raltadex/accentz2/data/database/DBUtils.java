/*
 * Null-tolerant close helpers for cursors and databases, so a caller can close with one call
 * whether or not the open succeeded.
 */
package com.raltadex.accentz2.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtils {
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static void closeSQLiteDatabase(SQLiteDatabase mSQLiteDatabase) {
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
        }
    }

}
