/*
 * Connects the app to the StarBurstSdk for a watch linked over Bluetooth, and uses the SDK for
 * text chat, recognition of recorded audio files, chat by voice, translation, text to speech and
 * text to image. init creates the SDK and a device bean from the last connected address.
 * bleConnect then wires the SDK's Bluetooth send and receive hooks to ChatGPTProcessing and
 * onReceiveData. When the SDK reports authentication, initSpeak turns on text sync, the Opus
 * encoder and the voice chat callback. Each request method rejects empty input or an
 * unauthenticated SDK through its listener. SDK results are matched back to callers through shared
 * state: asrTaskMap by task id, and currentChatListener with currentChatQid and diaIdQidMap for
 * chat answers.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IConnectionCallback;
import com.pellanex.sdk.api.IFileTaskCreatedCallback;
import com.pellanex.sdk.api.ISplitRequestCallback;
import com.pellanex.sdk.api.ITaskProcessStatusListener;
import com.pellanex.sdk.api.ITextToImageCallback;
import com.pellanex.sdk.api.ITextToSpeechCallback;
import com.pellanex.sdk.api.IVoiceChatCallback;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceType;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IBtReceiverCallback;
import com.pellanex.sdk.core.device.bt.api.IOnBtInitStateListener;
import com.pellanex.sdk.core.model.FileTaskResult;
import com.pellanex.sdk.core.model.VoiceChatIntent;
import com.pellanex.sdk.core.opus.BaseOpusEncoder;
import com.pellanex.sdk.req.AsrSse;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.VcSpeaker;
import com.pellanex.sdk.utils.PcmToWavUtil;
import com.valvotor.codec.OpusConfig;
import com.valvotor.codec.StreamingOpusEncoder;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.ChatResult;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.ImageClippingUtils;
import com.yc.pedometer.gptapi.PictureRequestBody;
import com.yc.pedometer.gptapi.chat.AIPictureCallback;
import com.yc.pedometer.gptapi.chat.AIText2AudioListener;
import com.yc.pedometer.gptapi.chat.AITranslateListener;
import com.yc.pedometer.gptapi.chat.Audio2ChatListener;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.chat.ChatResultListener;
import com.yc.pedometer.gptapi.translate.AITransResult;
import com.yc.pedometer.gptapi.translate.Text2AudioResult;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, so the SDK handle, device bean and callback state below live as long as
 * the process and are shared by every caller.
 */
public class StarburstSdkUtils {
    private static final String TAG = "StarburstSdkUtils";
    /**
     * Passed as the user id on every textToSpeech request.
     */
    private static final String UID = "YOUR_UID";
    /**
     * Rate that playPcm uses for the AudioTrack and that WatchOpusEncoder expects its PCM input
     * in.
     */
    private static final int TTS_SAMPLE_RATE = 16000;
    /**
     * Rate declared to createFileAsrTask next to the "wav" format, so recordings sent for
     * recognition should use it.
     */
    private static final int ASR_SAMPLE_RATE = 16000;
    //默认中文
    private static final String TTS_VOICE_TYPE_ZH = "zh_female_qingchezizi_moon_bigtts";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    private static volatile StarburstSdkUtils instance = null;

    /**
     * Null until init runs. While it is null, checkAuthentication reports false and bleConnect
     * returns at once.
     */
    private StarBurstSdk starBurstSdk = null;
    /**
     * Lowercased last connected address, read once in init and baked into bluetoothDeviceBean.
     */
    private String deviceId;
    private BluetoothDeviceType deviceType;
    /**
     * Handed over by the SDK in setReceivedCallBack. Until then onReceiveData drops incoming
     * bytes.
     */
    private IBtReceiverCallback myIBtReceiverCallback = null;
    /**
     * Built in init and used both for initBtHandler and as the source tag for every received
     * packet.
     */
    BluetoothDeviceBean bluetoothDeviceBean;

