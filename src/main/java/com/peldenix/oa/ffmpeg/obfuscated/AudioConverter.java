/*
 * Defines the audio file operations. Conversion, plain or with bitrate, sample-rate and channel
 * options, returns FFmpegOperationResult. Trimming between start and end seconds reports only
 * success as a boolean.
 */
package com.peldenix.oa.ffmpeg.obfuscated;

import com.peldenix.oa.ffmpeg.AudioFormat;
import com.peldenix.oa.ffmpeg.FFmpegOperationResult;

import java.io.File;

public interface AudioConverter {
    FFmpegOperationResult convert(
            File inputFile,
            File outputFile,
            AudioFormat targetFormat
    );
    boolean trim(
            File inputFile,
            File outputFile,
            int startSec,
            int endSec
    );
    FFmpegOperationResult convertWithOptions(
            File inputFile,
            File outputFile,
            AudioFormat targetFormat,
            Integer customBitrate,
            Integer sampleRate,
            Integer channels
    );
}
