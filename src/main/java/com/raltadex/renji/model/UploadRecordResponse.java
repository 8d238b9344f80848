/*
 * Holds the reply to a recording upload: a status, an mp3Url and the isqualified flag. The flag's
 * two named values are QUALIFIED_Y (1) and QUALIFIED_N (0).
 */
package com.raltadex.renji.model;

public class UploadRecordResponse {

    /**
     * isqualified : 1
     * status : 0
     */

    public static final int QUALIFIED_Y = 1;
    public static final int QUALIFIED_N = 0;

    /**
     * mp3Url is not in the sample JSON, so it is null unless set.
     */
    private String mp3Url;
    private int isqualified;// 是否通过了小学段的"下一页"和中学段的"整篇"评测
    private int status;

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public int getIsqualified() {
        return isqualified;
    }

    public void setIsqualified(int isqualified) {
        this.isqualified = isqualified;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
