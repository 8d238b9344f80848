/*
 * Wraps a list of schools as a Result and exposes it as name and URL arrays whose indexes match
 * the positions used by getSchool.
 */
package com.raltadex.accentz2.model;

import com.raltadex.accentz2.data.result.Result;
import com.raltadex.accentz2.data.result.School;

import java.util.List;

/**
 * Result container for a list of schools.
 */
public class SchoolResult extends Result {

	/**
	 * Stays null until setSchools is called; the array getters and getSchool dereference it.
	 */
	private List<School> info;

	/**
	 * @return the list of schools.
	 */
	public List<School> getSchools() {
		return info;
	}

	public void setSchools(List<School> schools) {
		this.info = schools;
	}

	public String[] getSchollNames() {

		// Sized to the list, so items[i] holds the name of the school at list position i.
		String[] items = new String[info.size()];
		int i = 0;
		for (School s : info) {
			items[i] = s.getName();
			i++;
		}
		return items;
	}

	public String[] getUrls() {

		String[] items = new String[info.size()];
		int i = 0;
		for (School s : info) {
			items[i] = s.getUrl();
			i++;
		}
		return items;
	}

	public School getSchool(int position) {
		// Accepts positions 0 to size minus one, the same indexes as the returned arrays.
		return info.get(position);
	}

}
