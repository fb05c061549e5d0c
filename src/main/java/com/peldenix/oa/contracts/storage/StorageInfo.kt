/*
 * Connection settings for one storage backend, whose kind is given by StorageType.
 */
package com.peldenix.oa.contracts.storage

data class StorageInfo(
    val type: StorageType,
    val endpoint: String,
    val key: String,
    val secret: String,
    val bucket: String,
    val cdn: String
) {
    override fun toString(): String {
        // Key and secret are replaced by a fixed marker in the text form.
        return "StorageInfo(type=${type}, endpoint=${endpoint}, bucket=${bucket}, cdn=${cdn}, auth=<redacted>)"
    }
}
