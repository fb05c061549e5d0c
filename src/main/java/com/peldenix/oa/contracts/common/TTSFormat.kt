/*
 * Lists the audio formats for speech output, each carrying a numeric value.
 */
package com.peldenix.oa.contracts.common

enum class TTSFormat(val value: Int) {
    OGG(12),
    WAV(14)
}
