/*
 * Binds the four views of a SelectAreaActivity by resource id into its fields and sends a click on
 * any of them to the activity's single onViewClicked handler. inject lets the base class bind its
 * own views first, then looks up, casts and wires each view in turn. reset clears the same four
 * fields so the activity stops holding the views.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class SelectAreaActivity$$ViewInjector<T extends SelectAreaActivity> extends com.velranex.etesttool.ui.activity.BaseActivity$$ViewInjector<T> {
  /**
   * The views are found under source, and target receives both the field references and the click
   * callbacks.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.selct_provice, "field 'selctProvice' and method 'onViewClicked'");
    target.selctProvice = finder.castView(view, R.id.selct_provice, "field 'selctProvice'");
    // The debouncing listener suppresses closely repeated clicks, so a quick double tap does not
    // start two requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // All four views call the same handler, which tells them apart by the clicked view's id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.selct_city, "field 'selctCity' and method 'onViewClicked'");
    target.selctCity = finder.castView(view, R.id.selct_city, "field 'selctCity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only the fields are cleared; the listeners set in inject stay attached to the views.
    target.selctProvice = null;
    target.selctCity = null;
    target.btnBack = null;
    target.btnConfirm = null;
  }
}
