/*
 * Holds a comment list response: a status string plus a linked list of comments, each carrying its
 * sender, content, time, a reply flag and a nested reply response.
 */
package com.raltadex.pps.model;

import java.util.LinkedList;

/**
 * 拍拍秀评论
 */
public class PPSCommentItem {

    public String status;

    public LinkedList<MessageListBean> messageList;
    public static class MessageListBean {
        public boolean hasReply;
        public int id;
        public String senderClassName;
        public boolean isOpen;
        public int senderId;
        public int num;
        public String senderName;
        public int recordId;
        public String iconUrl;
        public String content;
        public String createTime;
        public PPSCommentReplyItem replyMessages;
    }

}
