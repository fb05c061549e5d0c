/*
 * Runs one shared voice-chat session over a single WebSocket. Requests (start, text, TTS,
 * interrupt, stop, prefetch, speaker list, image question, heartbeat) are serialized to JSON with
 * Gson, and microphone or image bytes go out as binary frames. While the socket is not open,
 * outgoing frames wait in pendingMessages and connectWs is triggered; connectWs loads auth info
 * asynchronously and then calls initWs, and onOpen flushes the queue. Incoming JSON is drained in
 * arrival order on a single-thread executor by handleMessage, while binary TTS frames are handled
 * on the socket callback thread; both feed IVoiceChatCallback listeners and the Bluetooth device
 * managers. A private HandlerThread runs the 20-second heartbeat and the 2-second delayed
 * reconnect, and newestDialogId ties requests to responses so older dialogs' messages are dropped.
 */
package com.pellanex.sdk.core.voicechat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.ExceptionLogger;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.ISpeakerListCallback;
import com.pellanex.sdk.api.IVoiceChatCallback;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.asr.AsrLogger;
import com.pellanex.sdk.core.asr.StringConcat;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.feed.tts.TtsBtDataManager;
import com.pellanex.sdk.core.model.TtsSampleRate;
import com.pellanex.sdk.core.model.VoiceChatIntent;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.OpusExtraInfo;
import com.pellanex.sdk.req.QuestionToolkitInfo;
import com.pellanex.sdk.req.TextRequest;
import com.pellanex.sdk.req.VcRequest;
import com.pellanex.sdk.req.VcSpeaker;
import com.pellanex.sdk.req.VoiceChatStartConfig;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.resp.QuestionSolveResult;
import com.pellanex.sdk.utils.DataUtils;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SobLog;
import com.pellanex.sdk.utils.StarburstConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session facade reached only through getInstance; every public call shares the one socket, queue,
 * handler thread and dialog counter held in the fields at the end of the class.
 */
public class VoiceChatWs {

    private static final String TAG = "VoiceChatWs";
    /**
     * Lazily created by getInstance and never cleared, so release leaves this same object to be
     * reused on the next call.
     */
    private static VoiceChatWs instance;
    /**
     * Server error code that shouldSuppressDuplicateDialogError reports only once per requestId
     * and dialog id, until forceCloseSocketByExternal or release clears the record.
     */
    private static final int ERROR_CODE_ASR_CONNECTION_NIL = 6103;

    /**
     * Default request type; start falls back to it when the caller passes a null or empty
     * requestType.
     */
    public static final String REQUEST_TYPE_START = "start";
    /**
     * Request type that synthesizeTts puts on its request.
     */
    public static final String REQUEST_TYPE_TTS = "";

    /**
     * Creates the instance on the first call and returns that same object on later calls, so all
     * SDK entry points share one connection state.
     */
    public static VoiceChatWs getInstance() {
        if (instance == null) {
            instance = new VoiceChatWs();
        }

        return instance;
    }

    /**
     * The context is taken once here; connectWs returns without connecting while it is null.
     */
    private VoiceChatWs() {
        mContext = StarBurstSdk.getInstance().getSdkContext();
    }

    /**
     * Starts an ordinary voice dialog with the default request type and a default
     * VoiceChatStartConfig.
     */
    public void start(int dialogId,String format,String codec,int inputSize,int outSize){
        start(dialogId, format, codec, inputSize, outSize, REQUEST_TYPE_START);
    }

    public void start(int dialogId, String format, String codec, int inputSize, int outSize, String requestType) {
        start(dialogId, format, codec, inputSize, outSize, requestType, new VoiceChatStartConfig());
    }

    /**
     * Begins a voice dialog: it notifies listeners, picks the dialog id, builds the start request
     * from the current speaker, speed, sample rate and language, and sends it as a start message.
     * Later audio from data() is forwarded only after this sets start, and only until stop,
     * interrupt or a socket close clears it again.
     */
    public void start(int dialogId, String format, String codec, int inputSize, int outSize, String requestType,
            VoiceChatStartConfig startConfig) {
        if (startConfig == null) {
            startConfig = new VoiceChatStartConfig();
        }
        // A second start while one is active is ignored entirely, so the caller's new dialogId,
        // format and codec are not applied.
        if(start){
            SobLog.key(TAG, "voicechat.ws start ignored: already starting, dialogId=" + dialogId);
            SobLog.d(TAG,"is starting");
            return;
        }
        SobLog.key(TAG, "voicechat.ws start: dialogId=" + dialogId
                + ", format=" + format
                + ", codec=" + codec
                + ", requestType=" + requestType);
        // Clears the once-only guard on network errors so that a failure on this new dialog is
        // reported to listeners again.
        resetNetworkErrorReported();
        // Creates the handler thread and begins connecting if needed; if the socket is not open
        // yet, the start JSON below is queued and sent from onOpen.
        ensureInitialized();

        // Listeners are held in a CopyOnWriteArrayList, so removing one that threw while iterating
        // does not disturb this loop; that listener gets no further callbacks.
        Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
        while (it.hasNext()) {
            IVoiceChatCallback callback = it.next();
            if (callback != null) {
                try {
                    callback.onStateChange(dialogId, "start");
                } catch (Exception e) {
                    SobLog.d(TAG,"Callback onStateChange error, callback=" + callback.getClass().getName() + ", msg=" + e.getMessage());
                    removeVoiceChatCallback(callback);
                }

            }
        }

        // One contextId covers consecutive dialogs until resetSolveContext or setVcSpeaker
        // replaces it; it is created from the synchronized clock time only when absent.
        if (TextUtils.isEmpty(contextId)) {
            contextId = "" + NtpTimeSync.getAdjustedTime();
        }
        // Audio saved at stop covers only this dialog, because the accumulated buffer restarts
        // empty here.
        cacheAudio = new byte[]{};
        SobLog.d(TAG,"start11111--newestDialogId--"+newestDialogId+"--dialogId--"+dialogId);
        // Dialog ids never go backwards. If newestDialogId is 5 and the caller passes 3, the id
        // becomes 6, the device data manager is told 6, and the map records 6 to 3. If the caller
        // passes 9, the id simply becomes 9 and the map records 9 to 9.
        if(newestDialogId >=dialogId){
            newestDialogId++;
            VoiceChatBtDataManager.getInstance().setVcDialogId(newestDialogId);
        }else{
            newestDialogId = dialogId;
        }
        // Maps the id sent to the server back to the caller's own dialog id, so replies tagged
        // with the server id can be related to it.
        VoiceChatBtDataManager.getInstance().deviceAppDialogIdMap.put(newestDialogId,dialogId);
        this.format = format;
        this.codec = codec;
        this.inputSize = inputSize;
        this.outSize = outSize;
        // Clearing interrupt lets incoming TTS frames through again, and setting start lets
        // sendBinary forward microphone data.
        interrupt =false;
        start = true;
        VcRequest request = new VcRequest();
        request.setContextId(contextId);
        request.setDialogId(newestDialogId);
        request.setType(TextUtils.isEmpty(requestType) ? REQUEST_TYPE_START : requestType);
        request.setTts(true);
        request.setDebugEnable(true);
        request.setFormat(format);
        request.setCodec(codec);
        request.setEnableOpenClaw(startConfig.isEnableOpenClaw());
        request.setEnableImageIntent(startConfig.isEnableImageIntent());
        request.setMemoryEnable(startConfig.isMemoryEnable());
        request.setMusicEnable(startConfig.isMusicEnable());
        if(StarBurstSdk.getInstance().getEnableEmotionSync()){
            request.setEmotion(true);
        }
        request.setLanguage(vcLanguage.getLanguage());
        // Opus package sizes are sent only for raw-format Opus; for any other pair, inputSize and
        // outSize are stored but not put in the request.
        if("opus".equals(codec) && "raw".equals(format)){
            OpusExtraInfo opusExtraInfo = new OpusExtraInfo();
            opusExtraInfo.setDecodeOpus(true);
            opusExtraInfo.setOpusInputPackageSize(inputSize);
            opusExtraInfo.setOpusOutputPackageSize(outSize);
            request.setExtraInfo(opusExtraInfo);
        }
        // Each speaker attribute is copied only when present, so a speaker with an empty role or
        // id leaves those fields unset in the request.
        if(speaker != null && !TextUtils.isEmpty(speaker.getRole())) {
            request.setRole(speaker.getRole());
        }
        if(speaker != null && !TextUtils.isEmpty(speaker.getId())) {
            request.setTtsSpeakerId(speaker.getId());
        }
        if (speaker != null && "clone".equals(speaker.getType())) {
            request.setTtsSpeakerType("clone");
        }

        //0.8 - 2.0
        if(ttsSpeed > 2.0f) {
            // Speed is clamped to 0.8 through 2.0 at request time, not when set: 2.5 becomes 2.0,
            // 0.5 becomes 0.8, and 1.2 is kept.
            request.setTtsSpeed(2.0f);
        } else {
            request.setTtsSpeed(Math.max(ttsSpeed, 0.8f));
        }

        // A sample rate of 0, the field's default, leaves the rate out of the request.
        if(ttsSampleRate > 0){
            request.setTtsSampleRate(ttsSampleRate);
        }

        if (!TextUtils.isEmpty(StarburstConfig.customPrompt)) {
            request.setCustomPrompt(StarburstConfig.customPrompt);
        }
        Gson gson = new Gson();
        // startJson also acts as a flag: interrupt and prefetch do nothing until some start
        // request has been built.
        startJson = gson.toJson(request);
        AppendLogger.appendAndLog(new StringBuilder("startJson--"), startJson, TAG);
        // Sent as a start message, so if the socket is down, whatever was queued from an earlier
        // dialog is discarded before this request is queued.
        send(startJson, true);
    }

