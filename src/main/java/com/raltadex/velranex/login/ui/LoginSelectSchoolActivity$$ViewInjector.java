/*
 * Wires LoginSelectSchoolActivity to its layout for ButterKnife. inject looks up each view by id
 * in source and casts it into the matching field on target. It also gives four of the views a
 * debouncing click listener that calls target.onViewClicked. reset nulls the five fields again.
 */
package com.raltadex.velranex.login.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * The bound on T lets the injector assign the activity's package-private fields directly.
 */
public class LoginSelectSchoolActivity$$ViewInjector<T extends LoginSelectSchoolActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string in its message when the id is absent, so
    // a layout without this view stops injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // The debouncing listener drops clicks that arrive before the previous one has been
    // dispatched, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editFun_imgView, "field 'editFunImgView' and method 'onViewClicked'");
    target.editFunImgView = finder.castView(view, R.id.editFun_imgView, "field 'editFunImgView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_editText, "field 'searchEditTextView' and method 'onViewClicked'");
    target.searchEditTextView = finder.castView(view, R.id.search_editText, "field 'searchEditTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pagerTitle_tabLayout, "field 'pagerTitleTabLayout'");
    target.pagerTitleTabLayout = finder.castView(view, R.id.pagerTitle_tabLayout, "field 'pagerTitleTabLayout'");
    view = finder.findRequiredView(source, R.id.telephoneConsultation_linLayout, "field 'telephoneConsultationLinLayout'");
    target.telephoneConsultationLinLayout = finder.castView(view, R.id.telephoneConsultation_linLayout, "field 'telephoneConsultationLinLayout'");
    // This view only gets a click listener; no field on target holds it.
    view = finder.findRequiredView(source, R.id.telephone_4000160066_tView, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.editFunImgView = null;
    target.searchEditTextView = null;
    target.pagerTitleTabLayout = null;
    target.telephoneConsultationLinLayout = null;
  }
}
