/*
 * Lists PCM sample encodings; signed integer is the only value and the only one the conversion
 * accepts.
 */
package com.peldenix.oa.ffmpeg

enum class PCMSampleFormat {
    SIGNED_INTEGER,
}
