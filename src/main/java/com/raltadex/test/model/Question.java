/*
 * Only gives the shared question item this package's name; it adds no fields and sets the serial
 * version to 1.
 */
package com.raltadex.test.model;

/**
 * The exam paper's Question as the test screens name it: the same item as the e-test tool's
 * {@link com.velranex.etesttool.model.Question}, whose fields it shares.
 */
public class Question extends com.velranex.etesttool.model.Question {

	private static final long serialVersionUID = 1L;

	public Question() {
	}
}
