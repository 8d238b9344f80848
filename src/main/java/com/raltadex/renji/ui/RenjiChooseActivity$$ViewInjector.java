/*
 * Binds the eight view fields of a RenjiChooseActivity to views looked up by resource ID, and
 * clears them again. For each field, inject looks the view up with findRequiredView and then casts
 * it with castView to the field's declared type. It passes a description string that ButterKnife
 * puts into its error message when the view is absent or has the wrong type.
 */
package com.raltadex.renji.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class RenjiChooseActivity$$ViewInjector<T extends RenjiChooseActivity> implements ButterKnife.Injector<T> {
    /**
     * The single local view is reused for every lookup, and the fields are filled in declaration
     * order. source is whatever the finder searches, such as the activity passed to
     * ButterKnife.inject.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
        target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view = finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'");
        target.tvMiddle = finder.castView(view, R.id.tv_middle, "field 'tvMiddle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
        target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
        view = finder.findRequiredView(source, R.id.lv_dialog, "field 'lvDialog'");
        target.lvDialog = finder.castView(view, R.id.lv_dialog, "field 'lvDialog'");
        view = finder.findRequiredView(source, R.id.lv_book, "field 'lvBook'");
        target.lvBook = finder.castView(view, R.id.lv_book, "field 'lvBook'");
        view = finder.findRequiredView(source, R.id.btn_choose, "field 'btnChoose'");
        target.btnChoose = finder.castView(view, R.id.btn_choose, "field 'btnChoose'");
    }

    /**
     * Sets back to null exactly the eight fields that inject assigned, so the target keeps no view
     * references after a reset.
     */
    public void reset(T target) {
        target.ivLeft = null;
        target.ivRight = null;
        target.tvMiddle = null;
        target.tvRight = null;
        target.titleLine = null;
        target.lvDialog = null;
        target.lvBook = null;
        target.btnChoose = null;
    }
}
