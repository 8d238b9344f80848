/*
 * Binds LoginActivity's two scan-login views. Each view is found in the source, cast into its
 * target field, and given a debouncing click listener that forwards to onViewClicked. reset nulls
 * both fields so the activity no longer holds the views.
 */
package com.raltadex.kouyu.login.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class LoginActivity$$ViewInjector<T extends com.raltadex.kouyu.login.ui.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so both ids must
    // exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.scanCodeLogin_des_imgView, "field 'scanCodeLoginDesImgView' and method 'onViewClicked'");
    target.scanCodeLoginDesImgView = (RelativeLayout) finder.castView(view, R.id.scanCodeLogin_des_imgView, "field 'scanCodeLoginDesImgView'");
    // DebouncingOnClickListener drops taps that arrive too close together, so a quick double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.scanCodeLogin_tView, "field 'scanCodeLoginTView' and method 'onViewClicked'");
    target.scanCodeLoginTView = (TextView) finder.castView(view, R.id.scanCodeLogin_tView, "field 'scanCodeLoginTView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.scanCodeLoginDesImgView = null;
    target.scanCodeLoginTView = null;
  }
}
