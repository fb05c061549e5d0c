/*
 * Models a file transcription task result: status, identifiers, full text, summary and timed
 * pieces. Gson maps the top-level fields by their serialized names. Each piece's speaker instead
 * comes from its Deserializer, which applies only when registered with Gson for AudioPiece.
 */
package com.pellanex.sdk.core.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class FileTaskResult(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("taskId") val taskId: String,
    @SerializedName("requestId") val requestId: String,
    @SerializedName("text") val text: String,
    @SerializedName("summary") val summary: String,
    @SerializedName("pieces") val pieces: List<AudioPiece>
) {

    data class AudioPiece(
        @SerializedName("text") val text: String,
        @SerializedName("start_time") val startTime: Long,
        @SerializedName("end_time") val endTime: Long,
        @Transient val speaker: Int = -1
    ) {
        // Reads the speaker from the nested "additions" object, which default Gson mapping skips.
        class Deserializer : JsonDeserializer<AudioPiece> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): AudioPiece {
                val obj = json.asJsonObject
                val text = obj.get("text").asString
                val start = obj.get("start_time").asLong
                val end = obj.get("end_time").asLong
                // A piece without "additions" or without its "speaker" gives a null lookup, so the
                // call throws instead of using -1.
                val additions = obj.getAsJsonObject("additions")
                val speaker = additions.get("speaker").asInt
                return AudioPiece(text, start, end, speaker)
            }
        }
    }
}
