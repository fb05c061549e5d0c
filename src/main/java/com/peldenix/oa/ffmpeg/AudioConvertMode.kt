/*
 * Holds either just an output format (Copy) or full output settings (Transcode).
 */
package com.peldenix.oa.ffmpeg

public sealed class AudioConvertMode {
    public data class Copy(val output: AudioOutputFormat) : AudioConvertMode()
    public data class Transcode(val settings: AudioOutputSettings) : AudioConvertMode()
}
