package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Stand-in for the media player's media source: the address of what is to be played.
 */
public class MediaSource {

    private final Uri uri;

    public MediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
