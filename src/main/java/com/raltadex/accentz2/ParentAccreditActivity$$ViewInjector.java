/*
 * Binds ParentAccreditActivity's title, info text, acknowledge button and red notice text by id.
 * Clicks on the acknowledge button and the back icon go to its click method. findRequiredView
 * throws when an id is missing from the layout, and reset nulls the four view fields.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class ParentAccreditActivity$$ViewInjector<T extends com.raltadex.accentz2.ParentAccreditActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.title_textView, "field 'title'");
      target.title = (TextView) finder.castView(view, R.id.title_textView, "field 'title'");
      view = finder.findRequiredView(source, R.id.parent_info_tv, "field 'info_tv'");
      target.info_tv = (TextView) finder.castView(view, R.id.parent_info_tv, "field 'info_tv'");
      // The acknowledge button is both stored in know_bt and given the click handler, so one
      // lookup serves both.
      view = finder.findRequiredView(source, R.id.know_bt, "field 'know_bt' and method 'click'");
      target.know_bt = (Button) finder.castView(view, R.id.know_bt, "field 'know_bt'");
      // Clicks pass through DebouncingOnClickListener, which ignores repeats arriving in quick
      // succession.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.click(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.red_txt, "field 'redTxt'");
      target.redTxt = (TextView) finder.castView(view, R.id.red_txt, "field 'redTxt'");
      // The back icon has no field; it is looked up only to attach the click handler.
      view = finder.findRequiredView(source, R.id.back_imgView, "method 'click'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.click(p0);
          }
        });
    }

    @Override public void reset(T target) {
      target.title = null;
      target.info_tv = null;
      target.know_bt = null;
      target.redTxt = null;
    }
  }
