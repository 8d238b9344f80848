/*
 * Binds the views of PlazaIndexActivity's layout to its fields. inject looks up each view by id
 * through the supplied finder, casts it to the field's type and stores it on the target. reset
 * nulls the same eight fields so the views can be released. The finder and source decide whether
 * the lookup runs against an activity or a view.
 */
package com.raltadex.accentz2.plaza;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class PlazaIndexActivity$$ViewInjector<T extends PlazaIndexActivity> implements ButterKnife.Injector<T> {

  /** INTERNAL. Use {@link butterknife.ButterKnife#inject(android.app.Activity)} or
    * {@link butterknife.ButterKnife#inject(Object, android.view.View)} instead. */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each field is filled by a find-then-cast
    // pair, and the description string names the field in any error the finder raises for a
    // missing or mistyped view.
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_palze_hot, "field 'rl_palze_hot'");
    target.rl_palze_hot = (RelativeLayout) finder.castView(view, R.id.rl_palze_hot, "field 'rl_palze_hot'");
    view = (View) finder.findRequiredView(source, R.id.rl_plaze_good, "field 'rl_plaze_good'");
    target.rl_plaze_good = (RelativeLayout) finder.castView(view, R.id.rl_plaze_good, "field 'rl_plaze_good'");
    view = (View) finder.findRequiredView(source, R.id.rl_plaze_new, "field 'rl_plaze_new'");
    target.rl_plaze_new = (RelativeLayout) finder.castView(view, R.id.rl_plaze_new, "field 'rl_plaze_new'");
    view = (View) finder.findRequiredView(source, R.id.rl_dubbing_func02, "field 'rl_dubbing_func02'");
    target.rl_dubbing_func02 = (RelativeLayout) finder.castView(view, R.id.rl_dubbing_func02, "field 'rl_dubbing_func02'");
    view = (View) finder.findRequiredView(source, R.id.hot_tv, "field 'hotText'");
    target.hotText = (TextView) finder.castView(view, R.id.hot_tv, "field 'hotText'");
    view = (View) finder.findRequiredView(source, R.id.new_tv, "field 'newText'");
    target.newText = (TextView) finder.castView(view, R.id.new_tv, "field 'newText'");
    view = (View) finder.findRequiredView(source, R.id.best_tv, "field 'bestText'");
    target.bestText = (TextView) finder.castView(view, R.id.best_tv, "field 'bestText'");
    view = (View) finder.findRequiredView(source, R.id.cooperation_tv, "field 'cooperationText'");
    target.cooperationText = (TextView) finder.castView(view, R.id.cooperation_tv, "field 'cooperationText'");
  }

  /**
   * Clears exactly the fields inject set, in the same order, so the target keeps no references to
   * the old views.
   */
  @Override public void reset(T target) {
    target.rl_palze_hot = null;
    target.rl_plaze_good = null;
    target.rl_plaze_new = null;
    target.rl_dubbing_func02 = null;
    target.hotText = null;
    target.newText = null;
    target.bestText = null;
    target.cooperationText = null;
  }
}
