/*
 * Holds exam-info reply data: status, the last score and a list of per-part scores.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

import java.util.List;

/**
 * 获取考试信息响应
 */
public class GetExamInfoResponse implements MResponse {

    public String status;
    public String lastScore;
    /**
     * Each entry gives a part name, type and score, all as strings.
     */
    public List<PartListBean> specialList;

    public class PartListBean {

        public String partName;
        public String partType;
        public String score;

    }
}
