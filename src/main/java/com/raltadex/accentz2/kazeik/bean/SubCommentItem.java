/*
 * Holds a reply list response: a result code and a LinkedList of SubCommentItemBean replies. The
 * nested bean has the same fields as CommentListBean.CommentItem except subItem and isOpen, so
 * replies do not nest further, and it is the element type of CommentItem.subItem.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class SubCommentItem implements Serializable
{
	private static final long serialVersionUID = 6669015214571901185L;
	/**
	 * Null until assigned; toString then prints it as null.
	 */
	public LinkedList<SubCommentItemBean> data;
	public int result;
	@Override
	public String toString() {
		return "SubCommentItem [result=" + result + ", data=" + data + "]";
	}
	
	

	public static class SubCommentItemBean implements Serializable
	{
		private static final long serialVersionUID = 5786069552319122484L;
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
		public int type;
		@Override
		public String toString() {
			// Prints all thirteen fields in declaration order.
			return "SubCommentItemBean [classRoom=" + classRoom + ", content=" + content + ", createTime=" + createTime
					+ ", dubbingRecoedId=" + dubbingRecoedId + ", id=" + id + ", isEffective=" + isEffective
					+ ", isPrivacy=" + isPrivacy + ", receiverId=" + receiverId + ", receiverName=" + receiverName
					+ ", replayto=" + replayto + ", senderId=" + senderId + ", senderName=" + senderName + ", type="
					+ type + "]";
		}
		
	}
	
}
