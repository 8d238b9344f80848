/*
 * Builds the folder path of an unpacked exam package from the examDir stored on the content.
 */
package com.raltadex.homework.pigai.util;

import android.content.Context;
import android.text.TextUtils;

import com.raltadex.homework.pigai.model.AssistantExamContent;

/**
 * 答题助手的试卷文件位置。
 */
public class AnswerAssistantUtil {

    /**
     * 试卷包解压后的目录，以 "/" 结尾（下载时记在 examDir 里：外部存储/velranex/exam/学生/课本/试卷/）；
     * 还没有下载时为 ""。
     */
    public static String getExamPath(Context context, AssistantExamContent examContent) {
        if (examContent == null || TextUtils.isEmpty(examContent.examDir)) {
            return "";
        }
        // Adds the trailing slash when it is missing, e.g. "exam/a" becomes "exam/a/".
        return examContent.examDir.endsWith("/") ? examContent.examDir : examContent.examDir + "/";
    }
}
