/*
 * Fetches agent catalog pages, single agent details and depot pages from a remote service over
 * unary gRPC, and sends agent operations, reporting every outcome through caller-supplied success
 * and failure callbacks. Each public method first resolves the SDK runtime with requireRuntime. It
 * then builds a protobuf request from the runtime's authorization and its own arguments, and
 * issues the request on a new UnaryGrpcCaller aimed at the runtime's endpoint. The call's result
 * passes through deliverIfCurrent, which runs the handler only when the runtime's config gets an
 * entry that admits it, and otherwise reports code 1204. On success, responses are logged and
 * converted to AgentInfo by mapAgentsOrReport; call errors pass their code and message straight to
 * onFailure.
 */
package com.peldenix.oa.core.features.agent.catalog

import agentConfig.AgentConfigOuterClass
import android.util.Log
import com.peldenix.oa.contracts.agent.AgentInfo
import com.peldenix.oa.contracts.agent.AgentType
import com.peldenix.oa.contracts.common.DepotType
import com.peldenix.oa.contracts.common.InputType
import com.peldenix.oa.contracts.common.OperateType
import com.peldenix.oa.contracts.common.PayType
import com.peldenix.oa.core.obfuscated.AgentConfigFutureStubCreator
import com.peldenix.oa.core.obfuscated.AgentConfigFutureStubFactory
import com.peldenix.oa.core.obfuscated.AgentConfigFutureStubProvider
import com.peldenix.oa.core.obfuscated.AgentConfigStubFactory
import com.peldenix.oa.core.obfuscated.AgentDepotCall
import com.peldenix.oa.core.obfuscated.AgentDetailedCall
import com.peldenix.oa.core.obfuscated.AgentOperateCall
import com.peldenix.oa.core.obfuscated.AlwaysTrueSupplier
import com.peldenix.oa.core.obfuscated.CallResult
import com.peldenix.oa.core.obfuscated.ExecutorPools
import com.peldenix.oa.core.obfuscated.GetAllAgentCall
import com.peldenix.oa.core.obfuscated.RepoCallOptions
import com.peldenix.oa.core.obfuscated.RuntimeConfigStore
import com.peldenix.oa.core.obfuscated.SdkStateResolver
import com.peldenix.oa.core.obfuscated.rejectUnsupported
import com.peldenix.oa.core.obfuscated.UnaryGrpcCaller
import com.peldenix.oa.core.persistence.logging.AFLogger

/**
 * Holds no mutable state besides the TAG constant, so concurrent calls share nothing here; each
 * call builds its own caller, request and options.
 */
object AgentHelper {

    /**
     * Requests one page of the full catalog. pageNum and pageSize go to the server unchanged, and
     * onSuccess receives the total and pageNum from the response rather than the values that were
     * requested.
     */
    fun load(
        language: String,
        pageNum: Int,
        pageSize: Int,
        onSuccess: (total: Int, pageNum: Int, agents: List<AgentInfo>) -> Unit,
        onFailure: (errorCode: Int, message: String) -> Unit,
    ) {
        // When the runtime cannot be resolved, requireRuntime has already called onFailure, so
        // returning here avoids a second report and any network call.
        val runtime = requireRuntime(onFailure) ?: return
        val authorization = runtime.config.authorization
        val endpoint = runtime.endpoint
        // A fresh caller is built for every request from the endpoint's domain and port.
        val caller = UnaryGrpcCaller(endpoint.domain, endpoint.port, true, ExecutorPools.DEFAULT)

        val req = AgentConfigOuterClass.GetAllAgentReq.newBuilder()
            .setChannelId(authorization.channelId)
            .setLanguage(language)
            .setPageSize(pageSize)
            .setPageNum(pageNum)
            .build()

        // The options carry the language as well as the authorization.
        val options = RepoCallOptions(language)
        options.authorization = authorization
        caller.callUnary(
            AgentConfigFutureStubFactory,
            GetAllAgentCall(req),
            { result ->
                deliverIfCurrent(runtime, onFailure) {
                    // Success logs the raw agents before mapping, so agents that later fail
                    // conversion still show up in the log; failure converts the error to an
                    // AFException and forwards its code and message.
                    result.fold(
                        onSuccess = { response ->
                            logAgents("load", response.agentsList)
                            mapAgentsOrReport("load", response.agentsList, onFailure)?.let { agents ->
                                onSuccess(response.total, response.pageNum, agents)
                            }
                        },
                        onFailure = { error -> mapCallFailure(AFException.from(error), onFailure) },
                    )
                }
            },
            options,
        )
    }

