/*
 * Binds the registration screen's views to a RegisterActivitykouyu instance. inject looks up each
 * required view in source through the ButterKnife Finder, casts it into the matching field, and
 * attaches click listeners. All three clickable views share one callback, target.onViewClicked,
 * which tells them apart by view id. inject must therefore run before that method or any of the
 * bound fields are used, and reset drops the field references afterwards.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.accentz2.view.TimeButton2;
import com.raltadex.kouyu.R;

public class RegisterActivitykouyu$$ViewInjector<T extends RegisterActivitykouyu> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_verificationCode, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_verificationCode, "field 'etVerificationCode'");
    // btn_code is both stored in a field and given a click listener, so one lookup serves both
    // uses, and the description names both for the Finder's failure message.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'et_phoneNumber'");
    target.et_phoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'et_phoneNumber'");
    // back_imgView and register_btn have no field; they are looked up only to attach the shared
    // click handler.
    view = finder.findRequiredView(source, R.id.back_imgView, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'onViewClicked'");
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
   * Only the four stored fields are cleared; click listeners already set on the views stay
   * attached.
   */
  @Override public void reset(T target) {
    target.etVerificationCode = null;
    target.btnCode = null;
    target.titleTextView = null;
    target.et_phoneNumber = null;
  }
}
