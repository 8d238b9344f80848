/*
 * Its public fields mirror the columns of document_page_map, which CursorDataAdapter creates, one
 * for one.
 */
package com.raltadex.velranex.document;

/**
 * One row of document_page_map: a page of a document and its page address.
 */
public class DocumentPageInfo {
	public int Idx;
	public int Document_Info_Idx;
	public String Page_Address;
	public long Page_Address64;
	public int Page_Number;
	public int Page_Display_Number;
}
