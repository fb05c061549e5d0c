/*
 * IllegalArgumentException subtype raised when the decoded WAV would exceed the requested limit.
 */
package com.valvotor.codec

internal class OggOpusOutputTooLargeException(
    message: String,
) : IllegalArgumentException(message)
