/*
 * Binds the views of AnswerAssistantHomeActivity's layout to its fields and routes clicks to its
 * single handler. inject looks up each id through the finder, casts the result to the field's
 * declared type and stores it on the target. For the back image and the three buttons it also
 * attaches a debouncing listener that passes the clicked view to onViewClicked, which switches on
 * its id. reset nulls every field that inject set, so the target no longer holds the views.
 */
package com.raltadex.homework.pigai.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class AnswerAssistantHomeActivity$$ViewInjector<T extends AnswerAssistantHomeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is absent from source,
   * so the layout must contain all sixteen ids. castView uses the same description if the view's
   * class does not fit the field. The local view is reused for every lookup, so each
   * setOnClickListener must come right after its own lookup to land on the right view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap on back does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_imgView, "field 'rightImgView'");
    target.rightImgView = finder.castView(view, R.id.right_imgView, "field 'rightImgView'");
    view = finder.findRequiredView(source, R.id.right_tView, "field 'rightTView'");
    target.rightTView = finder.castView(view, R.id.right_tView, "field 'rightTView'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.follow_title_s, "field 'followTitleS'");
    target.followTitleS = finder.castView(view, R.id.follow_title_s, "field 'followTitleS'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.btn_saaistant_submit_photo, "field 'btnSaaistantSubmitPhoto' and method 'onViewClicked'");
    target.btnSaaistantSubmitPhoto = finder.castView(view, R.id.btn_saaistant_submit_photo, "field 'btnSaaistantSubmitPhoto'");
    // The photo, text and start buttons share one handler; onViewClicked tells them apart by the
    // passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_saaistant_submit_text, "field 'btnSaaistantSubmitText' and method 'onViewClicked'");
    target.btnSaaistantSubmitText = finder.castView(view, R.id.btn_saaistant_submit_text, "field 'btnSaaistantSubmitText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_assistant_submit, "field 'llAssistantSubmit'");
    target.llAssistantSubmit = finder.castView(view, R.id.ll_assistant_submit, "field 'llAssistantSubmit'");
    view = finder.findRequiredView(source, R.id.btn_assistant_start, "field 'btnAssistantStart' and method 'onViewClicked'");
    target.btnAssistantStart = finder.castView(view, R.id.btn_assistant_start, "field 'btnAssistantStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_assistant_cover, "field 'ivAssistantCover'");
    target.ivAssistantCover = finder.castView(view, R.id.iv_assistant_cover, "field 'ivAssistantCover'");
    view = finder.findRequiredView(source, R.id.tv_assistant_book, "field 'tvAssistantBook'");
    target.tvAssistantBook = finder.castView(view, R.id.tv_assistant_book, "field 'tvAssistantBook'");
    view = finder.findRequiredView(source, R.id.tv_assistant_lesson, "field 'tvAssistantLesson'");
    target.tvAssistantLesson = finder.castView(view, R.id.tv_assistant_lesson, "field 'tvAssistantLesson'");
    view = finder.findRequiredView(source, R.id.tv_assistant_declaration, "field 'tvAssistantDeclaration'");
    target.tvAssistantDeclaration = finder.castView(view, R.id.tv_assistant_declaration, "field 'tvAssistantDeclaration'");
    // centerV is stored as a plain View, so no cast is needed and only the view's presence is
    // checked.
    view = finder.findRequiredView(source, R.id.center_v, "field 'centerV'");
    target.centerV = view;
  }

  /**
   * Clears exactly the sixteen fields inject assigned; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.rightImgView = null;
    target.rightTView = null;
    target.titleTextView = null;
    target.titleLine = null;
    target.followTitleS = null;
    target.top = null;
    target.btnSaaistantSubmitPhoto = null;
    target.btnSaaistantSubmitText = null;
    target.llAssistantSubmit = null;
    target.btnAssistantStart = null;
    target.ivAssistantCover = null;
    target.tvAssistantBook = null;
    target.tvAssistantLesson = null;
    target.tvAssistantDeclaration = null;
    target.centerV = null;
  }
}
