package com.android.mltcode.paycertification.call;

/**
 * Stands in for the watch pay-certification SDK's result callback.
 */
public interface VerificationListener {
    void onSuccess();

    void onError(int code);

    void onUnknown(int code);
}
