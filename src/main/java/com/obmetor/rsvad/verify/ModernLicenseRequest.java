/*
 * Sends license requests as JSON POSTs over HttpURLConnection and turns the reply into a
 * LicenseResponse.Data handed to a callback on the main thread. requestLicense checks connectivity
 * and submits requestWithFallback to a single-thread executor. That method tries primaryUrl once,
 * then backupUrl once, each through requestWithRetry, which wraps postLicenseRequest and
 * parseLicenseResponse. requestLicenseInBackground follows the same primary-then-backup order on
 * its own short-lived executor, with five attempts per server. The shared cancelled flag is
 * checked between steps, and together with pendingTask and activeConnection it lets cancel stop
 * work in flight and suppress later callbacks.
 */
package com.obmetor.rsvad.verify;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.obmetor.rsvad.L;
import com.obmetor.rsvad.RSVadException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 现代化的许可证请求类
 */
public class ModernLicenseRequest {
    public Context appContext;
    public ExecutorService executor;
    public Handler mainHandler;
    /**
     * Static, so every instance sends the token passed by the most recent requestLicense or
     * requestLicenseInBackground call.
     */
    public static String authToken = "";
    /**
     * The licence servers; a setting may point them at another host, such as a local stand-in.
     */
    public static String primaryUrl = "https://lic.vendor.example/api/v1/license/request";
    public static String backupUrl = "https://lic2.vendor.example/api/v1/license/request";
    /**
     * Only read by the log line in cancel.
     */
    public String requestTag;

    /**
     * Callbacks are invoked through runOnMainThread, so implementers run on the main thread.
     */
    public interface LicenseCallback {
        void onSuccess(LicenseResponse.Data data);
        void onError(int errorCode, String message);
    }

