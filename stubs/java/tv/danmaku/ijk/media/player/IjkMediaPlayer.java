// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): IjkMediaPlayer plays through
// android.media.MediaPlayer and loads no native library.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * start() and seekTo() called while the source is still being prepared take effect once it is
 * prepared (the callers start right after _prepareAsync). setSpeed is kept and applied while
 * playing. The player option "start-on-prepared" (OPT_CATEGORY_PLAYER, 1) starts playback as soon
 * as it is prepared; other options are accepted and ignored.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, RELEASED = 4;

    private final MediaPlayer player = new MediaPlayer();
    private int state = IDLE;
    private String dataSource;
    /**
     * Defaults to false here, so nothing starts by itself unless the option is set to a non-zero
     * value; in ijkplayer the start-on-prepared option defaults to 1, and playback starts once
     * prepared without it.
     */
    private boolean startOnPrepared;
    private boolean pendingStart;
    private long pendingSeek = -1;
    private float speed = 1f;
    private boolean speedChanged;
    private boolean looping;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = PREPARED;
                if (pendingSeek >= 0) {
                    player.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if ((pendingStart || startOnPrepared) && state == PREPARED) {
                    pendingStart = false;
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    // The platform listener gives no sample aspect ratio, so 1:1 is always
                    // reported here, unlike ijkplayer, which passes the stream's real ratio.
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pendingStart = false;
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    /** Loads nothing: this player needs no native library. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** No native profiler here. */
    public static void native_profileBegin(String libName) {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        }
    }

    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) {
            startOnPrepared = !"0".equals(value);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
        state = INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        dataSource = String.valueOf(uri);
        player.setDataSource(context, uri);
        state = INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = String.valueOf(uri);
        player.setDataSource(context, uri, headers);
        state = INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        _prepareAsync();
    }

    public void _prepareAsync() throws IllegalStateException {
        state = PREPARING;
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == PREPARING || state == INITIALIZED) {
            pendingStart = true;
            return;
        }
        if (state != PREPARED) {
            return;
        }
        player.start();
        applySpeed();
    }

    @Override
    public void stop() throws IllegalStateException {
        pendingStart = false;
        if (state == PREPARED) {
            player.stop();
            state = INITIALIZED;
        } else if (state == PREPARING) {
            // The platform player cannot stop while preparing; dropping the source ends it.
            player.reset();
            state = IDLE;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        pendingStart = false;
        if (state == PREPARED && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return state == PREPARED ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return state == PREPARED ? player.getVideoHeight() : 0;
    }

    @Override
    public boolean isPlaying() {
        return state == PREPARED && player.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state == PREPARED) {
            player.seekTo((int) msec);
        } else if (state == PREPARING || state == INITIALIZED) {
            pendingSeek = msec;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state != PREPARED) {
            return pendingSeek >= 0 ? pendingSeek : 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return state == PREPARED ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        pendingStart = false;
        state = RELEASED;
        player.release();
    }

    @Override
    public void reset() {
        pendingStart = false;
        pendingSeek = -1;
        if (state != RELEASED) {
            player.reset();
            state = IDLE;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (state != RELEASED) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    /** Playback rate, 1 being normal; applied while playing. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Below Android 6.0 (API 23) the rate is never applied and playback stays at normal speed,
        // whereas ijkplayer sets the rate in its own native player on any Android version, and not
        // only while playing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || speed == 1f && !speedChanged) {
            return;
        }
        try {
            PlaybackParams p = player.getPlaybackParams();
            player.setPlaybackParams(p.setSpeed(speed));
            speedChanged = speed != 1f;
        } catch (Throwable ignored) {
            // The platform player may refuse a rate; playback goes on at the normal one.
        }
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
