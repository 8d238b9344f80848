/*
 * Binds the two views of a book-list row into a RenjiChooseBookAdapter.ViewHolder: inject finds
 * each required view by its layout id inside source, casts it and stores it in the matching field,
 * and reset sets both fields back to null.
 */
package com.raltadex.renji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class RenjiChooseBookAdapter$ViewHolder$$ViewInjector<T extends RenjiChooseBookAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_book_choose_name, "field 'tvBookChooseName'");
    target.tvBookChooseName = finder.castView(view, R.id.tv_book_choose_name, "field 'tvBookChooseName'");
    view = finder.findRequiredView(source, R.id.iv_book_choose, "field 'ivBookChoose'");
    target.ivBookChoose = finder.castView(view, R.id.iv_book_choose, "field 'ivBookChoose'");
  }

  @Override public void reset(T target) {
    target.tvBookChooseName = null;
    target.ivBookChoose = null;
  }
}
