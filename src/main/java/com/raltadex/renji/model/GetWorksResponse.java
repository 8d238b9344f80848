package com.raltadex.renji.model;

import java.util.List;

/**
 * Fields are public with no accessors. The status code here is named result, not status as in the
 * other responses.
 */
public class GetWorksResponse {

    /**
     * curPage : 1
     * data : [{"bookName":"小学英语","content":"i want to do","createTime":"  （09月10日）","endTime":"截止  （09月18日）","greyMarker":1,"id":7995,"lessonId":20208,"lessonName":"北师大版英语三起点五年级上册第五单元 你的爸爸在干什么？ Unit 5 What's your father doing？\r \r 第4课时","useTime":0}]
     * result : 0
     * total : 1
     * totalPage : 1
     * type : 1
     */

    public int curPage;
    public int result;
    public int total;
    public int totalPage;
    public int type;
    public List<RenjiWorkBean> data;

    public static class RenjiWorkBean {
        /**
         * bookName : 小学英语
         * content : i want to do
         * createTime :   （09月10日）
         * endTime : 截止  （09月18日）
         * greyMarker : 1
         * id : 7995
         * lessonId : 20208
         * lessonName : 北师大版英语三起点五年级上册第五单元 你的爸爸在干什么？ Unit 5 What's your father doing？
         * 第4课时
         * useTime : 0
         */
        public String bookName;
        public String content;
        /**
         * In the sample, createTime and endTime are display text with leading spaces and
         * full-width brackets, not parseable timestamps.
         */
        public String createTime;
        public String endTime;
        public int greyMarker;
        /**
         * id is a long while lessonId is an int.
         */
        public long id;
        public int lessonId;
        /**
         * This may contain carriage returns; the sample has "\r " twice in one name.
         */
        public String lessonName;
        public int useTime;
    }
}
