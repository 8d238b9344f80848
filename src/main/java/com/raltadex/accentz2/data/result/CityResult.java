/*
 * Wraps a city list read from the info field and returns it through getCities.
 */
package com.raltadex.accentz2.data.result;

import java.util.List;

public class CityResult {
	private List<City> info;

	/**
	 * @return 返回城市列表
	 */
	public List<City> getCities() {
		return info;
	}


}
