/*
 * Plays short raw resources on two independent static slots, one for voice notices and one for
 * sound effects. Each play first stops and releases the player in its own slot. A finished player
 * clears its slot and releases itself. All slot changes happen under the class lock, so play, stop
 * and completion do not race.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放 raw 里的提示音。提示语音同一时间只放一个，新的会停掉旧的。
 */
public class MediaUtils {

    private static MediaPlayer noticePlayer;
    private static MediaPlayer effectPlayer;

    /** 播放一段提示语音（R.raw.x），之前的提示语音先停止 */
    public static synchronized void playVoiceNotice(Context context, int rawId) {
        // Only the notice slot is stopped; a playing effect keeps going.
        stopVoiceNotice();
        noticePlayer = start(context, rawId);
    }

    /** 停止提示语音 */
    public static synchronized void stopVoiceNotice() {
        noticePlayer = release(noticePlayer);
    }

    /** 播放一段音效（R.raw.x），之前的音效先停止 */
    public static synchronized void playMp3(Context context, int rawId) {
        // release always returns null, so the slot is cleared even if starting the new player
        // fails.
        effectPlayer = release(effectPlayer);
        effectPlayer = start(context, rawId);
    }

    /**
     * Returns null when there is no context, when MediaPlayer.create fails or when start throws.
     * In those cases the slot ends up empty.
     */
    private static MediaPlayer start(Context context, int rawId) {
        if (context == null) {
            return null;
        }
        try {
            MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), rawId);
            if (mp == null) {
                return null;
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    synchronized (MediaUtils.class) {
                        // A player clears a slot only if it is still the one stored there, so a
                        // newer player in that slot is left alone.
                        if (player == noticePlayer) {
                            noticePlayer = null;
                        } else if (player == effectPlayer) {
                            effectPlayer = null;
                        }
                    }
                    player.release();
                }
            });
            mp.start();
            return mp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static MediaPlayer release(MediaPlayer mp) {
        if (mp != null) {
            try {
                // isPlaying or stop may throw IllegalStateException on a player in the wrong
                // state; that is ignored so release still runs.
                if (mp.isPlaying()) {
                    mp.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            try {
                mp.release();
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
