/*
 * Reads and writes pen-link rectangles in the pen-link table through CursorDataAdapter. Rows are
 * mapped back by column position in Cursor2Data, so COLUMNS and that mapping have to stay in the
 * same order. Lookups take their values as bound arguments and are ordered by Idx, so the oldest
 * matching row comes first.
 */
package com.raltadex.velranex.penlinker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.raltadex.velranex.CommonDefine;
import com.raltadex.velranex.database.CursorDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Table access for the pen-link areas (CommonDefine.TABLE_OF_PENLINKER).
 */
public class PenlinkerAdaptor extends CursorDataAdapter {

	private static final String TABLE_NAME = CommonDefine.TABLE_OF_PENLINKER;
	/**
	 * The order here fixes the column indexes 0 to 10 that Cursor2Data reads.
	 */
	private static final String[] COLUMNS = {"Idx", "Page_Address", "Lt_X", "Lt_Y", "Rb_X", "Rb_Y",
			"Code", "Name", "Link1", "Link2", "Link3"};

	public PenlinkerAdaptor(Context context) {
		super(context);
	}

	/** The new row id, or -1 when the insert fails. */
	public long Add(PenlinkerDataInfo data) {
		ContentValues values = new ContentValues();
		// m_idx is not written, so SQLite assigns a new Idx on each insert.
		values.put("Page_Address", data.m_pageAddress);
		values.put("Lt_X", data.m_ltX);
		values.put("Lt_Y", data.m_ltY);
		values.put("Rb_X", data.m_rbX);
		values.put("Rb_Y", data.m_rbY);
		values.put("Code", data.m_code);
		values.put("Name", data.m_name);
		values.put("Link1", data.m_link1);
		values.put("Link2", data.m_link2);
		values.put("Link3", data.m_link3);
		// db.insert already returns -1 on a constraint error; the catch also maps any other
		// exception to -1.
		try {
			return db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			return -1;
		}
	}

	/** Deletes the row idx, or with idx <= 0 every row of pageAddress. */
	public boolean delete(int idx, String pageAddress) {
		int n;
		// Any idx of 1 or more deletes that row only and ignores pageAddress; 0 or a negative idx
		// removes every area on the page.
		if (idx > 0) {
			n = db.delete(TABLE_NAME, "Idx=?", new String[]{String.valueOf(idx)});
		} else {
			n = db.delete(TABLE_NAME, "Page_Address=?", new String[]{pageAddress});
		}
		// true when at least one row was removed.
		return n > 0;
	}

	@SuppressWarnings("unchecked")
	public List<PenlinkerDataInfo> GetByAddress(String pageAddress) {
		return (List<PenlinkerDataInfo>) GetList(TABLE_NAME, COLUMNS, "Page_Address=?", new String[]{pageAddress},
				null, null, "Idx");
	}

	/** The first link area of the page that contains (x, y), or null. */
	public PenlinkerDataInfo GetLink(String pageAddress, short x, short y) {
		// The edges are inclusive: an area from (10,20) to (30,40) matches x=30, y=25. The columns
		// have REAL affinity, so SQLite compares the bound text numerically, and when areas
		// overlap the lowest Idx wins.
		return (PenlinkerDataInfo) Get(TABLE_NAME, COLUMNS,
				"Page_Address=? AND Lt_X<=? AND Rb_X>=? AND Lt_Y<=? AND Rb_Y>=?",
				new String[]{pageAddress, String.valueOf(x), String.valueOf(x), String.valueOf(y), String.valueOf(y)},
				null, null, "Idx");
	}

	@Override
	public PenlinkerDataInfo Cursor2Data(Cursor cursor) {
		PenlinkerDataInfo data = new PenlinkerDataInfo();
		data.m_idx = cursor.getInt(0);
		data.m_pageAddress = cursor.getString(1);
		data.m_ltX = cursor.getFloat(2);
		data.m_ltY = cursor.getFloat(3);
		data.m_rbX = cursor.getFloat(4);
		data.m_rbY = cursor.getFloat(5);
		data.m_code = cursor.getString(6);
		data.m_name = cursor.getString(7);
		data.m_link1 = cursor.getString(8);
		data.m_link2 = cursor.getString(9);
		data.m_link3 = cursor.getString(10);
		return data;
	}
}
