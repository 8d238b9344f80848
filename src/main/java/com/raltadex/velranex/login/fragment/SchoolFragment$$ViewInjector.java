/*
 * Binds the five view fields of SchoolFragment from its layout by id: the list, the index bar, the
 * index hint text, the empty-state panel and its hint text. Each lookup fails with the quoted
 * field description when its id is missing.
 */
package com.raltadex.velranex.login.fragment;

import android.view.View;

import com.raltadex.kouyu.R;

public class SchoolFragment$$ViewInjector<T extends com.raltadex.velranex.login.fragment.SchoolFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.indexBar, "field 'mIndexBar'");
        target.mIndexBar = finder.castView(view, R.id.indexBar, "field 'mIndexBar'");
        view = finder.findRequiredView(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'");
        target.mTvSideBarHint = finder.castView(view, R.id.tvSideBarHint, "field 'mTvSideBarHint'");
        view = finder.findRequiredView(source, R.id.noSchool_linLayout, "field 'noSchoolLinLayout'");
        target.noSchoolLinLayout = finder.castView(view, R.id.noSchool_linLayout, "field 'noSchoolLinLayout'");
        view = finder.findRequiredView(source, R.id.tishi_login, "field 'tishiLogin'");
        target.tishiLogin = finder.castView(view, R.id.tishi_login, "field 'tishiLogin'");
    }

    /**
     * Called through ButterKnife.reset from onDestroyView; SchoolFragment.setmDatas checks these
     * fields for null to skip view updates once the view is gone.
     */
    @Override public void reset(T target) {
        target.mRv = null;
        target.mIndexBar = null;
        target.mTvSideBarHint = null;
        target.noSchoolLinLayout = null;
        target.tishiLogin = null;
    }
}
