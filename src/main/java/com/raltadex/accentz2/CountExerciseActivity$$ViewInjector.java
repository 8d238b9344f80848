/*
 * Binds the activity's user-level text view: inject looks up the required view by its id in the
 * source, casts it and assigns it to the target's field, and reset sets that field back to null.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class CountExerciseActivity$$ViewInjector<T extends CountExerciseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userLevel_tView, "field 'userLevelTView'");
    target.userLevelTView = finder.castView(view, R.id.userLevel_tView, "field 'userLevelTView'");
  }

  @Override public void reset(T target) {
    target.userLevelTView = null;
  }
}
