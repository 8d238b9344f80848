/*
 * Binds the dubbing list row's views onto a DubbingViewHolder and clears them again. inject looks
 * up each of nine view ids in source through the Finder, casts the view to the target field's
 * declared type and stores it in that field. findRequiredView fails when an id is not found, and
 * the quoted field name is used in that failure message. reset sets the same nine fields back to
 * null so the holder stops referring to the row's views.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class HomeActivity$HomeDubbingAdapter$DubbingViewHolder$$ViewInjector<T extends HomeActivity.HomeDubbingAdapter.DubbingViewHolder>
        implements ButterKnife.Injector<T> {

    /**
     * source is whatever the Finder searches, such as the row's root view; a view whose type
     * differs from the field's declared type makes castView fail.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.icon_user, "field 'iconUser'");
        target.iconUser = finder.castView(view, R.id.icon_user, "field 'iconUser'");

        view = (View) finder.findRequiredView(source, R.id.iv_dubbing_content, "field 'ivDubbingContent'");
        target.ivDubbingContent = finder.castView(view, R.id.iv_dubbing_content, "field 'ivDubbingContent'");

        view = (View) finder.findRequiredView(source, R.id.tv_dubbing_name, "field 'tvDubbingName'");
        target.tvDubbingName = finder.castView(view, R.id.tv_dubbing_name, "field 'tvDubbingName'");

        view = (View) finder.findRequiredView(source, R.id.tv_pps_username, "field 'tvPpsUsername'");
        target.tvPpsUsername = finder.castView(view, R.id.tv_pps_username, "field 'tvPpsUsername'");

        view = (View) finder.findRequiredView(source, R.id.tv_pps_class, "field 'tvPpsClass'");
        target.tvPpsClass = finder.castView(view, R.id.tv_pps_class, "field 'tvPpsClass'");

        view = (View) finder.findRequiredView(source, R.id.tv_zan, "field 'tvZan'");
        target.tvZan = finder.castView(view, R.id.tv_zan, "field 'tvZan'");

        view = (View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");

        view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");

        view = (View) finder.findRequiredView(source, R.id.rl_zan, "field 'rlZan'");
        target.rlZan = finder.castView(view, R.id.rl_zan, "field 'rlZan'");
    }

    /**
     * Must list every field that inject sets; a field left out here would keep its view after
     * reset.
     */
    @Override
    public void reset(T target) {
        target.iconUser = null;
        target.ivDubbingContent = null;
        target.tvDubbingName = null;
        target.tvPpsUsername = null;
        target.tvPpsClass = null;
        target.tvZan = null;
        target.tvComment = null;
        target.tvShare = null;
        target.rlZan = null;
    }
}
