/*
 * Bridges a connected device's voice chat messages over Bluetooth to a VoiceChatWs session.
 * Incoming BleData is posted by handMsg to a handler on a dedicated looper thread that init
 * creates. That handler reads the payload bytes by message type, answers the device and drives
 * VoiceChatWs start, data, stop, interrupt and over. Recorded audio is buffered until it reaches a
 * size derived from the block sizes the device reported, then forwarded, and is also appended to a
 * dump file opened on start and closed on stop. App-side methods send request frames that carry a
 * dialog id as four little-endian bytes from offset 2; init must run before handMsg delivers
 * anything, and the config given to startVoiceChat is used by the next MSG_START.
 */
package com.pellanex.sdk.core.voicechat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pellanex.sdk.ExceptionLogger;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.OnDeviceRecordStateListener;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.asr.AsrLogger;
import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.device.bt.entity.BlePayload;
import com.pellanex.sdk.core.feed.tts.TtsBtDataManager;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.req.VoiceChatStartConfig;
import com.pellanex.sdk.utils.SobLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceChatBtDataManager {
    private final String TAG = "VoiceChatBtDataManager";
    private VoiceChatLooperThread voiceChatLooperThread;
    /**
     * Recorded audio received since the last forward to VoiceChatWs; it grows by concatenation and
     * is replaced with an empty array after each flush.
     */
    private byte[] audioAll = new byte[]{};
    /**
     * True between an accepted MSG_START and any stop path. It is written both on the looper
     * thread and by the thread that calls stopVoiceChat.
     */
    private boolean isStart = false;
    private byte[] cacheAudio = new byte[0];
    /**
     * Current voice chat dialog id, starting at 2 and reset to 2 by release. It is overwritten
     * from the MSG_START payload and by setVcDialogId, and it filters TTS start and end events.
     */
    private int vcDialogId = 2;

    /**
     * Maps a TTS dialog id to the dialog id sent to the device, consulted only when isCustomDevice
     * is true.
     */
    public Map<Integer, Integer> deviceAppDialogIdMap = new HashMap<>();

    /**
     * Product keys that make isCustomDevice true, compared against AuthApiImpl.productKey.
     */
    public List<String> customDialogIdPks = new ArrayList<String>() {{
        add("");
    }};
    /**
     * Dialog ids for which startPlayAudio and stopPlayAudio send nothing; textRequest does not add
     * to this list itself.
     */
    public List<Integer> textRequestDialogIdMap = new ArrayList<>();

    private int audioChannels = 1; //速率 单通道1,双通道2
    /**
     * Input and output block sizes, replaced by the values in each accepted MSG_START; their ratio
     * sets how much buffered audio triggers a forward.
     */
    private int opusInputPackageSize = 40;
    private int opusOutputPackageSize = 320;

    /**
     * Target amount of audio per forward, in milliseconds, used to compute the buffer threshold in
     * MSG_SEND_AUDIO.
     */
    private int audioSendIntervalMs = 240;
    private OnDeviceRecordStateListener onDeviceRecordStateListener;

    /**
     * Created on the looper thread inside run(), so it stays null until that thread has started;
     * handMsg drops messages while it is null.
     */
    private Handler mVcMsgHandler;

    private static VoiceChatBtDataManager instance;

    /** 停止语音聊天时是否发送打断指令，默认 true；为 false 时改为 stop。 */
    private volatile boolean stopNeedInterrupt = true;

    /**
     * Dump stream and its path are set together by openVoiceChatOpusDump and cleared together by
     * closeVoiceChatOpusDump.
     */
    private OutputStream voiceChatOpusDumpStream;

    private String voiceChatOpusDumpPath;

    /**
     * Config for the next session, replaced by startVoiceChat and reset to a default object as
     * soon as MSG_START passes it to VoiceChatWs.
     */
    private volatile VoiceChatStartConfig startConfig = new VoiceChatStartConfig();

    /**
     * Flushes and closes the dump. The finally block nulls both fields even when flush or close
     * throws, so a later open or write never reuses a failed stream.
     */
    private void closeVoiceChatOpusDump() {
        if (voiceChatOpusDumpStream == null) {
            return;
        }
        try {
            voiceChatOpusDumpStream.flush();
            voiceChatOpusDumpStream.close();
            SobLog.d(TAG, "closeVoiceChatOpusDump path=" + voiceChatOpusDumpPath);
        } catch (IOException e) {
            SobLog.d(TAG, "closeVoiceChatOpusDump failed " + e.getMessage());
        } finally {
            voiceChatOpusDumpStream = null;
            voiceChatOpusDumpPath = null;
        }
    }

    /**
     * Closes any previous dump first, so only one file is open at a time. A null or empty type
     * counts as opus. The ".opus" extension is used only for opus, matched case-insensitively, and
     * any other type gets ".raw". The file is opened in append mode under the SDK path; on failure
     * both fields stay null and later writes do nothing.
     */
    private void openVoiceChatOpusDump(int dialogId, String audioType) {
        closeVoiceChatOpusDump();
        try {
            String fileAudioType = TextUtils.isEmpty(audioType) ? "opus" : audioType.toLowerCase();
            String ext = "opus".equals(fileAudioType) ? ".opus" : ".raw";
            String dir = AiAgentSdk.getInstance().getSdkPath() + "voicechat_opus/";
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String name = dialogId + "_" + new SimpleDateFormat("").format(new Date(NtpTimeSync.getAdjustedTime())) + ext;
            voiceChatOpusDumpPath = dir + name;
            voiceChatOpusDumpStream = new FileOutputStream(voiceChatOpusDumpPath, true);
            SobLog.d(TAG, "openVoiceChatOpusDump path=" + voiceChatOpusDumpPath);
        } catch (Exception e) {
            voiceChatOpusDumpStream = null;
            voiceChatOpusDumpPath = null;
            ExceptionLogger.logException(e, new StringBuilder("openVoiceChatOpusDump failed "), TAG);
        }
    }

    /**
     * Reads the stream field once into a local so the null check and the write use the same
     * object. Write errors are logged and swallowed, so audio forwarding continues.
     */
    private void writeVoiceChatOpusDump(byte[] data) {
        OutputStream out = voiceChatOpusDumpStream;
        if (out == null || data == null || data.length == 0) {
            return;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            SobLog.d(TAG, "writeVoiceChatOpusDump failed " + e.getMessage());
        }
    }

    /**
     * Runs a Looper whose handler processes every device message in order on this one thread, so
     * the handler cases never run concurrently with each other.
     */
    public class VoiceChatLooperThread extends Thread {

        /**
         * Message type values compared against msg.what, which handMsg takes from the payload's
         * data type; several request frames this class sends reuse these values as their first
         * byte.
         */
        public static final int MSG_START = 0x00;
        public static final int MSG_START_REP = 0x01;
        public static final int MSG_SEND_AUDIO = 0x02;
        public static final int MSG_SEND_AUDIO_REP = 0x03;
        public static final int MSG_STOP_SEND_AUDIO = 0x04;
        public static final int MSG_STOP_SEND_AUDIO_REP = 0x05;
        public static final int MSG_STOP = 0x06;
        public static final int MSG_STOP_REP = 0x07;
        public static final int MSG_TTS_START = 0x08;
        public static final int MSG_TTS_START_REP = 0x09;
        public static final int MSG_TTS_END = 0x0a;
        public static final int MSG_TTS_END_REP = 0x0b;
        public static final int MSG_PREFETCH = 0x0d;
        public static final int MSG_TEXT_REQUEST = 0x10;
        public static final int MSG_STATUS_SYNC = 0x12;
        public static final int MSG_STATUS_SYNC_REP = 0x13;

        public static final int MSG_CHAT_TIME_OUT = 0x14;
        public static final int MSG_CHAT_TIME_OUT_REP = 0x15;

        /**
         * Indexed by the codec byte of a MSG_START payload; the chosen string is passed to
         * VoiceChatWs.start as the audio type.
         */
        String[] audio_types = {"raw", "raw", "raw", "ogg", "wav", ""};

        private VoiceChatLooperThread() {
        }

        @Override
        public void run() {
            // prepare must come before the Handler is built, because the no-argument Handler
            // constructor binds to the current thread's Looper.
            Looper.prepare();
            mVcMsgHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BusinessLogger.logDebug(new StringBuilder("handleMessage, msg.what -> "), msg.what, TAG);
                    BleData bleData = null;
                    int dialogId = -1;
                    byte[] datas = null;
                    // Pre-parses the message. For BleData, datas is the payload bytes, and for TTS
                    // start and end the dialog id is the little-endian int in bytes 2 to 5. An
                    // Integer obj is taken directly as the dialog id; otherwise dialogId stays -1.
                    if (msg.obj instanceof BleData) {
                        bleData = (BleData) msg.obj;
                        BlePayload payload = bleData.getBlePayload();
                        datas = payload != null ? payload.getDatas() : null;
                        if ((msg.what == MSG_TTS_START || msg.what == MSG_TTS_END) && datas != null && datas.length >= 6) {
                            dialogId = ByteTools.little_bytesToInt(Arrays.copyOfRange(datas, 2, 6));
                        }
                    } else if (msg.obj instanceof Integer) {
                        dialogId = (int) msg.obj;
                    }
                    switch (msg.what) {
                        case MSG_START:
                            SobLog.d(TAG, "receiver--data--MSG_START");
                            byte[] data = new byte[3];
                            data[0] = 0x01;
                            // audio_type is byte 1 and codecType is byte 2. The codec is read only
                            // when the payload has at least 10 bytes, which also covers the reads
                            // from offsets 3 to 9 below.
                            int audio_type = datas != null && datas.length > 1 ? ByteTools.byte2Int(datas[1]) : -1;
                            int codecType = datas != null && datas.length >= 10 ? ByteTools.byte2Int(datas[2]) : -1;
                            // Accepts the start only when byte 1 is 1 and the codec indexes
                            // audio_types. For example, codec 3 selects "ogg" with name "raw", and
                            // codec 1 selects "raw" with name "opus". The answer's second byte is
                            // 0 on acceptance and 1 otherwise.
                            if (audio_type == 1 && codecType >= 0 && codecType < audio_types.length) {
                                audio_type = codecType;
                                String audioType = audio_types[audio_type];
                                String audioTypeName = "raw";
                                isStart = true;
                                if (audio_type == 1 || audio_type == 2) {
                                    audioTypeName = "opus";
                                }
                                // Payload layout: byte 3 is the input block size, bytes 4 and 5
                                // are the little-endian output block size, and bytes 6 to 9 are
                                // the little-endian dialog id.
                                int inputBlockSize = ByteTools.byte2Int(datas[3]);
                                byte[] lenByte = new byte[2];
                                System.arraycopy(datas, 4, lenByte, 0, 2);
                                int outputBlockSize = ByteTools.little_bytesToInt(lenByte);
                                opusInputPackageSize = inputBlockSize;
                                opusOutputPackageSize = outputBlockSize;
                                byte[] idByte = new byte[4];
                                System.arraycopy(datas, 6, idByte, 0, 4);
                                vcDialogId = ByteTools.little_bytesToInt(idByte);
                                VoiceChatWs.getInstance().setConversationActive(true);
                                // Passes the pending startConfig and then replaces it with a
                                // default object, so a later device-initiated start does not reuse
                                // an earlier app config.
                                VoiceChatWs.getInstance().start(vcDialogId, audioType, audioTypeName, inputBlockSize, outputBlockSize, "start", startConfig);
                                startConfig = new VoiceChatStartConfig();
                                openVoiceChatOpusDump(vcDialogId, audioTypeName);
                                data[1] = 0x00;
                            } else {
                                data[1] = 0x01;
                            }
                            // The answer echoes the incoming message id. It is sent for both
                            // accepted and rejected starts, before the A2DP check.
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    74, bleData.getHeader().getMsgId(), data);
                            // With A2DP support the handler returns here and skips the TTS reset;
                            // since nothing follows the switch, returning and breaking otherwise
                            // have the same effect.
                            if (StarBurstSdk.getInstance().isSupportA2dp()) {
                                return;
                            }
                            TtsBtDataManager.getInstance().resetAll();
                            break;
                        case MSG_START_REP:
                            SobLog.d(TAG, "receiver--data--MSG_START_REP");
                            break;
                        case MSG_SEND_AUDIO:
                            SobLog.d(TAG, "receiver--data--MSG_SEND_AUDIO");
                            if (datas == null || datas.length < 1) {
                                break;
                            }
                            // Byte 0 of the payload is skipped, and the remaining bytes are audio.
                            // A one-byte payload yields an empty array, which the dump ignores.
                            int audioLen = datas.length - 1;
                            byte[] audio = new byte[audioLen];
                            System.arraycopy(datas, 1, audio, 0, audioLen);
                            writeVoiceChatOpusDump(audio);
                            audioAll = ByteTools.addBytes(audioAll, audio);

                            // pcmToOpusRate is output size times two divided by input size; with
                            // the defaults it is 320 * 2 / 40 = 16. It stays 16 when the input
                            // size is 0.
                            int pcmToOpusRate = 16;
                            if (opusInputPackageSize != 0) {
                                pcmToOpusRate = opusOutputPackageSize * 2 / opusInputPackageSize;
                            }
                            int sampleRate = 16000;
                            int byteRate = 2;
                            // With one channel, 2 bytes per sample, 16000 Hz and 240 ms, the PCM
                            // threshold is 1 * 2 * 16000 * 240 / 1000 = 7680 bytes. Dividing by 16
                            // gives a forward threshold of 480 buffered bytes.
                            int pcmThresholdSize = audioChannels * byteRate * sampleRate * audioSendIntervalMs / 1000;
                            int opusThresholdSize = pcmThresholdSize / pcmToOpusRate;

                            SobLog.d(TAG, "audioChannels--" + audioChannels);
                            SobLog.d(TAG, "audioSendIntervalMs--" + audioSendIntervalMs);
                            SobLog.d(TAG, "opusInputPackageSize--" + opusInputPackageSize);
                            SobLog.d(TAG, "opusOutputPackageSize--" + opusOutputPackageSize);
                            SobLog.d(TAG, "pcmToOpusRate--" + pcmToOpusRate);
                            SobLog.d(TAG, "pcmThresholdSize--" + pcmThresholdSize);
                            SobLog.d(TAG, "opusThresholdSize--" + opusThresholdSize);

                            if (audioAll.length >= opusThresholdSize) {
                                // If the session has not started, the buffer is neither sent nor
                                // cleared, so it keeps accumulating.
                                if (!isStart) {
                                    return;
                                }
                                VoiceChatWs.getInstance().data(audioAll);
                                audioAll = new byte[]{};
                            }
                            break;
                        case MSG_STOP_SEND_AUDIO:
                            SobLog.d(TAG, "receiver--data--MSG_STOP_SEND_AUDIO");
                            // Flushes any remainder below the threshold before stopping, so the
                            // tail of the recording is forwarded.
                            if (audioAll.length > 0) {
                                VoiceChatWs.getInstance().data(audioAll);
                                audioAll = new byte[]{};
                            }
                            // The answer frame is 0x05 followed by a zero byte and the current
                            // dialog id as four little-endian bytes.
                            byte[] stopData = new byte[6];
                            stopData[0] = 0x05;
                            byte[] stopByte = ByteTools.little_intToByte(vcDialogId, 4);
                            System.arraycopy(stopByte, 0, stopData, 2, stopByte.length);
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    74, bleData.getHeader().getMsgId(), stopData);

                            VoiceChatWs.getInstance().stop();
                            isStart = false;
                            closeVoiceChatOpusDump();
                            break;
                        case MSG_STOP_SEND_AUDIO_REP:
                            break;
                        case MSG_STOP:
                            SobLog.d(TAG, "receiver--data--MSG_STOP");
                            // Answers first with an empty body, then stops the session in the way
                            // chosen by stopNeedInterrupt, marks the conversation inactive and
                            // closes the dump.
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    74, bleData.getHeader().getMsgId(), new byte[]{});
                            applyStopBehavior();
                            VoiceChatWs.getInstance().setConversationActive(false);
                            isStart = false;
                            closeVoiceChatOpusDump();
                            if (StarBurstSdk.getInstance().isSupportA2dp()) {
                                return;
                            }
                            TtsBtDataManager.getInstance().resetAll();
                            break;
                        case MSG_STOP_REP:
                            // A stop reply only clears local state and the dump; VoiceChatWs is
                            // not called here.
                            isStart = false;
                            closeVoiceChatOpusDump();
                            break;
                        case MSG_TTS_START:
                            SobLog.d(TAG, "MSG_TTS_START--, current dialogId -> " + vcDialogId + "" + dialogId);
                            // TTS events for a dialog id other than the current one are ignored,
                            // and no frame is sent.
                            if (vcDialogId != dialogId) return;
                            byte[] ttsStartData = new byte[6];
                            ttsStartData[0] = 0x08;
                            byte[] ttsStartByte = ByteTools.little_intToByte(vcDialogId, 4);
                            System.arraycopy(ttsStartByte, 0, ttsStartData, 2, ttsStartByte.length);
                            BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    74, ttsStartData);
                            break;
                        case MSG_TTS_START_REP:
                            break;
                        case MSG_TTS_END:
                            SobLog.d(TAG, "MSG_TTS_END--, current dialogId -> " + vcDialogId + "" + dialogId);
                            if (vcDialogId != dialogId) return;
                            byte[] ttsEndData = new byte[6];
                            ttsEndData[0] = 0x0a;
                            byte[] ttsEndByte = ByteTools.little_intToByte(vcDialogId, 4);
                            System.arraycopy(ttsEndByte, 0, ttsEndData, 2, ttsEndByte.length);
                            BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    74, ttsEndData);
                            break;
                        case MSG_TTS_END_REP:
                            break;
                        case MSG_PREFETCH:
                            VoiceChatWs.getInstance().prefetch(vcDialogId);
                            break;
                        case MSG_STATUS_SYNC:
                            // The status is payload byte 1, or -1 when the payload is missing or
                            // shorter than two bytes.
                            int status = datas != null && datas.length > 1 ? ByteTools.byte2Int(datas[1]) : -1;
                            AsrLogger.logDebug("MSG_STATUS_SYNC---device state code = ", status, TAG);
                            // Status 6 or 7 ends the session as a stop does, but the dump stays
                            // open. The empty answer below is sent for every status.
                            if (status == 6 || status == 7) {
                                applyStopBehavior();
                                VoiceChatWs.getInstance().setConversationActive(false);
                                isStart = false;
                            }
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                                    74, bleData.getHeader().getMsgId(), new byte[]{});
                            break;
                        case MSG_STATUS_SYNC_REP:
                            break;
                        case MSG_CHAT_TIME_OUT:
                            SobLog.d(TAG, "MSG_CHAT_TIME_OUT");
                            // Timeout ends the session through VoiceChatWs.over and sends no
                            // answer. The dump file is not closed here.
                            VoiceChatWs.getInstance().setConversationActive(false);
                            VoiceChatWs.getInstance().over();
                            isStart = false;
                            break;
                        case MSG_CHAT_TIME_OUT_REP:
                            break;
                        default:
                            break;
                    }

                }
            };
            Looper.loop();
        }
    }

    /**
     * Used by both device-initiated and app-initiated stops, so setStopNeedInterrupt changes both
     * paths.
     */
    private void applyStopBehavior() {
        if (stopNeedInterrupt) {
            VoiceChatWs.getInstance().interrupt();
        } else {
            VoiceChatWs.getInstance().stop();
        }
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static VoiceChatBtDataManager getInstance() {
        if (instance == null) {
            instance = new VoiceChatBtDataManager();
        }
        return instance;
    }

    public int getVcDialogId() {
        return vcDialogId;
    }

    /**
     * The message type is the payload's data type, and the whole BleData travels as obj. Before
     * init has started the looper and the handler exists, the message is dropped with no error.
     */
    public void handMsg(BleData bleData) {
        if (mVcMsgHandler != null) {
            Message message = mVcMsgHandler.obtainMessage(bleData.getBlePayload().getDataType());
            message.obj = bleData;
            mVcMsgHandler.sendMessage(message);
        }
    }

    /**
     * Starts the looper thread only once per instance; repeat calls do nothing while the thread
     * field is set.
     */
    public void init() {
        if (voiceChatLooperThread == null) {
            voiceChatLooperThread = new VoiceChatLooperThread();
            voiceChatLooperThread.start();
        }
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Resets the dialog id to its initial 2 and closes the dump. The looper thread and the handler
     * stay alive.
     */
    public void release() {
        vcDialogId = 2;
        closeVoiceChatOpusDump();
    }

    public void setOnDeviceRecordStateListener(OnDeviceRecordStateListener onDeviceRecordStateListener) {
        this.onDeviceRecordStateListener = onDeviceRecordStateListener;
    }

    /**
     * 设置停止语音聊天时是否先发送打断指令。
     * <p>
     * 默认 true：停止时使用 VoiceChatWs.interrupt()；
     * 设为 false：停止时使用 VoiceChatWs.stop()。
     */
    public void setStopNeedInterrupt(boolean needInterrupt) {
        this.stopNeedInterrupt = needInterrupt;
    }

    /**
     * Stores the id and then sends the sync frame, which isCustomDevice can suppress.
     */
    public void setVcDialogId(int vcDialogId) {
        this.vcDialogId = vcDialogId;
        getInstance().syncAppDialogIdToDevice(this.vcDialogId);
    }

    public void startVoiceChat() {
        startVoiceChat(new VoiceChatStartConfig());
    }

    /**
     * The config is copied now but only used when the device later answers with MSG_START. The
     * command sent to the device is two zero bytes.
     */
    public void startVoiceChat(VoiceChatStartConfig config) {
        SobLog.d(TAG, "startVoiceChat");
        startConfig = copyOrDefault(config);
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 74,
                new byte[]{0x00, 0x00});
    }

    /**
     * A null config yields a copy of a default one. A non-positive idle timeout becomes 10000 ms,
     * for example 0 becomes 10000 and 5000 stays 5000.
     */
    private VoiceChatStartConfig copyOrDefault(VoiceChatStartConfig config) {
        if (config == null) {
            config = new VoiceChatStartConfig();
        }
        VoiceChatStartConfig copy = new VoiceChatStartConfig();
        copy.setEnableImageIntent(config.isEnableImageIntent())
                .setMemoryEnable(config.isMemoryEnable())
                .setMusicEnable(config.isMusicEnable())
                .setEnableOpenClaw(config.isEnableOpenClaw())
                .setIdleTimeoutEnable(config.isIdleTimeoutEnable())
                .setIdleTimeoutMillis(config.getIdleTimeoutMillis() > 0 ? config.getIdleTimeoutMillis() : 10000L);
        return copy;
    }

    /**
     * True only when the product key is non-empty and listed in customDialogIdPks.
     */
    private boolean isCustomDevice() {
        return !TextUtils.isEmpty(AuthApiImpl.productKey) && customDialogIdPks.contains(AuthApiImpl.productKey);
    }

    /**
     * Sent only for non-custom devices. The 7-byte frame is 0x0e, a zero byte, the dialog id as
     * four little-endian bytes, and a trailing zero byte.
     */
    private void syncAppDialogIdToDevice(int dialogId) {
        if (isCustomDevice()) {
            return;
        }
        byte[] data = new byte[7];
        data[0] = 0x0e;
        byte[] dialogIdByte = ByteTools.little_intToByte(dialogId, 4);
        System.arraycopy(dialogIdByte, 0, data, 2, dialogIdByte.length);
        data[6] = (byte) 0;
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(), 74, data);
    }

    public void startPlayAudio(int ttsDialogId) {
        SobLog.d(TAG, "startPlayAudio ttsDialogId -> " + ttsDialogId);
        SobLog.d(TAG, "MSG_TTS_START--, current dialogId -> " + vcDialogId + "" + ttsDialogId);
        // Text request dialogs are skipped before any dialog id matching.
        if (textRequestDialogIdMap.contains(ttsDialogId)){
            AsrLogger.logDebug("textRequestDialogIdMap contains dialogId, return ", ttsDialogId, TAG);
            return;
        }
        int dialogId = vcDialogId;
        // On a custom device the TTS id is translated through deviceAppDialogIdMap and unmapped
        // ids are skipped. For example, with 105 mapped to 7, startPlayAudio(105) sends 0x08 with
        // id 7. Otherwise the TTS id must equal vcDialogId.
        if (isCustomDevice()) {
            if (deviceAppDialogIdMap.get(ttsDialogId) == null) {
                return;
            } else {
                dialogId = deviceAppDialogIdMap.get(ttsDialogId);
                AsrLogger.logDebug("custom device, map dialogId -> ", dialogId, TAG);
            }
        } else {
            if (vcDialogId != ttsDialogId) return;
        }
        byte[] ttsStartData = new byte[6];
        ttsStartData[0] = 0x08;
        byte[] ttsStartByte = ByteTools.little_intToByte(dialogId, 4);
        System.arraycopy(ttsStartByte, 0, ttsStartData, 2, ttsStartByte.length);
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                74, ttsStartData);
    }


    /**
     * Mirrors startPlayAudio with the same skip and mapping rules, but the frame starts with 0x0a.
     */
    public void stopPlayAudio(int ttsDialogId) {
        SobLog.d(TAG, "stopPlayAudio ttsDialogId -> " + ttsDialogId);
        SobLog.d(TAG, "MSG_TTS_END--, current dialogId -> " + vcDialogId + "" + ttsDialogId);
        if (textRequestDialogIdMap.contains(ttsDialogId)){
            AsrLogger.logDebug("textRequestDialogIdMap contains dialogId, return ", ttsDialogId, TAG);
            return;
        }
        int dialogId = vcDialogId;
        if (isCustomDevice()){
            if (deviceAppDialogIdMap.get(ttsDialogId) == null){
                return;
            } else {
                dialogId = deviceAppDialogIdMap.get(ttsDialogId);
                AsrLogger.logDebug("custom device, map dialogId -> ", dialogId, TAG);
            }
        } else {
            if (vcDialogId != ttsDialogId) return;
        }
        byte[] ttsEndData = new byte[6];
        ttsEndData[0] = 0x0a;
        byte[] ttsEndByte = ByteTools.little_intToByte(dialogId, 4);
        System.arraycopy(ttsEndByte, 0, ttsEndData, 2, ttsEndByte.length);
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                74, ttsEndData);
    }


    /**
     * Sends the 0x06 stop frame with the given id, which need not be vcDialogId. It then stops
     * VoiceChatWs locally without waiting for the device's reply, and clears isStart from the
     * caller's thread.
     */
    public void stopVoiceChat(int dialogId) {
        SobLog.d(TAG, "stopVoiceChat, stopNeedInterrupt=" + stopNeedInterrupt);
        byte[] data = new byte[6];
        data[0] = 0x06;
        byte[] chatIdByte = ByteTools.little_intToByte(dialogId, 4);
        System.arraycopy(chatIdByte, 0, data, 2, chatIdByte.length);
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                74, data);

        applyStopBehavior();
        VoiceChatWs.getInstance().setConversationActive(false);

        isStart = false;
        closeVoiceChatOpusDump();
    }

    /**
     * Sends a 0x10 frame with the given id and changes no local state.
     */
    public void textRequest(int textRequestDialogId) {
        AsrLogger.logDebug("textRequest textRequestDialogId -> ", textRequestDialogId, TAG);
        byte[] data = new byte[6];
        data[0] = 0x10;
        byte[] dialogIdBytes = ByteTools.little_intToByte(textRequestDialogId, 4);
        System.arraycopy(dialogIdBytes, 0, data, 2, dialogIdBytes.length);
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                74, data);
    }

}
