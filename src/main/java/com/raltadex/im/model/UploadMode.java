/*
 * Serializable public-field holder; its nested CouserTaskMode is Serializable too.
 */
package com.raltadex.im.model;

import java.io.Serializable;

public class UploadMode implements Serializable {
	public  String result;
	public  String recordid;
	public CouserTaskMode CouserTaskMode;
	public String wlessonId;
	public String allExercises;
}
