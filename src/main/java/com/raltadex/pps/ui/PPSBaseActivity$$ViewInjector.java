/*
 * Binds PPSBaseActivity's six view fields to their views by resource id and clears them again.
 * inject looks up each id with findRequiredView, which fails if the view is absent, then casts it
 * to the field's type with castView. reset sets the same six fields back to null.
 */
package com.raltadex.pps.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class PPSBaseActivity$$ViewInjector<T extends com.raltadex.pps.ui.PPSBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the target field and is used only in the error message when the id
    // is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.layout_pps_title, "field 'layoutPpsTitle'");
    target.layoutPpsTitle = (RelativeLayout) finder.castView(view, R.id.layout_pps_title, "field 'layoutPpsTitle'");
    view = finder.findRequiredView(source, R.id.layout_pps_content, "field 'layoutPpsContent'");
    target.layoutPpsContent = (RelativeLayout) finder.castView(view, R.id.layout_pps_content, "field 'layoutPpsContent'");
    view = finder.findRequiredView(source, R.id.layout_pps_bottom, "field 'layoutPpsBottom'");
    target.layoutPpsBottom = (RelativeLayout) finder.castView(view, R.id.layout_pps_bottom, "field 'layoutPpsBottom'");
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.back_imgView, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = (TextView) finder.castView(view, R.id.title_textView, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.right_view, "field 'ivTitleRight'");
    target.ivTitleRight = (ImageView) finder.castView(view, R.id.right_view, "field 'ivTitleRight'");
  }

  /**
   * After reset, the base activity's title and bar fields are null and must not be used until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.layoutPpsTitle = null;
    target.layoutPpsContent = null;
    target.layoutPpsBottom = null;
    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.ivTitleRight = null;
  }
}
