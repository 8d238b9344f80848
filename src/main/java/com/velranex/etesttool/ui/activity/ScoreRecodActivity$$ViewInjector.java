/*
 * Binds ScoreRecodActivity's title bar views and the score list RecyclerView to its fields. inject
 * calls the base injector first, then looks up each view by id, casts it to the field's type and
 * assigns it. reset clears the same six fields after the base reset. All six bindings are
 * required, so a layout missing any of these ids, or holding a view of the wrong type, makes
 * ButterKnife throw during injection.
 */
package com.velranex.etesttool.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class ScoreRecodActivity$$ViewInjector<T extends com.velranex.etesttool.ui.activity.ScoreRecodActivity> extends com.velranex.etesttool.ui.activity.BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its own fields first; only the views declared in ScoreRecodActivity are
    // handled below.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = (ImageView) finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.rlv_scores, "field 'rlvScores'");
    target.rlvScores = (RecyclerView) finder.castView(view, R.id.rlv_scores, "field 'rlvScores'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Once reset, the activity's list and title fields are null until inject runs again.
    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.rlTitle = null;
    target.rlvScores = null;
  }
}
