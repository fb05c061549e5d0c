/*
 * Provides the SDK's single client object, which tracks authentication and hands out the feature
 * managers. connect records an openId and an optional auth storage. It then tries to load a
 * stored, unexpired auth record into AuthApiImpl's static fields, which getDeviceName and
 * hasAuthentication read back. setConnectionCallback registers one bridge with AuthApiImpl that
 * forwards connection events to whatever callback is current. Most other methods delegate to
 * manager singletons. release disconnects and removes every known device before releasing two of
 * the managers.
 */
package com.pellanex.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.pellanex.sdk.api.IAuthInfoCallback;
import com.pellanex.sdk.api.IAuthStorage;
import com.pellanex.sdk.api.IConnectionCallback;
import com.pellanex.sdk.api.IDeviceManagerApi;
import com.pellanex.sdk.api.IFileProcessingManager;
import com.pellanex.sdk.api.IGuiControlManager;
import com.pellanex.sdk.api.IPodcastManager;
import com.pellanex.sdk.api.IQuestionSolveManager;
import com.pellanex.sdk.api.ISpeakerListCallback;
import com.pellanex.sdk.api.IStarBurstClientApi;
import com.pellanex.sdk.api.ITextToImageCallback;
import com.pellanex.sdk.api.ITextToImageManager;
import com.pellanex.sdk.api.IVoiceChatManager;
import com.pellanex.sdk.api.IVoiceCloneManager;
import com.pellanex.sdk.api.VadConfig;
import com.pellanex.sdk.business.DeviceManager;
import com.pellanex.sdk.business.FileProcessingManager;
import com.pellanex.sdk.business.GuiControlManager;
import com.pellanex.sdk.business.PodcastManager;
import com.pellanex.sdk.business.QuestionSolveManager;
import com.pellanex.sdk.business.SpeechProcessingManager;
import com.pellanex.sdk.business.VoiceChatManager;
import com.pellanex.sdk.business.VoiceCloneManager;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.auth.api.IAuthInfoUpdateCallback;
import com.pellanex.sdk.core.auth.api.IConnectCallback;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.feed.aigc.TextToImageManager;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.req.VcData;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SdkSpUtils;
import com.pellanex.sdk.utils.SobLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's client API: authentication state of the bound device and the managers behind it.
 */
public class StarBurstClientApiImpl implements IStarBurstClientApi {
    private static final String TAG = "StarBurstClientApiImpl";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile StarBurstClientApiImpl sInstance;

    private final Context mContext;
    private IConnectionCallback mConnectionCallback;
    private IConnectCallback mConnectCallback;

    private String mOpenId;
    private IAuthStorage mAuthStorage;

