/*
 * Holds a start-exam reply: status, remark, the new score id and the start time.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 开始考试响应
 */
public class StartExamResponse implements MResponse {

    public String status;
    public String remark;
    public String scoreId;
    public String startTime;
}
