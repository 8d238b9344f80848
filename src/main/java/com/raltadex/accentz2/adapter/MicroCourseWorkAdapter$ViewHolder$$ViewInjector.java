/*
 * Fills the nine view fields of MicroCourseWorkAdapter.ViewHolder from a row view and clears them
 * again. inject looks up each id with findRequiredView, which fails with the quoted field name
 * when the id is absent from the layout, then casts the view to the field's type. reset sets every
 * field back to null, so the holder no longer refers to those views.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class MicroCourseWorkAdapter$ViewHolder$$ViewInjector<T extends MicroCourseWorkAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_textView, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.title_textView, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_startTime, "field 'tvStartTime'");
        target.tvStartTime = (TextView) finder.castView(view, R.id.tv_startTime, "field 'tvStartTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_endTime, "field 'tvEndTime'");
        target.tvEndTime = (TextView) finder.castView(view, R.id.tv_endTime, "field 'tvEndTime'");
        view = (View) finder.findRequiredView(source, R.id.iscomplete, "field 'iscomplete'");
        target.iscomplete = (ImageView) finder.castView(view, R.id.iscomplete, "field 'iscomplete'");
        view = (View) finder.findRequiredView(source, R.id.tv_book, "field 'tvBook'");
        target.tvBook = (TextView) finder.castView(view, R.id.tv_book, "field 'tvBook'");
        view = (View) finder.findRequiredView(source, R.id.ic_work_complete, "field 'icWorkComplete'");
        target.icWorkComplete = (ImageView) finder.castView(view, R.id.ic_work_complete, "field 'icWorkComplete'");
        view = (View) finder.findRequiredView(source, R.id.tv_lesson, "field 'tvLesson'");
        target.tvLesson = (TextView) finder.castView(view, R.id.tv_lesson, "field 'tvLesson'");
        view = (View) finder.findRequiredView(source, R.id.tv_require, "field 'tvRequire'");
        target.tvRequire = (TextView) finder.castView(view, R.id.tv_require, "field 'tvRequire'");
        view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
    }

    /**
     * Clears the same nine fields that inject sets.
     */
    public void reset(T target) {
        target.tvTitle = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.iscomplete = null;
        target.tvBook = null;
        target.icWorkComplete = null;
        target.tvLesson = null;
        target.tvRequire = null;
        target.tvCount = null;
    }
}
