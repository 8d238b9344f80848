/*
 * ButterKnife injector that fills ReleaseActivity's annotated view fields: inject looks up each
 * required view by id in the source and casts it to the field's type, and reset clears the same
 * five fields to null.
 */
package com.raltadex.ycode.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class ReleaseActivity$$ViewInjector<T extends ReleaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted field name is what
    // the failure message shows.
    view = finder.findRequiredView(source, R.id.dubbing_level_bg_imgView, "field 'dubbingLevelBgImgView'");
    target.dubbingLevelBgImgView = finder.castView(view, R.id.dubbing_level_bg_imgView, "field 'dubbingLevelBgImgView'");
    view = finder.findRequiredView(source, R.id.dubbing_level_imgView, "field 'dubbingLevelImgView'");
    target.dubbingLevelImgView = finder.castView(view, R.id.dubbing_level_imgView, "field 'dubbingLevelImgView'");
    view = finder.findRequiredView(source, R.id.dubbing_level_textView, "field 'dubbingLevelTextView'");
    target.dubbingLevelTextView = finder.castView(view, R.id.dubbing_level_textView, "field 'dubbingLevelTextView'");
    view = finder.findRequiredView(source, R.id.hint_submitSuccess_tv2, "field 'hintSubmitSuccessTv2'");
    target.hintSubmitSuccessTv2 = finder.castView(view, R.id.hint_submitSuccess_tv2, "field 'hintSubmitSuccessTv2'");
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport'");
    target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'");
  }

  /**
   * Nulls the references so the views are no longer reachable through the target after unbinding.
   */
  @Override public void reset(T target) {
    target.dubbingLevelBgImgView = null;
    target.dubbingLevelImgView = null;
    target.dubbingLevelTextView = null;
    target.hintSubmitSuccessTv2 = null;
    target.tvReport = null;
  }
}
