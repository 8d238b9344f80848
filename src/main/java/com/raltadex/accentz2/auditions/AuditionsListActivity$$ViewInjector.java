/*
 * Binds AuditionsListActivity's views and clicks. inject looks up the list, the title text and the
 * refresh image by id and stores them in the target's fields. It also gives the refresh and back
 * images debouncing click listeners that both call target.onClick. Each lookup is required, so the
 * layout must already be set when inject runs. reset clears the three fields but leaves the
 * listeners in place.
 */
package com.raltadex.accentz2.auditions;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class AuditionsListActivity$$ViewInjector<T extends AuditionsListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_lv, "field 'lsListView'");
    target.lsListView = finder.castView(view, R.id.list_lv, "field 'lsListView'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_textView, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.right_imgView, "field 'refreshImage' and method 'onClick'");
    target.refreshImage = finder.castView(view, R.id.right_imgView, "field 'refreshImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back image is looked up only to attach its listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.back_imgView, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.lsListView = null;
    target.tv_title = null;
    target.refreshImage = null;
  }
}
