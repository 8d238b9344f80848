/*
 * Binds the four TextViews of MyHomeworkAdapter.ViewHolder to views found by id in a given source,
 * and clears them again on reset.
 */
package com.velranex.etesttool.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class MyHomeworkAdapter$ViewHolder$$ViewInjector<T extends MyHomeworkAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up with findRequiredView, which fails with an error naming the quoted
   * field if the id is absent. castView then casts the view to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.startTime_tView, "field 'startTimeTView'");
    target.startTimeTView = finder.castView(view, R.id.startTime_tView, "field 'startTimeTView'");
    view = finder.findRequiredView(source, R.id.stopTime_tView, "field 'stopTimeTView'");
    target.stopTimeTView = finder.castView(view, R.id.stopTime_tView, "field 'stopTimeTView'");
    view = finder.findRequiredView(source, R.id.homeworkType_tView, "field 'homeworkTypeTView'");
    target.homeworkTypeTView = finder.castView(view, R.id.homeworkType_tView, "field 'homeworkTypeTView'");
    view = finder.findRequiredView(source, R.id.homeworkStatus_tView, "field 'homeworkStatusTView'");
    target.homeworkStatusTView = finder.castView(view, R.id.homeworkStatus_tView, "field 'homeworkStatusTView'");
  }

  /**
   * Nulls every bound field so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.startTimeTView = null;
    target.stopTimeTView = null;
    target.homeworkTypeTView = null;
    target.homeworkStatusTView = null;
  }
}
