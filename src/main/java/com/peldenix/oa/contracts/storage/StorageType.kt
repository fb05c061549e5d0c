/*
 * Storage backend kinds, each carrying an integer code in value.
 */
package com.peldenix.oa.contracts.storage

enum class StorageType(val value: Int) {
    ALI(0),
    AWS(1)
}
