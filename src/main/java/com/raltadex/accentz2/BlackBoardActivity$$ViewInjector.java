/*
 * Binds the views of BlackBoardActivity's layout into its fields and sends clicks from eight of
 * them to the activity's single onViewClicked handler. inject must run once the layout is in
 * place, because each lookup searches source by id and fails if the id is missing; reset reverses
 * only the field assignments. Every listener is a DebouncingOnClickListener, so a second tap that
 * comes too quickly is dropped before onViewClicked sees it.
 */
package com.raltadex.accentz2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class BlackBoardActivity$$ViewInjector<T extends BlackBoardActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so the error for a missing view
    // says what needed it.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Passes the tapped view along so onViewClicked can switch on its id; every listener in
        // this method forwards the same way.
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right_view, "field 'rightView' and method 'onViewClicked'");
    target.rightView = finder.castView(view, R.id.right_view, "field 'rightView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Views fetched without a listener are only stored for the activity to update; they must still
    // exist, because findRequiredView is used for them too.
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.lv_all_list, "field 'lvAllList'");
    target.lvAllList = finder.castView(view, R.id.lv_all_list, "field 'lvAllList'");
    view = finder.findRequiredView(source, R.id.tv_alertTitle, "field 'tvAlertTitle'");
    target.tvAlertTitle = finder.castView(view, R.id.tv_alertTitle, "field 'tvAlertTitle'");
    view = finder.findRequiredView(source, R.id.reloadButton, "field 'reloadButton' and method 'onViewClicked'");
    target.reloadButton = finder.castView(view, R.id.reloadButton, "field 'reloadButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.all_text, "field 'allText' and method 'onViewClicked'");
    target.allText = finder.castView(view, R.id.all_text, "field 'allText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // castView converts each view it finds to the declared type of its field, so if a view's class
    // changes in the layout, the matching field in BlackBoardActivity must change too.
    view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
    view = finder.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'onViewClicked'");
    target.followBtn = finder.castView(view, R.id.follow_btn, "field 'followBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dubbing_btn, "field 'dubbingBtn' and method 'onViewClicked'");
    target.dubbingBtn = finder.castView(view, R.id.dubbing_btn, "field 'dubbingBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.word_tominut, "field 'wordTominut' and method 'onViewClicked'");
    target.wordTominut = finder.castView(view, R.id.word_tominut, "field 'wordTominut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // allText and allTextBg both forward to onViewClicked, so a tap on either one reaches the
    // handler with its own id.
    view = finder.findRequiredView(source, R.id.all_text_bg, "field 'allTextBg' and method 'onViewClicked'");
    target.allTextBg = finder.castView(view, R.id.all_text_bg, "field 'allTextBg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_black_item_bg, "field 'layoutBlackItemBg'");
    target.layoutBlackItemBg = finder.castView(view, R.id.layout_black_item_bg, "field 'layoutBlackItemBg'");
  }

  /**
   * Nulls all thirteen fields so the activity no longer reaches the views; listeners already set
   * stay attached and keep a reference to target.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.rightView = null;
    target.titleTextView = null;
    target.lvAllList = null;
    target.tvAlertTitle = null;
    target.reloadButton = null;
    target.allText = null;
    target.vsAlert = null;
    target.followBtn = null;
    target.dubbingBtn = null;
    target.wordTominut = null;
    target.allTextBg = null;
    target.layoutBlackItemBg = null;
  }
}
