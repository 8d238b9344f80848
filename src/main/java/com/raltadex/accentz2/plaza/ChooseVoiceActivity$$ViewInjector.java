/*
 * Wires ChooseVoiceActivity's views from a layout. It looks up the list, the right-side image and
 * the title text by id and stores them in the target's fields. It routes list item clicks to
 * onItemClick with the row position, and clicks on home_sm to onBack. reset clears the three
 * stored fields; home_sm has only a click binding and is never stored.
 */
package com.raltadex.accentz2.plaza;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class ChooseVoiceActivity$$ViewInjector<T extends ChooseVoiceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ls_view, "field 'ls_view' and method 'onItemClick'");
    target.ls_view = finder.castView(view, R.id.ls_view, "field 'ls_view'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the parent, row view and row id are dropped.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.upload_lessons, "field 'iv_right_img'");
    target.iv_right_img = finder.castView(view, R.id.upload_lessons, "field 'iv_right_img'");
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title_text, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.home_sm, "method 'onBack'");
    // ButterKnife's debouncing listener drops a second click posted in the same frame, so a double
    // tap calls onBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack();
        }
      });
  }

  @Override public void reset(T target) {
    target.ls_view = null;
    target.iv_right_img = null;
    target.tv_title = null;
  }
}
