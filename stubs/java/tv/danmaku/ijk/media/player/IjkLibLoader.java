// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the native-library loader hook taken by
// IjkMediaPlayer.loadLibrariesOnce. Nothing native is loaded here.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
