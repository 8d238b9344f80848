/*
 * Binds the views of SearchDubbingActivity by resource id and wires its click handling. inject
 * looks up each view in source through the Finder. It fails with the quoted field description if a
 * view is absent, then casts the view to the field's type and assigns it to the target. The clear
 * and back images get debounced listeners that both forward to target.onClick, which switches on
 * the view id. reset nulls every bound field so the activity drops its view references; it does
 * not remove the listeners.
 */
package com.raltadex.accentz2.dubbing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class SearchDubbingActivity$$ViewInjector<T extends SearchDubbingActivity> implements ButterKnife.Injector<T> {
  /**
   * The local view is reused for each lookup, so each listener must be attached right after its
   * own findRequiredView and before the next lookup overwrites the variable.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.clear_imgView, "field 'clearImgView' and method 'onClick'");
    target.clearImgView = finder.castView(view, R.id.clear_imgView, "field 'clearImgView'");
    // The debouncing listener drops clicks that arrive too close together, so a double tap on
    // clear reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_editText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_editText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.dubbing_search_result_gridView, "field 'dubbingSearchResultGridView'");
    target.dubbingSearchResultGridView = finder.castView(view, R.id.dubbing_search_result_gridView, "field 'dubbingSearchResultGridView'");
    view = finder.findRequiredView(source, R.id.dubbing_search_nodata_teacher_imaView, "field 'dubbingSearchNodataTeacherImaView'");
    target.dubbingSearchNodataTeacherImaView = finder.castView(view, R.id.dubbing_search_nodata_teacher_imaView, "field 'dubbingSearchNodataTeacherImaView'");
    view = finder.findRequiredView(source, R.id.dubbing_search_nodata_textView, "field 'dubbingSearchNodataTextView'");
    target.dubbingSearchNodataTextView = finder.castView(view, R.id.dubbing_search_nodata_textView, "field 'dubbingSearchNodataTextView'");
    view = finder.findRequiredView(source, R.id.dubbing_search_nodata_linLayout, "field 'dubbingSearchNodataLinLayout'");
    target.dubbingSearchNodataLinLayout = finder.castView(view, R.id.dubbing_search_nodata_linLayout, "field 'dubbingSearchNodataLinLayout'");
    // The back image is not stored in a field; it is looked up only to attach the click listener,
    // which is why reset has nothing to null for it.
    view = finder.findRequiredView(source, R.id.back_imgView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the seven bound fields; back_imgView was never stored, so it is not listed here.
   */
  @Override public void reset(T target) {
    target.titleTextView = null;
    target.clearImgView = null;
    target.searchEditText = null;
    target.dubbingSearchResultGridView = null;
    target.dubbingSearchNodataTeacherImaView = null;
    target.dubbingSearchNodataTextView = null;
    target.dubbingSearchNodataLinLayout = null;
  }
}
