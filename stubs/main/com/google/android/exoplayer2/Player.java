// Stand-in for the old ExoPlayer 2 API (<= 2.11, not served): TransPlayer's calls, played through android.media.MediaPlayer.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
