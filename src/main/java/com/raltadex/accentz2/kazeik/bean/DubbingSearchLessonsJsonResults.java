/*
 * Extends MyJsonResult with an info list of PeiLessons, exposed through a plain getter and setter
 * pair.
 */
package com.raltadex.accentz2.kazeik.bean;

import com.raltadex.ycode.bean.MyJsonResult;

import java.util.List;

public class DubbingSearchLessonsJsonResults extends MyJsonResult
{

	public List<PeiLessons> info;

	public List<PeiLessons> getInfo()
	{
		return info;
	}

	public void setInfo(List<PeiLessons> info)
	{
		this.info = info;
	}

}
