/*
 * Binds twenty views of a TestExamActivity by resource id into its fields, after the base class
 * binds its own. Four of them, tvTitleRight, ivTestLast, ivTestNext and ivDisplay, also send
 * clicks to the activity's onViewClick through debouncing listeners. The rest are only bound so
 * the activity can read or update them. reset nulls the same twenty fields, so the activity drops
 * its view references.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class TestExamActivity$$ViewInjector<T extends TestExamActivity> extends com.velranex.etesttool.ui.activity.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Base views are bound before these, so any base field is already set when this binding runs.
    super.inject(finder, target, source);

    View view;
    // Every lookup here is required, so a layout missing any of these ids fails at bind time with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = finder.castView(view, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClick'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    // Each clickable view gets its own debouncing listener, but all of them call the one
    // onViewClick, passing the clicked view p0.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    // Views bound without a listener do not take clicks through this class.
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = finder.findRequiredView(source, R.id.tv_speakExam_groupName, "field 'tvSpeakExamGroupName'");
    target.tvSpeakExamGroupName = finder.castView(view, R.id.tv_speakExam_groupName, "field 'tvSpeakExamGroupName'");
    view = finder.findRequiredView(source, R.id.line_speakExam_group_title, "field 'lineSpeakExamGroupTitle'");
    // This field is stored as a plain View, so no cast is done.
    target.lineSpeakExamGroupTitle = view;
    view = finder.findRequiredView(source, R.id.tv_speakExam_groupDesc, "field 'tvSpeakExamGroupDesc'");
    target.tvSpeakExamGroupDesc = finder.castView(view, R.id.tv_speakExam_groupDesc, "field 'tvSpeakExamGroupDesc'");
    view = finder.findRequiredView(source, R.id.iv_speakExam_groupImage, "field 'ivSpeakExamGroupImage'");
    target.ivSpeakExamGroupImage = finder.castView(view, R.id.iv_speakExam_groupImage, "field 'ivSpeakExamGroupImage'");
    view = finder.findRequiredView(source, R.id.rl_speakExam_groupImage, "field 'rlSpeakExamGroupImage'");
    target.rlSpeakExamGroupImage = finder.castView(view, R.id.rl_speakExam_groupImage, "field 'rlSpeakExamGroupImage'");
    view = finder.findRequiredView(source, R.id.lv_speakExam, "field 'lvSpeakExam'");
    target.lvSpeakExam = finder.castView(view, R.id.lv_speakExam, "field 'lvSpeakExam'");
    view = finder.findRequiredView(source, R.id.fl_test_content, "field 'flTestContent'");
    target.flTestContent = finder.castView(view, R.id.fl_test_content, "field 'flTestContent'");
    view = finder.findRequiredView(source, R.id.ll_speakExam_record, "field 'llSpeakExamRecord'");
    target.llSpeakExamRecord = finder.castView(view, R.id.ll_speakExam_record, "field 'llSpeakExamRecord'");
    view = finder.findRequiredView(source, R.id.tv_test_recordTime, "field 'tvTestRecordTime'");
    target.tvTestRecordTime = finder.castView(view, R.id.tv_test_recordTime, "field 'tvTestRecordTime'");
    view = finder.findRequiredView(source, R.id.iv_test_last, "field 'ivTestLast' and method 'onViewClick'");
    target.ivTestLast = finder.castView(view, R.id.iv_test_last, "field 'ivTestLast'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    // It is wired the same way as ivTestLast, so onViewClick must use the id to tell the two
    // apart.
    view = finder.findRequiredView(source, R.id.iv_test_next, "field 'ivTestNext' and method 'onViewClick'");
    target.ivTestNext = finder.castView(view, R.id.iv_test_next, "field 'ivTestNext'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pb_test, "field 'pbTest'");
    target.pbTest = finder.castView(view, R.id.pb_test, "field 'pbTest'");
    view = finder.findRequiredView(source, R.id.tv_test_playtime, "field 'tvTestPlaytime'");
    target.tvTestPlaytime = finder.castView(view, R.id.tv_test_playtime, "field 'tvTestPlaytime'");
    // ivDisplay is the last of the four clickable views.
    view = finder.findRequiredView(source, R.id.iv_display, "field 'ivDisplay' and method 'onViewClick'");
    target.ivDisplay = finder.castView(view, R.id.iv_display, "field 'ivDisplay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    // rlImg is bound last; the order of lookups does not matter as long as every id exists.
    view = finder.findRequiredView(source, R.id.rl_img, "field 'rlImg'");
    target.rlImg = finder.castView(view, R.id.rl_img, "field 'rlImg'");
  }

  @Override public void reset(T target) {
    // The parent clears the base fields first, then this class clears its own.
    super.reset(target);

    // Exactly the fields set in inject are cleared, while the click listeners stay on the views.
    target.rlTitle = null;
    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.tvSpeakExamGroupName = null;
    target.lineSpeakExamGroupTitle = null;
    target.tvSpeakExamGroupDesc = null;
    target.ivSpeakExamGroupImage = null;
    target.rlSpeakExamGroupImage = null;
    target.lvSpeakExam = null;
    target.flTestContent = null;
    target.llSpeakExamRecord = null;
    target.tvTestRecordTime = null;
    target.ivTestLast = null;
    target.ivTestNext = null;
    target.pbTest = null;
    target.tvTestPlaytime = null;
    target.ivDisplay = null;
    target.rlImg = null;
  }
}
