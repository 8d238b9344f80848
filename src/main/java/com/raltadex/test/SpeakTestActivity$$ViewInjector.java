/*
 * Binds the rl_img view of a SpeakTestActivity so that a tap calls onImageClick through a listener
 * that ignores rapid repeat clicks; reset has nothing to clear because no fields are bound.
 */
package com.raltadex.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class SpeakTestActivity$$ViewInjector<T extends SpeakTestActivity> implements ButterKnife.Injector<T> {
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.rl_img,"method 'onImageClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override 
			public void doClick(View p0) {
				target.onImageClick();
			}
		});
	}

	@Override public void reset(T target) {
	}
}
