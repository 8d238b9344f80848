/*
 * Has no setters, so the fields are filled reflectively. passState is public and has no getter, so
 * callers read it directly.
 */
package com.raltadex.ycode.bean;

/**
 * Reply of the picture/video upload servlet (filled by Gson): result "SUCCESS", passState "1"
 * when the file passed the check, and the url it is stored under.
 */
public class MicroVideoImageUploadJsonResult {
    private String result;
    private String url;
    public String passState;

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }
}
