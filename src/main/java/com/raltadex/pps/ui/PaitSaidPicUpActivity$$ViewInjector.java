/*
 * Binds the activity's layout views to its fields and sends their clicks to its single onClick
 * handler, following ButterKnife's injector contract. inject looks up each view by resource id in
 * the source, casts it to the field's type and stores it on the target. Four of the views (back,
 * right title button, photo placeholder and upload) also get a listener that forwards to
 * target.onClick. reset clears the same ten fields.
 */
package com.raltadex.pps.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class PaitSaidPicUpActivity$$ViewInjector<T extends PaitSaidPicUpActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every id here must exist in the inflated layout; the one local view is reused for the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'onClick'");
    target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    // A debouncing listener ignores a click that arrives before the previous one has been handled,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_view, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.right_view, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click binding are only looked up and cast.
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.need_up_pic, "field 'needUpPic'");
    target.needUpPic = finder.castView(view, R.id.need_up_pic, "field 'needUpPic'");
    view = finder.findRequiredView(source, R.id.need_photo, "field 'needPhoto' and method 'onClick'");
    target.needPhoto = finder.castView(view, R.id.need_photo, "field 'needPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_upload_pps, "field 'tvUploadPps' and method 'onClick'");
    target.tvUploadPps = finder.castView(view, R.id.tv_upload_pps, "field 'tvUploadPps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_uploading, "field 'flUploading'");
    target.flUploading = finder.castView(view, R.id.fl_uploading, "field 'flUploading'");
    view = finder.findRequiredView(source, R.id.tv_tishi_pps, "field 'tv_tishi_pps'");
    target.tv_tishi_pps = finder.castView(view, R.id.tv_tishi_pps, "field 'tv_tishi_pps'");
  }

  /**
   * Nulling every injected field drops the activity's references to its views; any field read
   * after this is null.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.needUpPic = null;
    target.needPhoto = null;
    target.tvUploadPps = null;
    target.flUploading = null;
    target.tv_tishi_pps = null;
  }
}
