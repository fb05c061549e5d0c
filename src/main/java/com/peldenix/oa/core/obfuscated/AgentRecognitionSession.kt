/*
 * Holds one streaming recognition session at a time and turns caller audio into AgentStreamReq
 * messages. startSession assigns a fresh message id and config and drops any encoder left from the
 * previous session. feedAudio then either encodes PCM to Opus or repacketizes raw Opus, and passes
 * each packet to the caller's callback as a separate request. finishAudio flushes what the encoder
 * still holds, and buildStopRequest produces the closing STREAM_STOP message. The state-changing
 * methods are synchronized on the instance, so the encoders, message id and stop flag are read and
 * changed together.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent.AgentReq
import aiAgent.AiAgent.AgentStreamReq
import aiAgent.AiAgent.InputConfig
import aiAgent.AiAgent.MessageFormat
import aiAgent.AiAgent.MessageType
import aiAgent.AiAgent.OutputConfig
import com.peldenix.oa.contracts.common.AudioCodec
import com.peldenix.oa.contracts.common.AudioSetting
import com.peldenix.oa.contracts.common.OpusPacketFraming
import com.peldenix.oa.contracts.common.RecognitionConfig
import com.peldenix.oa.contracts.common.TTSConfig
import com.peldenix.oa.core.persistence.logging.AFLogger
import com.google.protobuf.UnsafeByteOperations
import com.valvotor.codec.OpusException
import com.valvotor.codec.StreamingPcmOpusEncoder
import com.valvotor.codec.StreamingRawOpusTranscoder
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Agent 流式识别会话，负责音频编码和 proto 构建的状态管理。
 * 线程安全，所有公开方法都通过 synchronized 保护。
 */
internal class AgentRecognitionSession {

    /**
     * 音频请求统计信息（仅在开启音频处理计时时统计）：
     * @param outputPackets 发送的音频包数量
     * @param outputBytes 发送的音频字节数
     */
    data class AudioRequestStats(val outputPackets: Int, val outputBytes: Int)

    /**
     * A blank value means there is no session: isActive and tryMarkStopped treat a blank id as
     * inactive. Every outgoing request carries the value current when it is built.
     */
    @Volatile
    var messageId: String = ""
    @Volatile
    var config: RecognitionConfig? = null
    /**
     * Only tryMarkStopped sets this. feedAudio drops input while it is true, but finishAudio and
     * buildStopRequest still run, so buffered audio can be flushed after stopping.
     */
    @Volatile
    private var stopped: Boolean = false

    /**
     * Created lazily on the first feed and kept across calls so encoding continues as one stream.
     * startSession and resetSession close and clear both encoders.
     */
    private var pcmEncoder: StreamingPcmOpusEncoder? = null
    private var opusTranscoder: StreamingRawOpusTranscoder? = null

    // ── 会话管理 ────────────────────────────────────────────────────────────

    @Synchronized
    fun startSession(config: RecognitionConfig): String {
        // Each start gets a new random id, so resetIfMatches calls tied to an earlier session no
        // longer match.
        messageId = UUID.randomUUID().toString()
        this.config = config
        stopped = false
        // Encoders from the previous session are closed rather than reused, so their buffered
        // state does not carry into the new message.
        pcmEncoder?.close()
        pcmEncoder = null
        opusTranscoder?.close()
        opusTranscoder = null
        return messageId
    }

    @Synchronized
    fun resetSession() {
        pcmEncoder?.close()
        pcmEncoder = null
        opusTranscoder?.close()
        opusTranscoder = null
        messageId = ""
        config = null
        stopped = false
    }

    // ── 状态查询 ────────────────────────────────────────────────────────────

    @Synchronized
    fun isActive(): Boolean = messageId.isNotBlank() && config != null && !stopped

    /**
     * Returns true only for the first call that stops an active session. Later calls, or calls
     * with no session, return false, so exactly one caller sees true per session.
     */
    @Synchronized
    fun tryMarkStopped(): Boolean {
        if (messageId.isBlank() || config == null || stopped) return false
        stopped = true
        return true
    }

    /**
     * A late call for an old id does nothing once startSession has switched to a new id; for
     * example, a reset for id A leaves session B untouched.
     */
    @Synchronized
    fun resetIfMatches(expectedMessageId: String) {
        if (messageId != expectedMessageId) return
        resetSession()
    }

