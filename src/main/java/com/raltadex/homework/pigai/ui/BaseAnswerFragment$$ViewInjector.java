/*
 * Binds the answer ListView of a BaseAnswerFragment subclass by id, and clears it on reset.
 */
package com.raltadex.homework.pigai.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class BaseAnswerFragment$$ViewInjector<T extends BaseAnswerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_assistant_answer, "field 'lvAssistantAnswer'");
    target.lvAssistantAnswer = finder.castView(view, R.id.lv_assistant_answer, "field 'lvAssistantAnswer'");
  }

  /**
   * Called from the fragment's onDestroyView through ButterKnife.reset.
   */
  @Override public void reset(T target) {
    target.lvAssistantAnswer = null;
  }
}
