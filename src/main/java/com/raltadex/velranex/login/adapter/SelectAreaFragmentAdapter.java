/*
 * Pages the area-selection fragments in a ViewPager straight from a list the caller owns. The
 * caller adds or removes fragments and then calls notifyDataSetChanged. Each page's tab title
 * comes from its fragment.
 */
package com.raltadex.velranex.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltadex.velranex.login.fragment.SelectAreaFragment;

import java.util.List;

/**
 * 地区选择（省、市、区县、学校）的分页适配器。页面列表由调用方持有并增删，
 * 之后调用 notifyDataSetChanged 刷新；被替换的页面按位置重新创建。
 */
public class SelectAreaFragmentAdapter extends FragmentStatePagerAdapter {
    private List<SelectAreaFragment> mFragments;

    public SelectAreaFragmentAdapter(FragmentManager fm, List<SelectAreaFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list shows no pages; getItem and getPageTitle still expect a position inside a
        // non-null list.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 页面可能被移除或替换，让 ViewPager 重新取页
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitleString();
    }
}
