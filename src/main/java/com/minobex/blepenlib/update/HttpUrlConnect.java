/*
 * Performs the blocking HTTP calls to the firmware server and must run off the main thread. GET
 * and POST each open a connection, reject any status other than 200, and pass the body to the
 * shared read loop, which can report download progress. Every failure is logged and turned into a
 * null result, and the connection is always disconnected.
 */
package com.minobex.blepenlib.update;

import com.minobex.blepenlib.callback.BleDownLoadCallback;
import com.minobex.blepenlib.utils.BleLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 固件服务端的 HTTP 请求 (在后台线程调用)
 */
class HttpUrlConnect {

    /**
     * Applied separately to connecting and to each read, so a slow download can take longer than
     * 15 s in total.
     */
    private static final int TIMEOUT = 15000;

    /** GET 请求的文本结果, 失败为 null */
    static String getString(String url) {
        // Decodes with the platform default charset, unlike post, which uses UTF-8.
        byte[] bytes = getByte(url, null);
        return bytes == null ? null : new String(bytes);
    }

    /** GET 请求的字节结果, 下载中回调进度; 失败为 null */
    static byte[] getByte(String url, BleDownLoadCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            // On a non-200 status the body is not read and null is returned.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Content length is -1 when the server does not send it, and read then reports no
            // progress.
            int total = conn.getContentLength();
            return read(conn.getInputStream(), total, callback);
        } catch (Exception e) {
            BleLog.e("getByte " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** POST 表单, 返回文本结果, 失败为 null */
    static String post(String url, Map<String, String> form) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Builds key=value pairs joined by '&'. Both sides are URL-encoded and a null value is
            // sent as an empty string.
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // The body must be written and closed before getResponseCode, which sends the request.
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Total is -1 and there is no callback, so no progress is reported.
            return new String(read(conn.getInputStream(), -1, null), "UTF-8");
        } catch (Exception e) {
            BleLog.e("post " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads 4 KB chunks until read returns no more bytes and reports the percentage after each
     * chunk. For example, with a total of 10000, the first 4096 bytes report 40.
     */
    private static byte[] read(InputStream in, int total, BleDownLoadCallback callback) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n, done = 0;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            done += n;
            if (callback != null && total > 0) {
                callback.onDownLoading(done * 100 / total);
            }
        }
        // The stream is closed only on success, and the caller's finally block then disconnects.
        in.close();
        return out.toByteArray();
    }
}
