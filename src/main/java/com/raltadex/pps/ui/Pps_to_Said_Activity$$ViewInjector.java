/*
 * Binds the activity's view fields to layout views looked up by id, and wires six of those views
 * to the activity's single onClick method. inject looks up each id with findRequiredView, casts
 * the view to the field's type with castView, and stores it on the target. For each clickable view
 * it then attaches a DebouncingOnClickListener that passes the clicked view to target.onClick. The
 * local variable view always holds the latest lookup, so each setOnClickListener call must come
 * right after its own lookup and before the next one. reset later clears every field that inject
 * filled.
 */
package com.raltadex.pps.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class Pps_to_Said_Activity$$ViewInjector<T extends Pps_to_Said_Activity> implements ButterKnife.Injector<T> {
    /**
     * The description string passed with each lookup names the field and method that need the
     * view. ButterKnife puts it in the error it throws when the id is missing from source, so a
     * layout without one of these ids fails here rather than at a later null access.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'onClick'");
        target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
        // The debouncing listener drops rapid repeat taps. onClick then picks the action by
        // switching on the view id, so all six clickable views share one entry point.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
        target.tvTitleText = finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
        view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
        target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.rb_num, "field 'rbNum'");
        target.rbNum = finder.castView(view, R.id.rb_num, "field 'rbNum'");
        view = finder.findRequiredView(source, R.id.pps_play_follow, "field 'ppsPlayFollow' and method 'onClick'");
        target.ppsPlayFollow = finder.castView(view, R.id.pps_play_follow, "field 'ppsPlayFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pps_record, "field 'ppsRecord' and method 'onClick'");
        target.ppsRecord = finder.castView(view, R.id.pps_record, "field 'ppsRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pps_play_standard, "field 'ppsPlayStandard' and method 'onClick'");
        target.ppsPlayStandard = finder.castView(view, R.id.pps_play_standard, "field 'ppsPlayStandard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.preview_pic, "field 'previewPic'");
        target.previewPic = finder.castView(view, R.id.preview_pic, "field 'previewPic'");
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.et_input_noun, "field 'etInputNoun'");
        target.etInputNoun = finder.castView(view, R.id.et_input_noun, "field 'etInputNoun'");
        view = finder.findRequiredView(source, R.id.tv_miaoshu_et, "field 'tv_miaoshu_et'");
        target.tv_miaoshu_et = finder.castView(view, R.id.tv_miaoshu_et, "field 'tv_miaoshu_et'");
        view = finder.findRequiredView(source, R.id.ll_noun, "field 'llNoun'");
        target.llNoun = finder.castView(view, R.id.ll_noun, "field 'llNoun'");
        view = finder.findRequiredView(source, R.id.tv_startxianshi, "field 'tv_startxianshi' and method 'onClick'");
        target.tv_startxianshi = finder.castView(view, R.id.tv_startxianshi, "field 'tv_startxianshi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
        target.btnUpload = finder.castView(view, R.id.btn_upload, "field 'btnUpload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shuoshuo, "field 'tvShuoshuo'");
        target.tvShuoshuo = finder.castView(view, R.id.tv_shuoshuo, "field 'tvShuoshuo'");
    }

    /**
     * Sets to null the same sixteen fields that inject fills, so the activity stops holding these
     * views. Any later use of these fields in the activity throws NullPointerException until
     * inject runs again.
     */
    @Override public void reset(T target) {
        target.homeSm = null;
        target.tvTitleText = null;
        target.titleLine = null;
        target.top = null;
        target.rbNum = null;
        target.ppsPlayFollow = null;
        target.ppsRecord = null;
        target.ppsPlayStandard = null;
        target.previewPic = null;
        target.tvDescription = null;
        target.etInputNoun = null;
        target.tv_miaoshu_et = null;
        target.llNoun = null;
        target.tv_startxianshi = null;
        target.btnUpload = null;
        target.tvShuoshuo = null;
    }
}
