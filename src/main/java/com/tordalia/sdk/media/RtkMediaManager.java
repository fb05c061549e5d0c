/*
 * Plays audio files through one Android AudioTrack that belongs to a lazily created singleton.
 * playFile loads a whole file through MediaUtils and writes it in a single call, using parameters
 * the caller supplies. startPlay instead reads a file in chunks the size of the minimum buffer and
 * sends them to a default 16 kHz mono 16-bit track. stopPlay sets the flag that the startPlay loop
 * checks, then releases the track and the stream. getAudioTrack builds a track only when the field
 * is null, so each path releases the track and nulls it after use.
 */
package com.tordalia.sdk.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.media.utils.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * audio track player
 */
public final class RtkMediaManager {
    public static final boolean D = false;
    public static final int SAMPLE_RATE_16000 = 16000;
    public static final int SAMPLE_RATE_44100 = 44100;
    /**
     * singleton
     */
    public static volatile RtkMediaManager instance;
    /**
     * audioTrack
     */
    public AudioTrack audioTrack;
    /**
     * Set from the parameters whenever getAudioTrack builds a track, and used both as that track's
     * buffer size and as the size of startPlay's read buffer.
     */
    public int mMinBufferSize;
    /**
     * Opened by startPlay only when null; stopPlay closes it and nulls it, so the next startPlay
     * opens the new path.
     */
    public FileInputStream mInputStream;
    /**
     * is playing
     */
    public boolean playing = false;
    /**
     * True while the startPlay loop is writing; stopPlay reads it to decide whether to wait before
     * releasing the track.
     */
    public boolean isWriteData = false;
    /**
     * Set by stopPlay and checked at every pass of the startPlay loop; startPlay clears it only
     * after its own stopPlay call.
     */
    public boolean isStopPlay = false;

    /**
     * Returns null, with a warning, until initialize has been called.
     */
    public static RtkMediaManager getInstance() {
        if (instance == null) {
            ZLogger.w("please call RtkMediaManager.initialize(Context context) first");
        }
        return instance;
    }

    /**
     * Calls after the first do nothing, and the lock makes concurrent first calls create only one
     * instance.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (RtkMediaManager.class) {
                if (instance == null) {
                    context.getApplicationContext();
                    instance = new RtkMediaManager();
                }
            }
        }
    }

    /**
     * Music stream, 16000 Hz, mono, 16-bit PCM, streaming mode; an existing track is returned
     * unchanged.
     */
    public AudioTrack getAudioTrack() {
        return getAudioTrack(new AudioTrackParameters(AudioManager.STREAM_MUSIC, 16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                AudioTrack.MODE_STREAM));
    }

