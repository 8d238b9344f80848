/*
 * Static factories build Universal Image Loader settings: a loader-wide configuration with
 * weak-reference memory caching, and display options that show one placeholder drawable while
 * loading, for an empty URI or on failure.
 */
package com.raltadex.ycode.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raltadex.kouyu.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class DownImageUtils {

	/**
	 * 图片加载配置
	 * 
	 * @param activity
	 */
	public static ImageLoaderConfiguration configImage(Activity activity) {

		// WeakMemoryCache holds bitmaps through weak references, so the garbage collector may drop
		// them under memory pressure, and they must then be loaded again from disk or network.
		return new ImageLoaderConfiguration.Builder(
				activity)
				.memoryCacheExtraOptions(640, 480)
				.memoryCache(new WeakMemoryCache())
				.threadPoolSize(3)
				.memoryCacheSize(2048)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(
						new BaseImageDownloader(activity, 5 * 1000,
								30 * 1000))
				.build();

	}

	public static DisplayImageOptions getOption()
	{
		// RGB_565 stores two bytes per pixel instead of four, so a 640 by 480 bitmap takes 614,400
		// bytes rather than 1,228,800, at the cost of any alpha channel.
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_video_item) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.bg_video_item)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.bg_video_item) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		 .displayer(new FadeInBitmapDisplayer(0))// 淡入
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
		.build();// 构建完成
	}

}
