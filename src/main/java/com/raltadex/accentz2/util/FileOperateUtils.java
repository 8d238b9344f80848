/*
 * Handles local file work: checks for mounted external storage, creates folders under external
 * storage or the app files folder, and deletes files or folder trees. It also measures file sizes
 * and loads .properties files. The delete helpers all rely on deleteFile, which removes children
 * before their parent.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 文件与目录操作：存储卡、建目录、删除、计算大小、读属性文件。
 */
public class FileOperateUtils {

    /** 存储卡是否可用 */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 建立目录：有存储卡时在存储卡根目录下，没有时在应用的 files 目录下。返回该目录。
     */
    public static File createFileDir(Context context, String dirName) {
        File root = hasSdcard() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        String name = dirName == null ? "" : dirName;
        // Leading slashes are stripped, so "//books" becomes "books" under the chosen root.
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the returned folder may not exist.
            dir.mkdirs();
        }
        return dir;
    }

    /** 删除文件或整个目录（连同目录本身），成功时返回 true */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        // The result reports only this file or folder. A child that could not be deleted shows up
        // as a failure of its parent.
        return file.delete();
    }

    /** 删除一个文件（路径） */
    public static void delFile(String path) {
        if (path == null) {
            return;
        }
        File f = new File(path);
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            deleteFile(f);
        }
    }

    /** 清空目录；deleteSelf 为 true 时连目录本身也删除 */
    public static void delFile(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
            if (deleteSelf) {
                // This succeeds only if every child was removed first.
                dir.delete();
            }
        } else {
            // A plain file passed here is deleted whatever deleteSelf says.
            dir.delete();
        }
    }

    /** 删除试卷目录里除答题记录目录 "2" 以外的全部内容 */
    public static void deleteFolderExcept2(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            // Only a folder named "2" is spared; a plain file with that name is deleted.
            if (c.isDirectory() && "2".equals(c.getName())) {
                continue;
            }
            deleteFile(c);
        }
    }

    /** 文件或目录（递归）的字节数 */
    public static long getFileSize(File file) {
        return com.raltadex.ycode.utils.FileUtils.getFileSize(file);
    }

    /** 目录下是否有该文件 */
    public static boolean isFileExists(File dir, String fileName) {
        return dir != null && fileName != null && new File(dir, fileName).exists();
    }

    /** dir 下 fileName 的字节数；没有文件时为 0 */
    public static long size(String dir, String fileName) {
        return getFileSize(new File(dir, fileName));
    }

    /** dir 下 fileName 的字节数（int）；没有文件时为 0 */
    public static int jisuandaxiao(String dir, String fileName) {
        // The long size is narrowed by a plain cast, so only sizes up to Integer.MAX_VALUE come
        // back unchanged.
        return (int) size(dir, fileName);
    }

    /** 文件的字节数（int）；没有文件时为 0 */
    public static int jisuandaxiao(String path) {
        return path == null ? 0 : (int) getFileSize(new File(path));
    }

    /** 读取 .properties 文件；读不了时返回空的 Properties */
    public static Properties getProp(File file) {
        Properties p = new Properties();
        if (file == null || !file.isFile()) {
            return p;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // On an IOException the trace is printed and the Properties is returned as filled so
            // far.
            p.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Commutil.closeQuietly(in);
        }
        return p;
    }
}
