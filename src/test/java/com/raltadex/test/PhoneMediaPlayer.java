/*
 * Replaces Robolectric's MediaPlayer shadow in tests that list it in their @Config shadows. A
 * second start() on a player that is already playing keeps its position, and every other call goes
 * on to ShadowMediaPlayer unchanged.
 */
package com.raltadex.test;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's media player, with start() on a player that is already playing doing nothing, as
 * on a phone (the exam screens call start() again when they mute and unmute the paper around a
 * recording; Robolectric's player would jump back to where it last started).
 */
@Implements(MediaPlayer.class)
public class PhoneMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void start() {
        // Only a player already in STARTED returns early. Prepared, paused or completed players
        // still go through super.start().
        if (getState() == State.STARTED) {
            return;
        }
        super.start();
    }
}
