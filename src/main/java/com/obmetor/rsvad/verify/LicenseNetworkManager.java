/*
 * Keeps a single shared slot for license activation. Starting an activation cancels any pending
 * request, and callbacks from a request that no longer holds the slot are dropped. A successful
 * network response is checked for expiry, handed to the listener and saved. A failed one falls
 * back to the saved license if that has not expired and then retries in the background, except
 * when the error is 4003. Expiry is judged by comparing the parsed expiry date with the device
 * clock.
 */
package com.obmetor.rsvad.verify;

import android.os.Build;

import com.obmetor.rsvad.L;
import com.obmetor.rsvad.RSVad;
import com.obmetor.rsvad.VadImpl;

/**
 * 许可证网络管理类
 * 负责处理现代网络请求逻辑
 */
public class LicenseNetworkManager {

    // Volatile field for double-checked locking in getInstance()
    // Must be volatile to ensure visibility across threads
    public static volatile LicenseNetworkManager instance;

    // 现代网络请求实例（volatile 以确保多线程可见性）
    public volatile ModernLicenseRequest activeRequest;
    /**
     * Guards replacing and clearing activeRequest. The network call itself runs outside this lock.
     */
    public final Object lock = new Object();

    /**
     * 单例获取 - 使用双重检查锁定
     * volatile 关键字确保 instance 字段的多线程可见性
     * 防止重排序，确保第一个线程创建对象后其他线程能看到完成的初始化
     */
    public static LicenseNetworkManager getInstance() {
        if (instance == null) {
            synchronized (LicenseNetworkManager.class) {
                if (instance == null) {
                    instance = new LicenseNetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 激活许可证
     */
    public void activateLicense(String accessCode, String machineId, String machineCode, LicenseCallback listener) {
        // 使用 synchronized 确保 activeRequest 的线程安全
        synchronized (lock) {
            // 如果有活动的请求，取消之前的请求
            if (activeRequest != null) {
                // Cancelling before replacing leaves at most one request in the slot, and the
                // older request's callbacks then fail the identity check below.
                L.w("Canceling previous request before starting new one");
                activeRequest.cancel();
            }

            // 创建新的请求实例
            activeRequest = new ModernLicenseRequest(RSVad.mContext);
        }

        // Held in a local so that both callbacks compare against the request they belong to, even
        // after activeRequest has been replaced.
        ModernLicenseRequest request = activeRequest;

        // 使用现代网络请求器
        request.requestLicense(accessCode, machineId, Build.MODEL, VadImpl.modelName, machineCode,
                new ModernLicenseRequest.LicenseCallback() {
                    @Override
                    public void onSuccess(LicenseResponse.Data data) {
                        synchronized (lock) {
                            // Only the current request clears the slot and reaches the listener. A
                            // late answer from a replaced or cancelled request stops here.
                            if (request != activeRequest) {
                                L.w("Received response from cancelled request, ignoring");
                                return;
                            }
                            activeRequest = null;
                        }

                        L.d("License request successful: lic_name=" + data.getLicName()
                                + ", expired_date=" + data.getExpiredDate());
                        // When listener is null the response is neither validated nor saved.
                        if (listener != null) {
                            // 验证返回的许可证
                            if (LicenseNetworkManager.this.validateLicense(data, "")) {
                                listener.onSuccess(data);
                                // 保存许可证到本地
                                LicenseStorageManager.getInstance().saveLicense(data.toJsonString());
                            } else {
                                listener.onError(4004, "ERROR_INVALID_LICENSE");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        synchronized (lock) {
                            if (request != activeRequest) {
                                L.w("Received error from cancelled request, ignoring");
                                return;
                            }
                            activeRequest = null;
                        }

                        L.e("License request failed: code=" + errorCode + ", message=" + errorMessage);

                        // 如果是无效的访问码，直接返回错误
                        if (errorCode == 4003) {
                            if (listener != null) {
                                listener.onError(errorCode, "ERROR_INVALID_KEY");
                            }
                            return;
                        }

                        // 检查是否有有效的本地许可证
                        LicenseStorageManager storageManager = LicenseStorageManager.getInstance();
                        LicenseResponse.Data cachedLicense = storageManager.loadLicense();

                        // A cached license that is missing, has an unreadable date or has expired
                        // fails here, and the listener gets 4004.
                        if (LicenseNetworkManager.this.validateLicense(cachedLicense, "")) {
                            L.d("Network request failed but local license is valid, using local license");
                            if (listener != null) {
                                listener.onSuccess(cachedLicense);
                            }

                            // 启动后台任务尝试刷新许可证
                            startBackgroundLicenseRetry(accessCode, machineId, machineCode);
                        } else {
                            L.e("Network request failed and no valid local license");
                            if (listener != null) {
                                listener.onError(4004, "Network request failed and no valid local license");
                            }
                        }
                    }
                });
    }

    /**
     * 取消当前请求
     */
    public void cancelCurrentRequest() {
        synchronized (lock) {
            // Clearing the slot after cancel makes any later callback from that request fail the
            // identity check, so its listener is never called.
            if (activeRequest != null) {
                L.d("Canceling current license request");
                activeRequest.cancel();
                activeRequest = null;
            }
        }
    }

    /**
     * 启动后台许可证重试
     */
    private void startBackgroundLicenseRetry(String accessCode, String machineId, String machineCode) {
        L.d("Starting background retry for license request");

        // This request object is never stored in activeRequest, so a new activation does not
        // cancel it and the stale-response check does not apply to it.
        new ModernLicenseRequest(RSVad.mContext).requestLicenseInBackground(accessCode, machineId, Build.MODEL, VadImpl.modelName, machineCode,
                new ModernLicenseRequest.LicenseCallback() {
                    @Override
                    public void onSuccess(LicenseResponse.Data data) {
                        L.d("Background license refresh successful");
                        if (LicenseNetworkManager.this.validateLicense(data, "")) {
                            LicenseStorageManager.getInstance().saveLicense(data.toJsonString());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        L.d("Background license refresh failed: " + errorMessage);
                    }
                });
    }

    /**
     * 验证许可证有效性（检查是否已过期）
     *
     * @param licenseData 许可证数据
     * @return 验证结果
     */
    public boolean validateLicense(LicenseResponse.Data licenseData, String localHex) {
        if (licenseData == null) {
            return false;
        }
        long expiredTime;
        long currentTime;
        try {
            // parseDate returns null for a malformed or empty date, so getTime throws here and the
            // catch turns that into false.
            expiredTime = licenseData.parseDate(licenseData.getExpiredDate()).getTime();
            currentTime = System.currentTimeMillis();
        } catch (Exception e) {
            L.e("License validation failed", e);
            return false;
        }
        // The expiry string is read in the device's default time zone, and a license still counts
        // as valid at its exact expiry millisecond.
        return currentTime <= expiredTime;
    }

    /**
     * Network callback interface
     */
    public interface LicenseCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess(LicenseResponse.Data licenseData);
    }
}
