/*
 * Binds the detail screen's thirteen widgets by resource id into the matching fields of a
 * FilmDubbingMatchDetailActivity, and wires its back, ranking and start views to the activity's
 * onEvent handler. inject must run after the layout is set so every id can be found, and reset
 * later drops the field references.
 */
package com.raltadex.accentz2.dubbing.match;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class FilmDubbingMatchDetailActivity$$ViewInjector<T extends FilmDubbingMatchDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Each id is looked up in source with findRequiredView, which fails with the quoted
     * description when the id is missing. castView then converts the view to the field's declared
     * type, such as Button or TextView. Because lookups run in order, a missing id stops the
     * binding partway, and later fields stay unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_Button, "field 'backButton' and method 'onEvent'");
        target.backButton = finder.castView(view, R.id.back_Button, "field 'backButton'");
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled. All three clickable views forward to the same onEvent, which tells them
        // apart by view id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onEvent(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.right_view, "field 'rightImgView'");
        target.rightImgView = finder.castView(view, R.id.right_view, "field 'rightImgView'");
        view = finder.findRequiredView(source, R.id.title_tView, "field 'titleTView'");
        target.titleTView = finder.castView(view, R.id.title_tView, "field 'titleTView'");
        view = finder.findRequiredView(source, R.id.tv_title_martch, "field 'tvTitleMartch'");
        target.tvTitleMartch = finder.castView(view, R.id.tv_title_martch, "field 'tvTitleMartch'");
        view = finder.findRequiredView(source, R.id.matchContent_tView, "field 'matchContentTView'");
        target.matchContentTView = finder.castView(view, R.id.matchContent_tView, "field 'matchContentTView'");
        view = finder.findRequiredView(source, R.id.matchTime_tView, "field 'matchTimeTView'");
        target.matchTimeTView = finder.castView(view, R.id.matchTime_tView, "field 'matchTimeTView'");
        view = finder.findRequiredView(source, R.id.matchRule_tView, "field 'matchRuleTView'");
        target.matchRuleTView = finder.castView(view, R.id.matchRule_tView, "field 'matchRuleTView'");
        view = finder.findRequiredView(source, R.id.ll_spell_content, "field 'llSpellContent'");
        target.llSpellContent = finder.castView(view, R.id.ll_spell_content, "field 'llSpellContent'");
        // This view is bound as a TextView but still gets a click listener, so the plain text acts
        // as the ranking button.
        view = finder.findRequiredView(source, R.id.join_math_statu, "field 'joinMathStatu' and method 'onEvent'");
        target.joinMathStatu = finder.castView(view, R.id.join_math_statu, "field 'joinMathStatu'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onEvent(p0);
                    }
                });
        // The start button is the third and last view to get a listener, matching the three ids in
        // the activity's @OnClick annotation.
        view = finder.findRequiredView(source, R.id.start_marth, "field 'startMarth' and method 'onEvent'");
        target.startMarth = finder.castView(view, R.id.start_marth, "field 'startMarth'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onEvent(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_grade_paiming, "field 'tvGradePaiming'");
        target.tvGradePaiming = finder.castView(view, R.id.tv_grade_paiming, "field 'tvGradePaiming'");
        view = finder.findRequiredView(source, R.id.matchStatusString1_tView, "field 'matchStatusString1TView'");
        target.matchStatusString1TView = finder.castView(view, R.id.matchStatusString1_tView, "field 'matchStatusString1TView'");
        view = finder.findRequiredView(source, R.id.matchStatusString2_tView, "field 'matchStatusString2TView'");
        target.matchStatusString2TView = finder.castView(view, R.id.matchStatusString2_tView, "field 'matchStatusString2TView'");
    }

    /**
     * Nulls every bound field so the activity no longer holds its widgets. The click listeners set
     * during inject are not removed from the views.
     */
    @Override public void reset(T target) {
        target.backButton = null;
        target.rightImgView = null;
        target.titleTView = null;
        target.tvTitleMartch = null;
        target.matchContentTView = null;
        target.matchTimeTView = null;
        target.matchRuleTView = null;
        target.llSpellContent = null;
        target.joinMathStatu = null;
        target.startMarth = null;
        target.tvGradePaiming = null;
        target.matchStatusString1TView = null;
        target.matchStatusString2TView = null;
    }
}