    private StarBurstClientApiImpl(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first successful call is kept; contexts passed later are ignored.
     */
    public static IStarBurstClientApi getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StarBurstClientApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new StarBurstClientApiImpl(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void connect(String appKey, String appSecret, String openId, String authorization) {
        // With a null storage, refreshAuthInfoByPhoneIfAvailable returns false at once, so this
        // overload never reports authentication itself.
        connect(appKey, appSecret, openId, authorization, null);
    }

    /**
     * Account (phone) authentication: the auth a storage holds for the openId is used in place
     * of the device's while it has not expired.
     */
    @Override
    public void connect(String appKey, String appSecret, String openId, String authorization, IAuthStorage authStorage) {
        SobLog.key(TAG, "connect: openId=" + openId + ", storage=" + (authStorage != null));
        mOpenId = openId;
        mAuthStorage = authStorage;
        // onAuthentication fires only when stored auth was accepted and a callback is already set,
        // so the callback must be registered before connect to hear about it. The device reported
        // is the mobile device from ConnectedDeviceManager.
        if (refreshAuthInfoByPhoneIfAvailable() && mConnectionCallback != null) {
            mConnectionCallback.onAuthentication(ConnectedDeviceManager.getInstance().getMobileDevice());
        }
    }

    public boolean refreshAuthInfoByPhoneIfAvailable() {
        return refreshAuthInfoByPhoneIfAvailable(null);
    }

    public boolean refreshAuthInfoByPhoneIfAvailable(IAuthInfoGetCallback callback) {
        // Needs both a storage and a non-empty openId from a prior connect; otherwise nothing is
        // loaded.
        if (mAuthStorage == null || TextUtils.isEmpty(mOpenId)) {
            return false;
        }
        AuthInfoRes authInfoRes = JsonUtils.stringToObject(mAuthStorage.readAuth(mOpenId), AuthInfoRes.class);
        // A missing record, an empty token or an expiry earlier than the NTP-adjusted time rejects
        // the record. Expiry equal to the current time still passes: expireTime 1000 against time
        // 1000 is accepted, against 1001 rejected.
        if (authInfoRes == null || TextUtils.isEmpty(authInfoRes.getToken())
                || authInfoRes.getExpireTime() < NtpTimeSync.getAdjustedTime()) {
            return false;
        }
        // All auth fields are copied before the success flag is set, so hasAuthentication turns
        // true only after the fields are filled.
        AuthApiImpl.token = authInfoRes.getToken();
        AuthApiImpl.appId = authInfoRes.getAppId();
        AuthApiImpl.productKey = authInfoRes.getProductKey();
        AuthApiImpl.deviceName = authInfoRes.getDeviceName();
        AuthApiImpl.businessSign = authInfoRes.getBusinessSign();
        AuthApiImpl.expireTime = authInfoRes.getExpireTime();
        AliAgentImpl.sGetSignTimestamp = authInfoRes.getTimestamp();
        AuthApiImpl.setIsAuthSuccess(true);
        // The callback hears only about success; on every rejection path it is not called, and the
        // caller sees false.
        if (callback != null) {
            callback.onAuthInfoLoad(authInfoRes);
        }
        return true;
    }

    @Override
    public void disconnect(BluetoothDeviceBean deviceBeans) {
        // Unlike release(device), this leaves the device in ConnectedDeviceManager's list.
        AuthApiImpl.getInstance(mContext).disconnect(deviceBeans);
    }

    @Override
    public String getDeviceName() {
        // Returns the shared static value, which may have come from the stored record loaded by
        // connect.
        return AuthApiImpl.deviceName;
    }

    @Override
    public boolean hasAuthentication() {
        return AuthApiImpl.isAuthSuccess();
    }

    @Override
    public void getAuthInfo(IAuthInfoCallback callback) {
        // Every load failure reaches the caller as code -1002, with no detail from the manager.
        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfoRes) {
                if (callback != null) callback.onSuccess(authInfoRes);
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) callback.onFailure(-1002, "authentication error");
            }
        });
    }

    @Override
    public void refreshAuthInfo(IAuthInfoCallback callback) {
        // onRequestSuccess is ignored; only the update's final outcome is passed on, with the same
        // -1002 failure code as getAuthInfo.
        AuthApiImpl.getInstance(mContext).updateToken(new IAuthInfoUpdateCallback() {
            @Override
            public void onRequestSuccess() {
            }

            @Override
            public void onUpdateSuccess(AuthInfoRes authInfoRes) {
                if (callback != null) callback.onSuccess(authInfoRes);
            }

            @Override
            public void onUpdateFailed() {
                if (callback != null) callback.onFailure(-1002, "authentication error");
            }
        });
    }

    @Override
    public void setConnectionCallback(IConnectionCallback callback) {
        // The callback is replaced on every call, but the bridge below is built and registered
        // only once.
        mConnectionCallback = callback;
        if (mConnectCallback != null) {
            return;
        }
        // Each bridge method reads mConnectionCallback when an event arrives, so the latest
        // callback gets events, and setting null silences them without unregistering the bridge.
        mConnectCallback = new IConnectCallback() {
            @Override
            public void onIotConnected(BluetoothDeviceBean devices) {
                if (mConnectionCallback != null) mConnectionCallback.onIotConnected(devices);
            }

            @Override
            public void onIotDisconnected(BluetoothDeviceBean devices) {
                if (mConnectionCallback != null) mConnectionCallback.onIotDisconnected(devices);
            }

            @Override
            public void onAuthentication(BluetoothDeviceBean devices) {
                if (mConnectionCallback != null) mConnectionCallback.onAuthentication(devices);
            }

            @Override
            public void onIotConnectFailure(BluetoothDeviceBean devices, String errorMessage, int errorCode) {
                if (mConnectionCallback != null) mConnectionCallback.onIotConnectFailure(devices, errorMessage, errorCode);
            }
        };
        AuthApiImpl.getInstance(mContext).addLpConnectStateCallback(mConnectCallback);
    }

    @Override
    public void setVadConfig(VadConfig vadConfig) {
        // Forwards to the StarBurstSdk singleton rather than storing the config here.
        StarBurstSdk.getInstance().setVadConfig(vadConfig);
    }

    @Override
    public SpeechProcessingManager getSpeechProcessingManager() {
        return SpeechProcessingManager.getInstance(mContext);
    }

    @Override
    public IDeviceManagerApi getDeviceManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public IVoiceChatManager getVoiceChatManager() {
        return VoiceChatManager.getInstance(mContext);
    }

    @Override
    public ITextToImageManager getTextToImageManager() {
        return TextToImageManager.getInstance();
    }

    @Override
    public IFileProcessingManager getFileProcessingManager() {
        return FileProcessingManager.INSTANCE;
    }

    @Override
    public IPodcastManager getPodcastManager() {
        return PodcastManager.getInstance(mContext);
    }

    @Override
    public IVoiceCloneManager getVoiceCloneManager() {
        return VoiceCloneManager.getInstance(mContext);
    }

    @Override
    public IGuiControlManager getGuiControlManager() {
        return GuiControlManager.getInstance(mContext);
    }

    @Override
    public IQuestionSolveManager getQuestionSolveManager() {
        return QuestionSolveManager.getInstance();
    }

    @Override
    public List<VcData> getChatCache() {
        // The cached chat messages are read from SdkSpUtils each time, not kept in this object.
        return SdkSpUtils.getInstance().getMsgList();
    }

    @Override
    public void getVcSpeakerList(ISpeakerListCallback callback) {
        VoiceChatManager.getInstance(mContext).getVcSpeakerList(callback);
    }

    @Override
    public void startTextToImage(String text, int width, int height, int batchSize, ITextToImageCallback callback) {
        // The manager takes batchSize before width and height, so the arguments are reordered
        // here.
        TextToImageManager.getInstance().startTextToImage(text, batchSize, width, height, callback);
    }

    @Override
    public void cancelTextToImage(String taskId) {
        TextToImageManager.getInstance().cancelTextToImage(taskId);
    }

    @Override
    public void queryByTaskId(String taskId, ITextToImageCallback callback) {
        TextToImageManager.getInstance().queryByTaskId(taskId, callback);
    }

    @Override
    public void release() {
        // The device list is copied first because release(device) removes each device from
        // ConnectedDeviceManager, so the loop does not walk the list it changes.
        for (BluetoothDeviceBean device : new ArrayList<>(ConnectedDeviceManager.getInstance().getDeviceList())) {
            release(device);
        }
        // After the devices, only the voice chat and question solve managers are released here.
        VoiceChatManager.getInstance(mContext).release();
        QuestionSolveManager.getInstance().release();
    }

    @Override
    public void release(BluetoothDeviceBean devices) {
        // The device is disconnected through AuthApiImpl before it is dropped from the connected
        // list.
        AuthApiImpl.getInstance(mContext).disconnect(devices);
        ConnectedDeviceManager.getInstance().removeDevice(devices);
    }
}
