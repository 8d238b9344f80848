/*
 * Binds the views of the picture book home screen to the matching fields of its activity, and
 * clears those fields again later. inject looks up each id in source through the finder, casts the
 * found view to the field's declared type and assigns it. reset sets the same eighteen fields back
 * to null. Every id must be findable in source at the moment inject runs, because each lookup is a
 * required one.
 */
package com.raltadex.picturebook.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Typed on the activity class so the field assignments below compile against its package-private
 * view fields.
 */
public class PicBookHomeActivity$$ViewInjector<T extends PicBookHomeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps, find then cast. The quoted field description is what ButterKnife
   * puts in its error when a step fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming 'rightView' if source has no view with this id,
    // so a layout without it stops injection here.
    view = finder.findRequiredView(source, R.id.right_view, "field 'rightView'");
    // castView converts the found view to the field's type, which is TextView for this field. A
    // view of another class makes it fail with the same description.
    target.rightView = finder.castView(view, R.id.right_view, "field 'rightView'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.back_imgView, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.picBook_type_layout, "field 'picBook_type_layout'");
    target.picBook_type_layout = finder.castView(view, R.id.picBook_type_layout, "field 'picBook_type_layout'");
    view = finder.findRequiredView(source, R.id.picBook_type_text, "field 'picBook_type_text'");
    target.picBook_type_text = finder.castView(view, R.id.picBook_type_text, "field 'picBook_type_text'");
    view = finder.findRequiredView(source, R.id.picBook_type_image, "field 'picBook_type_image'");
    target.picBook_type_image = finder.castView(view, R.id.picBook_type_image, "field 'picBook_type_image'");
    view = finder.findRequiredView(source, R.id.applicable_grade_layout, "field 'applicable_grade_layout'");
    target.applicable_grade_layout = finder.castView(view, R.id.applicable_grade_layout, "field 'applicable_grade_layout'");
    view = finder.findRequiredView(source, R.id.applicable_grade_text, "field 'applicable_grade_text'");
    target.applicable_grade_text = finder.castView(view, R.id.applicable_grade_text, "field 'applicable_grade_text'");
    view = finder.findRequiredView(source, R.id.applicable_grade_image, "field 'applicable_grade_image'");
    target.applicable_grade_image = finder.castView(view, R.id.applicable_grade_image, "field 'applicable_grade_image'");
    view = finder.findRequiredView(source, R.id.shaixuanLine_view, "field 'shaixuanLine_view'");
    target.shaixuanLine_view = finder.castView(view, R.id.shaixuanLine_view, "field 'shaixuanLine_view'");
    // The field is the pull-to-refresh wrapper, not a plain ListView, so the layout must declare
    // that widget under this id.
    view = finder.findRequiredView(source, R.id.lv_picbook_home, "field 'lvPicbookHome'");
    target.lvPicbookHome = finder.castView(view, R.id.lv_picbook_home, "field 'lvPicbookHome'");
    view = finder.findRequiredView(source, R.id.shaixuanPopupBG_reLayout, "field 'shaixuanPopupBG_reLayout'");
    target.shaixuanPopupBG_reLayout = finder.castView(view, R.id.shaixuanPopupBG_reLayout, "field 'shaixuanPopupBG_reLayout'");
    // vsAlert is bound as a RelativeLayout, so the view with id vs_alert must be that class or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
    view = finder.findRequiredView(source, R.id.tv_alertBody, "field 'tv_alertBody'");
    target.tv_alertBody = finder.castView(view, R.id.tv_alertBody, "field 'tv_alertBody'");
    view = finder.findRequiredView(source, R.id.all_text, "field 'all_text'");
    target.all_text = finder.castView(view, R.id.all_text, "field 'all_text'");
    // The field name differs from the id reloadButton; only the description string carries the
    // field name.
    view = finder.findRequiredView(source, R.id.reloadButton, "field 'btnReLoad'");
    target.btnReLoad = finder.castView(view, R.id.reloadButton, "field 'btnReLoad'");
  }

  /**
   * Drops every reference inject set, so the activity no longer holds these views. Any field read
   * after this call is null.
   */
  @Override public void reset(T target) {
    target.rightView = null;
    target.titleTextView = null;
    target.titleLine = null;
    target.top = null;
    target.ivBack = null;
    target.picBook_type_layout = null;
    target.picBook_type_text = null;
    target.picBook_type_image = null;
    target.applicable_grade_layout = null;
    target.applicable_grade_text = null;
    target.applicable_grade_image = null;
    target.shaixuanLine_view = null;
    target.lvPicbookHome = null;
    target.shaixuanPopupBG_reLayout = null;
    target.vsAlert = null;
    target.tv_alertBody = null;
    target.all_text = null;
    target.btnReLoad = null;
  }
}
