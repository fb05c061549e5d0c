package com.valvotor.codec

import java.io.Closeable

/**
 * Opus 编码器
 *
 * 将 PCM 音频数据编码为 Opus 格式。
 *
 * 工作流程：
 * 1. 创建编码器实例（指定采样率、声道数、应用模式）
 * 2. 配置编码参数（比特率、复杂度）
 * 3. 调用 encode() 方法编码 PCM 数据
 * 4. 使用完毕后调用 close() 释放资源
 *
 * PCM 数据要求：
 * - 格式：16-bit signed integer
 * - 采样数：由 frameSize 参数决定
 *
 * @property sampleRate 采样率（Hz）
 * @property channels 声道数（1 或 2）
 * @property application 应用模式
 */
class OpusEncoder private constructor(
    val sampleRate: Int,
    val channels: Int,
    val application: OpusConfig.Application
) : Closeable {

    /**
     * 原生编码器句柄
     */
    private var nativeHandle: Long = 0

    /**
     * 是否已关闭
     */
    private var isClosed = false

    /**
     * A zero handle from nativeCreate means the native side failed. Throwing here means no
     * instance without a live handle ever reaches a caller.
     */
    init {
        // 触发 OpusCodec 初始化
        OpusCodec

        // 创建原生编码器
        nativeHandle = nativeCreate(sampleRate, channels, application.value)
        if (nativeHandle == 0L) {
            OpusLog.e("OpusEncoder", "Failed to create Opus encoder: nativeHandle=0")
            throw OpusException("Failed to create Opus encoder")
        }
    }

    companion object {
        /**
         * 创建 Opus 编码器实例
         *
         * @param sampleRate 采样率（Hz），必须是 Opus 支持的采样率之一，默认 48000
         * @param channels 声道数（1=单声道，2=立体声），默认 1
         * @param application 应用模式，默认 VOIP
         * @param bitrate 目标比特率（bps），默认 64000，范围：6000-510000
         * @param complexity 编码复杂度（0-10），默认 10
         * @return OpusEncoder 实例
         *
         * @throws IllegalArgumentException 如果参数不合法
         * @throws OpusException 如果创建失败
         *
         * 示例：
         * ```kotlin
         * val encoder = OpusEncoder.create(
         *     sampleRate = 48000,
         *     channels = 2,
         *     bitrate = 128000,
         *     complexity = 10
         * )
         * ```
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            sampleRate: Int = 48000,
            channels: Int = 1,
            application: OpusConfig.Application = OpusConfig.Application.VOIP,
            bitrate: Int = 64000,
            complexity: Int = 10
        ): OpusEncoder {
            // 验证采样率
            require(OpusConfig.isSampleRateSupported(sampleRate)) {
                "Unsupported sample rate: $sampleRate. Supported rates: ${OpusConfig.SUPPORTED_SAMPLE_RATES}"
            }

            // 验证声道数
            require(channels in 1..2) {
                "Channels must be 1 or 2"
            }

            // 创建编码器
            val encoder = OpusEncoder(sampleRate, channels, application)
            // Bitrate and complexity are checked by the setters after construction, so
            // out-of-range values throw IllegalArgumentException from create().
            OpusLog.d(
                "OpusEncoder",
                "create encoder: sampleRate=$sampleRate, channels=$channels, application=$application, bitrate=$bitrate, complexity=$complexity"
            )

            // 设置编码参数
            try {
                encoder.setBitrate(bitrate)
                encoder.setComplexity(complexity)
            } catch (e: Throwable) {
                encoder.close()
                throw e
            }

            return encoder
        }
    }

    /**
     * 编码 PCM 数据
     *
     * @param pcmData PCM 数据（16-bit signed integer，交错格式）
     * @param frameSize 帧大小（每声道采样数）
     * @return 编码后的 Opus 数据包
     *
     * @throws IllegalStateException 如果编码器已关闭
     * @throws IllegalArgumentException 如果 PCM 数据大小不正确
     * @throws OpusException 如果编码失败
     *
     * PCM 数据要求：
     * - 长度至少为 frameSize * channels
     * - 格式：[ch0_sample0, ch1_sample0, ch0_sample1, ch1_sample1, ...]
     */
    fun encode(pcmData: ShortArray, frameSize: Int): ByteArray {
        // The closed check runs first, so a closed encoder reports IllegalStateException even when
        // the size is also wrong.
        checkNotClosed()

        // 验证 PCM 数据大小
        require(pcmData.size >= frameSize * channels) {
            // This log call sits inside the require message lambda, so it runs only when the check
            // fails. For example, frameSize 960 in stereo needs at least 1920 shorts.
            OpusLog.e("OpusEncoder", "PCM data too small. expected=${frameSize * channels}, actual=${pcmData.size}")
            "PCM data too small. Expected at least ${frameSize * channels} samples, got ${pcmData.size}"
        }

        // 调用原生编码方法
        return nativeEncode(nativeHandle, pcmData, frameSize)
            ?: throw OpusException("Encoding failed").also {
                // The also block logs before the exception is thrown. A null result is the only
                // failure signal from nativeEncode.
                OpusLog.e("OpusEncoder", "Encoding failed: nativeEncode returned null (ShortArray)")
            }
    }

    /**
     * 编码 PCM 数据（字节数组版本）
     *
     * @param pcmBuffer PCM 数据（字节数组，16-bit signed integer）
     * @param frameSize 帧大小（每声道采样数）
     * @return 编码后的 Opus 数据包
     *
     * @throws IllegalStateException 如果编码器已关闭
     * @throws IllegalArgumentException 如果 PCM 数据大小不正确
     * @throws OpusException 如果编码失败
     *
     * 注意：
     * - 字节数组长度至少为 frameSize * channels * 2
     */
    fun encode(pcmBuffer: ByteArray, frameSize: Int): ByteArray {
        checkNotClosed()

        // 验证 PCM 数据大小
        val expectedSize = frameSize * channels * 2 // 16-bit = 2 bytes per sample
        // This needs two bytes per sample per channel. For example, 960 samples in stereo needs
        // 960 * 2 * 2 = 3840 bytes.
        require(pcmBuffer.size >= expectedSize) {
            OpusLog.e("OpusEncoder", "PCM buffer too small. expected=$expectedSize, actual=${pcmBuffer.size}")
            "PCM buffer too small. Expected at least $expectedSize bytes, got ${pcmBuffer.size}"
        }

        // 调用原生编码方法
        return nativeEncodeBytes(nativeHandle, pcmBuffer, frameSize)
            ?: throw OpusException("Encoding failed").also {
                OpusLog.e("OpusEncoder", "Encoding failed: nativeEncodeBytes returned null (ByteArray)")
            }
    }

    /**
     * 设置编码比特率
     *
     * @param bitrate 比特率（bps），范围：6000-510000
     * @throws IllegalArgumentException 如果比特率不在有效范围内
     * @throws OpusException 如果设置失败
     */
    fun setBitrate(bitrate: Int) {
        checkNotClosed()

        // The range is enforced before the native call. A nonzero native result is an error code,
        // which is passed on in the exception.
        require(bitrate in 6000..510000) {
            "Bitrate must be between 6000 and 510000"
        }

        val result = nativeSetBitrate(nativeHandle, bitrate)
        if (result != 0) {
            OpusLog.e("OpusEncoder", "Failed to set bitrate: bitrate=$bitrate, code=$result")
            throw OpusException("Failed to set bitrate", result)
        }
    }

    /**
     * 设置编码复杂度
     *
     * @param complexity 复杂度（0-10）
     * @throws IllegalArgumentException 如果复杂度不在有效范围内
     * @throws OpusException 如果设置失败
     */
    fun setComplexity(complexity: Int) {
        checkNotClosed()

        // Values outside 0..10 are rejected here and never reach the native layer. Any nonzero
        // result is treated as failure.
        require(complexity in 0..10) {
            "Complexity must be between 0 and 10"
        }

        val result = nativeSetComplexity(nativeHandle, complexity)
        if (result != 0) {
            OpusLog.e("OpusEncoder", "Failed to set complexity: complexity=$complexity, code=$result")
            throw OpusException("Failed to set complexity", result)
        }
    }

    /**
     * 获取当前比特率
     *
     * @return 当前比特率（bps）
     * @throws OpusException 如果获取失败
     */
    fun getBitrate(): Int {
        checkNotClosed()
        val result = nativeGetBitrate(nativeHandle)
        // A negative return is an error code. Zero or more is the bitrate in bps.
        if (result < 0) {
            OpusLog.e("OpusEncoder", "Failed to get bitrate: code=$result")
            throw OpusException("Failed to get bitrate", result)
        }
        return result
    }

    /**
     * 关闭编码器并释放资源
     *
     * 关闭后无法再使用此编码器。
     * 可使用 Kotlin 的 use 函数自动管理资源：
     * ```kotlin
     * OpusEncoder.create().use { encoder ->
     *     val encoded = encoder.encode(pcmData, frameSize)
     * }
     * ```
     */
    override fun close() {
        // Calling close more than once does nothing after the first call. The handle is cleared,
        // so nativeDestroy runs at most once per handle.
        if (!isClosed && nativeHandle != 0L) {
            OpusLog.d("OpusEncoder", "close encoder")
            nativeDestroy(nativeHandle)
            nativeHandle = 0
            isClosed = true
        }
    }

    /**
     * 检查编码器是否已关闭
     */
    private fun checkNotClosed() {
        // Only the flag is checked. It is set solely by close(), together with clearing the
        // handle.
        if (isClosed) {
            throw IllegalStateException("Encoder has been closed")
        }
    }

    /**
     * 确保资源释放
     */
    protected fun finalize() {
        // This frees the native encoder if close() was never called. Because close is idempotent,
        // an explicit close followed by finalization destroys only once.
        close()
    }

    // ==================== Native 方法声明 ====================

    private external fun nativeCreate(
        sampleRate: Int,
        channels: Int,
        application: Int
    ): Long

    private external fun nativeDestroy(handle: Long)

    private external fun nativeEncode(
        handle: Long,
        pcmData: ShortArray,
        frameSize: Int
    ): ByteArray?

    private external fun nativeEncodeBytes(
        handle: Long,
        pcmBuffer: ByteArray,
        frameSize: Int
    ): ByteArray?

    private external fun nativeSetBitrate(handle: Long, bitrate: Int): Int

    private external fun nativeSetComplexity(handle: Long, complexity: Int): Int

    private external fun nativeGetBitrate(handle: Long): Int
}
