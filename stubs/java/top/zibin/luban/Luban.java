// Stand-in for Luban (top.zibin.luban): image compression. launch() compresses each loaded file on a
// background thread into the target folder and reports on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A file is compressed when the predicate (if any) accepts its path and it is larger than
 * ignoreBy kilobytes (100 by default); otherwise onSuccess gets the original file. Compressing
 * decodes the picture scaled down by a power of two until its long side is at most 1920 pixels
 * (upright, as its EXIF orientation says), and writes it as JPEG at quality 60 (PNG stays PNG)
 * into the target folder (the app's cache folder by default) under a new name.
 */
public class Luban {
    private static final int MAX_SIDE = 1920;
    private static final int JPEG_QUALITY = 60;

    private final Context context;
    private final List<File> files = new ArrayList<File>();
    private int ignoreBy = 100;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    /** Files of at most this many kilobytes are not compressed. */
    public Luban ignoreBy(int size) {
        this.ignoreBy = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses every loaded file; onStart, then onSuccess or onError per file. */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        for (final File file : files) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onStart();
                }
            });
            // Each file gets its own thread here, so several files compress at once and their
            // callbacks can arrive in any order; the library runs them one after another on a
            // serial executor.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compressIfNeeded(file);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onSuccess(result);
                            }
                        });
                    } catch (final Throwable e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                }
            }, "Luban");
            t.setDaemon(true);
            t.start();
        }
    }

    private File compressIfNeeded(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no such image: " + file);
        }
        String path = file.getAbsolutePath();
        if (predicate != null && !predicate.apply(path)) {
            return file;
        }
        if (file.length() <= (long) ignoreBy * 1024) {
            return file;
        }
        return compress(file);
    }

    private File compress(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int w = bounds.outWidth, h = bounds.outHeight;
        int sample = 1;
        // The library chooses its sample size by its own side-ratio rules instead of halving until
        // the long side fits 1920 pixels, so output dimensions and file sizes differ from it.
        while (Math.max(w, h) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        int degrees = orientation(file.getAbsolutePath());
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        boolean png = "image/png".equals(bounds.outMimeType);
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + (int) (new Random().nextDouble() * 1000)
                + (png ? ".png" : ".jpg"));
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    private static int orientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }
}
