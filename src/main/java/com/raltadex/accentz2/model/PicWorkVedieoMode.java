/*
 * Links a homework id to the photo and video it recorded, each as a web link and a local path.
 */
package com.raltadex.accentz2.model;

public class PicWorkVedieoMode {
	/** 这条记录的作业ID */
	public String workid;
	/** 拍出的照片在网络上的图片链接 */
	public String picUrl;

	/**
	 * All five parameters are Strings, so arguments passed in the wrong order still compile.
	 */
	public PicWorkVedieoMode(String workid, String picUrl, String videwUrl,
			String picPath, String videoPath) {
		super();
		this.workid = workid;
		this.picUrl = picUrl;
		this.videwUrl = videwUrl;
		this.picPath = picPath;
		this.videoPath = videoPath;
	}

	/** 这条记录的,拍出的视频在网络上的链接 */
	public String videwUrl;
	/** 这条记录的,拍出的照片在本地的地址 */
	public String picPath;
	/** 这条记录的,拍出的视频在本地的地址 */
	public String videoPath;
}
