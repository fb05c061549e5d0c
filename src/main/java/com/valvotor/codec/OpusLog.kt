/*
 * Writes debug and error messages under a tag to Android's Log.
 */
package com.valvotor.codec

import android.util.Log

object OpusLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
