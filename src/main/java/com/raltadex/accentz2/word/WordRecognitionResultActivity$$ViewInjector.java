/*
 * Binds the views of WordRecognitionResultActivity's layout to its annotated fields and wires two
 * click targets to its onViewClicked handler. inject looks up each view by id in the given source
 * through the Finder, casts it to the field's type and stores it on the target. reset nulls those
 * same fields again. inject needs the layout already set on the source, because every lookup here
 * is required.
 */
package com.raltadex.accentz2.word;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * Typed on the activity or a subclass so that the activity's package-visible fields can be
 * assigned directly; implements the ButterKnife.Injector contract that ButterKnife calls into.
 */
public class WordRecognitionResultActivity$$ViewInjector<T extends WordRecognitionResultActivity> implements ButterKnife.Injector<T> {
  /**
   * source is whatever the Finder searches, such as the activity itself or a view. The single
   * local view is reused for every lookup, so each cast and listener applies to the view found on
   * the line just before it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string if the id is absent. A
    // layout missing any of these ids therefore stops injection at that point rather than leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // A DebouncingOnClickListener lets only the first of rapidly repeated clicks through. It
    // forwards the clicked view to onViewClicked, which tells the two buttons apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here to the error review button these are plain bindings with no listener. castView
    // checks each found view against the field's declared type.
    view = finder.findRequiredView(source, R.id.right_view, "field 'rightView'");
    target.rightView = finder.castView(view, R.id.right_view, "field 'rightView'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.iv_anry_dong, "field 'ivAnryDong'");
    target.ivAnryDong = finder.castView(view, R.id.iv_anry_dong, "field 'ivAnryDong'");
    view = finder.findRequiredView(source, R.id.fl_anry, "field 'flAnry'");
    target.flAnry = finder.castView(view, R.id.fl_anry, "field 'flAnry'");
    view = finder.findRequiredView(source, R.id.star_1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star_1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star_1_right, "field 'star1Right'");
    target.star1Right = finder.castView(view, R.id.star_1_right, "field 'star1Right'");
    // Each field is paired with the id of the same spelling, for example start2 with R.id.start_2.
    // Renaming one therefore means changing the layout id, the field and these description strings
    // together.
    view = finder.findRequiredView(source, R.id.start_2, "field 'start2'");
    target.start2 = finder.castView(view, R.id.start_2, "field 'start2'");
    view = finder.findRequiredView(source, R.id.start_2_right, "field 'start2Right'");
    target.start2Right = finder.castView(view, R.id.start_2_right, "field 'start2Right'");
    view = finder.findRequiredView(source, R.id.start_3, "field 'start3'");
    target.start3 = finder.castView(view, R.id.start_3, "field 'start3'");
    view = finder.findRequiredView(source, R.id.start_3_right, "field 'start3Right'");
    target.start3Right = finder.castView(view, R.id.start_3_right, "field 'start3Right'");
    view = finder.findRequiredView(source, R.id.tv_word_hw1, "field 'tvWordHw1'");
    target.tvWordHw1 = finder.castView(view, R.id.tv_word_hw1, "field 'tvWordHw1'");
    view = finder.findRequiredView(source, R.id.completionCriteria_tView, "field 'completionCriteriaTView'");
    target.completionCriteriaTView = finder.castView(view, R.id.completionCriteria_tView, "field 'completionCriteriaTView'");
    view = finder.findRequiredView(source, R.id.tv_word_hw2, "field 'tvWordHw2'");
    target.tvWordHw2 = finder.castView(view, R.id.tv_word_hw2, "field 'tvWordHw2'");
    view = finder.findRequiredView(source, R.id.tv_word_hw3, "field 'tvWordHw3'");
    target.tvWordHw3 = finder.castView(view, R.id.tv_word_hw3, "field 'tvWordHw3'");
    view = finder.findRequiredView(source, R.id.tv_word_hw4, "field 'tvWordHw4'");
    target.tvWordHw4 = finder.castView(view, R.id.tv_word_hw4, "field 'tvWordHw4'");
    view = finder.findRequiredView(source, R.id.ll_tv_content, "field 'llTvContent'");
    target.llTvContent = finder.castView(view, R.id.ll_tv_content, "field 'llTvContent'");
    view = finder.findRequiredView(source, R.id.prictice_start_leanrn_again, "field 'pricticeStartLeanrnAgain'");
    target.pricticeStartLeanrnAgain = finder.castView(view, R.id.prictice_start_leanrn_again, "field 'pricticeStartLeanrnAgain'");
    view = finder.findRequiredView(source, R.id.btn_word_finins, "field 'btnWordFinins'");
    target.btnWordFinins = finder.castView(view, R.id.btn_word_finins, "field 'btnWordFinins'");
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport'");
    target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'");
    view = finder.findRequiredView(source, R.id.errorReview_btn, "field 'errorReviewBtn' and method 'onViewClicked'");
    target.errorReviewBtn = finder.castView(view, R.id.errorReview_btn, "field 'errorReviewBtn'");
    // This listener lands on the error review button, not on the back image, because view was
    // reassigned by the lookup just above.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears every field that inject set, in the same order, so the target keeps no references to
   * the views. The click listeners are left on the views themselves.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.rightView = null;
    target.titleTextView = null;
    target.titleLine = null;
    target.top = null;
    target.ivAnryDong = null;
    target.flAnry = null;
    target.star1 = null;
    target.star1Right = null;
    target.start2 = null;
    target.start2Right = null;
    target.start3 = null;
    target.start3Right = null;
    target.tvWordHw1 = null;
    target.completionCriteriaTView = null;
    target.tvWordHw2 = null;
    target.tvWordHw3 = null;
    target.tvWordHw4 = null;
    target.llTvContent = null;
    target.pricticeStartLeanrnAgain = null;
    target.btnWordFinins = null;
    target.tvReport = null;
    target.errorReviewBtn = null;
  }
}
