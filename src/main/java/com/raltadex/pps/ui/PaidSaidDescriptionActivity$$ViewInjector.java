/*
 * Binds the description screen's views to the activity's fields and wires its two clickable views
 * to the activity's click handler. inject looks up each required view in the given source, casts
 * it to the field's type and stores it on the target. reset nulls the same seven fields, so the
 * target stops holding those views.
 */
package com.raltadex.pps.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class PaidSaidDescriptionActivity$$ViewInjector<T extends com.raltadex.pps.ui.PaidSaidDescriptionActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the inflated
   * layout must contain all seven ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'OnClick'");
    target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    // The back image and the right-hand text view both call the same OnClick method, which
    // branches on the view id. The debouncing listener ignores a click that follows another too
    // closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.right_view, "field 'tvRight' and method 'OnClick'");
    target.tvRight = finder.castView(view, R.id.right_view, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
    view = (View) finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = (View) finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = (View) finder.findRequiredView(source, R.id.et_input_pic, "field 'etInputPic'");
    target.etInputPic = finder.castView(view, R.id.et_input_pic, "field 'etInputPic'");
    view = (View) finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.etInputPic = null;
    target.tvDescription = null;
  }
}
