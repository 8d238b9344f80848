/*
 * Fetches a lesson's scoring log zip over HTTP into a temporary file, then renames it into place.
 * It returns 21 on success and 0 on any failure. There is no resume: each call downloads the whole
 * file again.
 */
package com.raltadex.accentz2.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载课文的评分日志包（wavMetaLog/&lt;课文 id&gt;.zip），评分时用来对照老师的录音。
 * 返回值：21 成功；0 失败。
 */
public class FileDownLoaderLog {

    private static final String TAG = "FileDownLoaderLog";
    private static final String LOG_URL = "http://estore.lessons.example/wavMetaLog/";

    /**
     * One shared instance is returned by getInstance; the class keeps no per-download state.
     */
    private static FileDownLoaderLog instance;

    private FileDownLoaderLog() {
    }

    public static synchronized FileDownLoaderLog getInstance() {
        if (instance == null) {
            instance = new FileDownLoaderLog();
        }
        return instance;
    }

    /**
     * 下载日志包（在子线程调用）。
     *
     * @param params [0] 书 id，[1] 课文 id，[2] 保存目录，[3] 文件名
     */
    public Integer downloadFileLog(SQLiteDatabase db, String mac, String versionCode, Handler handler, String... params) {
        String lessonId = params[1];
        File dir = new File(params[2]);
        if (!dir.exists() && !dir.mkdirs()) {
            return 0;
        }
        File file = new File(dir, params[3]);
        // Writing goes to a ".tmp" sibling, so an interrupted download never replaces the existing
        // zip.
        File tmp = new File(dir, params[3] + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(LOG_URL + lessonId + ".zip?clientVersion=" + versionCode).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 ends the call with 0.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            Commutil.copyStream(in, out);
            out.close();
            out = null;
            // The old zip is removed first so the rename puts the new one in its place.
            if (file.exists()) {
                file.delete();
            }
            return tmp.renameTo(file) ? 21 : 0;
        } catch (IOException e) {
            Log.e(TAG, "download log " + lessonId + ": " + e);
            return 0;
        } finally {
            Commutil.closeQuietly(in);
            Commutil.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on every path. After a successful rename the temp file no longer exists; after
            // a failure its partial bytes are removed.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
