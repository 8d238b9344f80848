/*
 * Binds eight views of the school search screen to LoginSearchSchoolActivity's fields. Three of
 * them, the back image, the edit-function image and the selected-area row, also forward their
 * clicks to onViewClicked, which tells them apart by view id. inject must run after the layout is
 * set, because every id is required and a missing one fails the lookup. reset nulls all eight
 * fields.
 */
package com.raltadex.velranex.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LoginSearchSchoolActivity$$ViewInjector<T extends LoginSearchSchoolActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
        target.backImgView = (ImageView) finder.castView(view, R.id.back_imgView, "field 'backImgView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search_editText, "field 'searchEditText'");
        target.searchEditText = (EditText) finder.castView(view, R.id.search_editText, "field 'searchEditText'");
        view = (View) finder.findRequiredView(source, R.id.editFun_imgView, "field 'editFunImgView' and method 'onViewClicked'");
        target.editFunImgView = (ImageView) finder.castView(view, R.id.editFun_imgView, "field 'editFunImgView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.selectedArea_linLayout, "field 'selectedAreaLinLayout' and method 'onViewClicked'");
        target.selectedAreaLinLayout = (LinearLayout) finder.castView(view, R.id.selectedArea_linLayout, "field 'selectedAreaLinLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.searchHistory_tView, "field 'searchHistoryTView'");
        target.searchHistoryTView = (TextView) finder.castView(view, R.id.searchHistory_tView, "field 'searchHistoryTView'");
        // Both list ids are cast to the pull-to-refresh list type, and the activity sets adapters
        // on their inner refreshable ListView.
        view = (View) finder.findRequiredView(source, R.id.searchHistory_listView, "field 'searchHistoryListView'");
        target.searchHistoryListView = (PullToRefreshListView) finder.castView(view, R.id.searchHistory_listView, "field 'searchHistoryListView'");
        view = (View) finder.findRequiredView(source, R.id.school_listView, "field 'schoolListView'");
        target.schoolListView = (PullToRefreshListView) finder.castView(view, R.id.school_listView, "field 'schoolListView'");
        // The selectedArea_tView id is bound to the notice_tv field, so the field name does not
        // follow the id. The activity draws a notice icon on this text view.
        view = (View) finder.findRequiredView(source, R.id.selectedArea_tView, "field 'notice_tv'");
        target.notice_tv = (TextView) finder.castView(view, R.id.selectedArea_tView, "field 'notice_tv'");
    }

    @Override
    public void reset(T target) {
        target.backImgView = null;
        target.searchEditText = null;
        target.editFunImgView = null;
        target.selectedAreaLinLayout = null;
        target.searchHistoryTView = null;
        target.searchHistoryListView = null;
        target.schoolListView = null;
        target.notice_tv = null;
    }
}
