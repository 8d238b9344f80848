/*
 * Shows a full-screen, non-cancellable dialog holding two QR code images, two step panels and two
 * buttons, and exposes each of them through a getter so the caller fills in images and reacts to
 * the buttons. showDialog makes the dialog, clears its window background and shows it. onCreate
 * inflates the layout at the display's width and height, and ButterKnife then fills the annotated
 * fields. The fields stay null until onCreate has run during show.
 */
package com.raltadex.accentz2.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.kouyu.R;

public class FollowJiaZhangTongDialog extends Dialog {
	@InjectView(R.id.one_show)
	LinearLayout oneShow;
	@InjectView(R.id.QRCode_imgView_two)
	ImageView QRCodeImgViewTwo;
	@InjectView(R.id.two_step)
	LinearLayout	twoStep;
	@InjectView(R.id.rl_dialog)
	View rlDialog;
	@InjectView(R.id.QRCode_imgView)
	ImageView QRCodeImgView;
	@InjectView(R.id.left_btn)
	Button leftBtn;
	@InjectView(R.id.right_btn)
	Button	rightBtn;
	private static FollowJiaZhangTongDialog dialog;
	private Activity cxt;

	 /**  
     * 自定义Dialog构造方法  
     *   
     * @param context  
     *            上下文环境  
     * @param theme  
     *            Dialog的主题  
     */ 
	public FollowJiaZhangTongDialog(Activity context, int theme) {
		super(context, theme);
		// Back-key and outside-touch cancelling are both turned off, so the dialog closes only
		// when the caller dismisses it, for example from a button handler.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.cxt = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The size comes from the Activity's default display, which is why the constructor takes
		// an Activity rather than any Context.
		Display display = cxt.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
		View v = View.inflate(cxt, R.layout.dialog_follow_jiazhangtong, null);
		setContentView(v, lp);
		// Injection must follow setContentView, because the generated injector finds views inside
		// the dialog's content.
		ButterKnife.inject(this);
	}

	public static FollowJiaZhangTongDialog showDialog(Activity mContext) {
		dialog = new FollowJiaZhangTongDialog(mContext, R.style.dialog);
		// The window background is made transparent so that only the inflated layout is drawn,
		// without the theme's window frame around it.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}
	//获取两个二维码
	public ImageView getQRCodeImgView(){
		return QRCodeImgView;
	}
	public ImageView getQRCodeImgViewTwo(){
		return QRCodeImgViewTwo;
	}
	public View getDialogView(){
		return rlDialog;
	}

	public Button getLaterBind() {//以后绑定
		return leftBtn;
	}
	public Button getbindSuccess() {//绑定成功
		return rightBtn;
	}
	public LinearLayout getOneShow(){
		return oneShow;
	}
	public LinearLayout getTwoStep(){
		return twoStep;
	}

}
