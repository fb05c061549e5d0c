/*
 * Takes 16-bit little-endian PCM bytes in chunks of any size and cuts them into fixed frames of
 * frameSize samples per channel. Each full frame is encoded with the wrapped OpusEncoder, and its
 * packet is returned from the same write call. A remainder shorter than a frame stays at the front
 * of an internal buffer that grows as needed, until a later write completes it or flush pads or
 * drops it. write, flush and close all take one fair ReentrantLock, and after close both write and
 * flush throw IllegalStateException.
 */
package com.valvotor.codec

import java.io.Closeable

/**
 * 流式 Opus 编码器。
 *
 * ⚠️ 线程说明:
 * - write()/flush()/close() 通过内部公平锁串行执行
 * - 首次调用 write() 的线程会被绑定，之后从其他线程调用 write() 时记录一次警告
 * - 建议始终从同一个线程或协程调用 write()/flush()
 * - 不要在多个线程间并发调用，会导致音频帧顺序混乱
 *
 * 正确用法示例:
 * ```
 * val encoder = StreamingOpusEncoder.create(...)
 * scope.launch {
 *     // 从单一线程调用
 *     encoder.write(pcm1)
 *     encoder.write(pcm2)
 *     val packets = encoder.flush()
 * }
 * ```
 */
class StreamingOpusEncoder private constructor(
    private val encoder: OpusEncoder,
    private val frameSize: Int
) : Closeable {

    private val channels: Int = encoder.channels
    private val bytesPerSample: Int = Short.SIZE_BYTES
    /**
     * With frameSize 960 and 2 channels, one frame is 960 * 2 * 2 = 3840 bytes.
     */
    private val frameBytes: Int = frameSize * channels * bytesPerSample

    /**
     * The buffer starts with room for four frames, doubles in ensureCapacity and never shrinks.
     */
    private var buffer: ByteArray = ByteArray(frameSize * channels * bytesPerSample * 4)
    /**
     * Bytes in buffer[0, bufferedSize) are PCM not yet encoded; after each write this is less than
     * frameBytes.
     */
    private var bufferedSize: Int = 0
    private var closed = false

    private val lock = java.util.concurrent.locks.ReentrantLock(true) // 公平锁
    /**
     * A value of -1 means no thread is bound yet; close resets it to this value.
     */
    private var boundThreadId: Long = -1L
    private var crossThreadWarned = false

    companion object {
        /**
         * 创建流式编码器。
         *
         * @param sampleRate 采样率(Hz)
         * @param channels 声道数
         * @param application 编码模式
         * @param bitrate 目标比特率(bps)
         * @param complexity 编码复杂度
         * @param frameDurationMs 每帧时长(ms)
         * @return 编码器实例
         */
        @JvmStatic
        fun create(
            sampleRate: Int = 48000,
            channels: Int = 1,
            application: OpusConfig.Application = OpusConfig.Application.VOIP,
            bitrate: Int = 64000,
            complexity: Int = 10,
            frameDurationMs: Double = 20.0
        ): StreamingOpusEncoder {
            val encoder = OpusEncoder.create(sampleRate, channels, application, bitrate, complexity)
            val frameSize = OpusConfig.calculateFrameSize(sampleRate, frameDurationMs)
            OpusLog.d("StreamingOpusEncoder", "create StreamingOpusEncoder: sampleRate=$sampleRate, channels=$channels, frameSize=$frameSize, bitrate=$bitrate, complexity=$complexity")
            return StreamingOpusEncoder(encoder, frameSize)
        }
    }

    /**
     * 按帧边界分块编码 PCM 数据。
     *
     * ⚠️ 注意: 建议从同一线程调用，跨线程调用时会记录一次警告。
     *
     * @param pcm PCM 音频数据, 字节序: 小端(LE)
     * @param offset 起始偏移量(字节)
     * @param length 数据长度(字节)
     * @return 本次完成的帧数据列表(每项是一个独立可解码的 Opus 包)
     */
    fun write(pcm: ByteArray, offset: Int = 0, length: Int = pcm.size): List<ByteArray> {
        lock.lock()
        try {
            checkClosed()
            warnIfCrossThread()
            // This runs after the closed check and the thread binding, so an empty write still
            // binds the calling thread.
            if (length <= 0) return emptyList()
            require(offset >= 0 && length >= 0 && offset + length <= pcm.size) {
                OpusLog.e("StreamingOpusEncoder", "Invalid offset/length: offset=$offset, length=$length, size=${pcm.size}")
                "Invalid offset/length: offset=$offset, length=$length, size=${pcm.size}"
            }

            ensureCapacity(bufferedSize + length)
            System.arraycopy(pcm, offset, buffer, bufferedSize, length)
            bufferedSize += length

            val packets = ArrayList<ByteArray>()
            var frameStart = 0
            // Whole frames are taken from the front. For example, with frameBytes 3840, 1000
            // buffered bytes plus an 8000-byte write make 9000 bytes, which gives two packets and
            // leaves 1320 bytes.
            while (bufferedSize - frameStart >= frameBytes) {
                // Each frame gets its own array, so every packet comes from a separate copy of its
                // PCM.
                val frame = ByteArray(frameBytes)
                System.arraycopy(buffer, frameStart, frame, 0, frameBytes)
                packets.add(encoder.encode(frame, frameSize))
                frameStart += frameBytes
            }
            // The leftover is moved to offset 0 only when at least one frame was used, so later
            // appends and flush can read from the start of the buffer.
            if (frameStart > 0) {
                val leftover = bufferedSize - frameStart
                bufferedSize = leftover
                if (leftover > 0) {
                    System.arraycopy(buffer, frameStart, buffer, 0, leftover)
                }
            }
            if (packets.isNotEmpty()) {
                OpusLog.d("StreamingOpusEncoder", "write encoded ${packets.size} frame(s), bufferedSize=$bufferedSize, frameBytes=$frameBytes")
            }
            return packets
        } finally {
            lock.unlock()
        }
    }

    /**
     * Flush 所有缓冲帧。
     *
     * @param padWithSilence 当剩余数据不足一帧时是否补零:
     *   - true: 补零到满帧并编码后输出
     *   - false: 直接丢弃剩余不满一帧的数据
     * @return flush 产生的全部帧数据列表
     */
    fun flush(padWithSilence: Boolean = true): List<ByteArray> {
        lock.lock()
        try {
            checkClosed()
            if (bufferedSize == 0) return emptyList()
            if (!padWithSilence) {
                OpusLog.d("StreamingOpusEncoder", "flush called with padWithSilence=false, drop bufferedSize=$bufferedSize")
                bufferedSize = 0
                return emptyList()
            }

            // write keeps the remainder below frameBytes, so a single padded frame is enough to
            // hold it.
            val frame = ByteArray(frameBytes)
            System.arraycopy(buffer, 0, frame, 0, bufferedSize)
            var idx = bufferedSize
            // The zero bytes are silence in signed 16-bit PCM.
            while (idx < frameBytes) {
                frame[idx] = 0
                idx += 1
            }
            // The buffer is cleared before encoding, so if encode throws, the remainder is already
            // gone.
            bufferedSize = 0
            val encoded = encoder.encode(frame, frameSize)
            OpusLog.d("StreamingOpusEncoder", "flush encoded 1 frame from padded PCM, frameBytes=$frameBytes")
            return listOf(encoded)
        } finally {
            lock.unlock()
        }
    }

    /**
     * 释放编码器资源。调用后不可再使用。
     */
    override fun close() {
        lock.lock()
        try {
            // Calling close again does nothing.
            if (closed) return
            closed = true
            // 清理线程绑定状态
            boundThreadId = -1L
            crossThreadWarned = false
            OpusLog.d("StreamingOpusEncoder", "close StreamingOpusEncoder")
            // The encoder is closed while the lock is held, so a write that is waiting gets the
            // lock afterwards and then fails in checkClosed.
            encoder.close()
        } finally {
            lock.unlock()
        }
    }

    private fun ensureCapacity(required: Int) {
        if (required <= buffer.size) return
        var newSize = buffer.size
        // For example, a capacity of 15360 with 20000 bytes required grows to 30720.
        while (newSize < required) {
            newSize *= 2
        }
        val expanded = ByteArray(newSize)
        // Only the live bytes are copied into the new array.
        System.arraycopy(buffer, 0, expanded, 0, bufferedSize)
        buffer = expanded
    }

    private fun checkClosed() {
        if (closed) {
            throw IllegalStateException("Encoder has been closed")
        }
    }

    /**
     * This is called only while the lock is held, so these fields need no other synchronization;
     * the error is logged once per bound thread until close.
     */
    private fun warnIfCrossThread() {
        val current = Thread.currentThread().id
        if (boundThreadId == -1L) {
            boundThreadId = current
        } else if (current != boundThreadId && !crossThreadWarned) {
            crossThreadWarned = true
            OpusLog.e(
                "StreamingOpusEncoder",
                "Cross-thread call detected! Bound thread=$boundThreadId, current thread=$current. " +
                "It is recommended to call write() from a single thread to ensure correct audio frame order."
            )
        }
    }
}
