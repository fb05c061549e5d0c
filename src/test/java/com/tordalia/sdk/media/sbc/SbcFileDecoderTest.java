/*
 * Builds a second-long sine tone as 16-bit little-endian PCM, encodes it to an SBC file with
 * RtkMediaCodec, and checks the file's frame count and header bytes. It then decodes the file with
 * SbcFileDecoder and compares the result with the input by energy. The loop runs the whole round
 * trip once for 440 Hz and once for 1000 Hz. Both passes reuse the same file names in one
 * temporary directory, so each pass overwrites the last.
 */
package com.tordalia.sdk.media.sbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordalia.sdk.media.MediaDecoder;
import com.tordalia.sdk.media.RtkMediaCodec;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SbcFileDecoderTest {
    /** A second of 16 kHz PCM encoded to an SBC file (bitpool 35) and the file decoded back to PCM. */
    @Test
    public void sbcFileDecodesToThePcmItWasMadeFrom() throws Exception {
        File dir = Files.createTempDirectory("sbc").toFile();
        for (int hz : new int[] {440, 1000}) {
            // 16000 samples of 2 bytes each; an amplitude of 8000 keeps every value well inside
            // the signed 16-bit range.
            byte[] pcm = new byte[32000];
            for (int i = 0; i < 16000; i++) {
                int v = (int) (8000 * Math.sin(2 * Math.PI * hz * i / 16000));
                pcm[2 * i] = (byte) v;
                pcm[2 * i + 1] = (byte) (v >> 8);
            }
            File source = new File(dir, "voice.pcm");
            Files.write(source.toPath(), pcm);
            new RtkMediaCodec().encodeSbcFile(source, new File(dir, "voice.sbc"), (byte) 35, 11, null);
            byte[] sbc = Files.readAllBytes(new File(dir, "voice.sbc").toPath());
            // 125 frames of 128 samples, 78 bytes each: sync, 16 kHz mono 16 blocks 8 subbands, bitpool.
            assertEquals(125 * 78, sbc.length);
            assertEquals(0x9C31, (sbc[0] & 0xFF) << 8 | sbc[1] & 0xFF);
            assertEquals(35, sbc[2]);

            String[] completed = new String[1];
            assertTrue(new SbcFileDecoder().start(new MediaDecoder.DecoderParameters.Builder()
                .srcFile(dir.getPath(), "voice.sbc").destFile(dir.getPath(), "decoded.pcm")
                .callback(new MediaDecoder.Callback() {
                    @Override
                    public void onCompleted(String destDir, String destFile) {
                        completed[0] = destDir + "/" + destFile;
                    }
                }).build()));
            // Reading completed[0] straight after start needs onCompleted to have run by the time
            // start returned, or the path is still null.
            byte[] decoded = Files.readAllBytes(new File(completed[0]).toPath());
            assertEquals(pcm.length, decoded.length);
            double signal = 0, noise = 0;
            for (int i = 0; i < pcm.length; i += 2) {
                short in = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
                short out = (short) ((decoded[i] & 0xFF) | (decoded[i + 1] << 8));
                signal += (double) in * in;
                noise += (double) (in - out) * (in - out);
            }
            // Signal energy must exceed 100 times the error energy, which is a signal-to-noise
            // ratio above 20 dB.
            assertTrue(signal > 100 * noise);
        }
    }
}
