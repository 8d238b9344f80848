/*
 * Starts the pen SDK from the licence file bundled in the app's assets and remembers whether that
 * worked. Callers get the singleton, call init once with a context, and then check isInitialized
 * before using the pen. A missing asset and a rejected licence both leave the flag false and
 * differ only in the log message.
 */
package com.minobex.digitalpen;

import android.content.Context;

import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.utils.BleLog;
import com.raltadex.accentz2.util.Commutil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 点阵笔管理: initialises the pen SDK with the app's licence file (assets/LICENCE_FILE). Without a
 * valid licence the SDK stays uninitialised and no pen can be connected.
 */
public class MinobexManager {

    /** 笔SDK授权文件 (assets) */
    public static final String LICENCE_FILE = "blepen_license.xml";

    private static MinobexManager instance;
    /**
     * Stays false until init has returned true.
     */
    private boolean initialized;

    public static synchronized MinobexManager getInstance() {
        if (instance == null) {
            instance = new MinobexManager();
        }
        return instance;
    }

    /** 初始化笔SDK, 返回授权是否有效 */
    public boolean init(Context context) {
        byte[] licence = readAsset(context, LICENCE_FILE);
        // A null licence is passed to the SDK as it is, and the SDK's answer decides the flag.
        initialized = BlePenStreamManager.getInstance().init(context, licence);
        if (!initialized) {
            BleLog.w("pen SDK not initialised: licence " + (licence == null ? "missing" : "not valid"));
        }
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Any failure, including a missing asset, gives null instead of an exception.
     */
    private static byte[] readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Commutil.copyStream(in, out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs even when open failed and in is still null.
            Commutil.closeQuietly(in);
        }
    }
}
