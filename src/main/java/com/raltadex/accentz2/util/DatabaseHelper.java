/*
 * Creates and migrates the app's local SQLite database of books, lessons, sentences, scores,
 * recordings and homework. getDatabaseHelper lazily builds one shared helper and returns its
 * writable database. Opening that database makes SQLiteOpenHelper run onCreate on a fresh install
 * or onUpgrade when the stored version is lower than DATABASE_VERSION. onCreate already includes
 * every column the upgrade branches add. So a new install at version 11 needs no migration, while
 * older installs get only the columns they lack.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.sourceforge.simcpux.MyLog;

/**
 * 数据库操作
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // 数据库名称
    public final static String DATABASE_NAME = "accentz_zh_data";
    // 数据库版本
    public static int DATABASE_VERSION = 11;
    /**
     * Built on the first getDatabaseHelper call and reused afterwards, so only the first Context
     * passed in is ever kept.
     */
    public static DatabaseHelper dbhelper;
    // 评分记录表
    public static final String SCORE_TABLE = "student_score";
    // 课程信息表
    public static final String BOOK_TABLE = "book";
    // 课信息
    public static final String LESSON_TABLE = "lesson";
    // 句子信息
    public static final String SENTENCE_TABLE = "sentence";
    // 录音信息
    public static final String AUDIO_TABLE = "student_audio";
    // 作业表
    public static final String HOMEWORK_TABLE = "homework";
    // 作业数量表
    public static final String HW_TABLE = "hwork";
    // 下载记录表
    public static final String DOWNLOAD_LOG = "download_log";

    /**
     * Private so that instances come only from getDatabaseHelper, which keeps the single shared
     * helper.
     */
    private DatabaseHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /**
     * Returns the database, not the helper; getWritableDatabase opens or creates the file and
     * triggers onCreate or onUpgrade the first time it runs.
     */
    public static SQLiteDatabase getDatabaseHelper(Context context) {
        if (null == dbhelper) {
            dbhelper = new DatabaseHelper(context, DATABASE_NAME, null,
                    DATABASE_VERSION);
        }
        return dbhelper.getWritableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // The book, lesson and sentence tables use plain CREATE TABLE, which throws if the table
        // exists; that holds only because onCreate runs on a database with no tables yet.
        String sql = "CREATE TABLE " + BOOK_TABLE + " ("
                + "_id"+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "count_lessons INTEGER,"
                + "book_id INTEGER,"
                + "book_name TEXT,"
                + "book_step TEXT,"
                + "book_stepall TEXT,"
                + "book_paymodel  INTEGER,"
                + "book_prefix TEXT,"
                + "book_description TEXT,"
                + "book_img TEXT,"
                + "book_index INTEGER)";

        db.execSQL(sql);

        sql =  "CREATE TABLE " + LESSON_TABLE + " ("
                + "_id "+"INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "status INTEGER,"
                + "book_id INTEGER,"
                + "lesson_id INTEGER,"
                + "lesson_name TEXT, "
                + "lesson_cid INTEGER,"
                + "lesson_cname TEXT,"
                + "lesson_packagePath TEXT, "
                + "lesson_id_log INTEGER, "        //表示该课程已有本地学习记录
                + "lesson_id_upload INTEGER, "     //表示该课程学习记录还未上传网站
                + "lesson_id_web INTEGER,"         //表示该课程学习记录已经上传网站

                + "lesson_download TEXT,"  //单个下载保存的文件名如:lesson1_20161101122158512.zip
                + "lesson_download2 TEXT,"  //批量下载保存的文件名如:lesson1_20161101122158512.zip
                + "sentence_num INTEGER,"  //句子个数
                + "isNeedShowAvg TEXT)";   //是否显示大家评测的分数点点
        MyLog.d(getClass().getName(), "sql: " + sql);
        db.execSQL(sql);

        // Already carries sentence_is_yb and sentence_length_type, which onUpgrade adds for older
        // versions.
        sql =  "CREATE TABLE " + SENTENCE_TABLE + " ("
                + "_id "+"INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "book_id INTEGER,"
                + "lesson_id INTEGER,"
                + "sentence_id INTEGER,"
                + "sentence_role TEXT,"
                + "sentence_type INTEGER,"
                + "sentence_part TEXT,"       //是否需要评分
                + "sentence_is_yb TEXT,"        //是否用播放原声
                + "sentence_text TEXT,"
                + "sentence_cntext TEXT,"
                + "sentence_length_type INTEGER,"
                + "sentence_syl_num INTEGER)";
        db.execSQL(sql);

        // Already carries long_mode, peopleavgscore, peoplenum, weblessonid and scoreclistSting,
        // so none of the upgrade steps apply to a fresh database.
        sql = "CREATE TABLE IF NOT EXISTS "
                + SCORE_TABLE
                + " ("
                + "_id "+"INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_name text,"
                + "book_id INTEGER,"
                + "book_name text,"
                + "lesson_id INTEGER,"
                + "lesson_name text,"
                + "total_score INTEGER,"
                + "score_result text,"
                + "practice_count INTEGER,"
                + "score_update text,"
                + "time text,"
                //标识留声机跟课程两种评分模式
                + "resultType text,"
                //local  标识本地评分  web 标识已经上传分数
                + "dicScore text,"
                + "totalChar text,"
                + "stuId text,"
                + "scid INTEGER,"
                + "long_mode INTEGER,"     //是否是段落模式
                + "peopleavgscore text," //用于百人平平分
                + "weblessonid text," //用于百人平平分

                + "scoreclistSting text,"
                + "peoplenum text)";  //用于百人平平分
        MyLog.d(getClass().getName(), "sql: " + sql);
        db.execSQL(sql);

        /* 录音信息表 */
        sql = "CREATE TABLE IF NOT EXISTS "
                + AUDIO_TABLE
                + " ("
                + "scid INTEGER PRIMARY KEY,"
                + "user_name text,"
                + "filepath text,"
                + "senid INTEGER)";
        db.execSQL(sql);

        /** 作业信息表 **/
        sql = "CREATE  TABLE IF NOT EXISTS "
                + HOMEWORK_TABLE
                + " ("
                + "hwid INTEGER PRIMARY KEY,"
                + "user_name text,"
                + "book_id 	INTEGER,"
                + "book_name text,"
                + "lesson_id INTEGER,"
                + "lesson_name text,"

                + "homework_content text,"
                + "teacher_name text,"
                + "time text)";
        db.execSQL(sql);

        /** 作业数量 **/
        sql = "CREATE  TABLE IF NOT EXISTS "
                + HW_TABLE
                + " ("
                + "_id "+"INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_name text,"
                + "book_id INTEGER,"
                + "book_name text,"
                + "lesson_id INTEGER,"
                + "lesson_name text,"
                + "hwid INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MyLog.e("WXT","类名===DatabaseHelper===方法名===onUpgrade: "+oldVersion+"===="+newVersion);
        if (oldVersion <= 6) {//当数据库版本号<=6时，需要增加该字段
            // Only databases at version 6 or lower lack sentence_is_yb, so only this branch adds
            // it.
            String alertSentenceSql = "ALTER table " + SENTENCE_TABLE+ " add column "+"sentence_is_yb TEXT";
            db.execSQL(alertSentenceSql);
            //增加字段sentence_length_type
            addFieldSentenceLengthType(db);
            // These direct execSQL calls have no try/catch, so a column that already exists throws
            // out of onUpgrade and stops the remaining steps.
            String alertLessonSql = "ALTER table " + LESSON_TABLE+ " add column "+"lesson_download TEXT";
            db.execSQL(alertLessonSql);
            String alertLessonSql2 = "ALTER table " + LESSON_TABLE+ " add column "+"lesson_download2 TEXT";
            db.execSQL(alertLessonSql2);
            //其他表结构变更的SQL写到这里
            addFieldSorceLongMode(db);
            // Unlike the direct ALTER statements above, addField swallows errors, so these five
            // columns can be re-added without stopping the upgrade.
            addField(db,SCORE_TABLE,"peopleavgscore","text");//添加百人平平分的数据库存储

            addField(db,SCORE_TABLE,"peoplenum","text");//添加百人平平分显示点点的数据库存储

            addField(db,LESSON_TABLE,"isNeedShowAvg","text");//添加百人平平分是否显示

            addField(db,SCORE_TABLE,"weblessonid","text");//添加百人评分词汇分串所对应的本地lessonid

            addField(db,SCORE_TABLE,"scoreclistSting","text");


        } else
        if (oldVersion == 7) {//当数据库版本号=7时，需要增加该字段
            String alertLessonSql = "ALTER table " + LESSON_TABLE+ " add column "+"lesson_download TEXT";
            db.execSQL(alertLessonSql);
            String alertLessonSql2 = "ALTER table " + LESSON_TABLE+ " add column "+"lesson_download2 TEXT";
            db.execSQL(alertLessonSql2);
            //其他表结构变更的SQL写到这里
            addFieldSentenceLengthType(db);

            addFieldSorceLongMode(db);
            addField(db,SCORE_TABLE,"peopleavgscore","text");//添加百人平平分的数据库存储

            addField(db,SCORE_TABLE,"peoplenum","text");//添加百人平平分显示点点的数据库存储

            addField(db,LESSON_TABLE,"isNeedShowAvg","text");//添加百人平平分是否显示

            addField(db,SCORE_TABLE,"weblessonid","text");//添加百人评分词汇分串所对应的本地lessonid

            addField(db,SCORE_TABLE,"scoreclistSting","text");

        } else
        if (oldVersion == 8) {//当数据库版本号=8时，需要增加该字段
            String alertLessonSql2 = "ALTER table " + LESSON_TABLE+ " add column "+"lesson_download2 TEXT";
            db.execSQL(alertLessonSql2);
            //其他表结构变更的SQL写到这里
            addFieldSentenceLengthType(db);
            addFieldSorceLongMode(db);

            addField(db,SCORE_TABLE,"peopleavgscore","text");//添加百人平平分的数据库存储

            addField(db,SCORE_TABLE,"peoplenum","text");//添加百人平平分显示点点的数据库存储

            addField(db,LESSON_TABLE,"isNeedShowAvg","text");//添加百人平平分是否显示

            addField(db,SCORE_TABLE,"weblessonid","text");//添加百人评分词汇分串所对应的本地lessonid

            addField(db,SCORE_TABLE,"scoreclistSting","text");

        } else
        if (oldVersion == 9) {//当数据库版本号=9时，需要增加该字段
            //其他表结构变更的SQL写到这里
            addField(db,SCORE_TABLE,"peopleavgscore","text"); //添加百人平平分的数据库存储

            addField(db,SCORE_TABLE,"peoplenum","text"); //添加百人平平分显示点点的数据库存储

            addField(db,LESSON_TABLE,"isNeedShowAvg","text");//添加百人平平分是否显示

            addField(db,SCORE_TABLE,"weblessonid","text");  //添加百人评分词汇分串所对应的本地lessonid
            addField(db,SCORE_TABLE,"scoreclistSting","text");
        } else
        if (oldVersion == 10) {//当数据库版本号=10时，需要增加该字段
            //其他表结构变更的SQL写到这里
            addField(db,SCORE_TABLE,"scoreclistSting","text");
        }
    }


    /**
     * Throws SQLException if sentence_length_type already exists, since nothing here catches it.
     */
    private void addFieldSentenceLengthType(SQLiteDatabase db) {
        String alertSentenceSql = "ALTER table "+SENTENCE_TABLE + " add column "+"sentence_length_type INTEGER";
        db.execSQL(alertSentenceSql);
    }

    /**
     * Adds long_mode to the score table (despite the method's spelling); like the method above it
     * lets a duplicate-column error propagate.
     */
    private void addFieldSorceLongMode(SQLiteDatabase db) {
        String alertSentenceSql = "ALTER table "+SCORE_TABLE + " add column "+"long_mode INTEGER";
        db.execSQL(alertSentenceSql);
    }


    /**
     * Builds the ALTER statement by concatenating the table, column and type as given. Any
     * exception, such as a duplicate column, is printed and ignored, so the caller carries on with
     * the next column.
     */
    private void addField(SQLiteDatabase db,String tableName,String field,String fieldType) {
        try{
            MyLog.d(getClass().getName(), "addField() called with: " + "db = [" + db + "], tableName = [" + tableName + "], field = [" + field + "], fieldType = [" + fieldType + "]");
            String sql = "ALTER table "+tableName + " add column "+field+" "+fieldType;
            MyLog.i(getClass().getName(), "sql: " + sql);
            db.execSQL(sql);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
