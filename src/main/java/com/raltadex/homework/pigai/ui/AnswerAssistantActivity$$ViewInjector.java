/*
 * Binds AnswerAssistantActivity's views to its fields by resource id and sends clicks on the guide
 * layout to the activity's onClick(); reset() clears the same five fields.
 */
package com.raltadex.homework.pigai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;
import com.raltadex.test.MyViewPager;

public class AnswerAssistantActivity$$ViewInjector<T extends AnswerAssistantActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is first found in source and then cast to the field's type. The quoted text names
   * the field in the error raised when a required view is missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_anserAssistant, "field 'viewpagerAnserAssistant'");
    target.viewpagerAnserAssistant = finder.castView(view, R.id.viewpager_anserAssistant, "field 'viewpagerAnserAssistant'");
    view = finder.findRequiredView(source, R.id.iv_display, "field 'ivDisplay'");
    target.ivDisplay = finder.castView(view, R.id.iv_display, "field 'ivDisplay'");
    view = finder.findRequiredView(source, R.id.rl_img, "field 'rlImg'");
    target.rlImg = finder.castView(view, R.id.rl_img, "field 'rlImg'");
    view = finder.findRequiredView(source, R.id.guideGif_imgView, "field 'guideGifImgView'");
    target.guideGifImgView = finder.castView(view, R.id.guideGif_imgView, "field 'guideGifImgView'");
    view = finder.findRequiredView(source, R.id.answerAssistant_guide_Layout, "field 'answerAssistantGuideLayout' and method 'onClick'");
    target.answerAssistantGuideLayout = finder.castView(view, R.id.answerAssistant_guide_Layout, "field 'answerAssistantGuideLayout'");
    // The debouncing listener filters rapid repeat taps before it calls target.onClick().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject() set, so the activity holds no view references
   * afterwards.
   */
  @Override public void reset(T target) {
    target.viewpagerAnserAssistant = null;
    target.ivDisplay = null;
    target.rlImg = null;
    target.guideGifImgView = null;
    target.answerAssistantGuideLayout = null;
  }
}
