/*
 * Binds a ChooseFileAdapter.ViewHolder to its row: iv_img fills iv_choose and tv_body fills
 * tv_body, each found with findRequiredView and cast to the field's type, while reset nulls both
 * fields so the holder drops its views.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class ChooseFileAdapter$ViewHolder$$ViewInjector<T extends ChooseFileAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_choose'");
    target.iv_choose = finder.castView(view, R.id.iv_img, "field 'iv_choose'");
    view = finder.findRequiredView(source, R.id.tv_body, "field 'tv_body'");
    target.tv_body = finder.castView(view, R.id.tv_body, "field 'tv_body'");
  }

  @Override public void reset(T target) {
    target.iv_choose = null;
    target.tv_body = null;
  }
}
