/*
 * Binds the two views of EKTHomeworkViewAdapter.ViewHolder for ButterKnife. inject looks each id
 * up as a required view in the source, casts it and assigns the matching field, and reset sets
 * both fields back to null. The quoted field names appear only in the finder's error messages.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class EKTHomeworkViewAdapter$ViewHolder$$ViewInjector<T extends EKTHomeworkViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.homeworkIcon_imgView, "field 'homeworkIconImgView'");
        target.homeworkIconImgView = finder.castView(view, R.id.homeworkIcon_imgView, "field 'homeworkIconImgView'");

        view = (View) finder.findRequiredView(source, R.id.homeworkName_textView, "field 'homeworkNameTextView'");
        target.homeworkNameTextView = finder.castView(view, R.id.homeworkName_textView, "field 'homeworkNameTextView'");
    }

    public void reset(T target) {

        target.homeworkIconImgView = null;
        target.homeworkNameTextView = null;
    }
}
