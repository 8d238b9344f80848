/*
 * Binds the eight view fields of VideoFullActivity to views found by id in the given source, and
 * clears them again. inject looks up each required view by its layout id, casts it to the field's
 * widget type, and assigns it to the target. The quoted field names are passed along so that a
 * missing or wrongly typed view is reported by its field name. reset is the inverse: it nulls the
 * same fields.
 */
package com.raltadex.test;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class VideoFullActivity$$ViewInjector<T extends com.raltadex.test.VideoFullActivity> implements ButterKnife.Injector<T>{

  /**
   * Each field takes two steps: findRequiredView fails if the id is absent, and castView then
   * checks the type. Any id lookup or cast failure stops the injection at that field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
View view;
    view = (View) finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm'");
    target.homeSm = (android.widget.ImageView) finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    
    view = (View) finder.findRequiredView(source, R.id.right_view, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) finder.castView(view, R.id.right_view, "field 'tvRight'");
    
    view = (View) finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
    target.tvTitleText = (android.widget.TextView) finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
    
    view = (View) finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = (android.widget.TextView) finder.castView(view, R.id.title_line, "field 'titleLine'");
    
    view = (View) finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (android.widget.RelativeLayout) finder.castView(view, R.id.top, "field 'top'");
    
    view = (View) finder.findRequiredView(source, R.id.videoview_test, "field 'videoviewTest'");
    target.videoviewTest = (android.widget.VideoView) finder.castView(view, R.id.videoview_test, "field 'videoviewTest'");
    
    view = (View) finder.findRequiredView(source, R.id.rl_test_video, "field 'rlTestVideo'");
    target.rlTestVideo = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_test_video, "field 'rlTestVideo'");
    
    view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (android.widget.ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressbar'");
    
  }

  /**
   * Clears the fields that inject set, so the target no longer holds these view references.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.videoviewTest = null;
    target.rlTestVideo = null;
    target.progressbar = null;
  }
}
