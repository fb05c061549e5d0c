package com.valvotor.codec

/**
 * code is the native error code, 0 when there is none.
 */
class OpusException @JvmOverloads constructor(
    message: String,
    val code: Int = 0
) : Exception(message)
