/*
 * Binds the six status, name, content, time and rule views of a FilmDubbingMatchAdapter.ViewHolder
 * from an inflated row, and clears them again. inject resolves each id through the ButterKnife
 * Finder and then casts the view to the field's type. reset drops every reference so the holder no
 * longer pins the row's views.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class FilmDubbingMatchAdapter$ViewHolder$$ViewInjector<T extends FilmDubbingMatchAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the row, so each id here must exist in the filmdubbing_match_item layout that ViewHolder
        // is built from.
        view = finder.findRequiredView(source, R.id.matchStatus_imgView, "field 'matchStatusImgView'");
        target.matchStatusImgView = finder.castView(view, R.id.matchStatus_imgView, "field 'matchStatusImgView'");
        view = finder.findRequiredView(source, R.id.matchStatus_tView, "field 'matchStatusTView'");
        target.matchStatusTView = finder.castView(view, R.id.matchStatus_tView, "field 'matchStatusTView'");
        view = finder.findRequiredView(source, R.id.matchName_tView, "field 'matchNameTView'");
        target.matchNameTView = finder.castView(view, R.id.matchName_tView, "field 'matchNameTView'");
        view = finder.findRequiredView(source, R.id.matchContent_tView, "field 'matchContentTView'");
        target.matchContentTView = finder.castView(view, R.id.matchContent_tView, "field 'matchContentTView'");
        view = finder.findRequiredView(source, R.id.matchTime_tView, "field 'matchTimeTView'");
        target.matchTimeTView = finder.castView(view, R.id.matchTime_tView, "field 'matchTimeTView'");
        view = finder.findRequiredView(source, R.id.matchRule_tView, "field 'matchRuleTView'");
        target.matchRuleTView = finder.castView(view, R.id.matchRule_tView, "field 'matchRuleTView'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields that inject assigns.
        target.matchStatusImgView = null;
        target.matchStatusTView = null;
        target.matchNameTView = null;
        target.matchContentTView = null;
        target.matchTimeTView = null;
        target.matchRuleTView = null;
    }
}
