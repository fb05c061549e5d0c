/*
 * Turns a caller's audio into protobuf AgentStreamReq messages for one recognition message at a
 * time. startSession assigns a fresh random message ID and drops any encoder state. encodeAudio
 * then either encodes PCM to Opus through a streaming encoder or repacketizes raw Opus through a
 * transcoder, and sendPackets wraps each resulting packet in an AUDIO_STREAM_BYTES request handed
 * to the callback. tryBeginStop blocks further encoding, flushAudio drains buffered audio, and
 * buildStopRequest produces the STREAM_STOP request. release or resetIfCurrent clears everything,
 * and each public method is synchronized on the instance so the ID, the stop flag and the encoders
 * change together.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import com.peldenix.oa.contracts.common.AudioCodec
import com.peldenix.oa.contracts.common.AudioSetting
import com.peldenix.oa.contracts.common.OpusPacketFraming
import com.peldenix.oa.core.persistence.logging.AFLogger
import com.google.protobuf.ByteString
import com.valvotor.codec.StreamingPcmOpusEncoder
import com.valvotor.codec.StreamingRawOpusTranscoder
import java.nio.ByteBuffer
import java.util.UUID

internal class AsrAudioSession {
    /**
     * Packet count and total byte count produced by one sendPackets call; both stay zero when
     * stats collection is off.
     */
    data class AudioRequestStats(
        val outputPackets: Int,
        val outputBytes: Int
    )

    /**
     * A blank value means no session; isActive, flushAudio, tryBeginStop and buildStopRequest all
     * treat it as the session marker.
     */
    @Volatile
    var messageId: String = ""

    @Volatile
    private var stopped = false

    /**
     * Created on first use within a session and reused across chunks, so any input the encoder
     * buffers carries into the next call until flushAudio drains it.
     */
    private var pcmEncoder: StreamingPcmOpusEncoder? = null
    private var opusTranscoder: StreamingRawOpusTranscoder? = null

    @Synchronized
    fun startSession(): String {
        messageId = UUID.randomUUID().toString()
        stopped = false
        // Old encoders are closed before new audio arrives so buffered data from a previous
        // session never goes out under the new ID.
        pcmEncoder?.close()
        pcmEncoder = null
        opusTranscoder?.close()
        opusTranscoder = null
        return messageId
    }

    @Synchronized
    fun release() {
        pcmEncoder?.close()
        pcmEncoder = null
        opusTranscoder?.close()
        opusTranscoder = null
        messageId = ""
        stopped = false
    }

    @Synchronized
    fun buildStopRequest(audioSetting: AudioSetting): AiAgent.AgentStreamReq? {
        val currentMessageId = messageId
        // With no session there is nothing to stop, so the caller gets null instead of a request.
        if (currentMessageId.isBlank()) return null
        return AiAgent.AgentStreamReq.newBuilder()
            .setMessageId(currentMessageId)
            .setAgentReq(
                AiAgent.AgentReq.newBuilder()
                    .setInputConfig(
                        AiAgent.InputConfig.newBuilder()
                            .setMessageFormat(AiAgent.MessageFormat.OPUS)
                            .setMessageType(AiAgent.MessageType.STREAM_STOP)
                            .setAudioConfig(audioSetting.toAudioConfig())
                            .build()
                    )
                    .setOutputConfig(
                        AiAgent.OutputConfig.newBuilder()
                            .setOutputFormat(AiAgent.MessageFormat.TEXT)
                            .build()
                    )
                    .build()
            )
            .build()
    }

    @Synchronized
    fun encodeAudio(
        audioSetting: AudioSetting,
        bytes: ByteArray,
        onRequest: (AiAgent.AgentStreamReq) -> Unit
    ) {
        // Does nothing before startSession, after release, or once tryBeginStop has marked the
        // session stopped.
        if (!isActive()) return
        // A start time of 0 means timing is off; the same test turns stats collection off, so
        // logged packet and byte counts are then zero.
        val timingStartMs = if (AFLogger.isAudioProcessTimingEnabled()) System.currentTimeMillis() else 0L
        if (audioSetting.codec == AudioCodec.PCM) {
            // The encoder takes its sample rate and channel count from the first chunk's setting;
            // later changes are ignored until a new session starts.
            val encoder = pcmEncoder ?: StreamingPcmOpusEncoder.create(
                inputSampleRate = audioSetting.sampleRate,
                inputChannels = audioSetting.channelCount,
                frameDurationMs = 20.0
            ).also { pcmEncoder = it }
            val stats = sendPackets(encoder.write(bytes), audioSetting, timingStartMs != 0L, onRequest)
            AudioSettingMapper.logAudioProcessTiming(
                owner = "AsrRecognitionSession",
                messageId = messageId,
                mode = "stream_input_pcm_encode_to_opus",
                setting = audioSetting,
                inputBytes = bytes.size,
                outputPackets = stats.outputPackets,
                outputBytesProvider = { stats.outputBytes },
                elapsedMs = if (timingStartMs != 0L) System.currentTimeMillis() - timingStartMs else 0
            )
        } else {
            // The transcoder is built by AudioSettingMapper from the setting and kept for the rest
            // of the session.
            val transcoder = opusTranscoder ?: AudioSettingMapper.createTranscoder(audioSetting).also { opusTranscoder = it }
            val stats = sendPackets(transcoder.feed(bytes), audioSetting, timingStartMs != 0L, onRequest)
            AudioSettingMapper.logAudioProcessTiming(
                owner = "AsrRecognitionSession",
                messageId = messageId,
                mode = "stream_input_raw_opus_packetize",
                setting = audioSetting,
                inputBytes = bytes.size,
                outputPackets = stats.outputPackets,
                outputBytesProvider = { stats.outputBytes },
                elapsedMs = if (timingStartMs != 0L) System.currentTimeMillis() - timingStartMs else 0
            )
        }
    }

    private fun sendPackets(
        packets: List<ByteArray>,
        audioSetting: AudioSetting,
        collectStats: Boolean,
        onRequest: (AiAgent.AgentStreamReq) -> Unit
    ): AudioRequestStats {
        var outputPackets = 0
        var totalOutputBytes = 0
        packets.forEach { packet ->
            val audioBytes = if (audioSetting.codec == AudioCodec.PCM) {
                // PCM output is always length-prefixed: ByteBuffer writes the 2-byte length
                // big-endian, so an 80-byte packet becomes 82 bytes beginning 0x00 0x50.
                ByteBuffer.allocate(packet.size + 2)
                    .putShort(packet.size.toShort())
                    .put(packet)
                    .array()
            } else {
                val opusSetting = audioSetting.opusSetting
                // Raw Opus gets the same prefix only when its framing is LENGTH_PREFIXED; a null
                // opusSetting or any other framing sends the packet unchanged.
                if (opusSetting?.packetFraming == OpusPacketFraming.LENGTH_PREFIXED) {
                    ByteBuffer.allocate(packet.size + 2)
                        .putShort(packet.size.toShort())
                        .put(packet)
                        .array()
                } else {
                    packet
                }
            }
            if (collectStats) {
                outputPackets++
                totalOutputBytes += audioBytes.size
            }
            // One request per packet, sent synchronously in packet order while the session lock is
            // held, tagged with the current messageId.
            onRequest(
                AiAgent.AgentStreamReq.newBuilder()
                    .setMessageId(messageId)
                    .setAgentReq(
                        AiAgent.AgentReq.newBuilder()
                            .setInputConfig(
                                AiAgent.InputConfig.newBuilder()
                                    .setMessageType(AiAgent.MessageType.AUDIO_STREAM_BYTES)
                                    .setMessageFormat(AiAgent.MessageFormat.OPUS)
                                    .setData(ByteString.copyFrom(audioBytes))
                                    .setAudioConfig(audioSetting.toAudioConfig())
                                    .build()
                            )
                            .setOutputConfig(
                                AiAgent.OutputConfig.newBuilder()
                                    .setOutputFormat(AiAgent.MessageFormat.TEXT)
                                    .build()
                            )
                            .build()
                    )
                    .build()
            )
        }
        return AudioRequestStats(
            outputPackets = outputPackets,
            outputBytes = totalOutputBytes
        )
    }

    @Synchronized
    fun flushAudio(audioSetting: AudioSetting, onRequest: (AiAgent.AgentStreamReq) -> Unit) {
        // Checks only for a session, not the stop flag, so buffered audio can still be drained
        // after tryBeginStop has blocked encodeAudio.
        if (messageId.isBlank()) return
        val timingStartMs = if (AFLogger.isAudioProcessTimingEnabled()) System.currentTimeMillis() else 0L
        if (audioSetting.codec == AudioCodec.PCM) {
            // If no PCM chunk was encoded this session, an encoder is created here just so flush
            // can run.
            val encoder = pcmEncoder ?: StreamingPcmOpusEncoder.create(
                inputSampleRate = audioSetting.sampleRate,
                inputChannels = audioSetting.channelCount,
                frameDurationMs = 20.0
            ).also { pcmEncoder = it }
            val stats = sendPackets(encoder.flush(), audioSetting, timingStartMs != 0L, onRequest)
            AudioSettingMapper.logAudioProcessTiming(
                owner = "AsrRecognitionSession",
                messageId = messageId,
                mode = "stream_input_pcm_flush",
                setting = audioSetting,
                inputBytes = 0,
                outputPackets = stats.outputPackets,
                outputBytesProvider = { stats.outputBytes },
                elapsedMs = if (timingStartMs != 0L) System.currentTimeMillis() - timingStartMs else 0
            )
        } else {
            // Without a transcoder the list is empty, so no requests are sent and zeros are
            // logged.
            val stats = sendPackets(opusTranscoder?.finish().orEmpty(), audioSetting, timingStartMs != 0L, onRequest)
            AudioSettingMapper.logAudioProcessTiming(
                owner = "AsrRecognitionSession",
                messageId = messageId,
                mode = "stream_input_raw_opus_finish",
                setting = audioSetting,
                inputBytes = 0,
                outputPackets = stats.outputPackets,
                outputBytesProvider = { stats.outputBytes },
                elapsedMs = if (timingStartMs != 0L) System.currentTimeMillis() - timingStartMs else 0
            )
        }
    }

    @Synchronized
    fun resetIfCurrent(expectedMessageId: String) {
        // Clears state only if the ID still matches, so cleanup for an older message cannot wipe a
        // session started since.
        if (messageId == expectedMessageId) {
            release()
        }
    }

    @Synchronized
    fun isActive(): Boolean = messageId.isNotBlank() && !stopped

    @Synchronized
    fun tryBeginStop(): Boolean {
        // Succeeds once per session: it returns false with no session or when already stopped, so
        // only one caller goes on to stop.
        if (messageId.isBlank() || stopped) return false
        stopped = true
        return true
    }
}
