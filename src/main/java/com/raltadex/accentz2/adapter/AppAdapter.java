/*
 * Binds a list of RecommendApp entries to list rows, each showing the app name, its instructions
 * and an image fetched through ImageLoader, plus a download button. Rows are recycled by keeping a
 * ViewHolder in each inflated view's tag, so the findViewById lookups run only when a row is first
 * inflated. The adapter keeps the caller's list object rather than a copy. Its setters change the
 * data without asking the list view to redraw.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.model.RecommendApp;
import com.raltadex.accentz2.util.ImageLoader;
import com.raltadex.kouyu.R;

import java.util.List;

public class AppAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendApp> apps; 
	private ImageLoader imageLoader;
	private AdapterView.OnItemClickListener onItemClickListener;

	public AppAdapter(Context context, List<RecommendApp> apps,
			ImageLoader imageLoader,
			AdapterView.OnItemClickListener onItemClickListener) {
		super();
		this.context = context;
		this.apps = apps;
		this.imageLoader = imageLoader;
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Appends into the list object already held, so a list passed to the constructor or to
	 * setAppList grows as well; it must be a list that supports addAll.
	 */
	public void addApps(List<RecommendApp> books) {
		this.apps.addAll(books);
	}

	public void setAppList(List<RecommendApp> books) {
		this.apps = books;
	}

	public List<RecommendApp> getAppList() {
		return apps;
	}

	public RecommendApp getApp(int position) {
		return apps.get(position);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever entries are added to or removed from
		// the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_app_item, null);
			holder = new ViewHolder();
			holder.download = (Button) convertView
					.findViewById(R.id.book_download);
			holder.appName = (TextView) convertView
					.findViewById(R.id.book_descrption_item);
			holder.appImage = (ImageView) convertView
					.findViewById(R.id.book_image);
			holder.appDes = (TextView) convertView
					.findViewById(R.id.app_descrption_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final int mPosition = position;
		RecommendApp app = apps.get(position);

		// The download button reports the row position through the item click listener
		holder.download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives null for both the AdapterView and the View, and the
				// position as the id too, so a listener shared with a real list must not
				// dereference its first two arguments.
				onItemClickListener.onItemClick(null, null, mPosition,
						mPosition);
			}
		});
		holder.appName.setText(app.getAppName());
		holder.appDes.setText(app.getInstructions());
		// Resetting the tag to this row's path replaces any path left from the row a recycled view
		// showed before.
		holder.appImage.setTag(app.getImgPath());
		imageLoader.DisplayImage(app.getImgPath(), holder.appImage);
		return convertView;
	}

	private class ViewHolder {
		TextView appName;
		TextView appDes;
		ImageView appImage;
		Button download;
	}
}
