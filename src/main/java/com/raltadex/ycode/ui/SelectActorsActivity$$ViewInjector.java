/*
 * Copies the view with id leftTitle_textView from the source into the target's leftTitleTextView,
 * failing if it is absent or not a TextView; reset clears that field again.
 */
package com.raltadex.ycode.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class SelectActorsActivity$$ViewInjector<T extends SelectActorsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.leftTitle_textView, "field 'leftTitleTextView'");
    target.leftTitleTextView = (TextView) finder.castView(view, R.id.leftTitle_textView, "field 'leftTitleTextView'");
  }

  @Override public void reset(T target) {
    target.leftTitleTextView = null;
  }
}
