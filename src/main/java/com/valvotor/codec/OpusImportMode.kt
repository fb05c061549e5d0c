package com.valvotor.codec

/**
 * How packets are delimited in a raw Opus input.
 */
sealed class OpusImportMode {
    /**
     * Each packet carries a 2-byte length prefix; the byte order (little-endian, as this library
     * writes it, or big-endian) is taken from the one that splits the whole input exactly.
     */
    object Auto : OpusImportMode()
}
