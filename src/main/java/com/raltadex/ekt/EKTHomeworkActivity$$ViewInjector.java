/*
 * Binds three views of EKTHomeworkActivity by resource id and wires its click handling, following
 * ButterKnife's injector contract. inject finds each required view in the source, casts it into
 * the target's field, and sends clicks on the back image and the right view to the target's
 * onViewClicked through debouncing listeners. reset sets the three fields back to null.
 */
package com.raltadex.ekt;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * 功能：ekt作业的注解
 */
public class EKTHomeworkActivity$$ViewInjector<T extends EKTHomeworkActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails if the id is absent from the source, and the description string names
     * the field or method that needed the view, for the error message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
        target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.homework_listView, "field 'homeworkListView'");
        target.homeworkListView = finder.castView(view, R.id.homework_listView, "field 'homeworkListView'");
        // This view only gets a click listener and no field holds it, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.right_tView, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
    @Override public void reset(T target) {
        target.backImgView = null;
        target.titleTextView = null;
        target.homeworkListView = null;
    }
}
