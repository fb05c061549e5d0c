/*
 * Logs every playback state change together with its play-when-ready flag. All other
 * Player.EventListener callbacks keep their default empty bodies.
 */
package com.yc.pedometer.sports.util;

import com.google.android.exoplayer2.Player;
import com.yc.pedometer.log.LogUtils;

/**
 * Player listener that only logs the playback state.
 */
public class SimpleExoPlayerListener implements Player.EventListener {
    private static final String TAG = "SimpleExoPlayerListener";

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogUtils.i(TAG, "playWhenReady = " + playWhenReady + ", playbackState = " + playbackState);
    }
}
