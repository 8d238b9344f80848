/*
 * Keeps a local history of schools searched for, one row per save in the search_school_history
 * table. A single shared instance, created by the first getInstance call, opens the database from
 * a static helper for each call and closes it afterwards. Saved rows get add_time from the column
 * default. That timestamp is what deleteSearchHistory trims by and what the history query orders
 * by. Errors are printed and swallowed in every method.
 */
package com.raltadex.accentz2.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltadex.accentz2.data.result.School;

import java.util.ArrayList;
import java.util.List;

public class UserSearchSchoolDBManage {
    private static UserSearchSchoolHelper dbHelper;
    private Context context;
    private static UserSearchSchoolDBManage dbManage;

    private UserSearchSchoolDBManage(Context context) {
        this.context = context;
        this.dbHelper = new UserSearchSchoolHelper(context);
    }

    public static UserSearchSchoolDBManage getInstance(Context context) {
        if (dbManage == null)
            dbManage = new UserSearchSchoolDBManage(context);
        return dbManage;
    }

    /**
     * Inserts a new row on every call, even when this school is already saved for userId, so
     * repeats appear as separate history entries. add_time is left to its default, the current
     * local time.
     */
    public void saveSchool(School school,String userId) {
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_ID, school.getId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_NAME, school.getName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_URL, school.getUrl());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_TYPE, school.getSchoolType());

            values.put(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_ID, school.getProvinceId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_CITY_ID, school.getCityId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_ID, school.getDistrictId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_NAME, school.getProvinceName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_CITY_NAME, school.getCityName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_NAME, school.getDistrictName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_USER_ID, userId);
            dbs.insert(UserSearchSchoolHelper.TABLE_NAME, null, values);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the history for all users.
     */
    public void clearAll() {
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            dbs.delete(UserSearchSchoolHelper.TABLE_NAME, null, null);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row with this school id, whichever user saved it.
     */
    public void deleteSchool(String schoolId) {
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            String whereClause = UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_ID + "=?";
            String[] whereArgs = {schoolId};
            dbs.delete(UserSearchSchoolHelper.TABLE_NAME, whereClause, whereArgs);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the num newest rows by add_time across the whole table, not per user. It does
     * nothing while the table holds num rows or fewer.
     */
    public void deleteSearchHistory(int num) {
        try {
            SQLiteDatabase dbs = dbHelper.getWritableDatabase();
            // With 12 rows and num 10, the count test passes, and the subquery skips the 10 newest
            // add_time values, leaving the 2 oldest to delete. Rows match by add_time value, and
            // add_time has one-second precision. A row saved in the same second as a row past the
            // cutoff is therefore deleted too.
            String deleteSQLString = "delete from "+ UserSearchSchoolHelper.TABLE_NAME +" where (select count("+ UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME +") from "+ UserSearchSchoolHelper.TABLE_NAME +" )> " + num +
                    " and "+ UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME +" in (select "+ UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME +" from "+ UserSearchSchoolHelper.TABLE_NAME +" order by "+ UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME +
                    " desc limit  (select count("+ UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME +") from "+ UserSearchSchoolHelper.TABLE_NAME +") offset " + num +")";
            dbs.execSQL(deleteSQLString);
            dbs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the dataNum newest rows by add_time saved for userID. Never returns null: after
     * an error the list is empty or holds the rows read before the failure.
     */
    public List<School> getSearchSchoolHistoryByUserId(String userID, int dataNum){
        List<School> list=new ArrayList<School>();
        try {
            SQLiteDatabase dbs = dbHelper.getReadableDatabase();

            String[] columns = null;
            String selection = UserSearchSchoolHelper.COLUMN_NAME_USER_ID + "=?";
            String[] selectionArgs = {userID};
            String groupBy = null;
            String having = null;
            // query places this string after ORDER BY, so the LIMIT is carried along with it: with
            // dataNum 5 the clause ends in ORDER BY add_time DESC LIMIT 5. A negative dataNum
            // means no limit in SQLite.
            String orderBy = UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME + " DESC LIMIT "+ dataNum;
            Cursor c = dbs.query(UserSearchSchoolHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (c != null) {
                list = new ArrayList<School>();
                while (c.moveToNext()) {
                    School school = new School();
                    school.setId(c.getString(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_ID)));
                    school.setName(c.getString(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_NAME)));
                    school.setUrl(c.getString(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_URL)));
                    // The school type and the three area ids are read with getInt to match their
                    // INTEGER columns.
                    school.setSchoolType(c.getInt(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_TYPE)));

                    school.setProvinceId(c.getInt(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_ID)));
                    school.setCityId(c.getInt(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_CITY_ID)));
                    school.setDistrictId(c.getInt(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_ID)));
                    school.setProvinceName(c.getString(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_NAME)));
                    school.setCityName(c.getString(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_CITY_NAME)));
                    school.setDistrictName(c.getString(c.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_NAME)));
                    list.add(school);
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
