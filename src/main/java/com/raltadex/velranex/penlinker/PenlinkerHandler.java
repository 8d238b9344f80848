/*
 * Maps pen coordinates onto clickable link regions stored per page, and passes each hit to a
 * listener. importPenlinkInfoXml parses an XML file through PenlinkerData, replaces the stored
 * links of each page it contains and inserts every element through a PenlinkerAdaptor. onCoord
 * turns the pen's page address into a string key and asks the adaptor for the link under (x, y).
 * On a hit it calls the listener. The static isProcessed flag then answers further coordinates
 * without a lookup until onPenup, reset or getInstance clears it. onCoord calls the listener
 * without a null check, so setOnUserActionHandler has to run before a stroke lands on a link.
 */
package com.raltadex.velranex.penlinker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.raltadex.velranex.document.DocumentInfo;
import com.raltadex.velranex.stroke.PageAddress;
import com.raltadex.velranex.stroke.SerializeObject;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sourceforge.simcpux.MyLog;

import org.w3c.dom.Document;

public class PenlinkerHandler {

	private static final String TAG = "MinobexSDK";
	private static final boolean D = true;

	private Context m_context 		= null;
	private DocumentInfo m_docInfo;
	private PenlinkerAdaptor m_penlinkerAdaptor = null;

	/**
	 * String form of the last PageAddress seen by onCoord; it is the key passed to GetLink.
	 */
	private String 				m_pageAddress 			= null;
	private PageAddress m_currentPageAddress = null;

	/**
	 * Only stored and logged here; no lookup in this class reads it.
	 */
	private float m_scaling = 0.0f;

	private ArrayList<PenlinkerDataInfo> m_penLinkElementList = null;
	private OnPenlinkerActionListener m_userActionHandler = null;    	 

	/**
	 * Shared instance handed out by getInstance.
	 */
	private static PenlinkerHandler m_instance = null;

	/**
	 * The first call builds the instance with the given context. Later calls ignore parent_context
	 * and only rebuild the adaptor from the stored context if destory has cleared it. Each call
	 * clears isProcessed, so a new caller starts with lookups enabled.
	 */
	public static PenlinkerHandler getInstance (Context parent_context) {
		if (m_instance == null) {
			m_instance = new PenlinkerHandler(parent_context);	
		} else if (m_instance.m_penlinkerAdaptor == null) {
			m_instance.m_penlinkerAdaptor = new PenlinkerAdaptor(m_instance.m_context);
		}
		isProcessed = false;
		return m_instance;	
	}

	public PenlinkerHandler(Context parent_context) {
		m_context = parent_context;
		MyLog.e(TAG,"#### StreamingPenlinkerHandler is created #######");
		m_penlinkerAdaptor = new PenlinkerAdaptor(m_context);
	}

