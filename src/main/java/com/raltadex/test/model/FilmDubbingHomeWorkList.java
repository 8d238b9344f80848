/*
 * Wraps a list of dubbing homework items with a status that starts at -1 before any result is set.
 */
package com.raltadex.test.model;

import java.io.Serializable;
import java.util.List;

public class FilmDubbingHomeWorkList implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<FilmDubbingHomeWork> data;
	public int status = -1; // 0表示成功,1表示失败
}
