/*
 * Keeps the SDK's activated flag and drives activation. activate answers from a cached license
 * when storage accepts it. Otherwise it marks one request as in progress under lock and hands it
 * to LicenseNetworkManager, wrapped in an ActivationCallback. That callback and cancelActivation
 * share lock, activating and currentRequestId with activate. As a result, only one activation runs
 * at a time, and results of cancelled or replaced requests are ignored. refreshActivationState and
 * getActivationStatus validate the stored license against this device's id.
 */
package com.obmetor.rsvad.verify;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * SDK许可证管理器
 */
public class SDKLicenseManager {

    // 静态实例管理
    public static SDKLicenseManager instance;
    public LicenseStorageManager storage;
    public Context appContext;
    /**
     * Set by refreshActivationState, and by ActivationCallback after a successful activation.
     */
    public boolean activated = false;

    /** 防止并发激活的互斥锁 */
    public final Object lock = new Object();
    /** 标记是否正在执行激活逻辑（volatile 保证多线程可见性） */
    public volatile boolean activating = false;

    /** 当前激活请求的唯一标识（volatile 保证多线程可见性） */
    public volatile String currentRequestId = null;

    /**
     * 许可证管理回调接口
     */
    public interface LicenseCallback {
        void onSuccess(LicenseResponse.Data licenseData);
        void onError(int errorCode, String errorMessage);
    }

    /**
     * 激活状态结果类
     */
    public static class ActivationStatus {
        public final boolean isActivated;
        public final String message;

        public ActivationStatus(boolean isActivated, String message) {
            this.isActivated = isActivated;
            this.message = message;
        }
    }

    /**
     * 获取SDKLicenseManager单例实例
     */
    public static synchronized SDKLicenseManager getInstance(Context context) {
        if (instance == null) {
            instance = new SDKLicenseManager(context);
        }
        return instance;
    }

    public SDKLicenseManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.storage = LicenseStorageManager.getInstance(context);
        // 初始化时只进行本地验证
        refreshActivationState();
    }

    /**
     * 激活SDK
     */
    public void activate(String baseUrl, String appKey, LicenseCallback callback) {
        LicenseResponse.Data cachedLicense = storage.loadLicense();
        // A cached license accepted by storage is returned synchronously on the calling thread
        // without taking lock, so activating and currentRequestId are not touched.
        if (storage.isCacheValid(baseUrl, appKey, cachedLicense)) {
            Log.d("SDKLicenseManager", "Using cached license, skipping HTTP request");
            if (callback != null) {
                callback.onSuccess(cachedLicense);
            }
            return;
        }

        // 生成请求ID（参数 + 当前时间戳）
        final String thisRequestId = baseUrl + "_" + appKey + "_" + System.currentTimeMillis();

        synchronized (lock) {
            // 检查是否正在激活
            if (activating) {
                Log.w("SDKLicenseManager", "Activation already in progress, rejecting duplicate request");
                if (callback != null) {
                    callback.onError(-1, "Activation already in progress");
                }
                return;
            }

            // 检查是否重复请求
            if (thisRequestId.equals(currentRequestId)) {
                Log.w("SDKLicenseManager", "Duplicate activation request detected, ignoring");
                if (callback != null) {
                    callback.onError(-1, "Duplicate request");
                }
                return;
            }

            // 标记正在激活
            activating = true;
            currentRequestId = thisRequestId;

            // 记录日志
            Log.d("SDKLicenseManager", "Starting activation with requestId: " + thisRequestId);
        }

        // 创建包装回调，用于验证请求ID和清理状态
        final LicenseNetworkManager.LicenseCallback wrapperCallback =
                new ActivationCallback(this, thisRequestId, baseUrl, appKey, callback);
        // Called after the lock is released; the request id lets ActivationCallback match the
        // reply to this call.
        LicenseNetworkManager.getInstance().activateLicense(baseUrl, appKey, thisRequestId, wrapperCallback);
    }

    /**
     * 刷新激活状态 - 使用 DeviceIdentifierGenerator 获取设备ID
     */
    public final void refreshActivationState() {
        LicenseResponse.Data data = storage.loadLicense();
        if (data != null) {
            String deviceId = DeviceIdentifierGenerator.getDeviceUniqueId(appContext);
            // activated is overwritten only when a license is stored; with none, it keeps its
            // current value.
            this.activated = LicenseNetworkManager.getInstance().validateLicense(data, deviceId);
        }
    }

    /**
     * 取消当前激活请求
     */
    public void cancelActivation() {
        synchronized (lock) {
            if (activating) {
                Log.d("SDKLicenseManager", "Canceling activation request: " + currentRequestId);
                // Clearing currentRequestId makes ActivationCallback drop any reply that still
                // arrives for the cancelled request, so the caller's callback is never called for
                // it.
                LicenseNetworkManager.getInstance().cancelCurrentRequest();
                activating = false;
                currentRequestId = null;
            }
        }
    }

    /**
     * 获取激活状态详细信息
     */
    public ActivationStatus getActivationStatus() {
        // Validates again on every call instead of reading activated, so the result can differ
        // from isActivated.
        LicenseResponse.Data data = storage.loadLicense();
        if (data == null) {
            return new ActivationStatus(false, "未找到许可证");
        }

        String deviceId = DeviceIdentifierGenerator.getDeviceUniqueId(appContext);
        boolean isValid = LicenseNetworkManager.getInstance().validateLicense(data, deviceId);

        return new ActivationStatus(isValid, isValid ? "许可证有效" : "许可证无效");
    }

    /**
     * 检查SDK是否已激活
     */
    public boolean isActivated() {
        return activated;
    }

    /**
     * 判断是否正在激活中
     */
    public boolean isActivating() {
        synchronized (lock) {
            return activating;
        }
    }

    /**
     * 存储权限检查
     */
    public boolean hasStoragePermission() {
        // Only the permission that matches the running API level is checked; from API 33 up, none
        // is checked and the answer is true.
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13+
            return true;
        } else if (Build.VERSION.SDK_INT >= 29) {
            // Android 10-12
            return appContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 9 及以下
            return appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
        }
    }
}
