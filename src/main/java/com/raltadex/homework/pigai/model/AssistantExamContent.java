/*
 * Extends ExamContent with submission details, book and lesson labels, answer download locations
 * and the question groups. hasObjective reports whether any group has isObjective "2", and is
 * false when the group list is null or empty.
 */
package com.raltadex.homework.pigai.model;

import com.raltadex.test.model.ExamContent;

import java.util.Iterator;
import java.util.List;

public class AssistantExamContent extends ExamContent {
    public long starTime;
    public String submitType;//2扫描复写试卷     3针对作文                  0提交答案
    public String declaration;
    public String bookName;
    public String bookImg;
    public String lessonName;
    public String answerTime;
    public String scoreId;
    public String answerDir;//当只有ABCD图片时,下载的位置
    public String answerZipName;//zip包的名字
    public String answerZipDir;//zip包的下载地址
    public List<AssistantGroup> aGroup;//需要转换成Content

    public boolean hasObjective() {
        if (aGroup != null) {
            for (AssistantGroup a : aGroup) {
                if ("2".equals(a.isObjective))
                    return true;
            }
        }
        return false;
    }
}
