/*
 * Downloads a courseware package by id from the store server, with resume. The downloaded length
 * lives in the download_log table through DatabaseUtil, so a restart can continue where it
 * stopped. downloadFile first checks whether the log says the file is finished, then sends a Range
 * request and streams into a RandomAccessFile while saving progress. It validates the result with
 * checkPackage and maps each outcome to one of the result codes. A single shared instance holds
 * the stop flag and connection, so disConnect interrupts whichever download is running.
 */
package com.raltadex.accentz2.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 从书城下载课件包（downloadEncryptedById），支持断点续传：已下载的长度记在 download_log 表里。
 * 下载中向 handler 发 what=22、arg1=已下载字节、arg2=总字节、obj=部分号("0"/"1") 的消息。
 * downloadFile 的返回值：21 成功；0 网络失败；20 服务器没有给出课件；46 课件损坏；44 存储空间不足。
 */
public class FileDownLoader {

    private static final String TAG = "FileDownLoader";

    public static final int RESULT_SUCCESS = 21;
    public static final int RESULT_NETWORK_FAIL = 0;
    public static final int RESULT_NO_PACKAGE = 20;
    public static final int RESULT_WRONG_FILE = 46;
    public static final int RESULT_NO_SPACE = 44;

    private static final int MSG_PROGRESS = 22;

    /**
     * Because the instance is shared, stopped and connection belong to whichever downloadFile call
     * is running.
     */
    private static FileDownLoader instance;

    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    private FileDownLoader() {
    }

    public static synchronized FileDownLoader getInstance() {
        if (instance == null) {
            instance = new FileDownLoader();
        }
        return instance;
    }

