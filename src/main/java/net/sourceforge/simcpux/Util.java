/*
 * Two independent static helpers with no shared state. One encodes a bitmap as PNG bytes; the
 * other fetches a URL's body with HttpURLConnection, copying the stream through Commutil and
 * logging failures through MyLog.
 */
package net.sourceforge.simcpux;

import com.raltadex.accentz2.util.Commutil;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the WeChat share and pay code: bitmap to bytes, and a plain HTTP GET.
 */
public class Util {

    /**
     * PNG bytes of the bitmap (null for a null bitmap); recycles the bitmap afterwards when
     * needRecycle is set.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling after compress works because the bytes are already in output; the caller
            // must not draw or read bmp afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Body of a GET on the URL, or null when the request fails or the status is not 200.
     */
    public static byte[] httpGet(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds; a timeout throws, ends in the catch and returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Commutil.copyStream(in, out);
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            MyLog.e("Util", "httpGet failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early return for a status other than 200.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
