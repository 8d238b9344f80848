/*
 * Has no setters, so only reflection, such as Gson, fills status and videoUrl.
 */
package com.raltadex.ycode.bean;

/**
 * Reply of changeFstingVideoMp4 (filled by Gson): status "0" and the mp4 address of the video.
 */
public class MP4UrlBean {
    private String status;
    private String videoUrl;

    public String getStatus() {
        return status;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
