/*
 * Enumerates the two audio codecs, each tagged with an integer code.
 */
package com.peldenix.oa.contracts.common

enum class AudioCodec(val value: Int) {
    PCM(10),
    OPUS(11)
}
