/*
 * Callback that receives a JSON string on success, or an optional code and message on failure.
 */
package com.daltenix.ctc.interfaces

interface IResultCallback {
    fun onSuccess(json: String)
    fun onFail(code: Int?, error: String)
}
