/*
 * Shows one image full screen from the intent's "uri" extra, or the default picture when there is
 * none, and closes on a tap.
 */
package com.raltadex.im.emchat.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;

import java.io.File;

/**
 * 全屏看一张图片：extra "uri" 为网络地址或本地文件路径，点一下关闭
 */
public class ShowBigImage extends RaltadexBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_show_big_image);
		ImageView image = (ImageView) findViewById(R.id.im_big_image);
		Uri uri = getIntent().getParcelableExtra("uri");
		if (uri != null) {
			String path = uri.toString();
			// A Uri without a scheme is taken as a local path such as "/sdcard/a.jpg" and loaded
			// as a File; others load through Glide as a Uri.
			if (uri.getScheme() == null) {
				Glide.with(this).load(new File(path)).placeholder(R.drawable.im_big_image_default).into(image);
			} else {
				Glide.with(this).load(uri).placeholder(R.drawable.im_big_image_default).into(image);
			}
		} else {
			image.setImageResource(R.drawable.im_big_image_default);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
