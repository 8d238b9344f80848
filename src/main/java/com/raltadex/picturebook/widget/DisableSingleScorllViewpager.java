/*
 * A ViewPager that can block swipes in one direction. setScrollble or leftDialog set two flags,
 * and dispatchTouchEvent measures each move's horizontal distance from a reference x and swallows
 * moves the flags forbid. After leftDialog, a blocked move of the finger to the left also asks the
 * reading activity for a pass or upload dialog, chosen by the stored type.
 */
package com.raltadex.picturebook.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.raltadex.picturebook.ui.PicBookReadActivity;

public class DisableSingleScorllViewpager extends ViewPager {
    /**
     * Read only by isScrollble and never changed in this class, so it stays true.
     */
    private boolean isCanScroll = true;
    /**
     * X of the last down event or of the last move let through; each move's delta is measured from
     * it.
     */
    private float beforeX;
    private boolean isCanzuo= true;
    private boolean isCANyou=true;
    /**
     * 0 means no dialog, and only leftDialog stores another value. The activity is touched only
     * for types 1 and 2, so it is always set when it is used.
     */
    private int isneeddaolog=0;
    private PicBookReadActivity activity;
    public void setScrollble(boolean iscanzuo,boolean iscanyou){
        Log.e("WXT","类名===DisableSingleScorllView===方法名===setScrollble: ==左边==="+iscanzuo+"===右边==="+iscanyou);
        isCanzuo=iscanzuo;
        isCANyou=iscanyou;
    }
    public DisableSingleScorllViewpager(Context context) {
        super(context);
    }

    public DisableSingleScorllViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // With both flags true, events go straight to ViewPager with no tracking.
        if (isCanzuo && isCANyou){

            return super.dispatchTouchEvent(ev);
        }else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beforeX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float afterX = ev.getX();
                    // Negative means the finger moved left since the reference point, positive
                    // means right; down at 300 then a move to 290 gives -10.
                    float deltaX = afterX-beforeX;
                    Log.e("WXT","类名===DisableSingleScorllView===方法名===dispatchTouchEvent: ==="+ev.getX()+"==="+beforeX+"==="+deltaX);
                    if (!isCanzuo &&isCANyou){
                        // Leftward moves of up to 7 pixels pass through as jitter, while -10 is
                        // swallowed. beforeX is kept on a swallowed move, so every later move of
                        // the same drag is measured from the same point.
                        if (deltaX < -7) {
                            // Type 1 shows pass dialog 1 unless one is already showing. Type 2
                            // shows the upload dialog when the activity has a record, otherwise
                            // pass dialog 5 unless one is showing.
                            if (isneeddaolog==1&&!activity.isshowPassDialog()) {
                                activity.showPassDialog(1);
                            }else if (isneeddaolog==2) {
                                if (activity.isHasRecord()) {

                                    activity.showUploadDialog();


                                } else {
                                    if (!activity.isshowPassDialog()) {
                                        activity.showPassDialog(5);
                                    }
                                }
                            }
                            // 禁止向左翻页时吞掉本次滑动
                            return true;
                        }else {

                            // Advance the reference so the next delta counts from here, not from
                            // the down point.
                            beforeX = ev.getX();
                        }
                    }else if (!isCANyou &&isCanzuo){
                        // Any rightward movement at all is swallowed here, with no 7-pixel
                        // allowance.
                        if (deltaX > 0) {
                            return true;
                        } else {

                            beforeX = ev.getX();
                        }
                    }else if (!isCANyou &&!isCanzuo){
                        // Both directions blocked: every move is swallowed, while down and up
                        // still reach the pager.
                        return true;
                    }else {
                        beforeX = ev.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    break;
            }
            // Down, up and permitted moves reach the normal ViewPager handling.
            return  super.dispatchTouchEvent(ev);
        }
    }

    public boolean isScrollble() {
        return isCanScroll;
    }

    /**
     * Blocks leftward finger moves and stores the activity and dialog type used when one is
     * swallowed. setScrollble(true, true) later reopens both directions but leaves the type and
     * activity as stored.
     */
    public void leftDialog(PicBookReadActivity activity,int type) {
        isCanzuo=false;
        isCANyou=true;
        isneeddaolog=type;
        this.activity=activity;
    }
}
