/*
 * Binds HomeActivity's view fields and its title-icon click handler to views found in the source
 * through the ButterKnife finder, after the superclass has bound its own. Each lookup uses
 * findRequiredView, so a missing id fails with the description string that names the field (and
 * method) involved. reset undoes the same bindings by clearing every field that inject set, so the
 * pair must stay in step when a view is added or removed.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class HomeActivity$$ViewInjector<T extends HomeActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Superclass bindings run first so the base activity's fields are ready before any of
    // HomeActivity's are assigned.
    super.inject(finder, target, source);

    View view;
    // One found view serves both the field and the click binding, which is why the description
    // mentions both in case the lookup fails.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClick'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    // The debouncing listener ignores further clicks until the current one has been handled, then
    // forwards the view to onViewClick, which switches on its id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = finder.castView(view, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    // Same pattern as the left icon: the right icon shares the onViewClick handler and is told
    // apart there by its id.
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClick'");
    target.ivTitleRight = finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_home_content, "field 'flHomeContent'");
    target.flHomeContent = finder.castView(view, R.id.fl_home_content, "field 'flHomeContent'");
    view = finder.findRequiredView(source, R.id.rb_home_1, "field 'rbHome1'");
    target.rbHome1 = finder.castView(view, R.id.rb_home_1, "field 'rbHome1'");
    view = finder.findRequiredView(source, R.id.rb_home_2, "field 'rbHome2'");
    target.rbHome2 = finder.castView(view, R.id.rb_home_2, "field 'rbHome2'");
    view = finder.findRequiredView(source, R.id.rb_home_3, "field 'rbHome3'");
    target.rbHome3 = finder.castView(view, R.id.rb_home_3, "field 'rbHome3'");
    view = finder.findRequiredView(source, R.id.rb_home_4, "field 'rbHome4'");
    target.rbHome4 = finder.castView(view, R.id.rb_home_4, "field 'rbHome4'");
    view = finder.findRequiredView(source, R.id.rg_home, "field 'rgHome'");
    target.rgHome = finder.castView(view, R.id.rg_home, "field 'rgHome'");
    view = finder.findRequiredView(source, R.id.rb_home5, "field 'rbHome5'");
    target.rbHome5 = finder.castView(view, R.id.rb_home5, "field 'rbHome5'");
  }

  /**
   * Nulls exactly the fields set in inject so the activity stops holding references to its views
   * after unbinding.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.flHomeContent = null;
    target.rbHome1 = null;
    target.rbHome2 = null;
    target.rbHome3 = null;
    target.rbHome4 = null;
    target.rgHome = null;
    target.rbHome5 = null;
  }
}
