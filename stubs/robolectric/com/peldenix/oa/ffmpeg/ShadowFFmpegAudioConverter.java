// Stands in for the native FFmpeg run of libmedia-handle behind FFmpegAudioConverter (the command
// built by AudioCmdBuilder and handed to FFmpegCmd's JNI method). The app's command strings are
// blank, so the stand-in takes the paths and target format the converter was given and converts
// through the codec library: WAV to Ogg Opus, Ogg Opus to WAV, and same type to same type as a
// copy; any other pair fails as a failed command would.
package com.peldenix.oa.ffmpeg;

import com.peldenix.oa.ffmpeg.obfuscated.AudioCmdBuilder;
import com.valvotor.codec.OggOpusFileConverter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FFmpegAudioConverter.class)
public class ShadowFFmpegAudioConverter {

    @Implementation
    protected static boolean executeSyncConversion(String inputPath, String outputPath, AudioFormat format,
            AudioBitrate bitrate, Integer sampleRate, Integer channels, boolean isNewDerivation) {
        try {
            // The converter's own argument checks still apply.
            AudioCmdBuilder.buildConvertArgs(inputPath, outputPath, format, bitrate, sampleRate, channels, isNewDerivation);
        } catch (IllegalArgumentException e) {
            return false;
        }
        File input = new File(inputPath);
        File output = new File(outputPath);
        if (!input.isFile()) return false;
        if (output.getParentFile() != null) output.getParentFile().mkdirs();
        String from = extension(inputPath);
        String to = format.getExtension();
        try {
            boolean done;
            if (from.equals(to)) {
                Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
                done = true;
            } else if (from.equals("wav") && to.equals("ogg")) {
                done = OggOpusFileConverter.wavToOggOpusWithFilePath(inputPath, outputPath);
            } else if (from.equals("ogg") && to.equals("wav")) {
                done = OggOpusFileConverter.oggToWavWithFilePath(inputPath, outputPath);
            } else {
                done = false;
            }
            return done && output.length() > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
