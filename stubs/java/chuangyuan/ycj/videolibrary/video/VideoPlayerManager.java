package chuangyuan.ycj.videolibrary.video;

import android.view.View;

import chuangyuan.ycj.videolibrary.listener.OnCoverMapImageListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureBrightnessListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureProgressListener;
import chuangyuan.ycj.videolibrary.listener.OnGestureVolumeListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.whole.WholeMediaSource;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * Stand-in for the video player library's player factory. The Builder takes the view, the source
 * and the title; create() shows the title and the source address on the view and returns a
 * player. The player stand-in plays nothing and handles no gestures, so the position and the
 * listeners are accepted and not used.
 */
public class VideoPlayerManager {

    public static class Builder {
        private final VideoPlayerView playerView;
        private WholeMediaSource dataSource;
        private String title;

        public Builder(int type, VideoPlayerView playerView) {
            this.playerView = playerView;
        }

        public Builder setDataSource(WholeMediaSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setPosition(long position) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnPlayClickListener(View.OnClickListener listener) {
            return this;
        }

        public Builder setOnGestureBrightnessListener(OnGestureBrightnessListener listener) {
            return this;
        }

        public Builder setOnGestureProgressListener(OnGestureProgressListener listener) {
            return this;
        }

        public Builder setOnGestureVolumeListener(OnGestureVolumeListener listener) {
            return this;
        }

        public Builder addVideoInfoListener(VideoInfoListener listener) {
            return this;
        }

        public Builder setOnCoverMapImage(OnCoverMapImageListener listener) {
            return this;
        }

        public ExoUserPlayer create() {
            playerView.showInfo(title, dataSource.getMediaSource().getUri());
            return new ExoUserPlayer();
        }
    }
}
