/*
 * Holds a reply list response: a status string and a list of replies, each naming both sender and
 * receiver with their ids and class names, the record it belongs to, and its content and time.
 */
package com.raltadex.pps.model;

import java.util.List;

/**
 * 拍拍秀评论回复
 */
public class PPSCommentReplyItem {

    public String status;
    public List<ReplayListBean> replayList;

    public static class ReplayListBean {
        public int id;
        public String senderClassName;
        public int pointTo;
        public int senderId;
        public String receiverName;
        public String senderName;
        public int recordId;
        public String receiverClassName;
        public int type;
        public int receiverId;
        public int isShow;
        public String content;
        public String createTime;
    }
}
