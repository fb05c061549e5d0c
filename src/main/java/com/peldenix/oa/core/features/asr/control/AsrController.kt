/*
 * Wraps one AsrSession behind the IAsr interface. create() builds and initializes that session
 * once. setCallback and write take the session's lock and refuse work once it is destroyed.
 * Starting and stopping recognition pass straight through to the session. create() must run before
 * any other call, because model is lateinit and reading it earlier throws.
 */
package com.peldenix.oa.core.features.asr.control

import android.content.Context
import com.peldenix.oa.asr.AsrCallback
import com.peldenix.oa.asr.IAsr
import com.peldenix.oa.contracts.asr.AsrConfig
import com.peldenix.oa.core.obfuscated.AsrSession
import com.peldenix.oa.core.obfuscated.ContextUtils
import com.peldenix.oa.core.obfuscated.AsrSessionManager

class AsrController(context: Context, asrConfig: AsrConfig) : IAsr<AsrConfig, AsrCallback> {
    private val context: Context = ContextUtils.applicationContextOrSelf(context)
    /**
     * The controller works on its own copy, so later changes to the caller's config object are not
     * seen here.
     */
    private val asrConfig: AsrConfig = asrConfig.copy()
    /**
     * Assigned only in create(), and never cleared afterwards.
     */
    private lateinit var model: AsrSession

    override fun setCallback(callback: AsrCallback) {
        val session = model
        // destroyed is checked and the callback is stored under the session's lock, so the two
        // happen together; a destroyed session makes check throw IllegalStateException.
        synchronized(session.lock) {
            check(!session.destroyed) { "ASR has been destroyed" }
            session.callback = callback
        }
    }

    override fun write(bytes: ByteArray) {
        val session = model
        synchronized(session.lock) {
            check(!session.destroyed) { "ASR has been destroyed" }
            // Only a finished recognition step is forwarded; the other outcomes need no action.
            when (val result = session.recognitionCoordinator.sendAudioBytes(bytes)) {
                is AsrSessionManager.AudioResult.Failed ->
                    session.dispatchError(result.messageId, result.code, result.message)
                AsrSessionManager.AudioResult.Accepted -> Unit
                AsrSessionManager.AudioResult.Ignored -> Unit
            }
        }
    }

    @Synchronized
    fun create() {
        // A repeated call returns here, so initModel runs at most once per controller;
        // @Synchronized stops two concurrent calls from both building a session.
        if (::model.isInitialized) {
            return
        }
        model = AsrSession(context, asrConfig)
        model.initModel()
    }

    @Synchronized
    override fun destroy() {
        // Calling destroy before create does nothing.
        if (::model.isInitialized) {
            model.destroy()
        }
    }

    override fun startRecognition(): String {
        return model.startRecognition()
    }

    override fun stopRecognition() {
        model.stopRecognition()
    }
}
