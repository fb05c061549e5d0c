package com.pellanex.sdk.api;

import com.pellanex.sdk.req.AsrSse;

/**
 * Results of a text request streamed over SSE (translate, summary, travel info).
 */
public interface ISplitRequestCallback {
    void onResult(AsrSse asrSse);

    void onError(int code, String msg);

    void onError(String msg);

    void onClose();
}
