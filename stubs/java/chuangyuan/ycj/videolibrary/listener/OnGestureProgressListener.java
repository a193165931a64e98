package chuangyuan.ycj.videolibrary.listener;

/**
 * Stand-in for the video player library's seek gesture callback (the player stand-in handles no
 * gestures).
 */
public interface OnGestureProgressListener {
    void showProgressDialog(long normalPosition, long totalPostion, String currentTime, String totalTime);

    void endGestureProgress(long normalPosition);
}
