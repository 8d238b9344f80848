/*
 * Binds the views of SpellHomeActivity's layout to its fields and routes their clicks back to it,
 * as the ButterKnife injector for that activity. inject looks up fourteen views by resource id on
 * the given source, casts each to its field's declared type and stores it on the target. Five of
 * them also get a click listener that forwards the clicked view to target.onEvent, which then
 * switches on the view id. reset clears the same fourteen fields. The source must already contain
 * every id, because each lookup is required and fails instead of returning null.
 */
package com.raltadex.accentz2.spell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class SpellHomeActivity$$ViewInjector<T extends SpellHomeActivity> implements ButterKnife.Injector<T> {

    /**
     * The third string passed to each lookup describes the field and method being bound, and
     * ButterKnife uses it in the error it raises when the id is missing or the cast fails.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view reference is reused: it is first stored in the field, and the listener is
        // then attached to that same view.
        view = finder.findRequiredView(source, R.id.spell_back, "field 'spell_back' and method 'onEvent'");
        target.spell_back = finder.castView(view, R.id.spell_back, "field 'spell_back'");
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on back or start
        // does not run onEvent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_report, "field 'iv_report' and method 'onEvent'");
        target.iv_report = finder.castView(view, R.id.iv_report, "field 'iv_report'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEvent(p0);
            }
        });
        // Views without a click handler are only assigned, and their description strings name just
        // the field.
        view = finder.findRequiredView(source, R.id.ll_center, "field 'll_center'");
        target.ll_center = finder.castView(view, R.id.ll_center, "field 'll_center'");
        view = finder.findRequiredView(source, R.id.center_tv_miaoshu, "field 'center_tv_miaoshu'");
        target.center_tv_miaoshu = finder.castView(view, R.id.center_tv_miaoshu, "field 'center_tv_miaoshu'");
        view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn' and method 'onEvent'");
        target.refresh_btn = finder.castView(view, R.id.refresh_btn, "field 'refresh_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_spell_content, "field 'll_spell_content'");
        target.ll_spell_content = finder.castView(view, R.id.ll_spell_content, "field 'll_spell_content'");
        view = finder.findRequiredView(source, R.id.tv_title_martch, "field 'tv_title_martch'");
        target.tv_title_martch = finder.castView(view, R.id.tv_title_martch, "field 'tv_title_martch'");
        view = finder.findRequiredView(source, R.id.tv_details_martch, "field 'tv_details_martch'");
        target.tv_details_martch = finder.castView(view, R.id.tv_details_martch, "field 'tv_details_martch'");
        view = finder.findRequiredView(source, R.id.not_start, "field 'not_start'");
        target.not_start = finder.castView(view, R.id.not_start, "field 'not_start'");
        view = finder.findRequiredView(source, R.id.have_match_frist, "field 'have_match_frist'");
        target.have_match_frist = finder.castView(view, R.id.have_match_frist, "field 'have_match_frist'");
        view = finder.findRequiredView(source, R.id.tv_grade_paiming, "field 'tv_grade_paiming'");
        target.tv_grade_paiming = finder.castView(view, R.id.tv_grade_paiming, "field 'tv_grade_paiming'");
        // Although the field name suggests a status label, this view is clickable and onEvent uses
        // it to open the leaderboard page.
        view = finder.findRequiredView(source, R.id.join_math_statu, "field 'join_math_statu' and method 'onEvent'");
        target.join_math_statu = finder.castView(view, R.id.join_math_statu, "field 'join_math_statu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.start_marth, "field 'start_marth' and method 'onEvent'");
        target.start_marth = finder.castView(view, R.id.start_marth, "field 'start_marth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEvent(p0);
            }
        });
        // The resource id desc_tView maps to a field with a different name, descTView, so the id
        // and the field do not match by name here.
        view = finder.findRequiredView(source, R.id.desc_tView, "field 'descTView'");
        target.descTView = finder.castView(view, R.id.desc_tView, "field 'descTView'");
    }

    /**
     * Nulls every field that inject assigned, in the same order, so the activity stops holding
     * references to the views. The field names in this method and in inject must stay in step with
     * the activity's declarations.
     */
    @Override public void reset(T target) {
        target.spell_back = null;
        target.iv_report = null;
        target.ll_center = null;
        target.center_tv_miaoshu = null;
        target.refresh_btn = null;
        target.ll_spell_content = null;
        target.tv_title_martch = null;
        target.tv_details_martch = null;
        target.not_start = null;
        target.have_match_frist = null;
        target.tv_grade_paiming = null;
        target.join_math_statu = null;
        target.start_marth = null;
        target.descTView = null;
    }
}