    /** 中断正在进行的下载（已下载的部分保留） */
    public void disConnect() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            try {
                c.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 下载课件包（在子线程调用）。
     *
     * @param params [0] 书城里课件的 id，[1] 保存目录，[2] 文件名，[3] 部分号 "0"/"1"
     */
    public Integer downloadFile(SQLiteDatabase db, String mac, String versionCode, Handler handler, String... params) {
        String downId = params[0];
        String dir = params[1];
        String fileName = params[2];
        String part = params.length > 3 ? params[3] : "0";
        // The flag is reset on entry, so a disConnect made before this call does not cancel it.
        stopped = false;

        File folder = new File(dir);
        // A folder that cannot be created is reported as insufficient space.
        if (!folder.exists() && !folder.mkdirs()) {
            return RESULT_NO_SPACE;
        }
        File file = new File(folder, fileName);
        // A download logged as finished is only validated, without going to the network. A bad
        // file is deleted with its log.
        if (DatabaseUtil.checkBreakPointStatus(db, fileName, dir)) {
            return checkPackage(file) ? RESULT_SUCCESS : wrongFile(db, file, fileName);
        }
        int[] record = DatabaseUtil.getDownloadedLength(db, fileName);
        // Resuming requires an existing file, record[2] equal to 1, and a recorded length equal to
        // the file length. For example, a 5000-byte file with record[0] 5000 resumes at 5000.
        // Otherwise the download starts at 0 and any leftover file is removed.
        int done = file.exists() && record[2] == 1 && record[0] == file.length() ? record[0] : 0;
        if (done == 0 && file.exists()) {
            file.delete();
        }

        String msg = CommonUtil.createSendInfo(null, new String[]{"42", versionCode, "102", mac, "23h2", "2fd1",
                "downloadEncryptedById", downId});
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile raf = null;
        try {
            // The whole request message is URL-encoded into the single msg query parameter.
            String url = GetLessonTitlesUtil.ESTORE_URL + "?msg=" + URLEncoder.encode(msg, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // A 200 reply sends the full body, so writing restarts at offset 0.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                // 404 means the package is not there; any other status counts as a network
                // failure.
                return code == HttpURLConnection.HTTP_NOT_FOUND ? RESULT_NO_PACKAGE : RESULT_NETWORK_FAIL;
            }
            String type = conn.getContentType();
            // A text or JSON content type means the body is an error reply, not the package.
            if (type != null && (type.startsWith("text/") || type.contains("json"))) {
                // 服务器回的是出错信息而不是课件
                return RESULT_NO_PACKAGE;
            }
            long rest = conn.getContentLength();
            // Total is the resume point plus the remaining length. For example, done 4000 and
            // Content-Length 6000 give 10000. An unknown length gives -1, which skips both the
            // space check and the completeness check.
            int total = rest < 0 ? -1 : (int) (done + rest);
            // Only the bytes still to come need free space.
            if (total > 0 && !hasSpace(folder, total - done)) {
                return RESULT_NO_SPACE;
            }
            // The start point and total are recorded before any byte is written, with 0 standing
            // for an unknown total.
            DatabaseUtil.saveDownloadLength(db, fileName, done, Math.max(total, 0));
            raf = new RandomAccessFile(file, "rwd");
            raf.seek(done);
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            long lastSent = 0;
            while (!stopped && (n = in.read(buf)) != -1) {
                raf.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                // Every 300 ms the length is saved and progress is sent. With an unknown total,
                // done is used as the total too.
                if (now - lastSent > 300) {
                    lastSent = now;
                    DatabaseUtil.updateDownloadLength(db, fileName, done);
                    sendProgress(handler, done, total > 0 ? total : done, part);
                }
            }
            // The final length is saved even after a stop, so the next call can resume from it.
            DatabaseUtil.updateDownloadLength(db, fileName, done);
            if (stopped) {
                return RESULT_NETWORK_FAIL;
            }
            // A body shorter than announced is a network failure; the bytes are kept for resuming.
            if (total > 0 && done < total) {
                return RESULT_NETWORK_FAIL;
            }
            if (total <= 0) {
                // With no announced length, the bytes received become the recorded total.
                DatabaseUtil.saveDownloadLength(db, fileName, done, done);
            }
            sendProgress(handler, done, done, part);
            // The file is closed before checkPackage reopens it for reading.
            raf.close();
            raf = null;
            return checkPackage(file) ? RESULT_SUCCESS : wrongFile(db, file, fileName);
        } catch (IOException e) {
            Log.e(TAG, "download " + fileName + ": " + e);
            if (raf != null) {
                // A non-null raf means writing had begun, so the length reached is saved for the
                // next resume.
                DatabaseUtil.updateDownloadLength(db, fileName, done);
            }
            return RESULT_NETWORK_FAIL;
        } finally {
            Commutil.closeQuietly(in);
            Commutil.closeQuietly(raf);
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
        }
    }

    /**
     * Removes both the file and its log row so the next attempt starts from scratch.
     */
    private static int wrongFile(SQLiteDatabase db, File file, String fileName) {
        file.delete();
        DatabaseUtil.deleteFileLog(db, fileName);
        return RESULT_WRONG_FILE;
    }

    /** 课件包不能是空的，也不能是一段文字（出错页） */
    private static boolean checkPackage(File file) {
        // Anything shorter than 16 bytes is rejected.
        if (!file.isFile() || file.length() < 16) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            byte[] head = new byte[16];
            raf.readFully(head);
            // ISO-8859-1 maps each byte to exactly one char. After trimming leading whitespace, a
            // head starting with "{", "[" or "<" looks like JSON or markup and is rejected.
            String s = new String(head, "ISO-8859-1").trim();
            return !(s.startsWith("{") || s.startsWith("[") || s.startsWith("<"));
        } catch (IOException e) {
            return false;
        } finally {
            Commutil.closeQuietly(raf);
        }
    }

    private static boolean hasSpace(File dir, long need) {
        try {
            StatFs stat = new StatFs(dir.exists() ? dir.getPath() : Environment.getDataDirectory().getPath());
            // Free space must be strictly larger than the bytes needed.
            return stat.getAvailableBytes() > need;
        } catch (Exception e) {
            // If free space cannot be read, space is assumed, and a full disk surfaces as a write
            // error instead.
            return true;
        }
    }

    private static void sendProgress(Handler handler, int done, int total, String part) {
        if (handler != null) {
            // arg1 holds the bytes done, arg2 the total, and obj the part number.
            Message m = Message.obtain(handler, MSG_PROGRESS, done, total, part);
            handler.sendMessage(m);
        }
    }
}
