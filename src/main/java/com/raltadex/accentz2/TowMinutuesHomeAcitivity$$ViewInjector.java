/*
 * Binds the views of TowMinutuesHomeAcitivity to its fields by resource id and hooks their clicks
 * to the activity. inject looks up each id inside source through the ButterKnife finder and casts
 * the view to the field's type. For six of the views (back, right title, book, cibiao, myDanci and
 * the vocabulary-test row) it also attaches a click listener that forwards to
 * target.onViewClicked. reset sets all thirteen bound fields back to null. The layout holding
 * these ids must already be in place when inject runs, because every lookup here is a required
 * one.
 */
package com.raltadex.accentz2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class TowMinutuesHomeAcitivity$$ViewInjector<T extends TowMinutuesHomeAcitivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when the id is absent from source, and the quoted description names
   * the field and method in that error. Each field is assigned before its listener is set, so the
   * field is already usable when the first click arrives.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // DebouncingOnClickListener collapses quick repeat clicks before they reach onViewClicked.
    // That method tells the six clickable views apart by their id, so they can all share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_tView, "field 'rightTView' and method 'onViewClicked'");
    target.rightTView = finder.castView(view, R.id.right_tView, "field 'rightTView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These seven views are only bound to fields and get no click handler here.
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.userName_tView, "field 'userNameTView'");
    target.userNameTView = finder.castView(view, R.id.userName_tView, "field 'userNameTView'");
    view = finder.findRequiredView(source, R.id.study_days_tView, "field 'studyDaysTView'");
    target.studyDaysTView = finder.castView(view, R.id.study_days_tView, "field 'studyDaysTView'");
    view = finder.findRequiredView(source, R.id.book_reLayout, "field 'bookReLayout' and method 'onViewClicked'");
    target.bookReLayout = finder.castView(view, R.id.book_reLayout, "field 'bookReLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cibiao_reLayout, "field 'cibiaoReLayout' and method 'onViewClicked'");
    target.cibiaoReLayout = finder.castView(view, R.id.cibiao_reLayout, "field 'cibiaoReLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_vs, "field 'llHomeVs'");
    target.llHomeVs = finder.castView(view, R.id.ll_home_vs, "field 'llHomeVs'");
    view = finder.findRequiredView(source, R.id.myDanci_newMsg_tView, "field 'myDanciNewMsgTView'");
    target.myDanciNewMsgTView = finder.castView(view, R.id.myDanci_newMsg_tView, "field 'myDanciNewMsgTView'");
    view = finder.findRequiredView(source, R.id.myDanci_reLayout, "field 'myDanciReLayout' and method 'onViewClicked'");
    target.myDanciReLayout = finder.castView(view, R.id.myDanci_reLayout, "field 'myDanciReLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myDanci_studentVocabularyTest_reLayout, "field 'myDanciStudentVocabularyTestReLayout' and method 'onViewClicked'");
    target.myDanciStudentVocabularyTestReLayout = finder.castView(view, R.id.myDanci_studentVocabularyTest_reLayout, "field 'myDanciStudentVocabularyTestReLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.selectBook_linLayout, "field 'selectBookLinLayout'");
    target.selectBookLinLayout = finder.castView(view, R.id.selectBook_linLayout, "field 'selectBookLinLayout'");
    view = finder.findRequiredView(source, R.id.myDanci_studentVocabularyTest_space_TextView, "field 'myDanciStudentVocabularyTestSpaceTextView'");
    target.myDanciStudentVocabularyTestSpaceTextView = finder.castView(view, R.id.myDanci_studentVocabularyTest_space_TextView, "field 'myDanciStudentVocabularyTestSpaceTextView'");
  }

  /**
   * Only the field references are cleared. Listeners set by inject stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.rightTView = null;
    target.titleTextView = null;
    target.userNameTView = null;
    target.studyDaysTView = null;
    target.bookReLayout = null;
    target.cibiaoReLayout = null;
    target.llHomeVs = null;
    target.myDanciNewMsgTView = null;
    target.myDanciReLayout = null;
    target.myDanciStudentVocabularyTestReLayout = null;
    target.selectBookLinLayout = null;
    target.myDanciStudentVocabularyTestSpaceTextView = null;
  }
}