    private final Map<Integer, Long> diaIdMap = new HashMap<>();
    /**
     * getVcSpeakers hands out this list object itself, so entries a caller adds to it are what
     * getVcSpeaker later searches.
     */
    private final List<VcSpeaker> vcSpeakers = new ArrayList<>();
    /**
     * Maps a voice chat dialog id to the chat qid that was current when that dialog's first
     * response arrived; filled by getQidFromMap.
     */
    private final Map<Integer, Long> diaIdQidMap = new HashMap<>();
    /**
     * Non-null means the callback has already been built and registered with the voice chat
     * manager, and ensureVoiceChatCallback does nothing more.
     */
    private IVoiceChatCallback voiceChatCallback;
    /**
     * Set by each chatWithBody call together with currentChatQid, so answers always go to the most
     * recent caller's listener.
     */
    private ChatResultListener currentChatListener;
    private long currentChatQid;
    /**
     * Pending recognition requests keyed by SDK task id. Entries are added in onTaskCreated and
     * removed when that task succeeds or fails.
     */
    private final Map<String, AsrTask> asrTaskMap = new HashMap<>();
    /**
     * Makes audio2TextByJson register fileTaskStatusListener with the SDK only the first time it
     * gets past its checks.
     */
    private boolean isFileTaskListenerSet = false;
    /**
     * Shared by every toSend call of the message callback set in bleConnect.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * One listener serves all file recognition tasks. It finds the caller by task id, and turns a
     * null or empty text into a failure rather than an empty success.
     */
    private final ITaskProcessStatusListener fileTaskStatusListener = new ITaskProcessStatusListener() {
        @Override
        public void onSuccess(String taskId, FileTaskResult result) {
            UteLog.d(TAG, "fileTask onSuccess taskId = " + taskId + " result = " + result);
            // remove rather than get, so a task's listener is answered at most once and finished
            // tasks do not stay in the map.
            AsrTask task = asrTaskMap.remove(taskId);
            // An id with no entry, or an entry without a listener, has nobody to report to.
            if (task == null || task.listener == null) {
                return;
            }

            // A null result is handled the same as empty text, which reaches the failure branch
            // below.
            String finalMessage = result == null ? null : result.getText();
            if (TextUtils.isEmpty(finalMessage)) {
                task.listener.onFail(task.isDevice, 665566, "识别结果为空");
                return;
            }

            Audio2TextBean bean = new Audio2TextBean();
            bean.setAudioMessage(finalMessage);
            task.listener.onSuccess(task.isDevice, bean);
        }

        @Override
        public void onProcessing(String taskId, int code) {
            UteLog.d(TAG, "fileTask onProcessing taskId = " + taskId + " code = " + code);
        }

        @Override
        public void onFailure(String taskId, String error) {
            UteLog.e(TAG, "fileTask onFailure taskId = " + taskId + " error = " + error);
            // Removed here as in onSuccess, so a failed task is reported once and then forgotten.
            AsrTask task = asrTaskMap.remove(taskId);
            if (task == null || task.listener == null) {
                return;
            }
            task.listener.onFail(task.isDevice, 665566, error);
        }
    };

