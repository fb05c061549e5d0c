/*
 * Links a built OkHttpRequest to an OkHttp Call on the shared client. buildCall makes the Request
 * and the Call. execute does that, calls onBefore, and hands the call to OkHttpUtils.execute.
 * getCall, getRequest and cancel see only the latest call built.
 */
package com.pellanex.sdk.common.okhttp.request;

import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.common.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    /**
     * Each call makes a new Request and Call and replaces the earlier ones, so cancel only reaches
     * the latest.
     */
    public Call buildCall(Callback callback) {
        request = okHttpRequest.generateRequest(callback);
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    public void execute(Callback callback) {
        // Must run before OkHttpUtils.execute, which reads getCall() to enqueue.
        buildCall(callback);
        if (callback != null) {
            callback.onBefore(request, okHttpRequest.getId());
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    /**
     * Does nothing before buildCall, since no call exists yet.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
