// Stands in for the native Ogg Opus routines of libopus_codec (OggOpusNativeBridge's JNI methods):
// 20 ms Opus frames through OpusEncoder/OpusDecoder (themselves on Concentus), Ogg pages
// written by OggOpusWriter and read here.
package com.valvotor.codec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OggOpusNativeBridge.class)
public class ShadowOggOpusNativeBridge {

    @Implementation
    protected void nativePcmToOggOpus(short[] pcmData, int sampleRate, int channels, String outputOggPath, int bitrate) {
        try {
            Files.write(new File(outputOggPath).toPath(), nativePcmToOggOpusBytes(pcmData, sampleRate, channels, bitrate));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected byte[] nativePcmToOggOpusBytes(short[] pcmData, int sampleRate, int channels, int bitrate) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int frame = sampleRate / 50;
        try (OpusEncoder encoder = OpusEncoder.create(sampleRate, channels, OpusConfig.Application.VOIP, bitrate, 10);
             OggOpusWriter writer = new OggOpusWriter(out, 1, p -> OpusUtils.getPacketSamples(p, 48000))) {
            writer.writeHeaders(channels, 0, sampleRate, "opus-android-lib");
            for (int i = 0; i < pcmData.length; i += frame * channels) {
                short[] chunk = Arrays.copyOfRange(pcmData, i, i + frame * channels);
                writer.writeAudioPacket(encoder.encode(chunk, frame));
            }
        }
        return out.toByteArray();
    }

    @Implementation
    protected PCMData nativeOggOpusToPcmBytes(byte[] oggBytes) {
        Stream s = read(oggBytes);
        List<short[]> parts = new ArrayList<>();
        int total = 0;
        try (OpusDecoder decoder = OpusDecoder.create(s.sampleRate, s.channels)) {
            for (byte[] packet : s.audio) {
                short[] pcm = decoder.decode(packet);
                parts.add(pcm);
                total += pcm.length;
            }
        }
        short[] pcm = new short[total];
        int at = 0;
        for (short[] part : parts) {
            System.arraycopy(part, 0, pcm, at, part.length);
            at += part.length;
        }
        return new PCMData(pcm, s.sampleRate, s.channels, 16);
    }

    @Implementation
    protected OggOpusFileInfo nativeProbeOggOpus(String inputOggPath) {
        Stream s = read(readFile(inputOggPath));
        return new OggOpusFileInfo(s.sampleRate, s.channels, Math.max(0, s.lastGranule - s.preSkip) * 1000 / 48000);
    }

    @Implementation
    protected PCMData nativeOggOpusToPcm(String inputOggPath) {
        return nativeOggOpusToPcmBytes(readFile(inputOggPath));
    }

    private static byte[] readFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Stream {
        int sampleRate;
        int channels;
        int preSkip;
        long lastGranule;
        final List<byte[]> audio = new ArrayList<>();
    }

    private static Stream read(byte[] ogg) {
        Stream s = new Stream();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        int offset = 0;
        while (offset + 27 <= ogg.length) {
            if (ogg[offset] != 'O' || ogg[offset + 1] != 'g' || ogg[offset + 2] != 'g' || ogg[offset + 3] != 'S') {
                throw new IllegalArgumentException("invalid Ogg magic at offset " + offset);
            }
            long granule = 0;
            for (int i = 7; i >= 0; i--) granule = (granule << 8) | (ogg[offset + 6 + i] & 0xFF);
            if (granule >= 0) s.lastGranule = granule;
            int segments = ogg[offset + 26] & 0xFF;
            int data = offset + 27 + segments;
            for (int i = 0; i < segments; i++) {
                int size = ogg[offset + 27 + i] & 0xFF;
                if (data + size > ogg.length) throw new IllegalArgumentException("incomplete Ogg page");
                packet.write(ogg, data, size);
                data += size;
                if (size < 255) {
                    take(s, packet.toByteArray());
                    packet.reset();
                }
            }
            offset = data;
        }
        if (s.channels == 0) throw new IllegalArgumentException("missing OpusHead packet");
        return s;
    }

    private static void take(Stream s, byte[] p) {
        if (p.length == 0) return;
        String magic = p.length >= 8 ? new String(p, 0, 8, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
        if (magic.equals("OpusHead")) {
            s.channels = p[9] & 0xFF;
            s.preSkip = (p[10] & 0xFF) | (p[11] & 0xFF) << 8;
            s.sampleRate = (p[12] & 0xFF) | (p[13] & 0xFF) << 8 | (p[14] & 0xFF) << 16 | (p[15] & 0xFF) << 24;
        } else if (!magic.equals("OpusTags")) {
            s.audio.add(p);
        }
    }
}
