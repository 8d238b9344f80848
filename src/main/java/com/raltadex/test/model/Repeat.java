/*
 * Adds one field, groupDec1, to the shared repeat item; it starts as an empty string, never null.
 */
package com.raltadex.test.model;

/**
 * The exam paper's Repeat as the test screens name it: the same item as the e-test tool's
 * {@link com.velranex.etesttool.model.Repeat}, whose fields it shares.
 */
public class Repeat extends com.velranex.etesttool.model.Repeat {

	private static final long serialVersionUID = 1L;
	/**
	 * Caption shown with the group image, when the group description is an image.
	 */
	public String groupDec1 = "";

	public Repeat() {
	}
}
