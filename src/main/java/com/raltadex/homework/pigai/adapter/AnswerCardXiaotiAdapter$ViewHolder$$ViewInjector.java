/*
 * Binds the tvAnswerCardItem field of AnswerCardXiaotiAdapter.ViewHolder to its TextView as a
 * required view, and reset sets it back to null.
 */
package com.raltadex.homework.pigai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class AnswerCardXiaotiAdapter$ViewHolder$$ViewInjector<T extends AnswerCardXiaotiAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field name string appears in the error raised when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.tv_answerCard_item, "field 'tvAnswerCardItem'");
        target.tvAnswerCardItem = finder.castView(view, R.id.tv_answerCard_item, "field 'tvAnswerCardItem'");
    }

    @Override public void reset(T target) {
        target.tvAnswerCardItem = null;
    }
}
