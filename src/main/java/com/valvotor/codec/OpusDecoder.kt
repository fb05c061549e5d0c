package com.valvotor.codec

import java.io.Closeable

/**
 * Opus 解码器
 */
class OpusDecoder private constructor(
    val sampleRate: Int,
    val channels: Int
) : Closeable {
    /**
     * 0 means no native decoder. close resets it to 0.
     */
    private var nativeHandle: Long = 0
    private var isClosed: Boolean = false
    
    init {
        // 确保 OpusCodec 在调用原生方法前已初始化
        OpusCodec
        nativeHandle = nativeCreate(sampleRate, channels)
        // nativeCreate signals failure with a 0 handle.
        if (nativeHandle == 0L) {
            OpusLog.e("OpusDecoder", "Failed to create Opus decoder: nativeHandle=0")
            throw OpusException("Failed to create Opus decoder")
        }
    }
    
    /**
     * 执行实际的解码操作（自动推断帧大小）
     * 
     * 此方法将 Opus 压缩数据转换为 16 位有符号 PCM 音频样本。
     * 帧大小根据数据包内容和解码器采样率自动计算。
     * 
     * 返回的数组包含解码的 PCM 样本，按帧交错排列（如果是立体声，
     * 则左右声道交替排列）。每个样本是一个 16 位有符号整数，
     * 范围在 [-32768, 32767] 之间。
     * 
     * @param opusData 要解码的 Opus 压缩音频数据。不能为空。
     * 
     * @return 包含解码 PCM 样本的有符号 16 位整数数组，
     *         按帧交错排列（立体声时）。
     * 
     * @throws IllegalStateException 如果解码器已关闭。
     * @throws IllegalArgumentException 如果输入音频数据为空。
     * @throws OpusException 如果解码失败（原生方法返回空值）。
     */
    fun decode(opusData: ByteArray): ShortArray {
        checkNotClosed()
        
        if (opusData.isEmpty()) {
            OpusLog.e("OpusDecoder", "Opus data cannot be empty")
            throw IllegalArgumentException("Opus data cannot be empty")
        }
        
        // Frame size comes from the packet itself, measured at this decoder's sample rate.
        val frameSize = OpusUtils.getPacketSamples(opusData, sampleRate)
        
        val pcmData = nativeDecode(nativeHandle, opusData, frameSize)
        if (pcmData == null) {
            OpusLog.e("OpusDecoder", "Decoding failed: nativeDecode returned null (auto frameSize)")
            throw OpusException("Decoding failed")
        }
        return pcmData
    }

    /**
     * 执行实际的解码操作（显式指定帧大小）
     * 
     * 此方法将 Opus 压缩数据转换为 16 位有符号 PCM 音频样本。使用此方法时，
     * 必须提供解码后应包含的样本数（帧大小）。
     * 
     * 返回的数组包含解码的 PCM 样本，按帧交错排列（如果是立体声，
     * 则左右声道交替排列）。每个样本是一个 16 位有符号整数，
     * 范围在 [-32768, 32767] 之间。
     * 
     * @param opusData 要解码的 Opus 压缩音频数据。不能为空。
     * @param frameSize 要解码的样本数（每个声道）。
     * 
     * @return 包含解码 PCM 样本的有符号 16 位整数数组，
     *         按帧交错排列（立体声时）。
     * 
     * @throws IllegalStateException 如果解码器已关闭。
     * @throws IllegalArgumentException 如果输入音频数据为空。
     * @throws OpusException 如果解码失败（原生方法返回空值）。
     */
    fun decode(opusData: ByteArray, frameSize: Int): ShortArray {
        checkNotClosed()
        
        if (opusData.isEmpty()) {
            OpusLog.e("OpusDecoder", "Opus data cannot be empty")
            throw IllegalArgumentException("Opus data cannot be empty")
        }
        
        val pcmData = nativeDecode(nativeHandle, opusData, frameSize)
        if (pcmData == null) {
            OpusLog.e("OpusDecoder", "Decoding failed: nativeDecode returned null (explicit frameSize=$frameSize)")
            throw OpusException("Decoding failed")
        }
        return pcmData
    }
    
    /**
     * 为丢失的数据包执行丢包隐藏（PLC）
     * 
     * 此方法由原生解码器根据其内部状态生成替代丢失数据包的音频样本。
     * 
     * @param frameSize 要生成的 PLC 音频样本数（每个声道）。
     * 
     * @return 包含生成的 PLC 样本的有符号 16 位整数数组，
     *         按帧交错排列（立体声时）。
     * 
     * @throws IllegalStateException 如果解码器已关闭。
     * @throws OpusException 如果 PLC 生成失败（原生方法返回空值）。
     */
    fun decodeLostPacket(frameSize: Int): ShortArray {
        checkNotClosed()
        
        // No packet data is given. Output is built from the decoder's state, and frameSize is
        // passed through unchecked.
        val pcmData = nativeDecodeLostPacket(nativeHandle, frameSize)
        if (pcmData == null) {
            OpusLog.e("OpusDecoder", "PLC decoding failed: nativeDecodeLostPacket returned null (frameSize=$frameSize)")
            throw OpusException("PLC decoding failed")
        }
        return pcmData
    }
    
    /**
     * 重置解码器内部状态
     * 
     * @throws IllegalStateException 如果解码器已关闭。
     * @throws OpusException 如果重置失败（原生方法返回非零错误码）。
     */
    fun resetState() {
        checkNotClosed()
        val result = nativeResetState(nativeHandle)
        // Any non-zero result is treated as failure and its code is kept in the exception.
        if (result != 0) {
            OpusLog.e("OpusDecoder", "Failed to reset decoder state: code=$result")
            throw OpusException("Failed to reset decoder state", result)
        }
    }
    
    /**
     * 关闭解码器并释放所有相关资源
     */
    override fun close() {
        // Repeat calls do nothing, so an explicit close followed by finalize never destroys the
        // handle twice.
        if (!isClosed && nativeHandle != 0L) {
            OpusLog.d("OpusDecoder", "close decoder")
            nativeDestroy(nativeHandle)
            nativeHandle = 0
            isClosed = true
        }
    }

    /**
     * 检查解码器是否未关闭
     */
    private fun checkNotClosed() {
        if (isClosed) {
            throw IllegalStateException("Decoder has been closed")
        }
    }
    
    /**
     * 终结器，确保在对象被垃圾回收时原生资源被释放
     */
    protected fun finalize() {
        close()
    }
    
    companion object {
        /**
         * 创建新的 Opus 解码器实例
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            sampleRate: Int = 48000,
            channels: Int = 1
        ): OpusDecoder {
            // 验证参数
            if (!OpusConfig.isSampleRateSupported(sampleRate)) {
                throw IllegalArgumentException(
                    "Unsupported sample rate: $sampleRate. " +
                    "Supported rates: ${OpusConfig.SUPPORTED_SAMPLE_RATES}"
                )
            }

            if (channels !in 1..2) {
                throw IllegalArgumentException("Channels must be 1 or 2")
            }
            
            return OpusDecoder(sampleRate, channels)
        }
    }
    
    // Native 方法
    private external fun nativeCreate(sampleRate: Int, channels: Int): Long
    private external fun nativeDecode(handle: Long, opusData: ByteArray, frameSize: Int): ShortArray?
    private external fun nativeDecodeLostPacket(handle: Long, frameSize: Int): ShortArray?
    private external fun nativeResetState(handle: Long): Int
    private external fun nativeDestroy(handle: Long)
}
