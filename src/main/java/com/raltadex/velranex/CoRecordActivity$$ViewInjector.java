/*
 * Binds the three tab controls of CoRecordActivity from its layout: inject looks up each required
 * view by id and casts it into the matching field, and findRequiredView reports the quoted field
 * name when a view is missing.
 */
package com.raltadex.velranex;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class CoRecordActivity$$ViewInjector<T extends CoRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.online_raBtn, "field 'onlineRaBtn'");
    target.onlineRaBtn = finder.castView(view, R.id.online_raBtn, "field 'onlineRaBtn'");
    view = finder.findRequiredView(source, R.id.offline_raBtn, "field 'offlineRaBtn'");
    target.offlineRaBtn = finder.castView(view, R.id.offline_raBtn, "field 'offlineRaBtn'");
    view = finder.findRequiredView(source, R.id.dubRecord_radioGroup, "field 'dubRecordRadioGroup'");
    target.dubRecordRadioGroup = finder.castView(view, R.id.dubRecord_radioGroup, "field 'dubRecordRadioGroup'");
  }
  /**
   * Clears the same three fields that inject sets, so the activity keeps no view references after
   * reset.
   */
  @Override public void reset(T target) {
    target.onlineRaBtn = null;
    target.offlineRaBtn = null;
    target.dubRecordRadioGroup = null;
  }
}
