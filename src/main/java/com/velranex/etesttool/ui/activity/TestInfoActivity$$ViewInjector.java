/*
 * Binds TestInfoActivity's annotated view fields to the views found by id in source, after the
 * superclass has bound its own fields. Both buttons are wired to target.onViewClicked through
 * debouncing listeners. reset clears the same fields after the superclass reset, and the string
 * arguments name the field or method in any binding error.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class TestInfoActivity$$ViewInjector<T extends TestInfoActivity> extends BaseActivity$$ViewInjector<T> {
  /**
   * findRequiredView fails with the given description if the layout lacks the id, so each field
   * listed here must exist in the layout used by target.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Binding the superclass fields first lets this subclass add its own bindings on top.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = finder.castView(view, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = finder.findRequiredView(source, R.id.tv_test_info_name, "field 'tvTestInfoName'");
    target.tvTestInfoName = finder.castView(view, R.id.tv_test_info_name, "field 'tvTestInfoName'");
    view = finder.findRequiredView(source, R.id.tv_test_info_score, "field 'tvTestInfoScore'");
    target.tvTestInfoScore = finder.castView(view, R.id.tv_test_info_score, "field 'tvTestInfoScore'");
    view = finder.findRequiredView(source, R.id.tv_test_info_groups, "field 'tvTestInfoGroups'");
    target.tvTestInfoGroups = finder.castView(view, R.id.tv_test_info_groups, "field 'tvTestInfoGroups'");
    view = finder.findRequiredView(source, R.id.tv_test_info_total_points, "field 'tvTestInfoTotalPoints'");
    target.tvTestInfoTotalPoints = finder.castView(view, R.id.tv_test_info_total_points, "field 'tvTestInfoTotalPoints'");
    view = finder.findRequiredView(source, R.id.rlv_test_info, "field 'rlvTestInfo'");
    target.rlvTestInfo = finder.castView(view, R.id.rlv_test_info, "field 'rlvTestInfo'");
    // The same view instance fills the field and receives the click listener, so the button that
    // is shown is the one that calls onViewClicked.
    view = finder.findRequiredView(source, R.id.btn_test_info_practice, "field 'btnTestInfoPractice' and method 'onViewClicked'");
    target.btnTestInfoPractice = finder.castView(view, R.id.btn_test_info_practice, "field 'btnTestInfoPractice'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous click
    // has been released. A quick double tap therefore calls onViewClicked, and so prepareExam,
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_test_info_mock, "field 'btnTestInfoMock' and method 'onViewClicked'");
    target.btnTestInfoMock = finder.castView(view, R.id.btn_test_info_mock, "field 'btnTestInfoMock'");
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
   * Nulls every field set in inject so the activity no longer refers to the views. The click
   * listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.tvTestInfoName = null;
    target.tvTestInfoScore = null;
    target.tvTestInfoGroups = null;
    target.tvTestInfoTotalPoints = null;
    target.rlvTestInfo = null;
    target.btnTestInfoPractice = null;
    target.btnTestInfoMock = null;
  }
}
