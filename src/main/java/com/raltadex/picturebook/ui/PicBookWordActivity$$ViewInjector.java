/*
 * Binds the word screen's back image and two buttons into the activity's fields, and sends their
 * clicks to the activity's onViewClick. inject looks up each view by id in the source, casts it
 * into the matching field, and attaches a click listener that forwards the clicked view. The
 * activity switches on that view's id to pick the action. reset sets the same three fields back to
 * null. inject must run before the activity reads these fields or receives clicks.
 */
package com.raltadex.picturebook.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class PicBookWordActivity$$ViewInjector<T extends com.raltadex.picturebook.ui.PicBookWordActivity> implements Injector<T> {

    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field and the method bound to this id, and it is used
        // in the lookup's error if the layout lacks the view.
        view = finder.findRequiredView(source, R.id.iv_picbook_word_back, "field 'ivPicbookWordBack' and method 'onViewClick'");
        target.ivPicbookWordBack = finder.castView(view, R.id.iv_picbook_word_back, "field 'ivPicbookWordBack'");
        // The debouncing listener drops repeat taps that arrive before the current click is
        // handled, so a double tap does not run onViewClick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_picbook_word_start, "field 'btnPicbookWordStart' and method 'onViewClick'");
        target.btnPicbookWordStart = finder.castView(view, R.id.btn_picbook_word_start, "field 'btnPicbookWordStart'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_picbook_word_addall, "field 'btnPicbookWordAddall' and method 'onViewClick'");
        target.btnPicbookWordAddall = finder.castView(view, R.id.btn_picbook_word_addall, "field 'btnPicbookWordAddall'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void reset(T target) {
        target.ivPicbookWordBack = null;
        target.btnPicbookWordStart = null;
        target.btnPicbookWordAddall = null;
    }
}
