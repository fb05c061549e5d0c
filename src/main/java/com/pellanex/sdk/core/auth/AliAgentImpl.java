/*
 * Runs the device's half of authentication over BLE. deviceConnect sends a fresh timestamp and
 * sonce. onDeviceData then parses the device's register reply and passes the product key, device
 * name and sign, with that same timestamp and sonce, to AuthApiImpl.doRegister; on success the
 * device secret signs a connect request. getSignByTokenFromDevice asks the device for a business
 * sign over a token, and the reply goes to AuthApiImpl.onSignUpdated. pendingTimestamp and
 * pendingSonce carry state from a request to its reply, so each register reply must follow its own
 * deviceConnect.
 */
package com.pellanex.sdk.core.auth;

import android.text.TextUtils;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.common.utils.SignUtils;
import com.pellanex.sdk.core.auth.api.IConnectCallback;
import com.pellanex.sdk.core.auth.callback.IRegisterCallback;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.callback.IFgsStateCheckCallback;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.utils.SobLog;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device side of the authentication, over BLE cmd 65 (CMD_FGS_FND_GTD).
 * Phone to device: 01 tsLen ts sonceLen sonce (ask for the registration sign);
 * 02 tokenLen(LE16) token tsLen ts appIdLen appId (ask for the business sign).
 * Device to phone: 01 pkLen pk dnLen dn signLen sign; 02 signLen sign; FF code (refused).
 */
public class AliAgentImpl implements IConnectCallback {
    private static final String TAG = "AliAgentImpl";
    public static final int CMD_FGS = 65;
    public static final int TYPE_REGISTER_SIGN = 0x01;
    public static final int TYPE_BUSINESS_SIGN = 0x02;
    public static final int TYPE_REFUSED = 0xFF;

    /**
     * Timestamp of the last business sign request; VoiceCloneWs sends it as the timestamp header
     * next to the business sign.
     */
    public static String sGetSignTimestamp;
    public static String sAuthTimestamp;

    /**
     * Set by deviceConnect and read when the register reply arrives; a second deviceConnect before
     * that reply replaces them.
     */
    private String pendingTimestamp;
    private String pendingSonce;

    /**
     * Each new instance adds itself to AuthApiImpl's connection-state listeners;
     * AiAgentSdk.getAgent creates one lazily.
     */
    public AliAgentImpl() {
        AuthApiImpl.getInstance(StarBurstSdk.getInstance().getSdkContext()).addLpConnectStateCallback(this);
    }

    /**
     * Checks local state only and sends nothing: code -1 with a null bean when there is no device,
     * -2 while BleMsgManager.btInitSuccess is false.
     */
    public void checkFgsState(BluetoothDeviceBean bean, IFgsStateCheckCallback callback) {
        if (bean == null) {
            callback.onFgsCheckError(null, "no device", -1);
        } else if (!BleMsgManager.getInstance().btInitSuccess) {
            callback.onFgsCheckError(bean, "bt link not initialized", -2);
        } else {
            callback.onFgsCheckSuccess(bean);
        }
    }

    /**
     * Starts the authentication of the device: registration sign, registration, token, business sign.
     */
    public void deviceConnect(BluetoothDeviceBean bean) {
        if (bean == null) {
            SobLog.d(TAG, "deviceConnect: no device");
            return;
        }
        pendingTimestamp = String.valueOf(NtpTimeSync.getAdjustedTime());
        // A UUID without dashes has 32 hex characters; the first 16 make the sonce.
        pendingSonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        byte[] ts = pendingTimestamp.getBytes(StandardCharsets.UTF_8);
        byte[] sonce = pendingSonce.getBytes(StandardCharsets.UTF_8);
        // With a 13-character timestamp the payload is 01 0D, the 13 timestamp bytes, 10, then the
        // 16 sonce bytes: 32 bytes in all.
        byte[] payload = ByteTools.concatAll(new byte[]{TYPE_REGISTER_SIGN, (byte) ts.length}, ts,
                new byte[]{(byte) sonce.length}, sonce);
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(bean, CMD_FGS, payload);
    }

    public void getSignByTokenFromDevice(BluetoothDeviceBean bean, String token, String timestamp, String appId) {
        sGetSignTimestamp = timestamp;
        byte[] tokenBytes = token.getBytes(StandardCharsets.UTF_8);
        byte[] ts = timestamp.getBytes(StandardCharsets.UTF_8);
        byte[] app = (appId == null ? "" : appId).getBytes(StandardCharsets.UTF_8);
        // The token length takes two little-endian bytes, so a 300-byte token is prefixed 2C 01.
        // The timestamp and appId lengths take one byte each, and a null appId goes as an empty
        // field.
        byte[] payload = ByteTools.concatAll(new byte[]{TYPE_BUSINESS_SIGN}, ByteTools.little_intToByte(tokenBytes.length, 2),
                tokenBytes, new byte[]{(byte) ts.length}, ts, new byte[]{(byte) app.length}, app);
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(bean, CMD_FGS, payload);
    }

