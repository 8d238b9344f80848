/*
 * Binds the views of Word2MinTestPreActivity for ButterKnife. inject looks up twelve required
 * views by id in the source, casts each one to its field type and stores it on the target. It also
 * wires four of those views to the target's onViewClick through debouncing click listeners. reset
 * clears the same twelve fields to null, so the activity can only use its view fields between an
 * inject call and the next reset.
 */
package com.raltadex.accentz2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * The type bound T lets each assignment reach the activity's package-private view fields directly,
 * with no cast of the target itself.
 */
public class Word2MinTestPreActivity$$ViewInjector<T extends Word2MinTestPreActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source; the quoted text names the
    // field and method, so that failure says which binding was lost.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClick'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // The debouncing listener ignores a burst of repeated taps, so a double tap reaches
    // onViewClick once; the same forwarding is repeated for the three buttons below.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClick(p0);
          }
        });
    // From here up to the first test button, views are only assigned and get no listener, matching
    // the ids onViewClick does not handle.
    view = finder.findRequiredView(source, R.id.right_view, "field 'rightView'");
    target.rightView = finder.castView(view, R.id.right_view, "field 'rightView'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.rl_word_test_content, "field 'rlWordTestContent'");
    target.rlWordTestContent = finder.castView(view, R.id.rl_word_test_content, "field 'rlWordTestContent'");
    view = finder.findRequiredView(source, R.id.rl_word_2min_connect, "field 'rlWord2MinConnect'");
    target.rlWord2MinConnect = finder.castView(view, R.id.rl_word_2min_connect, "field 'rlWord2MinConnect'");
    view = finder.findRequiredView(source, R.id.rl_word_2min_test_bottom, "field 'rlWord2Bottom'");
    target.rlWord2Bottom = finder.castView(view, R.id.rl_word_2min_test_bottom, "field 'rlWord2Bottom'");
    view = finder.findRequiredView(source, R.id.rl_word_2min_test_bottom_1, "field 'rlWord2Bottom1'");
    target.rlWord2Bottom1 = finder.castView(view, R.id.rl_word_2min_test_bottom_1, "field 'rlWord2Bottom1'");
    // Both test buttons and the report button share onViewClick, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.btn_word_2min_test, "field 'btnWord2minTest' and method 'onViewClick'");
    target.btnWord2minTest = finder.castView(view, R.id.btn_word_2min_test, "field 'btnWord2minTest'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_word_2min_test_1, "field 'btnWord2minTest1' and method 'onViewClick'");
    target.btnWord2minTest1 = finder.castView(view, R.id.btn_word_2min_test_1, "field 'btnWord2minTest1'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_word_2min_report, "field 'btnWord2minReport' and method 'onViewClick'");
    target.btnWord2minReport = finder.castView(view, R.id.btn_word_2min_report, "field 'btnWord2minReport'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClick(p0);
          }
        });
  }

  /**
   * Nulls every field that inject set but leaves the click listeners on the views themselves; the
   * activity must not touch these fields again until inject runs.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.rightView = null;
    target.titleTextView = null;
    target.titleLine = null;
    target.top = null;
    target.rlWordTestContent = null;
    target.rlWord2MinConnect = null;
    target.rlWord2Bottom = null;
    target.rlWord2Bottom1 = null;
    target.btnWord2minTest = null;
    target.btnWord2minTest1 = null;
    target.btnWord2minReport = null;
  }
}
