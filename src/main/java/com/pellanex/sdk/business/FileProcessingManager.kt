/*
 * Creates remote analysis tasks from audio files or text and tracks the returned task ids through
 * a shared poller. For audio, a signed upload policy is fetched (getTosSign), the file is posted
 * as a multipart form to the storage host named in that policy (uploadFile), and a create-task
 * JSON naming the uploaded object key is sent (createSpeechOrTextAnalysisTask). The taskId in the
 * reply is then parsed (handleTaskCreated). Text summaries skip the first two steps. When the
 * "feature_ai_summary" feature is not allowed, tasks go to a "simple" create endpoint and their
 * ids are kept in simpleQueryTaskIds, which addQueryTaskId reads to tell the poller which kind of
 * task it is polling.
 */
package com.pellanex.sdk.business

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pellanex.sdk.StarBurstSdk
import com.pellanex.sdk.api.IFileProcessingManager
import com.pellanex.sdk.api.IFileTaskCreatedCallback
import com.pellanex.sdk.api.ITaskProcessStatusListener
import com.pellanex.sdk.common.okhttp.OkHttpUtils
import com.pellanex.sdk.common.okhttp.callback.Callback
import com.pellanex.sdk.core.auth.AuthApiImpl
import com.pellanex.sdk.core.auth.AuthInfoManager
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback
import com.pellanex.sdk.core.feature.TcFeatureManager
import com.pellanex.sdk.core.model.TosPolicyBean
import com.pellanex.sdk.core.network.NetworkConstants
import com.pellanex.sdk.core.ntp.NtpTimeSync
import com.pellanex.sdk.req.LanguageType
import com.pellanex.sdk.resp.AuthInfoRes
import com.pellanex.sdk.utils.SobLog
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import org.json.JSONObject
import java.io.File

/**
 * As a Kotlin object there is one instance per process, so the poller and the simple-query id set
 * are shared by every caller of these methods.
 */
object FileProcessingManager : IFileProcessingManager {

    private const val TAG = "FileProcessingManager"
    /**
     * These codes name the stage that failed: -1000 for getting the upload signature, -1001 for
     * the upload, and -1002 for creating the task or reading its taskId. Each reaches
     * IFileTaskCreatedCallback.onError with a message.
     */
    private const val ERROR_CODE_GET_SIGN_ERROR = -1000
    private const val ERROR_CODE_UPLOAD_FILE_ERROR = -1001
    private const val ERROR_CODE_CREATE_TASK_ERROR = -1002

    /**
     * Built on first use. The listener set through setTaskProcessStatusListener and every add,
     * cancel and remove call all go to this one poller.
     */
    private val mFileResultTaskPoller by lazy {
        FileResultTaskPoller()
    }
    /**
     * Each access to this set in this object is done while holding the set's own lock, because ids
     * are added from request callbacks and read or removed by callers. Entries leave only through
     * cancelQueryTaskId or removeAllQueryTask.
     */
    private val simpleQueryTaskIds = HashSet<String>()

    override fun setTaskProcessStatusListener(listener: ITaskProcessStatusListener) {
        mFileResultTaskPoller.setListener(listener)
    }

    /**
     * The lock is held only for the lookup and not while calling the poller. An id that was never
     * created on the simple endpoint, or was already cancelled, is passed as false.
     */
    override fun addQueryTaskId(taskId: String) {
        val contains = synchronized(simpleQueryTaskIds) {
            simpleQueryTaskIds.contains(taskId)
        }
        mFileResultTaskPoller.addTask(taskId, contains)
    }

    /**
     * Polling is stopped and the simple flag is forgotten, so a later addQueryTaskId for the same
     * id passes false.
     */
    override fun cancelQueryTaskId(taskId: String) {
        mFileResultTaskPoller.cancelTask(taskId)
        synchronized(simpleQueryTaskIds) {
            simpleQueryTaskIds.remove(taskId)
        }
    }

    override fun removeAllQueryTask() {
        mFileResultTaskPoller.removeAll()
        synchronized(simpleQueryTaskIds) {
            simpleQueryTaskIds.clear()
        }
    }

