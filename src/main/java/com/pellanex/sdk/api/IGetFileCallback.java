package com.pellanex.sdk.api;

import com.pellanex.sdk.resp.DeviceAudioFile;

import java.util.ArrayList;

/**
 * 耳机录音文件回调
 */
public interface IGetFileCallback {
    /**
     * Values passed as type to onFileSend, for left and right audio.
     */
    int TYPE_AUDIO_LEFT = 1;
    int TYPE_AUDIO_RIGHT = 2;

    /**
     * Called when device audio files are successfully received.
     *
     * @param type  Audio type identifier.
     * @param files List of audio file information from the device.
     */
    void onFileSend(int type, ArrayList<DeviceAudioFile> files);

    /**
     * Only a code is given here, with no message.
     */
    void onError(int code);
}
