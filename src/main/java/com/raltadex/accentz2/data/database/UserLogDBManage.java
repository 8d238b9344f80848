/*
 * Stores and reads user log rows in the userlog table through one shared instance. getInstance
 * builds that instance on the first call and keeps that call's Context, which later supplies the
 * student id stamped on each saved row. Every method opens the database from the static helper,
 * does one insert, update, delete or query, and closes it again, so no handle stays open between
 * calls. Failures are printed and swallowed in every method except deleteUserLog, whose exceptions
 * reach the caller; the read methods then return whatever list was built, or null.
 */
package com.raltadex.accentz2.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.util.AccentZSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserLogDBManage {
    /**
     * Static, and set by the private constructor, which getInstance runs only once, so every call
     * through the instance shares this helper.
     */
    private static UserLogDBHelper dbHelper;
    private Context context;
    private static UserLogDBManage dbManage;

    private UserLogDBManage(Context context) {
        this.context = context;
        this.dbHelper = new UserLogDBHelper(context);
    }

    /**
     * Returns the cached instance; any context passed after the first call is ignored.
     */
    public static UserLogDBManage getInstance(Context context) {
        if (dbManage == null)
            dbManage = new UserLogDBManage(context);
        return dbManage;
    }

    /**
     * Inserts one row. The log_id column comes from the stored student id, not from userLog, and
     * userLog.id is not written because SQLite assigns _id.
     */
    public void saveUserLog(UserLog userLog) {
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_USER_ID, AccentZSharedPreferences.getStuId(context));
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_CONTENT, userLog.content);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_DATE, userLog.date);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO1, userLog.info1);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO2, userLog.info2);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO3, userLog.info3);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO4, userLog.info4);

            dbs.insert(UserLogDBHelper.TABLE_NAME_LOG, null, values);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts every entry of list inside one transaction, so the rows become visible together when
     * endTransaction commits. An empty list opens and commits a transaction with no inserts. Each
     * row is stamped with the stored student id, read again for each entry.
     */
    public void saveUserLogList(List<UserLog> list) {
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            dbs.beginTransaction();
            for (UserLog userLog : list) {
                    ContentValues values = new ContentValues();
                values.put(UserLogDBHelper.COLUMN_NAME_LOG_USER_ID, AccentZSharedPreferences.getStuId(context));
                values.put(UserLogDBHelper.COLUMN_NAME_LOG_CONTENT, userLog.content);
                values.put(UserLogDBHelper.COLUMN_NAME_LOG_DATE, userLog.date);
                values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO1, userLog.info1);
                values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO2, userLog.info2);
                values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO3, userLog.info3);
                values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO4, userLog.info4);

                dbs.insert(UserLogDBHelper.TABLE_NAME_LOG, null, values);
                values.clear();
            }
            // endTransaction commits only because success is marked first; without this call it
            // would roll every insert back.
            dbs.setTransactionSuccessful();
            dbs.endTransaction();
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of every user; a null where clause matches all rows.
     */
    public void clearAllUserLog() {
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            dbs.delete(UserLogDBHelper.TABLE_NAME_LOG, null, null);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Deletes rows, of every user, logged more than seven days before date.
     */
    public void clearUserLog(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add carries across month ends. From the 3rd of a month whose previous month
            // has 30 days, the cutoff lands on the 26th of that previous month, at the same time
            // of day.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            String str = DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString();

            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            // The comparison is on text, so only log_date values written in the same yyyy-MM-dd
            // HH:mm:ss layout order correctly against the cutoff. A row stamped exactly at the
            // cutoff is kept because the test is strict.
            String whereClause = UserLogDBHelper.COLUMN_NAME_LOG_DATE + " <?";
            String[] whereArgs = {str};
            dbs.delete(UserLogDBHelper.TABLE_NAME_LOG, whereClause, whereArgs);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Deletes the row with this _id. Unlike the other methods it has no try block, so failures to
     * open or delete propagate to the caller.
     */
    public void deleteUserLog(String id) {
        SQLiteDatabase dbs = dbHelper.getWritableDatabase();
        String whereClause = "_id=?";
        String[] whereArgs = {id};
        dbs.delete(UserLogDBHelper.TABLE_NAME_LOG, whereClause, whereArgs);
        dbs.close();
    }

    /**
     * Rewrites the content, date and info columns of the row whose _id equals userLog.id. log_id
     * is left unchanged, and an id with no matching row updates nothing.
     */
    public void update(UserLog userLog){
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_CONTENT, userLog.content);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_DATE, userLog.date);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO1, userLog.info1);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO2, userLog.info2);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO3, userLog.info3);
            values.put(UserLogDBHelper.COLUMN_NAME_LOG_INFO4, userLog.info4);
            String whereClause = UserLogDBHelper._ID+ " =?";
            String[] whereArgs = { userLog.id };
            dbs.update(UserLogDBHelper.TABLE_NAME_LOG, values, whereClause, whereArgs);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns this user's rows, newest first by log_date, leaving out those whose log_info1 is
     * hide. The result is an empty list when nothing matches, and null when opening or querying
     * fails before the list is created.
     */
    public List<UserLog> getUserLogByUserId(String userID){
        List<UserLog> list=null;
        try {
            SQLiteDatabase dbs = dbHelper.getReadableDatabase();

            String[] columns = null;
            // The is null branch is needed because a NULL log_info1 makes <> yield NULL rather
            // than true; without it, rows that never set info1 would be dropped as well.
            String selection = UserLogDBHelper.COLUMN_NAME_LOG_USER_ID + " =? and ("+ UserLogDBHelper.COLUMN_NAME_LOG_INFO1+ " <>? or "+ UserLogDBHelper.COLUMN_NAME_LOG_INFO1+" is null)";
            String[] selectionArgs = {userID,"hide"};
            String groupBy = null;
            String having = null;
            String orderBy = UserLogDBHelper.COLUMN_NAME_LOG_DATE + " DESC";
            Cursor c = dbs.query(UserLogDBHelper.TABLE_NAME_LOG, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (c != null) {
                list = new ArrayList<UserLog>();
                // Columns are looked up by name, so the loop does not depend on the table's column
                // order.
                while (c.moveToNext()) {
                    UserLog userLog=new UserLog();
                    userLog.id = c.getString(c.getColumnIndex(UserLogDBHelper._ID));
                    userLog.content=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_CONTENT));
                    userLog.date=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_DATE));
                    userLog.info1=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO1));
                    userLog.info2=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO2));
                    userLog.info3=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO3));
                    userLog.info4=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO4));
                    list.add(userLog);
                }
                c.close();
            }

            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns the rows that belong to userID together with every row whose log_info1 is hide,
     * whatever its user, newest first. The result is an empty list when nothing matches, and null
     * if the query fails before the list is created.
     */
    public List<UserLog> getUserLogWith302(String userID){
        List<UserLog> list=null;
        try {
            SQLiteDatabase dbs = dbHelper.getReadableDatabase();

            String[] columns = null;
            // Where getUserLogByUserId drops hide rows, this OR adds them, from any user.
            String selection = UserLogDBHelper.COLUMN_NAME_LOG_USER_ID + " =? OR "+ UserLogDBHelper.COLUMN_NAME_LOG_INFO1+ " =?";
            String[] selectionArgs = {userID,"hide"};
            String groupBy = null;
            String having = null;
            String orderBy = UserLogDBHelper.COLUMN_NAME_LOG_DATE + " DESC";
            Cursor c = dbs.query(UserLogDBHelper.TABLE_NAME_LOG, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (c != null) {
                list = new ArrayList<UserLog>();
                while (c.moveToNext()) {
                    UserLog userLog=new UserLog();
                    userLog.id = c.getString(c.getColumnIndex(UserLogDBHelper._ID));
                    userLog.content=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_CONTENT));
                    userLog.date=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_DATE));
                    userLog.info1=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO1));
                    userLog.info2=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO2));
                    userLog.info3=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO3));
                    userLog.info4=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO4));
                    list.add(userLog);
                }
                c.close();
            }

            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns every row of every user, newest first by log_date, and null only if the query fails
     * before the list is created.
     */
    public List<UserLog> getAllUserLog(){
        List<UserLog> list=null;
        try {
            SQLiteDatabase dbs = dbHelper.getReadableDatabase();

            String[] columns = null;
            String selection = null;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = UserLogDBHelper.COLUMN_NAME_LOG_DATE + " DESC";
            Cursor c = dbs.query(UserLogDBHelper.TABLE_NAME_LOG, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (c != null) {
                list = new ArrayList<UserLog>();
                while (c.moveToNext()) {
                    UserLog userLog=new UserLog();
                    userLog.id = c.getString(c.getColumnIndex(UserLogDBHelper._ID));
                    userLog.content=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_CONTENT));
                    userLog.date=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_DATE));
                    userLog.info1=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO1));
                    userLog.info2=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO2));
                    userLog.info3=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO3));
                    userLog.info4=c.getString(c.getColumnIndex(UserLogDBHelper.COLUMN_NAME_LOG_INFO4));
                    list.add(userLog);
                }
                c.close();
            }

            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
