/*
 * An exception that adds an optional integer code, null by default, to its message and cause.
 */
package com.peldenix.oa.ffmpeg

public class OAFFmpegException(
    message: String,
    public val code: Int? = null,
    cause: Throwable? = null,
) : Exception(message, cause)
