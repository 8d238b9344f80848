/*
 * Lets the user pick several images from the folder chosen by the parent album screen and returns
 * their full paths. The parent calls initView and newAdapter. The selection list is created here
 * and handed to the grid adapter. The adapter reports the current count through a callback, which
 * refreshes the "done" button. Tapping "done" copies the list into the result Intent with code
 * 101, along with two extras echoed back from the calling Intent.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MultiSelectAlbumImageAdapter;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册选图（多选）：扫描手机里的图片，显示图片最多的那个文件夹（同 SelectAlbumImageActivity），最多可选
 * "INTENT_MAX_SELECTED_IMAGE_COUNT" 张（默认 9 张）。点"完成"后以结果码 101 返回，
 * "intent_checked_img_list" 为选中图片的完整路径（ArrayList&lt;String&gt;），并带回调用方给的
 * "essay_photo_index" 与 "jump_from"。
 */
public class MultiSelectAlbumImageActivity extends SelectAlbumImageActivity {
	public static final int RESULT_SELECTED = 101;

	private TextView mOkTView;
	private MultiSelectAlbumImageAdapter mAdapter;
	private int maxCount;

	/**
	 * This activity never adds to this list itself. The same instance is handed to the adapter,
	 * and onSelectFinish reads whatever it holds when "done" is tapped.
	 */
	private List<String> mSelectedImageList = new LinkedList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_multi_select_album_image);
		// A missing extra, zero or a negative value all fall back to 9. For example, a caller
		// passing -3 still gets a limit of 9.
		maxCount = getIntent().getIntExtra("INTENT_MAX_SELECTED_IMAGE_COUNT", 9);
		if (maxCount <= 0) {
			maxCount = 9;
		}
		((TextView) findViewById(R.id.title_textView)).setText(R.string.multi_select_album_title);
		mOkTView = (TextView) findViewById(R.id.id_ok_tView);
		mOkTView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelectFinish();
			}
		});
		showCheckedCount(0);
	}

	private void showCheckedCount(int checkedSum) {
		mOkTView.setText(getString(R.string.multi_select_album_ok, checkedSum, maxCount));
		// With nothing checked the button is disabled, so the empty-selection toast in
		// onSelectFinish is only a second guard.
		mOkTView.setEnabled(checkedSum > 0);
	}

	private void onSelectFinish() {
		if (mSelectedImageList.isEmpty()) {
			ToastUtils.show(this, getString(R.string.multi_select_album_none));
			return;
		}
		Intent data = new Intent();
		// The list is copied into an ArrayList so the result has a concrete type and does not
		// share the live selection list.
		data.putExtra("intent_checked_img_list", new ArrayList<String>(mSelectedImageList));
		data.putExtra("essay_photo_index", getIntent().getIntExtra("essay_photo_index", -1));
		data.putExtra("jump_from", getIntent().getIntExtra("jump_from", 0));
		setResult(RESULT_SELECTED, data);
		finish();
	}

	@Override
	protected BaseAdapter newAdapter() {
		// mImgDir must already be set by the superclass before this runs, because its absolute
		// path is read here.
		mAdapter = new MultiSelectAlbumImageAdapter(this, mImgs, R.layout.select_album_grid_item,
				mImgDir.getAbsolutePath(), true, maxCount, mSelectedImageList);
		mAdapter.setOnImageDirSelected(new MultiSelectAlbumImageAdapter.OnCheckedImgChange() {
			@Override
			public void checkedImgChange(int checkedSum) {
				showCheckedCount(checkedSum);
			}
		});
		return mAdapter;
	}
}
