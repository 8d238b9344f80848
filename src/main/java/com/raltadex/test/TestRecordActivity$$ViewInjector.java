/*
 * Binds the jump-over TextView of TestRecordActivity for ButterKnife: inject looks up the required
 * view by id and casts it into the target field, and reset sets that field back to null.
 */
package com.raltadex.test;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class TestRecordActivity$$ViewInjector<T extends TestRecordActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.jump_over_tView, "field 'jumpOverTView'");
        target.jumpOverTView = finder.castView(view, R.id.jump_over_tView, "field 'jumpOverTView'");
    }

    @Override public void reset(T target) {
        target.jumpOverTView = null;
    }
}