    /**
     * Unlike load, this request also sends the deviceId.
     */
    fun loadAgentDetail(
        language: String,
        agentCode: String,
        onSuccess: (AgentInfo) -> Unit,
        onFailure: (errorCode: Int, message: String) -> Unit,
    ) {
        val runtime = requireRuntime(onFailure) ?: return
        val authorization = runtime.config.authorization
        val endpoint = runtime.endpoint
        val caller = UnaryGrpcCaller(endpoint.domain, endpoint.port, true, ExecutorPools.DEFAULT)

        val req = AgentConfigOuterClass.AgentDetailedReq.newBuilder()
            .setChannelId(authorization.channelId)
            .setDeviceId(authorization.deviceId)
            .setAgentCode(agentCode)
            .setLanguage(language)
            .build()

        val options = RepoCallOptions(language)
        options.authorization = authorization
        caller.callUnary(
            AgentConfigFutureStubCreator,
            AgentDetailedCall(req),
            { result ->
                deliverIfCurrent(runtime, onFailure) {
                    // The single agent is wrapped in a one-element list so it shares the list
                    // mapper; when mapping succeeds the result also has one element, so first()
                    // cannot find the list empty.
                    result.fold(
                        onSuccess = { response ->
                            logAgents("detail", listOf(response.agent))
                            mapAgentsOrReport("detail", listOf(response.agent), onFailure)?.let { agents ->
                                onSuccess(agents.first())
                            }
                        },
                        onFailure = { error -> mapCallFailure(AFException.from(error), onFailure) },
                    )
                }
            },
            options,
        )
    }

    /**
     * Same flow as load, plus the depot type and reset flag; the response total and pageNum are
     * passed to onSuccess.
     */
    fun loadDepotAgents(
        language: String,
        pageNum: Int,
        pageSize: Int,
        depotType: DepotType,
        depotReset: Boolean,
        onSuccess: (total: Int, pageNum: Int, agents: List<AgentInfo>) -> Unit,
        onFailure: (errorCode: Int, message: String) -> Unit,
    ) {
        val runtime = requireRuntime(onFailure) ?: return
        val authorization = runtime.config.authorization
        val endpoint = runtime.endpoint
        val caller = UnaryGrpcCaller(endpoint.domain, endpoint.port, true, ExecutorPools.DEFAULT)

        // depotType is sent by its numeric value through forNumber, so depotType.value must be a
        // number the proto DepotType enum defines, or forNumber yields null.
        val req = AgentConfigOuterClass.GetAgentDepotReq.newBuilder()
            .setChannelId(authorization.channelId)
            .setDeviceId(authorization.deviceId)
            .setLanguage(language)
            .setPageSize(pageSize)
            .setPageNum(pageNum)
            .setDepotType(AgentConfigOuterClass.DepotType.forNumber(depotType.value))
            .setDepotReset(depotReset)
            .build()

        val options = RepoCallOptions(language)
        options.authorization = authorization
        caller.callUnary(
            AgentConfigFutureStubProvider,
            AgentDepotCall(req),
            { result ->
                deliverIfCurrent(runtime, onFailure) {
                    result.fold(
                        onSuccess = { response ->
                            logAgents("depot", response.agentsList)
                            mapAgentsOrReport("depot", response.agentsList, onFailure)?.let { agents ->
                                onSuccess(response.total, response.pageNum, agents)
                            }
                        },
                        onFailure = { error -> mapCallFailure(AFException.from(error), onFailure) },
                    )
                }
            },
            options,
        )
    }

