/*
 * Binds the register screen's views to the activity's fields and sends four of its clicks to one
 * shared handler. inject looks up each view by id, casts it to the field's type and assigns it.
 * The code button, the school label, the register button and the back image each get a debouncing
 * listener that calls onViewClicked, and that method then switches on the view id. reset later
 * nulls the field references but leaves the listeners on the views.
 */
package com.raltadex.ekt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.accentz2.view.TimeButton3;
import com.raltadex.kouyu.R;

public class EKTKouyuRegisterActivity$$ViewInjector<T extends EKTKouyuRegisterActivity> implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws instead of returning null when the id is missing from the
		// layout, so every assignment below can rely on a real view. The quoted text only names
		// the field and method in that error.
		view = (View) finder.findRequiredView(source, R.id.et_verificationCode, "field 'etVerificationCode'");
		target.etVerificationCode = finder.castView(view, R.id.et_verificationCode, "field 'etVerificationCode'");
		view = (View) finder.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
		target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
		// DebouncingOnClickListener ignores a second tap that arrives before the first one has
		// been handled, so one quick double tap produces a single onViewClicked call.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View view) {
					target.onViewClicked(view);
				}
			});
		view = (View) finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
		target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
		view = (View) finder.findRequiredView(source, R.id.et_phoneNumber, "field 'et_phoneNumber'");
		target.et_phoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'et_phoneNumber'");
		view = (View) finder.findRequiredView(source, R.id.selectSchool_tView, "field 'selectSchoolTView' and method 'onViewClicked'");
		target.selectSchoolTView = finder.castView(view, R.id.selectSchool_tView, "field 'selectSchoolTView'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View view) {
					target.onViewClicked(view);
				}
			});
		view = (View) finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onViewClicked'");
		target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View view) {
					target.onViewClicked(view);
				}
			});
		view = (View) finder.findRequiredView(source, R.id.confirmPassword_editPassword, "field 'confirmPasswordEditPassword'");
		target.confirmPasswordEditPassword = finder.castView(view, R.id.confirmPassword_editPassword, "field 'confirmPasswordEditPassword'");
		// The back image is only looked up to get a listener and has no field, so reset has
		// nothing to clear for it.
		view = (View) finder.findRequiredView(source, R.id.back_imgView, "method 'onViewClicked'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View view) {
					target.onViewClicked(view);
				}
			});
	}

	@Override public void reset(T target) {
		target.etVerificationCode = null;
		target.btnCode = null;
		target.titleTextView = null;
		target.et_phoneNumber = null;
		target.selectSchoolTView = null;
		target.registerBtn = null;
		target.confirmPasswordEditPassword = null;
	}
}
