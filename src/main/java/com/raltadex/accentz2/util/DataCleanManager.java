/*
 * Empties a cache folder by passing its path to FileUtils.delAllFile and does nothing for a null
 * path.
 */
package com.raltadex.accentz2.util;

import com.velranex.etesttool.util.FileUtils;

/**
 * 清除缓存文件。
 */
public class DataCleanManager {

    /** 删除目录 filePath 下的所有文件（子目录里的也删），目录本身保留 */
    public static void cleanCustomCache(String filePath) {
        if (filePath == null) {
            return;
        }
        FileUtils.delAllFile(filePath);
    }
}
