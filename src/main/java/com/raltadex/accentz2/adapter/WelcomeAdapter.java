/*
 * Feeds a ViewPager with guide pages built from two parallel arrays of drawable ids. mList decides
 * the page count and each page's main image; mTopList gives the matching top image. Pages are
 * inflated when the pager asks for them, added to the container and returned as their own key, and
 * removed again in destroyItem.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltadex.kouyu.R;

/**
 * 欢迎页面的引导页适配器：每页一张整页图片和一张顶部图片，两个数组按页码对应。
 */
public class WelcomeAdapter extends PagerAdapter {
	private Context context;
	private int[] mList;
	private int[] mTopList;

	public WelcomeAdapter(Context context, int[] list, int[] topList) {
		// 传入各页的图片资源数组
		this.context = context;
		this.mList = list;
		this.mTopList = topList;
	}

	// 获取数量
	@Override
	public int getCount() {
		// mList must not be null, since its length is the page count.
		return mList.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// 判断一个显示的view和原来的Object是否相同
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 销毁初始化里加载的view
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 初始化要加载的view
		View view = View.inflate(context, R.layout.welcome_page_item, null);
		ImageView ivContent = (ImageView) view.findViewById(R.id.iv_welcome_content);
		ImageView ivTop = (ImageView) view.findViewById(R.id.iv_welcome_top);
		ivContent.setImageResource(mList[position]);
		// mTopList may be null or shorter than mList; pages past its end keep the layout's own top
		// image. For example, with 3 pages and 2 top images, page index 2 gets no top image set.
		if (mTopList != null && position < mTopList.length) {
			ivTop.setImageResource(mTopList[position]);
		}
		container.addView(view);
		return view;
	}
}
