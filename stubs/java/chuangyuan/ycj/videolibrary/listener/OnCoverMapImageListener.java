package chuangyuan.ycj.videolibrary.listener;

import android.widget.ImageView;

/**
 * Stand-in for the video player library's cover image callback (the player stand-in shows no cover).
 */
public interface OnCoverMapImageListener {
    void onCoverMap(ImageView coverImage);
}
