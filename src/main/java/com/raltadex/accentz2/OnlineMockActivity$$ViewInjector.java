/*
 * Binds the activity's annotated view fields to views looked up by resource id and sends clicks
 * from three of those views to the activity's single onClick method; reset clears the same fields
 * again. Every lookup is a required one, so the layout must contain each bound id before inject
 * runs. The activity's onClick then switches on the view id to tell the three sources apart.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * Generic over the activity type so it can fill the package-private fields of OnlineMockActivity
 * or a subclass of it.
 */
public class OnlineMockActivity$$ViewInjector<T extends OnlineMockActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failed lookup reports what needed
    // the view; this view is stored and also given a listener.
    view = finder.findRequiredView(source, R.id.right_view, "field 'iv_right' and method 'onClick'");
    target.iv_right = finder.castView(view, R.id.right_view, "field 'iv_right'");
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick, so one double tap
    // does not start preDownload twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_textView, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
    view = finder.findRequiredView(source, R.id.vs_alert_loading, "field 'vsAlertLoading'");
    target.vsAlertLoading = finder.castView(view, R.id.vs_alert_loading, "field 'vsAlertLoading'");
    view = finder.findRequiredView(source, R.id.tv_alertTitle, "field 'tv_alertTitle'");
    target.tv_alertTitle = finder.castView(view, R.id.tv_alertTitle, "field 'tv_alertTitle'");
    view = finder.findRequiredView(source, R.id.tv_alertBody, "field 'tv_alertBody'");
    target.tv_alertBody = finder.castView(view, R.id.tv_alertBody, "field 'tv_alertBody'");
    view = finder.findRequiredView(source, R.id.tv_alertMsg, "field 'tv_alertMsg'");
    target.tv_alertMsg = finder.castView(view, R.id.tv_alertMsg, "field 'tv_alertMsg'");
    view = finder.findRequiredView(source, R.id.reloadButton, "field 'reloadButton' and method 'onClick'");
    target.reloadButton = finder.castView(view, R.id.reloadButton, "field 'reloadButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_loadingTitle, "field 'tv_lodingTitle'");
    target.tv_lodingTitle = finder.castView(view, R.id.tv_loadingTitle, "field 'tv_lodingTitle'");
    view = finder.findRequiredView(source, R.id.my_progress, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.my_progress, "field 'pb_loading'");
    // The back image has no field and only gets a listener, which is why reset has nothing to
    // clear for it.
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

  /**
   * Nulls every field that inject set, so the activity keeps no view references after teardown;
   * the listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.iv_right = null;
    target.tv_title = null;
    target.vsAlert = null;
    target.vsAlertLoading = null;
    target.tv_alertTitle = null;
    target.tv_alertBody = null;
    target.tv_alertMsg = null;
    target.reloadButton = null;
    target.tv_lodingTitle = null;
    target.pb_loading = null;
  }
}
