/*
 * Two independent helpers. GetBitmap fetches an image over HTTP, decodes it and writes a JPEG copy
 * through save. getPicType reads the first bytes of a local file and falls back to the file's
 * extension.
 */
package com.raltadex.accentz2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 头像下载与图片类型判断。
 */
public class BitmapUtil {

    /** 头像缓存目录；下载的头像存为 DIR/Iimg.jpg，头像页在没有新头像时显示它 */
    public static final String DIR = Environment.getExternalStorageDirectory().getPath() + "/velranex/headimg";

    /**
     * 下载网络图片（在子线程调用），并按 quality 存一份到 DIR/Iimg.jpg。失败时返回 null。
     */
    public static Bitmap GetBitmap(String url, int quality) {
        // A null or empty URL returns null before any connection is opened.
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.connect();
            // Any status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            // decodeStream gives null for data it cannot decode; in that case nothing is saved and
            // null is returned.
            Bitmap bmp = BitmapFactory.decodeStream(in);
            if (bmp != null) {
                // Every successful download overwrites the same file. A failed save is caught
                // inside save, so the bitmap is still returned.
                save(bmp, new File(DIR, "Iimg.jpg"), quality);
            }
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            Commutil.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void save(Bitmap bmp, File file, int quality) {
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            // The mkdirs result is not checked. If the folder is still missing, opening the stream
            // throws an IOException, which the catch below handles.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            // Quality is clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
            bmp.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Commutil.closeQuietly(out);
        }
    }

    /**
     * 图片的类型（"jpg"、"png"、"gif"、"bmp"、"webp"），按文件头判断，读不了时用扩展名（小写）。
     * 路径外面的方括号会去掉，如 "[/sdcard/a.png]"。
     */
    public static String getPicType(String path) {
        if (path == null) {
            return "";
        }
        // Unwraps every bracketed part; for example, "[/sdcard/a.png]" becomes "/sdcard/a.png".
        String p = path.replaceAll("\\[([^\\]]*)\\]", "$1").trim();
        byte[] head = new byte[12];
        FileInputStream in = null;
        try {
            in = new FileInputStream(p);
            // n can be below 12, or -1 for an empty file, so each check first requires enough
            // bytes for the signature it compares.
            int n = in.read(head);
            if (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
                return "jpg";
            }
            if (n >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return "png";
            }
            if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                return "gif";
            }
            if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
                return "bmp";
            }
            if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                    && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
                return "webp";
            }
        } catch (IOException ignored) {
        } finally {
            Commutil.closeQuietly(in);
        }
        // Reached when no signature matched or the file could not be opened. "a.PNG" gives "png",
        // and a path with no dot gives "".
        int dot = p.lastIndexOf('.');
        return dot >= 0 ? p.substring(dot + 1).toLowerCase(Locale.US) : "";
    }
}
