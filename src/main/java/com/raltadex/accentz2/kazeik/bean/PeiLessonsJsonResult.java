/*
 * Wraps one PeiLessons record with a result string.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;

public class PeiLessonsJsonResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String result;
	public PeiLessons data;

}
