/*
 * Extends the platform MediaController with a drawn full-screen button, which is added each time
 * an anchor view is set. A tap on the button goes to fullScreenListener. The listener is either
 * supplied by the caller or, after setDefaultFullScreenListener, a built-in one that calls
 * switchFullScreen. switchFullScreen flips isFullScreen, changes the activity's requested
 * orientation and its full-screen window flag, hides or shows the top view, and swaps the video
 * frame's height and top margin. It saves the portrait height so it can be restored later, and the
 * FullScreenIcon's exit state is kept in step with isFullScreen.
 */
package com.raltadex.accentz2.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ScrollView;

/**
 * The system MediaController with a full-screen button in its top right corner. A tap on the
 * button calls the listener set with setFullScreenListener, or, after
 * setDefaultFullScreenListener, switches the page itself between portrait and landscape full
 * screen (switchFullScreen).
 */
public class CustomMediaController extends MediaController {

    private ImageButton fullScreenButton;
    private final FullScreenIcon fullScreenIcon = new FullScreenIcon();
    private View.OnClickListener fullScreenListener;
    /**
     * Stored so that hiding the button before setAnchorView still applies when the button is
     * created.
     */
    private boolean fullScreenButtonShown = true;

    /** the page the default full screen switch works on */
    private Activity activity;
    private View topView;
    private View videoFrame;
    private ScrollView scrollView;
    private int videoSpace;
    private boolean isFullScreen;
    /**
     * The video frame's height from before it went full screen; it stays WRAP_CONTENT until the
     * first switch records a real value.
     */
    private int portraitHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public CustomMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMediaController(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // the controller's views are made anew for each anchor, so the button is added again
        fullScreenButton = new ImageButton(getContext());
        fullScreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullScreenButton.setImageDrawable(fullScreenIcon);
        // The button is a 36 dp square with padding of a fifth of that. At density 3.0 it is 108
        // px with 21 px padding, which leaves 66 px for the icon.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        int pad = size / 5;
        fullScreenButton.setPadding(pad, pad, pad, pad);
        // TOP | RIGHT gravity in the controller's FrameLayout places the button in the corner,
        // over the controls.
        addView(fullScreenButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        fullScreenButton.setVisibility(fullScreenButtonShown ? View.VISIBLE : View.GONE);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, a tap does nothing.
                if (fullScreenListener != null) {
                    fullScreenListener.onClick(v);
                }
            }
        });
    }

    /** what a tap on the full-screen button does */
    public void setFullScreenListener(View.OnClickListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Lets the button switch the page itself: full screen hides top, lets videoFrame fill the
     * screen in landscape and scrolls scrollView to the top; back in portrait videoFrame gets its
     * height again and space px above it.
     */
    public void setDefaultFullScreenListener(Activity activity, View top, View videoFrame, ScrollView scrollView, int space) {
        this.activity = activity;
        this.topView = top;
        this.videoFrame = videoFrame;
        this.scrollView = scrollView;
        this.videoSpace = space;
        // This replaces any listener set earlier with setFullScreenListener; the page's views stay
        // referenced until the next call.
        this.fullScreenListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFullScreen();
            }
        };
    }

    /** shows the full-screen button (again) */
    public void initFullScreenListener() {
        fullScreenButtonShown = true;
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /** hides the full-screen button */
    public void hideFullScreenBtn() {
        fullScreenButtonShown = false;
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(View.GONE);
        }
    }

    /**
     * @param isFullScreen true shows the "leave full screen" icon, false the "full screen" one
     */
    public void switchFullScreenIcon(boolean isFullScreen) {
        // This changes only the drawing, not isFullScreen, so callers who use their own listener
        // must keep the icon's state themselves.
        fullScreenIcon.setExit(isFullScreen);
    }

    /**
     * Whether the page set with setDefaultFullScreenListener is in portrait (not full screen).
     */
    public boolean isScreenP(Activity activity) {
        // Returns true only when this controller's flag is off and the given activity has not
        // requested either landscape orientation; the activity passed in does not have to be the
        // stored one.
        return !isFullScreen
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Switches the page set with setDefaultFullScreenListener between portrait and full screen.
     */
    public void switchFullScreen() {
        // Nothing changes, not even isFullScreen, until setDefaultFullScreenListener has stored an
        // activity.
        if (activity == null) {
            return;
        }
        // The flag is toggled first, so both the branch below and the icon at the end follow the
        // new state.
        isFullScreen = !isFullScreen;
        if (isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // The window flag hides the status bar while in full screen; the other branch clears
            // it.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (topView != null) {
                topView.setVisibility(View.GONE);
            }
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            if (videoFrame != null) {
                ViewGroup.LayoutParams lp = videoFrame.getLayoutParams();
                // The current height is saved before it is overwritten, so that leaving full
                // screen can restore it. Because the flag alternates, this branch never runs twice
                // in a row and so never saves the MATCH_PARENT value.
                portraitHeight = lp.height;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                }
                // The edited params are set back on the view so that the new height and margin are
                // laid out.
                videoFrame.setLayoutParams(lp);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (topView != null) {
                topView.setVisibility(View.VISIBLE);
            }
            if (videoFrame != null) {
                ViewGroup.LayoutParams lp = videoFrame.getLayoutParams();
                // The saved height is restored, and the top margin is set to videoSpace whatever
                // it was before entering full screen.
                lp.height = portraitHeight;
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = videoSpace;
                }
                videoFrame.setLayoutParams(lp);
            }
        }
        // Entering full screen shows the "leave" icon, and leaving shows the "full screen" icon.
        switchFullScreenIcon(isFullScreen);
    }

    /**
     * The button's picture: four corner marks pointing out ("full screen") or in ("leave").
     */
    static class FullScreenIcon extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean exit;

        FullScreenIcon() {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setExit(boolean exit) {
            this.exit = exit;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The marks are drawn in a square the size of the shorter side, anchored at the top
            // left of the bounds, and the stroke is a tenth of that side.
            float size = Math.min(b.width(), b.height());
            if (size <= 0) {
                return;
            }
            paint.setStrokeWidth(size / 10);
            float l = b.left, t = b.top, r = b.left + size, btm = b.top + size;
            // For example, a size of 60 gives a 6 px stroke and 20 px arms; in exit mode each
            // corner point moves 20 px inward on both axes.
            float arm = size / 3;
            float in = exit ? arm : 0;
            // each corner: an L whose tip is at the corner (full screen) or pulled in (leave)
            drawCorner(canvas, l + in, t + in, arm, 1, 1, exit);
            drawCorner(canvas, r - in, t + in, arm, -1, 1, exit);
            drawCorner(canvas, l + in, btm - in, arm, 1, -1, exit);
            drawCorner(canvas, r - in, btm - in, arm, -1, -1, exit);
        }

        private void drawCorner(Canvas c, float x, float y, float arm, int dx, int dy, boolean flip) {
            // When not flipped, both arms run from the corner toward the centre. When flipped, the
            // elbow sits at the pulled-in point and the arms run back out toward the edges, so the
            // marks point inward.
            int sx = flip ? -dx : dx;
            int sy = flip ? -dy : dy;
            c.drawLine(x, y, x + sx * arm, y, paint);
            c.drawLine(x, y, x, y + sy * arm, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the strokes are painted and the rest of the bounds stays transparent, so the
            // drawable reports TRANSLUCENT.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
