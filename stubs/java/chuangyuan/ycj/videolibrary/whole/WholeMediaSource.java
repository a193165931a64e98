package chuangyuan.ycj.videolibrary.whole;

import android.content.Context;
import android.net.Uri;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * Stand-in for the video player library's media source holder: makes a media source from an
 * address and keeps the one set for playing.
 */
public class WholeMediaSource {

    private MediaSource mediaSource;

    public WholeMediaSource(Context context, DataSourceListener dataSource) {
    }

    public MediaSource initMediaSource(Uri uri) {
        return new MediaSource(uri);
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
