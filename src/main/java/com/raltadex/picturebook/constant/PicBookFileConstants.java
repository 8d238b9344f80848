/*
 * String constants for picture-book folders on external storage, where each subfolder path is
 * built by appending a name to ROOT_PICBOOK.
 */
package com.raltadex.picturebook.constant;

import android.os.Environment;

public class PicBookFileConstants {
	
	
	/**
	 * 绘本
	 */
	public final static String ROOT_PICBOOK = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/kouyu_100/picturebook/";
	/**
	 * 绘本图片
	 */
	public final static String ROOT_PICBOOK_PIC = ROOT_PICBOOK + "pics/";
	/**
	 * 绘本音频
	 */
	public final static String ROOT_PICBOOK_AUDIO = ROOT_PICBOOK + "audios/";
	
	/**
	 * 绘本压缩包
	 */
	public final static String ROOT_PICBOOK_ZIP = ROOT_PICBOOK + "zips/";
	/**
	 * 绘本内容
	 */
	public final static String ROOT_PICBOOK_CONTENT = ROOT_PICBOOK + "contents/";
	
}
