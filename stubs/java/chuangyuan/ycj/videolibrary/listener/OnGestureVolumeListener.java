package chuangyuan.ycj.videolibrary.listener;

/**
 * Stand-in for the video player library's volume gesture callback (the player stand-in handles no
 * gestures).
 */
public interface OnGestureVolumeListener {
    void setVolumePosition(int max, int position);
}
