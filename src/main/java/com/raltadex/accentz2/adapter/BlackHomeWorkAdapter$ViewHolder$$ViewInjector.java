/*
 * Binds the row's work_info TextView into a BlackHomeWorkAdapter.ViewHolder, and reset clears it
 * again.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class BlackHomeWorkAdapter$ViewHolder$$ViewInjector<T extends BlackHomeWorkAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this field description if the inflated row has no
    // R.id.work_info.
    view = finder.findRequiredView(source, R.id.work_info, "field 'workInfo'");
    target.workInfo = finder.castView(view, R.id.work_info, "field 'workInfo'");
  }

  @Override public void reset(T target) {
    target.workInfo = null;
  }
}
