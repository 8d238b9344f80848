/*
 * Holds one match result as a plain data carrier: two integer codes on the outer object and a
 * nested DubbingMatchInfo holding the match's names, rule, times, counts and limits. All fields
 * are public and are read and written directly, with no accessors. Only the nested
 * DubbingMatchInfo implements Serializable, so the outer object cannot go through Java
 * serialization.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

/**
 * 成绩单
 *         匹配所有的个人排名及成绩 和匹配设置的分组名称及排名成绩
 */
public class DubbingMatchResult {

    public int result;//状态
    public int status;//成功
    /**
     * Stays null until it is assigned, so callers must check it before reading the nested fields.
     */
    public DubbingMatchInfo data;

    /**
     * 成绩指标
     */
    public static class DubbingMatchInfo implements Serializable {
        /**
         * A fixed version id keeps serialized DubbingMatchInfo objects readable after compatible
         * edits; changing it makes older streams unreadable.
         */
        private static final long serialVersionUID = -7202178061606701023L;
        /**
         * 视频编号
         */
        public String dubbingInfoId;
        /**
         * 视频cname
         */
        public String dubbingInfoCname;
        /**
         * 匹配编号
         */
        public String dubbingMatchId;
        /**
         * 配音名称
         */
        public String matchName;
        /**
         * 配音规则
         */
        public String rule;
        /**
         * 参赛人数
         */
        public int count;
        /**
         * 开始时间
         */
        public String startTime;
        /**
         * 结束时间
         */
        public String endTime;
        /**
         * 指定配音角色名称
         */
        public String actorName;
        /**
         * 指定配音角色代码
         */
        public String actorIds;
        /**
         * 次数限制
         */
        public int num;
        /**
         * 行号上限
         */
        public int lnum;
        public String urlPath;

    }
}
