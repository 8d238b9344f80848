/*
 * Binds the gradingStatus_textView view to the activity's gradingStatusTextView field for
 * ButterKnife: inject looks it up as a required view and casts it to the field's type, and reset
 * sets the field back to null.
 */
package com.raltadex.accentz2.plaza;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class UserVoiceActivity$$ViewInjector<T extends UserVoiceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gradingStatus_textView, "field 'gradingStatusTextView'");
    target.gradingStatusTextView = finder.castView(view, R.id.gradingStatus_textView, "field 'gradingStatusTextView'");
  }

  @Override public void reset(T target) {
    target.gradingStatusTextView = null;
  }
}
