/*
 * Reports a conversion by request id: the output path on success, or an error code and message.
 */
package com.pellanex.sdk.core.image;

public interface ImageConvertCallback {
    void onSuccess(String requestId, String outPath);

    void onFailure(String requestId, int errorCode, String errorMsg);
}
