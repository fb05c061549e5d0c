/*
 * Tests OpusDecoder on the MediaDecoder path. watchVoice uses Concentus to encode a 300 Hz tone
 * into fixed 40-byte Opus packets of 320 samples. The decoder is started with parameters naming
 * the source and destination files, fed the bytes and stopped. The file handed to onCompleted is
 * then read back as 16-bit PCM. A second test feeds one packet that cannot be decoded and expects
 * onError without onCompleted.
 */
package com.tordalia.sdk.media.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordalia.sdk.media.MediaDecoder;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpusDecoderTest {
    /** The watch's voice message: 40-byte Opus packets, 20 ms each at 16 kHz mono, as the watch sends them. */
    private static byte[] watchVoice(int packets) throws Exception {
        OpusEncoder encoder = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        // A constant 16 kbit/s over 20 ms gives 16000 × 0.02 / 8 = 40 bytes per packet, which the
        // assertion below requires.
        encoder.setBitrate(16000);
        encoder.setUseVBR(false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        short[] frame = new short[320];
        // The 4000-byte output buffer only caps the packet size and is far above the 40 bytes each
        // packet takes.
        byte[] packet = new byte[4000];
        for (int p = 0; p < packets; p++) {
            // The sample index continues across packets (p * 320 + i), so the tone runs without a
            // jump in phase at an amplitude of 6000.
            for (int i = 0; i < frame.length; i++) frame[i] = (short) (6000 * Math.sin(2 * Math.PI * 300 * (p * 320 + i) / 16000.0));
            int len = encoder.encode(frame, 0, 320, packet, 0, packet.length);
            assertEquals(40, len);
            out.write(packet, 0, len);
        }
        return out.toByteArray();
    }

    /** The app's watch-voice path: start with the saved file's parameters, decode the bytes, stop, read the PCM file. */
    @Test
    public void watchOpusBecomesSixteenKilohertzPcmFile() throws Exception {
        File dir = Files.createTempDirectory("chat").toFile();
        byte[] voice = watchVoice(50);
        Files.write(new File(dir, "tempOpusVoice.opus").toPath(), voice);
        // A one-element array lets the anonymous callback hand the completed path back to the
        // test.
        String[] completed = new String[1];
        MediaDecoder.DecoderParameters parameters = new MediaDecoder.DecoderParameters.Builder()
            .srcFile(dir.getPath(), "tempOpusVoice.opus").destFile(dir.getPath(), "tempPcmVoice.pcm")
            .sampleRate(16000).channels(1)
            .callback(new MediaDecoder.Callback() {
                @Override
                public void onCompleted(String destDir, String destFile) {
                    completed[0] = destDir + "/" + destFile;
                }
            }).build();

        OpusDecoder decoder = new OpusDecoder();
        // start must accept the parameters before any bytes are passed to decode.
        assertTrue(decoder.start(parameters));
        decoder.decode(voice);
        decoder.stop();

        byte[] pcm = Files.readAllBytes(new File(completed[0]).toPath());
        // 50 packets × 320 samples make 16000 samples, one second at 16 kHz, and 2 bytes each give
        // 32000 bytes.
        assertEquals(16000 * 2, pcm.length);
        long energy = 0;
        // Rebuilds each little-endian sample, masking the low byte and sign-extending the high
        // one; a mean absolute level above 1000 shows the tone survived rather than silence, since
        // a sine of amplitude 6000 averages about 3820.
        for (int i = 0; i < pcm.length; i += 2) energy += Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8)));
        assertTrue(energy / 16000 > 1000);
    }

    /** Undecodable bytes end the job with onError and no completion. */
    @Test
    public void brokenPacketReportsError() throws Exception {
        File dir = Files.createTempDirectory("chat").toFile();
        // events[0] records onError and events[1] records onCompleted.
        boolean[] events = new boolean[2];
        OpusDecoder decoder = new OpusDecoder();
        decoder.start(new MediaDecoder.DecoderParameters.Builder()
            .srcFile(dir.getPath(), "in.opus").destFile(dir.getPath(), "out.pcm").sampleRate(16000).channels(1)
            .callback(new MediaDecoder.Callback() {
                @Override
                public void onError() {
                    events[0] = true;
                }

                @Override
                public void onCompleted(String destDir, String destFile) {
                    events[1] = true;
                }
            }).build());
        byte[] broken = new byte[40];
        // A 40-byte packet that begins with two 0xFF bytes is used as input the decoder must
        // reject.
        broken[0] = (byte) 0xFF;
        broken[1] = (byte) 0xFF;
        decoder.decode(broken);
        decoder.stop();
        assertTrue(events[0]);
        assertEquals(false, events[1]);
    }
}
