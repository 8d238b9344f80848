/*
 * Extends the SpeakTestActivity binding for a TaoJuanTestActivity. It binds rl_img to the
 * rl_imgView field and iv_display to iv_img, and sets the rl_img click again to call onImageClick.
 * Calling setOnClickListener again replaces the listener the parent binding attached, so one tap
 * calls onImageClick once.
 */
package com.raltadex.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class TaoJuanTestActivity$$ViewInjector<T extends TaoJuanTestActivity> extends SpeakTestActivity$$ViewInjector<T> {
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		super.inject(finder, target, source);

		View view;
		// findRequiredView throws if the layout lacks this id, so both views must exist in the
		// activity's layout.
		view = (View) finder.findRequiredView(source, R.id.rl_img, "field 'rl_imgView' and method 'onImageClick'");
		target.rl_imgView = (RelativeLayout) finder.castView(view, R.id.rl_img, "field 'rl_imgView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override 
			public void doClick(View p0) {
				target.onImageClick();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.iv_display, "field 'iv_img'");
		target.iv_img = (ImageView) finder.castView(view, R.id.iv_display, "field 'iv_img'");
	}

	/**
	 * The parent reset runs first and clears nothing; the two fields bound here are cleared after
	 * it.
	 */
	@Override public void reset(T target) {
		super.reset(target);

		target.rl_imgView = null;
		target.iv_img = null;
	}
}
