/*
 * Binds the profile screen's views to MyInfoFragment fields and routes their clicks to it. inject
 * looks up each required view by id in source, casts it to the field's declared type and stores it
 * on target. Seven of those views also get a debouncing click listener that forwards to
 * target.onViewClick, which switches on the view id. reset only nulls the fields again, so inject
 * must run on an inflated layout before any field is read.
 */
package com.velranex.etesttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

/**
 * The type parameter lets one binder serve MyInfoFragment or any subclass, since it touches only
 * the fields and the onViewClick method declared there.
 */
public class MyInfoFragment$$ViewInjector<T extends com.velranex.etesttool.ui.fragment.MyInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * Fails fast: findRequiredView throws if an id is absent from source, and the quoted string
   * names the field or method in that error. Renaming an id in the layout therefore breaks binding
   * when the view is created, rather than leaving a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for each lookup. Each cast follows its own lookup, so a
    // listener set just below attaches to the same view that was just assigned.
    view = finder.findRequiredView(source, R.id.iv_home_info_head, "field 'ivHomeInfoHead'");
    target.ivHomeInfoHead = (android.widget.ImageView) finder.castView(view, R.id.iv_home_info_head, "field 'ivHomeInfoHead'");
    view = finder.findRequiredView(source, R.id.tv_home_info_phone, "field 'tvHomeInfoPhone' and method 'onViewClick'");
    target.tvHomeInfoPhone = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_phone, "field 'tvHomeInfoPhone'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls onViewClick only once. p0 is the clicked view, and its
    // id picks the branch in onViewClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_info_wangka, "field 'tvHomeInfoWangka' and method 'onViewClick'");
    target.tvHomeInfoWangka = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_wangka, "field 'tvHomeInfoWangka'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_info_wangka_get, "field 'tvHomeInfoWangkaGet' and method 'onViewClick'");
    target.tvHomeInfoWangkaGet = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_wangka_get, "field 'tvHomeInfoWangkaGet'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_info_scores, "field 'tvHomeInfoScores' and method 'onViewClick'");
    target.tvHomeInfoScores = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_scores, "field 'tvHomeInfoScores'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_info_update, "field 'tvHomeInfoUpdate' and method 'onViewClick'");
    target.tvHomeInfoUpdate = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_update, "field 'tvHomeInfoUpdate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    // The cache label and value TextViews get no listener; taps on the cache row are caught by its
    // RelativeLayout below.
    view = finder.findRequiredView(source, R.id.label_home_info_cache, "field 'labelHomeInfoCache'");
    target.labelHomeInfoCache = (android.widget.TextView) finder.castView(view, R.id.label_home_info_cache, "field 'labelHomeInfoCache'");
    view = finder.findRequiredView(source, R.id.tv_home_info_cache, "field 'tvHomeInfoCache'");
    target.tvHomeInfoCache = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_cache, "field 'tvHomeInfoCache'");
    view = finder.findRequiredView(source, R.id.rl_home_info_cache, "field 'rlHomeInfoCache' and method 'onViewClick'");
    target.rlHomeInfoCache = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_home_info_cache, "field 'rlHomeInfoCache'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.label_home_info_version, "field 'labelHomeInfoVersion'");
    target.labelHomeInfoVersion = (android.widget.TextView) finder.castView(view, R.id.label_home_info_version, "field 'labelHomeInfoVersion'");
    view = finder.findRequiredView(source, R.id.tv_home_info_version, "field 'tvHomeInfoVersion'");
    target.tvHomeInfoVersion = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_version, "field 'tvHomeInfoVersion'");
    // The version row is bound but gets no click listener, unlike the cache row.
    view = finder.findRequiredView(source, R.id.rl_home_info_version, "field 'rlHomeInfoVersion'");
    target.rlHomeInfoVersion = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_home_info_version, "field 'rlHomeInfoVersion'");
    view = finder.findRequiredView(source, R.id.tv_home_info_logout, "field 'tvHomeInfoLogout' and method 'onViewClick'");
    target.tvHomeInfoLogout = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_logout, "field 'tvHomeInfoLogout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    // tvclass gets no listener; the fragment only toggles its visibility and sets its text.
    view = finder.findRequiredView(source, R.id.tv_home_info_class, "field 'tvclass'");
    target.tvclass = (android.widget.TextView) finder.castView(view, R.id.tv_home_info_class, "field 'tvclass'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to a discarded view hierarchy.
   * Listeners set in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.ivHomeInfoHead = null;
    target.tvHomeInfoPhone = null;
    target.tvHomeInfoWangka = null;
    target.tvHomeInfoWangkaGet = null;
    target.tvHomeInfoScores = null;
    target.tvHomeInfoUpdate = null;
    target.labelHomeInfoCache = null;
    target.tvHomeInfoCache = null;
    target.rlHomeInfoCache = null;
    target.labelHomeInfoVersion = null;
    target.tvHomeInfoVersion = null;
    target.rlHomeInfoVersion = null;
    target.tvHomeInfoLogout = null;
    target.tvclass = null;
  }
}
