/*
 * Holds one JSON message of the ASR socket as Gson maps it: status code and message, request id,
 * recognized text with its definite flag and indexes, and optional speaker, translation and TTS
 * parts. Keys missing from the JSON leave fields at their defaults.
 */
package com.pellanex.sdk.core.asr

import com.google.gson.annotations.SerializedName

/**
 * A message of the ASR socket.
 */
class AsrRes {
    var code: Int? = null
    var msg: String? = null
    var requestId: String? = null
    var textResult: String? = null
    /**
     * The JSON key is "definite", without the is prefix; lastPackage below works the same way.
     */
    @SerializedName("definite")
    var isDefinite: Boolean? = null
    var definiteIndex: Int? = null
    var sequence: Int? = null
    @SerializedName("lastPackage")
    var isLastPackage: Boolean = false
    var source: String? = null
    var detectedLanguage: String? = null
    var speakerResult: List<SpeakerResultDTO>? = null
    var translateResult: TranslateResultDTO? = null
    var ttsResult: TtsResultDTO? = null

    class TranslateResultDTO {
        var text: String? = null
        @SerializedName("definite")
        var isDefinite: Boolean? = null
        var definiteIndex: Int? = null
    }

    class TtsResultDTO {
        var streamPiece: String? = null
        var translateIndex: Int? = null
    }

    class SpeakerResultDTO {
        var definiteIndex: Number = 0
        var featureFingerprint: String? = null
        var speakerId: String? = null
    }
}
