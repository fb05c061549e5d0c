/*
 * Writes 3000 bytes of PCM once, then converts the file for two formats, 22050 Hz stereo and 8000
 * Hz mono. Each conversion uses a WavConverter set up through its setters and prepare, and the
 * test reads back the little-endian WAV header fields and the sample bytes that follow.
 */
package com.tordalia.sdk.media.wav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WavConverterTest {
    /** A PCM file becomes a WAV file: 44-byte header with the asked rate, channels and data sizes, then the samples unchanged. */
    @Test
    public void pcmFileGetsWavHeader() throws Exception {
        File dir = Files.createTempDirectory("wav").toFile();
        byte[] pcm = new byte[3000];
        // The bytes cycle through 0 to 255, so any shift or drop in the copied data shows in the
        // final array comparison.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) i;
        Files.write(new File(dir, "voice.pcm").toPath(), pcm);

        for (int[] format : new int[][] {{22050, 2}, {8000, 1}}) {
            WavConverter converter = new WavConverter(new WavHeader.Builder().numChannels(format[1]).sampleRate(format[0]).build());
            converter.setDir(dir.getPath());
            converter.setFileName("voice.pcm");
            converter.setOutputFileName("voice.wav");
            converter.prepare();
            converter.convertToWav();

            byte[] wav = Files.readAllBytes(new File(dir, "voice.wav").toPath());
            ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
            // The RIFF size leaves out the first 8 bytes: 44 + 3000 - 8 = 3036.
            assertEquals(44 + 3000 - 8, header.getInt(4));
            assertEquals(format[1], header.getShort(22));
            assertEquals(format[0], header.getInt(24));
            // The byte rate assumes 16-bit samples: for 22050 Hz stereo it is 22050 * 2 * 2 =
            // 88200, and the block align at offset 32 is 2 * 2 = 4.
            assertEquals(format[0] * format[1] * 2, header.getInt(28));
            assertEquals(format[1] * 2, header.getShort(32));
            assertEquals(3000, header.getInt(40));
            assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
        }
    }
}
