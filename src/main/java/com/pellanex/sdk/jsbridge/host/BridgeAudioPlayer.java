/*
 * Host contract to play audio from a URL at a string volume and to stop it, reporting outcomes via
 * onSuccess or onError with a code.
 */
package com.pellanex.sdk.jsbridge.host;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BridgeAudioPlayer {
    /**
     * 播放音频
     * @param callback 播放结果回调
     */
    void play(@NonNull String audioUrl, @NonNull String volume, @NonNull Callback callback);

    /**
     * 停止当前播放
     * @param callback 停止结果回调
     */
    void stop(@Nullable Callback callback);

    interface Callback {
        void onSuccess();
        void onError(int code, @NonNull String message);
    }
}
