/*
 * Binds the fragment's area RecyclerView from a layout source through ButterKnife's finder,
 * failing if the view is absent. It nulls that field again on reset so the fragment stops holding
 * the view.
 */
package com.raltadex.kouyu.login.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class SelectAreaFragment$$ViewInjector<T extends SelectAreaFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.area_reyView, "field 'areaReyView'");
    target.areaReyView = (RecyclerView) finder.castView(view, R.id.area_reyView, "field 'areaReyView'");
  }

  @Override public void reset(T target) {
    target.areaReyView = null;
  }
}
