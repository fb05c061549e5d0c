/*
 * Two depot kinds, each mapped to an integer code, 0 or 1.
 */
package com.peldenix.oa.contracts.common

enum class DepotType(public val value: Int) {
    DEPOT(0),
    HOME(1),
}
