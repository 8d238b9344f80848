/*
 * Describes one assigned exam in the user's list: times, type, book and exam ids, name, homework
 * id and a done flag. Not Serializable, unlike the other model classes.
 */
package com.velranex.etesttool.model;

/**
 * 我的考试	
 */
public class MyHomeworkBean {

    /**
     * Note that unfinished is "2" and finished is "1".
     */
    public static final String STATUS_UNFINISHED = "2";
    public static final String STATUS_FINISHED = "1";

    public String startTime;
    public String specialType;
    public String bookId;
    public String examId;
    public String endTime;
    public String examName;
    public String isDone;  // STATUS_FINISHED 或 STATUS_UNFINISHED
    public String homeworkId;
}
