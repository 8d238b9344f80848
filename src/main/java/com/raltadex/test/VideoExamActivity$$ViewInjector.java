/*
 * Connects the views of a VideoExamActivity screen to its fields, then clears them again. inject
 * looks up six ids through the finder, casts each view to its field's type and assigns it. reset
 * sets the same six fields back to null so the views can be dropped.
 */
package com.raltadex.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class VideoExamActivity$$ViewInjector<T extends VideoExamActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is required: findRequiredView fails when the source has no view with that id, and the
   * quoted text only names the field in that error. castView checks the found view against the
   * field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm'");
    target.homeSm = (ImageView) finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
    target.tvTitleText = (TextView) finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = (TextView) finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (RelativeLayout) finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.videoview_test, "field 'videoviewTest'");
    target.videoviewTest = (VideoView) finder.castView(view, R.id.videoview_test, "field 'videoviewTest'");
    view = finder.findRequiredView(source, R.id.rl_test_video, "field 'rlTestVideo'");
    target.rlTestVideo = (RelativeLayout) finder.castView(view, R.id.rl_test_video, "field 'rlTestVideo'");
  }

  /**
   * Undoes inject field by field, so the target keeps no view references.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.videoviewTest = null;
    target.rlTestVideo = null;
  }
}
