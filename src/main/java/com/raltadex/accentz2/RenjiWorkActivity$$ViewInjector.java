/*
 * Binds the six views RenjiWorkActivity declares with @InjectView. inject finds each one by its
 * resource id in source and assigns it, cast to the field's type, to the matching field. reset
 * sets every one of those fields back to null.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RenjiWorkActivity$$ViewInjector<T extends com.raltadex.accentz2.RenjiWorkActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is missing from the layout,
   * so every one of these ids must exist in the inflated content view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_textView, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.back_imgView, "field 'home_sm'");
    target.home_sm = finder.castView(view, R.id.back_imgView, "field 'home_sm'");
    view = (View) finder.findRequiredView(source, R.id.right_view, "field 'upload_lessons'");
    target.upload_lessons = finder.castView(view, R.id.right_view, "field 'upload_lessons'");
    view = (View) finder.findRequiredView(source, R.id.lv_data, "field 'lvData'");
    target.lvData = finder.castView(view, R.id.lv_data, "field 'lvData'");
    view = (View) finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
    view = (View) finder.findRequiredView(source, R.id.tv_alertTitle, "field 'tv_alertTitle'");
    target.tv_alertTitle = finder.castView(view, R.id.tv_alertTitle, "field 'tv_alertTitle'");
  }

  /**
   * After reset the target's view fields are null, so they must not be used until inject runs
   * again.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.home_sm = null;
    target.upload_lessons = null;
    target.lvData = null;
    target.vsAlert = null;
    target.tv_alertTitle = null;
  }
}
