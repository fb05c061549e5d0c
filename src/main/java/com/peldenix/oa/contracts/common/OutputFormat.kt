/*
 * Output formats with integer codes; unlike InputFormat, OPUS (11) is absent.
 */
package com.peldenix.oa.contracts.common

enum class OutputFormat(public val value: Int) {
    TEXT(0),
    PCM(10),
    OGG(12),
    WAV(14),
    PNG(20),
    JPEG(21),
}
