/*
 * Holds a content name and its start and stop addresses as 64-bit values.
 */
package com.raltadex.velranex.xml;

/**
 * One content (book) of a document: its name and the page-address range it covers.
 */
public class LocalContent {
	public String mContentName;
	public long mStartAddress64;
	public long mStopAddress64;
}
