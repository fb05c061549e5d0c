package com.peldenix.oa.contracts.common

/**
 * Codes match the service's message types: 0 text, 10s audio, 20s image.
 */
enum class InputType(public val value: Int) {
    TEXT_BLOCK_BYTES(0),
    AUDIO_STREAM_BYTES(10),
    AUDIO_FILE_BYTES(11),
    AUDIO_FILE_URL(12),
    IMG_FILE_BYTES(20),
    IMG_FILE_URL(21),
}
