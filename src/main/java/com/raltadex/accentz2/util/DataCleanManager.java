package com.raltadex.accentz2.util;

import java.io.File;

/**
 * 清除缓存文件。
 */
public class DataCleanManager {

    /** 删除目录 filePath 下的所有文件（子目录里的也删），目录本身保留 */
    public static void cleanCustomCache(String filePath) {
        if (filePath == null) {
            return;
        }
        deleteFilesByDirectory(new File(filePath));
    }

    private static void deleteFilesByDirectory(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFilesByDirectory(f);
            }
            f.delete();
        }
    }
}
