/*
 * Shows one message bubble of a dialogue: either a teacher row with avatar and text, or a student
 * row with a round avatar, text and a status icon. The constructor inflates the layout, binds the
 * views and picks the row from the DialogMessage flags. It then applies text or icon mode through
 * showText and showDrawable. A voice icon goes either inside the bubble text through
 * setTextDrawable or into a separate image view, chosen by isShowText. Later public calls switch
 * icon frames, the avatar animation, the recording style and the upload state, all reading the
 * same message object.
 */
package com.raltadex.renji.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.renji.model.DialogMessage;

public class RenjiMessageView extends RelativeLayout {

    @InjectView(R.id.iv_dialog_message_teacher)
    ImageView ivDialogMessageTeacher;
    @InjectView(R.id.tv_dialog_message_teacher)
    TextView tvDialogMessageTeacher;
    @InjectView(R.id.iv_dialog_message_voice_teacher)
    ImageView ivDialogMessageVoiceTeacher;
    @InjectView(R.id.tv_message_over1)
    TextView tvMessageOver1;
    @InjectView(R.id.ll_dialog_message_teacher_over)
    LinearLayout llDialogMessageTeacherOver;
    @InjectView(R.id.ll_dialog_message_teacher)
    LinearLayout llDialogMessageTeacher;
    @InjectView(R.id.iv_dialog_message_student)
    ImageView ivDialogMessageStudent;
    @InjectView(R.id.iv_dialog_message_upload_result)
    ImageView ivDialogMessageUploadResult;
    @InjectView(R.id.tv_dialog_message_student)
    TextView tvDialogMessageStudent;
    @InjectView(R.id.tv_dialog_message_student_head)
    TextView tvDialogMessageStudentHead;
    @InjectView(R.id.iv_dialog_message_voice_student)
    ImageView ivDialogMessageVoiceStudent;
    @InjectView(R.id.rl_dialog_message_student)
    RelativeLayout rlDialogMessageStudent;
    /**
     * These are the states for setStudentResult. Each value maps to one case there; any other int
     * only changes the stored result.
     */
    public static final int RESULT_NOMAL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_LOADING = 3;
    public static final int RESULT_ERROR = 4;
    private int result = RESULT_NOMAL;
    /**
     * Holds the animation started by startAnrySayAnmotion so that stopSayingAnmation can rewind
     * and stop it. It stays null until the first start.
     */
    private AnimationDrawable anrySay;
    private Activity activity;
    private boolean isShowText;
    private boolean isReplay = false;

    /**
     * message must be non-null, because it is read straight away. It is kept by reference, so
     * setVoiceUrl later writes into the caller's own instance.
     */
    public RenjiMessageView(Activity context, DialogMessage message, boolean isShowText) {
        super(context);
        this.activity = context;
        this.isShowText = isShowText;
        LayoutInflater.from(context).inflate(R.layout.layout_renji_message, this);
        // Binding must follow inflation, since the injector looks the ids up among this view's
        // children and fails on any that are absent.
        ButterKnife.inject(this);
        mMessage = message;
        // For an over message, the end row is shown and the teacher text and voice icon are
        // hidden. The isTeacher branch below then sets both containers' visibility again, so it
        // decides which container ends up visible.
        if (mMessage.isOver) {
            llDialogMessageTeacher.setVisibility(VISIBLE);
            rlDialogMessageStudent.setVisibility(View.GONE);
            llDialogMessageTeacherOver.setVisibility(VISIBLE);
            tvDialogMessageTeacher.setVisibility(View.GONE);
            ivDialogMessageVoiceTeacher.setVisibility(GONE);
        }
        if (mMessage.isTeacher) {
            llDialogMessageTeacher.setVisibility(VISIBLE);
            rlDialogMessageStudent.setVisibility(View.GONE);
            tvDialogMessageTeacher.setText(mMessage.text);
        } else {
            llDialogMessageTeacher.setVisibility(View.GONE);
            rlDialogMessageStudent.setVisibility(VISIBLE);
            tvDialogMessageStudent.setText(message.text);
            // The avatar address is built from the domain and student id kept in shared
            // preferences. It is loaded into the student avatar with my_friend_photo passed for
            // both fallback slots and a circle transform.
            String headurl = "http://head.avatars.example/" + AccentZSharedPreferences.getDomain(activity) + "/" + AccentZSharedPreferences.getStuId(activity) + ".jpg";
            GlideUtils.loadTransformImage(GlideUtils.getRequestManager(activity), headurl, ivDialogMessageStudent, R.drawable.my_friend_photo, R.drawable.my_friend_photo, new CircleTransform(activity));

        }
        // Visibility is settled first. The first voice icon frame then lands in the same view that
        // showText left visible.
        showText(this.isShowText);
        showDrawable();
    }

