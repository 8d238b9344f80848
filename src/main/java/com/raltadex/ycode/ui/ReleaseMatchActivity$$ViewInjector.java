/*
 * Binds the two annotated text views of ReleaseMatchActivity to views found by id, and sets them
 * back to null on reset.
 */
package com.raltadex.ycode.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class ReleaseMatchActivity$$ViewInjector<T extends ReleaseMatchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not under source, so both
    // ids must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.hint_submitSuccess_tv2, "field 'hintSubmitSuccessTv2'");
    target.hintSubmitSuccessTv2 = (TextView) finder.castView(view, R.id.hint_submitSuccess_tv2, "field 'hintSubmitSuccessTv2'");
    view = (View) finder.findRequiredView(source, R.id.tv_report, "field 'tvReport'");
    target.tvReport = (TextView) finder.castView(view, R.id.tv_report, "field 'tvReport'");
  }

  @Override public void reset(T target) {
    target.hintSubmitSuccessTv2 = null;
    target.tvReport = null;
  }
}