    // ── Proto 构建 ──────────────────────────────────────────────────────────

    @Synchronized
    fun buildStopRequest(): AgentStreamReq? {
        // Returns null when no session is configured.
        val currentConfig = config ?: return null
        val currentMessageId = messageId
        val stopInputConfig = InputConfig.newBuilder()
            .setMessageFormat(MessageFormat.OPUS)
            .setMessageType(MessageType.STREAM_STOP)
            .setContextId(currentConfig.contextId)
            .setAudioConfig(AudioSettingMapper.toAudioConfig(currentConfig.audioSetting))
            .build()
        // A missing TTS config falls back to TTSConfig defaults, and ttsLimit is sent as the
        // inverse of ttsEnable.
        val ttsConfig = currentConfig.ttsConfig ?: TTSConfig()
        val stopOutputConfig = OutputConfig.newBuilder()
            .setOutputLanguage(currentConfig.outputLanguage)
            .setDrawResolution(currentConfig.ratio.value)
            .setTtsVoice(ttsConfig.ttsVoice)
            .setTtsLimit(!ttsConfig.ttsEnable)
            .build()
        return AgentStreamReq.newBuilder()
            .setMessageId(currentMessageId)
            .setAgentReq(
                AgentReq.newBuilder()
                    .setInputConfig(stopInputConfig)
                    .setOutputConfig(stopOutputConfig)
                    .build()
            )
            .build()
    }

    // ── 音频编码 ────────────────────────────────────────────────────────────

    @Synchronized
    @Throws(OpusException::class)
    fun feedAudio(bytes: ByteArray, onRequest: (AgentStreamReq) -> Unit) {
        // Input that arrives after tryMarkStopped, or when there is no config, is silently dropped
        // rather than encoded.
        if (stopped) return

        val currentConfig = config ?: return
        val setting = currentConfig.audioSetting
        val timingEnabled = AFLogger.isAudioProcessTimingEnabled()
        val startMillis = if (timingEnabled) System.currentTimeMillis() else 0L

        // The codec in the config given to startSession picks the path. PCM is encoded into Opus
        // frames; any other codec is treated as raw Opus and split into packets by the transcoder.
        if (setting.codec == AudioCodec.PCM) {
            val encoder = pcmEncoder ?: StreamingPcmOpusEncoder.create(
                setting.sampleRate,
                setting.channelCount,
                frameDurationMs = OPUS_FRAME_DURATION_MS
            ).also { pcmEncoder = it }
            val packets = encoder.write(bytes)
            // Each returned packet becomes its own request, and the callback runs for it before
            // this method returns.
            val stats = sendPackets(packets, currentConfig, setting, timingEnabled, onRequest)
            AudioSettingMapper.logAudioProcessTiming(
                TAG, messageId, "stream_input_pcm_encode_to_opus",
                setting, bytes.size, stats.outputPackets,
                { stats.outputBytes }, elapsedMillis(startMillis, timingEnabled)
            )
            return
        }

        val transcoder = opusTranscoder ?: AudioSettingMapper.createTranscoder(setting)
            .also { opusTranscoder = it }
        val packets = transcoder.feed(bytes)
        val stats = sendPackets(packets, currentConfig, setting, timingEnabled, onRequest)
        AudioSettingMapper.logAudioProcessTiming(
            TAG, messageId, "stream_input_raw_opus_packetize",
            setting, bytes.size, stats.outputPackets,
            { stats.outputBytes }, elapsedMillis(startMillis, timingEnabled)
        )
    }

