/*
 * Stores and reads page-mapping rows in the SQLite table "document_page_map" through the inherited
 * db handle and the base class's generic Get and GetList helpers. Each query method builds its
 * filter as a list of "column=?" clauses joined with AND, with matching string arguments, and a
 * key of zero or less adds no clause. Cursor2Data turns one cursor row into a DocumentPageInfo by
 * column position. For that reason the *_INDEX constants must stay in step with the order of
 * COLUMNS.
 */
package com.raltadex.velranex.document;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.raltadex.velranex.database.CursorDataAdapter;

import java.util.ArrayList;

public class DocumentPageInfoAdapter extends CursorDataAdapter {
	
	private static final String TABLE_NAME 		= "document_page_map";
		
	public static final String IDX 					= "Idx";
	public static final String DOCUMENT_INFO_IDX 	= "Document_Info_Idx";
	public static final String PAGE_ADDRESS 		= "Page_Address";
	public static final String PAGE_ADDRESS64 		= "Page_Address64";
	public static final String PAGE_NUMBER 			= "Page_Number";
	public static final String PAGE_DISPLAY_NUMBER 	= "Page_Display_Number";
	
	/**
	 * Positions of each column inside COLUMNS. Cursor2Data reads by these numbers, so reordering
	 * COLUMNS without updating them shifts every field.
	 */
	public static final int IDX_INDEX 					= 0;
	public static final int DOCUMENT_INFO_IDX_INDEX 	= 1;
	public static final int PAGE_ADDRESS_INDEX 			= 2;
	public static final int PAGE_ADDRESS64_INDEX 		= 3;
	public static final int PAGE_NUMBER_INDEX 			= 4;
	public static final int PAGE_DISPLAY_NUMBER_INDEX 	= 5;
	
	public static final String[] COLUMNS = {
		IDX                   ,
		DOCUMENT_INFO_IDX     ,
		PAGE_ADDRESS          ,
		PAGE_ADDRESS64        ,
		PAGE_NUMBER           ,
		PAGE_DISPLAY_NUMBER   
	};
	
	public DocumentPageInfoAdapter(Context context) {		
		super(context);		
	}

	/**
	 * Idx is not written, so the row key is left to the table. Returns the row id from
	 * SQLiteDatabase.insert, which is -1 when the insert fails. Returns 0 if anything throws,
	 * because the exception is swallowed.
	 */
	public long Add(DocumentPageInfo data) {
		long nRet = 0;
		try {
            ContentValues values = new ContentValues();
            values.put(DocumentPageInfoAdapter.DOCUMENT_INFO_IDX, data.Document_Info_Idx);
            values.put(DocumentPageInfoAdapter.PAGE_ADDRESS, data.Page_Address);
            values.put(DocumentPageInfoAdapter.PAGE_ADDRESS64, data.Page_Address64);
            values.put(DocumentPageInfoAdapter.PAGE_NUMBER, data.Page_Number);
            values.put(DocumentPageInfoAdapter.PAGE_DISPLAY_NUMBER, data.Page_Display_Number);            
            nRet = this.db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			
		}
		return nRet;
	}
	
	/**
	 * Returns true when at least one row was removed. With an index of 0 or less no clause is
	 * added, the joined where string is empty, and SQLiteDatabase.delete then removes every row in
	 * the table.
	 */
	public boolean Delete(int nDoumentInfoIdx) {
		ArrayList<String> arrWhere = new ArrayList<String>();
		ArrayList<String> arrArg = new ArrayList<String>();
		
		if(nDoumentInfoIdx > 0) {
			arrWhere.add( DOCUMENT_INFO_IDX + "=?");
			arrArg.add(Integer.toString(nDoumentInfoIdx) );
		}
		
		int nCount = this.db.delete(
				TABLE_NAME,
				TextUtils.join(" AND ", arrWhere),
				arrArg.toArray(new String[arrArg.size()])
        );
		
		return nCount > 0;
	}
	
	/**
	 * Matches the page by Page_Address64, not by the string Page_Address. Each key filters only
	 * when positive. For example, Get(5, 0) filters only on document 5, and Get(0, 0) runs with no
	 * where clause at all.
	 */
	public DocumentPageInfo Get(int nDoumentInfoIdx, long nPageAddress) {
		ArrayList<String> arrWhere = new ArrayList<String>();
		ArrayList<String> arrArg = new ArrayList<String>();
		
		if(nDoumentInfoIdx > 0) {
			arrWhere.add( DOCUMENT_INFO_IDX + "=?");
			arrArg.add(Integer.toString(nDoumentInfoIdx) );
		}
		
		if(nPageAddress > 0) {
			arrWhere.add( PAGE_ADDRESS64 + "=?");
			arrArg.add(Long.toString(nPageAddress) );
		}
		
		return (DocumentPageInfo) this.Get(
				TABLE_NAME, 
				COLUMNS, 
				TextUtils.join(" AND ", arrWhere),
				arrArg.toArray(new String[arrArg.size()]),
				null,
				null,
				null);		
	}
	
	/**
	 * orderBy is passed through as a raw SQL ORDER BY clause, and null leaves the order to the
	 * database. An index of 0 or less lists the rows of every document.
	 */
	public ArrayList<DocumentPageInfo> GetList(int nDoumentInfoIdx, String orderBy) {
		ArrayList<String> arrWhere = new ArrayList<String>();
		ArrayList<String> arrArg = new ArrayList<String>();
		
		if(nDoumentInfoIdx > 0) {
			arrWhere.add( DOCUMENT_INFO_IDX + "=?");
			arrArg.add(Integer.toString(nDoumentInfoIdx) );
		}
		
		return (ArrayList<DocumentPageInfo>) this.GetList(
				TABLE_NAME, 
				COLUMNS, 
				TextUtils.join(" AND ", arrWhere),
				arrArg.toArray(new String[arrArg.size()]),
				null,
				null,
				orderBy);		
	}
	
	@Override
	public DocumentPageInfo Cursor2Data(Cursor cursor) {
		DocumentPageInfo data = new DocumentPageInfo();

		data.Idx = 					cursor.getInt(IDX_INDEX);
		data.Document_Info_Idx = 	cursor.getInt(DOCUMENT_INFO_IDX_INDEX);
		data.Page_Address = 		cursor.getString(PAGE_ADDRESS_INDEX);
		data.Page_Address64 = 		cursor.getLong(PAGE_ADDRESS64_INDEX);
		data.Page_Number = 			cursor.getInt(PAGE_NUMBER_INDEX);
		data.Page_Display_Number = 	cursor.getInt(PAGE_DISPLAY_NUMBER_INDEX);
		
		return data;
	}	
}
