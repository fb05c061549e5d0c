/*
 * Receives BLE messages from the connected earphone, queues them onto a private looper thread and
 * handles each by its payload data type: starting and stopping recording sessions, streaming audio
 * into speech-recognition websocket requests, collecting downloaded file chunks and parsing device
 * file lists. Public methods send command 72 to the device and store the language, TTS and
 * save-path settings that the looper reads later, when the device's start message arrives. Mono
 * sessions send buffered Opus bytes to the shared AsrWsRequest. Two-channel call recordings decode
 * Opus to stereo PCM, split it and feed one request per channel. init() must run before handMsg,
 * because messages are dropped while the handler is still null.
 */
package com.pellanex.sdk.core.asr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.ExceptionLogger;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IFileDownLoadCallback;
import com.pellanex.sdk.api.IGetFileCallback;
import com.pellanex.sdk.api.ISpeechProcessingCallback;
import com.pellanex.sdk.api.OnDeviceRecordStateListener;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.asr.callback.IWsAsrCallback;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.device.bt.entity.BlePayload;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.core.opus.BaseOpusDecoder;
import com.pellanex.sdk.core.recorder.BaseAudioRecorder;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.OpusExtraInfo;
import com.pellanex.sdk.req.TTsFormat;
import com.pellanex.sdk.req.TTsType;
import com.pellanex.sdk.resp.DeviceAudioFile;
import com.pellanex.sdk.utils.SobLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * asr蓝牙数据管理类
 *
 **/
public class AsrBtDataManager {
    /**
     * Value of AsrRes.getSource() that marks a result as language detection; both
     * dispatch*DetectedLanguageIfNeeded helpers compare against it.
     */
    private static final String SOURCE_LANG_DETECT_RESULT = "lang_detect_result";
    /** Record file save strategy: depends on runtime switch recordFileSaveEnabled */
    private volatile boolean recordFileSaveEnabled = true;
    /**
     * Created and started at most once by init(); its run() creates mAsrMsgHandler.
     */
    private AsrMsgLooperThread asrMsgLooperThread;
    /**
     * Application listener for results, errors and stop events; every use checks for null, so an
     * unset callback only silences events.
     */
    private ISpeechProcessingCallback callback;
    /**
     * Lazily created by getInstance(); the public constructor still allows separate instances that
     * do not share this state.
     */
    private static AsrBtDataManager instance;
    private final String TAG = "AsrBtDataManager";
    /**
     * Assigned inside the looper thread's run(), so it stays null until that thread has actually
     * started running; handMsg drops messages while it is null.
     */
    private Handler mAsrMsgHandler;
    /**
     * Mono-session language pair, also used for both channels of a stereo session while
     * useChannelLanguage is false.
     */
    private String fromLanguage = LanguageType.ZH_CN.getLanguage();
    private String toLanguage = LanguageType.EN_US.getLanguage();
    /**
     * Per-channel language pairs, used only once setTranslateLanForChannels has set
     * useChannelLanguage.
     */
    private String leftFromLanguage = LanguageType.ZH_CN.getLanguage();
    private String leftToLanguage = LanguageType.EN_US.getLanguage();
    private String rightFromLanguage = LanguageType.EN_US.getLanguage();
    private String rightToLanguage = LanguageType.ZH_CN.getLanguage();
    /**
     * Set to true only by setTranslateLanForChannels and never cleared in this class, so
     * per-channel languages then apply to every later stereo session.
     */
    private boolean useChannelLanguage = false;
    /**
     * True from a start message that carried a valid audio configuration until the next stop
     * message or release(); it gates file writes, audio sending and intensity callbacks.
     */
    private boolean isStart = false;
    /**
     * Opus bytes from MSG_AUDIO_DATA, collected until the send threshold is reached and cleared at
     * each start and stop message.
     */
    private byte[] fireAudioCache = new byte[0];
    /**
     * Stereo 16-bit PCM from the decoder, collected until 240 ms of audio is available for
     * splitting.
     */
    private byte[] fireStereoPCM16Cache = new byte[0];
    /**
     * Bytes of the file currently being downloaded, appended chunk by chunk and written out by
     * saveFile(…, 1).
     */
    private byte[] fileAudioB = new byte[0];
    /**
     * Start-message bytes kept after a session starts; returned as-is by getAudioConfig and
     * emptied on stop and release.
     */
    private byte[] audioConfig = new byte[0];
    /**
     * Set by the handler: 1 for plain record messages, 2 for call record, 3 for the A2DP translate
     * response; 0 until the first such message. It is passed to the state listener and
     * resolveFeatureId.
     */
    private int recordType=0;
    /**
     * Becomes 2 only for a call-record start while mCallChannelCount is 2; every other session is
     * mono.
     */
    private int audioChannels = 1;
    /**
     * Opus packet sizes read from the start message. With these defaults the ratio in
     * MSG_AUDIO_DATA is 320 * 2 / 40 = 16.
     */
    private int opusInputPackageSize = 40;
    private int opusOutputPackageSize = 320;
    /**
     * 240 ms at 16 kHz, 16-bit gives 240 * 16000 / 1000 * 2 = 7680 PCM bytes per channel before
     * data is sent.
     */
    private int audioSendIntervalMs = 240;

    /**
     * Set by the startDeviceRecord overloads and read when the device confirms the start; the
     * two-argument overload forces both to false.
     */
    private boolean isTTS = false;
    private boolean isTranslate = false;
    /**
     * Last text sent to the device for each stream (mono recognition, mono translation, left,
     * right); shouldDispatch compares against it to skip repeats, and resetDispatchState clears
     * all four.
     */
    private String lastDispatchedRecognizeText = "";
    private String lastDispatchedTranslateText = "";
    private String lastDispatchedRecognizeTextLeft = "";
    private String lastDispatchedRecognizeTextRight = "";
    private IFileDownLoadCallback iFileDownLoadCallback;
    private float ttsSpeed = 1f;
    private TTsFormat tTsFormat = TTsFormat.MP3;
    private TTsType tTsType = TTsType.STREAM;
    /**
     * Raw Opus file for the whole session plus, for two channels, one PCM file per channel; all
     * are null when saving is disabled or file creation failed.
     */
    private String recordFilePath;
    private OutputStream recordFileStream;
    private String recordFilePathL;
    private String recordFilePathR;
    private OutputStream recordFileStreamL;
    private OutputStream recordFileStreamR;
    /**
     * Sent as the last byte of the start command and checked against 2 when a call-record start
     * arrives.
     */
    private int mCallChannelCount = 1;
    /**
     * Definite recognition texts of the current session; cleared when a recording starts and on
     * close of the mono request.
     */
    private final List<String> ttsTextMap = new ArrayList<>();
    private final List<String> translateList = new ArrayList<>();
    private String ttsSpeaker;
    /**
     * Optional target file or directory for the raw recording; cleared after a stop message.
     */
    private String savePath;
    private int asrResultType = 0;
    /**
     * asrCache holds the latest partial recognition text. transCache holds the last translation
     * sent to the device, so the next one can be trimmed to its new part.
     */
    private String asrCache = "";
    private String transCache = "";
    /**
     * Non-null while a download is in progress; set by downLoadFile() and cleared at
     * MSG_DOWNLOAD_END or release().
     */
    private DeviceAudioFile downLoadFile;
    private IGetFileCallback fileCallback;
    /**
     * Injected by setOpusDecoder; the start handler registers the PCM listener on it.
     */
    private BaseOpusDecoder opusDecoder;
    private OnDeviceRecordStateListener onDeviceRecordStateListener;

    /**
     * Per-channel requests, created on the first stereo start and reused by later sessions.
     */
    private AsrWsRequest leftAsrWsRequest;
    private AsrWsRequest rightAsrWsRequest;


