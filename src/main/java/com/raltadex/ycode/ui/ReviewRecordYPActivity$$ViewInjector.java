/*
 * Binds the three animated image views of ReviewRecordYPActivity for ButterKnife. inject looks up
 * each required view by resource id in the given source and casts it into the matching target
 * field, and reset sets those same fields back to null.
 */
package com.raltadex.ycode.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class ReviewRecordYPActivity$$ViewInjector<T extends ReviewRecordYPActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.starbg_imaView, "field 'starbgImaView'");
    target.starbgImaView = finder.castView(view, R.id.starbg_imaView, "field 'starbgImaView'");
    view = finder.findRequiredView(source, R.id.blue_circle_imaView, "field 'blueCircleImaView'");
    target.blueCircleImaView = finder.castView(view, R.id.blue_circle_imaView, "field 'blueCircleImaView'");
    view = finder.findRequiredView(source, R.id.dubbing_complete_teacher_imaView, "field 'dubbingCompleteTeacherImaView'");
    target.dubbingCompleteTeacherImaView = finder.castView(view, R.id.dubbing_complete_teacher_imaView, "field 'dubbingCompleteTeacherImaView'");
  }

  /**
   * Must clear exactly the fields that inject assigns, so a view added to one method needs adding
   * to the other.
   */
  @Override public void reset(T target) {
    target.starbgImaView = null;
    target.blueCircleImaView = null;
    target.dubbingCompleteTeacherImaView = null;
  }
}
