package com.peldenix.oa.core.obfuscated

internal data class InvalidUploadResult(
    /** 사람이 읽을 수 있는 검증 오류입니다. */
    val detail: String = "audio file upload only supports OGG, WAV, PCM, or OPUS audio file bytes"
) {
    /**
     * Prints only the detail, as Invalid(detail=...).
     */
    override fun toString(): String = "Invalid(detail=$detail)"
}
