/*
 * Adds one call to the inherited base screen: keepScreenOn sets the window flag that stops the
 * display from sleeping while the activity is shown.
 */
package com.raltadex.renji.ui;

import android.view.WindowManager;

import com.raltadex.picturebook.ui.PicBookBaseActivity;

/**
 * Base of the dialogue-with-the-machine screens: the steps of PicBookBaseActivity (network check,
 * screen size, dimming behind a popup), plus keeping the screen on while a dialogue runs.
 */
public abstract class RenjiBaseActivity extends PicBookBaseActivity {

    /** 对话进行中保持屏幕常亮 */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