    /**
     * Replies of the device on cmd 65.
     */
    public void onDeviceData(BluetoothDeviceBean bean, byte[] datas) {
        // Every reply type needs the type byte and at least one more byte, a length or a code.
        if (datas == null || datas.length < 2) {
            return;
        }
        AuthApiImpl authApi = AuthApiImpl.getInstance(StarBurstSdk.getInstance().getSdkContext());
        // Masked to unsigned so that the refusal byte compares as 0xFF rather than -1.
        int type = datas[0] & 0xFF;
        try {
            if (type == TYPE_REGISTER_SIGN) {
                // p walks three length-prefixed UTF-8 fields: 01 03 a b c 02 d e 01 f gives pk
                // "abc", dn "de" and sign "f". A length that runs past the end throws
                // IndexOutOfBoundsException, which is caught below.
                int p = 1;
                int pkLen = datas[p++] & 0xFF;
                String pk = new String(datas, p, pkLen, StandardCharsets.UTF_8);
                p += pkLen;
                int dnLen = datas[p++] & 0xFF;
                String dn = new String(datas, p, dnLen, StandardCharsets.UTF_8);
                p += dnLen;
                int signLen = datas[p++] & 0xFF;
                String sign = new String(datas, p, signLen, StandardCharsets.UTF_8);
                // The device name from the reply fills the bean only when the bean has none.
                if (bean != null && TextUtils.isEmpty(bean.getDeviceName())) {
                    bean.setDeviceName(dn);
                }
                // The timestamp and sonce are the ones deviceConnect sent in the request this
                // reply answers.
                authApi.doRegister(bean, pk, dn, sign, pendingTimestamp, pendingSonce, new IRegisterCallback() {
                    @Override
                    public void onRegisterSuccess(BluetoothDeviceBean device, String productKey, String deviceName,
                                                  String deviceSecret, String timeStamp, String sonce) {
                        // Stored in AuthApiImpl's static field and overwritten by each successful
                        // registration.
                        AuthApiImpl.deviceSecret = deviceSecret;
                        // The signed text looks like deviceName=d1&productKey=p1&timestamp=123,
                        // with the device secret as the HMAC key.
                        String content = "deviceName=" + deviceName + "&productKey=" + productKey + "&timestamp=" + timeStamp;
                        String connectSign;
                        try {
                            connectSign = SignUtils.hmacSHA256(deviceSecret, content);
                        } catch (Exception e) {
                            // A signing error is reported as code -101 and, like other
                            // registration failures, ends in onIotConnectFailure.
                            onRegisterFailed(device, "sign failed: " + e.getMessage(), -101);
                            return;
                        }
                        authApi.doConnect(device, productKey, deviceName, connectSign);
                    }

                    @Override
                    public void onRegisterFailed(BluetoothDeviceBean device, String message, int code) {
                        onIotConnectFailure(device, message, code);
                    }
                });
            } else if (type == TYPE_BUSINESS_SIGN) {
                // One length byte follows the type, so the sign starts at offset 2.
                int signLen = datas[1] & 0xFF;
                authApi.onSignUpdated(bean, new String(datas, 2, signLen, StandardCharsets.UTF_8));
            } else if (type == TYPE_REFUSED) {
                // Clears the authenticating state and passes the device's code byte on with the
                // failure.
                authApi.clearAuthenticating();
                onIotConnectFailure(bean, "device refused", datas[1] & 0xFF);
            }
        } catch (IndexOutOfBoundsException e) {
            // Malformed data only clears the authenticating state; no failure callback fires.
            SobLog.e(TAG, "bad device auth data", e);
            authApi.clearAuthenticating();
        }
    }

    /**
     * These listener methods only log.
     */
    @Override
    public void onIotConnected(BluetoothDeviceBean bluetoothDeviceBean) {
        SobLog.d(TAG, "onIotConnected " + bluetoothDeviceBean);
    }

    @Override
    public void onIotDisconnected(BluetoothDeviceBean bluetoothDeviceBean) {
        SobLog.d(TAG, "onIotDisconnected " + bluetoothDeviceBean);
    }

    @Override
    public void onAuthentication(BluetoothDeviceBean bluetoothDeviceBean) {
        SobLog.d(TAG, "onAuthentication " + bluetoothDeviceBean);
    }

    @Override
    public void onIotConnectFailure(BluetoothDeviceBean bluetoothDeviceBean, String msg, int code) {
        SobLog.d(TAG, "onIotConnectFailure " + msg + " " + code);
    }
}
