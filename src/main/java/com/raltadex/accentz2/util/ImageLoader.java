/*
 * Loads images for list rows into ImageViews, from memory, from a file cache or from the network.
 * DisplayImage records which address each view now wants and serves a memory hit at once. On a
 * miss it queues work on a three-thread pool that reads from disk or downloads. The result is
 * posted back to the main thread and only set if the view still wants the same address. Both the
 * memory cache and the view map are shared by the UI thread and the pool.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图片加载：内存缓存 + 文件缓存（应用缓存目录），后台线程下载，加载完成时只放进仍在显示这张图的
 * ImageView（列表复用时不会错位）。地址也可以是本地文件路径。
 */
public class ImageLoader {

    /**
     * Target side length for downsampling in decode. Images are halved only while both sides stay
     * at or above this value.
     */
    private static final int MAX_SIDE = 480;

    private final LruCache<String, Bitmap> memoryCache;
    private final File cacheDir;
    /**
     * Maps each view to the last address asked for it. Weak keys let views be collected, and the
     * synchronized wrapper allows access from pool threads.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        this(context, "images");
    }

    protected ImageLoader(Context context, String cacheName) {
        // The memory cache is sized in KB at one sixteenth of the heap limit, with a floor of 1024
        // KB. For example, a 256 MB limit gives 262144 KB / 16 = 16384 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 16);
        memoryCache = new LruCache<String, Bitmap>(Math.max(1024, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each bitmap in KB, at least 1, so it matches the KB budget above.
                return Math.max(1, value.getRowBytes() * value.getHeight() / 1024);
            }
        };
        cacheDir = new File(context.getApplicationContext().getCacheDir(), cacheName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /** 显示 url（或本地路径）的图片 */
    public void DisplayImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            // Clearing the mapping makes any pending load for this view see it as reused and skip
            // setting its bitmap.
            imageViews.remove(imageView);
            return;
        }
        imageViews.put(imageView, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final String u = url;
        final ImageView iv = imageView;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Skips the decode when the view was rebound while the task was waiting in the
                // queue.
                if (isReused(iv, u)) {
                    return;
                }
                final Bitmap bmp = getBitmap(u);
                if (bmp != null) {
                    memoryCache.put(u, bmp);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because the view may have been rebound
                        // during the download.
                        if (bmp != null && !isReused(iv, u)) {
                            iv.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    private boolean isReused(ImageView iv, String url) {
        String current = imageViews.get(iv);
        // True when the view has no mapping or now maps to a different address.
        return current == null || !current.equals(url);
    }

    private Bitmap getBitmap(String url) {
        File local = new File(url);
        // A string that does not start with "http" and names an existing file is decoded straight
        // from disk, with no caching to the cache folder.
        if (!url.startsWith("http") && local.isFile()) {
            return decode(local);
        }
        // Cache file names come from the address's hashCode, so the same address always hits the
        // same file.
        File f = new File(cacheDir, String.valueOf(url.hashCode()));
        Bitmap b = f.isFile() ? decode(f) : null;
        if (b != null) {
            return b;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply returns before the cache file is opened, so nothing is written.
                return null;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(f);
            Commutil.copyStream(in, out);
            // The stream is closed, and the field nulled, before decoding so the file is complete.
            // The finally block then does not close it a second time.
            out.close();
            out = null;
            return decode(f);
        } catch (Exception e) {
            // Deletes a partly written file so a later call downloads again instead of decoding a
            // broken cache entry.
            f.delete();
            return null;
        } finally {
            Commutil.closeQuietly(in);
            Commutil.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Bitmap decode(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions; zero or negative sizes mean the file is not a
        // decodable image.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        int scale = 1;
        // Doubles the sample size while both halved sides stay at or above MAX_SIDE. For example,
        // 2000x1500 gives scale 2, since 500x375 at scale 4 fails, and decodes to about 1000x750.
        while (o.outWidth / (scale * 2) >= MAX_SIDE && o.outHeight / (scale * 2) >= MAX_SIDE) {
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(f.getPath(), o2);
    }
}
