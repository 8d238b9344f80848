/*
 * Holds a page of comments on a micro video: a total count, a status and a list of CommentItem
 * messages that starts empty, so it is not null unless reassigned. Each CommentItem extends
 * MyJsonResult and can nest further CommentItem replies; MyCommentItem adds a Type string on top.
 */
package com.raltadex.accentz2.kazeik.bean;

import com.raltadex.ycode.bean.MyJsonResult;

import java.io.Serializable;
import java.util.LinkedList;

public class MicroVideoCommentBean implements Serializable
{
	private static final long serialVersionUID = -3952582772787496087L;
	/**
	 * 总数
	 */
	public int totalNum;
	public int status;
	
	public LinkedList<CommentItem> messageList = new LinkedList<CommentItem>();
	
	
	

	public static class CommentItem extends MyJsonResult implements Serializable
	{
		public static final int ISPRAISE_FALSE = 0;
		public static final int ISPRAISE_TRUE = 1;
		/**
		 * 发表微视频的用户ID.
		 */
		public String senderId;
		/**
		 * 发表微视频的用户name
		 */
		public String senderName;
		/**
		 * 发表微视频的用户学校名字
		 */
		public String senderSchoolName;
		/**
		 * 发表微视频发出来的时间.
		 */
		public String createTime;
		/**
		 * 所评论的视频ID
		 */
		public String videoId;
		/**
		 * 评论的信息
		 */
		public String content;
		public String messageId;
		/**
		 * 0 没赞 1 已经赞了
		 */
		public int isPraise = 0;
		public String domain;
		public long praiseNum;
		public int num;
		
		public LinkedList<MicroVideoCommentBean.CommentItem> subItem;
		//是否展开子集所有项，默认折叠
		public boolean isOpen;
		
	}

	public static class MyCommentItem extends MicroVideoCommentBean.CommentItem
	{
		
		/**
		 * 0 :我赞了的   1 :赞了我的   2:清空
		 */
		public String Type;
	}
}
