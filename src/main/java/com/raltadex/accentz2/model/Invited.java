/*
 * Gson target for the invitation list reply: a result code plus the rows. Each InvitedBean exposes
 * its private fields only through getters, so the objects are read-only to the rest of the code.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合作配音邀请 list (filled by Gson): the invitations to me, or those I sent to my mates.
 */
public class Invited implements Serializable {
	private static final long serialVersionUID = 1L;

	private int result;
	/**
	 * Starts as an empty list, so getData is not null when the reply has no data key.
	 */
	private ArrayList<InvitedBean> data = new ArrayList<InvitedBean>();

	public int getResult() {
		return result;
	}

	public ArrayList<InvitedBean> getData() {
		return data;
	}

	/**
	 * Static nested so Gson can build it without an enclosing Invited; Serializable like its
	 * parent list.
	 */
	public static class InvitedBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/** cooperation id */
		private int id;
		/** who started the dubbing, and the mates invited */
		private String launchName;
		private String theyName;
		private String createTime;
		/** name of the video */
		private String cname;
		private int score;
		private String imgUrl;
		private String videoUrl;
		/** xml of the dubbing script */
		private String urlPath;
		/** 3: the cooperation is finished */
		private int state;

		public int getId() {
			return id;
		}

		public String getLaunchName() {
			return launchName;
		}

		public String getTheyName() {
			return theyName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getCname() {
			return cname;
		}

		public int getScore() {
			return score;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public String getUrlPath() {
			return urlPath;
		}

		public int getState() {
			return state;
		}
	}
}
