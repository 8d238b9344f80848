/*
 * Wraps a school list read from the info field and returns it through getSchools.
 */
package com.raltadex.accentz2.data.result;

import java.util.List;

public class SchoolResult {
	private List<School> info;

	/**
	 * 返回学校列表
	 * 
	 * @return 学校列表
	 */
	public List<School> getSchools() {
		return info;
	}

}
