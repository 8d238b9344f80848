/*
 * Binds the select-area picker's views to the activity's fields once its layout is set. inject
 * looks up each id in the source, casts the view to the field's type and stores it, then sends
 * taps on the close icon and the notice text to the activity's onViewClicked. reset clears those
 * same fields so the views are not held once the activity is done.
 */
package com.raltadex.velranex.login.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LoginSelectAreaActivity$$ViewInjector<T extends LoginSelectAreaActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error that names the quoted field when an id is absent, so
     * every id here must exist in the activity's layout.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.close_imgView, "field 'closeImgView' and method 'onViewClicked'");
        target.closeImgView = finder.castView(view, R.id.close_imgView, "field 'closeImgView'");
        // The debouncing listener drops a second tap that comes right after the first, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_relayout, "field 'titleRelayout'");
        target.titleRelayout = finder.castView(view, R.id.title_relayout, "field 'titleRelayout'");
        view = finder.findRequiredView(source, R.id.selectarea_viewPager, "field 'selectareaViewPager'");
        target.selectareaViewPager = finder.castView(view, R.id.selectarea_viewPager, "field 'selectareaViewPager'");
        view = finder.findRequiredView(source, R.id.noticeMsg_tView, "field 'noticeMsgTView' and method 'onViewClicked'");
        target.noticeMsgTView = finder.castView(view, R.id.noticeMsg_tView, "field 'noticeMsgTView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
        target.magicIndicator = finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
    }

    @Override public void reset(T target) {
        target.closeImgView = null;
        target.titleRelayout = null;
        target.selectareaViewPager = null;
        target.noticeMsgTView = null;
        target.magicIndicator = null;
    }
}
