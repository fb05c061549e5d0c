/*
 * Gates Android logging and debug features on a process-wide DebugMode. Both flags are volatile,
 * so setters on one thread are seen by readers on others. With a null mode, every is-check returns
 * false.
 */
package com.peldenix.oa.core.persistence.logging

import android.util.Log
import com.peldenix.oa.contracts.common.DebugMode

internal object AFLogger {
    @Volatile
    private var debugMode: DebugMode? = null

    @Volatile
    private var audioProcessTimingEnabled: Boolean = false

    fun d(
        tag: String = "OA",
        msg: String,
    ) {
        // Debug messages are written at Log.i level, not Log.d.
        if (isPrintEnabled()) {
            Log.i(tag, msg)
        }
    }

    /**
     * The provider is called only when printing is enabled, so expensive messages are never built
     * otherwise.
     */
    fun d(
        tag: String = "OA",
        msgProvider: () -> String,
    ) {
        if (isPrintEnabled()) {
            Log.i(tag, msgProvider())
        }
    }

    fun e(
        tag: String = "OA",
        msg: String = "",
    ) {
        if (isPrintEnabled()) {
            Log.e(tag, msg)
        }
    }

    fun e(
        tag: String = "OA",
        msg: String = "",
        e: Throwable,
    ) {
        if (isPrintEnabled()) {
            Log.e(tag, msg, e)
        }
    }

    fun isAudioProcessTimingEnabled(): Boolean = audioProcessTimingEnabled

    fun isBase64Enabled(): Boolean = debugMode == DebugMode.ALL

    /**
     * File output is on for ALL or SIMPLE, while printing is on for ALL or PRINT. Base64 output is
     * on only for ALL.
     */
    fun isFileEnabled(): Boolean = debugMode == DebugMode.ALL || debugMode == DebugMode.SIMPLE

    fun isPrintEnabled(): Boolean = debugMode == DebugMode.ALL || debugMode == DebugMode.PRINT

    fun setAudioProcessTimingEnabled(enabled: Boolean) {
        audioProcessTimingEnabled = enabled
    }

    fun setDebugMode(mode: DebugMode?) {
        debugMode = mode
    }
}
