/*
 * Converts an AudioSetting into two forms: the AiAgent.AudioConfig protobuf message and a
 * StreamingRawOpusTranscoder for the same input. Both map the three Opus framings one-to-one. Both
 * treat a missing Opus setting as PACKET_PER_WRITE framing with packet size 0. The config differs
 * in one case: PCM is always length-prefixed.
 */
package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import android.util.Log
import com.peldenix.oa.contracts.common.AudioCodec
import com.peldenix.oa.contracts.common.AudioSetting
import com.peldenix.oa.contracts.common.OpusPacketFraming
import com.peldenix.oa.core.persistence.logging.AFLogger
import com.valvotor.codec.StreamingRawOpusTranscoder

internal object AudioSettingMapper {

    fun toAudioConfig(setting: AudioSetting): AiAgent.AudioConfig = setting.toAudioConfig()

    fun createTranscoder(setting: AudioSetting): StreamingRawOpusTranscoder {
        val opus = setting.opusSetting
        // The when is exhaustive over the three framings, so adding an enum value breaks
        // compilation here and in toAudioConfig.
        val framing = when (opus?.packetFraming ?: OpusPacketFraming.PACKET_PER_WRITE) {
            OpusPacketFraming.PACKET_PER_WRITE -> StreamingRawOpusTranscoder.InputFraming.PACKET_PER_WRITE
            OpusPacketFraming.LENGTH_PREFIXED -> StreamingRawOpusTranscoder.InputFraming.LENGTH_PREFIXED
            OpusPacketFraming.FIXED_SIZE -> StreamingRawOpusTranscoder.InputFraming.FIXED_SIZE
        }
        // Codec is not read here; the transcoder is built from sample rate, channel count and
        // framing alone.
        return StreamingRawOpusTranscoder.create(
            inputSampleRate = setting.sampleRate,
            inputChannels = setting.channelCount,
            inputFraming = framing,
            packetSize = opus?.packetSize ?: 0,
        )
    }

    fun logAudioProcessTiming(
        owner: String,
        messageId: String,
        mode: String,
        setting: AudioSetting,
        inputBytes: Int,
        outputPackets: Int,
        outputBytesProvider: () -> Int,
        elapsedMs: Long,
    ) {
        // Both logger flags must be on. outputBytesProvider is a lambda, so the byte count is only
        // computed when the line is actually logged.
        if (!AFLogger.isAudioProcessTimingEnabled()) return
        if (AFLogger.isPrintEnabled()) {
            Log.i(
                "OA",
                "audio process timing | owner=$owner, messageId=$messageId, mode=$mode, " +
                    "codec=${setting.codec}, sampleRate=${setting.sampleRate}, channelCount=${setting.channelCount}, " +
                    "inputBytes=$inputBytes, outputPackets=$outputPackets, outputBytes=${outputBytesProvider()}, elapsedMs=$elapsedMs",
            )
        }
    }
}

internal fun AudioSetting.toAudioConfig(): aiAgent.AiAgent.AudioConfig {
    val opus = opusSetting
    return aiAgent.AiAgent.AudioConfig.newBuilder()
        .setSampleRate(sampleRate)
        .setChannelCount(channelCount)
        .setBitDepth(bitDepth)
        .setPacketFraming(
            if (codec == AudioCodec.PCM) {
                AiAgent.PacketFraming.LENGTH_PREFIXED
            } else {
                when (opus?.packetFraming ?: OpusPacketFraming.PACKET_PER_WRITE) {
                    OpusPacketFraming.PACKET_PER_WRITE -> AiAgent.PacketFraming.PACKET_PER_WRITE
                    OpusPacketFraming.LENGTH_PREFIXED -> AiAgent.PacketFraming.LENGTH_PREFIXED
                    OpusPacketFraming.FIXED_SIZE -> AiAgent.PacketFraming.FIXED_SIZE
                }
            }
        )
        .setFixedSize(opus?.packetSize ?: 0)
        .build()
}
