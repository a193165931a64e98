package chuangyuan.ycj.videolibrary.listener;

/**
 * Stand-in for the video player library's brightness gesture callback (the player stand-in
 * handles no gestures).
 */
public interface OnGestureBrightnessListener {
    void setBrightnessPosition(int max, int position);
}
