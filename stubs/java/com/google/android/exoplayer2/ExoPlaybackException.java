package com.google.android.exoplayer2;

/**
 * Stand-in for the media player's playback error type; the player stand-in plays nothing, so it
 * is only named by listener signatures and never thrown.
 */
public class ExoPlaybackException extends Exception {
}
