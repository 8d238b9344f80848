/*
 * Binds the nine title, content and bottom-bar views of the base layout to the matching
 * MVBaseActivity fields, in the form ButterKnife's Injector interface expects.
 * MVBaseActivity.initLayout triggers it through ButterKnife.inject after setContentView. inject
 * looks up each id, failing if a required view is absent, and casts it to the field type. reset
 * clears the same fields.
 */
package com.raltadex.microvideo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class MVBaseActivity$$ViewInjector<T extends MVBaseActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is missing from
   * source, so every id here must exist in the inflated layout. castView then converts the found
   * View to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right1, "field 'ivRight1'");
    target.ivRight1 = finder.castView(view, R.id.iv_right1, "field 'ivRight1'");
    view = finder.findRequiredView(source, R.id.iv_right2, "field 'ivRight2'");
    target.ivRight2 = finder.castView(view, R.id.iv_right2, "field 'ivRight2'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'");
    target.tvMiddle = finder.castView(view, R.id.tv_middle, "field 'tvMiddle'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    view = finder.findRequiredView(source, R.id.layout_mv_title, "field 'layoutMvTitle'");
    target.layoutMvTitle = finder.castView(view, R.id.layout_mv_title, "field 'layoutMvTitle'");
    view = finder.findRequiredView(source, R.id.layout_mv_content, "field 'layoutMvContent'");
    target.layoutMvContent = finder.castView(view, R.id.layout_mv_content, "field 'layoutMvContent'");
    view = finder.findRequiredView(source, R.id.layout_mv_bottom, "field 'layoutMvBottom'");
    target.layoutMvBottom = finder.castView(view, R.id.layout_mv_bottom, "field 'layoutMvBottom'");
  }

  /**
   * Sets each field bound by inject back to null, so the activity no longer holds references to
   * those views.
   */
  @Override public void reset(T target) {
    target.ivLeft = null;
    target.ivRight1 = null;
    target.ivRight2 = null;
    target.tvRight = null;
    target.tvMiddle = null;
    target.line = null;
    target.layoutMvTitle = null;
    target.layoutMvContent = null;
    target.layoutMvBottom = null;
  }
}
