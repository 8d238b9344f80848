/*
 * Serializable record of one homework item: download paths, free and scoring flags, the ids tying
 * it to an exam, lesson and book, and a finished-out-of-total count. It has no methods, and every
 * field is public, so callers fill and read it directly.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class HomeworkInfo implements Serializable{
    public String download;
    public String download2;
    public String isFree;
    public String homeworkId;
    public String examId;
    public String lessonId;
    public String lessonName;
    public String bsHomeworkId;
    public String homeworkInfoId;
    public String bookName;
    /** 0 新建     1 发送     2 删除 */
    public int state;
    public String isDo;
    public String isBuckleWords;//判断是否扣分，课外的默认扣分
    public String examType;
    public String fieldDistinction;
    public String importWords;
    public String homeworkType;
    public String bookId;
    public String paperName;
    public int lessonIsWord;
    public String keyword;
    public int finishNumber;
    public int totalNumber;
    public String greyMarker;
}
