/*
 * Base for bookshelf screens that fill a pull-to-refresh list of books. Subclasses must set
 * pullToRefreshListView, bookListView and loadingbar before calling the loaders here. Local books
 * come from a pack task and are ordered downloaded first. Store books come from a list task and
 * are filtered by the chosen publisher's name. Each loader cancels its previous task, and every
 * result replaces the adapter outright. The flags coordinate publisher loading, paging and the
 * scroll trigger.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raltadex.accentz2.adapter.BookAdapter;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.task.GetBookListTask;
import com.raltadex.accentz2.task.GetBookTypesTask;
import com.raltadex.accentz2.task.GetPayedListTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.PackBooksTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.view.pullrefresh.PullToRefreshListView;
import com.raltadex.velranex.AccentZBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架类界面的基类：下拉刷新的书本列表（bookListView / bookAdapter）、出版社分类（bookTypeArray）。
 * packLocalBooksMy 显示本地数据库里的书（我的课程，已下载的在前），pullRefresh 从服务器
 * 取书城的书（getBooksByDomain），选了出版社时只留书名里带出版社名的书。点书进入课件列表。
 */
public abstract class PullToRefreshBaseActivity extends AccentZBaseActivity {

	protected RelativeLayout loadingbar;
	protected PullToRefreshListView pullToRefreshListView;
	protected ListView bookListView;
	protected BookAdapter bookAdapter;
	protected GetPayedListTask mGetPayedListTask;

	/** 正在刷新（下拉或重新载入），刷新结束前不再发起新的刷新 */
	protected boolean pullToRefresh = false;
	/**
	 * isLoadingMore stops the scroll listener from starting a second fetch while one runs.
	 * allBooksLoaded stops it once a fetch has succeeded.
	 */
	protected boolean isLoadingMore = false;
	protected boolean allBooksLoaded = false;
	/** 出版社分类：正在获取 / 已经取到 */
	protected boolean isLoadingTypes = false;
	protected boolean hasGetTypes = false;
	/** 选的出版社变了，下一次刷新从头显示 */
	protected boolean bookTypeChange = false;
	protected List<BookType> bookTypeArray = new ArrayList<BookType>();

	/**
	 * Defaults to "0", which filterByType treats as "show every book".
	 */
	private String bookType = "0";
	private GetBookListTask mGetBookListTask;
	private PackBooksTask mPackBooksTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 当前选的出版社分类 id，"0" 为全部 */
	protected void setBookType(String type) {
		// A null or empty type resets to "0", so the filter never compares against an empty id.
		bookType = TextUtils.isEmpty(type) ? "0" : type;
	}

	protected String getBookType() {
		return bookType;
	}

