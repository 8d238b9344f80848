/*
 * Binds the thirteen widget fields of PicBookWorkAdapter.ViewHolder to views looked up by id in a
 * homework row, and can release them again. ButterKnife.inject, called from the ViewHolder
 * constructor with the inflated row, uses this class to fill the fields, and reset is the inverse
 * that drops every reference.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class PicBookWorkAdapter$ViewHolder$$ViewInjector<T extends PicBookWorkAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up under source and fails with the
   * quoted field description if it is absent, then castView converts the result to the field's
   * declared type, again naming the field if the type does not match. The lookups are independent,
   * so their order does not matter.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.hw_type, "field 'hwType'");
    target.hwType = (TextView) finder.castView(view, R.id.hw_type, "field 'hwType'");
    view = (View) finder.findRequiredView(source, R.id.hw_starttime, "field 'hwStarttime'");
    target.hwStarttime = (TextView) finder.castView(view, R.id.hw_starttime, "field 'hwStarttime'");
    view = (View) finder.findRequiredView(source, R.id.hw_endtime, "field 'hwEndtime'");
    target.hwEndtime = (TextView) finder.castView(view, R.id.hw_endtime, "field 'hwEndtime'");
    view = (View) finder.findRequiredView(source, R.id.hw_book_ll, "field 'hwBookLl'");
    target.hwBookLl = (LinearLayout) finder.castView(view, R.id.hw_book_ll, "field 'hwBookLl'");
    view = (View) finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
    target.loadMore = (LinearLayout) finder.castView(view, R.id.load_more, "field 'loadMore'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.load_less, "field 'loadLess'");
    // The cast types must match the ViewHolder declarations: loadLess is an ImageView while
    // loadMore is a LinearLayout, so changing a widget type in the layout means changing both the
    // field and this cast.
    target.loadLess = (ImageView) finder.castView(view, R.id.load_less, "field 'loadLess'");
    view = (View) finder.findRequiredView(source, R.id.tv_hw_usetime, "field 'tvHwUsetime'");
    target.tvHwUsetime = (TextView) finder.castView(view, R.id.tv_hw_usetime, "field 'tvHwUsetime'");
    view = (View) finder.findRequiredView(source, R.id.ll_hw_usetime, "field 'llHwUsetime'");
    target.llHwUsetime = (LinearLayout) finder.castView(view, R.id.ll_hw_usetime, "field 'llHwUsetime'");
    view = (View) finder.findRequiredView(source, R.id.hw_content, "field 'hwContent'");
    target.hwContent = (TextView) finder.castView(view, R.id.hw_content, "field 'hwContent'");
    view = (View) finder.findRequiredView(source, R.id.hw_finish, "field 'hwFinish'");
    target.hwFinish = (TextView) finder.castView(view, R.id.hw_finish, "field 'hwFinish'");
    view = (View) finder.findRequiredView(source, R.id.pic_up, "field 'picUp'");
    target.picUp = (ImageView) finder.castView(view, R.id.pic_up, "field 'picUp'");
    view = (View) finder.findRequiredView(source, R.id.iv_hw_complete, "field 'ivHwComplete'");
    target.ivHwComplete = (ImageView) finder.castView(view, R.id.iv_hw_complete, "field 'ivHwComplete'");
  }

  /**
   * Nulls exactly the thirteen fields that inject assigns, so the holder stops referencing the
   * row's views.
   */
  @Override public void reset(T target) {
    target.hwType = null;
    target.hwStarttime = null;
    target.hwEndtime = null;
    target.hwBookLl = null;
    target.loadMore = null;
    target.tvName = null;
    target.loadLess = null;
    target.tvHwUsetime = null;
    target.llHwUsetime = null;
    target.hwContent = null;
    target.hwFinish = null;
    target.picUp = null;
    target.ivHwComplete = null;
  }
}