    public AsrBtDataManager() {
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static AsrBtDataManager getInstance() {
        if (instance == null) {
            instance = new AsrBtDataManager();
        }
        return instance;
    }

    /**
     * Called from the onClose of all three websocket callbacks, so after any close the next text
     * on every stream is treated as new.
     */
    private void resetDispatchState() {
        lastDispatchedRecognizeText = "";
        lastDispatchedTranslateText = "";
        lastDispatchedRecognizeTextLeft = "";
        lastDispatchedRecognizeTextRight = "";
    }

    /**
     * Types 2 and 3 map to fixed features whatever the translate flag; any other type picks by the
     * flag, e.g. type 1 with translation gives "feature_talk_translate".
     */
    private static String resolveFeatureId(int recordBusinessType, boolean isTranslate) {
        if (recordBusinessType == 2) return "feature_call_record";
        if (recordBusinessType == 3) return "feature_subtitle_translate";
        return isTranslate ? "feature_talk_translate" : "feature_meeting_record";
    }

    /**
     * With no savePath it returns defaultDir + defaultFileName, so defaultDir must end with a
     * separator; the callers pass "cache/" or "device/" paths. A path ending in a separator, or
     * naming an existing directory, gets defaultFileName appended. Any other path is used as the
     * file itself, e.g. "/x/a.opus" stays "/x/a.opus".
     */
    private String resolveRecordSavePath(String savePath, String defaultDir, String defaultFileName) {
        if (TextUtils.isEmpty(savePath)) {
            new File(defaultDir).mkdirs();
            return defaultDir + defaultFileName;
        }

        File saveFile = new File(savePath);
        // Checking the trailing separator lets a directory that does not exist yet be recognised;
        // isDirectory covers existing directories given without one.
        if (savePath.endsWith(File.separator)
                || savePath.endsWith("/")
                || savePath.endsWith("\\")
                || saveFile.isDirectory()) {
            saveFile.mkdirs();
            return new File(saveFile, defaultFileName).getAbsolutePath();
        }

        return savePath;
    }

    /**
     * Returns the field itself; it is an empty array outside a started session.
     */
    public byte[] getAudioConfig() {
        return audioConfig;
    }

    public int recordTypeGet(){
        return recordType;
    }

    /**
     * The dispatch rule lives in AsrWsRequest.config. This wrapper only supplies the stream's last
     * sent text.
     */
    private boolean shouldDispatch(Boolean isDefinite, String currentText, String lastDispatchedText) {
        return AsrWsRequest.config.shouldDispatch(isDefinite, currentText, lastDispatchedText);
    }

    /**
     * Repeated calls are no-ops once the thread exists. The handler is created later on that
     * thread, so a handMsg immediately after the first init may still be dropped.
     */
    public void init() {
        if (null == asrMsgLooperThread ){
            asrMsgLooperThread = new AsrMsgLooperThread();
            asrMsgLooperThread.start();
        }
    }

    public boolean isStart() {
        return this.isStart;
    }

    /**
     * Whether device recording runs with translation.
     */
    public boolean isDeviceRecordTranslateEnabled() {
        return isTranslate;
    }

    /**
     * Whether recording files are saved.
     */
    public boolean isRecordFileSaveEnabled() {
        return recordFileSaveEnabled;
    }

    /**
     * Message.what is the payload data type, which the looper switch matches against the MSG_*
     * constants. The payload must be non-null here, and messages are processed one at a time in
     * arrival order.
     */
    public void handMsg(BleData obj) {
        if (mAsrMsgHandler != null){
            Message message = mAsrMsgHandler.obtainMessage(obj.getBlePayload().getDataType());
            message.obj = obj;
            mAsrMsgHandler.sendMessage(message);
        }
    }

    /**
     * Checks authentication, then BT init, reporting 1002 or 1003 through the callback. It clears
     * the translate and TTS flags for a plain recording and sends the start command. The session
     * itself begins only when the device answers with a start message.
     */
    public void startDeviceRecord(int mode, String savePath) {
        SobLog.d("AsrBtDataManager", "startDeviceRecord--");
        if (!StarBurstSdk.getInstance().getClientApi().hasAuthentication()) {
            if (callback != null) {
                callback.onError(1002, "Not Authentication");
            }
            return;
        }
        if (!BleMsgManager.getInstance().btInitSuccess) {
            if (callback != null) {
                callback.onError(1003, "Device Not Init");
            }
            return;
        }
        this.fireStereoPCM16Cache = new byte[0];
        isTranslate = false;
        isTTS = false;
        this.savePath = savePath;

        // Mode 1 sends 0 (MSG_START_RECORD) and mode 2 sends 12 (MSG_START_CALL_RECORD); any other
        // mode falls back to 0.
        int msgType = 0;
        if (mode == 1) {
            msgType = 0;
        } else if (mode == 2) {
            msgType = 12;
        }
        byte[] bytes = new byte[]{(byte) msgType,(byte) 1};
        // The 7-byte payload is [type, 1, 0, 0, 0, 0, channelCount]. Only the low byte of the
        // count is kept, e.g. 2 is sent as 0x02.
        byte[] bytes1 = new byte[]{0,0,0,0,(byte)(mCallChannelCount & 0xFF)};

        byte[] bytes3 = ByteTools.concatAll(bytes,bytes1);
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 72, bytes3);

    }

