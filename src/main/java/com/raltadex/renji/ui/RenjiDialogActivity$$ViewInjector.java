package com.raltadex.renji.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

/**
 * Generated code for the Butter Knife library to inject extra views and
 * resources. Do not edit. Any changes will be lost.
 */
public class RenjiDialogActivity$$ViewInjector<T extends RenjiDialogActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View)finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = (ImageView)finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = (View)finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView)finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = (View)finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'");
    target.tvMiddle = (TextView)finder.castView(view, R.id.tv_middle, "field 'tvMiddle'");
    view = (View)finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView)finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = (View)finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = (TextView)finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = (View)finder.findRequiredView(source, R.id.iv_dialog_middle, "field 'ivDialogMiddle'");
    target.ivDialogMiddle = (ImageView)finder.castView(view, R.id.iv_dialog_middle, "field 'ivDialogMiddle'");
    view = (View)finder.findRequiredView(source, R.id.rl_dialog_prestart, "field 'rlDialogPrestart'");
    target.rlDialogPrestart = (RelativeLayout)finder.castView(view, R.id.rl_dialog_prestart, "field 'rlDialogPrestart'");
    view = (View)finder.findRequiredView(source, R.id.ll_dialog_main, "field 'llDialogMain'");
    target.llDialogMain = (LinearLayout)finder.castView(view, R.id.ll_dialog_main, "field 'llDialogMain'");
    view = (View)finder.findRequiredView(source, R.id.sl_dialog_main, "field 'slDialogMain'");
    target.slDialogMain = (ScrollView)finder.castView(view, R.id.sl_dialog_main, "field 'slDialogMain'");
    view = (View)finder.findRequiredView(source, R.id.fl_dialog_middle, "field 'flDialogMiddle'");
    target.flDialogMiddle = (FrameLayout)finder.castView(view, R.id.fl_dialog_middle, "field 'flDialogMiddle'");
    view = (View)finder.findRequiredView(source, R.id.line_dialog_bottom, "field 'lineDialogBottom'");
    target.lineDialogBottom = view;
    view = (View)finder.findRequiredView(source, R.id.tv_dialog_showtext, "field 'tvDialogShowtext'");
    target.tvDialogShowtext = (TextView)finder.castView(view, R.id.tv_dialog_showtext, "field 'tvDialogShowtext'");
    view = (View)finder.findRequiredView(source, R.id.cb_dialog_showtext, "field 'cbDialogShowtext'");
    target.cbDialogShowtext = (CheckBox)finder.castView(view, R.id.cb_dialog_showtext, "field 'cbDialogShowtext'");
    view = (View)finder.findRequiredView(source, R.id.btn_dialog_buttom, "field 'btnDialogButtom'");
    target.btnDialogButtom = (Button)finder.castView(view, R.id.btn_dialog_buttom, "field 'btnDialogButtom'");
    view = (View)finder.findRequiredView(source, R.id.tv_dialog_circle, "field 'tvDialogCircle'");
    target.tvDialogCircle = (TextView)finder.castView(view, R.id.tv_dialog_circle, "field 'tvDialogCircle'");
    view = (View)finder.findRequiredView(source, R.id.tv_dialog_preTime, "field 'tvDialogPreTime'");
    target.tvDialogPreTime = (TextView)finder.castView(view, R.id.tv_dialog_preTime, "field 'tvDialogPreTime'");
    view = (View)finder.findRequiredView(source, R.id.rl_dialog_circle, "field 'rlDialogCircle'");
    target.rlDialogCircle = (RelativeLayout)finder.castView(view, R.id.rl_dialog_circle, "field 'rlDialogCircle'");
    view = (View)finder.findRequiredView(source, R.id.iv_dialog_record, "field 'ivDialogRecord'");
    target.ivDialogRecord = (ImageView)finder.castView(view, R.id.iv_dialog_record, "field 'ivDialogRecord'");
    view = (View)finder.findRequiredView(source, R.id.iv_dialog_loading, "field 'ivDialogLoading'");
    target.ivDialogLoading = (ImageView)finder.castView(view, R.id.iv_dialog_loading, "field 'ivDialogLoading'");
    view = (View)finder.findRequiredView(source, R.id.rl_dialog_bottom, "field 'rlDialogBottom'");
    target.rlDialogBottom = (RelativeLayout)finder.castView(view, R.id.rl_dialog_bottom, "field 'rlDialogBottom'");
  }

  @Override
  public void reset(T target) {
    target.ivLeft = null;
    target.ivRight = null;
    target.tvMiddle = null;
    target.tvRight = null;
    target.titleLine = null;
    target.ivDialogMiddle = null;
    target.rlDialogPrestart = null;
    target.llDialogMain = null;
    target.slDialogMain = null;
    target.flDialogMiddle = null;
    target.lineDialogBottom = null;
    target.tvDialogShowtext = null;
    target.cbDialogShowtext = null;
    target.btnDialogButtom = null;
    target.tvDialogCircle = null;
    target.tvDialogPreTime = null;
    target.rlDialogCircle = null;
    target.ivDialogRecord = null;
    target.ivDialogLoading = null;
    target.rlDialogBottom = null;
  }
}
