/*
 * Builds a text-to-speech request as three nested JSON objects: user, audio settings and request
 * details. Each field is serialized under its snake_case key.
 */
package com.pellanex.sdk.core.model

import com.google.gson.annotations.SerializedName

data class TextToSpeechRequestBean(
    @SerializedName("user") val user: User,
    @SerializedName("audio") val audio: Audio,
    @SerializedName("request") val request: Request
) {
    data class User(
        @SerializedName("uid") val uid: String
    )

    /**
     * speedRatio and rate go out as JSON numbers; voiceType and encoding go out as unchecked
     * strings.
     */
    data class Audio(
        @SerializedName("voice_type") val voiceType: String,
        @SerializedName("encoding") val encoding: String,
        @SerializedName("speed_ratio") val speedRatio: Float,
        @SerializedName("rate") val rate: Int,
    )

    data class Request(
        @SerializedName("reqid") val reqid: String,
        @SerializedName("text") val text: String,
        @SerializedName("operation") val operation: String,
    )
}