	/** 获取出版社分类（getPublisher），取到后 hasGetTypes 为 true */
	protected void getBookTypes() {
		// A second call while the first request is pending is ignored. hasGetTypes stays false if
		// the reply is empty.
		if (isLoadingTypes) {
			return;
		}
		isLoadingTypes = true;
		new GetBookTypesTask(this, new OnTaskFinishListener() {
			@Override
			protected void onLoadBookTypeFinish(List<BookType> types) {
				isLoadingTypes = false;
				if (types == null || types.isEmpty()) {
					Toast.makeText(PullToRefreshBaseActivity.this, "书籍分类获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				bookTypeArray.clear();
				bookTypeArray.addAll(types);
				hasGetTypes = true;
			}
		}).execute();
	}

	/** 显示本地数据库中的书：已下载课件的书在前，用"已下载""未下载"分开 */
	protected void packLocalBooksMy() {
		if (mPackBooksTask != null) {
			mPackBooksTask.cancel(true);
		}
		mPackBooksTask = new PackBooksTask(this, new OnTaskFinishListener() {
			@Override
			protected void onPackBooksFinish(List<Book> books) {
				if (books == null) {
					books = new ArrayList<Book>();
				}
				int downloaded = 0;
				List<Book> down = new ArrayList<Book>();
				List<Book> rest = new ArrayList<Book>();
				for (Book b : books) {
					// The split keeps each group's original order. For example, [A not downloaded,
					// B downloaded, C not downloaded] becomes [B, A, C] with a downloaded count of
					// 1.
					if (Book.HASDOWN_Y.equals(b.stepAll)) {
						down.add(b);
						downloaded++;
					} else {
						rest.add(b);
					}
				}
				down.addAll(rest);
				showBooks(down, downloaded);
			}
		});
		mPackBooksTask.execute();
	}

	/** 列表滚到底部时：书已经全部载入就不再加载 */
	protected void setScrollListener() {
		bookListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This fires once the last row is on screen. For example, first 5, visible 10 and
				// total 15 gives 15 >= 15. An empty list, total 0, never triggers.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0
						&& !allBooksLoaded && !isLoadingMore) {
					pullRefresh();
				}
			}
		});
	}

	/** 从服务器重新取书城的书（getBooksByDomain），按选的出版社过滤后显示 */
	protected void pullRefresh() {
		// Cancelling first keeps an older, slower reply from overwriting a newer one.
		if (mGetBookListTask != null) {
			mGetBookListTask.cancel(true);
		}
		isLoadingMore = true;
		pullToRefreshListView.setPullToRefreshEnabled(true);
		// The refresh listener is registered again on every call. A pull therefore runs this same
		// method again.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pullRefresh();
			}
		});
		// The flag is captured before the request because the callback clears bookTypeChange.
		final boolean fromStart = bookTypeChange;
		mGetBookListTask = new GetBookListTask(this, new OnTaskFinishListener() {
			@Override
			protected void onLoadBooksFinish(List<Book> books) {
				isLoadingMore = false;
				pullToRefresh = false;
				pullToRefreshListView.onRefreshComplete();
				if (books == null) {
					Toast.makeText(PullToRefreshBaseActivity.this, "书籍获取失败，请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				// Set only on success. A failed fetch, where books is null, leaves paging enabled
				// so the next scroll to the bottom retries.
				allBooksLoaded = true;
				bookTypeChange = false;
				showBooks(filterByType(books), -1);
				if (fromStart) {
					bookListView.setSelection(0);
				}
			}
		});
		mGetBookListTask.init("online_store", 1, 0, true);
		mGetBookListTask.execute();
	}

	private List<Book> filterByType(List<Book> books) {
		if ("0".equals(bookType)) {
			return books;
		}
		String publisher = AccentZSharedPreferences.getBookTypeName(this);
		List<Book> list = new ArrayList<Book>();
		for (Book b : books) {
			// Matching is a substring test on the book name. If no publisher name is stored, every
			// book is dropped and the empty toast shows.
			if (b.name != null && !TextUtils.isEmpty(publisher) && b.name.contains(publisher)) {
				list.add(b);
			}
		}
		return list;
	}

	private void showBooks(List<Book> books, int downloaded) {
		// The downloaded count goes to the adapter as given. Store results pass -1, local results
		// pass the number of downloaded books.
		bookAdapter = new BookAdapter(this, books, downloaded);
		bookListView.setAdapter(bookAdapter);
		if (books.isEmpty()) {
			Toast.makeText(this, "暂无书籍", Toast.LENGTH_SHORT).show();
		}
	}

	protected void turnToLessonActivity(Book book) {
		turnToLessonActivity(book, null);
	}

	/** 进入书的课件列表；挑战时带上 ChangleMode（"ls"） */
	protected void turnToLessonActivity(Book book, ChangleMode changleMode) {
		if (book == null) {
			return;
		}
		Intent in = new Intent(this, LessonsActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("book", book);
		in.putExtras(b);
		if (changleMode != null) {
			// The challenge object is given this book's id and name before it is attached under
			// "ls".
			changleMode.bookid = String.valueOf(book.id);
			changleMode.bookname = book.name;
			in.putExtra("ls", changleMode);
		}
		startActivity(in);
	}
}
