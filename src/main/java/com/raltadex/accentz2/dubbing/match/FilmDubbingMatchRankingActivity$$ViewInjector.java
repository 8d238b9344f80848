/*
 * Binds the ranking activity's views to its fields once its layout is set, and wires the back and
 * refresh views to the activity's onEvent. reset clears those fields again. The target's seven
 * view fields are the shared state, so inject must run before the activity reads them.
 */
package com.raltadex.accentz2.dubbing.match;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class FilmDubbingMatchRankingActivity$$ViewInjector<T extends com.raltadex.accentz2.dubbing.match.FilmDubbingMatchRankingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.back_Button, "field 'backButton' and method 'onEvent'");
    target.backButton = finder.castView(view, R.id.back_Button, "field 'backButton'");
    // Both clickable views share one handler, which tells them apart by view id. The debouncing
    // listener drops rapid repeat taps, so one tap does not trigger two back or refresh actions.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right_view, "field 'rightImgView' and method 'onEvent'");
    target.rightImgView = finder.castView(view, R.id.right_view, "field 'rightImgView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tView, "field 'titleTView'");
    target.titleTView = finder.castView(view, R.id.title_tView, "field 'titleTView'");
    view = finder.findRequiredView(source, R.id.noData_imgView, "field 'noDataImgView'");
    target.noDataImgView = finder.castView(view, R.id.noData_imgView, "field 'noDataImgView'");
    view = finder.findRequiredView(source, R.id.noData_tView, "field 'noDataTView'");
    target.noDataTView = finder.castView(view, R.id.noData_tView, "field 'noDataTView'");
    view = finder.findRequiredView(source, R.id.noDate_reLayout, "field 'noDateReLayout'");
    target.noDateReLayout = finder.castView(view, R.id.noDate_reLayout, "field 'noDateReLayout'");
    view = finder.findRequiredView(source, R.id.matchRanking_listView, "field 'matchRankingListView'");
    target.matchRankingListView = finder.castView(view, R.id.matchRanking_listView, "field 'matchRankingListView'");
  }

  /**
   * Nulls every injected field so the activity keeps no view references after unbinding. The click
   * listeners set in inject are left on the views.
   */
  @Override public void reset(T target) {
    target.backButton = null;
    target.rightImgView = null;
    target.titleTView = null;
    target.noDataImgView = null;
    target.noDataTView = null;
    target.noDateReLayout = null;
    target.matchRankingListView = null;
  }
}
