/*
 * Fills the four views of one row holder in LoginActivity's same-name adapter. inject finds each
 * required id in the row view, casts it and stores it on the holder. reset clears the same four
 * fields.
 */
package com.raltadex.velranex.login.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class LoginActivity$SameNameAdapter$ViewHolder$$ViewInjector<T extends LoginActivity.SameNameAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_samename_head, "field 'ivSamenameHead'");
        target.ivSamenameHead = (ImageView) finder.castView(view, R.id.iv_samename_head, "field 'ivSamenameHead'");
        // cb_samename is cast to ImageView and not to a check box, so the layout must declare an
        // ImageView or a subclass at that id, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.cb_samename, "field 'cbSamename'");
        target.cbSamename = (ImageView) finder.castView(view, R.id.cb_samename, "field 'cbSamename'");
        view = (View) finder.findRequiredView(source, R.id.tv_samename_username, "field 'tvSamenameUsername'");
        target.tvSamenameUsername = (TextView) finder.castView(view, R.id.tv_samename_username, "field 'tvSamenameUsername'");
        view = (View) finder.findRequiredView(source, R.id.tv_samename_classname, "field 'tvSamenameClassname'");
        target.tvSamenameClassname = (TextView) finder.castView(view, R.id.tv_samename_classname, "field 'tvSamenameClassname'");
    }

    @Override
    public void reset(T target) {
        target.ivSamenameHead = null;
        target.cbSamename = null;
        target.tvSamenameUsername = null;
        target.tvSamenameClassname = null;
    }
}
