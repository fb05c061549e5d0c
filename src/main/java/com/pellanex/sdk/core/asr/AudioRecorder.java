/*
 * Delivers microphone PCM to a caller-supplied callback in chunks of at least sendSize bytes,
 * using the SDK's shared low-level recorder. startRecording stores the callback, optionally opens
 * a timestamped debug file, and starts the shared recorder. Only once that recorder reports it has
 * started is a listener attached; the listener appends each block to bufferedOutputStream and
 * hands over the whole buffer once it reaches sendSize. stopRecording delivers whatever is left,
 * stops the shared recorder, drops its listeners and closes the debug file. The buffer, callback
 * and debug stream are instance fields shared by the listener and stopRecording.
 */
package com.pellanex.sdk.core.asr;

import android.content.Context;
import android.os.Environment;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.core.asr.callback.IVoiceRecordCallback;
import com.pellanex.sdk.core.recorder.BaseAudioRecorder;
import com.pellanex.sdk.core.recorder.IBaseAudioRecorder;
import com.pellanex.sdk.utils.SobLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 音频录制器：对外提供开始/停止录音接口，内部支持可选的本地调试落盘。
 */
public class AudioRecorder {

    private static final String TAG = "SpeechProcessAudioRecoder";
    /**
     * Static, so it switches debug saving for every instance. It is read again for each data block
     * and at stop, so changing it mid-recording affects only those later checks.
     */
    public static boolean enableDebugSaveToFile = false;

    // 按 240ms 切片发送一次（PCM 16bit -> 每样本 2 bytes）
    // 240ms @16kHz = 3840 样本 = 7680 字节
    public static final int SAMPLE_RATE_IN_HZ = 16000;
    public static final int audioSendIntervalMs = 240;
    /**
     * Bytes per chunk: 16000 samples/s × 2 bytes × 240 ms / 1000 = 7680, with no channel factor. A
     * chunk can exceed this because the whole buffer is sent: with 5000-byte blocks, the second
     * block brings it to 10000, and all 10000 bytes go out at once.
     */
    public int sendSize = SAMPLE_RATE_IN_HZ * 2 * audioSendIntervalMs / 1000; // 7680

    private File currentRecordFile;
    /**
     * Null when debug saving is off, when the file could not be opened, or after stopRecording
     * closed it.
     */
    private BufferedOutputStream fileOutputStream;

    private IVoiceRecordCallback iVoiceRecordCallback;

