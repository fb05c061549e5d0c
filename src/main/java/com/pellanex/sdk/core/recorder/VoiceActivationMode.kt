package com.pellanex.sdk.core.recorder

/**
 * How a phone recording starts and ends: by the VAD's speech start/end events, or only by the
 * caller's button.
 */
enum class VoiceActivationMode {
    TYPE_VAD_ACTIVATED_START_END,
    TYPE_MANUAL_BUTTON_ONLY
}
