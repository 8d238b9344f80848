/*
 * Extends PicWork with the uploaded file URL, a first-frame picture URL and the local file path.
 */
package com.raltadex.test.model;

/**
 * 拍摄视频 成功后记录结果
 */
public class PicWorkUploadResult extends PicWork{
    public String ossFileURL;
    public String ossVideoFirstFramePicURL = "";
    public String filePath;
}
