package com.pellanex.sdk.core.feed.tts;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.utils.SobLog;

/**
 * TTS audio of the voice chat for devices without A2DP: PCM is encoded to Opus and sent to the
 * device on cmd 74 as 16 last(1) count(1) frameLen(2 LE) frames.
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
        while (ttsCacheQueue.getOpusQueueSize() >= FRAMES_PER_PACKET || (isLast && ttsCacheQueue.getOpusQueueSize() > 0)) {
            byte[][] frames = ttsCacheQueue.dequeueOpusBatch(FRAMES_PER_PACKET);
            boolean last = isLast && ttsCacheQueue.getOpusQueueSize() == 0;
            int frameLen = frames.length > 0 && frames[0] != null ? frames[0].length : 0;
            byte[] payload = new byte[5 + frames.length * frameLen];
            payload[0] = (byte) TYPE_TTS_AUDIO;
            payload[1] = (byte) (last ? 1 : 0);
            payload[2] = (byte) frames.length;
            payload[3] = (byte) frameLen;
            payload[4] = (byte) (frameLen >> 8);
            int offset = 5;
            for (byte[] frame : frames) {
                if (frame == null) continue;
                System.arraycopy(frame, 0, payload, offset, Math.min(frame.length, frameLen));
                offset += frameLen;
            }
            BleCommandSender.sendCommand(BleMsgManager.getInstance(), 74, payload);
        }
    }

    public synchronized void resetAll() {
        if (ttsCacheQueue != null) {
            ttsCacheQueue.clear();
        }
    }
}
