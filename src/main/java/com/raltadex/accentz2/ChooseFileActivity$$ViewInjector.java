/*
 * Binds ChooseFileActivity's views by id. The list becomes ls_view and forwards item taps to
 * onItemClick, the title view becomes tvTitle, and the back and upload views forward clicks to
 * onViewClicked. reset drops the two field references.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class ChooseFileActivity$$ViewInjector<T extends ChooseFileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so every view bound
    // here must exist in the layout.
    view = finder.findRequiredView(source, R.id.list, "field 'ls_view' and method 'onItemClick'");
    target.ls_view = finder.castView(view, R.id.list, "field 'ls_view'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_textView, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.back_imgView, "method 'onViewClicked'");
    // A DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_upload, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.ls_view = null;
    target.tvTitle = null;
  }
}
