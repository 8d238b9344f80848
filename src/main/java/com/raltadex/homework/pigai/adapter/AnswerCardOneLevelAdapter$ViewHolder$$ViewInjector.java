/*
 * Fills titleTextView and xiaotiRecyView of AnswerCardOneLevelAdapter.ViewHolder from the source
 * view by their resource ids. inject looks up each view as required and casts it to the field's
 * type. reset sets both fields back to null so the holder keeps no views.
 */
package com.raltadex.homework.pigai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class AnswerCardOneLevelAdapter$ViewHolder$$ViewInjector<T extends AnswerCardOneLevelAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field name string is used in the ButterKnife error raised when the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.xiaoti_recyView, "field 'xiaotiRecyView'");
        target.xiaotiRecyView = finder.castView(view, R.id.xiaoti_recyView, "field 'xiaotiRecyView'");
    }

    /**
     * Clears the bound views so the target no longer keeps references to them.
     */
    @Override public void reset(T target) {
        target.titleTextView = null;
        target.xiaotiRecyView = null;
    }
}
