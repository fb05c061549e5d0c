package com.peldenix.oa.core.obfuscated

internal sealed class SdkState {
    /** Holds the endpoint on success */
    data class Success(val endpoint: ServiceEndpoint) : SdkState()

    /** Holds the error code and message on failure */
    data class Failure(val code: Int, val message: String) : SdkState()
}
