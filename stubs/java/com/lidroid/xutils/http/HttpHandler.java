// Stand-in for xUtils 2 (com.lidroid.xutils): one running request. It does the HTTP exchange with
// HttpURLConnection on a background thread and delivers RequestCallBack's methods on the main
// thread (onStart, onLoading..., then one of onSuccess / onFailure / onCancelled).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpHandler<T> {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    /** How often onLoading is delivered at most (the last update is always delivered). */
    private static final long LOADING_RATE_MS = 200;

    /**
     * Runs every request on an unbounded cached pool of daemon threads, so any number can run at
     * once, unlike xUtils 2, which queues requests on a small fixed-size executor.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xUtils-http-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final String method;
    private final String url;
    private final RequestParams params;
    private final int connTimeout;
    private final int soTimeout;
    private final int retryCount;
    private final long cacheExpiry;
    /** Non-null for a download: the file the reply is written to. */
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;

    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    /** Set on the main thread once onSuccess/onFailure/onCancelled has been delivered. */
    private volatile boolean done;
    private volatile HttpURLConnection connection;
    private long lastLoadingTime;
    private long lastLoadingCurrent = -1;
    private boolean lastLoadingUploading;

    /**
     * Made by HttpUtils. target is null for send(...) (the result is the body as a String) and the
     * file path for download(...) (the result is the File).
     */
    public HttpHandler(String method, String url, RequestParams params, RequestCallBack<T> callBack,
                       int connTimeout, int soTimeout, int retryCount, long cacheExpiry,
                       String target, boolean autoResume, boolean autoRename) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.connTimeout = connTimeout;
        this.soTimeout = soTimeout;
        this.retryCount = retryCount;
        this.cacheExpiry = cacheExpiry;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    /** Starts the request on a background thread. */
    public HttpHandler<T> start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runRequest();
            }
        });
        return this;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; the callback then gets onCancelled and no onSuccess/onFailure. */
    public void cancel() {
        cancel(true);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled || done) {
            return false;
        }
        cancelled = true;
        state = State.CANCELLED;
        final HttpURLConnection c = connection;
        if (c != null && mayInterruptIfRunning) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        c.disconnect();
                    } catch (Throwable ignored) {
                    }
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    return;
                }
                done = true;
                RequestCallBack<T> cb = callBack;
                if (cb != null) {
                    cb.onCancelled();
                }
            }
        });
        return true;
    }

    // ---------------------------------------------------------------- delivery on the main thread

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void deliverStart() {
        post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callBack;
                if (!cancelled && !done && cb != null) {
                    cb.onStart();
                }
            }
        });
    }

    private void deliverLoading(final long total, final long current, final boolean uploading, boolean force) {
        long now = System.currentTimeMillis();
        // Throttles progress to a fixed 200 ms and ignores any rate set on the callback, unlike
        // xUtils 2, where RequestCallBack's own rate (1000 ms unless changed) sets the interval.
        if (!force && now - lastLoadingTime < LOADING_RATE_MS) {
            return;
        }
        if (force && current == lastLoadingCurrent && uploading == lastLoadingUploading) {
            return;
        }
        lastLoadingTime = now;
        lastLoadingCurrent = current;
        lastLoadingUploading = uploading;
        state = State.LOADING;
        post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callBack;
                if (!cancelled && !done && cb != null) {
                    cb.onLoading(total, current, uploading);
                }
            }
        });
    }

    private void deliverSuccess(ResponseInfo<T> info) {
        deliverEnd(State.SUCCESS, info, null);
    }

    private void deliverFailure(HttpException error) {
        deliverEnd(State.FAILURE, null, error);
    }

    /** The request's one end, unless it was cancelled: onSuccess(info), or onFailure when error is given. */
    private void deliverEnd(State end, final ResponseInfo<T> info, final HttpException error) {
        if (cancelled) {
            return;
        }
        state = end;
        post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || done) {
                    return;
                }
                done = true;
                RequestCallBack<T> cb = callBack;
                if (cb != null && error == null) {
                    cb.onSuccess(info);
                } else if (cb != null) {
                    cb.onFailure(error, error.getMessage());
                }
            }
        });
    }

    // ---------------------------------------------------------------- the request

    private boolean isGetLike() {
        return "GET".equals(method) || "HEAD".equals(method) || "DELETE".equals(method)
                || "OPTIONS".equals(method) || "TRACE".equals(method);
    }

    private String charset() {
        return params != null ? params.getCharset() : "UTF-8";
    }

    @SuppressWarnings("unchecked")
    private void runRequest() {
        if (cancelled) {
            return;
        }
        state = State.STARTED;
        deliverStart();
        String fullUrl;
        try {
            fullUrl = buildUrl();
        } catch (Exception e) {
            deliverFailure(new HttpException(e));
            return;
        }
        if (target == null && "GET".equals(method) && cacheExpiry > 0) {
            String cached = HttpCache.get(fullUrl);
            if (cached != null) {
                deliverSuccess(new ResponseInfo<T>((T) cached, 200, true));
                return;
            }
        }
        int tries = 0;
        while (true) {
            try {
                ResponseInfo<T> info = perform(fullUrl);
                if (info != null) {
                    deliverSuccess(info);
                }
                return;
            } catch (HttpException e) {
                deliverFailure(e);
                return;
            } catch (IOException e) {
                if (cancelled) {
                    return;
                }
                // Retries only a GET whose attempt threw a SocketException, and at once, unlike
                // xUtils 2, whose retry handler also retries other network errors such as an
                // unknown host.
                if ("GET".equals(method) && e instanceof SocketException && tries < retryCount) {
                    tries++;
                    continue;
                }
                deliverFailure(new HttpException(e));
                return;
            } catch (Throwable e) {
                if (!cancelled) {
                    deliverFailure(new HttpException(e));
                }
                return;
            } finally {
                HttpURLConnection c = connection;
                connection = null;
                if (c != null) {
                    c.disconnect();
                }
            }
        }
    }

    private String buildUrl() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(encodeIllegal(url));
        boolean first = url.indexOf('?') < 0;
        if (params != null) {
            for (RequestParams.Param p : params.getQueryStringParams()) {
                sb.append(first ? '?' : '&');
                first = false;
                appendPair(sb, p);
            }
            // A GET-like request carries no body here, so its body fields join the query string.
            if (isGetLike()) {
                for (RequestParams.Param p : params.getBodyParams()) {
                    if (p.value instanceof File) {
                        continue;
                    }
                    sb.append(first ? '?' : '&');
                    first = false;
                    appendPair(sb, p);
                }
            }
        }
        return sb.toString();
    }

    private void appendPair(StringBuilder sb, RequestParams.Param p) throws UnsupportedEncodingException {
        sb.append(URLEncoder.encode(p.name == null ? "" : p.name, charset()));
        if (p.value != null) {
            sb.append('=').append(URLEncoder.encode(String.valueOf(p.value), charset()));
        }
    }

    /** Percent-encodes the characters a URL may not hold as they are (spaces, non-ASCII, ...). */
    private static String encodeIllegal(String url) {
        StringBuilder sb = new StringBuilder(url.length() + 16);
        byte[] bytes = url.trim().getBytes(Charset.forName("UTF-8"));
        for (byte b : bytes) {
            int c = b & 0xff;
            boolean ok = c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\'
                    && c != '^' && c != '`' && c != '{' && c != '|' && c != '}';
            if (ok) {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format(Locale.ROOT, "%02X", c));
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private ResponseInfo<T> perform(String fullUrl) throws IOException, HttpException {
        HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
        connection = c;
        if (cancelled) {
            return null;
        }
        c.setConnectTimeout(Math.max(0, connTimeout));
        c.setReadTimeout(Math.max(0, soTimeout));
        c.setInstanceFollowRedirects(true);
        c.setUseCaches(false);
        c.setRequestMethod(method);
        // Asks the server for an uncompressed reply, so nothing here unzips a body, unlike xUtils
        // 2, which requests gzip and decompresses the reply itself.
        c.setRequestProperty("Accept-Encoding", "identity");
        if (params != null) {
            for (RequestParams.Header h : params.getHeaders()) {
                if (h.replace) {
                    c.setRequestProperty(h.name, h.value);
                } else {
                    c.addRequestProperty(h.name, h.value);
                }
            }
        }
        File file = target != null ? new File(target) : null;
        long existing = 0;
        if (file != null && autoResume && file.isFile() && file.length() > 0) {
            existing = file.length();
            c.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        if (params != null && !isGetLike() && !params.getBodyParams().isEmpty()) {
            writeBody(c);
        }
        if (cancelled) {
            return null;
        }
        int status = c.getResponseCode();
        if (cancelled) {
            return null;
        }
        if (file != null && status == 416 && autoResume && existing > 0) {
            // The file is already complete.
            return new ResponseInfo<T>((T) file, status, false);
        }
        if (status < 200 || status >= 300) {
            InputStream err = c.getErrorStream();
            if (err != null) {
                try {
                    err.close();
                } catch (IOException ignored) {
                }
            }
            throw new HttpException(status, c.getResponseMessage());
        }
        long length = c.getContentLengthLong();
        InputStream in = c.getInputStream();
        try {
            if (file == null) {
                String body = readString(in, length, responseCharset(c.getContentType()));
                if (body == null) {
                    return null;
                }
                if ("GET".equals(method)) {
                    HttpCache.put(fullUrl, body, cacheExpiry);
                }
                return new ResponseInfo<T>((T) body, status, false);
            }
            File written = writeFile(in, file, status == 206 ? existing : 0, length);
            if (written == null) {
                return null;
            }
            if (autoRename) {
                written = rename(written, c.getHeaderField("Content-Disposition"));
            }
            return new ResponseInfo<T>((T) written, status, false);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String responseCharset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    String cs = part.substring(8).trim().replace("\"", "");
                    if (Charset.isSupported(cs)) {
                        return cs;
                    }
                }
            }
        }
        return charset();
    }

    private String readString(InputStream in, long total, String cs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long current = copy(in, out, total, 0);
        if (current < 0) {
            return null;
        }
        deliverLoading(total < 0 ? current : total, current, false, true);
        return new String(out.toByteArray(), cs);
    }

    /** Copies in to out, reporting the progress from current on; the count reached, or -1 when cancelled. */
    private long copy(InputStream in, OutputStream out, long total, long current) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            if (cancelled) {
                return -1;
            }
            out.write(buf, 0, n);
            current += n;
            deliverLoading(total, current, false, false);
        }
        return current;
    }

    private File writeFile(InputStream in, File file, long start, long length) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = length < 0 ? -1 : length + start;
        long current;
        OutputStream out = new FileOutputStream(file, start > 0);
        try {
            current = copy(in, out, total, start);
        } finally {
            out.close();
        }
        if (current < 0) {
            return null;
        }
        deliverLoading(total < 0 ? current : total, current, false, true);
        return file;
    }

    private static File rename(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        int i = disposition.toLowerCase(Locale.ROOT).indexOf("filename=");
        if (i < 0) {
            return file;
        }
        String name = disposition.substring(i + 9).trim();
        int semi = name.indexOf(';');
        if (semi >= 0) {
            name = name.substring(0, semi).trim();
        }
        name = name.replace("\"", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            return file;
        }
        File renamed = new File(file.getParentFile(), name);
        if (!renamed.exists() && file.renameTo(renamed)) {
            return renamed;
        }
        return file;
    }

    // ---------------------------------------------------------------- request bodies

    private void writeBody(HttpURLConnection c) throws IOException {
        c.setDoOutput(true);
        String cs = charset();
        List<RequestParams.Param> body = params.getBodyParams();
        if (!params.hasFiles()) {
            StringBuilder sb = new StringBuilder();
            for (RequestParams.Param p : body) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                appendPair(sb, p);
            }
            byte[] bytes = sb.toString().getBytes(cs);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + cs);
            c.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = c.getOutputStream();
            try {
                writeWithProgress(out, bytes, bytes.length, 0);
            } finally {
                out.close();
            }
            return;
        }
        String boundary = "----xUtilsBoundary" + Long.toHexString(System.nanoTime());
        byte[][] heads = new byte[body.size()][];
        byte[][] texts = new byte[body.size()][];
        long total = 0;
        for (int i = 0; i < body.size(); i++) {
            RequestParams.Param p = body.get(i);
            StringBuilder h = new StringBuilder();
            h.append("--").append(boundary).append("\r\n");
            h.append("Content-Disposition: form-data; name=\"").append(p.name).append('"');
            if (p.value instanceof File) {
                File f = (File) p.value;
                h.append("; filename=\"").append(f.getName()).append("\"\r\n");
                h.append("Content-Type: ").append(p.mimeType != null ? p.mimeType : "application/octet-stream").append("\r\n");
                h.append("Content-Transfer-Encoding: binary\r\n\r\n");
                total += f.length();
            } else {
                h.append("\r\n");
                h.append("Content-Type: text/plain; charset=").append(cs).append("\r\n");
                h.append("Content-Transfer-Encoding: 8bit\r\n\r\n");
                texts[i] = (p.value == null ? "" : String.valueOf(p.value)).getBytes(cs);
                total += texts[i].length;
            }
            heads[i] = h.toString().getBytes(cs);
            total += heads[i].length + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(cs);
        total += tail.length;
        byte[] crlf = "\r\n".getBytes(cs);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setFixedLengthStreamingMode(total);
        OutputStream out = c.getOutputStream();
        try {
            long current = 0;
            for (int i = 0; i < body.size(); i++) {
                current = writeWithProgress(out, heads[i], total, current);
                RequestParams.Param p = body.get(i);
                if (p.value instanceof File) {
                    InputStream in = new FileInputStream((File) p.value);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (cancelled) {
                                throw new IOException("cancelled");
                            }
                            out.write(buf, 0, n);
                            current += n;
                            deliverLoading(total, current, true, false);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    current = writeWithProgress(out, texts[i], total, current);
                }
                current = writeWithProgress(out, crlf, total, current);
            }
            current = writeWithProgress(out, tail, total, current);
            deliverLoading(total, current, true, true);
        } finally {
            out.close();
        }
    }

    private long writeWithProgress(OutputStream out, byte[] bytes, long total, long current) throws IOException {
        int off = 0;
        while (off < bytes.length) {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            int n = Math.min(8192, bytes.length - off);
            out.write(bytes, off, n);
            off += n;
            current += n;
            deliverLoading(total, current, true, current == total);
        }
        return current;
    }
}
