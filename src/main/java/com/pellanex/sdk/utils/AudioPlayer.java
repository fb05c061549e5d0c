/*
 * Plays raw audio, given as byte chunks or as files read whole into memory, through one streaming
 * AudioTrack fed by a dedicated looper thread. Both play() methods queue the bytes, raise
 * isPlaying and post MSG_PLAY. The handler writes one chunk per MSG_PLAY under lock and reposts
 * MSG_PLAY while the flag is set; once the queue stays empty for a second, MSG_PLAY_OVER clears
 * the flag and tells the listener false. init() builds a track when none exists and starts the
 * looper thread once, so play() can rebuild the track after stop() has released it.
 */
package com.pellanex.sdk.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellanex.sdk.business.BusinessErrorLogger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class AudioPlayer {
    private Handler audioHandler;
    private AudioLooperThread audioLooperThread;
    private AudioPlayStateChangeListener audioPlayStateChangeListener;
    private AudioTrack audioTrack;
    private int bufferSize;
    private static final String TAG = "AudioPlayer";
    
    public interface AudioPlayStateChangeListener {
        void onStateChange(boolean isPlay);
    }

    /**
     * Reads the whole file at the path url into one array sized by available() and queues it as a
     * single chunk. On an IOException nothing is queued, yet the flag is still raised and MSG_PLAY
     * posted, so the handler finds the queue empty and reports the end a second later.
     */
    public synchronized void play(String url) {
        // 播放url 中的音频
        if(audioTrack == null){
            init();
        }
        BusinessErrorLogger.logDebug("play--",url,TAG);
        try {
            FileInputStream fis = new FileInputStream(url);

            BufferedInputStream bis = new BufferedInputStream
                    (fis);
            byte[] buffer = new byte[fis.available()];

            bis.read
                    (buffer);
            fis.close();
            bis.close();
            queueMsg.add(buffer);

        } catch (IOException e) {  //捕获异常
            e.printStackTrace();
        }
        SobLog.d(TAG, "play--" + isPlaying);
        // The listener hears true only on the change from idle to playing. MSG_PLAY is posted for
        // every chunk, so one queued while the idle report is pending cancels it and is played.
        if(!isPlaying){
            isPlaying = true;
            if(audioPlayStateChangeListener!=null){
                audioPlayStateChangeListener.onStateChange(true);
            }
        }
        this.audioHandler.sendEmptyMessage(MSG_PLAY);

    }




    public class AudioLooperThread extends Thread {
        private AudioLooperThread() {
        }


        @Override
        public void run() {
            super.run();
            Looper.prepare();
            audioHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_PLAY:
                            isPlaying = true;
                            // Cancels a pending end report, so chunks arriving less than a second
                            // apart keep the listener from hearing false between them.
                            audioHandler.removeMessages(MSG_PLAY_OVER);
                            SobLog.i(TAG, "play---111---");
                            byte[] data = queueMsg.poll();
                            // Empty queue: MSG_PLAY_OVER fires one second later unless another
                            // MSG_PLAY cancels it, and nothing is reposted, so the chain of
                            // MSG_PLAY stops here.
                            if(data==null){
                                audioHandler.sendEmptyMessageDelayed(MSG_PLAY_OVER,1000);
                                return;
                            }
                            // Holding lock stops stop() from releasing the track between the
                            // null check and play() or write().
                            synchronized (lock) {
                                if(audioTrack!=null){
                                    audioTrack.play();
                                    int i = data.length;
                                    // The loop ends when no bytes remain, when the track has been
                                    // released, when isPlaying has been cleared, or on a write error.
                                    while (i > 0 && audioTrack != null && isPlaying) {
                                        try {
                                            int playSize = audioTrack.write(data, 0, i);
                                            if (playSize < 0) {
                                                break;
                                            }
                                            i -= playSize;
                                        } catch (Exception e) {
                                            SobLog.e(TAG, "play failed", e);
                                        }
                                    }
                                    SobLog.i(TAG, "play---end---");
                                }
                            }
                            // The next chunk is requested only while the flag stays set; after
                            // setPlaying(false), queued chunks wait until the next play() posts
                            // MSG_PLAY.
                            if(isPlaying){
                                audioHandler.sendEmptyMessage(MSG_PLAY);
                            }
                            break;
                        case MSG_PLAY_OVER:
                            // Runs on the looper thread, so the listener hears false there, while
                            // the true from play() comes on the caller's thread.
                            isPlaying = false;
                            if(audioPlayStateChangeListener!=null){
                                audioPlayStateChangeListener.onStateChange(isPlaying);
                            }
                            break;
                    }
                }
            };
            // Counted down only after audioHandler is assigned, so init() returns with a handler
            // that play() and stop() can post to.
            handlerReady.countDown();
            Looper.loop();
        }
    }

    private final int MSG_PLAY = 101;
    private final int MSG_PLAY_OVER = 102;
    private boolean isPlaying = false;
    /**
     * A concurrent queue because play() adds on caller threads while the handler polls on the
     * looper thread.
     */
    private Queue<byte[]> queueMsg = new ConcurrentLinkedQueue<>();
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    /**
     * Guards the track between the handler writing a chunk and stop() releasing it.
     */
    private final Object lock = new Object();
    private byte[] cacheAudio = new byte[]{};
    public AudioPlayer() {
        init( );
    }

    /**
     * Builds the track with the caller's format; init() then only starts the looper thread.
     */
    public AudioPlayer(int audioFrameSampleRate, int channel, int pcmBit) {
        this.bufferSize = AudioTrack.getMinBufferSize(audioFrameSampleRate, channel, pcmBit);
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioFrameSampleRate, channel, pcmBit, this.bufferSize, 1);
        init();
    }

    /**
     * Synchronized on the player, so concurrent play() calls cannot both build a track in init();
     * the handler never takes this monitor.
     */
    public synchronized void play(byte[] data) {
        if(audioTrack == null){
            init();
        }
        queueMsg.add(data);
        if(!isPlaying){
            isPlaying = true;
            if(audioPlayStateChangeListener!=null){
                audioPlayStateChangeListener.onStateChange(true);
            }
        }
        this.audioHandler.sendEmptyMessage(MSG_PLAY);

    }

    private void init(){
        if(audioTrack == null){
            this.bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // This is also the format of any track rebuilt by play() after stop(), whichever
            // constructor built the first one.
            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    16000, android.media.AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                    AudioTrack.MODE_STREAM);
            audioTrack.setPositionNotificationPeriod(bufferSize);
        }

        // The looper thread is started at most once per player; init() calls after stop() reuse it
        // and its handler.
        if(this.audioLooperThread == null){
            AudioLooperThread audioLooperThread = new AudioLooperThread();
            this.audioLooperThread = audioLooperThread;
            audioLooperThread.start();
            try {
                // If interrupted, the interrupt flag is set again and init() returns without
                // waiting further.
                handlerReady.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    /**
     * Returns the flag rather than the track's play state; only stop(), setPlaying(false) and
     * MSG_PLAY_OVER clear it.
     */
    public boolean isPlaying(){
        return isPlaying;
    }


    public void setAudioPlayStateChangeListener(AudioPlayStateChangeListener audioPlayStateChangeListener) {
        this.audioPlayStateChangeListener = audioPlayStateChangeListener;
    }

    /**
     * Setting false ends a running write loop at its next check and keeps the handler from posting
     * the next MSG_PLAY, leaving the queue as it is and the listener uninformed.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Releases the track and empties the queue, then tells the listener false on the caller's
     * thread. The next play() runs init() again, which builds a new track and keeps the looper
     * thread.
     */
    public void stop() {
        isPlaying = false;
        if(audioTrack!=null) {
            // stop() ends a blocking write, so the handler lets go of lock before the release.
            audioTrack.stop();
            synchronized (lock) {
                audioTrack.release();
                audioTrack = null;
            }
        }
        // A pending end report is dropped here, so it cannot repeat the false that the listener
        // hears below.
        audioHandler.removeMessages(MSG_PLAY);
        audioHandler.removeMessages(MSG_PLAY_OVER);

        SobLog.d(TAG, "stop--");
        queueMsg.clear();
        if(audioPlayStateChangeListener!=null){
            audioPlayStateChangeListener.onStateChange(isPlaying);
        }
    }

    private List<byte[]> playList = new ArrayList();
}
