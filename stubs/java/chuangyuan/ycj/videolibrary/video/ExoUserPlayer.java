package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;

/**
 * Stand-in for the video player library's player: it plays nothing (the view shows the title and
 * address), so the playback and lifecycle calls have no effect, and back always lets the screen
 * close (there is no full-screen mode to leave first).
 */
public class ExoUserPlayer {

    public void startPlayer() {
    }

    public void seekTo(long position) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onBackPressed() {
        return true;
    }
}
