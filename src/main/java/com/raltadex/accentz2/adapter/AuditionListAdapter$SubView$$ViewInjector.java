/*
 * Binds the nine view fields of AuditionListAdapter.SubView for ButterKnife: inject looks each id
 * up in the given source and casts it into the matching field, and reset clears them again.
 * ButterKnife.inject in SubView's constructor reaches this class through the Injector interface it
 * implements.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class AuditionListAdapter$SubView$$ViewInjector<T extends com.raltadex.accentz2.adapter.AuditionListAdapter.SubView>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent from the
        // row layout, so the layout must contain every id listed here.
        view = finder.findRequiredView(source, R.id.tv_itemName, "field 'tv_itemName'");
        target.tv_itemName = finder.castView(view, R.id.tv_itemName, "field 'tv_itemName'");
        view = finder.findRequiredView(source, R.id.tv_itemType, "field 'tv_itemType'");
        target.tv_itemType = finder.castView(view, R.id.tv_itemType, "field 'tv_itemType'");
        view = finder.findRequiredView(source, R.id.tv_itemDate, "field 'tv_itemDate'");
        target.tv_itemDate = finder.castView(view, R.id.tv_itemDate, "field 'tv_itemDate'");
        view = finder.findRequiredView(source, R.id.type_iv, "field 'type_iv'");
        target.type_iv = finder.castView(view, R.id.type_iv, "field 'type_iv'");
        // Here the id and the field name differ (text_top goes to top_text); the same holds for
        // background_top, reward_top and item_click.
        view = finder.findRequiredView(source, R.id.text_top, "field 'top_text'");
        target.top_text = finder.castView(view, R.id.text_top, "field 'top_text'");
        view = finder.findRequiredView(source, R.id.background_top, "field 'top_background'");
        target.top_background = finder.castView(view, R.id.background_top, "field 'top_background'");
        view = finder.findRequiredView(source, R.id.reward_top, "field 'top_reward'");
        target.top_reward = finder.castView(view, R.id.reward_top, "field 'top_reward'");
        view = finder.findRequiredView(source, R.id.item_click, "field 'item_view'");
        target.item_view = finder.castView(view, R.id.item_click, "field 'item_view'");
        view = finder.findRequiredView(source, R.id.bottom_margin, "field 'bottom_margin'");
        target.bottom_margin = finder.castView(view, R.id.bottom_margin, "field 'bottom_margin'");
    }

    @Override
    public void reset(T target) {
        // Setting every field to null drops the holder's references to the row views.
        target.tv_itemName = null;
        target.tv_itemType = null;
        target.tv_itemDate = null;
        target.type_iv = null;
        target.top_text = null;
        target.top_background = null;
        target.top_reward = null;
        target.item_view = null;
        target.bottom_margin = null;
    }
}