	/**
	 * Returns false on any parse, load or insert failure. Rows inserted before a failing Add stay
	 * in the database. Elements are expected to be grouped by page, because the replace step runs
	 * only when the page changes from the previous element. For pages A, A, B, A's rows are
	 * deleted once and two rows are inserted, then B's rows are deleted and one row is inserted.
	 * For pages A, B, A, the second run of A deletes the rows just written for A.
	 */
	public boolean importPenlinkInfoXml(String XmlPath) {
		Log.d(TAG, "#### importPenlinkInfoXml() entered.");
		try {
			Log.d(TAG, "#### ..... 1) read penlink info xml");
			FileInputStream fio = new FileInputStream(XmlPath);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities where the parser supports turning them off
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document xmlDoc = builder.parse(fio);

			//feed Xml to PenlinkerData structure
			Log.d(TAG, "#### ..... 2) Load Xml file");
			SerializeObject.StopObject stopObject = new SerializeObject.StopObject();
			PenlinkerData penlinkerInfo = new PenlinkerData();
			if (!penlinkerInfo.LoadXmlDoc(xmlDoc, stopObject)) {
				Log.d(TAG, "#### ..... ..... failed to init action link info");
				return false;
			}

			//retrieving element list
			PenlinkerData.PenlinkerElementList penlinkerElementList = penlinkerInfo.mPenlinkerElementList;
			if (penlinkerElementList == null) {
				Log.d(TAG, "#### ..... ..... unexpeced error. penlinkerElementList is null");
				return false;
			}

			// A new adaptor is used here rather than m_penlinkerAdaptor, so import still works
			// after destory has cleared the shared one.
			PenlinkerAdaptor penLinkerAdapter = new PenlinkerAdaptor(m_context);
			// Starts empty so that the first element's page normally differs and triggers the
			// replace step.
			String curPageAddress = "";
			List<PenlinkerDataInfo> list;

			//insert penlinker info into database 
			Log.d(TAG, "#### ..... 2) write pen linker(user action) information into database file");
			for (PenlinkerDataInfo dataInfo : penlinkerElementList.getLists()) {
				Log.d(TAG, "-init- ..... Input : "	+ dataInfo.m_pageAddress + "  "
						+ (int)dataInfo.m_ltX + " " 
						+ (int)dataInfo.m_ltY + " "
						+ (int)dataInfo.m_rbX + " " 
						+ (int)dataInfo.m_rbY + " " 

						+ dataInfo.m_code + " "
						+ dataInfo.m_name + " "
						+ dataInfo.m_link1 + " "
						+ dataInfo.m_link2 + " "
						+ dataInfo.m_link3);

				// on a new page, drop the links already stored for it
				if (!TextUtils.equals(curPageAddress, dataInfo.m_pageAddress)) 
				{
					// Delete is only issued when the page already has stored rows.
					list = penLinkerAdapter.GetByAddress(dataInfo.m_pageAddress);
					if (list != null && list.size() > 0)
						penLinkerAdapter.delete(0, dataInfo.m_pageAddress);

					curPageAddress = dataInfo.m_pageAddress;
				}

				long retval = penLinkerAdapter.Add(dataInfo);
				// Add reports failure with a negative value, which aborts the whole import.
				if (retval < 0) {
					MyLog.e(TAG,"#### ..... ..... failed to insert penlinker info into DB");
					return false;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.e(TAG,"#### ..... ..... Exception --> " + e.getMessage());
			return false;
		}

		Log.d(TAG, "#### ..... initActionInfoData() leaved ");
		return true;
	}

	/**
	 * After this call, onCoord needs an adaptor again, which the next getInstance call recreates.
	 */
	public void destory () {
		m_penlinkerAdaptor = null;
		if (m_penLinkElementList != null) {
			m_penLinkElementList.clear();
		}
	}

	/**
	 * Static, so it is shared across all callers. onCoord sets it to the listener's return value.
	 */
	static boolean isProcessed = false;
	/**
	 * Returns true when the point falls in a link, or when a link was already handled during this
	 * stroke. If the listener returns true on the first point of a stroke, every later point
	 * returns true with no lookup until onPenup. If the listener returns false, the next point
	 * looks up again and may call the listener again.
	 */
	public boolean onCoord(long timeStamp, long adr, short x, short y, int p){
		boolean bUserAreaHitted = false;
		PenlinkerDataInfo linkElement = null;
		if (!isProcessed) {
			m_currentPageAddress = new PageAddress(adr);
			m_pageAddress = m_currentPageAddress.toString();
			linkElement = m_penlinkerAdaptor.GetLink(m_pageAddress, x, y);

			if (linkElement != null) {
				isProcessed = m_userActionHandler.onUserAreaClicked(m_pageAddress, 
						linkElement.m_link1, linkElement.m_link2, linkElement.m_link3, linkElement.m_code, linkElement.m_name);
				bUserAreaHitted = true;
			}
		} else {
			bUserAreaHitted = true;
		}
		return bUserAreaHitted;
	}

	/**
	 * Ends the stroke so that the next coordinate triggers a fresh lookup.
	 */
	public void onPenup(){
		isProcessed = false;
	}

	public void setOnUserActionHandler(OnPenlinkerActionListener onUserAreaInterface){
		m_userActionHandler = onUserAreaInterface;	
	}
	public void setScaleFactor(float scale) {
		m_scaling = scale;
		Log.d(TAG, "#### - setScaleFactor to " + m_scaling );
	}
	/**
	 * The listener receives the document info only if it is already set; otherwise the info is
	 * just kept in m_docInfo.
	 */
	public void setDocumentInfo(DocumentInfo docInfo) {
		{
			Log.d(TAG, "#### - setDocumentInfo to " + m_scaling );
			m_docInfo = docInfo;
			if (m_userActionHandler != null)
				m_userActionHandler.setDocumentInfo(docInfo);
			else 
				Log.d(TAG, "#### userActionHandler is not set!!!!");
		}
	}

	/**
	 * Same effect as onPenup, plus a log line showing the cleared flag.
	 */
	public void reset(){
		isProcessed = false;
		MyLog.e(TAG, "#===# reset() -- " + isProcessed);
	}
}
