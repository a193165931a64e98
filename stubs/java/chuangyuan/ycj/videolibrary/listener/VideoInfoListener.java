package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Stand-in for the video player library's playback events callback (the player stand-in plays
 * nothing, so it reports none).
 */
public interface VideoInfoListener {
    void onPlayStart(long currentPosition);

    void onLoadingChanged();

    void isPlaying(boolean isPlaying);

    void onPlayEnd();

    void onPlayerError(ExoPlaybackException error);
}
