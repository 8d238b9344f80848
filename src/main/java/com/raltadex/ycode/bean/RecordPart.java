/*
 * Describes one script line to be recorded: the dubbing id, the actor code and name, the line
 * index and text, and the start and end times in seconds. It also carries the recording state:
 * score, recorded flag, file path, repeat count and two record ids. Callers that need milliseconds
 * use getIntStart, getIntEnd and getLong, which derive them from the stored seconds.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

/**
 * 每个视频要录音的片段
 */
public class RecordPart implements Serializable {

    /**
     * A fresh part has score 0, is not recorded and has an empty path rather than null.
     */
    public int score = 0;
    public boolean hasRecorded = false;
    public String filePath = "";


    /**
     * Starts at 0 and changes only through setRecount or direct field access.
     */
    public int recount = 0;

    public int getRecount() {
        return recount;
    }

    public void setRecount(int recount) {
        this.recount = recount;
    }

    /**
     * Leaves every string field null except filePath, and both times at 0.0.
     */
    public RecordPart() {

    }

    /**
     * The index is passed as text, not as an int; actorname fills actorName.
     */
    public RecordPart(String dubbingId, String actor, String index, String text, double start, double end, String actorname) {
        this.dubbingId = dubbingId;
        this.actor = actor;
        this.index = index;
        this.text = text;
        this.start = start;
        this.end = end;
        this.actorName = actorname;
    }

    /**
     * 角色姓名
     */
    private String actorName;

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    /**
     *          微课示例编号
     */
    private String dubbingId;

    public String getDubbingId() {
        return dubbingId;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    /**
     *          角色代号
     */
    private String actor;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    /**
     *          剧本文本行号
     */
    private String index;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     *          剧本文本
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     *          开始时间
     */
    private double start;

    public double getStart() {
        return start;
    }

    /**
     * Seconds times 1000, truncated toward zero: a start of 1.2345 gives 1234.5, which becomes
     * 1234.
     */
    public int getIntStart() {
        return (new Double(start * 1000)).intValue();
    }

    public void setStart(double start) {
        this.start = start;
    }

    /**
     *          结束时间
     */
    private double end;

    public double getEnd() {
        return end;
    }

    /**
     * Same conversion as getIntStart: an end of 3.5 gives 3500.
     */
    public int getIntEnd() {
        return (new Double(end * 1000)).intValue();
    }

    public void setEnd(double end) {
        this.end = end;
    }

    /**
     * Both record ids stay 0 until their setters are called.
     */
    private int RecordId;

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    private int RecordPartId;

    public int getRecordPartId() {
        return RecordPartId;
    }

    public void setRecordPartId(int recordPartId) {
        RecordPartId = recordPartId;
    }

    public boolean isHasRecorded() {
        return hasRecorded;
    }

    public void setHasRecorded(boolean hasRecorded) {
        this.hasRecorded = hasRecorded;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * 录音最大时间
     */
    public long getLong() {
        // Duration in milliseconds minus 50. For start 2.0 and end 5.5 this is 3500 − 50 = 3450.
        // Any part shorter than 0.05 s gives a negative value; a zero-length part gives −50.
        return (new Double((end - start) * 1000)).longValue() - 50;
    }


}
