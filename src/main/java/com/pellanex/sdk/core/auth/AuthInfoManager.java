/*
 * Serves the business auth values kept in static fields of AuthApiImpl and AliAgentImpl, and
 * reacts when a server reply means 401. getAuthInfo compares NTP-adjusted time with the cached
 * expiry. It then either hands back an AuthInfoRes built from the cached fields, or tries a
 * phone-based refresh and otherwise calls updateToken, reporting through the caller's callback.
 * handleUnauthorized decides from status code, exception message or body whether a reply is
 * unauthorized and then calls tokenError. tokenError throttles repeats per product key and device
 * name, wipes the token fields and the stored value, then refreshes by phone or checks the
 * foreground service and reconnects the device.
 */
package com.pellanex.sdk.core.auth;

import android.content.Context;
import android.text.TextUtils;

import com.pellanex.sdk.StarBurstClientApiImpl;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.auth.api.IAuthApi;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.auth.api.IAuthInfoUpdateCallback;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.device.bt.callback.IFgsStateCheckCallback;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.SdkSpUtils;
import com.pellanex.sdk.utils.SobLog;

import java.io.IOException;

import okhttp3.Response;

public class AuthInfoManager {
    private static final String TAG = "AuthInfoManager";
    /**
     * Dedup window for tokenError: with the same key, a call at t=10000 followed by one at t=12500
     * is dropped (2500 < 3000), while one at t=13000 goes ahead because 3000 is not below 3000.
     */
    private static final long UNAUTHORIZED_REFRESH_INTERVAL_MS = 3 * 1000L;
    /**
     * Held while reading and writing the two fields below, so that check-and-record is one step
     * across threads.
     */
    private static final Object TOKEN_ERROR_LOCK = new Object();
    private static long sLastUnauthorizedRefreshAt = 0L;
    /**
     * Empty string means no key was recorded; an empty key never counts as a duplicate.
     */
    private static String sLastUnauthorizedCacheKey = "";

    public static void getAuthInfo(Context context, IAuthInfoGetCallback authInfoGetCallback) {
        // 1. 检测登录时获取的token等业务需要的参数是否已过期
        long expireTime = AuthApiImpl.expireTime;
        String token = AuthApiImpl.token;
        String appId = AuthApiImpl.appId;
        String businessSign = AuthApiImpl.businessSign;
        String productKey = AuthApiImpl.productKey;
        String deviceName = AuthApiImpl.deviceName;
        String timestamp = AliAgentImpl.sGetSignTimestamp;

        // Expiry is judged against NTP-adjusted time, not the raw device clock, and only strictly
        // later counts: expireTime=1000 with now=1000 still uses the cache. After clearAuthInfo or
        // tokenError set expireTime to 0, any positive time takes the expired branch.
        long now = NtpTimeSync.getAdjustedTime();
        boolean hasExpire = now > expireTime;

        SobLog.d(TAG, "getAuthInfo() ENTER context=" + context + " callbackNull=" + (authInfoGetCallback == null));

        SobLog.d(TAG, "cached auth values: now=" + now
                + " expireTime=" + expireTime
                + " hasExpire=" + hasExpire
                + " tokenNull=" + (token == null) + " tokenLen=" + (token == null ? -1 : token.length())
                + " appId=" + appId
                + " productKey=" + productKey
                + " deviceName=" + deviceName
                + " businessSignNull=" + (businessSign == null) + " businessSignLen=" + (businessSign == null ? -1 : businessSign.length())
        );

        IAuthApi authApi = AuthApiImpl.getInstance(context);
        SobLog.d(TAG, "AuthApiImpl.getInstance() => " + authApi);

        SobLog.d(TAG, "branch => " + (hasExpire ? "EXPIRED: updateToken()" : "NOT_EXPIRED: use cache"));

        if (hasExpire) {
            // If the phone-based refresh accepts the request it takes over the callback, and
            // updateToken is not called.
            if (((StarBurstClientApiImpl) StarBurstClientApiImpl.getInstance(context))
                    .refreshAuthInfoByPhoneIfAvailable(authInfoGetCallback)) {
                SobLog.d(TAG, "branch => EXPIRED: refresh by phone auth");
                return;
            }
            SobLog.d(TAG, "calling updateToken()...");
            // 2. 已过期：调用更新认证token的接口，更新业务token
            authApi.updateToken(new IAuthInfoUpdateCallback() {
                @Override
                public void onRequestSuccess() {
                    SobLog.d(TAG, "updateToken onRequestSuccess()");
                }

                @Override
                public void onUpdateSuccess(AuthInfoRes authInfoRes) {
                    SobLog.d(TAG, "updateToken onUpdateSuccess() authInfoRes=" + authInfoRes);

                    // 3. 返回获取结果给到调用方
                    if (authInfoGetCallback != null) {
                        SobLog.d(TAG, "invoke authInfoGetCallback.onAuthInfoLoad() from onUpdateSuccess");
                        authInfoGetCallback.onAuthInfoLoad(authInfoRes);
                    } else {
                        SobLog.d(TAG, "authInfoGetCallback is null, drop onAuthInfoLoad (onUpdateSuccess)");
                    }
                }

                @Override
                public void onUpdateFailed() {
                    SobLog.d(TAG, "updateToken onUpdateFailed()");
                    // The caller gets onLoadFailed with no reason attached; a null callback means
                    // the failure is only logged.
                    if (authInfoGetCallback != null) authInfoGetCallback.onLoadFailed();
                }
            });
        } else {
            // 2. 未过期：直接返回结果给到调用方
            AuthInfoRes authInfoRes = new AuthInfoRes();
            authInfoRes.setExpireTime(expireTime);
            authInfoRes.setToken(token);
            authInfoRes.setAppId(appId);
            authInfoRes.setProductKey(productKey);
            authInfoRes.setDeviceName(deviceName);
            authInfoRes.setBusinessSign(businessSign);
            authInfoRes.setTimestamp(timestamp);
            authInfoRes.setSignMethod("hmacsha256");

            // Only null flags and lengths of the token and business sign are logged, never their
            // values; the sign length goes in as a separate argument.
            BusinessLogger.log(new StringBuilder("use cached authInfoRes =>  expireTime=").append(authInfoRes.getExpireTime())
                    .append(" tokenNull=").append(authInfoRes.getToken() == null)
                    .append(" tokenLen=").append(authInfoRes.getToken() == null ? -1 : authInfoRes.getToken().length())
                    .append(" appId=").append(authInfoRes.getAppId())
                    .append(" productKey=").append(authInfoRes.getProductKey())
                    .append(" deviceName=").append(authInfoRes.getDeviceName())
                    .append(" businessSignNull=").append(authInfoRes.getBusinessSign() == null)
                    .append(" businessSignLen="),
                    authInfoRes.getBusinessSign() == null ? -1 : authInfoRes.getBusinessSign().length(),
                    TAG);

            // In this branch the callback runs synchronously, before getAuthInfo returns.
            if (authInfoGetCallback != null) {
                SobLog.d(TAG, "invoke authInfoGetCallback.onAuthInfoLoad() from cache branch");
                authInfoGetCallback.onAuthInfoLoad(authInfoRes);
            } else {
                SobLog.d(TAG, "authInfoGetCallback is null, drop onAuthInfoLoad (cache branch)");
            }
        }

        SobLog.d(TAG, "getAuthInfo() EXIT");
    }

