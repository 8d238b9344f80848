/*
 * Binds SortAnswerAdapter.ViewHolder's title TextView and GridView through ButterKnife. inject
 * finds each required id in the source view and casts it into the field, and reset clears both
 * fields back to null.
 */
package com.raltadex.homework.pigai.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class SortAnswerAdapter$ViewHolder$$ViewInjector<T extends SortAnswerAdapter.ViewHolder> implements ButterKnife.Injector<T>{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given field description if the layout lacks the id.
        View view = finder.findRequiredView(source, R.id.tv_item_sort_title, "field 'tvItemSortTitle'");
        target.tvItemSortTitle = finder.castView(view, R.id.tv_item_sort_title, "field 'tvItemSortTitle'");
        view = finder.findRequiredView(source, R.id.gv_item_sort, "field 'gvItemSort'");
        target.gvItemSort = finder.castView(view, R.id.gv_item_sort, "field 'gvItemSort'");
    }

    @Override
    public void reset(T target) {
        target.tvItemSortTitle = null;
        target.gvItemSort = null;
    }
}
