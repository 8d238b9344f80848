/*
 * Ranking row whose fields are public strings set directly; only the avatar url has a setter, and
 * score may hold text, so it can't be assumed numeric.
 */
package com.raltadex.accentz2.model;

/**
 * One row of a ranking (榜单): place, user and score; the avatar url is set by the list.
 */
public class OtherPeopleScore {
	public String order;
	public String userId;
	public String name;
	/** a number, or "无记录" when the user has none */
	public String score;
	public String imgurl;

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
