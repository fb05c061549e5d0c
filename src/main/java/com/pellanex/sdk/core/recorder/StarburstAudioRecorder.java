/*
 * Captures 16 kHz mono 16-bit PCM from the phone microphone or a Bluetooth SCO headset on a
 * dedicated thread. Each chunk is scaled by the configured gain and handed to listeners, to an
 * optional PCM file and, depending on the activation mode, to the RSVad speech detector.
 * startRecording checks permissions and either starts the capture thread at once or, on the
 * headset route, first brings up SCO; capture then starts on setCommunicationDevice success or
 * from the SCO broadcast. stopRecording clears shouldRecord and stops the published AudioRecord so
 * the blocking read returns, then waits for the thread, whose finally block releases everything
 * and reports the saved file. recordLock guards the thread handle, shouldRecord and the published
 * record and stream, which caller threads, the receiver and the capture thread all share.
 */
package com.pellanex.sdk.core.recorder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.obmetor.rsvad.RSVad;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.utils.PcmToWavUtil;
import com.pellanex.sdk.utils.SobLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starburst 语音录制实现类
 * 
 * 本类继承 BaseAudioRecorder，是 Starburst SDK 的语音录制核心模块（单例）。
 * 
 * 主要功能：
 * 1. 管理录音线程和录音状态
 * 2. 支持普通麦克风录音和蓝牙耳机麦克风录音（蓝牙 SCO）
 * 3. 可选将 PCM 转为 WAV 文件包并通知 {@link RecorderStateListener#onFileSaved(String)}
 * 4. 集成 Obmetor VAD（语音活动检测）算法，检测说话状态
 * 5. 支持 AcousticEchoCanceler（回声消除）和 NoiseSuppressor（噪声抑制）
 */
public class StarburstAudioRecorder extends BaseAudioRecorder {

    /**
     * VAD 调试开关。
     */
    public static final boolean IS_VAD_DEBUG = false;

    private static final String TAG = "StarburstAudioRecorder";

    // ==================== 配置常量 ====================
    
    /** 采样率：16000 Hz，ASR 常用采样率 */
    private int sampleRate = 16000;
    
    /** 声道配置：单声道 */
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    
    /** 音频格式：16 位 PCM */
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /** 缓冲区大小 */
    private int bufferSize;

    // ==================== 录音状态管理 ====================
    
    /** 录音开关：控制录音线程是否应该运行 */
    private volatile boolean shouldRecord = false;
    
    /** 录音进行中标志：标识录音线程是否正在运行 */
    private volatile boolean isRecording = false;
    
    /** 录音文件保存路径（目录或文件路径） */
    private volatile String recordFileSavePath;

    /** 录音线程锁：保护 shouldRecord / audioRecord 等共享状态 */
    private final Object recordLock = new Object();

    /** 录音线程：在后台线程中执行录音循环 */
    private Thread audioThread;
    
    /** VAD 状态标志：是否已检测到说话状态（用于状态切换检测） */
    private boolean isVadStarted = false;

    /** Android 音频录制 API：从麦克风或蓝牙输入设备读取 PCM 音频数据 */
    private AudioRecord audioRecord;
    
    /** 当前录制的 PCM 文件输出流，录音结束后关闭 */
    private FileOutputStream pcmFos;

    /** 主线程 Handler：用于蓝牙 SCO 重连等延迟任务 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 录音是否已正式开始：用于蓝牙 SCO 重连逻辑判断 */
    private boolean mIsRecordOnStared = false;
    /** 默认开启本地录音文件保存；需要关闭时可手动调用。 */
    private volatile boolean recordFileSaveEnabled = true;
    /**
     * Single worker for PCM-to-WAV conversion, so conversions run one at a time in the order
     * sessions end, and the capture thread's exit only submits the job instead of waiting for it.
     */
    private final ExecutorService fileIoExecutor = Executors.newSingleThreadExecutor();
    /**
     * 是否只回调 PCM 文件路径（不执行 PCM->WAV 转换）。
     * 设为 true 时，录音保存完成仅触发 onFileSaved(pcmPath)。
     */
    private volatile boolean preferPcmFileCallback = false;

    /** 返回当前已开启的录音文件保存状态。 */
    @Override
    public boolean isRecordFileSaveEnabled() {
        return recordFileSaveEnabled;
    }

    /** 返回当前采集线程是否正在运行。 */
    @Override
    public boolean isRecording() {
        return isRecording;
    }

    /** 重置 VAD 检测状态：用于录音过程中进入新的 VAD 判断周期。 */
    @Override
    public void resetVadState() {
        // Clearing the flag lets the capture loop report a fresh speech start: in VAD mode on the
        // next status 1, in manual mode on the very next chunk; RSVad's status is reset as well.
        isVadStarted = false;
        RSVad.vad_status_reset();
        SobLog.d(TAG, "resetVadState");
    }

    /**
     * 设置是否只回调 PCM 文件路径。
     */
    public void setPreferPcmFileCallback(boolean preferPcmFileCallback) {
        // Checked only in the capture thread's finally block: when true the PCM path is reported
        // on that thread; otherwise conversion runs on fileIoExecutor and the .wav path is
        // reported.
        this.preferPcmFileCallback = preferPcmFileCallback;
    }

    /**
     * 设置是否保存录音文件。
     */
    @Override
    public void setRecordFileSaveEnabled(boolean recordFileSaveEnabled) {
        // Read when the capture thread starts, to decide whether a file is opened, and again in
        // its finally block, so turning it off mid-session skips the saved-file callback and
        // leaves the PCM file on disk.
        this.recordFileSaveEnabled = recordFileSaveEnabled;
    }

    /** 设置 PCM 文件保存路径，可为目录或目标 .pcm 文件路径。 */
    @Override
    public void setRecordFileSavePath(String recordFileSavePath) {
        // Read only when a capture thread creates its file, so a change applies from the next
        // session; resolveRecordPcmFile decides how directories and .wav/.pcm names are handled.
        this.recordFileSavePath = recordFileSavePath;
    }

    // ==================== 蓝牙相关 ====================
    
    /** Android 上下文：用于获取系统服务和资源 */
    private final Context mContext;
    
    /** 音频管理器：用于控制音频输入输出设备 */
    private AudioManager mAudioManager;
    
    /** 蓝牙适配器：用于检测和管理蓝牙设备 */
    private BluetoothAdapter mBluetoothAdapter;
    
    /** 蓝牙耳机：用于控制蓝牙耳机（HFP 协议） */
    private BluetoothHeadset mBluetoothHeadset;
    
    /** 蓝牙服务监听器：用于监听蓝牙耳机连接状态 */
    private BluetoothProfile.ServiceListener mProfileListener;
    /** 当前选定的蓝牙 SCO 输入设备 */
    private AudioDeviceInfo mBluetoothScoDevice = null;

    /**
     * Starts the capture thread; startRecording calls it for the microphone route, and the SCO
     * paths (setCommunicationDevice success or the SCO-connected broadcast) call it for the
     * headset route.
     */
    private void startAudioThread() {
        synchronized (recordLock) {
            // An older thread that is still alive is told to stop and given up to 800 ms; the new
            // thread is started whether or not the old one has exited by then.
            if (audioThread != null && audioThread.isAlive()) {
                // 旧线程仍在运行时先通知其退出，最多等待 800ms
                shouldRecord = false;
                try {
                    audioThread.join(800L);
                } catch (InterruptedException ignored) {
                    // ignore
                }
            }
            // Both flags are set before the thread exists, so isRecording and the SCO receiver's
            // shouldRecord check already see an active session and don't start a second thread.
            shouldRecord = true;
            isRecording = true;

            // Resources are held in locals and released in this thread's own finally block, so
            // each thread cleans up only what it created even if a newer session has replaced the
            // shared fields.
            audioThread = new Thread(() -> {
                AudioRecord record = null;
                AcousticEchoCanceler echoCanceler = null;
                NoiseSuppressor noiseSuppressor = null;
                AutomaticGainControl agc = null;
                FileOutputStream localPcmFos = null;
                File localPcmFileToConvert = null;
                try {
                    // The fallback may still return an uninitialized record; returning here still
                    // runs the finally block, which releases it and clears isRecording.
                    record = createAudioRecordWithFallback();
                    if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                        notifyError("AudioRecord init failed");
                        return;
                    }

                    // 回声消除
                    if (!isRecoderFromEarphone()) {
                        if (AcousticEchoCanceler.isAvailable()) {
                            try {
                                echoCanceler = AcousticEchoCanceler.create(record.getAudioSessionId());
                                if (echoCanceler != null && !echoCanceler.getEnabled()) {
                                    echoCanceler.setEnabled(true);
                                }
                                SobLog.d(TAG, "AcousticEchoCanceler enabled=" + (echoCanceler != null && echoCanceler.getEnabled()));
                            } catch (Throwable t) {
                                SobLog.d(TAG, "AcousticEchoCanceler error: " + t.getMessage());
                            }
                        }
                    }
                    // 噪声抑制
                    if (!isRecoderFromEarphone()) {
                        if (NoiseSuppressor.isAvailable()) {
                            try {
                                noiseSuppressor = NoiseSuppressor.create(record.getAudioSessionId());
                                if (noiseSuppressor != null && !noiseSuppressor.getEnabled()) {
                                    noiseSuppressor.setEnabled(true);
                                }
                            } catch (Throwable t) {
                                SobLog.d(TAG, "NoiseSuppressor error: " + t.getMessage());
                            }
                        }
                    }
                    // 自动增益（可配置）
                    if (isAutomaticGainControlEnabled()) {
                        if (AutomaticGainControl.isAvailable()) {
                            try {
                                agc = AutomaticGainControl.create(record.getAudioSessionId());
                                if (agc != null && !agc.getEnabled()) {
                                    agc.setEnabled(true);
                                }
                            } catch (Throwable t) {
                                SobLog.d(TAG, "AutomaticGainControl error: " + t.getMessage());
                            }
                        }
                    }

                    // 录制的 PCM 文件（不影响 VAD）
                    if (recordFileSaveEnabled) {
                        File pcmFile = createRecordPcmFile();
                        localPcmFileToConvert = pcmFile; // 用于 finally 里转换 WAV
                        try {
                            // The file is opened in overwrite mode, so a fixed .pcm path, or two
                            // sessions started within the same second, replace existing
                            // content. If opening fails, nothing is written, but the file
                            // reference is kept for the checks in finally.
                            localPcmFos = new FileOutputStream(pcmFile, false);
                        } catch (Exception e) {
                            SobLog.d(TAG, "open pcm fos error: " + e.getMessage());
                        }
                    }

                    // Listeners hear onStarted before the record is published below, and
                    // mIsRecordOnStared arms the SCO reconnect logic in scoReceiver and
                    // mReconnectScoRunnable.
                    record.startRecording();
                    notifyStarted();
                    mIsRecordOnStared = true;

                    // Publishing under recordLock lets stopRecording stop this record from another
                    // thread; if stopRecording runs before this point, shouldRecord is already
                    // false and the loop below never runs.
                    synchronized (recordLock) {
                        audioRecord = record;
                        pcmFos = localPcmFos;
                    }

                    // bufferSize is the value startRecording computed; for example the 16000-byte
                    // fallback holds 8000 samples, half a second at 16 kHz mono 16-bit, which is
                    // 32000 bytes per second.
                    byte[] buffer = new byte[bufferSize];
                    isVadStarted = false;

                    // A negative read is an error code, such as after stopRecording has stopped
                    // and released the record, so it ends the loop; zero bytes means nothing is
                    // ready yet, so the loop sleeps 5 ms instead of spinning.
                    while (shouldRecord) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            break;
                        } else if (read == 0) {
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException ignored) {
                                // ignore
                            }
                            continue;
                        }

                        // Each chunk gets its own array because buffer is overwritten by the next
                        // read while listeners may still hold the data; gain is applied first, so
                        // the file, listeners and VAD all see the same scaled samples.
                        byte[] data = new byte[read];
                        System.arraycopy(buffer, 0, data, 0, read);
                        applyPcm16GainInPlace(data, read, getRecordAudioGain());

                        // A failed write is logged for that chunk only; capture goes on, and
                        // listeners and VAD still receive the data.
                        if (localPcmFos != null) {
                            try {
                                localPcmFos.write(data, 0, read);
                            } catch (Exception e) {
                                SobLog.d(TAG, "write pcm fail: " + e.getMessage());
                            }
                        }

                        fireAudioData(data);

                        // VAD 模式：根据检测结果回调说话状态变化
                        if (getVoiceActivationMode()==VoiceActivationMode.TYPE_VAD_ACTIVATED_START_END) {
                            try {
                                RSVad.acceptwaveform(data);
                                int vadResult = RSVad.vad_status();
                                if (!isVadStarted && vadResult == 1) {
                                    SobLog.d(TAG, "vadResult1 = " + vadResult);
                                    vadStateChange(true);
                                    isVadStarted = true;
                                } else if (isVadStarted && vadResult == 2) {
                                    SobLog.d(TAG, "vadResult2 = " + vadResult);
                                    vadStateChange(false);
                                    isVadStarted = false;
                                }
                            } catch (Throwable t) {
                                SobLog.d(TAG, "VAD error: " + t.getMessage());
                            }
                        }
                        // 手动模式：只回调一次说话开始
                        if (getVoiceActivationMode()== VoiceActivationMode.TYPE_MANUAL_BUTTON_ONLY) {
                            // 手动激活：直接标为“正在说”
                            if (!isVadStarted) {
                                vadStateChange(true);
                                isVadStarted = true;
                            }
                        }
                    }
                } catch (Throwable t) {
                    SobLog.d(TAG, "record thread error: " + t.getMessage());
                    notifyError("record error: " + t.getMessage());
                } finally {
                    // Teardown runs on every exit path, including the init-failure return; stop is
                    // attempted only while the record still reports RECORDSTATE_RECORDING, since
                    // stopRecording may already have stopped and released it, and each call
                    // swallows its own error so later steps still run.
                    if (record != null) {
                        try {
                            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                try {
                                    record.stop();
                                } catch (Throwable ignored) {
                                }
                            }
                            record.release();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (echoCanceler != null) {
                        try {
                            echoCanceler.release();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (noiseSuppressor != null) {
                        try {
                            noiseSuppressor.release();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (agc != null) {
                        try {
                            agc.release();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (localPcmFos != null) {
                        try {
                            localPcmFos.flush();
                            localPcmFos.close();
                        } catch (Throwable ignored) {
                        }
                    }

                    // Clearing the published references and flags here ends the session for
                    // startRecording's checks, and resetting mIsRecordOnStared makes any pending
                    // SCO reconnect a no-op.
                    synchronized (recordLock) {
                        audioRecord = null;
                        pcmFos = null;
                    }
                    isRecording = false;
                    setRecordingScenario(null);
                    setRecordingType(null);
                    mIsRecordOnStared = false;

                    SobLog.d(TAG, "finally notifyFileSaved: recordFileSaveEnabled=" + recordFileSaveEnabled
                            + ", pcmFile=" + (localPcmFileToConvert == null ? "null" : localPcmFileToConvert.getAbsolutePath() + ", exists=" + localPcmFileToConvert.exists()));
                    // A file is reported only if saving is still enabled and the file exists; with
                    // preferPcmFileCallback the raw PCM path goes out right away on this thread.
                    if (recordFileSaveEnabled && localPcmFileToConvert != null && localPcmFileToConvert.exists()) {
                        if (preferPcmFileCallback) {
                            notifyFileSaved(localPcmFileToConvert.getAbsolutePath());
                            SobLog.d(TAG, "notifyFileSaved done (pcm)");
                        } else {
                            // Listeners are copied now, so ones added or removed later don't get
                            // this session's result; on success each gets the path with .pcm
                            // replaced by .wav (rec_audio.pcm becomes rec_audio.wav) and the PCM
                            // file is deleted, while any failure sends the literal "fail" and
                            // keeps the PCM file.
                            final File pcmFile = localPcmFileToConvert;
                            final java.util.List<RecorderStateListener> listeners = new ArrayList<>(getRecorderStateListenersSnapshot());
                            fileIoExecutor.execute(() -> {
                                try {
                                    String pcmPath = pcmFile.getAbsolutePath();
                                    String wavPath = pcmPath.replace(".pcm", ".wav");
                                    new PcmToWavUtil().pcmToWav(pcmPath, wavPath);
                                    for (RecorderStateListener listener : listeners) {
                                        try {
                                            listener.onFileSaved(wavPath);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    pcmFile.delete();
                                } catch (Throwable t) {
                                    SobLog.d(TAG, "pcmToWav fail: " + (t.getMessage() != null ? t.getMessage() : "null"));
                                    for (RecorderStateListener listener : listeners) {
                                        try {
                                            listener.onFileSaved("fail");
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                                SobLog.d(TAG, "notifyFileSaved done");
                            });
                        }
                    }
                }
            }, "AudioRecorderThread");
            audioThread.start();
        }
    }

    /**
     * 录音对象获取单例
     */
    public static StarburstAudioRecorder getInstance(Context mContext) {
        // Double-checked locking on the volatile sInstance; only the first caller's context is
        // used, converted to the application context so the singleton does not hold on to an
        // activity.
        if (sInstance == null) {
            synchronized (StarburstAudioRecorder.class) {
                if (sInstance == null) {
                    sInstance = new StarburstAudioRecorder(mContext.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 单例实例
     */
    private static volatile StarburstAudioRecorder sInstance = null;
    /**
     * 私有构造函数
     */
    private StarburstAudioRecorder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 开始录音
     */
    @Override
    public void startRecording(RecorderStateListener recorderStateListener) {
        // The listener is registered before any check, so even a rejected start leaves it
        // attached; a missing permission is reported to this listener only, not through
        // notifyError.
        addRecorderStateListener(recorderStateListener);
        // 权限检查
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            recorderStateListener.onError("no record permission");
            return;
        }

        // getMinBufferSize returns a negative error code for an unsupported configuration, so the
        // fallback is sampleRate, 16000 bytes; bufferSize is written here, before the thread that
        // reads it is started.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (bufferSize <= 0) {
            // 获取最小缓冲区失败时兜底为 sampleRate
            bufferSize = sampleRate;
        }
        SobLog.d(TAG, "bufferSize--" + bufferSize);
        Thread oldThread = null;
        // Guards against a second session: an active one makes this call return; a thread that is
        // still alive but already told to stop is kept aside to be awaited for up to 400 ms
        // outside the lock.
        synchronized (recordLock) {
            if (isRecording) {
                // 已在录音，不重复启动
                SobLog.d(TAG, "already recording, skip start");
                return;
            }
            if (audioThread != null && audioThread.isAlive()) {
                // 旧线程仍在采集时不重复启动
                if (shouldRecord) {
                    SobLog.d(TAG, "already recording, skip start");
                    return;
                }
                oldThread = audioThread;
            }
        }
        if (oldThread != null) {
            try {
                oldThread.join(400L);
            } catch (InterruptedException ignored) {
            }
        }
        // Rechecked after the wait: if the old thread is still alive the start is dropped, with no
        // error sent to the listener.
        synchronized (recordLock) {
            if (isRecording || (audioThread != null && audioThread.isAlive())) {
                SobLog.d(TAG, "already recording, skip start");
                return;
            }
        }
        // 根据录音类型启动
        if (isRecoderFromEarphone()) {
            // On the headset route, Android 12 and later require BLUETOOTH_CONNECT, checked
            // against the SDK's context before any Bluetooth call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(
                        StarBurstSdk.getInstance().getSdkContext(),
                        android.Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED) {
                    SobLog.d(TAG, "Missing permission: BLUETOOTH_CONNECT (Android 12+)");
                    recorderStateListener.onError("缺少蓝牙连接权限：Manifest.permission.BLUETOOTH_CONNECT");
                    return;
                }
            }
            // initBluetooth only requests the headset proxy, which arrives later; the route check
            // looks at the current audio inputs or at shouldForceUseSco, and capture then starts
            // from startBluetoothSco or, later, from scoReceiver once SCO reports connected.
            initBluetooth();
            SobLog.d(TAG, "startRecording--isBluetoothAudioRouteActive() = " + isBluetoothAudioRouteActive() + ", isForceSco = " + shouldForceUseSco());
            if (isBluetoothAudioRouteActive()) {
                SobLog.d(TAG, "通过蓝牙耳机录音");
                registerScoReceiver();
                startBluetoothSco();
            } else {
                // No thread is started on this branch, so neither onStarted nor onStopped follows
                // the error.
                recorderStateListener.onError("请先连接支持录音的蓝牙设备");
            }
        } else {
            startAudioThread();
        }
    }

    /**
     * Can be called from any thread, including the capture thread itself through a listener
     * callback; notifyStopped is sent even when nothing was recording.
     */
    @Override
    public void stopRecording() {
        SobLog.d(TAG, "stopRecording--");
        setRecordingScenario(null);
        
        // Clearing the flag and removing the pending runnable stops the SCO reconnect logic before
        // the route is torn down.
        mIsRecordOnStared = false;
        mHandler.removeCallbacks(mReconnectScoRunnable);

        // 停采集：在锁内取出当前的 AudioRecord 和录音线程
        final Thread callingThread = Thread.currentThread();
        AudioRecord r;
        Thread t;
        // shouldRecord is cleared under the same lock the capture thread uses to publish its
        // record, so either the loop sees false before it starts or this method gets the record to
        // stop.
        synchronized (recordLock) {
            shouldRecord = false;

            r = audioRecord;
            t = audioThread;
        }

        // 先 stop/release，确保阻塞中的 read() 退出
        if (r != null) {
            // Stopping and releasing from this thread makes a blocked read return, so the loop
            // exits without waiting for the next chunk; the capture thread's own later stop and
            // release are guarded.
            try { r.stop(); } catch (Throwable ignored) {}
            try { r.release(); } catch (Throwable ignored) {}
        }

        // 等待线程结束
        if (t != null && t != callingThread) {
            // Joining the capture thread from itself would never end, hence the callingThread
            // check; the wait is capped at 3 s, and an interrupt follows if the thread is still
            // alive.
            try { t.join(3000); } catch (InterruptedException ignored) {}
        }

        // 兜底：如果线程还活着，强制中断
        if (t != null && t != callingThread && t.isAlive()) {
            t.interrupt();
        }

        // Bluetooth teardown undoes the setup: the headset proxy is closed, the communication
        // device is cleared on Android 12+, SCO is stopped and the mode returned to normal; an
        // exception ends this teardown early and is logged, and notifyStopped still runs.
        if (isRecoderFromEarphone()) {
            try {
                if (mBluetoothAdapter != null && mProfileListener != null) {
                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                }

                if (mAudioManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mAudioManager.clearCommunicationDevice();
                    }
                    mAudioManager.stopBluetoothSco();
                    mAudioManager.setBluetoothScoOn(false);
                    mAudioManager.setMode(AudioManager.MODE_NORMAL);
                }
                mBluetoothScoDevice = null;
                unregisterScoReceiver();
            } catch (Exception e) {
                SobLog.d(TAG, "BT cleanup error: " + e.getMessage());
            }
        }
        notifyStopped();
    }

    /**
     * 初始化蓝牙服务
     */
    private void initBluetooth() {
        // 获取蓝牙适配器  
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter no proxy is requested; startRecording's route check still runs
        // afterwards.
        if (mBluetoothAdapter == null) {
            SobLog.d(TAG, "设备不支持蓝牙");
            return;
        }

        // 创建服务监听器
        mProfileListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // When the headset proxy connects, only the first connected headset is used;
                // handleBluetoothHeadsetConnected then switches to communication mode and turns
                // SCO on, alongside whatever startBluetoothSco has already requested.
                if (profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    SobLog.d(TAG, "蓝牙耳机服务已连接");
                    // 服务连接后立即检查已连接的蓝牙耳机
                    List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
                    if (!devices.isEmpty()) {
                        handleBluetoothHeadsetConnected(devices.get(0));
                    }
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = null;
                    SobLog.d(TAG, "蓝牙耳机服务断开");
                }
            }
        };

        // 获取 BluetoothHeadset 代理
        mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET);
    }

    /**
     * 处理蓝牙耳机连接事件
     */
    private void handleBluetoothHeadsetConnected(BluetoothDevice device) {
        SobLog.d(TAG, "检测到已连接的蓝牙耳机: " + device.getName());

        //初始化音频管理
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // mAudioManager is replaced with the system service each time a connected headset is
        // handled, before the mode and SCO requests.
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.startBluetoothSco();
        mAudioManager.setBluetoothScoOn(true);
    }

    /**
     * 检查是否有可用的蓝牙录音输入设备
     */
    private boolean isBluetoothAudioRouteActive() {
        // True if any input device has type TYPE_BLUETOOTH_SCO, or if the forced-SCO setting is on
        // even without such a device; every input seen is logged.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        AudioDeviceInfo[] audioDevices = mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
            SobLog.d(TAG, "name = " + deviceInfo.getProductName() + ", device = " + deviceInfo.getType());
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        if (shouldForceUseSco()) {
            SobLog.d(TAG, "强制使用蓝牙SCO");
            return true;
        }
        return false;
    }

    /**
     * 启动蓝牙 SCO
     */
    private void startBluetoothSco() {
        // On Android 12+ the SCO device becomes the communication device, and on success capture
        // starts at once; otherwise, and on older versions, the legacy SCO request is made and
        // capture waits for scoReceiver to see SCO connected.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceInfo scoDevice = findBluetoothScoInputDevice();
            if (scoDevice != null) {
                boolean ok = mAudioManager.setCommunicationDevice(scoDevice);
                SobLog.d(TAG, "setCommunicationDevice result=" + ok + ", device=" + scoDevice.getProductName());
                if (ok) {
                    mBluetoothScoDevice = scoDevice;
                    startAudioThread();
                    return;
                }
                SobLog.d(TAG, "setCommunicationDevice failed, fallback to legacy SCO");
            } else {
                SobLog.d(TAG, "No BT SCO input device found, fallback to legacy SCO");
            }
        }
        startBluetoothScoLegacy();
    }
    /**
     * 使用旧的方式启动蓝牙 SCO
     */
    private void startBluetoothScoLegacy() {
        // 设置音频模式（用于通话录音）
        if (mAudioManager.isBluetoothScoAvailableOffCall()) {
            // SCO is requested only when the platform reports it usable outside a call; otherwise
            // listeners get an error and no capture thread is started.
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setBluetoothScoOn(true);
            mAudioManager.startBluetoothSco();
        } else {
            notifyError("设备不支持蓝牙录音");
        }
    }

    /**
     * 注册 SCO 状态广播接收器
     */
    private void registerScoReceiver() {
        // Registration failures are only logged; without the receiver the legacy SCO path has
        // nothing to start capture.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            mContext.registerReceiver(scoReceiver, filter);
        } catch (Throwable t) {
            SobLog.d(TAG, "register sco receiver fail: " + t.getMessage());
        }
    }

    /**
     * 取消注册 SCO 状态广播接收器
     */
    private void unregisterScoReceiver() {
        // IllegalArgumentException is what the platform throws for a receiver that isn't
        // registered, for example when stopRecording ends a headset session whose route check
        // failed before registration.
        try {
            mContext.unregisterReceiver(scoReceiver);
        } catch (IllegalArgumentException e) {
            SobLog.d(TAG, "接收器未注册: " + e.getMessage());
        } catch (Throwable t) {
            SobLog.d(TAG, "unregister sco receiver fail: " + t.getMessage());
        }
    }
    /**
     * Drives the headset route after SCO is requested: a connected state starts capture unless one
     * is already running; a disconnect during an active session retries at once and again after 1
     * s; -1 is reported as an error, being both the default for a missing extra and the value of
     * SCO_AUDIO_STATE_ERROR.
     */
    private final BroadcastReceiver scoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();
            if (!AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                return;
            }
            SobLog.d(TAG, "scoReceiver:ACTION_SCO_AUDIO_STATE_UPDATED");
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            SobLog.d(TAG, "scoReceiver:state =  " + state);
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                // 避免重复点录音导致重复 startAudioThread
                synchronized (recordLock) {
                    // Checked under recordLock because this broadcast can arrive after
                    // setCommunicationDevice has already started capture, or more than once for
                    // one SCO link.
                    if (!shouldRecord) {
                        startAudioThread();
                    }
                }
            } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                mHandler.removeCallbacks(mReconnectScoRunnable);
                if (mIsRecordOnStared) {
                    mHandler.postDelayed(mReconnectScoRunnable, 1000);
                    if (mAudioManager != null) {
                        try {
                            mAudioManager.startBluetoothSco();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } else if (state == -1) {
                SobLog.d(TAG, "蓝牙SCO连接错误");
                notifyError("蓝牙连接失败");
            }
        }
    };

    /**
     * Posted once per disconnect; it does nothing once recording has stopped, since stopRecording
     * and the capture thread's finally clear mIsRecordOnStared.
     */
    private final Runnable mReconnectScoRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果没有正式开始录音，或者已经停止了，就不要重连了
            if (mAudioManager == null || !mIsRecordOnStared) {
                return;
            }
            // 尝试手动重连
            SobLog.d(TAG, "scoReceiver:重新连接蓝牙");
            try {
                mAudioManager.startBluetoothSco();
            } catch (Throwable ignored) {
            }
        }
    };

    // ---- PCM 回调时的增益 ----
    private void applyPcm16GainInPlace(byte[] data, int bytesRead, float gain) {
        // Scales little-endian 16-bit samples in place with rounding and clamping; a gain within
        // 0.0001 of 1 leaves the data untouched, and an odd trailing byte is never scaled.
        if (data == null || bytesRead <= 1) return;
        if (Math.abs(gain - 1.0f) < 0.0001f) return;

        int len = Math.min(bytesRead, data.length);
        for (int i = 0; i + 1 < len; i += 2) {
            // The high byte is shifted without masking, so its sign becomes the sample's sign:
            // 0x00, 0x80 reads as -32768, while 0x20, 0x4E reads as 20000, which gain 2.0 turns
            // into 40000, clamped to 32767 and stored as 0xFF, 0x7F.
            short s = (short) ((data[i] & 0xFF) | (data[i + 1] << 8));
            int v = Math.round(s * gain);
            if (v > Short.MAX_VALUE) v = Short.MAX_VALUE;
            else if (v < Short.MIN_VALUE) v = Short.MIN_VALUE;
            data[i] = (byte) (v & 0xFF);
            data[i + 1] = (byte) ((v >> 8) & 0xFF);
        }
    }
    // ---- 录音时指定蓝牙输入设备 ----
    private void applyPreferredBluetoothDevice(AudioRecord audioRecord) {
        // Used only on the headset route: the device chosen by startBluetoothSco is preferred,
        // otherwise a fresh search runs, and if neither finds one the system chooses the input.
        if (!isRecoderFromEarphone() || audioRecord == null) {
            return;
        }
        if (mBluetoothScoDevice != null) {
            boolean ok = audioRecord.setPreferredDevice(mBluetoothScoDevice);
            SobLog.d(TAG, "setPreferredDevice(SCO) result=" + ok + ", device=" + mBluetoothScoDevice.getProductName());
            return;
        }
        AudioDeviceInfo scoDevice = findBluetoothScoInputDevice();
        if (scoDevice != null) {
            boolean ok = audioRecord.setPreferredDevice(scoDevice);
            SobLog.d(TAG, "setPreferredDevice(SCO fallback) result=" + ok + ", device=" + scoDevice.getProductName());
        }
    }
    private AudioDeviceInfo findBluetoothScoInputDevice() {
        if (mAudioManager == null) {
            return null;
        }
        // Android 12+ checks communication devices first and also accepts BLE headsets; the input
        // list then covers older versions and any case with no match, accepting only classic SCO.
        // Null is returned while mAudioManager is unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            List<AudioDeviceInfo> commDevices = mAudioManager.getAvailableCommunicationDevices();
            for (AudioDeviceInfo d : commDevices) {
                if (d.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || d.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET) {
                    return d;
                }
            }
        }
        AudioDeviceInfo[] inputs = mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        for (AudioDeviceInfo d : inputs) {
            if (d.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return d;
            }
        }
        return null;
    }

    /**
     * Headset sessions and the "translate" scenario use VOICE_COMMUNICATION; every other session
     * uses VOICE_RECOGNITION.
     */
    private int getPreferredAudioSource() {
        // 蓝牙耳机或翻译场景使用 VOICE_COMMUNICATION
        if (isRecoderFromEarphone() || "translate".equals(getRecordingScenario())) {
            return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }
        return MediaRecorder.AudioSource.VOICE_RECOGNITION;
    }

    private String audioSourceToString(int source) {
        if (source == MediaRecorder.AudioSource.VOICE_RECOGNITION) return "VOICE_RECOGNITION";
        if (source == MediaRecorder.AudioSource.VOICE_COMMUNICATION) return "VOICE_COMMUNICATION";
        return String.valueOf(source);
    }

    /**
     * bufferSize becomes the record's internal buffer size, so startRecording must have set it
     * first.
     */
    private AudioRecord createAudioRecord(int source) {
        SobLog.d(TAG, "create AudioRecord, source=" + audioSourceToString(source)
                + ", sampleRate=" + sampleRate
                + ", channelConfig=" + channelConfig
                + ", audioFormat=" + audioFormat
                + ", bufferSize=" + bufferSize);
        return new AudioRecord(source, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    private void releaseAudioRecordQuietly(AudioRecord record) {
        if (record == null) return;
        try {
            record.release();
        } catch (Throwable ignored) { }
    }

    /**
     * Only a failed attempt with a source other than VOICE_COMMUNICATION is retried, once, with
     * VOICE_COMMUNICATION; the retry is returned unchecked, and the capture thread tests its
     * state.
     */
    private AudioRecord createAudioRecordWithFallback() {
        int source = getPreferredAudioSource();
        AudioRecord record = createAudioRecord(source);

        if (record.getState() == AudioRecord.STATE_INITIALIZED) {
            applyPreferredBluetoothDevice(record);
            return record;
        }

        // 非 VOICE_COMMUNICATION 初始化失败时，回退到 VOICE_COMMUNICATION
        if (source != MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
            releaseAudioRecordQuietly(record);
            SobLog.d(TAG, "AudioRecord init failed with " + audioSourceToString(source) + ", fallback to VOICE_COMMUNICATION");
            AudioRecord fallbackRecord = createAudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            applyPreferredBluetoothDevice(fallbackRecord);
            return fallbackRecord;
        }
        return record;
    }

    private File createRecordPcmFile() {
        // The name carries the NTP-adjusted time to the second plus a route suffix, so sessions in
        // different seconds get distinct files in a directory path; missing parent folders are
        // created.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String time = format.format(new Date(NtpTimeSync.getAdjustedTime()));
        String fileName = time + (isRecoderFromEarphone() ? "_earphone_audio.pcm" : "_audio.pcm");
        File pcmFile = resolveRecordPcmFile(recordFileSavePath, fileName);
        File parentFile = pcmFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return pcmFile;
    }

    private File resolveRecordPcmFile(String pathFromSdk, String defaultFileName) {
        // Examples: null or blank goes to the app storage root; "rec/" or "rec" (no dot in the
        // last segment) is a directory and gets the timestamped name; "take.WAV" becomes
        // "take.pcm"; "take.pcm" is kept; "take.raw" becomes "take.raw.pcm".
        if (pathFromSdk == null || pathFromSdk.trim().isEmpty()) {
            return new File(getFileRoot(), defaultFileName);
        }

        File pathFile = new File(pathFromSdk);
        if (isDirectoryRecordPath(pathFromSdk, pathFile)) {
            pathFile.mkdirs();
            return new File(pathFile, defaultFileName);
        }

        String lowerPath = pathFromSdk.toLowerCase();
        if (lowerPath.endsWith(".wav")) {
            return new File(pathFromSdk.substring(0, pathFromSdk.length() - 4) + ".pcm");
        }
        if (lowerPath.endsWith(".pcm")) {
            return pathFile;
        }
        return new File(pathFromSdk + ".pcm");
    }

    /**
     * An existing directory or a trailing separator always counts as a directory; otherwise a last
     * segment without a dot does, so "a.b/c" is a directory but "c.d" is not.
     */
    private boolean isDirectoryRecordPath(String rawPath, File pathFile) {
        if (rawPath.endsWith(File.separator)
                || rawPath.endsWith("/")
                || rawPath.endsWith("\\")
                || pathFile.isDirectory()) {
            return true;
        }

        String fileName = pathFile.getName();
        return !TextUtils.isEmpty(fileName) && !fileName.contains(".");
    }

    /**
     * Prefers the app's external files directory when external storage is mounted and that
     * directory is available, otherwise the internal files directory.
     */
    private String getFileRoot() {
        if (mContext == null) {
            return "";
        }
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = mContext.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return mContext.getFilesDir().getAbsolutePath();
    }
}
