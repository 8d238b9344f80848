/*
 * Holds an exam-list reply: a status and a list of ExamListBean entries describing each exam.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

import java.util.List;

/**
 * 获取考试列表响应
 */
public class GetExamListResponse implements MResponse {

    public String status;
    public List<ExamListBean> examList;

    /**
     * Static nested, unlike the inner classes in sibling responses, so entries can be built
     * without an enclosing response.
     */
    public static class ExamListBean {

        public String examId;
        public String specialType;
        public String bookId;
        public String examName;
        /**
         * Kept as a string flag, not a boolean.
         */
        public String isFree;
        public String homeWorkId; // 作业ID
    }
}
