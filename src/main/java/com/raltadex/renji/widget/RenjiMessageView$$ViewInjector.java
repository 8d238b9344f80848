/*
 * Binds the twelve child views of a RenjiMessageView's inflated layout to that view's fields
 * through ButterKnife, and clears them again. inject resolves each id against the source with the
 * finder, then casts the view it finds to the field's type. reset sets every one of those fields
 * back to null. The fields are assigned directly from this class, so they must stay non-private in
 * RenjiMessageView, and each id listed here must exist in its layout.
 */
package com.raltadex.renji.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

public class RenjiMessageView$$ViewInjector<T extends RenjiMessageView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for each lookup and holds a view only between the find
        // and the cast.
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, so binding stops at the first missing id instead of leaving a null field behind.
        view = (View) finder.findRequiredView(source, R.id.iv_dialog_message_teacher, "field 'ivDialogMessageTeacher'");
        // castView checks the found view against the field's type and names the field in its error
        // when the view is of another class, for example a layout whose widget was swapped for a
        // different kind.
        target.ivDialogMessageTeacher = (ImageView) finder.castView(view, R.id.iv_dialog_message_teacher, "field 'ivDialogMessageTeacher'");
        view = (View) finder.findRequiredView(source, R.id.tv_dialog_message_teacher, "field 'tvDialogMessageTeacher'");
        target.tvDialogMessageTeacher = (TextView) finder.castView(view, R.id.tv_dialog_message_teacher, "field 'tvDialogMessageTeacher'");
        view = (View) finder.findRequiredView(source, R.id.iv_dialog_message_voice_teacher, "field 'ivDialogMessageVoiceTeacher'");
        target.ivDialogMessageVoiceTeacher = (ImageView) finder.castView(view, R.id.iv_dialog_message_voice_teacher, "field 'ivDialogMessageVoiceTeacher'");
        view = (View) finder.findRequiredView(source, R.id.tv_message_over1, "field 'tvMessageOver1'");
        target.tvMessageOver1 = (TextView) finder.castView(view, R.id.tv_message_over1, "field 'tvMessageOver1'");
        view = (View) finder.findRequiredView(source, R.id.ll_dialog_message_teacher_over, "field 'llDialogMessageTeacherOver'");
        target.llDialogMessageTeacherOver = (LinearLayout) finder.castView(view, R.id.ll_dialog_message_teacher_over, "field 'llDialogMessageTeacherOver'");
        view = (View) finder.findRequiredView(source, R.id.ll_dialog_message_teacher, "field 'llDialogMessageTeacher'");
        target.llDialogMessageTeacher = (LinearLayout) finder.castView(view, R.id.ll_dialog_message_teacher, "field 'llDialogMessageTeacher'");
        view = (View) finder.findRequiredView(source, R.id.iv_dialog_message_student, "field 'ivDialogMessageStudent'");
        target.ivDialogMessageStudent = (ImageView) finder.castView(view, R.id.iv_dialog_message_student, "field 'ivDialogMessageStudent'");
        view = (View) finder.findRequiredView(source, R.id.iv_dialog_message_upload_result, "field 'ivDialogMessageUploadResult'");
        target.ivDialogMessageUploadResult = (ImageView) finder.castView(view, R.id.iv_dialog_message_upload_result, "field 'ivDialogMessageUploadResult'");
        view = (View) finder.findRequiredView(source, R.id.tv_dialog_message_student, "field 'tvDialogMessageStudent'");
        target.tvDialogMessageStudent = (TextView) finder.castView(view, R.id.tv_dialog_message_student, "field 'tvDialogMessageStudent'");
        view = (View) finder.findRequiredView(source, R.id.tv_dialog_message_student_head, "field 'tvDialogMessageStudentHead'");
        target.tvDialogMessageStudentHead = (TextView) finder.castView(view, R.id.tv_dialog_message_student_head, "field 'tvDialogMessageStudentHead'");
        view = (View) finder.findRequiredView(source, R.id.iv_dialog_message_voice_student, "field 'ivDialogMessageVoiceStudent'");
        target.ivDialogMessageVoiceStudent = (ImageView) finder.castView(view, R.id.iv_dialog_message_voice_student, "field 'ivDialogMessageVoiceStudent'");
        // The student container is bound last, so it is set only if every earlier lookup
        // succeeded.
        view = (View) finder.findRequiredView(source, R.id.rl_dialog_message_student, "field 'rlDialogMessageStudent'");
        target.rlDialogMessageStudent = (RelativeLayout) finder.castView(view, R.id.rl_dialog_message_student, "field 'rlDialogMessageStudent'");
    }

    @Override
    public void reset(T target) {
        target.ivDialogMessageTeacher = null;
        target.tvDialogMessageTeacher = null;
        target.ivDialogMessageVoiceTeacher = null;
        target.tvMessageOver1 = null;
        target.llDialogMessageTeacherOver = null;
        target.llDialogMessageTeacher = null;
        target.ivDialogMessageStudent = null;
        target.ivDialogMessageUploadResult = null;
        target.tvDialogMessageStudent = null;
        target.tvDialogMessageStudentHead = null;
        target.ivDialogMessageVoiceStudent = null;
        target.rlDialogMessageStudent = null;
    }
}
