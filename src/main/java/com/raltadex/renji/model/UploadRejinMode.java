package com.raltadex.renji.model;

public class UploadRejinMode {

    /**
     * bookName : LZPYY
     * domain : int
     * fCount : 3
     * homeworkId : 0
     * pCount : 24
     * renjiLessonId : 34
     * uploadVoiceStr : |
     */

    public String userid;
    /**
     * Fields are public and start as null or 0. The sample shows homeworkId as 0.
     */
    public long homeworkId;
    public String bookName;
    public String domain;
    public int fCount;
    public int pCount;
    /**
     * This is a long, matching GetContentResponse.dialogueId.
     */
    public long renjiLessonId;// 全称dialogueId
    public String uploadVoiceStr;


}
