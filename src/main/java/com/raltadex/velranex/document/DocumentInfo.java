/*
 * A plain holder with public fields and no behaviour; Start and Stop bound the range as 64-bit
 * page addresses.
 */
package com.raltadex.velranex.document;

/**
 * A pen document (notebook): its name, type (CommonDefine.DOCUMENT_TYPE_*) and page range.
 */
public class DocumentInfo {
	public int Idx;
	public String Name;
	public String Type;
	public long Start_Page_Address64;
	public long Stop_Page_Address64;
}
