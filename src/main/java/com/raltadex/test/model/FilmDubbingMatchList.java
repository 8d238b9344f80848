/*
 * Holds one page of dubbing matches with the total page count and a string result.
 */
package com.raltadex.test.model;

import java.io.Serializable;
import java.util.List;

public class FilmDubbingMatchList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int totalPage = 0; //总共多少页
	public List<FilmDubbingMatch> data; //配音比赛列表
	public String result; //0表示成功,1表示失败
}
