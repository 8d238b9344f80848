/*
 * Wires AllBookListActivity's views when inject runs. It stores the title text view in the
 * activity's field. It also routes clicks on two buttons to the activity's onViewClicked through
 * debouncing listeners. findRequiredView throws if an id is absent, so the layout must contain all
 * three ids.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class AllBookListActivity$$ViewInjector<T extends AllBookListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.baseSoundMark_rioBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_content_4, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the title field is cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.titleTextView = null;
  }
}
