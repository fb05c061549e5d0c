/*
 * Process-wide entry point that sets up networking, storage and the speech and Bluetooth managers
 * in init, then acts as a registry for pluggable components. init stores the Context that several
 * getters depend on, installs a shared OkHttp client, initializes each manager singleton in a
 * fixed order and finally starts voice-activity-detection setup, which retries with exponential
 * backoff on the main looper. Setters store caller implementations of the image converter, audio
 * recorder, A2DP manager and Opus encoder, and the getters for the first three fall back to
 * built-in defaults. Sync flags live in the per-instance StarburstConfig, while prompt and debug
 * settings go to its static fields.
 */
package com.pellanex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.obmetor.rsvad.Config;
import com.obmetor.rsvad.InitCallback;
import com.obmetor.rsvad.RSVad;
import com.pellanex.sdk.api.IStarBurstClientApi;
import com.pellanex.sdk.api.VadConfig;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.common.okhttp.log.LoggerInterceptor;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.asr.AsrBtDataManager;
import com.pellanex.sdk.core.asr.HttpRequestManager;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.feature.TcFeatureManager;
import com.pellanex.sdk.core.feed.a2dp.BaseA2dpManager;
import com.pellanex.sdk.core.feed.a2dp.SecondA2dpManager;
import com.pellanex.sdk.core.feed.bt.AsrToAigcBtDataManager;
import com.pellanex.sdk.core.feed.deviceconfig.BluetoothConfigManager;
import com.pellanex.sdk.core.feed.ws.AsrWsRequestFeed;
import com.pellanex.sdk.core.image.BaseImageConverter;
import com.pellanex.sdk.core.image.DefaultImageConverter;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.core.opus.BaseOpusEncoder;
import com.pellanex.sdk.core.recorder.BaseAudioRecorder;
import com.pellanex.sdk.core.recorder.StarburstAudioRecorder;
import com.pellanex.sdk.core.voicechat.VoiceChatBtDataManager;
import com.pellanex.sdk.utils.SdkSpUtils;
import com.pellanex.sdk.utils.SobLog;
import com.pellanex.sdk.utils.StarburstConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class StarBurstSdk {
    private static final String TAG = "StarBurstSdk";
    /**
     * volatile is required by the double-checked locking in getInstance, so a thread that skips
     * the lock never sees a partly constructed instance.
     */
    private static volatile StarBurstSdk sInstance;

    private BaseImageConverter baseImageConverter;
    private BaseAudioRecorder baseAudioRecorder;
    private BaseA2dpManager mA2dpManager;
    private BaseOpusEncoder baseOpusEncoder;
    private VadConfig customVadConfig;
    private boolean isVadInited;
    /**
     * Holds only the sync flags set below; custom prompt and debug settings are written to static
     * fields of StarburstConfig instead.
     */
    private StarburstConfig mConfig = new StarburstConfig();

    private Context mContext;

    // VAD 初始化重试配置
    private static final int VAD_INIT_MAX_RETRY = 5;          // 最大重试次数
    private static final long VAD_INIT_BASE_DELAY = 500L;     // 基础退避间隔（ms）
    private static final long VAD_INIT_MAX_DELAY = 10_000L;   // 最大退避间隔（ms）
    /**
     * Counts failed VAD init attempts; initStarburstVad and a successful init reset it, and
     * retries posted through the handler read and update it.
     */
    private int vadInitRetryCount = 0;
    /**
     * Bound to the main looper, so every VAD retry runs on the main thread whatever thread
     * delivered the failure callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private StarBurstSdk() {
    }

    public static StarBurstSdk getInstance() {
        if (sInstance == null) {
            synchronized (StarBurstSdk.class) {
                if (sInstance == null) {
                    sInstance = new StarBurstSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化接口
     */
    public void init(Context context, boolean debug,String appId) {
        mContext = context;
        AuthApiImpl.appId = appId;
        SobLog.configure(debug, debug);
        SobLog.d(TAG, "init " + debug + ", SDK Version: 6.3.1");
        // The check comes after the app ID and logging are set, so a null context still changes
        // those but throws before any manager or the HTTP client is set up.
        if (mContext == null) {
            throw new IllegalArgumentException("context must be not null.");
        }
        NtpTimeSync.syncTime();

        // okhttp utils
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("StarBurstSdk",true))
                .build();
        // Installed globally with 10 s connect and read timeouts and a 60 s write timeout, before
        // the managers below are initialized.
        OkHttpUtils.initClient(okHttpClient);
        SdkSpUtils.getInstance().init(mContext);
        // asr utils
        AsrWsRequestFeed.getInstance().init(mContext);

        // The single debug flag is passed for both logging switches, as in SobLog.configure above.
        AiAgentSdk.getInstance().init(context, debug, debug);
        
        // 初始化Asr数据管理器回调
        AsrBtDataManager.getInstance().init();

        // 初始化Asr到Aigc转换管理器回调
        AsrToAigcBtDataManager.getInstance().init();

        HttpRequestManager.getInstance().init(mContext);

        VoiceChatBtDataManager.getInstance().init();
        // Only turns RSVad debug on; passing false leaves its setting unchanged.
        if (debug) RSVad.isDebug(true);
        // Any exception thrown while starting VAD setup is caught so init returns normally;
        // failures reported through onFailure are retried asynchronously instead.
        try {
            initStarburstVad();
        }catch (Exception e){}
    }

    /**
     * Starts from fixed defaults, then overlays each non-null field of the custom config one by
     * one. Example: a VadConfig with only minSpeechLength = 300 yields min_speech_length 300,
     * threshold 0.9, all six rule silences and silence_detected_length at 900, and energy VAD off
     * at -45 dB.
     */
    private Config buildRsvadConfig(VadConfig customVadConfig) {
        Config config = new Config();
        config.speech_noise_thres = 0.9f;
        config.min_speech_length = 240;
        config.silence_detected_length = 900;
        config.rule1_min_trailing_silence = 900;
        config.rule2_min_trailing_silence = 900;
        config.rule3_min_trailing_silence = 900;
        config.rule4_min_trailing_silence = 900;
        config.rule5_min_trailing_silence = 900;
        config.rule6_min_trailing_silence = 900;

        config.energy_vad_enable = false;
        config.energy_vad_min_db = -45;

        // A null custom config means every default is used unchanged.
        if (customVadConfig == null) return config;
        if (customVadConfig.speechNoiseThres != null) config.speech_noise_thres = customVadConfig.speechNoiseThres;
        if (customVadConfig.minSpeechLength != null) config.min_speech_length = customVadConfig.minSpeechLength;
        if (customVadConfig.silenceDetectedLength != null) config.silence_detected_length = customVadConfig.silenceDetectedLength;

        if (customVadConfig.rule1MinTrailingSilence != null) config.rule1_min_trailing_silence = customVadConfig.rule1MinTrailingSilence;
        if (customVadConfig.rule2MinTrailingSilence != null) config.rule2_min_trailing_silence = customVadConfig.rule2MinTrailingSilence;
        if (customVadConfig.rule3MinTrailingSilence != null) config.rule3_min_trailing_silence = customVadConfig.rule3MinTrailingSilence;
        if (customVadConfig.rule4MinTrailingSilence != null) config.rule4_min_trailing_silence = customVadConfig.rule4MinTrailingSilence;
        if (customVadConfig.rule5MinTrailingSilence != null) config.rule5_min_trailing_silence = customVadConfig.rule5MinTrailingSilence;
        if (customVadConfig.rule6MinTrailingSilence != null) config.rule6_min_trailing_silence = customVadConfig.rule6MinTrailingSilence;

        if (customVadConfig.energyVadEnable != null) config.energy_vad_enable = customVadConfig.energyVadEnable;
        if (customVadConfig.energyVadMinDb != null) config.energy_vad_min_db = customVadConfig.energyVadMinDb;

        return config;
    }

    /**
     * Public entry resets the counter so each call from init gets the full retry budget.
     */
    private void initStarburstVad() {
        vadInitRetryCount = 0;
        initStarburstVadInternal();
    }

    private void initStarburstVadInternal() {
        // Probing the class by name lets the SDK run when the RSVad library is absent at runtime;
        // setup is then skipped without error.
        try {
            Class.forName("com.obmetor.rsvad.RSVad");
        } catch (ClassNotFoundException e) {
            SobLog.d(TAG, "RSVad库未引入，跳过初始化");
            return;
        }
        // customVadConfig is read on every attempt, so a setVadConfig call made before a pending
        // retry fires is used by that retry.
        Config config = buildRsvadConfig(customVadConfig);
        RSVad.init(mContext, "YOUR_VAD_LICENSE_KEY", config, new InitCallback() {
            @Override
            public void onSuccess(int i, Object o) {
                isVadInited = true;
                vadInitRetryCount = 0;
                SobLog.d(TAG, "vad init success");
            }

            @Override
            public void onFailure(int code, String msg) {
                isVadInited = false;
                SobLog.d(TAG, "vad init failed, errorCode = " + code + ", errorMessage = " + msg + ", currentRetry = " + vadInitRetryCount);
                // 简单指数退避重试
                if (vadInitRetryCount >= VAD_INIT_MAX_RETRY) {
                    SobLog.d(TAG, "vad init reach max retry times (" + VAD_INIT_MAX_RETRY + "), stop retry");
                    return;
                }
                // Delay is 500 × 2^count, giving 500, 1000, 2000, 4000 and 8000 ms for counts 0 to
                // 4, clamped to 10 000 ms on the next line.
                long delay = (long) (VAD_INIT_BASE_DELAY * Math.pow(2, vadInitRetryCount));
                if (delay > VAD_INIT_MAX_DELAY) delay = VAD_INIT_MAX_DELAY;
                // Incremented after the delay is computed, so the first retry waits 500 ms rather
                // than 1000.
                vadInitRetryCount++;
                SobLog.d(TAG, "schedule vad init retry #" + vadInitRetryCount + " after " + delay + " ms");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the internal method, not initStarburstVad, so the retry counter is
                        // not reset between attempts.
                        initStarburstVadInternal();
                    }
                }, delay);
            }
        });
    }

    /**
     * 用户定制提示词初始化
     */
    public void user_custom_prompt_init(String custom_prompt) {
        // Stored in a static field, so it applies regardless of mConfig.
        StarburstConfig.customPrompt = custom_prompt;
    }

    public void startPpeWithLink(String link, String env) {
        SobLog.d(TAG, "startPpeWithLink ==> " + link + ", " + env);
        StarburstConfig.setLinkPpeEnv(link, env);
    }

    public void startDebugWithConfig(HashMap<String, String> config) {
        // Gson serializes the map only for the log line; the field keeps a reference to the
        // caller's map, so later changes to it stay visible.
        SobLog.d(TAG, "startDebugWithConfig ==> " + new Gson().toJson(config));
        StarburstConfig.debugConfig = config;
    }

    public void startDebugWithConfig(String link, HashMap<String, String> config) {
        SobLog.d(TAG, "startDebugWithConfig link ==> " + link + ", " + new Gson().toJson(config));
        StarburstConfig.setLinkDebugConfig(link, config);
    }


    /**
     * 获取image converter，用于图片转换，未设置时使用默认实现
     */
    public BaseImageConverter getImageConverter() {
        SobLog.d(TAG, "getImageConverter ==> " + baseImageConverter);
        // The default is created once and cached; setImageConverter replaces it, and setting null
        // makes the next call create a fresh default.
        if (baseImageConverter == null) {
            SobLog.d(TAG, "getImageConverter ==> default, Please setImageConverter first");
            baseImageConverter = new DefaultImageConverter();
        }
        return baseImageConverter;
    }

    /**
     * 设置image converter，用于图片转换
     */
    public void setImageConverter(BaseImageConverter baseImageConverter) {
        SobLog.d(TAG, "image converter ==> " + baseImageConverter);
        this.baseImageConverter = baseImageConverter;
    }

    /**
     * 设置录音类
     */
    public void setAudioRecorder(BaseAudioRecorder baseAudioRecorder) {
        // feature gate: only allow custom recorder when feature allowed
        try {
            // A null recorder is always accepted, and a custom one is dropped when the feature is
            // not allowed. If the feature check throws, the catch falls through and the recorder
            // is stored anyway.
            if (baseAudioRecorder != null && !TcFeatureManager.getInstance().checkFeature("feature_custom_audio").isAllowed()) {
                SobLog.d(TAG, "feature_custom_audio disabled, ignore setAudioRecorder(custom)");
                this.baseAudioRecorder = null;
                return;
            }
        } catch (Throwable e) {
        }
        this.baseAudioRecorder = baseAudioRecorder;
    }

    /**
     * 获取录音类实例
     */
    public BaseAudioRecorder getAudioRecorder() {
        try {
            // The feature is re-checked on every call: when disallowed, any stored recorder is
            // cleared and the built-in singleton returned. If the check throws, a stored recorder
            // is still returned.
            if (!TcFeatureManager.getInstance().checkFeature("feature_custom_audio").isAllowed()) {
                this.baseAudioRecorder = null;
                return StarburstAudioRecorder.getInstance(mContext);
            }
        } catch (Throwable e) {}
        // StarburstAudioRecorder receives mContext, which is null before init.
        return this.baseAudioRecorder == null ? StarburstAudioRecorder.getInstance(mContext) : this.baseAudioRecorder;
    }

    /**
     * 获取A2dpManager，如果没有设置，则使用默认的SecondA2dpManager
     */

    public BaseA2dpManager getA2dpManager() {
        // The default SecondA2dpManager is created once and cached until setA2dpManager replaces
        // it.
        if (mA2dpManager == null) {
            SobLog.d(TAG, "getA2dpManager ==> default, Please setA2dpManager first");
            mA2dpManager = new SecondA2dpManager();
        }
        return mA2dpManager;
    }

    /**
     * 设置A2dpManager
     */
    public void setA2dpManager(BaseA2dpManager mA2dpManager) {
        SobLog.d(TAG, "a2dp manager ==> " + mA2dpManager);
        this.mA2dpManager = mA2dpManager;
    }

    /**
     * 设置OpusEncoder
     */
    public void setOpusEncoder(BaseOpusEncoder baseOpusEncoder) {
        this.baseOpusEncoder = baseOpusEncoder;
    }

    /**
     * 获取OpusEncoder
     */
    public BaseOpusEncoder getOpusEncoder() {
        // There is no default here, so this returns null until setOpusEncoder is called.
        return this.baseOpusEncoder;
    }

    public void setEnableTextSync(boolean enableTextSync) {
        SobLog.d(TAG, "setEnableTextSync ==> " + enableTextSync);
        mConfig.setEnableTextSync(enableTextSync);
        // The flag is written both to mConfig and to BleMsgManager; getEnableTextSync reads only
        // mConfig, so both writes must stay together.
        BleMsgManager.getInstance().FEATURE_IS_SYNC_TEXT = enableTextSync;
    }

    public boolean getEnableTextSync() {
        return mConfig.getEnableTextSync();
    }

    /**
     * 设置Vad配置
     */
    public void setVadConfig(VadConfig customVadConfig) {
        // Stored before the library probe so later VAD init attempts, including pending retries,
        // build their config from it even if this method returns early.
        this.customVadConfig = customVadConfig;
        // 如果未引入RSVad库，跳过本方法
        try { Class.forName("com.obmetor.rsvad.RSVad"); } catch (ClassNotFoundException e) {
            SobLog.d(TAG, "RSVad库未引入，跳过 setVadConfig");
            return;
        }
        try {
            Config cfg = buildRsvadConfig(customVadConfig);
            if (cfg != null) {
                RSVad.setConfig(cfg);
            }
        } catch (Throwable t) {
            SobLog.d(TAG, "RSVad.setConfig failed: " + t.getMessage());
        }
    }

    public boolean isSupportA2dp() {
        // Any non-zero isSupportA2dp value from the Bluetooth config counts as supported.
        return BluetoothConfigManager.getInstance().getConfig().audioPlay.isSupportA2dp != 0;
    }


    /**
     * 设置是否同步耳机状态
     */
    public void setEnableEarbudsSwitchSync(boolean enableEarbudsSwitchSync) {
        mConfig.setEnableEarbudsSwitchSync(enableEarbudsSwitchSync);
    }

    public boolean getEnableEarbudsSwitchSync() {
        return mConfig.getEnableEarbudsSwitchSync();
    }

    /**
     * 设置是否同步情绪状态
     */
    public void setEnableEmotionSync(boolean enableEmotionSync) {
        mConfig.setEnableEmotionSync(enableEmotionSync);
    }

    public boolean getEnableEmotionSync() {
        return mConfig.getEnableEmotionSync();
    }

    public IStarBurstClientApi getClientApi() {
        // Passes mContext as it stands, which is null if init has not run.
        return StarBurstClientApiImpl.getInstance(mContext);
    }

    /**
     * Get Starburst SDK Context
     */
    public Context getSdkContext() {
        // Logs an error but still returns null when init has not run; hasSdkContext checks the
        // same condition without logging.
        if (mContext == null) {
            android.util.Log.e("StarBurstSdk", "SDK not initialized, call init() first.");
        }
        return mContext;
    }

    /**
     * Check if Starburst SDK is initialized
     */
    public boolean hasSdkContext() {
        return mContext != null;
    }
}
