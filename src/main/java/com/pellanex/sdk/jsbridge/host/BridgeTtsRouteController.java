/*
 * Single-method host contract that receives the TTS route as a string.
 */
package com.pellanex.sdk.jsbridge.host;

import androidx.annotation.NonNull;

public interface BridgeTtsRouteController {
    /**
     * 设置TTS播放路由
     */
    void setTtsRoute(@NonNull String route);
}
