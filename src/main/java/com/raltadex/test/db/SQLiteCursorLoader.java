/*
 * Runs a subclass query on a background thread and keeps the result in mCursor, the one cursor
 * this loader owns. Each delivery replaces and closes the previous cursor, and reset closes the
 * last.
 */
package com.raltadex.test.db;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a database cursor off the main thread. Subclasses say in loadCursor which query to run;
 * the loader keeps the cursor, delivers it again on restart and closes it when it is replaced or
 * the loader is reset.
 */
public abstract class SQLiteCursorLoader extends AsyncTaskLoader<Cursor> {

	private Cursor mCursor;

	public SQLiteCursorLoader(Context context) {
		super(context);
	}

	protected abstract Cursor loadCursor();

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = loadCursor();
		if (cursor != null) {
			// Fills the cursor window here, on the loader's thread.
			cursor.getCount();
		}
		return cursor;
	}

	@Override
	public void deliverResult(Cursor data) {
		Cursor oldCursor = mCursor;
		mCursor = data;
		// While stopped the cursor is stored but not passed on; onStartLoading delivers it later.
		if (isStarted()) {
			super.deliverResult(data);
		}
		// The old cursor closes only after the new one is delivered, so the receiver never holds a
		// closed cursor; redelivering the same cursor leaves it open.
		if (oldCursor != null && oldCursor != data && !oldCursor.isClosed()) {
			oldCursor.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (mCursor != null) {
			deliverResult(mCursor);
		}
		// A cached cursor is shown at once, and a reload still runs when content changed
		// meanwhile.
		if (takeContentChanged() || mCursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		mCursor = null;
	}
}