    /**
     * This method is not gated by stopped, so it still drains buffered audio after tryMarkStopped.
     * The logged input byte count is 0 because no new audio is supplied.
     */
    @Synchronized
    @Throws(OpusException::class)
    fun finishAudio(onRequest: (AgentStreamReq) -> Unit) {
        val currentConfig = config ?: return
        val setting = currentConfig.audioSetting
        val timingEnabled = AFLogger.isAudioProcessTimingEnabled()
        val startMillis = if (timingEnabled) System.currentTimeMillis() else 0L

        if (setting.codec == AudioCodec.PCM) {
            // If no PCM was ever fed, an encoder is created here only to be flushed.
            val encoder = pcmEncoder ?: StreamingPcmOpusEncoder.create(
                setting.sampleRate,
                setting.channelCount,
                frameDurationMs = OPUS_FRAME_DURATION_MS
            ).also { pcmEncoder = it }
            val packets = encoder.flush()
            val stats = sendPackets(packets, currentConfig, setting, timingEnabled, onRequest)
            AudioSettingMapper.logAudioProcessTiming(
                TAG, messageId, "stream_input_pcm_flush",
                setting, 0, stats.outputPackets,
                { stats.outputBytes }, elapsedMillis(startMillis, timingEnabled)
            )
            return
        }

        // When no raw Opus was ever fed there is no transcoder, and the empty list produces no
        // requests.
        val packets = opusTranscoder?.finish().orEmpty()
        val stats = sendPackets(packets, currentConfig, setting, timingEnabled, onRequest)
        AudioSettingMapper.logAudioProcessTiming(
            TAG, messageId, "stream_input_raw_opus_finish",
            setting, 0, stats.outputPackets,
            { stats.outputBytes }, elapsedMillis(startMillis, timingEnabled)
        )
    }

    // ── 内部辅助 ────────────────────────────────────────────────────────────

    private fun sendPackets(
        packets: List<ByteArray>,
        config: RecognitionConfig,
        setting: AudioSetting,
        countStats: Boolean,
        onRequest: (AgentStreamReq) -> Unit
    ): AudioRequestStats {
        // The counts stay at zero unless countStats is true, so the logged totals mean something
        // only when timing is enabled.
        var outputPackets = 0
        var outputBytes = 0
        packets.forEach { packet ->
            // PCM 编码输出及声明为长度前缀分帧的 Opus 包加 2 字节长度前缀
            val requestBytes = if (setting.codec == AudioCodec.PCM) {
                ByteBuffer.allocate(packet.size + Short.SIZE_BYTES)
                    .putShort(packet.size.toShort())
                    .put(packet)
                    .array()
            } else if (setting.opusSetting?.packetFraming == OpusPacketFraming.LENGTH_PREFIXED) {
                ByteBuffer.allocate(packet.size + Short.SIZE_BYTES)
                    .putShort(packet.size.toShort())
                    .put(packet)
                    .array()
            } else {
                // Opus with any other framing is passed through unchanged.
                packet
            }
            if (countStats) {
                outputPackets += 1
                outputBytes += requestBytes.size
            }
            // Unlike buildStopRequest, audio requests ask for TEXT output and carry no draw
            // resolution.
            val request = AgentStreamReq.newBuilder()
                .setMessageId(messageId)
                .setAgentReq(
                    AgentReq.newBuilder()
                        .setInputConfig(
                            InputConfig.newBuilder()
                                .setMessageType(MessageType.AUDIO_STREAM_BYTES)
                                .setMessageFormat(MessageFormat.OPUS)
                                .setData(UnsafeByteOperations.unsafeWrap(requestBytes))
                                .setContextId(config.contextId)
                                .setAudioConfig(AudioSettingMapper.toAudioConfig(config.audioSetting))
                                .build()
                        )
                        .setOutputConfig(
                            OutputConfig.newBuilder()
                                .setOutputFormat(MessageFormat.TEXT)
                                .setOutputLanguage(config.outputLanguage)
                                .setTtsVoice((config.ttsConfig ?: TTSConfig()).ttsVoice)
                                .setTtsLimit(!(config.ttsConfig ?: TTSConfig()).ttsEnable)
                                .build()
                        )
                        .build()
                )
                .build()
            onRequest(request)
        }
        return AudioRequestStats(outputPackets, outputBytes)
    }

    /**
     * Returns 0 when timing is off, because startMillis was not sampled then.
     */
    private fun elapsedMillis(startMillis: Long, enabled: Boolean): Long {
        return if (enabled) System.currentTimeMillis() - startMillis else 0L
    }

    companion object {
        private const val TAG = "AgentRecognitionSession"

        /** Opus frame duration in ms，用于编码器初始化 */
        private const val OPUS_FRAME_DURATION_MS = 20.0
    }
}
