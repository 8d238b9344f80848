/*
 * Binds the views of EveryVoiceFragment's layout to its fields and wires three of them to its
 * click methods. inject looks up each required id in the source, casts it to the field's type and
 * stores it on the target, in the order the fields are declared; reset nulls the same twelve
 * fields. EveryVoiceFragment calls ButterKnife.inject from onCreateView after inflating its layout
 * and ButterKnife.reset from onDestroy, so the fields can be used only between those two calls.
 */
package com.raltadex.accentz2.plaza;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.kouyu.R;

public class EveryVoiceFragment$$ViewInjector<T extends EveryVoiceFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted description if the id is missing from
    // the source, so a layout without any one of these twelve ids stops inject partway and leaves
    // the later fields unset.
    view = finder.findRequiredView(source, R.id.dub_tv_number, "field 'dub_tv_number'");
    target.dub_tv_number = finder.castView(view, R.id.dub_tv_number, "field 'dub_tv_number'");
    view = finder.findRequiredView(source, R.id.dub_tv_name, "field 'dub_tv_name'");
    target.dub_tv_name = finder.castView(view, R.id.dub_tv_name, "field 'dub_tv_name'");
    view = finder.findRequiredView(source, R.id.dub_tv_reselect, "field 'dub_tv_reselect'");
    target.dub_tv_reselect = finder.castView(view, R.id.dub_tv_reselect, "field 'dub_tv_reselect'");
    // The description names both the field and the method because this view also gets a click
    // listener; the same pattern repeats for the taqe circle and the plan button.
    view = finder.findRequiredView(source, R.id.tv_everyvioce_choose, "field 'tv_everyvioce_choos' and method 'reselet'");
    target.tv_everyvioce_choos = finder.castView(view, R.id.tv_everyvioce_choose, "field 'tv_everyvioce_choos'");
    // DebouncingOnClickListener drops clicks that arrive too soon after an accepted one, so a
    // quick double tap calls reselet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.reselet();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_everyvioce_name, "field 'tv_everyvioce_name'");
    target.tv_everyvioce_name = finder.castView(view, R.id.tv_everyvioce_name, "field 'tv_everyvioce_name'");
    view = finder.findRequiredView(source, R.id.vp_everyvioce_ViewPager, "field 'vp_everyvioce_ViewPager'");
    target.vp_everyvioce_ViewPager = finder.castView(view, R.id.vp_everyvioce_ViewPager, "field 'vp_everyvioce_ViewPager'");
    view = finder.findRequiredView(source, R.id.tv_everyvioce_time, "field 'tv_everyvioce_time'");
    target.tv_everyvioce_time = finder.castView(view, R.id.tv_everyvioce_time, "field 'tv_everyvioce_time'");
    view = finder.findRequiredView(source, R.id.pb_everyvioce_ProgressBar, "field 'pb_everyvioce_ProgressBar'");
    target.pb_everyvioce_ProgressBar = finder.castView(view, R.id.pb_everyvioce_ProgressBar, "field 'pb_everyvioce_ProgressBar'");
    view = finder.findRequiredView(source, R.id.cpb_everyvioce_taqe, "field 'cpb_everyvioce_taqe' and method 'reseletTaqe'");
    target.cpb_everyvioce_taqe = finder.castView(view, R.id.cpb_everyvioce_taqe, "field 'cpb_everyvioce_taqe'");
    // A tap on the taqe circle restarts the recording progress through reseletTaqe.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.reseletTaqe();
      }
    });
    view = finder.findRequiredView(source, R.id.cpb_everyvioce_repaly, "field 'cpb_everyvioce_repaly'");
    target.cpb_everyvioce_repaly = finder.castView(view, R.id.cpb_everyvioce_repaly, "field 'cpb_everyvioce_repaly'");
    view = finder.findRequiredView(source, R.id.iv_everyvioce_grade, "field 'iv_everyvioce_grade'");
    target.iv_everyvioce_grade = finder.castView(view, R.id.iv_everyvioce_grade, "field 'iv_everyvioce_grade'");
    view = finder.findRequiredView(source, R.id.but_everyvioce_plan, "field 'but_everyvioce_plan' and method 'buton'");
    target.but_everyvioce_plan = finder.castView(view, R.id.but_everyvioce_plan, "field 'but_everyvioce_plan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.buton();
      }
    });
  }

  /**
   * Clears exactly the fields that inject set, so the fragment keeps no references to its
   * destroyed views; the listeners already attached to those views are not removed here.
   */
  @Override public void reset(T target) {
    target.dub_tv_number = null;
    target.dub_tv_name = null;
    target.dub_tv_reselect = null;
    target.tv_everyvioce_choos = null;
    target.tv_everyvioce_name = null;
    target.vp_everyvioce_ViewPager = null;
    target.tv_everyvioce_time = null;
    target.pb_everyvioce_ProgressBar = null;
    target.cpb_everyvioce_taqe = null;
    target.cpb_everyvioce_repaly = null;
    target.iv_everyvioce_grade = null;
    target.but_everyvioce_plan = null;
  }
}
