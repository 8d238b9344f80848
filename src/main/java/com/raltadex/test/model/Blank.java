/*
 * Adds one caption field, groupDec1, to the shared blank item; it starts empty, and BlankAdapter
 * shows it only when non-empty.
 */
package com.raltadex.test.model;

/**
 * The exam paper's Blank as the test screens name it: the same item as the e-test tool's
 * {@link com.velranex.etesttool.model.Blank}, whose fields it shares.
 */
public class Blank extends com.velranex.etesttool.model.Blank {

	private static final long serialVersionUID = 1L;
	/**
	 * Caption shown with the group image, when the group description is an image.
	 */
	public String groupDec1 = "";

	public Blank() {
	}
}
