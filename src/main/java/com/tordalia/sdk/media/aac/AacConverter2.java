/*
 * Encodes a 16 kHz mono PCM file from outputDir into an AAC-LC file with its own framing, on a
 * background thread. start launches ConvertRunnable, which calls convert to pad the PCM file, open
 * both files, write HEADER and start MediaCodec. It then passes two zero blocks and the PCM data
 * to feed, which drops the first two encoded frames and writes each later frame after a 2-byte
 * length. Finally it appends TAILER, patches the header with the file length and the frame count,
 * releases everything and reports to the listener. The codec, streams and counters are instance
 * fields, so one instance handles one conversion at a time.
 */
package com.tordalia.sdk.media.aac;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.media.utils.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

public final class AacConverter2 {
    /**
     * Written at offset 0; bytes 1 to 5 are overwritten once encoding ends, and byte 0 and bytes 6
     * to 9 stay as given.
     */
    public final static byte[] HEADER = new byte[]{(byte) 0xb8, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x33, 0x18, 0x10};
    /**
     * Appended after the last frame and counted in the total length that is patched into the
     * header.
     */
    public final static byte[] TAILER = new byte[]{(byte) 0xff, (byte) 0xff};
    public final String outputDir;
    public OnAudioConvertListener listener;
    public boolean debug = true;
    public boolean verbose = false;
    public BufferedInputStream pcmStream = null;
    public RandomAccessFile aacFile = null;
    public MediaCodec codec = null;
    /**
     * Counts leading output frames that were dropped, stopping at 2; frameCount counts the frames
     * written after them. run and release both reset the two.
     */
    public int skippedFrames = 0;
    public int frameCount = 0;
    /**
     * Set when feed fails to write a frame, so run reports onError even if every later step
     * succeeds.
     */
    private boolean frameWriteFailed = false;

    public AacConverter2(Context context, String outputDir) {
        this.outputDir = outputDir;
        // Replaces the field defaults with RtkCore's flags at construction.
        this.debug = RtkCore.DEBUG;
        this.verbose = RtkCore.VDBG;
    }

    /**
     * Opens both files, writes HEADER and starts the codec. Returns false if either file fails to
     * open or codec creation throws IOException. A failed header write also returns false.
     */
    public final boolean convert(String fileName) {
        // For example, "rec" reads "rec.pcm" and writes "rec.aac", both in outputDir.
        String pcmName = fileName + ".pcm";
        String aacName = fileName + ".aac";

        if (debug) {
            ZLogger.v("convert: " + pcmName + " to " + aacName);
        }
        File file = new File(outputDir, pcmName);

        if (verbose) {
            ZLogger.v("appendZeroData");
        }
        // Appends 3277 zero bytes to the PCM file on disk before it is opened, so they are encoded
        // after the real samples, and every call makes the file longer.
        int size = 3277;
        byte[] emptyData = new byte[size];
        for (int i = 0; i < size; i++) {
            emptyData[i] = 0;
        }
        MediaUtils.INSTANCE.appendDataToFile(file, emptyData);

        pcmStream = MediaUtils.INSTANCE.openInputStream(outputDir, pcmName);
        if (pcmStream == null) {
            if (debug) {
                ZLogger.d("open pcm file: " + pcmName + " failed");
            }
            // Early returns leave whatever is already open to release(), which run calls on
            // failure.
            return false;
        }

        aacFile = MediaUtils.INSTANCE.createRandomAccessFile(outputDir, aacName, false);
        if (aacFile == null) {
            if (debug) {
                ZLogger.d("open aac file: " + aacName + " failed");
            }
            return false;
        }
        if (verbose) {
            ZLogger.v("convert " + pcmName + " to " + aacName);
        }
        try {
            if (verbose) {
                ZLogger.v("write header: " + aacFile.getFilePointer() + ", " + DataConverter.bytes2Hex(HEADER));
            }
            // Placeholder header at the start of the file; run later seeks back to byte 1 to fill
            // in the length and frame count.
            aacFile.write(HEADER, 0, 10);
        } catch (IOException e) {
            ZLogger.w(e.getMessage());
            ZLogger.w("file write error");
            return false;
        }

        try {
            int sampleRate = 16000;
            int channelCount = 1;

            // AAC-LC at 32 kbps for 16 kHz mono; the 100 KiB input limit is well above the
            // 2048-byte blocks that run passes in.
            codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            if (verbose) {
                ZLogger.v("mediaCodec create");
            }
            return true;
        } catch (IOException e) {
            ZLogger.w(e.toString());
        }
        return false;
    }

    /**
     * Always returns true, because the outcome arrives later through the listener on the worker
     * thread.
     */
    public boolean start(String fileName, OnAudioConvertListener listener) {
        this.listener = listener;
        new Thread(new ConvertRunnable(fileName)).start();
        return true;
    }

