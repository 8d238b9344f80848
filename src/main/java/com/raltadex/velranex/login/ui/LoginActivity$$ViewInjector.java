/*
 * Binds two views from the LoginActivity layout to its fields and sends their clicks to
 * onViewClicked. inject looks up each view by id in source, casts it to the field's type, stores
 * it on the target and attaches a debouncing click listener. reset nulls both fields so the
 * activity stops holding the views.
 */
package com.raltadex.velranex.login.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the description string
        // names the field and method in that failure message.
        view = (View) finder.findRequiredView(source, R.id.scanCodeLogin_des_imgView, "field 'scanCodeLoginDesImgView' and method 'onViewClicked'");
        target.scanCodeLoginDesImgView = (RelativeLayout) finder.castView(view, R.id.scanCodeLogin_des_imgView, "field 'scanCodeLoginDesImgView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.scanCodeLogin_tView, "field 'scanCodeLoginTView' and method 'onViewClicked'");
        target.scanCodeLoginTView = (TextView) finder.castView(view, R.id.scanCodeLogin_tView, "field 'scanCodeLoginTView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.scanCodeLoginDesImgView = null;
        target.scanCodeLoginTView = null;
    }
}
