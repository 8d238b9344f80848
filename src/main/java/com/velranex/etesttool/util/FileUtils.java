/*
 * Thin static helpers for the tool's file work. Writing answer text goes through DepositResult,
 * and folder size and file MD5 go to the main program's utilities. Only the single-file size and
 * the recursive emptying of a folder are done here, with java.io.File, and no state is kept
 * between calls.
 */
package com.velranex.etesttool.util;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.test.util.DepositResult;

import java.io.File;

/**
 * 文件工具：写答案文本、文件大小、文件夹大小、清空文件夹、文件 MD5。
 */
public class FileUtils {

    /**
     * 把 content 写成 path 下的 fileName（UTF-8，覆盖原文件，文件夹不存在时建立）。
     */
    public static void writeTxtToFile(String content, String path, String fileName) {
        new DepositResult().writeTxtToFile(content, path, fileName);
    }

    /**
     * @return path 下 fileName 的字节数，文件不存在时为 0
     */
    public static long size(String path, String fileName) {
        File file = new File(path, fileName);
        // isFile() is false both for a missing path and for a directory, so each of them gives 0
        // rather than a length.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * @return 文件夹里所有文件（含子文件夹）的字节数之和；给的是文件时为它的长度
     */
    public static long getTotalSizeOfFilesInDir(File file) {
        return com.raltadex.ycode.utils.FileUtils.getFileSize(file);
    }

    /**
     * 删除文件夹里的所有文件和子文件夹，文件夹本身保留。
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        // listFiles() returns null when the path does not exist or is not a directory, so such a
        // path does nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subfolder is emptied first because File.delete() fails on a directory that
                // still has entries.
                delAllFile(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    /**
     * @return 文件内容的 MD5（32 位小写十六进制），读不了时为 ""
     */
    public static String getFileMD5String(File file) {
        String md5 = Commutil.getFileMD5String(file);
        return md5 == null ? "" : md5;
    }
}