    /**
     * Sends operateType for every code in agentCodes in one request; the server's reply body is
     * never read.
     */
    fun operateAgent(
        operateType: OperateType,
        agentCodes: List<String>,
        onSuccess: (Boolean) -> Unit,
        onFailure: (errorCode: Int, message: String) -> Unit,
    ) {
        val runtime = requireRuntime(onFailure) ?: return
        val authorization = runtime.config.authorization
        val endpoint = runtime.endpoint
        val caller = UnaryGrpcCaller(endpoint.domain, endpoint.port, true, ExecutorPools.DEFAULT)

        val req = AgentConfigOuterClass.AgentOperateReq.newBuilder()
            .setChannelId(authorization.channelId)
            .setDeviceId(authorization.deviceId)
            .addAllAgentCodeList(agentCodes)
            .setOperateType(AgentConfigOuterClass.OperateType.forNumber(operateType.value))
            .build()

        // Built without a language, unlike the three read calls, because this request has no
        // language field.
        val options = RepoCallOptions()
        options.authorization = authorization
        caller.callUnary(
            AgentConfigStubFactory,
            AgentOperateCall(req),
            { result ->
                deliverIfCurrent(runtime, onFailure) {
                    // Any successful result reports true; a failure never reports false and goes
                    // to onFailure instead.
                    result.fold(
                        onSuccess = { onSuccess(true) },
                        onFailure = { error -> mapCallFailure(AFException.from(error), onFailure) },
                    )
                }
            },
            options,
        )
    }

    /**
     * Runs [block] only while the runtime that issued the request is still admitted;
     * otherwise reports the request as cancelled.
     */
    private fun deliverIfCurrent(
        runtime: CallResult.Success,
        onFailure: (errorCode: Int, message: String) -> Unit,
        block: () -> Unit,
    ) {
        // The empty lambda gives the entry no extra callback; a null entry means the runtime was
        // not admitted.
        val admission = RuntimeConfigStore.createEntry(runtime.config) {}
        // Returns early only when an entry exists and admit returns true. A null entry or a false
        // result both fall through to report 1204.
        if (admission != null && admission.admit({ block() }, AlwaysTrueSupplier)) return
        onFailure(1204, "Request cancelled")
    }

    /**
     * Returns the resolved Success, or reports the resolver's own code and message and returns
     * null, so callers only need the elvis return.
     */
    private fun requireRuntime(
        onFailure: (errorCode: Int, message: String) -> Unit,
    ): CallResult.Success? = when (val resolved = SdkStateResolver.resolveResult()) {
        is CallResult.Success -> resolved
        is CallResult.Failure -> {
            onFailure(resolved.code, resolved.message)
            null
        }
    }

