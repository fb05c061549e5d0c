/*
 * Accepts 16-bit little-endian PCM at the caller's rate and channel count and decodes it into
 * shorts. It passes them through OpusPcmInputNormalizer.normalizeForEncoder, turns them back into
 * bytes and feeds them to a StreamingOpusEncoder, which cuts the frames. Bytes that do not yet
 * form a full sample per channel are carried over to the next write. flush pads or drops that
 * carry-over, then flushes the inner encoder. This class takes no lock of its own.
 */
package com.valvotor.codec

import java.io.Closeable

/**
 * 面向 Android/麦克风输入的流式 PCM -> Opus 编码器。
 *
 * 输入 PCM 会先经 `OpusPcmInputNormalizer` 规整，底层编码器以
 * `OpusPcmInputNormalizer.outputSampleRateFor` 选出的采样率创建。
 */
class StreamingPcmOpusEncoder private constructor(
    private val inputSampleRate: Int,
    private val inputChannels: Int,
    private val encoder: StreamingOpusEncoder
) : Closeable {

    private var closed = false
    /**
     * Between calls this holds fewer bytes than one sample per channel, for example 0 to 3 bytes
     * for stereo.
     */
    private var pendingInputBytes: ByteArray = ByteArray(0)

    /**
     * 写入一段 16-bit little-endian PCM。
     *
     * 音频采集线程可以复用自己的 ByteArray，本类不保存传入数组的引用。
     */
    fun write(pcm: ByteArray, offset: Int = 0, length: Int = pcm.size): List<ByteArray> {
        checkOpen()
        if (length <= 0) return emptyList()
        require(offset >= 0 && length >= 0 && offset + length <= pcm.size) {
            "Invalid offset/length: offset=$offset, length=$length, size=${pcm.size}"
        }

        // appendPending always returns a new array, so the caller's array is not kept.
        val inputBytes = appendPending(pcm, offset, length)
        // For stereo the frame is 4 bytes, so 3 pending bytes plus a 10-byte write make 13 bytes:
        // 12 are processed and 1 is carried over.
        val completeInputBytes = inputBytes.size - (inputBytes.size % getInputFrameBytes())
        if (completeInputBytes == 0) {
            pendingInputBytes = inputBytes
            return emptyList()
        }

        pendingInputBytes = if (completeInputBytes == inputBytes.size) {
            ByteArray(0)
        } else {
            inputBytes.copyOfRange(completeInputBytes, inputBytes.size)
        }

        // normalizePcm reads only the first completeInputBytes bytes, so the carried-over tail is
        // not decoded.
        val normalized = normalizePcm(inputBytes, completeInputBytes)
        return encoder.write(OpusFileUtils.shortArrayToPcmBytes(normalized.data))
    }

    /**
     * 输出所有已缓存的编码帧。
     *
     * @param padWithSilence true 时，不足一个 Opus 帧的 PCM 补零后编码；false 时丢弃该残留。
     */
    fun flush(padWithSilence: Boolean = true): List<ByteArray> {
        checkOpen()

        val packets = ArrayList<ByteArray>()
        if (pendingInputBytes.isNotEmpty()) {
            if (padWithSilence) {
                // The carry-over is shorter than this array, so it fits, and the rest stays zero,
                // which is silence.
                val finalInputBytes = ByteArray(getInputFrameBytes())
                System.arraycopy(pendingInputBytes, 0, finalInputBytes, 0, pendingInputBytes.size)
                pendingInputBytes = ByteArray(0)
                val normalized = normalizePcm(finalInputBytes, finalInputBytes.size)
                // The padded samples go through the inner write before the inner flush, so they
                // become part of the final Opus frame.
                packets.addAll(encoder.write(OpusFileUtils.shortArrayToPcmBytes(normalized.data)))
            } else {
                pendingInputBytes = ByteArray(0)
            }
        }

        // When padWithSilence is false, the inner encoder's partial frame is dropped as well.
        packets.addAll(encoder.flush(padWithSilence))
        return packets
    }

    /**
     * 关闭底层编码器并丢弃尚未编码的 PCM 残留。
     */
    override fun close() {
        // Calling close again does nothing; unlike the inner encoder, this check is not guarded by
        // a lock.
        if (closed) return
        closed = true
        pendingInputBytes = ByteArray(0)
        encoder.close()
    }

    /**
     * This is one sample per channel: 2 bytes for mono and 4 for stereo, which is not the size of
     * an Opus frame.
     */
    private fun getInputFrameBytes(): Int {
        return inputChannels * BYTES_PER_SAMPLE
    }

    private fun appendPending(pcm: ByteArray, offset: Int, length: Int): ByteArray {
        if (pendingInputBytes.isEmpty()) {
            return pcm.copyOfRange(offset, offset + length)
        }

        val buffer = ByteArray(pendingInputBytes.size + length)
        System.arraycopy(pendingInputBytes, 0, buffer, 0, pendingInputBytes.size)
        System.arraycopy(pcm, offset, buffer, pendingInputBytes.size, length)
        return buffer
    }

    private fun normalizePcm(pcm: ByteArray, length: Int): PCMData {
        val sampleCount = length / BYTES_PER_SAMPLE
        val samples = ShortArray(sampleCount)
        var byteIndex = 0
        for (i in samples.indices) {
            // The low byte is masked to be unsigned and the high byte keeps its sign. For example,
            // the bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF give -1.
            val lsb = pcm[byteIndex++].toInt() and 0xff
            val msb = pcm[byteIndex++].toInt()
            samples[i] = ((msb shl 8) or lsb).toShort()
        }

        // The samples are labelled 16-bit at the input rate and channel count so the normalizer
        // can convert them to the encoder's format.
        return OpusPcmInputNormalizer.normalizeForEncoder(
            PCMData(samples, inputSampleRate, inputChannels, 16)
        )
    }

    private fun checkOpen() {
        if (closed) {
            throw IllegalStateException("Encoder has been closed")
        }
    }

    data class OutputFormat(
        val sampleRate: Int,
        val channels: Int
    )

    companion object {
        private const val BYTES_PER_SAMPLE = Short.SIZE_BYTES

        @JvmStatic
        fun create(
            inputSampleRate: Int = 48000,
            inputChannels: Int = 1,
            outputBitrate: Int = 64000,
            frameDurationMs: Double = 20.0
        ): StreamingPcmOpusEncoder {
            // The inputs are checked before the inner encoder is created, so an invalid input is
            // rejected before any encoder is opened.
            require(inputSampleRate > 0) { "inputSampleRate must be > 0" }
            require(inputChannels in 1..2) { "inputChannels must be 1 or 2" }

            val outputFormat = outputFormatFor(inputSampleRate, inputChannels)
            // The bitrate and frame duration are passed through unchanged, VOIP mode is fixed, and
            // complexity keeps the inner create default of 10.
            val encoder = StreamingOpusEncoder.create(
                sampleRate = outputFormat.sampleRate,
                channels = outputFormat.channels,
                application = OpusConfig.Application.VOIP,
                bitrate = outputBitrate,
                frameDurationMs = frameDurationMs
            )
            return StreamingPcmOpusEncoder(inputSampleRate, inputChannels, encoder)
        }

        /**
         * The channel count passes through unchanged and only the sample rate comes from the
         * normalizer; the checks are repeated because this function can be called directly.
         */
        internal fun outputFormatFor(inputSampleRate: Int, inputChannels: Int): OutputFormat {
            require(inputSampleRate > 0) { "inputSampleRate must be > 0" }
            require(inputChannels in 1..2) { "inputChannels must be 1 or 2" }

            return OutputFormat(
                sampleRate = OpusPcmInputNormalizer.outputSampleRateFor(inputSampleRate),
                channels = inputChannels
            )
        }
    }
}
