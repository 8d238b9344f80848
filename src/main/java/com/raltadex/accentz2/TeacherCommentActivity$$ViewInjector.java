/*
 * Binds the views of TeacherCommentActivity's layout to its fields and routes clicks on the back
 * icon and the enlarged image to the activity's onViewClicked. inject looks up each view by id
 * with findRequiredView, which fails with the given description when the view is missing, then
 * casts it into the matching field. Both click listeners are DebouncingOnClickListener instances,
 * so a second click arriving before the first is processed is dropped. reset nulls every bound
 * field so the views are no longer held after unbinding.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;
import com.raltadex.picturebook.widget.CustomGridView;

public class TeacherCommentActivity$$ViewInjector<T extends TeacherCommentActivity> implements ButterKnife.Injector<T> {
  /**
   * Source is the object views are looked up in, here the activity itself; target receives the
   * fields.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, and appears only in the error
    // raised when the view is absent.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // The same view object is reused for the listener, so the click is attached to the back icon
    // just bound.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.techerCommentTitle_textView, "field 'techerCommentTitleTextView'");
    target.techerCommentTitleTextView = finder.castView(view, R.id.techerCommentTitle_textView, "field 'techerCommentTitleTextView'");
    view = finder.findRequiredView(source, R.id.techerCommentString_textView, "field 'techerCommentStringTextView'");
    target.techerCommentStringTextView = finder.castView(view, R.id.techerCommentString_textView, "field 'techerCommentStringTextView'");
    view = finder.findRequiredView(source, R.id.teacherImage_gridView, "field 'teacherImageGridView'");
    target.teacherImageGridView = finder.castView(view, R.id.teacherImage_gridView, "field 'teacherImageGridView'");
    view = finder.findRequiredView(source, R.id.studentImage_gridView, "field 'studentImageGridView'");
    target.studentImageGridView = finder.castView(view, R.id.studentImage_gridView, "field 'studentImageGridView'");
    // The enlarged image view is bound and also made clickable; its click goes to the same
    // onViewClicked as the back icon.
    view = finder.findRequiredView(source, R.id.iv_display, "field 'ivDisplay' and method 'onViewClicked'");
    target.ivDisplay = finder.castView(view, R.id.iv_display, "field 'ivDisplay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_img, "field 'rlImg'");
    target.rlImg = finder.castView(view, R.id.rl_img, "field 'rlImg'");
  }

  /**
   * Clears exactly the eight fields set in inject.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.titleTextView = null;
    target.techerCommentTitleTextView = null;
    target.techerCommentStringTextView = null;
    target.teacherImageGridView = null;
    target.studentImageGridView = null;
    target.ivDisplay = null;
    target.rlImg = null;
  }
}
