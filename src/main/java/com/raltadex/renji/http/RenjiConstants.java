/*
 * Collects the fixed strings used by the renji HTTP code: the action names sent with requests and
 * three storage directories under the external storage root.
 */
package com.raltadex.renji.http;

import android.os.Environment;

public class RenjiConstants {
    public static final String ACTION_RENJI_GET_BOOKS = "getDialoguePTJCList";
    public static final String ACTION_RENJI_GET_TITLES = "getDialogueTietleList";
    public static final String ACTION_RENJI_GET_CONTENT = "getDialogueContent";
    public static final String ACTION_RENJI_GET_INFO = "getMyInfoForDialogue";
    public static final String ACTION_RENJI_UPLOAD_VOICE = "upLoadDialogueFile";
    public static final String ACTION_RENJI_UPLOAD_RESULT = "saveDialogueResult";
    public static final String ACTION_RENJI_GET_DIALOGS = "getDialogueList";
    public static final String ACTION_RENJI_GET_WORKS = "getDialogueHomeworkList";
    public static final String ACTION_RENJI_GET_LESSONS = "showLessonName";

    /**
     * These paths are built once, when the class is first initialized, from
     * Environment.getExternalStorageDirectory(). Each ends with a slash, so a file name can be
     * appended directly.
     */
    public static final String PATH_RENJI_RECODE = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/renji/record/";
    public static final String PATH_RENJI_CONTENT = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/renji/content/";
    public static final String PATH_RENJI_UPLOAD = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/renji/upload/";


    /**
     * Unlike the constants above, this one has no ACTION_ prefix and is named after its own value.
     */
    public static final String getDialogueInfo = "getDialogueInfo";


}