    /**
     * Wider than tokenError: this also nulls deviceSecret, productSecret and both AliAgentImpl
     * timestamps, and touches no persisted value.
     */
    public static void clearAuthInfo(Context context) {
        AuthApiImpl.expireTime = 0L;
        AuthApiImpl.token = null;
        AuthApiImpl.appId = null;
        AuthApiImpl.businessSign = null;
        AuthApiImpl.productKey = null;
        AuthApiImpl.deviceName = null;
        AuthApiImpl.deviceSecret = null;
        AuthApiImpl.productSecret = null;
        AliAgentImpl.sAuthTimestamp = null;
        AliAgentImpl.sGetSignTimestamp = null;
        AuthApiImpl.setIsAuthSuccess(false);
    }

    /**
     * [错误回调]
     * 401错误，删除本地的token，重新获取认证信息
     */
    public static void tokenError(BluetoothDeviceBean bluetoothDeviceBean, Context context, AuthInfoRes authInfoRes) {
        String productKey;
        String deviceName;

        // 优先用传入的authInfo，其次用内存里已缓存的AuthApiImpl值
        if (authInfoRes != null && !TextUtils.isEmpty(authInfoRes.getProductKey())) {
            productKey = authInfoRes.getProductKey();
        } else {
            productKey = AuthApiImpl.productKey;
        }

        if (authInfoRes != null && !TextUtils.isEmpty(authInfoRes.getDeviceName())) {
            deviceName = authInfoRes.getDeviceName();
        } else {
            deviceName = AuthApiImpl.deviceName;
        }

        // 用ProductKey+DeviceName作为缓存key，做401风暴的去重
        // 相同key 3秒内不重复刷新
        String cacheKey = "";
        // A key is built only when both parts exist, for example "pk1" and "dev1" give
        // "pk1###dev1". If either part is missing the key stays empty, so dedup never applies and
        // every such call proceeds.
        if (!TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName)) {
            cacheKey = productKey + "###" + deviceName;
        }

