/*
 * Holds one global mutable static flag, isEdt, which starts false.
 */
package com.raltadex.accentz2.util;

public class XListViewField {
	public static boolean isEdt = false;
}
