/*
 * Binds MyWebActivity's title bar views and web content container to its fields. inject first lets
 * the base injector bind its own fields, then looks up each view by id, casts it to the field's
 * type and assigns it. reset clears the same six fields after the base reset. Each binding is
 * required: a missing id or a wrong view type makes ButterKnife throw, and the quoted field
 * description is used in that error message.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class MyWebActivity$$ViewInjector<T extends com.velranex.etesttool.ui.activity.MyWebActivity> extends com.velranex.etesttool.ui.activity.BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base injector must run first so inherited fields are bound before this class's own
    // fields.
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id; castView throws if the view is not the
    // expected type.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.tv_title_middle_long, "field 'tvTitleMiddleLong'");
    target.tvTitleMiddleLong = (TextView) finder.castView(view, R.id.tv_title_middle_long, "field 'tvTitleMiddleLong'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = (ImageView) finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = finder.findRequiredView(source, R.id.layout_myweb_content, "field 'layoutMywebContent'");
    target.layoutMywebContent = (FrameLayout) finder.castView(view, R.id.layout_myweb_content, "field 'layoutMywebContent'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // After reset these fields are null, so code touching them later must null-check, as
    // MyWebActivity.process does.
    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.tvTitleMiddleLong = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.layoutMywebContent = null;
  }
}
