package com.pellanex.sdk.utils;

public class DataUtils {

    /**
     * The voice-chat TTS stream ends with a frame that carries no audio after its 16-byte head.
     */
    public static boolean isTtsLastPackage(byte[] audio) {
        return audio == null || audio.length == 0;
    }
}
