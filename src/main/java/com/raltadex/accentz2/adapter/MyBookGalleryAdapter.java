/*
 * Shows a gallery of book cover images, with one ImageView per Book loaded by ImageLoader from
 * book.image. Views are recycled through a holder stored in each view's tag. setBooks must be
 * called before the adapter is queried, because getCount and getView read the list directly and
 * fail while it is still null. getItem returns the position rather than the Book; getBook gives
 * the object.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.ImageLoader;
import com.raltadex.kouyu.R;

import java.util.List;

public class MyBookGalleryAdapter extends BaseAdapter {
	private List<Book> mBoksList;
	private Context context;
	private ImageLoader imageLoader;

	public MyBookGalleryAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public void setBooks(List<Book> books) {
		mBoksList = books;
	}

	public Book getBook(int position) {
		return mBoksList.get(position);
	}

	@Override
	public int getCount() {
		return mBoksList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, so callers casting the result to Book would fail.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BookViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gallery_book_item, null);
			holder = new BookViewHolder();
			holder.bookImage = (ImageView) convertView
					.findViewById(R.id.book_image);
			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
		}
		Book book = mBoksList.get(position);
		// The tag is overwritten with this book's image path before loading, so a reused view
		// never carries the previous book's path.
		holder.bookImage.setTag(book.image);
		imageLoader.DisplayImage(book.image, holder.bookImage);

		return convertView;
	}

	class BookViewHolder {
		ImageView bookImage;
	}

}
