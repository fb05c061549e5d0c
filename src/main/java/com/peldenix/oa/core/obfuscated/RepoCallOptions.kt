/*
 * Holds optional language and agent code; authorization is assigned later and is excluded from
 * equals, hashCode and copy.
 */
package com.peldenix.oa.core.obfuscated

internal data class RepoCallOptions(
    val language: String? = null,
    val agentCode: String? = null
) {
    var authorization: SessionInfo? = null
}
