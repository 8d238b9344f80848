/*
 * Plays one recording at a time through a fresh MediaPlayer for each call, and mirrors its state
 * in an optional ring and play button. play releases any previous player and prepares the new one
 * asynchronously. Once prepared it starts playback and a 50 ms main-thread tick that maps the
 * position to degrees. Completion, errors and release all end in stop, the one place where the
 * player, the tick and the views are reset.
 */
package com.raltadex.pps.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltadex.ycode.widget.RecordProgress;

import java.io.IOException;

/**
 * Plays a 拍拍说 recording (a local file or a url) and shows how far it got: the ring goes round
 * once (0 to 360) over the recording, and the play button is marked selected while it plays.
 */
public class PPSRecordPlayer {

    /**
     * Refresh period of the progress ring: 50 ms gives twenty updates a second.
     */
    private static final int TICK_MS = 50;

    private final Context context;
    /**
     * Bound to the main looper, so the tick always updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private RecordProgress progressView;
    private ImageView playButton;
    private boolean showProgress;
    private boolean playing;

    /**
     * Re-posts itself every TICK_MS while playing; stop clears playing and removes pending posts,
     * which ends the loop. Example: at 1500 ms of a 6000 ms recording the ring gets 360 * 1500 /
     * 6000 = 90.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing) {
                try {
                    int duration = player.getDuration();
                    if (duration > 0 && progressView != null && showProgress) {
                        // The product is computed in long, so 360 times the position cannot
                        // overflow int before the division.
                        progressView.setProgress((int) (360L * player.getCurrentPosition() / duration));
                    }
                } catch (IllegalStateException e) {
                    // the player was released in between
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public PPSRecordPlayer(Context context) {
        this.context = context;
    }

    /**
     * Starts playing path. A recording already playing is stopped first.
     *
     * @param progress     ring showing the progress, may be null
     * @param button       play button, selected while playing, may be null
     * @param showProgress whether the ring is shown while playing
     */
    public void play(String path, RecordProgress progress, ImageView button, boolean showProgress) {
        // Frees the previous player and resets the previous ring and button before the new ones
        // are stored, so the old views are not left showing progress.
        stop();
        this.progressView = progress;
        this.playButton = button;
        this.showProgress = showProgress;
        player = new MediaPlayer();
        // counts as playing from here on, so a second tap while loading starts nothing
        playing = true;
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (progressView != null && PPSRecordPlayer.this.showProgress) {
                        progressView.setProgress(0);
                        progressView.setVisibility(View.VISIBLE);
                    }
                    if (playButton != null) {
                        playButton.setSelected(true);
                    }
                    // The tick starts only after prepare, once getDuration has a value to divide
                    // by.
                    handler.post(tick);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (progressView != null && PPSRecordPlayer.this.showProgress) {
                        // Fills the ring just before stop resets it to zero and hides it.
                        progressView.setProgress(360);
                    }
                    stop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so the completion listener is not
                    // called as well.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Setup failures land here at once; stop frees the half-built player and resets the
            // views.
            e.printStackTrace();
            stop();
            Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True from the start of play until stop, including while the source is still being prepared.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops playing and frees the player (call when the screen closes).
     */
    public void release() {
        stop();
    }

    private void stop() {
        playing = false;
        handler.removeCallbacks(tick);
        if (player != null) {
            try {
                // In a state where stop is not allowed the exception is swallowed, and release
                // runs either way.
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            player = null;
        }
        if (progressView != null) {
            progressView.setProgress(0);
            progressView.setVisibility(View.GONE);
        }
        if (playButton != null) {
            playButton.setSelected(false);
        }
    }
}
