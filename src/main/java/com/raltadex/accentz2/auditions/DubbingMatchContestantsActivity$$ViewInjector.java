/*
 * Binds the five view fields of DubbingMatchContestantsActivity to their layout views and clears
 * them again. inject looks each view up by id through the ButterKnife finder and casts it to the
 * field's type, and reset nulls the same fields.
 */
package com.raltadex.accentz2.auditions;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class DubbingMatchContestantsActivity$$ViewInjector<T extends com.raltadex.accentz2.auditions.DubbingMatchContestantsActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a missing id makes the finder fail with the quoted field name
     * instead of leaving the field null.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_cansaiRecord, "field 'tvCansaiRecord'");
        target.tvCansaiRecord = finder.castView(view, R.id.tv_cansaiRecord, "field 'tvCansaiRecord'");
        view = finder.findRequiredView(source, R.id.contestants_tv, "field 'tvContestants'");
        target.tvContestants = finder.castView(view, R.id.contestants_tv, "field 'tvContestants'");
        view = finder.findRequiredView(source, R.id.rule_title_tv, "field 'tvRuleTitle'");
        target.tvRuleTitle = finder.castView(view, R.id.rule_title_tv, "field 'tvRuleTitle'");
        view = finder.findRequiredView(source, R.id.noRecord_linLayout, "field 'noRecordLinLayout'");
        target.noRecordLinLayout = finder.castView(view, R.id.noRecord_linLayout, "field 'noRecordLinLayout'");
        view = finder.findRequiredView(source, R.id.right_imgView, "field 'rightImgView'");
        target.rightImgView = finder.castView(view, R.id.right_imgView, "field 'rightImgView'");
    }

    /**
     * Nulls every field that inject set, so the target keeps no view references after unbinding.
     */
    @Override public void reset(T target) {
        target.tvCansaiRecord = null;
        target.tvContestants = null;
        target.tvRuleTitle = null;
        target.noRecordLinLayout = null;
        target.rightImgView = null;
    }
}
