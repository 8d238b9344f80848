/*
 * Queries the media store for JPEG and PNG images on a background thread, counts them per parent
 * folder and keeps the folder with the most. It then lists that folder's image files in a grid on
 * the main thread. initView and newAdapter are the hooks a subclass overrides for its own layout
 * and adapter. newAdapter is only called after mImgs has at least one name, so mImgDir is never
 * null there. Only showImages refills mImgs, and the adapter shares that list.
 */
package com.raltadex.accentz2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyAdapter;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选图（单选）：扫描手机里的图片，显示图片最多的那个文件夹；点击一张图片后由 MyAdapter
 * 记下路径（MyAdapter.mSelectedImage）并以 RESULT_OK 返回。"pps" 为 true 时返回拍拍说页面。
 */
public class SelectAlbumImageActivity extends RaltadexBaseActivity {
	private GridView mGirdView;
	private TextView mEmptyTView;
	private TextView mDirTView;
	private boolean ispps;

	/** 图片最多的文件夹及其中的图片文件名 */
	protected File mImgDir;
	protected List<String> mImgs = new ArrayList<String>();

	/**
	 * Created with the activity on the main thread, so posted work runs on the UI thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		findViewById(R.id.back_imgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mEmptyTView = (TextView) findViewById(R.id.id_empty_tView);
		mDirTView = (TextView) findViewById(R.id.id_dir_tView);
		getImages();
	}

	/** 布局与标题（多选页 MultiSelectAlbumImageActivity 覆盖） */
	protected void initView() {
		setContentView(R.layout.activity_select_album_image);
		// Read here because onCreate calls initView before getImages, so the flag is set before
		// newAdapter needs it.
		ispps = getIntent().getBooleanExtra("pps", false);
		((TextView) findViewById(R.id.title_textView)).setText(R.string.start_album_title);
	}

	/** 图片格子的适配器（多选页覆盖） */
	protected BaseAdapter newAdapter() {
		return new MyAdapter(this, mImgs, R.layout.select_album_grid_item, mImgDir.getAbsolutePath(), false, 0, ispps);
	}

	/**
	 * 在子线程里查询媒体库，按所在文件夹统计图片数，取图片最多的文件夹。
	 */
	private void getImages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File bestDir = null;
				try {
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = getContentResolver();
					// The DATE_MODIFIED order does not change the per-folder counts.
					Cursor mCursor = mContentResolver.query(mImageUri, new String[] { MediaStore.Images.Media.DATA },
							MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
					Map<String, Integer> counts = new HashMap<String, Integer>();
					int max = 0;
					if (mCursor != null) {
						while (mCursor.moveToNext()) {
							String path = mCursor.getString(0);
							if (path == null) {
								continue;
							}
							File parentFile = new File(path).getParentFile();
							// Skips rows whose folder no longer exists on disk.
							if (parentFile == null || !parentFile.exists()) {
								continue;
							}
							String dirPath = parentFile.getAbsolutePath();
							Integer n = counts.get(dirPath);
							n = n == null ? 1 : n + 1;
							counts.put(dirPath, n);
							// A strict greater-than keeps the first folder to reach a count.
							// Example: if A reaches 3 before B, B only takes over once it reaches
							// 4.
							if (n > max) {
								max = n;
								bestDir = parentFile;
							}
						}
						mCursor.close();
					}
				} catch (Exception e) {
					// On any failure bestDir keeps what was found so far, possibly null, which
					// leads to the empty view.
					e.printStackTrace();
				}
				final File dir = bestDir;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showImages(dir);
					}
				});
			}
		}).start();
	}

	private void showImages(File dir) {
		// The query may finish after the user has left the screen.
		if (isFinishing()) {
			return;
		}
		mImgDir = dir;
		mImgs.clear();
		if (mImgDir != null) {
			// Files are re-listed from disk by extension, including ".jpeg", so the grid count can
			// differ from the media store count.
			String[] names = mImgDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					String name = filename.toLowerCase();
					return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
				}
			});
			if (names != null) {
				mImgs.addAll(Arrays.asList(names));
			}
		}
		if (mImgs.size() == 0) {
			mGirdView.setVisibility(View.GONE);
			mEmptyTView.setVisibility(View.VISIBLE);
			mDirTView.setText("");
			return;
		}
		mGirdView.setVisibility(View.VISIBLE);
		mEmptyTView.setVisibility(View.GONE);
		// Example: a folder "Camera" with 12 files shows "Camera（12）".
		mDirTView.setText(mImgDir.getName() + "（" + mImgs.size() + "）");
		mGirdView.setAdapter(newAdapter());
	}
}
