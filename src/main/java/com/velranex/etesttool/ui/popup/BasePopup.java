/*
 * Lazily builds a PopupWindow around a subclass-supplied content view the first time it is shown,
 * using the width and height given at construction. The dismiss listener is applied only on that
 * first show call; listeners passed in later calls are ignored. Asking to show an already visible
 * popup does nothing.
 */
package com.velranex.etesttool.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup{
    protected PopupWindow popupWindow;
    protected View contentView;
    protected Activity context;
    protected int width;
    protected int height;

    public BasePopup(Activity context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    /**
     * Shows at an absolute position inside parent; showAsDropDown below anchors it under the
     * parent view instead.
     */
    public void showAtLocation(View parent, int gravity, int x, int y,PopupWindow.OnDismissListener dismissListener){
        if(popupWindow==null){
            createPopupWindow();
            popupWindow.setOnDismissListener(dismissListener);
        }

        if(popupWindow.isShowing()){
            return;
        }
        popupWindow.showAtLocation(parent,gravity,x,y);
    }

    public void showAsDropDown(View parent,PopupWindow.OnDismissListener dismissListener){
        if(popupWindow==null){
            createPopupWindow();
            popupWindow.setOnDismissListener(dismissListener);
        }
        if(popupWindow.isShowing()){
            return;
        }
        popupWindow.showAsDropDown(parent);
    }

    private void createPopupWindow() {
        if(contentView==null){
            // The content view is built once and reused if the window is created again.
            contentView = getContentView();
        }
        popupWindow = new PopupWindow(contentView,width,height);
        // The transparent background together with focusable and outside-touchable settings lets a
        // tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public abstract View getContentView();
}
