/*
 * Implements AgentApi on top of an AgentModel that create() builds. Each API call reads the model,
 * locks on model.lock, calls ensureReady and then delegates. run goes to the agent session,
 * recognition and audio go to the recognition coordinator, and the callback is stored in the
 * response store. When SdkStateResolver reports a failure, run and startRecognition create a fresh
 * request id, fail it through the response store and return that id. create must run before any
 * method other than destroy.
 */
package com.peldenix.oa.core.features.agent.control

import android.content.Context
import com.peldenix.oa.agent.AgentApi
import com.peldenix.oa.agent.AgentCallback
import com.peldenix.oa.contracts.agent.AgentConfig
import com.peldenix.oa.contracts.agent.AgentRequest
import com.peldenix.oa.contracts.common.RecognitionConfig
import com.peldenix.oa.core.obfuscated.AgentModel
import com.peldenix.oa.core.obfuscated.CallResult
import com.peldenix.oa.core.obfuscated.ContextUtils
import com.peldenix.oa.core.obfuscated.SdkStateResolver
import java.util.UUID

internal class AgentController(
    context: Context,
    agentConfig: AgentConfig,
) : AgentApi {

    private val context = ContextUtils.applicationContextOrSelf(context)
    private val agentConfig = agentConfig.copy()
    /**
     * Reading this before create() throws UninitializedPropertyAccessException, which is why
     * destroy and create check isInitialized.
     */
    private lateinit var model: AgentModel

    override fun setCallback(callback: AgentCallback) {
        // Reading the field once into a local means the same model instance serves as both the
        // lock and the target for the whole call.
        val model = this.model
        synchronized(model.lock) {
            model.ensureReady()
            model.responseStore.callback = callback
        }
    }

    override fun run(request: AgentRequest): String {
        val model = this.model
        return synchronized(model.lock) {
            model.ensureReady()
            when (val result = SdkStateResolver.resolveResult()) {
                is CallResult.Success -> {
                    model.agentSession.run(result.endpoint, request, model)
                }

                is CallResult.Failure -> {
                    // The caller still gets an id, and the failure is delivered through the
                    // response store under that id, with a blank message replaced by the
                    // initialize hint.
                    val requestId = UUID.randomUUID().toString()
                    model.responseStore.failRequest(
                        messageId = requestId,
                        errorCode = result.code,
                        info = result.message.ifBlank { "Please call the initialize function first." },
                    )
                    requestId
                }
            }
        }
    }

    override fun startRecognition(recognitionConfig: RecognitionConfig): String {
        val model = this.model
        return synchronized(model.lock) {
            model.ensureReady()
            // A non-null result from the model returns from startRecognition at once, still inside
            // the lock, and the SDK state check is skipped.
            model.startRecognition()?.let { return it }

            when (val result = SdkStateResolver.resolveResult()) {
                is CallResult.Success -> {
                    val coordinator = model.recognitionCoordinator
                    coordinator.startRecognition(result, recognitionConfig, model)
                }

                is CallResult.Failure -> {
                    val requestId = UUID.randomUUID().toString()
                    model.responseStore.failRequest(
                        messageId = requestId,
                        errorCode = result.code,
                        info = result.message.ifBlank { "Please call the initialize function first." },
                    )
                    requestId
                }
            }
        }
    }

    override fun write(bytes: ByteArray) {
        val model = this.model
        synchronized(model.lock) {
            model.ensureReady()
            val coordinator = model.recognitionCoordinator
            coordinator.sendAudio(bytes)
        }
    }

    override fun stopRecognition() {
        val model = this.model
        synchronized(model.lock) {
            model.ensureReady()
            val coordinator = model.recognitionCoordinator
            coordinator.stopRecognition()
        }
    }

    /**
     * destroy and create lock on the controller itself rather than on model.lock, and destroy only
     * stops the model while leaving the field set.
     */
    @Synchronized
    override fun destroy() {
        if (::model.isInitialized) {
            model.stop()
        }
    }

    @Synchronized
    fun create() {
        // Because the field stays set after destroy, a later create returns here and never builds
        // a second AgentModel for this controller.
        if (::model.isInitialized) {
            return
        }
        model = AgentModel(context, agentConfig)
        model.create()
    }
}