    /**
     * Any exception from stop or release is swallowed, and the field is nulled only when both
     * succeed.
     */
    public void onDestroy() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 播放文件
     *
     * @param file
     */
    public void playFile(File file, AudioTrackParameters param) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            ZLogger.w("!file.exists()");
            return;
        }
        if (playing) {
            ZLogger.w("is playing already");
            return;
        }
        // Builds a track only if none exists, so param has no effect while an earlier track is
        // still held.
        getAudioTrack(param);
        if (audioTrack == null) {
            ZLogger.w("create audio track failed");
            return;
        }
        try {
            byte[] mediaData = MediaUtils.INSTANCE.getMediaData(file);
            if (mediaData == null) {
                ZLogger.w("getMediaData failed");
                return;
            }
            playing = true;
            ZLogger.v("play :" + file.getPath());
            audioTrack.play();
            audioTrack.write(mediaData, 0, mediaData.length);
            audioTrack.stop();
            // Releasing and nulling after each file lets the next call build a track from its own
            // parameters.
            audioTrack.release();
            audioTrack = null;
        } catch (Exception e) {
            ZLogger.w(e.toString());
        }
        playing = false;
    }

    public void startPlay(String filePath) {
        // Releases any previous track and stream first, then clears the stop flag that this call
        // just set.
        stopPlay();

        isStopPlay = false;
        try {
            File mRecFile = new File(filePath);
            // Open InputStream
            try {
                // If opening fails, mInputStream stays null, the loop never runs, and only the
                // stop at the end follows.
                if (mInputStream == null) {
                    mInputStream = new FileInputStream(mRecFile);
                }
            } catch (Exception e) {
                ZLogger.w("setPathException:" + e);
            }
            // get AudioTrack instance
            getAudioTrack();
            ZLogger.d(String.format(Locale.US, "startPlay:%s, mMinBufferSize=%d",
                    filePath, mMinBufferSize));
            byte[] buffer = new byte[mMinBufferSize];
            int readCount = 0;
            boolean ignoreOneResult = false;
            while (mInputStream != null && mInputStream.available() > 0) {
                isWriteData = true;
                if (isStopPlay) {
                    ZLogger.d("startPlay: mInputStream break!");
                    break;
                }
                readCount = mInputStream.read(buffer);
                ZLogger.v("readCount=" + readCount);
                // Reads that return 0, -1 or one of the listed error values write nothing and the
                // loop continues.
                if (readCount == AudioTrack.ERROR_INVALID_OPERATION ||
                        readCount == AudioTrack.ERROR_BAD_VALUE || readCount == 0 || readCount == -1) {

                } else {
                    // A track that failed to initialize reports STATE_UNINITIALIZED, so a new
                    // 16 kHz mono track is built here.
                    if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                        mMinBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_16000,
                                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                AudioFormat.ENCODING_PCM_16BIT);
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE_16000,
                                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize,
                                AudioTrack.MODE_STREAM);
                    }
                    ZLogger.v("playing ...,mMinBufferSize=" + mMinBufferSize);
                    audioTrack.play();
                    // Only the first chunk that gets past the check above is trimmed; for example,
                    // a first read of 1000 bytes writes 956 bytes, starting at offset 44.
                    if (!ignoreOneResult) {
                        ignoreOneResult = true;
                        // skip the 44-byte WAV header of the first chunk
                        audioTrack.write(buffer, 44, readCount - 44);
                    } else {
                        audioTrack.write(buffer, 0, readCount);
                    }
                }
            }
            // The loop ends when the data runs out or the flag is set; only the first case
            // releases here, because stopPlay has already released in the second.
            isWriteData = false;
            if (!isStopPlay) {
                stopPlay();
            }
        } catch (Exception e1) {
            ZLogger.d("startPlayException:" + e1);
        }
    }

    public void stopPlay() {
        ZLogger.d("stopPlay");
        // The flag is set before anything is torn down, and the 60 ms sleep gives a running loop
        // time to see it before the track is released.
        isStopPlay = true;
        if (isWriteData) {
            try {
                ZLogger.d("stopPlay: isWriteData, sleep!");
                Thread.sleep(60);
            } catch (InterruptedException e) {
                ZLogger.d("stopPlay: InterruptedException ---" + e);
            }
        }
        if (audioTrack != null) {
            // stop is called only on an initialized track, because AudioTrack.stop throws
            // IllegalStateException on an uninitialized one.
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
            }
            if (audioTrack != null) {
                audioTrack.release();
                // Cleared so that getAudioTrack builds a fresh track next time.
                audioTrack = null;
            }
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
                mInputStream = null;
            } catch (IOException e) {
                ZLogger.d("stopPlayException:" + e);
            }
        }
    }

    /**
     * Builds a track only when the field is null; otherwise the parameters are ignored and the
     * existing track is returned.
     */
    public AudioTrack getAudioTrack(AudioTrackParameters parameters) {
        if (audioTrack == null) {
            mMinBufferSize = parameters.getMinBufferSize();
            ZLogger.v("mMinBufferSize=" + mMinBufferSize);
            audioTrack = new AudioTrack(parameters.getStreamType(),
                    parameters.getSampleRateInHz(),
                    parameters.getChannelConfig(),
                    parameters.getAudioFormat(),
                    mMinBufferSize,
                    parameters.getMode());
        }
        return audioTrack;
    }
}
