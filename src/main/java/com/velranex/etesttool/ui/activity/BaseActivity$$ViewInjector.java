/*
 * Binds the shared title-bar back button for every BaseActivity. If the layout has iv_title_left,
 * a debounced click calls onBackClick; layouts without it are skipped because the lookup is
 * optional. reset has nothing to clear, since no field is stored.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class BaseActivity$$ViewInjector<T extends BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.iv_title_left, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0) {
            target.onBackClick();
          }
        });
    }
  }

  @Override public void reset(T target) {
  }
}
