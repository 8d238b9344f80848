/*
 * Holds the reply to an uploaded exam result: status, score and score id.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 上传考试成绩响应
 */
public class UploadResponse implements MResponse {

    public String status;
    public String score;
    public String scoreId;
}
