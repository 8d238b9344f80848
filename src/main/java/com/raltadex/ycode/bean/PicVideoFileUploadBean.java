/*
 * Tracks the upload of one picture or video file: the local path given at construction, two
 * independent success flags, the resulting URL, the size and a status string. Every field is
 * changed only through plain setters, so nothing enforces an order between the flags, the URL and
 * the status.
 */
package com.raltadex.ycode.bean;

/**
 * 图片或视频文件上传成功后信息 JavaBean<br>
 *
 */

public class PicVideoFileUploadBean {

    /**
     * These status values are strings, so compare them with equals; setUploadStatus accepts any
     * string, not only these three.
     */
    public static final String UPLOADSTATUS_NOTSTARTED = "uploadStatus_notStarted";
    public static final String UPLOADSTATUS_UPLOADING = "uploadStatus_uploading";
    public static final String UPLOADSTATUS_FINISHED = "uploadStatus_ufinished";

    private String filePath; // 文件路径
    /**
     * Both flags start false and change only when their setters are called.
     */
    private boolean isFileUploadSuccess = false; // 文件是否上传成功
    private String fileUploadSuccessURL; // 文件上传成功后的 URL
    private boolean isURLRequestSuccess = false; // URL 是否请求到服务器
    /**
     * Held as a double even though it counts bytes; it is 0.0 until set.
     */
    private double fileSize; // 文件大小，单位byte
    private String uploadStatus = UPLOADSTATUS_NOTSTARTED; // 初始状态为未开始上传

    /**
     * Only the path is set here: the URL stays null, the size stays 0.0 and the status stays not
     * started.
     */
    public PicVideoFileUploadBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isFileUploadSuccess() {
        return isFileUploadSuccess;
    }

    public void setFileUploadSuccess(boolean fileUploadSuccess) {
        isFileUploadSuccess = fileUploadSuccess;
    }

    public String getFileUploadSuccessURL() {
        return fileUploadSuccessURL;
    }

    public void setFileUploadSuccessURL(String fileUploadSuccessURL) {
        this.fileUploadSuccessURL = fileUploadSuccessURL;
    }

    public boolean isURLRequestSuccess() {
        return isURLRequestSuccess;
    }

    public void setURLRequestSuccess(boolean URLRequestSuccess) {
        isURLRequestSuccess = URLRequestSuccess;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
