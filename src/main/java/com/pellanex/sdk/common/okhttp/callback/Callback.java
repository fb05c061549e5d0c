/*
 * Base of the response handlers. RequestCall.execute calls onBefore on the caller's thread.
 * OkHttpUtils checks and parses the response on the network thread, then calls onError or
 * onResponse, followed by onAfter, on the main thread.
 */
package com.pellanex.sdk.common.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Called before the call is enqueued, with the request that was just generated.
     */
    public void onBefore(okhttp3.Request request, int id) {
    }

    /**
     * Runs after onError or onResponse, whichever happened.
     */
    public void onAfter(int id) {
    }

    /**
     * Only a 2xx response goes on to {@link #parseNetworkResponse}; others end in onError.
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /**
     * Runs on the network thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Used when execute gets a null callback. Its parse returns null and it ignores all outcomes.
     */
    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
