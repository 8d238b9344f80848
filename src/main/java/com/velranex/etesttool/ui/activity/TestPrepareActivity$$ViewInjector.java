/*
 * Binds the pre-exam check screen's title bar, record and play controls, progress wheels, volume
 * label and two exam-start controls to their layout views, and sends clicks on four of them to the
 * activity's single onViewClick handler. inject runs the superclass binding first and then looks
 * up and casts each view into the target's field. reset clears the same fields after the
 * superclass reset, so the activity stops holding the views.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

// Generated code from Butter Knife. Do not modify!
public class TestPrepareActivity$$ViewInjector<T extends TestPrepareActivity> extends BaseActivity$$ViewInjector<T> {
  /**
   * Each description string names the field, and the method when there is one, for the error
   * Butter Knife raises when a required id is missing from the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class fields are bound before this class's own.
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
    // The same view instance is stored in the field and given the click listener. All four
    // clickable ids share onViewClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ib_test_pre_record, "field 'ibTestPreRecord' and method 'onViewClick'");
    target.ibTestPreRecord = finder.castView(view, R.id.ib_test_pre_record, "field 'ibTestPreRecord'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
        // handled, so a quick double tap reaches onViewClick once.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pb_test_pre_record, "field 'pbTestPreRecord'");
    target.pbTestPreRecord = finder.castView(view, R.id.pb_test_pre_record, "field 'pbTestPreRecord'");
    view = finder.findRequiredView(source, R.id.iv_test_pre_play, "field 'ivTestPrePlay' and method 'onViewClick'");
    target.ivTestPrePlay = finder.castView(view, R.id.iv_test_pre_play, "field 'ivTestPrePlay'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pb_test_pre_play, "field 'pbTestPrePlay'");
    target.pbTestPrePlay = finder.castView(view, R.id.pb_test_pre_play, "field 'pbTestPrePlay'");
    view = finder.findRequiredView(source, R.id.tv_sound_volume, "field 'tvSoundVolume'");
    target.tvSoundVolume = finder.castView(view, R.id.tv_sound_volume, "field 'tvSoundVolume'");
    view = finder.findRequiredView(source, R.id.btn_test_prepare_ok, "field 'btnTestPrepareOk' and method 'onViewClick'");
    target.btnTestPrepareOk = finder.castView(view, R.id.btn_test_prepare_ok, "field 'btnTestPrepareOk'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_test_prepare_pass, "field 'tvTestPreparePass' and method 'onViewClick'");
    target.tvTestPreparePass = finder.castView(view, R.id.tv_test_prepare_pass, "field 'tvTestPreparePass'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set, after the superclass clears its own, so a destroyed
   * activity keeps no view references.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.ibTestPreRecord = null;
    target.pbTestPreRecord = null;
    target.ivTestPrePlay = null;
    target.pbTestPrePlay = null;
    target.tvSoundVolume = null;
    target.btnTestPrepareOk = null;
    target.tvTestPreparePass = null;
  }
}
