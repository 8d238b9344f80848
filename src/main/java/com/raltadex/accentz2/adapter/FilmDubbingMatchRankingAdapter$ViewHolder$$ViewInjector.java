/*
 * Binds the ranking, avatar, name, class, rating, score and container views of a
 * FilmDubbingMatchRankingAdapter.ViewHolder from an inflated row, and clears them again. Each of
 * the eight views is found by id through the ButterKnife Finder and cast to its field's type.
 * reset then drops every reference.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class FilmDubbingMatchRankingAdapter$ViewHolder$$ViewInjector<T extends FilmDubbingMatchRankingAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with a message naming the quoted field, so all
        // eight ids must be present in filmdubbing_match_ranking_item.
        view = finder.findRequiredView(source, R.id.ranking_tView, "field 'rankingTView'");
        target.rankingTView = finder.castView(view, R.id.ranking_tView, "field 'rankingTView'");
        view = finder.findRequiredView(source, R.id.ranking_imgView, "field 'rankingImgView'");
        target.rankingImgView = finder.castView(view, R.id.ranking_imgView, "field 'rankingImgView'");
        // castView casts to the field's declared type, here the CircleImageView avatar, so the
        // layout's view must be of that type.
        view = finder.findRequiredView(source, R.id.head_cirImgView, "field 'headCirImgView'");
        target.headCirImgView = finder.castView(view, R.id.head_cirImgView, "field 'headCirImgView'");
        view = finder.findRequiredView(source, R.id.userName_tView, "field 'userNameTView'");
        target.userNameTView = finder.castView(view, R.id.userName_tView, "field 'userNameTView'");
        view = finder.findRequiredView(source, R.id.className_tView, "field 'classNameTView'");
        target.classNameTView = finder.castView(view, R.id.className_tView, "field 'classNameTView'");
        view = finder.findRequiredView(source, R.id.rb_num, "field 'rbNum'");
        target.rbNum = finder.castView(view, R.id.rb_num, "field 'rbNum'");
        view = finder.findRequiredView(source, R.id.score_tView, "field 'scoreTView'");
        target.scoreTView = finder.castView(view, R.id.score_tView, "field 'scoreTView'");
        view = finder.findRequiredView(source, R.id.rankingItem_reLayout, "field 'rankingItemReLayout'");
        target.rankingItemReLayout = finder.castView(view, R.id.rankingItem_reLayout, "field 'rankingItemReLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulls the same eight fields that inject sets.
        target.rankingTView = null;
        target.rankingImgView = null;
        target.headCirImgView = null;
        target.userNameTView = null;
        target.classNameTView = null;
        target.rbNum = null;
        target.scoreTView = null;
        target.rankingItemReLayout = null;
    }
}
