/*
 * Contract for a controller taking T requests and a K callback.
 */
package com.peldenix.oa

interface IController<T, K> {
    fun run(request: T): String
    fun setCallback(callback: K)
    fun destroy()
}