        synchronized (TOKEN_ERROR_LOCK) {
            long now = System.currentTimeMillis();
            if (!TextUtils.isEmpty(cacheKey)
                    && cacheKey.equals(sLastUnauthorizedCacheKey)
                    && now - sLastUnauthorizedRefreshAt < UNAUTHORIZED_REFRESH_INTERVAL_MS) {
                SobLog.d(TAG, "skip duplicated unauthorized refresh, cacheKey=" + cacheKey);
                return;
            }
            // The time and key are recorded before any refresh starts, so a second call inside the
            // window is skipped even if this refresh later fails.
            sLastUnauthorizedRefreshAt = now;
            sLastUnauthorizedCacheKey = cacheKey;
        }

        SobLog.d(TAG, "tokenError: clear local auth cache and refresh token, cacheKey=" + cacheKey);

        // 1. 清空内存里的业务鉴权缓存
        if (!TextUtils.isEmpty(productKey)) {
            AuthApiImpl.productKey = productKey;
        }
        if (!TextUtils.isEmpty(deviceName)) {
            AuthApiImpl.deviceName = deviceName;
        }

        // Zero expiry makes the next getAuthInfo take the expired branch.
        AuthApiImpl.expireTime = 0L;
        AuthApiImpl.token = null;
        AuthApiImpl.appId = null;
        AuthApiImpl.businessSign = null;
        // deviceSecret / productSecret 这里不清空
        AuthApiImpl.setIsAuthSuccess(false);

        // 2. 清空本地缓存的业务鉴权信息
        if (!TextUtils.isEmpty(cacheKey)) {
            // The persisted entry stored under the same key used for dedup is blanked.
            SdkSpUtils.getInstance().saveValue(cacheKey, "");
        }

        // 3. 优先通过手机号认证刷新认证信息
        if (((StarBurstClientApiImpl) StarBurstClientApiImpl.getInstance(context)).refreshAuthInfoByPhoneIfAvailable()) {
            SobLog.d(TAG, "tokenError refresh by phone auth");
            return;
        }

        // 4. 未传入设备时取主设备
        if (bluetoothDeviceBean == null) {
            bluetoothDeviceBean = ConnectedDeviceManager.getInstance().getMasterDevice();
        }

        // With no explicit or master device there is nothing to reconnect, and the method stops
        // after clearing the cache.
        if (bluetoothDeviceBean == null) {
            SobLog.d(TAG, "tokenError skip refresh: bluetoothDeviceBean is null");
            return;
        }

        // 5. 检查前台服务状态
        AiAgentSdk.getInstance().getAgent().checkFgsState(bluetoothDeviceBean, new IFgsStateCheckCallback() {
            @Override
            public void onFgsCheckSuccess(BluetoothDeviceBean bluetoothDeviceBean) {
                // 6. 重新连接设备
                AiAgentSdk.getInstance().getAgent().deviceConnect(bluetoothDeviceBean);
            }

            @Override
            public void onFgsCheckError(BluetoothDeviceBean bluetoothDeviceBean, String errMsg, int errCode) {
            }
        });
    }

    /**
     * A plain substring test on the raw body, not a JSON parse: it matches "code":401 with no
     * space or exactly one space after the colon.
     */
    private static boolean isUnauthorizedBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        return body.contains("\"code\":401")
                || body.contains("\"code\": 401");
    }

    /**
     * Any one of three signals counts: HTTP status 401, an exception message containing "401", or
     * a body carrying code 401.
     */
    public static void handleUnauthorized(Context context, AuthInfoRes authInfoRes, Throwable throwable, Response response) {
        String throwableMsg = throwable != null ? throwable.getMessage() : "";
        int responseCode = response != null ? response.code() : -1;
        String responseBody = "";

        if (response != null) {
            try {
                // 用 peekBody 读取响应体，不消费原始 body
                responseBody = response.peekBody(Long.MAX_VALUE).string();
            } catch (IOException e) {
                SobLog.d(TAG, "peek unauthorized response body failed: " + e.getMessage());
            }
        }

        // A reply with status 200 and body {"code": 401} still counts as unauthorized, and so does
        // a null response whose exception message contains "401".
        boolean isUnauthorized = responseCode == 401
                || (!TextUtils.isEmpty(throwableMsg) && throwableMsg.contains("401"))
                || isUnauthorizedBody(responseBody);

        if (isUnauthorized) {
            SobLog.d(TAG, "handleUnauthorized hit: responseCode=" + responseCode
                    + ", throwableMsg=" + throwableMsg
                    + ", responseBody=" + responseBody);
            // The master device is passed here, and it may be null; in that case tokenError still
            // clears the cache and tries the phone refresh, then stops.
            tokenError(ConnectedDeviceManager.getInstance().getMasterDevice(), context, authInfoRes);
        }
    }
}
