/*
 * Binds the eleven views of the dub result screen into DubFinishActivity's fields. Each view is
 * looked up by id in the source, checked and cast to its field's type, and stored on the target.
 * Unlike the ChooseVoiceActivity injector, it sets no listeners, so clicks on home_sm are wired by
 * the activity itself. reset sets the same eleven fields back to null.
 */
package com.raltadex.accentz2.plaza;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;

public class DubFinishActivity$$ViewInjector<T extends DubFinishActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so every id here
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.home_sm, "field 'home_sm'");
    target.home_sm = finder.castView(view, R.id.home_sm, "field 'home_sm'");
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tv_title_text'");
    target.tv_title_text = finder.castView(view, R.id.tv_title_text, "field 'tv_title_text'");
    view = finder.findRequiredView(source, R.id.upload_lessons, "field 'upload_lessons'");
    target.upload_lessons = finder.castView(view, R.id.upload_lessons, "field 'upload_lessons'");
    view = finder.findRequiredView(source, R.id.iv_perform_image, "field 'iv_perform_image'");
    // castView checks the found view against the field type, so iv_perform_image must be a
    // CircleImageView in the layout, just as rb_perform_num must be a RatingBar.
    target.iv_perform_image = finder.castView(view, R.id.iv_perform_image, "field 'iv_perform_image'");
    view = finder.findRequiredView(source, R.id.tv_perform_name, "field 'tv_perform_name'");
    target.tv_perform_name = finder.castView(view, R.id.tv_perform_name, "field 'tv_perform_name'");
    view = finder.findRequiredView(source, R.id.tv_perform_time, "field 'tv_perform_time'");
    target.tv_perform_time = finder.castView(view, R.id.tv_perform_time, "field 'tv_perform_time'");
    view = finder.findRequiredView(source, R.id.tv_perform_sentence, "field 'tv_perform_sentence'");
    target.tv_perform_sentence = finder.castView(view, R.id.tv_perform_sentence, "field 'tv_perform_sentence'");
    view = finder.findRequiredView(source, R.id.tv_perform_number, "field 'tv_perform_number'");
    target.tv_perform_number = finder.castView(view, R.id.tv_perform_number, "field 'tv_perform_number'");
    view = finder.findRequiredView(source, R.id.rb_perform_num, "field 'rb_perform_num'");
    target.rb_perform_num = finder.castView(view, R.id.rb_perform_num, "field 'rb_perform_num'");
    view = finder.findRequiredView(source, R.id.iv_perform_ky100, "field 'iv_perform_ky100'");
    target.iv_perform_ky100 = finder.castView(view, R.id.iv_perform_ky100, "field 'iv_perform_ky100'");
    view = finder.findRequiredView(source, R.id.iv_perform_weixin, "field 'iv_perform_weixin'");
    target.iv_perform_weixin = finder.castView(view, R.id.iv_perform_weixin, "field 'iv_perform_weixin'");
  }

  /**
   * Drops the view references so the target no longer holds them. Each field assigned in inject
   * has a matching line here, so a field added to inject needs one here too.
   */
  @Override public void reset(T target) {
    target.home_sm = null;
    target.tv_title_text = null;
    target.upload_lessons = null;
    target.iv_perform_image = null;
    target.tv_perform_name = null;
    target.tv_perform_time = null;
    target.tv_perform_sentence = null;
    target.tv_perform_number = null;
    target.rb_perform_num = null;
    target.iv_perform_ky100 = null;
    target.iv_perform_weixin = null;
  }
}
