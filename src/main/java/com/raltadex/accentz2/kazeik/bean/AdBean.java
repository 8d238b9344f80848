/*
 * Gson fills this from the home page reply. Callers read the two lists and, for each banner page,
 * its picture, kind and tap target.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page pictures (getInformationForHome, filled by Gson): the school's own pictures and the
 * banner pages.
 */
public class AdBean {

	private List<SchoolimageBean> schoolimage;
	/**
	 * Starts as an empty list, so a reply without data leaves getData empty rather than null;
	 * schoolimage has no such default and is null when absent.
	 */
	private List<DataBean> data = new ArrayList<DataBean>();

	public List<SchoolimageBean> getSchoolimage() {
		return schoolimage;
	}

	public void setSchoolimage(List<SchoolimageBean> schoolimage) {
		this.schoolimage = schoolimage;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class SchoolimageBean {
		private String pictureUrl;

		public String getPictureUrl() {
			return pictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			this.pictureUrl = pictureUrl;
		}
	}

	/**
	 * Only pictureUrl and types have setters; Gson sets the other fields, which callers can only
	 * read.
	 */
	public static class DataBean {
		private String pictureUrl;
		/** "LOGO" for the school logo page */
		private String types;
		/** 1: the picture belongs to the first column */
		private int pictureColumn;
		/** 0: a tap opens jumpLink */
		private int forwardType;
		/** 1 web page in the app, 2 a document or outside page */
		private int linkType;
		private String jumpLink;

		public String getPictureUrl() {
			return pictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			this.pictureUrl = pictureUrl;
		}

		public String getTypes() {
			return types;
		}

		public void setTypes(String types) {
			this.types = types;
		}

		public int getPictureColumn() {
			return pictureColumn;
		}

		public int getForwardType() {
			return forwardType;
		}

		public int getLinkType() {
			return linkType;
		}

		public String getJumpLink() {
			return jumpLink;
		}
	}
}
