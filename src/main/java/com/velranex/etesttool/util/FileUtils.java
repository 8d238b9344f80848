package com.velranex.etesttool.util;

import com.raltadex.test.util.DepositResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具：写答案文本、文件大小、文件夹大小、清空文件夹、文件 MD5。
 */
public class FileUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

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
        return file.isFile() ? file.length() : 0;
    }

    /**
     * @return 文件夹里所有文件（含子文件夹）的字节数之和；给的是文件时为它的长度
     */
    public static long getTotalSizeOfFilesInDir(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * 删除文件夹里的所有文件和子文件夹，文件夹本身保留。
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                delAllFile(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    /**
     * @return 文件内容的 MD5（32 位小写十六进制），读不了时为 ""
     */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            byte[] md5 = digest.digest();
            char[] out = new char[md5.length * 2];
            for (int i = 0; i < md5.length; i++) {
                out[i * 2] = HEX[(md5[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[md5[i] & 0xf];
            }
            return new String(out);
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
