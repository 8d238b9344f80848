/*
 * Binds AgreementActivity's three views: inject finds each required ID through ButterKnife's
 * Finder, casts it to the field's type and assigns it, and reset sets the same fields back to
 * null.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class AgreementActivity$$ViewInjector<T extends com.raltadex.accentz2.AgreementActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is missing from the layout, and the quoted field name
    // appears in that error message.
    view = (View) finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = (TextView) finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view = (View) finder.findRequiredView(source, R.id.btn_noAgreement, "field 'btnNoAgreement'");
    target.btnNoAgreement = (Button) finder.castView(view, R.id.btn_noAgreement, "field 'btnNoAgreement'");
    view = (View) finder.findRequiredView(source, R.id.btn_agreement_start, "field 'btnAgreementStart'");
    target.btnAgreementStart = (Button) finder.castView(view, R.id.btn_agreement_start, "field 'btnAgreementStart'");
  }

  @Override public void reset(T target) {
    target.tvAgreement = null;
    target.btnNoAgreement = null;
    target.btnAgreementStart = null;
  }
}
