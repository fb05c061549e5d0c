/*
 * Receives the network result of one activation started by SDKLicenseManager.activate and applies
 * it to that manager's shared state only if it still belongs to the current request. Under
 * manager.lock it compares requestId with manager.currentRequestId. A mismatch means the request
 * was cancelled or replaced, so the result is dropped and the downstream callback is never called.
 * On a match it updates the manager and clears the in-progress markers, then releases the lock
 * before notifying downstream, so that callback runs without holding the lock.
 */
package com.obmetor.rsvad.verify;

import android.util.Log;

/**
 * 包装回调类 - 校验请求ID并清理激活状态
 */
public final class ActivationCallback implements LicenseNetworkManager.LicenseCallback {
    public final SDKLicenseManager manager;
    public final String requestId;
    public final String licenseKey;
    public final String appKey;
    /**
     * May be null; both result methods then only update the manager.
     */
    public final SDKLicenseManager.LicenseCallback downstreamCallback;

    public ActivationCallback(SDKLicenseManager manager, String requestId, String licenseKey,
                       String appKey, SDKLicenseManager.LicenseCallback downstreamCallback) {
        this.manager = manager;
        this.requestId = requestId;
        this.licenseKey = licenseKey;
        this.appKey = appKey;
        this.downstreamCallback = downstreamCallback;
    }

    @Override
    public final void onSuccess(LicenseResponse.Data data) {
        synchronized (manager.lock) {
            if (!requestId.equals(manager.currentRequestId)) {
                Log.w("SDKLicenseManager", "Request ID mismatch, ignoring stale response");
                return;
            }
            manager.storage.saveLicense(data.toJsonString());
            manager.activated = true;
            manager.storage.recordSuccessfulRequest(licenseKey, appKey);
            manager.activating = false;
            manager.currentRequestId = null;
            Log.d("SDKLicenseManager", "Activation successful for requestId: " + requestId);
        }
        if (downstreamCallback != null) {
            downstreamCallback.onSuccess(data);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        synchronized (manager.lock) {
            if (!requestId.equals(manager.currentRequestId)) {
                Log.w("SDKLicenseManager", "Request ID mismatch, ignoring stale error");
                return;
            }
            // On error only the in-progress markers are cleared; activated and the stored license
            // keep their previous values.
            manager.activating = false;
            manager.currentRequestId = null;
            Log.e("SDKLicenseManager", "Activation failed for requestId: " + requestId + ", error: " + errorMessage);
        }
        if (downstreamCallback != null) {
            downstreamCallback.onError(errorCode, errorMessage);
        }
    }
}
