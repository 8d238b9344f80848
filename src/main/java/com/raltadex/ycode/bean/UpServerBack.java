/*
 * Carries the server's answer after a dubbing upload to the release screens as an Intent extra,
 * hence Serializable with a fixed id. Apart from result, every value is kept as the text the
 * server sent.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

/**
 * The server's reply to a dubbing upload: result (0 when the upload was taken), the id of the
 * published work and what the release screens show of it (title cname, cover imgurl, score,
 * dubbing ids, creation time). Passed on to the release screens as an Intent extra.
 */
public class UpServerBack implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1, so a reply without a result field is not read as the success value 0.
     */
    private int result = -1;
    private String id;
    private String cname;
    private String imgurl;
    /**
     * Text, not a number; parse it before doing any arithmetic.
     */
    private String score;
    private String dubbingInfoId;
    private String dubbingUserId;
    private String createTime;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDubbingInfoId() {
        return dubbingInfoId;
    }

    public void setDubbingInfoId(String dubbingInfoId) {
        this.dubbingInfoId = dubbingInfoId;
    }

    public String getDubbingUserId() {
        return dubbingUserId;
    }

    public void setDubbingUserId(String dubbingUserId) {
        this.dubbingUserId = dubbingUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints every field on one line, nulls shown as "null".
        return "UpServerBack{result=" + result + ", id=" + id + ", cname=" + cname + ", imgurl=" + imgurl
                + ", score=" + score + ", dubbingInfoId=" + dubbingInfoId + ", dubbingUserId=" + dubbingUserId
                + ", createTime=" + createTime + "}";
    }
}
