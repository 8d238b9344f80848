/*
 * Binds the result screen's views into an activity's fields and wires its two clickable views to
 * the activity's onEvent handler. inject looks up each view by resource id in the given source,
 * casts it to the field's declared type and stores it on the target. reset clears the same fields
 * afterwards. The activity's fields are written directly, so they must stay non-private with these
 * exact names and types, and inject must run before the activity reads any of them.
 */
package com.raltadex.accentz2.spell;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * The type parameter lets the same binder serve the activity or any subclass of it, since every
 * access goes through target.
 */
public class SpellMartchFinishActivity$$ViewInjector<T extends com.raltadex.accentz2.spell.SpellMartchFinishActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source layout; the quoted text only
        // names the field and method in that failure's message.
        view = finder.findRequiredView(source, R.id.spell_back, "field 'spell_back' and method 'onEvent'");
        // castView casts to the declared type of spell_back, a Button, so a layout element of
        // another class with this id fails here rather than later.
        target.spell_back = finder.castView(view, R.id.spell_back, "field 'spell_back'");
        // The debouncing listener drops clicks that arrive before the first click's posted
        // re-enable runs, so a quick double tap reaches onEvent once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // Passes the clicked view itself so onEvent can tell the two buttons apart
                        // by getId.
                        target.onEvent(
                                p0
                        );
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_cishu, "field 'tv_cishu'");
        target.tv_cishu = finder.castView(view, R.id.tv_cishu, "field 'tv_cishu'");
        view = finder.findRequiredView(source, R.id.changer_suss_btn, "field 'changer_suss_btn'");
        target.changer_suss_btn = finder.castView(view, R.id.changer_suss_btn, "field 'changer_suss_btn'");
        // This is the second view given a click listener, and both listeners route to the same
        // onEvent.
        view = finder.findRequiredView(source, R.id.change_result_start_leanrn, "field 'change_result_start_leanrn' and method 'onEvent'");
        target.change_result_start_leanrn = finder.castView(view, R.id.change_result_start_leanrn, "field 'change_result_start_leanrn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onEvent(
                                p0
                        );
                    }
                });
        // The remaining lookups bind display-only text views and the two mode containers, with no
        // listeners attached.
        view = finder.findRequiredView(source, R.id.changer_total_score, "field 'changer_total_score'");
        target.changer_total_score = finder.castView(view, R.id.changer_total_score, "field 'changer_total_score'");
        view = finder.findRequiredView(source, R.id.challenge_time, "field 'challenge_time'");
        target.challenge_time = finder.castView(view, R.id.challenge_time, "field 'challenge_time'");
        view = finder.findRequiredView(source, R.id.challenge_corect, "field 'challenge_corect'");
        target.challenge_corect = finder.castView(view, R.id.challenge_corect, "field 'challenge_corect'");
        view = finder.findRequiredView(source, R.id.tv_cansairenshu, "field 'tv_cansairenshu'");
        target.tv_cansairenshu = finder.castView(view, R.id.tv_cansairenshu, "field 'tv_cansairenshu'");
        view = finder.findRequiredView(source, R.id.changer_pingxie_total_score, "field 'changer_pingxie_total_score'");
        target.changer_pingxie_total_score = finder.castView(view, R.id.changer_pingxie_total_score, "field 'changer_pingxie_total_score'");
        view = finder.findRequiredView(source, R.id.changer_pingxie_total_time, "field 'changer_pingxie_total_time'");
        target.changer_pingxie_total_time = finder.castView(view, R.id.changer_pingxie_total_time, "field 'changer_pingxie_total_time'");
        view = finder.findRequiredView(source, R.id.changer_pingxie_correct_zimu, "field 'changer_pingxie_correct_zimu'");
        target.changer_pingxie_correct_zimu = finder.castView(view, R.id.changer_pingxie_correct_zimu, "field 'changer_pingxie_correct_zimu'");
        view = finder.findRequiredView(source, R.id.changer_pingxie_error_zimu, "field 'changer_pingxie_error_zimu'");
        target.changer_pingxie_error_zimu = finder.castView(view, R.id.changer_pingxie_error_zimu, "field 'changer_pingxie_error_zimu'");
        view = finder.findRequiredView(source, R.id.changer_pingxie_correct, "field 'changer_pingxie_correct'");
        target.changer_pingxie_correct = finder.castView(view, R.id.changer_pingxie_correct, "field 'changer_pingxie_correct'");
        // Both containers are cast to RelativeLayout; the activity toggles their visibility to
        // show one result panel at a time.
        view = finder.findRequiredView(source, R.id.rl_pingxuanmoshi, "field 'rl_pingxuanmoshi'");
        target.rl_pingxuanmoshi = finder.castView(view, R.id.rl_pingxuanmoshi, "field 'rl_pingxuanmoshi'");
        view = finder.findRequiredView(source, R.id.rl_pingxiemoshi, "field 'rl_pingxiemoshi'");
        target.rl_pingxiemoshi = finder.castView(view, R.id.rl_pingxiemoshi, "field 'rl_pingxiemoshi'");
    }

    /**
     * Nulls each field that inject set, so the activity stops referencing its views; the click
     * listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.spell_back = null;
        target.tv_cishu = null;
        target.changer_suss_btn = null;
        target.change_result_start_leanrn = null;
        target.changer_total_score = null;
        target.challenge_time = null;
        target.challenge_corect = null;
        target.tv_cansairenshu = null;
        target.changer_pingxie_total_score = null;
        target.changer_pingxie_total_time = null;
        target.changer_pingxie_correct_zimu = null;
        target.changer_pingxie_error_zimu = null;
        target.changer_pingxie_correct = null;
        target.rl_pingxuanmoshi = null;
        target.rl_pingxiemoshi = null;
    }
}
