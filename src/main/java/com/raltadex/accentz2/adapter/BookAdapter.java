/*
 * Lists books for a shelf, either as a plain list or split into a downloaded section and a
 * not-downloaded section, each under a header row. sum picks the mode: -1 means no headers,
 * otherwise it counts the downloaded books, which fill the front of booklists. getCount, getBook
 * and getView share one position layout: header at 0, downloaded books at 1..sum, header at sum+1,
 * remaining books after it.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.Book;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;

import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class BookAdapter extends BaseAdapter {

	private List<Book> booklists;
	private Context context;
	/**
	 * Downloaded-book count, or -1 for no section headers; set only at construction, so list
	 * changes do not move the header rows.
	 */
	private int sum;

	public BookAdapter(Context context, List<Book> list, int sum) {
		super();
		this.context = context;
		this.booklists = list;
		this.sum = sum;
	}

	/**
	 * 添加下载 图书
	 *
	 * @param list
	 */
	public void addBooks(List<Book> list) {
		// Appends in place to a list that must already exist, and neither refreshes the view nor
		// updates sum; callers need to call notifyDataSetChanged.
		booklists.addAll(list);
	}

	/**
	 * 重置书架 ，更新UI
	 *
	 * @param list
	 */
	public void setBookList(List<Book> list) {
		// Replaces the reference without refreshing; the shelf redraws only after
		// notifyDataSetChanged.
		booklists = list;
	}

	public List<Book> getBookList() {
		return booklists;
	}

	/**
	 * Maps a list position to its book, returning null for header rows. With 5 books and sum 2,
	 * positions 1 and 2 give books 0 and 1, position 3 is the second header, and positions 4 to 6
	 * give books 2 to 4.
	 */
	public Book getBook(int position) {
		Book book = null;
		int tPosition;
		if (sum == -1) {//不显示 下载未下载  RelativeLayout
			tPosition = position;
		} else if (sum == 0) {//无已下载图书
			// With no downloaded books both headers sit at 0 and 1, so books start at position 2;
			// positions 0 and 1 give negative indexes and come back null through the catch.
			tPosition = position - 2;
		} else if (sum == booklists.size()) {//显示下载图书，不显示未下载图书
			if (position == 0) {//选择了下载或未下载按钮
				return book;
			} else {
				// All books are downloaded, so only the first header shifts indexes; position
				// size+1, the hidden second header, is out of range and comes back null.
				tPosition = position - 1;
			}

		} else {
			if (position == 0 || position == sum + 1) {//选择了下载或未下载按钮
				return book;
			} else if (position <= sum) {//未到“未下载”行
				tPosition = position - 1;
			} else {//过了“未下载”行
				tPosition = position - 2;
			}
		}
		// Any out-of-range index is swallowed here and yields null.
		try {
			book = booklists.get(tPosition);
		} catch (Exception e) {
		}
		return book;
	}

	@Override
	public int getCount() {
		if (booklists == null) {
			return 0;
		} else {
			if (sum == -1) {//不显示 下载未下载  RelativeLayout
				return booklists.size();
			} else {
				// Two extra rows for the headers, even when getView collapses one or both.
				return booklists.size() + 2;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_book_item, parent, false);
			vh = new ViewHolder();
			vh.rlBook = (RelativeLayout) convertView.findViewById(R.id.rl_book);
			vh.unDownload_view = convertView.findViewById(R.id.unDownload_view);
			vh.downLoad_reLayout = (RelativeLayout) convertView.findViewById(R.id.download_status_reLayout);
			vh.downLoad_tView = (TextView) convertView.findViewById(R.id.download_tView);
			vh.bookName = (TextView) convertView.findViewById(R.id.book_name_item);
			vh.bookCount = (TextView) convertView.findViewById(R.id.bookCount_tView);
			vh.bookDesc = (TextView) convertView.findViewById(R.id.book_descrption_item);
			vh.bookImage = (ImageView) convertView.findViewById(R.id.book_image);
			vh.line = convertView.findViewById(R.id.line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (sum == -1) {//不显示 下载未下载  RelativeLayout
			vh.downLoad_reLayout.setVisibility(View.GONE);
			vh.rlBook.setVisibility(View.VISIBLE);
			Book book = booklists.get(position);
			// '@' in stored text is shown as an apostrophe.
			vh.bookName.setText(book.name.replaceAll("@", "'"));
			vh.bookCount.setText("共" + book.courseNumber + "课");
			vh.bookDesc.setText(book.description.replaceAll("@", "'"));
			// The divider is hidden under the last row.
			if(position == booklists.size()-1){
				vh.line.setVisibility(View.GONE);
			}else{
				vh.line.setVisibility(View.VISIBLE);
			}
			String url = "http://image.books.example" + book.image;
			MyLog.e(this.getClass().toString(), "imgURL:" + url);
			GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context),url,vh.bookImage,R.drawable.book_cover,R.drawable.book_cover);
		} else {
			if (position == 0) {
				vh.downLoad_reLayout.setVisibility(View.VISIBLE);
				vh.rlBook.setVisibility(View.GONE);
				vh.downLoad_tView.setText("已下载");
				// With no downloaded books the downloaded header collapses.
				if (sum == 0) {
					vh.downLoad_reLayout.setVisibility(View.GONE);
				} else {
					vh.downLoad_reLayout.setVisibility(View.VISIBLE);
				}
			} else if (position == sum + 1) {//未下载图书
				vh.downLoad_reLayout.setVisibility(View.VISIBLE);
				vh.unDownload_view.setVisibility(View.VISIBLE);
				vh.rlBook.setVisibility(View.GONE);
				vh.downLoad_tView.setText("未下载");
				// The not-downloaded header collapses when that section is empty or when no book
				// is downloaded.
				if (sum == 0 || sum == booklists.size()) {
					vh.downLoad_reLayout.setVisibility(View.GONE);
				} else {
					vh.downLoad_reLayout.setVisibility(View.VISIBLE);
				}
			} else {
				vh.downLoad_reLayout.setVisibility(View.GONE);
				vh.rlBook.setVisibility(View.VISIBLE);
				Book book = null;
				if (position <= sum) {
					book = booklists.get(position - 1);
				} else {
					book = booklists.get(position - 2);
				}
				vh.bookName.setText(book.name.replaceAll("@", "'"));
				vh.bookCount.setText("共" + book.courseNumber + "课");
				vh.bookDesc.setText(book.description.replaceAll("@", "'"));
				// Hides the divider under the last downloaded book and under the last book
				// overall, which end the two sections.
				if(position == sum || position == booklists.size()+1){
					vh.line.setVisibility(View.GONE);
				}else{
					vh.line.setVisibility(View.VISIBLE);
				}
				String url = "http://image.books.example" + book.image;
				MyLog.e(this.getClass().toString(), "imgURL:" + url);
				GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context),url,vh.bookImage,R.drawable.book_cover,R.drawable.book_cover);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout rlBook;
		View unDownload_view;
		TextView bookName, bookCount, bookDesc, downLoad_tView;
		ImageView bookImage;
		View line;
		RelativeLayout downLoad_reLayout;
	}
}
