/*
 * Binds the end-screen views of PicBookReadEndActivity to its fields and wires their clicks.
 * inject looks up each required view by id in the source, casts it to the field's type and stores
 * it on the target. For the five clickable views it also attaches a listener that forwards the
 * clicked view to target.onViewClick, which dispatches on the view id. reset nulls all ten bound
 * fields, so the target stops holding these views.
 */
package com.raltadex.picturebook.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.kouyu.R;

public class PicBookReadEndActivity$$ViewInjector<T extends PicBookReadEndActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when the id is absent, so
    // whichever layout the activity inflates must contain every id bound here.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    // castView returns the view typed as the target field's class, here a TextView, so no explicit
    // cast is written.
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_aryn, "field 'ivAryn'");
    target.ivAryn = finder.castView(view, R.id.iv_aryn, "field 'ivAryn'");
    view = finder.findRequiredView(source, R.id.cp_picbook_speak_end_score, "field 'cpScore'");
    target.cpScore = finder.castView(view, R.id.cp_picbook_speak_end_score, "field 'cpScore'");
    view = finder.findRequiredView(source, R.id.tv_picbook_speak_end_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_picbook_speak_end_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_picbook_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_picbook_time, "field 'tvTime'");
    // The description names both the field and the method because this view is stored and also
    // gets a click listener below.
    view = finder.findRequiredView(source, R.id.btn_picbook_speak_again, "field 'btnSpeakAgain' and method 'onViewClick'");
    target.btnSpeakAgain = finder.castView(view, R.id.btn_picbook_speak_again, "field 'btnSpeakAgain'");
    // DebouncingOnClickListener drops a quick repeat tap, so a double tap on this button does not
    // run onViewClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The view itself is passed on so that the single onViewClick method can tell the
          // buttons apart by id.
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_picbook_speak_retrospectives, "field 'btnReImpWord' and method 'onViewClick'");
    target.btnReImpWord = finder.castView(view, R.id.btn_picbook_speak_retrospectives, "field 'btnReImpWord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_picbook_speak_preview, "field 'btnPreview' and method 'onViewClick'");
    target.btnPreview = finder.castView(view, R.id.btn_picbook_speak_preview, "field 'btnPreview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_picbook_speak_share, "field 'btnShare' and method 'onViewClick'");
    target.btnShare = finder.castView(view, R.id.btn_picbook_speak_share, "field 'btnShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_picbook_read_quite, "field 'ivQuite' and method 'onViewClick'");
    target.ivQuite = finder.castView(view, R.id.iv_picbook_read_quite, "field 'ivQuite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Clearing every field that inject set lets the activity and its views be released
   * independently.
   */
  @Override public void reset(T target) {
    target.tvContent = null;
    target.ivAryn = null;
    target.cpScore = null;
    target.tvScore = null;
    target.tvTime = null;
    target.btnSpeakAgain = null;
    target.btnReImpWord = null;
    target.btnPreview = null;
    target.btnShare = null;
    target.ivQuite = null;
  }
}
