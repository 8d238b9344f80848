/*
 * Shows one button per entry of groupTypes and records which one the user tapped. A tap stores the
 * button's 1-based position and closes the window, so callers can read getSelectGroupType from
 * their dismiss listener. The value -1 means nothing was chosen, and setSelectGroupType lets
 * callers reset it before the popup is shown again.
 */
package com.raltadex.test.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;

/**
 * 
 * 类描述：选择分组模式
 */
public class ExamSelectGroupTypePopup extends BasePopup {
	private String[] groupTypes;
	private int selectGroupType = -1;

	@SuppressWarnings("deprecation")
	public ExamSelectGroupTypePopup(Activity context, int width, int height,
			String[] groupTypes) {
		super(context, width, height);
		this.groupTypes = groupTypes;
	}

	@Override
	public View getContentView() {
		View view = context.getLayoutInflater().inflate(
				R.layout.popup_exam_select_group_base, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_group_type);
		if (groupTypes != null && groupTypes.length != 0) {
			for (int i = 0; i < groupTypes.length; i++) {
				Button button = new Button(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Converts 20 dp to pixels for the gap above each button, so the spacing looks the
				// same across screen densities.
				layoutParams.topMargin = DensityUtil.dip2px(context, 20);
				button.setLayoutParams(layoutParams);
				button.setTextSize(18);
				button.setBackgroundResource(R.drawable.round_rectangle_white_r8);
				button.setText(groupTypes[i]);
				// The stored choice is 1-based, so the first entry gives 1 and the third gives 3;
				// a tap never stores 0.
				final int index = i + 1;
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectGroupType = index;
						if(popupWindow != null){
							popupWindow.dismiss();
						}						
					}
				});
				ll.addView(button);
			}
		}
		return view;
	}

	public int getSelectGroupType() {
		return selectGroupType;
	}
	
	public void setSelectGroupType(int type) {
		this.selectGroupType = type;
	}
}
