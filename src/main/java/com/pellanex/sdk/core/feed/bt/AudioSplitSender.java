/*
 * Fetches the audio file of a feed item over HTTP on a short-lived background thread and sends the
 * device one requested slice of it as a cmd 75 message. Each slice message is the content header
 * from FeedBleDataUtils.buildContentHeader followed by split index, split total and data length as
 * little-endian shorts, then the audio bytes. The downloaded bytes of the most recent item are
 * cached, so later split requests for the same content id reuse them. When no audio can be had, or
 * anything throws, the device gets the stop message with status 1.
 */
package com.pellanex.sdk.core.feed.bt;

import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.feed.FeedManager;
import com.pellanex.sdk.utils.SobLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Audio of feed items for devices that play it themselves: the audio file of the item is fetched
 * once and sent split by split on request, cmd 75:
 * 27 fileType tagIdLen tagId idLen id splitIndex(2) splitTotal(2) len(2) data.
 */
public class AudioSplitSender {
    private static final String TAG = "AudioSplitSender";
    private static volatile AudioSplitSender sInstance;
    /**
     * Holds at most one entry, because getAudio clears the map before storing a new item; every
     * access locks on the map itself.
     */
    private final Map<String, byte[]> audioCache = new HashMap<>();

    public static AudioSplitSender getInstance() {
        if (sInstance == null) {
            synchronized (AudioSplitSender.class) {
                if (sInstance == null) {
                    sInstance = new AudioSplitSender();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns at once; the fetch and the send run on a new thread named after TAG, so one thread
     * is started per split request.
     */
    public void requestAudioData(byte fileType, String tagId, String contentId, int splitIndex) {
        new Thread(() -> {
            try {
                byte[] audio = getAudio(fileType, contentId);
                if (audio == null) {
                    sendA2dpStopReq(fileType, (byte) 0x01);
                    return;
                }
                // Split size follows the BLE message MTU minus 64 bytes left for the header and
                // framing; for example an MTU of 244 gives splits of 180 bytes.
                int splitSize = BleMsgManager.getInstance().getMsgMtu() - 64;
                // Ceiling division, at least 1: 1000 bytes in 180-byte splits gives (1000 + 179) /
                // 180 = 6, and empty audio still reports 1.
                int total = Math.max(1, (audio.length + splitSize - 1) / splitSize);
                // Clamped to the audio length, so an index past the end (say 7 of the 6 above,
                // start 1260 -> 1000) yields len 0 and a message with no audio bytes.
                int start = Math.min(splitIndex * splitSize, audio.length);
                int len = Math.min(splitSize, audio.length - start);
                byte[] head = FeedBleDataUtils.buildContentHeader(FeedBleDataUtils.TYPE_CONTENT_TTS_DATA, fileType, tagId, contentId);
                // The 6 extra bytes are the three shorts; the byte order only affects those
                // shorts, since the header is copied in as raw bytes.
                ByteBuffer buffer = ByteBuffer.allocate(head.length + 6 + len).order(ByteOrder.LITTLE_ENDIAN);
                buffer.put(head).putShort((short) splitIndex).putShort((short) total).putShort((short) len);
                buffer.put(audio, start, len);
                BleCommandSender.sendCommand(BleMsgManager.getInstance(), 75, buffer.array());
            } catch (Exception e) {
                SobLog.e(TAG, "requestAudioData failed", e);
                try {
                    sendA2dpStopReq(fileType, (byte) 0x01);
                } catch (Exception stopError) {
                    SobLog.e(TAG, "sendA2dpStopReq failed", stopError);
                }
            }
        }, TAG).start();
    }

    /**
     * The cache is checked under the lock but the download runs outside it, so two requests for
     * the same id at once can both download, and the later one is stored.
     */
    private byte[] getAudio(byte fileType, String contentId) throws Exception {
        synchronized (audioCache) {
            if (audioCache.containsKey(contentId)) {
                return audioCache.get(contentId);
            }
        }
        String url = FeedManager.getInstance().getAudioUrl(fileType, contentId);
        if (url == null) {
            SobLog.d(TAG, "no audio url for " + contentId);
            return null;
        }
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] audio = response.body().bytes();
            synchronized (audioCache) {
                // Clearing first keeps only the latest item's audio in memory.
                audioCache.clear();
                audioCache.put(contentId, audio);
            }
            return audio;
        }
    }

    public static void sendA2dpStartRsp(byte fileType, String tagId, String contentId) {
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 75,
                FeedBleDataUtils.buildContentHeader(FeedBleDataUtils.TYPE_CONTENT_TTS_A2DP_START_RSP, fileType, tagId, contentId));
    }

    /**
     * The stop message is only the sub-type, file type and status, with no content header.
     */
    public static void sendA2dpStopReq(byte fileType, byte status) {
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 75,
                new byte[]{(byte) FeedBleDataUtils.TYPE_CONTENT_TTS_A2DP_STOP, fileType, status});
    }
}
