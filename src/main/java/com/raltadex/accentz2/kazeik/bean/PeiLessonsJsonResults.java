/*
 * Wraps a list of PeiLessons records with a result string.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.List;

public class PeiLessonsJsonResults implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String result;

	public List<PeiLessons> data;

}
