/*
 * Two-value enum naming little-endian and big-endian byte order.
 */
package com.peldenix.oa.ffmpeg.obfuscated;

public enum ByteOrder2 {
    LITTLE,
    BIG
}
