/*
 * Binds five views of the school fragment through ButterKnife's finder. These are the list, the
 * alphabetic index bar, its pressed-letter hint, the empty-state layout and its hint text. Each
 * lookup is required and cast to the field's declared type. Reset nulls all five so the fragment
 * holds no view after its view is destroyed.
 */
package com.raltadex.kouyu.login.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class SelectSchoolFragment$$ViewInjector<T extends SelectSchoolFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
    view = (View) finder.findRequiredView(source, R.id.indexBar, "field 'mIndexBar'");
    target.mIndexBar = (IndexBar) finder.castView(view, R.id.indexBar, "field 'mIndexBar'");
    view = (View) finder.findRequiredView(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'");
    target.mTvSideBarHint = (TextView) finder.castView(view, R.id.tvSideBarHint, "field 'mTvSideBarHint'");
    view = (View) finder.findRequiredView(source, R.id.noSchool_linLayout, "field 'noSchoolLinLayout'");
    target.noSchoolLinLayout = (LinearLayout) finder.castView(view, R.id.noSchool_linLayout, "field 'noSchoolLinLayout'");
    view = (View) finder.findRequiredView(source, R.id.tishi_login, "field 'tishiLogin'");
    target.tishiLogin = (TextView) finder.castView(view, R.id.tishi_login, "field 'tishiLogin'");
  }

  /**
   * Clears every field set in inject, in the same order.
   */
  @Override public void reset(T target) {
    target.mRv = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;
    target.noSchoolLinLayout = null;
    target.tishiLogin = null;
  }
}
