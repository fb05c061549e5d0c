package com.pellanex.sdk.api;

/**
 * 注册回调接口
 */
public interface IRegisterCallback {

    /**
     * 注册回调，是否已注册
     */
    void onRegistered();

    /**
     * 注册成功
     * @param deviceId 设备id
     */
    void onRegisterSuccess(String deviceId);

    /**
     * 注册失败
     * @param message 失败返回
     */
    void onFail(String message);
}
