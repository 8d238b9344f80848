/*
 * Binds the three @InjectView fields of ScoreManagerActivity to views from its inflated layout
 * through ButterKnife's finder, and clears them in reset.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ScoreManagerActivity$$ViewInjector<T extends com.raltadex.accentz2.ScoreManagerActivity> implements ButterKnife.Injector<T> {

   /**
    * Each id is required, so a missing one fails naming the quoted field; castView converts the
    * view to the field's declared type.
    */
   @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, com.raltadex.kouyu.R.id.title_textView, "field 'tv_title'");
    target.tv_title = finder.castView(view, com.raltadex.kouyu.R.id.title_textView, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, com.raltadex.kouyu.R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, com.raltadex.kouyu.R.id.vs_alert, "field 'vsAlert'");
    view = (View) finder.findRequiredView(source, com.raltadex.kouyu.R.id.tv_alertTitle, "field 'tv_alertTitle'");
    target.tv_alertTitle = finder.castView(view, com.raltadex.kouyu.R.id.tv_alertTitle, "field 'tv_alertTitle'");
   }

   /**
    * Nulls the same three fields inject set.
    */
   @Override public void reset(T target) {
    target.tv_title = null;
    target.vsAlert = null;
    target.tv_alertTitle = null;
   }
}
