package com.peldenix.oa

import android.content.Context
import com.peldenix.oa.contracts.agent.AgentInfo
import com.peldenix.oa.contracts.common.DebugMode
import com.peldenix.oa.contracts.common.DepotType
import com.peldenix.oa.contracts.common.OperateType
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.contracts.init.ProductInfo
import com.peldenix.oa.core.CoreApi
import com.peldenix.oa.core.features.agent.catalog.AgentHelper
import com.peldenix.oa.core.features.products.QueryModel
import com.peldenix.oa.core.persistence.logging.AFLogger
import com.peldenix.oa.core.runtime.initialization.InitModel

/**
 * OTek Entrance.
 *
 */
object OTek{
    /**
     * StartUp.
     *
     * @param context: Context
     * @param config: InitConfig
     * @param onSuccess: Success Callback.
     * @param onFailure: Fail Callback.
     */
    fun initialize(context: Context, config: InitConfig, onSuccess: () -> Unit, onFailure: (code: Int, message: String) -> Unit) {
        // OTek only forwards calls; it holds no state of its own.
        // A setting (system properties oa.channel_id and oa.app_key, both set) may give the credentials of a local service.
        val local = System.getProperty("oa.channel_id")?.let { channelId ->
            System.getProperty("oa.app_key")?.let { appKey ->
                InitConfig(channelId, appKey, config.deviceConfig).also {
                    it.appUuid = config.appUuid
                    it.appChannel = config.appChannel
                }
            }
        }
        InitModel.initialize(context, local ?: config, onSuccess, onFailure)
    }

    /**
     * Load Agents from agent depot
     *
     * @param language: Language.
     * @param pageNum: Page Num.
     * @param pageSize: Page Size.
     * @param onSuccess: Load Success Callback.
     *   Param1: The total number.
     *   Param2: The page count.
     *   Param3: AgentInfo list.
     * @param onFailure: Load Fail Callback.
     */
    fun loadAgents(language: String, pageNum: Int, pageSize: Int, onSuccess: (Int, Int, List<AgentInfo>?) -> Unit, onFailure: (code: Int, message: String) -> Unit) {
        // Results come only through the callbacks, and the success list may be null.
        AgentHelper.load(language, pageNum, pageSize, onSuccess, onFailure)
    }

    /**
     * Load Agents with Specific Type from agent depot
     *
     * @param language: Language.
     * @param pageNum: Page Num.
     * @param pageSize: Page Size.
     * @param depotType: The depot type.
     * @param depotReset: Reset the net data, default false
     * @param onSuccess: Load Success Callback.
     *   Param1: The total number.
     *   Param2: The page count.
     *   Param3: AgentInfo list.
     * @param onFailure: Load Fail Callback.
     */
    fun loadDepotAgents(
        language: String,
        pageNum: Int,
        pageSize: Int,
        depotType: DepotType,
        depotReset: Boolean = false,
        onSuccess: (Int, Int, List<AgentInfo>?) -> Unit,
        onFailure: (code: Int, message: String) -> Unit
    ) {
        // depotReset has a default but sits before the callbacks, so Kotlin callers who skip it
        // must name onSuccess.
        AgentHelper.loadDepotAgents(language, pageNum, pageSize, depotType, depotReset, onSuccess, onFailure)
    }

    /**
     * Load Agent Detail
     *
     * @param language: Language.
     * @param agentCode: The agent unique code.
     * @param onSuccess: Load Success Callback.
     * @param onFailure: Load Fail Callback.
     */
    fun loadAgentDetail(
        language: String,
        agentCode: String,
        onSuccess: (AgentInfo?) -> Unit,
        onFailure: (code: Int, message: String) -> Unit
    ) {
        // A successful load may still report a null AgentInfo.
        AgentHelper.loadAgentDetail(language, agentCode, onSuccess, onFailure)
    }

    /**
     * Operate AI Agent
     *
     * @param operateType: The Operate Type
     * @param agentCodes: The agent codes.
     * @param onSuccess: Operate Success Callback.
     * @param onFailure: Operate Fail Callback.
     */
    fun operateAgent(
        operateType: OperateType,
        agentCodes:List<String>,
        onSuccess: (Boolean) -> Unit,
        onFailure: (code: Int, message: String) -> Unit
    ){
        // agentCodes is passed on unchecked, including an empty list.
        AgentHelper.operateAgent(operateType, agentCodes, onSuccess, onFailure)
    }

    /**
     * Query Product Info
     *
     * @param onSuccess: Query Success Callback.
     * @param onFailure: Query Fail Callback.
     */
    fun queryProducts(
        onSuccess: (List<ProductInfo>) -> Unit,
        onFailure: (code: Int, message: String) -> Unit
    ){
        // Unlike the agent loads, the success list here is non-null.
        QueryModel.queryProducts(onSuccess, onFailure)
    }

    /**
     * Set Debug Mode
     */
    fun setDebug(mode: DebugMode){
        // Sets a property on the shared AFLogger object, so it affects all later logging.
        AFLogger.setDebugMode(mode)
    }

    /**
     * Set the deadline for unary calls.
     */
    fun setUnaryDeadlineAfter(timeoutMs: Long): Boolean {
        // CoreApi's Boolean is returned as is; timeoutMs is not range-checked here.
        return CoreApi.setUnaryDeadlineAfter(timeoutMs)
    }
}
