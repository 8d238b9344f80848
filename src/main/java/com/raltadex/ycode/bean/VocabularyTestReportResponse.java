/*
 * Holds the vocabulary test report: a status and one TestDetailsBean per tested level. There are
 * only getters, so Gson fills the fields reflectively. A reply without testDetails leaves the list
 * null, so callers must check it.
 */
package com.raltadex.ycode.bean;

import java.util.List;

/**
 * 词汇量测试报告 (filled by Gson): one row per tested level.
 */
public class VocabularyTestReportResponse {
    private String status;
    private List<TestDetailsBean> testDetails;

    public String getStatus() {
        return status;
    }

    public List<TestDetailsBean> getTestDetails() {
        return testDetails;
    }

    /**
     * Static, so Gson can build it without an outer instance.
     */
    public static class TestDetailsBean {
        private String lessonName;
        /** 词汇量 of this level */
        private int levelVocabulary;
        /** 1 熟悉 2 正常 3 不够熟悉 4 生疏 */
        private int standard;
        private int score;
        /** 0 失败 1 成功 */
        private int evaluate;

        public String getLessonName() {
            return lessonName;
        }

        public int getLevelVocabulary() {
            return levelVocabulary;
        }

        public int getStandard() {
            return standard;
        }

        public int getScore() {
            return score;
        }

        public int getEvaluate() {
            return evaluate;
        }
    }
}
