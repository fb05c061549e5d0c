/*
 * Turns a storage config response into StorageInfo entries, validating each one and failing on the
 * first bad entry. It also builds a one-line summary that leaves out keys and secrets.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.storage.StorageInfo
import com.peldenix.oa.contracts.storage.StorageType
import thirdConfig.ThirdConfigOuterClass

internal fun ThirdConfigOuterClass.GetOssConfigRes.toStorageInfos(): ArrayList<StorageInfo> {
    // An empty list throws IllegalArgumentException rather than returning an empty result.
    require(dataCount > 0) { "storage configuration list is empty" }
    // Output keeps the input order, with capacity preallocated.
    return dataList.mapIndexedTo(ArrayList(dataList.size)) { index, data ->
        val type = when (data.type) {
            ThirdConfigOuterClass.OssType.ALI -> StorageType.ALI
            ThirdConfigOuterClass.OssType.AWS -> StorageType.AWS
            else -> null
        } ?: throw IllegalArgumentException(
            "storage configuration[$index] has unsupported type=${data.typeValue}"
        )
        // cdn is not validated and may be blank.
        require(data.endpoint.isNotBlank()) { "storage configuration[$index].endpoint is blank" }
        require(data.key.isNotBlank()) { "storage configuration[$index].key is blank" }
        require(data.secret.isNotBlank()) { "storage configuration[$index].secret is blank" }
        require(data.bucket.isNotBlank()) { "storage configuration[$index].bucket is blank" }
        StorageInfo(
            type = type,
            endpoint = data.endpoint,
            key = data.key,
            secret = data.secret,
            bucket = data.bucket,
            cdn = data.cdn
        )
    }
}

internal fun  List<StorageInfo>.summarize(): String {
    // For example, two ALI entries sharing one endpoint, where only one has a cdn, give count=2,
    // types=[ALI], one endpoint and cdnConfiguredCount=1.
    val types = map { it.type }.distinct()
    val endpoints = map { it.endpoint }.filter { it.isNotBlank() }.distinct()
    val cdnCount = count { it.cdn.isNotBlank() }
    return "count=$size, types=$types, endpoints=$endpoints, cdnConfiguredCount=$cdnCount"
}
