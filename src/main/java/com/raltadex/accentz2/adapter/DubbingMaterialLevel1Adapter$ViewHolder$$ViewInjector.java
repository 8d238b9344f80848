/*
 * ButterKnife injector for DubbingMaterialLevel1Adapter.ViewHolder. inject looks up three required
 * views by id in the source view and casts each into the matching holder field. reset nulls the
 * same fields.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;

/**
 * Inject生成的类
 */
public class DubbingMaterialLevel1Adapter$ViewHolder$$ViewInjector<T extends DubbingMaterialLevel1Adapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when an id is absent from the inflated layout. The quoted field text
     * only names the field in that error, so the layout must keep all three ids.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.perview_roundCorImgView, "field 'previewImgView'");
        target.previewImgView = finder.castView(view, R.id.perview_roundCorImgView, "field 'previewImgView'");
        view = finder.findRequiredView(source, R.id.materialName_tView, "field 'materialNameTView'");
        target.materialNameTView = finder.castView(view, R.id.materialName_tView, "field 'materialNameTView'");
        view = finder.findRequiredView(source, R.id.playNum_tView, "field 'playNumTView'");
        target.playNumTView = finder.castView(view, R.id.playNum_tView, "field 'playNumTView'");
    }

    /**
     * Clears exactly the three fields set by inject so the holder no longer references the views.
     */
    public void reset(T target) {
        target.previewImgView = null;
        target.materialNameTView = null;
        target.playNumTView = null;
    }
}
