package com.pellanex.sdk.core.feed.tts;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.utils.SobLog;

import java.io.ByteArrayOutputStream;

/**
 * TTS audio of the voice chat for devices without A2DP: PCM is encoded to Opus and sent to the
 * device on cmd 74 as 16 last(1) count(1), then each Opus packet as its length (2 LE) and its bytes.
 * Until the last piece a packet stays queued, so the last message always has one to mark.
 */
public class TtsBtDataManager {
    private static final String TAG = "TtsBtDataManager";
    public static final int TYPE_TTS_AUDIO = 0x16;
    private static final int FRAMES_PER_PACKET = 4;
    private static volatile TtsBtDataManager sInstance;
    private TtsCacheQueue ttsCacheQueue;

    public static TtsBtDataManager getInstance() {
        if (sInstance == null) {
            synchronized (TtsBtDataManager.class) {
                if (sInstance == null) {
                    sInstance = new TtsBtDataManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void enqueuePcmData(byte[] pcm, boolean isLast) {
        if (StarBurstSdk.getInstance().getOpusEncoder() == null) {
            SobLog.d(TAG, "no opus encoder, tts audio not sent to device");
            return;
        }
        if (ttsCacheQueue == null) {
            ttsCacheQueue = new TtsCacheQueue(16000);
        }
        ttsCacheQueue.enqueuePcm(pcm, isLast);
        while (ttsCacheQueue.getOpusQueueSize() > FRAMES_PER_PACKET || (isLast && ttsCacheQueue.getOpusQueueSize() > 0)) {
            byte[][] frames = ttsCacheQueue.dequeueOpusBatch(FRAMES_PER_PACKET);
            boolean last = isLast && ttsCacheQueue.getOpusQueueSize() == 0;
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            payload.write(TYPE_TTS_AUDIO);
            payload.write(last ? 1 : 0);
            payload.write(frames.length);
            for (byte[] frame : frames) {
                payload.write(frame.length);
                payload.write(frame.length >> 8);
                payload.write(frame, 0, frame.length);
            }
            BleCommandSender.sendCommand(BleMsgManager.getInstance(), 74, payload.toByteArray());
        }
    }

    public synchronized void resetAll() {
        if (ttsCacheQueue != null) {
            ttsCacheQueue.clear();
        }
    }
}
