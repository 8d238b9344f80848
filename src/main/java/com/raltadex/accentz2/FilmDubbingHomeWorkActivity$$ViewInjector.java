/*
 * Binds six views of a FilmDubbingHomeWorkActivity by resource id. For each field,
 * findRequiredView looks up the id in source and castView converts the view to the field's type;
 * the quoted field description is used in ButterKnife's error messages. reset sets the same six
 * fields back to null.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class FilmDubbingHomeWorkActivity$$ViewInjector<T extends com.raltadex.accentz2.FilmDubbingHomeWorkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, so every id here
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_textView, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'home_sm'");
    target.home_sm = finder.castView(view, R.id.back_imgView, "field 'home_sm'");
    view = finder.findRequiredView(source, R.id.right_imgView, "field 'upload_lessons'");
    target.upload_lessons = finder.castView(view, R.id.right_imgView, "field 'upload_lessons'");
    view = finder.findRequiredView(source, R.id.ls_view, "field 'lsListView'");
    target.lsListView = finder.castView(view, R.id.ls_view, "field 'lsListView'");
    view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
    view = finder.findRequiredView(source, R.id.tv_alertTitle, "field 'tv_alertTitle'");
    target.tv_alertTitle = finder.castView(view, R.id.tv_alertTitle, "field 'tv_alertTitle'");
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.home_sm = null;
    target.upload_lessons = null;
    target.lsListView = null;
    target.vsAlert = null;
    target.tv_alertTitle = null;
  }
}
