/*
 * OkHttp interceptor that reads each response body in full, turns any status other than 200 or 201
 * into an ApiException carrying the HTTP code and message, logs the raw body text with the request
 * URL, and returns a rebuilt response holding the same bytes and content type.
 */
package com.yc.pedometer.net.interceptor;

import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.net.exceptions.ApiException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (null == response) {
            throw new ApiException(0x1F9, "body is null");
        }
        // bytes() reads the one-shot body stream to its end, which is why a new body is built from
        // these bytes before returning; later readers would otherwise find it already consumed.
        byte[] bodyByte = response.body().bytes();
        MediaType mediaType = response.body().contentType();
        if ((!isSuccessful(response)) || (null == bodyByte)) {
            LogUtils.e("OkHttpClient", "intercept 请求路径 response.code() : " + response.code());
            LogUtils.e("OkHttpClient", "intercept 请求路径 response.message() : " + response.message());
            throw new ApiException(response.code(), response.message());
        }
        //在这里获取返回的原始字符串并打印
        String body = new String(bodyByte);
        LogUtils.w("OkHttpClient", "请求url = " + chain.request().url() + ",返回原始数据 = " + body);
        return response.newBuilder().body(ResponseBody.create(mediaType, bodyByte)).build();
    }

    private boolean isSuccessful(Response response) {
        // 201 counts as success too, matching NET_STRAVA_API_SUCCESS and ERROR_API_OBJECT_CREATED
        // in BaseException.
        return (response.code() == 200) || (response.code() == 201);
    }
}
