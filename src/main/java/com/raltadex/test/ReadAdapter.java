/*
 * Serves a fixed list of fragments by position.
 */
package com.raltadex.test;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 阅读试卷（及答题助手）页面适配器：按顺序给出内容页和答题卡页两个 Fragment。
 */
public class ReadAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public ReadAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After the activity is re-created, the FragmentManager can hand back a restored fragment
		// instead of the listed one. Storing it keeps the list pointing at the fragment actually
		// shown.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mFragments.set(position, fragment);
		return fragment;
	}
}
