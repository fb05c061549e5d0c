/*
 * Wraps a "w*h" resolution string. Because the constructor is private, values come only from the
 * presets or from of(). Equality and hashing use just that string.
 */
package com.peldenix.oa.contracts.common

/**
 * 图片分辨率（宽高范围 256~768）
 */
class Ratio private constructor(val value: String) {
    override fun equals(other: Any?): Boolean = other is Ratio && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = value

    companion object {
        val R320 = Ratio("320*320")
        val R512 = Ratio("512*512")
        val R768 = Ratio("768*768")

        fun of(w: Int, h: Int): Ratio {
            // Both sides must lie in 256..768 inclusive. For example, of(512, 300) gives
            // "512*300", while of(200, 512) throws IllegalArgumentException.
            require(w in 256..768 && h in 256..768) { "ratio out of range" }
            return Ratio("${w}*$h")
        }
    }
}