    /**
     * Waits with no timeout for an input buffer and queues the data with timestamp 0 and no flags.
     * It then waits up to 10 ms for the first output and takes further outputs without waiting. A
     * negative output index, such as try-again or format-changed, ends the loop.
     */
    public final synchronized void feed(byte[] data) {
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();

        int inputBufferId = codec.dequeueInputBuffer(-1);
        if (verbose) {
            ZLogger.v(String.format(Locale.US, "inputBufferIndex:%d (%d)%s",
                    inputBufferId, data.length, DataConverter.bytes2Hex(data)));
        }
        if (inputBufferId >= 0) {
            ByteBuffer inputbuffer = inputBuffers[inputBufferId];
            inputbuffer.clear();
            inputbuffer.limit(data.length);
            inputbuffer.put(data);
            codec.queueInputBuffer(inputBufferId, 0, data.length, 0, 0);
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 10000);
        while (outputBufferId >= 0) {
            int bytes = bufferInfo.size;
            if (verbose) {
                ZLogger.v("outputBufferIndex:" + outputBufferId + ", outBitsSize :" + bytes);
            }

            // Each record is a 2-byte big-endian length followed by the payload; a 300-byte frame,
            // for example, becomes 0x01 0x2C plus 300 bytes, 302 in all.
            byte[] dataRead = new byte[bytes + 2];
            ByteBuffer bytebuffer = outputBuffers[outputBufferId];
            bytebuffer.position(bufferInfo.offset);
            bytebuffer.limit(bufferInfo.offset + bytes);

            // 2-byte big-endian frame length prefix
            dataRead[0] = (byte) ((bytes >> 8) & 0xff);
            dataRead[1] = (byte) (bytes & 0xff);
            bytebuffer.get(dataRead, 2, bytes);
            bytebuffer.position(bufferInfo.offset);
            try {
                // The first two encoded frames are discarded and only later frames are written and
                // counted.
                if (skippedFrames == 2) {
                    if (verbose) {
                        ZLogger.v(String.format(Locale.US, "frame %d(%d): (%d) %s",
                                frameCount, aacFile.getFilePointer(), dataRead.length,
                                DataConverter.bytes2Hex(dataRead)));
                    }
                    aacFile.write(dataRead, 0, dataRead.length);
                    frameCount++;
                } else {
                    skippedFrames++;
                    if (verbose) {
                        ZLogger.v(String.format(Locale.US, "skip the frame: %d(%d): (%d) %s",
                                skippedFrames, aacFile.getFilePointer(), dataRead.length,
                                DataConverter.bytes2Hex(dataRead)));
                    }
                }
            } catch (IOException e) {
                ZLogger.w(e.toString());
                frameWriteFailed = true;
            }
            // The buffer goes back to the codec in every case, including after a failed write.
            codec.releaseOutputBuffer(outputBufferId, false);
            outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    public final void release() {
        if (debug) {
            ZLogger.d("release");
        }
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            if (pcmStream != null) {
                pcmStream.close();
            }
            if (aacFile != null) {
                aacFile.close();
            }
        } catch (Exception e) {
            ZLogger.w(e.toString());
        }
        // Counters are reset even if closing threw; the codec field is not nulled.
        frameCount = 0;
        skippedFrames = 0;
    }

    public interface OnAudioConvertListener {
        void onSuccess(String fileName);

        void onError();
    }

    public class ConvertRunnable implements Runnable {
        public final String fileName;

        public ConvertRunnable(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void run() {
            boolean success = false;
            if (!convert(fileName)) {
                release();
                if (listener != null) {
                    listener.onError();
                }
                return;
            }

            if (debug) {
                ZLogger.d("convert pcm to aac ...");
            }
            // Two zero-filled 2048-byte blocks are passed in before the file's data.
            int byteSize = 2048;
            byte[] dataRead = new byte[byteSize];
            for (int i = 0; i < byteSize; i++) {
                dataRead[i] = 0;
            }
            frameCount = 0;
            skippedFrames = 0;
            frameWriteFailed = false;
            for (int i = 0; i < 2; i++) {
                feed(dataRead);
            }
            try {
                int len;
                while ((len = pcmStream.read(dataRead)) != -1) {
                    // A short final read is copied so that feed, which uses data.length, gets
                    // exactly len bytes. Full reads pass the shared buffer, which feed has already
                    // copied into the codec before the next read overwrites it.
                    feed(len == byteSize ? dataRead : Arrays.copyOf(dataRead, len));
                }
                pcmStream.close();
                if (debug) {
                    ZLogger.v("write TAILER: " + aacFile.getFilePointer() + ", " + DataConverter.bytes2Hex(TAILER));
                }
                aacFile.write(TAILER, 0, 2);

                // Read after TAILER, so it covers header, frame records and tailer. Length goes
                // into 3 bytes and the count into 2, both big-endian: 70000 becomes 01 11 70 and
                // 300 frames become 01 2C.
                long totalLen = aacFile.length();
                int frameCount = AacConverter2.this.frameCount;
                byte[] aacHeader = new byte[]{
                        (byte) ((totalLen >> 16) & 0xff),
                        (byte) ((totalLen >> 8) & 0xff),
                        (byte) (totalLen & 0xff),
                        (byte) ((frameCount >> 8) & 0xff),
                        (byte) (frameCount & 0xff),
                };
                ZLogger.d(String.format(Locale.US, "totalLen=%d, frameNum=%d", totalLen, frameCount));

                if (debug) {
                    ZLogger.v("rewrite header: " + aacFile.getFilePointer() + ", " + DataConverter.bytes2Hex(aacHeader));
                }
                // Seeking to 1 keeps HEADER's first byte and replaces bytes 1 to 5.
                aacFile.seek(1);
                aacFile.write(aacHeader, 0, 5);
                aacFile.close();
                // Success also requires that no frame write failed inside feed.
                success = !frameWriteFailed;
            } catch (IOException e) {
                ZLogger.w(e.toString());
            }
            // Stops the codec; closing the PCM stream and AAC file again on the success path does
            // no harm, since both are already closed.
            release();
            if (success) {
                if (listener != null) {
                    listener.onSuccess(fileName);
                }
            } else {
                if (listener != null) {
                    listener.onError();
                }
            }
        }
    }
}
