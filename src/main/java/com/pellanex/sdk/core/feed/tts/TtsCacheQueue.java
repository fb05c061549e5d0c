/*
 * Buffers incoming PCM bytes, cuts them into fixed-size frames and passes each frame to the SDK's
 * shared Opus encoder. The encoder's output frames are queued here so callers can take them one at
 * a time or in batches. The constructor registers the listener that fills that queue. enqueuePcm
 * appends to the byte cache and runs processPcmToOpus under the same lock that guards clear, the
 * dequeue methods and the size getters. A partial frame stays cached until more PCM arrives or a
 * call passes isLast, which zero-pads it to a full frame.
 */
package com.pellanex.sdk.core.feed.tts;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.core.opus.BaseOpusEncoder;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * 功能：tts缓存队列，每一帧数据一个包<br/>
 */
public class TtsCacheQueue {

    private String TAG = "TtsCacheQueue";

    /**
     * Leftover PCM not yet encoded; after each enqueuePcm it holds fewer than pcmFrameByteSize
     * bytes.
     */
    private byte[] pcmCache;
    private int pcmFrameByteSize;//一帧pcm的大小
    private Queue<byte[]> opusFrameQueue;
    private Lock cacheLock;

    public TtsCacheQueue(int sampleRateHz) {
        this.cacheLock = new ReentrantLock();
        this.pcmCache = new byte[0];
        this.opusFrameQueue = new LinkedList<>();
        // Frame size in bytes is twice the sample rate, e.g. 16000 Hz gives 32000-byte frames.
        pcmFrameByteSize = sampleRateHz * 2;
        // The listener is set on the SDK-wide encoder, so every success callback, whatever its
        // tag, appends its data to this queue; errors are only logged and add no frame.
        StarBurstSdk.getInstance().getOpusEncoder().setOpusDataListener(new BaseOpusEncoder.OpusDataListener() {
            @Override
            public void onOpusDataError(String tag, int code, String msg) {
                BusinessErrorLogger.logError("Opus encoding error: ", msg, TAG);
            }

            @Override
            public void onOpusDataSuccess(String tag, byte[] data) {
                opusFrameQueue.offer(data);
            }
        });
    }

    /**
     * <p>
     * 功能：拼接两个byte数组<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    private byte[] concatBytes(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * <p>
     * 功能：截取byte数组从startIndex开始的部分<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    private byte[] subBytes(byte[] source, int startIndex) {
        // A startIndex at or past the end yields an empty array instead of a negative-length
        // allocation.
        int length = source.length - startIndex;
        if (length <= 0) return new byte[0];

        byte[] result = new byte[length];
        System.arraycopy(source, startIndex, result, 0, length);
        return result;
    }

    /**
     * <p>
     * 功能：清空缓存<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    public void clear() {
        cacheLock.lock();
        try {
            // Drops both the partial PCM frame and every encoded frame not yet dequeued.
            pcmCache = new byte[0];
            opusFrameQueue.clear();
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * <p>
     * 功能：取出一帧opus数据<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    public byte[] dequeueOpus() {
        cacheLock.lock();
        try {
            return opusFrameQueue.poll();
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * <p>
     * 功能：批量取出指定数量的opus帧<br/>
     * 参数：count - 要获取的帧数量<br/>
     * 返回：包含指定数量opus帧的数组，如果不够会返回实际有的数量<br/>
     */
    public byte[][] dequeueOpusBatch(int count) {
        if (count <= 0) return new byte[0][];

        cacheLock.lock();
        try {
            // Asking for more than is queued returns only what is there, e.g. count 5 with 3
            // queued gives a length-3 array.
            int actualCount = Math.min(count, opusFrameQueue.size());
            byte[][] frames = new byte[actualCount][];

            for (int i = 0; i < actualCount; i++) {
                frames[i] = opusFrameQueue.poll();
            }

            return frames;
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * <p>
     * 功能：放入一段pcm<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    public void enqueuePcm(byte[] pcm, boolean isLast) {
        // A null or empty piece adds nothing, but as the last piece it still flushes a cached
        // partial frame.
        if (pcm == null) pcm = new byte[0];

        cacheLock.lock();
        try {
            // Appending and encoding run under one lock, so a clear or another enqueue cannot
            // change the cache while it is being cut.
            pcmCache = concatBytes(pcmCache, pcm);
            processPcmToOpus(isLast);
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * <p>
     * 功能：获取opus队列大小<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    public int getOpusQueueSize() {
        cacheLock.lock();
        try {
            return opusFrameQueue.size();
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * <p>
     * 功能：获取pcm缓存大小<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    public int getPcmCacheSize() {
        cacheLock.lock();
        try {
            return pcmCache.length;
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * <p>
     * 功能：把pcm转换为opus数据<br/>
     * 参数：<br/>
     * 返回：<br/>
     */
    private void processPcmToOpus(boolean isLast) {
        int pos = pcmCache.length;
        // Each pass encodes the first frame and copies the remainder into a new array; e.g. 70000
        // cached bytes with 32000-byte frames encode two frames and keep 6000.
        while (pos >= pcmFrameByteSize) {
            byte[] frame = new byte[pcmFrameByteSize];
            System.arraycopy(pcmCache, 0, frame, 0, pcmFrameByteSize);

            StarBurstSdk.getInstance().getOpusEncoder().encode(TAG, frame);
            pcmCache = subBytes(pcmCache, pcmFrameByteSize);
            pos = pcmCache.length;
        }

        // 处理最后不足一帧的数据
        if (isLast && pos > 0) {
            // On the last piece the leftover bytes go into a zeroed full-size frame, so a
            // 6000-byte tail is encoded as 6000 PCM bytes plus 26000 zero bytes, and the cache is
            // emptied.
            byte[] frame = new byte[pcmFrameByteSize];
            System.arraycopy(pcmCache, 0, frame, 0, pos);

            StarBurstSdk.getInstance().getOpusEncoder().encode(TAG, frame);
            pcmCache = new byte[0];
        }
    }

}
