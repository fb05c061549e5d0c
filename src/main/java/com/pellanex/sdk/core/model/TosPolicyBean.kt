package com.pellanex.sdk.core.model

/**
 * Upload policy of the object storage for a file task.
 */
data class TosPolicyBean(
    val host: String = "",
    val path: String = "",
    val policy: String = "",
    val algorithm: String = "",
    val credential: String = "",
    val date: String = "",
    val signature: String = "",
)
