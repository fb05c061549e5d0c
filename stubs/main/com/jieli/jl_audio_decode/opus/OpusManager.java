package com.jieli.jl_audio_decode.opus;

import com.jieli.jl_audio_decode.callback.OnStateCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.valvotor.codec.RawOpusStreamDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the watch chip vendor's Opus file decoder: the watch records voice as raw Opus
 * packets of a fixed 40 bytes (16 kHz, mono, 20 ms); decodeFile turns such a file into 16-bit
 * little-endian PCM on a worker thread, through the project's own Opus decoder, and reports
 * start, completion (output path) or error.
 */
public class OpusManager {
    public static final int PACKET_BYTES = 40;
    public static final int ERROR_IO = 1;
    public static final int ERROR_DECODE = 2;
    private volatile boolean released;

    public OpusManager() throws OpusException {
    }

    public void decodeFile(final String inFilePath, final String outFilePath, final OnStateCallback callback) {
        new Thread(() -> {
            callback.onStart();
            File in = new File(inFilePath);
            if (!in.isFile()) {
                callback.onError(ERROR_IO, "no such file " + inFilePath);
                return;
            }
            try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(outFilePath)) {
                IOException[] writeError = new IOException[1];
                try (RawOpusStreamDecoder decoder = RawOpusStreamDecoder.create(16000, 1,
                        RawOpusStreamDecoder.InputFraming.FIXED_SIZE, PACKET_BYTES, (pcm, time) -> {
                            try {
                                output.write(pcm);
                            } catch (IOException e) {
                                writeError[0] = e;
                            }
                            return kotlin.Unit.INSTANCE;
                        })) {
                    byte[] buffer = new byte[PACKET_BYTES * 32];
                    int read;
                    while (!released && (read = input.read(buffer)) > 0) {
                        byte[] chunk = new byte[read];
                        System.arraycopy(buffer, 0, chunk, 0, read);
                        decoder.feed(chunk);
                    }
                    decoder.end();
                }
                if (writeError[0] != null) {
                    throw writeError[0];
                }
            } catch (IOException e) {
                callback.onError(ERROR_IO, String.valueOf(e.getMessage()));
                return;
            } catch (RuntimeException e) {
                callback.onError(ERROR_DECODE, String.valueOf(e.getMessage()));
                return;
            }
            callback.onComplete(outFilePath);
        }, "OpusManager").start();
    }

    public void release() {
        released = true;
    }
}
