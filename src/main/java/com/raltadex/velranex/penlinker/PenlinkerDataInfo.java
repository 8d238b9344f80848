/*
 * A row of the pen-link table as public fields; m_idx stays 0 until the row is read back from the
 * table.
 */
package com.raltadex.velranex.penlinker;

/**
 * A pen-link area: a rectangle (left-top, right-bottom, in pen coordinates) on a page, with its
 * code, name and up to three links.
 */
public class PenlinkerDataInfo {
	public int m_idx;
	public String m_pageAddress;
	public float m_ltX;
	public float m_ltY;
	public float m_rbX;
	public float m_rbY;
	public String m_code;
	public String m_name;
	public String m_link1;
	public String m_link2;
	public String m_link3;
}
