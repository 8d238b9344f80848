/*
 * Binds the four views of an AnswerAssistantImageFragment by resource id during inject and drops
 * the references again in reset.
 */
package com.raltadex.homework.pigai.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class AnswerAssistantImageFragment$$ViewInjector<T extends AnswerAssistantImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // inflated layout, so each id must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.imageSelect_recView, "field 'imageSelectRecView'");
    target.imageSelectRecView = finder.castView(view, R.id.imageSelect_recView, "field 'imageSelectRecView'");
    view = finder.findRequiredView(source, R.id.photo_container, "field 'layout_assistant_answer'");
    target.layout_assistant_answer = finder.castView(view, R.id.photo_container, "field 'layout_assistant_answer'");
    view = finder.findRequiredView(source, R.id.question_title_tv, "field 'tv_assistant_answer_title'");
    target.tv_assistant_answer_title = finder.castView(view, R.id.question_title_tv, "field 'tv_assistant_answer_title'");
    view = finder.findRequiredView(source, R.id.photo_iv, "field 'photoIv'");
    target.photoIv = finder.castView(view, R.id.photo_iv, "field 'photoIv'");
  }

  /**
   * Nulling the fields lets the fragment outlive its view without holding on to the destroyed
   * widgets.
   */
  @Override public void reset(T target) {
    target.imageSelectRecView = null;
    target.layout_assistant_answer = null;
    target.tv_assistant_answer_title = null;
    target.photoIv = null;
  }
}
