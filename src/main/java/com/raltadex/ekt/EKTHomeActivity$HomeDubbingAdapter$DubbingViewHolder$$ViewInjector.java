/*
 * Butter Knife binder for the hot-dubbing row holder. inject looks up each required view in source
 * by its id and casts it into the matching holder field, and reset clears those fields again.
 * inject must run before the holder's view fields are read, and after reset they stay null until
 * the next inject.
 */
package com.raltadex.ekt;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class EKTHomeActivity$HomeDubbingAdapter$DubbingViewHolder$$ViewInjector<T extends EKTHomeActivity.HomeDubbingAdapter.DubbingViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Binds the nine views of one hot-dubbing row (item_home_video_dubbing); findRequiredView throws
   * if the row lacks one of them.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup is followed by a cast to the field's
    // declared type, which fails if the layout holds a view of another type under that id.
    View view;
    view = finder.findRequiredView(source, R.id.iv_dubbing_content, "field 'ivDubbingContent'");
    target.ivDubbingContent = finder.castView(view, R.id.iv_dubbing_content, "field 'ivDubbingContent'");
    view = finder.findRequiredView(source, R.id.icon_user, "field 'iconUser'");
    target.iconUser = finder.castView(view, R.id.icon_user, "field 'iconUser'");
    view = finder.findRequiredView(source, R.id.tv_dubbing_name, "field 'tvDubbingName'");
    target.tvDubbingName = finder.castView(view, R.id.tv_dubbing_name, "field 'tvDubbingName'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'tvZan'");
    target.tvZan = finder.castView(view, R.id.tv_zan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.rl_zan, "field 'rlZan'");
    target.rlZan = finder.castView(view, R.id.rl_zan, "field 'rlZan'");
    view = finder.findRequiredView(source, R.id.tv_pps_username, "field 'tvPpsUsername'");
    target.tvPpsUsername = finder.castView(view, R.id.tv_pps_username, "field 'tvPpsUsername'");
    view = finder.findRequiredView(source, R.id.tv_pps_class, "field 'tvPpsClass'");
    target.tvPpsClass = finder.castView(view, R.id.tv_pps_class, "field 'tvPpsClass'");
  }

  /**
   * Drops every view reference that inject gave the holder, so afterwards the holder no longer
   * keeps the row's views alive.
   */
  @Override public void reset(T target) {
    target.ivDubbingContent = null;
    target.iconUser = null;
    target.tvDubbingName = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvZan = null;
    target.rlZan = null;
    target.tvPpsUsername = null;
    target.tvPpsClass = null;
  }
}
