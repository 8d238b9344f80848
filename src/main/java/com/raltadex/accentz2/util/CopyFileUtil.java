/*
 * Copies bundled asset files into local storage: single files with an optional language subfolder
 * and a fallback, whole asset folders recursively, and preinstalled packages. Every asset path
 * goes through copyAsset, which opens the asset and hands the stream to write. write creates any
 * missing parent folders and copies into a FileOutputStream, and copyFile reuses it for ordinary
 * files. Failures are logged or printed and come back as false or null, not as exceptions.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 里的提示音、识别模型、预置课件复制到本机目录。
 */
public class CopyFileUtil {

    private static final String TAG = "CopyFileUtil";

    /**
     * 复制提示音 assets/assetDir/[语言/]fileName 到 应用 files 目录[/语言]/fileName。
     *
     * @param reCopy     true 时覆盖已有文件
     * @param isLanguage true 时按 LanguageUtil.getLocaleLanguage() 取语言子目录
     * @param destDir    不为空时复制到这个目录（不再加语言子目录）
     * @return 复制后的文件；assets 里没有时为 null
     */
    public static File copyWavFile(Context context, String fileName, String assetDir, boolean reCopy,
            boolean isLanguage, String destDir) {
        if (context == null || fileName == null) {
            return null;
        }
        String lang = LanguageUtil.getLocaleLanguage();
        // A null or empty assetDir means the asset sits at the assets root. For example, assetDir
        // "tone", language "en" and file "a.wav" give "tone/en/a.wav".
        String dir = assetDir == null || assetDir.length() == 0 ? "" : assetDir + "/";
        String assetPath = isLanguage ? dir + lang + "/" + fileName : dir + fileName;
        File outDir;
        // destDir takes priority and never gets a language subfolder. Without it, the app files
        // folder is used, with the language appended when isLanguage is set.
        if (destDir != null) {
            outDir = new File(destDir);
        } else if (isLanguage) {
            outDir = new File(context.getFilesDir(), lang);
        } else {
            outDir = context.getFilesDir();
        }
        File out = new File(outDir, fileName);
        // An existing non-empty file is returned without reading assets unless reCopy is set. A
        // zero-length file counts as missing and is copied again.
        if (out.exists() && out.length() > 0 && !reCopy) {
            return out;
        }
        // If the language path fails and isLanguage is set, the plain path ("tone/a.wav") is
        // copied into the same out file, and null comes back only if that also fails. Without
        // isLanguage there is no second path, so the failure means null.
        if (!copyAsset(context.getAssets(), assetPath, out)) {
            // 没有分语言的文件时，用不分语言的那一份
            if (isLanguage && !copyAsset(context.getAssets(), dir + fileName, out)) {
                return null;
            } else if (!isLanguage) {
                return null;
            }
        }
        return out;
    }

    /** 把 assets/assetDir 整个目录（含子目录）复制到 destDir，已有的同名文件被覆盖 */
    public static void CopyAssets(Context context, String assetDir, String destDir) {
        if (context == null || assetDir == null || destDir == null) {
            return;
        }
        AssetManager am = context.getAssets();
        String[] names;
        try {
            // AssetManager.list returns the child names for a folder and an empty array for a
            // file; the check below relies on this to tell them apart.
            names = am.list(assetDir);
        } catch (IOException e) {
            Log.e(TAG, "CopyAssets list " + assetDir + ": " + e);
            return;
        }
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        // The list is empty or null, so assetDir is copied as a single file under its last path
        // segment inside destDir.
        if (names == null || names.length == 0) {
            // assetDir 本身是文件
            copyAsset(am, assetDir, new File(dest, new File(assetDir).getName()));
            return;
        }
        for (String n : names) {
            String child = assetDir + "/" + n;
            String[] sub = null;
            try {
                // A listing error is swallowed and the entry is treated as a file. copyAsset then
                // logs the failure if the entry cannot be opened.
                sub = am.list(child);
            } catch (IOException ignored) {
            }
            if (sub != null && sub.length > 0) {
                // Recursing with the child name appended to destDir mirrors the asset tree folder
                // by folder.
                CopyAssets(context, child, destDir + File.separator + n);
            } else {
                copyAsset(am, child, new File(dest, n));
            }
        }
    }

    /**
     * 复制预置课件 assets/[assetDir/]packageCode 到 destDir（为 null 时到 CommonUtil.FILE_ROOT）。
     */
    public static File copyPreInstallPackage(Context context, String packageCode, String assetDir, String destDir) {
        if (context == null || packageCode == null) {
            return null;
        }
        String dir = destDir != null ? destDir : CommonUtil.FILE_ROOT;
        String assetPath = assetDir == null || assetDir.length() == 0 ? packageCode : assetDir + "/" + packageCode;
        File out = new File(dir, packageCode);
        // Any existing file at the target is overwritten. The result is null when the asset cannot
        // be opened or written.
        return copyAsset(context.getAssets(), assetPath, out) ? out : null;
    }

    /** 复制文件，成功时返回 true */
    public static boolean copyFile(String fromPath, String toPath) {
        if (fromPath == null || toPath == null) {
            return false;
        }
        File from = new File(fromPath);
        if (!from.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            return write(in, new File(toPath));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // in is still null when the FileInputStream constructor throws, so only a stream that
            // was actually opened gets closed.
            Commutil.closeQuietly(in);
        }
    }

    /**
     * An IOException here comes from am.open, because write catches its own errors, so it is
     * logged as a missing asset.
     */
    private static boolean copyAsset(AssetManager am, String assetPath, File out) {
        InputStream in = null;
        try {
            in = am.open(assetPath);
            return write(in, out);
        } catch (IOException e) {
            Log.e(TAG, "no asset " + assetPath);
            return false;
        } finally {
            Commutil.closeQuietly(in);
        }
    }

    /**
     * Returns true only after the whole stream is copied and flushed. It closes only the output
     * stream; the caller owns and closes the input.
     */
    private static boolean write(InputStream in, File out) {
        OutputStream os = null;
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            os = new FileOutputStream(out);
            Commutil.copyStream(in, os);
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            Commutil.closeQuietly(os);
        }
    }
}
