/*
 * Binds OnlineMockListActivity's list, title and alert views by id, and routes clicks on the back
 * and right title-bar icons to its onClick. Each lookup uses findRequiredView, which throws when
 * the layout lacks the id, so the layout must contain all five views. reset clears the three view
 * fields.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class OnlineMockListActivity$$ViewInjector<T extends com.raltadex.accentz2.OnlineMockListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.ls_view, "field 'lsListView'");
      target.lsListView = (ListView) finder.castView(view, R.id.ls_view, "field 'lsListView'");
      view = finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
      target.tv_title = (TextView) finder.castView(view, R.id.title_textView, "field 'tv_title'");
      view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
      target.vsAlert = (RelativeLayout) finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
      view = finder.findRequiredView(source, R.id.back_imgView, "method 'onClick'");
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // does not finish the screen or refetch twice.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
      // The right icon shares the same handler; onClick tells the two apart by view id.
      view = finder.findRequiredView(source, R.id.right_view, "method 'onClick'");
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
      target.vsAlert = null;
    }
  }
