/*
 * A callback that the pen-link code drives: setDocumentInfo supplies the current document, and
 * onUserAreaClicked reports each link area touched along with that area's stored fields.
 */
package com.raltadex.velranex.penlinker;

import com.raltadex.velranex.document.DocumentInfo;

/**
 * Receives the pen-link areas the pen touches.
 */
public interface OnPenlinkerActionListener {

	/**
	 * A link area on pageAddress was touched. Returns true when the click was handled, so the rest
	 * of the stroke does not fire it again.
	 */
	boolean onUserAreaClicked(String pageAddress, String link1, String link2, String link3, String code, String name);

	/**
	 * Gives the listener the document that the following clicks belong to.
	 */
	void setDocumentInfo(DocumentInfo docInfo);
}
