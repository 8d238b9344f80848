/*
 * Wires the views of an EKTPayActivity layout into its fields and click handling: each view is
 * looked up by resource ID in the source and required to exist, cast into the matching field, and,
 * where marked, given a debouncing click listener that forwards to the target's onViewClicked.
 * reset clears the field references again.
 */
package com.raltadex.ekt;

import android.view.View;

import com.raltadex.kouyu.R;

/**
 * Injects into any EKTPayActivity or subclass; the bound field names must match the fields
 * declared there.
 */
public class EKTPayActivity$$ViewInjector<T extends com.raltadex.ekt.EKTPayActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * The source is what the finder searches, such as the activity itself or a root view. Each
   * findRequiredView fails if its ID is absent, and its description text names what was being
   * bound for that failure.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // Debouncing drops a click that arrives while another click is still being handled, so a fast
    // double tap calls onViewClicked once; every listener here forwards the same View so the
    // handler can switch on its ID.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.havePaid_btn, "field 'havePaidBtn' and method 'onViewClicked'");
    target.havePaidBtn = finder.castView(view, R.id.havePaid_btn, "field 'havePaidBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goto_jiazhangtong, "field 'gotoJiazhangtong' and method 'onViewClicked'");
    target.gotoJiazhangtong = finder.castView(view, R.id.goto_jiazhangtong, "field 'gotoJiazhangtong'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tishi_txt is bound as a field only and gets no click listener.
    view = finder.findRequiredView(source, R.id.tishi_txt, "field 'tishi_txt'");
    target.tishi_txt = finder.castView(view, R.id.tishi_txt, "field 'tishi_txt'");
    // These three views get listeners but no field, so the activity cannot reach them except
    // through the View passed to onViewClicked.
    view = finder.findRequiredView(source, R.id.go_to_weixin, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right_tView, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.go_to_jiazhang_upgrade, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the five bound fields are nulled; the click listeners stay set on the views.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.titleTextView = null;
    target.havePaidBtn = null;
    target.gotoJiazhangtong = null;
    target.tishi_txt = null;
  }
}
