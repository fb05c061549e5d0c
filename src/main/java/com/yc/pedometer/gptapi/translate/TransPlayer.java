/*
 * Plays translated audio through one ExoPlayer shared by the whole app. The private constructor
 * runs once through getInstance; it builds the player with a default track selector and attaches a
 * SimpleExoPlayerListener. Each playVoice call wraps the path in a fresh media source and prepares
 * the player with it. A new clip therefore replaces whatever was loaded before instead of queuing
 * after it.
 */
package com.yc.pedometer.gptapi.translate;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.sports.util.SimpleExoPlayerListener;
import com.yc.pedometer.sports.util.VoiceUtil;

import java.util.ArrayList;
import java.util.List;

public class TransPlayer {

    private static volatile TransPlayer instance = null;

    private SimpleExoPlayer player;

    private TransPlayer() {

        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(MyApplication.getContext(), new DefaultTrackSelector());
            player.addListener(new SimpleExoPlayerListener());
        }
    }

    public static TransPlayer getInstance() {
        if (instance == null) {
            synchronized (VoiceUtil.class) {
                if (instance == null) {
                    instance = new TransPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Uri.parse takes either a file path or a URL string; the user-agent string is used for
     * sources fetched over HTTP.
     */
    public void playVoice(String audioPath){
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MyApplication.getContext(),
                Util.getUserAgent(MyApplication.getContext(), "UcyPro"));
        List<MediaSource> infoList = new ArrayList<>();

        infoList.add(new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(audioPath)));

        final ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
        mediaSource.addMediaSources(infoList);
        // prepare resets the player to the start of the new source, and setPlayWhenReady(true)
        // starts playback as soon as enough is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }



}
