/*
 * Bottom popup offering to save an ImageView's picture to a file under CommonUtil.BASE_PATH. Its
 * inflated layout has a confirm button and a cancel button. Confirm saves the bitmap through
 * Commutil to the path from getBitmapFile, adds that file to the photo album, shows the saved path
 * and dismisses. Cancel only dismisses. A missing image name becomes a default on the first save
 * and then stays in mName.
 */
package com.raltadex.accentz2.view.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

import java.io.File;

public class SaveImagePopup extends BasePopup {
	/**
	 * This is a directory prefix with a trailing slash, and file names are appended to it
	 * directly.
	 */
	public static final String PATH_SAVE_PIC = CommonUtil.BASE_PATH + "/";

	private ImageView mImageView;
	private String mName;

	public SaveImagePopup(Activity context, ImageView imageView) {
		this(context, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, imageView);
	}

	public SaveImagePopup(Activity context, ImageView imageView, String imageName) {
		this(context, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, imageView, imageName);
	}

	public SaveImagePopup(Activity context, int width, int height,
			ImageView imageView) {
		// A null name is replaced by the default file name when saving.
		this(context, width, height, imageView, null);
	}

	public SaveImagePopup(Activity context, int width, int height,
			ImageView imageView, String imageName) {
		super(context, width, height);
		mImageView = imageView;
		mName = imageName;
	}

	/**
	 * 在底部显示
	 */
	public void show() {
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0,
				0, null, R.style.PopupAnimation_bottom);
	}

	/**
	 * 在底部显示
	 *
	 * @param view
	 */
	public void show(View view) {
		// This repeats the base class's lazy creation, but it anchors to the given view and sets
		// no dismiss listener.
		if (popupWindow == null) {
			createPopupWindow();
			popupWindow.setAnimationStyle(R.style.PopupAnimation_bottom);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public View getContentView() {
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_image_save, null);
		TextView btnOk = (TextView) view.findViewById(R.id.tv_image_save_ok);
		TextView btnCancel = (TextView) view
				.findViewById(R.id.tv_image_save_cancel);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The file is resolved first, so mName already holds the default when the toast
				// below reads it.
				File bitmapFile = getBitmapFile();
				Commutil.saveBitmap(mImageView, bitmapFile.getPath());
				// An exception from the album step or the toast is printed and skipped, so the
				// popup still dismisses.
				try {
					Commutil.SaveThePhotoAlbum(context, bitmapFile);
					ToastUtils.show(context, "图片保存到：" + PATH_SAVE_PIC + mName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	private File getBitmapFile() {
		if (TextUtils.isEmpty(mName)) {
			// A null or empty name falls back to this default, which is written back so later
			// saves reuse it.
			mName = "OR_code.jpg";
		}
		File temp = new File(PATH_SAVE_PIC + mName);
		// Any earlier file at this path is removed before the bitmap is saved to it.
		if (temp.exists()) {
			temp.delete();
		}
		return new File(PATH_SAVE_PIC + mName);
	}

}
