/*
 * Stores and reads the app's courseware and score data in an Android SQLite database that callers
 * pass in. The tables are download_log, book, lesson, sentence, student_score, homework and hwork.
 * The usual path starts with unpackPackage or unpackPackageHw, which read a package file through
 * QRLC into a Book holding one Lesson and its Sentences. saveAllBooks or saveAllBooksbywork then
 * writes that Book, cascading through saveAllLessons into saveAllSentences, and getPackedLesson
 * reads the lesson and sentences back. A lesson row carries two ids: lesson_id, its 1-based
 * position in the book, and lesson_id_log, an id the server supplies; sentence rows store the log
 * id in their lesson_id column. Book id 59 and log id 896 get special handling in the delete and
 * status methods, and several methods also read or reset AccentZSharedPreferences.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HWork;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;
import com.raltadex.velranex.AccentZApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUtil {

    public final static String TAG = "DatabaseUtil";
    /**
     * Column names shared across the book, lesson, sentence and student_score tables; the same
     * name (book_id, lesson_id) is used as the join key in every table that holds it.
     */
    public final static String USER_NAME = "user_name";
    public final static String BOOK_NAME = "book_name";
    public final static String BOOK_ID = "book_id";
    public final static String LESSON_ID = "lesson_id";
    public final static String LESSON_ID_LOG = "lesson_id_log";
    public final static String LESSON_ID_UPLOAD = "lesson_id_upload";
    public final static String LESSON_ID_WEB = "lesson_id_web";
    public final static String LESSON_NAME = "lesson_name";
    public final static String LESSON_COURSEWAVE_ID = "lesson_cid";
    public final static String LESSON_COURSEWAVE_NAME = "lesson_cname";
    public final static String COUNT_LESSONS = "count_lessons";
    public final static String INDEX_ID = "index_id";
    public final static String SOURCE_ID = "source_id";
    public final static String FILE_PATH = "filepath";
    /**
     * The score_result column holds the per-sentence result text for score rows, and the voice URL
     * list for rows written by saveRenjiScore.
     */
    public final static String SCORE_INFO = "score_result";
    public final static String TOTAL_SCORE = "total_score";
    public final static String TIME = "time";
    public final static String SCORE_UPDATE = "score_update";
    public final static String TEACHER_NAME = "teacher_name";
    public final static String STATUS = "status";
    public final static String DICSCORE = "dicScore";
    public final static String RESULTTYPE = "resultType";
    public final static String TOTALCHAR = "totalChar";
    public final static String LESSON_DOWNLOAD = "lesson_download";
    public final static String LESSON_DOWNLOAD2 = "lesson_download2";
    public final static String LESSON_TABLE_IS_NEED_SHOW_AVG = "isNeedShowAvg";
    public final static String NEW_COURSE_NAME = "course_name";
    public final static String LESSON_PACKAGE_PATH = "lesson_packagePath";
    public final static String LESSON_SENTENCE_NUM = "sentence_num";
    public final static String PRACTICE_COUNT = "practice_count";
    public final static String BOOK_INDEX = "book_index";
    public final static String BOOK_STEP = "book_step";
    public final static String BOOK_STEPALL = "book_stepall";
    public final static String BOOK_PAYMODEL = "book_paymodel";
    public final static String BOOK_PREFIX = "book_prefix";
    public final static String BOOK_DESCRIPTION = "book_description";
    public final static String BOOK_IMAGE = "book_img";
    public final static String BOOK_DOMAIN = "book_domain";
    public final static String CONTENT = "content";
    /**
     * Column of the homework table; getHomeWorkId sorts on it in descending order.
     */
    public final static String HOMEWORK_ID = "hwid";
    public final static String HOMEWORK_CONTENT = "homework_content";
    public final static String SCORE = "score";
    public final static String STUID = "stuid";

    /**
     * Sentence table columns, filled in by saveAllSentences and read back into Sentence objects by
     * the getPackedLesson family.
     */
    public final static String SENTENCE_ROLE = "sentence_role";
    public final static String SENTENCE_CNTEXT = "sentence_cntext";
    public final static String SENTENCE_TEXT = "sentence_text";
    public final static String SENTENCE_TYPE = "sentence_type";
    public final static String SENTENCE_SYL_NUM = "sentence_syl_num";

    /**
     * Static result cache for getLessonLimit; because it lives across calls, a query that throws
     * returns whatever the previous call computed.
     */
    private static boolean Lstate = false;

    public final static String DICITION_TYPE = "1";

    /**
     * Columns of the download_log table created by createDownloadLogTable: file name, bytes
     * written so far, and expected total bytes.
     */
    public final static String DOWNLOAD_NAME = "download_name";
    public final static String DOWNLOAD_LENGTH = "downlength";
    public final static String TOTAL_LENGTH = "totallength";

    /**
     * Extra student_score columns; the overloads of saveStudentScore reuse them differently, e.g.
     * the homework overload stores the homework id in peoplenum and courseListenId in
     * peopleavgscore.
     */
    public final static String SCORE_TABLE_WEB_LESSONID = "weblessonid";
    public final static String SCORE_TABLE_PEOPLE_NUM = "peoplenum";
    public final static String SCORE_TABLE_PEOPLE_AVG_SCORE = "peopleavgscore";
    public final static String SCORE_TABLE_SCORELIST_STRING = "scoreclistSting";

    /**
     * Returned by isLessonExistbyLogForPractice: NEEDINSERT ("0") when no lesson row matches,
     * NEEDUPDATA ("1") when one does; insertLessonTitleOfBook branches on them.
     */
    public static String NEEDINSERT = "0";
    public static String NEEDUPDATA = "1";

    public final static String SENTENCE_ID = "sentence_id";
    public final static String SENTENCE_PART = "sentence_part";
    public final static String SENTENCE_IS_YB = "sentence_is_yb";

    /**
     * Sentence length type column; saveAllSentences deduplicates per type, and getIsHaveLongMode
     * looks for rows where it equals 1.
     */
    public final static String SENTENCE_LENGTH_TYPE = "sentence_length_type";

    /**
     * Values stored in score_update. getLastScore reads the character at index 6, which is '1' in
     * the success string ("SCORE:" is six characters) and '0' in the failure string;
     * completeRenjiScore writes the success value.
     */
    public final static String DB_UPLOAD_SUCESS = "SCORE:1;VOICE:ALL,0";
    public final static String DB_UPLOAD_FAIL = "SCORE:0;VOICE:0,ALL";

    //========================断点续传=========================

    /**
     * 检查下载的文件是否完整
     *
     * @param db
     * @param fileName 检查的文件名
     * @param path     文件所在的路径
     * @return 返回true时表示已下载完整
     */
    public static boolean checkBreakPointStatus(SQLiteDatabase db, String fileName,
            String path) {
        // Four cases: the file and a log row both exist with equal length gives true; a length
        // mismatch or a missing log row deletes the partial file and gives false; a log row with
        // no file deletes the row and gives false.
        File file = new File(path, fileName);
        // The cursor is opened before the file check so both branches can inspect and close it in
        // their finally blocks.
        Cursor c = db.query("download_log", null,
                "download_name=?", new String[]{String.valueOf(fileName)}, null, null, null);
        if (file.exists()) {
            try {
                if (c.moveToFirst()) {
                    int downloaded = c.getInt(c
                            .getColumnIndex(DatabaseUtil.DOWNLOAD_LENGTH));
                    // Compares the file's byte count with the logged downloaded length, e.g. a
                    // 2048-byte file and a logged 2048 return true, while a logged 1024 deletes
                    // the file so the download restarts from zero.
                    if (file.length() == downloaded)
                        return true;
                    else {//数据不一致时删除该文件
                        file.delete();
                        return false;
                    }
                } else {//本地文件存在，数据库中记录不存在
                    // A file without a log row has an unknown progress, so it is removed rather
                    // than trusted.
                    file.delete();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        } else {
            try {
                // When the log has a row but the file is gone, the row is removed so a later
                // getDownloadedLength reports no record (index 2 = 0).
                if (c.moveToFirst()) {
                    //数据库中有记录，本地文件不存在，删除数据库中的记录
                    deleteFileLog(db, fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        // Reached on both "file missing" and exception paths, so any failure is reported as an
        // incomplete download.
        return false;
    }

    /**
     * 保存下载的文件长度
     *
     * @param db
     * @param fileName        下载的文件名
     * @param downloadLength  已下载的文件大小
     * @param downloadContent 需要下载的文件总大小
     */
    public static void saveDownloadLength(SQLiteDatabase db, String fileName,
            int downloadLength, int downloadContent) {
        ContentValues cv = new ContentValues();
        cv.put(DOWNLOAD_NAME, fileName);
        cv.put(DOWNLOAD_LENGTH, downloadLength);
        cv.put(TOTAL_LENGTH, downloadContent);
        // Upsert keyed on download_name: an existing row is updated with all three values,
        // otherwise a new row is inserted, keeping at most one row per file name through this
        // path.
        Cursor c = db.query("download_log", null,
                "download_name=?", new String[]{String.valueOf(fileName)}, null, null, null);
        if (c.getCount() != 0) {
            db.update("download_log", cv, DOWNLOAD_NAME + " = ?",
                    new String[]{
                            fileName
                    });
        } else {
            db.insert("download_log", null, cv);
        }
        c.close();
    }

    /**
     * 更新数据库中已下载的长度
     *
     * @param db
     * @param fileName
     * @param postion
     */
    public static void updateDownloadLength(SQLiteDatabase db, String fileName,
            int postion) {
        ContentValues cv = new ContentValues();
        cv.put(DOWNLOAD_NAME, fileName);
        cv.put(DOWNLOAD_LENGTH, postion);
        // Only updates; if saveDownloadLength has not created the row yet, no row matches and the
        // position is not recorded.
        db.update("download_log", cv, "download_name=?", new String[]{String.valueOf(fileName)});
    }

    /**
     * 获取已下载的长度
     *
     * @param db
     * @return int[0] 已下载的长度，int[1] 需要下载的长度，int[2]有记录为1，否则为0
     */
    public static int[] getDownloadedLength(SQLiteDatabase db, String fileName) {
        // Layout of the result: [downloaded bytes, total bytes, 1 if a log row exists else 0];
        // e.g. a row with 1024 of 4096 bytes yields {1024, 4096, 1}, and no row yields {0, 0, 0}.
        int[] length = new int[3];
        length[0] = 0;
        length[1] = 0;
        length[2] = 0;
        Cursor c = null;
        try {
            c = db.query("download_log", null,
                    DOWNLOAD_NAME + "=?", new String[]{String.valueOf(fileName)}, null, null, null);
            // Only the first matching row is read, which matches the one-row-per-name upsert in
            // saveDownloadLength.
            if (c.moveToFirst()) {
                length[0] = c.getInt(c.getColumnIndex(DOWNLOAD_LENGTH));
                length[1] = c.getInt(c.getColumnIndex(TOTAL_LENGTH));
                length[2] = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return length;
    }

    /**
     * Looks up hwork rows whose hwid is in the given array and returns the first two columns of
     * the last row the cursor yields; index 2 is never set and stays 0, and no match leaves all
     * three at 0.
     */
    public static int[] getHomeWorkId_(SQLiteDatabase db, int[] homeworkId) {
        int[] hwid = new int[3];
        hwid[0] = 0;
        hwid[1] = 0;
        hwid[2] = 0;
        Cursor c = null;
        try {
            // Builds one "?" per id so the values go in as bound arguments, e.g. {4, 9} becomes
            // "hwid in (?,?)" with args "4" and "9".
            StringBuilder placeholders = new StringBuilder();
            String[] args = new String[homeworkId.length];
            for (int i = 0; i < homeworkId.length; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(homeworkId[i]);
            }
            // The order-by string sorts on the first three result columns by position.
            c = db.query("hwork", null, "hwid in (" + placeholders + ")", args, null, null, "1" + "," + "2" + "," + "3");
            // Each row overwrites the previous values, so only the last row in the sort order
            // survives.
            while (c.moveToNext()) {
                hwid[0] = c.getInt(0);
                hwid[1] = c.getInt(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return hwid;
    }

    /**
     * 通过课件id得到课件名
     *
     * @param db
     * @param bookid
     * @return
     */

    public static String getbookname(SQLiteDatabase db, String bookid) {

        Cursor c = null;
        String bookname = null;
        try {

            c = db.query("book", new String[]{BOOK_NAME}, BOOK_ID + "=?", new String[]{String.valueOf(bookid)}, null, null, null);
            // If several rows share the book id, the loop keeps the last name; with no row the
            // method returns null.
            while (c.moveToNext()) {


                bookname = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            c.close();
        }
        MyLog.e("WXT", "类名===DatabaseUtil===方法名===getbookname: " + bookname);
        return bookname;

    }

    /**
     * 按作业id倒序获取所有作业id
     *
     * @param db
     * @return
     */
    public static HomeWork getHomeWorkId(SQLiteDatabase db) {
        Cursor c = null;
        HomeWork hwids = new HomeWork();
        try {
            // Rows come sorted by hwid descending, so the HomeWork container receives ids from
            // largest to smallest; only hwid is copied into each HWork.
            c = db.query("homework", null, null, null, null, null, HOMEWORK_ID + " desc");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                HWork hwork = new HWork();
                hwork.hwid = c.getInt(c.getColumnIndex(HOMEWORK_ID));
                hwids.addHWork(hwork);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return hwids;
    }

    /**
     * 删除下载记录
     *
     * @param db
     * @param fileName
     */
    public static void deleteFileLog(SQLiteDatabase db, String fileName) {
        // Called from checkBreakPointStatus when the local file is missing, so the next download
        // starts without stale progress.
        db.delete("download_log", DOWNLOAD_NAME + "=?", new String[]{String.valueOf(fileName)});
    }

    /**
     * 创建下载日志表，保存文件名、已下载的长度和总长度
     *
     * @param db
     */
    public static void createDownloadLogTable(SQLiteDatabase db) {
        // "IF NOT EXISTS" lets this run on every start without failing once the table exists.
        String sql = "CREATE TABLE IF NOT EXISTS download_log" + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DOWNLOAD_NAME + " text," + DOWNLOAD_LENGTH + " INTEGER,"
                + TOTAL_LENGTH + " INTEGER)";
        db.execSQL(sql);
    }


    /**
     * Inserts books that are new and, for existing ones, updates step fields only when stepAll is
     * "true"; then stores each book's lessons and sentences inside the same transaction.
     */
    public static void saveAllBooks(SQLiteDatabase db, BookFeed bookFeed) {
        ContentValues cv = new ContentValues();
        // Outer transaction; saveAllLessons and saveAllSentences open nested ones, and under
        // Android's nested-transaction rules a nested one ending without success makes the outer
        // commit roll back everything.
        db.beginTransaction();
        try {
            // The same ContentValues is reused for every row, so each branch must clear it before
            // the next book or before handing it to saveAllLessons.
            for (Book book : bookFeed.getBooks()) {
                // check if book exists
                if (!isBookExist(db, book.id)) {
                    cv.put(DatabaseUtil.COUNT_LESSONS, book.courseNumber);
                    cv.put(DatabaseUtil.BOOK_ID, book.id);
                    cv.put(DatabaseUtil.BOOK_NAME, book.name);
                    cv.put(DatabaseUtil.BOOK_INDEX, 1);
                    cv.put(DatabaseUtil.BOOK_STEP, book.step);
                    cv.put(DatabaseUtil.BOOK_STEPALL, book.stepAll);
                    cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
                    cv.put(DatabaseUtil.BOOK_PREFIX, book.fieldDistinction);
                    cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
                    cv.put(DatabaseUtil.BOOK_IMAGE, book.image);
                    db.insert("book", null, cv);
                    cv.clear();
                } else {
                    // Existing books only get step and stepAll refreshed when the feed marks
                    // stepAll "true"; other fields of an existing row are left as stored.
                    if ("true".equals(book.stepAll)) {
                        cv.put(BOOK_STEP, book.step);
                        cv.put(BOOK_STEPALL, book.stepAll);
                        db.update("book", cv, BOOK_ID + "='" + book.id + "'", null);
                    }
                    cv.clear();
                }
                // insert lessons
                if (book.lessons != null && book.lessons.size() != 0) {
                    // The cast requires book.lessons to be an ArrayList; cv is empty here because
                    // both branches above clear it.
                    saveAllLessons(db, (ArrayList<Lesson>) book.lessons, cv, book.id);
                }

            }
            // Reached only if no exception escaped the loop; otherwise endTransaction below rolls
            // back all inserts and updates.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction is skipped if the database was closed meanwhile, since calling it on
            // a closed database would throw.
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Variant used with a Context: existence is checked by the four-argument isBookExist, which
     * may wipe the book's lessons when its stored prefix changed, and existing books get most
     * metadata refreshed, not only the step fields.
     */
    public static void saveAllBooks(SQLiteDatabase db, BookFeed bookFeed, int kind, Context context) {
        ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {

            for (Book book : bookFeed.getBooks()) {
                // check if book exists
                if (!isBookExist(db, book, book.id, context)) {
                    cv.put(DatabaseUtil.COUNT_LESSONS, book.courseNumber);
                    cv.put(DatabaseUtil.BOOK_ID, book.id);
                    cv.put(DatabaseUtil.BOOK_NAME, book.name);
                    cv.put(DatabaseUtil.BOOK_INDEX, 1);
                    cv.put(DatabaseUtil.BOOK_STEP, book.step);
                    cv.put(DatabaseUtil.BOOK_STEPALL, book.stepAll);
                    cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
                    cv.put(DatabaseUtil.BOOK_PREFIX, book.fieldDistinction);
                    cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
                    cv.put(DatabaseUtil.BOOK_IMAGE, book.image);

                    db.insert("book", null, cv);
                    cv.clear();
                } else {

                    MyLog.e("WXT", "类名===DatabaseUtil===方法名===saveAllBooks: ==" + book.step + "===" + book.stepAll);
                    // With stepAll "true" the stored step is replaced too; in the other branch
                    // step is not written, so the row keeps its earlier step value.
                    if ("true".equals(book.stepAll)) {
                        cv.put(DatabaseUtil.COUNT_LESSONS, book.courseNumber);
                        cv.put(BOOK_STEP, book.step);
                        cv.put(BOOK_STEPALL, book.stepAll);
                        cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
                        cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
                        cv.put(DatabaseUtil.BOOK_PREFIX, book.fieldDistinction);
                        cv.put(DatabaseUtil.BOOK_IMAGE, book.image);
                        cv.put(DatabaseUtil.BOOK_NAME, book.name);
                    } else {
                        cv.put(DatabaseUtil.COUNT_LESSONS, book.courseNumber);
                        cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
                        cv.put(BOOK_STEPALL, book.stepAll);
                        cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
                        cv.put(DatabaseUtil.BOOK_PREFIX, book.fieldDistinction);
                        cv.put(DatabaseUtil.BOOK_IMAGE, book.image);
                        cv.put(DatabaseUtil.BOOK_NAME, book.name);
                    }

                    // Both branches end in a single update keyed by book_id; name, image,
                    // description, prefix, pay model and lesson count are always refreshed for
                    // existing books.
                    db.update("book", cv, BOOK_ID + "='" + book.id + "'", null);
                    cv.clear();
                }
                // insert lessons
                if (book.lessons != null && book.lessons.size() != 0) {
                    saveAllLessons(db, (ArrayList<Lesson>) book.lessons, cv, book.id);
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Homework variant: book rows are handled as in the two-argument saveAllBooks, but lessons go
     * through saveAllLessonsbywork so their log id, download fields and dialog flag come from
     * hwork rather than from the Lesson.
     */
    public static void saveAllBooksbywork(SQLiteDatabase db, BookFeed bookFeed, HWLessonDownLoad hwork) {
        ContentValues cv = new ContentValues();

        db.beginTransaction();
        try {

            for (Book book : bookFeed.getBooks()) {
                // check if book exists
                if (!isBookExist(db, book.id)) {
                    cv.put(DatabaseUtil.COUNT_LESSONS, book.courseNumber);
                    cv.put(DatabaseUtil.BOOK_ID, book.id);
                    cv.put(DatabaseUtil.BOOK_NAME, book.name);
                    cv.put(DatabaseUtil.BOOK_INDEX, 1);
                    cv.put(DatabaseUtil.BOOK_STEP, book.step);
                    cv.put(DatabaseUtil.BOOK_STEPALL, book.stepAll);
                    cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
                    cv.put(DatabaseUtil.BOOK_PREFIX, book.fieldDistinction);
                    cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
                    cv.put(DatabaseUtil.BOOK_IMAGE, book.image);

                    db.insert("book", null, cv);
                    cv.clear();
                } else {
                    if ("true".equals(book.stepAll)) {
                        cv.put(BOOK_STEP, book.step);
                        cv.put(BOOK_STEPALL, book.stepAll);
                        db.update("book", cv, BOOK_ID + "='" + book.id + "'", null);
                    }
                    cv.clear();
                }
                // insert lessons
                saveAllLessonsbywork(db, (ArrayList<Lesson>) book.lessons, cv, book.id, hwork);

            }
            // Marks the outer transaction clean; a failed nested lesson save still forces a
            // rollback when the transaction ends.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlike the other saveAllBooks variants, the transaction is ended without checking
            // that the database is still open.
            db.endTransaction();

        }
    }

    /**
     * Joins the integers with a trailing comma after each, e.g. [1, 2, 3] becomes "1,2,3," and an
     * empty list becomes "".
     */
    private static String stepToString(List<Integer> steps) {
        String s = "";
        for (int i = 0; i < steps.size(); i++) {
            s = s + String.valueOf(steps.get(i)) + ",";
        }
        return s;
    }

    /**
     * Writes step and stepAll for an existing book; a missing book leaves the table unchanged
     * while the empty transaction still commits.
     */
    public static void changeBookDownState(SQLiteDatabase db, Book book) {
        ContentValues cv = new ContentValues();
        cv.put(BOOK_STEP, book.step);
        cv.put(BOOK_STEPALL, book.stepAll);
        db.beginTransaction();
        if (isBookExist(db, book.id)) {
            db.update("book", cv, BOOK_ID + "='" + book.id + "'", null);
            cv.clear();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Upsert of all book columns; unlike saveAllBooks it stores book.index instead of forcing 1.
     */
    public static void updateBookTable(SQLiteDatabase db, Book book) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.COUNT_LESSONS, book.courseNumber);
        cv.put(DatabaseUtil.BOOK_ID, book.id);
        cv.put(DatabaseUtil.BOOK_NAME, book.name);
        cv.put(DatabaseUtil.BOOK_INDEX, book.index);
        cv.put(DatabaseUtil.BOOK_STEP, book.step);
        cv.put(DatabaseUtil.BOOK_STEPALL, book.stepAll);
        cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
        cv.put(DatabaseUtil.BOOK_PREFIX, book.fieldDistinction);
        cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
        cv.put(DatabaseUtil.BOOK_IMAGE, book.image);
        db.beginTransaction();
        if (isBookExist(db, book.id)) {
            db.update("book", cv, BOOK_ID + "='" + book.id + "'", null);
        } else {
            db.insert("book", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Upserts each lesson of the given book keyed by (book_id, lesson_id_log) and stores its
     * sentences under the lesson's log id; the caller's ContentValues must arrive empty.
     */
    public static void saveAllLessons(SQLiteDatabase db, ArrayList<Lesson> lessonList, ContentValues cv, long book_id) {
        db.beginTransaction();
        try {
            for (Lesson lesson : lessonList) {
                // Lessons of other books are skipped, so a mixed list only stores the entries for
                // book_id.
                if (lesson.bookId == book_id) {
                    cv.put(DatabaseUtil.STATUS, lesson.status);
                    cv.put(DatabaseUtil.BOOK_ID, lesson.bookId);
                    cv.put(DatabaseUtil.LESSON_ID, lesson.id);
                    cv.put(DatabaseUtil.LESSON_COURSEWAVE_ID, lesson.courseWaveId);
                    cv.put(DatabaseUtil.LESSON_COURSEWAVE_NAME, lesson.courseWaveName);
                    cv.put(DatabaseUtil.LESSON_PACKAGE_PATH, lesson.packagePath);
                    cv.put(DatabaseUtil.LESSON_SENTENCE_NUM, lesson.sentenceNum);
                    // The log id is written on both insert and update, and it is the key used for
                    // matching and for the sentences below.
                    cv.put(DatabaseUtil.LESSON_ID_LOG, lesson.logid);

                    // The name is only set on insert, so a re-save keeps any name already stored
                    // for the lesson.
                    if (!isLessonExistbyLog(db, lesson.logid, book_id)) {
                        cv.put(DatabaseUtil.LESSON_NAME, lesson.name);
                        db.insert("lesson", null, cv);
                    } else {
                        db.update("lesson", cv,
                                DatabaseUtil.BOOK_ID + "= ?" + " " + " and " + DatabaseUtil.LESSON_ID_LOG + "= ?",
                                new String[]{
                                        String.valueOf(book_id), String.valueOf(lesson.logid)
                                });
                    }
                    // Cleared before saveAllSentences reuses the same ContentValues, otherwise
                    // lesson columns would leak into sentence rows.
                    cv.clear();

                    if (lesson.sentences != null) {
                        // Sentences are saved with the log id as their lesson id, which is why
                        // getPackedLesson and deleteLesson query sentence.lesson_id with a log id.
                        saveAllSentences(db, lesson.sentences, cv, book_id, lesson.logid);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Like saveAllLessons, but the lesson's log id, name, download links, dialog flag and web id
     * all come from hwork, and lesson_id_upload is written from lesson.uploadid.
     */
    public static void saveAllLessonsbywork(SQLiteDatabase db, ArrayList<Lesson> lessonList, ContentValues cv, long book_id,
                                            HWLessonDownLoad hwork) {
        db.beginTransaction();
        try {
            for (Lesson lesson : lessonList) {
                if (lesson.bookId == book_id) {
                    cv.put(DatabaseUtil.STATUS, lesson.status);
                    cv.put(DatabaseUtil.BOOK_ID, lesson.bookId);
                    cv.put(DatabaseUtil.LESSON_ID, lesson.id);
                    cv.put(DatabaseUtil.LESSON_COURSEWAVE_ID, lesson.courseWaveId);
                    cv.put(DatabaseUtil.LESSON_COURSEWAVE_NAME, lesson.courseWaveName);
                    cv.put(DatabaseUtil.LESSON_PACKAGE_PATH, lesson.packagePath);
                    cv.put(DatabaseUtil.LESSON_SENTENCE_NUM, lesson.sentenceNum);
                    cv.put(DatabaseUtil.LESSON_ID_UPLOAD, lesson.uploadid);
                    // hwork.lessonId is a String; it is parsed to long below, so a non-numeric
                    // value throws and the catch rolls this nested transaction back.
                    cv.put(DatabaseUtil.LESSON_ID_LOG, hwork.lessonId);
                    cv.put(LESSON_DOWNLOAD, hwork.download);
                    cv.put(LESSON_DOWNLOAD2, hwork.download2);
                    cv.put(LESSON_TABLE_IS_NEED_SHOW_AVG, hwork.isshowdialog);
                    cv.put(DatabaseUtil.LESSON_ID_WEB, hwork.lessonIsWord);
                    MyLog.e("WXT", "类名===DatabaseUtil===方法名===saveAllLessonsbywork: ==" + hwork.isshowdialog + "===" + hwork.lessonIsWord);

                    if (!isLessonExistbyLog(db, Long.parseLong(hwork.lessonId), book_id)) {
                        // The name stored for a new row is the homework's lesson name, not the
                        // package's lesson name.
                        cv.put(DatabaseUtil.LESSON_NAME, hwork.lessonName);
                        db.insert("lesson", null, cv);
                    } else {
                        db.update("lesson", cv,
                                DatabaseUtil.BOOK_ID + "= ?" + " " + " and " + DatabaseUtil.LESSON_ID_LOG + "= ?",
                                new String[]{
                                        String.valueOf(book_id), String.valueOf(hwork.lessonId)
                                });
                    }
                    cv.clear();

                    if (lesson.sentences != null) {
                        // saveAllSentences keeps only sentences whose lessonId equals this parsed
                        // homework lesson id, so sentences carrying a different id are not stored.
                        saveAllSentences(db, lesson.sentences, cv, book_id, Long.parseLong(hwork.lessonId));
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts sentences of one book and lesson that are not yet stored for the list's length type;
     * existing rows are never updated.
     */
    public static void saveAllSentences(SQLiteDatabase db, List<Sentence> sentenceList, ContentValues cv,
                                        long book_id, long lesson_id) {

        // Holds sentence ids already present, so repeated saves of the same lesson do not create
        // duplicate rows.
        List<Long> sentenceIds = new ArrayList<Long>(sentenceList.size());

        String sentenceType = "";
        // The list must hold at least one element: get(0) on an empty list throws before any query
        // runs, and the first sentence's length_type decides the dedup scope for the whole list.
        if (sentenceList.get(0) != null) {
            sentenceType = sentenceList.get(0).length_type + "";
        }

        // Existing ids are read per length type, so the same sentence ids can exist once for each
        // type; e.g. ids 1–5 stored with type 0 do not block ids 1–5 with type 1.
        Cursor c = db.rawQuery("SELECT sentence_id "
                        + " FROM sentence WHERE book_id=? AND lesson_id=? AND sentence_length_type=?",
                new String[]{String.valueOf(book_id), String.valueOf(lesson_id), sentenceType});

        while (c.moveToNext()) {
            long id = c.getLong(0);
            sentenceIds.add(id);
        }
        c.close();

        db.beginTransaction();
        try {
            for (Sentence sentence : sentenceList) {
                // Example: stored ids {1,2,3,4,5} and an incoming list 1–7 with matching book and
                // lesson insert only 6 and 7.
                if (sentence.lessonId == lesson_id && sentence.bookId == book_id && !sentenceIds.contains(sentence.id)) {
                    cv.put(DatabaseUtil.SENTENCE_ID, sentence.id);
                    cv.put(DatabaseUtil.SENTENCE_ROLE, sentence.role);
                    cv.put(DatabaseUtil.SENTENCE_PART, sentence.part);
                    cv.put(DatabaseUtil.SENTENCE_TYPE, sentence.type);
                    cv.put(DatabaseUtil.SENTENCE_TEXT, sentence.senText);
                    cv.put(DatabaseUtil.SENTENCE_CNTEXT, sentence.senCNText);
                    cv.put(DatabaseUtil.SENTENCE_SYL_NUM, sentence.syllableNum);
                    cv.put(DatabaseUtil.BOOK_ID, sentence.bookId);
                    cv.put(DatabaseUtil.LESSON_ID, sentence.lessonId);
                    cv.put(DatabaseUtil.SENTENCE_IS_YB, sentence.isyb);
                    cv.put(DatabaseUtil.SENTENCE_LENGTH_TYPE, sentence.length_type);
                    db.insert("sentence", null, cv);
                    cv.clear();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            sentenceIds.clear();
        }
    }

    /**
     * Older variant for preset data: dedups by book and lesson only, writes neither the is_yb flag
     * nor the length type, and inserts nothing once any sentence of book 59 exists.
     */
    public static void saveAllSentecesPre(SQLiteDatabase db, List<Sentence> sentenceList, ContentValues cv,
                                          long book_id, long lesson_id) {
        List<Long> sentenceIds = new ArrayList<Long>(sentenceList.size());
        Cursor c = db.rawQuery("SELECT sentence_id " + " FROM sentence WHERE book_id=? AND lesson_id=?",
                new String[]{
                        String.valueOf(book_id), String.valueOf(lesson_id)
                });
        while (c.moveToNext()) {
            long id = c.getLong(0);
            sentenceIds.add(id);
        }
        c.close();
        db.beginTransaction();
        try {
            // Checks the whole sentence table for book 59 rows, so after the first preset install
            // later calls skip all inserts while still committing.
            if (!isExitPreSentice(db)) {
                for (Sentence sentence : sentenceList) {
                    if (sentence.lessonId == lesson_id && sentence.bookId == book_id && !sentenceIds.contains(sentence.id)) {
                        cv.put(DatabaseUtil.SENTENCE_ID, sentence.id);
                        cv.put(DatabaseUtil.SENTENCE_ROLE, sentence.role);
                        cv.put(DatabaseUtil.SENTENCE_PART, sentence.part);
                        cv.put(DatabaseUtil.SENTENCE_TYPE, sentence.type);
                        cv.put(DatabaseUtil.SENTENCE_TEXT, sentence.senText);
                        cv.put(DatabaseUtil.SENTENCE_CNTEXT, sentence.senCNText);
                        cv.put(DatabaseUtil.SENTENCE_SYL_NUM, sentence.syllableNum);
                        cv.put(DatabaseUtil.BOOK_ID, sentence.bookId);
                        cv.put(DatabaseUtil.LESSON_ID, sentence.lessonId);
                        db.insert("sentence", null, cv);
                        cv.clear();
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            sentenceIds.clear();
        }
    }

    /**
     * 是否存在已下载的预置课件句子
     *
     * @param db
     * @return
     * @throws NullPointerException
     */
    public static boolean isExitPreSentice(SQLiteDatabase db) throws NullPointerException {
        // Returns true when the sentence table holds any row for book id 59; the return inside try
        // still runs the finally that closes the cursor.
        Cursor c = null;
        try {
            c = db.query("sentence", null, "book_id='59'", null, null, null, null);
            if (c.getCount() == 0)
                return false;
            else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return false;
    }

    /**
     * 删除指定id的课件
     *
     * @param db
     * @param bids 逗号分隔的课件id
     */
    public static void deleteBookNew2(SQLiteDatabase db, String bids) {
        if (db != null && db.isOpen()) {
            db.beginTransaction();
            // Accepts a comma-separated id string; each piece is trimmed so "3, 7" deletes books 3
            // and 7 through "book_id in (?,?)".
            String[] ids = bids.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ids[i].trim();
                placeholders.append(i == 0 ? "?" : ",?");
            }
            // Only book rows are removed; lessons and sentences of those books stay in their
            // tables.
            db.delete("book", BOOK_ID + " in (" + placeholders + ")", ids);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * get book through bid
     *
     * @param db
     * @param context
     * @param bid
     * @return
     */
    public static Book getBook(SQLiteDatabase db, Context context, long bid) {
        // Reads the first book row with the id into a new Book, or returns null when no row
        // exists.
        Book book = new Book();
        Cursor c = db.query("book", null, BOOK_ID + "='" + bid + "'", null, null, null,
                null);
        if (c.moveToFirst()) {
            book.id = c.getInt(c.getColumnIndex(BOOK_ID));
            book.index = c.getInt(c.getColumnIndex(BOOK_INDEX));
            book.name = c.getString(c.getColumnIndex(BOOK_NAME));
            book.courseNumber = c.getInt(c.getColumnIndex(COUNT_LESSONS));
            book.fieldDistinction = c.getString(c.getColumnIndex(BOOK_PREFIX));
            book.payModel = c.getInt(c.getColumnIndex(BOOK_PAYMODEL));
            book.description = c.getString(c.getColumnIndex(BOOK_DESCRIPTION));
            book.image = c.getString(c.getColumnIndex(BOOK_IMAGE));
            book.step = c.getString(c.getColumnIndex(BOOK_STEP));
            book.stepAll = c.getString(c.getColumnIndex(BOOK_STEPALL));

        } else {
            book = null;
        }
        c.close();
        return book;
    }

    public static String getBookDownLownd(SQLiteDatabase db, Context context, long bid) {


        String fieldDistinction = "";
        // Returns the stored book_prefix, or "" if the book row is absent.
        Cursor c = db.rawQuery("select book_prefix from book where book_id=?", new String[]{String.valueOf(bid)});
        if (c.moveToFirst()) {


            fieldDistinction = c.getString(c.getColumnIndex(BOOK_PREFIX));
        }
        c.close();
        return fieldDistinction;
    }


    public static void upDateBookDownLownd(SQLiteDatabase db, Context context, long bid, String fieldDistinctionnew) {

        try {
            ContentValues cv = new ContentValues();
            cv.put(BOOK_PREFIX, fieldDistinctionnew);
            // Overwrites the prefix of the book; i is the number of rows changed, 0 when the book
            // is not stored.
            int i = db.update("book", cv, BOOK_ID + " = ?",
                    new String[]{
                            String.valueOf(bid)
                    });
            MyLog.e("WXT", "类名===DatabaseUtil===方法名===upDateBookDownLownd: ===="+i);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    /**
     * check book exists
     *
     * @param db
     * @return
     * @throws NullPointerException
     */
    public static boolean isBookExist(SQLiteDatabase db, long bookid) throws NullPointerException {
        Cursor c = null;
        try {
            // True when at least one book row has this id; exceptions fall through to false after
            // the finally closes the cursor.
            c = db.query("book", null, BOOK_ID + "='" + bookid + "'", null, null, null,
                    null);
            if (c.getCount() == 0)
                return false;
            else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return false;
    }

    /**
     * Existence check with a side effect: when the book exists but its stored prefix, after
     * Commutil.getStartDownload, differs case-insensitively from book.fieldDistinction, the book's
     * stored lessons and sentences are deleted and its step state is reset on the passed Book.
     */
    public static boolean isBookExist(SQLiteDatabase db, Book book, long bookid, Context cxt) throws NullPointerException {
        Cursor c = null;
        try {
            c = db.query("book", null, BOOK_ID + "='" + bookid + "'", null, null, null,
                    null);
            if (c.getCount() == 0)
                return false;
            else {
                c.moveToFirst();
                String fieldDistinction = c.getString(c.getColumnIndex(BOOK_PREFIX));
                fieldDistinction = Commutil.getStartDownload(fieldDistinction);
                if (!book.fieldDistinction.equalsIgnoreCase(fieldDistinction)) {
                    deletLesson(db, cxt, String.valueOf(bookid));
                    // These resets tell saveAllBooks to write stepAll "false" and skip writing
                    // step.
                    book.step = "";
                    book.stepAll = "false";
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, including a null book.fieldDistinction, the method returns false,
            // so the caller takes the insert path.
            return false;
        } finally {
            c.close();
        }
        return true;
    }


    /**
     * 检查预置课件是否存在
     *
     * @param db
     * @return
     * @throws NullPointerException
     */
    public static boolean isSentencePreExist(SQLiteDatabase db) throws NullPointerException {
        Cursor c = null;
        try {
            // Checks the book table for id 59, whereas isExitPreSentice checks the sentence table.
            c = db.query("book", null, BOOK_ID + "='59'", null, null, null, null);
            if (c.getCount() == 0)
                return false;
            else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return false;
    }
/******************************lesson********************************/

    public static boolean isLessonExist(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        try {
            // Matches a lesson by its position id within the book; isLessonExistbyLog below
            // matches by log id instead.
            c = db.query("lesson", null,
                    LESSON_ID + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() == 0)
                return false;
            else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return false;
    }

    /**
     * 通过服务器给的唯一的课件id查询数据库
     *
     * @param db
     * @param lessonid
     * @param bookid
     * @return
     */
    public static boolean isLessonExistbyLog(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        try {
            c = db.query("lesson", null,
                    LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() == 0)
                return false;
            else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return false;
    }

    public static String isLessonExistbyLogForPractice(SQLiteDatabase db, long lessonid, long bookid, String downLoad) {
        Cursor c = null;
        try {
            // Same lookup as isLessonExistbyLog, but returns the NEEDINSERT or NEEDUPDATA string,
            // and an exception also yields NEEDINSERT.
            c = db.query("lesson", null,
                    LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() == 0)
                return NEEDINSERT;
        } catch (Exception e) {
            MyLog.e("WXT", "类名===DatabaseUtil===方法名===isLessonExistbyLogForPractice: " + e.toString());
            e.printStackTrace();
            return NEEDINSERT;
        } finally {
            c.close();
        }
        return NEEDUPDATA;
    }

    public static boolean deletlessonAndbook(SQLiteDatabase db, Context cxt) {

        boolean isOK = false;
        try {
            // Removes every book except id 59; isOK reports only whether any book row was deleted,
            // not the lesson and sentence cleanup done next.
            int j = db.delete("book", BOOK_ID + " != ?", new String[]{"" + 59});
            deletlessonNotPre(db, cxt);
            if (j > 0) {
                isOK = true;
            }
        } catch (SQLException e) {
            MyLog.e("WXT", "类名===DatabaseUtil===方法名===deletlessonAndbook: ===" + e.toString());
            e.printStackTrace();
        }


        return isOK;

    }

    /**
     * The parameter named BOOK_ID hides the class constant, so inside this method the
     * where-clauses spell "book_id" literally.
     */
    public static int deletLesson(SQLiteDatabase db, Context cxt, String BOOK_ID) {
        // If the deleted book is the one currently selected, the selection is moved to book 59 and
        // lesson 896 so it never points at removed rows.
        if (BOOK_ID.equals(AccentZSharedPreferences.getBookID(cxt))){
            AccentZSharedPreferences.setBookID(cxt, 59L);
            AccentZSharedPreferences.setLessonID(cxt, 896L);
        }

        // The lesson row count is returned; sentence deletions are not counted.
        int i = db.delete("lesson", "book_id = ?", new String[]{"" + BOOK_ID});
        db.delete("sentence", "book_id = ?", new String[]{"" + BOOK_ID});


        // Follow info is cleared on every call, whether or not the selected book changed.
        AccentZSharedPreferences.saveFollowInfo("", cxt, AccentZSharedPreferences.getFollowKey(cxt));
        return i;

    }

    public static boolean deletlessonNotPre(SQLiteDatabase db, Context cxt) {
        boolean isOK = false;
        try {
            // The three deletes together leave only lesson rows with both book_id 59 and
            // lesson_id_log 896; e.g. (59, 897) falls to the second delete and (3, 896) to the
            // third.
            int i = db.delete("lesson", BOOK_ID + " != ? and " + LESSON_ID_LOG + " != ?", new String[]{"59", "896"});
            db.delete("lesson", LESSON_ID_LOG + " != ?", new String[]{"896"});
            db.delete("lesson", BOOK_ID + " != ?", new String[]{"59"});
            // Sentence cleanup keeps every sentence of book 59 regardless of lesson, since the
            // second statement only tests book_id.
            int k = db.delete("sentence", BOOK_ID + " != ? and " + LESSON_ID + " != ?", new String[]{"59", "896"});
            db.delete("sentence", BOOK_ID + " != ?", new String[]{"59"});

            // Success needs rows removed by both first statements; rows removed only by the later
            // deletes do not count.
            if (i > 0 && k > 0) {
                isOK = true;
            }
            // Preferences are reset to book 59, lesson 896 even when nothing was deleted.
            AccentZSharedPreferences.saveFollowInfo("", cxt, AccentZSharedPreferences.getFollowKey(cxt));
            AccentZSharedPreferences.setBookID(cxt, 59L);
            AccentZSharedPreferences.setLessonID(cxt, 896L);
        } catch (SQLException e) {
            MyLog.e("WXT", "类名===DatabaseUtil===方法名===deletlessonAndbook: ===" + e.toString());
            e.printStackTrace();
        }

        return isOK;
    }


    public static void clearLessonNotUser(SQLiteDatabase db) {
        String rawSql;
        String rawSql1;
        try {
            // Deletes lesson rows that never got a log id and sentence rows missing their book or
            // lesson id, which no log-id lookup could reach.
            rawSql = "DELETE FROM lesson WHERE " + LESSON_ID_LOG + " IS NULL";
            db.execSQL(rawSql);
            rawSql1 = "DELETE FROM sentence WHERE " + BOOK_ID + " IS NULL" + " or " + LESSON_ID + " IS NULL";
            db.execSQL(rawSql1);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static int getLessonLog(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        try {
            // Maps a (book, position) pair to the stored log id, or -1 when no row matches or the
            // query fails.
            c = db.query("lesson", null,
                    BOOK_ID + "='" + bookid + "'and " + LESSON_ID + "='" + lessonid + "'", null, null, null, null);
            if (c.getCount() <= 0)
                return -1;
            else {
                c.moveToFirst();
                return c.getInt(c.getColumnIndex(LESSON_ID_LOG));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return -1;
    }

    public static int getBookPayModel(SQLiteDatabase db, long bookid) {
        Cursor c = null;
        try {
            // Returns the book's pay model, with -1 meaning no such book.
            c = db.query("book", null, BOOK_ID + "='" + bookid + "'",
                    null, null, null, null);
            if (c.getCount() <= 0)
                return -1;
            else {
                c.moveToFirst();
                return c.getInt(c.getColumnIndex(BOOK_PAYMODEL));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return -1;
    }

    public static int getBookIndex(SQLiteDatabase db, long bookid) {
        Cursor c = null;
        try {
            c = db.query("book", null, BOOK_ID + "='" + bookid + "'",
                    null, null, null, null);
            // Returns the stored book_index, with 0 meaning no such book.
            if (c.getCount() <= 0)
                return 0;
            else {
                c.moveToFirst();
                return c.getInt(c.getColumnIndex(BOOK_INDEX));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return 0;
    }

    public static String getBookPrefix(SQLiteDatabase db, long bookid) {
        Cursor c = null;
        try {
            c = db.query("book", null, BOOK_ID + "='" + bookid + "'",
                    null, null, null, null);
            // Returns the stored prefix, with "" meaning no such book.
            if (c.getCount() <= 0)
                return "";
            else {
                c.moveToFirst();
                return c.getString(c.getColumnIndex(BOOK_PREFIX));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return "";
    }

    /**
     * 已下载课件数量是否超过10个
     *
     * @param db
     * @return
     */
    public static boolean getLessonLimit(SQLiteDatabase db) {
        Cursor c = null;
        try {
            // Counts lessons of all books with status '1'; the same status that unpackPackage
            // gives an unpacked lesson.
            c = db.query("lesson", null, STATUS + "='1'",
                    null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
            }
            // The limit is strict: 11 or more such lessons set true, exactly 10 sets false.
            if (c.getCount() > 10) {
                Lstate = true;
            } else {
                Lstate = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return Lstate;
    }

    /**
     * 更新当前课件的status
     *
     * @param db
     * @param status
     */
    public static void updateLessonLimit(SQLiteDatabase db, int status, Context context, long bookid) {

        ContentValues cv = new ContentValues();
        cv.put(STATUS, status);
        // Book 59 is never changed; for other books only the row whose status is currently 1 and
        // whose position id equals the lesson id in preferences gets the new status.
        if (bookid != 59) {
            db.update("lesson", cv,
                    STATUS + "='1'" + " and " + BOOK_ID + "=?" + " and " + LESSON_ID + "=?",
                    new String[]{String.valueOf(bookid), String.valueOf(AccentZSharedPreferences.getLessonIDL(context))});
        }
    }


    /**
     * 获取课件状态
     *
     * @param lessonid
     * @param bookid
     * @return （-1未下载；0未购买；1已下载；2已购买未下载）
     */
    public static int getLessonStatus(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        // -2 is returned when no row matches, which is outside the documented -1..2 range and lets
        // callers tell "no row" apart.
        int status = -2;
        try {
            c = db.query("lesson", null,
                    LESSON_ID + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                status = c.getInt(c.getColumnIndex(STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        // For book 59 a stored 0 is reported as 2.
        if (bookid == 59 && status == 0) {
            status = 2;
        }
        return status;
    }

    /**
     * 通过服务器给的唯一标识id获取
     *
     * @param lessonid
     * @param bookid
     * @return （-1未下载；0未购买；1已下载；2已购买未下载）
     */
    public static int getLessonStatusByLog(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        // Starts at 2 here, so a missing row reads the same as status 2; the book 59 rule below
        // then has nothing extra to do for it.
        int status = 2;
        try {
            c = db.query("lesson", null,
                    LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                status = c.getInt(c.getColumnIndex(STATUS));


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        if (bookid == 59 && status == 0) {
            status = 2;
        }
        return status;
    }

    /**
     * Returns status and the isNeedShowAvg column joined by "###", e.g. "1###1"; with no row it is
     * "2###", and a NULL column turns into the text "null" through string concatenation.
     */
    public static String getLessonStatusTwoByLog(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        int status = 2;
        String isneedshowavg = "";
        try {
            c = db.query("lesson", null,
                    LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                status = c.getInt(c.getColumnIndex(STATUS));
                isneedshowavg = c.getString(c.getColumnIndex(LESSON_TABLE_IS_NEED_SHOW_AVG));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        if (bookid == 59 && status == 0) {
            status = 2;
        }

        return status + "###" + isneedshowavg;
    }

    /**
     * Same "status###flag" result as getLessonStatusTwoByLog, but the flag defaults to "1" and a
     * downloaded lesson (status 1) with an empty lesson_download gets downloadNow written into it.
     */
    public static String getLessonStatusByLogForHomework(SQLiteDatabase db, long lessonid, long bookid, String downloadNow, Context cxt) {
        Cursor c = null;
        int status = 2;
        String isneedDialog = "1";
        try {
            c = db.query("lesson", null,
                    LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                status = c.getInt(c.getColumnIndex(STATUS));
                isneedDialog = c.getString(c.getColumnIndex(LESSON_TABLE_IS_NEED_SHOW_AVG));
                if (status == 1) {

                    String downloadlocal = c.getString(c.getColumnIndex(LESSON_DOWNLOAD));
                    MyLog.e("WXT", "类名===DatabaseUtil===方法名===getLessonStatusByLogForHomework: ==" + downloadlocal);

                    // Fills in the link only when nothing is stored, so an existing link is never
                    // overwritten by this lookup.
                    if (TextUtils.isEmpty(downloadlocal)) {
                        ContentValues cv = new ContentValues();
                        cv.put(LESSON_DOWNLOAD, downloadNow);
                        int i = db.update("lesson", cv,
                                LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null);
                        MyLog.e("WXT", "类名===DatabaseUtil===方法名===getLessonStatusByLogForHomework: ==" + i);
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        if (bookid == 59 && status == 0) {
            status = 2;
        }
        return status + "###" + isneedDialog;
    }

    /**
     * 通过课件id找到路径
     *
     * @param db
     * @param lessonid
     * @param bookid
     * @return
     */
    public static String getLessonPath(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        String status = null;
        try {
            // Looks up by position id; returns null both for a missing row and a NULL path.
            c = db.query("lesson", null,
                    LESSON_ID + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                status = c.getString(c.getColumnIndex(LESSON_PACKAGE_PATH));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return status;
    }

    public static long getBookid4Status(SQLiteDatabase db, long bookid) {
        Cursor c = null;
        // 100 is returned when the book has no lesson with status 1; otherwise the position id of
        // the first such row the query returns.
        int lessonid4 = 100;
        try {
            c = db.query("lesson", null,
                    STATUS + "='1'" + " and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                lessonid4 = c.getInt(c.getColumnIndex(LESSON_ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return lessonid4;
    }

    /**
     * 更新课件状态
     *
     * @param db
     * @param lessonid
     * @param bookid
     * @param status
     */
    public static void updateLessonStatus(SQLiteDatabase db, long lessonid, long bookid, int status) {
        ContentValues cv = new ContentValues();
        cv.put(STATUS, status);
        // Setting -1 also clears the package path, except for lesson 1 of book 59, whose path is
        // kept; deleteLessons keeps that lesson's file for the same pair.
        if (status == -1) {
            if (bookid == 59) {
                if (lessonid != 1) {
                    cv.put(LESSON_PACKAGE_PATH, "");
                }
            } else {
                cv.put(LESSON_PACKAGE_PATH, "");
            }
        }
        db.update("lesson", cv,
                LESSON_ID + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null);
    }

    /**
     * 用服务器给的唯一的id更新状态
     */
    public static void updateLessonStatusLog(SQLiteDatabase db, long lessonid, long bookid, int status) {
        ContentValues cv = new ContentValues();
        cv.put(STATUS, status);
        if (status == -1) {
            if (bookid == 59) {
                if (lessonid != 1) {
                    cv.put(LESSON_PACKAGE_PATH, "");
                }
            } else {
                cv.put(LESSON_PACKAGE_PATH, "");
            }
        }
        // Same rules as updateLessonStatus, but the row is found by log id; i counts the rows
        // changed.
        int i = db.update("lesson", cv,
                LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null);
        MyLog.e("WXT", "类名===DatabaseUtil===方法名===updateLessonStatusLog: " + "=更新状态==" + i);
    }

    /**
     * get count_lessons
     *
     * @param bookid
     * @return
     */
    public static int getCountLessonsOfBook(SQLiteDatabase db, long bookid) {
        int count = 0;
        Cursor c = null;
        try {
            c = db.query("book", null, BOOK_ID + "='" + bookid + "'", null, null, null,
                    null);
            c.moveToFirst();
            // An absent book makes moveToFirst fail and getInt throw, which the catch turns into
            // the default 0.
            count = c.getInt(c.getColumnIndex(COUNT_LESSONS));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return count;
    }

    /**
     * update count_lessons
     *
     * @param db
     * @param bookid
     * @param count
     */
    public static void updateCountLessonsOfBook(SQLiteDatabase db, long bookid, int count) {
        ContentValues cv = new ContentValues();
        cv.put(COUNT_LESSONS, count);
        db.update("book", cv, BOOK_ID + "='" + bookid + "'", null);
    }

    public static void updateBookIndex(SQLiteDatabase db, long bookid, int count) {

        ContentValues cv = new ContentValues();
        // Sets the stored index to 1 for the book; the count argument does not take part in the
        // update.
        cv.put(DatabaseUtil.BOOK_INDEX, 1);
        db.update("book", cv, BOOK_ID + "='" + bookid + "'", null);
    }

    public static void updateLessonIsWord(SQLiteDatabase db, long lessonid, int LessonIsWord) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.LESSON_ID_WEB, LessonIsWord);
        // Matches on log id alone, so every book's lesson with that log id gets the value.
        db.update("lesson", cv, LESSON_ID_LOG + "='" + lessonid + "'", null);
    }

    /**
     * 保存课件下的课程标题
     *
     * @param db
     * @param bookid
     * @param titles
     */
    public static void insertLessonTitleOfBook(SQLiteDatabase db, long bookid, LessonTitle titles, Context cxt) {
        ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            for (int i = 0; i < titles.getCount(); i++) {
                // Position ids are assigned from the title order, 1-based: the third title gets
                // lesson_id 3.
                long lid = i + 1;
                long logid = titles.getLogId(i);
                // Titles are ignored entirely when the book row is absent, so the book must be
                // saved first.
                if (isBookExist(db, bookid)) {
                    String ispractice = isLessonExistbyLogForPractice(db, logid, bookid, titles.getDownLoad(i));
                    if (NEEDINSERT.equals(ispractice)) {
                        // Both branches set status 2, so every newly inserted title row starts
                        // with status 2.
                        if (lid == 1 || lid == 2) {
                            cv.put(STATUS, 2);
                        } else {
                            cv.put(STATUS, 2);
                        }
                        cv.put(LESSON_ID, lid);
                        cv.put(LESSON_ID_LOG, titles.getLogId(i));
                        cv.put(LESSON_ID_UPLOAD, titles.getUploadId(i));
                        cv.put(LESSON_ID_WEB, titles.getWebId(i));
                        cv.put(LESSON_NAME, titles.getTitle(i));
                        cv.put(LESSON_DOWNLOAD, titles.getDownLoad(i));
                        cv.put(LESSON_DOWNLOAD2, titles.getDownLoad2(i));
                        cv.put(BOOK_ID, bookid);
                        db.insert("lesson", null, cv);

                    } else {

                        // Existing rows keep their status and package path; only names, ids,
                        // position and download links are refreshed.
                        cv.put(LESSON_NAME, titles.getTitle(i));
                        cv.put(LESSON_ID_LOG, titles.getLogId(i));
                        cv.put(LESSON_ID_UPLOAD, titles.getUploadId(i));
                        cv.put(LESSON_ID_WEB, titles.getWebId(i));
                        cv.put(LESSON_ID, lid);
                        cv.put(LESSON_DOWNLOAD, titles.getDownLoad(i));
                        cv.put(LESSON_DOWNLOAD2, titles.getDownLoad2(i));
                        db.update("lesson", cv,
                                LESSON_ID_LOG + "='" + logid + "' and " + BOOK_ID + "='" + bookid + "'", null);
                    }
                }

                cv.clear();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    public static LessonTitle getLessonsTitlesOfBook(SQLiteDatabase db, long bookid) {
        Cursor c = null;
        LessonTitle titles = new LessonTitle();

        try {
            // Returns every lesson of the book sorted by position id; status and path are not
            // copied into the Lesson objects.
            c = db.query("lesson", null, BOOK_ID + "='" + bookid + "'", null, null, null,
                    LESSON_ID + " asc");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Lesson lesson = new Lesson();
                lesson.id = c.getLong(c.getColumnIndex(LESSON_ID));
                lesson.logid = c.getLong(c.getColumnIndex(LESSON_ID_LOG));
                lesson.uploadid = c.getLong(c.getColumnIndex(LESSON_ID_UPLOAD));
                lesson.webid = c.getLong(c.getColumnIndex(LESSON_ID_WEB));
                lesson.name = c.getString(c.getColumnIndex(LESSON_NAME));
                lesson.download = c.getString(c.getColumnIndex(LESSON_DOWNLOAD));
                lesson.download2 = c.getString(c.getColumnIndex(LESSON_DOWNLOAD2));
                String bookId = c.getString(c.getColumnIndex(DatabaseUtil.BOOK_ID));
                MyLog.e("WXT", "类名===DatabaseUtil===方法名===getLessonsTitlesOfBook: ===" + bookId + "===" + lesson.logid);
                titles.addLesson(lesson);
                c.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return titles;
    }

    /**
     * 用服务器给的唯一的id删除课件
     *
     * @param db
     * @param lesson_id_log
     * @param bookId
     */
    public static void deleteLesson(SQLiteDatabase db, long lesson_id_log, long bookId) {
        Cursor c = null;
        try {
            c = db.query("lesson", null,
                    BOOK_ID + "='" + bookId + "' and " + LESSON_ID_LOG + "='" + lesson_id_log + "'", null, null, null,
                    null);
            c.moveToFirst();
            // Sentences are matched with lesson_id equal to the log id, the same key
            // saveAllLessons used when storing them.
            db.delete("sentence", BOOK_ID + "='" + bookId + "' and " + LESSON_ID + "='" + lesson_id_log + "'", null);
            String allFilePath = c.getString(c.getColumnIndex(LESSON_PACKAGE_PATH));


            File file = new File(allFilePath);
            if (file.exists()) {
                file.delete();
            }
            // A second file, the package path with "l" appended, is removed alongside the package.
            String allFilePathLong = c.getString(c.getColumnIndex(LESSON_PACKAGE_PATH)) + "l";
            File fileLong = new File(allFilePathLong);
            if (fileLong.exists()) {
                fileLong.delete();
            }
            // Marks the lesson -1 and clears its path through the log-id update.
            updateLessonStatusLog(db, lesson_id_log, bookId, -1);


        } catch (Exception e) {
            // If the query found no row, getString throws and this still marks the lesson -1, so
            // the row ends up not-downloaded either way.
            updateLessonStatusLog(db, lesson_id_log, bookId, -1);
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * 删除课件（某本课件下的删除掉）
     *
     * @param bookId
     */
    public static void deleteLessons(SQLiteDatabase db, long bookId) {
        Cursor c = null;
        try {
            c = db.query("lesson", null, BOOK_ID + "='" + bookId + "'", null, null,
                    null, null);
            // Book 59 keeps sentences whose lesson_id is 1; other books lose all their sentences.
            if (bookId == 59) {
                db.execSQL("delete from sentence where " + BOOK_ID + " = " + bookId + " and " + LESSON_ID + "!=1 ;");
            } else {
                db.delete("sentence", BOOK_ID + "='" + bookId + "'", null);
            }
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long lessonId = c.getLong(c.getColumnIndex(LESSON_ID));
                // Status is re-read per row by position id; for book 59 a stored 0 reads as 2, so
                // only lessons with status 1 have their files removed.
                if (getLessonStatus(db, lessonId, bookId) == 1) {
                    File file = new File(c.getString(c.getColumnIndex(LESSON_PACKAGE_PATH)));
                    if (bookId == 59) {
                        if (lessonId != 1) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // After the file goes, the row is set to -1, which also clears its path except
                    // for lesson 1 of book 59.
                    updateLessonStatus(db, lessonId, bookId, -1);
                }
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
    }

    public static String getLessonName(SQLiteDatabase db, String bookid, String lessonId) {
        Cursor c = null;
        try {
            // Takes ids as strings and binds them; returns "" when no row matches.
            c = db.query("lesson", null,
                    BOOK_ID + "=? and " + LESSON_ID + "=?", new String[]{String.valueOf(bookid), String.valueOf(lessonId)}, null, null, null);
            if (c.getCount() <= 0)
                return "";
            else {
                c.moveToFirst();
                return c.getString(c.getColumnIndex(LESSON_NAME));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return "";

    }

    /**
     * @param db
     * @param bookid
     * @param lessonId 课件id
     * @return 课件名称
     */
    public static String getLessonNameSc(SQLiteDatabase db, long bookid, long lessonId) {

        Cursor c = null;
        String lname = "";
        try {
            // Same lookup as getLessonName with long ids; a NULL name comes back as null rather
            // than "".
            c = db.query("lesson", null,
                    BOOK_ID + "='" + bookid + "' and " + LESSON_ID + "='" + lessonId + "'", null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                lname = c.getString(c.getColumnIndex(LESSON_NAME));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        return lname;
    }


    /**
     * 课件中是否有sentence_length_type为1的句子
     *
     * @param db
     * @param bookid
     * @param lessonId 课件id
     * @return
     */
    public static boolean getIsHaveLongMode(SQLiteDatabase db, String bookid, String lessonId, Context cxt) {
        MyLog.d(TAG, "getIsHaveLongMode() called with: " + "db = [" + db + "]" + ", bookid = [" + bookid + "], lessonId = [" + lessonId + "], cxt = [" + cxt + "]");
        boolean flag = false;
        Cursor c = null;
        try {
            // True as soon as any sentence of the book and lesson has length type 1.
            c = db.query("sentence", null,
                    BOOK_ID + "=? and " + LESSON_ID + "=? and " + SENTENCE_LENGTH_TYPE + "=?"
                    , new String[]{String.valueOf(bookid), String.valueOf(lessonId), String.valueOf(1)}, null, null, null);
            if (c.getCount() > 0) {
                flag = true;

            } else {
                flag = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        MyLog.i(TAG, "flag: " + flag);
        return flag;
    }


    public static Lesson getPackedLesson(SQLiteDatabase db, Context context, long sentence_lesson_id, String longtype) {
        System.out.println("getPackedLesson以前的=================" + sentence_lesson_id + "====3个参数==" + AccentZSharedPreferences.getBookID(context));
        Lesson lesson = new Lesson();
        List<Sentence> list = new ArrayList<Sentence>();
        // The book id comes from preferences, and the lesson is matched by log id, so callers must
        // pass a log id.
        Cursor c = db.query("lesson", null,
                BOOK_ID + "=? and " + LESSON_ID_LOG + "=?",
                new String[]{String.valueOf(AccentZSharedPreferences.getBookID(context)), String.valueOf(sentence_lesson_id)}, null,
                null, null);

        if (c.getCount() == 0) {
            lesson = null;
        } else {
            c.moveToFirst();

            lesson.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
            lesson.id = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
            lesson.logid = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID_LOG));
            lesson.uploadid = c.getLong(c.getColumnIndex(LESSON_ID_UPLOAD));

            lesson.webid = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID_WEB));
            lesson.courseWaveId = c.getInt(c.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_ID));
            lesson.name = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_NAME));
            lesson.courseWaveName = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_NAME));
            lesson.packagePath = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH));
            lesson.download = c.getString(c.getColumnIndex(LESSON_DOWNLOAD));
            lesson.download2 = c.getString(c.getColumnIndex(LESSON_DOWNLOAD2));
            lesson.isneedDialog = c.getString(c.getColumnIndex(LESSON_TABLE_IS_NEED_SHOW_AVG));
            c.close();

            // The sentence lesson_id column holds the log id, so the same value is used here; the
            // length type is compared as text.
            Cursor c1 = db.query("sentence", null,
                    BOOK_ID + "=? and " + LESSON_ID + "=? and " + SENTENCE_LENGTH_TYPE + "=?",
                    new String[]{String.valueOf(AccentZSharedPreferences.getBookID(context)), String.valueOf(sentence_lesson_id),
                            String.valueOf(longtype)}, null, null, null);
            try {
                // 没有该长度类型的句子时取课件下的全部句子
                if (c1.getCount() == 0) {
                    c1.close();
                    c1 = null;
                    c1 = db.query("sentence", null,
                            BOOK_ID + "=? and " + LESSON_ID + "=?",
                            new String[]{String.valueOf(AccentZSharedPreferences.getBookID(context)), String.valueOf(sentence_lesson_id)},
                            null, null, null);
                    MyLog.e("WXT", c1.getCount() + "条");
                }
            } catch (Exception e) {
            }

            c1.moveToFirst();
            Sentence s = null;
            while (!c1.isAfterLast()) {
                s = new Sentence();
                s.bookId = c1.getLong(c1.getColumnIndex(DatabaseUtil.BOOK_ID));
                s.lessonId = c1.getLong(c1.getColumnIndex(DatabaseUtil.LESSON_ID));
                s.id = c1.getLong(c1.getColumnIndex(DatabaseUtil.SENTENCE_ID));
                s.part = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_PART));
                s.type = c1.getInt(c1.getColumnIndex(DatabaseUtil.SENTENCE_TYPE));
                s.role = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_ROLE));
                s.senCNText = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_CNTEXT));
                s.senText = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_TEXT));
                s.syllableNum = c1.getInt(c1.getColumnIndex(DatabaseUtil.SENTENCE_SYL_NUM));
                s.isyb = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_IS_YB));
                // Rows saved without the is_yb flag, such as those from saveAllSentecesPre, read
                // back as "0".
                if (TextUtils.isEmpty(s.isyb)) {
                    s.isyb = "0";
                }
                list.add(s);
                c1.moveToNext();
            }
            c1.close();
            lesson.sentences = list;
        }
        return lesson;
    }


    public static Lesson getPackedLesson(SQLiteDatabase db, Context context, long sentence_lesson_id, long bookid, int longtype) {
        System.out.println("getPackedLesson以前的=================" + sentence_lesson_id + "=====" + bookid);
        Lesson lesson = new Lesson();
        List<Sentence> list = new ArrayList<Sentence>();
        // Same as the other getPackedLesson, but the book id is passed in, isNeedShowAvg is not
        // read, and length_type is not copied into the Sentence objects.
        Cursor c = db.query("lesson", null,
                BOOK_ID + "='" + bookid + "' and " + LESSON_ID_LOG + "='" + sentence_lesson_id + "'", null, null,
                null, null);

        if (c.getCount() == 0) {
            lesson = null;
        } else {
            c.moveToFirst();

            lesson.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
            lesson.id = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
            lesson.logid = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID_LOG));
            lesson.uploadid = c.getLong(c.getColumnIndex(LESSON_ID_UPLOAD));

            lesson.webid = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID_WEB));
            lesson.courseWaveId = c.getInt(c.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_ID));
            lesson.name = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_NAME));
            lesson.courseWaveName = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_NAME));
            lesson.packagePath = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH));
            lesson.download = c.getString(c.getColumnIndex(LESSON_DOWNLOAD));
            lesson.download2 = c.getString(c.getColumnIndex(LESSON_DOWNLOAD2));
            c.close();

            // Falls back to all sentences of the lesson when none has the requested length type,
            // as the preference-based variant does.
            Cursor c1 = db.query("sentence", null,
                    BOOK_ID + "='" + bookid + "' and " + LESSON_ID + "='" + sentence_lesson_id
                            + "' and " + SENTENCE_LENGTH_TYPE + "='" + longtype + "'", null, null, null, null);
            try {
                if (c1.getCount() == 0) {
                    c1.close();
                    c1 = null;
                    c1 = db.query("sentence", null,
                            BOOK_ID + "='" + bookid + "' and " + LESSON_ID + "='" + sentence_lesson_id + "'",
                            null, null, null, null);
                }
            } catch (Exception e) {
            }

            c1.moveToFirst();
            Sentence s = null;
            while (!c1.isAfterLast()) {
                s = new Sentence();
                s.bookId = c1.getLong(c1.getColumnIndex(DatabaseUtil.BOOK_ID));
                s.lessonId = c1.getLong(c1.getColumnIndex(DatabaseUtil.LESSON_ID));
                s.id = c1.getLong(c1.getColumnIndex(DatabaseUtil.SENTENCE_ID));
                s.part = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_PART));
                s.type = c1.getInt(c1.getColumnIndex(DatabaseUtil.SENTENCE_TYPE));
                s.role = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_ROLE));
                s.senCNText = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_CNTEXT));
                s.senText = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_TEXT));
                s.syllableNum = c1.getInt(c1.getColumnIndex(DatabaseUtil.SENTENCE_SYL_NUM));
                s.isyb = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_IS_YB));
                if (TextUtils.isEmpty(s.isyb)) {
                    s.isyb = "0";
                }
                list.add(s);
                c1.moveToNext();
            }
            c1.close();
            lesson.sentences = list;
        }
        return lesson;
    }

    public static Lesson getPackedLessonHomeWork(SQLiteDatabase db, Context context, HWLessonDownLoad hwork, String length_type) {
        Lesson lesson = new Lesson();
        List<Sentence> list = new ArrayList<Sentence>();
        // hwork.bookId and hwork.lessonId are numeric strings; parseLong throws on anything else,
        // and the lesson is matched by log id.
        Cursor c = db.query("lesson", null,
                BOOK_ID + "='" + Long.parseLong(hwork.bookId) + "' and " + LESSON_ID_LOG + "='" + Long.parseLong(hwork.lessonId) + "'", null, null,
                null, null);

        if (c.getCount() == 0) {
            lesson = null;
        } else {
            c.moveToFirst();

            lesson.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
            lesson.id = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
            lesson.logid = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID_LOG));
            lesson.uploadid = c.getLong(c.getColumnIndex(LESSON_ID_UPLOAD));

            lesson.webid = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID_WEB));
            lesson.courseWaveId = c.getInt(c.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_ID));
            lesson.name = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_NAME));
            lesson.courseWaveName = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_NAME));
            lesson.packagePath = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH));
            lesson.download = c.getString(c.getColumnIndex(LESSON_DOWNLOAD));
            lesson.download2 = c.getString(c.getColumnIndex(LESSON_DOWNLOAD2));
            lesson.isneedDialog = c.getString(c.getColumnIndex(LESSON_TABLE_IS_NEED_SHOW_AVG));
            c.close();

            // The sentence query binds the raw strings, so "07" would match nothing even though
            // parseLong accepted it above.
            Cursor c1 = db.query("sentence", null,
                    BOOK_ID + "=? and " + LESSON_ID + "=? and " + SENTENCE_LENGTH_TYPE + "=?",
                    new String[]{String.valueOf(hwork.bookId), String.valueOf(hwork.lessonId), String.valueOf(length_type)},
                    null, null, null);
            try {
                if (c1.getCount() == 0) {
                    c1.close();
                    c1 = null;
                    c1 = db.query("sentence", null,
                            BOOK_ID + "=? and " + LESSON_ID + "=?",
                            new String[]{String.valueOf(hwork.bookId), String.valueOf(hwork.lessonId)},
                            null, null, null);
                    MyLog.e("WXT", c1.getCount() + "条");
                }
            } catch (Exception e) {
            }

            c1.moveToFirst();
            Sentence s = null;
            while (!c1.isAfterLast()) {
                s = new Sentence();
                s.bookId = c1.getLong(c1.getColumnIndex(DatabaseUtil.BOOK_ID));
                s.lessonId = c1.getLong(c1.getColumnIndex(DatabaseUtil.LESSON_ID));
                s.id = c1.getLong(c1.getColumnIndex(DatabaseUtil.SENTENCE_ID));
                s.part = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_PART));
                s.type = c1.getInt(c1.getColumnIndex(DatabaseUtil.SENTENCE_TYPE));
                s.role = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_ROLE));
                s.senCNText = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_CNTEXT));
                s.senText = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_TEXT));
                s.syllableNum = c1.getInt(c1.getColumnIndex(DatabaseUtil.SENTENCE_SYL_NUM));
                s.isyb = c1.getString(c1.getColumnIndex(DatabaseUtil.SENTENCE_IS_YB));
                // Only this variant copies length_type into each Sentence.
                s.length_type = c1.getInt(c1.getColumnIndex(DatabaseUtil.SENTENCE_LENGTH_TYPE));
                if (TextUtils.isEmpty(s.isyb)) {
                    s.isyb = "0";
                }
                list.add(s);
                c1.moveToNext();
            }
            c1.close();
            lesson.sentences = list;
        }
        return lesson;
    }

    public static void upDateLessonShowDialog(SQLiteDatabase db, String lessonid, String status) {

        try {
            ContentValues cv = new ContentValues();
            cv.put(LESSON_TABLE_IS_NEED_SHOW_AVG, status);
            // Matches on log id alone, so the flag is set on that log id's lesson in every book.
            db.update("lesson", cv, LESSON_ID_LOG + " = ?", new String[]{lessonid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取未上传成绩的ID
     *
     * @param db
     * @return
     */
    public static String getAllNoResultPicIds(SQLiteDatabase db, String id, String resulttype) {
        // The book_id column of score rows holds the work id here; the query filters by student
        // and result type.
        Cursor cursor = db.rawQuery("select " + BOOK_ID + "," + DatabaseUtil.TOTALCHAR + " from student_score" + " where " + STUID + "=?" + " and " + RESULTTYPE + "=?", new String[]{id, resulttype});
        StringBuffer sb = new StringBuffer();
        while (cursor.moveToNext()) {
            String workid = cursor.getString(cursor.getColumnIndex(BOOK_ID));
            String totalChar = cursor.getString(cursor.getColumnIndex(TOTALCHAR));
            // A totalChar of "2" excludes the row; NULL and any other value include it, e.g. rows
            // (12,"1"), (15,"2"), (20,NULL) give "12,20".
            if (!"2".equals(totalChar)) {
                sb.append(workid);
                sb.append(",");
            }
        }
        cursor.close();
        String value = sb.toString();
        if (!TextUtils.isEmpty(value)) {
            // Removes the trailing comma the loop leaves after the last id.
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }


    /**
     * @param db
     * @return 已上传的考试成绩(dicScore)，逗号分隔
     */
    public static String getLastScore(SQLiteDatabase db, String id) {

        // Collects dicScore values of this student's exam rows whose upload status reports a score
        // success.
        String sql = "select " + DatabaseUtil.TOTALCHAR + "," + DatabaseUtil.SCORE_UPDATE + "," + DatabaseUtil.DICSCORE + "," + DatabaseUtil.RESULTTYPE + " from student_score" +
                " where " + "stuid = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        StringBuffer sb = new StringBuffer();
        while (cursor.moveToNext()) {

            cursor.getString(0);
            String update = cursor.getString(1);
            String dicScore = cursor.getString(2);
            String resultType = cursor.getString(3);


            // Rows whose score_update is "isQuitMock" are skipped before any other check.
            if (!update.equals("isQuitMock")) {
                // "9a" and "10a" are folded into "9" and "10"; "9b" and "10b" are not, so those
                // rows fall outside the filter below.
                if ("9a".equals(resultType)) {
                    resultType = "9";
                }

                if ("10a".equals(resultType)) {
                    resultType = "10";
                }

                if (!TextUtils.isEmpty(resultType)) {
                    if (resultType.equals("9") || resultType.equals("10") || resultType.equals("33")) {

                        String updateTemp = "";
                        if (!TextUtils.isEmpty(update)) {
                            if (!update.equals("none")) {

                                // Takes the character after "SCORE:"; for DB_UPLOAD_SUCESS it is
                                // '1' and the score is kept, for DB_UPLOAD_FAIL it is '0' and the
                                // row is skipped.
                                updateTemp = update.substring(6, 7);
                            }

                        }
                        if (!TextUtils.isEmpty(updateTemp)) {
                            if (Float.parseFloat(updateTemp) == 1) {

                                sb.append(dicScore);
                                sb.append(",");
                            }

                        }

                    }
                }


            }

        }
        cursor.close();

        String value = sb.toString();
        if (!TextUtils.isEmpty(value)) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * 保存学生成绩
     */
    public static void saveStudentScore(SQLiteDatabase db, Context context, long bookId, long lessonId,
                                        String bookName, String lessonName, String result, int total, String scoreupdate, String time, String resultType, String dicScore, String totalChar, String stuid, int scid) {
        // Basic insert: every row is tagged with the fixed user name "accentzUser", which
        // updateScoreFaile later uses to find rows; practice_count always starts at 1.
        String userName = "accentzUser";
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.USER_NAME, userName);
        cv.put(DatabaseUtil.BOOK_ID, bookId);
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);
        cv.put(DatabaseUtil.SCORE_INFO, result);
        cv.put(DatabaseUtil.TOTAL_SCORE, total);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.TIME, time);

        cv.put(DatabaseUtil.RESULTTYPE, resultType);
        cv.put(DatabaseUtil.DICSCORE, dicScore);
        cv.put(DatabaseUtil.TOTALCHAR, totalChar);
        cv.put(DatabaseUtil.STUID, stuid);
        cv.put("scid", scid);
        cv.put(DatabaseUtil.PRACTICE_COUNT, 1);
        long insert = db.insert("student_score", null, cv);
        MyLog.e("上传成绩插入数据库是否成功:", insert + "");
        MyLog.e("上传成绩插入数据库是否成功:", "stuid=" + stuid + ";bookId=" + bookId);

    }

    /**
     * 保存学生成绩，作业id存入user_name与peoplenum
     */

    public static void saveStudentScore(SQLiteDatabase db, Context context, long bookId, long lessonId,
                                        String bookName, String lessonName, String result, int total, String scoreupdate, String time,
                                        String resultType, String dicScore, String totalChar, String stuid, int scid, String homeworkid, String weblessonid, String courseListenId) {
        ContentValues cv = new ContentValues();
        // Here user_name holds the homework id instead of "accentzUser", so updateScoreFaile's
        // lookup does not find these rows.
        cv.put(DatabaseUtil.USER_NAME, homeworkid);
        cv.put(DatabaseUtil.BOOK_ID, bookId);
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);
        cv.put(DatabaseUtil.SCORE_INFO, result);
        cv.put(DatabaseUtil.TOTAL_SCORE, total);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.TIME, time);

        cv.put(DatabaseUtil.RESULTTYPE, resultType);
        cv.put(DatabaseUtil.DICSCORE, dicScore);
        cv.put(DatabaseUtil.TOTALCHAR, totalChar);
        cv.put(DatabaseUtil.STUID, stuid);
        cv.put("scid", scid);
        cv.put(DatabaseUtil.PRACTICE_COUNT, 1);
        // The homework id goes into peoplenum as well, and courseListenId into peopleavgscore,
        // reusing statistics columns for other data.
        cv.put(DatabaseUtil.SCORE_TABLE_PEOPLE_NUM, homeworkid);
        cv.put(DatabaseUtil.SCORE_TABLE_WEB_LESSONID, weblessonid);
        cv.put(DatabaseUtil.SCORE_TABLE_PEOPLE_AVG_SCORE, courseListenId);
        long insert = db.insert("student_score", null, cv);


        MyLog.e("上传成绩插入数据库是否成功:", insert + "");
        MyLog.e("上传成绩插入数据库是否成功:", "stuid=" + stuid + ";bookId=" + bookId);

    }

    /**
     * 保存学生成绩，包括长句模式与统计信息
     */
    public static void saveStudentScore(SQLiteDatabase db, Context context, long bookId, long lessonId,
                                        String bookName, String lessonName, String result, int total,
                                        String scoreupdate, String time, String resultType, String dicScore, String totalChar, String stuid, String scid, int longMode, String allpeople, String avgScore, String weblessonids, String socrelistString) {
        String userName = "accentzUser";
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.USER_NAME, userName);
        cv.put(DatabaseUtil.BOOK_ID, bookId);
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);
        cv.put(DatabaseUtil.SCORE_INFO, result);
        cv.put(DatabaseUtil.TOTAL_SCORE, total);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.TIME, time);

        cv.put(DatabaseUtil.RESULTTYPE, resultType);
        cv.put(DatabaseUtil.DICSCORE, dicScore);
        cv.put(DatabaseUtil.TOTALCHAR, totalChar);
        cv.put(DatabaseUtil.STUID, stuid);
        cv.put("scid", scid);
        cv.put(DatabaseUtil.PRACTICE_COUNT, 1);
        // This overload also stores long_mode and the class statistics that getStudentScore reads
        // back.
        cv.put("long_mode", longMode);
        cv.put(DatabaseUtil.SCORE_TABLE_PEOPLE_NUM, allpeople);
        cv.put(DatabaseUtil.SCORE_TABLE_PEOPLE_AVG_SCORE, avgScore);
        cv.put(DatabaseUtil.SCORE_TABLE_WEB_LESSONID, weblessonids);
        cv.put(DatabaseUtil.SCORE_TABLE_SCORELIST_STRING, socrelistString);


        long insert = db.insert("student_score", null, cv);

        MyLog.e("上传成绩插入数据库是否成功:", insert + "");
        MyLog.e("上传成绩插入数据库是否成功:", "stuid=" + stuid + ";bookId=" + bookId);
    }

    public static void saveStudentScore(SQLiteDatabase db, Context context, long bookId, long lessonId, String bookName, String lessonName, String result,
                                        int total, String scoreupdate, String time, String resultType, String dicScore, String totalChar, String stuid
            , String scid) {
        // Same as the first overload but with scid as a String and no homework or statistics
        // columns.
        String userName = "accentzUser";
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.USER_NAME, userName);
        cv.put(DatabaseUtil.BOOK_ID, bookId);
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);
        cv.put(DatabaseUtil.SCORE_INFO, result);
        cv.put(DatabaseUtil.TOTAL_SCORE, total);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.TIME, time);

        cv.put(DatabaseUtil.RESULTTYPE, resultType);
        cv.put(DatabaseUtil.DICSCORE, dicScore);
        cv.put(DatabaseUtil.TOTALCHAR, totalChar);
        cv.put(DatabaseUtil.STUID, stuid);
        cv.put("scid", scid);
        cv.put(DatabaseUtil.PRACTICE_COUNT, 1);
        long insert = db.insert("student_score", null, cv);

        MyLog.e("上传成绩插入数据库是否成功:", insert + "");
    }

    /**
     * 获取学生某次resultType为333的临时成绩
     *
     * @return
     */
    public static ScoreResult getMockScore(Activity activity, String time) {
        // Unlike most methods here, the database is taken from the application object of the given
        // Activity.
        SQLiteDatabase db = ((AccentZApplication) activity.getApplication()).getDatabase();
        // Student ids are stored as "<stuId>/<domain>"; the same composition appears in every
        // query by student.
        String userId = AccentZSharedPreferences.getStuId(activity) + "/" + AccentZSharedPreferences.getDomain(activity);
        ScoreResult sco = null;
        String selection = DatabaseUtil.STUID + "=? and " + DatabaseUtil.TIME + "=? and " + DatabaseUtil.RESULTTYPE + "=?";
        String[] selectionArgs = new String[]{userId, time, "333"};
        Cursor c = db.query("student_score", null, selection, selectionArgs, null, null, null);
        // Returns the first row for this student, time and result type "333", or null when none
        // exists.
        if (c != null) {
            if (c.moveToNext()) {
                sco = new ScoreResult();
                sco.userName = c.getString(c.getColumnIndex(DatabaseUtil.USER_NAME));
                sco.stuId = userId;
                sco.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
                sco.lessonId = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
                sco.bookName = c.getString(c.getColumnIndex(DatabaseUtil.BOOK_NAME));
                sco.lessonName = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_NAME));
                sco.info = c.getString(c.getColumnIndex(DatabaseUtil.SCORE_INFO));
                sco.totalScore = c.getInt(c.getColumnIndex(DatabaseUtil.TOTAL_SCORE));
                sco.time = c.getString(c.getColumnIndex(DatabaseUtil.TIME));
                sco.scoreupdate = c.getString(c.getColumnIndex(DatabaseUtil.SCORE_UPDATE));

                sco.resultType = c.getString(c.getColumnIndex(DatabaseUtil.RESULTTYPE));
                sco.dicScore = c.getString(c.getColumnIndex(DatabaseUtil.DICSCORE));
                sco.totalChar = c.getString(c.getColumnIndex(DatabaseUtil.TOTALCHAR));
                sco.practiceCount = c.getInt(c.getColumnIndex(DatabaseUtil.PRACTICE_COUNT));
                sco.scoreID = c.getString(c.getColumnIndex("scid"));
                c.close();
            }
        }
        return sco;
    }

    /**
     * 删除resultType为333的临时成绩
     */
    public static void deleteMockScore(Activity activity, String time) {
        SQLiteDatabase db = ((AccentZApplication) activity.getApplication()).getDatabase();
        String userId = AccentZSharedPreferences.getStuId(activity) + "/" + AccentZSharedPreferences.getDomain(activity);
        String selection = DatabaseUtil.STUID + "=? and " + DatabaseUtil.TIME + "=? and " + DatabaseUtil.RESULTTYPE + "=?";
        String[] selectionArgs = new String[]{userId, time, "333"};
        try {
            // Removes the same rows getMockScore reads; errors are ignored.
            db.delete("student_score", selection, selectionArgs);
        } catch (Exception e) {
        }
    }


    /**
     * 删除图文成绩
     *
     * @param db
     * @param workid 某个作业id
     */
    public static void DeletTuwenHomeWorkScore(SQLiteDatabase db, String workid) {
        try {
            // Deletes every score row whose book_id equals workid, for all students.
            db.delete("student_score", DatabaseUtil.BOOK_ID + "=?", new String[]{workid});
        } catch (Exception e) {

        }
    }

    public static boolean hasTuwenHomeWorkScore(SQLiteDatabase db, String workid, String stuid) {

        // Starts true, so a query that throws reports the score as present.
        boolean isExisit = true;
        try {
            String sql = "select * from student_score" + " where " + DatabaseUtil.BOOK_ID + " = ? and " + DatabaseUtil.STUID + " = ?";
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(workid), String.valueOf(stuid)});
            if (c.getCount() > 0) {
                isExisit = true;
                c.close();
            } else {
                isExisit = false;
                c.close();
            }
        } catch (Exception e) {

        }
        return isExisit;
    }

    /**
     * 保存学生成绩，以examId作为user_name，已存在时更新
     *
     * @param db
     * @param act
     * @param bookName
     * @param lessonName
     * @param total
     * @param scoreupdate
     * @param daTime
     * @param resultType
     * @param examId
     */
    public static void saveStudentScore(SQLiteDatabase db, Activity act,
                                        String bookName, String lessonName, int total, String scoreupdate, String daTime, String resultType, String examId) {
        // The lookup for an existing row and the update below both match examId and the current
        // student. dicScore receives the same total as total_score.
        String sql = "select * from student_score" + " where " + DatabaseUtil.USER_NAME + " = ? and " + STUID + " = ?";
        Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(examId),
                AccentZSharedPreferences.getStuId(act) + "/" + AccentZSharedPreferences.getDomain(act)});
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.RESULTTYPE, resultType);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.TOTAL_SCORE, total);
        cv.put(DatabaseUtil.DICSCORE, total);
        cv.put(DatabaseUtil.TIME, daTime);
        // An existing row keeps its ids and names; only type, upload status, scores and time
        // change.
        if (cur.getCount() > 0) {
            db.update("student_score", cv, DatabaseUtil.USER_NAME + "=? and " + STUID + "=?", new String[]{examId,
                    AccentZSharedPreferences.getStuId(act) + "/" + AccentZSharedPreferences.getDomain(act)});
        } else {
            // New rows get book_id and lesson_id 0 and an empty score_result, and are identified
            // by examId in user_name.
            cv.put(DatabaseUtil.USER_NAME, examId);
            cv.put(DatabaseUtil.BOOK_ID, 0);
            cv.put(DatabaseUtil.SCORE_INFO, "");
            cv.put(DatabaseUtil.BOOK_NAME, bookName);
            cv.put(DatabaseUtil.LESSON_ID, 0);
            cv.put(DatabaseUtil.LESSON_NAME, lessonName);

            cv.put(DatabaseUtil.STUID, AccentZSharedPreferences.getStuId(act) + "/" + AccentZSharedPreferences.getDomain(act));
            cv.put(DatabaseUtil.PRACTICE_COUNT, 1);

            db.insert("student_score", null, cv);
        }
        cur.close();
    }

    /**
     * 修改成绩上传状态
     *
     * @param db
     * @param context
     * @param scoreupdate
     * @param ftime
     */
    public static void updateScoreFaile(SQLiteDatabase db,
                                        Context context, String scoreupdate, String ftime) {
        String userName = "accentzUser";
        ContentValues cv = new ContentValues();
        // Finds rows tagged "accentzUser"; if there are none, nothing is updated even when rows
        // with ftime exist.
        Cursor c = db.query("student_score", null,
                USER_NAME + "='" + userName + "'", null, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToLast();
            // The loop repeats the same update once per found row; the update matches on time
            // alone, so every row with that time, whatever its user_name, gets the new status and
            // the "accentzUser" tag.
            while (!c.isBeforeFirst()) {
                ScoreResult score = new ScoreResult();

                score.resultType = c.getString(c.getColumnIndex(RESULTTYPE));

                score.time = c.getString(c.getColumnIndex(TIME));
                cv.put(USER_NAME, userName);
                cv.put(SCORE_UPDATE, scoreupdate);
                db.update("student_score", cv, TIME + "=?", new String[]{String.valueOf(ftime)});
                c.moveToPrevious();
            }
            c.close();
        }
    }

    /**
     * 修改成绩上传状态
     *
     * @param db
     * @param context
     * @param scoreupdate
     * @param ftime
     */
    public static void updateScoreFaile(SQLiteDatabase db,
                                        Context context, String scoreupdate, String ftime, String scoreId, String scoreResult) {
        String userName = "accentzUser";
        ContentValues cv = new ContentValues();
        Cursor c = db.query("student_score", null,
                USER_NAME + "='" + userName + "'", null, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {
                ScoreResult score = new ScoreResult();

                score.resultType = c.getString(c.getColumnIndex(RESULTTYPE));

                score.time = c.getString(c.getColumnIndex(TIME));
                cv.put(USER_NAME, userName);
                cv.put(SCORE_UPDATE, scoreupdate);
                // In addition to the status, dicScore receives the score id and totalChar the
                // result.
                cv.put(DICSCORE, scoreId);
                cv.put(TOTALCHAR, scoreResult);
                db.update("student_score", cv, TIME + "=?", new String[]{String.valueOf(ftime)});
                c.moveToPrevious();
            }
            c.close();
        }
    }



    /**
     * 修改成绩上传状态
     *
     * @param db
     * @param context
     * @param scoreupdate
     */
    public static void updateScoreD(SQLiteDatabase db,
                                    Context context, String scoreupdate, String resultTpye, String scoTime) {
        ContentValues cv = new ContentValues();
        // Only rows matching both result type and time are touched; with none found, nothing is
        // written.
        Cursor c = db.query("student_score", null,
                RESULTTYPE + "=?" + " and " + TIME + "=?",
                new String[]{String.valueOf(resultTpye), String.valueOf(scoTime)}, null, null, null, null);
        Log.e("WXT", "类名===DatabaseUtil===方法名===updateScoreD: 数据===" + c.getCount());
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {
                ScoreResult score = new ScoreResult();
                score.resultType = c.getString(c.getColumnIndex(RESULTTYPE));
                cv.put(SCORE_UPDATE, scoreupdate);
                // The update is identical on each pass, so rows end with the same value as after a
                // single update.
                db.update("student_score", cv, RESULTTYPE + "=?" + " and " + TIME + "=?",
                        new String[]{String.valueOf(resultTpye), String.valueOf(scoTime)});
                c.moveToPrevious();
            }
            c.close();
        }
    }

    /**
     * 判断课件中是否有已购买的课程
     *
     * @param db
     * @param bookid
     * @return
     */
    public static boolean checkBuyLessonsInBook(SQLiteDatabase db, long bookid) {
        Cursor c = db.query("lesson", null, BOOK_ID + "=?", new String[]{String.valueOf(bookid)}, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long lessonid = c.getLong(c.getColumnIndex(LESSON_ID));
                int status = c.getInt(c.getColumnIndex(STATUS));
                // Only lessons past position 2 count, and a status of 2 or -1 qualifies.
                if (lessonid > 2 && (status == 2 || status == -1)) {
                    c.close();
                    return true;
                }
                c.moveToNext();
            }
        }
        c.close();
        return false;
    }

    public static boolean isBookHasDownloadLesson(SQLiteDatabase db, long bookid) {
        boolean result = false;
        Cursor c = null;
        try {
            // Unlike the check methods below, this counts lessons at any position with status 1.
            c = db.query("lesson", null
                    , BOOK_ID + "=? and " + STATUS + "=?"
                    , new String[]{String.valueOf(bookid), "1"}
                    , null, null, null);
            if (c != null && c.getCount() > 0) {
                result = true;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 判断课件中是否有已下载的课程
     *
     * @param db
     * @param bookid
     * @return
     */
    public static boolean checkDownloadLessonsOfBook(SQLiteDatabase db, long bookid) {
        Cursor c = db.query("lesson", null, BOOK_ID + "=?", new String[]{String.valueOf(bookid)}, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long lessonid = c.getLong(c.getColumnIndex(LESSON_ID));
                int status = c.getInt(c.getColumnIndex(STATUS));
                // Lessons at positions 1 and 2 are ignored; any later lesson with status 1 makes
                // the result true.
                if (lessonid > 2 && status == 1) {
                    c.close();
                    return true;
                }
                c.moveToNext();
            }
        }
        c.close();
        return false;
    }

    // -------------ScoreTable---------------

    /**
     * search score of the current student, newest first
     *
     * @param db
     * @param context
     * @return
     */
    public static List<ScoreResult> getStudentScore(SQLiteDatabase db, Context context) {

        List<ScoreResult> list = new ArrayList<>();
        String stuid = AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context);

        // Distinct query over this student's rows excluding result type "333", which getMockScore
        // and deleteMockScore handle separately.
        Cursor c = db.query(true, "student_score", null, STUID + " = ? and " + RESULTTYPE + "<>?",
                new String[]{
                        stuid, "333"
                }, null, null, null, null);

        if (c.getCount() > 0) {
            // The cursor is walked from its last row back to the first, so the list is in reverse
            // of the order the query returns.
            c.moveToLast();
            while (!c.isBeforeFirst()) {
                ScoreResult score = new ScoreResult();
                score.userName = c.getString(c.getColumnIndex(USER_NAME));
                score.bookId = c.getLong(c.getColumnIndex(BOOK_ID));
                score.lessonId = c.getLong(c.getColumnIndex(LESSON_ID));
                score.bookName = c.getString(c.getColumnIndex(BOOK_NAME));
                score.lessonName = c.getString(c.getColumnIndex(LESSON_NAME));
                score.info = c.getString(c.getColumnIndex(SCORE_INFO));
                score.totalScore = c.getInt(c.getColumnIndex(TOTAL_SCORE));
                score.time = c.getString(c.getColumnIndex(TIME));
                score.scoreupdate = c.getString(c.getColumnIndex(SCORE_UPDATE));
                score.resultType = c.getString(c.getColumnIndex(RESULTTYPE));
                score.dicScore = c.getString(c.getColumnIndex(DICSCORE));
                score.totalChar = c.getString(c.getColumnIndex(TOTALCHAR));
                score.practiceCount = c.getInt(c.getColumnIndex(PRACTICE_COUNT));
                score.scoreID = c.getString(c.getColumnIndex("scid"));

                score.longMode = c.getInt(c.getColumnIndex("long_mode"));
                score.allPeople = c.getString(c.getColumnIndex(SCORE_TABLE_PEOPLE_NUM));
                score.avgScore = c.getString(c.getColumnIndex(SCORE_TABLE_PEOPLE_AVG_SCORE));
                score.weblessonid = c.getString(c.getColumnIndex(SCORE_TABLE_WEB_LESSONID));
                score.scoreClistString = c.getString(c.getColumnIndex(SCORE_TABLE_SCORELIST_STRING));
                if (score.scoreClistString == null) {
                    score.scoreClistString = "";
                }


                // Suffixed result types are folded to their base type and recorded as flags: "a"
                // sets isVideoExam, "b" sets isEasyExam.
                if ("10a".equals(score.resultType)) {
                    score.resultType = "10";
                    score.isVideoExam = true;
                }

                if ("9a".equals(score.resultType)) {
                    score.resultType = "9";
                    score.isVideoExam = true;
                }

                if ("10b".equals(score.resultType)) {
                    score.resultType = "10";
                    score.isEasyExam = true;
                }

                if ("9b".equals(score.resultType)) {
                    score.resultType = "9";
                    score.isEasyExam = true;
                }

                list.add(score);


                c.moveToPrevious();
            }
        }
        c.close();

        return list;
    }

    /**
     * get books
     *
     * @param db
     * @return book list
     */
    public static List<Book> getBooks(SQLiteDatabase db, Context context) {
        List<Book> list = new ArrayList<Book>();
        String[] columns = {BOOK_ID, BOOK_NAME};
        // Only id and name are filled in; other Book fields keep their defaults.
        Cursor c = db.query("book", columns, null, null, null, null, null, null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Book book = new Book();
                book.id = c.getInt(0);
                book.name = c.getString(1);
                list.add(book);
                c.moveToNext();
            }
        }
        c.close();
        return list;
    }

    public static Book unpackPackage(String path, String fileName, String mac, HashMap<String, String> map, int sentenceLengthType) {
        QRLC qrlc = new QRLC();
        Packinfo packinfo = new Packinfo();
        Sentenceinfo seninfo = new Sentenceinfo();
        LockInfo lockInfo = new LockInfo();

        String lessonPackage = path + File.separator + fileName;
        System.out.println("课件的path" + lessonPackage);

        // The lock check through CommonUtil.isLockThrough must pass, except for one fixed file
        // name that bypasses it; a failure returns null.
        if (CommonUtil.isLockThrough(qrlc, lockInfo, lessonPackage, mac) || fileName.equals("all13553134551")) {
            Utils.Loge("课件加密", "检测加密通过");
            // A non-zero result from reading the package header returns null; 0 means packinfo was
            // filled.
            int result1 = qrlc.getCoursewareInfoGetV002Lock(lessonPackage, packinfo);
            if (result1 == 0) {
                Book packedbook = new Book();
                int sentenceNum = packinfo.sentence_num;
                packedbook.id = packinfo.book_inedx;
                packedbook.index = packinfo.book_inedx;
                packedbook.name = packinfo.book_name;

                List<Lesson> lessons = new ArrayList<Lesson>();
                Lesson lesson = new Lesson();
                lesson.bookId = packinfo.book_inedx;
                lesson.id = packinfo.lesson_inedx;
                lesson.name = packinfo.lesson_name;
                lesson.courseWaveId = packinfo.courseware_id;
                lesson.courseWaveName = packinfo.courseware_name;
                lesson.sentenceNum = sentenceNum;
                lesson.packagePath = lessonPackage;
                lesson.status = 1;

                List<Sentence> sentences = new ArrayList<Sentence>();
                // Sentence indexes passed to QRLC are 1-based, matching the ids stored in s.id.
                for (int i = 0; i < sentenceNum; i++) {
                    // A sentence that fails to read is skipped, so ids can have gaps, e.g. a
                    // failure at index 3 gives ids 1, 2, 4.
                    int result2 = qrlc.getCoursewareSentenceInfoGetV002Lock(lessonPackage, i + 1, seninfo);
                    if (result2 != 0) {
                    } else {
                        Sentence s = new Sentence();
                        s.bookId = packinfo.book_inedx;
                        s.lessonId = packinfo.lesson_inedx;
                        s.id = i + 1;
                        s.role = seninfo.role;
                        s.type = seninfo.sentence_type;
                        // getEnglishTxt returns "text##flag"; splitting gives the possibly
                        // replaced text and "1" or "0".
                        String[] infos = getEnglishTxt(seninfo.txt, map).split("##");
                        s.senText = infos[0];
                        s.isyb = infos[1];
                        s.senCNText = seninfo.native_txt;
                        s.syllableNum = seninfo.syllableNum;
                        Log.e("WXT", "类名===DatabaseUtil===方法名===unpackPackage: ===" + s.syllableNum);
                        s.length_type = sentenceLengthType;
                        sentences.add(s);
                    }
                }
                lesson.sentences = sentences;
                lessons.add(lesson);
                packedbook.lessons = lessons;
                return packedbook;
            }
        }
        // Reached when the lock check fails or the package header cannot be read.
        return null;
    }

    public static String getEnglishTxt(String txt, HashMap<String, String> fromAssets) {
        String engtxt = txt;
        String isYb = "0";
        // Linear scan equal to a map lookup on txt; e.g. a map entry "a"→"b" with txt "a" returns
        // "b##1", any missing key returns "txt##0".
        for (Object key : fromAssets.keySet()) {
            if (txt.equals((String) key)) {
                String value = fromAssets.get(key);
                engtxt = value;
                isYb = "1";
                break;
            }
        }
        return engtxt + "##" + isYb;
    }


    public static Book unpackPackageHw(String path, String fileName, String mac, HWLessonDownLoad hwork, HashMap<String, String> map, int sentenceLengthType) {
        QRLC qrlc = new QRLC();
        Packinfo packinfo = new Packinfo();
        Sentenceinfo seninfo = new Sentenceinfo();
        Book packedbook = null;


        String lessonPackage = path + File.separator + fileName;
        System.out.println("课件的path" + lessonPackage);
        Utils.Loge("课件加密", "检测加密通过");
        // No lock check is done here, unlike unpackPackage; the book name comes from hwork instead
        // of the package.
        int result1 = qrlc.getCoursewareInfoGetV002Lock(lessonPackage, packinfo);
        if (result1 == 0) {
            packedbook = new Book();
            int sentenceNum = packinfo.sentence_num;
            packedbook.id = packinfo.book_inedx;
            packedbook.index = packinfo.book_inedx;
            packedbook.name = hwork.bookName;

            List<Lesson> lessons = new ArrayList<Lesson>();
            Lesson lesson = new Lesson();
            lesson.bookId = packinfo.book_inedx;
            lesson.id = packinfo.lesson_inedx;
            // "-1" leaves uploadid at its default; any other value must parse as a long or this
            // throws.
            if (Integer.parseInt(hwork.lessonIndexInBook) != -1) {
                lesson.uploadid = Long.parseLong(hwork.lessonIndexInBook);
            }
            // Writes the package's lesson index back into the caller's hwork object.
            hwork.sentence_lessonid = packinfo.lesson_inedx;
            System.out.println("hwork 中的sentence_lessonid==================" + hwork.sentence_lessonid);
            lesson.name = packinfo.lesson_name;
            lesson.courseWaveId = packinfo.courseware_id;
            lesson.courseWaveName = packinfo.courseware_name;
            lesson.sentenceNum = sentenceNum;
            lesson.packagePath = lessonPackage;
            lesson.status = 1;

            List<Sentence> sentences = new ArrayList<Sentence>();
            for (int i = 0; i < sentenceNum; i++) {
                int result2 = qrlc.getCoursewareSentenceInfoGetV002Lock(lessonPackage, i + 1, seninfo);
                if (result2 != 0) {
                } else {
                    Sentence s = new Sentence();
                    s.bookId = packinfo.book_inedx;
                    s.lessonId = packinfo.lesson_inedx;
                    s.id = i + 1;
                    s.role = seninfo.role;
                    s.type = seninfo.sentence_type;
                    String[] infos = getEnglishTxt(seninfo.txt, map).split("##");
                    s.senText = infos[0];
                    MyLog.e("WXT", "类名===DatabaseUtil===方法名===unpackPackageHw: " + s.senText);
                    s.isyb = infos[1];
                    s.senCNText = seninfo.native_txt;
                    s.syllableNum = seninfo.syllableNum;
                    s.length_type = sentenceLengthType;
                    sentences.add(s);
                }
            }
            lesson.sentences = sentences;
            lessons.add(lesson);
            packedbook.lessons = lessons;
        }
        return packedbook;
    }

    public static void preInstallPackage(SQLiteDatabase db, String path, String fileName, long book_id, long lesson_id) {
        try {
            QRLC qrlc = new QRLC();
            Packinfo packinfo = new Packinfo();
            Sentenceinfo seninfo = new Sentenceinfo();

            String lessonPackage = path + File.separator + fileName;
            MyLog.v("安装包路径", lessonPackage);
            // Uses the QRLC reads without the Lock suffix, unlike the unpack methods.
            int result1 = qrlc.getCoursewareInfoGetV002(lessonPackage, packinfo);
            if (result1 == 0) {
                int sentenceNum = packinfo.sentence_num;

                List<Sentence> sentences = new ArrayList<Sentence>();
                for (int i = 0; i < sentenceNum; i++) {
                    int result2 = qrlc.getCoursewareSentenceInfoGetV002(lessonPackage, i + 1, seninfo);
                    // Any failed sentence read aborts the whole install, leaving the lesson row
                    // unchanged; unpackPackage skips such sentences instead.
                    if (result2 != 0) {
                        return;
                    } else {
                        Sentence s = new Sentence();
                        s.bookId = book_id;
                        s.lessonId = lesson_id;
                        s.id = i + 1;
                        s.role = seninfo.role;
                        s.type = seninfo.sentence_type;
                        s.senText = seninfo.txt;
                        s.senCNText = seninfo.native_txt;
                        s.syllableNum = seninfo.syllableNum;
                        sentences.add(s);
                    }
                }

                ContentValues cv = new ContentValues();
                cv.put(DatabaseUtil.LESSON_PACKAGE_PATH, lessonPackage);
                cv.put(DatabaseUtil.LESSON_SENTENCE_NUM, sentenceNum);

                // lesson_id is matched against lesson_id_log, so callers pass the log id; the path
                // and sentence count are set before the sentences are stored.
                db.update("lesson",
                        cv, DatabaseUtil.BOOK_ID + " = ?" + " " +
                                " and " + DatabaseUtil.LESSON_ID_LOG + "= ?",
                        new String[]{
                                String.valueOf(book_id), String.valueOf(lesson_id)
                        });
                cv.clear();


                // Sentences go through the preset variant, which inserts nothing once any book 59
                // sentence is stored.
                DatabaseUtil.saveAllSentecesPre(db, sentences, cv, book_id, lesson_id);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 解析预置课件信息
     *
     * @param db
     * @param info
     * @return
     */
    public static Book preInstalled(SQLiteDatabase db, String info) {
        Book preInstallBook = null;
        try {
            // Every array entry is parsed, but each loop pass replaces preInstallBook, so only the
            // last book is returned; an empty array returns null.
            JSONArray ja = new JSONArray(info);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject job = ja.getJSONObject(i);
                preInstallBook = new Book();
                preInstallBook.id = job.getLong("bookIndexId");
                preInstallBook.name = job.getString("bookName");
                preInstallBook.description = job.getString("content");
                preInstallBook.courseNumber = job.getInt("countLesson");
                preInstallBook.payModel = job.getInt("payModel");
                preInstallBook.fieldDistinction = job.getString("prefix");
                preInstallBook.image = job.getString("imgSrc");

                List<Lesson> lessons = new ArrayList<Lesson>();
                JSONArray lessonNames = job.getJSONArray("lessonName");
                JSONArray packPaths = job.getJSONArray("packPath");
                for (int n = 0; n < lessonNames.length(); n++) {
                    Lesson lesson = new Lesson();
                    lesson.bookId = preInstallBook.id;
                    lesson.id = n + 1;
                    // An "@" in a lesson name is turned into an apostrophe.
                    lesson.name = lessonNames.getString(n).replace("@", "'");
                    lesson.packagePath = packPaths.getString(n);
                    // Log ids are assigned from 896 upward: the first lesson gets 895 + 1 + 0 =
                    // 896, the second 897.
                    lesson.logid = 895 + 1 + n;
                    // Lesson 1 is always marked downloaded with the path from the JSON; later
                    // lessons are marked downloaded only if the database already says status 1,
                    // and then they take the stored path.
                    if (lesson.id == 1) {
                        lesson.status = 1;
                    } else if (DatabaseUtil.getLessonStatus(db, lesson.id, lesson.bookId) == 1) {
                        lesson.status = 1;
                        lesson.packagePath = DatabaseUtil.getLessonPath(db, lesson.id, lesson.bookId);
                    }
                    lessons.add(lesson);
                }
                preInstallBook.lessons = lessons;

                preInstallBook.step = job.optString("step");
                preInstallBook.stepAll = job.optString("stepAll");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException stops parsing and returns the last book started, which may be only
        // partly filled.
        return preInstallBook;
    }

    /**
     * 通过服务器给的唯一id获取课件的lesson_id
     *
     * @param db
     * @param lessonid
     * @param bookid
     * @return
     */
    public static long getLessonPostion(SQLiteDatabase db, long lessonid, long bookid) {
        Cursor c = null;
        // Returns 1 when no row matches the log id, otherwise the lesson's position id.
        long logid = 1;
        try {
            c = db.query("lesson", null,
                    LESSON_ID_LOG + "='" + lessonid + "' and " + BOOK_ID + "='" + bookid + "'", null, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                logid = c.getInt(c.getColumnIndex(LESSON_ID));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return logid;
    }


    /**
     * 学生成绩 人机对话
     */
    public static void saveRenjiScore(SQLiteDatabase db, Context context, long homeworkId, long lessonId,
                                      String bookName, String lessonName, int pCount, int fCount, String voiceUrls, String scoreupdate, String time, String zipPath) {

        String userName = "accentzUser";
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.USER_NAME, userName);
        // Dialogue scores reuse score columns: book_id holds the homework id, practice_count
        // pCount and total_score fCount.
        cv.put(DatabaseUtil.BOOK_ID, homeworkId);
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);
        cv.put(DatabaseUtil.PRACTICE_COUNT, pCount);
        cv.put(DatabaseUtil.TOTAL_SCORE, fCount);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.SCORE_INFO, voiceUrls);

        // The zip path is stored in dicScore; completeRenjiScore finds the row again by this
        // value.
        cv.put(DatabaseUtil.DICSCORE, zipPath);
        cv.put(DatabaseUtil.TIME, time);
        // Type "23" falls outside the "9", "10" and "33" types getLastScore collects.
        cv.put(DatabaseUtil.RESULTTYPE, "23");
        cv.put(DatabaseUtil.STUID, AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context));
        long insert = db.insert("student_score", null, cv);

        MyLog.e("上传成绩插入数据库是否成功:", insert + "");
    }

    public static void completeRenjiScore(SQLiteDatabase db, Context context, String zipPath) {
        String stuid = AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context);
        ContentValues cv = new ContentValues();
        cv.put(SCORE_UPDATE, DB_UPLOAD_SUCESS);

        // Marks every row of the current student with this zip path as uploaded, using the same
        // success string getLastScore tests at index 6.
        db.update("student_score", cv, STUID + "=? and " + DatabaseUtil.DICSCORE + "=?",
                new String[]{stuid, zipPath});
    }


}
