/*
 * Binds the views of PaitSaidHomeAcitity for Butter Knife. inject looks up each required view by
 * id in source through the finder, casts it to the field's type and stores it on the target. reset
 * sets every one of those fields back to null. The two methods cover the same set of fields, so a
 * field added to one also needs to be added to the other.
 */
package com.raltadex.pps.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;
import com.raltadex.pps.widget.CustomViewPager;

/**
 * The type parameter lets this injector also serve subclasses of the activity, because every write
 * goes through the fields that the activity declares.
 */
public class PaitSaidHomeAcitity$$ViewInjector<T extends PaitSaidHomeAcitity> implements butterknife.ButterKnife.Injector<T>
{
  /**
   * findRequiredView fails with a message that contains the quoted field description when an id is
   * absent from the layout. castView fails when the view found has another type. For either
   * reason, a layout that lacks any of these ids, or declares one with a different widget class,
   * stops injection at that field.
   */
  public void inject(butterknife.ButterKnife.Finder finder, T target, Object source)
  {
    target.function1_reLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.function1_reLayout, "field 'function1_reLayout'"), R.id.function1_reLayout, "field 'function1_reLayout'"));
    target.function2_reLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.function2_reLayout, "field 'function2_reLayout'"), R.id.function2_reLayout, "field 'function2_reLayout'"));
    target.function3_reLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.function3_reLayout, "field 'function3_reLayout'"), R.id.function3_reLayout, "field 'function3_reLayout'"));
    target.hot_viewpager = ((CustomViewPager)finder.castView((View)finder.findRequiredView(source, R.id.hot_viewpager, "field 'hot_viewpager'"), R.id.hot_viewpager, "field 'hot_viewpager'"));
    // The five dot fields are declared as plain View, so the found view is assigned without going
    // through castView.
    target.v_dot0 = ((View)finder.findRequiredView(source, R.id.v_dot0, "field 'v_dot0'"));
    target.v_dot1 = ((View)finder.findRequiredView(source, R.id.v_dot1, "field 'v_dot1'"));
    target.v_dot2 = ((View)finder.findRequiredView(source, R.id.v_dot2, "field 'v_dot2'"));
    target.v_dot3 = ((View)finder.findRequiredView(source, R.id.v_dot3, "field 'v_dot3'"));
    target.v_dot4 = ((View)finder.findRequiredView(source, R.id.v_dot4, "field 'v_dot4'"));
    // The field name and the layout id differ on this line and on the next one. A rename must keep
    // the id, R.id.title_textView here, and not the field name in the message.
    target.tv_title_text = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.title_textView, "field 'tv_title_text'"), R.id.title_textView, "field 'tv_title_text'"));
    target.home_sm = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.back_imgView, "field 'home_sm'"), R.id.back_imgView, "field 'home_sm'"));
    target.tv_empty_tishi = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_empty_tishi, "field 'tv_empty_tishi'"), R.id.tv_empty_tishi, "field 'tv_empty_tishi'"));
    target.ll_dot = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_dot, "field 'll_dot'"), R.id.ll_dot, "field 'll_dot'"));
    target.tvPpsTuijian = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_pps_tuijian, "field 'tvPpsTuijian'"), R.id.tv_pps_tuijian, "field 'tvPpsTuijian'"));
    target.flPpsTuijian = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_pps_tuijian, "field 'flPpsTuijian'"), R.id.fl_pps_tuijian, "field 'flPpsTuijian'"));
    target.tvTeshi = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_teshi, "field 'tvTeshi'"), R.id.tv_teshi, "field 'tvTeshi'"));
    target.tvFunction1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_function1, "field 'tvFunction1'"), R.id.tv_function1, "field 'tvFunction1'"));
    target.tvFunction2 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_function2, "field 'tvFunction2'"), R.id.tv_function2, "field 'tvFunction2'"));
    target.tvFunction3 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_function3, "field 'tvFunction3'"), R.id.tv_function3, "field 'tvFunction3'"));
    target.tvArrow1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_arrow1, "field 'tvArrow1'"), R.id.tv_arrow1, "field 'tvArrow1'"));
    target.tvArrow2 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_arrow2, "field 'tvArrow2'"), R.id.tv_arrow2, "field 'tvArrow2'"));
    target.tvArrow3 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_arrow3, "field 'tvArrow3'"), R.id.tv_arrow3, "field 'tvArrow3'"));
  }

  /**
   * Clears the same fields that inject set, so the target no longer holds these views after it is
   * reset.
   */
  public void reset(T target)
  {
    target.function1_reLayout = null;
    target.function2_reLayout = null;
    target.function3_reLayout = null;
    target.hot_viewpager = null;
    target.v_dot0 = null;
    target.v_dot1 = null;
    target.v_dot2 = null;
    target.v_dot3 = null;
    target.v_dot4 = null;
    target.tv_title_text = null;
    target.home_sm = null;
    target.tv_empty_tishi = null;
    target.ll_dot = null;
    target.tvPpsTuijian = null;
    target.flPpsTuijian = null;
    target.tvTeshi = null;
    target.tvFunction1 = null;
    target.tvFunction2 = null;
    target.tvFunction3 = null;
    target.tvArrow1 = null;
    target.tvArrow2 = null;
    target.tvArrow3 = null;
  }
}
