/*
 * Binds five views of a PicViedoWorkActivity to its fields and clears them. inject finds each id
 * in source with the finder, casts the view to the field's type and assigns it. reset sets the
 * same five fields back to null.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class PicViedoWorkActivity$$ViewInjector<T extends PicViedoWorkActivity> implements ButterKnife.Injector<T> {
    /**
     * All five ids must exist in source, since findRequiredView fails with the quoted field name
     * instead of returning null.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ls_view, "field 'lsListView'");
        target.lsListView = (ListView) finder.castView(view, R.id.ls_view, "field 'lsListView'");
        view = finder.findRequiredView(source, R.id.title_textView, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.title_textView, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
        target.vsAlert = (RelativeLayout) finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
        view = finder.findRequiredView(source, R.id.back_imgView, "field 'home_sm'");
        target.home_sm = (ImageView) finder.castView(view, R.id.back_imgView, "field 'home_sm'");
        view = finder.findRequiredView(source, R.id.right_view, "field 'right_imgView'");
        target.right_imgView = (ImageView) finder.castView(view, R.id.right_view, "field 'right_imgView'");
    }

    /**
     * Drops the widget references after unbinding; the fields stay null until inject runs again.
     */
    @Override public void reset(T target) {
        target.lsListView = null;
        target.tv_title = null;
        target.vsAlert = null;
        target.home_sm = null;
        target.right_imgView = null;
    }
}
