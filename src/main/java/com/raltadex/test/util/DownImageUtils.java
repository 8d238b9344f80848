/*
 * Static factories build Universal Image Loader settings: a loader-wide configuration from an
 * activity, and display options for individual requests.
 */
package com.raltadex.test.util;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class DownImageUtils {

	/**
	 * 图片加载配置
	 * 
	 * @param activity
	 */
	public static ImageLoaderConfiguration configImage(Activity activity) {

		// Decoded bitmaps kept in memory are capped at 640 by 480 pixels, three threads download
		// at once, and denying multiple sizes keeps only one cached size per image URI.
		return new ImageLoaderConfiguration.Builder(
				activity)
				.memoryCacheExtraOptions(640, 480)
				.threadPoolSize(3)
				.memoryCacheSize(2048).denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(activity, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.build();

	}

	public static DisplayImageOptions getOption() {
		
		// Each call returns a fresh options object that caches loaded images both in memory and on
		// disk.
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(0))
		.displayer(new RoundedBitmapDisplayer(0))
		 .build();
	}

}
