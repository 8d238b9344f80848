/*
 * Loads every book row with its highest lesson status from the application's SQLite database on a
 * background thread and hands the list to OnTaskFinishListener.onPackBooksFinish on the UI thread.
 * doInBackground stores the list in the books field, which onPostExecute then reads. needShow
 * separately scans one book's lessons and, on the first qualifying status, sets that book's index
 * to 1.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.velranex.AccentZApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取书本列表
 */
public class PackBooksTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private List<Book> books;

	public PackBooksTask(Activity activity, OnTaskFinishListener onTaskFinishListener) {
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		books = packBookList();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Utils.Logs(getClass(), "PackBooksTask");
		// Closes the shared progress dialog although this task never opens one, so the caller is
		// expected to have shown it.
		ShowDialogUtil.closeProgress();
		onTaskFinishListener.onPackBooksFinish(books);
	}

	/**
	 * Requires the activity's Application to be an AccentZApplication; any other type fails the
	 * cast with ClassCastException.
	 */
	private SQLiteDatabase getDatabase() {
		return ((AccentZApplication) activity.getApplication()).getDatabase();
	}

	/**
	 * 打包书本列表
	 */
	protected List<Book> packBookList() {
		long start_time = System.currentTimeMillis();
		List<Book> books = new ArrayList<Book>();
		Book b;
		// The left join keeps books that have no lessons. Their lm is NULL, which SQLite sorts
		// after all numbers in descending order.
		String sql = "select b.*,max(l.status) as lm from book as b left join lesson as l on b.book_id=l.book_id group by b.book_id order by lm desc,book_name asc";

		Cursor c = getDatabase().rawQuery(sql, null);
		// Walking from the last row back to the first reverses the query order. The list therefore
		// starts with the lowest lm, and books with equal lm are in descending name order.
		// Example: A(lm 2), B(lm 1) and C(lm 2) are queried as A, C, B and returned as B, C, A.
		// Books with no lessons come first.
		c.moveToLast();
		while (!c.isBeforeFirst()) {
			b = new Book();
			b.id = c.getLong(c.getColumnIndex("book_id"));
			b.name = c.getString(c.getColumnIndex("book_name"));
			b.index = c.getInt(c.getColumnIndex("book_index"));
			// count_lessons comes from the book table through b.*, not from counting the joined
			// lessons.
			b.courseNumber = c.getInt(c.getColumnIndex("count_lessons"));
			b.prefix = c.getString(c.getColumnIndex("book_prefix"));
			b.payModel = c.getInt(c.getColumnIndex("book_paymodel"));
			b.description = c.getString(c.getColumnIndex("book_description"));
			b.image = c.getString(c.getColumnIndex("book_img"));
			b.step = c.getString(c.getColumnIndex("book_step"));
			b.stepAll = c.getString(c.getColumnIndex("book_stepall"));
			books.add(b);
			c.moveToPrevious();
		}
		c.close();
		long end_time = System.currentTimeMillis();
		Utils.Logs(getClass(), "packBookList（）的时间" + ((end_time - start_time) / 1000.0d));
		return books;
	}

	protected boolean needShow(long bookid) {
		// select from lesson where book_id = bookid
		Cursor c1 = getDatabase().query("lesson", null, "book_id=" + bookid, null, null, null, null);
		boolean res = false;
		c1.moveToFirst();
		while (!c1.isAfterLast()) {
			long lid = c1.getLong(c1.getColumnIndex("lesson_id"));
			int lessonStatus = DatabaseUtil.getLessonStatus(getDatabase(), lid, bookid);
			// && binds tighter than ||, so status 1 qualifies for any lesson, but status 2 only
			// qualifies for lesson ids other than 1 and 2.
			if (lid != 1 && lid != 2 && lessonStatus == 2 || lessonStatus == 1) {
				DatabaseUtil.updateBookIndex(getDatabase(), bookid, 1);
				res = true;
				break;
			}
			c1.moveToNext();
		}
		c1.close();
		return res;
	}
}
