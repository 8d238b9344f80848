/*
 * A controller that hides the platform controller's pause button unless usePauseButton has been
 * called. The rule is applied again after setAnchorView and after every show. Full-screen taps go
 * through the parent's listener, and setting a listener also makes the button visible.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.view.View;

/**
 * The exam video's controller: a full-screen button and no pause button (the video plays
 * through) unless usePauseButton is called.
 */
public class FullScreenMediaController extends CustomMediaController {

    private boolean pauseButtonShown;

    public FullScreenMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        applyPauseButton();
    }

    /** what a tap on the full-screen button does */
    public void setOnFullScreenListener(View.OnClickListener listener) {
        setFullScreenListener(listener);
        initFullScreenListener();
    }

    /**
     * @param isFullScreen whether the video was full screen before this switch: true shows the
     *                     "full screen" icon again, false the "leave full screen" one
     */
    public void setFullScreenStausImg(boolean isFullScreen) {
        // The argument is the state before the switch, so the icon shows the opposite; passing
        // false shows the "leave full screen" icon.
        switchFullScreenIcon(!isFullScreen);
    }

    /** shows the pause button */
    public void usePauseButton() {
        pauseButtonShown = true;
        applyPauseButton();
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        applyPauseButton();
    }

    private void applyPauseButton() {
        // The platform's view id named "pause" is looked up at run time; if the id or the view is
        // not found, nothing changes.
        int id = getResources().getIdentifier("pause", "id", "android");
        View pause = id != 0 ? findViewById(id) : null;
        if (pause != null) {
            pause.setVisibility(pauseButtonShown ? View.VISIBLE : View.GONE);
        }
    }
}
