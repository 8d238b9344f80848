/*
 * Wraps the score record table with insert, bulk insert, update, delete and query operations keyed
 * by row id, score id or user id. One process-wide instance holds the helper, and each operation
 * opens the database from it, does its work and closes it again, so no connection stays open
 * between calls. Records are copied by hand between ScoreRecord fields and the helper's column
 * constants, and every write sets the five info columns to empty strings. Most operations catch
 * and print any exception, so callers learn of a failure only through a null result or an
 * unchanged table.
 */
package com.velranex.etesttool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velranex.etesttool.model.ScoreRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线作答的成绩记录表的管理
 */
public class ScoreRecordDBManage {

    private Context context;
    /**
     * This field is static, so the helper built from the first Context passed to getInstance is
     * the one every later call uses.
     */
    private static ScoreRecordDBHelper dbHelper;
    private static ScoreRecordDBManage dbManage;


    private ScoreRecordDBManage(Context context) {
        this.context = context;
        dbHelper = new ScoreRecordDBHelper(context);
    }

    /**
     * The instance is created on the first call only, and the Context given on later calls is
     * ignored.
     */
    public static ScoreRecordDBManage getInstance(Context context) {
        if (dbManage == null) {
            dbManage = new ScoreRecordDBManage(context);
        }
        return dbManage;
    }

