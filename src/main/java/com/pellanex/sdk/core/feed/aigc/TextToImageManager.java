/*
 * Runs asynchronous AIGC image generation against a remote service. The public start methods
 * validate input, check the text-to-image feature gate, build a JSON body and hand createAigcTask
 * to a thread pool. createAigcTask fetches auth info and posts the create request; when a task id
 * comes back, it registers the callback and user id and starts polling. doPolling and
 * scheduleNextPolling form a loop: each pass queries status at most once and, unless the task
 * ended, posts the next pass to the main looper one second later, which resubmits it to the pool.
 * Per-task state lives in six concurrent maps keyed by task id, shared by the loop and
 * cancelTextToImage and cleared by clearTaskResource, while queryByTaskId does a one-shot query
 * that reads only the stored user id.
 */
package com.pellanex.sdk.core.feed.aigc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.ITextToImageCallback;
import com.pellanex.sdk.api.ITextToImageManager;
import com.pellanex.sdk.api.ImageToImageRequest;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.common.okhttp.callback.Callback;
import com.pellanex.sdk.common.okhttp.request.RequestCall;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.feature.TcFeatureDecision;
import com.pellanex.sdk.core.feature.TcFeatureManager;
import com.pellanex.sdk.core.feed.model.AigcCreateResponse;
import com.pellanex.sdk.core.feed.model.AigcQueryResponse;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.SobLog;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * AIGC文生图管理器
 * 负责文生图任务的创建、轮询和取消
 */
public class TextToImageManager implements ITextToImageManager {


    // ====================== 错误码常量 ======================
    /**
     * 未知错误（默认）
     */
    public static final int AIGC_ERROR_UNKNOWN = 9000;

    /**
     * 文字不能为空
     */
    public static final int AIGC_ERROR_NO_TEXT = 9001;

    /**
     * 入参无效
     */
    public static final int AIGC_ERROR_INVALID_PARAM = 9002;

    /**
     * 任务查询/创建失败
     */
    public static final int AIGC_ERROR_QUERY_FAILED = 9003;

    /**
     * 轮询超时
     */
    public static final int AIGC_ERROR_QUERY_TIMEOUT = 9004;

    /**
     * 任务已取消
     */
    public static final int AIGC_ERROR_CANCELED = 9005;

    /**
     * 文字无效
     */
    public static final int AIGC_ERROR_INVALID_TEXT = -1;

    /**
     * 生图超限
     */
    public static final int AIGC_ERROR_QUOTA_EXCEEDED = 4001;

    /**
     * 鉴权失败
     */
    public static final int AIGC_ERROR_UNAUTHORIZED = 401;


    // ====================== 轮询配置常量 ======================
    /**
     * 轮询间隔(毫秒)- 1s
     */
    private static final long AIGC_POLLING_INTERVAL = 1000;
    /**
     * 最大轮询重试次数 120s
     */
    private static final int AIGC_MAX_POLLING_RETRY = 120;

    // ====================== 核心成员变量 ======================
    /**
     * 日志标签
     */
    private final String TAG = "TextToImageManager";

    /**
     * 单例实例
     */
    private static TextToImageManager instance;

    /**
     * Gson解析器
     */
    private final Gson mGson = new Gson();

    /**
     * 应用上下文
     */
    private final Context mContext;

    /**
     * 线程池（2个核心线程，最大4个，60秒超时）
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(
            2,
            4,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>()
    );

    // ====================== 状态管理集合 ======================
    /**
     * 任务ID → HTTP请求关联
     */
    private final ConcurrentHashMap<String, RequestCall> mTaskCallMap = new ConcurrentHashMap<>();

    /**
     * 任务ID → 轮询任务关联
     */
    private final ConcurrentHashMap<String, Runnable> mPollingTaskMap = new ConcurrentHashMap<>();

    /**
     * 任务ID → 回调接口关联
     */
    private final ConcurrentHashMap<String, ITextToImageCallback> mTaskCallbackMap = new ConcurrentHashMap<>();

    /**
     * 任务ID → 用户ID关联
     */
    private final ConcurrentHashMap<String, String> mTaskUserIdMap = new ConcurrentHashMap<>();

    /**
     * 任务ID → 轮询次数计数
     */
    private final ConcurrentHashMap<String, Integer> mPollCountMap = new ConcurrentHashMap<>();

