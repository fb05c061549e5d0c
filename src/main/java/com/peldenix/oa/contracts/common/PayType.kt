/*
 * Two payment kinds with integer codes 0 and 1.
 */
package com.peldenix.oa.contracts.common

enum class PayType(public val value: Int) {
    NUM(0),
    TIME(1),
}
