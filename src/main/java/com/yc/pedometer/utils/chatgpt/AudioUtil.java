/*
 * Records 16-bit mono microphone audio at 44100 Hz into a fixed PCM file in the app's external
 * cache, then wraps that file in a WAV header on request. startRecording opens the file, starts an
 * AudioRecord and hands both to a worker thread that copies samples until the volatile isRecording
 * flag clears. stopRecording clears the flag and then stops and releases the recorder under the
 * instance lock, which the worker also holds for each read. Calls are expected in the order
 * startRecording, stopRecording, saveAudio, and each new recording overwrites the previous PCM
 * file.
 */
package com.yc.pedometer.utils.chatgpt;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.app.ActivityCompat;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.UteLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioUtil {
    private static AudioUtil instance;
    private Context mContext;
    private AudioRecord audioRecord;

    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Volatile so the worker thread sees the false written by stopRecording without taking the
     * lock; the loop checks it before each read.
     */
    private volatile boolean isRecording = false;
    private byte[] buffer;
    private FileOutputStream outputStream;
    private String mAudioRecordFile = "";
    private String TAG = "AudioUtil---";


    private String mAudioFilePath = MyApplication.getContext().getExternalCacheDir() + "/chat/"; // 音频存储路径

    private String pcmFileName;
    private String wavFileName;

    /**
     * Creates the chat cache directory once so later streams can open files in it. The file names
     * are fixed, so every recording and conversion reuses the same two files.
     */
    private AudioUtil() {
        File audioFile = new File(mAudioFilePath);
        if (!audioFile.exists()) audioFile.mkdirs();
        pcmFileName = "tempPcmVoice.pcm";
        wavFileName = "tempWavVoice.wav";
    }

    public static synchronized AudioUtil getInstance() {
        if (instance == null) {
            instance = new AudioUtil();
        }
        return instance;
    }

    /**
     * Opening the stream truncates any earlier PCM data. If the stream can't be opened or
     * RECORD_AUDIO isn't granted, the method returns without starting a recorder and leaves
     * isRecording unchanged.
     */
    public void startRecording() {
        File pcmFile = new File(mAudioFilePath, pcmFileName);

        try {
            outputStream = new FileOutputStream(pcmFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The smallest buffer the platform accepts for 44100 Hz mono 16-bit audio; it sizes both
        // the recorder and each read.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

        if (ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        audioRecord.startRecording();
        isRecording = true;
        // Local copies bind this thread to this recorder and stream, so a later startRecording
        // that replaces the fields can't make the old thread write into the new file.
        final AudioRecord record = audioRecord;
        final FileOutputStream out = outputStream;

        new Thread(new Runnable() {
            @Override
            public void run() {
                buffer = new byte[bufferSize];
                while (isRecording) {
                    // Holding the instance lock for each read keeps stopRecording from releasing
                    // the recorder mid-read. Once stop sets audioRecord to null, or a new start
                    // replaces it, the identity check ends the loop.
                    synchronized (AudioUtil.this) {
                        if (audioRecord != record) {
                            break;
                        }
                        int bytesRead = record.read(buffer, 0, bufferSize);
                        UteLog.i(TAG, "写录音数据->" + bytesRead);
                        if (bytesRead > 0) {
                            // Write the recorded audio data to a file
                            try {
                                out.write(buffer, 0, bytesRead);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Must follow a successful startRecording, since audioRecord is dereferenced. The flag is
     * cleared before taking the lock so the worker exits at its next check instead of starting
     * another read after release.
     */
    public void stopRecording() {
        isRecording = false;
        synchronized (this) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes fixed values matching the recorder settings. Conversion errors are only printed, and
     * the WAV file object is returned either way.
     */
    public File saveAudio() {
        File pcmFile = new File(mAudioFilePath, pcmFileName);
        File wavFile = new File(mAudioFilePath, wavFileName);
        pcmToWav(pcmFile, wavFile,
                44100, 1, 16);
        return wavFile;
    }

    private void pcmToWav(File pcmFile, File wavFile, int sampleRate, int channels, int bitDepth) {
        try (FileInputStream inputStream = new FileInputStream(pcmFile);
             FileOutputStream outputStream = new FileOutputStream(wavFile)) {
            // The RIFF chunk size is the 36 header bytes after the size field plus the data, e.g.
            // one second of audio (88200 bytes) gives 88236.
            int pcmDataSize = (int) inputStream.getChannel().size();
            int wavDataSize = 36 + pcmDataSize;
            // Bytes per second: 44100 * 1 * 16 / 8 = 88200; the block align below is 1 * 16 / 8 =
            // 2 bytes per sample frame.
            int byteRate = sampleRate * channels * bitDepth / 8;

            byte[] header = new byte[44];

            // RIFF chunk descriptor
            header[0] = 'R';
            header[1] = 'I';
            header[2] = 'F';
            header[3] = 'F';
            // Multi-byte header fields are written little-endian, lowest byte first, as the RIFF
            // format requires.
            header[4] = (byte) (wavDataSize & 0xFF);
            header[5] = (byte) ((wavDataSize >> 8) & 0xFF);
            header[6] = (byte) ((wavDataSize >> 16) & 0xFF);
            header[7] = (byte) ((wavDataSize >> 24) & 0xFF);
            header[8] = 'W';
            header[9] = 'A';
            header[10] = 'V';
            header[11] = 'E';

            // "fmt " subchunk
            header[12] = 'f';
            header[13] = 'm';
            header[14] = 't';
            header[15] = ' ';
            header[16] = 16;
            header[17] = 0;
            header[18] = 0;
            header[19] = 0; // Subchunk size (16 for PCM)
            header[20] = 1;
            header[21] = 0; // Audio format (1 for PCM)
            header[22] = (byte) channels;
            header[23] = 0; // Number of channels
            header[24] = (byte) (sampleRate & 0xFF);
            header[25] = (byte) ((sampleRate >> 8) & 0xFF);
            header[26] = (byte) ((sampleRate >> 16) & 0xFF);
            header[27] = (byte) ((sampleRate >> 24) & 0xFF); // Sample rate
            header[28] = (byte) (byteRate & 0xFF);
            header[29] = (byte) ((byteRate >> 8) & 0xFF);
            header[30] = (byte) ((byteRate >> 16) & 0xFF);
            header[31] = (byte) ((byteRate >> 24) & 0xFF); // Byte rate
            header[32] = (byte) (channels * bitDepth / 8);
            header[33] = 0; // Block align
            header[34] = (byte) bitDepth;
            header[35] = 0; // Bits per sample

            // "data" subchunk
            header[36] = 'd';
            header[37] = 'a';
            header[38] = 't';
            header[39] = 'a';
            header[40] = (byte) (pcmDataSize & 0xFF);
            header[41] = (byte) ((pcmDataSize >> 8) & 0xFF);
            header[42] = (byte) ((pcmDataSize >> 16) & 0xFF);
            header[43] = (byte) ((pcmDataSize >> 24) & 0xFF);

            outputStream.write(header, 0, 44);

            // The raw samples follow the 44-byte header unchanged, copied 1 KB at a time.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
