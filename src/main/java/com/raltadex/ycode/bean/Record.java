/*
 * One recorded dubbing, kept in the local record table and uploaded from there. It links the
 * material, the homework or cooperation it belongs to, the local video and audio files with their
 * uploaded addresses, and the score. It is a plain Serializable holder with getter and setter
 * pairs and no checks. Which fields are set depends on recordType.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

/**
 * 一条配音作品 (one dubbing the user recorded), kept in the local record table and uploaded from there.
 */
public class Record implements Serializable {
    /**
     * The fixed serialVersionUID keeps stored or passed Record objects readable after compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /** 记录id, -1 until the record is saved */
    private int recordId = -1;
    /**
     * Kept as text like every id here apart from recordId.
     */
    private String userId;
    /** 作品名 */
    private String recordName;
    /** 录制时间 */
    private String recordTime;
    /** 1 自由配音 2 作业配音 3 合作配音发起 11 合作配音填补 (the dubbing type) */
    private int recordType;
    /** 素材id */
    private String dubbingId;
    private String homeworkId;
    /** 合作配音id */
    private String coDubId;
    /** 合作配音名 */
    private String coDubName;
    /** 邀请的同学 */
    private String partnerIds;
    private String imageUrl;
    /** 本地视频 */
    private String mp4Path;
    private String mp4Url;
    /** 本地音频 */
    private String wavPath;
    private String wavUrl;
    /** 录音名记录 */
    private String recordUrls;
    /** 配音总平均分 */
    private String totalScore;
    /** 录音压缩包 */
    private String dubbingZip;

    public int getRecordId() {
        return recordId;
    }

    /**
     * Setting an id other than -1 marks the record as already saved.
     */
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getCoDubId() {
        return coDubId;
    }

    public void setCoDubId(String coDubId) {
        this.coDubId = coDubId;
    }

    /**
     * The lowercase c in getcoDubName and setcoDubName reads and writes the coDubName field like
     * the other pairs.
     */
    public String getcoDubName() {
        return coDubName;
    }

    public void setcoDubName(String coDubName) {
        this.coDubName = coDubName;
    }

    public String getPartnerIds() {
        return partnerIds;
    }

    public void setPartnerIds(String partnerIds) {
        this.partnerIds = partnerIds;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public String getWavPath() {
        return wavPath;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public String getWavUrl() {
        return wavUrl;
    }

    public void setWavUrl(String wavUrl) {
        this.wavUrl = wavUrl;
    }

    public String getRecordUrls() {
        return recordUrls;
    }

    public void setRecordUrls(String recordUrls) {
        this.recordUrls = recordUrls;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getDubbingZip() {
        return dubbingZip;
    }

    public void setDubbingZip(String dubbingZip) {
        this.dubbingZip = dubbingZip;
    }
}
