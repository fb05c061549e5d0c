/*
 * Holds the single upload input format, which toString prints under the PassThrough label.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.common.InputFormat

internal data class PassThroughConfig(
    val uploadFormat: InputFormat,
) {
    override fun toString(): String {
        return "PassThrough(uploadFormat=$uploadFormat)"
    }
}
