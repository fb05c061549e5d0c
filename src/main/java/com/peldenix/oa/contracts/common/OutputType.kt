/*
 * Output payload kinds; codes fall in ranges: text below 10, audio 10–11, images 20–21, plus
 * AGENT_READY at 105.
 */
package com.peldenix.oa.contracts.common

enum class OutputType(public val value: Int) {
    TEXT_BLOCK_BYTES(0),
    TEXT_STREAM_BYTES(1),
    TEXT_STATIC_STREAM_BYTES(2),
    TEXT_LID(9),
    AUDIO_STREAM_BYTES(10),
    AUDIO_FILE_BYTES(11),
    IMG_FILE_BYTES(20),
    IMG_FILE_URL(21),
    AGENT_READY(105),
    ;
}