    /**
     * Sends command 72 with an empty payload. The looper treats a
     * MSG_START_A2DP_TRANSLATE_RESPONSE as the start of a recordType 3 session.
     */
    public void startA2DPTranslate() {
        SobLog.d("AsrBtDataManager", "");
        byte[] bytes = new byte[]{};
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 72, bytes);
    }

    public void stopA2DPTranslate() {
        SobLog.d("AsrBtDataManager", "");
        byte[] bytes = new byte[]{};
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 72, bytes);
    }

    /**
     * Type 1 sends 2 (MSG_STOP_RECORD), type 3 sends 50 (MSG_STOP_A2DP_TRANSLATE), and anything
     * else sends 14 (MSG_STOP_CALL_RECORD). Teardown happens when the matching stop message comes
     * back.
     */
    public void stopDeviceRecord(int type) {
        SobLog.d("AsrBtDataManager", "stopDeviceRecord, type = " + type);
        if (!BleMsgManager.getInstance().btInitSuccess) {
            if (callback != null) {
                callback.onError(1003, "Device Not Init");
            }
            return;
        }
        byte[] bytes;
        if (type == 1) {
            bytes = new byte[]{2,(byte) 0};
        } else if (type == 3) {
            bytes = new byte[]{50,(byte) 0};
        } else {
            bytes = new byte[]{14,(byte) 0};
        }
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 72, bytes);
    }

    /**
     * Type 0 names the file from the NTP-adjusted time under cache/. Type 1 uses the downloaded
     * file's name under device/, so downLoadFile must be non-null. savePath can redirect either
     * one. The file is overwritten, not appended. The result is the path on success or the
     * exception message on failure; the download handler tells them apart by the SDK path prefix.
     */
    public String saveFile(byte[] bytes, int type) {
        String name = StringConcat.concat(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(NtpTimeSync.getAdjustedTime())), ".opus");
        String sdkPath = AiAgentSdk.getInstance().getSdkPath() + "cache/";
        if (type == 1) {
            sdkPath = AiAgentSdk.getInstance().getSdkPath() + "device/";
            name = downLoadFile.getFileName() + ".opus";
        }
        sdkPath = resolveRecordSavePath(savePath, sdkPath, name);
        File file = new File(sdkPath);
        if (!file.exists()) {
            File parentFile1 = file.getParentFile();
            if (parentFile1 != null) {
                parentFile1.mkdirs();
            }
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStream fos = new FileOutputStream(sdkPath);
            fos.write(bytes);
            fos.close();
            fos.flush();
            // Only type 0 reports to the speech callback; downloads report through
            // iFileDownLoadCallback instead.
            if (type == 0) {
                if (callback != null) {
                    callback.onFileSaved(sdkPath);
                    callback.onStop(sdkPath);
                }
            }
            SobLog.d(TAG, "saveFile--" + sdkPath);
        } catch (Exception e) {
            SobLog.d(TAG, "saveLog--" + e.getMessage());
            return e.getMessage();
        }

        return sdkPath;
    }

    /**
     * Validates the input and BT state, reporting failures as status 3. It stores the file and
     * callback for the looper, then sends [prefix, fileType, length, name-or-id]. The prefix is
     * three bytes, the last being 3 or 4, for channel 1 or 2, and empty otherwise. For fileType 1
     * the stored id bytes replace the name bytes.
     */
    public void downLoadFile(DeviceAudioFile deviceSdkAudioFile,IFileDownLoadCallback callBack) {
        SobLog.d("AsrBtDataManager", "downLoadFile--" + new Gson().toJson(deviceSdkAudioFile));
        if (deviceSdkAudioFile == null) {
            if (callBack != null) {
                callBack.onStatusChange(3, "audioFile is null");
            }
            return;
        }
        if (!BleMsgManager.getInstance().btInitSuccess) {
            if (callBack != null) {
                callBack.onStatusChange(3, "Device is not init");
            }
            return;
        }

        this.downLoadFile = deviceSdkAudioFile;
        this.iFileDownLoadCallback = callBack;
        byte[] bytes = {};
        if (downLoadFile.getFileChannel() == 1) {
            bytes = Arrays.copyOf(bytes, 3);
            bytes[2] = 3;
        } else if (downLoadFile.getFileChannel() == 2) {
            bytes = Arrays.copyOf(bytes, 3);
            bytes[2] = 4;
        }
        // The name bytes use the platform default charset, and their length goes into the single
        // length byte that follows the type.
        byte[] sizeName = downLoadFile.getFileName().getBytes();
        byte[] type = ByteTools.int2Bytes(this.downLoadFile.getFileType(),1); // 0 文件名 1 文件id
        if (this.downLoadFile.getFileType() == 1) {
            sizeName = this.downLoadFile.getFileId();
        }
        byte[] name = ByteTools.concatAll(bytes,type, ByteTools.int2Bytes(sizeName.length,1), sizeName);
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 72, name);
    }

    /**
     * Requests the device's stored recordings with an empty payload. The list arrives as
     * MSG_GET_DEVICE_RECORD_REP and is delivered to fileCallback.
     */
    public void getDeviceCacheRecord(int type) {
        if (!BleMsgManager.getInstance().btInitSuccess) {
            if (fileCallback != null) {
                fileCallback.onError(1003);
            }
            return;
        }

        byte[] a = {};
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 72, a);
    }

    public void setAsrResultType(int asrResultType) {
        this.asrResultType = asrResultType;
    }

    /**
     * Must be set before the start command is sent, because it is encoded in that command and
     * checked again when the device's start message arrives.
     */
    public void setCallChannelCount(int callChannelCount) {
        mCallChannelCount = callChannelCount;
    }

    /**
     * Same as the full overload with no TTS speaker.
     */
    public void startDeviceRecord(int mode, boolean isTranslate, LanguageType fromLanguage, LanguageType toLanguage, boolean isTTS, TTsFormat tTsFormat,TTsType tTsType, float ttsSpeed, String savePath) {
        startDeviceRecord(mode, isTranslate, fromLanguage, toLanguage, isTTS, tTsFormat, tTsType, null, ttsSpeed, savePath);
    }

    /**
     * Stores every session setting before the command goes out, because the looper reads these
     * fields when the device's start message arrives. Both LanguageType arguments must be
     * non-null.
     */
    public void startDeviceRecord(int mode, boolean isTranslate, LanguageType fromLanguage, LanguageType toLanguage, boolean isTTS, TTsFormat tTsFormat, TTsType tTsType, String ttsSpeaker, float ttsSpeed, String savePath) {
        SobLog.d("AsrBtDataManager", "startDeviceRecord-2-");
        if (!StarBurstSdk.getInstance().getClientApi().hasAuthentication()) {
            if (callback != null) {
                callback.onError(1002, "Not Authentication");
            }
            return;
        }
        if (!BleMsgManager.getInstance().btInitSuccess) {
            if (callback != null) {
                callback.onError(1003, "Device Not Init");
            }
            return;
        }

        this.fromLanguage = fromLanguage.getLanguage();
        this.toLanguage = toLanguage.getLanguage();
        this.isTranslate = isTranslate;
        this.isTTS = isTTS;
        this.tTsFormat = tTsFormat;
        this.tTsType = tTsType;
        this.ttsSpeaker = ttsSpeaker;
        this.savePath = savePath;
        this.ttsSpeed = ttsSpeed;
        int msgType = 0;
        if (mode == 1) {
            msgType = 0;
        } else if (mode == 2) {
            msgType = 12;
        }
        byte[] bytes = new byte[]{(byte) msgType,(byte) 1};
        byte[] bytes1 = new byte[]{0,0,0,0,(byte)(mCallChannelCount & 0xFF)};

        byte[] bytes3 = ByteTools.concatAll(bytes,bytes1);
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 72, bytes3);
    }

    public void setAsrCallBack(ISpeechProcessingCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置接收音频数据的回调
     *
     **/
    public void setPcmDataListener() {
        if (opusDecoder == null) {
            SobLog.d("AsrBtDataManager", "opusDecoder is null");
            return;
        }

        opusDecoder.setPCMDataListener(new BaseOpusDecoder.PcmDataListener() {
            @Override
            public void onStereoData(int initTag, int dataFrames, byte[] PCMData) {
                // Each decoded chunk is appended, so small decoder outputs add up to one send
                // unit.
                fireStereoPCM16Cache = ByteTools.concatAll(fireStereoPCM16Cache,PCMData);

                BusinessLogger.log(new StringBuilder("onStereoData-cachePcm-"), fireStereoPCM16Cache.length, TAG);

                int audio_sample_rate = 16000;
                // The threshold is 240 * 16000 / 1000 * 4 = 15360 bytes, i.e. 240 ms of 16-bit
                // stereo; smaller caches wait for more data.
                if (fireStereoPCM16Cache.length < audioSendIntervalMs * audio_sample_rate / 1000 * 4){
                    return;
                }
                byte[][] split = splitStereoPCM16(fireStereoPCM16Cache);
                // A length that is not a multiple of 4 returns early with the cache kept, so the
                // next chunk is appended and the split is tried again.
                if (split == null) {
                    return;
                }

                // 左声道 (每个样本2字节)
                byte[] leftChannelData = split[0];
                // Left samples go to the left request and, when saving, to the left PCM file; a
                // write failure is logged and does not stop the right channel.
                if (leftChannelData.length > 0){
                    if (leftAsrWsRequest != null) {
                        leftAsrWsRequest.data(leftChannelData);
                    }
                    try {
                        if (recordFileStreamL != null && leftChannelData != null) {
                            recordFileStreamL.write(leftChannelData);
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e, new StringBuilder("write record stream failed"), TAG);
                    }
                }

                // 右声道 (每个样本2字节)
                byte[] rightChannelData = split[1];
                if (rightChannelData.length > 0) {
                    if (rightAsrWsRequest != null) {
                        rightAsrWsRequest.data(rightChannelData);
                    }
                    try {
                        if (recordFileStreamR != null && rightChannelData != null) {
                            recordFileStreamR.write(rightChannelData);
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e, new StringBuilder("write record stream failed"), TAG);
                    }
                }

                // 清空缓冲区
                fireStereoPCM16Cache = new byte[0];
            }

            @Override
            public void onIntensityData(int tag, float[][] intensityData) {
                // Intensity reaches the application only while a session is running.
                if (callback != null && isStart){
                    callback.onIntensityData(tag, intensityData);
                }
            }

        });

    }

    /**
     * Changes the mono pair. It is also the fallback for both channels while per-channel languages
     * are not set. Sessions already started keep their languages.
     */
    public void setTranslateLan(LanguageType fromLanguage, LanguageType toLanguage){
        this.fromLanguage = fromLanguage.getLanguage();
        this.toLanguage = toLanguage.getLanguage();
    }
    
    /**
     * Null arguments keep the previous value for that slot. The call always switches stereo
     * sessions to per-channel languages.
     */
    public void setTranslateLanForChannels(LanguageType leftFromLan, LanguageType leftToLan, LanguageType rightFromLan, LanguageType rightToLan) {
        if (leftFromLan != null) {
            this.leftFromLanguage = leftFromLan.getLanguage();
        }
        if (leftToLan != null) {
            this.leftToLanguage = leftToLan.getLanguage();
        }
        if (rightFromLan != null) {
            this.rightFromLanguage = rightFromLan.getLanguage();
        }
        if (rightToLan != null) {
            this.rightToLanguage = rightToLan.getLanguage();
        }
        this.useChannelLanguage = true;
    }

    public void setFileCallback(IGetFileCallback fileCallback) {
        this.fileCallback = fileCallback;
    }

    /**
     * Fails any pending download with status 3. If a session is running, it closes the files,
     * reports onStop and onFileSaved with the raw file path when that file is non-empty and with
     * null otherwise, and stops all three requests. It always clears audioConfig and signals state
     * 2 to the listener, even when nothing was running.
     */
    public void release() {
        if (downLoadFile != null) {
            if (iFileDownLoadCallback != null) {
                iFileDownLoadCallback.onStatusChange(3, "device disconnect");
            }
            fileAudioB = new byte[0];
            downLoadFile = null;
        }
        if (isStart) {
            isStart = false;
            try {
                if (audioChannels == 1) {
                    if (recordFileStream != null) {
                        recordFileStream.flush();
                        recordFileStream.close();
                        recordFileStream = null;
                    }
                } else {
                    if (recordFileStream != null) {
                        recordFileStream.flush();
                        recordFileStream.close();
                        recordFileStream = null;
                    }
                    if (recordFileStreamL != null) {
                        recordFileStreamL.flush();
                        recordFileStreamL.close();
                        recordFileStreamL = null;
                    }
                    if (recordFileStreamR != null) {
                        recordFileStreamR.flush();
                        recordFileStreamR.close();
                        recordFileStreamR = null;
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("close record file error"), TAG);
            }

            // No record file exists when saving was disabled
            File file = TextUtils.isEmpty(recordFilePath) ? null : new File(recordFilePath);
            if (file != null && file.exists() && file.length()>0 ) {
                if (callback != null) {
                    callback.onStop(recordFilePath);
                    callback.onFileSaved(recordFilePath);
                }
            } else {
                if (callback != null) {
                    callback.onStop(null);
                    callback.onFileSaved(null);
                }
            }

            AsrWsRequest.getInstance().stop();
            if (leftAsrWsRequest != null) {
                leftAsrWsRequest.stop();
            }
            if (rightAsrWsRequest != null) {
                rightAsrWsRequest.stop();
            }
        }
        audioConfig = new byte[0];
        if (onDeviceRecordStateListener != null) {
            onDeviceRecordStateListener.onStateChange(recordType,2);
        }
    }

    public void setOnDeviceRecordStateListener(OnDeviceRecordStateListener onDeviceRecordStateListener) {
        this.onDeviceRecordStateListener = onDeviceRecordStateListener;
    }

    /**
     * Set whether recording files are saved.
     */
    public void setRecordFileSaveEnabled(boolean recordFileSaveEnabled) {
        this.recordFileSaveEnabled = recordFileSaveEnabled;
    }

    /**
     * The name combines the NTP-adjusted second with nameEffect. Append mode means calls in the
     * same second with the same nameEffect add to one file. Returns the path, or the exception
     * message on failure.
     */
    public String saveFilePcm(byte[] bytes, String nameEffect) {
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(NtpTimeSync.getAdjustedTime())) + nameEffect + ".pcm";
        String path = AiAgentSdk.getInstance().getSdkPath() + "cache/"+name;
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStream fos = new FileOutputStream(path, true);
            fos.write(bytes);
            fos.close();
            fos.flush();
            SobLog.d(TAG, "saveFilePcm--" + path);
        } catch (Exception e) {
            SobLog.d(TAG, "saveLog--" + e.getMessage());
            return e.getMessage();
        }

        return path;
    }

    /**
     * mOpusDecoder must be non-null. Its state listener is replaced with one that ignores success
     * and error events.
     */
    public void setOpusDecoder(BaseOpusDecoder mOpusDecoder) {
        this.opusDecoder = mOpusDecoder;
        this.opusDecoder.setDecoderStateListener(new BaseOpusDecoder.DecoderStateListener() {
            @Override
            public void onDecoderSucceeded(int tag, int taskNum) {
            }

            @Override
            public void onDecoderError(int tag, int taskState, int opusDataLen, String errInfo) {

            }
        });
    }

    /**
     * Joins the parts in list order with no separator; an empty list gives "".
     */
    private String resultTogether(List<String> stringList) {
        StringBuilder sb = new StringBuilder();
        for (String s : stringList) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Handles results from the shared mono request. It routes TTS playback parameters, reports
     * errors, then forwards recognition, speaker, translation and TTS data to the application.
     * Recognition and translation texts are also sent to the device when shouldDispatch allows.
     */
    private final IWsAsrCallback iWsAsrCallback = new IWsAsrCallback() {
        @Override
        public void onAsrResult(String resultText) {
            SobLog.d(TAG,"json ==> " + SobLog.maskAudioData(resultText));
            try {
                // Try special protocols first, such as 600001
                JsonObject jo = JsonParser.parseString(resultText).getAsJsonObject();
                int code = jo.has("code") ? jo.get("code").getAsInt() : 0;
                if (code == 600001) {
                    // Parameters are cached by requestId so later TTS audio with the same
                    // requestId can read its sample rate and bit depth.
                    TtsPlayProtocol600001 p = new Gson().fromJson(resultText, TtsPlayProtocol600001.class);
                    if (p != null && !android.text.TextUtils.isEmpty(p.requestId)) {
                        TtsUtils.putTtsPlayParam(p.requestId, p);
                    }
                    // 600001 is only used to cache playback parameters and does not reach upper-level callbacks
                    return;
                }
            } catch (Throwable ignore) { }

            final AsrRes ASRRes = new Gson().fromJson(resultText, AsrRes.class);
            // Gson yields null for empty input, and such a message is ignored. A non-200 code goes
            // to onError and ends processing of that message.
            if (ASRRes == null) return;
            if (ASRRes.getCode().intValue() != 200) {
                if (callback != null) {
                    callback.onError(ASRRes.getCode(),ASRRes.getMsg());
                }
                return;
            }

            // Language detection is reported in addition to, not instead of, the handling below.
            dispatchDetectedLanguageIfNeeded(ASRRes);

            if (ASRRes.isLastPackage()){
                if (callback != null) {
                    callback.onLastPackage();
                }
            }
            String curASRResultText = ASRRes.getTextResult();
            if (!TextUtils.isEmpty(curASRResultText)) {
                Boolean isASRDefinite = ASRRes.isDefinite();
                // Only definite segments are kept in ttsTextMap; partial results are superseded by
                // later ones.
                if (isASRDefinite) {
                    ttsTextMap.add(curASRResultText);
                }
                resultTogether(ttsTextMap);
                if (callback != null) {
                    callback.onRecognizeText(ASRRes);
                }
                // In translate sessions the recognition text goes out through
                // synchronizedMsgToDevice1 with true as the first argument; otherwise it goes out
                // through synchronizedMsgToDevice0 on channel 0. The stereo callbacks use channels
                // 1 and 2.
                if (shouldDispatch(isASRDefinite, curASRResultText, lastDispatchedRecognizeText)) {
                    lastDispatchedRecognizeText = curASRResultText;
                    if (isTranslate) {
                        BleMsgManager.getInstance().synchronizedMsgToDevice1(true,curASRResultText,isASRDefinite,ASRRes.getDefiniteIndex(),0, 1);
                    } else {
                        BleMsgManager.getInstance().synchronizedMsgToDevice0(curASRResultText,0,isASRDefinite,ASRRes.getDefiniteIndex(),0, 1);
                    }
                }

                if (isASRDefinite){
                    asrCache = "";
                }else {
                    asrCache = curASRResultText;
                }
            }
            if (ASRRes.getSpeakerResult() != null && !ASRRes.getSpeakerResult().isEmpty()) {
                // 触发角色识别结果回调
                if (callback != null) {
                    callback.onSpeakerResult(ASRRes);
                }
            }

            // Translation is forwarded to the application on every non-empty text. The device gets
            // only the part after the previous translation, e.g. transCache "Hello" and new text
            // "Hello world" sends " world". transCache then becomes "Hello world".
            AsrRes.TranslateResultDTO translateResult = ASRRes.getTranslateResult();
            if (translateResult != null) {
                Boolean isTranslateDefinite = translateResult.isDefinite();
                String text = translateResult.getText();
                if (!TextUtils.isEmpty(text)) {
                    String translateRes;
                    resultTogether(translateList);
                    if (isTranslateDefinite) {
                        translateList.add(text);
                    }
                    translateRes = text;
                    if (callback != null) {
                        callback.onTranslateText(ASRRes);
                    }

                    if (shouldDispatch(isTranslateDefinite, translateRes, lastDispatchedTranslateText)) {
                        lastDispatchedTranslateText = translateRes;
                        String translateText = translateRes;
                        if (!TextUtils.isEmpty(transCache) && translateRes.startsWith(transCache)) {
                            translateText = translateRes.replace(transCache,"");
                        }
                        BleMsgManager.getInstance().synchronizedMsgToDevice1(false,translateText,isTranslateDefinite,translateResult.getDefiniteIndex(),0, 1);
                        transCache = translateRes;
                    }
                }
            }

            // Audio arrives Base64-encoded. Sample rate defaults to 16000 and bit depth to "",
            // unless a 600001 message with the same requestId cached other values. A missing
            // translate index is passed as -1.
            AsrRes.TtsResultDTO ttsResult = ASRRes.getTtsResult();
            SobLog.d(TAG, "ttsResult--" + ttsResult);
            if (ttsResult != null) {
                byte[] audioBytes = Base64.decode(ttsResult.getStreamPiece(), Base64.DEFAULT);
                int finalSampleRate = 16000;
                String finalBit = "";
                try {
                    String requestId = ASRRes.getRequestId();
                    if (!android.text.TextUtils.isEmpty(requestId)) {
                        TtsPlayProtocol600001 p = TtsUtils.getTtsPlayParam(requestId);
                        if (p != null) {
                            finalSampleRate = TtsUtils.normalizeSampleRate(p.playAudioSampleRate);
                            finalBit = TtsUtils.normalizePlayBit(p.playAudioBit);
                        }
                    }
                } catch (Throwable ignore) { }
                if (callback != null) {
                    SobLog.d(TAG, "ttsResult.getTranslateIndex()--" + ttsResult.getTranslateIndex());
                    callback.onTtsResult(ttsResult.getTranslateIndex()!=null?ttsResult.getTranslateIndex():-1, audioBytes,finalSampleRate,finalBit);
                }
            }

        }

        // Resets the session's text and dispatch state before telling the application, so a new
        // session starts with nothing to compare against.
        @Override
        public void onClose() {
            ttsTextMap.clear();
            asrCache = "";
            transCache = "";
            resetDispatchState();
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onError(int curCode, String curMessage) {
            if (callback != null) {
                callback.onError(curCode, curMessage);
            }
        }

        @Override
        public void onEnd() {
        }
    };
    /**
     * Fires onDetectedLanguage only when the source is the detection marker and a language is
     * present. Returns whether it fired.
     */
    private boolean dispatchDetectedLanguageIfNeeded(AsrRes asrRes) {
        if (asrRes == null || callback == null) {
            return false;
        }
        if (TextUtils.equals(SOURCE_LANG_DETECT_RESULT, asrRes.getSource())
                && !TextUtils.isEmpty(asrRes.getDetectedLanguage())) {
            callback.onDetectedLanguage(
                    asrRes.getRequestId(),
                    asrRes.getDetectedLanguage(),
                    asrRes
            );
            return true;
        }
        return false;
    }
    /**
     * Same test as the mono version, but reports the channel, 1 for left and 2 for right, through
     * onStereoDetectedLanguage.
     */
    private boolean dispatchStereoDetectedLanguageIfNeeded(int channel, AsrRes asrRes) {
        if (asrRes == null || callback == null) {
            return false;
        }
        if (TextUtils.equals(SOURCE_LANG_DETECT_RESULT, asrRes.getSource())
                && !TextUtils.isEmpty(asrRes.getDetectedLanguage())) {
            callback.onStereoDetectedLanguage(
                    channel,
                    asrRes.getRequestId(),
                    asrRes.getDetectedLanguage(),
                    asrRes
            );
            return true;
        }
        return false;
    }
    /**
     * Left-channel results. Unlike the mono handler, it skips the 600001 check and the text lists,
     * sends recognition to the device only when not translating, forwards translations only to the
     * application, and passes TTS audio without sample-rate information.
     */
    private final IWsAsrCallback iWsAsrCallbackLeft = new IWsAsrCallback() {
        @Override
        public void onAsrResult(String msg) {
            SobLog.d(TAG, "iWsAsrCallbackLeft--json ==> " + SobLog.maskAudioData(msg));
            final AsrRes ASRRes = new Gson().fromJson(msg, AsrRes.class);
            if (ASRRes == null) return;
            if (ASRRes.getCode().intValue() != 200) {
                if (callback != null) {
                    callback.onError(ASRRes.getCode(), ASRRes.getMsg());
                }
                return;
            }

            dispatchStereoDetectedLanguageIfNeeded(1, ASRRes);

            String curASRResultText = ASRRes.getTextResult();
            if (!TextUtils.isEmpty(curASRResultText)) {
                Boolean isASRDefinite = ASRRes.isDefinite();

                if (callback != null) {
                    callback.onStereoRecognizeText(1, ASRRes);
                }
                // The left stream has its own last-sent text, so identical text on the two
                // channels is still sent once per channel.
                if (shouldDispatch(isASRDefinite, curASRResultText, lastDispatchedRecognizeTextLeft)) {
                    lastDispatchedRecognizeTextLeft = curASRResultText;
                    if (!isTranslate) {
                        BleMsgManager.getInstance().synchronizedMsgToDevice0(curASRResultText, 1, isASRDefinite, ASRRes.getDefiniteIndex(), 0, 1);
                    }
                }
            }
            if (ASRRes.getSpeakerResult() != null && !ASRRes.getSpeakerResult().isEmpty()) {
                if (callback != null) {
                    callback.onStereoSpeakerResult(1, ASRRes);
                }
            }
            AsrRes.TranslateResultDTO translateResult = ASRRes.getTranslateResult();
            if (translateResult != null) {
                translateResult.isDefinite();
                String text = translateResult.getText();

                if (!TextUtils.isEmpty(text)) {
                    if (callback != null) {
                        callback.onStereoTranslateText(1, ASRRes);
                    }
                }
            }
            AsrRes.TtsResultDTO ttsResult = ASRRes.getTtsResult();
            SobLog.d(TAG, "ttsResult--" + ttsResult);
            if (ttsResult != null) {
                byte[] audioBytes = Base64.decode(ttsResult.getStreamPiece(), Base64.DEFAULT);
                if (callback != null) {
                    SobLog.d(TAG, "ttsResult.getTranslateIndex()--" + ttsResult.getTranslateIndex());
                    callback.onStereoTtsResult(1, ttsResult.getTranslateIndex() != null ? ttsResult.getTranslateIndex() : -1, audioBytes);
                }
            }
        }

        @Override
        public void onClose() {
            // Only dispatch state is reset here; the application's onClose is fired from the right
            // channel's close.
            resetDispatchState();
        }

        @Override
        public void onError(int curCode, String curMessage) {
            if (callback != null) {
                callback.onError(curCode, curMessage);
            }
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Right-channel results, handled the same way as the left channel but tagged with channel 2.
     */
    private final IWsAsrCallback iWsAsrCallbackRight = new IWsAsrCallback() {
        @Override
        public void onAsrResult(String msg) {
            SobLog.d(TAG, "iWsAsrCallbackRight--json ==> " + SobLog.maskAudioData(msg));
            final AsrRes ASRRes = new Gson().fromJson(msg, AsrRes.class);
            if (ASRRes == null) return;
            if (ASRRes.getCode().intValue() != 200) {
                if (callback != null) {
                    callback.onError(ASRRes.getCode(), ASRRes.getMsg());
                }
                return;
            }

            dispatchStereoDetectedLanguageIfNeeded(2, ASRRes);

            String curASRResultText = ASRRes.getTextResult();
            if (!TextUtils.isEmpty(curASRResultText)) {
                Boolean isASRDefinite = ASRRes.isDefinite();
                if (callback != null) {
                    callback.onStereoRecognizeText(2, ASRRes);
                }
                if (shouldDispatch(isASRDefinite, curASRResultText, lastDispatchedRecognizeTextRight)) {
                    lastDispatchedRecognizeTextRight = curASRResultText;
                    if (!isTranslate) {
                        BleMsgManager.getInstance().synchronizedMsgToDevice0(curASRResultText, 2, isASRDefinite, ASRRes.getDefiniteIndex(), 0, 1);
                    }
                }
            }
            if (ASRRes.getSpeakerResult() != null && !ASRRes.getSpeakerResult().isEmpty()) {
                if (callback != null) {
                    callback.onStereoSpeakerResult(2, ASRRes);
                }
            }
            AsrRes.TranslateResultDTO translateResult = ASRRes.getTranslateResult();
            if (translateResult != null) {
                translateResult.isDefinite();
                String text = translateResult.getText();

                if (!TextUtils.isEmpty(text)) {
                    if (callback != null) {
                        callback.onStereoTranslateText(2, ASRRes);
                    }
                }
            }
            AsrRes.TtsResultDTO ttsResult = ASRRes.getTtsResult();
            SobLog.d(TAG, "ttsResult--" + ttsResult);
            if (ttsResult != null) {
                byte[] audioBytes = Base64.decode(ttsResult.getStreamPiece(), Base64.DEFAULT);
                if (callback != null) {
                    SobLog.d(TAG, "ttsResult.getTranslateIndex()--" + ttsResult.getTranslateIndex());
                    callback.onStereoTtsResult(2, ttsResult.getTranslateIndex() != null ? ttsResult.getTranslateIndex() : -1, audioBytes);
                }
            }
        }

        @Override
        public void onClose() {
            // resetDispatchState clears every stream's last-sent text, including the mono and left
            // ones, and then the close is forwarded to the application.
            resetDispatchState();
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onError(int curCode, String curMessage) {
            if (callback != null) {
                callback.onError(curCode, curMessage);
            }
        }

        @Override
        public void onEnd() {
        }
    };


    // 分离双声道数据, 返回个数组，第一个是左声道 第二个是右声道
    public static byte[][] splitStereoPCM16(byte[] input) {
        // 检查输入有效性
        if (input == null || input.length == 0 || input.length % 4 != 0) {
            // Rejects null, empty, or lengths that are not a multiple of 4, one left-plus-right
            // 16-bit frame; callers must treat null as "not split".
            SobLog.d("无效的PCM数据: 长度必须是4的倍数(16位双声道)");
            return null;
        }

        // 分配左右声道数组 (每个样本2字节)
        byte[] leftSamples = new byte[input.length / 2];
        // Each output holds one 2-byte sample per frame, e.g. 15360 input bytes give 7680 bytes
        // per channel.
        byte[] rightSamples = new byte[input.length / 2];

        // 每帧数据: 左2字节 + 右2字节
        short[] tempLeft = new short[1280];
        // Frames are processed in blocks of 1280, and the temp arrays are reused for every block.
        short[] tempRight = new short[1280];

        // 处理数据
        for (int i = 0; i < input.length / 4; i += 1280) {
            // 收集左声道数据 (每个样本2字节)
            int sampleCount = Math.min(1280, input.length / 4 - i);
            // i counts frames and steps by 1280, so the last block may be shorter, e.g. 2000
            // frames run as 1280 then 720.
            for (int j = 0; j < sampleCount; j++) {
                // Each frame is 4 bytes: left low, left high, right low, right high.
                int index = (i + j) * 4;
                // 读取左声道 (2字节)
                int lowLeft = input[index] & 0xFF;
                int highLeft = input[index + 1] & 0xFF;
                // Little-endian assembly, e.g. bytes 0x34, 0x12 give 0x1234.
                tempLeft[j] = (short) ((highLeft << 8) | lowLeft);

                // 读取右声道 (2字节)
                int lowRight = input[index + 2] & 0xFF;
                int highRight = input[index + 3] & 0xFF;
                tempRight[j] = (short) ((highRight << 8) | lowRight);
            }

            // 将样本写入输出数组 (每个样本2字节)
            for (int j = 0; j < sampleCount; j++) {
                // Both outputs use the same index because each stores exactly one sample per
                // frame.
                int leftIndex = (i + j) * 2;
                int rightIndex = (i + j) * 2;

                // 左声道样本 (2字节)
                leftSamples[leftIndex] = (byte) (tempLeft[j] & 0xFF);
                // Samples are written back little-endian, so each output holds that channel's
                // original input bytes unchanged.
                leftSamples[leftIndex + 1] = (byte) ((tempLeft[j] >> 8) & 0xFF);

                // 右声道样本 (2字节)
                rightSamples[rightIndex] = (byte) (tempRight[j] & 0xFF);
                rightSamples[rightIndex + 1] = (byte) ((tempRight[j] >> 8) & 0xFF);
            }
        }

        // 返回包含左右声道的二维数组
        return new byte[][]{leftSamples, rightSamples};
    }

    /**
     * Inner class, so its handler reads and writes the manager's fields directly. The constants
     * are payload data types compared with Message.what, and REP and RESPONSE types are the
     * device's answers to commands this class sent.
     */
    public class AsrMsgLooperThread extends Thread {

        public static final int MSG_START_RECORD = 0;
        public static final int MSG_START_RECORD_REP = 1;
        public static final int MSG_STOP_RECORD = 2;
        public static final int MSG_STOP_RECORD_REP = 3;
        public static final int MSG_START_TRANSLATE = 8;
        public static final int MSG_STOP_TRANSLATE = 10;
        public static final int MSG_START_CALL_RECORD = 12;
        public static final int MSG_START_CALL_RECORD_REP = 13;
        public static final int MSG_STOP_CALL_RECORD = 14;
        public static final int MSG_STOP_CALL_RECORD_REP = 15;
        public static final int MSG_DOWNLOAD_FILE = 20;
        public static final int MSG_DOWNLOAD_FILE_REP = 21;
        public static final int MSG_DOWNLOAD_END = 22;
        public static final int MSG_DOWNLOAD_END_REP = 23;
        public static final int MSG_AUDIO_DATA = 24;
        public static final int MSG_GET_STATE = 26;
        public static final int MSG_GET_DEVICE_RECORD = 30;
        public static final int MSG_GET_DEVICE_RECORD_REP = 31;
        public static final int MSG_DOWNLOAD_FILE_DATA = 32;
        public static final int MSG_DOWNLOAD_REP = 33;
        public static final int MSG_START_A2DP_TRANSLATE = 48;
        public static final int MSG_START_A2DP_TRANSLATE_RESPONSE = 49;
        public static final int MSG_STOP_A2DP_TRANSLATE = 50;
        public static final int MSG_STOP_A2DP_TRANSLATE_RESPONSE = 51;
        public static final int MSG_STATUS_SYNC = 52;
        public static final int MSG_STATUS_SYNC_REP = 53;
        public static final int MSG_REMOTE_FUNCTION_REQUEST = 54;
        public static final int MSG_REMOTE_FUNCTION_REQUEST_REP = 55;

        private AsrMsgLooperThread() {
        }

        @Override
        public void run() {
            // prepare() must come before creating the handler, because the no-argument Handler
            // binds to the current thread's looper.
            Looper.prepare();
            //用于处理消息的Handler
            mAsrMsgHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Every message comes from handMsg, so obj is a BleData. dataBytes stays null
                    // when the payload is null, and each case checks it before use.
                    BleData object = (BleData) msg.obj;
                    BlePayload bodyData = object.getBlePayload();
                    byte[] dataBytes = null;
                    if (bodyData != null) {
                        dataBytes  = bodyData.getDatas();
                    }
                    switch (msg.what) {

                        // Device-initiated starts and responses to this class's start commands
                        // share this path. Only the requests get an answer message.
                        case MSG_START_RECORD:
                        case MSG_START_RECORD_REP:
                        case MSG_START_CALL_RECORD:
                        case MSG_START_CALL_RECORD_REP:
                        case MSG_START_A2DP_TRANSLATE_RESPONSE:
                            SobLog.d(TAG,"MSG_START_RECORD---");
                            // Both audio caches are emptied so bytes from an earlier session are
                            // not sent into the new one.
                            fireAudioCache = new byte[0];
                            fireStereoPCM16Cache = new byte[0];
                            byte[] bytes;
                            setPcmDataListener();
                            // Two-byte answer. The first byte is the reply type: 1 equals
                            // MSG_START_RECORD_REP and 13 equals MSG_START_CALL_RECORD_REP. The
                            // second byte is a status. A request message such as MSG_START_RECORD
                            // also sets recordType here.
                            bytes = new byte[2];
                            if (msg.what == MSG_START_RECORD) {
                                bytes[0] = 1;
                                recordType = 1;
                            } else if (msg.what == MSG_START_CALL_RECORD || msg.what == MSG_START_CALL_RECORD_REP) {
                                bytes[0]= 13;
                                recordType = 2;
                            } else if (msg.what == MSG_START_A2DP_TRANSLATE_RESPONSE) {
                                recordType = 3;
                            } else {
                                recordType = 1;
                            }
                            // Status is 2 when the shared request is already running, else 0; it
                            // is overwritten with 3 below when not authenticated.
                            bytes[1] = (byte)((AsrWsRequest.getInstance().isStart() ? 2 : 0) & 0xFF);

                            // Responses carry a result code at index 1. Non-zero goes to the
                            // listener's onError and ends handling with no state change. On
                            // success the array is rebuilt from index 1 onward, e.g. [x, 0, 1, t,
                            // …] becomes [0, 1, t, …], so the checks below read the same positions
                            // as in a request.
                            if (msg.what == MSG_START_RECORD_REP || msg.what == MSG_START_CALL_RECORD_REP || msg.what == MSG_START_A2DP_TRANSLATE_RESPONSE) {
                                if (dataBytes == null || dataBytes.length < 2) {
                                    SobLog.d(TAG, "MSG_START_RECORD-invalid data-");
                                    return;
                                }
                                int code = ByteTools.byte2Int(dataBytes[1]);
                                if (code != 0) {
                                    if (onDeviceRecordStateListener != null) {
                                        onDeviceRecordStateListener.onError(recordType,code);
                                    }
                                    return;
                                }

                                byte state = dataBytes[1];
                                byte[] bytes3 = new byte[]{state};
                                byte[] fileData = new byte[dataBytes.length - 2];
                                System.arraycopy(dataBytes, 2,fileData,0,fileData.length);

                                dataBytes = ByteTools.concatAll(bytes3,fileData);
                            }

                            //开始录音初始化
                            if (!StarBurstSdk.getInstance().getClientApi().hasAuthentication()) {
                                bytes[1] = (byte) 3;
                                SobLog.d(TAG, "not connect--");
                            } else {
                                // Needs at least 6 bytes with 1 at index 1. Index 2 is the audio
                                // type, where 1 or 2 means Opus decoding. Index 3 is the Opus
                                // input size, and indexes 4 and 5 are the output size read by
                                // little_bytesToInt.
                                if (dataBytes != null && dataBytes.length > 5 && ByteTools.byte2Int(dataBytes[1]) == 1) { // 开始录音
                                    ttsTextMap.clear();

                                    byte type = dataBytes[2];
                                    boolean isOpus = (ByteTools.byte2Int(type) == 1 || ByteTools.byte2Int(type) == 2);

                                    int opusInput = ByteTools.byte2Int(dataBytes[3]);
                                    byte[] opusOutputB = new byte[2];
                                    System.arraycopy(dataBytes,4,opusOutputB,0,opusOutputB.length);
                                    int opusOutput = ByteTools.little_bytesToInt(opusOutputB);

                                    audioChannels = 1;
                                    opusInputPackageSize = opusInput;
                                    opusOutputPackageSize = opusOutput;

                                    // Only call-record starts can be stereo; record and A2DP
                                    // sessions stay mono whatever mCallChannelCount is.
                                    if ((msg.what == MSG_START_CALL_RECORD || msg.what == MSG_START_CALL_RECORD_REP) && mCallChannelCount == 2) {
                                        audioChannels = 2;
                                    }
                                    SobLog.d(TAG, "current audio channels = " + audioChannels);

                                    // Clearing paths and streams first means a session with saving
                                    // off, or with failed creation, reports no file rather than
                                    // the previous session's file.
                                    recordFilePath = null;
                                    recordFilePathL = null;
                                    recordFilePathR = null;
                                    recordFileStream = null;
                                    recordFileStreamL = null;
                                    recordFileStreamR = null;
                                    if (recordFileSaveEnabled) {
                                        try {
                                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                                            String cacheDir = AiAgentSdk.getInstance().getSdkPath() + "cache/";
                                            // File names use the device clock, not the
                                            // NTP-adjusted time that saveFile uses.
                                            String fileName = dateFormat.format(new Date());
                                            new File(cacheDir).mkdirs();
                                            // Only the raw Opus file follows savePath; the
                                            // per-channel PCM files always go to the cache
                                            // directory.
                                            recordFilePath = resolveRecordSavePath(savePath, cacheDir, fileName + "_raw.opus");
                                            File recordParentDir = new File(recordFilePath).getParentFile();
                                            if (recordParentDir != null && !recordParentDir.exists()) {
                                                recordParentDir.mkdirs();
                                            }
                                            // Append mode: a second start within the same second,
                                            // writing to the same path, adds to the existing file.
                                            recordFileStream = new FileOutputStream(recordFilePath, true);

                                            if (audioChannels == 2) {
                                                recordFilePathL = cacheDir + fileName + "_left.pcm";
                                                recordFilePathR = cacheDir + fileName + "_right.pcm";
                                                recordFileStreamL = new FileOutputStream(recordFilePathL, true);
                                                recordFileStreamR = new FileOutputStream(recordFilePathR, true);
                                            }
                                            SobLog.d(TAG, "record files created: " + recordFilePath);
                                        } catch (Exception e) {
                                            ExceptionLogger.log(e, new StringBuilder("file create failed"), TAG);
                                        }
                                    } else {
                                        SobLog.d(TAG, "record file save disabled");
                                    }

                                    OpusExtraInfo extraInfo = new OpusExtraInfo();
                                    extraInfo.setDecodeOpus(isOpus);
                                    extraInfo.setOpusInputPackageSize(opusInput);
                                    extraInfo.setOpusOutputPackageSize(opusOutput);

                                    if (audioChannels == 1) {
                                        SobLog.d(TAG, "extraInfo--" + new Gson().toJson(extraInfo));
                                        asrCache = "";
                                        transCache = "";
                                        SobLog.d(TAG, "recordType1 = " + recordType);
                                        // Mono uses the shared request with input format "opus",
                                        // because the Opus bytes are sent undecoded. Translation
                                        // is forced on for recordType 3. audioConfig is the start
                                        // data without its first byte, e.g. 8 bytes give a 7-byte
                                        // config.
                                        AsrWsRequest.getInstance().start((isTranslate || recordType == 3), fromLanguage, toLanguage, isTTS,tTsType.getValue(), tTsFormat.getType(),ttsSpeaker,"raw", "opus", extraInfo,resolveFeatureId(recordType, isTranslate),iWsAsrCallback);
                                        audioConfig = new byte[dataBytes.length - 1];
                                        System.arraycopy(dataBytes, 1, audioConfig, 0, audioConfig.length);

                                    } else {
                                        SobLog.d(TAG, "audioChannels--" + audioChannels);
                                        // Stereo requests use "raw" input because they receive
                                        // decoded PCM from the stereo listener.
                                        if (leftAsrWsRequest == null) {
                                            leftAsrWsRequest = AsrWsRequest.createNewInstance();
                                        }
                                        if (rightAsrWsRequest == null) {
                                            rightAsrWsRequest = AsrWsRequest.createNewInstance();
                                        }

                                        // Per-channel pairs apply only after
                                        // setTranslateLanForChannels; otherwise both channels
                                        // share the mono pair.
                                        String actualLeftFrom = useChannelLanguage ? leftFromLanguage : fromLanguage;
                                        String actualLeftTo = useChannelLanguage ? leftToLanguage : toLanguage;
                                        String actualRightFrom = useChannelLanguage ? rightFromLanguage : fromLanguage;
                                        String actualRightTo = useChannelLanguage ? rightToLanguage : toLanguage;

                                        leftAsrWsRequest.start((isTranslate || recordType == 3), actualLeftFrom, actualLeftTo, isTTS,tTsType.getValue(), tTsFormat.getType(),ttsSpeaker,"raw", "raw",extraInfo,resolveFeatureId(recordType, isTranslate),iWsAsrCallbackLeft);
                                        rightAsrWsRequest.start((isTranslate || recordType == 3), actualRightFrom, actualRightTo, isTTS,tTsType.getValue(), tTsFormat.getType(),ttsSpeaker,"raw", "raw",extraInfo,resolveFeatureId(recordType, isTranslate),iWsAsrCallbackRight);

                                        // The request keeps bytes from index 1. The response keeps
                                        // bytes from index 2 of the already-shortened array, which
                                        // drops one more byte than the request does.
                                        if (msg.what == MSG_START_CALL_RECORD && dataBytes.length >= 2) {
                                            audioConfig = new byte[dataBytes.length - 1];
                                            System.arraycopy(dataBytes, 1, audioConfig, 0, audioConfig.length);
                                            AppendLogger.appendAndLog(new StringBuilder("MSG_START_CALL_RECORD-- "), bytesToHex(audioConfig), TAG);
                                        } else if (msg.what == MSG_START_CALL_RECORD_REP && dataBytes.length >= 2) {
                                            audioConfig = new byte[dataBytes.length - 2];
                                            System.arraycopy(dataBytes, 2, audioConfig, 0, audioConfig.length);
                                            AppendLogger.appendAndLog(new StringBuilder("MSG_START_CALL_RECORD_REP-- "), bytesToHex(audioConfig), TAG);
                                        }

                                    }

                                    // The only place isStart becomes true, so audio is written and
                                    // sent only after this full path succeeds.
                                    isStart = true;
                                }
                            }

                            // Only requests from the device are answered; responses to commands
                            // this class sent get no answer.
                            if (msg.what != MSG_START_RECORD_REP && msg.what != MSG_START_CALL_RECORD_REP && msg.what != MSG_START_A2DP_TRANSLATE_RESPONSE){
                                BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                        72, object.getHeader().getMsgId(), bytes);
                            }
                            // State 1 is signalled even when no session started, e.g. when not
                            // authenticated or when index 1 was not 1.
                            if (onDeviceRecordStateListener != null) {
                                onDeviceRecordStateListener.onStateChange(recordType,1);
                            }
                            break;

                        // Stop requests from the device and responses to this class's stop
                        // commands share this path.
                        case MSG_STOP_RECORD:
                        case MSG_STOP_RECORD_REP:
                        case MSG_STOP_CALL_RECORD:
                        case MSG_STOP_CALL_RECORD_REP:
                        case MSG_STOP_A2DP_TRANSLATE_RESPONSE:
                            BaseAudioRecorder audioRecorder = StarBurstSdk.getInstance().getAudioRecorder();
                            // While the phone's own recorder is running, the whole stop is
                            // ignored: no answer, no teardown, no state change.
                            if (audioRecorder != null && audioRecorder.isRecording()) {
                                SobLog.d(TAG, "ignore earphone BLE stop cmd while phone-driven recording, msg=" + msg.what
                                        + ", recordingType=" + audioRecorder.getRecordingType());
                                return;
                            }
                            fireAudioCache = new byte[0];
                            // The first answer byte is the reply type: 3 equals
                            // MSG_STOP_RECORD_REP and 15 equals MSG_STOP_CALL_RECORD_REP. The
                            // second byte is 0.
                            byte[] bytes2 = new byte[2];
                            bytes2[0] = 3;
                            if (msg.what == MSG_STOP_RECORD){
                                bytes2[0] = 3;
                                recordType = 1;
                            }else if (msg.what == MSG_STOP_CALL_RECORD){
                                bytes2[0] = 15;
                                recordType = 2;
                            }else if (msg.what == MSG_STOP_CALL_RECORD_REP){
                                recordType = 2;
                            }else if (msg.what == MSG_STOP_A2DP_TRANSLATE_RESPONSE){
                                recordType = 3;
                            }else {
                                recordType = 1;
                            }
                            bytes2[1] = 0;

                            if (msg.what != MSG_STOP_RECORD_REP && msg.what != MSG_STOP_CALL_RECORD_REP && msg.what != MSG_STOP_A2DP_TRANSLATE_RESPONSE){
                                BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                        72, object.getHeader().getMsgId(), bytes2);
                            }
                            SobLog.d(TAG, "MSG_STOP_RECORD---" + isStart + "recordType = " + recordType);
                            // Teardown runs only for a running session; otherwise the application
                            // just gets onStop(null).
                            if (isStart) {
                                isStart = false;
                                try {
                                    if (audioChannels == 1) {
                                        if (recordFileStream != null) {
                                            recordFileStream.flush();
                                            recordFileStream.close();
                                            recordFileStream = null;
                                        }
                                    } else {
                                        if (recordFileStream != null) {
                                            recordFileStream.flush();
                                            recordFileStream.close();
                                            recordFileStream = null;
                                        }
                                        if (recordFileStreamL != null) {
                                            recordFileStreamL.flush();
                                            recordFileStreamL.close();
                                            recordFileStreamL = null;
                                        }
                                        if (recordFileStreamR != null) {
                                            recordFileStreamR.flush();
                                            recordFileStreamR.close();
                                            recordFileStreamR = null;
                                        }
                                    }
                                } catch (Exception e) {
                                    SobLog.d(TAG, "close record file error" + e.getMessage());
                                }finally {
                                    // Cleared in finally, so even a failed close drops the custom
                                    // path.
                                    savePath = null;
                                }

                                // With saving on and a non-empty file, onStop and onFileSaved get
                                // the path. With saving on and an empty or missing file, both get
                                // null. With no path, or saving off, only onStop(null) fires.
                                if (recordFileSaveEnabled) {
                                    if (!TextUtils.isEmpty(recordFilePath)){
                                        File file = new File(recordFilePath);
                                        if (file.exists() && file.length()>0 ) {
                                            if (callback != null) {
                                                callback.onStop(recordFilePath);
                                                SobLog.d(TAG, "onFileSaved = " + recordFilePath);
                                                callback.onFileSaved(recordFilePath);
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onStop(null);
                                                SobLog.d(TAG, "onFileSaved = null");
                                                callback.onFileSaved(null);
                                            }
                                        }
                                    }else {
                                        if (callback != null) {
                                            callback.onStop(null);
                                        }
                                    }
                                }else
                                    {
                                    if (callback != null) {
                                        callback.onStop(null);
                                    }
                                }

                                // All three requests are stopped whatever the channel count, so a
                                // switch between mono and stereo leaves none running.
                                AsrWsRequest.getInstance().stop();
                                if (leftAsrWsRequest != null) {
                                    leftAsrWsRequest.stop();
                                }
                                if (rightAsrWsRequest != null) {
                                    rightAsrWsRequest.stop();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onStop(null);
                                }
                            }
                            // Config and state 2 are handled in every case that reaches here,
                            // whether or not a session was running.
                            audioConfig = new byte[0];
                            if (onDeviceRecordStateListener != null) {
                                onDeviceRecordStateListener.onStateChange(recordType,2);
                            }
                            break;

                        // Answered with an empty payload; no session state changes.
                        case MSG_START_TRANSLATE:
                            SobLog.d(TAG,"MSG_START_TRANSLATE---");
                            byte[] byte00 = {};
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    72, object.getHeader().getMsgId(), byte00);
                            break;

                        case MSG_STOP_TRANSLATE:
                            SobLog.d(TAG,"MSG_STOP_TRANSLATE---");
                            AsrWsRequest.getInstance().isStart();
                            // Answered with a fixed two-byte payload and nothing else changes.
                            byte[] byte10 = {11,0};
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    72, object.getHeader().getMsgId(), byte10);
                            break;

                        // Layout is [?, index (2), size (2), data…]. Both guards return without
                        // answering, so a chunk outside a download, or shorter than 5 bytes, is
                        // dropped without acknowledgment.
                        case MSG_DOWNLOAD_FILE_DATA: {
                            if (downLoadFile == null) {
                                SobLog.d(TAG,"MSG_DOWNLOAD_FILE_DATA-downLoadFile is null-");
                                return;
                            }
                            if (dataBytes == null || dataBytes.length < 5) {
                                SobLog.d(TAG,"MSG_DOWNLOAD_FILE_DATA-invalid data-");
                                return;
                            }
                            byte[] index = new byte[2];
                            System.arraycopy(dataBytes,1,index,0,index.length);
                            int indexVal =  ByteTools.little_bytesToInt(index);

                            byte[] size = new byte[2];
                            System.arraycopy(dataBytes,3,size,0,size.length);
                            int sizeVal =  ByteTools.little_bytesToInt(size);

                            byte[] fileData = new byte[dataBytes.length - 5];
                            System.arraycopy(dataBytes,5,fileData,0,fileData.length);
                            SobLog.d(TAG,"MSG_DOWNLOAD_FILE_DATA-fileData-" + fileData.length);
                            // Only data whose length is a multiple of 40 is appended. Other chunks
                            // are still acknowledged below. Progress is appended / fileSize * 100,
                            // truncated, e.g. 4000 of 16000 bytes gives 25.
                            if (fileData.length % 40 == 0) {
                                fileAudioB = ByteTools.concatAll(fileAudioB,fileData);
                                float pf = (float) fileAudioB.length/downLoadFile.getFileSize();
                                SobLog.d(TAG,"MSG_DOWNLOAD_FILE_DATA-pf-" + pf);
                                int progress = (int)(pf*100);
                                AsrLogger.logDebug("MSG_DOWNLOAD_FILE_DATA-progress-",progress,TAG);
                                if (iFileDownLoadCallback != null) {
                                    iFileDownLoadCallback.onProgressChange(progress);
                                }
                            }

                            // The acknowledgment echoes the two index bytes so the device knows
                            // which chunk was received.
                            byte[] bytes10 = {};
                            bytes10 = ByteTools.concatAll(bytes10,index);
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    72, object.getHeader().getMsgId(), bytes10);
                            break;
                        }

                        case MSG_DOWNLOAD_END:
                        case MSG_DOWNLOAD_END_REP:
                            // Code is the byte at index 1, or -1 when the data is missing or too
                            // short; only 0 saves the file.
                            int code = dataBytes != null && dataBytes.length > 1 ? ByteTools.byte2Int(dataBytes[1]) : -1;
                            AsrLogger.logDebug("MSG_DOWNLOAD_END--",code,TAG);
                            if (code == 0) {
                                String pathUri = saveFile(fileAudioB,1);
                                if (iFileDownLoadCallback != null) {
                                    // Status 2 when the returned path lies under the SDK path,
                                    // which is how saveFile's success differs from its error
                                    // message; otherwise status 3 with that string.
                                    iFileDownLoadCallback.onStatusChange(pathUri.startsWith(AiAgentSdk.getInstance().getSdkPath()) ? 2 : 3, pathUri);
                                }
                            } else {
                                if (iFileDownLoadCallback != null) {
                                    iFileDownLoadCallback.onStatusChange(3, "" + code);
                                }
                            }
                            // Only MSG_DOWNLOAD_END is answered and clears the buffer and current
                            // file; MSG_DOWNLOAD_END_REP leaves both in place.
                            if (msg.what == MSG_DOWNLOAD_END) {
                                byte[] byte15 = {};
                                BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                        72, object.getHeader().getMsgId(), byte15);
                                fileAudioB = new byte[0];
                                downLoadFile = null;
                            }

                            break;

                        case MSG_DOWNLOAD_FILE_REP:
                            // A new download starts from an empty buffer, and the application is
                            // told status 1.
                            fileAudioB = new byte[0];
                            if (iFileDownLoadCallback != null) {
                                iFileDownLoadCallback.onStatusChange(1,"DOWNLOADING");
                            }
                            break;

                        case MSG_GET_DEVICE_RECORD_REP: {

                            // Layout is [?, status, channel, count (4), idType, entries (2), entry
                            // data…]. Status 0 needs at least 10 bytes; any other status goes to
                            // fileCallback.onError.
                            if (dataBytes == null || dataBytes.length < 2) {
                                SobLog.d(TAG, "MSG_GET_DEVICE_RECORD_REP-invalid data-");
                                break;
                            }
                            int statusCode = ByteTools.byte2Int(dataBytes[1]);
                            if (statusCode == 0) {
                                //file
                                if (dataBytes.length < 10) {
                                    SobLog.d(TAG, "MSG_GET_DEVICE_RECORD_REP-invalid length-" + dataBytes.length);
                                    break;
                                }
                                int channel = ByteTools.byte2Int(dataBytes[2]);
                                byte[] countB = new byte[4];
                                System.arraycopy(dataBytes, 3, countB, 0, countB.length);

                                int type = ByteTools.byte2Int(dataBytes[7]); // 0 名字 1 id

                                byte[] sizeB = new byte[2];
                                System.arraycopy(dataBytes, 8, sizeB, 0, sizeB.length);
                                int size = ByteTools.little_bytesToInt(sizeB);
                                SobLog.d(TAG, "size--" + size);

                                // tempLen is the read offset into the entry data.
                                int tempLen = 0;
                                ArrayList<DeviceAudioFile> audioFiles = new ArrayList<>();
                                if (size > 0) {
                                    byte[] fileData = new byte[dataBytes.length - 10];
                                    System.arraycopy(dataBytes, 10, fileData, 0, fileData.length);
                                    SobLog.d(TAG, "fileData--" + fileData.length);

                                    for (int i = 0; i < size; i++) {
                                        SobLog.d(TAG, "tempLen--" + tempLen);
                                        if (tempLen >= fileData.length) {
                                            SobLog.d(TAG, "file list truncated at--" + i);
                                            break;
                                        }
                                        // Each entry is [nameLength, name bytes, 4 size bytes],
                                        // nameLength + 5 bytes in all, e.g. an 8-byte name takes
                                        // 13 bytes.
                                        int nameLength = fileData[tempLen] & 0xFF;
                                        AsrLogger.logDebug("nameLength--", nameLength, TAG);
                                        // Stops at the first entry that would run past the data,
                                        // so a truncated list returns the entries parsed so far.
                                        if (tempLen + nameLength + 5 > fileData.length) {
                                            SobLog.d(TAG, "file entry out of range--" + i);
                                            break;
                                        }
                                        byte[] nameB = new byte[nameLength];
                                        System.arraycopy(fileData, tempLen + 1, nameB, 0, nameB.length);
                                        byte[] sizeFileB = new byte[4];
                                        System.arraycopy(fileData, tempLen + nameLength + 1, sizeFileB, 0, sizeFileB.length);
                                        String name = ByteTools.getString(nameB, "UTF8");
                                        SobLog.d(TAG, "nameB--" + ByteTools.byteArrToHex(nameB)+"--"+type);
                                        if (type == 1) {
                                            name = String.format("", ByteTools.byteArrayToUnsignedInt(nameB));
                                        }
                                        SobLog.d(TAG, "name=" + name);
                                        DeviceAudioFile file = new DeviceAudioFile(name, ByteTools.little_bytesToInt(sizeFileB));
                                        File file1 = new File(AiAgentSdk.getInstance().getSdkPath() + "device/" + name+".opus");
                                        boolean exists = file1.exists();
                                        // For idType 1 the raw id bytes are kept in fileId so
                                        // downLoadFile can send them back. Every entry carries the
                                        // channel byte from the header.
                                        file.setFileType(type);
                                        if (type == 1) {
                                            file.setFileId(nameB);
                                        }
                                        file.setFileChannel(channel);
                                        audioFiles.add(file);

                                        tempLen += nameLength + 5;
                                    }
                                }

                                String s = new Gson().toJson(audioFiles);

                                SobLog.d(TAG, "audioFiles--" + s);
                                if (fileCallback != null) {
                                    // The count passed is the device's 4-byte value, which can
                                    // differ from audioFiles.size() when the list was truncated.
                                    fileCallback.onFileSend(ByteTools.little_bytesToInt(countB), audioFiles);
                                }

                            } else {
                                if (fileCallback != null) {
                                    fileCallback.onError(statusCode);
                                }
                            }
                            break;
                        }

                        // Only logged; nothing is answered or changed.
                        case MSG_GET_STATE:
                            SobLog.d(TAG,  "MSG_GET_STATE---");
                            break;

                        case MSG_STATUS_SYNC: {
                            // Always answered. A positive code from index 1 goes to the listener's
                            // onError with recordType 1, whatever session is running.
                            int codeState = dataBytes != null && dataBytes.length > 1 ? ByteTools.byte2Int(dataBytes[1]) : -1;
                            AsrLogger.logDebug("MSG_STATUS_SYNC---device state code = ", codeState, TAG);
                            byte[] statusSyncRep = new byte[]{};
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    72, object.getHeader().getMsgId(), statusSyncRep);
                            if (codeState > 0 && onDeviceRecordStateListener != null) {
                                onDeviceRecordStateListener.onError(1, codeState);
                            }
                            break;
                        }

                        case MSG_REMOTE_FUNCTION_REQUEST: {
                            // Always answered. A function type from index 1 is forwarded when
                            // present; missing data gives -1, which is not forwarded.
                            int function = dataBytes != null && dataBytes.length > 1 ? ByteTools.byte2Int(dataBytes[1]) : -1;
                            AsrLogger.logDebug("MSG_REMOTE_FUNCTION_REQUEST---functionType = ", function, TAG);
                            byte[] functionRep = new byte[]{};
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    72, object.getHeader().getMsgId(), functionRep);
                            if (function >= 0 && onDeviceRecordStateListener != null) {
                                onDeviceRecordStateListener.onRemoteFunctionRequest(function);
                            }
                            break;
                        }

                        case MSG_AUDIO_DATA:
                            SobLog.d(TAG,"MSG_AUDIO_DATA---"+isStart);
                            // Byte 0 is stripped; the rest is Opus data. While a session runs it
                            // is appended to the raw file for mono and stereo alike.
                            if (dataBytes == null || dataBytes.length < 1) {
                                break;
                            }
                            int len = dataBytes.length - 1;
                            byte[] b = new byte[len];
                            System.arraycopy(dataBytes, 1, b, 0, b.length);
                            BusinessLogger.log(new StringBuilder("MSG_AUDIO_DATA-all--"), fireAudioCache.length, TAG);
                            if (isStart) {
                                try {
                                    if (recordFileStream != null){
                                        recordFileStream.write(b);
                                    }
                                } catch (Exception e) {
                                    ExceptionLogger.log(e, new StringBuilder("write record stream failed"), TAG);
                                }
                            }

                            // Bytes are cached even when no session is running; the next start
                            // message empties the cache.
                            fireAudioCache = ByteTools.addBytes(fireAudioCache, b);
                            // Ratio estimates PCM bytes per Opus byte with integer division, e.g.
                            // 320 * 2 / 40 = 16 and 320 * 2 / 60 = 10.
                            int ratio = 16; // Default decoding-length coefficient
                            if (opusInputPackageSize != 0) {
                                ratio = opusOutputPackageSize * 2 / opusInputPackageSize;
                            }
                            final int audioChannelsSnapshot = audioChannels;
                            final int sampleRate = 16000;
                            int sendIntervalMs = audioSendIntervalMs;
                            // Mono with ratio 16: 7680 PCM bytes, so 7680 / 16 = 480 Opus bytes
                            // (12 packets of 40). Stereo: 15360 / 16 = 960, doubled below to 1920.
                            int pcmBytesPerChannel = sendIntervalMs * sampleRate / 1000 * 2;
                            int pcmCacheThreshold = pcmBytesPerChannel * audioChannelsSnapshot;
                            int opusCacheThreshold = pcmCacheThreshold / ratio;
                            SobLog.d(TAG, "audioChannels--" + audioChannelsSnapshot);
                            SobLog.d(TAG, "audioSendIntervalMs--" + sendIntervalMs);
                            SobLog.d(TAG, "opusInputPackageSize--" + opusInputPackageSize);
                            SobLog.d(TAG, "opusOutputPackageSize--" + opusOutputPackageSize);
                            SobLog.d(TAG, "pcmToOpusRate--" + ratio);
                            SobLog.d(TAG, "pcmThresholdSize--" + pcmCacheThreshold);
                            SobLog.d(TAG, "opusThresholdSize--" + opusCacheThreshold);

                            // Mono Opus goes straight to the shared request and is also passed to
                            // the decoder with a one-channel config.
                            if (audioChannels == 1){
                                if (fireAudioCache.length >= opusCacheThreshold && isStart) {
                                    AsrWsRequest.getInstance().data(fireAudioCache);
                                    BaseOpusDecoder.DecoderConfig config = new BaseOpusDecoder.DecoderConfig();
                                    config.sampleRate = 16000;
                                    config.numChannels = 1;
                                    config.encodedFrameLength = opusInputPackageSize;
                                    config.originalSamplesPerFrame = opusOutputPackageSize;
                                    if (opusDecoder != null) {
                                        SobLog.d(TAG, "MSG_AUDIO_DATA-录音单声道解码");
                                        opusDecoder.decode(config, 1, 1, fireAudioCache);
                                    }
                                    fireAudioCache = new byte[0];
                                }
                            }else if (audioChannels == 2){

                                // Stereo Opus is only decoded; its PCM reaches the per-channel
                                // requests through the listener set in setPcmDataListener. Without
                                // a decoder, error 2001 is reported and the buffered bytes are
                                // dropped.
                                if (fireAudioCache.length >= opusCacheThreshold * 2 && isStart) {

                                    BaseOpusDecoder.DecoderConfig config = new BaseOpusDecoder.DecoderConfig();
                                    config.sampleRate = 16000;
                                    config.numChannels = 2;
                                    config.encodedFrameLength = opusInputPackageSize;
                                    config.originalSamplesPerFrame = opusOutputPackageSize;
                                    if (opusDecoder != null) {
                                        SobLog.d(TAG, "");
                                        opusDecoder.decode(config, 1, 1, fireAudioCache);
                                    } else {
                                        if (callback != null) {
                                            callback.onError(2001, "opusDecoder is null");
                                        }
                                    }
                                    fireAudioCache = new byte[0];
                                }
                            }
                            break;

                        // Nothing to do for this type; it is accepted and ignored.
                        case MSG_DOWNLOAD_REP:
                            break;
                    }
                }


            };
            // Blocks this thread and processes messages until its looper quits.
            Looper.loop();
        }

        /**
         * Used only to build the audioConfig log line; null input gives "null".
         */
        private String bytesToHex(byte[] bytes) {
            if (bytes == null) return "null";
            StringBuilder hexString = new StringBuilder();
            for (byte b : bytes) {
                hexString.append(String.format("", b));
            }
            return hexString.toString().trim();
        }
    }

}
