/*
 * Binds the seven view fields of FollowJiaZhangTongDialog to views from its layout, one id at a
 * time, and clears them again. inject looks up each id with findRequiredView, which raises an
 * error naming the field if the view is absent, and then casts it to the field's type. reset nulls
 * every field that inject sets, so a reset dialog must be injected again before its getters return
 * views.
 */
package com.raltadex.accentz2.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class FollowJiaZhangTongDialog$$ViewInjector<T extends FollowJiaZhangTongDialog> implements ButterKnife.Injector<T> {

  /**
   * The source is where views are searched; for the dialog it is the dialog itself, after its
   * content view has been set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.one_show, "field 'oneShow'");
    target.oneShow = (LinearLayout)finder.castView(view, R.id.one_show, "field 'oneShow'");
	view = (View) finder.findRequiredView(source, R.id.QRCode_imgView_two, "field 'QRCodeImgViewTwo'");
	target.QRCodeImgViewTwo = (ImageView)finder.castView(view, R.id.QRCode_imgView_two, "field 'QRCodeImgViewTwo'");
	view = (View) finder.findRequiredView(source, R.id.two_step, "field 'twoStep'");
	target.twoStep = (LinearLayout)finder.castView(view, R.id.two_step, "field 'twoStep'");
    view = (View) finder.findRequiredView(source, R.id.rl_dialog, "field 'rlDialog'");
    // rlDialog is declared as a plain View, so no cast is needed here.
    target.rlDialog = view;
    view = (View) finder.findRequiredView(source, R.id.QRCode_imgView, "field 'QRCodeImgView'");
    target.QRCodeImgView = (ImageView) finder.castView(view, R.id.QRCode_imgView, "field 'QRCodeImgView'");
    view = (View) finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = (Button) finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = (View) finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = (Button)finder.castView(view, R.id.right_btn, "field 'rightBtn'");
  }

  /**
   * This drops the dialog's references to the views; the views themselves are left as they are.
   */
  @Override public void reset(T target) {
    target.oneShow = null;
    target.QRCodeImgViewTwo = null;
    target.twoStep = null;
    target.rlDialog = null;
    target.QRCodeImgView = null;
    target.leftBtn = null;
    target.rightBtn = null;
  }
}
