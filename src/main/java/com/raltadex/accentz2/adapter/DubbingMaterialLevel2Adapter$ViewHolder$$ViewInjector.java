/*
 * ButterKnife injector for DubbingMaterialLevel2Adapter.ViewHolder. inject finds six required
 * views in the source view by id and casts each into its holder field: the preview image, loaded
 * label, preview layout, name, delete icon and play count. reset nulls all six. Each id here must
 * match both the holder's @InjectView annotation and an id in the inflated row layout.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;

/**
 * Inject生成的类
 */
public class DubbingMaterialLevel2Adapter$ViewHolder$$ViewInjector<T extends DubbingMaterialLevel2Adapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView/castView pair must succeed for every field. A missing id stops
     * injection with an error naming the quoted field.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.perview_roundCorImgView, "field 'previewImgView'");
        target.previewImgView = finder.castView(view, R.id.perview_roundCorImgView, "field 'previewImgView'");
        view = finder.findRequiredView(source, R.id.loadedLabel_tView, "field 'loadedLabelTView'");
        target.loadedLabelTView = finder.castView(view, R.id.loadedLabel_tView, "field 'loadedLabelTView'");
        view = finder.findRequiredView(source, R.id.materialPreview_reLayout, "field 'materialPreviewReLayout'");
        target.materialPreviewReLayout = finder.castView(view, R.id.materialPreview_reLayout, "field 'materialPreviewReLayout'");
        view = finder.findRequiredView(source, R.id.materialName_tView, "field 'materialNameTView'");
        target.materialNameTView = finder.castView(view, R.id.materialName_tView, "field 'materialNameTView'");
        view = finder.findRequiredView(source, R.id.delete_imgView, "field 'deleteImgView'");
        target.deleteImgView = finder.castView(view, R.id.delete_imgView, "field 'deleteImgView'");
        view = finder.findRequiredView(source, R.id.playNum_tView, "field 'playNumTView'");
        target.playNumTView = finder.castView(view, R.id.playNum_tView, "field 'playNumTView'");
    }

    /**
     * Nulls the same six fields that inject assigns, dropping the holder's view references.
     */
    public void reset(T target) {
        target.previewImgView = null;
        target.loadedLabelTView = null;
        target.materialPreviewReLayout = null;
        target.materialNameTView = null;
        target.deleteImgView = null;
        target.playNumTView = null;
    }
}