    /**
     * Inserts one row and lets SQLite autoincrement assign its _id. The user id comes from the
     * argument, not from the record. SQLiteDatabase.insert reports a failed insert by returning -1
     * rather than throwing, and that value is discarded here.
     */
    public void saveScoreRecord(ScoreRecord score, long userId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ScoreRecordDBHelper.COLUMN_NAME_USER_ID, userId);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE_ID, score.scoreId);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE, score.score);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE_TOTAL, score.totalScore);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_IS_MOKE, score.isMock);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_START_TIME, score.startTime);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_EXAM_ID, score.examId);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_EXAM_NAME, score.examName);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_PATH, score.zipPath);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_NAME, score.zipName);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_SIZE, score.zipSize);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO1, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO2, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO3, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO4, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO5, "");
            db.insert(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts every record inside one transaction, so the whole batch is committed at once instead
     * of once per row. If an exception escapes the loop, setTransactionSuccessful is skipped and
     * endTransaction rolls back every row of the batch. The finally block still ends the
     * transaction and closes the database before the outer catch prints the error. A null list
     * throws inside the inner try and is handled the same way, and an empty list commits nothing.
     */
    public void saveScoreRecordList(List<ScoreRecord> scores, long userId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
            for (ScoreRecord score : scores) {
                ContentValues values = new ContentValues();
                values.put(ScoreRecordDBHelper.COLUMN_NAME_USER_ID, userId);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE_ID, score.scoreId);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE, score.score);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE_TOTAL, score.totalScore);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_IS_MOKE, score.isMock);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_START_TIME, score.startTime);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_EXAM_ID, score.examId);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_EXAM_NAME, score.examName);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_PATH, score.zipPath);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_NAME, score.zipName);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_SIZE, score.zipSize);
                values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO1, "");
                values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO2, "");
                values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO3, "");
                values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO4, "");
                values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO5, "");
                db.insert(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, null, values);
                values.clear();
            }
            // This is reached only if every insert call returned without throwing, so a row that
            // insert rejects by returning -1 does not stop the commit.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the rows of every user, because a null where clause matches all rows.
     */
    public void clearAllScoreRecord() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The id is bound as text, for example "42". SQLite applies the column's NUMERIC affinity to
     * the bound value before comparing, so it matches a row whose user_id was stored as the number
     * 42.
     */
    public void clearScoreRecordByUser(String userId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String whereClause = ScoreRecordDBHelper.COLUMN_NAME_USER_ID + "=?";
            String[] whereArgs = {userId};
            db.delete(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, whereClause, whereArgs);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the insert, update and query methods, this has no catch, so a failure to open the
     * database or to delete reaches the caller.
     */
    public void deleteScoreRecordByID(int _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = ScoreRecordDBHelper._ID + "=?";
        String[] whereArgs = {"" + _id};
        db.delete(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, whereClause, whereArgs);
        db.close();
    }

    /**
     * Removes every row with this score id, not just one, because score_id has no unique
     * constraint.
     */
    public void deleteScoreRecordByScoreId(long scoreId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = ScoreRecordDBHelper.COLUMN_NAME_SCORE_ID + " =?";
        String[] whereArgs = {"" + scoreId};
        db.delete(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, whereClause, whereArgs);
        db.close();
    }


    /**
     * Overwrites every column of the row whose _id equals score._id, including the user id, and
     * blanks the info columns. If no row has that _id, nothing changes and no error is raised.
     */
    public void update(ScoreRecord score, long userId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ScoreRecordDBHelper.COLUMN_NAME_USER_ID, userId);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE_ID, score.scoreId);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE, score.score);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_SCORE_TOTAL, score.totalScore);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_IS_MOKE, score.isMock);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_START_TIME, score.startTime);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_EXAM_ID, score.examId);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_EXAM_NAME, score.examName);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_PATH, score.zipPath);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_NAME, score.zipName);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_ZIP_SIZE, score.zipSize);
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO1, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO2, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO3, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO4, "");
            values.put(ScoreRecordDBHelper.COLUMN_NAME_INFO5, "");
            String whereClause = ScoreRecordDBHelper._ID + " =?";
            String[] whereArgs = {"" + score._id};
            db.update(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, values, whereClause, whereArgs);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the first row whose _id matches into a new ScoreRecord. The user_id and info columns
     * are not read back into the record.
     */
    public ScoreRecord getScoreRecordById(int _id) {
        ScoreRecord score = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selection = ScoreRecordDBHelper._ID + " =?";
            // A null column list selects all columns, which the getColumnIndex calls below then
            // look up by name.
            Cursor c = db.query(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, null, selection, new String[]{"" + _id}, null, null, null);
            // The cursor starts before the first row, so the single moveToNext call below reads
            // the first match.
            if (c != null) {
                // no matching row leaves the result null
                if (c.moveToNext()) {
                    score = new ScoreRecord();
                    score._id = c.getInt(c.getColumnIndex(ScoreRecordDBHelper._ID));
                    score.scoreId = c.getLong(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_SCORE_ID));
                    score.score = c.getInt(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_SCORE));
                    score.totalScore = c.getInt(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_SCORE_TOTAL));
                    score.startTime = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_START_TIME));
                    score.isMock = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_IS_MOKE));
                    score.examId = c.getLong(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_EXAM_ID));
                    score.examName = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_EXAM_NAME));
                    score.zipPath = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_ZIP_PATH));
                    score.zipName = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_ZIP_NAME));
                    score.zipSize = c.getLong(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_ZIP_SIZE));
                }
                c.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * Returns all records of one user, sorted by the stored start_time value in descending order.
     * The result is an empty list when the user has no rows. It is null only when opening or
     * querying throws before the list is made.
     */
    public List<ScoreRecord> getScoreListByUser(String userId) {
        List<ScoreRecord> list = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selection = ScoreRecordDBHelper.COLUMN_NAME_USER_ID + " =?";
            Cursor c = db.query(ScoreRecordDBHelper.TABLE_NAME_SCORE_RECORD, null, selection, new String[]{userId}, null, null, ScoreRecordDBHelper.COLUMN_NAME_START_TIME + " DESC");
            if (c != null) {
                list = new ArrayList<ScoreRecord>();
                while (c.moveToNext()) {
                    ScoreRecord score = new ScoreRecord();
                    score._id = c.getInt(c.getColumnIndex(ScoreRecordDBHelper._ID));
                    score.scoreId = c.getLong(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_SCORE_ID));
                    score.score = c.getInt(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_SCORE));
                    score.totalScore = c.getInt(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_SCORE_TOTAL));
                    score.startTime = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_START_TIME));
                    score.isMock = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_IS_MOKE));
                    score.examId = c.getLong(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_EXAM_ID));
                    score.examName = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_EXAM_NAME));
                    score.zipPath = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_ZIP_PATH));
                    score.zipName = c.getString(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_ZIP_NAME));
                    score.zipSize = c.getLong(c.getColumnIndex(ScoreRecordDBHelper.COLUMN_NAME_ZIP_SIZE));
                    list.add(score);
                }
                c.close();
            }

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception is thrown while rows are being read, the list is still returned with the
        // rows read so far.
        return list;
    }
}
