/*
 * An OkHttp interceptor that logs each request's method and URL and, when it is text, its body. It
 * then logs the response code and URL and, only if showResponse is set, up to 64 KiB of a text
 * response body. The response is returned as it came, so the logging does not consume the body the
 * caller reads.
 */
package com.pellanex.sdk.common.okhttp.log;

import com.pellanex.sdk.utils.SobLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    /**
     * False in the one-argument constructor, which means response bodies are not logged.
     */
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    public LoggerInterceptor(String tag) {
        this(tag, false);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logForRequest(request);
        Response response = chain.proceed(request);
        return logForResponse(response);
    }

    private void logForRequest(Request request) {
        SobLog.d(tag, "request ==> " + request.method() + " " + request.url());
        // Request bodies are logged whenever they are text, whatever showResponse says, by writing
        // the body into a buffer.
        if (request.body() != null && isText(request.body().contentType())) {
            try {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                SobLog.d(tag, "requestBody ==> " + buffer.readUtf8());
            } catch (IOException e) {
                SobLog.d(tag, "requestBody ==> " + e.getMessage());
            }
        }
    }

    private Response logForResponse(Response response) {
        SobLog.d(tag, "response ==> " + response.code() + " " + response.request().url());
        if (!showResponse || response.body() == null || !isText(response.body().contentType())) {
            return response;
        }
        try {
            // peekBody copies at most 65536 bytes and leaves the original body unread. A larger
            // body is logged cut off at that size.
            ResponseBody copy = response.peekBody(64 * 1024);
            SobLog.d(tag, "responseBody ==> " + copy.string());
        } catch (IOException e) {
            SobLog.d(tag, "responseBody ==> " + e.getMessage());
        }
        return response;
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType == null) return false;
        String subtype = mediaType.subtype();
        // a stream is logged as it is read, not here
        if (subtype.contains("event-stream")) return false;
        if ("text".equals(mediaType.type())) return true;
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded");
    }
}