    /**
     * 任务ID → 是否已取消
     */
    private final ConcurrentHashMap<String, Boolean> mIsCanceledMap = new ConcurrentHashMap<>();

    // ====================== 核心方法 ======================

    /**
     * 清除任务资源
     *
     * @param taskId 任务ID
     */
    private void clearTaskResource(String taskId) {
        // This is called on every final outcome: success, failure, timeout and cancel. It also
        // removes the cancel flag, which cancelTextToImage then sets again for a pending poll.
        mTaskCallMap.remove(taskId);
        // Dropping the runnable only forgets it; a runnable already queued on mExecutor still
        // runs, and it is the cancel flag that stops such a pass.
        mPollingTaskMap.remove(taskId);
        mTaskCallbackMap.remove(taskId);
        mTaskUserIdMap.remove(taskId);
        mPollCountMap.remove(taskId);
        mIsCanceledMap.remove(taskId);
    }

    /**
     * 创建文生图任务
     *
     * @param taskParams 任务参数
     * @param callback   回调接口
     */
    private void createAigcTask(JSONObject taskParams, ITextToImageCallback callback) {
        // A missing userId falls back to the same placeholder that getTaskUserId uses, so the
        // create request and later status queries send an identical user id.
        String userId = taskParams.optString("userId", "myUserId");
        // Auth info is fetched for each request. Both auth failure routes, a null result and
        // onLoadFailed, end the attempt with AIGC_ERROR_UNAUTHORIZED and an empty task id, because
        // no server task exists yet.
        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfo) {
                if (authInfo == null) {
                    SobLog.key(TAG, "aigc.create failed: auth info null");
                    SobLog.d(TAG, "createAigcTask: 鉴权信息为空");
                    callback.onError("", AIGC_ERROR_UNAUTHORIZED, "鉴权失败：未获取到有效鉴权信息");
                    return;
                }
                RequestCall requestCall = OkHttpUtils.postString()
                        .url(NetworkConstants.FEED_AIGC_GEN_ASYNC_URL)
                        .addCommonHeaders(authInfo)
                        .addPpeHeadersIfNeeded()
                        .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                        .content(taskParams.toString())
                        .build();
                // The server task id is unknown until the response arrives, so the in-flight
                // create call and its callback are parked under a temporary key built from the
                // adjusted clock; both entries are dropped on every response and on network error.
                String tempTaskId = "TEMP_" + NtpTimeSync.getAdjustedTime();
                mTaskCallMap.put(tempTaskId, requestCall);
                mTaskCallbackMap.put(tempTaskId, callback);
                // All handling happens in parseNetworkResponse and onError, while onResponse does
                // nothing.
                requestCall.execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mTaskCallMap.remove(tempTaskId);
                        mTaskCallbackMap.remove(tempTaskId);
                        SobLog.key(TAG, "aigc.create failed: network=" + e.getMessage());
                        SobLog.d(TAG, "createAigcTask: 网络异常");
                        callback.onError("", AIGC_ERROR_UNKNOWN, "网络异常：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {
                        mTaskCallMap.remove(tempTaskId);
                        mTaskCallbackMap.remove(tempTaskId);
                        // A non-2xx status or a missing body goes to the HTTP branch below; an
                        // empty 2xx body makes Gson return null, which is reported as
                        // AIGC_ERROR_QUERY_FAILED.
                        if (response.isSuccessful() && response.body() != null) {
                            String json = response.body().string();
                            AigcCreateResponse createRsp = mGson.fromJson(json, AigcCreateResponse.class);
                            if (createRsp == null) {
                                SobLog.key(TAG, "aigc.create failed: parse response null");
                                SobLog.d(TAG, "createAigcTask: 解析响应为空");
                                callback.onError("", AIGC_ERROR_QUERY_FAILED, "响应解析失败");
                                return null;
                            }
                            String taskId = createRsp.getTaskId();
                            // Both the success flag and a non-empty taskId are required; a success
                            // flag without an id lands in the else branch and reports whatever id,
                            // possibly null or empty, came back.
                            if (createRsp.isSuccess() && !TextUtils.isEmpty(taskId)) {
                                SobLog.key(TAG, "aigc.create success: taskId=" + taskId);
                                SobLog.d(TAG, "createAigcTask: 任务创建成功，taskId=" + taskId);
                                // The callback is registered under the real id before onCreated,
                                // so a cancelTextToImage called from inside onCreated finds it,
                                // and the first doPolling pass then sees the cancel flag and ends
                                // silently.
                                mTaskCallbackMap.put(taskId, callback);
                                mTaskUserIdMap.put(taskId, userId);
                                callback.onCreated(taskId);
                                // Polling starts only here, so a failed create never enters the
                                // polling loop.
                                startPolling(taskId, callback);
                            } else {
                                SobLog.key(TAG, "aigc.create failed: taskId=" + taskId + ", msg=" + createRsp.getMsg());
                                SobLog.d(TAG, "createAigcTask: 任务创建失败");
                                callback.onError(taskId, AIGC_ERROR_QUERY_FAILED, "任务创建失败：" + createRsp.getMsg());
                            }
                        } else {
                            // The raw HTTP status is passed as the error code, so callers can get
                            // values such as 500 alongside the AIGC_ERROR_* constants; a 401 here
                            // equals AIGC_ERROR_UNAUTHORIZED.
                            int httpCode = response.code();
                            String errMsg = "HTTP失败，状态码：" + httpCode;
                            SobLog.key(TAG, "aigc.create failed: httpCode=" + httpCode);
                            SobLog.d(TAG, "createAigcTask: " + errMsg);
                            callback.onError("", httpCode, errMsg);
                            if (httpCode == 401) {
                                // On 401 the auth info that was used is reported to
                                // AuthInfoManager together with the master device; the create is
                                // not retried.
                                AuthInfoManager.tokenError(ConnectedDeviceManager.getInstance().getMasterDevice(), mContext, authInfo);
                            }
                        }
                        return null;
                    }
                });
            }

            @Override
            public void onLoadFailed() {
                SobLog.key(TAG, "aigc.create failed: auth info load failed");
                SobLog.d(TAG, "createAigcTask: 拉取鉴权失败");
                callback.onError("", AIGC_ERROR_UNAUTHORIZED, "鉴权失败：无法拉取鉴权信息");
            }
        });
    }

    /**
     * 执行轮询
     *
     * @param taskId   任务ID
     * @param callback 回调接口
     */
    private void doPolling(String taskId, ITextToImageCallback callback) {
        // 1. 校验是否已取消
        if (mIsCanceledMap.getOrDefault(taskId, false)) {
            SobLog.key(TAG, "aigc.poll canceled: taskId=" + taskId);
            SobLog.d(TAG, "doPolling: 任务已取消，终止轮询，taskId=" + taskId);
            // Removing the callback atomically lets only one path report the cancel: if
            // cancelTextToImage already took it, the caller hears through onCanceled and this
            // branch stays silent.
            if (mTaskCallbackMap.remove(taskId) != null) {
                callback.onError(taskId, AIGC_ERROR_CANCELED, "任务已取消");
            }
            // Clearing also removes the cancel flag that cancelTextToImage left behind, so this is
            // where a cancelled task's last map entry goes away.
            clearTaskResource(taskId);
            return;
        }

        // 2. 校验轮询次数
        int currentCount = mPollCountMap.getOrDefault(taskId, 0);
        // With a 1000 ms interval and a limit of 120, timeout comes at the 121st call. That is
        // roughly two minutes plus the time each auth lookup and request took, because the delay
        // starts only after a pass ends.
        if (currentCount >= AIGC_MAX_POLLING_RETRY) {
            SobLog.key(TAG, "aigc.poll timeout: taskId=" + taskId);
            SobLog.d(TAG, "doPolling: 轮询超时，taskId=" + taskId);
            callback.onError(taskId, AIGC_ERROR_QUERY_TIMEOUT, "轮询超时（" + AIGC_MAX_POLLING_RETRY + "秒）");
            clearTaskResource(taskId);
            return;
        }

        // The count rises before any network work, so passes that end in auth failure, HTTP error
        // or network error also use up the budget; onProcessing gets the 1-based pass number, e.g.
        // 1 on the first pass and 120 on the last.
        mPollCountMap.put(taskId, currentCount + 1);
        callback.onProcessing(taskId, currentCount + 1);

        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfo) {
                if (authInfo == null) {
                    SobLog.d(TAG, "doPolling: 鉴权信息为空");
                    // No step short of a final server state ends the task: missing auth, a body
                    // build error, an unparseable response, an HTTP error and a network error all
                    // reschedule, and the pass limit ends the loop.
                    scheduleNextPolling(taskId, callback);
                    return;
                }
                JSONObject queryBody = new JSONObject();
                try {
                    queryBody.put("taskId", taskId);
                    queryBody.put("userId", getTaskUserId(taskId));
                } catch (Exception e) {
                    SobLog.d(TAG, "doPolling: 构建请求体失败");
                    scheduleNextPolling(taskId, callback);
                    return;
                }

                RequestCall requestCall = OkHttpUtils.postString()
                        .url(NetworkConstants.FEED_AIGC_GEN_ASYNC_QUERY_URL)
                        .addCommonHeaders(authInfo)
                        .addPpeHeadersIfNeeded()
                        .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                        .content(queryBody.toString())
                        .build();
                // Keeping the call under the real task id lets cancelTextToImage cancel a query
                // while it is in flight; the entry is removed on response and on error.
                mTaskCallMap.put(taskId, requestCall);
                requestCall.execute(new Callback() {
                    @Override
                    public void onResponse(Object response, int id) {
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {
                        mTaskCallMap.remove(taskId);
                        if (response.isSuccessful() && response.body() != null) {
                            String json = response.body().string();
                            AigcQueryResponse queryRsp = mGson.fromJson(json, AigcQueryResponse.class);
                            // An empty body parses to null and is treated as a transient problem,
                            // so the loop retries.
                            if (queryRsp == null) {
                                SobLog.d(TAG, "doPolling: 解析响应为空");
                                scheduleNextPolling(taskId, callback);
                                return null;
                            }
                            // 再次校验是否已取消
                            if (mIsCanceledMap.getOrDefault(taskId, false)) {
                                SobLog.key(TAG, "aigc.poll canceled: taskId=" + taskId);
                                // A cancel can arrive while the query is in flight; this check
                                // comes after parsing but before the result is acted on, so a late
                                // success is not delivered for a cancelled task.
                                if (mTaskCallbackMap.remove(taskId) != null) {
                                    callback.onError(taskId, AIGC_ERROR_CANCELED, "任务已取消");
                                }
                                clearTaskResource(taskId);
                                return null;
                            }
                            // Success needs a non-empty image list; a success flag with no images
                            // falls through to the processing check. Unlike queryAigcTask, success
                            // is tested before processing here.
                            if (queryRsp.isSuccess() && queryRsp.getImageList() != null && !queryRsp.getImageList().isEmpty()) {
                                SobLog.key(TAG, "aigc.poll success: taskId=" + taskId + ", imageCount=" + queryRsp.getImageList().size());
                                AppendLogger.appendAndLog(new StringBuilder("doPolling: 生图成功，taskId="), taskId, TAG);
                                callback.onSuccess(taskId, queryRsp.getImageList());
                                clearTaskResource(taskId);
                            } else if (queryRsp.isProcessing()) {
                                AppendLogger.appendAndLog(new StringBuilder("doPolling: 任务处理中，taskId="), taskId, TAG);
                                scheduleNextPolling(taskId, callback);
                            } else {
                                SobLog.key(TAG, "aigc.poll failed: taskId=" + taskId + ", status=" + queryRsp.getStatusCode() + ", msg=" + queryRsp.getStatusDesc());
                                AppendLogger.appendAndLog(new StringBuilder("doPolling: 生图失败，taskId="), taskId, TAG);
                                // The server's status code appears only in the log; the callback
                                // always gets AIGC_ERROR_QUERY_FAILED here, whereas queryAigcTask
                                // forwards the server's code.
                                callback.onError(taskId, AIGC_ERROR_QUERY_FAILED, "生图失败：" + queryRsp.getStatusDesc());
                                clearTaskResource(taskId);
                            }
                        } else {
                            SobLog.d(TAG, "doPolling: HTTP失败，状态码=" + response.code());
                            // After a 401 the pass still reschedules, and the next pass fetches
                            // auth info again through getAuthInfo.
                            if (response.code() == 401) {
                                AuthInfoManager.tokenError(ConnectedDeviceManager.getInstance().getMasterDevice(), mContext, authInfo);
                            }
                            scheduleNextPolling(taskId, callback);
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mTaskCallMap.remove(taskId);
                        SobLog.d(TAG, "doPolling: 网络异常");
                        scheduleNextPolling(taskId, callback);
                    }
                });
            }

            @Override
            public void onLoadFailed() {
                SobLog.d(TAG, "doPolling: 拉取鉴权失败");
                scheduleNextPolling(taskId, callback);
            }
        });
    }

    /**
     * 获取单例实例
     *
     * @return TextToImageManager实例
     */
    public static TextToImageManager getInstance() {
        // Created lazily from the SDK context, which must already be set because the constructor
        // calls getApplicationContext on it. release shuts the pool down but keeps this instance.
        if (instance == null) {
            instance = new TextToImageManager(StarBurstSdk.getInstance().getSdkContext());
        }
        return instance;
    }

    /**
     * 获取任务用户ID
     *
     * @param taskId 任务ID
     * @return 用户ID
     */
    private String getTaskUserId(String taskId) {
        // Only tasks created through this instance have a stored user id; any other id, such as
        // one from an earlier process, gets the placeholder.
        String userId = mTaskUserIdMap.get(taskId);
        return TextUtils.isEmpty(userId) ? "myUserId" : userId;
    }

    /**
     * 查询任务
     *
     * @param taskId   任务ID
     * @param callback 回调接口
     */
    private void queryAigcTask(String taskId, ITextToImageCallback callback) {
        // One-shot status query: each path reports one callback outcome, and it never touches the
        // call, polling, count or cancel maps, so it neither starts nor stops polling.
        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfo) {
                if (authInfo == null) {
                    AppendLogger.appendAndLog(new StringBuilder("queryAigcTask: 鉴权信息为空，taskId="), taskId, TAG);
                    callback.onError(taskId, AIGC_ERROR_UNAUTHORIZED, "鉴权失败：未获取到有效鉴权信息");
                    return;
                }
                JSONObject queryBody = new JSONObject();
                try {
                    queryBody.put("taskId", taskId);
                    queryBody.put("userId", getTaskUserId(taskId));
                } catch (Exception e) {
                    AppendLogger.appendAndLog(new StringBuilder("queryAigcTask: 构建请求体失败，taskId="), taskId, TAG);
                    callback.onError(taskId, AIGC_ERROR_INVALID_PARAM, "请求体构建失败：" + e.getMessage());
                    return;
                }
                RequestCall requestCall = OkHttpUtils.postString()
                        .url(NetworkConstants.FEED_AIGC_GEN_ASYNC_QUERY_URL)
                        .addCommonHeaders(authInfo)
                        .addPpeHeadersIfNeeded()
                        .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                        .content(queryBody.toString())
                        .build();
                requestCall.execute(new Callback() {
                    @Override
                    public void onResponse(Object response, int id) {
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {
                        if (response.isSuccessful() && response.body() != null) {
                            String json = response.body().string();
                            SobLog.d(TAG, "queryAigcTask: 响应数据，taskId=" + taskId + ", json=" + json);
                            AigcQueryResponse queryRsp = mGson.fromJson(json, AigcQueryResponse.class);
                            if (queryRsp == null) {
                                AppendLogger.appendAndLog(new StringBuilder("queryAigcTask: 响应解析为空，taskId="), taskId, TAG);
                                callback.onError(taskId, AIGC_ERROR_QUERY_FAILED, "响应解析失败");
                                return null;
                            }
                            // Processing is tested first here, and onProcessing always gets 1
                            // because a single query keeps no pass counter.
                            if (queryRsp.isProcessing()) {
                                SobLog.d(TAG, "queryAigcTask: 任务处理中，taskId=" + taskId + ", status=" + queryRsp.getStatusDesc());
                                callback.onProcessing(taskId, 1);
                            } else if (queryRsp.isSuccess() && queryRsp.getImageList() != null && !queryRsp.getImageList().isEmpty()) {
                                SobLog.key(TAG, "aigc.query success: taskId=" + taskId + ", imageCount=" + queryRsp.getImageList().size());
                                SobLog.d(TAG, "queryAigcTask: 任务成功，taskId=" + taskId + ", 图片数量=" + queryRsp.getImageList().size());
                                callback.onSuccess(taskId, queryRsp.getImageList());
                            } else {
                                // An empty status description is replaced by a generic message,
                                // and the server's own status code goes to the caller as the error
                                // code.
                                String errMsg = TextUtils.isEmpty(queryRsp.getStatusDesc()) ? "任务查询失败" : queryRsp.getStatusDesc();
                                int errorCode = queryRsp.getStatusCode();
                                SobLog.key(TAG, "aigc.query failed: taskId=" + taskId + ", code=" + errorCode + ", msg=" + errMsg);
                                AppendLogger.appendAndLog(new StringBuilder("queryAigcTask: 任务失败，taskId=").append(taskId)
                                        .append(", code=").append(errorCode).append(", msg="), errMsg, TAG);
                                callback.onError(taskId, errorCode, errMsg);
                            }
                        } else {
                            int httpCode = response.code();
                            String errMsg = "HTTP请求失败，状态码：" + httpCode;
                            SobLog.key(TAG, "aigc.query failed: taskId=" + taskId + ", httpCode=" + httpCode);
                            AppendLogger.appendAndLog(new StringBuilder("queryAigcTask: ").append(errMsg).append(", taskId="), taskId, TAG);
                            if (httpCode == 401) {
                                AuthInfoManager.tokenError(ConnectedDeviceManager.getInstance().getMasterDevice(), mContext, authInfo);
                            }
                            callback.onError(taskId, httpCode, errMsg);
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String errMsg = "网络异常：" + e.getMessage();
                        SobLog.key(TAG, "aigc.query failed: taskId=" + taskId + ", network=" + e.getMessage());
                        AppendLogger.appendAndLog(new StringBuilder("queryAigcTask: ").append(errMsg).append(", taskId="), taskId, TAG);
                        callback.onError(taskId, AIGC_ERROR_UNKNOWN, errMsg);
                    }
                });
            }

            @Override
            public void onLoadFailed() {
                SobLog.key(TAG, "aigc.query failed: taskId=" + taskId + ", auth info load failed");
                AppendLogger.appendAndLog(new StringBuilder("queryAigcTask: 拉取鉴权失败，taskId="), taskId, TAG);
                callback.onError(taskId, AIGC_ERROR_UNAUTHORIZED, "鉴权失败：无法拉取鉴权信息");
            }
        });
    }

    /**
     * 安排下一次轮询
     *
     * @param taskId   任务ID
     * @param callback 回调接口
     */
    private void scheduleNextPolling(String taskId, ITextToImageCallback callback) {
        // The wait runs on the main looper, so no pool thread is held for the second; afterwards
        // the cancel flag and pool state are read again, so a cancel or release during the wait
        // ends the loop with no callback from this path.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (!mIsCanceledMap.getOrDefault(taskId, false) && !mExecutor.isShutdown()) {
                Runnable pollingTask = () -> doPolling(taskId, callback);
                // The new runnable replaces the previous one in mPollingTaskMap, so
                // cancelTextToImage can take it off the pool queue while no thread has picked it
                // up yet.
                mPollingTaskMap.put(taskId, pollingTask);
                mExecutor.execute(pollingTask);
            }
        }, AIGC_POLLING_INTERVAL);
    }

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    private TextToImageManager(Context context) {
        // Only the application context is kept, since the static instance holds it for as long as
        // the instance exists.
        mContext = context.getApplicationContext();
    }

    /**
     * 启动轮询
     *
     * @param taskId   任务ID
     * @param callback 回调接口
     */
    private void startPolling(String taskId, ITextToImageCallback callback) {
        // The counter starts at 0; the first doPolling pass raises it to 1.
        mPollCountMap.put(taskId, 0);
        Runnable pollingTask = () -> doPolling(taskId, callback);
        mPollingTaskMap.put(taskId, pollingTask);
        mExecutor.execute(pollingTask);
    }

    /**
     * Returns the first failing rule's message, or null when all pass; the order keeps a null
     * request away from the getters. Width and height of 0 pass here and are left out of the body,
     * e.g. count 5 fails but count 4 with width 0 is accepted.
     */
    private String validateImageToImageRequest(ImageToImageRequest request) {
        if (request == null) {
            return "请求参数不能为空";
        }
        if (!"edit_pictures".equals(request.getScene())) {
            return "scene仅支持edit_pictures";
        }
        if (TextUtils.isEmpty(request.getPrompt())) {
            return "语言P图必须填写prompt";
        }
        if (request.getCount() < 1 || request.getCount() > 4) {
            return "生成数量必须在1到4之间";
        }
        if (TextUtils.isEmpty(request.getImageBase64Data())) {
            return "图片Base64不能为空";
        }
        // Only raw Base64 is accepted; a string starting with the data: prefix is rejected, not
        // stripped.
        if (request.getImageBase64Data().startsWith("data:")) {
            return "图片Base64不能包含data URI前缀";
        }
        if (TextUtils.isEmpty(request.getUserId())) {
            return "userId不能为空";
        }
        if (request.getWidth() < 0 || request.getHeight() < 0) {
            return "图片宽高不能为负数";
        }
        return null;
    }

    @Override
    public void cancelTextToImage(String taskId) {
        SobLog.key(TAG, "aigc.cancel start: taskId=" + taskId);
        if (TextUtils.isEmpty(taskId)) {
            SobLog.d(TAG, "cancelTextToImage: taskId为空");
            return;
        }
        // 标记为已取消
        mIsCanceledMap.put(taskId, true);
        // Taking the callback out first means the cancel branches in doPolling find nothing to
        // remove, so the caller hears of this cancel only through onCanceled below.
        ITextToImageCallback callback = mTaskCallbackMap.remove(taskId);
        boolean isSuccess = true;
        try {
            // 1. 取消网络请求
            RequestCall requestCall = mTaskCallMap.get(taskId);
            // Only a call tracked under this task id is cancelled; a create request still in
            // flight sits under its temporary key and is not reached from here.
            if (requestCall != null && requestCall.getCall() != null && !requestCall.getCall().isCanceled()) {
                requestCall.cancel();
                SobLog.d(TAG, "cancelTextToImage: 取消HTTP请求，taskId=" + taskId);
            }
            // 2. 移除轮询任务
            Runnable pollingTask = mPollingTaskMap.get(taskId);
            if (pollingTask != null) {
                // ThreadPoolExecutor.remove only takes the runnable out if it is still waiting in
                // the queue and returns false otherwise; a pass that has already started runs on
                // and meets the cancel flag in doPolling.
                boolean removeResult = mExecutor.remove(pollingTask);
                SobLog.d(TAG, "cancelTextToImage: 移除轮询任务，result=" + removeResult + ", taskId=" + taskId);
            }
        } catch (Exception e) {
            isSuccess = false;
            SobLog.d(TAG, "cancelTextToImage: 异常，taskId=" + taskId + ", e=" + e.getMessage());
        } finally {
            // 3. 清空资源
            clearTaskResource(taskId);
            // The flag then stays in the map until a doPolling pass or in-flight query response
            // for this id sees it and clears it.
            mIsCanceledMap.put(taskId, true);
            SobLog.key(TAG, "aigc.cancel end: taskId=" + taskId + ", success=" + isSuccess);
            // onCanceled fires only if a callback was registered under this id, i.e. after
            // creation succeeded and before a final outcome; isSuccess is false only if cancelling
            // threw.
            if (callback != null) {
                callback.onCanceled(taskId, isSuccess);
            }
        }
    }

    @Override
    public void queryByTaskId(String taskId, ITextToImageCallback callback) {
        SobLog.key(TAG, "aigc.query start: taskId=" + taskId);
        // A null callback makes the call a silent no-op, since there is nowhere to report an
        // error.
        if (callback == null) {
            SobLog.d(TAG, "queryByTaskId: callback为空");
            return;
        }
        if (TextUtils.isEmpty(taskId)) {
            SobLog.key(TAG, "aigc.query failed: invalid taskId");
            SobLog.d(TAG, "queryByTaskId: 入参无效");
            callback.onError("", AIGC_ERROR_INVALID_PARAM, "入参无效，请检查任务ID");
            return;
        }
        // The query runs on the pool, so this method returns at once and all outcomes arrive
        // through the callback later.
        mExecutor.execute(() -> queryAigcTask(taskId, callback));
    }

    /**
     * 释放资源
     */
    public void release() {
        // shutdown lets tasks already queued run but takes no new ones; scheduleNextPolling checks
        // isShutdown, so running polling loops stop after their current pass without a final
        // callback.
        if (!mExecutor.isShutdown()) {
            mExecutor.shutdown();
            SobLog.d(TAG, "TextToImageManager: 释放线程池");
        }
    }

    @Override
    public void startImageToImage(ImageToImageRequest request, ITextToImageCallback callback) {
        // Only the lengths of the prompt and the image data are logged, not their contents.
        SobLog.key(TAG, "aigc.imageToImage start: scene=" + (request == null ? null : request.getScene())
                + ", promptLen=" + (request != null && request.getPrompt() != null ? request.getPrompt().length() : 0)
                + ", imageBase64Len=" + (request != null && request.getImageBase64Data() != null ? request.getImageBase64Data().length() : 0));
        if (callback == null) {
            SobLog.d(TAG, "startImageToImage: callback为空");
            return;
        }
        String validationError = validateImageToImageRequest(request);
        if (validationError != null) {
            SobLog.key(TAG, "aigc.imageToImage failed: " + validationError);
            callback.onError("", AIGC_ERROR_INVALID_PARAM, validationError);
            return;
        }
        // Image-to-image and text-to-image are gated by the same feature key; a denial passes its
        // own code and message straight to onError.
        TcFeatureDecision decision = TcFeatureManager.getInstance().checkFeature("feature_text_to_image");
        if (!decision.isAllowed()) {
            SobLog.key(TAG, "aigc.imageToImage blocked: code=" + decision.getCode() + ", msg=" + decision.getMessage());
            callback.onError("", decision.getCode(), decision.getMessage());
            return;
        }
        JSONObject taskParams = new JSONObject();
        try {
            taskParams.put("scene", request.getScene());
            if (!TextUtils.isEmpty(request.getPrompt())) {
                taskParams.put("prompt", request.getPrompt());
            }
            taskParams.put("count", request.getCount());
            // The single Base64 string is wrapped in a one-element JSON array for the
            // imageBase64Data field.
            taskParams.put("imageBase64Data", new org.json.JSONArray(Collections.singletonList(request.getImageBase64Data())));
            taskParams.put("userId", request.getUserId());
            if (!TextUtils.isEmpty(request.getPictureFormat())) {
                taskParams.put("pictureFormat", request.getPictureFormat());
            }
            // Width and height are sent only when positive, so a value of 0 leaves the key out.
            if (request.getWidth() > 0) {
                taskParams.put("width", request.getWidth());
            }
            if (request.getHeight() > 0) {
                taskParams.put("height", request.getHeight());
            }
        } catch (Exception e) {
            SobLog.key(TAG, "aigc.imageToImage failed: build request error=" + e.getMessage());
            callback.onError("", AIGC_ERROR_INVALID_PARAM, "请求体构建失败：" + e.getMessage());
            return;
        }
        // Failures above are reported on the caller's thread; creation runs on the pool, keeping
        // the auth lookup and network call off it.
        mExecutor.execute(() -> createAigcTask(taskParams, callback));
    }

    @Override
    public void startTextToImage(String text, int count, int width, int height, ITextToImageCallback callback) {
        SobLog.key(TAG, "aigc.textToImage start: promptLen=" + (text == null ? 0 : text.length())
                + ", count=" + count + ", size=" + width + "x" + height);
        if (callback == null) {
            SobLog.d(TAG, "startTextToImage: callback为空");
            return;
        }
        // Unlike image-to-image, all three numbers must be positive and count has no upper bound
        // here; e.g. count 0 or width 0 fails, count 8 passes.
        if (TextUtils.isEmpty(text) || count <= 0 || width <= 0 || height <= 0) {
            SobLog.key(TAG, "aigc.textToImage failed: invalid param");
            SobLog.d(TAG, "startTextToImage: 入参无效");
            callback.onError("", AIGC_ERROR_INVALID_PARAM, "入参无效，请检查提示词、图片数量及尺寸");
            return;
        }
        TcFeatureDecision decision = TcFeatureManager.getInstance().checkFeature("feature_text_to_image");
        if (!decision.isAllowed()) {
            SobLog.key(TAG, "aigc.textToImage blocked: code=" + decision.getCode() + ", msg=" + decision.getMessage());
            callback.onError("", decision.getCode(), decision.getMessage());
            return;
        }
        JSONObject taskParams = new JSONObject();
        try {
            // The scene and the user id are fixed here rather than taken from the caller; the user
            // id matches the fallback in getTaskUserId.
            taskParams.put("scene", "voice_to_picture");
            taskParams.put("prompt", text);
            taskParams.put("count", count);
            taskParams.put("userId", "myUserId");
            taskParams.put("width", width);
            taskParams.put("height", height);
        } catch (Exception e) {
            SobLog.key(TAG, "aigc.textToImage failed: build request error=" + e.getMessage());
            callback.onError("", AIGC_ERROR_INVALID_PARAM, "请求体构建失败：" + e.getMessage());
            return;
        }
        mExecutor.execute(() -> createAigcTask(taskParams, callback));
    }
}
