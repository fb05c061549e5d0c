/*
 * Exercises the Opus classes in both directions: streaming PCM to raw packets and back, and PCM
 * files to .ogg and .ogg to WAV. It also decodes a chunked Ogg stream resampled from 48 kHz to 16
 * kHz, rebuilds Ogg pages so packets span pages, and feeds a length-prefixed stream that ends on a
 * partial header. The helpers make a sine tone, measure its RMS level and turn little-endian bytes
 * back into samples. Each test checks lengths or durations and that the decoded signal keeps most
 * of its level.
 */
package com.valvotor.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpusCodecTest {
    private static short[] tone(int sampleRate, int ms) {
        return tone(sampleRate, ms, 440);
    }

    private static short[] tone(int sampleRate, int ms, int hz) {
        // The sample count is rate times milliseconds over 1000, e.g. 16000 * 1000 / 1000 = 16000;
        // an amplitude of 8000 stays within short range.
        short[] pcm = new short[sampleRate * ms / 1000];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / sampleRate));
        return pcm;
    }

    private static double rms(short[] pcm) {
        double sum = 0;
        for (short s : pcm) sum += (double) s * s;
        // A full sine of amplitude 8000 has an RMS of about 8000 / √2 ≈ 5657, so the tests'
        // threshold of 3000 leaves room for codec loss; an empty array gives NaN from 0 / 0.
        return Math.sqrt(sum / pcm.length);
    }

    private static short[] toShorts(byte[] le) {
        // Halving the length drops an odd trailing byte.
        short[] out = new short[le.length / 2];
        for (int i = 0; i < out.length; i++) out[i] = (short) ((le[2 * i] & 0xFF) | (le[2 * i + 1] << 8));
        return out;
    }

    /** Microphone PCM to Opus packets and the packets back to PCM, as the agent's speech path streams them. */
    @Test
    public void pcmStreamsToOpusPacketsAndBack() {
        byte[] pcm = OpusFileUtils.shortArrayToPcmBytes(tone(16000, 1000));
        StreamingPcmOpusEncoder encoder = StreamingPcmOpusEncoder.create(16000, 1, 64000, 20.0);
        List<byte[]> packets = encoder.write(pcm, 0, pcm.length);
        packets.addAll(encoder.flush(true));
        // 16000 samples in 20 ms frames of 320 samples make 50 packets, counting any that the
        // flush adds.
        assertEquals(50, packets.size());

        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        long[] lastMs = {0};
        RawOpusStreamDecoder decoder = RawOpusStreamDecoder.create(16000, 1, RawOpusStreamDecoder.InputFraming.PACKET_PER_WRITE,
            (bytes, ms) -> { decoded.write(bytes, 0, bytes.length); lastMs[0] = ms; return Unit.INSTANCE; });
        for (byte[] p : packets) decoder.feed(p);
        assertEquals(1000, decoder.end().getTotalDurationMs());
        assertEquals(1000, lastMs[0]);
        assertTrue(rms(toShorts(decoded.toByteArray())) > 3000);
    }

    /** PCM to an .ogg file and back to WAV, through the converter the agent's file upload uses. */
    @Test
    public void pcmFileConvertsToOggAndOggToWav() throws Exception {
        File dir = Files.createTempDirectory("opus").toFile();
        File pcm = new File(dir, "in.pcm");
        Files.write(pcm.toPath(), OpusFileUtils.shortArrayToPcmBytes(tone(16000, 500)));
        File ogg = new File(dir, "out.ogg");
        assertTrue(OggOpusFileConverter.pcmToOggOpusWithFilePath(pcm.getPath(), ogg.getPath(), 16000, 1, 32000));
        assertEquals(new OggOpusFileInfo(16000, 1, 500), OggOpusFileConverter.probe(ogg.getPath()));

        PCMData wav = OpusFileUtils.parseWavBytes(OggOpusFileConverter.oggToWavWithFileBytes(Files.readAllBytes(ogg.toPath())));
        assertEquals(16000, wav.getSampleRate());
        // 500 ms at 16 kHz mono is 8000 samples.
        assertEquals(8000, wav.getData().length);
        assertTrue(rms(wav.getData()) > 3000);
    }

    /**
     * An Ogg stream from a 48 kHz source that arrives in small pieces is decoded page by page to
     * 16 kHz, and end reports its length. At 16 kbit/s the packets are hybrid (SILK + CELT).
     */
    @Test
    public void oggStreamDecodesAcrossPieces() throws Exception {
        for (int hz : new int[] {440, 1000}) {
            byte[] ogg = OggOpusFileConverter.pcmToOggOpusWithFileBytes(tone(48000, 200, hz), 48000, 1, 16000);
            ByteArrayOutputStream decoded = new ByteArrayOutputStream();
            long[] completedMs = {-1};
            OggOpusStreamDecoder decoder = OggOpusStreamDecoder.createWithProgressCallbacks(16000, 1,
                (bytes, ms) -> { decoded.write(bytes, 0, bytes.length); return Unit.INSTANCE; },
                ms -> { completedMs[0] = ms; return Unit.INSTANCE; });
            for (int i = 0; i < ogg.length; i += 100) decoder.feed(java.util.Arrays.copyOfRange(ogg, i, Math.min(ogg.length, i + 100)));
            decoder.end();
            assertEquals(200, completedMs[0]);
            short[] pcm = toShorts(decoded.toByteArray());
            // 200 ms decoded at 16 kHz gives 3200 samples, whatever the 48 kHz source rate.
            assertEquals(3200, pcm.length);
            // The last 100 ms cross zero twice per period.
            int crossings = 0;
            for (int i = 1601; i < pcm.length; i++) if ((pcm[i - 1] < 0) != (pcm[i] < 0)) crossings++;
            // A tone at hz crosses zero 2 * hz times a second, so hz / 5 times in 100 ms: 88 for
            // 440 Hz with a tolerance of 8, and 200 for 1000 Hz with a tolerance of 20.
            assertEquals(hz / 5, crossings, hz / 50);
            assertTrue(rms(java.util.Arrays.copyOfRange(pcm, 1600, 3200)) > 3000);
        }
    }

    /** An Ogg file whose packets run on across pages decodes in full with the Kotlin decoder. */
    @Test
    public void oggPacketsSpanningPagesDecode() throws Exception {
        byte[] ogg = OggOpusFileConverter.pcmToOggOpusWithFileBytes(tone(16000, 200), 16000, 1, 128000);
        // Each lacing value goes on a page of its own, so every packet of 255 bytes or more spans pages.
        ByteArrayOutputStream paged = new ByteArrayOutputStream();
        // An Ogg page header has 27 fixed bytes, with byte 26 holding the segment count, then one
        // lacing value per segment, then the segment data. The variable data starts past the
        // table, and the outer loop resumes at the next page once every segment has been copied.
        for (int page = 0, data; page < ogg.length; page = data) {
            int segments = ogg[page + 26] & 0xFF;
            data = page + 27 + segments;
            for (int i = 0; i < segments; i++) {
                int size = ogg[page + 27 + i] & 0xFF;
                paged.write(ogg, page, 5);
                // Byte 5 is the header-type flag. A segment that follows a lacing value of 255
                // continues a packet, so its page gets flag 1; otherwise the original flag is
                // kept. ogg[page + 26 + i] is the previous lacing value because the table starts
                // at byte 27.
                paged.write(i > 0 && ogg[page + 26 + i] == (byte) 255 ? 1 : ogg[page + 5]);
                // Bytes 6 to 25 (granule position, serial number, page sequence and checksum) are
                // copied unchanged.
                paged.write(ogg, page + 6, 20);
                paged.write(1);
                paged.write(size);
                paged.write(ogg, data, size);
                data += size;
            }
        }
        // 200 ms at 16 kHz is 3200 samples of 2 bytes each.
        assertEquals(3200 * 2, OggOpusDecoder.decodeOggOpusToPcm(paged.toByteArray()).length);
    }

    /** Length-prefixed input keeps an incomplete trailing packet out and says so at the end. */
    @Test
    public void lengthPrefixedStreamReportsIncompleteTail() {
        StreamingRawOpusTranscoder framer = StreamingRawOpusTranscoder.create(16000, 1, 64000,
            StreamingRawOpusTranscoder.InputFraming.LENGTH_PREFIXED, 0);
        StreamingPcmOpusEncoder encoder = StreamingPcmOpusEncoder.create(16000, 1, 64000, 20.0);
        byte[] pcm = OpusFileUtils.shortArrayToPcmBytes(tone(16000, 20));
        byte[] packet = encoder.write(pcm, 0, pcm.length).get(0);
        // A two-byte big-endian length, then the packet, then one extra zero byte that cannot form
        // a complete next header.
        byte[] framed = new byte[packet.length + 3];
        framed[0] = (byte) (packet.length >> 8);
        framed[1] = (byte) packet.length;
        System.arraycopy(packet, 0, framed, 2, packet.length);
        // One item comes out for the one complete frame; the lone trailing byte makes none.
        assertEquals(1, framer.feed(framed).size());

        RawOpusStreamDecoder decoder = RawOpusStreamDecoder.create(16000, 1, RawOpusStreamDecoder.InputFraming.LENGTH_PREFIXED,
            (bytes, ms) -> Unit.INSTANCE);
        decoder.feed(framed);
        RawOpusStreamDecoder.EndResult end = decoder.end();
        assertEquals(1, end.getDiscardedTrailingBytes());
        assertEquals("incomplete_length_header", end.getDiscardReason());
    }
}
