// Stand-in for ViewBadger (com.readystatesoftware.viewbadger): a small round-cornered count label
// shown over another view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * new BadgeView(context, target) puts target into a FrameLayout at target's place in its parent
 * (same index and layout params) and the badge over it, hidden until show(). The badge's corner
 * is given by setBadgePosition (POSITION_*; 5 is the centre).
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;
    private int badgeColor = DEFAULT_BADGE_COLOR;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public BadgeView(Context context, View target) {
        super(context);
        init(context, target);
    }

    private void init(Context context, View target) {
        this.target = target;
        badgeMarginH = dip(5);
        badgeMarginV = badgeMarginH;
        setTypeface(Typeface.DEFAULT_BOLD);
        int padH = dip(5);
        setPadding(padH, 0, padH, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setSingleLine();
        applyBackground();
        if (target != null) {
            attach(context, target);
        } else {
            show();
        }
    }

    private int dip(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void applyBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(badgeColor);
        bg.setCornerRadius(dip(8));
        setBackgroundDrawable(bg);
        setMinWidth(dip(16));
        setMinHeight(dip(16));
    }

    private void attach(Context context, View target) {
        setVisibility(View.GONE);
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = group.indexOfChild(target);
        group.removeView(target);
        FrameLayout container = new FrameLayout(context);
        container.setClipChildren(false);
        group.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        applyPosition();
        group.invalidate();
    }

    private void applyPosition() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
        // Unlike ViewBadger, whose setBadgePosition only stores the value and applies it at the
        // next show(), this stub moves an already attached badge at once. A badge with no
        // FrameLayout parent just keeps the value.
        if (getParent() instanceof FrameLayout) {
            applyPosition();
        }
    }

}
