/*
 * Helpers over java.io.File. Recursive deletion comes in three forms: the whole folder, only its
 * contents, or only its files with the folders kept. There is single-file deletion, with an
 * optional rename first, a recursive size in bytes and its readable text, a whole-file UTF-8 read
 * and overwrite, and a check that a folder is not empty. Failures do not throw: the methods return
 * false, 0 or "", or print the stack trace. Streams are closed through Commutil.closeQuietly.
 */
package com.raltadex.ycode.utils;

import com.raltadex.accentz2.util.Commutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * Files and folders: deleting, sizes, reading and writing texts.
 */
public class FileUtils {

    /** deletes the folder and everything in it */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath);
            // File.delete removes only an empty folder, so the contents are cleared first. Any
            // exception is printed, not thrown.
            new File(folderPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes everything inside the folder (files and subfolders); the folder itself stays.
     *
     * @return whether there was anything to delete
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        // listFiles gives null on an I/O error or a permission failure, which is treated as
        // nothing to delete.
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                // Empties the subfolder before deleting it, because delete fails on a folder that
                // still has entries.
                delAllFile(f.getAbsolutePath());
                f.delete();
            }
            // Set for every entry seen, whether or not its delete succeeded. So true means the
            // folder was not empty, not that everything is gone.
            flag = true;
        }
        return flag;
    }

    /** deletes every file inside the folder and its subfolders but keeps all folders */
    public static void delAllFileButFolder(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // A path that is a file or does not exist gives null here, and the method returns without
        // deleting anything.
        File[] files = file.isDirectory() ? file.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                delAllFileButFolder(f.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes one file.
     *
     * @return whether it is gone
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        if (file.isFile()) {
            return file.delete();
        }
        // A folder path is never deleted here: the method returns false while the folder exists. A
        // missing path returns true.
        return !file.exists();
    }

    /**
     * Renames the file before deleting it, so a new file written at once under the same name is
     * not hit by the pending delete.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Example: a.wav becomes a.wav.<current millis>.del in the same folder, and that renamed
        // file is then deleted.
        File renamed = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        if (file.renameTo(renamed)) {
            return renamed.delete();
        }
        // If the rename fails, the method falls back to deleting the original file directly.
        return file.delete();
    }

    /** size in bytes of a file, or of all files in a folder */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // Folders are summed recursively. A folder whose listing is null counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * Size of a file or folder as text ("0B", "12.5KB", "3.2MB"...). An empty, missing or
     * unreadable file gives exactly the constant "0B".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        long blockSize = 0;
        try {
            blockSize = getFileSize(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatFileSize(blockSize);
    }

    private static String formatFileSize(long fileS) {
        String wrongSize = "0B";
        // Zero returns early because the pattern "#.00" would format 0 as ".00".
        if (fileS == 0) {
            return wrongSize;
        }
        // "#.00" always shows two decimals and drops a zero integer part. For example, 1536 bytes
        // gives "1.50KB" and 512 bytes gives "512.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        // The thresholds are 1024, 1024² and 1024³, so exactly 1048576 bytes falls into the MB
        // branch as "1.00MB".
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }

    /** the whole text file (UTF-8), or "" when it cannot be read */
    public static String readContent(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] buf = new byte[8192];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // All bytes are collected first and decoded once. A multi-byte UTF-8 character split
            // across two 8192-byte reads therefore still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            Commutil.closeQuietly(in);
        }
    }

    /** writes content (UTF-8) to filePath, replacing the file */
    public static void saveContent2(String filePath, String content) {
        OutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            // Missing parent folders are created first. If that fails, the FileOutputStream below
            // throws and the error is only printed.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // append=false truncates any existing file, and a null content writes an empty file.
            out = new FileOutputStream(file, false);
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Commutil.closeQuietly(out);
        }
    }

    /**
     * Whether the grammar scoring data (语法) is in place: the folder exists and holds files.
     */
    public static boolean checkYuFa(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        // Only checks that the folder has at least one entry, not which files those entries are.
        return files != null && files.length > 0;
    }
}
