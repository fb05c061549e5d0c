/*
 * Byte order of the length field that comes before each packet in length-prefixed raw Opus.
 */
package com.peldenix.oa.ffmpeg

enum class RawOpusLengthFieldEndian {
    LITTLE,
    BIG,
}
