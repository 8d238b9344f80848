/*
 * Share payload with public fields, plus getters and setters for four of them. Gson fills every
 * field, including the private dubbingId, which other code reaches only through its accessors.
 * type, urlId and shareType are used only as public fields.
 */
package com.raltadex.accentz2.model;

/**
 * What to share (title, text, link, picture). The web page sends it as JSON (Gson), the dubbing
 * screens build it.
 */
public class WebShareModel {
	public String sharetitle;
	public String sharecontent;
	public String shareurl;
	public String imgurl;
	/** "1" 配音 "2" 拍拍说 */
	public String type;
	public String urlId;
	/** 0: let the user choose; otherwise the channel to share to */
	public int shareType;
	private String dubbingId;

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getSharecontent() {
		return sharecontent;
	}

	public void setSharecontent(String sharecontent) {
		this.sharecontent = sharecontent;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getDubbingId() {
		return dubbingId;
	}

	public void setDubbingId(String dubbingId) {
		this.dubbingId = dubbingId;
	}
}