    /**
     * Returns the app-specific external files directory when storage is mounted and that directory
     * exists, otherwise the internal files directory. Returns an empty string if the SDK has no
     * context yet.
     */
    private String getFileRoot() {
        if (StarBurstSdk.getInstance().getSdkContext() == null) {
            return "";
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = StarBurstSdk.getInstance().getSdkContext().getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }

        return StarBurstSdk.getInstance().getSdkContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 开始录音：
     * - 订阅 BaseAudioRecorder 的音频数据回调
     * - 累积到 sendSize 后输出一次
     * - 可选将所有 PCM 数据写入本地 debug 文件
     */
    public void startRecording(Context context, IVoiceRecordCallback iVoiceRecordCallback) {
        // Kept in a field because the listener and stopRecording read it through this, so a later
        // start replaces the target for any listener still attached.
        this.iVoiceRecordCallback = iVoiceRecordCallback;

        //是否调试模式存储pcm文件
        if (enableDebugSaveToFile) {
            String fileRoot = getFileRoot();
            File fileParentPath = new File(fileRoot, "debugrecord");
            if (!fileParentPath.exists()) {
                // The mkdirs result is ignored. If the folder is missing, opening the stream
                // throws, fileOutputStream stays null and only the file copy is skipped.
                fileParentPath.mkdirs();
            }
            // Names have one-second resolution, so two starts within the same second open the same
            // name, and the second open truncates the first file.
            String timeStr = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fileName = "record_" + timeStr + ".data";
            currentRecordFile = new File(fileParentPath, fileName);
            SobLog.d(TAG, "currentRecordFile =" + currentRecordFile.getAbsolutePath());
            try {
                fileOutputStream = new BufferedOutputStream(new FileOutputStream(currentRecordFile));
            } catch (Exception e) {
                e.printStackTrace();
                fileOutputStream = null;
            }
        }

        // 累积缓冲：达到 sendSize 后统一 flush 一次
        BaseAudioRecorder.AudioDataFiredListener audioDataFiredListener = data -> {
            try {
                // Every block is buffered before the size check, so the debug file and the
                // delivered chunks hold the same byte sequence.
                bufferedOutputStream.write(data);
                // 调试模式下同步写入本地文件
                if (enableDebugSaveToFile && fileOutputStream != null) {
                    fileOutputStream.write(data);
                }
                // Delivery also requires a callback; without one, the buffer is not reset here.
                if (bufferedOutputStream.size() >= sendSize && this.iVoiceRecordCallback != null) {
                    byte[] sendData = bufferedOutputStream.toByteArray();
                    this.iVoiceRecordCallback.onVoiceRecord(sendData);
                    bufferedOutputStream.reset();
                }

            } catch (Exception e) {
                // An IOException from the debug write lands here and skips the size check for this
                // block, though the data stays buffered for the next one.
                e.printStackTrace();
            }
        };


        StarBurstSdk.getInstance().getAudioRecorder().startRecording(new IBaseAudioRecorder.RecorderStateListener() {
            @Override
            public void onStarted() {
                onStarted("raw", "raw", 0, 0);
            }

            @Override
            public void onStarted(String format, String codec, int sampleRate, int channelCount) {

                // Attached only after the recorder reports it has started, so audio fired before
                // that never reaches the buffer.
                StarBurstSdk.getInstance().getAudioRecorder().addOnAudioDataFiredListener(audioDataFiredListener);
            }

            @Override
            public void onError(String error) {

                // Detaches only this listener, then reports error code 1000 with the recorder's
                // message.
                StarBurstSdk.getInstance().getAudioRecorder().removeOnAudioDataFiredListener(audioDataFiredListener);

                if (AudioRecorder.this.iVoiceRecordCallback != null) {
                    AudioRecorder.this.iVoiceRecordCallback.onRecordError(1000, "audioRecoder error： " + error);
                }
            }

            @Override
            public void onFileSaved(String filePath) {
                if (AudioRecorder.this.iVoiceRecordCallback != null) {
                    AudioRecorder.this.iVoiceRecordCallback.onFileSaved(filePath);
                }
            }

            @Override
            public void onStopped() {

                StarBurstSdk.getInstance().getAudioRecorder().removeOnAudioDataFiredListener(audioDataFiredListener);
                if (AudioRecorder.this.iVoiceRecordCallback != null) {
                    AudioRecorder.this.iVoiceRecordCallback.onStop();
                }
            }
        }, "translate");


    }

    /**
     * 停止录音：
     * - flush 累积缓冲中剩余 PCM 并回调给上层
     * - 通知 SDK 停止录音
     * - 若开启 debug，落盘文件关闭
     */
    public void stopRecording() {
        // The remainder is flushed before stopping, so a final partial chunk shorter than sendSize
        // is still delivered. The size check avoids an empty callback.
        int size = bufferedOutputStream.size();
        if (iVoiceRecordCallback != null && size > 0) {
            byte[] sendData = bufferedOutputStream.toByteArray();
            iVoiceRecordCallback.onVoiceRecord(sendData);
            bufferedOutputStream.reset();
        }
        StarBurstSdk.getInstance().getAudioRecorder().stopRecording();
        // Removes every listener on the shared recorder, not just the one added here.
        StarBurstSdk.getInstance().getAudioRecorder().clearListeners();

        try {

            //调试模式下，关闭文件流
            if (enableDebugSaveToFile && fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
                // Nulled so a later stop or data block does not touch the closed stream.
                fileOutputStream = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once per instance and reused across recordings through reset().
     */
    ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream();

}
