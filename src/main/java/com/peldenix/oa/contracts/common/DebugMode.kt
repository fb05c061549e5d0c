/*
 * Three debug modes that carry no integer codes, only their declaration order.
 */
package com.peldenix.oa.contracts.common

enum class DebugMode {
    ALL,
    SIMPLE,
    PRINT,
    ;
}
