/*
 * Lists one button per group type name inside a popup and records which one was tapped. A tap
 * stores that button's 1-based index and dismisses the window, which triggers the dismiss listener
 * given to BasePopup, so a caller can read getSelectGroupType there. The value -1 means no button
 * has been tapped since construction or since setSelectGroupType was last called.
 */
package com.velranex.etesttool.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.util.DensityUtil;

public class ExamSelectGroupTypePopup extends BasePopup{
    private String[] groupTypes;
    /**
     * -1 means nothing chosen; the popup never resets this itself, so callers use
     * setSelectGroupType to clear it between shows.
     */
    private int selectGroupType = -1;
    public ExamSelectGroupTypePopup(Activity context, int width, int height, String[] groupTypes) {
        super(context, width, height);
        this.groupTypes = groupTypes;
    }

    @Override
    public View getContentView() {
        View view = context.getLayoutInflater().inflate(R.layout.popup_etest_exam_select_group_base,null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_group_type);
        // With a null or empty array the popup shows only the base layout and no buttons.
        if(groupTypes!=null&&groupTypes.length!=0){
            for(int i=0;i<groupTypes.length;i++){
                Button button = new Button(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 20 dp is converted to pixels for the current screen density before use as the
                // top margin.
                layoutParams.topMargin= DensityUtil.dip2px(context,20);
                button.setLayoutParams(layoutParams);
                button.setTextSize(18);
                button.setBackgroundResource(R.drawable.btn_white_rc);
                button.setText(groupTypes[i]);
                // Stored 1-based: with three names, tapping the third button stores 3, not 2.
                final int index = i+1;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectGroupType = index;
                        if(popupWindow!=null){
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

    public void setSelectGroupType(int selectGroupType) {
        this.selectGroupType = selectGroupType;
    }
}
