/*
 * Copies a folder or a single file from the assets to external storage on a new thread, then
 * reports the outcome to one callback on the main thread. There is one shared instance, built from
 * the application context. copyAssetsToSD starts the copy and returns at once. The worker stores
 * the outcome in isSuccess and errorStr and posts a runnable that reads those fields and the
 * callback. Because the callback is read only when that runnable runs, setting it right after the
 * call on the main thread is in time.
 */
package com.raltadex.velranex.utils;

import com.raltadex.accentz2.util.Commutil;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the assets (the cover video) to the SD card on a worker thread, then tells
 * the callback on the main thread.
 */
public class FileUtils1 {

    private static FileUtils1 instance;

    private final Context context;
    /**
     * Bound to the main looper, so results always reach the callback on the UI thread, whichever
     * thread started the copy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;
    /**
     * volatile because the worker thread writes these fields and the main thread reads them.
     */
    private volatile boolean isSuccess;
    private volatile String errorStr;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private FileUtils1(Context context) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FileUtils1 getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils1(context);
        }
        return instance;
    }

    /**
     * Copies assets/srcPath (a folder or one file) to &lt;sd card&gt;/sdPath, replacing what is there.
     * The callback set afterwards hears the result.
     */
    public FileUtils1 copyAssetsToSD(final String srcPath, final String sdPath) {
        // A new thread on every call; two copies at once share the outcome fields and the
        // callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, sdPath "app/video" resolves under the external storage root, and
                // assets folder video/a.mp4 ends up at <root>/app/video/a.mp4.
                File dest = new File(Environment.getExternalStorageDirectory(), sdPath);
                try {
                    copyAssets(srcPath, dest);
                    isSuccess = true;
                    errorStr = null;
                } catch (IOException e) {
                    isSuccess = false;
                    errorStr = e.getMessage();
                }
                // With no callback set, the outcome is dropped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (isSuccess) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed(errorStr);
                            }
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    private void copyAssets(String assetPath, File dest) throws IOException {
        // A file or an empty folder lists no names, so both go down the file branch, where opening
        // an empty folder throws an IOException.
        String[] names = context.getAssets().list(assetPath);
        if (names != null && names.length > 0) {
            // An existing destination folder is reused, and the files inside it are overwritten
            // one by one.
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("cannot make " + dest);
            }
            for (String name : names) {
                copyAssets(assetPath + "/" + name, new File(dest, name));
            }
            return;
        }
        InputStream in = context.getAssets().open(assetPath);
        try {
            File parent = dest.getParentFile();
            // If mkdirs fails here, the FileOutputStream below throws FileNotFoundException, which
            // reaches the caller as the failure message.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so each copy replaces the old content.
            OutputStream out = new FileOutputStream(dest);
            try {
                Commutil.copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
