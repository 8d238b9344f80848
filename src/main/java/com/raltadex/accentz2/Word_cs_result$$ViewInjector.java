/*
 * Binds the views of a Word_cs_result screen to its fields and connects its two click handlers.
 * inject looks up each required view by id in the given source, casts it to the field's type and
 * stores it on the target. reset later clears those same fields so the screen no longer holds
 * them. The lookups succeed only against the layout the target has already set, so inject has to
 * run after that layout is in place.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class Word_cs_result$$ViewInjector<T extends Word_cs_result> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. The quoted text names the field and handler for the error raised
    // when the id is absent from the layout, so a renamed or removed view stops injection here
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // The back button and the yellow button both forward to target.onViewClicked, which tells them
    // apart by view id. The debouncing listener drops a click that comes right after one it has
    // just accepted.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The remaining views are only stored and get no listener. The star fields keep their ids'
    // spelling, so star_1 pairs with start_2 and start_3.
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.iv_anry_dong, "field 'ivAnryDong'");
    target.ivAnryDong = finder.castView(view, R.id.iv_anry_dong, "field 'ivAnryDong'");
    view = finder.findRequiredView(source, R.id.star_1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star_1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star_1_right, "field 'star1Right'");
    target.star1Right = finder.castView(view, R.id.star_1_right, "field 'star1Right'");
    view = finder.findRequiredView(source, R.id.start_2, "field 'start2'");
    target.start2 = finder.castView(view, R.id.start_2, "field 'start2'");
    view = finder.findRequiredView(source, R.id.start_2_right, "field 'start2Right'");
    target.start2Right = finder.castView(view, R.id.start_2_right, "field 'start2Right'");
    view = finder.findRequiredView(source, R.id.start_3, "field 'start3'");
    target.start3 = finder.castView(view, R.id.start_3, "field 'start3'");
    view = finder.findRequiredView(source, R.id.start_3_right, "field 'start3Right'");
    target.start3Right = finder.castView(view, R.id.start_3_right, "field 'start3Right'");
    view = finder.findRequiredView(source, R.id.changer_suss_btn, "field 'changerSussBtn'");
    target.changerSussBtn = finder.castView(view, R.id.changer_suss_btn, "field 'changerSussBtn'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.below_socre, "field 'belowSocre'");
    target.belowSocre = finder.castView(view, R.id.below_socre, "field 'belowSocre'");
    view = finder.findRequiredView(source, R.id.btn_yellow, "field 'btnYellow' and method 'onViewClicked'");
    target.btnYellow = finder.castView(view, R.id.btn_yellow, "field 'btnYellow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport'");
    target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'");
  }

  /**
   * Sets every field filled by inject back to null. A field added to inject needs a matching line
   * here, or the screen keeps holding that view.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.titleTextView = null;
    target.ivAnryDong = null;
    target.star1 = null;
    target.star1Right = null;
    target.start2 = null;
    target.start2Right = null;
    target.start3 = null;
    target.start3Right = null;
    target.changerSussBtn = null;
    target.tvScore = null;
    target.tvNum = null;
    target.tvRate = null;
    target.belowSocre = null;
    target.btnYellow = null;
    target.tvReport = null;
  }
}
