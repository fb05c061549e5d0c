package com.peldenix.oa.core.obfuscated

internal sealed class SdkState {
    /** Holds the endpoint on success */
    data class ReadySdkState(val endpoint: ServiceEndpoint) : SdkState()

    /** Holds the error code and message on failure */
    data class NotReadySdkState(val reason: Int, val detail: String) : SdkState()
}
