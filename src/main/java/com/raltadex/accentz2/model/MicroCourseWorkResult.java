/*
 * Response wrapper pairing a status string with a list of micro-course work items.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class MicroCourseWorkResult {

	public String status;
	public ArrayList<MicroCourseWorkModle> workList;
}
