/*
 * Input formats with integer codes; PCM and OPUS match AudioCodec's values.
 */
package com.peldenix.oa.contracts.common

enum class InputFormat(public val value: Int) {
    TEXT(0),
    PCM(10),
    OPUS(11),
    OGG(12),
    WAV(14),
    PNG(20),
    JPEG(21),
}
