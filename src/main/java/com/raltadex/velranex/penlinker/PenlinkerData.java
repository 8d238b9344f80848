/*
 * Parses a penlinker XML DOM into PenlinkerDataInfo entries. LoadXmlDoc reads every element tag
 * into a new list and publishes it in mPenlinkerElementList only once the whole loop has finished.
 * A StopObject can end the loop between elements.
 */
package com.raltadex.velranex.penlinker;

import com.raltadex.velranex.stroke.SerializeObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen-link areas of a penlinker XML file:
 * &lt;penlinker&gt;&lt;element page="s.s.b.p" ltx=".." lty=".." rbx=".." rby=".." code=".." name=".."
 * link1=".." link2=".." link3=".."/&gt;...&lt;/penlinker&gt;
 */
public class PenlinkerData {

	/**
	 * Null until a load finishes; a stopped load leaves the previous list in place.
	 */
	public PenlinkerElementList mPenlinkerElementList;

	public static class PenlinkerElementList {
		private final ArrayList<PenlinkerDataInfo> m_list = new ArrayList<PenlinkerDataInfo>();

		public List<PenlinkerDataInfo> getLists() {
			return m_list;
		}
	}

	/** Reads every element; false when the document has none or the load was stopped. */
	public boolean LoadXmlDoc(Document doc, SerializeObject.StopObject stopObject) {
		if (doc == null) {
			return false;
		}
		// Matches "element" tags at any depth, in document order.
		NodeList nodes = doc.getElementsByTagName("element");
		PenlinkerElementList list = new PenlinkerElementList();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Checked before each element so a stop takes effect within one element; the partial
			// list is discarded.
			if (stopObject != null && stopObject.isStop()) {
				return false;
			}
			Element e = (Element) nodes.item(i);
			PenlinkerDataInfo info = new PenlinkerDataInfo();
			info.m_pageAddress = e.getAttribute("page");
			info.m_ltX = number(e.getAttribute("ltx"));
			info.m_ltY = number(e.getAttribute("lty"));
			info.m_rbX = number(e.getAttribute("rbx"));
			info.m_rbY = number(e.getAttribute("rby"));
			info.m_code = e.getAttribute("code");
			info.m_name = e.getAttribute("name");
			info.m_link1 = e.getAttribute("link1");
			info.m_link2 = e.getAttribute("link2");
			info.m_link3 = e.getAttribute("link3");
			list.m_list.add(info);
		}
		// Assigned even when no elements were found, so an empty document replaces the old list
		// with an empty one while returning false.
		mPenlinkerElementList = list;
		return !list.m_list.isEmpty();
	}

	/**
	 * A missing attribute comes back from getAttribute as an empty string, which fails to parse,
	 * so that coordinate becomes 0; " 12.5 " gives 12.5.
	 */
	private static float number(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0f;
		}
	}
}
