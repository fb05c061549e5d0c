package com.yc.pedometer.sports.util;

import com.google.android.exoplayer2.Player;
import com.yc.pedometer.log.UteLog;

/**
 * Player listener that only logs the player's state changes.
 */
public class SimpleExoPlayerListener implements Player.EventListener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        UteLog.d("SimpleExoPlayerListener", "playWhenReady = " + playWhenReady + ",playbackState = " + playbackState);
    }
}
