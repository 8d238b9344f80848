/*
 * Sends one HTTP request per call with HttpURLConnection and hands the reply body to a listener on
 * the same thread. The constructor fixes one timeout used for both connecting and reading.
 * makeHTTPRequest builds a GET or a form POST with formEncode, checks the status and reads the
 * body with read. The connection is disconnected afterwards in every case.
 */
package com.raltadex.accentz2.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

/**
 * Blocking HTTP client of the background tasks: one request per call, on the calling thread
 * (callers run it from AsyncTask.doInBackground), and the reply handed to the listener before
 * makeHTTPRequest returns.
 */
public class CommHttpClientUtil {

    private static final String TAG = "CommHttpClientUtil";
    private static final int DEFAULT_TIMEOUT_MS = 20000;

    /** Gets the body of a reply, or null when the server answered with an error status. */
    public interface OnResponseReceivedListener {
        void onResponseReceived(String response, int requestID);
    }

    /**
     * Always in milliseconds, whatever unit the caller used.
     */
    private final int timeoutMs;

    public CommHttpClientUtil() {
        this.timeoutMs = DEFAULT_TIMEOUT_MS;
    }

    /**
     * @param timeout connect and read timeout: callers give it either in seconds (60) or in
     *                milliseconds (10000), so values below 1000 are read as seconds.
     */
    public CommHttpClientUtil(int timeout) {
        // e.g. 0 or -5 gives 20000 ms, 60 gives 60000 ms and 10000 stays 10000 ms.
        if (timeout <= 0) {
            this.timeoutMs = DEFAULT_TIMEOUT_MS;
        } else if (timeout < 1000) {
            this.timeoutMs = timeout * 1000;
        } else {
            this.timeoutMs = timeout;
        }
    }

    /**
     * Sends one request: a POST of postData as an application/x-www-form-urlencoded UTF-8 form,
     * or a GET of url when postData is null. headers (may be null) are added as request headers.
     * The listener gets the reply body (UTF-8) with requestID, or null when the status is not
     * 2xx.
     *
     * @throws IOException when the server cannot be reached or the connection fails
     */
    public void makeHTTPRequest(String url, Map<String, String> postData, Map<String, String> headers,
                                OnResponseReceivedListener listener, int requestID) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (postData != null) {
                byte[] body = formEncode(postData).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The declared length is the UTF-8 byte count, not the character count, since
                // characters such as Chinese take several bytes each.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            // Connection or read failures throw IOException from here or from read. The listener
            // is then not called, and the finally block still disconnects.
            int status = conn.getResponseCode();
            String response = null;
            if (status >= 200 && status < 300) {
                response = read(conn.getInputStream());
            } else {
                MyLog.e(TAG, url + " answered " + status);
            }
            // With a null listener the request is still sent and the reply is dropped.
            if (listener != null) {
                listener.onResponseReceived(response, requestID);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String formEncode(Map<String, String> data) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : data.entrySet()) {
            // Pairs follow the map's iteration order. {a="x y", b=null} gives "a=x+y&b=", since
            // URLEncoder turns a space into + and a null value is sent empty.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // Bytes are gathered first and decoded once, so a multi-byte character split across two
        // reads is still decoded correctly.
        return out.toString("UTF-8");
    }
}
