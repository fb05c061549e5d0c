/*
 * Authenticates connected Bluetooth devices and tracks which ones are authenticated. doConnect
 * first tries an AES-encrypted credential cache in shared preferences; if that fails, it requests
 * a token from StarBurstAuthImpl, and the device's sign later arrives through onSignUpdated.
 * Credentials are kept in static fields shared by every caller. A concurrent set of device keys
 * records which devices were already announced, so listeners get connect and authentication events
 * once per device. hasAuth and onSignUpdated resolve all connected devices that share the current
 * device name, mark them and notify the registered IConnectCallback listeners; disconnect and
 * setIsAuthSuccess(false) remove marks. updateToken re-signs with the device secret once the token
 * has expired, and doRegister copies a registration result into FGSInfoConfig.
 */
package com.pellanex.sdk.core.auth;

import android.content.Context;
import android.text.TextUtils;

import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.utils.AesCbcTools;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.common.utils.SignUtils;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.auth.api.IAuthApi;
import com.pellanex.sdk.core.auth.api.IAuthInfoUpdateCallback;
import com.pellanex.sdk.core.auth.api.IConnectCallback;
import com.pellanex.sdk.core.auth.callback.IDeviceRegisterCallback;
import com.pellanex.sdk.core.auth.callback.IRegisterCallback;
import com.pellanex.sdk.core.auth.callback.TokenReceivedCallback;
import com.pellanex.sdk.core.auth.model.DeviceRegisterRespBean;
import com.pellanex.sdk.core.auth.model.GetTokenResponseBean;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.device.bt.domain.FGSInfoConfig;
import com.pellanex.sdk.core.device.bt.entity.AuthCache;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SdkSpUtils;
import com.pellanex.sdk.utils.SobLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AuthApiImpl implements IAuthApi {

    /**
     * Latest business sign, written by onSignUpdated, hasAuth and updateToken; readers should go
     * through getBusinessSign, which turns null into an empty string.
     */
    public static String businessSign;
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully built instance.
     */
    private static volatile AuthApiImpl sInstance = null;
    /** 多设备授权去重：按设备 id 记录 */
    private static final Set<String> sAuthedDeviceIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private static final String TAG = "AliLpImpl";
    /**
     * Listeners for connect, authentication, disconnect and failure events;
     * addLpConnectStateCallback keeps each one at most once.
     */
    private final List<IConnectCallback> mConnectCallbacks = new ArrayList<>();
    private Context mContext;
    /**
     * One-shot receiver: onSignUpdated hands it the current credentials and then sets it back to
     * null.
     */
    private IAuthInfoUpdateCallback authInfoUpdateCallback;

    /**
     * Shared credential state; doConnect resets token, expireTime, deviceSecret and productSecret
     * when it switches to a different device name.
     */
    public static String deviceSecret;
    public static long expireTime;
    public static String token;
    public static String appId;
    public static String productKey;
    public static String deviceName;
    public static String productSecret;
    /**
     * Device name currently being authenticated; cleared when a sign or cached auth is applied or
     * when a token or register request fails.
     */
    private volatile String authenticatingDeviceName;

    private AuthApiImpl(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * isAuthSuccess() also returns true while any device key is recorded, so this flag being false
     * does not by itself mean no device is authenticated.
     */
    private static boolean isAuthSuccess;
    public static boolean isAuthSuccess() {
        return isAuthSuccess || !sAuthedDeviceIds.isEmpty();
    }

    private static void clearAuthedDevices() {
        sAuthedDeviceIds.clear();
    }

    /**
     * Prefers the device id and falls back to the name with a "dn:" prefix, so a device with an
     * empty id and name "X1" gets key "dn:X1" and cannot clash with a real id; returns null when
     * both are empty.
     */
    private static String getAuthDeviceKey(BluetoothDeviceBean bluetoothDeviceBean) {
        if (bluetoothDeviceBean == null) return null;
        String deviceId = bluetoothDeviceBean.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        String deviceName = bluetoothDeviceBean.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) return "dn:" + deviceName;
        return null;
    }

    /**
     * A device with no usable key never counts as authenticated.
     */
    private static boolean isAuthedForDevice(BluetoothDeviceBean bluetoothDeviceBean) {
        String key = getAuthDeviceKey(bluetoothDeviceBean);
        return !TextUtils.isEmpty(key) && sAuthedDeviceIds.contains(key);
    }

    /** @return true 表示是首次标记（之前没授权过），false 表示已授权过 */
    private static boolean markAuthedIfFirstTime(BluetoothDeviceBean bluetoothDeviceBean) {
        String key = getAuthDeviceKey(bluetoothDeviceBean);
        if (TextUtils.isEmpty(key)) return true;
        return sAuthedDeviceIds.add(key);
    }

    /**
     * Setting false also drops every recorded device; setting true leaves the recorded set
     * unchanged.
     */
    public static void setIsAuthSuccess(boolean isAuthSuccess) {
        AuthApiImpl.isAuthSuccess = isAuthSuccess;
        if (!isAuthSuccess) {
            clearAuthedDevices();
        }
    }


    /**
     * Only the context passed on the first call is kept; contexts passed later are ignored.
     */
    public static AuthApiImpl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AuthApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new AuthApiImpl(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getBusinessSign() {
        return businessSign == null ? "" : businessSign;
    }

    @Override
    public void addLpConnectStateCallback(IConnectCallback callback) {
        SobLog.d(TAG, "addLpConnectStateCallback");
        if (!mConnectCallbacks.contains(callback)) {
            mConnectCallbacks.add(callback);
        }
    }

    @Override
    public void disconnect(BluetoothDeviceBean bluetoothDeviceBean) {
        String key = getAuthDeviceKey(bluetoothDeviceBean);
        if (!TextUtils.isEmpty(key)) {
            sAuthedDeviceIds.remove(key);
            if (sAuthedDeviceIds.isEmpty()) {
                isAuthSuccess = false;
            }
        }
        for (IConnectCallback callback : mConnectCallbacks) {
            callback.onIotDisconnected(bluetoothDeviceBean);
        }
    }

    @Override
    public void onSignUpdated(BluetoothDeviceBean bluetoothDeviceBean, String sign) {
        SobLog.sensitive(TAG,"(onSignUpdated) sign ==> " + sign);
        businessSign = sign;
        SobLog.sensitive(TAG,"expireTime = " + expireTime + ", token = " + token + ", appId = " + appId + ", productKey = " + productKey + ", deviceName = " + deviceName + ", businessSign = " + businessSign);
        ConnectedDeviceManager.getInstance().addDevice(bluetoothDeviceBean);
        // Only a receiver left by updateToken is answered here, and only once, because it is
        // cleared immediately afterwards.
        if (authInfoUpdateCallback != null) {
            AuthInfoRes authInfoRes = new AuthInfoRes();
            authInfoRes.setExpireTime(expireTime);
            authInfoRes.setToken(token);
            authInfoRes.setAppId(appId);
            authInfoRes.setProductKey(productKey);
            authInfoRes.setDeviceName(deviceName);
            authInfoRes.setBusinessSign(getBusinessSign());
            authInfoRes.setTimestamp(AliAgentImpl.sGetSignTimestamp);
            authInfoRes.setSignMethod("hmacsha256");
            authInfoUpdateCallback.onUpdateSuccess(authInfoRes);//安全认证回调
            authInfoUpdateCallback = null;
        }

        // The cache is the AuthCache JSON, encrypted with AES-CBC using MD5(productKey) as both
        // key and IV, hex-encoded and stored under productKey###deviceName, the same key doConnect
        // reads. A null productKey throws inside the try and is only logged.
        AuthCache authCache = new AuthCache();
        authCache.setDs(deviceSecret);
        authCache.setExpiretime(expireTime);
        authCache.setToken(token);
        authCache.setAppId(appId);
        authCache.setSign2(businessSign);
        authCache.setTimestamp2(AliAgentImpl.sGetSignTimestamp);
        String value = JsonUtils.objectToString(authCache);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(productKey.getBytes());
            byte[] key = digest.digest();
            byte[] encode = AesCbcTools.encodeByCBC(key, key, value.getBytes());
            SdkSpUtils.getInstance().saveValue(productKey + "###" + deviceName, ByteTools.byteArrToHex(encode));
        }catch (Exception e){
            SobLog.e(TAG,"onSignUpdated failed",e);
        }

        // If no connected device carries this name, the given bean is used instead, so there is
        // always at least one candidate.
        List<BluetoothDeviceBean> devicesToNotify = getDevicesWithDeviceName(deviceName);
        if (devicesToNotify.isEmpty()) {
            devicesToNotify = new ArrayList<>();
            devicesToNotify.add(bluetoothDeviceBean);
        }
        // The authenticating marker is cleared before marking, so isAuthenticatingForDeviceName is
        // already false by the time listeners run.
        clearAuthenticating();
        List<BluetoothDeviceBean> firstAuthed = new ArrayList<>();
        for (BluetoothDeviceBean dev : devicesToNotify) {
            if (markAuthedIfFirstTime(dev)) {
                firstAuthed.add(dev);
            }
        }
        // Listeners are notified only when at least one device is newly marked. A repeated sign
        // for already-marked devices updates the cache but notifies nobody.
        if (!firstAuthed.isEmpty()) {
            isAuthSuccess = true;
            // Listeners whose class simple name is AliAgentImpl are told about every new device
            // first, and the others in a second pass. With two new devices, AliAgentImpl sees both
            // before any other listener sees either.
            for (BluetoothDeviceBean dev : firstAuthed) {
                for (IConnectCallback callback : mConnectCallbacks) {
                    if (callback.getClass().getSimpleName().equals("AliAgentImpl")) {
                        SobLog.d(TAG, "IConnectCallback ==> AliAgentImpl--" + callback.getClass().getSimpleName());
                        callback.onIotConnected(dev);
                        callback.onAuthentication(dev);
                    }
                }
            }
            for (BluetoothDeviceBean dev : firstAuthed) {
                for (IConnectCallback callback : mConnectCallbacks) {
                    SobLog.d(TAG, "IConnectCallback ==> " + callback.getClass().getSimpleName());
                    if (!callback.getClass().getSimpleName().equals("AliAgentImpl")) {
                        callback.onIotConnected(dev);
                        callback.onAuthentication(dev);
                    }
                }
            }
        }
    }

    /**
     * Applies credentials from the cache: it overwrites every static field, then marks devices as
     * onSignUpdated does. New devices are announced to all listeners in one pass. If nothing is
     * new, AliAgentImpl listeners still get onIotConnected for each device, but not
     * onAuthentication.
     */
    public void hasAuth(BluetoothDeviceBean bluetoothDeviceBean, String productKey, String deviceName, String deviceSecret, long expireTime, String businessSign, String token, String timeStamp, String appId) {
        AuthApiImpl.productKey = productKey;
        AuthApiImpl.deviceName = deviceName;
        AuthApiImpl.deviceSecret = deviceSecret;
        AuthApiImpl.expireTime = expireTime;
        AuthApiImpl.businessSign = businessSign;
        AuthApiImpl.token = token;
        AuthApiImpl.appId = appId;
        AliAgentImpl.sGetSignTimestamp = timeStamp;
        SobLog.d(TAG, "hasAuth");
        ConnectedDeviceManager.getInstance().addDevice(bluetoothDeviceBean);
        // Same fallback as onSignUpdated: the given bean stands in when no connected device
        // matches the name.
        List<BluetoothDeviceBean> devicesToNotify = getDevicesWithDeviceName(deviceName);
        if (devicesToNotify.isEmpty()) {
            devicesToNotify = new ArrayList<>();
            devicesToNotify.add(bluetoothDeviceBean);
        }
        clearAuthenticating();
        List<BluetoothDeviceBean> firstAuthed = new ArrayList<>();
        for (BluetoothDeviceBean dev : devicesToNotify) {
            if (markAuthedIfFirstTime(dev)) {
                firstAuthed.add(dev);
            }
        }
        if (!firstAuthed.isEmpty()) {
            isAuthSuccess = true;
            for (BluetoothDeviceBean dev : firstAuthed) {
                for (IConnectCallback callback : mConnectCallbacks) {
                    callback.onIotConnected(dev);
                    callback.onAuthentication(dev);
                }
            }
        } else {
            // All devices already authed — only notify the AliAgentImpl callback
            for (BluetoothDeviceBean dev : devicesToNotify) {
                for (IConnectCallback callback : mConnectCallbacks) {
                    if (callback.getClass().getSimpleName().equals("AliAgentImpl")) {
                        SobLog.d(TAG, "IConnectCallback ==> AliAgentImpl--" + callback.getClass().getSimpleName());
                        callback.onIotConnected(dev);
                    }
                }
            }
        }
    }


    /**
     * 按设备名找到已连接设备
     */
    private List<BluetoothDeviceBean> getDevicesWithDeviceName(String deviceName) {
        // Scans ConnectedDeviceManager's list and skips null entries; a null name yields an empty
        // list.
        List<BluetoothDeviceBean> result = new ArrayList<>();
        if (deviceName == null) {
            return result;
        }
        List<BluetoothDeviceBean> connectDevices = ConnectedDeviceManager.getInstance().getDeviceList();
        for (BluetoothDeviceBean bluetoothDeviceBean : connectDevices) {
            if (bluetoothDeviceBean != null && deviceName.equals(bluetoothDeviceBean.getDeviceName())) {
                result.add(bluetoothDeviceBean);
            }
        }
        return result;
    }

    /**
     * Records which device name is being authenticated so callers can check it with
     * isAuthenticatingForDeviceName.
     */
    public void setAuthenticatingDeviceName(String deviceName) {
        authenticatingDeviceName = deviceName;
        BusinessErrorLogger.log("setAuthenticatingDeviceName ", deviceName, TAG);
    }

    public void clearAuthenticating() {
        authenticatingDeviceName = null;
        SobLog.d(TAG, "clearAuthenticating");
    }

    public boolean isAuthenticatingForDeviceName(String deviceName) {
        // Exact, case-sensitive match; a null argument never matches, and nothing matches after
        // clearAuthenticating.
        return deviceName != null && deviceName.equals(authenticatingDeviceName);
    }

    @Override
    public void doConnect(BluetoothDeviceBean bluetoothDeviceBean, String productKey, String deviceName, String sign) {
        AppendLogger.appendAndLog(new StringBuilder("doConnect==").append(deviceName).append("=="), AuthApiImpl.deviceName, TAG);
        // Only clear auth state when switching to a DIFFERENT device;
        // Same device re-verify should not clear existing auth state
        if (!TextUtils.isEmpty(AuthApiImpl.deviceName) && !TextUtils.equals(AuthApiImpl.deviceName, deviceName)) {
            setIsAuthSuccess(false);
            token = null;
            expireTime = 0;
            deviceSecret = null;
            productSecret = null;
        }

        // Load from authentication cache
        String cache = SdkSpUtils.getInstance().getStringValue(productKey + "###" + deviceName);
        SobLog.sensitive(TAG,"auth cache = " + cache);
        if (!TextUtils.isEmpty(cache)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(productKey.getBytes());
                byte[] key = digest.digest();
                // Reverses the writers' steps: hex to bytes, AES-CBC decrypt with MD5(productKey),
                // decode as UTF-8, then parse the JSON into AuthCache.
                cache = ByteTools.getString(AesCbcTools.decodeByCBC(key, key, ByteTools.hexToByteArr(cache)), "UTF8");
                AuthCache authCache = JsonUtils.stringToObject(cache, AuthCache.class);
                SobLog.sensitive(TAG,"auth cacheData = " + cache);
                // The cache is reused only if it expires more than eight hours after the adjusted
                // time. Expiry at now+10h gives outTime now+2h, which is reused; expiry at now+7h
                // gives outTime now-1h, which falls through to a new token request.
                long outTime = authCache.getExpiretime() - 8 * 60 * 60 * 1000;
                SobLog.d(TAG,"outtime--" + outTime);
                SobLog.d(TAG,"Systime--" + NtpTimeSync.getAdjustedTime());
                if (!TextUtils.isEmpty(authCache.getToken()) && outTime > NtpTimeSync.getAdjustedTime()) {
                    // A cache without an appId is not used, and the code continues to the network
                    // request.
                    if (TextUtils.isEmpty(authCache.getAppId())) {
                        SobLog.d(TAG, "cache appId empty, fallback to re-auth");
                    } else {
                        // Returning here skips the token request; hasAuth has already set
                        // deviceName and productKey.
                        hasAuth(bluetoothDeviceBean, productKey, deviceName, authCache.getDs(), authCache.getExpiretime(), authCache.getSign2(), authCache.getToken(), authCache.getTimestamp2(), authCache.getAppId());
                        return;
                    }
                }
            }catch (Exception e){
                // A decrypt or parse error is only logged, and the code falls through to the
                // network request.
                SobLog.e(TAG,"doConnect: decode auth cache failed",e);
            }
        }
        // These fields are set here only on the network path; the cached path sets them through
        // hasAuth.
        AuthApiImpl.deviceName = deviceName;
        AuthApiImpl.productKey = productKey;
        SobLog.sensitive(TAG,"doConnect ==> productKey = " + productKey + ", deviceName = " + deviceName + " AliAgentImpl.sAuthTimestamp ==> " + AliAgentImpl.sAuthTimestamp + ", sign = " + sign);
        // Requires AliAgentImpl.sAuthTimestamp to hold a decimal number, as doRegister's success
        // path sets it; otherwise Long.parseLong throws before any request is made.
        StarBurstAuthImpl.getInstance().getTokenInfo(productKey, deviceName, sign, "hmacsha1", Long.parseLong(AliAgentImpl.sAuthTimestamp),
                new TokenReceivedCallback() {
                    @Override
                    public void onTokenReceived(GetTokenResponseBean getTokenResponseBean) {
                        SobLog.sensitive(TAG,"getTokenInfo = " + getTokenResponseBean);
                        // An empty token is ignored: no listener is told and the authenticating
                        // marker stays set.
                        if (!TextUtils.isEmpty(getTokenResponseBean.getToken())) {
                            token = getTokenResponseBean.getToken();
                            expireTime = getTokenResponseBean.getExpireTime();
                            if (!TextUtils.isEmpty(getTokenResponseBean.getAppId())) {
                                // An empty appId in the response keeps the previous appId.
                                appId = getTokenResponseBean.getAppId();
                            }
                            // Asks the agent to obtain a sign for this token from the device,
                            // stamped with the NTP-adjusted time.
                            AiAgentSdk.getInstance().getAgent().getSignByTokenFromDevice(bluetoothDeviceBean, getTokenResponseBean.getToken(), String.valueOf(NtpTimeSync.getAdjustedTime()),getTokenResponseBean.getAppId());
                        }
                    }

                    @Override
                    public void onTokenReceivedFailed(String message) {
                        // Clears the marker first, then reports the failure with code -1 to every
                        // listener.
                        AuthApiImpl.this.clearAuthenticating();
                        for (IConnectCallback callback : mConnectCallbacks) {
                            callback.onIotConnectFailure(bluetoothDeviceBean, message, -1);
                        }
                    }
                });
    }

    @Override
    public void updateToken(IAuthInfoUpdateCallback callback) {
        long currentTime = NtpTimeSync.getAdjustedTime();
        // The comparison uses NTP-adjusted time; expireTime 0, as left after a device switch,
        // always counts as expired.
        boolean notExpired = expireTime > currentTime;
        BusinessLogger.appendAndLog(new StringBuilder("updateToken() ENTER callbackNull=" + (callback == null)
                + " now=" + currentTime
                + " expireTime=" + expireTime
                + " notExpired=" + notExpired
                + " appId=" + appId
                + " productKey=" + productKey
                + " deviceName=" + deviceName
                + " tokenNull=" + (token == null)
                + " tokenLen=" + (token == null ? -1 : token.length())
                + " deviceSecretEmpty=" + TextUtils.isEmpty(deviceSecret)
                + " deviceSecretLen="), deviceSecret == null ? -1 : deviceSecret.length(), TAG);
        if (notExpired) {
            SobLog.d(TAG, "updateToken ==> token is not expired, do nothing");
            SobLog.d(TAG, "updateToken() EXIT (not expired)");
        } else {
            SobLog.d(TAG, "updateToken ==> token is expired");
            if (TextUtils.isEmpty(deviceSecret)) {
                SobLog.d(TAG, "deviceSecret is empty => save callback and call deviceConnect() agentSdk=" + AiAgentSdk.getInstance() + " agent=" + (AiAgentSdk.getInstance() != null ? AiAgentSdk.getInstance().getAgent() : null));
                // The callback is stored only while deviceConnect runs and is cleared right after.
                // On this path the caller always gets onUpdateFailed, whether deviceConnect
                // returns or throws.
                authInfoUpdateCallback = callback;
                try {
                    BluetoothDeviceBean master = ConnectedDeviceManager.getInstance().getMasterDevice();
                    AiAgentSdk.getInstance().getAgent().deviceConnect(master);
                    SobLog.d(TAG, "deviceConnect() called");
                } catch (Throwable t) {
                    SobLog.e(TAG, "deviceConnect() failed", t);
                }
                authInfoUpdateCallback = null;
                if (callback != null) {
                    callback.onUpdateFailed();
                }
                SobLog.d(TAG, "updateToken() EXIT (deviceConnect path)");
            } else {
                SobLog.d(TAG, "deviceSecret present => generate businessSign and callback onUpdateSuccess");
                // The same timestamp goes into the signed content, sGetSignTimestamp, the response
                // and the cache. Example content:
                // appId=a&token=t&productKey=p&deviceName=d&timestamp=123, signed with HMAC-SHA256
                // keyed by deviceSecret.
                String updateTime = String.valueOf(NtpTimeSync.getAdjustedTime());
                AliAgentImpl.sGetSignTimestamp = updateTime;
                String content = String.format("appId=%s&token=%s&productKey=%s&deviceName=%s&timestamp=%d", appId, token, productKey, deviceName, Long.parseLong(updateTime));
                AppendLogger.appendAndLog(new StringBuilder("sign input: timestamp=" + updateTime + " signContentLen=" + (content == null ? -1 : content.length()) + " sGetSignTimestamp="), AliAgentImpl.sGetSignTimestamp, TAG);
                try {
                    businessSign = SignUtils.hmacSHA256(deviceSecret, content);
                    SobLog.d(TAG, "businessSign generated businessSignNull=" + (businessSign == null) + " businessSignLen=" + (businessSign == null ? -1 : businessSign.length()));
                } catch (Throwable t) {
                    // If signing fails, the method returns without calling either onUpdateSuccess
                    // or onUpdateFailed, and nothing is cached.
                    SobLog.e(TAG, "hmacSHA256 failed", t);
                    SobLog.d(TAG, "updateToken() EXIT (sign failed)");
                    return;
                }

                AuthInfoRes authInfoRes = new AuthInfoRes();
                authInfoRes.setExpireTime(expireTime);
                authInfoRes.setToken(token);
                authInfoRes.setAppId(appId);
                authInfoRes.setProductKey(productKey);
                authInfoRes.setDeviceName(deviceName);
                authInfoRes.setBusinessSign(getBusinessSign());
                authInfoRes.setTimestamp(AliAgentImpl.sGetSignTimestamp);
                authInfoRes.setSignMethod("hmacsha256");
                BusinessLogger.appendAndLog(new StringBuilder(
                        "authInfoRes prepared: expireTime=" + authInfoRes.getExpireTime()
                        + " tokenNull=" + (authInfoRes.getToken() == null)
                        + " tokenLen=" + (authInfoRes.getToken() == null ? -1 : authInfoRes.getToken().length())
                        + " appId=" + authInfoRes.getAppId()
                        + " productKey=" + authInfoRes.getProductKey()
                        + " deviceName=" + authInfoRes.getDeviceName()
                        + " businessSignNull=" + (authInfoRes.getBusinessSign() == null)
                        + " businessSignLen="),
                        authInfoRes.getBusinessSign() == null ? -1 : authInfoRes.getBusinessSign().length(),
                        TAG);

                if (callback != null) {
                    SobLog.d(TAG, "invoke callback.onUpdateSuccess(authInfoRes)");
                    // Exceptions thrown by the callback are caught, so the cache below is still
                    // saved.
                    try {
                        callback.onUpdateSuccess(authInfoRes);
                        SobLog.d(TAG, "callback.onUpdateSuccess done");
                    } catch (Throwable t) {
                        SobLog.e(TAG, "callback.onUpdateSuccess failed", t);
                    }
                } else {
                    SobLog.d(TAG, "callback is null, skip onUpdateSuccess");
                }

                // Persist auth cache so subsequent doConnect can reuse
                AuthCache authCache = new AuthCache();
                authCache.setDs(deviceSecret);
                authCache.setExpiretime(expireTime);
                authCache.setToken(token);
                authCache.setAppId(appId);
                authCache.setSign2(businessSign);
                authCache.setTimestamp2(AliAgentImpl.sGetSignTimestamp);
                String cacheValue = JsonUtils.objectToString(authCache);
                SobLog.d(TAG, "authCache json ready: valueNull=" + (cacheValue == null) + " valueLen=" + (cacheValue == null ? -1 : cacheValue.length()));
                String saveKey = productKey + "###" + deviceName;
                BusinessErrorLogger.log("save cache start: spKey=", saveKey, TAG);
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(productKey.getBytes());
                    byte[] k = digest.digest();
                    SobLog.d(TAG, "md5(productKey) generated: keyLen=" + (k == null ? -1 : k.length));
                    byte[] encode = AesCbcTools.encodeByCBC(k, k, cacheValue.getBytes());
                    String hex = ByteTools.byteArrToHex(encode);
                    SobLog.d(TAG, "aes encode done: saveValueLen=" + (encode == null ? -1 : encode.length) + " hexLen=" + (hex == null ? -1 : hex.length()));
                    SdkSpUtils.getInstance().saveValue(saveKey, hex);
                    SobLog.d(TAG, "save cache success");
                } catch (Exception e) {
                    SobLog.e(TAG, "Save auth cache failed", e);
                }
                SobLog.d(TAG, "updateToken() EXIT");
            }
        }
    }

    @Override
    public void doRegister(BluetoothDeviceBean bluetoothDeviceBean, String productKey, String deviceName, String sign, String timeStamp, String sonce, IRegisterCallback callback) {
        StarBurstAuthImpl.getInstance().registerDevice(productKey, deviceName, timeStamp, sign, "hmacsha1", new IDeviceRegisterCallback() {
            @Override
            public void onDeviceRegisterSuccess(DeviceRegisterRespBean bean) {
                SobLog.sensitive(TAG,"register success ==> " + bean);
                FGSInfoConfig.sDeviceName = bean.getDeviceName();
                FGSInfoConfig.sDeviceSecret = bean.getDeviceSecret();
                FGSInfoConfig.sProductKey = bean.getProductKey();
                FGSInfoConfig.sTimeStamp = timeStamp;
                FGSInfoConfig.sonce = sonce;
                AliAgentImpl.sAuthTimestamp = timeStamp;
                if (callback != null) {
                    callback.onRegisterSuccess(bluetoothDeviceBean, productKey, bean.getDeviceName(), bean.getDeviceSecret(), timeStamp, sonce);
                }
            }

            @Override
            public void onDeviceRegisterFailed(String message) {
                SobLog.e(TAG,"register failed: " + message);
                AuthApiImpl.this.clearAuthenticating();
                if (callback != null) {
                    callback.onRegisterFailed(bluetoothDeviceBean, message, -100);
                }
            }
        });
    }

}