    /**
     * Cancels the current dialog. It does nothing if no start or solveQuestion request has ever
     * been built.
     */
    public void interrupt() {
        if(TextUtils.isEmpty(startJson)) {
            return;
        }
        SobLog.key(TAG, "voicechat.ws interrupt: dialogId=" + newestDialogId);
        Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
        while (it.hasNext()) {
            IVoiceChatCallback callback = it.next();
            if (callback != null) {
                callback.onStateChange(newestDialogId, "interrupt");
            }
        }
        // Once set, binary onMessage drops all incoming TTS audio until a later start, text or TTS
        // request clears the flag.
        interrupt = true;
        VcRequest request = new VcRequest();
        request.setDialogId(newestDialogId);
        request.setType("interrupt");
        Gson gson = new Gson();
        String content = gson.toJson(request);
        SobLog.d(TAG,"interrupt--"+stop);
        send(content);
        // Clearing start makes sendBinary drop further microphone data and lets a new start
        // proceed.
        start = false;
    }

    /**
     * Asks the server to speak sampleText under a new dialog id. Empty text is ignored before any
     * state changes. The id goes from a negative value to 2, otherwise up by one (for example 4
     * becomes 5).
     */
    public void synthesizeTts(String sampleText) {
        if (TextUtils.isEmpty(sampleText)) {
            SobLog.d(TAG, "synthesizeTts text is empty");
            return;
        }
        resetNetworkErrorReported();
        ensureInitialized();
        newestDialogId = newestDialogId < 0 ? 2 : newestDialogId + 1;
        // Listeners see start and then stop synchronously around the send; stop here means the
        // request was handed to send, not that playback ended.
        for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
            if (callback != null) {
                callback.onStateChange(newestDialogId, "start");
            }
        }
        // The device data manager gets the new id before the request goes out, so TTS frames
        // arriving for it are already expected.
        VoiceChatBtDataManager.getInstance().setVcDialogId(newestDialogId);
        VcRequest request = new VcRequest();
        request.setType(REQUEST_TYPE_TTS);
        request.setDialogId(newestDialogId);
        request.setSampleText(sampleText);
        request.setTts(true);
        request.setDebugEnable(true);
        if (TextUtils.isEmpty(contextId)) {
            contextId = "" + NtpTimeSync.getAdjustedTime();
        }
        request.setContextId(contextId);
        if(speaker != null && !TextUtils.isEmpty(speaker.getRole())) {
            request.setRole(speaker.getRole());
        }
        if(speaker != null && !TextUtils.isEmpty(speaker.getId())) {
            request.setTtsSpeakerId(speaker.getId());
        }
        if (speaker != null && "clone".equals(speaker.getType())) {
            request.setTtsSpeakerType("clone");
        }

        if (ttsSpeed > 2.0f) {
            request.setTtsSpeed(2.0f);
        } else {
            request.setTtsSpeed(Math.max(ttsSpeed, 0.8f));
        }

        if (ttsSampleRate > 0) {
            request.setTtsSampleRate(ttsSampleRate);
        }

        // Resets interrupt so the synthesized audio is not dropped in binary onMessage.
        interrupt = false;
        Gson gson = new Gson();
        String content = gson.toJson(request);
        BusinessErrorLogger.log("synthesizeTts--",content,TAG);
        send(content);

