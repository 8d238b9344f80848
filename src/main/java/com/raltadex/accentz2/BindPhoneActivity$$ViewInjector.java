/*
 * Binds the views of BindPhoneActivity's layout into its fields and routes four of them to its
 * single onClick handler. inject must run after the activity's content view is set, because each
 * lookup searches source for a view by id; reset undoes only the field assignments. Every click
 * goes through a DebouncingOnClickListener, so a rapid second tap is dropped before it reaches
 * onClick, which then tells the views apart by id.
 */
package com.raltadex.accentz2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class BindPhoneActivity$$ViewInjector<T extends BindPhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted description when the id is absent
    // from source, so every id here must exist in the layout; castView then converts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onClick'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // The listener is attached to the view itself, so onClick receives the tapped view and
    // switches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.tv_showTitle, "field 'tvShowTitle'");
    target.tvShowTitle = finder.castView(view, R.id.tv_showTitle, "field 'tvShowTitle'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    // btnCode is declared as a TimeButton, so the view behind btn_code must be of that type for
    // castView to succeed.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClick'");
    target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_userCode, "field 'etUserCode'");
    target.etUserCode = finder.castView(view, R.id.et_userCode, "field 'etUserCode'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_parentsPass_checkBox, "field 'registerParentsPassCheckBox'");
    target.registerParentsPassCheckBox = finder.castView(view, R.id.register_parentsPass_checkBox, "field 'registerParentsPassCheckBox'");
    view = finder.findRequiredView(source, R.id.register_user_agreement_checkBox, "field 'registeruseragreementchekbox'");
    target.registeruseragreementchekbox = finder.castView(view, R.id.register_user_agreement_checkBox, "field 'registeruseragreementchekbox'");
    view = finder.findRequiredView(source, R.id.user_agreement, "field 'useragreement' and method 'onClick'");
    target.useragreement = finder.castView(view, R.id.user_agreement, "field 'useragreement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the fields; the click listeners stay on the views and still hold a reference to
   * target.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.titleTextView = null;
    target.tvShowTitle = null;
    target.etPhone = null;
    target.btnCode = null;
    target.etUserCode = null;
    target.btnSubmit = null;
    target.registerParentsPassCheckBox = null;
    target.registeruseragreementchekbox = null;
    target.useragreement = null;
  }
}
