/*
 * Writes a WAV file as a 44-byte header followed by the PCM bytes copied unchanged. The header
 * sizes come from the PCM file's length, which is read before copying. Bits per sample are fixed
 * at 16, while rate and channels come from the constructor.
 */
package com.pellanex.sdk.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps raw PCM (16 kHz, mono, 16 bit) in a WAV header.
 */
public class PcmToWavUtil {
    private final int sampleRate;
    private final int channels;

    public PcmToWavUtil() {
        this(16000, 1);
    }

    public PcmToWavUtil(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public void pcmToWav(String pcmPath, String wavPath) throws IOException {
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(pcmPath);
             FileOutputStream out = new FileOutputStream(wavPath)) {
            long audioLen = in.getChannel().size();
            // dataLen is the RIFF chunk size, the file length minus 8, which is the audio length
            // plus 36 header bytes; byteRate for 16000 Hz mono is 2 * 16000 * 1 = 32000.
            writeWaveFileHeader(out, audioLen, audioLen + 36, sampleRate, channels, 2L * sampleRate * channels);
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void writeWaveFileHeader(FileOutputStream out, long audioLen, long dataLen, int rate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R'; header[1] = 'I'; header[2] = 'F'; header[3] = 'F';
        putInt(header, 4, (int) dataLen);
        header[8] = 'W'; header[9] = 'A'; header[10] = 'V'; header[11] = 'E';
        header[12] = 'f'; header[13] = 'm'; header[14] = 't'; header[15] = ' ';
        putInt(header, 16, 16);
        // Format code 1 means uncompressed PCM.
        header[20] = 1;
        header[22] = (byte) channels;
        putInt(header, 24, rate);
        putInt(header, 28, (int) byteRate);
        // Block align is the bytes per sample frame: 2 per channel at 16 bits.
        header[32] = (byte) (2 * channels);
        header[34] = 16;
        header[36] = 'd'; header[37] = 'a'; header[38] = 't'; header[39] = 'a';
        putInt(header, 40, (int) audioLen);
        out.write(header, 0, 44);
    }

    private static void putInt(byte[] b, int offset, int value) {
        // Written little-endian, as WAV requires, so 16000 (0x3E80) is stored as 80 3E 00 00.
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
