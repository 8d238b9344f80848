/*
 * Generated ButterKnife binding for OtherExercisesActivity. inject looks up six required views by
 * id in the source, casts each into the matching activity field, and puts a debounced click
 * listener on the image overlay that calls onImageClick. reset sets those fields back to null.
 */
package com.raltadex.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class OtherExercisesActivity$$ViewInjector<T extends OtherExercisesActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with the quoted description when an id is absent, so the layout must
   * contain every one of these ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_timestart, "field 'start'");
    target.start = finder.castView(view, R.id.tv_timestart, "field 'start'");
    view = finder.findRequiredView(source, R.id.tv_timeover, "field 'stop'");
    target.stop = finder.castView(view, R.id.tv_timeover, "field 'stop'");
    view = finder.findRequiredView(source, R.id.tv_listening, "field 'listing'");
    target.listing = finder.castView(view, R.id.tv_listening, "field 'listing'");
    view = finder.findRequiredView(source, R.id.ll_inputView, "field 'll_subView'");
    target.ll_subView = finder.castView(view, R.id.ll_inputView, "field 'll_subView'");
    view = finder.findRequiredView(source, R.id.rl_img, "field 'rl_imgView' and method 'onImageClick'");
    target.rl_imgView = finder.castView(view, R.id.rl_img, "field 'rl_imgView'");
    // DebouncingOnClickListener ignores a click that follows an accepted one too closely, so a
    // quick double tap reaches onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_display, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_display, "field 'iv_img'");
  }

  /**
   * Only the fields are cleared; the click listener set on rl_img stays attached to the view.
   */
  @Override public void reset(T target) {
    target.start = null;
    target.stop = null;
    target.listing = null;
    target.ll_subView = null;
    target.rl_imgView = null;
    target.iv_img = null;
  }
}
