/*
 * Fills MicroCourseWorkActivity's view fields from a layout. inject looks up each view id in
 * source through ButterKnife's Finder and casts it into the matching field of target. reset sets
 * every one of those fields back to null. findRequiredView fails if an id is missing, and the
 * quoted field description is used in that error message.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MicroCourseWorkActivity$$ViewInjector<T extends MicroCourseWorkActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local variable is reused for each lookup before it is cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'ivBack'");
    // castView converts the found View to the field's declared type, here an ImageView. The same
    // id and description are passed again so that any error names the field.
    target.ivBack = finder.castView(view, R.id.back_imgView, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.title_textView, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.right_view, "field 'ivRefresh'");
    target.ivRefresh = finder.castView(view, R.id.right_view, "field 'ivRefresh'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    // lv_content must be a PullToRefreshListView, since that is the type of the field it is cast
    // into.
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'");
    target.lvContent = finder.castView(view, R.id.lv_content, "field 'lvContent'");
    view = finder.findRequiredView(source, R.id.tv_alertBody, "field 'tvAlertBody'");
    target.tvAlertBody = finder.castView(view, R.id.tv_alertBody, "field 'tvAlertBody'");
    view = finder.findRequiredView(source, R.id.tv_alertTitle, "field 'tvAlertTitle'");
    target.tvAlertTitle = finder.castView(view, R.id.tv_alertTitle, "field 'tvAlertTitle'");
    view = finder.findRequiredView(source, R.id.tv_alertMsg, "field 'tvAlertMsg'");
    target.tvAlertMsg = finder.castView(view, R.id.tv_alertMsg, "field 'tvAlertMsg'");
    view = finder.findRequiredView(source, R.id.reloadButton, "field 'reloadButton'");
    target.reloadButton = finder.castView(view, R.id.reloadButton, "field 'reloadButton'");
    view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
  }

  /**
   * reset clears each field that inject set, so the target keeps no references to the old views.
   */
  @Override public void reset(T target) {
    target.ivBack = null;
    target.tvTitleText = null;
    target.ivRefresh = null;
    target.titleLine = null;
    target.top = null;
    target.lvContent = null;
    target.tvAlertBody = null;
    target.tvAlertTitle = null;
    target.tvAlertMsg = null;
    target.reloadButton = null;
    target.vsAlert = null;
  }
}
