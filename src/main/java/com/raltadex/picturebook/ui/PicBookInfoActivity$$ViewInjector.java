/*
 * Binds each view field of PicBookInfoActivity to the layout view with the matching resource id,
 * and clears those fields again on reset. inject asks the Finder for every required view in the
 * source, casts it to the field's declared type and stores it on the target. reset sets the same
 * twenty fields back to null. The target's content view must already be set when inject runs,
 * because a required lookup that finds no view fails. The quoted field description is what that
 * failure reports.
 */
package com.raltadex.picturebook.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;

/**
 * T is bounded by PicBookInfoActivity, so the injector accepts that activity or any subclass and
 * writes the package-private fields directly.
 */
public class PicBookInfoActivity$$ViewInjector<T extends PicBookInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * source is what the Finder searches. The one view local is reused for every lookup, so each
   * pair of lines below finds and casts exactly one field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    view = finder.findRequiredView(source, R.id.right_view, "field 'rightView'");
    target.rightView = finder.castView(view, R.id.right_view, "field 'rightView'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.btn_picbook_info_read, "field 'btnPicbookInfoRead'");
    target.btnPicbookInfoRead = finder.castView(view, R.id.btn_picbook_info_read, "field 'btnPicbookInfoRead'");
    view = finder.findRequiredView(source, R.id.btn_picbook_info_speak, "field 'btnPicbookInfoSpeak'");
    target.btnPicbookInfoSpeak = finder.castView(view, R.id.btn_picbook_info_speak, "field 'btnPicbookInfoSpeak'");
    // The field name differs from the id from here on, so the description string carries the field
    // name, not the id.
    view = finder.findRequiredView(source, R.id.tv_picbook_bookname, "field 'tvDepictName'");
    target.tvDepictName = finder.castView(view, R.id.tv_picbook_bookname, "field 'tvDepictName'");
    view = finder.findRequiredView(source, R.id.tv_picbook_readnum, "field 'tvReadNum'");
    target.tvReadNum = finder.castView(view, R.id.tv_picbook_readnum, "field 'tvReadNum'");
    view = finder.findRequiredView(source, R.id.tv_picbook_avg_score, "field 'tvAvgScore'");
    target.tvAvgScore = finder.castView(view, R.id.tv_picbook_avg_score, "field 'tvAvgScore'");
    view = finder.findRequiredView(source, R.id.tv_picbook_content, "field 'tvDepictContent'");
    target.tvDepictContent = finder.castView(view, R.id.tv_picbook_content, "field 'tvDepictContent'");
    view = finder.findRequiredView(source, R.id.tv_picbook_word_desc, "field 'tvWordDesc'");
    target.tvWordDesc = finder.castView(view, R.id.tv_picbook_word_desc, "field 'tvWordDesc'");
    view = finder.findRequiredView(source, R.id.iv_picbook_page, "field 'ivPage'");
    target.ivPage = finder.castView(view, R.id.iv_picbook_page, "field 'ivPage'");
    view = finder.findRequiredView(source, R.id.iv_picbook_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_picbook_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.vs_alert, "field 'vsAlert'");
    target.vsAlert = finder.castView(view, R.id.vs_alert, "field 'vsAlert'");
    view = finder.findRequiredView(source, R.id.tv_alertBody, "field 'tv_alertBody'");
    target.tv_alertBody = finder.castView(view, R.id.tv_alertBody, "field 'tv_alertBody'");
    view = finder.findRequiredView(source, R.id.reloadButton, "field 'btnReLoad'");
    target.btnReLoad = finder.castView(view, R.id.reloadButton, "field 'btnReLoad'");
    view = finder.findRequiredView(source, R.id.tow_button, "field 'towButton'");
    target.towButton = finder.castView(view, R.id.tow_button, "field 'towButton'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
  }

  /**
   * Drops every reference that inject set, in the same order. Click listeners attached to those
   * views are left as they are.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.rightView = null;
    target.titleTextView = null;
    target.titleLine = null;
    target.top = null;
    target.btnPicbookInfoRead = null;
    target.btnPicbookInfoSpeak = null;
    target.tvDepictName = null;
    target.tvReadNum = null;
    target.tvAvgScore = null;
    target.tvDepictContent = null;
    target.tvWordDesc = null;
    target.ivPage = null;
    target.ivDelete = null;
    target.llContent = null;
    target.vsAlert = null;
    target.tv_alertBody = null;
    target.btnReLoad = null;
    target.towButton = null;
    target.tvPay = null;
  }
}
