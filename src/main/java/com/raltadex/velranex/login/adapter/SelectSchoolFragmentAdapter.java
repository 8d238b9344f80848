/*
 * Pages a list of SchoolFragment instances in a ViewPager, titling each page with that fragment's
 * school type string. Fragments can be given at construction or appended later through
 * setFragments.
 */
package com.raltadex.velranex.login.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltadex.velranex.login.fragment.SchoolFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolFragmentAdapter extends FragmentPagerAdapter {
    private List<SchoolFragment> mBaseFragments = new ArrayList<SchoolFragment>();
    public SelectSchoolFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the given list object itself, so a later setFragments appends to the caller's list.
     */
    public SelectSchoolFragmentAdapter(FragmentManager fm, List<SchoolFragment> fragments) {
        super(fm);
        this.mBaseFragments = fragments;
    }

    /**
     * Appends rather than replaces, and ignores null. FragmentPagerAdapter calls getItem only for
     * positions it has no fragment for yet.
     */
    public void setFragments(List<SchoolFragment> fragments){
        if (fragments != null){
            mBaseFragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragments.get(position);
    }

    @Override
    public int getCount() {
        return mBaseFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBaseFragments.get(position).getSchoolTypeString();
    }

    /**
     * Returns null, so the adapter hands no saved state back to the pager.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
