/*
 * Base for the adapters of one SQLite file. The constructor takes a writable database from a
 * helper that exists once per process. Subclasses turn the cursor's current row into an object in
 * Cursor2Data. Get and GetList both go through the private query method and close the cursor in a
 * finally block, so no cursor outlives the call. On the first open of the file, the helper creates
 * document_page_map and the pen-link table.
 */
package com.raltadex.velranex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.raltadex.velranex.CommonDefine;

import java.util.ArrayList;

/**
 * Base of the pen document tables in CommonDefine.DATABASE_NAME: opens the database and maps
 * query rows through Cursor2Data. Selections take their values as arguments.
 */
public abstract class CursorDataAdapter {

	/**
	 * Passed to SQLiteOpenHelper as the schema version; onCreate runs only while the file has no
	 * version yet.
	 */
	private static final int DATABASE_VERSION = 1;

	protected SQLiteDatabase db;

	public CursorDataAdapter(Context context) {
		// Shared by every subclass instance; the first call opens or creates the file, and
		// creating the file runs the helper's onCreate.
		db = DatabaseHelper.get(context).getWritableDatabase();
	}

	/** Maps the cursor's current row. */
	public abstract Object Cursor2Data(Cursor cursor);

	/** The first matching row, or null. An empty selection matches every row. */
	public Object Get(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		Cursor cursor = query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		try {
			// moveToFirst is false on an empty result, so no rows gives null and extra rows are
			// ignored.
			return cursor.moveToFirst() ? Cursor2Data(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/** All matching rows, mapped. */
	public ArrayList<?> GetList(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		ArrayList<Object> list = new ArrayList<Object>();
		Cursor cursor = query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		try {
			// The cursor starts before the first row, so moveToNext visits every row; no rows
			// gives an empty list, never null.
			while (cursor.moveToNext()) {
				list.add(Cursor2Data(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		// The arguments are dropped together with an empty selection, because SQLite rejects bound
		// arguments that have no placeholder.
		if (TextUtils.isEmpty(selection)) {
			selection = null;
			selectionArgs = null;
		}
		// An empty orderBy becomes null, so the query has no ORDER BY clause.
		return db.query(table, columns, selection, selectionArgs, groupBy, having, TextUtils.isEmpty(orderBy) ? null : orderBy);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static DatabaseHelper instance;

		static synchronized DatabaseHelper get(Context context) {
			if (instance == null) {
				// Built from the application context so the process-wide helper never holds on to
				// an Activity.
				instance = new DatabaseHelper(context.getApplicationContext());
			}
			return instance;
		}

		private DatabaseHelper(Context context) {
			super(context, CommonDefine.DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// IF NOT EXISTS makes creation harmless when the tables already exist in the file.
			db.execSQL("CREATE TABLE IF NOT EXISTS document_page_map ("
					+ "Idx INTEGER PRIMARY KEY AUTOINCREMENT, Document_Info_Idx INTEGER, Page_Address TEXT, "
					+ "Page_Address64 INTEGER, Page_Number INTEGER, Page_Display_Number INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + CommonDefine.TABLE_OF_PENLINKER + " ("
					+ "Idx INTEGER PRIMARY KEY AUTOINCREMENT, Page_Address TEXT, Lt_X REAL, Lt_Y REAL, "
					+ "Rb_X REAL, Rb_Y REAL, Code TEXT, Name TEXT, Link1 TEXT, Link2 TEXT, Link3 TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
