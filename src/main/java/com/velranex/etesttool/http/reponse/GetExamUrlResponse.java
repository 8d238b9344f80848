/*
 * Holds the reply that gives an exam's main URL, a backup URL and a video URL.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 获取考试URL
 */
public class GetExamUrlResponse implements MResponse {

    public String status;
    public String examUrl;
    public String examUrlBackup;
    public String examVideoUrl;
}
