/*
 * Binds the ten annotated view fields of InvitePartnersActivity to their views in the layout, and
 * clears them again. The inject method looks up each view by resource id in the given source,
 * casts it to the field's type and stores it on the target. The reset method sets the same fields
 * back to null. Some ids differ from the field names they fill: right_imgView fills
 * refresh_imgView, iv_choice fills mAllCheckedCheckBox and selectAllStu_tView fills
 * selectSchoolStu_tView.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class InvitePartnersActivity$$ViewInjector<T extends InvitePartnersActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here instead of
   * leaving a null field. The quoted text names the field in that failure message. The target's
   * fields must be visible to this class, which is why they are package-private.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_textView, "field 'title_textView'");
    target.title_textView = finder.castView(view, R.id.title_textView, "field 'title_textView'");
    view = finder.findRequiredView(source, R.id.right_imgView, "field 'refresh_imgView'");
    target.refresh_imgView = finder.castView(view, R.id.right_imgView, "field 'refresh_imgView'");
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'back_imgView'");
    target.back_imgView = finder.castView(view, R.id.back_imgView, "field 'back_imgView'");
    view = finder.findRequiredView(source, R.id.select_invitePartners_tView, "field 'selectTView'");
    target.selectTView = finder.castView(view, R.id.select_invitePartners_tView, "field 'selectTView'");
    view = finder.findRequiredView(source, R.id.chooseAllStu, "field 'chooseAllStu'");
    target.chooseAllStu = finder.castView(view, R.id.chooseAllStu, "field 'chooseAllStu'");
    view = finder.findRequiredView(source, R.id.iv_choice, "field 'mAllCheckedCheckBox'");
    target.mAllCheckedCheckBox = finder.castView(view, R.id.iv_choice, "field 'mAllCheckedCheckBox'");
    view = finder.findRequiredView(source, R.id.student_listView, "field 'stuListView'");
    target.stuListView = finder.castView(view, R.id.student_listView, "field 'stuListView'");
    view = finder.findRequiredView(source, R.id.error_tView, "field 'error_tView'");
    target.error_tView = finder.castView(view, R.id.error_tView, "field 'error_tView'");
    view = finder.findRequiredView(source, R.id.selectAllStu_tView, "field 'selectSchoolStu_tView'");
    target.selectSchoolStu_tView = finder.castView(view, R.id.selectAllStu_tView, "field 'selectSchoolStu_tView'");
    view = finder.findRequiredView(source, R.id.ok_button, "field 'ok_button'");
    target.ok_button = finder.castView(view, R.id.ok_button, "field 'ok_button'");
  }

  /**
   * Nulls every field set by inject so the target no longer refers to its old views; the field
   * list should stay in step with inject.
   */
  @Override public void reset(T target) {
    target.title_textView = null;
    target.refresh_imgView = null;
    target.back_imgView = null;
    target.selectTView = null;
    target.chooseAllStu = null;
    target.mAllCheckedCheckBox = null;
    target.stuListView = null;
    target.error_tView = null;
    target.selectSchoolStu_tView = null;
    target.ok_button = null;
  }
}
