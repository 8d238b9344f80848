/*
 * Binds SelectAreaFragment's area RecyclerView from its layout by id, failing with the quoted
 * field description if the id is missing, and reset sets it back to null.
 */
package com.raltadex.velranex.login.fragment;

import android.view.View;

import com.raltadex.kouyu.R;

public class SelectAreaFragment$$ViewInjector<T extends com.raltadex.velranex.login.fragment.SelectAreaFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.area_reyView, "field 'areaReyView'");
        target.areaReyView = finder.castView(view, R.id.area_reyView, "field 'areaReyView'");
    }

    @Override public void reset(T target) {
        target.areaReyView = null;
    }
}
