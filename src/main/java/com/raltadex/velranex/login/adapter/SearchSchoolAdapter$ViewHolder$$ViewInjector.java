/*
 * Fills a SearchSchoolAdapter row holder's name and area text fields from a row view by id, and
 * reset sets both back to null. findRequiredView fails with the quoted field description when an
 * id is missing, and castView gives the found view the field's type.
 */
package com.raltadex.velranex.login.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class SearchSchoolAdapter$ViewHolder$$ViewInjector<T extends SearchSchoolAdapter.ViewHolder> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_tView, "field 'nameTView'");
        target.nameTView = finder.castView(view, R.id.name_tView, "field 'nameTView'");
        view = finder.findRequiredView(source, R.id.area_tView, "field 'areaTView'");
        target.areaTView = finder.castView(view, R.id.area_tView, "field 'areaTView'");
    }

    @Override public void reset(T target) {
        target.nameTView = null;
        target.areaTView = null;
    }
}
