/*
 * Binds the five text views of a vocabulary test report row to the matching fields of
 * VocabularyTestReportStatueListAdapter.ViewHolder through the ButterKnife.Injector interface. The
 * holder's ButterKnife.inject call runs inject once per holder. For each id, inject looks up the
 * view in source through the finder, which fails with the quoted field description if the view is
 * absent, then casts it to the field's type. reset sets the same five fields back to null so the
 * holder no longer references its views.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class VocabularyTestReportStatueListAdapter$ViewHolder$$ViewInjector<T extends VocabularyTestReportStatueListAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused, and each lookup is stored in its field before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.vocabularyLevel_textView, "field 'vocabularyLevelTextView'");
    target.vocabularyLevelTextView = finder.castView(view, R.id.vocabularyLevel_textView, "field 'vocabularyLevelTextView'");
    view = finder.findRequiredView(source, R.id.Vocabulary_textView, "field 'VocabularyTextView'");
    target.VocabularyTextView = finder.castView(view, R.id.Vocabulary_textView, "field 'VocabularyTextView'");
    view = finder.findRequiredView(source, R.id.VocabularyStatue_textView, "field 'VocabularyStatueTextView'");
    target.VocabularyStatueTextView = finder.castView(view, R.id.VocabularyStatue_textView, "field 'VocabularyStatueTextView'");
    view = finder.findRequiredView(source, R.id.VocabularyFraction_textView, "field 'VocabularyFractionTextView'");
    target.VocabularyFractionTextView = finder.castView(view, R.id.VocabularyFraction_textView, "field 'VocabularyFractionTextView'");
    view = finder.findRequiredView(source, R.id.VocabularyFinished_textView, "field 'VocabularyFinishedTextView'");
    target.VocabularyFinishedTextView = finder.castView(view, R.id.VocabularyFinished_textView, "field 'VocabularyFinishedTextView'");
  }

  @Override public void reset(T target) {
    target.vocabularyLevelTextView = null;
    target.VocabularyTextView = null;
    target.VocabularyStatueTextView = null;
    target.VocabularyFractionTextView = null;
    target.VocabularyFinishedTextView = null;
  }
}
