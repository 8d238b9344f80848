/*
 * Plain book descriptor with a name, long id and type code.
 */
package com.raltadex.accentz2.model;

public class WordBook {
	public String bookName;
	public long bookId;
	public int bookType;

}
