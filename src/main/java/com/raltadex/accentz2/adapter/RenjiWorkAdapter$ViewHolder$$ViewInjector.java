/*
 * Fills the thirteen annotated view fields of RenjiWorkAdapter.ViewHolder from a row, through
 * ButterKnife's Injector interface. For each field, inject first finds the view by id with
 * findRequiredView, which fails and names the field in its description when the id is absent from
 * the layout. It then casts the view to the field's declared type with castView. reset sets the
 * same thirteen fields back to null. tvLessonName has no binding here; RenjiWorkAdapter fills it
 * by hand.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class RenjiWorkAdapter$ViewHolder$$ViewInjector<T extends com.raltadex.accentz2.adapter.RenjiWorkAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Called from ButterKnife.inject in the ViewHolder constructor, with the row view as source.
     * Each id must exist in hw_item or injection stops with an error.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hw_type, "field 'hwType'");
        target.hwType = finder.castView(view, R.id.hw_type, "field 'hwType'");
        view = finder.findRequiredView(source, R.id.hw_starttime, "field 'hwStarttime'");
        target.hwStarttime = finder.castView(view, R.id.hw_starttime, "field 'hwStarttime'");
        view = finder.findRequiredView(source, R.id.hw_endtime, "field 'hwEndtime'");
        target.hwEndtime = finder.castView(view, R.id.hw_endtime, "field 'hwEndtime'");
        view = finder.findRequiredView(source, R.id.hw_book_ll, "field 'hwBookLl'");
        target.hwBookLl = finder.castView(view, R.id.hw_book_ll, "field 'hwBookLl'");
        view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
        target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.load_less, "field 'loadLess'");
        target.loadLess = finder.castView(view, R.id.load_less, "field 'loadLess'");
        view = finder.findRequiredView(source, R.id.tv_hw_usetime, "field 'tvHwUsetime'");
        target.tvHwUsetime = finder.castView(view, R.id.tv_hw_usetime, "field 'tvHwUsetime'");
        view = finder.findRequiredView(source, R.id.ll_hw_usetime, "field 'llHwUsetime'");
        target.llHwUsetime = finder.castView(view, R.id.ll_hw_usetime, "field 'llHwUsetime'");
        view = finder.findRequiredView(source, R.id.hw_content, "field 'hwContent'");
        target.hwContent = finder.castView(view, R.id.hw_content, "field 'hwContent'");
        view = finder.findRequiredView(source, R.id.hw_finish, "field 'hwFinish'");
        target.hwFinish = finder.castView(view, R.id.hw_finish, "field 'hwFinish'");
        view = finder.findRequiredView(source, R.id.pic_up, "field 'picUp'");
        target.picUp = finder.castView(view, R.id.pic_up, "field 'picUp'");
        view = finder.findRequiredView(source, R.id.iv_hw_complete, "field 'ivHwComplete'");
        target.ivHwComplete = finder.castView(view, R.id.iv_hw_complete, "field 'ivHwComplete'");
    }

    /**
     * Clears every field that inject set, dropping the holder's references to the row's views.
     */
    @Override public void reset(T target) {
        target.hwType = null;
        target.hwStarttime = null;
        target.hwEndtime = null;
        target.hwBookLl = null;
        target.loadMore = null;
        target.tvName = null;
        target.loadLess = null;
        target.tvHwUsetime = null;
        target.llHwUsetime = null;
        target.hwContent = null;
        target.hwFinish = null;
        target.picUp = null;
        target.ivHwComplete = null;
    }
}
