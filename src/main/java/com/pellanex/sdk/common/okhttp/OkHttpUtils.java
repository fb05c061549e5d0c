/*
 * Keeps one OkHttpClient for the SDK and runs the calls that RequestCall builds from the Get,
 * PostString and PostForm builders. execute enqueues the call. On the network thread it checks for
 * cancellation, validates and parses the response, then posts onError or onResponse, followed by
 * onAfter, to the main looper. cancelTag cancels queued and running calls whose request tag equals
 * the given one.
 */
package com.pellanex.sdk.common.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.pellanex.sdk.common.okhttp.builder.GetBuilder;
import com.pellanex.sdk.common.okhttp.builder.PostFormBuilder;
import com.pellanex.sdk.common.okhttp.builder.PostStringBuilder;
import com.pellanex.sdk.common.okhttp.callback.Callback;
import com.pellanex.sdk.common.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the SDK's OkHttpClient and runs the requests its builders make; callbacks come on the
 * main thread.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every callback result is delivered on the UI thread.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public OkHttpUtils(OkHttpClient okHttpClient) {
        // A null client is replaced by a plain OkHttpClient with default settings.
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /**
     * Double-checked locking on a volatile field. Only the first call's client is kept, and later
     * arguments are ignored.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    /**
     * If this runs before any initClient call with a client, the singleton is fixed to a default
     * client.
     */
    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    @SuppressWarnings("unchecked")
    public void execute(final RequestCall requestCall, Callback callback) {
        // A null callback becomes CALLBACK_DEFAULT, so the delivery code never has to check for
        // null.
        final Callback finalCallback = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        // The id is read once here and passed through every callback of this request.
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Parsing runs on the network thread. An exception thrown by validation or parsing
                // is sent to onError rather than escaping the call.
                try {
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    if (!finalCallback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                        return;
                    }
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id);
                } finally {
                    // The body is closed once parsing ends, before the result is posted.
                    // parseNetworkResponse must therefore read everything it needs and must not
                    // return an open stream.
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        // onError runs first and onAfter second, inside one main-thread task, so their order is
        // fixed.
        mDelivery.post(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mDelivery.post(() -> {
            callback.onResponse(object, id);
            callback.onAfter(id);
        });
    }

    /**
     * The tag must not be null, because equals is called on it. Queued calls are cancelled before
     * running calls, and each call is compared by its request's tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
