/*
 * Base for the fluent request builders. It collects URL, tag, headers, params and an integer id.
 * Each setter returns the subclass type T, so calls can be chained, and each subclass's build()
 * turns the collected values into a RequestCall.
 */
package com.pellanex.sdk.common.okhttp.builder;

import com.pellanex.sdk.common.okhttp.request.RequestCall;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.OkHttpHeadersUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * T is the concrete builder type, so the unchecked casts return the subclass for chaining.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Defaults to 0 when id() is never called, and it is handed back in every Callback method.
     */
    protected int id;

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        // Replaces the whole map with the caller's map, so headers added earlier are dropped.
        this.headers = headers;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        if (this.headers == null) {
            // Created lazily in insertion order. Adding a key again overwrites its earlier value.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    /**
     * The SDK's auth headers (see {@link OkHttpHeadersUtils}).
     */
    @SuppressWarnings("unchecked")
    public T addCommonHeaders(AuthInfoRes authInfo) {
        // Hands this builder to OkHttpHeadersUtils, which decides which headers to add from
        // authInfo.
        OkHttpHeadersUtils.INSTANCE.addCommonHeaders(this, authInfo);
        return (T) this;
    }

    /**
     * The debug headers set for the link, if any.
     */
    @SuppressWarnings("unchecked")
    public T addPpeHeadersIfNeeded(String linkName) {
        OkHttpHeadersUtils.INSTANCE.addPpeHeadersIfNeeded(this, linkName);
        return (T) this;
    }

    public T addPpeHeadersIfNeeded() {
        // Same as the one-argument form with a null link name.
        return addPpeHeadersIfNeeded(null);
    }

    public abstract RequestCall build();
}
