/*
 * Receives GUI control session events: opening, each response, errors, and closing with a code and
 * reason.
 */
package com.pellanex.sdk.api;

import com.pellanex.sdk.resp.GuiControlResponse;

public interface IGuiControlCallback {
    void onOpen();

    void onResponse(GuiControlResponse response);

    void onError(int code, String message);

    void onClosed(int code, String reason);
}
