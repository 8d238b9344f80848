/*
 * Binds six views of a PicBookWorkActivity to its fields and clears them again. inject looks up
 * each id in source through the finder, casts the view to the field's widget type and stores it on
 * the target. reset nulls the same six fields. The quoted field name passed with each lookup is
 * what a failure message reports.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PicBookWorkActivity$$ViewInjector<T extends PicBookWorkActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: ButterKnife's findRequiredView fails with an error instead of
     * returning null, so the layout given as source must contain all six ids.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.title_textView, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.back_imgView, "field 'home_sm'");
        target.home_sm = (ImageView) finder.castView(view, R.id.back_imgView, "field 'home_sm'");
        view = finder.findRequiredView(source, R.id.right_view, "field 'upload_lessons'");
        target.upload_lessons = (ImageView) finder.castView(view, R.id.right_view, "field 'upload_lessons'");
        view = finder.findRequiredView(source, R.id.lv_data, "field 'lvData'");
        target.lvData = (PullToRefreshListView) finder.castView(view, R.id.lv_data, "field 'lvData'");
        view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
        target.vsAlert = (RelativeLayout) finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
        view = finder.findRequiredView(source, R.id.tv_alertTitle, "field 'tv_alertTitle'");
        target.tv_alertTitle = (TextView) finder.castView(view, R.id.tv_alertTitle, "field 'tv_alertTitle'");
    }

    /**
     * Releases the view references so the target no longer holds the old layout's widgets after
     * unbinding.
     */
    @Override public void reset(T target) {
        target.tv_title = null;
        target.home_sm = null;
        target.upload_lessons = null;
        target.lvData = null;
        target.vsAlert = null;
        target.tv_alertTitle = null;
    }
}
