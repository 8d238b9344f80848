/*
 * Binds the agreement screen's views for ButterKnife on top of the base screen's bindings. Each
 * found view is stored in the matching field of AgreementActivity, and taps on both buttons and on
 * the privacy text are routed to its onViewClick. inject runs the parent binding first, so the
 * optional back-button listener is set before these. reset clears the same four fields after the
 * parent reset.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class AgreementActivity$$ViewInjector<T extends AgreementActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field and method description if the layout lacks this
    // id, so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.btn_privacy_agree_no, "field 'btnPrivacyAgreeNo' and method 'onViewClick'");
    target.btnPrivacyAgreeNo = finder.castView(view, R.id.btn_privacy_agree_no, "field 'btnPrivacyAgreeNo'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap calls onViewClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_privacy_agree_yes, "field 'btnPrivacyAgreeYes' and method 'onViewClick'");
    target.btnPrivacyAgreeYes = finder.castView(view, R.id.btn_privacy_agree_yes, "field 'btnPrivacyAgreeYes'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClick(view);
        }
      });
    // This view only gets a field; no click handler is attached to it.
    view = finder.findRequiredView(source, R.id.ll_agreement_bottom, "field 'llAgreementBottom'");
    target.llAgreementBottom = finder.castView(view, R.id.ll_agreement_bottom, "field 'llAgreementBottom'");
    view = finder.findRequiredView(source, R.id.tv_privacy_content, "field 'tvPrivacyContent' and method 'onViewClick'");
    target.tvPrivacyContent = finder.castView(view, R.id.tv_privacy_content, "field 'tvPrivacyContent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClick(view);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.btnPrivacyAgreeNo = null;
    target.btnPrivacyAgreeYes = null;
    target.llAgreementBottom = null;
    target.tvPrivacyContent = null;
  }
}
