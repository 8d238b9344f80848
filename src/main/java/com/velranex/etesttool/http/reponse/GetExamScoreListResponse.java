/*
 * Holds a score-history reply: status plus a list of score entries with id, score, exam name, type
 * and end time.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

import java.util.List;

/**
 * 获取考试分数列表
 */
public class GetExamScoreListResponse implements MResponse {

    public String status;
    public List<ScoreListBean> scoreList;

    /**
     * Non-static inner class, so instances need an enclosing response; score and endTime stay as
     * strings.
     */
    public class ScoreListBean {

        public String scoreId;
        public String score;
        public String examName;
        public String scoreType;
        public String endTime;
    }
}