        for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
            if (callback != null) {
                callback.onStateChange(newestDialogId, "stop");
            }
        }
    }

    /**
     * Sends a typed query with default start options.
     */
    public void requestByText(String text, boolean isTts) {
        this.requestByText(text, isTts, new VoiceChatStartConfig());
    }

    /**
     * Sends a typed query as its own dialog. The id advances as in synthesizeTts, the device data
     * manager records it as a text request, and start is not set, so data() audio is not forwarded
     * for this dialog.
     */
    public void requestByText(String text, boolean isTts, VoiceChatStartConfig startConfig) {
        if (startConfig == null) {
            startConfig = new VoiceChatStartConfig();
        }
        SobLog.key(TAG, "voicechat.ws text start: textLen=" + (text == null ? 0 : text.length()) + "" + isTts);
        resetNetworkErrorReported();
        ensureInitialized();
        newestDialogId = newestDialogId<0?2:newestDialogId+1;
        for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
            if (callback != null) {
                callback.onStateChange(newestDialogId, "start");
            }
        }
        VoiceChatBtDataManager.getInstance().setVcDialogId(newestDialogId);
        // Registers the id with the device data manager as a text dialog, both through the call
        // and through its id list.
        VoiceChatBtDataManager.getInstance().textRequest(newestDialogId);
        VoiceChatBtDataManager.getInstance().textRequestDialogIdMap.add(newestDialogId);

        TextRequest textRequest = new TextRequest();
        textRequest.setDialogId(newestDialogId);
        if (TextUtils.isEmpty(contextId)) {
            contextId = "" + NtpTimeSync.getAdjustedTime();
        }
        textRequest.setContextId(contextId);
        textRequest.setText(text);
        // When isTts is false, the request asks for no speech for this text.
        textRequest.setTts(isTts);
        textRequest.setEnableOpenClaw(startConfig.isEnableOpenClaw());
        if(speaker != null && !TextUtils.isEmpty(speaker.getRole())) {
            textRequest.setRole(speaker.getRole());
        }
        if(speaker != null && !TextUtils.isEmpty(speaker.getId())) {
            textRequest.setTtsSpeakerId(speaker.getId());
        }
        interrupt =false;
        Gson gson = new Gson();
        SobLog.d(TAG, "start send text:" + text +", data = " + gson.toJson(textRequest));
        send(gson.toJson(textRequest));
        SobLog.key(TAG, "voicechat.ws text sent: dialogId=" + newestDialogId);
        SobLog.d(TAG,"send text:"+text +" end");
        for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
            if (callback != null) {
                callback.onStateChange(newestDialogId, "stop");
            }
        }
    }

    /**
     * Forwards microphone audio; it is also accumulated for the saved file only while saving is
     * enabled.
     */
    public void data(byte[] data) {
        sendBinary(data, audioFileSaveEnabled);

    }

    /**
     * Sends bytes that never go into the saved audio file, such as the image frame from
     * solveQuestion.
     */
    public void firePayloadData(byte[] data) {
        sendBinary(data, false);
    }

    /**
     * Sends one binary frame, or queues it while the socket is down. Frames are dropped, not
     * queued, when empty or when no dialog is started.
     */
    private void sendBinary(byte[] data, boolean isCache) {
        if(data == null || data.length == 0){
            return;
        }

        if(!start){
            return;
        }

        // The copy keeps a queued frame fixed even if the caller reuses its buffer before the
        // socket opens.
        byte[] copiedData = data.clone();
        WebSocket targetWs;
        boolean targetOpen;
        
        // The socket and open flag are read together under wsLock, but the send happens outside
        // the lock so a slow send does not block state changes.
        synchronized (wsLock) {
            targetWs = ws;
            targetOpen = isOpen;
        }
        
        if (targetWs != null && targetOpen) {
            try {
                targetWs.send(ByteString.of(copiedData));
                // Audio is cached only after a successful send; a frame that failed is queued with
                // its flag and cached in onOpen when it is finally sent.
                if (isCache) {
                    cacheAudio = ByteTools.concatAll(cacheAudio, copiedData);
                }
            } catch (Exception e) {
                // On a send exception the frame is queued again, the socket is marked gone, and a
                // new connection is requested, so the audio is not lost.
                ExceptionLogger.logException(e, new StringBuilder("data send failed: "), TAG);
                synchronized (mLock) {
                    pendingMessages.offer(new PendingBinaryFrame(copiedData, isCache));
                }
                synchronized (wsLock) {
                    isOpen = false;
                    ws = null;
                }
                connectWs();
            }
        } else {
            synchronized (mLock) {
                pendingMessages.offer(new PendingBinaryFrame(copiedData, isCache));
            }
            connectWs();
        }
    }

    /**
     * Only notifies listeners with the over state; nothing is sent to the server and start is left
     * unchanged.
     */
    public void over() {
        SobLog.key(TAG, "voicechat.ws over: dialogId=" + newestDialogId);
        Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
        while (it.hasNext()) {
            IVoiceChatCallback callback = it.next();
            if (callback != null) {
                callback.onStateChange(newestDialogId, "over");
            }
        }
    }

    /**
     * Ends the current voice dialog by sending stop, then writes the cached microphone audio to a
     * file if saving is enabled and audio was cached. It is ignored when no dialog is started.
     */
    public void stop() {
        if(!start){
            SobLog.key(TAG, "voicechat.ws stop ignored: not starting");
            SobLog.d(TAG,"is not starting");
            return;
        }
        SobLog.key(TAG, "voicechat.ws stop: dialogId=" + newestDialogId);
        Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
        while (it.hasNext()) {
            IVoiceChatCallback callback = it.next();
            if (callback != null) {
                callback.onStateChange(newestDialogId, "stop");
            }
        }
        VcRequest request = new VcRequest();
        request.setType("stop");
        request.setDialogId(newestDialogId);
        Gson gson = new Gson();
        String content = gson.toJson(request);
        BusinessErrorLogger.log("stop--", content, TAG);
        send(content);
        // Clearing start before saving means data() calls made after this point are dropped rather
        // than added to the file being written.
        start = false;
        if (!audioFileSaveEnabled) {
            SobLog.d(TAG, "voice chat audio file save disabled");
        } else if (cacheAudio == null || cacheAudio.length <= 0) {
            SobLog.d(TAG, "cacheAudio is empty");
        } else {
            BusinessLogger.log(new StringBuilder("saveFile--"), cacheAudio.length, TAG);
            saveFile(cacheAudio);
        }
    }

    /**
     * Turning saving off also drops any audio already cached, so a later stop writes nothing for
     * the current dialog.
     */
    public void setAudioFileSaveEnabled(boolean enabled) {
        this.audioFileSaveEnabled = enabled;
        if (!enabled) {
            cacheAudio = new byte[]{};
        }
        SobLog.d(TAG, "setAudioFileSaveEnabled--" + enabled);
    }

    /**
     * The next request creates a fresh contextId from the synchronized clock.
     */
    public void resetSolveContext() {
        contextId = null;
    }

    /**
     * The raw value is kept; clamping to 0.8 through 2.0 happens when each request is built.
     */
    public void setTtsSpeed(float ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
    }

    /**
     * Ignored while auth has not succeeded. Otherwise it stores the speaker for later requests and
     * starts a new contextId at once.
     */
    public void setVcSpeaker(VcSpeaker vcSpeaker) {
        SobLog.d(TAG,"setVcSpeaker--"+new Gson().toJson(vcSpeaker));
        if (!AuthApiImpl.isAuthSuccess()) {
            return;
        }
        this.speaker = vcSpeaker;
        contextId = ""+NtpTimeSync.getAdjustedTime();
        AppendLogger.appendAndLog(new StringBuilder("contextId reset to ==> "), contextId, TAG);
    }

    /**
     * The list accepts duplicates, so a listener added twice is called twice per event.
     */
    public void addVoiceChatCallback(IVoiceChatCallback callback) {
        if (callback != null) {
            iVoiceChatCallbacks.add(callback);
        }
    }

    public void removeVoiceChatCallback(IVoiceChatCallback callback) {
        if (callback != null) {
            iVoiceChatCallbacks.remove(callback);
        }
    }

    /**
     * Requests the available speakers. It is ignored while a dialog is started, and before auth
     * succeeds it answers at once with an empty list. Only the latest callback is kept, and
     * handleMessage calls it when the reply carries speakerList.
     */
    public void getSpeakerList(ISpeakerListCallback speakerListCallback) {
        if(start){
            SobLog.d(TAG,"is starting");
            return;
        }
        if (!AuthApiImpl.isAuthSuccess()) {
            if (speakerListCallback != null) {
                speakerListCallback.onResult(new ArrayList<VcSpeaker>());
            }
            return;
        }
        ensureInitialized();
        iSpeakerListCallback = speakerListCallback;
        VcRequest request = new VcRequest();
        request.setType("speakerList");
        Gson gson = new Gson();
        String content = gson.toJson(request);
        BusinessErrorLogger.log("getSpeakerList--", content, TAG);
        send(content);
    }

    /**
     * Writes data to a file under the SDK path, in device/vc/, named by the synchronized time to
     * the second with a .opus suffix. It returns the path on success or the exception message on
     * failure.
     */
    private String saveFile(byte[] data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

        Date timestamp = new Date(NtpTimeSync.getAdjustedTime());
        String opusName = StringConcat.concat(formatter.format(timestamp), ".opus");
        String opusFilePath = AiAgentSdk.getInstance().getSdkPath() + "device/vc/" + opusName;

        File file = new File(opusFilePath);
        // Parent directories are created first because createNewFile fails when they are missing.
        if (!file.exists())
        {
            file.getParentFile().mkdirs();
        }
        OutputStream os = null;
        try {
            if (!file.exists())
            {
                file.createNewFile();
            }

            // Opening the stream truncates any existing file, so two saves within the same second
            // leave only the second one's audio.
            os = new FileOutputStream(opusFilePath);
            os.write(data, 0, data.length);
            os.flush();
            os.close();
            // Listeners are told the path only after the data is flushed and the stream closed.
            for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                if (callback != null) {
                    callback.onAudioFileSave(opusFilePath);
                }
            }
            return opusFilePath;
        } catch (Exception e) {
            SobLog.d(TAG,"saveLog--"+e.getMessage());
            return e.getMessage();
        }
    }

    /**
     * Sends a prefetch for the caller's dialogId, not newestDialogId, and only after some start
     * request has been built.
     */
    public void prefetch(int dialogId) {
        if(TextUtils.isEmpty(startJson)){
            return;
        }
        Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
        while (it.hasNext()) {
            IVoiceChatCallback callback = it.next();
            if (callback != null) {
                callback.onStateChange(dialogId, "prefetch");
            }
        }
        VcRequest vcRequest = new VcRequest();
        vcRequest.setType("prefetch");
        vcRequest.setDialogId(dialogId);
        String content = new Gson().toJson(vcRequest);
        BusinessErrorLogger.log("prefetch--", content, TAG);
        send(content);
    }

    /**
     * Sends a picture question as one complete exchange: a multi_start request without TTS, one
     * binary frame with the image, then stop. Answers come back through imageChatResponse in
     * handleMessage. An empty image gets error -1004 and nothing is sent.
     */
    public void solveQuestion(byte[] images, String scene, String userPrompt, boolean imageResp) {
        if (images == null || images.length == 0) {
            SobLog.d(TAG, "solveQuestion: image is empty");
            for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                if (callback != null) {
                    callback.onError(-1004, "image is empty");
                }
            }
            return;
        }

        resetNetworkErrorReported();
        ensureInitialized();
        // Marks the conversation active so that a drop during the exchange is followed by a
        // reconnect.
        setConversationActive(true);
        if (TextUtils.isEmpty(contextId)) {
            contextId = "" + NtpTimeSync.getAdjustedTime();
        }
        // Unlike the text and TTS paths, the id is simply incremented here with no special case
        // for negative values.
        newestDialogId = newestDialogId + 1;
        interrupt = false;
        // start must be true while the image is sent, because sendBinary drops frames when it is
        // false.
        start = true;
        VcRequest request = new VcRequest();
        request.setType("multi_start");
        request.setContextId(contextId);
        request.setDialogId(newestDialogId);
        request.setTts(false);
        request.setDebugEnable(true);
        request.setFormat("raw");
        request.setCodec("raw");
        QuestionToolkitInfo toolkitInfo = new QuestionToolkitInfo();
        toolkitInfo.setScene(scene);
        if (!TextUtils.isEmpty(userPrompt)) {
            toolkitInfo.setUserPrompt(userPrompt);
        }
        if (imageResp) {
            toolkitInfo.setImageResp(Boolean.TRUE);
        }
        request.setToolkitInfo(toolkitInfo);
        Gson gson = new Gson();
        startJson = gson.toJson(request);
        BusinessLogger.log(new StringBuilder("solveQuestion startJson--").append(startJson).append(", imageSize="),
                images.length, TAG);
        // Sent as a start message, so any stale queued frames are cleared before the three frames
        // of this exchange are queued.
        send(startJson, true);
        firePayloadData(buildImageFrame(images));
        VcRequest stopRequest = new VcRequest();
        stopRequest.setType("stop");
        stopRequest.setDialogId(newestDialogId);
        send(new Gson().toJson(stopRequest));
        start = false;
    }

    /**
     * Wraps the image between ASCII marker strings. A 3-byte image gives 5 + 3 + 8 = 16 bytes; the
     * empty middle array adds nothing.
     */
    private byte[] buildImageFrame(byte[] images) {
        return ByteTools.concatAll("IMAGE".getBytes(), new byte[]{}, images, "IMAGEEND".getBytes());
    }

    public void setLanguage(LanguageType languageType) {
        vcLanguage = languageType;
    }

    public void setTtsSampleRate(int ttsSampleRate) {
        this.ttsSampleRate = ttsSampleRate;
    }

    /**
     * Heartbeats are sent only on an open socket and are never queued. The handler calls this
     * every 20 seconds.
     */
    public void heart() {
        if (!isOpen) {
            SobLog.d(TAG, "is not open");
            return;
        }
        VcRequest request = new VcRequest();
        request.setType("heartbeat");
        Gson gson = new Gson();
        String content = gson.toJson(request);
        BusinessErrorLogger.log("hearbeat--", content, TAG);
        send(content);
    }

    /**
     * Builds a client and opens the socket with the auth headers from myAuthInfoRes, which
     * connectWs sets just before calling this. It returns early, only clearing isConnecting, when
     * a socket is already open.
     */
    private  void initWs() {
        SobLog.d(TAG, "initWs  ");

        synchronized (wsLock) {
            if (isOpen) {
                SobLog.d(TAG, "Already connected, reuse existing connection");
                synchronized (connectionLock) {
                    isConnecting = false;
                }
                return;
            }
        }

        try {
            synchronized (connectionLock) {
                OkHttpClient.Builder builder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();

                Handler connectHandler = getHandler();
                if (connectHandler != null) {
                    // Any reconnect already scheduled is cancelled, since a connection attempt is
                    // being made now.
                    connectHandler.removeMessages(MSG_RECONNECT);
                }
                // Partial ASR and response text from an earlier connection must not be used for
                // prefix matching on the new one.
                asrCache = "";
                responsCache = "";
                client = builder.build();
                String device_url = "wss://ainf.tis.cn-beijing.volces.com/tis/ai/ws/audio/device/chat";
                // A configured custom domain replaces the default scheme and host prefix, and the
                // path is kept.
                if (!TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) {
                    device_url = device_url.replace("wss://ainf.tis.cn-beijing.volces.com", NetworkConstants.CUSTOM_DOMAIN);
                }
                SobLog.d(TAG, "targetUrl ==> " + device_url);

                SobLog.sensitive(TAG, "appId==>" + myAuthInfoRes.getAppId() + ", token=>" + myAuthInfoRes.getToken() +
                        ", productKey = " + myAuthInfoRes.getProductKey() +
                        ", deviceName==>" + myAuthInfoRes.getDeviceName() +
                        ", timestamp==>" + AliAgentImpl.sGetSignTimestamp +
                        "sign==>" + myAuthInfoRes.getBusinessSign());

                // Every connection is authenticated through these headers, using values loaded by
                // AuthInfoManager and the shared sign timestamp.
                Request.Builder builder1 = new Request.Builder().url(device_url);
                builder1.addHeader("appId", myAuthInfoRes.getAppId())
                        .addHeader("token", myAuthInfoRes.getToken())
                        .addHeader("productKey", myAuthInfoRes.getProductKey())
                        .addHeader("deviceName", myAuthInfoRes.getDeviceName())
                        .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
                        .addHeader("sign", myAuthInfoRes.getBusinessSign())
                        .addHeader("signMethod", "hmacsha256");
                StarburstConfig.applyDebugHeaders(builder1, "voice_chat");

                // These listener methods run on OkHttp's threads, not the handler thread, so the
                // shared state they touch is guarded with wsLock, connectionLock and mLock.
                ws = client.newWebSocket(builder1.build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        BusinessErrorLogger.log("onMessage text: ", text, TAG);
                        messageQueue.offer(text);
                        processNextMessage();
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        byte[] data = bytes.toByteArray();
                        SobLog.d(TAG, "onMessage interrupt--" + interrupt);

                        if (!interrupt) {
                            if(data != null) {
                                // frame layout: dialogId(4) + index(4) + reserved(8) + audio
                                byte[] dialogId = new byte[4];
                                byte[] index = new byte[4];
                                byte[] reserver = new byte[8];
                                byte[] audio = new byte[data.length - 16];
                                SobLog.d(TAG, "Received message: audio--dialogId--" + ByteTools.byteArrToHex(dialogId) + "-index-" + ByteTools.byteArrToHex(index) + "--" + data.length + "--" + audio.length);
                                System.arraycopy(data, 0, dialogId, 0, 4);
                                System.arraycopy(data, 4, index, 0, 4);
                                System.arraycopy(data, 8, reserver, 0, 8);
                                System.arraycopy(data, 16, audio, 0, audio.length);
                                
                                // The dialog id and index are little-endian: bytes 05 00 00 00
                                // give dialog 5.
                                int dialogIdInt = ByteTools.little_bytesToInt(dialogId);
                                int indexInt = ByteTools.little_bytesToInt(index);
                                
                                // DataUtils decides from the audio bytes whether this is the final
                                // package, and that flag is passed on to the Bluetooth TTS queue.
                                boolean isLastPackage = DataUtils.isTtsLastPackage(audio);
                                if (isLastPackage) {
                                    AsrLogger.logDebug("",dialogIdInt,TAG);
                                }
                                SobLog.d(TAG, "onMessage tts data: dialogId = " + dialogIdInt +
                                        ", newestDialogId = " + newestDialogId +
                                        ", index = " + indexInt + ", audio length = " + audio.length +
                                        ", isTtsLastPackage = " + isLastPackage+
                                        ",iVoiceChatCallbacks.size = "+iVoiceChatCallbacks.size());
                                
                                // Audio for any dialog other than the newest is dropped, so a
                                // reply to an interrupted or replaced dialog is not played.
                                if (dialogIdInt == newestDialogId) {
                                    // 16000 is used unless a 600001 message cached a rate for this
                                    // dialog id.
                                    int sampleRate = 16000;
                                    synchronized (this) {
                                        final Integer lastSampleRate = sampleRateCache.get(dialogIdInt);
                                        if (lastSampleRate != null) {
                                            sampleRate = lastSampleRate;
                                        }
                                    }
                                    
                                    Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
                                    while (it.hasNext()) {
                                        IVoiceChatCallback callback = it.next();
                                        if (callback != null) {
                                            callback.onSpeech(indexInt, dialogIdInt, sampleRate, audio);
                                        } else {
                                            SobLog.d(TAG, "iVoiceChatCallback is null");
                                        }
                                    }

                                    // 蓝牙能力检测：不支持 A2DP 时直接发送 TTS 数据
                                    boolean isA2dpSupport = StarBurstSdk.getInstance().isSupportA2dp();
                                    if (!isA2dpSupport) {
                                        TtsBtDataManager.getInstance().enqueuePcmData(audio, isLastPackage);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        SobLog.d(TAG, "onClosing.." + code + ", reason = " + reason);
                        synchronized (wsLock) {
                            isOpen = false;
                        }
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.removeMessages(MSG_HEART);
                        }
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        SobLog.key(TAG, "voicechat.ws closed: code=" + code + ", reason=" + reason);
                        SobLog.d(TAG, "Connection closed: " + code + ", reason--" + reason);
                        boolean forceClosedByExternal = consumeExternalForceClose(webSocket);
                        boolean shouldReconnect = conversationActive;
                        synchronized (wsLock) {
                            isOpen = false;
                            ws = null;
                        }
                        synchronized (connectionLock) {
                            isConnecting = false;
                        }
                        // A closed socket ends any started dialog, so data() audio is dropped
                        // until the next start.
                        start = false;
                        asrCache = "";
                        responsCache = "";
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.removeMessages(MSG_HEART);
                        }
                        // A socket closed by forceCloseSocketByExternal is never reconnected.
                        if (forceClosedByExternal) {
                            cancelReconnect();
                            SobLog.d(TAG, "skip reconnect onClosed: external force close");
                            return;
                        }
                        // Close code 1001 is treated as final and does not lead to a reconnect.
                        if (code == 1001) {
                            cancelReconnect();
                            SobLog.d(TAG, "skip reconnect onClosed: idle or normal close");
                            return;
                        }
                        // Reconnects after 2 seconds when a conversation was or is active, or when
                        // frames are still waiting in pendingMessages.
                        if (shouldReconnect || shouldReconnectAfterDisconnect(shouldReconnect)) {
                            scheduleReconnect();
                        } else {
                            cancelReconnect();
                            SobLog.d(TAG, "skip reconnect onClosed: idle or normal close");
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        int responseCode = response == null ? -1 : response.code();
                        SobLog.key(TAG, "voicechat.ws failed: msg=" + (t == null ? "null" : t.toString())
                                + ", responseCode=" + responseCode);
                        SobLog.d(TAG, "Error connecting to the server: " + t.toString());
                        boolean forceClosedByExternal = consumeExternalForceClose(webSocket);
                        boolean shouldReconnect = conversationActive;
                        synchronized (wsLock) {
                            isOpen = false;
                            ws = null;
                        }
                        synchronized (connectionLock) {
                            isConnecting = false;
                        }
                        // After an external force close, the failure that cancel() produces is
                        // neither reported to listeners nor reconnected.
                        if (forceClosedByExternal) {
                            cancelReconnect();
                            Handler handler = getHandler();
                            if (handler != null) {
                                handler.removeMessages(MSG_HEART);
                            }
                            SobLog.d(TAG, "suppress onFailure callback: external force close");
                            return;
                        }
                        // AuthInfoManager receives the failure and response so it can act on an
                        // unauthorized reply before any reconnect.
                        AuthInfoManager.handleUnauthorized(mContext, myAuthInfoRes, t, response);
                        start = false;
                        shouldReconnect = shouldReconnectAfterDisconnect(shouldReconnect);
                        Handler handler = getHandler();
                        // A reconnect can be scheduled only while the handler exists; after
                        // release, no reconnect happens.
                        if (handler != null) {
                            handler.removeMessages(MSG_HEART);
                            if (shouldReconnect) {
                                scheduleReconnect();
                            } else {
                                cancelReconnect();
                                SobLog.d(TAG, "skip reconnect onFailure: voice chat is idle");
                            }
                        }
                        // Listeners get -1001 once per reset, so repeated failures during
                        // reconnect loops produce a single error callback.
                        notifyNetworkErrorOnce(-1001, t.toString());
                    }

                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        SobLog.key(TAG, "voicechat.ws open");
                        SobLog.d(TAG, "Connected to the server ");
                        synchronized (wsLock) {
                            ws = webSocket;
                            isOpen = true;
                        }
                        synchronized (connectionLock) {
                            isConnecting = false;
                        }

                        synchronized (mLock) {
                            while (!pendingMessages.isEmpty()) {
                                PendingFrame frame = pendingMessages.poll();
                                if (frame instanceof PendingTextFrame) {
                                    webSocket.send(((PendingTextFrame) frame).text);
                                } else if (frame instanceof PendingBinaryFrame) {
                                    PendingBinaryFrame binaryFrame = (PendingBinaryFrame) frame;
                                    webSocket.send(ByteString.of(binaryFrame.bytes));
                                    // Queued microphone frames join the saved audio only if they
                                    // were flagged for caching and saving is still enabled now.
                                    if (binaryFrame.shouldCacheAudio && audioFileSaveEnabled) {
                                        cacheAudio = ByteTools.concatAll(cacheAudio, binaryFrame.bytes);
                                    }
                                }
                            }
                        }

                        // 取消重连定时器
                        Handler connectedHandler = getHandler();
                        if (connectedHandler != null) {
                            // A reconnect scheduled before this open succeeded is no longer
                            // needed.
                            connectedHandler.removeMessages(MSG_RECONNECT);
                        }
                        // A later failure on this connection is reported to listeners again.
                        resetNetworkErrorReported();

                        SobLog.d(TAG, "onOpen--");
                        for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                            if (callback != null) {
                                callback.onOpen();
                            }
                        }
                        Handler heartHandler = getHandler();
                        if(heartHandler != null){
                            heartHandler.removeMessages(MSG_HEART);
                            // The first heartbeat is sent 20 seconds after opening; MSG_HEART then
                            // reschedules itself.
                            heartHandler.sendEmptyMessageDelayed(MSG_HEART, 20 * 1000);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Without this reset, a failed build would leave isConnecting set and block connectWs
            // until the 15-second timeout passes.
            ExceptionLogger.logException(e, new StringBuilder("initWs exception, reset isConnecting: "), TAG);
            synchronized (connectionLock) {
                isConnecting = false;
            }
        }
    }

    /**
     * Single worker thread, so handleMessage never runs concurrently with itself.
     */
    private ExecutorService messageProcessor = Executors.newSingleThreadExecutor();
    private final LinkedBlockingQueue<String> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Set while a drain task is queued or running, so that only one task drains messageQueue at a
     * time.
     */
    private volatile boolean isProcessing = false;
    
    /**
     * Starts a drain task unless one is already active or there is nothing to handle. It is
     * synchronized so that the check and the setting of isProcessing happen as one step.
     */
    private synchronized void processNextMessage() {
        if (isProcessing || messageQueue.isEmpty()) {
            return;
        }
        
        isProcessing = true;
        getOrCreateMessageProcessor().execute(() -> {
            try {
                while (!messageQueue.isEmpty()) {
                    String text = messageQueue.poll();
                    handleMessage(text);
                }
            } finally {
                isProcessing = false;
                // A message queued after the loop found the queue empty, while isProcessing was
                // still set, is picked up here.
                processNextMessage();
            }
        });
    }
    
    /**
     * 获取或创建消息处理线程池
     */
    private synchronized ExecutorService getOrCreateMessageProcessor() {
        if (messageProcessor == null || messageProcessor.isShutdown() || messageProcessor.isTerminated()) {
            messageProcessor = Executors.newSingleThreadExecutor();
        }
        return messageProcessor;
    }
    
    /**
     * 处理单条消息
     */
    private void handleMessage(String text) {
        try {
            JSONObject textJson = new JSONObject(text);
            SobLog.d(TAG, "Received JSON start ");

            int code = textJson.getInt("code");
            // Stale-dialog filtering happens before any branch, so old dialogs cannot trigger even
            // error callbacks.
            if (shouldIgnoreStaleDialogMessage(textJson)) {
                return;
            }
            switch (code) {
                case 200: {
                    // Each block in this case is independent, so one message can carry ASR text,
                    // response text, a tag, a speaker list and an image answer together.
                    if (textJson.has("textResult")) {
                        String asrTmp = textJson.getString("textResult");
                        if (!TextUtils.isEmpty(asrTmp) && !asrTmp.equals("null")) {
                            // When textResult has content, definite is required; its absence
                            // throws and ends in the -1003 error.
                            boolean definite = textJson.getBoolean("definite");
                            if (textJson.has("")) {
                                textJson.getBoolean("");
                            }
                            int dialogId = textJson.getInt("dialogId");
                            Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
                            while (it.hasNext()) {
                                IVoiceChatCallback callback = it.next();
                                callback.onAsr(dialogId, definite, asrTmp);
                            }
                            // Final ASR text goes to the device with definiteIndex, or 0 when the
                            // field is absent.
                            if (definite) {
                                int def = 0;
                                if (textJson.has("definiteIndex")) {
                                    def = textJson.getInt("definiteIndex");
                                }
                                BleMsgManager.getInstance().synchronizedMsgToDevice2(0, dialogId, def, definite, 0, 1, asrTmp);
                            }
                            // asrCache keeps only the latest partial result and is emptied once
                            // the text is final.
                            asrCache = definite ? "" : asrTmp;
                        }
                        // Checked again outside the text block, so a final result with empty text
                        // still sends command 74: for dialog 7 the payload is 0c 00 07 00 00 00.
                        if (textJson.getBoolean("definite")) {
                            byte[] bytes = new byte[2];
                            bytes[0] = (byte) 0x0c;
                            bytes[1] = (byte) 0x00;
                            byte[] did = ByteTools.little_intToByte(textJson.getInt("dialogId"), 4);
                            byte[] all = ByteTools.concatAll(bytes, did);
                            BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(), 74, all);

                            asrCache = "";
                        }
                    }
                    // Listeners get the full responseText, while the device gets only the part
                    // after the previous text when the new text extends it.
                    if (textJson.has("responseText")) {
                        String responseText = textJson.getString("responseText");
                        if (!TextUtils.isEmpty(responseText) && !responseText.equals("null")) {

                            boolean conversationFinish = textJson.getBoolean("conversationFinish");

                            int dialogId = textJson.getInt("dialogId");
                            Iterator<IVoiceChatCallback> it = iVoiceChatCallbacks.iterator();
                            while (it.hasNext()) {
                                IVoiceChatCallback callback = it.next();
                                SobLog.d(TAG, "dialogId = " + dialogId + ", responseText = " + responseText);
                                if (callback != null) {
                                    callback.onResponse(dialogId, conversationFinish, responseText);
                                }

                            }
                            // only the part not yet sent goes to the device
                            String responseContent = responseText;
                            // Example: responsCache is "Hello" and responseText is "Hello world",
                            // so the device receives " world". Text that does not start with the
                            // cache is sent whole.
                            if(!TextUtils.isEmpty(responsCache) && responseText.startsWith(responsCache)) {
                                responseContent = responseText.substring(responsCache.length());
                            }
                            responsCache = responseText;
                            int definiteIndex =0;
                            if(textJson.has("definiteIndex")){
                                definiteIndex = textJson.getInt("definiteIndex");
                            }
                            BleMsgManager.getInstance().synchronizedMsgToDevice2(1, dialogId, definiteIndex,textJson.getBoolean("conversationFinish"),0,1,responseContent);
                            // Once the conversation finishes, the next response is sent to the
                            // device in full.
                            if (textJson.getBoolean("conversationFinish")) {
                                responsCache = "";
                            }
                        }
                    }
                    if (textJson.has("tagType") && textJson.has("tagContent")) {
                        String tagType = textJson.getString("tagType");
                        String tagContent = textJson.getString("tagContent");
                        // onEmotionRaw fires for any emotion tag. The mapped onEmotion uses 0xff
                        // for unknown labels, and only labels found in emotionMap are sent to the
                        // device.
                        if (tagType.equals("emotion")) {
                            int dialogId = textJson.getInt("dialogId");
                            for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                                if (callback != null) {
                                    callback.onEmotionRaw(dialogId, tagType, tagContent, text);
                                }
                            }
                            if (!TextUtils.isEmpty(tagContent) && !tagContent.equals("null")) {
                                SobLog.d(TAG, "emotion--" + tagContent);
                                int emotionCode = 0xff;
                                if (emotionMap.containsKey(tagContent)) {
                                    emotionCode = emotionMap.get(tagContent);
                                }
                                for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                                    if (callback != null) {
                                        callback.onEmotion(dialogId, tagContent, emotionCode, text);
                                    }
                                }
                                if (emotionMap.containsKey(tagContent)) {
                                    // The dialog id is cut to 2 little-endian bytes: dialog 300
                                    // gives 2c 01, and the payload becomes 2c 01 01 followed by
                                    // the emotion code.
                                    byte[] did = ByteTools.little_intToByte(dialogId, 2);
                                    byte[] all = ByteTools.concatAll(new byte[]{}, did, new byte[]{(byte) 0x01, (byte) (emotionCode & 0xff)});
                                    BleMsgManager.getInstance().sendRequestMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(), 75, all);
                                }
                            }
                        } else if (tagType.equals("intent")) {
                            // Intents are reported with newestDialogId rather than the message's
                            // own id, and JSON parse failures are only printed.
                            SobLog.d(TAG, "text = " + text + "tagContent = " + tagContent);
                            if (!TextUtils.isEmpty(tagContent) && !tagContent.equals("null")) {
                                try {
                                    Gson gson = new Gson();
                                    VoiceChatIntent vcIntent = gson.fromJson(tagContent, VoiceChatIntent.class);
                                    for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                                        callback.onIntent(vcIntent, newestDialogId, text);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Messages with speakerList are exempt from the stale filter, so a reply still
                    // arrives after the dialog id has moved on. A null parsed list is replaced by
                    // an empty one.
                    if (textJson.has("speakerList")) {
                        JSONArray speakerArray = textJson.getJSONArray("speakerList");
                        List<VcSpeaker> speakerList = JsonUtils.stringToList(speakerArray.toString(), VcSpeaker.class);
                        if (iSpeakerListCallback != null) {
                            if (speakerList == null) {
                                speakerList = new ArrayList<VcSpeaker>();
                            }
                            iSpeakerListCallback.onResult(speakerList);
                        }
                    }
                    if (textJson.has("imageChatResponse") && !textJson.isNull("imageChatResponse")) {
                        JSONObject imageChatJson = textJson.optJSONObject("imageChatResponse");
                        if (imageChatJson != null) {
                            // The dialog id defaults to newestDialogId when the message has none.
                            // A parse failure skips the result callback but still allows the
                            // finish callback below.
                            int dialogId = textJson.optInt("dialogId", newestDialogId);
                            QuestionSolveResult result = null;
                            try {
                                result = new Gson().fromJson(imageChatJson.toString(), QuestionSolveResult.class);
                            } catch (Exception e) {
                                SobLog.d(TAG, "parse imageChatResponse error--" + e.getMessage());
                            }
                            if (result != null) {
                                for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                                    if (callback != null) {
                                        callback.onImageChatResponse(dialogId, result);
                                    }
                                }
                            }
                            // An image answer has no text of its own, so finishing is signalled by
                            // an empty final onResponse.
                            if (textJson.optBoolean("conversationFinish", false)) {
                                for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                                    if (callback != null) {
                                        callback.onResponse(dialogId, true, "");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
                // Code 20000 is only logged.
                case 20000: {
                    SobLog.d(TAG, "20000 old version data");
                }
                break;
                // Code 7999 is only logged.
                case 7999: {
                    SobLog.d(TAG, "7999 old version data");
                }
                break;
                // Code 6201 is dropped silently, without even the closing log line.
                case 6201: {
                    return;
                }
                // Caches the playback sample rate per dialog for binary onMessage. A new requestId
                // clears the cache, and the cache keeps at most two dialogs.
                case 600001: {
                    Gson gson = new Gson();
                    TtsSampleRate sampleRate = gson.fromJson(text, TtsSampleRate.class);
                    if (sampleRate != null && sampleRate.getPlayAudioSampleRate() > 0) {
                        int dialogId = sampleRate.getDialogId();
                        int rate = sampleRate.getPlayAudioSampleRate();
                        synchronized (this) {
                            if (!TextUtils.equals(currentRequestId, sampleRate.getRequestId())) {
                                currentRequestId = sampleRate.getRequestId();
                                sampleRateCache.clear();
                            }
                            sampleRateCache.put(dialogId, rate);
                        }
                        for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                            callback.onTtsSampleRate(dialogId, rate);
                        }
                    }
                }
                break;
                default: {
                    // Any other code is an error for listeners, except repeats of 6103. The msg
                    // field is required; without it the parse fails and -1003 is reported instead.
                    if (shouldSuppressDuplicateDialogError(code, textJson)) {
                        return;
                    }
                    for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                        if (callback != null) {
                            callback.onError(code, textJson.getString("msg"));
                        }
                    }
                    SobLog.key(TAG, "voicechat.ws server error: dialogId=" + newestDialogId + ", code=" + code + ", msg=" + textJson.optString("msg"));
                }
                break;
            }
            SobLog.d(TAG, "Received JSON over ");
        } catch (JSONException e) {
            e.printStackTrace();
            for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
                if (callback != null) {
                    callback.onError(-1003, "Received JSONException");
                }
            }
            SobLog.key(TAG, "voicechat.ws parse failed: msg=" + e.getMessage());
            SobLog.d(TAG, "Received JSONException " + e.getMessage());
        }
    }

    public boolean isStart() {
        return start;
    }

    /**
     * Returns true only for a 6103 already reported. Example: requestId r1, dialog 4 gives the key
     * r1:4:6103; the first add succeeds and the error is delivered, and later matches are
     * suppressed.
     */
    private boolean shouldSuppressDuplicateDialogError(int code, JSONObject textJson) {
        if (code != ERROR_CODE_ASR_CONNECTION_NIL) {
            return false;
        }
        int dialogId = textJson.optInt("dialogId", newestDialogId);
        String eventKey = textJson.optString("requestId", "") + ":" + dialogId + ":" + code;
        if (reportedAsrConnectionNilErrors.add(eventKey)) {
            return false;
        }
        BusinessErrorLogger.log("suppress duplicate 6103 error callback, key=", eventKey, TAG);
        return true;
    }

    /**
     * Maps emotion labels to the byte codes that handleMessage sends to the device. It runs on
     * every initHandlerThread call, and re-putting the same keys has no further effect.
     */
    private void initEmotion() {
        emotionMap.put("Happy", 0);
        emotionMap.put("", 1);
        emotionMap.put("Caring", 2);
        emotionMap.put("Surprised", 3);
        emotionMap.put("Afraid", 4);
        emotionMap.put("Disgusted", 5);
        emotionMap.put("Confused", 6);
        emotionMap.put("Bored", 7);
        emotionMap.put("Tired", 8);
        emotionMap.put("Curious", 9);
        emotionMap.put("Relaxed", 10);
        emotionMap.put("Smiling", 11);
        emotionMap.put("Frowning", 12);
        emotionMap.put("Grimacing", 13);
        emotionMap.put("Winking", 14);
        emotionMap.put("Neutral", 15);
        emotionMap.put("Pensive", 16);
        emotionMap.put("Amused", 17);
        emotionMap.put("Doubtful", 18);
        emotionMap.put("Angry", 19);
        emotionMap.put("Unknow", 255);
        emotionMap.put("Default smiling", 254);
        emotionMap.put("Default content Face", 253);
        emotionMap.put("Default thinking Face", 252);
    }

    /**
     * The private constructor allows only the nested subclasses, so a queued frame is always
     * either a text frame or a binary frame.
     */
    public abstract static class PendingFrame {
        private PendingFrame() {
        }
    }

    public static class PendingTextFrame extends PendingFrame {
        private final String text;

        private PendingTextFrame(String text) {
            super();
            this.text = text;
        }
    }

    /**
     * shouldCacheAudio records whether the bytes came from data() with saving on; onOpen checks
     * this before adding them to cacheAudio.
     */
    public static class PendingBinaryFrame extends PendingFrame {
        private final byte[] bytes;
        private final boolean shouldCacheAudio;

        private PendingBinaryFrame(byte[] bytes, boolean shouldCacheAudio) {
            super();
            this.bytes = bytes;
            this.shouldCacheAudio = shouldCacheAudio;
        }
    }

    /**
     * Starts the handler thread once. If getLooper returns null, it polls up to 20 times at 100 ms
     * (about 2 seconds), and gives up without creating a handler if the looper is still missing.
     */
    private void initHandlerThread() {
        initEmotion();
        synchronized (handlerLock) {
            if(handlerThread == null) {
                handlerThread = new HandlerThread("VoiceChatWs-Handler");
                handlerThread.start();

                Looper looper = handlerThread.getLooper();
                if(looper == null){
                    int count = 0;
                    while(looper == null && count < 20){
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            //ignore
                        }
                        looper = handlerThread.getLooper();
                        count++;
                    }
                }
                if(looper == null){
                    //防止后续使用handler报空
                    SobLog.d(TAG,"Looper still null, initHandlerThread failed!");
                    return;
                }

                // Reconnect and heartbeat messages run on this thread, so they do not block the
                // socket threads.
                handler = new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_RECONNECT: {
                                SobLog.d(TAG, "MSG_RECONNECT--" + startJson);
                                // A reconnect runs when scheduleReconnect set the flag, or when a
                                // conversation is active or frames are still queued; otherwise the
                                // message is dropped.
                                if (reconnectScheduled || shouldReconnectAfterDisconnect(false)) {
                                    reconnectScheduled = false;
                                    connectWs();
                                } else {
                                    SobLog.d(TAG, "skip reconnect: voice chat is idle");
                                }
                            }
                            break;
                            case MSG_HEART: {
                                // Each heartbeat queues the next one, so the cycle lasts until
                                // MSG_HEART is removed on close, failure or release.
                                heart();
                                sendEmptyMessageDelayed(MSG_HEART, 20 * 1000);
                            }
                            break;
                        }
                    }
                };
            }
        }
    }

    /**
     * Sends close code 1000 and clears the state immediately, even if close throws. onClosed still
     * runs later for that socket.
     */
    private void close() {
        synchronized (wsLock) {
            if (ws != null) {
                try {
                    SobLog.d(TAG, "close WebSocket, isOpen = " + isOpen);
                    ws.close(1000, "normal close");
                } catch (Exception e) {
                    SobLog.d(TAG, "close WebSocket failed: " + e.getMessage());
                } finally {
                    ws = null;
                    isOpen = false;
                }
            } else {
                SobLog.d(TAG, "close: ws already null or closed");
            }
        }
    }

    /**
     * 连接语音聊天 WebSocket。
     * 注意：方法在 synchronized 内部完成配置并启动异步回调；真正连接回调在 WebSocketListener.onOpen 中处理。
     */
    private synchronized void connectWs() {
        if (mContext == null) {
            return;
        }

        synchronized (wsLock) {
            if (isOpen) {
                SobLog.d(TAG, "[连接复用] 检测到活跃连接");
                return;
            }
        }

        synchronized (connectionLock) {
            if (isConnecting) {
                long duration = System.currentTimeMillis() - connectingStartTime;
                if (duration < CONNECTING_TIMEOUT_MS) {
                    SobLog.d(TAG, "[重复拦截] 已在连接中，拒绝重复请求");
                    return;
                } else {
                    SobLog.d(TAG,
                            "[连接超时] isConnecting 已持续 " + duration + "");
                }
            }
            isConnecting = true;
            connectingStartTime = System.currentTimeMillis();
        }

        // The socket is opened only after auth info loads, and the load may finish on another
        // thread.
        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {

            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfoRes) {
                SobLog.d(TAG, "AuthInfoManager.getAuthInfo onAuthInfoLoad... ");
                SobLog.d(TAG, "handler: " + handler);
                myAuthInfoRes = authInfoRes;

                synchronized (connectionLock) {
                    myAuthInfoRes = authInfoRes;
                    Handler localHandler = getHandler();
                    if (localHandler != null) {
                        localHandler.removeMessages(MSG_RECONNECT);
                    }
                    // initWs runs while connectionLock is held, so its own isConnecting updates
                    // nest inside this lock.
                    initWs();
                }
            }

            @Override
            public void onLoadFailed() {
                SobLog.d(TAG, "AuthInfoManager.getAuthInfo onLoadFailed... ");
                synchronized (connectionLock) {
                    isConnecting = false;
                }
            }
        });
    }

    private void send(String text) {
        send(text, false);
    }

    /**
     * Sends text now if the socket is open; otherwise it queues the text and requests a
     * connection. A start message first empties the queue so older frames are not sent ahead of
     * it.
     */
    private void send(String text, boolean isStartMsg) {
        WebSocket targetWs;
        boolean targetOpen;
        
        synchronized (wsLock) {
            targetWs = ws;
            targetOpen = isOpen;
        }
        
        if (targetWs != null && targetOpen) {
            try {
                targetWs.send(text);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("send failed: "), TAG);
                synchronized (wsLock) {
                    isOpen = false;
                    ws = null;
                }
                connectWs();
            }
        } else {
            synchronized (mLock) {
                if(isStartMsg){
                    pendingMessages.clear();
                }
                pendingMessages.offer(new PendingTextFrame(text));
            }
            connectWs();
        }
    }

    private void resetNetworkErrorReported() {
        synchronized (errorCallbackLock) {
            networkErrorReported = false;
        }
    }

    private void resetDialogErrorReported() {
        reportedAsrConnectionNilErrors.clear();
    }

    /**
     * Reports a network error only if none was reported since the last reset; the check and set
     * share one lock, so concurrent failures produce one callback.
     */
    private void notifyNetworkErrorOnce(int code, String message) {
        boolean shouldNotify = false;
        synchronized (errorCallbackLock) {
            if (!networkErrorReported) {
                networkErrorReported = true;
                shouldNotify = true;
            }
        }
        if (!shouldNotify) {
            SobLog.d(TAG, "suppress duplicate network error callback: " + message);
            return;
        }
        for (IVoiceChatCallback callback : iVoiceChatCallbacks) {
            if (callback != null) {
                callback.onError(code, message);
            }
        }
    }

    /**
     * Removing the socket makes the mark single-use, so only the first close or failure event for
     * it is treated as external.
     */
    private boolean consumeExternalForceClose(WebSocket socket) {
        return socket != null && externallyForceClosedSockets.remove(socket);
    }

    /**
     * Tears the connection down at once with cancel and stops all scheduled work. The socket is
     * marked first, so its later onClosed or onFailure neither reconnects nor reports an error.
     */
    public void forceCloseSocketByExternal() {
        WebSocket currentWs;
        synchronized (wsLock) {
            currentWs = ws;
            if (currentWs != null) {
                externallyForceClosedSockets.add(currentWs);
            }
            ws = null;
            isOpen = false;
        }
        synchronized (connectionLock) {
            isConnecting = false;
        }
        conversationActive = false;
        start = false;
        asrCache = "";
        responsCache = "";
        resetNetworkErrorReported();
        resetDialogErrorReported();
        cancelReconnect();
        Handler localHandler = getHandler();
        if (localHandler != null) {
            localHandler.removeMessages(MSG_HEART);
            localHandler.removeMessages(MSG_RECONNECT);
            localHandler.removeMessages(MSG_END_TIMEOUT);
        }
        if (currentWs == null) {
            SobLog.d(TAG, "forceCloseSocketByExternal: ws already null or closed");
            return;
        }
        try {
            SobLog.d(TAG, "forceCloseSocketByExternal: cancel WebSocket");
            currentWs.cancel();
        } catch (Exception e) {
            // If cancel throws, the mark is removed so it does not linger in the set.
            externallyForceClosedSockets.remove(currentWs);
            ExceptionLogger.logException(e, new StringBuilder("forceCloseSocketByExternal failed: "), TAG);
        }
    }

    /**
     * 确保对话生命周期相关资源已经就绪：按需创建处理线程并启动连接。
     */
    public synchronized void ensureInitialized() {
        // 1. 启动处理线程
        if(handlerThread == null|| handler == null){
            SobLog.d(TAG,"ensureInitialized: start handler thread");
            initHandlerThread();
        }

        // 2. 建立WebSocket连接
        if (!isOpen && mContext != null) {
            SobLog.d(TAG,"ensureInitialized: connect ws");
            connectWs();
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Marking the conversation inactive also cancels any pending reconnect, so a later drop is not
     * reconnected unless frames are still queued.
     */
    public void setConversationActive(boolean conversationActive) {
        this.conversationActive = conversationActive;
        SobLog.d(TAG, "setConversationActive--" + conversationActive);
        if (!conversationActive) {
            cancelReconnect();
        }
    }

    /**
     * Drops messages for dialogs older than the newest. Example: dialog 3 while newestDialogId is
     * 5 is ignored; negative ids and messages without a dialogId pass.
     */
    private boolean shouldIgnoreStaleDialogMessage(JSONObject textJson) {
        if (textJson.has("dialogId") && !textJson.has("speakerList")) {
            int dialogId = textJson.optInt("dialogId", this.newestDialogId);
            int currentDialogId = this.newestDialogId;
            if (dialogId >= 0 && dialogId < currentDialogId) {
                SobLog.d(TAG, "ignore stale dialog message, dialogId=" + dialogId + ", newestDialogId=" + currentDialogId
                        + ", msg=" + textJson);
                return true;
            }
        }
        return false;
    }

    /**
     * Reconnect is wanted while a conversation is or was active, or while frames are waiting to be
     * sent.
     */
    private boolean shouldReconnectAfterDisconnect(boolean previousConversationActive) {
        if (previousConversationActive || conversationActive) {
            return true;
        }
        synchronized (mLock) {
            return !pendingMessages.isEmpty();
        }
    }

    /**
     * Any earlier reconnect is replaced, so repeated calls give one attempt 2 seconds after the
     * last call.
     */
    private void scheduleReconnect() {
        Handler localHandler = getHandler();
        if (localHandler == null) {
            return;
        }
        reconnectScheduled = true;
        localHandler.removeMessages(MSG_RECONNECT);
        localHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
    }

    private void cancelReconnect() {
        reconnectScheduled = false;
        Handler localHandler = getHandler();
        if (localHandler != null) {
            localHandler.removeMessages(MSG_RECONNECT);
        }
    }

    /**
     * Tears down listeners, the queue, the socket and the handler thread, and resets the dialog
     * counter to 0. A later ensureInitialized builds the thread and connection again on the same
     * instance.
     */
    public void release() {
        // 关闭消息处理线程池
        messageProcessor.shutdownNow();

        iVoiceChatCallbacks.clear();
        iSpeakerListCallback = null;
        pendingMessages.clear();
        newestDialogId = 0;
        resetNetworkErrorReported();
        resetDialogErrorReported();
        cancelReconnect();
        synchronized (connectionLock) {
            isConnecting = false;
        }
        close();

        // 安全清理 Handler
        synchronized (handlerLock) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
        // quitSafely lets messages already due finish before the thread stops.
        if(handlerThread != null){
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    private Handler getHandler() {
        synchronized (handlerLock) {
            return handler;
        }
    }

    /**
     * Handler message ids; MSG_END_TIMEOUT is only ever removed, in forceCloseSocketByExternal.
     */
    private final int MSG_END_TIMEOUT = 101;
    private final int MSG_RECONNECT = 102;
    private final int MSG_HEART = 103;
    private HandlerThread handlerThread;
    private volatile Handler handler;
    private final Object handlerLock = new Object();
    private OkHttpClient client;
    
    // WebSocket连接状态管理
    WebSocket ws;
    private final Object wsLock = new Object();  // WebSocket 访问锁
    private boolean isOpen;
    private boolean stop;
    /**
     * Shared by caller threads and socket callbacks: true from start or solveQuestion until stop,
     * interrupt, close or failure.
     */
    private volatile boolean start;
    /**
     * Id of the current dialog; audio and messages for other or older dialogs are dropped.
     */
    private volatile int newestDialogId;
    /**
     * Read on the socket thread to drop TTS frames after interrupt.
     */
    private boolean interrupt;
    private String format;
    private String codec;
    private int inputSize;
    private int outSize;
    /**
     * Accumulated microphone bytes written to a file by stop.
     */
    private byte[] cacheAudio;
    private volatile boolean audioFileSaveEnabled = true;
    private String currentRequestId = "";  // 当前请求 ID，用于在新请求时清理缓存
    private VcSpeaker speaker;
    private String contextId;
    /**
     * Filled by initEmotion and read in the emotion branch of handleMessage.
     */
    private HashMap<String,Integer> emotionMap = new HashMap<>();
    /**
     * Copy-on-write, so listeners may be added or removed while callbacks are being delivered.
     */
    private final List<IVoiceChatCallback> iVoiceChatCallbacks = new CopyOnWriteArrayList<>();
    private ISpeakerListCallback iSpeakerListCallback;
    private Context mContext;
    private AuthInfoRes myAuthInfoRes;
    private float ttsSpeed = 1.0f;
    /**
     * 0 means no sample rate is put in requests.
     */
    private int ttsSampleRate = 0; 
    // 待发送消息队列（WebSocket未连接时缓存）
    private final Object mLock = new Object();  // pendingMessages 队列锁
    /**
     * Holds text and binary frames in send order while the socket is down; onOpen drains it.
     */
    private final Queue<PendingFrame> pendingMessages = new LinkedList<>();
    /**
     * Sockets cancelled by forceCloseSocketByExternal, each removed once by
     * consumeExternalForceClose.
     */
    private final Set<WebSocket> externallyForceClosedSockets = Collections.newSetFromMap(new ConcurrentHashMap<>());
    // 连接状态标志：防止 initWs() 并发问题
    private volatile boolean isConnecting = false;
    private volatile long connectingStartTime = 0;  // 连接开始时间（防卡死）
    private volatile boolean reconnectScheduled = false;
    private volatile boolean conversationActive = false;
    private static final long CONNECTING_TIMEOUT_MS = 15000;  // 最多等待 15 秒
    private final Object connectionLock = new Object();  // 连接状态锁
    private final Object errorCallbackLock = new Object();
    /**
     * Set by the first network error and cleared by resetNetworkErrorReported.
     */
    private boolean networkErrorReported = false;
    /**
     * Keys of 6103 errors already reported, in the form requestId:dialogId:code.
     */
    private final Set<String> reportedAsrConnectionNilErrors = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Latest partial ASR text, cleared once text is final and on each new connection.
     */
    private String asrCache = "";
    /**
     * Last response text sent to the device, used to send only the new suffix.
     */
    private String responsCache = "";
    /**
     * Last start or multi_start JSON.
     */
    private String startJson;
    /**
     * Language sent in start requests; setLanguage changes it for later starts.
     */
    private LanguageType vcLanguage = LanguageType.ZH_CN;
    // keeps only the two most recent dialog sample rates
    private final LinkedHashMap<Integer, Integer> sampleRateCache = new LinkedHashMap<Integer, Integer>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<Integer, Integer> eldest) {
            // Entries keep insertion order, so after caching dialogs 5, 6 and then 7, dialog 5 is
            // evicted. Putting a key again does not move it.
            return size() > 2;
        }
    };
    
}
