/*
 * Polls a remote task-query endpoint every five seconds for each registered task id and reports
 * each outcome to a single ITaskProcessStatusListener. addTask schedules pollTaskStatus on a
 * one-thread scheduler. Each tick loads auth info and posts the task id as JSON;
 * parseNetworkResponse parses the reply, and handleResult routes it by its result code. Three
 * concurrent maps keyed by task id are shared. tasks marks which ids are still live,
 * simpleQueryTasks picks the endpoint, and inFlight stops a tick from sending while an earlier
 * request is unanswered. Set the listener before adding tasks, or early results are silently
 * dropped.
 */
package com.pellanex.sdk.business

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pellanex.sdk.StarBurstSdk
import com.pellanex.sdk.api.ITaskProcessStatusListener
import com.pellanex.sdk.common.okhttp.OkHttpUtils
import com.pellanex.sdk.common.okhttp.callback.Callback
import com.pellanex.sdk.core.auth.AliAgentImpl
import com.pellanex.sdk.core.auth.AuthInfoManager
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback
import com.pellanex.sdk.core.model.FileTaskResult
import com.pellanex.sdk.core.network.NetworkConstants
import com.pellanex.sdk.resp.AuthInfoRes
import com.pellanex.sdk.utils.SobLog
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class FileResultTaskPoller {
    /**
     * One scheduler thread runs the ticks of every task in turn.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * An id being present here is what marks its task as live; the request callbacks check it to
     * discard answers that arrive after cancellation.
     */
    private val tasks = ConcurrentHashMap<String, ScheduledFuture<*>>()
    /**
     * A value of true selects the simple query endpoint; it is read again on every tick.
     */
    private val simpleQueryTasks = ConcurrentHashMap<String, Boolean>()
    /**
     * Task ids whose query request has been sent and not yet answered.
     */
    private val inFlight = ConcurrentHashMap<String, Boolean>()
    private val TAG = "FileResultTaskPoller"
    private var listener: ITaskProcessStatusListener? = null

    /**
     * The code inside the body decides the outcome. For example, 200 is final success, 2000 keeps
     * polling, and 500 cancels and reports "Error code: 500, msg: ...".
     */
    private fun handleResult(taskId: String, result: FileTaskResult) {
        when (result.code) {
            200 -> {
                // 这个是所有数据返回并且处理成功的情况，可以停止任务
                cancelTask(taskId)
                if (this.listener != null) {
                    listener!!.onSuccess(taskId, result)
                }
            }

            // Nothing is cancelled here, so the scheduled future keeps firing every five seconds
            // until another code arrives.
            2000, 2001 -> {
                // 任务处理中
                if (this.listener != null) {
                    listener!!.onProcessing(taskId, result.code)
                }
            }

            else ->                 // 出现错误
            {
                cancelTask(taskId)
                if (this.listener != null) {
                    listener!!.onFailure(
                        taskId,
                        "Error code: " + result.code + ", msg: " + result.msg
                    )
                }
            }
        }
    }

    private fun pollTaskStatus(taskId: String) {
        // putIfAbsent returns the previous value, so non-null means a request for this id is still
        // pending. In that case the tick is skipped instead of stacking a second request. Every
        // exit path of the request must remove the entry, or polling for the id stalls.
        if (inFlight.putIfAbsent(taskId, true) != null) {
            return
        }
        AuthInfoManager.getAuthInfo(
            StarBurstSdk.getInstance().getSdkContext(),
            object : IAuthInfoGetCallback {
                override fun onAuthInfoLoad(authInfoRes: AuthInfoRes) {
                    val requestData = JSONObject()
                    requestData.put("taskId", taskId)

                    // The value is compared with true, so a missing entry falls back to the full
                    // query endpoint.
                    val finalUrl = if (simpleQueryTasks[taskId] == true) {
                        "https://ainf.tis.cn-beijing.volces.com/tis/ai/audio/device/asr/byfile/query/simple"
                    } else {
                        "https://ainf.tis.cn-beijing.volces.com/tis/ai/audio/device/asr/byfile/query"
                    }
                    val customDomain = NetworkConstants.CUSTOM_DOMAIN
                    // When CUSTOM_DOMAIN is non-empty, only the scheme-and-host prefix is swapped
                    // and the path is kept.
                    val url = if (!TextUtils.isEmpty(customDomain)) {
                        finalUrl.replace("https://ainf.tis.cn-beijing.volces.com", customDomain)
                    } else {
                        finalUrl
                    }
                    // The headers come from the loaded auth info plus a shared sign timestamp, and
                    // the body is {"taskId": "<id>"}.
                    OkHttpUtils.postString()
                        .url(url)
                        .addHeader("appId", authInfoRes.appId)
                        .addHeader("token", authInfoRes.token)
                        .addHeader("productKey", authInfoRes.productKey)
                        .addHeader("deviceName", authInfoRes.deviceName)
                        .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
                        .addHeader("sign", authInfoRes.businessSign)
                        .addHeader("signMethod", "hmacsha256")
                        .addPpeHeadersIfNeeded()
                        .content(requestData.toString())
                        .mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
                        .build()
                        .execute(object : Callback<Any>() {
                            // A transport failure is terminal and cancels polling, unlike HTTP or
                            // parse errors. It is ignored if the task was already cancelled.
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                inFlight.remove(taskId)
                                if (!tasks.containsKey(taskId)) {
                                    return
                                }
                                // 处理请求失败（如网络错误）
                                cancelTask(taskId)
                                if (listener != null) {
                                    listener!!.onFailure(
                                        taskId,
                                        "Error callback: " + e?.message
                                    )
                                }
                            }

                            // All handling happens here, and the method returns null, so
                            // onResponse receives nothing to act on.
                            override fun parseNetworkResponse(response: Response?, id: Int): Any? {
                                // A response for a task that is no longer live is closed and
                                // dropped without notifying the listener.
                                if (!tasks.containsKey(taskId)) {
                                    inFlight.remove(taskId)
                                    response?.close()
                                    return null
                                }
                                if (response != null) {
                                    // use closes the response when the block ends, including when
                                    // parsing or a listener call throws.
                                    response.use {
                                        SobLog.d(TAG, "Response for taskId $taskId: $response")
                                        // 判断是否成功
                                        if (response.isSuccessful) {
                                            try {
                                                // 获取原始 Json 字符串
                                                val body: ResponseBody? = response.body
                                                // A missing body becomes an empty string. Gson
                                                // returns null for it, so the !! below throws, and
                                                // the failure is reported as a parse error.
                                                val jsonStr = body?.string() ?: ""
                                                // 使用 Gson 解析
                                                val gson: Gson = GsonBuilder()
                                                    .registerTypeAdapter(
                                                        FileTaskResult.AudioPiece::class.java,
                                                        FileTaskResult.AudioPiece.Deserializer()
                                                    )
                                                    .create()
                                                // The builder is rebuilt for each response and
                                                // registers the custom AudioPiece deserializer.
                                                val fileResult: FileTaskResult? = gson.fromJson(
                                                    jsonStr,
                                                    FileTaskResult::class.java
                                                )
                                                handleResult(taskId, fileResult!!)
                                            } catch (e: Exception) {
                                                // Parse failures do not cancel the task, so the next
                                                // tick queries again and the listener may get this
                                                // failure repeatedly. Exceptions thrown by the
                                                // listener inside handleResult also end up here.
                                                if (listener != null) {
                                                    listener!!.onFailure(
                                                        taskId,
                                                        "Parse error: " + e.message
                                                    )
                                                }
                                            }
                                        } else {
                                            // A non-2xx status is reported the same way: once per
                                            // tick, while polling continues.
                                            if (listener != null) {
                                                listener!!.onFailure(
                                                    taskId,
                                                    "HTTP error: " + response.code
                                                )
                                            }
                                        }
                                    }
                                }
                                // The entry is cleared only after handling, so the next scheduled
                                // tick may send again.
                                inFlight.remove(taskId)
                                return null
                            }

                            override fun onResponse(response: Any?, id: Int) {
                                // 这里可以留空，因为已经在 parseNetworkResponse 中处理
                            }
                        })
                }

                // An auth load failure is reported but does not cancel the task, so the following
                // tick retries.
                override fun onLoadFailed() {
                    inFlight.remove(taskId)
                    // 处理授权信息加载失败的情况
                    if (listener != null) {
                        listener!!.onFailure(taskId, "Error code: Auth info load failed")
                    }
                }
            })
    }

    /**
     * 添加轮询任务，每 5 秒查询一次任务状态
     * @param taskId 任务ID
     * @param useSimpleQuery 是否使用简化查询接口
     */
    fun addTask(taskId: String, useSimpleQuery: Boolean = false) {
        // A duplicate id is ignored; the original schedule and query kind are kept.
        if (tasks.containsKey(taskId)) {
            return  // 任务已经添加过，避免重复
        }
        // 记录任务类型
        simpleQueryTasks.put(taskId, useSimpleQuery)
        // The fixed delay is measured from the end of one tick to the start of the next. Since the
        // request completes asynchronously, the inFlight guard rather than this delay prevents
        // overlap.
        val future = executor.scheduleWithFixedDelay(
            { this.pollTaskStatus(taskId) }, 0, 5,
            TimeUnit.SECONDS
        )
        tasks.put(taskId, future)
    }

    /**
     * cancel(true) may interrupt a running tick. Removing the id makes any pending response get
     * discarded by the callbacks. The inFlight entry is left as it is.
     */
    fun cancelTask(taskId: String) {
        val future = tasks[taskId]
        future?.cancel(true)
        tasks.remove(taskId)
        simpleQueryTasks.remove(taskId)
    }

    /**
     * This applies the cancelTask steps to every live task.
     */
    fun removeAll() {
        for (future in tasks.values) {
            future.cancel(true)
        }
        tasks.clear()
        simpleQueryTasks.clear()
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setListener(listener: ITaskProcessStatusListener) {
        this.listener = listener
    }

    /**
     * After shutdownNow the scheduler rejects new work, so a later addTask throws
     * RejectedExecutionException.
     */
    fun shutdown() {
        executor.shutdownNow()
        tasks.clear()
    }
}