    private StarburstSdkUtils() {
        UteLog.e(TAG, "new  StarburstSdkUtils ");

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each creating one.
     */
    public static StarburstSdkUtils getInstance() {
        if (instance == null) {
            synchronized (StarburstSdkUtils.class) {
                if (instance == null) {
                    instance = new StarburstSdkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored address lowercased, for example "AA:BB" becomes "aa:bb". A null or empty
     * value is returned unchanged.
     */
    private static String getMac() {
        String mac = SPUtil.getInstance().getLastConnectDeviceAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toLowerCase();
        }
        return mac;
    }

    /**
     * Must run before bleConnect, which returns early while starBurstSdk is null. The device
     * address is read only here, so a different watch connected later is not picked up until init
     * runs again while unauthenticated.
     */
    public void init(Context context, boolean isDebug) {
        UteLog.e(TAG, "StarburstSdk init ");
        // Once the SDK is authenticated, the existing SDK handle and device bean are kept as they
        // are.
        if (checkAuthentication()) {
            UteLog.e(TAG, "已经初始化成功，不重复初始化");
            return;
        }
        starBurstSdk = StarBurstSdk.getInstance();
        deviceId = getMac();
        deviceType = BluetoothDeviceType.MASTER;
        bluetoothDeviceBean = new BluetoothDeviceBean(deviceId, deviceType);
        starBurstSdk.init(context, true, "YOUR_PROJECT_ID");
    }

    /**
     * Bytes from the watch are passed to the receiver callback the SDK supplied. Before that
     * callback arrives they are logged and dropped.
     */
    public void onReceiveData(byte[] bytes) {
        UteLog.i(TAG, "onReceiveData =" + GBUtils.getInstance().bytes2HexString(bytes));
        if (myIBtReceiverCallback != null) {
            myIBtReceiverCallback.onReceicerData(bluetoothDeviceBean, bytes);
        }
    }

    /**
     * Sets up the SDK's Bluetooth link. The SDK hands over its receiver in setReceivedCallBack,
     * which starts authentication. The SDK's outgoing packets leave through toSend.
     * onAuthentication finally calls initSpeak. Nothing happens unless the stored AI provider
     * value equals 3, init has run and the SDK is not yet authenticated.
     */
    public void bleConnect() {
        int mAIProviderType = com.yc.pedometer.utils.SPUtil.getInstance().getDeviceAIProvider();
        UteLog.e(TAG, "bleConnect mAIProviderType= " + mAIProviderType);
        if (mAIProviderType != 3) {
            return;
        }
        if (starBurstSdk == null) {
            return;
        }
        // An authenticated SDK keeps the callbacks it already has, so they are not registered a
        // second time.
        if (checkAuthentication()) {
            UteLog.e(TAG, "checkAuthentication 已经完成验证 ");
            return;
        }
        //设置蓝牙消息收发的回调
        starBurstSdk.getClientApi().getDeviceManager().setBtMsgCallBack(new IBtMsgCallback() {
            @Override
            public void setReceivedCallBack(IBtReceiverCallback iBtReceiverCallback) {
                UteLog.e(TAG, "setBtMsgCallBack setReceivedCallBack ");
                // Stored before authentication starts, so the watch's replies during
                // authentication reach the SDK through onReceiveData.
                myIBtReceiverCallback = iBtReceiverCallback;
                // startBleAuth returns its Response synchronously, so it runs on its own thread
                // instead of the SDK's callback thread.
                startRunnable(() -> {
                    Response response = ChatGPTProcessing.getInstance().startBleAuth();
                    UteLog.i(TAG, "startAuthentication response " + new Gson().toJson(response));

                });
            }

            @Override
            public void toSend(BluetoothDeviceBean bluetoothDeviceBean, byte[] bytes) {
                UteLog.d(TAG, "toSend bytes " + GBUtils.getInstance().bytes2HexString(bytes));
                // Outgoing packets are sent off the SDK's thread, one after another in the order
                // they come (a thread each could send a spoken answer's packets out of order).
                sendExecutor.execute(() -> {
                    // The send result is only logged, and the packet is not sent again on failure.
                    Response response = ChatGPTProcessing.getInstance().sendThirdPartyData(bytes);
                    UteLog.d(TAG, "toSend response " + new Gson().toJson(response));

                });

            }
        });

        //设置连接状态的回调
        starBurstSdk.getClientApi().setConnectionCallback(new IConnectionCallback() {
            @Override
            public void onIotDisconnected(BluetoothDeviceBean bluetoothDeviceBean) {
                UteLog.e(TAG, "setConnectionCallback onIotDisconnected ");
            }

            @Override
            public void onIotConnected(BluetoothDeviceBean bluetoothDeviceBean) {
                UteLog.e(TAG, "onIotConnected onIotDisconnected ");
            }

            @Override
            public void onIotConnectFailure(BluetoothDeviceBean bluetoothDeviceBean, String msg, int failure) {
                UteLog.e(TAG, "onIotConnectFailure msg = " + msg);
            }

            @Override
            public void onAuthentication(BluetoothDeviceBean bluetoothDeviceBean) {
                UteLog.e(TAG, "setConnectionCallback onAuthentication ");
                // Each authentication calls initSpeak again. ensureVoiceChatCallback keeps the
                // voice chat callback from being registered twice.
                initSpeak();

            }

            ;
        });
        // Success and failure of the handler setup are only logged and are not passed on to any
        // caller.
        starBurstSdk.getClientApi().getDeviceManager().initBtHandler(bluetoothDeviceBean, new IOnBtInitStateListener() {
            @Override
            public void onSuccess(BluetoothDeviceBean bluetoothDeviceBean) {
                UteLog.e(TAG, "initBtHandler onSuccess ");
            }

            @Override
            public void onFail(BluetoothDeviceBean bluetoothDeviceBean) {
                UteLog.e(TAG, "initBtHandler onFail ");
            }
        });

    }

    /**
     * What the voice chat and the recordings started on the watch bring back goes to the watch: the
     * texts by the SDK's text sync, the spoken answer as Opus, and the voice chat's callback is in
     * place before the phone asks anything.
     */
    private void initSpeak() {
        starBurstSdk.setEnableTextSync(true);
        starBurstSdk.setOpusEncoder(new WatchOpusEncoder());
        ensureVoiceChatCallback();
    }

    /**
     * The voice the voice chat answers in.
     */
    public void setVcSpeaker(VcSpeaker current) {
        // Quietly does nothing while the SDK is not authenticated.
        if (checkAuthentication()) {
            starBurstSdk.getClientApi().getVoiceChatManager().setVcSpeaker(current);
        }
    }

    public List<VcSpeaker> getVcSpeakers() {
        return vcSpeakers;
    }

    /**
     * Linear search that skips null entries and entries with an empty role. It returns the first
     * case-sensitive exact match, or null when nothing matches, including when role is null.
     */
    public VcSpeaker getVcSpeaker(String role) {
        for (VcSpeaker vcSpeaker : vcSpeakers) {
            if (vcSpeaker == null || TextUtils.isEmpty(vcSpeaker.getRole())) {
                continue;
            }
            if (vcSpeaker.getRole().equals(role)) {
                return vcSpeaker;
            }

        }
        return null;
    }


    /**
     * Asks the SDK every time instead of caching the answer, and reports false before init. Every
     * call is logged.
     */
    public boolean checkAuthentication() {
        boolean isAuth = false;
        if (starBurstSdk != null) {
            isAuth = starBurstSdk.getClientApi().hasAuthentication();
        }

        UteLog.e(TAG, "checkAuthentication isAuth= " + isAuth);
        return isAuth;
    }

    /**
     * 在新的子线程中执行任务
     */
    private void startRunnable(Runnable runnable) {
        // Starts a new unpooled thread per call, so tasks started this way run concurrently in no
        // fixed order.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Sends a text question to the voice chat. Answers come back later through the onResponse of
     * ensureVoiceChatCallback's callback, not through this call, and a failure thrown by the
     * request itself is reported here.
     */
    public void chatWithBody(ChatGptDao chatGptDao, List<ChatGptDao> list, ChatResultListener onChatListener) {
        String question = chatGptDao == null ? null : chatGptDao.getQuestion();
        UteLog.e(TAG, "文字问答 chatWithBody question = " + question);
        if (TextUtils.isEmpty(question)) {
            if (onChatListener != null) {
                onChatListener.onFail(665566, "问题内容为空");
            }
            return;
        }
        if (!checkAuthentication()) {
            if (onChatListener != null) {
                onChatListener.onFail(501, "豆包SDK尚未鉴权成功");
            }
            return;
        }

        // Stored before the request, because onResponse reads these fields. A newer call replaces
        // both, and later pieces of an older answer then go to the newer listener.
        currentChatListener = onChatListener;
        // chatGptDao cannot be null here, because a null dao gives a null question and returns
        // above.
        currentChatQid = chatGptDao.getQid();
        // Needed in case no authentication callback has run initSpeak yet.
        ensureVoiceChatCallback();
        try {
            starBurstSdk.getClientApi().getVoiceChatManager().requestByText(question, false);
        } catch (Throwable throwable) {
            UteLog.e(TAG, "chatWithBody requestByText error = " + throwable.getMessage());
            if (onChatListener != null) {
                onChatListener.onFail(501, throwable.getMessage());
            }
        }

    }

    /**
     * Sends an audio file for recognition. The isHealthModel flag comes back unchanged as the
     * first argument of every listener call. A .pcm file is first converted to WAV. The text
     * arrives later through fileTaskStatusListener, matched by the task id the SDK returns.
     */
    public void audio2TextByJson(boolean isHealthModel, File file, Audio2TextListener audio2TextListener) {
        UteLog.e(TAG, "audio2TextByJson isDevice = " + isHealthModel + " file = " + (file == null ? "null" : file.getAbsolutePath()));
        if (file == null || !file.exists()) {
            if (audio2TextListener != null) {
                audio2TextListener.onFail(isHealthModel, 665566, "录音文件不存在");
            }
            return;
        }
        if (!checkAuthentication()) {
            if (audio2TextListener != null) {
                audio2TextListener.onFail(isHealthModel, 501, "豆包SDK尚未鉴权成功");
            }
            return;
        }

        // wavFile is the converted copy for a .pcm file, or the original file otherwise.
        File wavFile = ensureWavFile(file);
        if (!isFileTaskListenerSet) {
            starBurstSdk.getClientApi().getFileProcessingManager().setTaskProcessStatusListener(fileTaskStatusListener);
            isFileTaskListenerSet = true;
        }

        // The recognition language follows the phone language, not any setting of the caller.
        LanguageType languageType = getLanguageType();
        starBurstSdk.getClientApi().getFileProcessingManager().createFileAsrTask(wavFile, languageType, true, false, ASR_SAMPLE_RATE, "wav", "raw", new IFileTaskCreatedCallback() {
            @Override
            public void onTaskCreated(String taskId) {
                UteLog.d(TAG, "audio2TextByJson onTaskCreated taskId = " + taskId);
                // Put into the map before addQueryTaskId, so a result reported for this id finds
                // its caller.
                asrTaskMap.put(taskId, new AsrTask(isHealthModel, audio2TextListener));
                starBurstSdk.getClientApi().getFileProcessingManager().addQueryTaskId(taskId);

            }

            @Override
            public void onError(int code, String message) {
                UteLog.e(TAG, "audio2TextByJson createFileAsrTask onError code = " + code + " message = " + message);
                if (audio2TextListener != null) {
                    audio2TextListener.onFail(isHealthModel, code, message);
                }
            }
        });

    }

    /**
     * Runs recognition with the health flag set to true. The recognized text is then reported
     * through resultQuestion and passed to chatWithBody under newchatId, so the same listener
     * receives the recognized question, then the answer pieces. The list argument is passed
     * through unchanged.
     */
    public void chatWithVoice(long newchatId, File file, List<ChatGptDao> list, Audio2ChatListener onChatVoiceListener) {
        UteLog.e(TAG, "chatWithVoice newChatId = " + newchatId + " file = " + (file == null ? "null" : file.getAbsolutePath()));
        audio2TextByJson(true, file, new Audio2TextListener() {
            @Override
            public void onSuccess(boolean isHealthModel, Audio2TextBean audio2TextBean) {
                String text = audio2TextBean == null ? null : audio2TextBean.getAudioMessage();
                UteLog.d(TAG, "chatWithVoice 识别结果 text = " + text);
                if (TextUtils.isEmpty(text)) {
                    if (onChatVoiceListener != null) {
                        onChatVoiceListener.audio2TextFailed(665566, "识别结果为空");
                    }
                    return;
                }

                if (onChatVoiceListener != null) {
                    // The caller gets the recognized question before the chat request is even
                    // sent.
                    onChatVoiceListener.resultQuestion(newchatId, text);
                }

                ChatGptDao chatGptDao = new ChatGptDao();
                chatGptDao.setQid(newchatId);
                chatGptDao.setQuestion(text);
                chatWithBody(chatGptDao, list, onChatVoiceListener);
            }

            @Override
            public void onFail(boolean isHealthModel, int code, String message) {
                UteLog.e(TAG, "chatWithVoice 语音识别失败 code = " + code + " message = " + message);
                if (onChatVoiceListener != null) {
                    onChatVoiceListener.audio2TextFailed(code, message);
                }
            }
        });
    }

    /**
     * Builds and registers the voice chat callback lazily, at most once per instance. Only
     * onResponse and onError reach the app; the other methods log or do nothing.
     */
    private void ensureVoiceChatCallback() {
        if (voiceChatCallback != null) {
            return;
        }
        voiceChatCallback = new IVoiceChatCallback() {
            @Override
            public void onStateChange(String state) {
                UteLog.i(TAG, "voiceChat onStateChange = " + state);
            }

            @Override
            public void onAsr(int diaId, boolean isFinal, String text) {
            }

            @Override
            public void onResponse(int diaId, boolean isFinal, String text) {
                UteLog.i(TAG, "voiceChat onResponse diaId = " + diaId + " finished = " + isFinal + " text = " + text);
                // Read once into a local, so a concurrent chatWithBody cannot swap the listener
                // between the null check and the call.
                ChatResultListener callback = currentChatListener;
                if (callback == null) {
                    return;
                }
                // Ties every piece of a dialog to the qid current at its first piece. For example,
                // dialog 3 first answering during qid 7 stores 3→7, so its later pieces still
                // carry 7 after a new question sets qid 8.
                long messageId = getQidFromMap(diaId);
                ChatResult chatResult = new ChatResult();
                chatResult.setAnswerMessage(text);
                chatResult.setQid(String.valueOf(messageId));
                chatResult.setEnded(isFinal ? 1 : 0);
                callback.onSuccess(chatResult);

            }

            @Override
            public void onSpeech(int diaId, int ttsType, int sampleRate, byte[] data) {
            }

            @Override
            public void onOpen() {
                UteLog.i(TAG, "voiceChat onOpen");
            }

            @Override
            public void onError(int code, String msg) {
                UteLog.e(TAG, "voiceChat onError code = " + code + " msg = " + msg);
                // Errors go to the latest chat listener, because the callback holds no per-request
                // listener.
                ChatResultListener callback = currentChatListener;
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onAudioFileSave(String path) {
                UteLog.i(TAG, "voiceChat onAudioFileSave path = " + path);
            }

            @Override
            public void onIntent(VoiceChatIntent voiceChatIntent, int parseIntentFlag, String resultJson) {
                UteLog.i(TAG, "voiceChat onIntent rawMessage = " + resultJson);
            }

            @Override
            public void onTtsSampleRate(int ttsType, int sampleRate) {
                UteLog.i(TAG, "voiceChat onTtsSampleRate = " + sampleRate);
            }
        };
        starBurstSdk.getClientApi().getVoiceChatManager().setVoiceChatCallback(voiceChatCallback);
    }

    /**
     * Maps the phone language by substring checks in a fixed order, and the first hit wins:
     * "zh-CN" gives ZH_CN and "en-US" gives EN_US. An unlisted language such as "de", an empty
     * value or any exception falls back to ZH_CN.
     */
    private LanguageType getLanguageType() {
        try {
            String lan = GptApiUtils.getInstance().getPhoneLanguage();
            UteLog.d(TAG, "getLanguageType lan = " + lan);
            if (TextUtils.isEmpty(lan)) {
                return LanguageType.ZH_CN;
            }

            if (lan.contains("zh")) {
                return LanguageType.ZH_CN;
            }
            if (lan.contains("en")) {
                return LanguageType.EN_US;
            }
            if (lan.contains("ja")) {
                return LanguageType.JA_JP;
            }
            if (lan.contains("fr")) {
                return LanguageType.FR_FR;
            }
            if (lan.contains("pt")) {
                return LanguageType.PT_BR;
            }
        } catch (Throwable throwable) {
            UteLog.e(TAG, "getLanguageType error = " + throwable.getMessage());
        }
        return LanguageType.ZH_CN;
    }

    /**
     * Only a path ending in ".pcm" or ".PCM" is converted, into a sibling file, for example
     * "/a/rec.pcm" becomes "/a/rec_starburst.wav". Other endings, such as ".Pcm", are returned
     * unchanged. A failed conversion or an empty WAV also falls back to the original file.
     */
    private File ensureWavFile(File file) {
        if (file == null) {
            return null;
        }

        String path = file.getAbsolutePath();
        if (path.endsWith(".pcm") || path.endsWith(".PCM")) {
            // Dropping the last 4 characters removes ".pcm" before the new suffix is added.
            String wavPath = path.substring(0, path.length() - 4) + "_starburst.wav";
            try {
                PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                pcmToWavUtil.pcmToWav(path, wavPath);
                File wavFile = new File(wavPath);
                if (wavFile.exists() && wavFile.length() > 0) {
                    UteLog.d(TAG, "ensureWavFile pcm -> wav = " + wavPath);
                    return wavFile;
                }
            } catch (Throwable throwable) {
                UteLog.e(TAG, "ensureWavFile pcmToWav error = " + throwable.getMessage());
            }
        }
        return file;
    }

    /**
     * The first lookup of a dialog id stores currentChatQid for it. Later lookups return that
     * stored value even after currentChatQid has changed.
     */
    private long getQidFromMap(int diaId) {
        if (!diaIdQidMap.containsKey(diaId)) {
            diaIdQidMap.put(diaId, currentChatQid);

        }

        return diaIdQidMap.get(diaId);
    }

    /**
     * Streams a translation. Every piece reports the whole text gathered so far under the dao's
     * qid. Ended is set to 1 on the piece the SDK marks complete. If the stream closes without a
     * complete piece, onClose sends the gathered text once more as ended.
     */
    public void aiTranslate(AITranslateDao aiTranslateDao, AITranslateListener listener) {
        String text = aiTranslateDao == null ? null : aiTranslateDao.getNeedTranslate();
        UteLog.e(TAG, "aiTranslate text = " + text + " from = " + (aiTranslateDao == null ? "" : aiTranslateDao.getFromLan()) + " to = " + (aiTranslateDao == null ? "" : aiTranslateDao.getToLan()));
        if (TextUtils.isEmpty(text)) {
            if (listener != null) {
                listener.onFail(665566, "待翻译内容为空");
            }
            return;
        }
        if (!checkAuthentication()) {
            if (listener != null) {
                listener.onFail(501, "豆包SDK尚未鉴权成功");
            }
            return;
        }

        // Both codes use getTranslateLanguageType's table, which differs from the phone-language
        // table in getLanguageType.
        LanguageType fromLanguageType = getTranslateLanguageType(aiTranslateDao.getFromLan());
        LanguageType toLanguageType = getTranslateLanguageType(aiTranslateDao.getToLan());
        // Unknown codes and translation into the same language, for example "zh" to "zh", are all
        // rejected as unsupported.
        if (fromLanguageType == null || toLanguageType == null || fromLanguageType == toLanguageType) {
            if (listener != null) {
                listener.onFail(665566, "暂不支持该语言翻译");
            }
            return;
        }

        long qid = aiTranslateDao.getQid();
        StringBuilder result = new StringBuilder();
        // A one-element array, so the anonymous callback can set a flag that onClose later reads.
        boolean[] completed = new boolean[]{false};
        try {
            // Cancels the manager's current split request before this one is started.
            starBurstSdk.getClientApi().getSpeechProcessingManager().cancelSplitRequest();
            starBurstSdk.getClientApi().getSpeechProcessingManager().translateByTextWithSplit(text, fromLanguageType, toLanguageType, new ISplitRequestCallback() {
                @Override
                public void onResult(AsrSse asrSse) {
                    String content = asrSse == null ? null : asrSse.getLlmResponse();
                    boolean isEnd = asrSse != null && asrSse.isComplete();
                    UteLog.d(TAG, "aiTranslate onResult piece = " + content + " complete = " + isEnd);
                    if (isEnd) {
                        completed[0] = true;
                    }
                    if (!TextUtils.isEmpty(content)) {
                        result.append(content);
                    }
                    if (listener != null) {
                        AITransResult aITransResult = new AITransResult();
                        aITransResult.setQid(qid);
                        // Cumulative: for example, pieces "Hel" then "lo" marked complete produce
                        // "Hel" with ended 0, then "Hello" with ended 1.
                        aITransResult.setResultTranslate(result.toString());
                        aITransResult.setEnded(isEnd ? 1 : 0);
                        listener.onSuccess(aITransResult);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    UteLog.e(TAG, "aiTranslate onError code = " + code + " msg = " + msg);
                    if (listener != null) {
                        listener.onFail(code, msg);
                    }
                }

                @Override
                public void onError(String msg) {
                    UteLog.e(TAG, "aiTranslate onError msg = " + msg);
                    if (listener != null) {
                        listener.onFail(665566, msg);
                    }
                }

                @Override
                public void onClose() {
                    UteLog.d(TAG, "aiTranslate onClose");
                    // Sends a final ended result only if no complete piece was seen and some text
                    // arrived. An empty stream that closes sends nothing here.
                    if (listener != null && !completed[0] && result.length() > 0) {
                        AITransResult aITransResult = new AITransResult();
                        aITransResult.setQid(qid);
                        aITransResult.setResultTranslate(result.toString());
                        aITransResult.setEnded(1);
                        listener.onSuccess(aITransResult);
                    }
                }
            });
        } catch (Throwable throwable) {
            UteLog.e(TAG, "aiTranslate error = " + throwable.getMessage());
            if (listener != null) {
                listener.onFail(501, throwable.getMessage());
            }
        }
    }

    /**
     * Turns the app's language codes into SDK language types. Several codes are three letters,
     * such as "fra", "kor" and "spa". Empty or unlisted codes give null, which aiTranslate reports
     * as unsupported.
     */
    private LanguageType getTranslateLanguageType(String language) {
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        switch (language) {
            case "zh":
                return LanguageType.ZH_CN;
            case "en":
                return LanguageType.EN_US;
            case "jp":
                return LanguageType.JA_JP;
            case "ara":
                return LanguageType.AR_SA;
            case "dan":
                return LanguageType.DA;
            case "de":
                return LanguageType.DE_DE;
            case "fin":
                return LanguageType.FI;
            case "fra":
                return LanguageType.FR_FR;
            case "el":
                return LanguageType.EL;
            case "it":
                return LanguageType.IT;
            case "kor":
                return LanguageType.KO_KR;
            case "nl":
                return LanguageType.NL;
            case "pl":
                return LanguageType.PL;
            case "pt":
                return LanguageType.PT_BR;
            case "ru":
                return LanguageType.RU_RU;
            case "spa":
                return LanguageType.ES_MX;
            case "swe":
                return LanguageType.SV;
            case "th":
                return LanguageType.TH_TH;
            case "tr":
                return LanguageType.TR;
            case "vie":
                return LanguageType.VI;
            default:
                return null;
        }
    }

    /**
     * Chooses the TTS voice from the same app language codes. Empty or unlisted codes, including
     * "zh", get the default voice.
     */
    private static String getTtsVoiceType(String language) {
        if (TextUtils.isEmpty(language)) {
            return TTS_VOICE_TYPE_ZH;
        }
        switch (language) {
            case "jp":
                return "ja_female_bv024_uranus_bigtts";
            case "ara":
                return "ar_female_dina_uranus_bigtts";
            case "de":
                return "de_female_bv081_uranus_bigtts";
            case "fra":
                return "fr_female_fr_bv078_uranus_bigtts";
            case "it":
                return "it_male_enzo_uranus_bigtts";
            case "kor":
                return "ko_male_bv545_uranus_bigtts";
            case "pt":
                return "pt_male_bv172_uranus_bigtts";
            case "ru":
                return "ru_female_af07_uranus_bigtts";
            case "spa":
                return "es_female_bv084_uranus_bigtts";
            case "th":
                return "th_female_bv568_angry_uranus_bigtts";
            case "vie":
                return "vi_female_hong_uranus_bigtts";
            case "en":
                return "en_male_adam-imitation_uranus_bigtts";
            default:
                return TTS_VOICE_TYPE_ZH;
        }
    }

    /**
     * Synthesizes speech as PCM. It plays the audio on the phone and also hands the whole buffer
     * to the listener in a single result with end set to 1. Parse errors and SDK errors both reach
     * the listener's onFail.
     */
    public void text2Audio(boolean isHealth, String s, String lan, AIText2AudioListener listener) {
        UteLog.e(TAG, "text2Audio text = " + s + " lan = " + lan);
        if (TextUtils.isEmpty(s)) {
            if (listener != null) {
                listener.onFail(isHealth, 665566, "待合成文本为空");
            }
            return;
        }
        if (!checkAuthentication()) {
            if (listener != null) {
                listener.onFail(isHealth, 501, "豆包SDK尚未鉴权成功");
            }
            return;
        }

        String voiceType = getTtsVoiceType(lan);
        // The message id is the current time in milliseconds as text, so two calls within the same
        // millisecond share a value.
        String mid = String.valueOf(System.currentTimeMillis());
        try {
            starBurstSdk.getClientApi().getSpeechProcessingManager().textToSpeech(UID, s, mid, 1.0f, voiceType, "pcm", new ITextToSpeechCallback() {
                @Override
                public void onResult(String rawMessage) {
                    UteLog.d(TAG, "text2Audio onResult = " + rawMessage);
                    try {
                        // A reply without audio data throws from parseTtsPcm and ends in the catch
                        // below as a failure.
                        byte[] pcm = parseTtsPcm(rawMessage);
                        if (pcm == null || pcm.length == 0) {
                            if (listener != null) {
                                listener.onFail(isHealth, 665566, "TTS合成结果为空");
                            }
                            return;
                        }
                        // Playback runs on its own thread, and the listener is called right away
                        // without waiting for the audio to finish.
                        startRunnable(() -> playPcm(pcm));
                        if (listener != null) {
                            Text2AudioResult text2AudioResult = new Text2AudioResult();
                            text2AudioResult.setData(pcm);
                            text2AudioResult.setEnd(1);
                            listener.onSuccess(isHealth, text2AudioResult);
                        }
                    } catch (Throwable throwable) {
                        UteLog.e(TAG, "text2Audio parse error = " + throwable.getMessage());
                        if (listener != null) {
                            listener.onFail(isHealth, 665566, throwable.getMessage());
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    UteLog.e(TAG, "text2Audio onError code = " + code + " message = " + message);
                    if (listener != null) {
                        listener.onFail(isHealth, code, message);
                    }
                }
            });
        } catch (Throwable throwable) {
            UteLog.e(TAG, "text2Audio error = " + throwable.getMessage());
            if (listener != null) {
                listener.onFail(isHealth, 501, throwable.getMessage());
            }
        }
    }

    /**
     * Expects a JSON object holding a "resp" object with Base64 audio in "data". An empty reply
     * gives null. A missing "resp" throws from getJSONObject. A missing or empty "data" throws
     * with resp's "message", or a default text.
     */
    private byte[] parseTtsPcm(String rawMessage) throws JSONException {
        if (TextUtils.isEmpty(rawMessage)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(rawMessage);
        JSONObject resp = jsonObject.getJSONObject("resp");
        if (resp.has("data") && !TextUtils.isEmpty(resp.optString("data"))) {
            return Base64.decode(resp.getString("data"), Base64.DEFAULT);
        }
        String errorMsg = resp.optString("message", "TTS合成失败");
        throw new JSONException(errorMsg);
    }

    /**
     * Plays 16-bit mono PCM at TTS_SAMPLE_RATE and blocks the calling thread while it writes. For
     * example, one second of audio is 16000 samples × 2 bytes = 32000 bytes.
     */
    private void playPcm(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        AudioTrack audioTrack = null;
        try {
            int bufferSize = AudioTrack.getMinBufferSize(TTS_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, TTS_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            // play() comes before write() in streaming mode, so audio starts as soon as the first
            // buffer fills.
            audioTrack.play();
            audioTrack.write(data, 0, data.length);
            // stop() on a streaming track lets the audio already written finish playing before the
            // track halts.
            audioTrack.stop();
        } catch (Throwable throwable) {
            UteLog.e(TAG, "playPcm error = " + throwable.getMessage());
        } finally {
            if (audioTrack != null) {
                // Released in finally, so the native track is freed even when setup or playback
                // throws.
                audioTrack.release();
            }
        }
    }

    /**
     * Requests an image sized by ImageClippingUtils. Only the first returned URL is downloaded and
     * decoded, on a new thread. So the success callback and the download failure callback arrive
     * off the SDK's callback thread.
     */
    public void aiImageWithBodyV3Overseas(PictureRequestBody pictureRequestBody, AIPictureCallback listener) {
        String prompt = pictureRequestBody == null ? null : pictureRequestBody.getContent();
        UteLog.e(TAG, "aiImageWithBodyV3Overseas content = " + prompt);
        if (TextUtils.isEmpty(prompt)) {
            if (listener != null) {
                listener.onFail(665566, "提示词为空");
            }
            return;
        }
        if (!checkAuthentication()) {
            if (listener != null) {
                listener.onFail(501, "豆包SDK尚未鉴权成功");
            }
            return;
        }

        int width = ImageClippingUtils.getInstance().getAIWidth();
        int height = ImageClippingUtils.getInstance().getAIHeight();
        try {
            starBurstSdk.getClientApi().getTextToImageManager().startTextToImage(prompt, 1, width, height, new ITextToImageCallback() {
                @Override
                public void onCreated(String taskId) {
                    UteLog.d(TAG, "aiImage onCreated taskId = " + taskId);
                }

                @Override
                public void onProcessing(String taskId, int time) {
                    UteLog.d(TAG, "aiImage onProcessing taskId = " + taskId + " seconds = " + time);
                }

                @Override
                public void onCanceled(String taskId, boolean cancelSuccess) {
                    UteLog.d(TAG, "aiImage onCanceled taskId = " + taskId + " isSuccess = " + cancelSuccess);
                    // A cancellation is reported to the caller as a failure, whether or not the
                    // cancel itself succeeded.
                    if (listener != null) {
                        listener.onFail(501, "图片生成已取消");
                    }
                }

                @Override
                public void onError(String taskId, int code, String message) {
                    UteLog.e(TAG, "aiImage onError taskId = " + taskId + " code = " + code + " msg = " + message);
                    if (listener != null) {
                        listener.onFail(code, message);
                    }
                }

                @Override
                public void onSuccess(String taskId, List<String> urls) {
                    UteLog.d(TAG, "aiImage onSuccess taskId = " + taskId + " urls = " + (urls == null ? "null" : new Gson().toJson(urls)));
                    // A success with no URLs counts as a failure, since there is nothing to
                    // download.
                    if (urls == null || urls.isEmpty()) {
                        if (listener != null) {
                            listener.onFail(501, "图片生成成功但未返回图片");
                        }
                        return;
                    }

                    String url = urls.get(0);
                    // The download is blocking network I/O, so it runs on its own thread and not
                    // on the thread that delivered onSuccess.
                    startRunnable(() -> {
                        Bitmap bitmap = downloadBitmap(url);
                        if (bitmap == null) {
                            if (listener != null) {
                                listener.onFail(501, "图片下载失败");
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess(bitmap);
                        }
                    });
                }
            });
        } catch (Throwable throwable) {
            UteLog.e(TAG, "aiImageWithBodyV3Overseas error = " + throwable.getMessage());
            if (listener != null) {
                listener.onFail(501, throwable.getMessage());
            }
        }
    }

    /**
     * Synchronous download. It returns null for an empty URL, a failed HTTP status, a missing
     * body, any exception, or bytes that BitmapFactory cannot decode.
     */
    private Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            okhttp3.Response response = client.newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return null;
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable throwable) {
            UteLog.e(TAG, "downloadBitmap error = " + throwable.getMessage());
            return null;
        }
    }

    /**
     * The spoken answer for the watch: 16 kHz mono PCM as 20 ms Opus packets at 16 kbit/s, the form
     * the watch's own microphone sends, one packet to the listener at a time.
     */
    private static class WatchOpusEncoder extends BaseOpusEncoder {
        /**
         * At 16 kHz mono 16-bit, a 20 ms frame is 320 samples, or 640 bytes of PCM.
         */
        private final StreamingOpusEncoder encoder = StreamingOpusEncoder.create(TTS_SAMPLE_RATE, 1, OpusConfig.Application.VOIP, 16000, 10, 20.0);

        @Override
        public void encode(String tag, byte[] pcm) {
            try {
                for (byte[] packet : encoder.write(pcm, 0, pcm.length)) {
                    opusDataListener.onOpusDataSuccess(tag, packet);
                }
            } catch (RuntimeException e) {
                opusDataListener.onOpusDataError(tag, -1, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Pairs a recognition caller's listener with the flag that has to be passed back to it when
     * the task finishes.
     */
    private static class AsrTask {
        final boolean isDevice;
        final Audio2TextListener listener;

        AsrTask(boolean isDevice, Audio2TextListener listener) {
            this.isDevice = isDevice;
            this.listener = listener;
        }
    }


}
