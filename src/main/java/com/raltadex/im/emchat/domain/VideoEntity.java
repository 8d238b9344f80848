/*
 * Plain public-field holder describing one video, with no behaviour.
 */
package com.raltadex.im.emchat.domain;

public class VideoEntity {
	
	public int ID;
	public String title;
	public int duration;
	public String filePath;
	public int size;
	
	public VideoEntity() {
		super();
	}
	
}
