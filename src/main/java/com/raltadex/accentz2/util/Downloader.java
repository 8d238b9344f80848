/*
 * Downloads one URL into one local file on a background thread, resuming from the bytes already on
 * disk. getDownloaderInfors learns the remote size and the local length. runDownload then sends a
 * Range request and appends into a RandomAccessFile, reporting each step to the handler. disconect
 * and the next download call share the state, connection and worker fields with the running
 * thread. The worker check keeps a replaced thread silent.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltadex.accentz2.model.ExamLesson;
import com.raltadex.accentz2.model.LoadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传的文件下载器（泛听音频）。一个 url 一个下载器，由 Application 按 url 保存。
 * 通过 handler 发消息：what=2 arg1=文件总大小；what=1 arg1=已下载字节数；what=3 下载完成；
 * what=-1 下载失败。四种消息的 obj 都是 url。
 */
public class Downloader {

    private static final String TAG = "Downloader";

    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;

    private final String urlstr;
    private final String localfile;
    private final int threadcount;
    private final Handler mHandler;
    private final Context context;

    /**
     * State cycles as follows: download sets DOWNLOADING; success or reset returns to INIT;
     * failure or disconect sets PAUSE.
     */
    private volatile int state = INIT;
    private int fileSize = -1;
    /**
     * Holds the bytes on disk. It is the resume offset for the Range request and the arg1 of
     * progress messages.
     */
    private volatile int complete = 0;
    private volatile HttpURLConnection connection;
    /**
     * The thread started by the latest download call. Older threads compare themselves with it and
     * stay silent once replaced.
     */
    private volatile Thread worker;

    private ExamLesson lesson;
    private String bookId;
    private String bookName;

    public Downloader(String urlstr, String localfile, int threadcount, Handler mHandler, Context context) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.threadcount = Math.max(1, threadcount);
        this.mHandler = mHandler;
        this.context = context;
    }

    /** 是否正在下载 */
    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    /**
     * 取文件大小和已下载的字节数（联网，需在子线程调用）。取不到大小时返回 null。
     */
    public LoadInfo getDownloaderInfors() {
        if (fileSize <= 0) {
            fileSize = fetchFileSize();
            if (fileSize <= 0) {
                return null;
            }
        }
        File f = new File(localfile);
        // A local file no longer than the remote size gives the resume point. A longer one is
        // deleted and counting restarts at 0.
        complete = f.exists() && f.length() <= fileSize ? (int) f.length() : 0;
        if (f.exists() && f.length() > fileSize) {
            f.delete();
        }
        return new LoadInfo(fileSize, complete, urlstr);
    }

    private int fetchFileSize() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlstr).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            // getContentLength gives -1 when the server sends no length. getDownloaderInfors then
            // returns null, and runDownload reports failure.
            long len = conn.getContentLength();
            return len > Integer.MAX_VALUE ? -1 : (int) len;
        } catch (IOException e) {
            Log.e(TAG, "fetchFileSize " + urlstr + ": " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 开始（或继续）下载，在后台线程里进行 */
    public void download(ExamLesson info, String bookid, String bookName) {
        this.lesson = info;
        this.bookId = bookid;
        this.bookName = bookName;
        // A second call while downloading only refreshes the lesson and book fields; no new thread
        // starts.
        if (state == DOWNLOADING) {
            return;
        }
        state = DOWNLOADING;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        }, TAG);
        worker = t;
        t.start();
    }

    private void runDownload() {
        // The remote size is fetched once and cached. If it cannot be learned, the call sends
        // what=-1 with arg1 0 and stops in PAUSE.
        if (fileSize <= 0 && getDownloaderInfors() == null) {
            state = PAUSE;
            send(-1, 0);
            return;
        }
        send(2, fileSize);
        File f = new File(localfile);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // A file that is already complete is reported as done (1, then 3) without opening a
        // connection.
        if (complete >= fileSize) {
            state = INIT;
            send(1, fileSize);
            send(3, fileSize);
            return;
        }
        RandomAccessFile raf = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlstr).openConnection();
            connection = conn;
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("GET");
            if (complete > 0) {
                // For example, complete 3000 and fileSize 10000 request "bytes=3000-9999".
                conn.setRequestProperty("Range", "bytes=" + complete + "-" + (fileSize - 1));
            }
            int code = conn.getResponseCode();
            // A 200 reply carries the whole body, so writing restarts at offset 0.
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务器不支持断点续传，从头开始
                complete = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            raf = new RandomAccessFile(f, "rwd");
            // The file is kept at least complete bytes long so the resume offset lies inside it
            // before seeking.
            raf.setLength(Math.max(raf.length(), complete));
            raf.seek(complete);
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            long lastSent = 0;
            // The loop ends at end of stream, or when disconect sets PAUSE, checked before each
            // read.
            while (state == DOWNLOADING && (n = in.read(buf)) != -1) {
                raf.write(buf, 0, n);
                complete += n;
                long now = System.currentTimeMillis();
                // Progress is throttled to one message per 200 ms, plus the message for the read
                // that reaches fileSize.
                if (now - lastSent > 200 || complete >= fileSize) {
                    lastSent = now;
                    send(1, complete);
                }
            }
            // Only the current worker, still in DOWNLOADING, finishes the job. It trims the file
            // to the bytes written, then reports completion or a short body as failure, keeping
            // the bytes for the next resume.
            if (state == DOWNLOADING && Thread.currentThread() == worker) {
                raf.setLength(complete);
                if (complete >= fileSize) {
                    state = INIT;
                    send(1, fileSize);
                    send(3, fileSize);
                } else {
                    state = PAUSE;
                    send(-1, complete);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + urlstr + ": " + e);
            // An error caused by disconect finds state PAUSE, or a newer worker, and sends
            // nothing.
            if (state == DOWNLOADING && Thread.currentThread() == worker) {
                state = PAUSE;
                send(-1, complete);
            }
        } finally {
            Commutil.closeQuietly(in);
            Commutil.closeQuietly(raf);
            if (conn != null) {
                conn.disconnect();
            }
            // The shared field is cleared only if it still holds this thread's connection, so a
            // newer download's connection stays reachable by disconect.
            if (connection == conn) {
                connection = null;
            }
        }
    }

    private void send(int what, int arg1) {
        if (mHandler != null) {
            // The url is placed in obj so one handler can tell several downloaders apart.
            Message msg = Message.obtain(mHandler, what, arg1, 0, urlstr);
            mHandler.sendMessage(msg);
        }
    }

    /** 停止下载（已下载的部分保留，下次从这里继续） */
    public void disconect() {
        // Setting PAUSE first makes the loop stop at its next check. Disconnecting also breaks a
        // read that is blocked, and the thread then exits without sending messages.
        state = PAUSE;
        HttpURLConnection c = connection;
        if (c != null) {
            try {
                c.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    /** 下载结束后复位 */
    public void reset() {
        // Only the flag changes; a thread still running is not stopped by this.
        state = INIT;
    }
}
