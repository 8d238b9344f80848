/*
 * Connects LoginActivity's view fields and click handlers to the inflated layout, after the base
 * injector has handled the inherited fields. inject looks up each required view by resource id and
 * casts it into the matching field. For five of the views it also attaches a debouncing listener
 * that forwards the click to the activity's single onViewClicked method. reset nulls the same ten
 * fields after the base reset. inject can only find the views once the layout is in place, so it
 * has to run after setContentView.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends BaseActivity$$ViewInjector<T> {
    /**
     * Calling super first binds the base activity's fields before this class's own fields, so the
     * parent's fields are already set when these lookups run.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        // One local reference is reused for every lookup; it only has to hold each view long
        // enough to cast it and, where needed, to attach a listener.
        View view;
        // The description string is what ButterKnife reports if no view with this id exists in the
        // layout, so it names the field that could not be bound.
        view = finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'");
        target.etLoginPhone = finder.castView(view, R.id.et_login_phone, "field 'etLoginPhone'");
        view = finder.findRequiredView(source, R.id.et_login_captcha, "field 'etLoginCaptcha'");
        target.etLoginCaptcha = finder.castView(view, R.id.et_login_captcha, "field 'etLoginCaptcha'");
        // The description names both the field and the method because this view receives a field
        // binding and a click listener.
        view = finder.findRequiredView(source, R.id.btn_login_get_captcha, "field 'btnLoginGetCaptcha' and method 'onViewClicked'");
        target.btnLoginGetCaptcha = finder.castView(view, R.id.btn_login_get_captcha, "field 'btnLoginGetCaptcha'");
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap on the button does not send two captcha requests.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0) {
                        // All five listeners forward to the same target method, which tells the
                        // views apart by switching on view.getId().
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_login_activation_code, "field 'etLoginActivationCode'");
        target.etLoginActivationCode = finder.castView(view, R.id.et_login_activation_code, "field 'etLoginActivationCode'");
        view = finder.findRequiredView(source, R.id.btn_login_login, "field 'btnLoginLogin' and method 'onViewClicked'");
        target.btnLoginLogin = finder.castView(view, R.id.btn_login_login, "field 'btnLoginLogin'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_login_experience, "field 'tvLoginExperience' and method 'onViewClicked'");
        target.tvLoginExperience = finder.castView(view, R.id.tv_login_experience, "field 'tvLoginExperience'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_login_get_activation_code, "field 'tvLoginGetActivationCode' and method 'onViewClicked'");
        target.tvLoginGetActivationCode = finder.castView(view, R.id.tv_login_get_activation_code, "field 'tvLoginGetActivationCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.selct_version, "field 'selctVersion' and method 'onViewClicked'");
        target.selctVersion = finder.castView(view, R.id.selct_version, "field 'selctVersion'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The privacy text and the checkbox get fields but no click listener here: the links
        // inside the text are handled by the spans the activity sets on them.
        view = finder.findRequiredView(source, R.id.tv_login_privacy, "field 'tvLoginPrivacy'");
        target.tvLoginPrivacy = finder.castView(view, R.id.tv_login_privacy, "field 'tvLoginPrivacy'");
        view = finder.findRequiredView(source, R.id.cb_login_privacy, "field 'cbLoginPrivacy'");
        target.cbLoginPrivacy = finder.castView(view, R.id.cb_login_privacy, "field 'cbLoginPrivacy'");
    }

    /**
     * Only the field references are cleared; the listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        super.reset(target);

        target.etLoginPhone = null;
        target.etLoginCaptcha = null;
        target.btnLoginGetCaptcha = null;
        target.etLoginActivationCode = null;
        target.btnLoginLogin = null;
        target.tvLoginExperience = null;
        target.tvLoginGetActivationCode = null;
        target.selctVersion = null;
        target.tvLoginPrivacy = null;
        target.cbLoginPrivacy = null;
    }
}
