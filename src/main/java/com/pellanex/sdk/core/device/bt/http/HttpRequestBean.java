/*
 * Plain holder for one requested HTTP call; HttpClientManage answers 400 when its url is empty and
 * otherwise treats a missing method as GET and a missing body as empty.
 */
package com.pellanex.sdk.core.device.bt.http;

import java.util.Map;

/**
 * An HTTP call the device asks the phone to make (cmd 67); id is the device's msgId.
 */
public class HttpRequestBean {
    private int id;
    private String method;
    private String url;
    /**
     * Each entry is added with addHeader, so a null map means no extra headers.
     */
    private Map<String, String> headers;
    private String body;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Headers and body are left out of the text.
        return "HttpRequestBean{id=" + id + ", method='" + method + "', url='" + url + "'}";
    }
}
