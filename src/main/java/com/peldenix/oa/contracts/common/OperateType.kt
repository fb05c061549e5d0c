/*
 * Three operation kinds with integer codes 0, 1 and 2.
 */
package com.peldenix.oa.contracts.common

enum class OperateType(public val value: Int) {
    ADD(0),
    DELETE(1),
    SORT(2),
}
