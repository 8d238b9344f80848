/*
 * Connects the activity's layout views to its fields. inject looks up each required view by id in
 * the source, casts it into the matching field and routes grid item clicks to the activity's own
 * handler. reset clears the same four fields so the views are no longer held.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class ChooseFileListActivity$$ViewInjector<T extends ChooseFileListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing grid view fails with
    // a message that mentions both bindings.
    view = finder.findRequiredView(source, R.id.gv_grid, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.gv_grid, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // All four arguments are passed on unchanged, so the activity sees the same position and
          // id that the grid reported.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_textView, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.back_imgView, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
    target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
  }

  /**
   * Nulls exactly the fields that inject filled; the click listener stays on the grid view itself.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.tv_title = null;
    target.iv_back = null;
    target.tv_confirm = null;
  }
}
