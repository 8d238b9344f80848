/*
 * Binds a page-selection list item's picture, score text, page-number text and container layout
 * from the item view onto its ViewHolder fields. Every lookup is required, so an absent id throws.
 */
package com.raltadex.picturebook.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class PicBookReadActivity$PicBookSelectPageAdapger$ViewHolder$$ViewInjector<T extends com.raltadex.picturebook.ui.PicBookReadActivity.PicBookSelectPageAdapger.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names its field, so the error for a missing view identifies which
    // one.
    view = finder.findRequiredView(source, R.id.iv_selectpage_pic, "field 'ivSelectpagePic'");
    target.ivSelectpagePic = finder.castView(view, R.id.iv_selectpage_pic, "field 'ivSelectpagePic'");
    view = finder.findRequiredView(source, R.id.tv_selectpage_score, "field 'tvSelectpageScore'");
    target.tvSelectpageScore = finder.castView(view, R.id.tv_selectpage_score, "field 'tvSelectpageScore'");
    view = finder.findRequiredView(source, R.id.tv_selectpage_num, "field 'tvSelectpageNum'");
    target.tvSelectpageNum = finder.castView(view, R.id.tv_selectpage_num, "field 'tvSelectpageNum'");
    view = finder.findRequiredView(source, R.id.rl_selectpage, "field 'rlSelectpage'");
    target.rlSelectpage = finder.castView(view, R.id.rl_selectpage, "field 'rlSelectpage'");
  }

  /**
   * Clearing the fields drops the holder's references to the item views.
   */
  @Override public void reset(T target) {
    target.ivSelectpagePic = null;
    target.tvSelectpageScore = null;
    target.tvSelectpageNum = null;
    target.rlSelectpage = null;
  }
}
