/*
 * Finds the reading activity's content layout, view pager, quit button and page-select button in
 * the source view by id, and stores them in the target's fields. Clicks on both buttons go to
 * onViewClick through debouncing listeners, which ignore rapid repeated taps. reset clears the
 * same four fields so the target no longer holds the views.
 */
package com.raltadex.picturebook.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class PicBookReadActivity$$ViewInjector<T extends com.raltadex.picturebook.ui.PicBookReadActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception when the id is missing, and castView converts the View
    // to the field's declared type.
    view = finder.findRequiredView(source, R.id.rl_picbook_read_content, "field 'rlPicbookReadContent'");
    target.rlPicbookReadContent = finder.castView(view, R.id.rl_picbook_read_content, "field 'rlPicbookReadContent'");
    view = finder.findRequiredView(source, R.id.vp_picbook_read, "field 'vpPicbookRead'");
    target.vpPicbookRead = finder.castView(view, R.id.vp_picbook_read, "field 'vpPicbookRead'");
    view = finder.findRequiredView(source, R.id.iv_picbook_read_quite, "field 'ivPicbookReadQuite' and method 'onViewClick'");
    target.ivPicbookReadQuite = finder.castView(view, R.id.iv_picbook_read_quite, "field 'ivPicbookReadQuite'");
    // Both buttons call the same onViewClick and pass the clicked view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_picbook_read_selectpage, "field 'ibPicbookReadSelectpage' and method 'onViewClick'");
    target.ibPicbookReadSelectpage = finder.castView(view, R.id.ib_picbook_read_selectpage, "field 'ibPicbookReadSelectpage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.rlPicbookReadContent = null;
    target.vpPicbookRead = null;
    target.ivPicbookReadQuite = null;
    target.ibPicbookReadSelectpage = null;
  }
}