    /**
     * Converts one proto agent field by field; each enum is matched explicitly, and any value not
     * listed goes to rejectUnsupported together with the enum's name.
     */
    private fun mapAgent(proto: AgentConfigOuterClass.Agent): AgentInfo = AgentInfo(
        agentCode = proto.agentCode,
        agentName = proto.agentName,
        icon = proto.icon,
        presetGreet = proto.presetGreet,
        presetQuiz = proto.presetQuizList,
        inputTypes = proto.inputList.map { messageType ->
            when (messageType) {
                // Input types are mapped in list order, and duplicates are kept.
                AgentConfigOuterClass.MessageType.TEXT_BLOCK_BYTES -> InputType.TEXT_BLOCK_BYTES
                AgentConfigOuterClass.MessageType.AUDIO_STREAM_BYTES -> InputType.AUDIO_STREAM_BYTES
                AgentConfigOuterClass.MessageType.AUDIO_FILE_BYTES -> InputType.AUDIO_FILE_BYTES
                AgentConfigOuterClass.MessageType.AUDIO_FILE_URL -> InputType.AUDIO_FILE_URL
                AgentConfigOuterClass.MessageType.IMG_FILE_BYTES -> InputType.IMG_FILE_BYTES
                AgentConfigOuterClass.MessageType.IMG_FILE_URL -> InputType.IMG_FILE_URL
                else -> rejectUnsupported("AgentConfigOuterClass.MessageType", messageType)
            }
        },
        agentType = when (val agentType = proto.agentType) {
            // Ten agent types are recognised. Anything else, such as a default or unrecognised
            // proto value, is rejected rather than guessed.
            AgentConfigOuterClass.AgentType.CHAT -> AgentType.CHAT
            AgentConfigOuterClass.AgentType.DRAW -> AgentType.DRAW
            AgentConfigOuterClass.AgentType.IMG_RECOGNITION -> AgentType.IMG_RECOGNITION
            AgentConfigOuterClass.AgentType.STT -> AgentType.STT
            AgentConfigOuterClass.AgentType.STT_STREAM -> AgentType.STT_STREAM
            AgentConfigOuterClass.AgentType.TTS -> AgentType.TTS
            AgentConfigOuterClass.AgentType.TRANSLATE -> AgentType.TRANSLATE
            AgentConfigOuterClass.AgentType.MEETING -> AgentType.MEETING
            AgentConfigOuterClass.AgentType.HEALTH -> AgentType.HEALTH
            AgentConfigOuterClass.AgentType.SETTING -> AgentType.SETTING
            else -> rejectUnsupported("AgentConfigOuterClass.AgentType", agentType)
        },
        payMark = proto.payMark,
        payType = when (val payType = proto.payType) {
            // Only NUM and TIME are accepted as pay types.
            AgentConfigOuterClass.PayType.NUM -> PayType.NUM
            AgentConfigOuterClass.PayType.TIME -> PayType.TIME
            else -> rejectUnsupported("AgentConfigOuterClass.PayType", payType)
        },
    )

    /**
     * Logs a summary line followed by one line per agent. Every line checks
     * AFLogger.isPrintEnabled, so nothing is printed while printing is disabled.
     */
    fun logAgents(source: String, agents: List<AgentConfigOuterClass.Agent>) {
        if (AFLogger.isPrintEnabled()) {
            Log.i(TAG, "agent.catalog.response {source=$source, count=${agents.size}}")
        }
        agents.forEach { agent ->
            if (AFLogger.isPrintEnabled()) {
                // Logs only whether the icon and greeting are non-blank, not their contents,
                // together with the quiz count. Raw numeric enum values appear next to their
                // names, which makes unknown values visible.
                Log.i(
                    TAG,
                    "agent.catalog.agent {source=$source, agentCode=${agent.agentCode}, agentName=${agent.agentName}, " +
                        "inputValues=${agent.inputValueList}, inputTypes=${agent.inputList}, " +
                        "agentType=${agent.agentTypeValue}:${agent.agentType}, " +
                        "payType=${agent.payTypeValue}:${agent.payType}, payMark=${agent.payMark}, " +
                        "hasIcon=${agent.icon.isNotBlank()}, " +
                        "hasPresetGreet=${agent.presetGreet.isNotBlank()}, " +
                        "presetQuizCount=${agent.presetQuizCount}}",
                )
            }
        }
    }

    /**
     * The mapping is all-or-nothing: a single agent throwing IllegalArgumentException discards the
     * whole list, reports 20003 and returns null, so the caller skips onSuccess. An empty input
     * returns an empty list, and onSuccess still runs.
     */
    internal fun mapAgentsOrReport(
        source: String,
        agents: List<AgentConfigOuterClass.Agent>,
        onFailure: (errorCode: Int, message: String) -> Unit,
    ): List<AgentInfo>? = try {
        agents.map(::mapAgent)
    } catch (e: IllegalArgumentException) {
        // The source tag tells which of the load, detail or depot responses was malformed.
        AFLogger.e(TAG, "Invalid agent catalog response source=$source", e)
        onFailure(
            20003,
            "Invalid request parameter: invalid agent catalog response: ${e.message.orEmpty()}",
        )
        null
    }

    /**
     * Shared log tag for logAgents and mapAgentsOrReport.
     */
    private const val TAG = "OA"

    /**
     * Forwards the exception's code and message unchanged.
     */
    private inline fun mapCallFailure(
        error: AFException,
        crossinline onFailure: (errorCode: Int, message: String) -> Unit,
    ) {
        onFailure(error.code, error.message)
    }
}
