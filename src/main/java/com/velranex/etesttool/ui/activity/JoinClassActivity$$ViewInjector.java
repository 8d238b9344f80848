/*
 * Binds the join-class screen's title bar, two input fields and join button for ButterKnife, after
 * the parent binding. Taps on the back icon and on the join button go to JoinClassActivity's
 * onViewClicked. reset clears the five stored fields after the parent reset.
 */
package com.velranex.etesttool.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class JoinClassActivity$$ViewInjector<T extends JoinClassActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The parent binding already set a listener on this same view. setOnClickListener replaces it,
    // so a tap here reaches onViewClicked rather than onBackClick.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = finder.castView(view, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    // The two edit texts are only stored; their text is read when the join button is tapped.
    view = finder.findRequiredView(source, R.id.name_editText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.name_editText, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.classId_editText, "field 'classIdEditText'");
    target.classIdEditText = finder.castView(view, R.id.classId_editText, "field 'classIdEditText'");
    view = finder.findRequiredView(source, R.id.joinClass_btn, "field 'joinClassBtn' and method 'onViewClicked'");
    target.joinClassBtn = finder.castView(view, R.id.joinClass_btn, "field 'joinClassBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.nameEditText = null;
    target.classIdEditText = null;
    target.joinClassBtn = null;
  }
}