    /**
     * The uploaded object is named after the device and the adjusted time, with the codec used as
     * the extension. For example, device "dev1", time 12345 and codec "opus" give
     * "dev1_12345.opus". Translation is off and targetLanguage is null, so the request falls back
     * to the default target language.
     */
    override fun createFileAsrTask(
        file: File,
        language: LanguageType?,
        summary: Boolean,
        speakerSplit: Boolean,
        sampleRate: Int,
        format: String,
        codec: String,
        iFileTaskCreatedCallback: IFileTaskCreatedCallback
    ) {
        realFileRequest(
            file,
            "${AuthApiImpl.deviceName}_${NtpTimeSync.getAdjustedTime()}.$codec",
            false,
            language?.language,
            null,
            summary,
            sampleRate,
            format,
            codec,
            speakerSplit,
            iFileTaskCreatedCallback
        )
    }

    override fun createTextSummaryTask(
        text: String,
        language: LanguageType?,
        fileTaskCreatedCallback: IFileTaskCreatedCallback
    ) {
        // The same flag chooses the create endpoint and is passed to handleTaskCreated. This way
        // an id is recorded as simple exactly when the simple endpoint created it.
        val isSimpleQuery = !TcFeatureManager.getInstance().checkFeature("feature_ai_summary").isAllowed
        // fromLanguage and targetLanguage are passed as null here, so the request carries the
        // default language pair. format and codec are null and sampleRate is 0, because no audio
        // is involved; summary is true.
        createSpeechOrTextAnalysisTask(
            null,
            text,
            null, null, 0,
            false,
            null,
            null,
            true,
            false,
            isSimpleQuery,
            object : Callback<Any>() {
                // A non-2xx status yields null. onResponse then reports "parse data error" with
                // code -1002 instead of onError being called.
                override fun parseNetworkResponse(response: Response?, id: Int): Any? {
                    SobLog.d(TAG, "createAsrJob response.code =  ${response?.code}")
                    return if (response?.isSuccessful == true) {
                        response.body?.string()
                    } else {
                        null
                    }
                }

                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    fileTaskCreatedCallback.onError(ERROR_CODE_CREATE_TASK_ERROR, e?.message ?: "unknown error")
                }

                override fun onResponse(response: Any?, id: Int) {
                    SobLog.d(TAG, "createAsrJob onResponse: $response")
                    if (response == null) {
                        fileTaskCreatedCallback.onError(ERROR_CODE_CREATE_TASK_ERROR, "parse data error")
                        return
                    }
                    handleTaskCreated(response, isSimpleQuery, fileTaskCreatedCallback)
                }

            })
    }

    /**
     * The JSON body is built first. Auth info is then loaded asynchronously, and only after that
     * is the POST sent. Missing input and auth failure both reach callback.onError with a null
     * call and id 0, without any request being made. Because org.json's put removes the key for a
     * null value, null format or codec are left out of the body.
     */
    internal fun createSpeechOrTextAnalysisTask(
        fileId: String?,
        text: String?,
        format: String?,
        codec: String?,
        sampleRate: Int,
        translate: Boolean,
        fromLanguage: String?,
        targetLanguage: String?,
        summary: Boolean,
        speakerSplit: Boolean,
        isSimpleQuery: Boolean,
        callback: Callback<Any>
    ) {
        val content = JSONObject()
        // A fileId wins over text when both are given; with neither, the request is not sent and
        // the callback receives an error.
        if (!TextUtils.isEmpty(fileId)) {
            content.put("fileId", fileId)
        } else if (!TextUtils.isEmpty(text)) {
            content.put("text", text)
        } else {
            SobLog.e(TAG, "fileId & text is null")
            callback.onError(null, Exception("fileId & text is null"), 0)
            return
        }
        content.put("format", format)
        content.put("sampleRate", sampleRate)
        content.put("codec", codec)
        content.put("translate", translate)
        // With both left null, the body gets JA_JP's language code as the source and ZH_CN's as
        // the target.
        content.put("language", fromLanguage ?: LanguageType.JA_JP.language)
        content.put("targetLanguage", targetLanguage ?: LanguageType.ZH_CN.language)

        content.put("summary",summary)
        content.put("speakerSplit",speakerSplit)
        AuthInfoManager.getAuthInfo(
            StarBurstSdk.getInstance().sdkContext,
            object : IAuthInfoGetCallback {
                override fun onAuthInfoLoad(authInfoRes: AuthInfoRes) {
                    // The simple endpoint is used exactly when the summary feature was found not
                    // allowed by the caller.
                    var baseUrl =
                        if (isSimpleQuery) {
                            "https://ainf.tis.cn-beijing.volces.com/tis/ai/audio/device/asr/byfile/create/simple"
                        } else {
                            "https://ainf.tis.cn-beijing.volces.com/tis/ai/audio/device/asr/byfile/create"
                        }
                    // The configured domain replaces the default scheme and host while the path is
                    // kept, so CUSTOM_DOMAIN has to include its scheme.
                    if (!TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) {
                        baseUrl = baseUrl.replace("https://ainf.tis.cn-beijing.volces.com", NetworkConstants.CUSTOM_DOMAIN)
                    }
                    OkHttpUtils
                        .postString()
                        .url(baseUrl)
                        .addCommonHeaders(authInfoRes)
                        .addPpeHeadersIfNeeded()
                        .mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
                        .content(
                            // JSONObject escapes slashes; send them unescaped
                            content.toString().replace("\\/", "/")
                        ).build()
                        .execute(callback)
                }

                // Failing to load auth info ends the attempt here, and no create request is sent.
                override fun onLoadFailed() {
                    SobLog.e(TAG, "Get sign failed")
                    callback.onError(null, Exception("authentication error"), 0)
                }
            })
    }

    /**
     * Asks for a signed upload policy with expireMinute set to 10. The callback's
     * parseNetworkResponse turns the reply into a TosPolicyBean.
     */
    private fun getTosSign(callback: Callback<Any>) {
        AuthInfoManager.getAuthInfo(
            StarBurstSdk.getInstance().sdkContext,
            object : IAuthInfoGetCallback {
                override fun onAuthInfoLoad(authInfoRes: AuthInfoRes) {
                    OkHttpUtils
                        .get()
                        .url(if (TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) "https://ainf.tis.cn-beijing.volces.com/starburst/ai/tos/sign"
                            else NetworkConstants.CUSTOM_DOMAIN + "/starburst/ai/tos/sign")
                        .addCommonHeaders(authInfoRes)
                        .addPpeHeadersIfNeeded()
                        .addParams("expireMinute", "10")
                        .build()
                        .execute(callback)
                }

                override fun onLoadFailed() {
                    callback.onError(null, Exception("authentication error"), 0)
                }
            })
    }

    /**
     * The response is turned into a string and parsed as a JSON object. A malformed body, or a
     * taskId that is missing or not a primitive, throws and is reported as "taskId parse error".
     * An empty id gets its own error. The id enters the simple set before onTaskCreated runs, so
     * an addQueryTaskId call made inside that callback already sees it.
     */
    internal fun handleTaskCreated(
        response: Any,
        isSimpleQuery: Boolean,
        cb: IFileTaskCreatedCallback
    ) {
        var taskId = ""
        try {
            val jsonObject = JsonParser.parseString("$response").asJsonObject.get("taskId")
            taskId = jsonObject.asString
        } catch (e: Exception) {
            e.printStackTrace()
            cb.onError(ERROR_CODE_CREATE_TASK_ERROR, "taskId parse error")
            return
        }
        SobLog.d(TAG, "taskId = $taskId")
        if (taskId.isEmpty()) {
            cb.onError(ERROR_CODE_CREATE_TASK_ERROR, "taskId is null")
            return
        }

        if (isSimpleQuery) {
            synchronized(simpleQueryTaskIds) {
                simpleQueryTaskIds.add(taskId)
            }
        }
        cb.onTaskCreated(taskId)
    }

    /**
     * Three asynchronous requests are chained, each started from the previous one's onResponse. A
     * failure at any stage calls fileTaskCreatedCallback.onError once with that stage's code, and
     * nothing later runs.
     */
    private fun realFileRequest(
        file: File,
        fileName: String,
        translate: Boolean, fromLanguage: String?,
        targetLanguage: String?,
        summary: Boolean,
        sampleRate: Int,
        format: String,
        codec: String,
        speakerSplit: Boolean,
        fileTaskCreatedCallback: IFileTaskCreatedCallback
    ) {

        getTosSign(object : Callback<Any>() {
            override fun parseNetworkResponse(response: Response?, id: Int): Any? {
                SobLog.d(TAG, "(parseNetworkResponse)onResponse: ${response?.isSuccessful}")
                // If Gson returns null, for example for an empty body, null is returned and
                // onResponse reports a signature error.
                if (response?.isSuccessful == true && response.body != null) {

                    val json = response.body?.string()
                    val tosPolicyBean = Gson().fromJson(json, TosPolicyBean::class.java)
                    if (tosPolicyBean != null) {
                        SobLog.d(TAG, "(parseNetworkResponse)onResponse: $tosPolicyBean")
                        return tosPolicyBean
                    }
                }
                return null
            }

            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                fileTaskCreatedCallback.onError(
                    ERROR_CODE_GET_SIGN_ERROR,
                    e?.message ?: "unknown error"
                )
            }

            override fun onResponse(tosPolicyResponse: Any?, id: Int) {
                // This check also catches null, which parseNetworkResponse returns for a failed or
                // unparsable sign reply.
                if (tosPolicyResponse !is TosPolicyBean) {
                    //签名失败
                    fileTaskCreatedCallback.onError(ERROR_CODE_GET_SIGN_ERROR, "获取签名失败")
                    return
                }
//              上传文件
                uploadFile(file, fileName, tosPolicyResponse, object : Callback<Any>() {
                    override fun parseNetworkResponse(response: Response?, id: Int): Any? {
                        SobLog.d(TAG, "response.code =  ${response?.code}")
                        // Only status 204 counts as an upload success. Any other 2xx gives null
                        // and an upload "parse data error". The returned value is the same object
                        // key that uploadFile sent as "key".
                        if (response?.isSuccessful == true && response.code == 204) {
                            return tosPolicyResponse.path + fileName
                        }
                        return null
                    }

                    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                        SobLog.e(TAG, "uploadFile failed", e)
                        fileTaskCreatedCallback.onError(
                            ERROR_CODE_UPLOAD_FILE_ERROR,
                            e?.message ?: "unknown error"
                        )
                    }

                    override fun onResponse(response: Any?, id: Int) {
                        SobLog.d(TAG, "uploadFile onResponse: $response")
                        if (response == null) {
                            //解析错误
                            fileTaskCreatedCallback.onError(
                                ERROR_CODE_UPLOAD_FILE_ERROR,
                                "parse data error"
                            )
                            return
                        }
                        // The feature is checked again here, after the upload has finished, so the
                        // endpoint choice reflects the flag at task-creation time.
                        val isSimpleQuery =
                            !TcFeatureManager.getInstance().checkFeature("feature_ai_summary").isAllowed
                        // The object key from the upload step becomes the fileId, and text is
                        // null, so the created task points at the uploaded file.
                        createSpeechOrTextAnalysisTask(
                            response.toString(),
                            null, format, codec, sampleRate,
                            translate,
                            fromLanguage,
                            targetLanguage,
                            summary, speakerSplit,
                            isSimpleQuery,
                            object : Callback<Any>() {
                                override fun parseNetworkResponse(response: Response?, id: Int): Any? {
                                    SobLog.d(
                                        TAG,
                                        "createAsrJob response.code =  ${response?.code}"
                                    )
                                    return if (response?.isSuccessful == true) {
                                        response.body?.string()
                                    } else {
                                        null
                                    }
                                }

                                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                                    fileTaskCreatedCallback.onError(
                                        ERROR_CODE_CREATE_TASK_ERROR,
                                        e?.message ?: "unknown error"
                                    )
                                }

                                override fun onResponse(response: Any?, id: Int) {
                                    SobLog.d(TAG, "createAsrJob onResponse: $response")
                                    if (response == null) {
                                        fileTaskCreatedCallback.onError(ERROR_CODE_CREATE_TASK_ERROR, "parse data error")
                                        return
                                    }
                                    handleTaskCreated(response, isSimpleQuery, fileTaskCreatedCallback)
                                }
                            })
                    }
                })
            }
        })
    }


    internal fun uploadFile(
        file: File?,
        fileName: String,
        tosPolicyBean: TosPolicyBean,
        callback: Callback<Any>
    ) {
        OkHttpUtils
            .post()
            .addFile(tosPolicyBean.path, fileName, file)
            .url((if (TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) "https" else NetworkConstants.CUSTOM_DOMAIN.substringBefore("://")) + "://" + tosPolicyBean.host)
            .addParams("policy", tosPolicyBean.policy)
            .addParams("x-tos-algorithm", tosPolicyBean.algorithm)
            .addParams("x-tos-credential", tosPolicyBean.credential)
            .addParams("x-tos-date", tosPolicyBean.date)
            .addParams("x-tos-object-expires", "3")
            .addParams("x-tos-signature", tosPolicyBean.signature)
            .addParams("key", tosPolicyBean.path + fileName)
            .build()
            .execute(callback)
    }


}
