/*
 * Carries a comment list response: a result code and a LinkedList of CommentItem entries, where
 * each entry can hold nested SubCommentItemBean replies from SubCommentItem. Both levels are
 * Serializable, and each has a toString that prints every field it declares, including the nested
 * reply list.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class CommentListBean implements Serializable
{
	private static final long serialVersionUID = -3952582772787496087L;
	public int result;
	/**
	 * Null until assigned; the toString above then prints it as "null" through string
	 * concatenation.
	 */
	public LinkedList<CommentItem> data;
	
	@Override
	public String toString() {
		return "CommentListBean [result=" + result + ", data=" + data + "]";
	}

	
	 
	public static class CommentItem implements Serializable {
		
		public String classRoom;
		public String content;
		public String createTime;
		public String dubbingRecoedId;
		public String id;
		public String isEffective;
		public String isPrivacy;
		public String receiverId;
		public String receiverName;
		public int replayto;
		public String senderId;
		public String senderName;
		/**
		 * Replies use the bean type nested in SubCommentItem, so a change to reply fields there
		 * also changes what this list holds.
		 */
		public LinkedList<SubCommentItem.SubCommentItemBean> subItem;
		public int type;
		
		public boolean isOpen;

		public String toString() {
			return "CommentItem [classRoom=" + classRoom + ", content=" + content + ", createTime=" + createTime
					+ ", dubbingRecoedId=" + dubbingRecoedId + ", id=" + id + ", isEffective=" + isEffective
					+ ", isPrivacy=" + isPrivacy + ", receiverId=" + receiverId + ", receiverName=" + receiverName
					+ ", replayto=" + replayto + ", senderId=" + senderId + ", senderName=" + senderName + ", type="
					+ type + ", isOpen=" + isOpen + ", subItem=" + subItem + "]";
		}
		
	}

}
