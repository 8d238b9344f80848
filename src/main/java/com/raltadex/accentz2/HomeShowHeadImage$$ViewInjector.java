/*
 * Wires HomeShowHeadImage's four annotated views from its layout into its fields and nulls them
 * again in reset. The descriptions passed to the Finder name the Java field, not the id, so they
 * only affect the message shown when a view is missing.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;

public class HomeShowHeadImage$$ViewInjector<T extends HomeShowHeadImage>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_left_back, "field 'ivLeftBack'");
        target.ivLeftBack = finder.castView(view, R.id.iv_left_back, "field 'ivLeftBack'");

        // Id and field names differ here, as with iv_show_image below, so renaming either side
        // means changing both the id and the field in this pair.
        view = (View) finder.findRequiredView(source, R.id.tv_select_head_image, "field 'iv_select_image_method'");
        target.iv_select_image_method = finder.castView(view, R.id.tv_select_head_image, "field 'iv_select_image_method'");

        view = (View) finder.findRequiredView(source, R.id.iv_show_image, "field 'iv_show_head_image'");
        target.iv_show_head_image = finder.castView(view, R.id.iv_show_image, "field 'iv_show_head_image'");

        view = (View) finder.findRequiredView(source, R.id.tv_srue, "field 'tv_srue'");
        target.tv_srue = finder.castView(view, R.id.tv_srue, "field 'tv_srue'");
    }

    @Override
    public void reset(T target) {
        target.ivLeftBack = null;
        target.iv_select_image_method = null;
        target.iv_show_head_image = null;
        target.tv_srue = null;
    }
}
