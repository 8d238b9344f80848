/*
 * Runs the one-time cleanup after an app update. It makes sure the download log table exists, then
 * deletes .apk files left in the update download folder.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * 应用升级后第一次启动时的整理工作。
 */
public class UpdateUtil {

    /**
     * 新版本第一次启动：确保下载记录表存在，删掉升级时下载的安装包。版本号由启动页在引导结束后保存。
     */
    public static void onAppUpdate(Context context, SQLiteDatabase db) {
        if (db != null) {
            try {
                // A table-creation failure is only logged, so the installer cleanup below still
                // runs.
                DatabaseUtil.createDownloadLogTable(db);
            } catch (Exception e) {
                Log.e("UpdateUtil", "createDownloadLogTable: " + e);
            }
        }
        File dir = new File(CommonUtil.FILE_UPDATE_VERSION);
        // listFiles is null when the folder is missing or unreadable; nothing is deleted then.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The extension check ignores case, and subfolders are never removed.
                if (f.isFile() && f.getName().toLowerCase().endsWith(".apk")) {
                    f.delete();
                }
            }
        }
    }
}