    public DialogMessage getDialogMessage() {
        return mMessage;
    }

    private void showTeacherVoiceDrawable() {
        setTextDrawable(tvDialogMessageTeacher, R.drawable.ic_msg_voice_1);

    }

    private void showTeacherVoiceDrawable1() {
        setTextDrawable(tvDialogMessageTeacher, R.drawable.ic_msg_voice_2);

    }

    private void showStudentVoiceDrawable() {
        setTextDrawable(tvDialogMessageStudent, R.drawable.ic_msg_record_1);

    }

    private void showStudentVoiceDrawable1() {
        setTextDrawable(tvDialogMessageStudent, R.drawable.ic_msg_voice_2);

    }

    private void setTextDrawable(TextView tv, int drawalbeId) {
        // A trailing space is added so the image span can take its place without covering any
        // message text. A null text becomes "null " through Java string concatenation.
        SpannableString ss = new SpannableString(mMessage.text + "" + " ");
        int len = ss.length();
        Drawable d = ContextCompat.getDrawable(getContext(), drawalbeId);
        TextPaint paint = tv.getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The icon is 80 percent of the line height. For example, descent minus ascent of 37.5 px
        // gives ceil 38, times 0.8 is 30.4, truncated to 30.
        int textFontHeight = (int) (Math.ceil(fm.descent - fm.ascent) * 0.8);
        // With a height of 30, the box runs from left 30 to right 60 and from 1 dp down to 30.
        // This leaves a 30 px gap after the text.
        d.setBounds(30, DensityUtil.dip2px(activity, 1), textFontHeight + 30, textFontHeight);
        //這裏要注意使用的是自己包；裝的ImageSpan
        MyImageSpan span = new MyImageSpan(d);
        // The span covers only the last character, the added space. INCLUSIVE_EXCLUSIVE means text
        // inserted at the span's start joins it.
        ss.setSpan(span, len - 1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each call rebuilds the text from the message, so a new icon replaces the previous one
        // instead of adding to it.
        tv.setText(ss);
    }

    /**
     * Places the first icon frame, and only for messages with isShowVoice. In text mode the icon
     * goes inside the bubble text; otherwise the separate icon view gets it.
     */
    public void showDrawable() {

        if (mMessage.isShowVoice) {
            if (mMessage.isTeacher) {
                if (isShowText) {
                    showTeacherVoiceDrawable();
                } else {
                    ivDialogMessageVoiceTeacher.setImageResource(R.drawable.ic_msg_voice_1);
                }
            } else {
                if (isShowText) {
                    showStudentVoiceDrawable();
                } else {
                    ivDialogMessageVoiceStudent.setImageResource(R.drawable.ic_msg_record_1);
                }
            }
        }

    }

    /**
     * Same routing as showDrawable, using the second frame. On the student side it uses
     * ic_msg_voice_2 rather than a record icon.
     */
    public void showDrawable1() {
        if (mMessage.isShowVoice) {
            if (mMessage.isTeacher) {
                if (isShowText) {
                    showTeacherVoiceDrawable1();
                } else {
                    ivDialogMessageVoiceTeacher.setImageResource(R.drawable.ic_msg_voice_2);
                }
            } else {
                if (isShowText) {
                    showStudentVoiceDrawable1();
                } else {
                    ivDialogMessageVoiceStudent.setImageResource(R.drawable.ic_msg_voice_2);

                }
            }
        }

    }

    /**
     * The cast requires anry_head_renji_say to be an AnimationDrawable; any other drawable type
     * throws ClassCastException here.
     */
    public void startAnrySayAnmotion() {
        ivDialogMessageTeacher.setImageResource(R.drawable.anry_head_renji_say);
        anrySay = (AnimationDrawable) ivDialogMessageTeacher.getDrawable();
        anrySay.start();
    }

    public void stopSayingAnmation() {
        // Rewinds to frame 0 before stopping, then swaps in a still image. The avatar ends up
        // static whether or not an animation was ever started.
        if (anrySay != null) {
            anrySay.selectDrawable(0);
            anrySay.stop();
        }
        ivDialogMessageTeacher.setImageResource(R.drawable.anry_smile_00);
    }

    /**
     * A third variant that uses ic_msg_voice_1 for both teacher and student, in the text view or
     * the icon view alike.
     */
    public void showDrawable2() {
        if (mMessage.isShowVoice) {
            if (mMessage.isTeacher) {
                if (isShowText) {
                    setTextDrawable(tvDialogMessageTeacher, R.drawable.ic_msg_voice_1);
                } else {
                    ivDialogMessageVoiceTeacher.setImageResource(R.drawable.ic_msg_voice_1);
                }
            } else {
                if (isShowText) {
                    setTextDrawable(tvDialogMessageStudent, R.drawable.ic_msg_voice_1);

                } else {
                    ivDialogMessageVoiceStudent.setImageResource(R.drawable.ic_msg_voice_1);
                }
            }
        }
    }

    /**
     * The mode is stored even when the message has no voice, so later showDrawable calls use it.
     * Only voice messages change visibility: text mode shows the bubble text and hides the icon
     * view, and icon mode does the reverse.
     */
    public void showText(boolean isShowText) {
        this.isShowText = isShowText;
        if (mMessage.isShowVoice) {
            if (isShowText) {
                if (mMessage.isTeacher) {
                    tvDialogMessageTeacher.setVisibility(VISIBLE);
                    ivDialogMessageVoiceTeacher.setVisibility(View.GONE);
                } else {
                    tvDialogMessageStudent.setVisibility(VISIBLE);
                    ivDialogMessageVoiceStudent.setVisibility(View.GONE);
                }
            } else {
                if (mMessage.isTeacher) {
                    tvDialogMessageTeacher.setVisibility(View.GONE);
                    ivDialogMessageVoiceTeacher.setVisibility(View.VISIBLE);
                } else {
                    tvDialogMessageStudent.setVisibility(View.GONE);
                    ivDialogMessageVoiceStudent.setVisibility(View.VISIBLE);
                }

            }
        }
    }


    /**
     * These modes are compared by value, so any other int selects the normal style.
     */
    public static int MODE_RECODE_VIEW_NORMAL = 0;
    public static int MODE_RECODE_VIEW_PRE = 1;
    public static int MODE_RECODE_VIEW_RECORDING = 2;

    /**
     * Restyles only the student side. Both the text bubble and the icon view get a background and
     * icon whatever isShowText is, so a later showText toggle keeps the mode's look. Recording
     * uses a blue background and white text with the head label hidden. Pre-record uses gray with
     * the head label shown. Every other value uses gray with the plain voice icon.
     */
    public void setRecordView(int mode) {
        if (mode == MODE_RECODE_VIEW_RECORDING) {
            tvDialogMessageStudent.setBackgroundResource(R.drawable.round_rectangle_btn_blue2);
            ivDialogMessageVoiceStudent.setBackgroundResource(R.drawable.round_rectangle_btn_blue2);
            tvDialogMessageStudent.setTextColor(getResources().getColor(R.color.white));
            ivDialogMessageVoiceStudent.setImageResource(R.drawable.ic_msg_record_2);
            setTextDrawable(tvDialogMessageStudent, R.drawable.ic_msg_record_2);
            tvDialogMessageStudentHead.setVisibility(View.GONE);

        } else if (mode == MODE_RECODE_VIEW_PRE) {
            tvDialogMessageStudent.setBackgroundResource(R.drawable.round_rectangle_10);
            ivDialogMessageVoiceStudent.setBackgroundResource(R.drawable.round_rectangle_10);
            tvDialogMessageStudent.setTextColor(getResources().getColor(R.color.text_gray));
            ivDialogMessageVoiceStudent.setImageResource(R.drawable.ic_msg_record_1);
            setTextDrawable(tvDialogMessageStudent, R.drawable.ic_msg_record_1);
            tvDialogMessageStudentHead.setVisibility(View.VISIBLE);

        } else {
            tvDialogMessageStudent.setBackgroundResource(R.drawable.round_rectangle_10);
            ivDialogMessageVoiceStudent.setBackgroundResource(R.drawable.round_rectangle_10);
            tvDialogMessageStudent.setTextColor(getResources().getColor(R.color.text_gray));
            ivDialogMessageVoiceStudent.setImageResource(R.drawable.ic_msg_voice_1);
            setTextDrawable(tvDialogMessageStudent, R.drawable.ic_msg_voice_1);
            tvDialogMessageStudentHead.setVisibility(View.GONE);
        }
    }

    public TextView getPreRecordView() {
        return tvDialogMessageStudentHead;
    }

    public ImageView getAnrySay() {
        return ivDialogMessageStudent;
    }


    private DialogMessage mMessage;

    public void setVoiceUrl(String url) {
        this.mMessage.voiceUrl = url;
    }

    public String getVoiceUrl() {
        return mMessage.voiceUrl;
    }

    private OnClickListener uploadErrorListener;

    /**
     * The listener is attached at once, so the icon responds to clicks before any error state.
     * Every setStudentResult case except RESULT_ERROR removes it, and RESULT_ERROR puts it back.
     */
    public void setUploadErrorListener(OnClickListener listener) {
        uploadErrorListener = listener;
        ivDialogMessageUploadResult.setOnClickListener(uploadErrorListener);
    }


    /**
     * Each known state first clears any rotation, except loading, which starts a new one.
     * startAnimation replaces a running animation, so repeated loading calls do not stack.
     */
    public void setStudentResult(int result) {
        this.result = result;
        switch (result) {

            case RESULT_NOMAL:
                ivDialogMessageUploadResult.clearAnimation();
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                ivDialogMessageUploadResult.setVisibility(View.INVISIBLE);
                ivDialogMessageUploadResult.setOnClickListener(null);

                break;

            case RESULT_SUCCESS:

                ivDialogMessageUploadResult.clearAnimation();
                ivDialogMessageUploadResult.setImageResource(R.drawable.ic_msg_leg);
                ivDialogMessageUploadResult.setVisibility(VISIBLE);
                ivDialogMessageUploadResult.setOnClickListener(null);

                break;
            case RESULT_FAIL:

                ivDialogMessageUploadResult.clearAnimation();
                ivDialogMessageUploadResult.setImageResource(R.drawable.ic_msg_fork);
                ivDialogMessageUploadResult.setVisibility(VISIBLE);
                ivDialogMessageUploadResult.setOnClickListener(null);
                break;

            case RESULT_LOADING:

                ivDialogMessageUploadResult.setImageResource(R.drawable.ic_msg_loading);
                ivDialogMessageUploadResult.setVisibility(VISIBLE);
                ivDialogMessageUploadResult.setOnClickListener(null);

                // Spins about the icon's own center, at half its width and height, one full turn
                // every 2000 ms.
                RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(2000);
                // Integer.MAX_VALUE repeats keep the spin going until another state clears it.
                rotate.setRepeatCount(Integer.MAX_VALUE);

                rotate.setFillAfter(false);
                rotate.setStartOffset(10);

                ivDialogMessageUploadResult.startAnimation(rotate);
                break;

            case RESULT_ERROR:
                ivDialogMessageUploadResult.clearAnimation();
                ivDialogMessageUploadResult.setImageResource(R.drawable.ic_msg_exclamation);
                ivDialogMessageUploadResult.setVisibility(VISIBLE);
                // Only the error state is clickable. It uses the listener from
                // setUploadErrorListener, which is null if none was set.
                ivDialogMessageUploadResult.setOnClickListener(uploadErrorListener);

                break;
        }
    }
    /**
     * This flag is only stored and returned by isReplay; it does not change the view.
     */
    public void setIsReplay(boolean isReplay){
        this.isReplay = isReplay;
    }
    public boolean isReplay(){
        return this.isReplay;
    }


}
