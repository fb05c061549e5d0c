package com.pellanex.sdk.core.asr;

import android.text.TextUtils;

public class AsrConfig {
    public boolean enableSpeakerSeparate = false;
    public boolean llmTranslate = false;
    public int ttsSampleRate = 16000;
    public float ttsSpeed = 1.0f;

    /**
     * A text goes to the device when it is definite, or when it is not empty and differs from
     * the text sent last.
     */
    public boolean shouldDispatch(Boolean isDefinite, String currentText, String lastDispatchedText) {
        if (isDefinite != null && isDefinite) {
            return true;
        }
        return !TextUtils.isEmpty(currentText) && !currentText.equals(lastDispatchedText);
    }
}
