package com.raltadex.accentz2;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MultiSelectAlbumImageAdapter;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 相册选图（多选）：扫描手机里的图片，显示图片最多的那个文件夹，最多可选
 * "INTENT_MAX_SELECTED_IMAGE_COUNT" 张（默认 9 张）。点"完成"后以结果码 101 返回，
 * "intent_checked_img_list" 为选中图片的完整路径（ArrayList&lt;String&gt;），并带回调用方给的
 * "essay_photo_index" 与 "jump_from"。
 */
public class MultiSelectAlbumImageActivity extends RaltadexBaseActivity {
	public static final int RESULT_SELECTED = 101;

	private GridView mGirdView;
	private TextView mEmptyTView;
	private TextView mDirTView;
	private TextView mOkTView;
	private MultiSelectAlbumImageAdapter mAdapter;
	private int maxCount;

	/** 图片最多的文件夹及其中的图片文件名 */
	private File mImgDir;
	private List<String> mImgs = new ArrayList<String>();
	private List<String> mSelectedImageList = new LinkedList<String>();

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_select_album_image);
		maxCount = getIntent().getIntExtra("INTENT_MAX_SELECTED_IMAGE_COUNT", 9);
		if (maxCount <= 0) {
			maxCount = 9;
		}
		((TextView) findViewById(R.id.title_textView)).setText(R.string.multi_select_album_title);
		findViewById(R.id.back_imgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mEmptyTView = (TextView) findViewById(R.id.id_empty_tView);
		mDirTView = (TextView) findViewById(R.id.id_dir_tView);
		mOkTView = (TextView) findViewById(R.id.id_ok_tView);
		mOkTView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelectFinish();
			}
		});
		showCheckedCount(0);
		getImages();
	}

	private void showCheckedCount(int checkedSum) {
		mOkTView.setText(getString(R.string.multi_select_album_ok, checkedSum, maxCount));
		mOkTView.setEnabled(checkedSum > 0);
	}

	private void onSelectFinish() {
		if (mSelectedImageList.isEmpty()) {
			ToastUtils.show(this, getString(R.string.multi_select_album_none));
			return;
		}
		Intent data = new Intent();
		data.putExtra("intent_checked_img_list", new ArrayList<String>(mSelectedImageList));
		data.putExtra("essay_photo_index", getIntent().getIntExtra("essay_photo_index", -1));
		data.putExtra("jump_from", getIntent().getIntExtra("jump_from", 0));
		setResult(RESULT_SELECTED, data);
		finish();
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
							if (parentFile == null || !parentFile.exists()) {
								continue;
							}
							String dirPath = parentFile.getAbsolutePath();
							Integer n = counts.get(dirPath);
							n = n == null ? 1 : n + 1;
							counts.put(dirPath, n);
							if (n > max) {
								max = n;
								bestDir = parentFile;
							}
						}
						mCursor.close();
					}
				} catch (Exception e) {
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
		if (isFinishing()) {
			return;
		}
		mImgDir = dir;
		mImgs.clear();
		if (mImgDir != null) {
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
		mDirTView.setText(mImgDir.getName() + "（" + mImgs.size() + "）");
		mAdapter = new MultiSelectAlbumImageAdapter(this, mImgs, R.layout.select_album_grid_item,
				mImgDir.getAbsolutePath(), true, maxCount, mSelectedImageList);
		mAdapter.setOnImageDirSelected(new MultiSelectAlbumImageAdapter.OnCheckedImgChange() {
			@Override
			public void checkedImgChange(int checkedSum) {
				showCheckedCount(checkedSum);
			}
		});
		mGirdView.setAdapter(mAdapter);
	}
}
