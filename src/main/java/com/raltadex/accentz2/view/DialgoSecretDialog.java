/*
 * Shows a themed dialog with up to four selectable mode rows and hands each row out through
 * getters, so callers attach their own click handling. showDialog builds and shows a new instance
 * on every call. The rows are looked up in onCreate, which runs during show, so the getters return
 * null until the dialog has been shown. The fourth row and its divider are shown only when the
 * stored school type is "1".
 */
package com.raltadex.accentz2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;

public class DialgoSecretDialog extends Dialog {

	private Context cxt;
	/**
	 * Holds the instance most recently made by showDialog; each call replaces it and leaves
	 * nothing else referring to earlier ones.
	 */
	private static DialgoSecretDialog dialog;
	private LinearLayout model_yange, model_zhongdeng, model_guli,model_chuxue;
	private View line_dialog;
	public DialgoSecretDialog(Context context, int theme)
	{
		super(context, theme);
		this.cxt = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initDalog();
	}
	
	private void initDalog()
	{
		 setContentView(R.layout.dialog_model_screcet);
		 model_yange = (LinearLayout)findViewById(R.id.model_yange);
		 model_zhongdeng = (LinearLayout)findViewById(R.id.model_zhongdeng);
		 model_guli = (LinearLayout)findViewById(R.id.model_guli);
		 model_chuxue = (LinearLayout)findViewById(R.id.model_chuxue);
		 // The divider belongs to the fourth row, so it is shown or hidden together with that row.
		 line_dialog = findViewById(R.id.line_dialog);
		 //学校类型为"1"时显示初学模式
		if("1".equals(AccentZSharedPreferences.getSchoolType(cxt))){
			model_chuxue.setVisibility(View.VISIBLE);
			line_dialog.setVisibility(View.VISIBLE);
		}else{
			// Any other school type, including a missing one, falls through here, and GONE also
			// removes the row's space from the layout.
			model_chuxue.setVisibility(View.GONE);
			line_dialog.setVisibility(View.GONE);
		}
	}
	
	public LinearLayout getFirstll()
	{
		return model_yange;
	}
	
	public LinearLayout getSecondll()
	{
		return model_zhongdeng;
	}
	
	public LinearLayout getThridll()
	{
		return model_guli;
	}
	public LinearLayout getFourll()
	{
		return model_chuxue;
	}
	public static DialgoSecretDialog showDialog(Context mContext) {  
	         
	        // Each call makes a fresh dialog rather than reusing the static one, so two calls can
	        // put two dialogs on screen.
	        dialog = new DialgoSecretDialog(mContext, R.style.dialog);  
	        dialog.show();                                 
	        return dialog;  
	    }  
	
	

}
