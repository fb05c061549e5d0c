/*
 * Handles the result of a silent background license retry. A response accepted by
 * networkManager.validateLicense is saved to LicenseStorageManager together with the request key
 * and detail. A rejected response or an error is only logged and changes no stored state.
 */
package com.obmetor.rsvad.verify;

import com.obmetor.rsvad.L;

/**
 * 后台静默重试的回调 — 校验通过后静默保存新数据
 */
public final class BackgroundRetryCallback implements ModernLicenseRequest.LicenseCallback {

    public final LicenseNetworkManager networkManager;
    public final String requestKey;
    public final String requestDetail;

    public BackgroundRetryCallback(LicenseNetworkManager manager, String key, String detail) {
        this.networkManager = manager;
        this.requestKey = key;
        this.requestDetail = detail;
    }

    @Override
    public final void onSuccess(LicenseResponse.Data licenseData) {
        if (networkManager.validateLicense(licenseData, "")) {
            LicenseStorageManager.getInstance().saveLicense(licenseData.toJsonString());
            LicenseStorageManager.getInstance().recordSuccessfulRequest(requestKey, requestDetail);
            L.d("Background retry successful, local license updated");
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        L.e("Background retry also failed: " + errorMessage);
    }
}