    public ModernLicenseRequest(Context context) {
        // 使用 Application Context
        this.appContext = context.getApplicationContext();
        // A single worker makes foreground requests run one after another. Once shutdown stops it,
        // this instance cannot accept new foreground requests.
        this.executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper so that runOnMainThread can post callbacks there from worker
        // threads.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // 请求控制
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Set only by requestLicense so that cancel can interrupt the foreground worker; background
     * tasks are not stored here.
     */
    public volatile Future<?> pendingTask;
    /**
     * Published while a connection is open so that cancel can call disconnect on it from another
     * thread.
     */
    public volatile HttpURLConnection activeConnection;

    /**
     * 单次网络请求（核心方法，供带重试的方法调用）
     * 异常会向上传播
     */
    public final String postLicenseRequest(String urlString, String deviceId,
                                      String deviceName, String licenseModules) throws Exception {
        // Cancellation is checked before and after each blocking step (connect, write, response
        // code, each line read). It is turned into an exception so that callers unwind through
        // their normal catch paths.
        if (cancelled.get()) throw new Exception("Request cancelled");

        // 构建请求参数
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("device_id", deviceId);
        jsonRequest.put("device_name", deviceName);
        jsonRequest.put("license_modules", licenseModules);

        L.d("LicenseRequest", "Request URL: " + urlString);
        L.d("LicenseRequest", "Request body: " + jsonRequest.toString());

        URL url = new URL(urlString);
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            activeConnection = conn;
            if (cancelled.get()) throw new Exception("Request cancelled");

            // 设置请求方法和通用属性
            conn.setRequestMethod("POST");
            // authToken is static, so this sends whichever token was set last.
            conn.setRequestProperty("Authorization", "Bearer " + authToken);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "*/*");

            // Host头始终使用原始URL的主机名
            String originalHost;
            // The host is parsed again from the string that already built url above. The fallback
            // host below is used only if this second parse fails.
            try {
                originalHost = new URL(urlString).getHost();
            } catch (Exception e) {
                L.e("LicenseRequest", "Failed to extract host from URL: " + urlString, e);
                originalHost = "lic.vendor.example";
            }
            conn.setRequestProperty("Host", originalHost);

            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Allows up to 10 s to connect and 15 s between reads. A timeout surfaces as an
            // exception, which requestWithRetry treats like any other failed attempt.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);

            // 发送请求体
            try (OutputStream os = conn.getOutputStream()) {
                if (cancelled.get()) throw new Exception("Request cancelled");
                byte[] input = jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
                os.flush();
            }

            // 获取响应码
            int responseCode = conn.getResponseCode();
            L.d("LicenseRequest", "Response Code: " + responseCode);
            if (cancelled.get()) throw new Exception("Request cancelled");

            InputStream inputStream = null;
            try {
                // A 2xx body is read from the input stream and any other body from the error
                // stream. A null stream ends in an "HTTP Error" exception with the code. A
                // readable non-2xx body is still read, so its text ends up in the exception
                // message.
                if (responseCode >= 200 && responseCode < 300) {
                    inputStream = conn.getInputStream();
                } else {
                    inputStream = conn.getErrorStream();
                }
                if (inputStream == null) {
                    throw new Exception("HTTP Error " + responseCode + ": " + conn.getResponseMessage());
                }

                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined into one string.
                    while ((line = reader.readLine()) != null) {
                        if (cancelled.get()) throw new Exception("Request cancelled");
                        response.append(line);
                    }
                    String responseBody = response.toString();
                    L.d("LicenseRequest", "Response: " + responseBody);
                    if (responseCode >= 200 && responseCode < 300) {
                        return responseBody;
                    } else {
                        // The status code is embedded in the message text, and requestWithRetry
                        // searches that text for "401".
                        throw new Exception("Server returned error " + responseCode + ": " + responseBody);
                    }
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        L.e("LicenseRequest", "Failed to close input stream", e);
                    }
                }
            }
        } finally {
            // Cleared before disconnecting, so a concurrent cancel does not act on a connection
            // that is already being closed.
            activeConnection = null;
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 带重试机制的请求包装
     * @param maxAttempts 最大尝试次数（含首次）
     */
    public final LicenseResponse.Data requestWithRetry(String urlString, String deviceId,
                                      String deviceName, String licenseModules,
                                      int maxAttempts) throws Exception {
        // Keeps the last failure so that the final exception can carry it as its cause.
        Exception lastException = null;
        for (int attempt = 1; attempt <= maxAttempts; attempt++) {
            if (cancelled.get()) {
                throw new Exception("Request cancelled");
            }
            try {
                L.d("LicenseRequest", "Attempt " + attempt + "/" + maxAttempts + " for URL: " + urlString);
                String response = postLicenseRequest(urlString, deviceId, deviceName, licenseModules);
                if (cancelled.get()) {
                    throw new Exception("Request cancelled");
                }
                LicenseResponse.Data data = parseLicenseResponse(response);
                L.d("LicenseRequest", "Request successful on attempt " + attempt);
                return data;
            } catch (Exception e) {
                lastException = e;
                L.e("LicenseRequest", "Attempt " + attempt + " failed: " + e.getMessage());
                // Any failure whose message contains "401" stops retrying at once, for example
                // "Server returned error 401: ..." from postLicenseRequest. It is rethrown as
                // RSVadException 4003, which callers handle separately from other failures.
                if (e.getMessage() != null && e.getMessage().contains("401")) {
                    throw new RSVadException(4003);
                }
                // No wait follows the last attempt or a cancellation.
                if (attempt < maxAttempts && !cancelled.get()) {
                    // The backoff grows linearly. With maxAttempts 5, the waits are 10, 20, 30 and
                    // 40 s, so 100 s pass before the fifth attempt can fail.
                    long delay = 10000L * attempt; // 第n次等待 n*10 秒
                    try {
                        L.d("LicenseRequest", "Waiting " + delay + "ms before retry");
                        Thread.sleep(delay);
                    } catch (InterruptedException interruptedException) {
                        // Restores the interrupt flag that sleep cleared, for example after cancel
                        // calls pendingTask.cancel(true), then abandons the remaining attempts.
                        Thread.currentThread().interrupt();
                        throw new Exception("Request interrupted", interruptedException);
                    }
                }
            }
        }

        L.e("LicenseRequest", "All " + maxAttempts + " attempts failed for URL: " + urlString);
        throw new Exception("Failed after " + maxAttempts + " attempts", lastException);
    }

    /**
     * 带双 API 故障转移的许可证请求
     * 主 API 请求失败后尝试一次备用 API
     */
    private void requestWithFallback(String deviceId, String deviceName, String licenseModules, LicenseCallback callback) {
        // Runs on the executor thread and hands every result to runOnMainThread. Each early return
        // on cancelled skips delivery entirely, so a cancelled request calls back nothing from
        // here.
        try {
            if (cancelled.get()) {
                return;
            }
            L.d("LicenseRequest", "Starting license request for device: " + deviceId);
            LicenseResponse.Data data = requestWithRetry(primaryUrl,
                    deviceId, deviceName, licenseModules, 1);
            if (cancelled.get()) {
                return;
            }
            L.d("LicenseRequest", "License request successful via primary API");
            this.runOnMainThread(() -> this.deliverSuccess(callback, data));
        } catch (RSVadException e) {
            if (cancelled.get()) {
                return;
            }
            this.runOnMainThread(() -> this.deliverError(callback, e));
        } catch (Exception primaryException) {
            if (cancelled.get()) {
                return;
            }
            L.e("LicenseRequest", "Primary API failed, trying backup API once", primaryException);
            try {
                LicenseResponse.Data data = requestWithRetry(backupUrl,
                        deviceId, deviceName, licenseModules, 1);
                if (cancelled.get()) {
                    return;
                }
                L.d("LicenseRequest", "License request successful via backup API");
                this.runOnMainThread(() -> this.deliverBackupSuccess(callback, data));
            } catch (RSVadException e) {
                if (cancelled.get()) {
                    return;
                }
                this.runOnMainThread(() -> this.deliverBackupError(callback, e));
            } catch (Exception e) {
                if (cancelled.get()) {
                    return;
                }
                L.e("LicenseRequest", "Both primary and backup APIs failed", e);
                // Uses the last exception's message, such as "Failed after 1 attempts". The
                // generic text is used only when that message is null or empty.
                final String message = e.getMessage() != null && !e.getMessage().isEmpty()
                        ? e.getMessage() : "All license servers unavailable";
                this.runOnMainThread(() -> this.deliverFailure(callback, message));
            }
        }
    }

    /**
     * Each deliver method checks cancelled again on the main thread, because cancel can run
     * between posting the runnable and its execution.
     */
    private void deliverSuccess(LicenseCallback callback, LicenseResponse.Data data) {
        if (callback != null && !cancelled.get()) {
            callback.onSuccess(data);
        }
    }

    private void deliverBackupSuccess(LicenseCallback callback, LicenseResponse.Data data) {
        if (callback != null && !cancelled.get()) {
            callback.onSuccess(data);
        }
    }

    private void deliverError(LicenseCallback callback, RSVadException e) {
        if (callback != null && !cancelled.get()) {
            callback.onError(e.getErrorCode(), e.getMessage());
        }
    }

    private void deliverBackupError(LicenseCallback callback, RSVadException backupError) {
        if (callback != null && !cancelled.get()) {
            callback.onError(backupError.getErrorCode(), backupError.getMessage());
        }
    }

    /**
     * Failures that did not produce an RSVadException are all reported with code 500.
     */
    private void deliverFailure(LicenseCallback callback, String errorMessage) {
        if (callback != null && !cancelled.get()) {
            callback.onError(500, "Request failed: " + errorMessage);
        }
    }

    private void reportNetworkError(LicenseCallback callback) {
        if (callback != null && !cancelled.get()) {
            callback.onError(500, "Request failed: No network connection");
        }
    }

    /**
     * 解析许可证响应
     *
     * @param jsonString JSON响应字符串
     * @return 解析后的许可证数据
     * @throws Exception 如果JSON格式无效
     */
    public final LicenseResponse.Data parseLicenseResponse(String jsonString) throws Exception {
        // Expects an object whose "data" member holds lic_code, expired_date and lic_name as
        // strings. If any is missing, getString throws, and requestWithRetry counts that as a
        // failed attempt.
        if (jsonString == null || jsonString.trim().isEmpty()) {
            throw new Exception("Empty response from server");
        }

        JSONObject jsonObject = new JSONObject(jsonString);

        if (!jsonObject.has("data")) {
            throw new Exception("Response missing 'data' field");
        }

        JSONObject dataObject = jsonObject.getJSONObject("data");

        LicenseResponse.Data data = new LicenseResponse.Data();
        data.setLicCode(dataObject.getString("lic_code"));
        data.setExpiredDate(dataObject.getString("expired_date"));
        data.setLicName(dataObject.getString("lic_name"));

        return data;
    }

    /**
     * 在主线程执行回调
     */
    public final void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread. A main-thread caller therefore receives the
        // no-network error before requestLicense returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 检查网络连接状态
     * 如果无法检测网络，默认返回true让请求尝试
     */
    public final boolean isNetworkAvailable() {
        // Whenever connectivity cannot be determined, this answers true and leaves the HTTP layer
        // to report any failure.
        if (appContext == null) {
            L.e("LicenseRequest", "Context is null, assuming network is available");
            return true;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager)
                    appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                L.e("LicenseRequest", "ConnectivityManager is null, assuming network is available");
                return true; // 无法检测时，尝试请求
            }

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A missing active network, or one that is not connected, counts as unavailable.
            boolean available = activeNetwork != null && activeNetwork.isConnected();

            L.d("LicenseRequest", "Network available: " + available);

            return available;

        } catch (Exception e) {
            L.e("LicenseRequest", "Failed to check network status, assuming network is available", e);
            // 无法检测网络状态时，让请求继续，由HTTP层处理错误
            return true;
        }
    }

    /**
     * 取消当前请求
     */
    public void cancel() {
        // getAndSet makes repeated calls harmless: only the first call after a reset interrupts
        // the task and disconnects.
        if (cancelled.getAndSet(true)) {
            return;
        }
        L.d("LicenseRequest", "Cancelling request: " + requestTag);
        if (pendingTask != null) {
            // Passing true interrupts the worker, so a retry sleeping in its backoff ends with
            // "Request interrupted".
            pendingTask.cancel(true);
        }
        if (activeConnection != null) {
            try {
                activeConnection.disconnect();
            } catch (Exception e) {
                L.e("LicenseRequest", "Error disconnecting connection during cancel", e);
            }
        }
    }

    /**
     * 异步请求许可证（带双 API 故障转移）
     */
    public void requestLicense(String token, String deviceId, String deviceName,
                               String licenseModules, String tag, LicenseCallback callback) {
        // Written before the network check, so even a request rejected for lack of network
        // replaces the shared token.
        authToken = token;
        requestTag = tag;
        // Clears any earlier cancel so that this request can run; the flag is shared by every task
        // of this instance.
        cancelled.set(false);

        // 检查网络连接情况
        if (!isNetworkAvailable()) {
            L.e("LicenseRequest", "Network is not available");
            runOnMainThread(() -> this.reportNetworkError(callback));
            return;
        }

        // 提交到线程池执行
        pendingTask = executor.submit(() -> this.requestWithFallback(deviceId, deviceName, licenseModules, callback));
    }

    /**
     * 后台静默重试
     * 使用独立线程池，不取消已有请求
     */
    public void requestLicenseInBackground(String token, String deviceId, String deviceName,
                                            String licenseModules, String tag, LicenseCallback callback) {
        // Sets the shared static token but leaves cancelled, pendingTask and requestTag alone.
        // Cancel cannot interrupt this task, although the shared cancelled flag checked in
        // requestWithRetry still aborts it.
        authToken = token;
        // Each call gets a new executor, shut down in finally when the task ends, so repeated
        // calls run in parallel.
        ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        backgroundExecutor.submit(() -> {
            LicenseResponse.Data data = null;
            String errorMsg = "Background retry: RSVadException from primary API";
            try {
                // 首先尝试主 API（5次重试）
                L.d("LicenseRequest", "Background retry: starting for device: " + deviceId);
                data = requestWithRetry(primaryUrl,
                        deviceId, deviceName, licenseModules, 5);
                L.d("LicenseRequest", "Background retry: successful via primary API");
                final LicenseResponse.Data finalData = data;
                runOnMainThread(() -> {
                    if (callback != null) {
                        callback.onSuccess(finalData);
                    }
                });
            } catch (RSVadException e) {
                // An RSVadException from the primary server is only logged: there is no backup
                // attempt and no callback.
                L.e("LicenseRequest", errorMsg, e);
            } catch (Exception e1) {
                L.e("LicenseRequest", "Background retry: primary API failed, trying backup API", e1);
                errorMsg = "Background retry: both APIs failed";
                // Only non-RSVadException failures reach the backup server, again with up to five
                // attempts. Failures here are only logged, so the callback never receives onError
                // on this path.
                try {
                    data = requestWithRetry(backupUrl,
                            deviceId, deviceName, licenseModules, 5);
                    L.d("LicenseRequest", "Background retry: successful via backup API");
                    final LicenseResponse.Data finalData = data;
                    runOnMainThread(() -> {
                        if (callback != null) {
                            callback.onSuccess(finalData);
                        }
                    });
                } catch (Exception e2) {
                    L.e("LicenseRequest", errorMsg, e2);
                }
            } finally {
                // Lets this task finish and only stops the executor from taking further work.
                backgroundExecutor.shutdown();
            }
        });
    }

    /**
     * 关闭执行器
     */
    public void shutdown() {
        // Cancels first so that an in-flight foreground task stops, then shuts down the executor
        // for good.
        cancel();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
